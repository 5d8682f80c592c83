/*
 * Gson mapping of a municipality: its id, kept as a string, and its name.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comuni {
    @Expose
    @SerializedName("idcomune")
    public String idcomune;

    @Expose
    @SerializedName("comune")
    public String comune;
}
