package apputility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Objects kept as JSON in a SharedPreferences file. esito tells whether the file could be opened:
 * with no context given, AppContext is tried, as Preferences does.
 */
public class ComplexPreferences {

    private static final Gson GSON = new Gson();

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    public boolean esito;

    private ComplexPreferences(Context context, String namePreferences, int mode) {
        if (context == null) context = AppContext.getcontext();
        esito = context != null;
        if (esito) {
            preferences = context.getSharedPreferences(namePreferences, mode);
            editor = preferences.edit();
        }
    }

    public static ComplexPreferences getComplexPreferences(Context context, String namePreferences, int mode) {
        return new ComplexPreferences(context, namePreferences, mode);
    }

    public void putObject(String key, Object object) {
        editor.putString(key, GSON.toJson(object));
    }

    public void removeObject(String key) {
        editor.remove(key);
    }

    public void commit() {
        editor.commit();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public Object getObject(String key, Type type) {
        String json = preferences.getString(key, null);
        if (json == null) return null;
        return GSON.fromJson(json, type);
    }
}
