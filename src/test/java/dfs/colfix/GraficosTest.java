/*
 * Checks CargaListaBmp against the ajugar sheet decoded without density scaling, frame by frame,
 * both scaled to the screen and unscaled. The second test wraps the same sheet in Animacion.
 * Through play, each GetBitmap call becomes the index of the frame it returned, found by reference
 * among GetFrame's frames, so whole sequences can be compared as strings.
 */
package dfs.colfix;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Graficos cutting a one-row sheet into frames (on the 720x1280 screen, design 768x1280), and
 * Animacion stepping through the frames of such a sheet.
 */
public class GraficosTest extends AppTest {

    @Test
    public void sheetIsCutIntoEqualFramesLeftToRight() {
        Graficos g = MyApplication.GEngine;
        BitmapFactory.Options raw = new BitmapFactory.Options();
        raw.inScaled = false;
        Bitmap sheet = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), R.mipmap.ajugar, raw);
        // The same count CargaListaBmp derives: a 1536-wide sheet gives 1536 / 256 = 6 frames.
        int n = Math.round(sheet.getWidth() / 256f);

        List<Bitmap> frames = g.CargaListaBmp(R.mipmap.ajugar, 256);
        assertEquals(n, frames.size());
        for (int i = 0; i < n; i++) {
            Bitmap f = frames.get(i);
            // On the 720-wide portrait screen scaleWidth is 720 / 768 = 0.9375, so each frame is
            // 240 wide; scaleHeight is 1280 / 1280 = 1.
            assertEquals("frame width scaled to the screen", Math.round(256 * g.scaleWidth), f.getWidth());
            assertEquals(Math.round(sheet.getHeight() * g.scaleHeight), f.getHeight());
            // The middle pixel of slice i, at x = i * 256 + 128, must equal the middle of frame i,
            // so the frames keep left-to-right order.
            assertEquals("frame " + i + " is slice " + i, sheet.getPixel(i * 256 + 128, sheet.getHeight() / 2),
                    f.getPixel(f.getWidth() / 2, f.getHeight() / 2));
        }
        // With v_horizontal true both factors are 1, so frames keep the sheet's own 256 width and
        // full height.
        List<Bitmap> unscaled = g.CargaListaBmp(R.mipmap.ajugar, 256, true);
        assertEquals(n, unscaled.size());
        assertEquals("no_rescaled frames are w wide", 256, unscaled.get(0).getWidth());
        assertEquals(sheet.getHeight(), unscaled.get(0).getHeight());
    }

    /** Plays the animation for the given number of GetBitmap calls and returns the frame indices. */
    private static String play(Animacion a, int calls) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < calls; i++) {
            Bitmap b = a.GetBitmap(0);
            int k = 0;
            while (a.GetFrame(k, 0) != b) k++;
            s.append(k).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void animationStepsBetweenItsEnds() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        Animacion a = new Animacion(app, "ajugar", 256f); // six frames, last index 5
        assertEquals(5, a.length());

        a.Start(1, 2, false, 0, 0);
        assertEquals("ping-pong twice, then stops at 0", "1 2 3 4 5 4 3 2 1 0 0 0", play(a, 12));

        // Each run starts again from frame 0.
        a.setFrame(0);
        a.Start(1, 2, true, 0, 0);
        assertEquals("cyclic wraps, then stops on the last", "1 2 3 4 5 0 1 2 3 4 5 5 5", play(a, 13));

        a.setFrame(0);
        a.Start(1, 0, true, 2, 1);
        assertEquals("waits del calls, then pause calls on landing on an end, forever",
                "0 0 1 2 3 4 5 5 0 1 2 3 4 5 5 0 1", play(a, 17));
    }
}
