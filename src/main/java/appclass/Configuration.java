/*
 * Represents a name/value configuration parameter read by Gson, plus static helpers that search a
 * list of them. getParameterValue reads a value by case-insensitive name. RemoveParameterValue
 * deletes the first matching entry and writes the shortened list back to the "globalvalue"
 * preferences under "lista_configurazione".
 */
package appclass;

import android.content.Context;

import apputility.ComplexPreferences;
import apputility.Preferences;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configuration {
    @SerializedName("name")
    public String parameter_name;

    @SerializedName("value")
    public String parameter_value;

    @SerializedName("only_logged")
    public Boolean only_loggedin;

    public String getParameter_name() {
        return parameter_name;
    }

    public void setParameter_name(String parameter_name) {
        this.parameter_name = parameter_name;
    }

    public String getParameter_value() {
        return parameter_value;
    }

    public void setParameter_value(String parameter_value) {
        this.parameter_value = parameter_value;
    }

    public Boolean getOnly_loggedin() { return only_loggedin; }

    public void setOnly_loggedin(Boolean onlyLogged) { this.only_loggedin = onlyLogged; }

    /**
     * Returns the value of the first entry whose name matches ignoring case, e.g. "LOGO" finds
     * "logo"; a null list, a null name or no match yields an empty string.
     */
    public static String getParameterValue(List<Configuration> configurations, String parameterName){
        if ((configurations==null) || (parameterName==null)) return "";
        for (Configuration intElement: configurations){
            if (intElement.getParameter_name().equalsIgnoreCase(parameterName))
                return intElement.getParameter_value();
        }
        return "";
    }

    // Removes the parameter from the list and saves the updated list in the "globalvalue" preferences
    public static String RemoveParameterValue(List<Configuration> configurations, String parameterName){
        // Return values differ by case: null for null input, "OK" after a removal, "" when nothing
        // matches.
        if ((configurations==null) || (parameterName==null)) return null;
        for (Configuration intElement: configurations){
            if (intElement.getParameter_name().equalsIgnoreCase(parameterName)) {
                // Only the first match is removed, and the method returns right after it, so the
                // for-each loop never advances over the modified list.
                configurations.remove(intElement);
                ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
                // The list is persisted only when the preferences opened successfully, yet "OK" is
                // returned either way.
                if (complexPreferences.esito) {
                    complexPreferences.putObject("lista_configurazione", configurations);
                    complexPreferences.commit();
                }
                return "OK";
            }
        }
        return "";
    }
}
