/*
 * Shows gift categories as a single-choice list. The selection is kept as a flag on the model
 * objects in the caller's list, not in the adapter. A tap sets the flag only on the tapped item,
 * reports its name with every "€" removed, and redraws all rows. Each bind picks the selected or
 * plain background and text colour from that flag.
 */
package com.taldania.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldania.R;
import com.taldania.model.GiftModelCategory;

import java.util.ArrayList;
import java.util.List;

public class AdapterGiftCategory extends RecyclerView.Adapter<AdapterGiftCategory.ViewHolder> {


    /**
     * The empty initial list is always replaced by the constructor's argument, which the adapter
     * then uses and changes directly.
     */
    private List<GiftModelCategory> searchCategoriesModels = new ArrayList<>();
    ProgressBar progress;
    private LayoutInflater mInflater;
    private Context context;
    private CallbackInterface callbackInterface;

    public AdapterGiftCategory(Context context, List<GiftModelCategory> searchCategoriesModels, CallbackInterface callbackInterface) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.searchCategoriesModels = searchCategoriesModels;
        this.callbackInterface = callbackInterface;
    }




    // inflates the row layout from xml when needed
    @Override
    public AdapterGiftCategory.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_search_new_category, parent, false);
        return new AdapterGiftCategory.ViewHolder(view);
    }

    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(AdapterGiftCategory.ViewHolder holder, final int position) {
        final GiftModelCategory itemsItem = searchCategoriesModels.get(position);
        holder.cat_name.setText(searchCategoriesModels.get(position).getCategory_name());

        // The click handler is set again on every bind and uses the position from that bind.
        // notifyDataSetChanged after each tap rebinds every row, which refreshes it.
        holder.cat_main.setOnClickListener(view -> {

            // Clears every other flag so only one item stays selected: with three items, a tap on
            // the second leaves the flags as false, true, false.
            for (int i = 0; i < searchCategoriesModels.size(); i++) {
                if (i == position) {
                    searchCategoriesModels.get(i).setiSelected(true);
                } else {
                    searchCategoriesModels.get(i).setiSelected(false);
                }
            }

            if (callbackInterface != null) {
                // "€" has no special meaning as a regex, so every occurrence is removed literally:
                // "Flowers €" becomes "Flowers ". With a null callback the tap only moves the
                // selection.
                callbackInterface.onhandleSelection(itemsItem.getCategory_name().replaceAll("€",""));
                Log.e("come here", "adapter");
            }
            // The redraw runs after the callback and repaints every row from the new flags.
            notifyDataSetChanged();
        });

        // Both branches set the background and the text colour, so a recycled row never keeps the
        // look of the item it showed before.
        if (itemsItem.isiSelected()) {
            holder.block_relative.setBackground(context.getResources().getDrawable(R.drawable.round_corner_select));
            holder.cat_name.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            holder.block_relative.setBackground(context.getResources().getDrawable(R.drawable.round_corner_deselect));

            holder.cat_name.setTextColor(context.getResources().getColor(R.color.dashboard_theam));
        }
    }

    @Override
    public int getItemCount() {
        return searchCategoriesModels.size();
    }

    public GiftModelCategory getItem(int position) {
        return searchCategoriesModels.get(position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cat_name;
        LinearLayout cat_main;
        RelativeLayout block_relative;

        ViewHolder(View itemView) {
            super(itemView);
            cat_name = itemView.findViewById(R.id.cat_name);
            cat_main = itemView.findViewById(R.id.cat_main);
            block_relative = itemView.findViewById(R.id.block_relative);


        }
    }


    public interface CallbackInterface {
        void onhandleSelection(String saveItemName);
    }
}
