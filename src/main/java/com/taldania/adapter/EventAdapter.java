/*
 * Binds event rows from a shared list and reads the logged-in user through DataManager on each
 * bind and each tap to decide ownership. An event counts as the user's own when its userId equals
 * the logged-in user's id, ignoring case. Own rows show that user's full name and open
 * EventsDetailsactivity. Other rows show no name and open EventAcceptORrejectPageactivity. Both
 * pages receive the model as the "event" extra, which requires EventList to be Serializable or
 * Parcelable. The details page also gets the event as Gson JSON under "res".
 */
package com.taldania.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.activity.EventAcceptORrejectPageactivity;
import com.taldania.activity.EventsDetailsactivity;
import com.taldania.model.EventModel;
import com.taldania.utils.DataManager;

import java.util.List;

/**
 * Event rows; a row opens the details page of one's own event or the accept/reject page.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.ViewHolder> {

    /**
     * Public and held by reference, so outside code may change the entries; the rows show such
     * changes only after the adapter is notified.
     */
    public List<EventModel.EventList> eventModelList;
    Context context;
    public EventAdapter(Context context, List<EventModel.EventList> eventModelList) {
        this.context = context;
        this.eventModelList = eventModelList;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventModel.EventList eventList=eventModelList.get(position);
        if (eventModelList != null) {
            // The login model is fetched from DataManager once for this check and again for each
            // part of the name.
            if (eventList .userId.equalsIgnoreCase(DataManager.getInstance().getloginModel(context).userinfo.id)) {
                holder.txtName.setText(DataManager.getInstance().getloginModel(context).userinfo.firstName + " " + DataManager.getInstance().getloginModel(context).userinfo.lastName);
            } else {
                // Cleared explicitly because a reused holder may still show the name from an own
                // event.
                holder.txtName.setText("");
            }
            holder.txtAddress.setText(eventList.eventVenue);
            holder.txtTitle.setText(eventList.eventName);
            holder.txtDate.setText(eventList.startDate);
            // Prefixing "" turns the count into a string; setText given an int would look it up as
            // a string resource id instead.
            holder.txtAccept.setText(""+eventList.acceptEventCount);
            holder.txtReject.setText(""+eventList.rejectEventCount);
            holder.txtStartTime.setText(DataManager.convertTo12Hour(eventList.eventStartDate));
            holder.txtEndTime.setText(DataManager.convertTo12Hour(eventList.eventEndDate));
            // Only "1", in any case, gives the yellow star; every other value, including an empty
            // string, gives the grey one.
            if (eventModelList.get(position).visibilityStatus.equalsIgnoreCase("1")) {
                holder.ivVisibility.setImageDrawable(context.getResources().getDrawable(R.mipmap.star_yellow));
            } else {
                holder.ivVisibility.setImageDrawable(context.getResources().getDrawable(R.mipmap.star_grey));
            }
        }
    }

    @Override
    public int getItemCount() {
        return eventModelList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtDate,txtName,txtStartTime,txtEndTime,txtTitle,txtAddress,txtAccept,txtReject;
        ImageView ivVisibility;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txtDate=itemView.findViewById(R.id.txtDate);
            txtName=itemView.findViewById(R.id.txtName);
            txtStartTime=itemView.findViewById(R.id.txtStartTime);
            txtEndTime=itemView.findViewById(R.id.txtEndTime);
            txtTitle=itemView.findViewById(R.id.txtTitle);
            txtAddress=itemView.findViewById(R.id.txtAddress);
            txtAccept=itemView.findViewById(R.id.txtAccept);
            txtReject=itemView.findViewById(R.id.txtReject);
            ivVisibility = itemView.findViewById(R.id.ivVisibility);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Own events open the details page, others open the accept/reject page
                    if (eventModelList.get(getAdapterPosition()).userId.equalsIgnoreCase(DataManager.getInstance().getloginModel(context).userinfo.id)) {
                        // JSON copy of the same event, sent as "res" beside the model itself.
                        String response=new Gson().toJson(eventModelList.get(getAdapterPosition()));
                        Intent intent =new Intent(context, EventsDetailsactivity.class);
                        intent.putExtra("event",eventModelList.get(getAdapterPosition()));
                        intent.putExtra("res",response);
                        context.startActivity(intent);
                    }
                    else
                    {
                        new Gson().toJson(eventModelList.get(getAdapterPosition()));
                        Intent intent =new Intent (context, EventAcceptORrejectPageactivity.class);
                        intent.putExtra("event",eventModelList.get(getAdapterPosition()));
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
