package it.zallero.sisasicilia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import appclass.Configuration;

import apputility.ComplexPreferences;
import apputility.Helper;
import apputility.LoadImageFromURL;
import apputility.Preferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import it.zallero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Adapter per la gestione dei dati relativi ai volantini
 *
 */
public class Volantini_DataAdapter extends RecyclerView.Adapter<Volantini_DataAdapter.ViewHolder>
{
    /**
     * Lista dei volantini acquisiti
     */
    private ArrayList<appclass.Volantini> listaec;

    /**
     * Frammento contenitore
     */
    private final FragmentManager fragmentmanager;

    /**
     * Componente contenitore
     */
    private Context context;

    /**
     * Costruttore
     *
     * @param listaec lista dei volantini
     * @param fragment frammento
     */
    public Volantini_DataAdapter(ArrayList<appclass.Volantini> listaec, FragmentManager fragment)
    {
        // The list is kept by reference, so later changes to it appear only after the adapter is
        // notified.
        this.listaec = listaec;
        this.fragmentmanager = fragment;
    }

    /**
     * Istanziatore del singolo componente grafico
     *
     * @param viewGroup contenitore
     * @param viewType tipo vista
     * @return vista del componente
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
    {
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_volantini_item, viewGroup,false);
        return new ViewHolder(view);
    }

    /**
     * Associatore dei dati con la lista
     *
     * @param viewHolder cella della tabella
     * @param position indice della cella
     */
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position)
    {
        // The configuration is read again from the "globalvalue" preferences on every bind.
        ComplexPreferences globalData = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);

        // Thumbnails and documents use separate base paths from the stored configuration. This one
        // is VOLANTINI_THUMB_PERCORSO, the click uses VOLANTINI_PERCORSO.
        String percorso_immagine = Configuration.getParameterValue((List) globalData.getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>(){}.getType()), "VOLANTINI_THUMB_PERCORSO");

        Log.d("APICONFIG",percorso_immagine+listaec.get(position).getLink());

        // A holder bound to another flyer since this load started keeps the image of its last load.
        LoadImageFromURL loadImage = new LoadImageFromURL()
        {
            protected void onPostExecute(Bitmap bitmap)
            {
                super.onPostExecute(bitmap);
                if (viewHolder.volantino_image.getTag() == this) viewHolder.volantino_image.setImageBitmap(bitmap);
            }
        };
        viewHolder.volantino_image.setTag(loadImage);
        // For type "E" the thumbnail comes from the cover field, because its link is used on its
        // own as the target when the item is pressed. Other types use the link itself for the
        // thumbnail.
        if(listaec.get(position).getLink_tipo().equals("E"))
        {
            loadImage.execute(percorso_immagine+listaec.get(position).getCopertina());
        }
        else
        {
            loadImage.execute(percorso_immagine+listaec.get(position).getLink());
        }

        // Both strings must parse to non-null dates, since both are formatted below. An input like
        // yyyy-MM-ddTHH:mm:ss is shown as dd/MM/yyyy, and the time part is dropped.
        Date dal = apputility.Helper.stringToDate(listaec.get(position).getValido_dal(),"yyyy-MM-dd'T'HH:mm:ss");
        Date al = apputility.Helper.stringToDate(listaec.get(position).getValido_al(),"yyyy-MM-dd'T'HH:mm:ss");

        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

        viewHolder.volantino_valido.setText("VALIDO DAL "+formatter.format(dal)+" AL "+formatter.format(al));

        Calendar calendar = Calendar.getInstance(); // creates calendar
        calendar.setTime(al);       // sets calendar time/date
        // An end date in year 9999 blanks the validity text, overriding the text set just above.
        if(calendar.get(Calendar.YEAR)==9999){viewHolder.volantino_valido.setText("");}

        viewHolder.volantino_nome.setText(listaec.get(position).getLabel());

        // Funzione associata alla pressione della cella del volantino
        viewHolder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    ComplexPreferences globalData = ComplexPreferences.getComplexPreferences(Preferences.getContextOfApplication(), "globalvalue", Context.MODE_PRIVATE);

                    String percorso = Configuration.getParameterValue((List) globalData.getObject("lista_configurazione", new TypeToken<ArrayList<Configuration>>(){}.getType()), "VOLANTINI_PERCORSO");

                    String linkvolantino = listaec.get(position).getLink();

                    // Items not of type "E" hold a path that is appended to VOLANTINI_PERCORSO and
                    // opened as a PDF. Type "E" links are parsed as they are, with no prefix.
                    if(!listaec.get(position).getLink_tipo().equals("E"))
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.parse(percorso+linkvolantino), "application/pdf");
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        viewHolder.itemView.getContext().startActivity(intent);
                    }
                    else
                    {
                        Intent i=new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(linkvolantino));
                        viewHolder.itemView.getContext().startActivity(i);
                    }
                }
                catch (ActivityNotFoundException e)
                {
                    Intent myIntent = new Intent(viewHolder.itemView.getContext(), it.zallero.sisasicilia.Volantino.class);
                    myIntent.putExtra("volantino_data",new Gson().toJson(listaec.get(position)));
                    viewHolder.itemView.getContext().startActivity(myIntent);
                }
            }
        });
    }

    /**
     * Funzione per la restituzione del numero elementi contenuti nella tabella
     *
     * @return ritorna il numero di elementi
     */
    @Override
    public int getItemCount()
    {
        // The list must not be null, or counting the rows fails.
        return listaec.size();
    }

    /**
     * Istanziatore del singolo componente grafico
     *
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Componente per la gestione dell'immagine del volantino
         */
        private ImageView volantino_image;

        /**
         * Componente per la gestione dell'testo relativo al nome del volantino
         */
        private TextView volantino_nome;

        /**
         * Componente per la gestione dell'testo relativo alla validità del volantino
         */
        private TextView volantino_valido;

        /**
         * Costruttore
         *
         * @param view vista
         */
        public ViewHolder(View view)
        {
            super(view);
            volantino_image= view.findViewById(R.id.volantino_image);
            volantino_nome= view.findViewById(R.id.volantino_nome);
            volantino_valido= view.findViewById(R.id.volantino_valido);
        }
    }
}
