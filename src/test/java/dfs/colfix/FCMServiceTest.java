/*
 * Builds RemoteMessages from string pairs and hands them to FCMService.onMessageReceived, with the
 * device in Spanish through the +es qualifier. The first message has an es text, which is kept and
 * split at each slash, along with its link. The second has only en and fr, so the English text is
 * kept and the link becomes a single space.
 */
package dfs.colfix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A push message stored by FCMService in the device's language, else in English, for Home to show. */
@Config(qualifiers = "+es")
public class FCMServiceTest extends AppTest {

    private static RemoteMessage message(String... keysAndValues) {
        Bundle data = new Bundle();
        data.putString("google.message_id", "0:1");
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(data);
    }

    @Test
    public void messageIsStoredInTheDeviceLanguageElseEnglish() {
        FCMService service = Robolectric.setupService(FCMService.class);
        MyApplication app = MyApplication.getInstance();

        service.onMessageReceived(message("en", "Hello", "es", "Hola/mundo", "link", "https://example.org/colfix"));
        assertTrue(app.hay_notificacion());
        assertArrayEquals("one line per /", new String[]{"Hola", "mundo"}, MyApplication.msg_not);
        assertEquals("https://example.org/colfix", MyApplication.link_not);

        // The second message replaces everything the first one stored.
        service.onMessageReceived(message("en", "Hello", "fr", "Bonjour"));
        assertTrue(app.hay_notificacion());
        assertArrayEquals(new String[]{"Hello"}, MyApplication.msg_not);
        assertEquals("no link", " ", MyApplication.link_not);
    }
}
