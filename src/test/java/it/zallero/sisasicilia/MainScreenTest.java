/*
 * Tests for MainActivity after login: menu navigation, the Home cards and the screens they open,
 * and the figures shown on Home, the statement, the prize catalogue and the short collection. The
 * expected numbers follow the server's seeded data of 245 regular and 165 collection points. Tests
 * that change server data do so before logIn, so the first Home load already sees the change.
 * addPoints appends movements straight into the server's data.
 */
package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import org.junit.Test;

import it.zallero.R;

public class MainScreenTest extends AppTestSupport {

    private void back(MainActivity main) {
        // Going back through the dispatcher pops the fragment back stack as the system back key
        // would.
        main.getOnBackPressedDispatcher().onBackPressed();
    }

    /** A confirmed movement of the user, added on the server. */
    private void addPoints(String date, int points) {
        // userid 1 is the logged-in user (user_id is "1" after login). spesa and punti are equal,
        // so each added movement raises spending and points by the same amount.
        JsonObject movement = new JsonObject();
        movement.addProperty("userid", 1);
        movement.addProperty("datatransazione", date);
        movement.addProperty("partner", "Punto vendita Centro");
        movement.addProperty("stato", "CONFERMATO");
        movement.addProperty("spesa", points);
        movement.addProperty("punti", points);
        server.data().getAsJsonArray("movements").add(movement);
    }

    @Test
    public void mainScreenOpensHomeAndItsMenuTheOtherScreens() {
        MainActivity main = logIn();
        // Home is the screen MainActivity shows right after login.
        open(main, Home.class);
        assertEquals("Home", main.getSupportActionBar().getTitle().toString());

        int[] entries = {R.id.menu_news, R.id.menu_messaggi, R.id.menu_contatti, R.id.menu_volantini};
        Class<?>[] screens = {NewsWordPress.class, Messaggi.class, Contatti.class, Volantini.class};
        // Each menu entry must open its screen, and back must return to Home. open is called on
        // Home before the next entry so a failed return is caught at once.
        for (int i = 0; i < entries.length; i++) {
            shadowOf(main).clickMenuItem(entries[i]);
            open(main, screens[i].asSubclass(Fragment.class));
            back(main);
            open(main, Home.class);
        }
    }

    @Test
    public void homeShowsPrizeProgressPointsFlyerAndShortCollection() {
        View home = open(logIn(), Home.class);

        // The first prize needs 300 points (see the catalogue test). 300 − 245 = 55 are still
        // missing, shown with a comma decimal.
        waitFor(() -> text(home, R.id.premiTxtMancano).equals("Mancano 55,00 punti per raggiungere il tuo buono spesa."));
        waitFor(() -> text(home, R.id.homeTxtPremi).equals("55,00"));
        waitFor(() -> text(home, R.id.homeTxtPunti).equals("245,00"));
        assertEquals("scadenza 30/06/2027", text(home, R.id.homeTxtScadenza));
        waitFor(() -> home.findViewById(R.id.homeCardVolantino).getVisibility() == View.VISIBLE);
        waitFor(() -> home.findViewById(R.id.homeCardShort).getVisibility() == View.VISIBLE);
        assertEquals("165", text(home, R.id.puntishort));
        assertEquals("SCOPRI", text(home, R.id.shortrigo1));
    }

    @Test
    public void homeWithPrizeReachedNoFlyerAndRegularPointsOverTheirThreshold() {
        // 1000 points dated outside the collection period raise the regular total to 1245 but
        // leave the 165 collection points unchanged.
        addPoints("2025-06-01T10:00:00", 1000);
        server.data().getAsJsonArray("settings").get(5).getAsJsonObject().addProperty("value", "99");
        View home = open(logIn(), Home.class);

        waitFor(() -> text(home, R.id.premiTxtMancano).equals("Complimenti hai raggiunto un premio. Vai al Catalogo Premi per visualizzarlo."));
        waitFor(() -> text(home, R.id.homeTxtPremi).equals("OK"));
        waitFor(() -> home.findViewById(R.id.homeCardVolantino).getVisibility() == View.INVISIBLE);
        // 245 + 1000 = 1245, which is above the 300 prize and above the 1000 that ends the
        // collection setting. The total is printed unformatted, as "1245.0".
        waitFor(() -> text(home, R.id.shortrigo1).equals("HAI 1245.0 PUNTI SORRISI"));
    }

