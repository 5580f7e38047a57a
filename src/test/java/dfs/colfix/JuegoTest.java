package dfs.colfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.games.Games;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;

/**
 * Juego from LevelSelector's Play: the level's board, counters and helper, moving and dropping
 * the falling piece, boosters, winning, losing, pausing and coming back. The player's place and
 * boosters are set with the app's own save; the game loop runs on its own thread in real time.
 */
public class JuegoTest extends AppTest {

    /** The LevelSelector the last play started from. */
    static LevelSelector selector;

    static Juego play(int chapter, int level, int scored, int mana, Integer... bar) throws Exception {
        return play(false, chapter, level, scored, mana, bar);
    }

    /**
     * Saves a player at level of chapter who has scored its first scored levels (whose helpers are
     * then seen; Load raises mana to one a star) and owns two of each booster on the bar, with
     * mana energy and Play Games sign-in on or off, then plays the level from LevelSelector and
     * waits until Juego has loaded it.
     */
    static Juego play(boolean signIn, int chapter, int level, int scored, int mana, Integer... bar) throws Exception {
        Home home = HomeTest.ready(startHome());
        MyApplication app = MyApplication.getInstance();
        for (int[] scores : MyApplication.puntos) Arrays.fill(scores, 0);
        Arrays.fill(MyApplication.puntos[chapter - 1], 0, scored, 100);
        Arrays.fill(MyApplication.booster, 0);
        for (int b : bar) MyApplication.booster[b] = 2;
        MyApplication.botones_booster = new LinkedList<>(Arrays.asList(bar));
        MyApplication.mana_inicial = mana;
        Arrays.fill(MyApplication.ay, true);
        app.GooglePlayGame.mAutoStartSignIn = signIn;
        app.savePreferences();
        selector = LevelSelectorTest.ready(HomeTest.play(HomeTest.progress(home, chapter, level - 1)), chapter);
        LevelSelectorTest.window(selector, level - 1);
        int o = field(selector, "orientacion");
        tap(selector, (int) field(selector, "x_botonjugar"), (int) field(selector, "y_botonjugar"),
                app.boton_jugarm.getWidth(o), app.boton_jugarm.getHeight(o));
        Juego juego = follow(selector, Juego.class);
        assertTrue("the level never loaded", until(() -> loaded(juego, "j_ini")));
        return juego;
    }

