/*
 * Runs the login screen. On creation it writes fixed app values to Preferences, clears Glide's
 * caches, and starts requests for the public configuration and the list of municipalities, storing
 * both in the "globalvalue" ComplexPreferences store. If a password is already stored, the saved
 * login is validated automatically. A success stores the token and the user record, replaces the
 * configuration with the complete one, starts the company-list request and opens MainActivity
 * without waiting for it. exec_Login does the same for the typed form, exec_virtual fills the form
 * with a newly created card and calls exec_Login, and an "OK_CARD" answer swaps the form for the
 * Register_one fragment.
 */
package it.zallero.sisasicilia;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import appclass.Aziende;
import appclass.Comuni;
import appclass.Configuration;
import appclass.Login;
import appclass.LoginInterface;
import appclass.PersonalCard;
import appclass.Registration;
import appclass.Utenti;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.AppContext;
import apputility.ComplexPreferences;
import apputility.Preferences;
import apputility.ShowAlert;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the listener interfaces of both registration fragments so they can report back to
 * this activity; the callback itself does nothing.
 */
public class LoginActivity extends AppCompatActivity implements Register_one.OnFragmentInteractionListener,Register_two.OnFragmentInteractionListener {

    /**
     * Built once in onCreate and shared by every request in this class, including the nested
     * callbacks and the click handlers below.
     */
    APIInterface apiInterface;
    ImageView iv;
     /**
      * The loading indicator shown during network round trips. Every path that shows it is
      * expected to hide it when its request chain settles.
      */
     private SpinKitView spin;

    /**
     * Container of the login form; it is hidden when the registration fragment takes over the
     * screen.
     */
    private ConstraintLayout layout_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The token interceptor reads the preferences through AppContext on every request.
        AppContext.setContext(getApplicationContext());
        // The proxy created here is reused for the configuration, municipality, company, virtual
        // card and login-related calls.
        apiInterface = APIClient.getClient().create(APIInterface.class);
        setContentView(R.layout.activity_login);

        layout_login = findViewById(R.id.flContentlogin);
        layout_login.setVisibility(View.VISIBLE);
        ProgressBar loginbar = findViewById(R.id.login_progressBar);
        loginbar.setVisibility(View.GONE);
        spin = findViewById(R.id.spin_kit_login);

        // Cover shown while automatic login is in progress. It is made invisible whenever the form
        // must be shown to the user.
        ConstraintLayout sfondo=findViewById(R.id.sfondo);
        sfondo.setVisibility(View.VISIBLE);


        // Must run before the setPreference calls below and before any callback, since the
        // callbacks pass getContextOfApplication to ComplexPreferences and ShowAlert.
        Preferences.setContextOfApplication(this);    //SETTO IL CONTENUTO DELL'APPLICAZIONE IN UNA SOLA VARIABILE
        // The circuit value comes from resources and is sent later to createVirtualCard and
        // getListaAziende.
        Preferences.setPreference("circuito",getResources().getString(R.string.circuito)); //SE VOGLIO CAMBIARE CIRCUITO, DEVO CAMBIARE LA VARIABILE
        Preferences.setPreference("appname",getResources().getString(R.string.appname));
        // These values are rewritten on every launch, overwriting whatever was stored before.
        Preferences.setPreference("appversion","2.11");
        Preferences.setPreference("debug","0"); //1 SE DEBUG, 0 SE OFF

