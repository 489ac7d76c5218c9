/*
 * Supplies category names to a spinner-style list from a list of CategoryModel. Each call to
 * getView inflates a new row and sets the name at that position. getItem and getItemId both return
 * the position rather than the model.
 */
package com.taldania.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldania.R;
import com.taldania.model.CategoryModel;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
    ArrayList<CategoryModel> categoryModelArrayList;
    private LayoutInflater inflter;
    private Context context;

    public CategoryListAdapter(Context context, ArrayList<CategoryModel> categoryModelArrayList) {
        this.context = context;
        this.categoryModelArrayList = categoryModelArrayList;
        inflter = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categoryModelArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the CategoryModel. Callers must index
        // categoryModelArrayList themselves to get the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so every call inflates a new row. With a null parent, layout
        // attributes on the XML root that need a parent are not applied.
        View view = inflter.inflate(R.layout.item_spinner_selected, null);
        TextView categoryName = view.findViewById(R.id.selected_item);
        categoryName.setText(categoryModelArrayList.get(position).getCategoryName());
        return view;
    }
}
