/*
 * Drives the Contatti screen of a logged-in user through the menu and checks what the form does.
 * The tests cover the date picker's purchase-date rules, the order of the complaint's required
 * fields, a complaint whose receipt photo comes back from the camera after the screen is
 * re-created, and a plain message. Each test reads the alerts the app shows and, where something
 * is sent, the records the server keeps under complaints or contact_messages.
 */
package it.zallero.sisasicilia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import it.zallero.R;

public class CustomerServiceTest extends AppTestSupport {

    /**
     * Opens the screen through the side menu item and waits until Contatti is in flContent with
     * its view made.
     */
    private View openContatti(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_contatti);
        return open(main, Contatti.class);
    }

    /**
     * Formats a date as dd/MM/yyyy, the form the date field is expected to hold; Calendar carries
     * the subtraction across month and year ends.
     */
    private static String daysAgo(int days) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, -days);
        return new SimpleDateFormat("dd/MM/yyyy").format(date.getTime());
    }

    /** Picks the purchase date that many days ago in the date picker. */
    private static void pickDate(View form, int days) {
        // The latest dialog before the click is kept, so the wait below passes only on a new
        // picker and not on one already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.edit_reclamo_data).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_YEAR, -days);
        // Calendar months start at zero, as updateDate expects, so the fields pass over unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the picker to close, so the date listener has run before the caller reads the
        // field or the alert.
        waitFor(() -> !picker.isShowing());
    }

    @Test
    public void purchaseDateLimitsInStoreAndOnline() {
        View form = openContatti(logIn());

        // In store, a purchase 100 days back is refused with the 90-day alert and leaves the field
        // empty, while 10 days is accepted.
        pickDate(form, 100);
        assertEquals("Non è possibile selezionare questa data in quanto sono passati più di 90gg.", alertText());
        assertEquals("", text(form, R.id.edit_reclamo_data));
        pickDate(form, 10);
        assertEquals(daysAgo(10), text(form, R.id.edit_reclamo_data));

        // Online flips the rule: a purchase must be at least 15 days old, so 10 days is refused
        // and 20 accepted.
        form.findViewById(R.id.radioButtonOnline).performClick();
        // Cleared first, since the field still holds the accepted 10-day date from the in-store
        // case.
        type(form, R.id.edit_reclamo_data, "");
        pickDate(form, 10);
        assertTrue(alertText().contains("devi attendere 15gg."));
        assertEquals("", text(form, R.id.edit_reclamo_data));
        pickDate(form, 20);
        assertEquals(daysAgo(20), text(form, R.id.edit_reclamo_data));
    }

    @Test
    public void complaintNeedsEachFieldAndTheReceiptPhoto() {
        View form = openContatti(logIn());
        // Each press stops at the first empty field in the order name, date, amount, photo, and
        // shows that field's alert; none of these reaches the server.
        form.findViewById(R.id.cmdreclamo_invia).performClick();
        assertEquals("Per inviare il reclamo è necessario inserire il nome dell'attività o negozio online", alertText());
        type(form, R.id.edit_reclamo_nome, "Punto vendita Centro");
        form.findViewById(R.id.cmdreclamo_invia).performClick();
        assertEquals("Per inviare il reclamo è necessario inserire la data dell'acquisto", alertText());
        type(form, R.id.edit_reclamo_data, daysAgo(5));
        form.findViewById(R.id.cmdreclamo_invia).performClick();
        assertEquals("Per inviare il reclamo è necessario inserire l'importo dell'acquisto", alertText());
        type(form, R.id.edit_reclamo_importo, "25,40");
        form.findViewById(R.id.cmdreclamo_invia).performClick();
        assertEquals("Per inviare il reclamo è necessario allegare una foto dello scontrino, fattura o ricevuta d'acquisto.", alertText());
        assertEquals(0, server.data().getAsJsonArray("complaints").size());
    }

    @Test
    public void complaintWithTheCameraPhotoIsSentAndTheFormCleared() throws Exception {
        ActivityController<MainActivity> screen = mainScreen();
        View formBefore = openContatti(screen.get());
        // Registers an activity for the image-capture intent, so the attach button finds a camera
        // to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        formBefore.findViewById(R.id.cmdreclamo_allega).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(screen.get()).getNextStartedActivityForResult();
        // The camera is told to write into a content URI of the app's own FileProvider authority.
        // The test then fills it with a 640 by 480 JPEG, as a camera would.
        Uri photo = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(app.getString(R.string.fileprovider), photo.getAuthority());
        try (OutputStream out = app.getContentResolver().openOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The system re-creates the screen while the camera is in front.
        screen.recreate();
        // After recreate, get gives the new activity, so the form view is looked up again and the
        // result goes to it. The label turns to OK! only if the photo survives re-creation.
        MainActivity main = screen.get();
        View form = open(main, Contatti.class);
        shadowOf(main).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, new Intent());
        waitFor(() -> text(form, R.id.label_reclamo_allega).startsWith("OK!"));

        type(form, R.id.edit_reclamo_nome, "Punto vendita Centro");
        pickDate(form, 5);
        type(form, R.id.edit_reclamo_importo, "25,40");
        type(form, R.id.edit_reclamo_note, "Punti non caricati");
        form.findViewById(R.id.cmdreclamo_invia).performClick();

        waitFor(() -> "Il reclamo è stato inviato correttamente".equals(alertText()));
        JsonObject sent = server.data().getAsJsonArray("complaints").get(0).getAsJsonObject();
        assertEquals("Punto vendita Centro", sent.get("negozio").getAsString());
        // OFFLINE is the type sent while the in-store option stays chosen, and the photo travels
        // as a base64 JPEG data URI.
        assertEquals("OFFLINE", sent.get("tipo").getAsString());
        assertEquals(daysAgo(5), sent.get("acquisto_data").getAsString());
        assertEquals("25,40", sent.get("acquisto_importo").getAsString());
        assertTrue(sent.get("immagine").getAsString().startsWith("data:image/jpeg;base64,"));
        // After a successful send the form is cleared, the preview image included.
        assertEquals("", text(form, R.id.edit_reclamo_nome));
        assertNull(((ImageView) form.findViewById(R.id.image_reclamo)).getDrawable());
    }

    @Test
    public void messageToCustomerServiceNeedsTextAndIsSent() {
        View form = openContatti(logIn());

        form.findViewById(R.id.cmdcontatti_invia).performClick();
        assertEquals("Per inviare il messaggio è necessario inserire il testo del messaggio.", alertText());

        // Forgets the earlier alerts, so alertText gives null until the send's answer shows its
        // own.
        ShadowAlertDialog.reset();
        type(form, R.id.edit_messaggio, "Vorrei sapere gli orari di apertura.");
        form.findViewById(R.id.cmdcontatti_invia).performClick();

        waitFor(() -> "Il messaggio è stato inviato correttamente".equals(alertText()));
        assertEquals("Vorrei sapere gli orari di apertura.", server.data().getAsJsonArray("contact_messages").get(0).getAsJsonObject().get("messaggio").getAsString());
        assertEquals("", text(form, R.id.edit_messaggio));
    }
}
