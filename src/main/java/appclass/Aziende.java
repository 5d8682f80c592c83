/*
 * Holds one business record read from JSON by Gson, with each field bound to the key named in its
 * SerializedName; the coordinates arrive as strings, not numbers.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Aziende {
    @Expose
    @SerializedName("denominazione")
    public String denominazione;
    @Expose
    @SerializedName("latitudine")
    public String latitudine;
    @Expose
    @SerializedName("longitudine")
    public String longitudine;
    @Expose
    @SerializedName("logo")
    public String logo;
    @Expose
    @SerializedName("telefono")
    public String telefono;
    @Expose
    @SerializedName("indirizzo")
    public String indirizzo;
    @Expose
    @SerializedName("citta")
    public String citta;
    @Expose
    @SerializedName("cap")
    public String cap;
    /**
     * Boxed Double, so it stays null when the key is absent until setDistanza fills it with a
     * computed value.
     */
    @Expose
    @SerializedName("distanza")
    public Double distanza;

    public void setDistanza(Double distanza_calcolata){ this.distanza = distanza_calcolata;}
}
