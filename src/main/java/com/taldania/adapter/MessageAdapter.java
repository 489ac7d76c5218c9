/*
 * Renders chat history rows from one layout that holds views for both directions, and userType
 * decides which of them are shown. Sent messages (1) use SenderMe, Messagercv and Imagemsgrcvid;
 * received ones (2) use SenderName, messages and Imagemsgsendid. Within each side, messageStaus
 * chooses between text, image, or image plus comment, and image sources come from the message
 * field through Glide. Each bind also replaces the static linearLayoutManager with a new one that
 * stacks from the end, and every instance shares it through the class.
 */
package com.taldania.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldania.R;
import com.taldania.model.ChatHistoryDataModel;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    /**
     * Compared with ChatHistory.userType to choose the sent branch.
     */
    public static final int messagesent = 1;
    /**
     * Compared with ChatHistory.userType to choose the received branch.
     */
    public static final int messagerecieved = 2;

    private final List<ChatHistoryDataModel.ChatHistory> chatHistory;
    Context context;
    /**
     * Static, so the manager created by the most recent bind of any instance is the one this field
     * holds.
     */
    public static LinearLayoutManager linearLayoutManager;

    public MessageAdapter(Context context, List<ChatHistoryDataModel.ChatHistory> chatHistory) {
        this.context = context;
        this.chatHistory = chatHistory;
    }

    @NonNull
    @Override
    public MessageAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.messagelayout, parent, false);
        return new MessageAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageAdapter.MyViewHolder holder, int position) {
        ChatHistoryDataModel.ChatHistory mychathistory = chatHistory.get(position);
        linearLayoutManager = new LinearLayoutManager(context);
        // With stackFromEnd, a list using this manager fills from the bottom, so the last items
        // sit at the end of the view.
        linearLayoutManager.setStackFromEnd(true);

        // messageStaus: "1" text, "2" image, "3" image with comment
        if (mychathistory.userType == messagesent) {
            // Branches show the views they use and hide the others because holders are reused
            // across rows of other senders and kinds.
            if (mychathistory.messageStaus.equalsIgnoreCase("1")) {
                // Own messages carry the fixed label "You" rather than a name from the model.
                holder.SenderMe.setText("You");
                holder.SenderMe.setVisibility(View.VISIBLE);
                holder.SenderName.setVisibility(View.GONE);
                holder.Messagercv.setVisibility(View.VISIBLE);
                holder.Messagercv.setText(mychathistory.message);
                holder.Imagemsgsendid.setVisibility(View.GONE);
                holder.Imagemsgrcvid.setVisibility(View.GONE);
                holder.messages.setVisibility(View.GONE);
            } else if (mychathistory.messageStaus.equalsIgnoreCase("2")) {
                holder.SenderMe.setText("You");
                holder.SenderMe.setVisibility(View.VISIBLE);
                holder.SenderName.setVisibility(View.GONE);
                holder.Imagemsgrcvid.setVisibility(View.VISIBLE);
                // For image messages, the message field holds what Glide loads, not text.
                Glide.with(context).load(mychathistory.message).into(holder.Imagemsgrcvid);
                holder.Messagercv.setVisibility(View.GONE);
                holder.messages.setVisibility(View.GONE);
                holder.Imagemsgsendid.setVisibility(View.GONE);
            }else if (mychathistory.messageStaus.equalsIgnoreCase("3")) {
                holder.SenderMe.setText("You");
                holder.SenderMe.setVisibility(View.VISIBLE);
                holder.SenderName.setVisibility(View.GONE);
                holder.Imagemsgrcvid.setVisibility(View.VISIBLE);
                Glide.with(context).load(mychathistory.message).into(holder.Imagemsgrcvid);
                holder.Messagercv.setVisibility(View.VISIBLE);

                // The comment reuses the same text view that a plain sent message uses.
                holder.Messagercv.setText(mychathistory.comment);
                holder.messages.setVisibility(View.GONE);
                holder.Imagemsgsendid.setVisibility(View.GONE);
            }
        } else if (mychathistory.userType == messagerecieved) {
            if (mychathistory.messageStaus.equalsIgnoreCase("1")) {
                // Received rows show only the sender's first name.
                holder.SenderName.setText(mychathistory.firstName);
                holder.SenderName.setVisibility(View.VISIBLE);
                holder.SenderMe.setVisibility(View.GONE);
                holder.messages.setVisibility(View.VISIBLE);
                holder.messages.setText(mychathistory.message);
                holder.Imagemsgrcvid.setVisibility(View.GONE);
                holder.Imagemsgsendid.setVisibility(View.GONE);
                holder.Messagercv.setVisibility(View.GONE);
            } else if (mychathistory.messageStaus.equalsIgnoreCase("2")) {
                holder.SenderName.setText(mychathistory.firstName);
                holder.SenderName.setVisibility(View.VISIBLE);
                holder.Imagemsgsendid.setVisibility(View.VISIBLE);
                holder.SenderMe.setVisibility(View.GONE);
                Glide.with(context).load(mychathistory.message).into(holder.Imagemsgsendid);
                holder.messages.setVisibility(View.GONE);
                holder.Messagercv.setVisibility(View.GONE);
                holder.Imagemsgrcvid.setVisibility(View.GONE);
            }else if (mychathistory.messageStaus.equalsIgnoreCase("3")) {
                holder.SenderName.setText(mychathistory.firstName);
                holder.SenderName.setVisibility(View.VISIBLE);
                holder.Imagemsgsendid.setVisibility(View.VISIBLE);
                holder.SenderMe.setVisibility(View.GONE);
                Glide.with(context).load(mychathistory.message).into(holder.Imagemsgsendid);
                holder.messages.setVisibility(View.VISIBLE);
                // The comment for a received image goes into messages, below the same name label.
                holder.messages.setText(mychathistory.comment);
                holder.Messagercv.setVisibility(View.GONE);
                holder.Imagemsgrcvid.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return chatHistory.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        CardView cardView;
        TextView messages, Messagercv,SenderName,SenderMe;
        ImageView Imagemsgsendid, Imagemsgrcvid;


        /**
         * Every bind branch sets the visibility of all six views found here, so each handled row
         * defines its full layout.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            messages = itemView.findViewById(R.id.message_id);
            Messagercv = itemView.findViewById(R.id.message_rcv);
            Imagemsgsendid = itemView.findViewById(R.id.img_msg_id);
            Imagemsgrcvid = itemView.findViewById(R.id.message_rcv_image);
           SenderName = itemView.findViewById(R.id.sendername);
          SenderMe = itemView.findViewById(R.id.sendername2);
        }
    }
}
