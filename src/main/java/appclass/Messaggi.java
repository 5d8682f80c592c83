/*
 * Notification message mapped by Gson: id, title, content, an action_post string, a date and a
 * read flag, each with a getter and setter.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Messaggi {
    @Expose
    @SerializedName("idnotifica")
    public String idnotifica;
    @Expose
    @SerializedName("titolo_notifica")
    public String titolo_notifica;
    @Expose
    @SerializedName("contenuto_notifica")
    public String contenuto_notifica;
    /**
     * action_post is stored as received; nothing in this class interprets it.
     */
    @Expose
    @SerializedName("action_post")
    public String action_post;
    /**
     * The date is kept as text with no parsing here.
     */
    @Expose
    @SerializedName("data_notifica")
    public String data_notifica;
    /**
     * letto is an int, not a boolean, so it takes the numeric value sent; a missing key leaves it
     * at 0.
     */
    @Expose
    @SerializedName("letto")
    public int letto;

    /**
     * The accessors only get and set the public fields, which also remain directly writable.
     */
    public String getIdnotifica() {
        return idnotifica;
    }

    public void setIdnotifica(String idnotifica) {
        this.idnotifica = idnotifica;
    }

    public String getTitolo_notifica() {
        return titolo_notifica;
    }

    public void setTitolo_notifica(String titolo_notifica) {
        this.titolo_notifica = titolo_notifica;
    }

    public String getContenuto_notifica() {
        return contenuto_notifica;
    }

    public void setContenuto_notifica(String contenuto_notifica) {
        this.contenuto_notifica = contenuto_notifica;
    }

    public String getData_notifica() {
        return data_notifica;
    }

    public void setData_notifica(String data_notifica) {
        this.data_notifica = data_notifica;
    }

    public int getLetto() {
        return letto;
    }

    public void setLetto(int letto) {
        this.letto = letto;
    }

    public String getAction_post() {
        return action_post;
    }

    public void setAction_post(String action_post) {
        this.action_post = action_post;
    }
}
