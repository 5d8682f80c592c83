/*
 * Flyer entry mapped by Gson, with a label, a link and its type, validity dates and a cover, each
 * exposed through a getter and setter.
 */
package appclass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Volantini {
    /**
     * The field is label but the JSON key is "nome_volantino"; getLabel and setLabel use the Java
     * name.
     */
    @Expose
    @SerializedName("nome_volantino")
    public String label;

    @Expose
    @SerializedName("link")
    public String link;

    /**
     * link_tipo is stored as received; this class does not choose between link kinds.
     */
    @Expose
    @SerializedName("link_tipo")
    public String link_tipo;

    /**
     * valido_dal and valido_al are kept as strings, with no date parsing or range check.
     */
    @Expose
    @SerializedName("valido_dal")
    public String valido_dal;

    @Expose
    @SerializedName("valido_al")
    public String valido_al;

    @Expose
    @SerializedName("copertina")
    public String copertina;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_tipo() {
        return link_tipo;
    }

    public void setLink_tipo(String link_tipo) {
        this.link_tipo = link_tipo;
    }

    public String getValido_dal() {
        return valido_dal;
    }

    public void setValido_dal(String valido_dal) {
        this.valido_dal = valido_dal;
    }

    public String getValido_al() {
        return valido_al;
    }

    public void setValido_al(String valido_al) {
        this.valido_al = valido_al;
    }

    public String getCopertina() {
        return copertina;
    }

    public void setCopertina(String copertina) {
        this.copertina = copertina;
    }
}