        // Glide requires clearDiskCache to run off the main thread, so it runs in doInBackground;
        // clearMemory must run on the main thread, so it runs in onPostExecute, which comes after
        // the disk clear.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Glide.get(getApplicationContext()).clearDiskCache();
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                Glide.get(getApplicationContext()).clearMemory();
            }
        }.execute();

        /*****************************************
         VISUALIZZAZIONE IMMAGINE LOCALE
        ******************************************/

        iv= findViewById(R.id.image_card);
        // Shows the local banner drawable; no network image is used here.
        iv.setImageResource(R.drawable.bannerlogin);

        /********************************************************
          CONFIGURAZIONE E SALVATAGGIO SULLE PREFERENCE LOCALE
        *********************************************************/

        Call<List<Configuration>> callConf = apiInterface.getConfiguration( Preferences.getPreference("appname"),"");
        // Fetches the configuration with an empty token. The body is stored under
        // "lista_configurazione" only when complexPreferences.esito is true, and it is stored as
        // returned.
        callConf.enqueue(new Callback<List<Configuration>>() {
            @Override
            public void onResponse(Call<List<Configuration>> call, Response<List<Configuration>> response) {

                Log.d("APICONFIG",""+ String.valueOf(response.body()));
                List<Configuration> conf = response.body();
                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                if (complexPreferences.esito) {
                    complexPreferences.putObject("lista_configurazione", conf);
                    complexPreferences.commit();

                    /*****************************************
                     CREAZIONE DELLA CARTA VIRTUALE
                     *****************************************/
                    String virtualkit  = Configuration.getParameterValue(conf,"VIRTUALKIT");
                    if (virtualkit!="")
                    {
                        Button cmdvirtualcard = findViewById(R.id.cmdvirtualcard);
                        cmdvirtualcard.setVisibility(View.VISIBLE);
                    }

                }//IF ESITO
                // Hides the spinner whether or not the configuration was stored. Automatic login
                // further down shows this same spinner.
                spin.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<Configuration>> call, Throwable t) {

                Log.d("APICONFIG",""+ t.getLocalizedMessage());
                // The finally block cancels the call even if showing the alert throws.
                try {
                    ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");

                } finally {
                    //Finally blocco viene eseguito sempre
                    call.cancel();

                }

            }
        });

        // The municipality list is stored under "lista_comuni" without any check of the status or
        // the body. The success path leaves the spinner as it is.
        Call<List<Comuni>> callComuni = apiInterface.getListaComuni();
        callComuni.enqueue(new Callback<List<Comuni>>() {
            @Override
            public void onResponse(Call<List<Comuni>> call, Response<List<Comuni>> response) {

                Log.d("APICONFIG",""+ String.valueOf(response.body()));
                List<Comuni> conf = response.body();
                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                complexPreferences.putObject("lista_comuni", conf);
                complexPreferences.commit();

            }

            @Override
            public void onFailure(Call<List<Comuni>> call, Throwable t) {

                Log.d("APICONFIG",""+ t.getLocalizedMessage());
                try {
                    ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");

                } finally {
                    //Finally blocco viene eseguito sempre
                    spin.setVisibility(View.INVISIBLE);
                    call.cancel();

                }

            }
        });

        /**************************
         LOGIN AUTOMATICO
         *************************/

        Login login = new Login();
        // The stored login is loaded here; the fresh Login above serves only to call
        // getFromPreferences.
        login = login.getFromPreferences(this);
        // Attaches the stored card code to crash reports under the key "user_card".
        Crashlytics.setString("user_card",login.user_card);

        // The card field is prefilled only when a card is stored and the remember flag was set.
        if (!login.user_card.equals("") && login.user_remember == true) {
            EditText editText = findViewById(R.id.user_card);
            editText.setText(login.user_card, TextView.BufferType.EDITABLE);
        }

        // An empty stored password means there is no automatic login, and the cover is removed so
        // the form is usable. Any other value triggers Validate with the stored credentials.
        if (login.user_password.equals(""))
        {
            //L'UTENTE INSERIRA UN CODICE VALIDO
            sfondo.setVisibility(ConstraintLayout.INVISIBLE);
        } else {
            //ANIMAZIONE DI CARICAMENTO
            spin.setVisibility(View.VISIBLE);
            // The callback decides between finishing the login and falling back to the form.
            login.Validate(new LoginInterface() {
                @Override
                public void onSuccess(Utenti esito) {

                    // A null result or an id of zero or less counts as a failed login. For
                    // example, id 0 goes to the else branch even though onSuccess was called.
                    boolean loginok = true;
                    if (esito == null) {
                        loginok = false;
                    } else if (esito.id <= 0) {
                        loginok = false;
                    }

                    if (loginok) {

                        //SETTO LA VARIABILE PREFERENCE DEL TOKEN PER LE CHIAMATE AI SERVIZI
                        Preferences.setPreference("user_token", esito.apiToken);
                        // onTokenRefresh is called only after user_token has been stored.
                        Notifiche notifica = new Notifiche();
                        notifica.onTokenRefresh();
                        // The user record returned by validation is kept under "utente_dati".
                        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                        complexPreferences.putObject("utente_dati", esito);
                        complexPreferences.commit();

                        // Requests the complete configuration with the new token. It replaces the
                        // public one fetched at startup.
                        Call<List<Configuration>> callConf = apiInterface.getConfigurationComplete(Preferences.getPreference("appname"), Preferences.getPreference("user_token"));
                        callConf.enqueue(new Callback<List<Configuration>>() {
                            @Override
                            public void onResponse(Call<List<Configuration>> call, Response<List<Configuration>> response) {

                                Log.d("APICONFIG",""+ String.valueOf(response.body()));
                                // Without a configuration (a 401 or another error status) nothing
                                // is stored, the screen is not left and the form is shown.
                                if (response.body() != null) {
                                    List<Configuration> conf = response.body();
                                    ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                                    // The old entry is removed and committed before the new list
                                    // is put and committed, so the key ends up holding only the
                                    // complete configuration.
                                    complexPreferences.removeObject("lista_configurazione");
                                    complexPreferences.commit();
                                    complexPreferences.putObject("lista_configurazione", conf);
                                    complexPreferences.commit();

                                    /**********************
                                     GESTIONE DELLE AZIENDE
                                     **********************/

                                    String root_azienda = Configuration.getParameterValue(conf, "ROOT_AZIENDA");
                                    Call<List<Aziende>> callAzi = apiInterface.getListaAziende(Preferences.getPreference("circuito"), root_azienda);
                                    callAzi.enqueue(new Callback<List<Aziende>>() {
                                        @Override
                                        public void onResponse(Call<List<Aziende>> call, Response<List<Aziende>> response) {

                                            Log.d("APICONFIG",""+ String.valueOf(response.body()));
                                            // Only a 401 skips storing. Any other status stores
                                            // body() as returned under "lista_aziende".
                                            if (response.code() != 401) {
                                                List<Aziende> conf = response.body();
                                                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                                                complexPreferences.putObject("lista_aziende", conf);
                                                complexPreferences.commit();
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<List<Aziende>> call, Throwable t) {

                                            Log.d("APICONFIG",""+ t.getLocalizedMessage());
                                            try {
                                                ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");

                                            } finally {
                                                //Finally blocco viene eseguito sempre
                                                call.cancel();

                                            }
                                        }
                                    });

                                    spin.setVisibility(View.INVISIBLE);

                                    // startmain runs right after the company request is queued, so
                                    // that callback may fire after this activity has finished.
                                    startmain();
                                } else {
                                    // Without a configuration, the spinner and the cover are
                                    // removed and the user stays on the form.
                                    spin.setVisibility(View.INVISIBLE);
                                    sfondo.setVisibility(ConstraintLayout.INVISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(Call<List<Configuration>> call, Throwable t) {

                                //ANIMAZIONE DI CARICAMENTO
                                spin.setVisibility(View.INVISIBLE);
                                Log.d("APICONFIG",""+ t.getLocalizedMessage());
                                try {
                                    ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");

                                } finally {
                                    //Finally blocco viene eseguito sempre
                                    call.cancel();

                                }
                            }
                        });
                    } else {
                        //ANIMAZIONE DI CARICAMENTO
                        spin.setVisibility(View.INVISIBLE);
                        sfondo.setVisibility(ConstraintLayout.INVISIBLE);
                        // For a LOGIN_ERROR, the stored password is cleared and the activity
                        // restarts with its own intent. The next onCreate then sees an empty
                        // password and shows the form instead of trying again.
                        if (esito != null && esito.apiErrore.contains("LOGIN_ERROR")) {
                            Preferences.setPreference("user_password", "");
                            finish();
                            startActivity(getIntent());
                        } else if (esito != null) {
                            ShowAlert.error(Preferences.getContextOfApplication(), esito.apiErrore);
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    //ANIMAZIONE DI CARICAMENTO
                    spin.setVisibility(View.INVISIBLE);
                    try {
                        ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
                    } finally {
                        sfondo.setVisibility(ConstraintLayout.INVISIBLE);
                    }
                }
            });
        }


    }   //ON CREATE


    /**
     * Clears the activity stack above MainActivity and finishes this screen, so Back does not
     * return to the login form.
     */
    private void startmain() {

        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Takes a View so it can serve as a click handler. The same view is passed on to exec_Login
     * once the card fields are filled with a card. An answer without a card logs nothing in, a
     * failed request shows the connection alert, and a 401 leaves the spinner visible.
     */
    public void exec_virtual(final View view) {

        // Shown before the request. It is hidden only on failure or on a non-401 response.
        spin.setVisibility(View.VISIBLE);

        // A card is requested for this app name and circuit.
        Call<PersonalCard> callConf = apiInterface.createVirtualCard(Preferences.getPreference("appname"),Preferences.getPreference("circuito"));
        callConf.enqueue(new Callback<PersonalCard>() {
            @Override
            public void onResponse(Call<PersonalCard> call, Response<PersonalCard> response) {

                Log.d("APICONFIG",""+ String.valueOf(response.body()));
                if (response.code() != 401) {
                    PersonalCard conf = response.body();
                    EditText user = findViewById(R.id.user_card);
                    EditText pwd = findViewById(R.id.user_password);
                    spin.setVisibility(View.INVISIBLE);
                    // The form fields must be filled before exec_Login runs, because it reads the
                    // card and password from these EditTexts. An empty ean13 leaves the form
                    // untouched.
                    if (conf != null && !TextUtils.isEmpty(conf.ean13))
                    {
                        user.setText(conf.ean13);
                        pwd.setText(conf.pw_iniziale);
                        exec_Login(view);
                    }
                }
            }

            @Override
            public void onFailure(Call<PersonalCard> call, Throwable t) {
                spin.setVisibility(View.INVISIBLE);
                ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");
            }
        });
    }

    /**
     * Reads the typed credentials and stores the card at once, then validates the login. On
     * success it follows the same configuration, company and startmain chain as automatic login;
     * on failure it either starts registration or shows an error.
     */
    public void exec_Login(View view) {

        //ANIMAZIONE DI CARICAMENTO
        spin.setVisibility(View.VISIBLE);

        EditText user = findViewById(R.id.user_card);
        EditText pwd = findViewById(R.id.user_password);

        Login login = new Login();
        login.user_card = user.getText().toString();
        login.user_password = pwd.getText().toString();

        ToggleButton user_remember  = findViewById(R.id.toggle_userremember);
        // The remember flag is taken from the toggle and saved with the rest of the login by
        // setInPreferences on success.
        login.user_remember = user_remember.isChecked();

        //salvo subito il codice card
        Preferences.setPreference("user_card", login.user_card);

        login.Validate(new LoginInterface() {
            @Override
            public void onSuccess(Utenti esito) {
                // Success here means a positive user id, as in automatic login. Token and id are
                // copied into the login before it is saved.
                if (esito.id > 0) {
                    login.user_token = esito.apiToken;
                    login.user_id = String.valueOf(esito.id);
                    login.setInPreferences(LoginActivity.this);

                    Notifiche notifica = new Notifiche();
                    notifica.onTokenRefresh();

                    /************************************************
                      SALVO LE INFORMAZIONI UTENTE SU SHAREDPREFERENCE
                     ************************************************/
                    ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                    complexPreferences.putObject("utente_dati", esito);
                    complexPreferences.commit();

                    // The token passed here is read from Preferences under "user_token", not taken
                    // from login.user_token.
                    Call<List<Configuration>> callConf = apiInterface.getConfigurationComplete(Preferences.getPreference("appname"), Preferences.getPreference("user_token"));
                    callConf.enqueue(new Callback<List<Configuration>>() {
                        @Override
                        public void onResponse(Call<List<Configuration>> call, Response<List<Configuration>> response) {

                            Log.d("APICONFIG",""+ String.valueOf(response.body()));
                            if (response.body() != null) {
                                List<Configuration> conf = response.body();
                                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                                // Remove, commit, put and commit again replace the startup
                                // configuration with the complete one.
                                complexPreferences.removeObject("lista_configurazione");
                                complexPreferences.commit();
                                complexPreferences.putObject("lista_configurazione", conf);
                                complexPreferences.commit();

                                //GESTIONE RICHIESTA AZIENDE
                                String root_azienda = Configuration.getParameterValue(conf, "ROOT_AZIENDA");
                                // Uses ROOT_AZIENDA from the configuration just received, as in
                                // automatic login.
                                Call<List<Aziende>> callAzi = apiInterface.getListaAziende(Preferences.getPreference("circuito"), root_azienda);
                                callAzi.enqueue(new Callback<List<Aziende>>() {
                                    @Override
                                    public void onResponse(Call<List<Aziende>> call, Response<List<Aziende>> response) {

                                        Log.d("APICONFIG",""+ String.valueOf(response.body()));
                                        // Only a 401 skips storing the company list.
                                        if (response.code() != 401) {
                                            List<Aziende> conf = response.body();
                                            ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                                            complexPreferences.putObject("lista_aziende", conf);
                                            complexPreferences.commit();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<List<Aziende>> call, Throwable t) {

                                        Log.d("APICONFIG",""+ t.getLocalizedMessage());
                                        try {
                                            ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");

                                        } finally {
                                            //Finally blocco viene eseguito sempre
                                            call.cancel();

                                        }


                                    }
                                });

                                spin.setVisibility(View.INVISIBLE);
                                // This is reached only with a configuration; without one (a 401
                                // or another error status) the spinner stays visible on this screen.
                                startmain();
                            }
                        }

                        @Override
                        public void onFailure(Call<List<Configuration>> call, Throwable t) {

                            Log.d("APICONFIG",""+ t.getLocalizedMessage());
                            // Hides the spinner before the alert, so the user can try again.
                            spin.setVisibility(View.INVISIBLE);
                            try {
                                ShowAlert.error(Preferences.getContextOfApplication(), "Errore di connessione. Ti invitiamo a verificare la tua connessione internet.");

                            } finally {
                                //Finally blocco viene eseguito sempre
                                call.cancel();

                            }


                        }
                    });
                } else {
                    /*****************************************
                     GESTIONE ERRORE O CARD DA REGISTRARE
                     *****************************************/


                    ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", MODE_PRIVATE);
                    // Loads the stored configuration. In the error branch below, it turns the
                    // apiErrore code into a message: apiErrore is used as the parameter name, and
                    // the alert shows that parameter's value.
                    List<Configuration> lista = (List<Configuration>) complexPreferences.
                            getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>() {
                            }.getType());

                    // "OK_CARD" means the card is accepted but has to be registered. The typed
                    // card and password are saved under "registrazione_fields" for the
                    // registration fragments to pick up.
                    if (esito.apiErrore.equals("OK_CARD")) {
                        //PASSAGGIO ALLA REGISTRAZIONE
                        Registration registrazione = new Registration();
                        registrazione.numerocard = login.user_card;
                        registrazione.password = login.user_password;
                        complexPreferences.putObject("registrazione_fields", registrazione);
                        complexPreferences.commit();

                        Fragment fragment = null;
                        // Created by reflection. If newInstance throws, the stack trace is printed
                        // and the fragment stays null.
                        Class fragmentClass = Register_one.class;
                        try {
                            fragment = (Fragment) fragmentClass.newInstance();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        // Hides the form so that the registration container becomes visible in its
                        // place.
                        layout_login.setVisibility(View.INVISIBLE);

                        // Insert the fragment by replacing any existing fragment
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        // The fragment is inserted only when the back stack is empty. With any
                        // entries present, nothing is replaced and the spinner stays visible.
                        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                            fragmentManager.popBackStack(null, fragmentManager.POP_BACK_STACK_INCLUSIVE);
                            spin.setVisibility(View.INVISIBLE);
                            fragmentManager.beginTransaction().replace(R.id.flContentregistrazione, fragment).commit();
                        }

                    } else {

                        try {
                            // Shows the configured message for the error code; the finally block
                            // hides the spinner even if the alert throws.
                            ShowAlert.error(Preferences.getContextOfApplication(), Configuration.getParameterValue(lista, esito.apiErrore));
                        } finally {
                            spin.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                spin.setVisibility(View.INVISIBLE);
                Log.d("APICONFIG",""+ throwable.getLocalizedMessage());
            }
        });


    }

    /**
     * Empty implementation required by both fragment listener interfaces; fragment events are
     * ignored.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {


    }



}
