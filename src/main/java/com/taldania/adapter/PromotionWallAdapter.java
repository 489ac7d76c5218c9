/*
 * Shows the promotion wall as a list of notes, each with an avatar, a banner and the event
 * details. Tapping the banner opens that note's image in a full-screen dialog fragment. Tapping
 * the option icon opens a small dialog with edit and delete choices, and the chosen one is passed
 * to OptionClickListener. For "edit" the callback also receives the note serialized to JSON with
 * Gson, and for "delete" it receives an empty string. Both click handlers use the holder's current
 * adapter position, so they act on the row as it is now, not as it was when it was bound.
 */
package com.taldania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.taldania.R;
import com.taldania.dailogfragment.FullScreenImageShowDailogfragment;
import com.taldania.interfaces.OptionClickListener;
import com.taldania.model.PromotionWallModel;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PromotionWallAdapter extends RecyclerView.Adapter<PromotionWallAdapter.MyViewHolder> {

    Context context;
    List<PromotionWallModel.NoteList> noteLists;
    OptionClickListener optionClickListener;
    /**
     * Holds the JSON of the last note chosen for editing. Only the edit click writes it.
     */
    private String mod;

    public PromotionWallAdapter(Context context, List<PromotionWallModel.NoteList> promotionsLists, OptionClickListener optionClickListener) {
        this.context = context;
        this.noteLists = promotionsLists;
        this.optionClickListener = optionClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_promotion_wall, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int i) {

        PromotionWallModel.NoteList promotionsList = noteLists.get(i);

        // A missing or empty userImage sets the fallback avatar directly, so a recycled row does
        // not show the previous poster's face.
        if(noteLists.get(i).userImage!=null &&  !noteLists.get(i).userImage.equalsIgnoreCase(""))
        {
            Glide.with(context).load(noteLists.get(i).userImage).apply(new RequestOptions()
                    .placeholder(R.mipmap.profile_deactive)).into(holder.cvUser);
        }
        else
        {
            holder.cvUser.setImageDrawable(context.getResources().getDrawable(R.mipmap.profile_deactive));
        }

        // The banner follows the same rule, with R.mipmap.img as both the loading placeholder and
        // the fallback.
        if(noteLists.get(i).image!=null && !noteLists.get(i).image.equalsIgnoreCase(""))
        {
            Glide.with(context).load(noteLists.get(i).image).
                    apply(new RequestOptions().placeholder(R.mipmap.img)).into(holder.rcvBannerImage);
        }
        else
        {
            holder.rcvBannerImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.img));
        }


        holder.txtUserName.setText(noteLists.get(i).firstName + " " + noteLists.get(i).lastName);
        holder.txtEventName.setText(noteLists.get(i).eventName);
        holder.txtDate.setText(noteLists.get(i).dateNote);
        holder.txtTime.setText(noteLists.get(i).timeNote);
        holder.txtAddress.setText("Venue : " + noteLists.get(i).venue);
        holder.txtDescription.setText("Description : " + noteLists.get(i).description);

    }

    @Override
    public int getItemCount() {
        return noteLists.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView cvUser;
        RoundedImageView rcvBannerImage;
        TextView txtUserName, txtEventName, txtDate, txtTime, txtAddress, txtDescription;

        ImageView ivOption;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            cvUser = itemView.findViewById(R.id.cvUser);
            ivOption = itemView.findViewById(R.id.ivOption);
            rcvBannerImage = itemView.findViewById(R.id.rcvBannerImage);
            txtUserName = itemView.findViewById(R.id.txtUserName);
            txtEventName = itemView.findViewById(R.id.txtEventName);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtTime = itemView.findViewById(R.id.txtTime);
            txtAddress = itemView.findViewById(R.id.txtAddress);
            txtDescription = itemView.findViewById(R.id.txtDescription);

            // Listeners are attached once, when the holder is created, not in onBindViewHolder.
            // For that reason they look up the row through getAdapterPosition at click time.
            rcvBannerImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                   // NO_POSITION means the row has been removed or its position is not yet known,
                   // so the click is ignored rather than indexing the list with -1.
                   if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                   DialogFragment newFragment = FullScreenImageShowDailogfragment.newInstance(noteLists.get(getAdapterPosition()).image, "");
                   newFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                   // context must be an AppCompatActivity, because of this cast, for the fragment
                   // manager to be reached.
                   newFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "dailog box");
                }
            });

            ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    PromotionWallOptionDialog(getAdapterPosition());
                }
            });
        }

        /**
         * The position is fixed when the dialog opens, and both buttons report that value even if
         * the list changes while the dialog is showing.
         */
        private void PromotionWallOptionDialog(final int position) {

            final Dialog mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(R.layout.dialog_option);
            TextView txtEditPro = mDialog.findViewById(R.id.txtEditPro);
            TextView txtDeletePro = mDialog.findViewById(R.id.txtDeletePro);

            txtEditPro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    // Serializes the whole NoteList so the listener gets every field of the note
                    // in one string, alongside its position.
                    mod = gson.toJson(noteLists.get(position));
                    optionClickListener.option("edit", position, mod);
                    mDialog.dismiss();
                }
            });
            txtDeletePro.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete callback passes an empty string as its payload, because only the
                    // position is needed.
                    optionClickListener.option("delete", position, "");
                    mDialog.dismiss();
                }
            });
            // The gravity is written to the attributes object of the dialog's window before show
            // is called.
            final WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            mDialog.show();
        }
    }
}