    static float num(Object owner, String name) {
        try {
            return ((Number) field(owner, name)).floatValue();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Presses and lets go of the middle of a w by h box at (x, y), in game units. */
    static void tap(Juego juego, float x, float y, float w, float h) {
        press(juego, MotionEvent.ACTION_DOWN, x + w / 2, y + h / 2);
        press(juego, MotionEvent.ACTION_UP, x + w / 2, y + h / 2);
    }

    /** One touch at (x, y) in game units, placed on the screen as Juego maps it back. */
    static void press(Juego juego, int action, float x, float y) {
        float scale = MyApplication.GEngine.real_scale;
        touch(juego, action, x * scale + num(juego, "dx"), y * scale + num(juego, "dy"));
    }

    static void cell(Juego juego, int column, int row) {
        Coordenada cell = MyApplication.mapa[column][row];
        tap(juego, cell.x_act[0], cell.y_act[0], MyApplication.wsep[0], MyApplication.hsep[0]);
    }

    static void button(Juego juego, int index) {
        RectF button = MyApplication.booster_Rect[index][0];
        tap(juego, button.left, button.top, button.width(), button.height());
    }

    /** Waits for the objectives window to stand and closes it with its X, which starts the play. */
    static void start(Juego juego) throws Exception {
        assertEquals(juego.getString(R.string.objetivos_title), MyApplication.msg_wind);
        assertTrue(until(() -> num(juego, "y_window") == (int) (num(juego, "scrh") - num(juego, "h_win_obj")) / 2));
        Animacion x = MyApplication.getInstance().boton_cancelar;
        tap(juego, num(juego, "x_botonx"), num(juego, "y_botonx"), x.getWidth(0), x.getHeight(0));
        assertTrue(MyApplication.jugando2);
        assertTrue(until(() -> MyApplication.pieza_actual.cayendo && !MyApplication.cayo));
    }

    /** Drags the falling piece one column in direction (+1 right, -1 left) and waits for it to get there. */
    static void drag(Juego juego, int direction) throws InterruptedException {
        int from = MyApplication.col_actual;
        float w = MyApplication.wsep[0], x = MyApplication.pieza_actual.x_act[0] + w / 2, y = MyApplication.pieza_actual.y_act[0];
        press(juego, MotionEvent.ACTION_DOWN, x, y);
        for (int k = 1; k <= 4; k++) press(juego, MotionEvent.ACTION_MOVE, x + direction * k * w * 0.35f, y);
        press(juego, MotionEvent.ACTION_UP, x + direction * w * 1.4f, y);
        int to = (int) (MyApplication.x_pantalla[0] + (from + direction) * w);
        assertTrue("the piece did not move from column " + from, until(() -> MyApplication.pieza_actual.x_act[0] == to));
        assertEquals(from + direction, MyApplication.col_actual);
    }

    /** Swipes down over the falling piece and lets go: a fling. */
    static void fling(Juego juego) {
        float x = MyApplication.pieza_actual.x_act[0] + MyApplication.wsep[0] / 2, y = MyApplication.pieza_actual.y_act[0];
        press(juego, MotionEvent.ACTION_DOWN, x, y);
        for (int k = 1; k <= 4; k++) press(juego, MotionEvent.ACTION_MOVE, x, y + k * 30);
        press(juego, MotionEvent.ACTION_UP, x, y + 120);
    }

    /** Takes the falling piece to column, flings it and waits until it has landed and the next one falls or a window opens. */
    static void drop(Juego juego, int column) throws InterruptedException {
        while (MyApplication.col_actual != column) drag(juego, column > MyApplication.col_actual ? 1 : -1);
        String before = board();
        fling(juego);
        assertTrue("the piece never landed", until(() -> !board().equals(before) || MyApplication.pausando > 0));
        assertTrue(until(() -> falling() || MyApplication.pausando > 0));
    }

    static boolean falling() {
        return MyApplication.pieza_actual.cayendo && !MyApplication.combinando && !MyApplication.graveando;
    }

    static String board() {
        StringBuilder rows = new StringBuilder();
        for (int r = 0; r < 12; r++)
            for (int c = 0; c < 6; c++) rows.append(MyApplication.mapa[c][r].pieza);
        return rows.toString();
    }

    static int[] row(int r) {
        int[] pieces = new int[6];
        for (int c = 0; c < 6; c++) pieces[c] = MyApplication.mapa[c][r].pieza;
        return pieces;
    }

    static int height(int column) {
        int h = 0;
        while (h < 12 && MyApplication.mapa[column][h].pieza > 0) h++;
        return h;
    }

    /** How many cells of piece p follow (c, r) in direction (dc, dr). */
    static int line(int p, int c, int r, int dc, int dr) {
        int n = 0;
        for (c += dc, r += dr; c >= 0 && c < 6 && r >= 0 && MyApplication.mapa[c][r].pieza == p; c += dc, r += dr) n++;
        return n;
    }

    /** The column where the falling piece makes a line of three, else one where it lands by its colour, else the lowest. */
    static int best() {
        int p = MyApplication.pieza_actual.pieza, best = 0, value = -1;
        for (int c = 0; c < 6; c++) {
            int r = height(c), down = line(p, c, r, 0, -1), across = line(p, c, r, -1, 0) + line(p, c, r, 1, 0);
            int v = down >= 2 || across >= 2 ? 100 : down + across > 0 ? 50 : 12 - r;
            if (v > value) {
                value = v;
                best = c;
            }
        }
        return best;
    }

    /** A copy of the frame Juego's surface last posted; holding the holder keeps the loop from posting meanwhile. */
    static Bitmap frame(Juego juego) {
        SurfaceView view = juego.findViewById(R.id.juego_surface);
        synchronized (view.getHolder()) {
            return ScreenSurface.frameOf(view).copy(Bitmap.Config.ARGB_8888, false);
        }
    }

    /** A point of art drawn at (x, y), near its right edge and a third down (clear of labels and marks), shows in frame as in art. */
    static boolean shows(Bitmap frame, Bitmap art, float x, float y) {
        int expected = art.getPixel(art.getWidth() * 92 / 100, art.getHeight() / 3);
        int i = (int) (x + art.getWidth() * 0.92f), j = (int) (y + art.getHeight() / 3f);
        if (i < 0 || j < 0 || i >= frame.getWidth() || j >= frame.getHeight()) return false;
        int shown = frame.getPixel(i, j);
        for (int shift = 0; shift < 32; shift += 8)
            if (Math.abs((expected >>> shift & 0xFF) - (shown >>> shift & 0xFF)) > 8) return false;
        return true;
    }

    /** Waits for a frame of juego that shows art drawn at (x, y). */
    static void assertShows(String what, Juego juego, Bitmap art, float x, float y) throws InterruptedException {
        assertTrue(what + " is not shown", until(() -> shows(frame(juego), art, x, y)));
    }

    /** Something is drawn in the box at (x, y), w by h. */
    static void assertDrawn(String what, Bitmap frame, float x, float y, float w, float h) {
        for (int i = (int) x; i < x + w; i++)
            for (int j = (int) y; j < y + h; j++)
                if (Color.alpha(frame.getPixel(i, j)) > 200) return;
        throw new AssertionError(what + " is not drawn");
    }

    static void backKey(Juego juego) {
        juego.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        juego.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the pause, lost or won window to stand. */
    static void windowStands(Juego juego) throws InterruptedException {
        int stands = (int) (num(juego, "scrh") - num(juego, "h_win_pause")) / 2;
        assertTrue(until(() -> num(juego, "y_window") == stands));
    }

    /** Waits for the pause, lost or won window to stand and taps the button Juego placed at fields x, y. */
    static void windowButton(Juego juego, String x, String y, Animacion button) throws InterruptedException {
        windowStands(juego);
        tap(juego, num(juego, x), num(juego, y), button.getWidth(0), button.getHeight(0));
    }

    @Test
    public void aLevelShowsItsHelperThenItsBoardObjectivesScoreEnergyAndBoosters() throws Exception {
        Juego juego = play(1, 1, 0, 20, 0, 8);
        MyApplication app = MyApplication.getInstance();
        // Level 1-1's data: board row BC0DCB, pieces AAABBB, objective L003 (three combinations).
        assertArrayEquals(new int[]{2, 3, 0, 4, 3, 2}, row(0));
        assertEquals(1, MyApplication.pieza_actual.pieza);
        assertArrayEquals(new int[]{0}, MyApplication.objetivo_item);
        assertArrayEquals(new int[]{3}, MyApplication.objetivo_num);

        // Its helper (screen 0) comes first, and its OK opens the objectives.
        assertEquals(0, MyApplication.es_aqui);
        assertEquals(4, MyApplication.pausando);
        Bitmap ok = app.boton_vv.GetBitmap(0);
        assertTrue("the helper's OK is not shown", until(() -> shows(frame(juego), ok, num(juego, "x_boton_si"), num(juego, "y_boton_si"))));
        tap(juego, num(juego, "x_boton_si"), num(juego, "y_boton_si"), ok.getWidth(), ok.getHeight());
        assertEquals(0, MyApplication.pausando);
        assertEquals(1, MyApplication.paso_ay);
        start(juego);

        // The first step's hint covers the bottom rows; the falling piece and the counters show.
        Coordenada piece = MyApplication.pieza_actual;
        Bitmap art = app.pieza_g[0].GetFrame(0, 0);
        assertTrue("the falling piece is not shown", until(() -> shows(frame(juego), art, piece.x_act[0], piece.y_act[0])));
        Bitmap frame = frame(juego);
        float txsz = num(juego, "txsz");
        assertDrawn("the combinations counter", frame, num(juego, "x_objetivos") + num(juego, "sep_txt_obj"),
                num(juego, "y_objetivos"), 2 * txsz, txsz);
        assertDrawn("the score", frame, num(juego, "x_score"), num(juego, "y_score") - txsz, 4 * txsz, txsz);
        int[] bar = field(juego, "barra_ene_rect");
        assertEquals("a full energy bar", bar[2], num(juego, "anchura_energia"), 0.01);
        assertDrawn("the energy bar", frame, bar[0] + bar[2] / 2f, bar[1] + bar[3] / 2f, 1, 1);
        for (int i = 0; i < 2; i++) {
            RectF button = MyApplication.booster_Rect[i][0];
            assertShows("booster button " + i, juego, MyApplication.boosterbut.get(MyApplication.botones_booster.get(i)), button.left, button.top);
        }
        // The objectives' icons are painted on the chapter's background behind the surface.
        Bitmap background = field(juego, "fondo"), icon = MyApplication.obj_fig.get(0);
        assertTrue("the combinations icon is not shown", shows(background, icon, num(juego, "x_objetivos"), num(juego, "y_objetivos")));
    }

    @Test
    public void thePieceMovesByDraggingDropsOnAFlingAndLinesOfThreeCombineAndScore() throws Exception {
        Juego juego = play(1, 7, 6, 0);
        // Level 1-7: rows BCADBC, CDA, AA, an A falling in column 2; objectives T001 (a cross) and L004.
        assertEquals(-1, MyApplication.es_aqui);
        assertEquals(1, MyApplication.pieza_actual.pieza);
        start(juego);
        for (int r = 0; r < 3; r++)
            for (Coordenada cell : new Coordenada[]{MyApplication.mapa[0][r], MyApplication.mapa[1][r]})
                assertShows("the board", juego, MyApplication.getInstance().pieza_g[cell.pieza - 1].GetFrame(0, 0), cell.x_act[0], cell.y_act[0]);

        drag(juego, 1);
        drag(juego, -1);
        float slowly = (MyApplication.pos_bases[2][0] + num(juego, "choca_bases") - MyApplication.pieza_actual.y_act[0])
                / MyApplication.velocidad_caida[0];
        long flung = System.currentTimeMillis();
        fling(juego);
        assertTrue(until(() -> !MyApplication.pieza_actual.cayendo));
        assertTrue("no fast drop", (System.currentTimeMillis() - flung) / 1000f < slowly / 2);

        // It landed on column 2, row 2: A down column 2 and along row 2 make a cross.
        assertTrue(until(JuegoTest::falling));
        assertEquals("two lines of three and the cross", 10 + 10 + 30, MyApplication.score);
        assertArrayEquals(new int[]{1, 2}, MyApplication.cumplido_num);
        assertArrayEquals(new int[]{2, 3, 0, 4, 2, 3}, row(0));
        assertArrayEquals(new int[]{3, 4, 0, 0, 0, 0}, row(1));
        assertArrayEquals(new int[6], row(2));
        assertEquals(MyApplication.cumplido_color, MyApplication.color_num[0]);
        assertEquals(MyApplication.txt_color, MyApplication.color_num[1]);
    }

    @Test
    public void boosterButtonsSpendTheirEnergyAndActAndBoardBoostersActWhenCombined() throws Exception {
        Juego juego = play(1, 11, 10, 29, 0, 8);
        MyApplication app = MyApplication.getInstance();
        // Level 1-11: row BxCDtC, x an A carrying booster 2 (value 3), t an A carrying special -6
        // (25 points); row DA0BA.
        assertArrayEquals(new int[]{2, 1, 3, 4, 1, 3}, row(0));
        assertEquals(3, MyApplication.mapa[1][0].booster);
        assertEquals(-6, MyApplication.mapa[4][0].booster);
        start(juego);

        // Booster 0 (5) shows the next piece.
        button(juego, 0);
        assertEquals(24, MyApplication.mana_partida);
        assertEquals(1, MyApplication.booster[0]);
        assertEquals(1, MyApplication.boosters_gastados[0]);
        assertTrue(MyApplication.ver_next);
        int[] bar = field(juego, "barra_ene_rect");
        assertEquals(bar[2] * 24 / 29f, num(juego, "anchura_energia"), 0.01);
        assertShows("the next piece", juego, app.pieza_g[MyApplication.pieza_next - 1].GetFrame(0, 0), num(juego, "x_next"), num(juego, "y_next"));

        // Booster 8 (10) copies the A of (1,1) onto C at (2,0), then onto D at (3,0): x, A, A and
        // t make a line of four. The second use is its last: its button goes, and a tap off the
        // board while the paint runs finds none.
        for (int column : new int[]{2, 3}) {
            button(juego, 1);
            assertEquals(8, MyApplication.seleccionando_pantalla);
            cell(juego, 1, 1);
            assertEquals(1, MyApplication.color_copiado);
            cell(juego, column, 0);
            assertTrue(MyApplication.pintando);
            tap(juego, 0, 0, 10, 10);
            assertTrue(until(() -> MyApplication.mapa[column][0].pieza == 1 || MyApplication.combinando));
        }
        assertEquals(4, MyApplication.mana_partida);
        assertEquals(0, MyApplication.booster[8]);
        assertTrue(until(JuegoTest::falling));
        assertEquals("a line of four and the special's 25", 20 + 25, MyApplication.score);
        assertEquals("booster 8's button went, booster 2 got one", Arrays.asList(0, 2), MyApplication.botones_booster);
        assertEquals(1, MyApplication.booster[2]);
        assertArrayEquals(new int[]{4, 1}, MyApplication.cumplido_num);

        // Four left is too little for booster 0: it is refused and nothing is spent.
        button(juego, 0);
        assertTrue((boolean) field(juego, "no_energia"));
        assertEquals(4, MyApplication.mana_partida);
        assertEquals(1, MyApplication.booster[0]);
    }

    @Test
    public void meetingTheObjectivesWinsStarsSavesOpensTheNextLevelAndReportsToPlayGames() throws Exception {
        Juego juego = play(true, 1, 7, 6, 0);
        MyApplication app = MyApplication.getInstance();
        try {
            byte[] saved = app.retrieveScore();
            int crosses = Games.Achievements.steps.getOrDefault(juego.getString(R.string.achievement_trex), 0);
            int mana = MyApplication.mana_inicial;
            start(juego);
            // Objectives T001 and L004: the first A makes a cross, then lines are sought.
            for (int n = 0; n < 40 && MyApplication.pausando == 0; n++) drop(juego, best());
            assertEquals(3, MyApplication.pausando);
            assertEquals(juego.getString(R.string.nivel_superado_title), MyApplication.msg_wind);
            int score = MyApplication.score;
            int[] two = LevelSelectorTest.thresholds(R.string.dos_estrellas_basename, 1), three = LevelSelectorTest.thresholds(R.string.tres_estrellas_basename, 1);
            int stars = score >= three[6] ? 3 : score >= two[6] ? 2 : 1;
            assertEquals(stars, (int) num(juego, "estrellas"));
            assertEquals("energy for the new stars", mana + stars, MyApplication.mana_inicial);
            assertEquals(score, MyApplication.puntos[0][6]);
            assertEquals("level 8 opened", 7, MyApplication.UserLevel);
            assertFalse("the score was not saved", Arrays.equals(saved, app.retrieveScore()));
            assertEquals(Long.valueOf(score), Games.Leaderboards.best.get(juego.getString(R.string.leaderboard_c01l07)));
            assertTrue(Games.Achievements.steps.get(juego.getString(R.string.achievement_trex)) > crosses);

            windowButton(juego, "x_boton_si", "y_boton_si", app.boton_vv);
            assertTrue(juego.isFinishing());
            back(juego, selector);
            LevelSelectorTest.ready(selector, 1);
            LevelSelectorTest.plate(selector, 7);
            assertEquals("level 8 is open", 8, (int) field(selector, "level_select"));
        } finally {
            app.GooglePlayGame.SignOut();
        }
    }

    @Test
    public void aFullColumnLosesAndTheWindowLeavesForLevelSelector() throws Exception {
        Juego juego = play(1, 2, 1, 0);
        start(juego);
        // Pieces pile up in column 2, where they fall, unless they would make a line there.
        for (int n = 0; n < 30 && MyApplication.pausando == 0; n++) {
            int p = MyApplication.pieza_actual.pieza, h = height(2);
            drop(juego, h >= 2 && h < 10 && MyApplication.mapa[2][h - 1].pieza == p && MyApplication.mapa[2][h - 2].pieza == p ? 5 : 2);
        }
        assertEquals(2, MyApplication.pausando);
        assertEquals(juego.getString(R.string.nivel_no_superado_title), MyApplication.msg_wind);
        assertEquals(11, height(2));
        assertFalse(MyApplication.GameMusic.isPlaying());
        assertEquals(0, MyApplication.puntos[0][1]);
        assertEquals(1, MyApplication.UserLevel);

        windowButton(juego, "x_boton_si", "y_boton_si", MyApplication.getInstance().boton_vv);
        assertTrue(juego.isFinishing());
        back(juego, selector);
        LevelSelectorTest.ready(selector, 1);
        LevelSelectorTest.plate(selector, 1);
        assertEquals("level 2 can be tried again", 2, (int) field(selector, "level_select"));
    }

    @Test
    public void backPausesLeavingAndComingBackResumesAndTheClockRunningOutLoses() throws Exception {
        Juego juego = play(2, 9, 8, 0);
        MyApplication app = MyApplication.getInstance();
        // Level 2-9: objectives L005 and a 90 s countdown.
        assertTrue(MyApplication.cuenta_atras);
        assertEquals(90, MyApplication.cronometro, 0);
        start(juego);
        drop(juego, 5);

        backKey(juego);
        assertEquals(1, MyApplication.pausando);
        assertEquals(juego.getString(R.string.salir_title), MyApplication.msg_wind);
        // Read once the window stands, so no frame begun before the pause is still moving it,
        // and checked while still paused, as the loop moves it again as soon as X is tapped.
        windowStands(juego);
        int y = MyApplication.pieza_actual.y_act[0];
        Thread.sleep(250);
        assertEquals("the piece moved while paused", y, MyApplication.pieza_actual.y_act[0]);
        windowButton(juego, "x_botonx", "y_botonx", app.boton_cancelar);
        assertEquals(0, MyApplication.pausando);
        drag(juego, 1);
        assertTrue(until(() -> MyApplication.pieza_actual.y_act[0] > y + MyApplication.hsep[0]));

        // Leaving the app saves the level in play; coming back loads the level again and reads it back.
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(juego);
        host.callActivityOnStop(juego);
        shadowOf(Looper.getMainLooper()).idle();
        String board = board();
        int away = MyApplication.pieza_actual.y_act[0];
        assertTrue(until(() -> !loaded(juego, "j_ini")));
        assertTrue(MyApplication.cronometro < 90);
        // Played this far, the level is left with its clock at one second, kept in its own save.
        MyApplication.cronometro = 1;
        app.saveJ();
        host.callActivityOnRestart(juego);
        host.callActivityOnStart(juego);
        host.callActivityOnResume(juego);
        assertTrue("the level never came back", until(() -> loaded(juego, "j_ini")));
        assertEquals(board, board());
        assertEquals(3, MyApplication.col_actual);
        assertEquals(away, MyApplication.pieza_actual.y_act[0], MyApplication.hsep[0] / 2f);
        assertTrue(MyApplication.cronometro <= 1);

        assertTrue("the clock never ran out", until(() -> MyApplication.pausando == 2));
        assertEquals(juego.getString(R.string.nivel_no_superado_title), MyApplication.msg_wind);
    }
}
