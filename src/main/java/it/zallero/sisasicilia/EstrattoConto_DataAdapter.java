/*
 * A RecyclerView adapter over the list given at construction. onCreateViewHolder inflates one item
 * layout per holder, and the ViewHolder looks up its five text views once. onBindViewHolder then
 * formats the movement at the bound position into them. getItemCount is the list size, so an empty
 * list shows no rows.
 */
package it.zallero.sisasicilia;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apputility.Helper;

import it.zallero.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Adapter for one year's point movements: date, partner, status, spending and points.
 */
public class EstrattoConto_DataAdapter extends RecyclerView.Adapter<EstrattoConto_DataAdapter.ViewHolder> {

    /**
     * The list is held as given, not copied; EstrattoConto passes a fresh ArrayList on each load.
     */
    private ArrayList<appclass.EstrattoConto> listaec;

    public EstrattoConto_DataAdapter(ArrayList<appclass.EstrattoConto> listaec) {
        this.listaec = listaec;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_estrattoconto_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        appclass.EstrattoConto movimento = listaec.get(position);
        // Shown as dd/MM/yyyy, like the flyers' dates; an unreadable date is left blank.
        Date data = Helper.stringToDate(movimento.getDatatransazione(), "yyyy-MM-dd'T'HH:mm:ss");
        viewHolder.estratto_data.setText(data == null ? "" : new SimpleDateFormat("dd/MM/yyyy").format(data));
        viewHolder.estratto_partner.setText(movimento.getPartner());
        viewHolder.estratto_stato.setText(movimento.getStato());
        // Italian formatting: a spending of 1234.5 shows as "Spesa: 1.234,50 €".
        viewHolder.estratto_spesa.setText(String.format(Locale.ITALY, "Spesa: %,.2f €", movimento.getSpesa()));
        // 20 points show as "Punti: 20,00".
        viewHolder.estratto_punti.setText(String.format(Locale.ITALY, "Punti: %,.2f", movimento.getPunti()));
    }

    @Override
    public int getItemCount() {
        return listaec.size();
    }

    /**
     * Being an inner class, each holder keeps a reference to the adapter; its view lookups happen
     * once per created view and are reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView estratto_data;
        private TextView estratto_partner;
        private TextView estratto_stato;
        private TextView estratto_spesa;
        private TextView estratto_punti;

        public ViewHolder(View view) {
            super(view);
            estratto_data = view.findViewById(R.id.estratto_data);
            estratto_partner = view.findViewById(R.id.estratto_partner);
            estratto_stato = view.findViewById(R.id.estratto_stato);
            estratto_spesa = view.findViewById(R.id.estratto_spesa);
            estratto_punti = view.findViewById(R.id.estratto_punti);
        }
    }
}
