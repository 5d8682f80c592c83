/*
 * Shows the user's messages as cards in a RecyclerView and lets each card act on its message.
 * onBindViewHolder fills a card from the listaec entry at its position, colours it by the read
 * flag, and picks the button label and click handling from the entry's action_post code. Three
 * codes open a screen through the fragment manager, a "link:" code opens an address in another
 * app, and any other code only marks the message read. Every click calls setNotifica, which
 * reports the message as read to the server and broadcasts the badge count the server returns. The
 * context used by binding and by that broadcast is taken in onCreateViewHolder.
 */
package it.zallero.sisasicilia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import appclass.Configuration;

import apputility.APIClient;
import apputility.APIInterface;
import apputility.ComplexPreferences;
import apputility.Helper;
import apputility.Preferences;

import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Messaggi_DataAdapter extends RecyclerView.Adapter<Messaggi_DataAdapter.ViewHolder> {

    private final FragmentManager fragmentmanager;
    /**
     * Held by reference, not copied. The click handlers call setLetto on its entries, so the
     * caller's list sees the read flags change.
     */
    private ArrayList<appclass.Messaggi> listaec;
    /**
     * Taken from the parent in onCreateViewHolder, so it is set before any bind. It is used for
     * the card colours, for starting link activities and for the badge broadcast.
     */
    private Context context;
    APIInterface apiInterface;

    public Messaggi_DataAdapter(ArrayList<appclass.Messaggi> listaec, FragmentManager fragment) {
        super();
        this.listaec = listaec;
        this.fragmentmanager = fragment;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The RecyclerView's context is kept here because the listeners and setNotifica use it
        // after the bind has returned.
        context=viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_messaggi_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        ComplexPreferences complexPreferences = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);
        List<Configuration> lista_configurazione = (List) complexPreferences.getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>(){}.getType());
        String percorso_immagine = Configuration.getParameterValue(lista_configurazione, "VOLANTINI_THUMB_PERCORSO");

        Log.d("APICONFIG",percorso_immagine+listaec.get(position).getTitolo_notifica());

        // The server date, written as year-month-day, 'T', hour:minute:second, is shown as
        // day/month/year hour:minute, without the seconds.
        Date dal= Helper.stringToDate(listaec.get(position).getData_notifica(),"yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm");

        viewHolder.messaggi_nome.setText(listaec.get(position).getTitolo_notifica());
        viewHolder.messaggi_contenuto.setText(Html.fromHtml(listaec.get(position).getContenuto_notifica()));

        viewHolder.messaggi_data.setText(dt.format(dal));

        // Only a letto value of exactly 1 counts as read; any other value gives the unread colour.
        if (listaec.get(position).getLetto()==1){
            viewHolder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardViewRead));
        } else{
            viewHolder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardViewUnread));
        }

        // Stays null unless action_post is one of the three screen codes. A null value selects the
        // listeners in the else branch below.
        Class fragmentClass = null;
        // An empty action_post offers only to mark the message read. On a message that is already
        // read, the button stays visible but has an empty label.
        if (listaec.get(position).getAction_post().equals("")  ){
            viewHolder.cmdactionpost.setVisibility(View.VISIBLE);
            viewHolder.cmdactionpost.setText("SEGNA COME GIA' LETTA");
            if (listaec.get(position).getLetto()==1) {viewHolder.cmdactionpost.setText( "");}
        }else {
            viewHolder.cmdactionpost.setVisibility(View.VISIBLE);
            // An unknown code has no label, also on a holder that showed another message.
            viewHolder.cmdactionpost.setText("");
            // The checks are separate ifs, but the screen codes are exact matches, so at most one
            // of them applies. A code containing "link:" sets only the label and leaves
            // fragmentClass null.
            if (listaec.get(position).getAction_post().equals("VOLANTINO")) {
                viewHolder.cmdactionpost.setText("VAI AI VOLANTINI");
                fragmentClass = Volantini.class;
            };
            if (listaec.get(position).getAction_post().equals("PREMI")) {
                viewHolder.cmdactionpost.setText("VAI AL CATALOGO PREMI");
                fragmentClass = CatalogoPremi.class;
            };
            if (listaec.get(position).getAction_post().equals("PUNTI")) {
                viewHolder.cmdactionpost.setText("VAI AL SALDO PUNTI");
                // "PUNTI" leads to Home, not to a screen of its own.
                fragmentClass = Home.class;
            };
            if (listaec.get(position).getAction_post().contains("link:")) {
                viewHolder.cmdactionpost.setText("APRI");
            };
        }
        final Class finalFragmentClass = fragmentClass;

        // For screen codes, both the button and the whole card mark the message read and open the
        // chosen fragment.
        if (!(fragmentClass==null)) {
            viewHolder.cmdactionpost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // This reports the message as read to the server but neither recolours the
                    // card nor sets letto.
                    setNotifica(listaec.get(position).getIdnotifica());
                    try {
                        // A new instance comes from the fragment's public no-argument constructor.
                        // It replaces the content of flContent and is put on the back stack, so
                        // Back returns to the message list. Any failure is printed and the screen
                        // stays as it was.
                        Fragment fragment = (Fragment) finalFragmentClass.newInstance();
                        fragmentmanager.beginTransaction().replace(R.id.flContent,fragment).addToBackStack(null).commit();
                    } catch (Exception e) {e.printStackTrace();}
                }
            });
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setNotifica(listaec.get(position).getIdnotifica());
                    try {
                        Fragment fragment = (Fragment) finalFragmentClass.newInstance();
                        fragmentmanager.beginTransaction().replace(R.id.flContent,fragment).addToBackStack(null).commit();
                    } catch (Exception e) {e.printStackTrace();}
                }
            });
        }
        else {
            // For empty, link and unknown codes, the button and the card run the same steps.
            viewHolder.cmdactionpost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setNotifica(listaec.get(position).getIdnotifica());
                    // The card is recoloured as read at once, without waiting for the server, and
                    // the listaec entry marked read, so a later bind keeps the read colour.
                    viewHolder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardViewRead));
                    listaec.get(position).setLetto(1);
                    // Without a link, the button label is cleared after the message is marked
                    // read, which matches the empty label a read message gets at bind time.
                    if (listaec.get(position).getAction_post().contains("link:")) {
                        // Every "link:" in the code is removed, not only a leading one. A code
                        // that is just "link:" leaves an empty string, and nothing is opened.
                        String link = listaec.get(position).getAction_post().replace("link:","");
                        if (!link.equals("")) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse(link));
                            // A link that no app opens, such as one without a scheme, is ignored.
                            try { context.startActivity(myIntent); } catch (ActivityNotFoundException e) { }
                        }
                    }
                    else {viewHolder.cmdactionpost.setText("");}
                }
            });
            // Same steps as the button listener above, so a tap anywhere on the card has the same
            // effect as the button.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setNotifica(listaec.get(position).getIdnotifica());
                    viewHolder.cardview.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cardViewRead));
                    listaec.get(position).setLetto(1);

                    if (listaec.get(position).getAction_post().contains("link:")) {
                        String link = listaec.get(position).getAction_post().replace("link:","");
                        if (!link.equals("")) {
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.setData(Uri.parse(link));
                            try { context.startActivity(myIntent); } catch (ActivityNotFoundException e) { }
                        }
                    }
                    else {viewHolder.cmdactionpost.setText("");}

                }
            });
        }
    }


    /**
     * Sends the message id to the server asynchronously; the click that calls it does not wait for
     * the answer.
     */
    private void setNotifica(String idnotifica) {
        //SETTA LA NOTIFICA LETTA - PER CANCELLARE IL BADGE
        apiInterface = APIClient.getClient().create(APIInterface.class);
        Call<String> setread = apiInterface.setNotificationReaded(idnotifica);
        setread.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                Log.d("APICONFIG",""+response.body());
                String conf=response.body();
                try{
                    // The parse only checks that the reply is a whole number; the string itself is
                    // what gets sent. A null or non-numeric body throws, is caught and logged, and
                    // no broadcast goes out. Example: a reply of "3" broadcasts badgenumber "3",
                    // while a reply of "ok" sends nothing.
                    Integer.parseInt(conf); // controllo se è un numero
                // An ACTION_MAIN intent with no target goes as a broadcast to any receiver
                // registered for that action, carrying the reply under the key badgenumber.
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.putExtra("badgenumber", conf);
                context.sendBroadcast(intent);
                } catch (Exception ex){Log.d("ContentValues", "Errore "+ex.getLocalizedMessage());}
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A failed call is only logged. Where the listener recolours the card, that has
                // already happened locally.
                call.cancel();
                try{Log.d("APICONFIG",""+t.getLocalizedMessage());} catch(Exception ex) {Log.d("APICONFIG",""+ex.getLocalizedMessage());}
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaec.size();
    }

    /**
     * Holds the card views. The title and content are looked up by the ids volantino_nome and
     * volantino_valido in the message item layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView messaggi_nome;
        private TextView messaggi_contenuto;
        private TextView messaggi_data;
        private ImageView volantino_image;
        private CardView cardview;
        private Button cmdactionpost;
        public ViewHolder(View view) {
            super(view);
            cardview = view.findViewById(R.id.messaggi_card);
            cmdactionpost = view.findViewById(R.id.messaggi_postaction);
            messaggi_nome = view.findViewById(R.id.volantino_nome);
            messaggi_contenuto = view.findViewById(R.id.volantino_valido);
            messaggi_data = view.findViewById(R.id.messaggi_data);
        }


    }
}
