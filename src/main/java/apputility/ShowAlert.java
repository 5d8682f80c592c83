package apputility;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert: the text and an OK button.
 */
public class ShowAlert {

    public static void error(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
