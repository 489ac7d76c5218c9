/*
 * Shows one of two guest lists from the same attender model, chosen by type. Type 0 uses attending
 * and any other value counts rows from notAttending. Each row shows a name, the gift value as text
 * and a fixed icon loaded with Glide.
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

import com.bumptech.glide.Glide;
import com.taldania.R;
import com.taldania.model.EventsAttenderListDatModel;

public class AttendingListAdapter extends RecyclerView.Adapter<AttendingListAdapter.MyViewHolder> {

    Context context;

    /**
     * Only 0 and 1 fill rows in onBindViewHolder. getItemCount treats every non-zero value as
     * notAttending.
     */
    int type;
    private final EventsAttenderListDatModel eventsAttenderListDatModel;

    public AttendingListAdapter(Context context, EventsAttenderListDatModel eventsAttenderListDatModel, int type) {
        this.context = context;
        this.eventsAttenderListDatModel = eventsAttenderListDatModel;
        this.type = type;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        if (type == 0) {
            EventsAttenderListDatModel.Attending attending = eventsAttenderListDatModel.attending.get(position);
            holder.attendname1.setText(attending.name);
            // Concatenating with "" gives a String whatever type gift has. That way setText takes
            // the text overload, which an int would bypass by being read as a resource id.
            holder.attendnum1.setText(attending.gift + "");
            // The icon is a bundled mipmap loaded again on each bind, so a recycled row always
            // shows the right list's icon.
            Glide.with(context).load(R.mipmap.attending).into(holder.attendImage);
        } else if (type == 1) {
            EventsAttenderListDatModel.NotAttending notAttending = eventsAttenderListDatModel.notAttending.get(position);
            holder.attendname1.setText(notAttending.name);
            holder.attendnum1.setText(notAttending.gift + "");
            Glide.with(context).load(R.mipmap.notattending).into(holder.attendImage);
        }
    }

    @Override
    public int getItemCount() {
        // The row count must come from the same list onBindViewHolder reads, or positions would
        // run past its end.
        if (type == 0) {
            return eventsAttenderListDatModel.attending.size();
        } else {
            return eventsAttenderListDatModel.notAttending.size();
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView attendname1, attendnum1;
        ImageView attendImage;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            attendname1 = itemView.findViewById(R.id.attendname1);
            attendnum1 = itemView.findViewById(R.id.attendnum1);
            attendImage = itemView.findViewById(R.id.attendimage);
        }
    }

}
