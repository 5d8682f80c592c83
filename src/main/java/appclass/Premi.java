/*
 * Prize catalogue entry mapped by Gson; several Java names differ from their JSON keys.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Premi {
    @Expose
    @SerializedName("codice_premio")
    public String codice_premio;
    /**
     * Reads the JSON key "punti" into punti_necessari, so renaming the field does not change the
     * wire name.
     */
    @Expose
    @SerializedName("punti")
    public double punti_necessari;
    @Expose
    @SerializedName("web_descrizione")
    public String descrizione;
    @Expose
    @SerializedName("categorie")
    public String categorie;
    @Expose
    @SerializedName("immagine")
    public String immagine;
    @Expose
    @SerializedName("note")
    public String note;
    @Expose
    @SerializedName("provincie")
    public String provincie;
    /**
     * Filled from "utente_punticonfermati".
     */
    @Expose
    @SerializedName("utente_punticonfermati")
    public double punti_confermati;
}
