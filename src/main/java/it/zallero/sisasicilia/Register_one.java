/*
 * Runs the first step of user registration as an Android fragment. It shows a scrollable privacy
 * text taken from the cached configuration list, checks name, surname, mobile number, the optional
 * email and privacy consent, and writes those values into the Registration object kept in
 * ComplexPreferences. The REGISTRATION configuration value then picks the path. "SHORT" sends the
 * whole registration to the server, and on success saves the login and user data, refreshes the
 * configuration and company list, and opens MainActivity. Any other value swaps in Register_two to
 * collect more data. Values passed between these steps are read and written in the "globalvalue"
 * preference store.
 */
package it.zallero.sisasicilia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import appclass.Aziende;
import appclass.Configuration;
import appclass.Login;
import appclass.Registration;
import appclass.Utenti;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.ComplexPreferences;
import apputility.Helper;
import apputility.Preferences;
import apputility.ShowAlert;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Register_one extends Fragment {
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    APIInterface apiInterface;
    private View rootView;
    private String mParam1;
    private String mParam2;
    private EditText edit_nome;
    private EditText edit_cognome;
    private EditText edit_cellulare;
    private EditText edit_email;
    private CheckBox chkprivacy;
    private OnFragmentInteractionListener mListener;
    /**
     * Loading indicator taken from the host activity's layout rather than from this fragment's
     * view; it is visible only while the SHORT registration requests run.
     */
    private SpinKitView spin;

    public Register_one() {

    }

    /**
     * Puts both parameters in the argument bundle instead of in fields, so onCreate can restore
     * them even when the framework re-creates the fragment.
     */
    public static Register_one newInstance(String param1, String param2) {
        Register_one fragment = new Register_one();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the fragment is built with the empty constructor and no setArguments call, both
        // parameters stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_register_one, container, false);

        EditText campo_nome = rootView.findViewById(R.id.regone_editNome);
        campo_nome.requestFocus();

        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The host activity's layout must contain spin_kit_login, since the lookup goes through
        // getActivity(). The indicator starts hidden until a request begins.
        spin = getActivity().findViewById(R.id.spin_kit_login);
        spin.setVisibility(View.INVISIBLE);

        //Carico il testo della PRIVACY e lo scorro
        TextView privacyscroll = rootView.findViewById(R.id.regone_privacy);
        // ScrollingMovementMethod lets the TextView scroll its own long text without an enclosing
        // ScrollView.
        privacyscroll.setMovementMethod(new ScrollingMovementMethod());

        //Carico il testo della PRIVACY da ComplexPreferences
        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
        // The TypeToken carries the generic ArrayList<Configuration> type, so the list cached
        // under "lista_configurazione" is rebuilt with Configuration elements.
        Type type = new TypeToken<ArrayList<Configuration>>() {
        }.getType();
        ArrayList<Configuration> config_sistema = (ArrayList<Configuration>) complexPreferences.getObject("lista_configurazione", type);

        String strprivacy = Configuration.getParameterValue(config_sistema, "PRIVACY");
        // An empty PRIVACY value hides the text but keeps its space, because INVISIBLE is used
        // rather than GONE. The text is set in both cases.
        if (strprivacy.equals("")) privacyscroll.setVisibility(View.INVISIBLE);
        else privacyscroll.setVisibility(View.VISIBLE);
        privacyscroll.setText(strprivacy);


        //Setto i controlli con i campi della finestra
        Button cmdconferma = rootView.findViewById(R.id.regone_cmdconferma);
        edit_nome = rootView.findViewById(R.id.regone_editNome);
        edit_cognome = rootView.findViewById(R.id.regone_editCognome);
        edit_cellulare = rootView.findViewById(R.id.regone_editCellulare);
        edit_email = rootView.findViewById(R.id.regone_editEmail);
        chkprivacy = rootView.findViewById(R.id.regone_chkprivacy);


        //AL CLICK SUL TASTO CONFERMA RICEVUTA CONTROLLO I CAMPI E PASSO AL SUCCESSIVO SE OK
        cmdconferma.setOnClickListener(new View.OnClickListener() {
            // Every check runs, and each failing check overwrites errore, so only the message of
            // the last failing check is shown. For example, with privacy unchecked and surname
            // empty the user sees "compilare tutti i campi", not the privacy message.
            public void onClick(View view) {
                String errore = "";

                if (!chkprivacy.isChecked()) {
                    errore = "Per continuare è necessario accettare l'informativa privacy.";
                }

                // Email is optional and is checked for format only when something was typed.
                if (edit_email.getText().length() > 0) {
                    if (!Helper.isValidEmail(edit_email.getText())) {
                        errore = "Per continuare è necessario inserire un indirizzo email valido.";
                    }
                }
                if (edit_cellulare.getText().length() < 9 || edit_cellulare.getText().length() > 10) {
                    errore = "Per continuare è necessario inserire un numero di cellulare valido.";
                }
                if (edit_nome.getText().length() == 0) errore = "Per continuare è necessario compilare tutti i campi.";
                if (edit_cognome.getText().length() == 0) errore = "Per continuare è necessario compilare tutti i campi.";
                if (edit_cellulare.getText().length() == 0) errore = "Per continuare è necessario compilare tutti i campi.";

                // An empty errore means every check passed. Otherwise an alert is shown and
                // nothing is saved or sent.
                if (!errore.equals("")) {
                    ShowAlert.error(getContext(), errore);
                    return;
                }

                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                Type type = new TypeToken<Registration>() {
                }.getType();
                // Updates the Registration stored by earlier code in place. Its other fields, such
                // as card number, password and address, are kept and are sent by the SHORT call
                // below.
                final Registration registrazione = (Registration) complexPreferences.getObject("registrazione_fields", type);
                registrazione.nome = edit_nome.getText().toString();
                registrazione.cognome = edit_cognome.getText().toString();
                registrazione.cellulare = edit_cellulare.getText().toString();
                registrazione.email = edit_email.getText().toString();
                complexPreferences.putObject("registrazione_fields", registrazione);
                // Commits before branching, so the next step reads the new name, surname, mobile
                // and email from the store.
                complexPreferences.commit();

                // VERIFICO SE DEVO L'UTENTE DEVO FARE UNA REGISTRAZIONE LIGHT O UNA COMPLETA
                type = new TypeToken<ArrayList<Configuration>>() {
                }.getType();
                // Reads the configuration list again from the store instead of reusing the list
                // loaded when the view was built.
                ArrayList<Configuration> config_sistema = (ArrayList<Configuration>) complexPreferences.getObject("lista_configurazione", type);
                String registration_type = Configuration.getParameterValue(config_sistema, "REGISTRATION");


                // Only the exact string "SHORT" takes the direct server path. Any other value,
                // including an empty one, moves on to Register_two.
                if (registration_type.equals("SHORT")) {

                    //ESEGUO LA QUERY DI REGISTRAZIONE LIGHT E IN CASO DI SUCCESSO AVVISO
                    //IN CASO CONTRARIO MANDO UN MESSAGGIO DI ERRORE
                    spin.setVisibility(View.VISIBLE);
                    // The numeric fields idComune and componenti_nucleo are sent as strings, and
                    // the last argument is always true.
                    Call<Utenti> callReg = apiInterface.setRegisterShort(
                            Preferences.getPreference("circuito"),
                            registrazione.numerocard,
                            registrazione.password,
                            registrazione.cellulare,
                            registrazione.email,
                            registrazione.nome,
                            registrazione.cognome,
                            registrazione.sesso,
                            registrazione.cap,
                            String.valueOf(registrazione.idComune),
                            registrazione.dataNascita,
                            registrazione.indirizzo,
                            registrazione.telefono_fisso,
                            String.valueOf(registrazione.componenti_nucleo),
                            true
                    );

                    callReg.enqueue(new Callback<Utenti>() {
                        @Override
                        public void onResponse(Call<Utenti> call, Response<Utenti> response) {
                            Log.d("APICONFIG", "" + response.body());

                            if (response.body() != null) {
                                Utenti esito = response.body();

                                // The server reports success with a positive id. Otherwise
                                // apiErrore carries the text shown to the user.
                                if (esito.id > 0) {

                                    //SALVO L'UTENTE NELLE PREFERENZE E INVIO IL TOKEN
                                    Login login = new Login();
                                    // Loads the saved Login, overwrites only the token, id and
                                    // password, and saves it back, so any other stored login
                                    // fields are kept.
                                    login = login.getFromPreferences(getActivity());
                                    login.user_token = esito.apiToken;
                                    login.user_id = String.valueOf(esito.id);
                                    login.user_password = registrazione.password;
                                    login.setInPreferences(getActivity());

                                    // Called only after the new token has been saved in the login
                                    // preferences.
                                    Notifiche notifica = new Notifiche();
                                    notifica.onTokenRefresh();


                                    //SALVO E PASSO ALLA LISTA CONFIGURAZIONE
                                    ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                                    // Keeps the server's user record under "utente_dati" for later
                                    // screens.
                                    complexPreferences.putObject("utente_dati", esito);
                                    complexPreferences.commit();

                                    // The second request is issued only after a successful
                                    // registration. The token is read through
                                    // Preferences.getPreference("user_token").
                                    Call<List<Configuration>> callConf = apiInterface.getConfigurationComplete(Preferences.getPreference("appname"), Preferences.getPreference("user_token"));
                                    callConf.enqueue(new Callback<List<Configuration>>() {
                                        @Override
                                        public void onResponse(Call<List<Configuration>> call, Response<List<Configuration>> response) {
                                            Log.d("APICONFIG", "" + response.body());
                                            if (response.body() != null) {
                                                List<Configuration> conf = response.body();
                                                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                                                // Removing and then putting, each with its own
                                                // commit, replaces the previous configuration list
                                                // with the one for the registered user.
                                                complexPreferences.removeObject("lista_configurazione");
                                                complexPreferences.commit();
                                                complexPreferences.putObject("lista_configurazione", conf);
                                                complexPreferences.commit();

                                                // ROOT_AZIENDA from the new configuration selects
                                                // which company list the third request fetches.
                                                String root_azienda = Configuration.getParameterValue(conf, "ROOT_AZIENDA");

                                                Call<List<Aziende>> callAzi = apiInterface.getListaAziende(Preferences.getPreference("circuito"), root_azienda);
                                                // The third request only stores its result. The
                                                // switch to MainActivity below does not wait for it
                                                // to finish.
                                                callAzi.enqueue(new Callback<List<Aziende>>() {
                                                    @Override
                                                    public void onResponse(Call<List<Aziende>> call, Response<List<Aziende>> response) {
                                                        Log.d("APICONFIG", "" + response.body());
                                                        // Any status other than 401 stores the body as it
                                                        // is, even when it is null.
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
                                                        call.cancel();

                                                        ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                                                    }
                                                });

                                                // Runs right after the company request is queued.
                                                // The flags clear the activity stack above
                                                // MainActivity, and finish() closes the registration
                                                // activity, so Back does not return to registration.
                                                spin.setVisibility(View.INVISIBLE);
                                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<Configuration>> call, Throwable t) {
                                            // A failure of the configuration request leaves the
                                            // user on this screen with the login and user data
                                            // already saved.
                                            spin.setVisibility(View.INVISIBLE);
                                            Log.d("APICONFIG", "" + t.getLocalizedMessage());
                                            call.cancel();

                                            ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                                        }
                                    });

                                } else {
                                    //ERRORE ALL'APERTURA DELLA SESSIONE
                                    spin.setVisibility(View.INVISIBLE);
                                    ShowAlert.error(Preferences.getContextOfApplication(), esito.apiErrore);
                                }
                            }
                            // Runs for every response of the registration call. On the success
                            // path the nested configuration request has only been queued at this
                            // point.
                            spin.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onFailure(Call<Utenti> call, Throwable t) {
                            // Covers network or parsing failures of the registration call itself.
                            // Nothing has been saved at this stage except the registration fields.
                            spin.setVisibility(View.INVISIBLE);
                            Log.d("APICONFIG", "" + t.getLocalizedMessage());
                            ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                            call.cancel();
                        }
                    });

                } else {
                    //PASSO ALLA SCHERMATA SUCCESSIVA SE OK.
                    Fragment fragment = null;
                    // Register_two is created through its no-argument constructor via reflection.
                    Class fragmentClass = Register_two.class;
                    try {
                        fragment = (Fragment) fragmentClass.newInstance();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    FragmentManager fragmentManager = getFragmentManager();
                    // Swaps the registration container's content. addToBackStack lets Back return
                    // to this step.
                    fragmentManager.beginTransaction().replace(R.id.flContentregistrazione, fragment).addToBackStack(null).commit();

                }
                }
        });

        return rootView;
        }

    /**
     * Forwards to the host only while the fragment is attached, because onDetach clears mListener.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnFragmentInteractionListener; otherwise attaching
        // fails at once with a RuntimeException.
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
        // Dropping the reference keeps onButtonPressed from calling a host the fragment has left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
