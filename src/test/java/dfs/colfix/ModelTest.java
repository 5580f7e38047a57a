/*
 * Pins down the arithmetic of Info_Comb, Coordenada, Efecto and Magnet without Android or the game
 * loop. Each test sets statics or constructor values by hand and steps the object with fixed
 * times, so every expected number can be worked out on paper. run prints x, y and the return of
 * Aplica for each step. In these traces 1 marks the first move after construction, 0 a step in
 * progress and -1 an end.
 */
package dfs.colfix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import dfs.colfix.Efecto.TipoEfecto;

import org.junit.Test;

/** The rules of the plain model classes: Info_Comb, Coordenada, Efecto and Magnet. */
public class ModelTest {

    /** Calls Aplica once per step of dt ms and returns "x,y(ret)" for each call. */
    private static String run(Efecto e, int steps, float dt) {
        // Entries are joined by single spaces and the last one is trimmed, so an expected trace is
        // written as space-separated "x,y(ret)" pairs.
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < steps; i++) {
            int r = e.Aplica(dt);
            s.append(e.x).append(',').append(e.y).append('(').append(r).append(") ");
        }
        return s.toString().trim();
    }

    @Test
    public void combinationScoresByRunLengthAndCrossAndPlacesItsLabel() {
        // Info_Comb reads these statics, so they are set before any instance is built.
        Info_Comb.puntos_combinacion = new int[]{10, 20, 30, 40, 50};
        Info_Comb.multiplica_puntos = 2;
        Info_Comb.sep = new float[]{100, 80};
        // Runs of 3 to 5 score twice the table entries 0 to 2 (10, 20 and 30 times 2), while runs
        // of 6 and 7 score 160 and 260 under the same table.
        int[] expected = {20, 40, 60, 160, 260};
        for (int n = 3; n <= 7; n++)
            assertEquals("run of " + n, String.valueOf(expected[n - 3]), new Info_Comb(n, 1, false, 0, 0, 0, 0).puntos);
        // A crossed run of 3 scores 100, against 20 for the same run uncrossed.
        assertEquals("crossed run of 3", "100", new Info_Comb(3, 1, true, 0, 0, 0, 0).puntos);

        // From a start of (10, 20), orientation 0 moves the label along x only, to (160, 20),
        // while orientation 1 moves it along both axes, to (50, 140).
        Info_Comb across = new Info_Comb(3, 1, false, 10, 20, 0, 0);
        assertEquals(160, across.X);
        assertEquals(20, across.Y);
        Info_Comb down = new Info_Comb(3, 1, false, 10, 20, 1, 0);
        assertEquals(50, down.X);
        assertEquals(140, down.Y);
    }

    @Test
    public void pieceCodeCarriesTheTransitionFrameInItsTens() {
        // Juego stores pieza + 5*frame with even frames 0..8; both decoders must give them back.
        Coordenada c = new Coordenada(0, 0, 1, 2, 3, 4);
        // Every piece from 1 to 5 with every even frame from 0 to 8 is checked through both the
        // constructor and SetPieza. For example, piece 3 in frame 4 is stored as 23 and read back
        // as 3 and 4.
        for (int pieza = 1; pieza <= 5; pieza++)
            for (int frame = 0; frame <= 8; frame += 2) {
                Coordenada d = new Coordenada(pieza + 5 * frame, 0, 0, 0, 0, 0);
                assertEquals(pieza, d.pieza);
                assertEquals(frame, d.frame_pieza);
                c.SetPieza(pieza + 5 * frame, 0);
                assertEquals(pieza, c.pieza);
                assertEquals(frame, c.frame_pieza);
            }
        // Code 10 reads back as piece 10 in frame 0, not as piece 0 in frame 2.
        c.SetPieza(10, 0);
        assertEquals(10, c.pieza);
        assertEquals(0, c.frame_pieza);
        // The position the constructor set (3 and 4 in slot 1) survives SetPieza.
        assertEquals("SetPieza leaves the position", 3, c.x_act[1]);
        assertEquals(4, c.y_act[1]);
    }

    @Test
    public void boosterWaveStaysWithinOneAndBouncesOnItsEnds() {
        // Every booster from -7 to 16 is stepped 300 times by 16 ms. Its state must stay within
        // [-1, 1] yet pass 0.9 both ways, so each frequency reaches both peaks.
        for (int b = -7; b <= 16; b++) {
            Coordenada c = new Coordenada(1, b, 0, 0, 0, 0);
            float min = 2, max = -2;
            for (int i = 0; i < 300; i++) {
                float s = c.GetBState(16);
                min = Math.min(min, s);
                max = Math.max(max, s);
            }
            assertTrue("booster " + b + " in [-1,1]", min >= -1 && max <= 1);
            assertTrue("booster " + b + " swings both ways", min < -0.9f && max > 0.9f);
        }
        // Booster -2 swings over +-500: 490+20 reflects to 490 and turns down.
        Coordenada c = new Coordenada(1, -2, 0, 0, 0, 0);
        // The state is fase_booster over 500: 490 + 20 = 510 reflects to 490, giving 0.98, and the
        // next step gives 470 / 500 = 0.94.
        c.fase_booster = 490;
        c.sign_booster = 1;
        assertEquals(0.98f, c.GetBState(20), 1e-6);
        assertEquals(-1, c.sign_booster);
        assertEquals(0.94f, c.GetBState(20), 1e-6);
        // With the sign now -1, -490 - 20 = -510 reflects to -490 and the sign turns back to +1.
        c.fase_booster = -490;
        assertEquals(-0.98f, c.GetBState(20), 1e-6);
        assertEquals(1, c.sign_booster);

        // -8 and 17 index past the frequency tables in the constructor, so the valid boosters are
        // exactly -7 to 16.
        for (int b : new int[]{-8, 17})
            try {
                new Coordenada(1, b, 0, 0, 0, 0);
                fail("booster " + b + " is outside the frequency tables");
            } catch (ArrayIndexOutOfBoundsException expectedOutside) {
            }
    }

    @Test
    public void moveWaitsItsDelayThenEndsOnTheTarget() {
        // A window coming in from the right: 0 while delayed, 1 on the first move, -1 on the target.
        Efecto e = new Efecto(TipoEfecto.MOVER, 1920, 100, 0, 0, -3000, 0, 660, 500, 100);
        // At -3000 px/s a 50 ms step moves 150 px. From 720 the next step would reach 570, so it
        // is clamped to 660 and returns -1.
        assertEquals("1920,100(0) 1770,100(1) 1620,100(0) 1470,100(0) 1320,100(0) 1170,100(0) "
                + "1020,100(0) 870,100(0) 720,100(0) 660,100(-1)", run(e, 10, 50));
        // reset puts back both the start point and the delay, so the trace starts over exactly.
        e.reset();
        assertEquals("reset restores position and delay", "1920,100(0) 1770,100(1)", run(e, 2, 50));
        // Either coordinate on its target ends it: a still axis already on its target ends at once.
        assertEquals("1770,100(-1)", run(new Efecto(TipoEfecto.MOVER, 1920, 100, 0, 0, -3000, 0, 660, 100, 0), 1, 50));
    }

    @Test
    public void fallEndsOnReachingEitherTarget() {
        // x moves at 100 px/s, 10 px per 100 ms step, while y follows 1000 t² / 2: 5, 20, 45 up to
        // 180. Then 245 is clamped to the target 200 and the effect ends.
        Efecto e = new Efecto(TipoEfecto.GRAVEDAD, 0, 0, 0, 1000, 100, 0, 10000, 200, 0);
        assertEquals("10,5(1) 20,20(0) 30,45(0) 40,80(0) 50,125(0) 60,180(0) 70,200(-1)", run(e, 7, 100));
        // The clamp is only from above: a target left of the start is passed on the first call.
        assertEquals("50,5(-1)", run(new Efecto(TipoEfecto.GRAVEDAD, 100, 0, 0, 1000, 100, 0, 50, 200, 0), 1, 100));
    }

    @Test
    public void goAndComeBackEndsOnEachEndAndPausesThere() {
        // Moves right from 100 to 150 and back; y sits at 7 with a target of 0, as the callers pass.
        Efecto e = new Efecto(TipoEfecto.IRYVOLVER, 100, 7, 100, 0, 100, 0, 150, 0, 0);
        // At 100 px/s each 100 ms step moves 10 px; y has speed 0 and never moves.
        assertEquals("110,7(1) 120,7(0) 130,7(0) 140,7(0) 150,7(-1)", run(e, 5, 100));
        assertEquals("pause of ax ms at the end", "150,7(0)", run(e, 1, 50));
        // The way back is clamped on the start point and ends there as well.
        assertEquals("140,7(0) 130,7(0) 120,7(0) 110,7(0) 100,7(-1)", run(e, 5, 100));
        // Two separate calls to run are joined with a space because the pause and the next move
        // use different step times.
        assertEquals("and at the start", "100,7(0) 110,7(0)", run(e, 1, 50) + " " + run(e, 1, 100));
    }

    @Test
    public void orbitRestartsWithItsDelayAndWaitGoesOffScreen() {
        Efecto orbit = new Efecto(TipoEfecto.ORBITAR, 0, 0, 0, 0, 0, 400, 1000, 80, 150);
        // With a 150 ms delay the first 100 ms step only waits. The orbit ends back on its start,
        // then waits out its delay again, and only the first cycle returns 1.
        assertEquals("0,0(0) 0,40(1) 0,0(-1) 0,0(0) 0,40(0) 0,0(-1)", run(orbit, 6, 100));

        Efecto wait = new Efecto(TipoEfecto.ESPERAR, 5, 5, 0, 0, 0, 0, 0, 0, 100);
        // Once its 100 ms have passed (two 60 ms steps), the wait moves the point to -5000, -5000
        // and ends.
        assertEquals("5,5(0) -5000,-5000(-1)", run(wait, 2, 60));
    }

    @Test
    public void shakeBouncesItsBurstThenWaits() {
        // +-10 around 100 at 200 px/s; after two bounces a wait of [200,300) ms follows.
        Efecto e = new Efecto(TipoEfecto.TEMBLEQUE, 100, 0, 2, 2, 200, 300, 10, 200, 0);
        // 200 px/s for 20 ms is 4 px a step. 108 + 4 = 112 is held at 110, and 94 - 4 = 90 lands
        // on the lower bound for the second bounce.
        assertEquals("104,0(1) 108,0(0) 110,0(0) 106,0(0) 102,0(0) 98,0(0) 94,0(0) 90,0(0)", run(e, 8, 20));
        assertEquals("still through the wait", "90,0(0) 90,0(0) 90,0(0) 90,0(0) 90,0(0) 90,0(0) 90,0(0) 90,0(0) 90,0(0)",
                run(e, 9, 20));
        // Nine still steps have used 180 ms of the wait, so a wait shorter than 300 ms must end
        // within six more 20 ms steps.
        int calls = 0;
        while (e.x == 90 && calls < 6) {
            e.Aplica(20);
            calls++;
        }
        assertEquals("shakes again within the wait's range", 94, e.x);
    }

    @Test
    public void floatIsHeldWithinItsRangeAroundTheStart() {
        // Pulled back toward y=100 at 40 px/s2; a swing past 10 px is put back on the limit.
        Efecto e = new Efecto(TipoEfecto.FLOTAR, 100, 100, 0, 40, 0, 20, 0, 10, 0);
        // Tracks the lowest and highest y over 100 steps of 100 ms.
        int min = 100, max = 100;
        boolean outside = false;
        for (int i = 0; i < 100; i++) {
            e.Aplica(100);
            // Any step that leaves the 10 px range must be followed by one back inside it.
            if (outside) assertTrue("back within 10 px: " + e.y, Math.abs(e.y - 100) <= 10);
            outside = Math.abs(e.y - 100) > 10;
            min = Math.min(min, e.y);
            max = Math.max(max, e.y);
        }
        assertTrue("swings both ways: " + min + ".." + max, min < 95 && max > 105);
        // A step may overshoot the 10 px limit by at most 3 px, giving the bounds 87 and 113.
        assertTrue("at most one step past the range: " + min + ".." + max, min >= 87 && max <= 113);
    }

    @Test
    public void spiralEndsOnAnExactHitOfItsTarget() {
        Efecto e = new Efecto(TipoEfecto.SPIRAL, 100, 100, 50, 2, 0, 0, 101, -1000, 0);
        // x reaches 101 exactly on the second step, and that alone ends the effect although y is
        // nowhere near -1000.
        assertEquals("100,101(1) 101,105(-1)", run(e, 2, 100));
    }

    @Test
    public void magnetStepsOneFrameAtATimeAndCarriesTheRest() {
        // q0 2 gives a 16 ms frame: 50 ms advances one frame and carries 34 ms, then 18, then 2.
        Magnet m = new Magnet(0, 0, 1, 2, 0, 0); // q0=2: 16 ms a frame
        m.Setframe(50);
        assertEquals("one frame per call", 1, m.Getframe());
        m.Setframe(0);
        assertEquals("the rest is carried", 2, m.Getframe());
        m.Setframe(0);
        assertEquals(3, m.Getframe());
        m.Setframe(0);
        assertEquals("2 ms left", 3, m.Getframe());
        // 2 + 14 = 16 ms completes a frame past frame 3, which wraps to 0. The next 15 ms fall
        // short of a frame.
        m.Setframe(14);
        assertEquals("wraps after frame 3", 0, m.Getframe());
        m.Setframe(15);
        assertEquals(0, m.Getframe());
        Magnet slow = new Magnet(0, 0, 1, 0, 0, 0); // q0=0: 64 ms a frame
        // 63 ms is one short of a 64 ms frame, and one more ms completes it.
        slow.Setframe(63);
        assertEquals(0, slow.Getframe());
        slow.Setframe(1);
        assertEquals(1, slow.Getframe());
    }
}
