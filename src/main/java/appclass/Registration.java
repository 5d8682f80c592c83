/*
 * Plain holder for registration form data with no Gson annotations, so if serialized its JSON
 * names are the field names themselves.
 */
package appclass;

public class Registration {
    public String nome;
    public String cognome;
    public String email;
    public String numerocard;
    public String password;
    public String telefono_fisso;
    public String cellulare;
    public String indirizzo;
    public String cap;
    public int idComune;
    public String sesso;
    public String dataNascita;
    public int componenti_nucleo;
}
