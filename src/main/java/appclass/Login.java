package appclass;

import android.app.Activity;
import android.util.Log;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.Preferences;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class Login {

    public String user_card;
    public String user_password;
    public String user_token;
    public String user_id;
    public boolean user_remember;

    APIInterface apiInterface;

    public Login (){
        apiInterface = APIClient.getClient().create(APIInterface.class);
        user_card = "";
        user_password = "";
        user_token = "";
        user_id = "";
        user_remember = true;
    }

    public Login (String card, String password, String token, boolean remember){
        apiInterface = APIClient.getClient().create(APIInterface.class);
        user_card = card;
        user_password = password;
        user_token = token;
        user_remember  = remember;
    }


    /**
     * Legge dalle preferenze le informazioni per effettuare un login automatico
     * @param inputActivity activity context
     * @return l'oggetto stesso, con i dati letti dalle preferenze e l'opzione remember me
     */
    public Login getFromPreferences (Activity inputActivity){
        user_card = Preferences.getPreference("user_card");
        user_password = Preferences.getPreference("user_password");
        user_token = Preferences.getPreference("user_token");
        user_remember = (Preferences.getPreference("user_remember").equals("true"));
        return this;
    }

    /**
     * Effettua la chiamata al servizio REST e restituisce il contenuto della risposta per la login.
     * La facciamo asincrona, utizzando l'interfaccia ricevuta in ingresso come callback.
     * A response without a user (an error status) reaches onError, so onSuccess never gets null.
     * @param callbacks interfaccia che riceve l'utente restituito dal servizio
     */
    public void Validate(final LoginInterface callbacks){
        Call<Utenti> getLogin = apiInterface.getLogin(Preferences.getPreference("circuito"), user_card, user_password);
        getLogin.enqueue(new Callback<Utenti>() {
            @Override
            public void onResponse(Call<Utenti> call, Response<Utenti> response) {
                Log.d("APICONFIG",""+response.body());
                Utenti intRisposta = response.body();
                if (callbacks != null) {
                    if (intRisposta == null) {
                        callbacks.onError(new HttpException(response));
                    } else {
                        callbacks.onSuccess(intRisposta);
                    }
                }
            }

            @Override
            public void onFailure(Call<Utenti> call, Throwable t) {
                Log.d("APICONFIG",""+t.getLocalizedMessage());
                call.cancel();
                if (callbacks != null) {
                    callbacks.onError(t);
                }
            }
        });
    }

    public void setInPreferences(Activity inputActivity){
        if (user_remember) {
            Preferences.setPreference("user_remember", "true");
        }else{
            Preferences.setPreference("user_remember", "false");
        }
        Preferences.setPreference("user_card",user_card);
        Preferences.setPreference("user_password",user_password);
        Preferences.setPreference("user_token",user_token);
        Preferences.setPreference("user_id",user_id);

    }

    public String refreshToken(){
        Call<Utenti> getLogin = apiInterface.getLogin(Preferences.getPreference("circuito"), Preferences.getPreference("user_card"), Preferences.getPreference("user_password"));
        try {
            Response<Utenti> result = getLogin.execute();
            Utenti user = result.body();
            if (user == null) {
                return "";
            }
            Preferences.setPreference("user_token", user.apiToken);
            return user.apiToken;
        }catch (IOException ex) {
            return "";
        }
    }

}
