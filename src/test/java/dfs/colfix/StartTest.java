package dfs.colfix;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.SurfaceView;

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
        SurfaceView surface = startHome().findViewById(R.id.home_surface);
        assertTrue("Home drew nothing", until(() -> ScreenSurface.frameOf(surface) != null));
        Bitmap home = ScreenSurface.frameOf(surface);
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
