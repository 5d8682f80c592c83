/*
 * Reads the configuration list stored under lista_configurazione in the globalvalue preferences,
 * takes the SHORTCOLLECTION_ID value and splits it on semicolons. With a non-empty value, it loads
 * the background image and enqueues getShortCollectionList; the response then fills the name,
 * period, both point balances and the formula. The shared spinner shows only while that request
 * runs.
 */
package it.zallero.sisasicilia;

import android.content.Context;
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

import appclass.Configuration;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.ComplexPreferences;
import apputility.Helper;
import apputility.LoadImageFromURL;
import apputility.Preferences;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The short collection named by SHORTCOLLECTION_ID (fields as Home splits them: 0 the id, 1 the
 * background image): its name, collection period, collection and regular points and points formula.
 */
public class ShortCollection extends Fragment {
    private SpinKitView spin;
    APIInterface apiInterface;

    public ShortCollection() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_shortcollection, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_short);

        final ImageView sfondo = rootView.findViewById(R.id.short_sfondo);
        final TextView nome = rootView.findViewById(R.id.short_nome);
        final TextView periodo = rootView.findViewById(R.id.short_periodo);
        final TextView punti = rootView.findViewById(R.id.short_punti);
        final TextView regolari = rootView.findViewById(R.id.short_regolari);
        final TextView formula = rootView.findViewById(R.id.short_formula);

        spin = getActivity().findViewById(R.id.spin_kit_home);
        // The spinner is hidden first so that the early return for an unconfigured collection
        // leaves it hidden.
        spin.setVisibility(View.INVISIBLE);

        // The context comes from Preferences, which MainActivity.onCreate sets to itself.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
        // The TypeToken gives Gson the generic element type, so the items come back as
        // Configuration objects; getObject returns null when nothing is stored.
        List<Configuration> lista = (List<Configuration>) complexPreferences.getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>(){}.getType());
        String shortcollection = Configuration.getParameterValue(lista, "SHORTCOLLECTION_ID");
        // An empty value returns the bare layout, with no image load and no request.
        if ("".equals(shortcollection)) return rootView;
        // For example, 7;x.jpg splits into the id 7 and the image x.jpg.
        final String[] shortdate = shortcollection.split(";");

        // The image load and the points request run independently, and either may finish first.
        new LoadImageFromURL() {
            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                sfondo.setImageBitmap(bitmap);
            }
        }.execute(shortdate[1]);

        spin.setVisibility(View.VISIBLE);
        // The arguments are the circuit, the collection id from the first field, and the user id.
        Call<appclass.ShortCollection> call = apiInterface.getShortCollectionList(Preferences.getPreference("circuito"), shortdate[0], Preferences.getPreference("user_id"));
        call.enqueue(new Callback<appclass.ShortCollection>() {
            @Override
            public void onResponse(Call<appclass.ShortCollection> call, Response<appclass.ShortCollection> response) {
                spin.setVisibility(View.INVISIBLE);
                appclass.ShortCollection risultato = response.body();
                // A null body leaves every view as inflated.
                if (risultato == null) return;
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Date dal = Helper.stringToDate(risultato.inizio_raccolta, "yyyy-MM-dd'T'HH:mm:ss");
                Date al = Helper.stringToDate(risultato.fine_raccolta, "yyyy-MM-dd'T'HH:mm:ss");
                // The "0" pattern shows whole numbers with no grouping, rounding half to even:
                // 12.5 gives 12, 13.5 gives 14, and 1234.0 gives 1234.
                DecimalFormat REAL_FORMATTER = new DecimalFormat("0");

                nome.setText(risultato.name);
                // The period is set only when both dates parse; otherwise the layout's text stays.
                if (dal != null && al != null) periodo.setText("RACCOLTA DAL " + formatter.format(dal) + " AL " + formatter.format(al));
                punti.setText(REAL_FORMATTER.format(risultato.saldopunti_short) + " PUNTI COLLEZIONE");
                regolari.setText(REAL_FORMATTER.format(risultato.saldopunti_regolare) + " PUNTI REGOLARI");
                formula.setText(risultato.formula_punti);
            }

            @Override
            public void onFailure(Call<appclass.ShortCollection> call, Throwable t) {
                spin.setVisibility(View.INVISIBLE);
                // A failure is only logged; no alert is shown.
                Log.d("APICONFIG", "" + t.getLocalizedMessage());
            }
        });

        return rootView;
    }
}
