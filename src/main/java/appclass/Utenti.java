/*
 * User profile and login result mapped by Gson; most JSON keys are capitalised while the Java
 * fields are not, so each SerializedName must keep the exact key case.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Utenti {
    @Expose
    @SerializedName("Nome")
    public String nome;
    @Expose
    @SerializedName("Cognome")
    public String cognome;
    @Expose
    @SerializedName("Sesso")
    public String sesso;
    @Expose
    @SerializedName("DataNascita")
    public String dataNascita;
    @Expose
    @SerializedName("DataScadenza")
    public String dataScadenza;
    @Expose
    @SerializedName("Indirizzo")
    public String indirizzo;
    @Expose
    @SerializedName("Cap")
    public String cap;
    @Expose
    @SerializedName("Cellulare")
    public String cellulare;
    @Expose
    @SerializedName("Email")
    public String email;
    @Expose
    @SerializedName("idComune")
    public int idComune;
    @Expose
    @SerializedName("id")
    public int id;
    /**
     * A primitive boolean, so it is false when the key is absent.
     */
    @Expose
    @SerializedName("isUserCompleted")
    public boolean isUserCompleted;
    /**
     * apiToken is the value Login.refreshToken stores as "user_token" in the preferences.
     */
    @Expose
    @SerializedName("api_token")
    public String apiToken;
    /**
     * Mapped from "api_errore"; no logic in this class reads it.
     */
    @Expose
    @SerializedName("api_errore")
    public String apiErrore;
    @Expose
    @SerializedName("Foto")
    public String foto;
    @Expose
    @SerializedName("conferma_dati_utente")
    public String confermaDatiUtente;
}
