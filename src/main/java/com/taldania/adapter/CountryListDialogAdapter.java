/*
 * Shows country rows with a name, dial code and a selected or unselected icon, built from a list
 * that the caller owns and shares with this adapter. A tap marks the tapped model as selected and
 * then reports its position to the given listener. The adapter clears no other selection and asks
 * for no redraw itself, so a row's icon changes only when that row is bound again.
 */
package com.taldania.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldania.R;
import com.taldania.interfaces.SetOnCountryClickListener;
import com.taldania.model.CountryListModel;

import java.util.ArrayList;

public class CountryListDialogAdapter extends RecyclerView.Adapter<CountryListDialogAdapter.MyViewHolder> {
    /**
     * The caller's own list, not a copy: it is read on each bind and written on each tap, so
     * changes made by either side are seen by the other.
     */
    ArrayList<CountryListModel> countryListModelArrayList;
    SetOnCountryClickListener setOnCountryClickListener;
    Context context;
    public CountryListDialogAdapter(Context context, ArrayList<CountryListModel> countryListModelArrayList, SetOnCountryClickListener setOnCountryClickListener) {
        this.countryListModelArrayList = countryListModelArrayList;
        this.context = context;
       this.setOnCountryClickListener= setOnCountryClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_country, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Name and dial code are joined with three spaces, so a name "A" with code "+1" shows as
        // "A   +1".
        holder.txt_country_name.setText(countryListModelArrayList.get(position).getName()+"   "+countryListModelArrayList.get(position).getDialCode());
        // Both branches set an icon because a reused holder may still show the icon of an earlier
        // row.
        if (countryListModelArrayList.get(position).isSelect()) {
            holder.iv_select.setImageDrawable(context.getResources().getDrawable(R.mipmap.selected));
        } else {
            holder.iv_select.setImageDrawable(context.getResources().getDrawable(R.mipmap.unselected));

        }
    }

    @Override
    public int getItemCount() {
        return countryListModelArrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txt_country_name;
        ImageView iv_select;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_country_name=itemView.findViewById(R.id.txt_country_name);
            iv_select=itemView.findViewById(R.id.iv_select);
            // The whole row is the tap target, and the holder handles the click itself.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // The model is updated before the listener runs, so the listener already sees this
            // entry as selected.
            countryListModelArrayList.get(getAdapterPosition()).setSelect(true);
            setOnCountryClickListener.countryItemListener(getAdapterPosition());
        }
    }
}
