/*
 * Declares the remote API as Retrofit methods. A client from APIClient turns each method into a
 * Call, and Gson decodes the response body into the declared type. Most methods POST form-encoded
 * fields named by their Field annotations and pass circuito first; the news method is a GET with a
 * fixed query. Nothing is sent until a caller runs execute or enqueue on the returned Call.
 */
package apputility;

import appclass.Aziende;
import appclass.Comuni;
import appclass.Configuration;
import appclass.EstrattoConto;
import appclass.Messaggi;
import appclass.NewsWordPress.NewsWordPress;
import appclass.PersonalCard;
import appclass.Premi;
import appclass.SaldiUtente;
import appclass.ShortCollection;
import appclass.Utenti;
import appclass.Volantini;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so Retrofit resolves them under the base URL's path rather than at
 * the host root.
 */
public interface APIInterface {

    /**
     * Configuration API
     */
    @POST("ConfigApp/getList")
    @FormUrlEncoded
    Call<List<Configuration>> getConfiguration(@Field("circuito") String circuito, @Field("token") String token);

    /**
     * Sends the same two fields as getConfiguration to a different path; both decode into a list
     * of Configuration.
     */
    @POST("ConfigApp/getListToken")
    @FormUrlEncoded
    Call<List<Configuration>> getConfigurationComplete(@Field("circuito") String circuito, @Field("token") String token);

    /**
     *
     * User Api
     */
    @POST("Utenti/LoginApp")
    @FormUrlEncoded
    Call<Utenti> getLogin(@Field("circuito") String circuito, @Field("card") String card, @Field("pwd") String pwd);

    /**
     * Retrofit omits a Field whose argument is null instead of sending it empty. chkPrivacy is
     * sent as the text true or false. The Java parameter names do not matter; only the annotation
     * names reach the server.
     */
    @POST("Utenti/RegisterApp")
    @FormUrlEncoded
    Call<Utenti> setRegister(@Field("circuito") String circuit,
                             @Field("card") String tessera,
                             @Field("pwd") String password,
                             @Field("cellulare") String cellulare,
                             @Field("email") String email,
                             @Field("nome") String firstname,
                             @Field("cognome") String lastname,
                             @Field("sesso") String sesso,
                             @Field("cap") String cap,
                             @Field("id_comune") String idcomune,
                             @Field("data_nascita") String dataNascita,
                             @Field("indirizzo") String indirizzo,
                             @Field("telefono_fisso") String telefonoFisso,
                             @Field("componenti_nucleo") String componentiNucleo,
                             @Field("chk_privacy") Boolean chkPrivacy
    );

    /**
     * Takes the same fifteen fields, in the same order, as setRegister; only the path differs.
     */
    @POST("Utenti/RegisterAppShort")
    @FormUrlEncoded
    Call<Utenti> setRegisterShort(@Field("circuito") String circuit,
                                  @Field("card") String tessera,
                                  @Field("pwd") String password,
                                  @Field("cellulare") String cellulare,
                                  @Field("email") String email,
                                  @Field("nome") String firstname,
                                  @Field("cognome") String lastname,
                                  @Field("sesso") String sesso,
                                  @Field("cap") String cap,
                                  @Field("id_comune") String idcomune,
                                  @Field("data_nascita") String dataNascita,
                                  @Field("indirizzo") String indirizzo,
                                  @Field("telefono_fisso") String telefonoFisso,
                                  @Field("componenti_nucleo") String componentiNucleo,
                                  @Field("chk_privacy") Boolean chkPrivacy
    );

    /**
     * Card & Credits API
     */
    @POST("Utenti/getVirtualCardCode")
    @FormUrlEncoded
    Call<String> getVirtualCard(@Field("circuito") String circuito, @Field("userid") String userid);

    /**
     * appname comes before circuito here. Fields are sent under their annotation names, so
     * argument order matters only to Java callers.
     */
    @POST("Utenti/CreateVirtualCardCode")
    @FormUrlEncoded
    Call<PersonalCard> createVirtualCard(@Field("appname") String appName, @Field("circuito") String circuito);

    /**
     * anno is passed as text, so the caller must format the year as the server expects.
     */
    @POST("Punti/getEstrattoConto")
    @FormUrlEncoded
    Call<List<EstrattoConto>> getECLista(@Field("circuito") String circuito, @Field("userid") String userid, @Field("anno") String anno);

