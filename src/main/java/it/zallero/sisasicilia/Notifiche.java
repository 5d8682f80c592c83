/*
 * Keeps the server's record of this device's push token up to date. A new token arrives through
 * onNewToken or is fetched by onTokenRefresh. setnewtoken compares it with the token stored under
 * notifichetoken: a different earlier token is removed on the server, then the new token is stored
 * and added. Example: with "A" stored and "B" new, A is removed, B is stored and B is added; an
 * empty new token removes A but leaves A stored.
 */
package it.zallero.sisasicilia;

import android.util.Log;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.AppContext;
import apputility.Preferences;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessagingService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Notifiche extends FirebaseMessagingService {

    private static final String TAG = Notifiche.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // The push service may create this service where no screen has run; the preferences and
        // the token interceptor read AppContext.
        AppContext.setContext(getApplicationContext());
    }

    public void onTokenRefresh() {
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String mToken = instanceIdResult.getToken();
                        setnewtoken(mToken);
                    }
                });

    }

    private void setnewtoken(String refreshedToken) {
        String oldToken = Preferences.getPreference("notifichetoken");

        Log.d(TAG, "Refreshed token received");

        if (oldToken == null) oldToken = "";
        if (refreshedToken == null) refreshedToken = "";

        // When the token is unchanged, nothing is removed; the token is only registered again
        // below.
        if (!oldToken.equals(refreshedToken) && !oldToken.equals("")) {
            setDevice(oldToken, true);
        } // ELIMINA il token

        if (!refreshedToken.equals("")) {
            Preferences.setPreference("notifichetoken", refreshedToken);
            setDevice(refreshedToken, false); // AGGIUNGE su server
        }

    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        setnewtoken(refreshedToken);
    }

    private void setDevice(String token,boolean remove) {
        APIInterface apiInterface;
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // Each call sends the stored circuit and user id, the platform "ANDROID", the token, the
        // removal flag, and the app name and version. The reply is only logged.
        Call<String> setd = apiInterface.setNotificationDevice(Preferences.getPreference("circuito"),Preferences.getPreference("user_id"), "ANDROID",token,remove,Preferences.getPreference("appname"),Preferences.getPreference("appversion"));
        setd.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("APICONFIG",""+response.body());
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                call.cancel();
                try{Log.d("APICONFIG",""+t.getLocalizedMessage());} catch(Exception ex) {Log.d("APICONFIG",""+ex.getLocalizedMessage());}
            }
        });
    }


}
