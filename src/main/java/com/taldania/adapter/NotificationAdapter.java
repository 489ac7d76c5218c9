/*
 * Shows a list of notifications, one row each, with an avatar and a sentence built from the
 * notification's type. Each bind loads the image with Glide into the round avatar, or sets a
 * fallback avatar when there is no image. It then picks the message text by the type code "1" to
 * "6" and hides the row for any other code. The adapter reads the caller's list directly, so
 * getItemCount and each bind see whatever that list holds at the time.
 */
package com.taldania.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldania.R;
import com.taldania.model.NotificationsModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Every bind reads the caller's list by index and keeps no copy of it, so changes to that list
 * show up only after the adapter is notified.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    Context context;
    List<NotificationsModel.NotificationInfo> notificationsModelList;

    public NotificationAdapter(Context context, List<NotificationsModel.NotificationInfo> list) {
        this.context = context;
        this.notificationsModelList = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_notification_list,
                        viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {

        // A null or empty image URL falls through to the else branch. That branch sets the
        // fallback drawable explicitly, so a recycled holder cannot keep the avatar of the row it
        // showed before.
        if(notificationsModelList.get(i).image!=null && !notificationsModelList.get(i).image.equalsIgnoreCase(""))
        {
            Glide.with(context).load(notificationsModelList.get(i).image).apply(new RequestOptions()
                    .placeholder(R.mipmap.profile_deactive)).into(viewHolder.cv_user);
        }
        else
        {

            viewHolder.cv_user.setImageDrawable(context.getResources().getDrawable(R.mipmap.profile_deactive));
        }
        // type must not be null for this chain. Each known code sets VISIBLE again because a
        // recycled holder may have been hidden by the final else. For type "1", firstName "Sam",
        // lastName "Roe" and message " liked your post", the text is "Sam Roe liked your post". No
        // space is added between lastName and message.
        if(notificationsModelList.get(i).type.equalsIgnoreCase("1")){
            viewHolder.NotificationLayout.setVisibility(View.VISIBLE);
            viewHolder.txtMsg.setText(notificationsModelList.get(i).firstName + " " + notificationsModelList.get(i).lastName + notificationsModelList.get(i).message);
        }else if(notificationsModelList.get(i).type.equalsIgnoreCase("2")){
            viewHolder.NotificationLayout.setVisibility(View.VISIBLE);
            // Type "2" ignores message and builds a fixed sentence, for example "New Post On Sam
            // Roe Promotion Wall".
            viewHolder.txtMsg.setText("New Post On " + notificationsModelList.get(i).firstName +" "+ notificationsModelList.get(i).lastName +" "+"Promotion Wall");
        }else if(notificationsModelList.get(i).type.equalsIgnoreCase("3")){
            viewHolder.NotificationLayout.setVisibility(View.VISIBLE);
            // Type "3" inserts " has " between the name and the message, for example "Sam Roe has
            // " followed by the message.
            viewHolder.txtMsg.setText(notificationsModelList.get(i).firstName +" "+ notificationsModelList.get(i).lastName +" has "+ notificationsModelList.get(i).message);
        }else if(notificationsModelList.get(i).type.equalsIgnoreCase("4")){
            viewHolder.NotificationLayout.setVisibility(View.VISIBLE);
            viewHolder.txtMsg.setText(notificationsModelList.get(i).firstName +" "+ notificationsModelList.get(i).lastName + notificationsModelList.get(i).message);
        }else if(notificationsModelList.get(i).type.equalsIgnoreCase("5")){
            viewHolder.NotificationLayout.setVisibility(View.VISIBLE);
            // Type "5" shows message alone, with no name.
            viewHolder.txtMsg.setText(notificationsModelList.get(i).message);
        }else if(notificationsModelList.get(i).type.equalsIgnoreCase("6")){
            viewHolder.NotificationLayout.setVisibility(View.VISIBLE);
            // Type "6" puts message first and appends "s invitations" directly after lastName.
            viewHolder.txtMsg.setText(notificationsModelList.get(i).message + notificationsModelList.get(i).firstName +" "+ notificationsModelList.get(i).lastName +"s invitations");
        }else{
            // Any code other than "1" to "6" collapses the whole row with GONE, so it takes no
            // space in the list.
            viewHolder.NotificationLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return notificationsModelList.size();
    }

    /**
     * Looks up the row's views once per inflated layout, so later binds reuse these references
     * instead of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView cv_user;
        TextView txtMsg, txtDate;
        RelativeLayout NotificationLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cv_user = itemView.findViewById(R.id.cv_user);
            txtMsg = itemView.findViewById(R.id.txtMsg);
            txtDate = itemView.findViewById(R.id.txtDate);
            NotificationLayout = itemView.findViewById(R.id.layoutNoti);

        }
    }
}