    @POST("Punti/getListaAnniEstrattoConto")
    @FormUrlEncoded
    Call<List<String>> getECListaAnni(@Field("circuito") String circuito, @Field("userid") String userid);

    /**
     * Decodes a single SaldiUtente object, not a list.
     */
    @POST("Punti/getSaldiUtente")
    @FormUrlEncoded
    Call<SaldiUtente> getSaldiUtente(@Field("circuito") String circuito, @Field("userid") String userid);


    /**
     * Flyers, companies, towns, prizes and complaints
     */
    @POST("Volantini/getListaVolantini")
    @FormUrlEncoded
    Call<List<Volantini>> getListaVolantini(@Field("circuito") String circuito, @Field("azienda") String azienda);

    @POST("Aziende/getListaAziende")
    @FormUrlEncoded
    Call<List<Aziende>> getListaAziende(@Field("circuito") String circuito, @Field("idazienda_root") String azienda);

    /**
     * Declares no Field parameters, so it cannot carry FormUrlEncoded; Retrofit refuses a
     * form-encoded method without at least one field.
     */
    @POST("Anagrafiche/GetListComuni")
    Call<List<Comuni>> getListaComuni();

    /**
     * Returns a single Premi object rather than a list.
     */
    @POST("Premi/getPrimoBuono")
    @FormUrlEncoded
    Call<Premi> getPrimoBuono(@Field("circuito") String circuito, @Field("userid") String userid, @Field("appname") String appName);

    /**
     * immagine is a String form field, so any image must be turned into text by the caller before
     * this call.
     */
    @POST("Contatti/sendReclamo")
    @FormUrlEncoded
    Call<String> sendReclamo(@Field("circuito") String circuito, @Field("idutente") String idutente,
                             @Field("negozio") String negozio, @Field("tipo") String tipo,
                             @Field("immagine") String immagine, @Field("acquisto_data") String dataAcquisto, @Field("acquisto_importo") String importoAcquisto,
                             @Field("note") String note
    );

    /**
     *
     * Short Collection API
     */
    @POST("ShortCollection/getDati")
    @FormUrlEncoded
    Call<ShortCollection> getShortCollectionList(@Field("circuito") String circuito, @Field("idshort") String idshort, @Field("idutente") String idutente);


    /**
     * Notification
     */
    @POST("Notifiche/setDevice")
    @FormUrlEncoded
    Call<String> setNotificationDevice(
            @Field("circuito") String circuito,
            @Field("idutente") String idutente,
            @Field("tipo_dispositivo") String tipo_dispositivo,
            @Field("token") String token,
            @Field("remove_device") boolean removeDevice,
            @Field("appname") String appname,
            @Field("appversion") String appversion
    );

    /**
     * The count arrives as a String body, so the caller parses it.
     */
    @POST("Notifiche/getMessageCount")
    @FormUrlEncoded
    Call<String> getConteggioMessaggi(@Field("circuito") String circuito, @Field("idutente") String idutente, @Field("token_dispositivo") String token_dispositivo);

    @POST("Notifiche/getMessage")
    @FormUrlEncoded
    Call<List<Messaggi>> getListaMessaggi(@Field("circuito") String circuito, @Field("idutente") String idutente, @Field("token_dispositivo") String token_dispositivo);

    /**
     * Identifies the notification by idnotifica alone, with no circuito or user;
     * setNotificationDelivered has the same shape.
     */
    @POST("Notifiche/setRead")
    @FormUrlEncoded
    Call<String> setNotificationReaded(@Field("idnotifica") String notificationId);

    @POST("Notifiche/setDelivered")
    @FormUrlEncoded
    Call<String> setNotificationDelivered(@Field("idnotifica") String notificationId);


    /**
     *
     * Contact messages
     */
    @POST("Contatti/sendMessaggio")
    @FormUrlEncoded
    Call<String> sendMessaggio(@Field("circuito") String circuito, @Field("idutente") String idutente, @Field("messaggio") String messaggio);


    /**
     *
     * News - WordPress
     */

    @GET("posts?_embed")
    Call<List<NewsWordPress>> getNewsWordpress();
}
