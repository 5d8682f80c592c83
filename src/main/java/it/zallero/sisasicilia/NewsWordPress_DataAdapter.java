/*
 * Turns a list of news posts into cards, each showing its featured image, date and title, and
 * opens the post's web page when a card is tapped. onBindViewHolder starts an image load on every
 * bind and tags the image view with that load, so only the latest load for a holder sets the
 * bitmap.
 */
package it.zallero.sisasicilia;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;


import apputility.Helper;
import apputility.LoadImageFromURL;

import it.zallero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NewsWordPress_DataAdapter extends RecyclerView.Adapter<NewsWordPress_DataAdapter.ViewHolder> {
    private final FragmentManager fragmentmanager;
    private ArrayList<appclass.NewsWordPress.NewsWordPress> listaec;
    private Context context;

    public NewsWordPress_DataAdapter(ArrayList<appclass.NewsWordPress.NewsWordPress> listaec, FragmentManager fragment) {
        super();
        this.listaec = listaec;
        this.fragmentmanager = fragment;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        context=viewGroup.getContext();
        // Reuses the flyer item layout; its name and validity fields hold the post title and the
        // date.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_volantini_item, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {


        // The image loads asynchronously. The bitmap is set on this holder when loading finishes,
        // unless the holder has been bound to another post since: the image view keeps its last load.
        LoadImageFromURL loadImage = new LoadImageFromURL(){@Override protected void onPostExecute(Bitmap result) {super.onPostExecute(result);if (viewHolder.volantino_image.getTag() == this) viewHolder.volantino_image.setImageBitmap(result);}};
        viewHolder.volantino_image.setTag(loadImage);
        // The address is the full-size featured media. A null or missing step anywhere in this
        // chain throws, and the catch shows the default image instead.
        try { loadImage.execute(listaec.get(position).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl());}
        catch (Exception erroimage) { viewHolder.volantino_image.setImageResource(R.drawable.newswordpress_default_image); }

        // Only the day is shown, as day/month/year.
        Date dal= Helper.stringToDate(listaec.get(position).getDate(),"yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy");
        viewHolder.volantino_valido.setText(dt.format(dal));
        String titolo="LEGGI NOTIZIA";

        // The title arrives as HTML and is rendered to plain text. Any failure keeps "LEGGI
        // NOTIZIA".
        try {titolo=Html.fromHtml(listaec.get(position).getTitle().getRendered()).toString();} catch (Exception e) {}
        viewHolder.volantino_nome.setText(titolo);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            try{
                // The post's page opens in whatever app handles the address; if no app does, the
                // tap is ignored.
                String url = listaec.get(position).getLink();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                viewHolder.itemView.getContext().startActivity(i);
            }catch (ActivityNotFoundException e){ };
            }
        });
    }

    @Override
    public int getItemCount() {
        return listaec.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView volantino_nome, volantino_valido;
        private ImageView volantino_image;
        public ViewHolder(View view) {
            super(view);

            volantino_image = view.findViewById(R.id.volantino_image);
            volantino_nome = view.findViewById(R.id.volantino_nome);
            volantino_valido = view.findViewById(R.id.volantino_valido);
        }

    }
}
