/*
 * Lists followers with a picture, full name and business name, taken from a list shared with the
 * caller. Tapping a row's layoutFollowers area opens MyFollowerProfileactivity and passes the
 * tapped follower's id as the "fid" extra. That id is read from the list when the tap happens.
 */
package com.taldania.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldania.R;
import com.taldania.activity.MyFollowerProfileactivity;
import com.taldania.model.MyFollowersListModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MyFollowersAdapter extends RecyclerView.Adapter<MyFollowersAdapter.MyViewHolder> {
    Context context;
    /**
     * The caller's list, held by reference; its size sets the item count.
     */
    List<MyFollowersListModel.UserList> userLists;

    public MyFollowersAdapter(Context context, List<MyFollowersListModel.UserList> userLists) {
        this.context = context;
        this.userLists = userLists;
    }

    @NonNull
    @Override
    public MyFollowersAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_followers, parent, false);

        return new MyFollowersAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyFollowersAdapter.MyViewHolder holder, int position) {
        MyFollowersListModel.UserList myFollowersModel = userLists.get(position);
        // Glide loads the image field into the circular view, with the request tied to this
        // adapter's context.
        Glide.with(context).load(myFollowersModel.image).into(holder.cvUser);
        // First and last name are joined by one space, so "A" and "B" show as "A B"; a null part
        // would print as "null".
        holder.txtUserName.setText(myFollowersModel.firstName +" "+myFollowersModel.lastName);
        holder.txtBusinessName.setText(myFollowersModel.businessName);
    }

    @Override
    public int getItemCount() {
        return userLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView cvUser;
        TextView txtUserName,txtBusinessName;
        RelativeLayout LayoutFollowers;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            cvUser=itemView.findViewById(R.id.cvUser);
            txtUserName=itemView.findViewById(R.id.txtUserName);
            txtBusinessName=itemView.findViewById(R.id.txtBusinessName);
            LayoutFollowers = itemView.findViewById(R.id.layoutFollowers);
            // Taps are taken on this RelativeLayout only, not on the whole item view.
            LayoutFollowers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context,MyFollowerProfileactivity.class);
                    // The id is read through getAdapterPosition when tapped, so it follows the
                    // row's current entry.
                    intent.putExtra("fid",userLists.get(getAdapterPosition()).id);
                    context.startActivity(intent);
                }
            });
        }
    }
}
