/*
 * Collects the second page of sign-up data, merges it into the partial Registration record cached
 * in ComplexPreferences under "registrazione_fields", and submits the whole record through the
 * Retrofit API. The data covers sex, birth date, a town picked from the cached "lista_comuni",
 * postcode, address, household size and landline. On success it stores the returned token and id
 * in Login and caches the user. It then fetches the full configuration and, from its ROOT_AZIENDA
 * value, the company list, before starting MainActivity. The static data_nascita field lets the
 * nested DatePickerFragment write the chosen date back into the form.
 */
package it.zallero.sisasicilia;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import appclass.Aziende;
import appclass.Comuni;
import appclass.Configuration;
import appclass.Login;
import appclass.Registration;
import appclass.Utenti;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.ComplexPreferences;
import apputility.Preferences;
import apputility.ShowAlert;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register_two extends Fragment {

    /**
     * Found in the host activity's layout (spin_kit_login), not in this fragment's view; it is
     * hidden when the view is built and shown only while the form is being validated or submitted.
     */
    private SpinKitView spin;

    private View rootView;
    private OnFragmentInteractionListener mListener;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Starts at "M" so a radio group the user never touches still sends a value; the group's
     * change listener overwrites it.
     */
    private String edit_sesso = "M";

    private EditText edit_cap, edit_indirizzo, edit_nucleo, edit_telfisso;
    /**
     * Static so the nested DatePickerFragment can reach it without a reference to this fragment;
     * it points at the field of the most recently created view.
     */
    public static EditText data_nascita;

    /**
     * 0 means no town has been chosen from the suggestions; it is reset on every text edit and set
     * only by a suggestion click.
     */
    private int idcomune = 0;

    /**
     * city holds the picked town name, or null after any typing; validation checks it against
     * comuni, and ArrayList.contains(null) is false, so free-typed text fails the town check.
     */
    String city;
    ArrayList <String> comuni;


    APIInterface apiInterface;

    public Register_two() {
    }

    public static Register_two newInstance(String param1, String param2) {
        Register_two fragment = new Register_two();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_register_two, container, false);
        apiInterface = APIClient.getClient().create(APIInterface.class);

        spin = getActivity().findViewById(R.id.spin_kit_login);
        spin.setVisibility(View.INVISIBLE);


        final ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
        // Read once per view creation; the loop below iterates it directly, so this cached list
        // must be present before the fragment is shown.
        final List<Comuni> lista_comuni = (List<Comuni>) complexPreferences.getObject("lista_comuni", new TypeToken<ArrayList<Comuni>>(){}.getType());

        // Display names only, in the same order as lista_comuni, used both as the adapter's data
        // and as the set of valid towns.
        comuni = new ArrayList<String>();
        for (Comuni comune : lista_comuni) {
            comuni.add(comune.comune);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.select_dialog_item, comuni);

        AutoCompleteTextView actv = rootView.findViewById(R.id.regtwo_citta);
        // Suggestions appear from the first typed character.
        actv.setThreshold(1);
        actv.setAdapter(adapter);
        actv.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {

                city = adapter.getItem(position);

                // Linear scan by name; if two towns share a name, the last match sets idcomune.
                for (Comuni comune : lista_comuni) {
                    if(comune.comune.equals(city) ) {
                        idcomune = Integer.valueOf(comune.idcomune);
                    }
                }
            }
        });

        actv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // AutoCompleteTextView replaces the text before calling the item click listener,
                // so picking a suggestion clears these values here and then the click listener
                // sets them again; any later keystroke leaves them cleared.
                city = null;
                idcomune =0;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        data_nascita = rootView.findViewById(R.id.regtwo_datanascita);
        // TYPE_NULL stops keyboard entry, so the field only receives text from the picker.
        data_nascita.setInputType(InputType.TYPE_NULL);
        // Both a click and gaining focus open the picker: the first tap gives focus and fires the
        // focus listener, later taps on the focused field fire the click.
        data_nascita.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });
        data_nascita.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View view, boolean b)
            {
                if(b == true) {
                    InputMethodManager mInputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides any keyboard that focusing the field might have raised before the
                    // dialog is shown.
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getFragmentManager(), "datePicker");
                }
            }
        });

        edit_cap = rootView.findViewById(R.id.regtwo_editCAP);
        edit_indirizzo = rootView.findViewById(R.id.regtwo_editIndirizzo);
        edit_nucleo = rootView.findViewById(R.id.regtwo_editnucleo);
        edit_telfisso = rootView.findViewById(R.id.regtwo_edittelfisso);

        RadioGroup rGroup = rootView.findViewById(R.id.regtwo_radioSesso);
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                // Reads the M button's state instead of checkedId, so any checked button other
                // than M yields "F".
                RadioButton checkedRadioButton = group.findViewById(R.id.regtwo_radioButtonM);
                boolean isChecked = checkedRadioButton.isChecked();
                if (isChecked)
                {
                    edit_sesso = "M";
                }
                else
                {
                    edit_sesso = "F";
                }
            }
        });


        Button cmdconferma = rootView.findViewById(R.id.regtwo_conferma);
        cmdconferma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view)
            {
                // Shown before validation; every error branch below hides it again.
                spin.setVisibility(View.VISIBLE);

                // Each failing check overwrites errore, so the last one wins: with an empty
                // postcode and a typed but unpicked town, the shown message is "Selezionare una
                // città dall'elenco.". Address and landline are optional.
                String errore = "";
                if(data_nascita.getText().length() == 0)  errore =  "Per continuare è necessario compilare tutti i campi obbligatori.";
                if(edit_nucleo.getText().length() == 0) errore =  "Per continuare è necessario compilare tutti i campi obbligatori.";
                if(edit_cap.getText().length() == 0)  errore =  "Per continuare è necessario compilare tutti i campi obbligatori.";
                if(! comuni.contains(city)) errore = "Selezionare una città dall'elenco.";

                if(! errore.equals(""))
                {
                    try {
                        // The finally block hides the spinner even if showing the alert throws.
                        ShowAlert.error(Preferences.getContextOfApplication(), errore);
                    } finally {
                        spin.setVisibility(View.INVISIBLE);
                    }
                }
                else
                {

                    ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                    // The record saved by the earlier sign-up step; its card number, password,
                    // contact and name fields are sent below, so it must exist at this point.
                    Registration registrazione = (Registration) complexPreferences.getObject("registrazione_fields", new TypeToken<Registration>(){}.getType());


                    registrazione.sesso = edit_sesso;
                    registrazione.telefono_fisso = "";
                    if(edit_telfisso.getText().length()>0) registrazione.telefono_fisso = edit_telfisso.getText().toString();
                    registrazione.cap = "";
                    if(edit_cap.getText().length()>0) registrazione.cap = edit_cap.getText().toString();
                    registrazione.idComune = idcomune;
                    registrazione.componenti_nucleo = 0;
                    // Parsed only for one or two characters: "3" gives 3, "12" gives 12, while
                    // "123" leaves the default 0.
                    if((edit_nucleo.getText().length()>0)&&(edit_nucleo.getText().length() <3)) registrazione.componenti_nucleo = Integer.valueOf(edit_nucleo.getText().toString());
                    registrazione.dataNascita = "";
                    if(data_nascita.getText().length()>0) registrazione.dataNascita = data_nascita.getText().toString();
                    registrazione.indirizzo = "";
                    if(edit_indirizzo.getText().length()>0) registrazione.indirizzo = edit_indirizzo.getText().toString();


                    // Saved back before the request, so the cached record already holds this
                    // page's values whatever the server answers.
                    complexPreferences.putObject("registrazione_fields", registrazione);
                    complexPreferences.commit();

                    // Arguments are positional and must follow APIInterface.setRegister's
                    // parameter order; the town id and household size are sent as strings.
                    Call<Utenti> callReg = apiInterface.setRegister(Preferences.getPreference("circuito"), registrazione.numerocard, registrazione.password, registrazione.cellulare, registrazione.email, registrazione.nome, registrazione.cognome, registrazione.sesso, registrazione.cap, String.valueOf(registrazione.idComune), registrazione.dataNascita, registrazione.indirizzo, registrazione.telefono_fisso, String.valueOf(registrazione.componenti_nucleo), true);
                    callReg.enqueue(new Callback<Utenti>() {
                        @Override
                        public void onResponse(Call<Utenti> call, Response<Utenti> response) {
                            Log.d("APICONFIG", "" + String.valueOf(response.body()));
                            // Only a response with a body (no 401 or other error status) is read
                            // as a Utenti.
                            if (response.body() != null) {
                                Utenti esito = response.body();

                                // A positive id marks a created user; otherwise the server's
                                // apiErrore text is shown and the user stays on the form.
                                if(esito.id > 0) 
                                {
                                    //shared prefs
                                    Login login = new Login();
                                    // Loads the stored login first so only token, id and password
                                    // are replaced before it is written back.
                                    login = login.getFromPreferences(getActivity());
                                    login.user_token = esito.apiToken;
                                    login.user_id = String.valueOf(esito.id);
                                    login.user_password = registrazione.password;
                                    login.setInPreferences(getActivity());

                                    //Inserisco/Setto il codice notifica
                                    new Notifiche().onTokenRefresh();

                                    // The returned user is cached under "utente_dati" for the rest
                                    // of the app.
                                    ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                                    complexPreferences.putObject("utente_dati", esito);
                                    complexPreferences.commit();


                                    // Nested in the success branch, so the configuration is
                                    // requested only after the user is created and the login has
                                    // been saved.
                                    final Call<List<Configuration>> callConf = apiInterface.getConfigurationComplete(Preferences.getPreference("appname"),Preferences.getPreference("user_token"));
                                    callConf.enqueue(new Callback<List<Configuration>>() {
                                        @Override
                                        public void onResponse(Call<List<Configuration>> call, Response<List<Configuration>> response)
                                        {
                                            Log.d("APICONFIG", "" + String.valueOf(response.body()));
                                            if (response.body() != null) {
                                                List<Configuration> conf = response.body();

                                                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                                                // The old list is removed and committed before the
                                                // new one is stored.
                                                complexPreferences.removeObject("lista_configurazione");
                                                complexPreferences.commit();
                                                complexPreferences.putObject("lista_configurazione", conf);
                                                complexPreferences.commit();


                                                //ottengo le aziende
                                                String root_azienda = Configuration.getParameterValue(conf, "ROOT_AZIENDA");
                                                // The company id comes from the configuration just
                                                // received, so this request can only run inside this
                                                // callback.
                                                final Call<List<Aziende>> callAzi = apiInterface.getListaAziende(Preferences.getPreference("circuito"), root_azienda);
                                                callAzi.enqueue(new Callback<List<Aziende>>() {
                                                    @Override
                                                    public void onResponse(Call<List<Aziende>> call, Response<List<Aziende>> response) {
                                                        Log.d("APICONFIG", "" + String.valueOf(response.body()));
                                                        // Any status other than 401 stores the body as is,
                                                        // including a null body.
                                                        if (response.code() != 401) {
                                                            List<Aziende> conf = response.body();
                                                            ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                                                            complexPreferences.putObject("lista_aziende", conf);
                                                            complexPreferences.commit();
                                                        }
                                                    }
                                                    @Override
                                                    public void onFailure(Call<List<Aziende>> call, Throwable t) {
                                                        Log.d("APICONFIG", "" + t.getLocalizedMessage());
                                                        try {
                                                            ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                                                        } finally {
                                                            call.cancel();
                                                        }
                                                    }
                                                });


                                                // The company request is not awaited: MainActivity
                                                // starts right after it is queued, so
                                                // "lista_aziende" can be written after MainActivity
                                                // is already running.
                                                spin.setVisibility(View.INVISIBLE);


                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                // CLEAR_TOP with NEW_TASK plus finish() removes the
                                                // registration screens from the back stack.
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                                getActivity().finish();



                                            }
                                        }
                                        @Override
                                        public void onFailure(Call<List<Configuration>> call, Throwable t) {
                                            spin.setVisibility(View.INVISIBLE);
                                            Log.d("APICONFIG", "" + t.getLocalizedMessage());
                                            try {
                                                ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                                            } finally {
                                                call.cancel();
                                            }
                                        }
                                    });


                                }
                                else {
                                    try {
                                        ShowAlert.error(Preferences.getContextOfApplication(), esito.apiErrore);
                                    } finally {
                                        spin.setVisibility(View.INVISIBLE);
                                    }
                                }
                            }
                            // Runs on every path, so on success the spinner is hidden as soon as
                            // the registration answer arrives, while the configuration request is
                            // still pending.
                            spin.setVisibility(View.INVISIBLE);
                        }
                        @Override
                        public void onFailure(Call<Utenti> call, Throwable t) {
                            spin.setVisibility(View.INVISIBLE);
                            Log.d("APICONFIG", "" + t.getLocalizedMessage());
                            try {
                                ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                            } finally {
                                call.cancel();
                            }
                        }
                    });

                }
            }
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
        // The host activity must implement the listener; attaching to any other host throws.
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



    /**
     * Static nested dialog so the fragment manager can recreate it without an outer instance; it
     * returns the date through Register_two.data_nascita.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The picker opens on today's date.
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR) ;
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog dialogDatePicker = new DatePickerDialog(getActivity(), this, year, month, day);
            // Shows spinner wheels and hides the calendar view; optical-bounds layout is applied
            // only from API 18 up.
            dialogDatePicker.getDatePicker().setCalendarViewShown(false);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) dialogDatePicker.getDatePicker().setLayoutMode(ViewGroup.LAYOUT_MODE_OPTICAL_BOUNDS);
            dialogDatePicker.getDatePicker().setSpinnersShown(true);
            return dialogDatePicker;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            Calendar calendar = Calendar.getInstance();
            // clear() zeroes the time fields so the date is exact; the month is the picker's
            // 0-based value, so year 1990, month 2, day 5 formats as "05/03/1990".
            calendar.clear();
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.DAY_OF_MONTH, day);

            Date dt = calendar.getTime();
            SimpleDateFormat simpleDate =  new SimpleDateFormat("dd/MM/yyyy");
            String strDt = simpleDate.format(dt);

            Register_two.data_nascita.setText(strDt);
        }
    }


}
