/*
 * Handles incoming FCM messages by reading the data payload: the text under the app's language
 * key, else under "en", plus an optional "link". Each is left as a single space when absent, and
 * both are then passed to MyApplication.salva_notificacion.
 */
package dfs.colfix;

import android.content.res.Resources;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService
{
    private MyApplication app;
    private Resources res;

    @Override
    public void onMessageReceived (RemoteMessage remoteMessage)
    {
        app = MyApplication.getInstance();
        res=getResources();
        String idioma=res.getString(R.string.idioma);
        String mens=" ";
        String link=" ";

        if (remoteMessage.getData().size() > 0)
            {
                // E.g. with language "es" and data holding only the "en" and "link" keys, the "en"
                // text is stored with that link.
                if (remoteMessage.getData().containsKey(idioma))
                    mens=remoteMessage.getData().get(idioma);
                else if (remoteMessage.getData().containsKey("en"))
                    mens=remoteMessage.getData().get("en");
                if (remoteMessage.getData().containsKey("link"))
                    link=remoteMessage.getData().get("link");
            }
        remoteMessage.getNotification();
        // Stored only when the message has an id, as every message FCM delivers does.
        if (remoteMessage.getMessageId()!=null)
            app.salva_notificacion(mens,link);
    }
}
