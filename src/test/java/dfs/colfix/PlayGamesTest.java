/*
 * Exercises the Play Games link end to end from the game's screens: sign-in and sign-out on Home,
 * cloud saves written and read back, the rules that decide whether a cloud copy replaces the local
 * one, upload queuing, leaderboards, achievements and a quest from offer to reward. The games
 * classes keep what reaches them in static collections, which emptyService clears before each test
 * and the tests read afterwards. The work runs on screen loop threads and in background tasks, so
 * the tests poll with until, live and settle instead of assuming an order. signIn and press reach
 * buttons through the screens' position fields.
 */
package dfs.colfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.quest.Quests;
import com.google.android.gms.games.snapshot.Snapshots;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Play Games through Home, LevelSelector and GGame, with the stand-in as the app's service. */
public class PlayGamesTest extends AppTest {

    /**
     * These collections are static, so without clearing them saves, achievements and scores would
     * carry over from one test to the next.
     */
    @Before
    public void emptyService() {
        Snapshots.saved.clear();
        Achievements.unlocked.clear();
        Leaderboards.best.clear();
    }

    @After
    public void noQuests() {
        // Clearing the property after every test keeps the quest file to the test that wrote it.
        System.clearProperty(Quests.CONFIG_PROPERTY);
    }

    /** A field that the screen's loop thread keeps up to date, read without checked exceptions. */
    static <T> T live(Object owner, String name) {
        // field throws checked reflection exceptions, which a condition passed to until cannot, so
        // they are turned into an AssertionError.
        try {
            return field(owner, name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen's sliding pop-up has arrived and its loop has laid the named position out there. */
    static void settle(Object screen, String name) throws Exception {
        // efecto_flis moves the pop-up, and the pop-up has arrived once its y equals its target
        // fin_y.
        Efecto slide = field(screen, "efecto_flis");
        assertTrue("the pop-up did not arrive", until(() -> live(slide, "fin_y").equals(slide.y)));
        Object last;
        // Reads the field every 300 ms until two reads in a row match, which means the loop has
        // stopped moving it.
        do {
            last = live(screen, name);
            Thread.sleep(300);
        } while (!live(screen, name).equals(last));
    }

    /** Presses Home's button at the named place, w by h. */
    static void press(Home home, String x, String y, float w, float h) throws Exception {
        // Position fields may be int or float, so they are read through Number.
        tap(home, ((Number) field(home, x)).floatValue(), ((Number) field(home, y)).floatValue(), w, h);
    }

    /** Signs in with Home's connect button and waits until the cloud save is synchronised. */
    static void signIn(Home home) throws Exception {
        Bitmap connect = MyApplication.boton_conectar.get(0);
        press(home, "x_conect", "y_conect", connect.getWidth(), connect.getHeight());
        GGame games = MyApplication.getInstance().GooglePlayGame;
        assertTrue("not signed in", until(() -> games.mGoogleApiClient.isConnected() && !games.Gconnecting));
    }

    /** Whether all that is drawn in the w by h box at (x, y), in drawing units, is grey. */
    private static boolean grey(Home home, float x, float y, float w, float h) {
        // Uses the last frame the Home surface drew. If no frame has been drawn yet, the box does
        // not count as grey.
        Bitmap frame = ScreenSurface.frameOf(home.findViewById(R.id.home_surface));
        float s = MyApplication.GEngine.real_scale;
        if (frame == null) return false;
        // Drawing units times real_scale give pixels. Every fourth pixel is sampled in each
        // direction, and transparent pixels are skipped so that only what is drawn counts.
        for (int py = (int) (y * s); py < (y + h) * s; py += 4)
            for (int px = (int) (x * s); px < (x + w) * s; px += 4) {
                int c = frame.getPixel(px, py);
                // A drawn pixel is grey only when its red, green and blue are all equal.
                if (Color.alpha(c) > 0 && (Color.red(c) != Color.green(c) || Color.green(c) != Color.blue(c))) return false;
            }
        return true;
    }

    @Test
    public void connectButtonSignsInShowsAchievementsAndSignsOut() throws Exception {
        Home home = HomeTest.ready(startHome());
        MyApplication app = MyApplication.getInstance();
        Bitmap connect = MyApplication.boton_conectar.get(0);
        float xc = field(home, "x_conect"), yc = field(home, "y_conect");
        float xp = field(home, "x_boton"), yp = field(home, "y_boton"), wp = app.boton_jugar.getWidth(0), hp = app.boton_jugar.getHeight(0);
        // Pressed without running the main looper, where the service's answer lands.
        float s = MyApplication.GEngine.real_scale;
        // Touches the centre of the connect button, converted to pixels.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            home.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action,
                    (xc + connect.getWidth() / 2f) * s, (yc + connect.getHeight() / 2f) * s, 0));
        // The service's answer has not been handled yet, so sign-in is still in progress here.
        assertTrue(app.GooglePlayGame.Gconnecting);
        boolean greyed = false;
        // Polls up to 50 times, 100 ms apart, for the Play button to be drawn in grey.
        for (int i = 0; i < 50 && !greyed; i++, Thread.sleep(100)) greyed = grey(home, xp, yp, wp, hp);
        assertTrue("play is not grey while connecting", greyed);
        tap(home, xp, yp, wp, hp);
        // While connecting, Play starts no activity.
        assertNull("play works while connecting", shadowOf(home).getNextStartedActivity());
        assertTrue(until(() -> app.GooglePlayGame.mGoogleApiClient.isConnected() && !app.GooglePlayGame.Gconnecting));
        // Once connected, the Play button gets its colour back.
        assertTrue(until(() -> !grey(home, xp, yp, wp, hp)));

        Bitmap games = MyApplication.boton_games.get(0);
        press(home, "x_achieve", "y_achieve", games.getWidth(), games.getHeight());
        // The achievements button starts the achievements screen.
        assertEquals(Achievements.ACTION_SHOW, shadowOf(home).getNextStartedActivity().getAction());

        // Pressing the connect button again while signed in signs out.
        press(home, "x_conect", "y_conect", connect.getWidth(), connect.getHeight());
        assertFalse(app.GooglePlayGame.mGoogleApiClient.isConnected());
        // The default read here is true, so the check passes only if sign-out stored false.
        assertFalse(app.getSharedPreferences("game_prefs", 0).getBoolean("auto_connect", true));
    }

    @Test
    public void signInUploadsProgressAndAnEmptySaveGetsItBack() throws Exception {
        // Sets up progress with a score of 300 on the first level of chapter 1.
        Home home = HomeTest.progress(HomeTest.ready(startHome()), 1, 1, 300);
        MyApplication app = MyApplication.getInstance();
        int energy = MyApplication.mana_inicial;
        signIn(home);
        // The snapshot carries the energy as its progress value and the same bytes as the local
        // save as its contents.
        assertEquals(energy, Snapshots.saved.get("progreso").getMetadata().getProgressValue());
        assertArrayEquals(app.retrieveScore(), Snapshots.saved.get("progreso").getSnapshotContents().readFully());

        // The next run finds no local save, signs in by itself and takes the cloud's copy.
        new File(app.getFilesDir(), "datos.dat").delete();
        new File(app.getFilesDir(), "datos_2.dat").delete();
        HomeTest.ready(HomeTest.restart(home));
        // The restarted app writes datos.dat again from the cloud copy, and energy, level and
        // score all come back.
        assertTrue(until(() -> new File(app.getFilesDir(), "datos.dat").exists() && MyApplication.mana_inicial == energy));
        assertEquals(1, MyApplication.UserLevel);
        assertEquals(300, MyApplication.puntos[0][0]);
    }

    @Test
    public void cloudCopyWinsWithMoreEnergyOrEqualEnergyAndNewer() throws Exception {
        MyApplication app = MyApplication.getInstance();
        HomeTest.ready(startHome());
        // save pauses 2 ms each time, so older and newer differ only in when they were saved,
        // while more and less differ in energy.
        byte[] older = save(app, 5), newer = save(app, 5), more = save(app, 6), less = save(app, 4);
        // After older is loaded, a copy with equal energy saved later wins, a copy with more
        // energy wins and a copy with less energy loses.
        assertTrue(app.loadScoreGamePlay(older));
        assertTrue(app.betterScoreGamePlay(newer));
        assertTrue(app.betterScoreGamePlay(more));
        assertFalse(app.betterScoreGamePlay(less));
        assertTrue(app.loadScoreGamePlay(newer));
        // A copy damaged in the control word after level 4 of chapter 1 is refused.
        byte[] damaged = older.clone();
        // 8 * 4 + 4 * 4 + 3 is byte 51. Flipping its lowest bit makes the copy fail to load.
        damaged[8 * 4 + 4 * 4 + 3] ^= 1;
        assertFalse(app.loadScoreGamePlay(damaged));
        // newer is still the loaded copy, so neither older nor newer itself, which has the same
        // time, beats it.
        assertFalse(app.betterScoreGamePlay(older));
        assertFalse(app.betterScoreGamePlay(newer));
        // Without the trailer (keys, dates, cupboard) a copy has no date and never wins.
        assertFalse(app.betterScoreGamePlay(Arrays.copyOf(more, more.length - 4 - 3 * 8 - (MyApplication.boosters + 2) * 4)));
    }

    @Test
    public void uploadsWaitingBehindOneAreMergedAndOneThatFindsTheServiceGoneIsNotRetried() throws Exception {
        Home home = HomeTest.ready(startHome());
        signIn(home);
        GGame games = MyApplication.getInstance().GooglePlayGame;
        // Waits for the upload made at sign-in to finish, so the queue starts empty.
        assertTrue(until(() -> !games.isSaving()));
        List<Runnable> uploads = new ArrayList<>();
        // Background tasks are collected in uploads instead of being run, so the test decides when
        // each upload runs.
        ShadowPausedAsyncTask.overrideExecutor(uploads::add);
        MyApplication.mana_inicial = 7;
        games.save();
        MyApplication.mana_inicial = 8;
        // This second save comes while the first upload is queued, and its energy of 8 is the
        // value that must reach the service in the end.
        games.save();
        uploads.remove(0).run();
        // Asked again after the first upload but before its result is handed back: still one upload at a time.
        games.save();
        // The third save comes while the first upload's result is still pending, so nothing is
        // queued beside that upload.
        assertTrue("a second upload runs beside the first", uploads.isEmpty());
        // Once the first result is handed back, a single upload is queued for the saves that were
        // waiting.
        assertTrue(until(() -> uploads.size() == 1));
        uploads.remove(0).run();
        assertTrue(until(() -> !games.isSaving()));
        // The later energy, 8, is the one that reaches the service.
        assertEquals(8, Snapshots.saved.get("progreso").getMetadata().getProgressValue());

        games.save();
        // The service is gone before the upload runs, so the upload fails.
        games.mGoogleApiClient.disconnect();
        uploads.remove(0).run();
        assertTrue(until(() -> !games.isSaving()));
        // After the failed upload ends, no task is queued to retry it.
        assertTrue("the failed upload is retried", uploads.isEmpty());
    }

    private static byte[] save(MyApplication app, int energy) throws InterruptedException {
        // The pause keeps each copy's save time at least 2 ms after the previous one.
        Thread.sleep(2);
        MyApplication.mana_inicial = energy;
        app.saveScore(0);
        return app.retrieveScore();
    }

    @Test
    public void rankingButtonsOpenLeaderboardsAndScoresReachTheService() throws Exception {
        Home home = HomeTest.ready(startHome());
        MyApplication app = MyApplication.getInstance();
        // A level won offline: its score achievement waits for the sign-in.
        MyApplication.puntos[0][0] = 600;
        // The 600 is set and reported before sign-in, so ponPuntos runs while offline.
        app.GooglePlayGame.ponPuntos(1, 1);
        signIn(home);
        // Signing in delivers the achievement that was earned offline.
        assertTrue(Achievements.unlocked.contains(app.getString(R.string.achievement_score_500)));
        app.GooglePlayGame.ponPuntos(1, 1);
        // Once signed in, the score reaches both the level's leaderboard and the chapter's.
        assertEquals(600L, (long) Leaderboards.best.get(app.getString(R.string.leaderboard_c01l01)));
        assertEquals(600L, (long) Leaderboards.best.get(app.getString(R.string.leaderboard_chapter_1)));

        LevelSelector screen = LevelSelectorTest.ready(HomeTest.play(home), 1);
        // The chapter ranking button opens the chapter 1 leaderboard, named in the intent's
        // leaderboard extra.
        tap(screen, (int) field(screen, "x_rank_cap"), (int) field(screen, "y_rank_cap"), app.boton_tablacap.getWidth(0), app.boton_tablacap.getHeight(0));
        assertEquals(app.getString(R.string.leaderboard_chapter_1), shadowOf(screen).getNextStartedActivity().getStringExtra("leaderboard"));

        LevelSelectorTest.plate(screen, 0);
        // The level window slides in, so its ranking button is tapped only after its position
        // stops changing.
        settle(screen, "y_ranking");
        Bitmap ranking = MyApplication.boton_games.get(2);
        tap(screen, (int) field(screen, "x_ranking"), (int) field(screen, "y_ranking"), ranking.getWidth(), ranking.getHeight());
        assertEquals(app.getString(R.string.leaderboard_c01l01), shadowOf(screen).getNextStartedActivity().getStringExtra("leaderboard"));
    }

    @Test
    public void offeredQuestIsShownAcceptedCountedAndRewarded() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // Quest offers are read from the JSON file that this system property names.
        File config = File.createTempFile("quests", ".json");
        try (FileWriter w = new FileWriter(config)) {
            // Chapter 1 levels 1 and 3, no skipped pairs, one prize: 2 of booster 3.
            w.write("[{\"id\":\"blue-" + System.nanoTime() + "\",\"name\":\"Blue week\",\"description\":\"Combine/blue pieces\","
                    + "\"end\":" + (System.currentTimeMillis() + 3 * 86400000L) + ",\"event\":\"" + app.getString(R.string.event_blue_pieces)
                    + "\",\"target\":3,\"reward\":[1,1,5,0,0,1,3,2]}]");
        }
        System.setProperty(Quests.CONFIG_PROPERTY, config.getPath());
        Home home = HomeTest.ready(startHome());
        signIn(home);
        // The quest tab appears once the signed-in service has offered the quest.
        assertTrue("no quest tab", until(() -> live(home, "show_quest")));
        // The quest button sits in the connect button's row and has its height.
        press(home, "x_bquest", "y_conect", MyApplication.boton_quest.get(0).getWidth(), MyApplication.boton_conectar.get(0).getHeight());
        // The notice shown has the mission title and the quest's name as its first message.
        assertEquals(3, (int) field(home, "hay_not"));
        assertEquals(app.getString(R.string.mision) + " Blue week", MyApplication.msg_not[0]);
        settle(home, "y_boton_si");
        // The yes button accepts the quest.
        press(home, "x_boton_si", "y_boton_si", app.boton_vv.getWidth(0), app.boton_vv.getHeight(0));
        assertTrue(GGame.CurrentQuest.aceptada);

        // A level marked for the quest starts, and its blue combinations count.
        LevelSelector screen = LevelSelectorTest.ready(HomeTest.play(home), 1);
        // Plate 0 is level 1 of chapter 1, one of the quest's levels.
        LevelSelectorTest.plate(screen, 0);
        settle(screen, "y_botonjugar");
        tap(screen, (int) field(screen, "x_botonjugar"), (int) field(screen, "y_botonjugar"), app.boton_jugarm.getWidth(0), app.boton_jugarm.getHeight(0));
        follow(screen, Juego.class);
        // jugando is set once a level of the quest is being played.
        assertTrue(GGame.CurrentQuest.jugando);
        // Three blue combinations meet the quest's target of 3.
        for (int i = 0; i < 3; i++) app.GooglePlayGame.piezas(1, 1, 0);
        // The prize of 2 of booster 3 lands at index 2, and once rewarded the quest is no longer
        // marked accepted.
        assertTrue("no reward", until(() -> MyApplication.booster[2] == 2));
        assertTrue(MyApplication.botones_booster.contains(2));
        assertFalse(GGame.CurrentQuest.aceptada);
    }
}
