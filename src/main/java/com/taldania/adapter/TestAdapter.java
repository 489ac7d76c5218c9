/*
 * Shows banner images in a list using view binding. Each holder keeps the generated
 * ItemViewBinding. Each bind logs its position and the banner URL, then loads that URL into the
 * binding's img with the launcher icon as the placeholder. Any exception thrown while the Glide
 * request is being set up is caught and printed, so that row is left with whatever image it had
 * before.
 */
package com.taldania.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldania.R;
import com.taldania.databinding.ItemViewBinding;
import com.taldania.model.BannerImageModel;

import java.util.ArrayList;

public class TestAdapter extends RecyclerView.Adapter<TestAdapter.TestViewHolder>
{
    ArrayList<BannerImageModel> imageModelArrayList;
    Context context;

    public TestAdapter(ArrayList<BannerImageModel> imageModelArrayList, Context context )
    {
        this.imageModelArrayList=imageModelArrayList;
        this .context=context;
    }

    @NonNull
    @Override
    public TestAdapter.TestViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Logged at error level, so it appears even when lower log levels are filtered out.
        Log.e("!!!!!!!!!","onCreateViewHolder");
        ItemViewBinding itemViewBinding=ItemViewBinding.inflate(LayoutInflater.from(viewGroup.getContext()),viewGroup,false);
        return new TestViewHolder(itemViewBinding);
    }

    @Override
    public void onBindViewHolder(TestAdapter.TestViewHolder viewHolder, int i)
    {
        Log.e("!!!!!!!!!","onBindViewHolder: "+i);

        // The position is joined straight to the URL, so the log for row 3 ends with the URL
        // followed by "3".
        Log.e("adapterImage===",imageModelArrayList.get(i).getBannerImage()+i);
        // Catching here keeps an exception from a single row out of RecyclerView's layout pass.
        try {
            Glide.with(context).
                    load(imageModelArrayList.get(i).getBannerImage()).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).into(viewHolder.mItemViewBinding.img);
        } catch (Exception e) {
            e.printStackTrace();

        }



    }

    @Override
    public int getItemCount()
    {
        return imageModelArrayList.size();
    }

    public class TestViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Keeping the binding gives direct field access to the row's views, such as img, with no
         * findViewById call.
         */
        final ItemViewBinding mItemViewBinding;
        TestViewHolder(ItemViewBinding itemViewBinding)
        {
            super(itemViewBinding.getRoot());
            this.mItemViewBinding=itemViewBinding;
        }
    }
}
