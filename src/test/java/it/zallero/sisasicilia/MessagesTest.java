/*
 * Tests for the messages screen and push tokens. They check how the list shows each message, what
 * its action does, how links open, the unread count on the menu entry and how the device token is
 * registered after login and by the push service. The read helper checks the server's own "letto"
 * flag, so each test proves the app told the server and not only that it recoloured a row.
 */
package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import apputility.AppContext;
import apputility.Preferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.zallero.R;

public class MessagesTest extends AppTestSupport {

    private RecyclerView messages(MainActivity main) {
        // The screen is reached through the menu each time. The adapter is set only after the
        // messages arrive, hence the wait.
        shadowOf(main).clickMenuItem(R.id.menu_messaggi);
        RecyclerView list = open(main, Messaggi.class).findViewById(R.id.messaggi_recycler);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private boolean read(String id) {
        // The server's data is read under its lock so it does not change while being scanned. An
        // unknown id throws instead of returning false, so a wrong id fails loudly.
        synchronized (server) {
            for (Object m : server.data().getAsJsonArray("messages")) {
                JsonObject message = (JsonObject) m;
                if (message.get("idnotifica").getAsString().equals(id)) return message.get("letto").getAsInt() == 1;
            }
        }
        throw new AssertionError("no message " + id);
    }

    private int colour(View row) {
        return ((CardView) row.findViewById(R.id.messaggi_card)).getCardBackgroundColor().getDefaultColor();
    }

    @Test
    public void messagesShowTitleContentDateReadStateAndTheirAction() {
        RecyclerView list = messages(logIn());

        // The server holds four messages. The first is unread and the second already read, which
        // the two card colours show.
        assertEquals(4, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Nuovo volantino", text(first, R.id.volantino_nome));
        assertEquals("Sono arrivate le offerte di dicembre.", text(first, R.id.volantino_valido));
        assertEquals("01/12/2026 09:30", text(first, R.id.messaggi_data));
        assertEquals(ContextCompat.getColor(app, R.color.cardViewUnread), colour(first));
        assertEquals(ContextCompat.getColor(app, R.color.cardViewRead), colour(row(list, 1)));
        String[] actions = {"VAI AI VOLANTINI", "VAI AL CATALOGO PREMI", "SEGNA COME GIA' LETTA", "APRI"};
        for (int i = 0; i < actions.length; i++) assertEquals(actions[i], text(row(list, i), R.id.messaggi_postaction));
    }

    @Test
    public void actionsOpenTheirScreenAndTellTheServer() {
        MainActivity main = logIn();
        // The third message's action is changed to PUNTI, which leads to Home. That is why the
        // screens array ends with Home.
        server.data().getAsJsonArray("messages").get(2).getAsJsonObject().addProperty("action_post", "PUNTI");
        Class<?>[] screens = {Volantini.class, CatalogoPremi.class, Home.class};
        for (int i = 0; i < screens.length; i++) {
            row(messages(main), i).findViewById(R.id.messaggi_postaction).performClick();
            open(main, screens[i].asSubclass(androidx.fragment.app.Fragment.class));
            main.getOnBackPressedDispatcher().onBackPressed();
            open(main, Messaggi.class);
        }
        // Only messages 1 and 3 are checked, since message 2 was already read.
        waitFor(() -> read("1") && read("3"));
    }

    @Test
    public void markingReadRecoloursAndALinkOpensInAnotherApp() {
        MainActivity main = logIn();
        RecyclerView list = messages(main);
        View plain = row(list, 2);

        // Row 2 carries the mark-as-read action. Clicking it recolours the card at once and clears
        // the label, while the server is updated asynchronously.
        plain.findViewById(R.id.messaggi_postaction).performClick();
        assertEquals(ContextCompat.getColor(app, R.color.cardViewRead), colour(plain));
        assertEquals("", text(plain, R.id.messaggi_postaction));
        waitFor(() -> read("3"));

        // Row 3 holds a link. The click opens it in another app with ACTION_VIEW, at a path under
        // the API address with "/v3_08/api/" removed.
        row(list, 3).performClick();
        Intent link = started(main);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.apiUrl().replace("/v3_08/api/", "") + "/files/news/orari.html", link.getDataString());
        waitFor(() -> read("4"));
    }

    @Test
    public void aLinkThatNoAppOpensOnlyMarksTheMessageRead() {
        server.data().getAsJsonArray("messages").get(3).getAsJsonObject().addProperty("action_post", "link:www.example.org/orari");
        MainActivity main = logIn();
        RecyclerView list = messages(main);
        // With checkActivities on, Robolectric throws when no activity can handle an intent, so
        // the click must survive that and still mark the message read.
        shadowOf(app).checkActivities(true);

        View link = row(list, 3);
        link.performClick();

        assertEquals(ContextCompat.getColor(app, R.color.cardViewRead), colour(link));
        waitFor(() -> read("4"));
    }

    @Test
    public void unreadCountShowsOnTheMessagesMenuEntry() {
        MainActivity main = logIn();
        Toolbar bar = main.findViewById(androidx.appcompat.R.id.action_bar);
        // Three of the four messages start unread. Opening the first leaves two.
        waitFor(() -> bar.getMenu().findItem(R.id.menu_messaggi).getTitle().toString().equals("Messaggi (3)"));

        row(messages(main), 0).performClick();

        waitFor(() -> bar.getMenu().findItem(R.id.menu_messaggi).getTitle().toString().equals("Messaggi (2)"));
    }

    @Test
    public void loginRegistersTheDeviceTokenAndANewTokenReplacesIt() {
        logIn();
        JsonArray devices = server.data().getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("devices");
        // The device token comes from FirebaseInstanceId. Login must send it to the server as the
        // user's only device and save it.
        String deviceToken = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        waitFor(() -> devices.toString().equals("[\"" + deviceToken + "\"]"));
        assertEquals(deviceToken, pref("notifichetoken"));

        // A new process, where the push service creates the service and no screen has run.
        AppContext.setContext(null);
        Preferences.setContextOfApplication(null);
        Notifiche notifiche = Robolectric.buildService(Notifiche.class).create().get();
        notifiche.onNewToken("token-nuovo");
        waitFor(() -> devices.toString().equals("[\"token-nuovo\"]"));
        assertEquals("token-nuovo", pref("notifichetoken"));

        // An empty token is ignored, so the saved token stays the previous one.
        notifiche.onNewToken("");
        assertEquals("token-nuovo", pref("notifichetoken"));
    }
}
