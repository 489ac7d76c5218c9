/*
 * Shows promotion notes as cards with a banner, the poster's avatar and name, and the event name,
 * date, time, venue and description. Each bind hands both image URLs to Glide and sets every text
 * field from one NoteList entry. The list belongs to the caller and is read by index on each bind.
 */
package com.taldania.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taldania.R;
import com.taldania.model.PromotionWallModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * A read-only version of the promotion wall row. It has no click handlers and no option menu.
 */
public class PromotionAdapterUser extends RecyclerView.Adapter<PromotionAdapterUser.MyViewHolder> {
    Context context;
    private final List<PromotionWallModel.NoteList> noteList;
    public PromotionAdapterUser(Context context, List<PromotionWallModel.NoteList> noteList) {
        this.context=context;
        this.noteList=noteList;
    }
    @NonNull
    @Override
    public PromotionAdapterUser.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent is passed to inflate so that its layout params apply, while attachToRoot is
        // false because RecyclerView adds the view itself.
        View view= LayoutInflater.from(context).inflate(R.layout.promotionuser,parent,false);
        return new PromotionAdapterUser.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PromotionAdapterUser.MyViewHolder holder, int position) {
        PromotionWallModel.NoteList promotionsList = noteList.get(position);
        // Both image URLs go to Glide as they are, with no check for null or empty values and no
        // placeholder. Starting a new load into the same view replaces the earlier request made
        // for a recycled holder.
        Glide.with(context).load(promotionsList.image).into(holder.rcvBannerImage);
        Glide.with(context).load(promotionsList.userImage).into(holder.cvUser);

        holder.txtUserName.setText(promotionsList.firstName+ " " +promotionsList.lastName);
        holder.txtEventName.setText(promotionsList.eventName);
        holder.txtDate.setText(promotionsList.dateNote);
        holder.txtTime.setText(promotionsList.timeNote);
        // String concatenation is used here, so a null venue or description would print as the
        // text "null" after the label.
        holder.txtAddress.setText("Venue : "+promotionsList.venue);
        holder.txtDescription.setText("Description : "+promotionsList.description);
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }
    /**
     * Caches the eight views that each bind writes, so findViewById runs only once per inflated
     * row.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView cvUser;
        RoundedImageView rcvBannerImage;
        TextView txtUserName,txtEventName,txtDate,txtTime,txtAddress,txtDescription;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cvUser = itemView.findViewById(R.id.cvUser);
            rcvBannerImage = itemView.findViewById(R.id.rcvBannerImage);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtEventName = itemView.findViewById(R.id.txtEventName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtAddress= itemView.findViewById(R.id.txtAddress);
            txtDescription = itemView.findViewById(R.id.txtDescription);

        }
    }
}
