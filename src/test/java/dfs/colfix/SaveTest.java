/*
 * Round-trips MyApplication's saved state. The chapter, level, mana_inicial, llaves, puntos,
 * booster, armario and botones_booster values go through saveScore into datos.dat. The sound and
 * help flags go through savePreferences. Each is read back by CargaSiNecesario(1) after the static
 * fields are reset. The first test also flips one bit of datos.dat and checks that loading then
 * refuses the file and falls back to a new player in chapter 1. All this state lives in static
 * fields, so each test sets the fields it compares before loading.
 */
package dfs.colfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Progress saved by MyApplication.saveScore and preferences by savePreferences, both read back by CargaSiNecesario. */
public class SaveTest extends AppTest {

    /**
     * Zeroes the static progress fields in place and gives botones_booster a new empty list, so
     * the values asserted after loading must come from the file.
     */
    private static void forgetProgress() {
        MyApplication.UserChapter = 0;
        MyApplication.UserLevel = 0;
        MyApplication.mana_inicial = 0;
        MyApplication.llaves = 0;
        for (int[] chapter : MyApplication.puntos) Arrays.fill(chapter, 0);
        Arrays.fill(MyApplication.booster, 0);
        Arrays.fill(MyApplication.armario, 0);
        MyApplication.botones_booster = new LinkedList<Integer>();
    }

    @Test
    public void savedProgressIsReadBackAndATamperedFileIsRefused() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // With no datos.dat yet, loading starts a new player at chapter 1, level 0, with no
        // booster buttons.
        app.CargaSiNecesario(1);
        assertEquals("no datos.dat: chapter 1", 1, MyApplication.UserChapter);
        assertEquals(0, MyApplication.UserLevel);
        assertTrue(MyApplication.botones_booster.isEmpty());

        MyApplication.Chapter = 2;
        MyApplication.UserChapter = 3;
        MyApplication.UserLevel = 40;
        MyApplication.mana_inicial = 5;
        MyApplication.llaves = 3;
        // Scores in three chapters at different slots, so a mixed-up chapter or slot shows in the
        // array comparison.
        MyApplication.puntos[0][3] = 100;
        MyApplication.puntos[1][24] = 777;
        MyApplication.puntos[2][11] = 5000;
        MyApplication.booster[1] = 2;
        MyApplication.booster[4] = 9;
        MyApplication.armario[4] = 99;
        MyApplication.armario[15] = 7;
        MyApplication.botones_booster = new LinkedList<Integer>(Arrays.asList(4, 1));
        // Deep copies, since forgetProgress zeroes these same arrays in place and loading refills
        // them.
        int[][] puntos = new int[MyApplication.puntos.length][];
        for (int i = 0; i < puntos.length; i++) puntos[i] = MyApplication.puntos[i].clone();
        int[] booster = MyApplication.booster.clone();
        int[] armario = MyApplication.armario.clone();
        // Cleared first, so the assert after the save reflects this save only.
        MyApplication.ERRORsalvandodatos = false;
        app.saveScore(0);
        assertFalse(MyApplication.ERRORsalvandodatos);

        forgetProgress();
        app.CargaSiNecesario(1);
        assertEquals(3, MyApplication.UserChapter);
        assertEquals(40, MyApplication.UserLevel);
        assertEquals(5, MyApplication.mana_inicial);
        assertEquals(3, MyApplication.llaves);
        assertArrayEquals(puntos, MyApplication.puntos);
        assertArrayEquals(booster, MyApplication.booster);
        assertArrayEquals(armario, MyApplication.armario);
        // The booster buttons come back in saved order, 4 before 1.
        assertEquals(Arrays.asList(4, 1), MyApplication.botones_booster);

        // The control word after chapter 1's level 3 no longer matches: the file is refused.
        try (RandomAccessFile f = new RandomAccessFile(new File(app.getFilesDir(), "datos.dat"), "rw")) {
            // Byte 48 is 8 four-byte ints plus 4 more. readInt moves the file pointer past the
            // word, which is why it seeks again before writing.
            f.seek(8 * 4 + 4 * 4);
            int control = f.readInt();
            f.seek(8 * 4 + 4 * 4);
            // XOR with 1 flips only the lowest bit, the smallest change loading must still catch.
            f.writeInt(control ^ 1);
        }
        // The refused file leaves the same state as no file, not the values saved above.
        app.CargaSiNecesario(1);
        assertEquals("tampered datos.dat: back to chapter 1", 1, MyApplication.UserChapter);
        assertEquals(0, MyApplication.UserLevel);
        assertEquals(0, MyApplication.mana_inicial);
        assertTrue(MyApplication.botones_booster.isEmpty());
    }

    @Test
    public void savedPreferencesAreReadBack() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        app.CargaSiNecesario(1);
        // An audio_opt of 0 is the default, sound on.
        assertEquals("defaults: sound on", 0, MyApplication.audio_opt);
        assertTrue("defaults: helps pending", MyApplication.ay[0] && MyApplication.ayuda_caja && MyApplication.ask_rate);

        MyApplication.audio_opt = 2;
        MyApplication.music_opt = 2;
        MyApplication.ay[0] = false;
        // Clears both ends of ay and leaves ay[1] true, so the load must keep each entry in its
        // place.
        MyApplication.ay[MyApplication.ay.length - 1] = false;
        MyApplication.ayuda_caja = false;
        MyApplication.ayuda_quest = false;
        MyApplication.ayuda_title = false;
        MyApplication.ayuda_conecta = false;
        MyApplication.ask_rate = false;
        app.savePreferences();

        // Every field is set to the opposite value before loading, so each assert can pass only
        // from what was saved.
        MyApplication.audio_opt = 0;
        MyApplication.music_opt = 0;
        Arrays.fill(MyApplication.ay, true);
        MyApplication.ayuda_caja = MyApplication.ayuda_quest = MyApplication.ayuda_title = true;
        MyApplication.ayuda_conecta = MyApplication.ask_rate = true;
        app.CargaSiNecesario(1);
        assertEquals(2, MyApplication.audio_opt);
        assertEquals(2, MyApplication.music_opt);
        // An option of 2 loads as zero volume for both music and sounds.
        assertEquals("music off", 0f, MyApplication.vol_music, 0f);
        assertEquals("sounds off", 0f, MyApplication.vol_audio, 0f);
        assertFalse(MyApplication.ay[0]);
        assertFalse(MyApplication.ay[MyApplication.ay.length - 1]);
        assertTrue("only the cleared helps", MyApplication.ay[1]);
        assertFalse(MyApplication.ayuda_caja || MyApplication.ayuda_quest || MyApplication.ayuda_title
                || MyApplication.ayuda_conecta || MyApplication.ask_rate);
    }
}
