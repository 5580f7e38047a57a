package dfs.colfix;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The app's start: the Application and launcher from the manifest, Load loading until it starts
 * Home, and Home drawing its screen, written to target/home.png.
 */
public class StartTest extends AppTest {
    @Test
    public void loadStartsHomeAndHomeDraws() throws Exception {
        startHome();
        ScreenSurface.frame = null;
        assertTrue("Home drew nothing", until(() -> ScreenSurface.frame != null));
        Bitmap home = ScreenSurface.frame;
        int painted = 0;
        for (int y = 0; y < home.getHeight(); y += 8)
            for (int x = 0; x < home.getWidth(); x += 8)
                if (home.getPixel(x, y) != 0) painted++;
        assertTrue("Home's frame is empty", painted > 0);
        File png = new File("target/home.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            home.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
