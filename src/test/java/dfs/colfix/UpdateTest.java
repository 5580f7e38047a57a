/*
 * Starts the update server as a separate Java process before each test and points the JVM's HTTP
 * proxy properties at the port it prints. Each test writes the version the server serves into a
 * temporary file. The app's check sets MyApplication.hay_update only for a plain number above the
 * app's own version, and Home then draws an update line in a set colour. After each test the
 * process is stopped, the proxy properties are cleared and the file is deleted, so no test sees
 * another's server.
 */
package dfs.colfix;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The update check against the stand-in update server (stubs/updateserver), started as the README
 * says and reached through the JVM's HTTP proxy setting.
 */
public class UpdateTest extends AppTest {
    private Process server;
    private File version;

    @Before
    public void startServer() throws Exception {
        version = File.createTempFile("version", ".txt");
        // The error stream is merged into the output, so the first line read below is the server's
        // own output whichever stream it writes to.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
                "stubs/updateserver/UpdateServer.java", "0", version.getPath()).redirectErrorStream(true).start();
        // Blocks until the server prints its first line, whose last space-separated word is taken
        // as the proxy port.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", line.substring(line.lastIndexOf(' ') + 1));
    }

    @After
    public void stopServer() throws Exception {
        // waitFor makes sure the process has ended before the next test starts another one.
        server.destroy();
        server.waitFor();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        version.delete();
    }

    /** Runs the app's check as Load starts it and waits for its thread. */
    private static boolean check(String served, File version) throws Exception {
        // A null leaves the file as it is, for the case where the server has already been stopped.
        if (served != null) Files.write(version.toPath(), served.getBytes());
        MyApplication app = MyApplication.getInstance();
        // chekeaupdate runs its work on the thread kept in the field checkupdate. Joining it for
        // up to 10 seconds lets hay_update be read after the check ends.
        app.chekeaupdate();
        ((Thread) field(app, "checkupdate")).join(10000);
        return MyApplication.hay_update;
    }

    @Test
    public void newerVersionShowsTheUpdateLineOnHome() throws Exception {
        Files.write(version.toPath(), "26".getBytes());
        Home home = HomeTest.ready(startHome());
        assertTrue(until(() -> MyApplication.hay_update));
        // The pixel rows scanned run from (y_update minus txtsz) times real_scale to y_update
        // times real_scale. For example, a line of 100, a size of 20 and a scale of 2 give rows
        // 160 to 200.
        float s = MyApplication.GEngine.real_scale, line = field(home, "y_update"), size = field(home, "txtsz");
        assertTrue("no update line", until(() -> {
            Bitmap frame = ScreenSurface.frameOf(home.findViewById(R.id.home_surface));
            // Polls until a frame exists and one pixel in that band has the update line's colour
            // 0xffe0eeff.
            for (int y = (int) ((line - size) * s); frame != null && y <= line * s; y++)
                for (int x = 0; x < frame.getWidth(); x++)
                    if (frame.getPixel(x, y) == 0xffe0eeff) return true;
            return false;
        }));
    }

    @Test
    public void onlyANumberAboveTheAppsCountsAndNoServerMeansNone() throws Exception {
        // "v26" is not a plain number and 25 is not above the app's version, so both give false;
        // 26 gives true.
        assertFalse(check("v26", version));
        assertFalse(check("25", version));
        assertTrue(check("26", version));
        // With the server process gone, the check gets no answer and must report no update, even
        // right after the true from 26.
        server.destroy();
        server.waitFor();
        assertFalse(check(null, version));
    }
}
