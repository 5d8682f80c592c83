/*
 * One statement entry mapped by Gson: transaction date and status as strings, the partner, the
 * amount spent and the points, each with a plain getter and setter.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EstrattoConto {
    /**
     * The date is kept as text; no parsing happens here.
     */
    @Expose
    @SerializedName("datatransazione")
    public String datatransazione;

    @Expose
    @SerializedName("stato")
    public String stato;

    @Expose
    @SerializedName("partner")
    public String partner;

    /**
     * spesa and punti are primitive doubles, so a missing JSON key leaves them at 0.0 rather than
     * null.
     */
    @Expose
    @SerializedName("spesa")
    public double spesa;

    @Expose
    @SerializedName("punti")
    public double punti;

    public String getDatatransazione() {
        return datatransazione;
    }

    public void setDatatransazione(String datatransazione) {
        this.datatransazione = datatransazione;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public double getPunti() {
        return punti;
    }

    public void setPunti(double punti) {
        this.punti = punti;
    }

    public double getSpesa() {
        return spesa;
    }

    public void setSpesa(double spesa) {
        this.spesa = spesa;
    }

    public String getStato() {
        return stato;
    }

    public void setStato(String stato) {
        this.stato = stato;
    }
}
