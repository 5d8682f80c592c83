/*
 * Tests for the registration flow that starts from a free card. Step one is checked field by
 * field. A SHORT setting registers straight from step one, while otherwise step two asks for town,
 * birth date, sex, postal code and household size. Failures are injected first on the register
 * call, then on the configuration fetch that follows it. registeredUser reads the last user the
 * server stored to confirm what was sent.
 */
package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;

import appclass.Configuration;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import it.zallero.R;

public class RegistrationTest extends AppTestSupport {

    /**
     * Fills step one with a fixed surname, sets the privacy box and presses confirm. Validation or
     * submission follows from that click.
     */
    private static void fillStepOne(View root, String nome, String cellulare, String email, boolean privacy) {
        type(root, R.id.regone_editNome, nome);
        type(root, R.id.regone_editCognome, "Bianchi");
        type(root, R.id.regone_editCellulare, cellulare);
        type(root, R.id.regone_editEmail, email);
        ((CheckBox) root.findViewById(R.id.regone_chkprivacy)).setChecked(privacy);
        root.findViewById(R.id.regone_cmdconferma).performClick();
    }

    private JsonObject registeredUser() {
        JsonArray users = server.data().getAsJsonArray("users");
        // A new registration is appended to the server's users, so the last entry is the one just
        // created. It must carry the free card.
        JsonObject user = users.get(users.size() - 1).getAsJsonObject();
        assertEquals(FREE_CARD, user.get("card").getAsString());
        return user;
    }

    @Test
    public void stepOneShowsPrivacyAndChecksEachField() {
        View root = openRegistration().getWindow().getDecorView();
        assertTrue(text(root, R.id.regone_privacy).startsWith("Informativa privacy"));

        // Each row holds name, mobile, email, privacy and the expected alert. 8 and 11 digit
        // mobiles are rejected while 10 digits pass. An empty email is accepted, but "anna@" is
        // not.
        String[][] cases = {
                {"", "3331234567", "", "true", "Per continuare è necessario compilare tutti i campi."},
                {"Anna", "33312345", "", "true", "Per continuare è necessario inserire un numero di cellulare valido."},
                {"Anna", "33312345678", "", "true", "Per continuare è necessario inserire un numero di cellulare valido."},
                {"Anna", "3331234567", "anna@", "true", "Per continuare è necessario inserire un indirizzo email valido."},
                {"Anna", "3331234567", "", "false", "Per continuare è necessario accettare l'informativa privacy."}};
        for (String[] c : cases) {
            // Resetting the shadow dialogs makes alertText return this case's dialog, not the
            // previous one.
            ShadowAlertDialog.reset();
            fillStepOne(root, c[0], c[1], c[2], Boolean.parseBoolean(c[3]));
            assertEquals(c[4], alertText());
        }
    }

    @Test
    public void shortRegistrationRegistersAndOpensMain() {
        // Setting 1 is the one read back as REGISTRATION. "SHORT" makes step one register
        // directly.
        server.data().getAsJsonArray("settings").get(1).getAsJsonObject().addProperty("value", "SHORT");
        LoginActivity login = openRegistration();

        fillStepOne(login.getWindow().getDecorView(), "Anna", "3331234567", "", true);

        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertEquals("Anna", registeredUser().get("Nome").getAsString());
        // After registering, the saved password is the server's password for the free card.
        assertEquals(FREE_PASSWORD, pref("user_password"));
    }

    /** After a registration answered with an error, then one whose configuration is: the screen stays, its configuration too. */
    private void assertRegistrationStayedWithItsConfiguration(LoginActivity login, String setting) {
        // A null next activity shows that MainActivity was not opened.
        assertNull(shadowOf(login).getNextStartedActivity());
        List<Configuration> conf = (List<Configuration>) stored("lista_configurazione", new TypeToken<List<Configuration>>(){}.getType());
        assertEquals(setting, Configuration.getParameterValue(conf, "REGISTRATION"));
    }

