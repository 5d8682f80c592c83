/*
 * Describes one collection campaign from JSON: id, name, collection and publication date ranges as
 * strings, short and regular point balances, a points formula string and web settings.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ShortCollection {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("name")
    public String name;

    @Expose
    @SerializedName("inizio_raccolta")
    public String inizio_raccolta;

    @Expose
    @SerializedName("fine_raccolta")
    public String fine_raccolta;

    @Expose
    @SerializedName("inizio_pubblicazione")
    public String inizio_pubblicazione;

    @Expose
    @SerializedName("fine_pubblicazione")
    public String fine_pubblicazione;

    @Expose
    @SerializedName("saldopunti_short")
    public double saldopunti_short;

    @Expose
    @SerializedName("saldopunti_regolare")
    public double saldopunti_regolare;

    /**
     * formula_punti is only stored here; nothing in this class evaluates it.
     */
    @Expose
    @SerializedName("formula_punti")
    public String formula_punti;

    @Expose
    @SerializedName("circuitoweb")
    public String circuitoweb;

    @Expose
    @SerializedName("rootpage")
    public String rootpage;

    /**
     * aziende_enabled is held as a string, not a boolean, so it carries whatever text the JSON
     * sends.
     */
    @Expose
    @SerializedName("aziende_enabled")
    public String aziende_enabled;
}
