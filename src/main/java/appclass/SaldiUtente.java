/*
 * Holds a user's point balances and current spend, mapped by Gson into primitive doubles that
 * default to 0.0 when a key is missing.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SaldiUtente {
    @Expose
    @SerializedName("saldo_punti_confermati")
    public double saldo_punti_confermati;
    @Expose
    @SerializedName("saldo_punti_nonconfermati")
    public double saldo_punti_nonconfermati;
    @Expose
    @SerializedName("saldo_punti_storico")
    public double saldo_punti_storico;
    @Expose
    @SerializedName("saldo_premi_ritirati")
    public double saldo_premi_ritirati;
    /**
     * Read from "scadenza_raccolta" and kept as an unparsed string.
     */
    @Expose
    @SerializedName("scadenza_raccolta")
    public String scadenza;
    @Expose
    @SerializedName("spesa_corrente")
    public double spesa_corrente;
}
