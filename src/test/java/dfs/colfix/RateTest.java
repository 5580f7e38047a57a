/*
 * Takes Home through Play to LevelSelector and back with progress past chapter 2, so that Home
 * opens its rating request. It then checks both answers. OK launches the store page and clears the
 * ask_rate preference. X closes the pop-up and also clears ask_rate, so the next return from
 * LevelSelector opens none.
 */
package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;

/** Home's request to rate the game, past chapter 2, on coming back from LevelSelector. */
public class RateTest extends AppTest {

    /** Goes to LevelSelector with Play, comes back with Back, and waits for Home's choice of pop-up. */
    private static int backFromLevelSelector(Home home) throws Exception {
        LevelSelector screen = LevelSelectorTest.ready(HomeTest.play(home), MyApplication.UserChapter);
        LevelSelectorTest.backKey(screen);
        back(screen, home);
        HomeTest.ready(home);
        // A non-null gameLoop means Home is running again, so its choice of pop-up is settled
        // before hay_not is read.
        assertTrue(until(() -> PlayGamesTest.live(home, "gameLoop") != null));
        return field(home, "hay_not");
    }

    /** Home after chapter 2, back from LevelSelector, with the rating request open. */
    private static Home askedToRate() throws Exception {
        Home home = HomeTest.progress(HomeTest.ready(startHome()), 3, 0);
        // With progress past chapter 2, a hay_not of 2 is the rating request.
        assertEquals(2, backFromLevelSelector(home));
        PlayGamesTest.settle(home, "y_botonx");
        return home;
    }

    /**
     * Reads the preference that answering the request writes; when it was never written, it reads
     * true.
     */
    private static boolean askRate() {
        return MyApplication.getInstance().getSharedPreferences("game_prefs", 0).getBoolean("ask_rate", true);
    }

    @Test
    public void okOpensTheStorePage() throws Exception {
        Home home = askedToRate();
        MyApplication app = MyApplication.getInstance();
        PlayGamesTest.press(home, "x_boton_si", "y_boton_si", app.boton_vv.getWidth(0), app.boton_vv.getHeight(0));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=dfs.colfix"), store.getData());
        // ask_rate is false once OK is pressed, so the store link is offered once.
        assertFalse(askRate());
    }

    @Test
    public void xClosesItAndItIsNotAskedAgain() throws Exception {
        Home home = askedToRate();
        MyApplication app = MyApplication.getInstance();
        PlayGamesTest.press(home, "x_botonx", "y_botonx", app.boton_cancelar.getWidth(0), app.boton_cancelar.getHeight(0));
        assertEquals(0, (int) field(home, "hay_not"));
        assertFalse(askRate());
        // With ask_rate false, a second return from LevelSelector opens no pop-up at all.
        assertEquals(0, backFromLevelSelector(home));
    }
}
