/*
 * Tests Home's sound and music switches, a pause that lands while loading, and Back, and holds
 * helpers the other test classes use. ready waits on the h_ini loader's acabo flag. restart
 * finishes Home and destroys the surfaces before a new launcher start. progress writes the
 * player's place and scores into MyApplication's statics and saves them before that restart, so
 * the next load reads them back. play and press find a button's box by reflection from Home's
 * coordinate fields and tap its middle.
 */
package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** Home: the sound and music switches, and Back. Play is in LevelSelectorTest. */
public class HomeTest extends AppTest {

    /** Home once its loading thread has let touch in. */
    static Home ready(Home home) throws Exception {
        // loaded is true only once the thread stored in h_ini has set acabo.
        assertTrue("Home never took touch", until(() -> loaded(home, "h_ini")));
        return home;
    }

    /** Closes the app and starts it again from the launcher. */
    static Home restart(Home home) throws Exception {
        home.finish();
        // Surfaces are torn down as the @After does, so the new start draws on fresh ones.
        ScreenSurface.destroyAll();
        return startHome();
    }

    /** Saves the player's place and scores with the app's own save, then restarts the app, which loads them. */
    static Home progress(Home home, int chapter, int level, int... scores) throws Exception {
        MyApplication.Chapter = MyApplication.UserChapter = chapter;
        MyApplication.UserLevel = level;
        // puntos keeps chapter 1 at row 0; only the first scores.length entries are overwritten,
        // and with no scores nothing is.
        System.arraycopy(scores, 0, MyApplication.puntos[chapter - 1], 0, scores.length);
        MyApplication.getInstance().saveScore(0);
        return ready(restart(home));
    }

    /** Presses Play and returns the LevelSelector it opens. */
    static LevelSelector play(Home home) throws Exception {
        Animacion play = MyApplication.getInstance().boton_jugar;
        // The play button is an Animacion whose size depends on Home's orientation field.
        int orientation = field(home, "orientacion");
        tap(home, field(home, "x_boton"), field(home, "y_boton"), play.getWidth(orientation), play.getHeight(orientation));
        return follow(home, LevelSelector.class);
    }

    static void press(Home home, String x, String y, Bitmap button) throws Exception {
        // x and y name float fields of Home; the button's bitmap gives the box size.
        tap(home, (float) field(home, x), (float) field(home, y), button.getWidth(), button.getHeight());
    }

    @Test
    public void soundAndMusicSwitchOffHoldAfterRestartAndSwitchOn() throws Exception {
        Home home = ready(startHome());
        SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences("game_prefs", 0);
        // One press turns sound off, and audio_opt is saved as 2 at once.
        press(home, "x_audio", "y_audio", MyApplication.boton_audio.get(0));
        assertEquals("sound off not saved", 2, prefs.getInt("audio_opt", 0));
        press(home, "x_music", "y_music", MyApplication.boton_music.get(0));
        assertEquals(0, MyApplication.vol_audio);
        assertEquals(0, MyApplication.vol_music);

        // After the restart both options read back as 2 with both volumes 0, so the off state
        // comes from the saved preferences.
        home = ready(restart(home));
        assertEquals("sound is on after a restart", 2, MyApplication.audio_opt);
        assertEquals("music is on after a restart", 2, MyApplication.music_opt);
        assertEquals(0, MyApplication.vol_audio);
        assertEquals(0, MyApplication.vol_music);

        // Pressing each switch again brings both volumes back to 1 and saves music_opt as 0.
        press(home, "x_audio", "y_audio", MyApplication.boton_audio.get(0));
        press(home, "x_music", "y_music", MyApplication.boton_music.get(0));
        assertEquals(1, MyApplication.vol_audio);
        assertEquals(1, MyApplication.vol_music);
        assertEquals(0, prefs.getInt("music_opt", -1));
    }

    @Test
    public void leavingWhileLoadingLeavesNoLoopRunning() throws Exception {
        Home home = ready(startHome());
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        Thread loading = field(home, "h_ini");
        host.callActivityOnPause(home);
        host.callActivityOnResume(home);
        // The surface comes back and its loader starts; the surface goes again before the loader ends.
        while (field(home, "h_ini") == loading) shadowOf(Looper.getMainLooper()).runOneTask();
        loading = field(home, "h_ini");
        host.callActivityOnPause(home);
        // join waits at most ten seconds for that loader, after which gameLoop must still be null.
        loading.join(10000);
        assertNull("a loop runs with no surface", field(home, "gameLoop"));
    }

    @Test
    public void backClosesThePopUpThenLeavesTheAppThroughLoad() throws Exception {
        // A notification saved before the start makes Home open with its pop-up, shown by hay_not
        // being 1.
        MyApplication.getInstance().salva_notificacion("News", "http://localhost/");
        Home home = ready(startHome());
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // Load is paused and stopped, as the host does once Home covers it.
        host.callActivityOnPause(load);
        host.callActivityOnStop(load);
        assertEquals("no pop-up", 1, (int) field(home, "hay_not"));

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The first Back closes only the pop-up; Home keeps running.
        assertEquals(0, (int) field(home, "hay_not"));
        assertFalse(home.isFinishing());

        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // The second Back finishes Home, and back returns to Load, which is finishing as well and
        // has left MyApplication.Musica null.
        back(home, load);
        assertTrue("Load stays", load.isFinishing());
        assertNull(MyApplication.Musica);
        host.callActivityOnPause(load);
        host.callActivityOnStop(load);
        // Once Load is paused and stopped, the app's own process has been killed, as ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
