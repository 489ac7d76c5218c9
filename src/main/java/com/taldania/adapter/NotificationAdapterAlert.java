/*
 * Binds notifications into rows that show a date, an avatar and a message. Each bind sets the date
 * first and then branches on the text of the type. Most branches load the image through Glide and
 * build the message with the first and last name in upper case. Types "3" and "4" also read the
 * logged-in user from DataManager and fill the row only when the notification's userId is
 * different. The message format for type "0" is the same as for "1", and any unmatched type shows
 * the bare message.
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
import com.taldania.utils.DataManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Uses the same row layout as NotificationAdapter, but never hides a row. Every notification takes
 * space in the list, and unknown types still show their message.
 */
public class NotificationAdapterAlert extends RecyclerView.Adapter<NotificationAdapterAlert.MyViewHolder> {
    Context context;
    private final List<NotificationsModel.NotificationInfo> notificationInfo;

    public NotificationAdapterAlert(Context context, List<NotificationsModel.NotificationInfo> notificationInfo) {
        this.context = context;
        this.notificationInfo = notificationInfo;
    }

    @NonNull
    @Override
    public NotificationAdapterAlert.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates from the adapter's own context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_notification_list, parent, false);
        return new NotificationAdapterAlert.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull NotificationAdapterAlert.MyViewHolder holder, int position) {
        // Reads the item once per bind and uses it in every branch below.
        NotificationsModel.NotificationInfo notificationInfoModel = notificationInfo.get(position);

        // The date is set before any branch, so it is the one field that is rewritten on every
        // bind, including the type "3" and "4" rows that skip the rest.
        holder.date.setText(notificationInfoModel.date);
        // type must not be null. Because of toString(), any object whose text is "0" to "6"
        // matches. Other types show the notification's image and message as they are.
        if (notificationInfoModel.type.toString().equalsIgnoreCase("1")) {

            // Each Glide call sets profileimage both as the placeholder while loading and as the
            // image shown when loading fails.
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.profileimage)
                    .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
            // firstName and lastName must not be null here, because toUpperCase is called on them.
            // The upper-casing follows the device's default locale. With "sam", "roe" and "liked
            // your post", the text reads "SAM ROE liked your post".
            holder.msg.setText(notificationInfoModel.firstName.toUpperCase() + " " + notificationInfoModel.lastName.toUpperCase() + " " + notificationInfoModel.message);
        } else if (notificationInfoModel.type.toString().equalsIgnoreCase("2")) {

            Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.profileimage)
                    .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
            // Type "2" does not use message. The sentence is fixed apart from the upper-cased
            // name.
            holder.msg.setText("New Post On " + notificationInfoModel.firstName.toUpperCase() + " " + notificationInfoModel.lastName.toUpperCase() + " " + "Promotion Wall");
        } else if (notificationInfoModel.type.toString().equalsIgnoreCase("3")) {
            // The row is filled only when the notification's userId differs from the logged-in
            // user's id. Otherwise only the date is bound and the holder keeps its previous image
            // and text.
            if (DataManager.getInstance().getloginModel(context).userinfo.id != notificationInfoModel.userId) {
                Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.profileimage)
                        .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
                holder.msg.setText(notificationInfoModel.firstName.toUpperCase() + " " + notificationInfoModel.lastName.toUpperCase() + " " + notificationInfoModel.message);
            }
        } else if (notificationInfoModel.type.toString().equalsIgnoreCase("4")) {
            // Checks the same rule as type "3": the login model is fetched on every bind of these
            // rows, and the row is filled only for notifications from other users.
            if (DataManager.getInstance().getloginModel(context).userinfo.id != notificationInfoModel.userId) {
                Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                        .placeholder(R.mipmap.profileimage)
                        .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
                holder.msg.setText(notificationInfoModel.firstName.toUpperCase() + " " + notificationInfoModel.lastName.toUpperCase() + " " + notificationInfoModel.message);
            }
        } else if (notificationInfoModel.type.toString().equalsIgnoreCase("5")) {
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.profileimage)
                    .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
            // Type "5" shows message as it is, with no name.
            holder.msg.setText(notificationInfoModel.message);
        } else if (notificationInfoModel.type.toString().equalsIgnoreCase("6")) {
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.profileimage)
                    .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
            // A space is placed after message, but "'sinvitations" is joined straight to the last
            // name. For example, "Accepted" with "sam" and "roe" reads "Accepted SAM
            // ROE'sinvitations".
            holder.msg.setText(notificationInfoModel.message + " " + notificationInfoModel.firstName.toUpperCase() + " " + notificationInfoModel.lastName.toUpperCase() + "" + "'sinvitations");
        } else if (notificationInfoModel.type.toString().equalsIgnoreCase("0")) {
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.profileimage)
                    .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
            // Type "0" has the same format as type "1".
            holder.msg.setText(notificationInfoModel.firstName.toUpperCase()+" "+notificationInfoModel.lastName.toUpperCase()+" "+notificationInfoModel.message);
        } else {
            // For a type outside "0" to "6", the image is still loaded and only message is shown.
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(R.mipmap.profileimage)
                    .error(R.mipmap.profileimage)).load(notificationInfoModel.image).into(holder.profileimage);
            holder.msg.setText(notificationInfoModel.message);
        }
    }

    @Override
    public int getItemCount() {
        return notificationInfo.size();
    }

    /**
     * relativeLayout is looked up here but none of the binds in this adapter use it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relativeLayout;
        CircleImageView profileimage;
        TextView msg, date;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            relativeLayout = itemView.findViewById(R.id.layoutNoti);
            profileimage = itemView.findViewById(R.id.cv_user);
            msg = itemView.findViewById(R.id.txtMsg);
            date = itemView.findViewById(R.id.txtDate);
        }
    }
}