    @Test
    public void homeWithCollectionPointsOverTheirThreshold() {
        // 200 points inside the collection period give 165 + 200 = 365 collection points. That
        // passes the setting's 300 threshold, so the congratulation line replaces the default
        // text.
        addPoints("2026-06-01T10:00:00", 200);
        View home = open(logIn(), Home.class);

        waitFor(() -> text(home, R.id.shortrigo1).equals("COMPLIMENTI ! "));
        assertEquals("365", text(home, R.id.puntishort));
    }

    @Test
    public void shortCollectionSettingWithoutThresholdsShowsTheCardWithItsDefaultText() {
        JsonObject setting = server.data().getAsJsonArray("settings").get(8).getAsJsonObject();
        // Removing ";300;1000" leaves the collection setting without thresholds. The card must
        // still show, with its two default lines.
        setting.addProperty("value", setting.get("value").getAsString().replace(";300;1000", ""));
        View home = open(logIn(), Home.class);

        waitFor(() -> text(home, R.id.puntishort).equals("165"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeCardShort).getVisibility());
        assertEquals("SCOPRI", text(home, R.id.shortrigo1));
        assertEquals("LA COLLEZIONE", text(home, R.id.shortrigo2));
    }

    @Test
    public void homeCardsOpenTheirScreensAndBackReturnsHome() {
        MainActivity main = logIn();
        int[] cards = {R.id.homepunti_cmd, R.id.homepremi_cmd, R.id.homeCardShort, R.id.homeCardVolantino};
        Class<?>[] screens = {EstrattoConto.class, CatalogoPremi.class, ShortCollection.class, Volantini.class};
        for (int i = 0; i < cards.length; i++) {
            View card = open(main, Home.class).findViewById(cards[i]);
            // A card becomes clickable only once its data has loaded, so the wait covers both
            // visibility and a click listener.
            waitFor(() -> card.getVisibility() == View.VISIBLE && card.hasOnClickListeners());
            card.performClick();
            open(main, screens[i].asSubclass(Fragment.class));
            back(main);
        }
        // After the last back, Home must be current again.
        open(main, Home.class);
    }

    @Test
    public void statementShowsTheYearsThenTheChosenYearsMovements() {
        MainActivity main = logIn();
        open(main, Home.class).findViewById(R.id.homepunti_cmd).performClick();
        View statement = open(main, EstrattoConto.class);
        Spinner years = statement.findViewById(R.id.estratto_anni);
        RecyclerView list = statement.findViewById(R.id.estratto_recycler);

        // The newest year is selected first, and it has three movements. Row 0 is the most recent,
        // with spending in euro and points, each with two decimals.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("2026", years.getSelectedItem());
        View first = row(list, 0);
        assertEquals("14/02/2026", text(first, R.id.estratto_data));
        assertEquals("Punto vendita Centro", text(first, R.id.estratto_partner));
        assertEquals("CONFERMATO", text(first, R.id.estratto_stato));
        assertEquals("Spesa: 45,50 €", text(first, R.id.estratto_spesa));
        assertEquals("Punti: 45,00", text(first, R.id.estratto_punti));

        // Index 1 of the spinner is the previous year, which holds a single movement.
        years.setSelection(1);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("20/11/2025", text(row(list, 0), R.id.estratto_data));
    }

    @Test
    public void prizeCatalogueShowsTheFirstPrizeAndTheUsersPoints() {
        MainActivity main = logIn();
        open(main, Home.class).findViewById(R.id.homepremi_cmd).performClick();
        View prize = open(main, CatalogoPremi.class);

        waitFor(() -> text(prize, R.id.premi_descrizione).equals("Buono spesa da 10 euro"));
        assertEquals("Punti necessari: 300,00", text(prize, R.id.premi_punti));
        assertEquals("Da ritirare al punto informazioni.", text(prize, R.id.premi_note));
        // The catalogue repeats the user's 245 confirmed points beside the prize's 300.
        assertEquals("I tuoi punti confermati: 245,00", text(prize, R.id.premi_saldo));
    }

    @Test
    public void shortCollectionShowsItsPeriodPointsAndFormula() {
        MainActivity main = logIn();
        View card = open(main, Home.class).findViewById(R.id.homeCardShort);
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        View collection = open(main, ShortCollection.class);

        waitFor(() -> text(collection, R.id.short_nome).equals("Collezione pentole"));
        assertEquals("RACCOLTA DAL 01/01/2026 AL 31/12/2026", text(collection, R.id.short_periodo));
        // The collection screen shows the 165 collection points and the 245 regular ones
        // separately, as whole numbers.
        assertEquals("165 PUNTI COLLEZIONE", text(collection, R.id.short_punti));
        assertEquals("245 PUNTI REGOLARI", text(collection, R.id.short_regolari));
        assertEquals("1 punto collezione ogni euro di spesa", text(collection, R.id.short_formula));
    }
}
