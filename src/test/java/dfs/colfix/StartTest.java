package dfs.colfix;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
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
        Home screen = startHome();
        SurfaceView surface = screen.findViewById(R.id.home_surface);
        assertTrue("Home drew nothing", until(() -> ScreenSurface.frameOf(surface) != null));
        Bitmap home = ScreenSurface.frameOf(surface);
        int painted = 0;
        for (int y = 0; y < home.getHeight(); y += 8)
            for (int x = 0; x < home.getWidth(); x += 8)
                if (home.getPixel(x, y) != 0) painted++;
        assertTrue("Home's frame is empty", painted > 0);
        // The translucent surface over the window's views, as the screen shows them.
        Bitmap shown = Bitmap.createBitmap(home.getWidth(), home.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        Drawable background = screen.findViewById(R.id.layout_fondo).getBackground();
        background.setBounds(0, 0, shown.getWidth(), shown.getHeight());
        background.draw(canvas);
        canvas.drawBitmap(home, 0, 0, null);
        try (FileOutputStream out = new FileOutputStream(new File("target/home.png"))) {
            shown.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
