package dfs.colfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Test;

/**
 * The rules Juego's play rests on: how carga_pantalla decodes a level's data, which lines
 * CheckCombinations finds, and the countdown's win. The first two run on a loaded Juego whose
 * surface is gone, so that its game loop has stopped.
 */
public class JuegoRulesTest extends AppTest {

    static Juego stopped() throws Exception {
        Juego juego = JuegoTest.play(1, 7, 6, 0);
        ScreenSurface.destroyAll();
        assertTrue(until(() -> {
            try {
                return field(juego, "gameLoop") == null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }));
        return juego;
    }

    static Object call(Juego juego, String name) throws Exception {
        Method method = Juego.class.getDeclaredMethod(name);
        method.setAccessible(true);
        return method.invoke(juego);
    }

    /** Loads level of chapter as LevelSelector's Play hands it over. */
    static void load(Juego juego, int chapter, int level) throws Exception {
        MyApplication.Chapter = chapter;
        MyApplication.nivel = level;
        MyApplication.jugando = false;
        call(juego, "carga_pantalla");
    }

    static int[] boosters(int r) {
        int[] boosters = new int[6];
        for (int c = 0; c < 6; c++) boosters[c] = MyApplication.mapa[c][r].booster;
        return boosters;
    }

    static int count(int[] table, int value) {
        int n = 0;
        for (int v : table) if (v == value) n++;
        return n;
    }

    @Test
    public void levelDataDecodesIntoBoardSequencesWeightsObjectivesAndSettings() throws Exception {
        Juego juego = stopped();

        // 1-1: bases ABCDAB, row BC0DCB, pieces AAABBB without sticks, L003, four colours and
        // no stick by weight, random boosters only none (90), -6 (4) and -7 (2).
        load(juego, 1, 1);
        assertArrayEquals(new int[]{1, 2, 3, 4, 1, 2}, MyApplication.base);
        assertArrayEquals(new int[]{2, 3, 0, 4, 3, 2}, JuegoTest.row(0));
        assertArrayEquals(new int[]{1, 1, 1, 2, 2, 2}, MyApplication.secuencia_pieza);
        assertArrayEquals(new int[6], MyApplication.secuencia_palo);
        assertArrayEquals(new int[]{0}, MyApplication.objetivo_item);
        assertArrayEquals(new int[]{3}, MyApplication.objetivo_num);
        assertEquals(110 * MyApplication.factorY[0], MyApplication.velocidad_caida[0], 0.01);
        for (int p = 1; p <= 4; p++) assertEquals("weight of piece " + p, 250, count(MyApplication.dist_pieza, p));
        assertEquals(1000, count(MyApplication.dist_palo, 0));
        assertEquals(20, count(MyApplication.dist_boost, -7));
        assertEquals(41, count(MyApplication.dist_boost, -6));
        assertEquals(939, count(MyApplication.dist_boost, 0));
        assertEquals(1, MyApplication.boosters_gastados[7]);

        // 1-10: '*' and ',' are shielded A and C; S030 is a shield chance, met from the start.
        load(juego, 1, 10);
        assertArrayEquals(new int[]{1, 1, 3, 4, 3, 2}, JuegoTest.row(0));
        assertTrue(MyApplication.mapa[0][0].escudo && MyApplication.mapa[4][0].escudo);
        assertFalse(MyApplication.mapa[1][0].escudo);
        assertArrayEquals(new int[]{3, 8}, MyApplication.objetivo_item);
        assertArrayEquals(new int[]{0, 30}, MyApplication.cumplido_num);
        assertEquals(30, MyApplication.prob_escudo);

        // 1-11: 'x' is an A carrying booster value 3, 't' an A carrying special -6.
        load(juego, 1, 11);
        assertArrayEquals(new int[]{2, 1, 3, 4, 1, 3}, JuegoTest.row(0));
        assertArrayEquals(new int[]{0, 3, 0, 0, -6, 0}, boosters(0));

        // 1-12: ':B32' puts booster value 3 on the B pieces of rows 0 and 1.
        load(juego, 1, 12);
        assertArrayEquals(new int[]{3, 0, 0, 0, 3, 0}, boosters(0));
        assertArrayEquals(new int[6], boosters(1));
        assertArrayEquals(new int[]{2, 0, 8}, MyApplication.objetivo_item);

        // 1-14: P015 asks for 150 points.
        load(juego, 1, 14);
        assertEquals(14, MyApplication.objetivo_item[0]);
        assertEquals(150, MyApplication.objetivo_num[0]);

        // 1-15: K060 is a one-minute countdown.
        load(juego, 1, 15);
        assertTrue(MyApplication.cuenta_atras);
        assertEquals(60, MyApplication.cronometro, 0);
        assertEquals(8, MyApplication.objetivo_item[0]);

        // 2-11: G007510101101 is rain every 7 pieces on columns 0, 2, 3 and 5; the helmet is allowed.
        load(juego, 2, 11);
        assertTrue(MyApplication.lluvia);
        assertEquals(7, MyApplication.periodo_lluvia);
        assertArrayEquals(new int[]{1, 0, 1, 1, 0, 1}, MyApplication.donde_lluvia);
        assertEquals(0, MyApplication.boosters_gastados[7]);

        // 2-13: factor_mana -100 leaks one unit of energy a second.
        load(juego, 2, 13);
        assertEquals(1000, (float) field(juego, "t_mana"), 0);
        assertEquals(-1, MyApplication.mapa[2][0].booster);

        // 3-2: I000100 is a magnet moving row 0 to the right.
        load(juego, 3, 2);
        List<Magnet> magnets = field(juego, "imanes");
        assertEquals(1, magnets.size());
        assertEquals(0, magnets.get(0).sentido);
        assertEquals(0, magnets.get(0).origen);

        // 3-3: H009140110011 is a lift every 9 pieces; the bases CDEFAB wait on it.
        load(juego, 3, 3);
        assertTrue(MyApplication.ascensor);
        assertEquals(9, MyApplication.periodo_ascensor);
        assertArrayEquals(new int[]{3, 4, 5, 6, 1, 2}, MyApplication.base);
        for (int c = 0; c < 6; c++) assertEquals(MyApplication.base[c], MyApplication.p_ascensor[c][1].pieza);

        // 3-5: 'N' and 'O' are rusted D and E (frame 2); d003 asks for three repairs of D.
        load(juego, 3, 5);
        assertArrayEquals(new int[]{4, 4, 4, 0, 5, 6}, JuegoTest.row(0));
        assertEquals(2, MyApplication.mapa[0][0].frame_pieza);
        assertEquals(2, MyApplication.mapa[4][0].frame_pieza);
        assertEquals(0, MyApplication.mapa[1][0].frame_pieza);
        assertArrayEquals(new int[]{36, 37}, MyApplication.objetivo_item);
    }

    /** Empties the board and puts pieces: rows of columns, bottom row first. */
    static void board(int[]... rows) {
        for (Coordenada[] column : MyApplication.mapa)
            for (Coordenada cell : column) {
                cell.pieza = 0;
                cell.frame_pieza = 0;
                cell.booster = 0;
            }
        for (int r = 0; r < rows.length; r++)
            for (int c = 0; c < 6; c++) MyApplication.mapa[c][r].pieza = rows[r][c];
    }

    /** The lines CheckCombinations finds, as "N piece [cross] [wild]". */
    static String lines(Juego juego) throws Exception {
        StringBuilder found = new StringBuilder();
        if ((boolean) call(juego, "CheckCombinations"))
            for (Info_Comb line : MyApplication.lista_comb)
                found.append(line.N).append(' ').append(line.pieza).append(line.cruzada ? " cross" : "")
                        .append(line.blancas > 0 ? " wild" : "").append(';');
        return found.toString();
    }

    @Test
    public void threeOrMoreOfAColourInARowOrColumnCombine() throws Exception {
        Juego juego = stopped();

        board(new int[]{1, 2, 3, 4, 1, 2}, new int[]{2, 1, 4, 3, 2, 1});
        assertEquals("no line", "", lines(juego));

        board(new int[]{1, 0, 0, 0, 0, 0}, new int[]{1, 0, 0, 0, 0, 0}, new int[]{1, 0, 0, 0, 0, 0});
        assertEquals("down a column", "3 1;", lines(juego));
        assertEquals(3, MyApplication.comb_i.size());

        board(new int[]{0, 2, 2, 2, 2, 3});
        assertEquals("along a row", "4 2;", lines(juego));

        board(new int[]{0, 0, 1, 0, 0, 0}, new int[]{0, 0, 1, 0, 0, 0}, new int[]{1, 1, 1, 0, 0, 0});
        assertEquals("a cross is a second line", "3 1;3 1 cross;", lines(juego));
        assertEquals("the shared cell counts once", 5, MyApplication.comb_i.size());

        board(new int[]{3, 8, 3, 0, 0, 0});
        assertEquals("8 stands for any colour", "3 3 wild;", lines(juego));

        board(new int[]{4, 4, 0, 0, 0, 0}, new int[]{4, 0, 0, 0, 0, 0});
        assertEquals("two make no line", "", lines(juego));

        board(new int[]{5, 5, 5, 5, 0, 0});
        MyApplication.mapa[2][0].frame_pieza = 2;
        assertEquals("a rusted piece breaks the line", "", lines(juego));

        // A line's boosters go with it, and rusted neighbours are queued for repair.
        board(new int[]{6, 6, 6, 2, 0, 0}, new int[]{0, 6, 0, 0, 0, 0});
        MyApplication.mapa[1][0].booster = -6;
        MyApplication.mapa[3][0].frame_pieza = 4;
        assertEquals("3 6;", lines(juego));
        assertTrue(MyApplication.comb_b.contains(-6));
        assertEquals(1, MyApplication.qox_i.size());
        assertEquals(3, (int) MyApplication.qox_i.get(0));
    }

    @Test
    public void theClockRunningOutWinsWhenEveryCountedObjectiveIsMet() throws Exception {
        // 1-15's only objective is its one-minute countdown.
        Juego juego = JuegoTest.play(1, 15, 14, 0);
        JuegoTest.start(juego);
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(juego);
        host.callActivityOnStop(juego);
        shadowOf(Looper.getMainLooper()).idle();
        // Played this far, the level is left with its clock at one second, kept in its own save.
        MyApplication.cronometro = 1;
        MyApplication.getInstance().saveJ();
        host.callActivityOnRestart(juego);
        host.callActivityOnStart(juego);
        host.callActivityOnResume(juego);
        assertTrue("the clock never ran out", until(() -> MyApplication.pausando == 3));
        assertEquals(juego.getString(R.string.nivel_superado_title), MyApplication.msg_wind);
        assertEquals("chapter 2 opened", 2, MyApplication.UserChapter);
        assertEquals(0, MyApplication.UserLevel);
    }
}
