/*
 * Checks that a push message with a link, received by the messaging service before Home starts,
 * comes up once as a pop-up on Home with its text split into lines. It then checks that pressing
 * the pop-up's OK button launches a view intent for the link and clears Home's pop-up flag.
 */
package dfs.colfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A push message, as FCM hands it to FCMService, shown once by Home. */
public class PushTest extends AppTest {

    @Test
    public void pushIsShownOnceAndOkOpensItsLink() throws Exception {
        Bundle data = new Bundle();
        data.putString("google.message_id", "0:1");
        // The slash splits the text into the two lines asserted below.
        data.putString("en", "New levels/are out");
        data.putString("link", "https://example.org/news");
        Robolectric.setupService(FCMService.class).onMessageReceived(new RemoteMessage(data));

        Home home = HomeTest.ready(startHome());
        MyApplication app = MyApplication.getInstance();
        // A hay_not of 1 is the push pop-up; the lambda polls the live field until Home has chosen
        // it.
        assertTrue("no pop-up", until(() -> PlayGamesTest.<Integer>live(home, "hay_not") == 1));
        assertArrayEquals(new String[]{"New levels", "are out"}, MyApplication.msg_not);
        // The message file is gone once shown, so the pop-up cannot come back on a later start.
        assertFalse("kept for another showing", new File(app.getFilesDir(), "not.dat").exists());
        PlayGamesTest.settle(home, "y_boton_si");
        PlayGamesTest.press(home, "x_boton_si", "y_boton_si", app.boton_vv.getWidth(0), app.boton_vv.getHeight(0));
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.org/news"), view.getData());
        // Zero means no pop-up is left open after OK.
        assertEquals(0, (int) field(home, "hay_not"));
    }
}
