package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Instrumentation;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.test.platform.app.InstrumentationRegistry;


import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for tests of the app: screen surfaces that draw into Bitmaps, media info for the
 * raw sounds, and the app's start from the manifest's launcher.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScreenSurface.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void media() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    @After
    public void destroySurfaces() {
        ScreenSurface.destroyAll();
    }

    /** Runs the main looper until the condition holds, at most ten seconds. */
    static boolean until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) return false;
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return true;
    }

    /** Starts the launcher activity and returns Home, started by Load and resumed. */
    static Home startHome() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("dfs.colfix");
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity load = AppTest.load = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent[] next = new Intent[1];
        assertTrue("Load started nothing", until(() -> (next[0] = shadowOf(load).getNextStartedActivity()) != null));
        assertEquals(Home.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(Home.class, next[0]).setup().get();
    }

    /** The launcher activity of the last startHome. */
    static Activity load;

    /** Sends one touch at (x, y), in screen pixels, through the activity's window; runs the main looper. */
    static void touch(Activity screen, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses and releases the middle of the box at (x, y), w by h, in the screen's drawing units. */
    static void tap(Activity screen, float x, float y, float w, float h) {
        float scale = MyApplication.GEngine.real_scale;
        touch(screen, MotionEvent.ACTION_DOWN, (x + w / 2) * scale, (y + h / 2) * scale);
        touch(screen, MotionEvent.ACTION_UP, (x + w / 2) * scale, (y + h / 2) * scale);
    }

    /** Whether the loading thread that screen keeps in its field loader has run to its end. */
    static boolean loaded(Object screen, String loader) {
        try {
            Object thread = field(screen, loader);
            return thread != null && (boolean) field(thread, "acabo");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The value of a field, private ones included. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Opens the activity that from started, as the host does: from pauses, the next one resumes, from stops. */
    static <T extends Activity> T follow(Activity from, Class<T> next) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(next.getName(), intent.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        T started = Robolectric.buildActivity(next, intent).setup().get();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(from);
        return started;
    }

    /** Returns from the finishing top activity to the one under it, as the host does. */
    static void back(Activity top, Activity under) {
        assertTrue(top.isFinishing());
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(top);
        host.callActivityOnRestart(under);
        host.callActivityOnStart(under);
        host.callActivityOnResume(under);
        host.callActivityOnStop(top);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
