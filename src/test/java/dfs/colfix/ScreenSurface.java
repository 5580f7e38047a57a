package dfs.colfix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/**
 * The host's part of a SurfaceView under Robolectric: a screen-sized Bitmap to draw on, and the
 * surface created (then changed) on the main looper once a callback is added, as a device does.
 * The last frame posted is kept in {@link #frame}.
 */
@Implements(SurfaceView.class)
public class ScreenSurface extends ShadowView {

    public static volatile Bitmap frame;

    private final Holder holder = new Holder();

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    static class Holder implements SurfaceHolder {
        private final java.util.Set<Callback> callbacks = new java.util.concurrent.CopyOnWriteArraySet<>();
        private Bitmap drawing;
        private Surface surface;
        private final int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        private final int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        @Override public void addCallback(Callback callback) {
            if (!callbacks.add(callback)) return;
            new Handler(Looper.getMainLooper()).post(() -> {
                callback.surfaceCreated(this);
                callback.surfaceChanged(this, 0, width, height);
            });
        }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) {}
        @Override public void setFixedSize(int w, int h) {}
        @Override public void setSizeFromLayout() {}
        @Override public void setFormat(int format) {}
        @Override public void setKeepScreenOn(boolean screenOn) {}
        @Override public synchronized Canvas lockCanvas() {
            drawing = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public synchronized void unlockCanvasAndPost(Canvas canvas) { frame = drawing; }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, width, height); }
        @Override public synchronized Surface getSurface() {
            if (surface == null) surface = new Surface(new SurfaceTexture(false));
            return surface;
        }
    }
}
