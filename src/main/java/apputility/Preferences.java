/*
 * Reads and writes string values in the preferenze shared preferences, the same file
 * ApiTokenInterceptor reads the user token from. Each method first uses the stored Activity. If
 * that throws, for example because none was set, it falls back to AppContext, so one of the two
 * must hold a context.
 */
package apputility;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class Preferences{

    public static Activity contextOfApplication;

    public static void setContextOfApplication(Activity contextOfApplication){
        Preferences.contextOfApplication = contextOfApplication;
    }

    public static Activity getContextOfApplication(){
        return contextOfApplication;
    }

    public static void setPreference(String key, String value){
        SharedPreferences.Editor prefs;
        try {
            prefs = contextOfApplication.getSharedPreferences("preferenze", Context.MODE_PRIVATE).edit();
            prefs.putString(key, value);
        }catch (Exception e){
            prefs = AppContext.getcontext().getSharedPreferences("preferenze", Context.MODE_PRIVATE).edit();
            prefs.putString(key, value);
        }
        // commit writes synchronously and blocks the calling thread until the write finishes.
        prefs.commit();
    }

    public static String getPreference(String key){
        SharedPreferences prefs;
        String data;
        try {
            prefs = contextOfApplication.getSharedPreferences("preferenze", Context.MODE_PRIVATE);
            // A missing key reads as an empty string, never null.
            data = prefs.getString(key,"");
        }catch (Exception e){
            prefs = AppContext.getcontext().getSharedPreferences("preferenze", Context.MODE_PRIVATE);
            data = prefs.getString(key,"");
        }
        return data;
    }

}
