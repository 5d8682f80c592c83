/*
 * onCreate builds the API proxy. onCreateView sets up the recycler, shows the activity's shared
 * spinner and enqueues getListaMessaggi. The response list, or an empty one when the body is null,
 * goes into a new Messaggi_DataAdapter along with the fragment manager. A failure only logs and
 * hides the spinner.
 */
package it.zallero.sisasicilia;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.Preferences;

import com.github.ybq.android.spinkit.SpinKitView;

import it.zallero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user's messages, fetched each time the view is created and shown with
 * Messaggi_DataAdapter. The request names the app and the device token, as Home's unread count does.
 */
public class Messaggi extends Fragment {
    private SpinKitView spin;
    private RecyclerView recyclerView;
    APIInterface apiInterface;

    public Messaggi() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiInterface = APIClient.getClient().create(APIInterface.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_messaggi, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_messaggi);

        recyclerView = rootView.findViewById(R.id.messaggi_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The spinner is looked up in the activity's layout, so the fragment must be attached when
        // the view is created.
        spin = getActivity().findViewById(R.id.spin_kit_home);
        spin.setVisibility(View.VISIBLE);

        // Unlike the other screens, the arguments start with the app name rather than the circuit,
        // followed by the user id and the notification token.
        Call<List<appclass.Messaggi>> call = apiInterface.getListaMessaggi(
                Preferences.getPreference("appname"),
                Preferences.getPreference("user_id"),
                Preferences.getPreference("notifichetoken"));
        call.enqueue(new Callback<List<appclass.Messaggi>>() {
            @Override
            public void onResponse(Call<List<appclass.Messaggi>> call, Response<List<appclass.Messaggi>> response) {
                List<appclass.Messaggi> messaggi = response.body();
                // Copying into an ArrayList matches the adapter's parameter type; the adapter also
                // receives the fragment manager this fragment belongs to.
                recyclerView.setAdapter(new Messaggi_DataAdapter(messaggi == null ? new ArrayList<>() : new ArrayList<>(messaggi), getFragmentManager()));
                spin.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<appclass.Messaggi>> call, Throwable t) {
                Log.d("APICONFIG", "" + t.getLocalizedMessage());
                // On failure the recycler keeps no adapter, so nothing is listed and no alert
                // appears.
                spin.setVisibility(View.INVISIBLE);
            }
        });

        return rootView;
    }
}
