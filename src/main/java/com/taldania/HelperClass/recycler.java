/*
 * Wires a RecyclerView to a vertical, non-reversed LinearLayoutManager and the given adapter, all
 * inside the constructor; the context and view are kept as fields.
 */
package com.taldania.HelperClass;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class recycler {

    Context context;
    RecyclerView recyclerView;

    public recycler(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        this.context = context;
        this.recyclerView = recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }



}
