/*
 * Drives Armario through real taps on its drawn controls. open writes the cupboard, bag and bar
 * counts into MyApplication's static arrays and lets HomeTest.progress save them and restart. It
 * then goes to the chapter 6 LevelSelector, taps its toolbox and waits until the ar_ini loader
 * ends. rect and button find each target's box by reading Armario's private fields by reflection,
 * then tap its middle, so a renamed field breaks these tests. The assertions read the same static
 * arrays and the selection fields pulsa_tool and pulsa_bot.
 */
package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * Armario, opened from LevelSelector's toolbox in chapter 6: choosing a booster, moving boosters
 * between cupboard and bag, reordering the bar, and its limits (99 in the cupboard, 9 in the bag,
 * a full bar).
 */
public class ArmarioTest extends AppTest {

    /** Saves cupboard, bag and bar with the app's own save, restarts it, and opens Armario from chapter 6. */
    static Armario open(int[] cupboard, int[] bag, Integer... bar) throws Exception {
        Home home = HomeTest.ready(startHome());
        System.arraycopy(cupboard, 0, MyApplication.armario, 0, cupboard.length);
        System.arraycopy(bag, 0, MyApplication.booster, 0, bag.length);
        // The bar is copied into a LinkedList because Arrays.asList alone is fixed-size, and the
        // tests expect this list to grow and be reordered.
        MyApplication.botones_booster = new LinkedList<>(Arrays.asList(bar));
        LevelSelector levels = LevelSelectorTest.ready(HomeTest.play(HomeTest.progress(home, 6, 0)), 6);
        // The toolbox's box starts at x_caja, y_caja and has the size of the first boton_caja
        // frame; tap presses its middle.
        Bitmap toolbox = MyApplication.boton_caja.get(0);
        tap(levels, (int) field(levels, "x_caja"), (int) field(levels, "y_caja"), toolbox.getWidth(), toolbox.getHeight());
        Armario armario = follow(levels, Armario.class);
        // until gives up after ten seconds, so a loader that never ends fails here instead of
        // hanging the run.
        assertTrue("Armario never took touch", until(() -> loaded(armario, "ar_ini")));
        return armario;
    }

    /**
     * Taps the middle of the Rect at index in an array field of Armario, such as rect_click or
     * rect_bot_bust.
     */
    static void rect(Armario armario, String rects, int index) throws Exception {
        Rect box = ((Rect[]) field(armario, rects))[index];
        tap(armario, box.left, box.top, box.width(), box.height());
    }

    /** Taps the button "i", "d", "mas" or "menos" (left, right, plus, minus). */
    static void button(Armario armario, String name) throws Exception {
        // All four buttons are taken to be the size of the first bitmap in bot_i_d; only their
        // positions differ.
        List<Bitmap> buttons = field(armario, "bot_i_d");
        Bitmap button = buttons.get(0);
        tap(armario, (int) field(armario, "x_bot_" + name), (int) field(armario, "y_bot_" + name), button.getWidth(), button.getHeight());
    }

    static int selected(Armario armario, String which) throws Exception {
        return field(armario, which);
    }

    @Test
    public void boostersMoveBetweenCupboardAndBagAndTheBarIsReorderedAndKeptAfterRestart() throws Exception {
        Armario armario = open(new int[] {0, 0, 5, 1, 99}, new int[] {0, 0, 0, 9, 1}, 3, 4);
        // Tapping rect_click at index 2 selects booster 3 with no bar slot selected (pulsa_bot 0).
        rect(armario, "rect_click", 2);
        assertEquals(3, selected(armario, "pulsa_tool"));
        assertEquals(0, selected(armario, "pulsa_bot"));
        button(armario, "mas");
        button(armario, "mas");
        // The second plus appends booster 2 to the bar as its third slot, which becomes the
        // selected slot 3.
        assertEquals(Arrays.asList(3, 4, 2), MyApplication.botones_booster);
        assertEquals(3, selected(armario, "pulsa_bot"));
        // i moves slot 3 left, giving 3, 2, 4; d then i bring it back there, and menos leaves the
        // bar as it is, with 1 in the bag and 4 in the cupboard.
        button(armario, "i");
        assertEquals(Arrays.asList(3, 2, 4), MyApplication.botones_booster);
        button(armario, "d");
        button(armario, "i");
        button(armario, "menos");
        assertEquals(Arrays.asList(3, 2, 4), MyApplication.botones_booster);
        assertEquals(1, MyApplication.booster[2]);
        assertEquals(4, MyApplication.armario[2]);

        rect(armario, "rect_bot_bust", 0);
        assertEquals(1, selected(armario, "pulsa_bot"));
        assertEquals(4, selected(armario, "pulsa_tool"));
        List<Bitmap> buttons = field(armario, "bot_i_d");
        Bitmap right = buttons.get(0);
        // x starts just past the right button's right edge and w runs to the width scrw, so the
        // tap lands in the empty strip beside it at the same height.
        float x = (int) field(armario, "x_bot_d") + right.getWidth(), w = (float) field(armario, "scrw") - x;
        tap(armario, x, (int) field(armario, "y_bot_d"), w, right.getHeight());
        assertEquals("a touch on nothing kept the slot", 0, selected(armario, "pulsa_bot"));
        assertEquals("a touch on nothing kept the booster", 0, selected(armario, "pulsa_tool"));

        armario.finish();
        ScreenSurface.destroyAll();
        // A fresh start reads the saved state back, so finding the same bar and counts proves they
        // were stored.
        HomeTest.ready(startHome());
        assertEquals(Arrays.asList(3, 2, 4), MyApplication.botones_booster);
        assertEquals(1, MyApplication.booster[2]);
        assertEquals(4, MyApplication.armario[2]);
    }

    @Test
    public void theBagHoldsNineTheCupboardNinetyNineAndTheBarEight() throws Exception {
        int[] bag = {0, 0, 0, 9, 1, 1, 1, 1, 1, 1, 1};
        Armario armario = open(new int[] {0, 0, 5, 1, 99}, bag, 3, 4, 5, 6, 7, 8, 9, 10);
        // Sounds played while opening are cleared so the check below sees only this press.
        shadowOf(MyApplication.sp).clearPlayed();
        rect(armario, "rect_bot_bust", 0);
        button(armario, "mas");
        // Booster 3 already has 9 in the bag, so plus leaves bag 9 and cupboard 1 and plays
        // R.raw.nomas.
        assertEquals(9, MyApplication.booster[3]);
        assertEquals(1, MyApplication.armario[3]);
        assertTrue(shadowOf(MyApplication.sp).wasResourcePlayed(R.raw.nomas));

        rect(armario, "rect_bot_bust", 1);
        button(armario, "menos");
        // Booster 4 already has 99 in the cupboard, so minus leaves both counts as they were.
        assertEquals(1, MyApplication.booster[4]);
        assertEquals(99, MyApplication.armario[4]);

        rect(armario, "rect_click", 2);
        button(armario, "mas");
        // With eight boosters on the bar, plus neither adds booster 2 nor changes its counts.
        assertEquals(8, MyApplication.botones_booster.size());
        assertEquals(0, MyApplication.booster[2]);
        assertEquals(5, MyApplication.armario[2]);
    }
}
