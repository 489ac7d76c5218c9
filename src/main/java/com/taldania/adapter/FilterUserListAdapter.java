/*
 * Shows the users of a filtered list with a picture, business name and formatted distance. A tap
 * on a row's opendesc area turns that user into JSON with Gson and hands it to the hosting
 * MoreMenuSelectedItemActivity. The adapter must therefore be built with that activity as its
 * context, or the cast fails with a ClassCastException at tap time.
 */
package com.taldania.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.activity.MoreMenuSelectedItemActivity;
import com.taldania.model.UserListDataModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.List;

public class FilterUserListAdapter extends RecyclerView.Adapter<FilterUserListAdapter.MyViewHolder> {

    private final List<UserListDataModel.UserList> userList;
    /**
     * Used for inflating rows and for Glide, and cast to MoreMenuSelectedItemActivity when a row
     * is tapped.
     */
    Activity context;

    public FilterUserListAdapter(Activity context, List<UserListDataModel.UserList> userList) {
        this.context = context;
        this.userList = userList;
    }

    @NonNull
    @Override
    public FilterUserListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.userlist, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterUserListAdapter.MyViewHolder holder, int position) {

        UserListDataModel.UserList appuser = userList.get(position);
        // Glide shows profileimage while the picture loads and again if loading fails, so a row
        // without a usable picture still shows the default image.
        if (appuser.image.equalsIgnoreCase("")) {
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.profileimage).error(R.mipmap.profileimage))
                    .load(appuser.image)
                    .into(holder.userImage);
        } else {
            Glide.with(context).applyDefaultRequestOptions(new RequestOptions().placeholder(R.mipmap.profileimage).error(R.mipmap.profileimage))
                    .load(appuser.image)
                    .into(holder.userImage);
        }
        holder.username.setText(appuser.businessName);
        // The pattern "00.00" gives at least two integer digits and exactly two decimals: 3.456
        // shows as "03.46" and 123.4 as "123.40".
        DecimalFormat decimalFormat = new DecimalFormat("00.00");
        holder.userdistance.setText(decimalFormat.format(Double.valueOf(appuser.distance)));
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView username, userdistance;
        CircleImageView userImage;
        LinearLayout OpenDesc;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            username = itemView.findViewById(R.id.usernamepage);
            userImage = itemView.findViewById(R.id.userimagepage);
            userdistance = itemView.findViewById(R.id.userdistancepage);
            OpenDesc = itemView.findViewById(R.id.opendesc);

            // Only the opendesc layout takes taps, not the whole row.
            OpenDesc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The entry at the current adapter position is converted when tapped, so the
                    // JSON reflects the model as it is at that moment.
                    String userJson = new Gson().toJson(userList.get(getAdapterPosition()));
                    ((MoreMenuSelectedItemActivity) context).onClickItem(userJson);
                }
            });
        }
    }
}