    @Test
    public void shortRegistrationAndItsConfigurationAnsweredWithErrors() throws Exception {
        server.data().getAsJsonArray("settings").get(1).getAsJsonObject().addProperty("value", "SHORT");
        LoginActivity login = openRegistration();

        // The first attempt fails on the register call itself. The second registers, but its
        // configuration fetch fails. Either way the screen must stay.
        failNext("Utenti/RegisterAppShort", 500);
        fillStepOne(login.getWindow().getDecorView(), "Anna", "3331234567", "", true);
        awaitFailure("Utenti/RegisterAppShort");
        failNext("ConfigApp/getListToken", 500);
        fillStepOne(login.getWindow().getDecorView(), "Anna", "3331234567", "", true);
        awaitFailure("ConfigApp/getListToken");

        assertEquals("Anna", registeredUser().get("Nome").getAsString());
        assertRegistrationStayedWithItsConfiguration(login, "SHORT");
    }

    /** Step one filled in, step two shown. */
    private View openStepTwo(LoginActivity login) {
        fillStepOne(login.getWindow().getDecorView(), "Anna", "3331234567", "anna@example.org", true);
        waitFor(() -> login.getSupportFragmentManager().findFragmentById(R.id.flContentregistrazione) instanceof Register_two);
        return login.getSupportFragmentManager().findFragmentById(R.id.flContentregistrazione).getView();
    }

    private static void pickTown(View root) {
        AutoCompleteTextView town = root.findViewById(R.id.regtwo_citta);
        town.setText("Palermo");
        // The town listener is called directly with position 0, as a pick from the dropdown would.
        // Typed text alone is refused (see the last test).
        town.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @Test
    public void fullRegistrationSendsTownAndBirthDateAndOpensMain() {
        LoginActivity login = openRegistration();
        View root = openStepTwo(login);
        pickTown(root);
        root.findViewById(R.id.regtwo_datanascita).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 2 is March and the field reads 05/03/1990.
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(root, R.id.regtwo_datanascita).equals("05/03/1990"));
        root.findViewById(R.id.regtwo_radioButtonF).performClick();
        type(root, R.id.regtwo_editCAP, "90100");
        type(root, R.id.regtwo_editnucleo, "3");

        root.findViewById(R.id.regtwo_conferma).performClick();

        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        JsonObject user = registeredUser();
        assertEquals("05/03/1990", user.get("DataNascita").getAsString());
        // idComune 1 is the town picked at position 0.
        assertEquals(1, user.get("idComune").getAsInt());
        assertEquals("F", user.get("Sesso").getAsString());
        assertEquals("3", user.get("ComponentiNucleo").getAsString());
        assertEquals("anna@example.org", user.get("Email").getAsString());
    }

    @Test
    public void fullRegistrationAndItsConfigurationAnsweredWithErrors() throws Exception {
        LoginActivity login = openRegistration();
        View root = openStepTwo(login);
        pickTown(root);
        // Typing the date directly skips the picker dialog.
        type(root, R.id.regtwo_datanascita, "05/03/1990");
        type(root, R.id.regtwo_editCAP, "90100");
        type(root, R.id.regtwo_editnucleo, "3");

        failNext("Utenti/RegisterApp", 500);
        root.findViewById(R.id.regtwo_conferma).performClick();
        awaitFailure("Utenti/RegisterApp");
        failNext("ConfigApp/getListToken", 500);
        root.findViewById(R.id.regtwo_conferma).performClick();
        awaitFailure("ConfigApp/getListToken");

        assertEquals("05/03/1990", registeredUser().get("DataNascita").getAsString());
        assertRegistrationStayedWithItsConfiguration(login, "FULL");
    }

    @Test
    public void stepTwoNeedsATownFromTheListAndShowsTheServerError() {
        LoginActivity login = openRegistration();
        View root = openStepTwo(login);
        type(root, R.id.regtwo_datanascita, "05/03/1990");
        type(root, R.id.regtwo_editCAP, "90100");
        type(root, R.id.regtwo_editnucleo, "3");
        ((AutoCompleteTextView) root.findViewById(R.id.regtwo_citta)).setText("Palermo");

        root.findViewById(R.id.regtwo_conferma).performClick();
        // The town was typed but not picked, so no town id is set and the form is refused before
        // any request.
        assertEquals("Selezionare una città dall'elenco.", alertText());

        pickTown(root);
        // Removing the first free card makes the server refuse the registration. The alert shows
        // the server's error text.
        server.data().getAsJsonArray("free_cards").remove(0);
        ShadowAlertDialog.reset();
        root.findViewById(R.id.regtwo_conferma).performClick();
        waitFor(() -> alertText() != null);
        assertEquals("La card indicata non è disponibile per la registrazione.", alertText());
    }
}
