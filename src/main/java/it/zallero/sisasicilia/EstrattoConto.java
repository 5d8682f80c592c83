/*
 * onCreate builds the API proxy. onCreateView sets up the recycler and registers the selection
 * listener before requesting the year list, so the movements request waits on the spinner getting
 * its adapter. Each caricaMovimenti call enqueues getECLista with the circuit, user id and year,
 * then swaps in a new EstrattoConto_DataAdapter. The activity's shared spinner shows while each
 * request runs.
 */
package it.zallero.sisasicilia;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.Preferences;
import apputility.ShowAlert;

import com.github.ybq.android.spinkit.SpinKitView;

import it.zallero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Points statement: the years with movements in a spinner, then the chosen year's movements.
 * Selecting a year, the first one as soon as the list is shown, loads its movements.
 */
public class EstrattoConto extends Fragment {
    private SpinKitView spin;
    private RecyclerView recyclerView;
    private Spinner spinnerAnni;
    APIInterface apiInterface;

    public EstrattoConto() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_estrattoconto, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_estratto);

        recyclerView = rootView.findViewById(R.id.estratto_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        spinnerAnni = rootView.findViewById(R.id.estratto_anni);
        // No selection event fires before an adapter is set; once the years adapter arrives, the
        // Spinner selects position 0 and reports it here, which starts the first movements load.
        spinnerAnni.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The item is the year string exactly as the server listed it, passed on
                // unchanged.
                caricaMovimenti((String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spin = getActivity().findViewById(R.id.spin_kit_home);
        spin.setVisibility(View.VISIBLE);

        Call<List<String>> callAnni = apiInterface.getECListaAnni(Preferences.getPreference("circuito"), Preferences.getPreference("user_id"));
        callAnni.enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                spin.setVisibility(View.INVISIBLE);
                List<String> anni = response.body();
                // With a null body or a detached fragment, no adapter is set, so nothing is
                // selected and no movements request follows.
                if (anni == null || getActivity() == null) return;
                spinnerAnni.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, anni));
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                spin.setVisibility(View.INVISIBLE);
                Log.d("APICONFIG", "" + t.getLocalizedMessage());
                if (getActivity() != null) ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
            }
        });

        return rootView;
    }

    /**
     * Every selection starts its own request, and each response replaces the adapter, so the list
     * shown is from whichever response arrives last.
     */
    private void caricaMovimenti(String anno) {
        spin.setVisibility(View.VISIBLE);
        // appclass.EstrattoConto is fully qualified because this fragment has the same simple
        // name.
        Call<List<appclass.EstrattoConto>> call = apiInterface.getECLista(Preferences.getPreference("circuito"), Preferences.getPreference("user_id"), anno);
        call.enqueue(new Callback<List<appclass.EstrattoConto>>() {
            @Override
            public void onResponse(Call<List<appclass.EstrattoConto>> call, Response<List<appclass.EstrattoConto>> response) {
                List<appclass.EstrattoConto> movimenti = response.body();
                // A null body shows an empty list; the result is copied because the adapter takes
                // an ArrayList.
                recyclerView.setAdapter(new EstrattoConto_DataAdapter(movimenti == null ? new ArrayList<>() : new ArrayList<>(movimenti)));
                spin.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<appclass.EstrattoConto>> call, Throwable t) {
                // On failure, the previous year's adapter stays in place and no alert is shown.
                Log.d("APICONFIG", "" + t.getLocalizedMessage());
                spin.setVisibility(View.INVISIBLE);
            }
        });
    }
}
