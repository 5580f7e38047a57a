/*
 * Drives LevelSelector the way a player would and checks it through its fields, read by
 * reflection. open builds the player's progress on Home, presses Play and waits with ready until
 * chapter 2 is drawn. plate, window, backKey and drag then send taps, keys and swipes, turning the
 * screen's drawing units into touch coordinates. Each test checks the window a plate opens, where
 * a drag leaves the chapter, or the chapter picked from the list, using star thresholds read from
 * the resources the game itself uses.
 */
package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

/**
 * LevelSelector from Home's Play: plates, the level window, chapter drags, and the chapter list
 * (ChapterSelector). The player is at chapter 2, level 4, with 3, 2 and 1 stars on levels 1 to 3.
 */
public class LevelSelectorTest extends AppTest {

    /**
     * Looks up an int array whose resource name is the text of the string resource basename
     * followed by the chapter number, so the tests compare against the game's own star thresholds.
     * Index 0 of the result belongs to level 1.
     */
    static int[] thresholds(int basename, int chapter) {
        Resources res = MyApplication.getInstance().getResources();
        return res.getIntArray(res.getIdentifier(res.getString(basename) + chapter, "array", "dfs.colfix"));
    }

    /** LevelSelector on chapter 2 from Home's Play, once it has loaded and draws. */
    static LevelSelector open() throws Exception {
        Home home = HomeTest.ready(startHome());
        // Level 1 gets exactly its 3-star threshold, level 2 exactly its 2-star threshold and
        // level 3 a score of 1, which gives the 3, 2 and 1 stars the first test expects, so a
        // score equal to a threshold earns it.
        int[] two = thresholds(R.string.dos_estrellas_basename, 2), three = thresholds(R.string.tres_estrellas_basename, 2);
        home = HomeTest.progress(home, 2, 3, three[0], two[1], 1);
        return ready(HomeTest.play(home), 2);
    }

