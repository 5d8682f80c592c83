/*
 * Card record returned by the service, bound field by field through Gson; all codes, including
 * Pan, ean13 and checksum, are kept as strings.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalCard {
    @Expose
    @SerializedName("tipo")
    public String tipo;
    /**
     * The JSON key is capitalised, "Pan", and must match exactly because SerializedName matching
     * is case-sensitive.
     */
    @Expose
    @SerializedName("Pan")
    public String Pan;
    @Expose
    @SerializedName("checksum")
    public String checksum;
    @Expose
    @SerializedName("circuito")
    public String circuito;
    @Expose
    @SerializedName("ean13")
    public String ean13;
    @Expose
    @SerializedName("kit")
    public String kit;
    @Expose
    @SerializedName("codicecard")
    public String codicecard;
    @Expose
    @SerializedName("exkit")
    public String exkit;
    @Expose
    @SerializedName("pw_iniziale")
    public String pw_iniziale;
    @Expose
    @SerializedName("dataassegnazione")
    public String dataAssegnazione;
    /**
     * idutente and id are ints and default to 0 when absent.
     */
    @Expose
    @SerializedName("idutente")
    public int idutente;
    @Expose
    @SerializedName("id")
    public int id;
}
