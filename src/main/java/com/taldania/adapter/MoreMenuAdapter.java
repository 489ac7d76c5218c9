/*
 * Shows category tiles, each with a Glide-loaded image and a name. Tapping a tile's clicker area
 * opens MoreMenuSelectedItemActivity with that category's id as "id" and its name as "cname".
 * FilterUserListAdapter also casts its context to that same activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taldania.R;
import com.taldania.activity.MoreMenuSelectedItemActivity;
import com.taldania.model.CategoryListDataModel;

import java.util.List;

public class MoreMenuAdapter extends RecyclerView.Adapter<MoreMenuAdapter.MyViewHolder> {
    Context context;
    /**
     * A final reference to the caller's list; its entries are read at bind time and again at tap
     * time.
     */
    private final List<CategoryListDataModel.CategoryList> categoryList;

    public MoreMenuAdapter(Context context, List<CategoryListDataModel.CategoryList> categoryList) {
        this.context = context;
        this.categoryList = categoryList;
    }

    @NonNull
    @Override
    public MoreMenuAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.moremenu, parent, false);
        return new MoreMenuAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MoreMenuAdapter.MyViewHolder holder, int position) {
        CategoryListDataModel.CategoryList mymorelist = categoryList.get(position);

        // categoryImage is passed straight to Glide, which loads it into the tile asynchronously.
        Glide.with(context).load(mymorelist.categoryImage).into(holder.imageView);
        holder.textView.setText(mymorelist.categoryName);
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        LinearLayout clicker;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.moremenulogoimage);
            textView = itemView.findViewById(R.id.moremenutitletext);
            clicker = itemView.findViewById(R.id.clicker);

            // Only the clicker layout takes taps; other parts of the tile do not react here.
            clicker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, MoreMenuSelectedItemActivity.class);
                    // The position is read at tap time, so the extras match the tile's current
                    // entry rather than the one it had when bound.
                    intent.putExtra("id", categoryList.get(getAdapterPosition()).categoryId);
                    intent.putExtra("cname", categoryList.get(getAdapterPosition()).categoryName);
                    context.startActivity(intent);
                }
            });
        }
    }
}
