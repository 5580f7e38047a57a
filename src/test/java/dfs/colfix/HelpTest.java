package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Help: Home's Help opens the categories, a category lists the entries that progress unlocks, an
 * entry plays its demo script in Juego_Help to the end, and Back leaves a demo.
 */
public class HelpTest extends AppTest {

    /**
     * Saves chapter 1 level 5 and one hammer (booster 2) with the app's own save, restarts the app,
     * touches Home's Help and returns the HelpSelector it opens.
     */
    private static ActivityController<HelpSelector> openHelp() throws Exception {
        Home home = HomeTest.ready(startHome());
        MyApplication.booster[2] = 1;
        home = HomeTest.progress(home, 1, 5);
        HomeTest.press(home, "x_ayuda", "y_ayuda", MyApplication.boton_ayuda.get(0));
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(HelpSelector.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HelpSelector.class, next).setup();
    }

    private static String rows(ActivityController<HelpSelector> selector) {
        ListView list = selector.get().findViewById(R.id.mi_lista);
        String[] rows = new String[list.getAdapter().getCount()];
        for (int i = 0; i < rows.length; i++) rows[i] = (String) list.getAdapter().getItem(i);
        return String.join("|", rows);
    }

    /** Taps row i; a category recreates the screen, which the controller then holds. */
    private static ActivityController<HelpSelector> tapRow(ActivityController<HelpSelector> selector, int i) {
        ListView list = selector.get().findViewById(R.id.mi_lista);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
        return selector;
    }

    private static void pressBack(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hammer's demo, started from its entry in the boosters, once it has drawn. */
    private static Juego_Help hammerDemo(ActivityController<HelpSelector> selector) throws Exception {
        Intent intent = shadowOf(tapRow(tapRow(selector, 0), 0).get()).getNextStartedActivity();
        assertEquals(Juego_Help.class.getName(), intent.getComponent().getClassName());
        assertEquals(1001, MyApplication.Chapter);
        assertEquals(1, MyApplication.nivel);
        Juego_Help demo = Robolectric.buildActivity(Juego_Help.class, intent).setup().get();
        SurfaceView surface = demo.findViewById(R.id.juego_surface);
        assertTrue("the demo drew nothing", until(() -> ScreenSurface.frameOf(surface) != null));
        assertEquals("the piece the script breaks", 2, MyApplication.mapa[3][1].pieza);
        return demo;
    }

    @Test
    public void homeHelpListsTheCategories() throws Exception {
        String[] categorias = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.HelpText0);
        assertEquals(String.join("|", categorias), rows(openHelp()));
    }

    @Test
    public void aCategoryListsOnlyTheEntriesProgressUnlocks() throws Exception {
        ActivityController<HelpSelector> selector = openHelp();
        // Boosters: the hammer, which the player has, and not the lever.
        assertEquals("Hammer: breaks a piece", rows(tapRow(selector, 0)));
        pressBack(selector.get());
        // Special pieces: rust from level 5 on, shields only from level 8.
        assertEquals("Rust: a stick on another colour", rows(tapRow(selector, 2)));
        pressBack(selector.get());
    }

    @Test
    public void aDemoPlaysItsScriptToTheEndAndCloses() throws Exception {
        ActivityController<HelpSelector> selector = openHelp();
        Juego_Help demo = hammerDemo(selector);
        long end = System.currentTimeMillis() + 30000;
        while (!demo.isFinishing() && System.currentTimeMillis() < end) until(demo::isFinishing);
        assertTrue("the script never ended", demo.isFinishing());
        // Its steps: the hammer pressed and released, then the piece at column 3, row 1 tapped.
        assertEquals(0, MyApplication.mapa[3][1].pieza);
        assertEquals(1, MyApplication.mapa[2][1].pieza);
        assertEquals(4, MyApplication.mapa[5][1].pieza);
        back(demo, selector.get());
        pressBack(selector.get());
    }

    @Test
    public void backLeavesADemo() throws Exception {
        ActivityController<HelpSelector> selector = openHelp();
        Juego_Help demo = hammerDemo(selector);
        pressBack(demo);
        assertTrue("Back left the demo open", demo.isFinishing());
        back(demo, selector.get());
        pressBack(selector.get());
    }
}