    /**
     * Waits until the layout is loaded (ls_ini), the loop exists, NextChapter is the wanted
     * chapter and changing is 0. Reflection errors become an AssertionError because the condition
     * given to until cannot throw checked exceptions.
     */
    static LevelSelector ready(LevelSelector screen, int chapter) throws Exception {
        assertTrue("LevelSelector never loaded chapter " + chapter, until(() -> {
            try {
                return loaded(screen, "ls_ini") && field(screen, "gameLoop") != null
                        && (int) field(screen, "NextChapter") == chapter && (int) field(screen, "changing") == 0;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }));
        return screen;
    }

    static void plate(LevelSelector screen, int index) throws Exception {
        // r_niveles holds one box per plate in drawing units, indexed from 0, while level_select
        // counts levels from 1 and is 0 while no window is open.
        Rect plate = ((Rect[]) field(screen, "r_niveles"))[index];
        tap(screen, plate.left, plate.top, plate.width(), plate.height());
    }

    /** Taps a plate and waits for its level window to stand still. */
    static void window(LevelSelector screen, int index) throws Exception {
        plate(screen, index);
        assertEquals(index + 1, (int) field(screen, "level_select"));
        // The window stands still when it is vertically centred: with scrh 1080 and h_window 600
        // that is y 240.
        int stands = (int) (((float) field(screen, "scrh") - (int) field(screen, "h_window")) / 2);
        assertTrue(until(() -> {
            try {
                return (int) field(screen, "y_window") == stands;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }));
    }

    static void backKey(LevelSelector screen) {
        // Both halves of the key press are sent, as a real press would deliver them.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    /** Drags by dx screen widths from a point on no plate, title or button, and lets go. */
    static void drag(LevelSelector screen, float dx) throws Exception {
        // Starting at 95% of the width for a leftward drag and 5% for a rightward one keeps a move
        // of up to 0.6 widths on screen, e.g. 0.95 - 0.6 = 0.35.
        float w = field(screen, "scrw"), h = field(screen, "scrh"), x = dx < 0 ? w * 0.95f : w * 0.05f, y = h / 2;
        Rect[] plates = field(screen, "r_niveles");
        Bitmap title = field(screen, "title");
        Rect titleBox = new Rect(0, 0, title.getWidth(), title.getHeight());
        titleBox.offset((int) (float) field(screen, "x_title"), (int) (float) field(screen, "y_title"));
        // Starts at mid-height and moves up 10 units at a time until the point is on neither the
        // title nor any plate, so the press is not taken as a tap on them.
        for (boolean free = false; !free; y -= 10) {
            free = !titleBox.contains((int) x, (int) y);
            for (Rect plate : plates) free &= !plate.contains((int) x, (int) y);
        }
        // real_scale turns drawing units into the pixel coordinates that touch events carry.
        float scale = MyApplication.GEngine.real_scale;
        touch(screen, MotionEvent.ACTION_DOWN, x * scale, y * scale);
        // Four even MOVE steps, then UP at the full distance, so the release lands dx widths from
        // the start.
        for (int step = 1; step <= 4; step++) touch(screen, MotionEvent.ACTION_MOVE, (x + dx * w * step / 4) * scale, y * scale);
        touch(screen, MotionEvent.ACTION_UP, (x + dx * w) * scale, y * scale);
    }

    @Test
    public void playOpensThePlayersChapterWithItsPlayablePlatesAndStars() throws Exception {
        LevelSelector screen = open();
        assertEquals(2, MyApplication.Chapter);
        // Clears the sound record so that only the tap on the locked plate can have played toque.
        shadowOf(MyApplication.sp).clearPlayed();
        // Plate 4 is level 5, one past the player's level 4, so it stays locked.
        plate(screen, 4);
        assertEquals("a locked plate opened", 0, (int) field(screen, "level_select"));
        assertTrue(shadowOf(MyApplication.sp).wasResourcePlayed(R.raw.toque));
        // Level 4 is open but not yet played, so its plate shows 0 stars.
        int[] stars = {3, 2, 1, 0};
        for (int i = 0; i < stars.length; i++) {
            plate(screen, i);
            assertEquals("plate " + i, i + 1, (int) field(screen, "level_select"));
            assertEquals("stars of plate " + i, stars[i], (int) field(screen, "estrellas"));
            backKey(screen);
            assertEquals(0, (int) field(screen, "level_select"));
        }
    }

    @Test
    public void theLevelWindowClosesWithXAndStartsJuegoWithPlay() throws Exception {
        LevelSelector screen = open();
        MyApplication app = MyApplication.getInstance();
        // The button sizes depend on the orientation the screen chose.
        int orientation = field(screen, "orientacion");
        window(screen, 2);
        tap(screen, (int) field(screen, "x_botonx"), (int) field(screen, "y_botonx"),
                app.boton_cancelar.getWidth(orientation), app.boton_cancelar.getHeight(orientation));
        assertEquals(0, (int) field(screen, "level_select"));
        // Closing with X starts no activity.
        assertEquals(null, shadowOf(screen).peekNextStartedActivity());

        window(screen, 2);
        tap(screen, (int) field(screen, "x_botonjugar"), (int) field(screen, "y_botonjugar"),
                app.boton_jugarm.getWidth(orientation), app.boton_jugarm.getHeight(orientation));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(Juego.class.getName(), started.getComponent().getClassName());
        assertEquals(2, MyApplication.Chapter);
        // Plate index 2 is level 3, and that level's 2- and 3-star thresholds are handed over with
        // it.
        assertEquals(3, MyApplication.nivel);
        assertEquals(thresholds(R.string.dos_estrellas_basename, 2)[2], MyApplication.stars2);
        assertEquals(thresholds(R.string.tres_estrellas_basename, 2)[2], MyApplication.stars3);
    }

    @Test
    public void draggingPastHalfAScreenMovesChapterWithinBounds() throws Exception {
        LevelSelector screen = open();
        // A leftward drag of 0.6 widths moves forward to chapter 3, whose plates are all locked
        // while the player is still in chapter 2.
        drag(screen, -0.6f);
        ready(screen, 3);
        assertEquals(3, MyApplication.Chapter);
        plate(screen, 0);
        assertEquals("a plate of a later chapter opened", 0, (int) field(screen, "level_select"));

        // 0.4 widths is under half a screen, so the chapter stays where it is.
        drag(screen, 0.4f);
        ready(screen, 3);
        drag(screen, 0.6f);
        ready(screen, 2);
        drag(screen, 0.6f);
        ready(screen, 1);
        int plates = ((Rect[]) field(screen, "r_niveles")).length;
        // In an earlier chapter every level is open, down to the last plate.
        plate(screen, plates - 1);
        assertEquals("the last plate of an earlier chapter", plates, (int) field(screen, "level_select"));
        backKey(screen);

        // Chapter 1 is the first, so a further rightward drag leaves it there.
        drag(screen, 0.6f);
        ready(screen, 1);
        assertEquals(1, MyApplication.Chapter);
    }

    @Test
    public void twoTapsOnTheTitleListTheChaptersAndThePickedOneOpens() throws Exception {
        LevelSelector screen = open();
        Bitmap title = field(screen, "title");
        for (int i = 0; i < 2; i++)
            tap(screen, field(screen, "x_title"), field(screen, "y_title"), title.getWidth(), title.getHeight());
        ChapterSelector chapters = follow(screen, ChapterSelector.class);
        ListView list = chapters.findViewById(R.id.mi_lista);
        // One row per chapter. Row 1 is chapter 2, whose 3 + 2 + 1 stars add up to 6.
        assertEquals(6, list.getAdapter().getCount());
        TextView stars = list.getAdapter().getView(1, null, list).findViewById(R.id.N);
        assertEquals("stars of chapter 2", "6", stars.getText().toString());

        // Row 5 is chapter 6, the last, so the leftward drag that follows cannot move past it.
        shadowOf(list).performItemClick(5);
        assertTrue(chapters.isFinishing());
        back(chapters, screen);
        ready(screen, 6);
        drag(screen, -0.6f);
        ready(screen, 6);
        assertEquals(6, MyApplication.Chapter);
        assertFalse(screen.isFinishing());
    }
}
