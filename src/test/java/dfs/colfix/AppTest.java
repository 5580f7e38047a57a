package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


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
        Activity load = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent[] next = new Intent[1];
        assertTrue("Load started nothing", until(() -> (next[0] = shadowOf(load).getNextStartedActivity()) != null));
        assertEquals(Home.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(Home.class, next[0]).setup().get();
    }
}
