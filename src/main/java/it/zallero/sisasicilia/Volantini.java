/*
 * Shows flyers in a RecyclerView for the company set by the cached configuration. When the view is
 * built it reads "lista_configurazione" from ComplexPreferences, takes the VOLANTINI_AZIENDA value
 * as the company id and requests that company's flyers for the current circuit. The answer is
 * copied into data and handed, with the fragment manager, to Volantini_DataAdapter. The host
 * activity's spinner is shown for the duration of the request. The model type shares this
 * fragment's name, so it is always written as appclass.Volantini.
 */
package it.zallero.sisasicilia;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import appclass.Configuration;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.ComplexPreferences;
import apputility.Preferences;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

 public class Volantini extends Fragment {
    private SpinKitView spin;
    /**
     * A copy of the last response, or an empty list when the body was null.
     */
    private ArrayList<appclass.Volantini> data;
    APIInterface apiInterface;

    private OnFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private Volantini_DataAdapter adapter;
    protected RecyclerView.LayoutManager mLayoutManager;



    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

     public Volantini() {
     }

     public static Volantini newInstance(String param1, String param2) {
        Volantini fragment = new Volantini();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
     }

     @Override
    public void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate, so it is ready before onCreateView queues the request.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
     }

     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
     {
        View rootView = inflater.inflate(R.layout.fragment_volantini, container, false);


        recyclerView = rootView.findViewById(R.id.volantini_recycler);
        // Item changes are not expected to resize the list itself.
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        bar.setDisplayShowCustomEnabled(false);

        // The string resource set next replaces this literal title; if that call throws, the
        // exception is ignored and "Volantini" stays.
        bar.setTitle("Volantini");
        try{
            ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_volantini);
        } catch(Exception e){};



         // The spinner belongs to the host activity's layout (spin_kit_home), not to this
         // fragment.
         spin = getActivity().findViewById(R.id.spin_kit_home);
         spin.setVisibility(View.INVISIBLE);


         ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);

         // The list Register_two stores under the same key; it has to be cached before this
         // fragment is shown.
         List<Configuration> conf = (List<Configuration>) complexPreferences.getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>(){}.getType());
         String idazienda = Configuration.getParameterValue(conf, "VOLANTINI_AZIENDA");


             spin.setVisibility(View.VISIBLE);
             Call<List<appclass.Volantini>> call = apiInterface.getListaVolantini(Preferences.getPreference("circuito"), idazienda);

        call.enqueue(new Callback<List<appclass.Volantini>>() {

                @Override
                public void onResponse(Call<List<appclass.Volantini>> call, Response<List<appclass.Volantini>> response)
                {
                    // A null body, as with an error status, becomes an empty list so the adapter
                    // is still installed and the spinner hidden.
                    List<appclass.Volantini> jsonResponse = response.body();
                    if(jsonResponse == null) {data = new ArrayList<>();}
                    else  data = new ArrayList<>(jsonResponse);

                    // A new adapter is built on every response rather than updating the old one.
                    adapter = new Volantini_DataAdapter(data, getFragmentManager());
                    recyclerView.setAdapter(adapter);
                    spin.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<List<appclass.Volantini>> call, Throwable t) {
                    // On failure no adapter is set, so the list stays empty; only the spinner is
                    // hidden.
                    Log.d("Error",""+t.getMessage());
                    spin.setVisibility(View.INVISIBLE);}
            });

        return rootView;
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
