/*
 * onCreate builds the Retrofit API proxy. onCreateView inflates the layout, shows the activity's
 * shared spinner and enqueues getPrimoBuono with the circuit, user id and app name from
 * Preferences. On a response, the callback hides the spinner, fills the text views from the Premi
 * body and starts a LoadImageFromURL whose onPostExecute sets the image. On failure it hides the
 * spinner, logs, and shows an alert only while the fragment still has an activity.
 */
package it.zallero.sisasicilia;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import appclass.Premi;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.LoadImageFromURL;
import apputility.Preferences;
import apputility.ShowAlert;

import com.github.ybq.android.spinkit.SpinKitView;

import it.zallero.R;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Prize catalogue: the prize that getPrimoBuono answers, with its image, description, the points
 * it needs, its notes and the user's confirmed points.
 */
public class CatalogoPremi extends Fragment {
    private SpinKitView spin;
    APIInterface apiInterface;

    public CatalogoPremi() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView in the fragment lifecycle, so the proxy exists by the
        // time the request is enqueued.
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_catalogo_premi, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_premi);

        final ImageView immagine = rootView.findViewById(R.id.premi_immagine);
        final TextView descrizione = rootView.findViewById(R.id.premi_descrizione);
        final TextView punti = rootView.findViewById(R.id.premi_punti);
        final TextView note = rootView.findViewById(R.id.premi_note);
        final TextView saldo = rootView.findViewById(R.id.premi_saldo);

        // The spinner belongs to the activity's layout, not rootView, so the fragment must already
        // be attached here.
        spin = getActivity().findViewById(R.id.spin_kit_home);
        spin.setVisibility(View.VISIBLE);

        Call<Premi> callPremi = apiInterface.getPrimoBuono(Preferences.getPreference("circuito"), Preferences.getPreference("user_id"), Preferences.getPreference("appname"));
        callPremi.enqueue(new Callback<Premi>() {
            @Override
            public void onResponse(Call<Premi> call, Response<Premi> response) {
                spin.setVisibility(View.INVISIBLE);
                Premi buono = response.body();
                // A null body, which Retrofit gives for a non-successful response, leaves the
                // views as inflated; the spinner is already hidden.
                if (buono == null) return;
                descrizione.setText(buono.descrizione);
                // Locale.ITALY groups with dots and uses a decimal comma, so 1234.5 prints as
                // 1.234,50.
                punti.setText(String.format(Locale.ITALY, "Punti necessari: %,.2f", buono.punti_necessari));
                note.setText(buono.note);
                saldo.setText(String.format(Locale.ITALY, "I tuoi punti confermati: %,.2f", buono.punti_confermati));
                // Retrofit delivers this callback on the main thread, where AsyncTask.execute must
                // be called; a null bitmap from a failed load clears the image view.
                new LoadImageFromURL() {
                    @Override
                    protected void onPostExecute(Bitmap bitmap) {
                        super.onPostExecute(bitmap);
                        immagine.setImageBitmap(bitmap);
                    }
                }.execute(buono.immagine);
            }

            @Override
            public void onFailure(Call<Premi> call, Throwable t) {
                spin.setVisibility(View.INVISIBLE);
                Log.d("APICONFIG", "" + t.getLocalizedMessage());
                // The alert is built on the context stored in Preferences, not on this fragment's
                // activity.
                if (getActivity() != null) ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
            }
        });

        return rootView;
    }
}
