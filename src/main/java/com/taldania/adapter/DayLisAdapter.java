/*
 * Lists day strings inside a dialog. Tapping a row hands that day and the title given at
 * construction to the listener, then dismisses the dialog that was passed in, so that dialog
 * should be the one hosting this list.
 */
package com.taldania.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldania.R;
import com.taldania.interfaces.SetOnDayClickListener;

import java.util.ArrayList;

public class DayLisAdapter extends RecyclerView.Adapter<DayLisAdapter.MyViewHolder> {
    Context context;
    ArrayList<String> dayList;
    /**
     * Not shown on screen; the same value is passed back with every picked day, whichever row is
     * tapped.
     */
    String title;
    SetOnDayClickListener setOnDayClickListener;Dialog dialog;

    public DayLisAdapter(Context context, ArrayList<String> dayList, String title, SetOnDayClickListener setOnDayClickListener, Dialog dialog) {
        this.context = context;
        this.dayList = dayList;
        this.title= title;
        this.setOnDayClickListener = setOnDayClickListener;
        this.dialog = dialog;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_day_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Each entry is shown exactly as stored in the list.
        holder.txt_day_name.setText(dayList.get(position));
    }

    @Override
    public int getItemCount() {
        return dayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_day_name;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_day_name = itemView.findViewById(R.id.txt_day_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called before dismiss, so it receives the day while the
                    // dialog is still open.
                    setOnDayClickListener.setDay(dayList.get(getAdapterPosition())
                            ,title);
                    dialog.dismiss();
                }
            });
        }
    }
}
