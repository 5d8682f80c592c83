/*
 * Shows news posts from an external site as a list. onCreate reads the site address from the
 * stored configuration under NEWSWORDPRESSLINK and builds the API client for it. onCreateView sets
 * up the list and the action bar title, shows the activity's spinner and requests the posts; the
 * response then installs a NewsWordPress_DataAdapter over a copy of them. onCreate must run before
 * onCreateView, which uses apiInterface, and the host activity must implement
 * OnFragmentInteractionListener or onAttach throws.
 */
package it.zallero.sisasicilia;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link NewsWordPress.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link NewsWordPress#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NewsWordPress extends Fragment{
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Replaced by a new list on every response.
     */
    private ArrayList<appclass.NewsWordPress.NewsWordPress> data;
    private RecyclerView recyclerView;
    private NewsWordPress_DataAdapter adapter;
    private SpinKitView spin;

    APIInterface apiInterface;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    protected RecyclerView.LayoutManager mLayoutManager;




    public NewsWordPress() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NewsWordPress.
     */
    public static NewsWordPress newInstance(String param1, String param2) {
        NewsWordPress fragment = new NewsWordPress();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The configuration list is read from the "globalvalue" preferences store. The
        // NEWSWORDPRESSLINK value becomes the client's base address, so every request of this
        // fragment goes to that address.
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
        List<Configuration> lista_configurazione = (List) complexPreferences.getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>(){}.getType());

        final String newswordpresslink = Configuration.getParameterValue(lista_configurazione, "NEWSWORDPRESSLINK");
        apiInterface = APIClient.getExternalClient(newswordpresslink).create(APIInterface.class);

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_newswordpress, container, false);
        recyclerView = rootView.findViewById(R.id.newswordpress_recycler);
        // Fixed size tells RecyclerView that item changes do not alter the list's own size, so it
        // can skip a relayout.
        recyclerView.setHasFixedSize(true);
        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);


        ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowCustomEnabled(false);
        ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle("News");

        // The resource title replaces the "News" title set just above. If setting it throws, the
        // plain "News" title stays.
        try{ ((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_news);}catch(Exception e){};

        // The spinner belongs to the activity's layout, not to this fragment's. It is visible
        // while the request runs and is hidden in both callbacks.
        spin  = getActivity().findViewById(R.id.spin_kit_home);
        spin.setVisibility(View.INVISIBLE);
        spin.setVisibility(View.VISIBLE);


        // The request is asynchronous. onCreateView returns the view at once, and the list stays
        // empty until the response arrives.
        Call<List<appclass.NewsWordPress.NewsWordPress>> call = apiInterface.getNewsWordpress();

        call.enqueue(new Callback<List<appclass.NewsWordPress.NewsWordPress>>() {
            @Override
            public void onResponse(Call<List<appclass.NewsWordPress.NewsWordPress>> call, Response<List<appclass.NewsWordPress.NewsWordPress>> response) {
                List<appclass.NewsWordPress.NewsWordPress> jsonResponse = response.body();
                // A missing body, as Retrofit gives on an HTTP error status, becomes an empty list
                // instead of null, so the adapter's getItemCount still works.
                if (jsonResponse == null) { data = new ArrayList<>();}
                else { data = new ArrayList<>(jsonResponse); }
                // A new adapter is built for each response, and the fragment manager is passed
                // through to it.
                adapter = new NewsWordPress_DataAdapter(data, getFragmentManager());
                recyclerView.setAdapter(adapter);
                spin.setVisibility(View.INVISIBLE);
            }
            @Override
            public void onFailure(Call<List<appclass.NewsWordPress.NewsWordPress>> call, Throwable t) {
                // On failure no adapter is set, so the list stays blank.
                Log.d("Error",""+t.getMessage());
                spin.setVisibility(View.INVISIBLE);
            }
        });


        return rootView;
    }

    /**
     * Forwards the address to the host activity only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Checking the host here makes a host without the interface fail as soon as the fragment
        // is attached.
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
        // Cleared so that onButtonPressed does nothing after detach.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
