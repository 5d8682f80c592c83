/*
 * Robolectric tests that drive LoginActivity against the test server from AppTestSupport. They
 * cover the launch path, the stored configuration and towns, manual and automatic login, the
 * hand-off to registration, virtual card creation and token refresh. Each test saves preferences
 * or edits server data before it builds the activity, because the activity reads both when it
 * starts. A failure is set for one named endpoint with failNext. awaitFailure then waits for that
 * failed call, so the assertions after it see the state left once the error was handled.
 */
package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import appclass.Aziende;
import appclass.Comuni;
import appclass.Configuration;
import appclass.Login;
import appclass.Utenti;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.zallero.R;

public class LoginActivityTest extends AppTestSupport {

    @Test
    public void launcherFromManifestShowsCardAndPasswordFields() throws Exception {
        // The intent comes from the manifest's launcher entry, so this checks which screen the
        // system would open rather than building LoginActivity by name.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<?> screen = Class.forName(launcher.getComponent().getClassName());
        assertEquals(LoginActivity.class, screen);

        // Building with the launcher intent starts the screen the same way the system would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();

        assertEquals(View.VISIBLE, login.findViewById(R.id.user_card).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_password).getVisibility());
    }

    @Test
    public void startStoresConfigurationAndTownsAndShowsVirtualCard() {
        LoginActivity login = launch();

        // These values were saved from the server's start-up answers, before anyone logs in.
        assertEquals("LOYALTY", pref("circuito"));
        assertEquals("loyaltyapp", pref("appname"));
        List<Configuration> conf = (List<Configuration>) stored("lista_configurazione", new TypeToken<List<Configuration>>(){}.getType());
        assertEquals("1", Configuration.getParameterValue(conf, "VIRTUALKIT"));
        // Before a login, ROOT_AZIENDA is empty. After one it is "1" (see the manual login test),
        // so a login replaces the stored configuration list.
        assertEquals("", Configuration.getParameterValue(conf, "ROOT_AZIENDA"));
        List<Comuni> towns = (List<Comuni>) stored("lista_comuni", new TypeToken<List<Comuni>>(){}.getType());
        assertEquals("Palermo", towns.get(0).comune);
        // The virtual card button appears only after the start-up requests are answered, so the
        // test waits for it instead of asserting at once.
        waitFor(() -> login.findViewById(R.id.cmdvirtualcard).getVisibility() == View.VISIBLE);
    }

    @Test
    public void unreachableServerShowsConnectionAlert() {
        // Stopping the server before the build makes the first start-up request fail, and that
        // failure raises the connection alert.
        server.stop();
        Robolectric.buildActivity(LoginActivity.class).setup();

        waitFor(() -> alertText() != null);
        assertTrue(alertText().startsWith("Errore di connessione"));
    }

    @Test
    public void manualLoginStoresTheSessionAndOpensMain() {
        // logIn returns the MainActivity that the login opened.
        logIn();

        assertEquals(CARD, pref("user_card"));
        assertEquals(PASSWORD, pref("user_password"));
        // Preferences hold strings, so the remember flag is compared as "true".
        assertEquals("true", pref("user_remember"));
        assertEquals("1", pref("user_id"));
        // The expected token is read from the server's first user instead of a literal, so the
        // test holds whatever token the server issued.
        assertEquals(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("api_token").getAsString(), pref("user_token"));
        assertEquals("Maria", ((Utenti) stored("utente_dati", Utenti.class)).nome);
        List<Configuration> conf = (List<Configuration>) stored("lista_configurazione", new TypeToken<List<Configuration>>(){}.getType());
        assertEquals("1", Configuration.getParameterValue(conf, "ROOT_AZIENDA"));
        assertEquals(2, ((List<Aziende>) stored("lista_aziende", new TypeToken<List<Aziende>>(){}.getType())).size());
    }

    @Test
    public void wrongPasswordShowsTheConfiguredErrorText() {
        submitLogin(CARD, "sbagliata");

        // The alert appears only after the server has answered the login, hence the wait.
        waitFor(() -> alertText() != null);
        assertEquals("Numero card o password errati.", alertText());
    }

    @Test
    public void freeCardOpensRegistration() {
        LoginActivity login = openRegistration();

        // Registration hides the login content by making it INVISIBLE rather than removing it.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.flContentlogin).getVisibility());
    }

    @Test
    public void savedCredentialsLogInAutomatically() {
        // The credentials are saved before the build, since the activity checks them as it starts.
        savePreference("user_card", CARD);
        savePreference("user_password", PASSWORD);
        savePreference("user_remember", "true");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(CARD, text(login.getWindow().getDecorView(), R.id.user_card));
        // started returns the next activity the screen launched, so MainActivity opened with no
        // tap at all.
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void rejectedSavedPasswordIsClearedAndTheScreenRestarted() {
        savePreference("user_card", CARD);
        // user_remember is not saved here, yet a login is still tried. Refusing the saved password
        // blanks it and relaunches LoginActivity itself.
        savePreference("user_password", "vecchia");

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(LoginActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("", pref("user_password"));
    }

    @Test
    public void automaticLoginWithoutServerShowsAlertAndTheForm() {
        savePreference("user_card", CARD);
        savePreference("user_password", PASSWORD);
        server.stop();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // The sfondo view turning INVISIBLE marks the moment the form becomes usable again after
        // the failed automatic login.
        waitFor(() -> login.findViewById(R.id.sfondo).getVisibility() == View.INVISIBLE);
        assertTrue(alertText().startsWith("Errore di connessione"));
    }

    @Test
    public void loginAnsweredWithAnErrorOrWithoutAUserLeavesTheFormUsable() throws Exception {
        // First case: a manual login answered with a 500 must hide the spinner again.
        failNext("Utenti/LoginApp", 500);
        LoginActivity manual = submitLogin(CARD, PASSWORD);
        awaitFailure("Utenti/LoginApp");
        assertEquals(View.INVISIBLE, manual.findViewById(R.id.spin_kit_login).getVisibility());

        savePreference("user_card", CARD);
        savePreference("user_password", PASSWORD);
        // Second case: the same 500 during an automatic login must still reveal the form.
        failNext("Utenti/LoginApp", 500);
        LoginActivity automatic = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> automatic.findViewById(R.id.sfondo).getVisibility() == View.INVISIBLE);

        // A saved card that is refused with another error than LOGIN_ERROR.
        savePreference("user_card", FREE_CARD);
        savePreference("user_password", FREE_PASSWORD);
        LoginActivity refused = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // For the free card the alert shows the server's answer text "OK_CARD" as it stands, and
        // the background is still hidden afterwards.
        waitFor(() -> "OK_CARD".equals(alertText()));
        assertEquals(View.INVISIBLE, refused.findViewById(R.id.sfondo).getVisibility());
    }

    @Test
    public void virtualCardIsCreatedFilledInAndRegistered() {
        LoginActivity login = launch();
        waitFor(() -> login.findViewById(R.id.cmdvirtualcard).getVisibility() == View.VISIBLE);
        login.findViewById(R.id.cmdvirtualcard).performClick();

        // The registration fragment is swapped in asynchronously after the card is created.
        waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.flContentregistrazione) instanceof Register_one);
        String card = text(login.getWindow().getDecorView(), R.id.user_card);
        // The generated card has exactly 13 digits. It is both shown in the card field and saved
        // in preferences.
        assertTrue(card.matches("\\d{13}"));
        assertEquals(card, pref("user_card"));
    }

    @Test
    public void virtualCardAnsweredWithAnErrorLogsNothingIn() throws Exception {
        LoginActivity login = launch();
        waitFor(() -> login.findViewById(R.id.cmdvirtualcard).getVisibility() == View.VISIBLE);
        // The failure is set before the click, so the create-card request is the one that fails.
        failNext("Utenti/CreateVirtualCardCode", 500);
        login.findViewById(R.id.cmdvirtualcard).performClick();

        awaitFailure("Utenti/CreateVirtualCardCode");
        // After the failed creation the card field stays empty and the spinner is hidden, so no
        // partial login takes place.
        assertEquals("", text(login.getWindow().getDecorView(), R.id.user_card));
        assertEquals(View.INVISIBLE, login.findViewById(R.id.spin_kit_login).getVisibility());
    }

    @Test
    public void tokenRefreshFromEitherConstructorAndWithoutAnAnswerFromTheServer() {
        launch();
        savePreference("user_card", CARD);
        savePreference("user_password", PASSWORD);

        // Login is used directly, outside any screen. refreshToken returns the token the server
        // now holds for this user.
        String token = new Login(CARD, PASSWORD, "", true).refreshToken();
        assertEquals(server.data().getAsJsonArray("users").get(0).getAsJsonObject().get("api_token").getAsString(), token);
        failNext("Utenti/LoginApp", 500);
        // The no-argument Login runs after card and password were saved in preferences. With its
        // login request failing, refreshToken returns an empty string and leaves the previously
        // saved token in place.
        assertEquals("", new Login().refreshToken());
        assertEquals(token, pref("user_token"));
    }

    @Test
    public void staleTokenIsRefreshedWhenHomeSendsItsFourRequests() {
        MainActivity main = logIn();
        // Waiting for the points first lets Home's initial requests finish with the token that is
        // still valid.
        waitFor(() -> text(open(main, Home.class), R.id.homeTxtPunti).equals("245,00"));
        JsonObject user = server.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // Replacing the token on the server leaves the app's saved token stale.
        user.addProperty("api_token", "sostituito");
        // Going to News and back makes Home send its requests again, this time with the stale
        // token.
        shadowOf(main).clickMenuItem(R.id.menu_news);
        open(main, NewsWordPress.class);
        main.getOnBackPressedDispatcher().onBackPressed();

        View home = open(main, Home.class);
        waitFor(() -> text(home, R.id.homeTxtPunti).equals("245,00"));
        assertEquals("scadenza 30/06/2027", text(home, R.id.homeTxtScadenza));
        waitFor(() -> text(home, R.id.homeTxtPremi).equals("55,00"));
        waitFor(() -> text(home, R.id.puntishort).equals("165"));
        // The saved token now equals the server's replacement, so the stale token was refreshed
        // and every Home figure still loaded.
        assertEquals(user.get("api_token").getAsString(), pref("user_token"));
    }
}
