package dfs.colfix;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's part of a SurfaceView under Robolectric: a screen-sized Bitmap to draw on, and the
 * surface created (then changed) on the main looper once a callback is added, as a device does.
 * The last frame each surface posted is read with {@link #frameOf}.
 */
@Implements(SurfaceView.class)
public class ScreenSurface extends ShadowView {

    private final Holder holder = new Holder();

    {
        LIVE.add(holder);
    }

    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    /** Hiding the view destroys its surface and showing it again makes a new one, as on a device. */
    @Implementation
    protected void setVisibility(int visibility) {
        boolean shown = realView.getVisibility() == View.VISIBLE;
        reflector(SurfaceViewReflector.class, realView).setVisibility(visibility);
        if (shown && visibility != View.VISIBLE)
            holder.destroy();
        else if (!shown && visibility == View.VISIBLE)
            for (SurfaceHolder.Callback callback : holder.callbacks) holder.create(callback);
    }

    @ForType(SurfaceView.class)
    interface SurfaceViewReflector {
        @Direct void setVisibility(int visibility);
    }

    /** The last frame the view's surface posted, or null. */
    public static Bitmap frameOf(SurfaceView view) {
        return ((ScreenSurface) Shadow.extract(view)).holder.frame;
    }

    /** Destroys every surface handed out, as the host does when the screens go: their loops stop. */
    public static void destroyAll() {
        for (Holder holder : LIVE) holder.destroy();
        LIVE.clear();
    }

    private static final java.util.List<Holder> LIVE = new java.util.concurrent.CopyOnWriteArrayList<>();

    static class Holder implements SurfaceHolder {
        private final java.util.Set<Callback> callbacks = new java.util.concurrent.CopyOnWriteArraySet<>();
        private Bitmap back;
        private volatile Bitmap frame;
        private Surface surface;
        private final int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        private final int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        @Override public void addCallback(Callback callback) {
            if (callbacks.add(callback)) create(callback);
        }
        /** Counts the surfaces destroyed, so that a creation posted before one of them is dropped. */
        private volatile int destroyed;
        void destroy() {
            destroyed++;
            for (Callback callback : callbacks) callback.surfaceDestroyed(this);
        }
        void create(Callback callback) {
            int before = destroyed;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (destroyed != before) return;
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
            // Two buffers, swapped on each post, as a device's surface does.
            if (back == null) back = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            back.eraseColor(0);
            return new Canvas(back);
        }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public synchronized void unlockCanvasAndPost(Canvas canvas) {
            Bitmap posted = back;
            back = frame;
            frame = posted;
        }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, width, height); }
        @Override public synchronized Surface getSurface() {
            // Valid while the holder lives: the screens check it before locking.
            if (surface == null) surface = new Surface() {
                @Override public boolean isValid() { return true; }
            };
            return surface;
        }
    }
}
