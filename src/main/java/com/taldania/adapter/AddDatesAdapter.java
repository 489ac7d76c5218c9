/*
 * Lists the days of one month, each row showing a date and a day name from
 * Utility.getdateListFromMonth. Every bind works out today's day of the month and month number by
 * formatting the current time and parsing it back with a date-only pattern. Before any click, a
 * row is highlighted when the month is the current one and its date equals today's. A click
 * records the row, sets chk and redraws all rows, after which only the clicked row is highlighted.
 */
package com.taldania.adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldania.R;
import com.taldania.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Day rows for one month; each map holds "date_name" and "day_name". value is the clicked
 * position, -1 for none. chk turns true once a row is clicked, after which today's highlight is
 * no longer applied.
 */
public class AddDatesAdapter extends RecyclerView.Adapter<AddDatesAdapter.MyViewHolder> {

    Context context;
    ArrayList<HashMap<String, String>> monthlist;
    int value = -1;
    boolean chk = false;
    int month;
    /**
     * The today highlight only works when month_number equals the current month as the "M" pattern
     * prints it, an unpadded 1 to 12: 3 for March.
     */
    public AddDatesAdapter(Context context, int month_number) {
        this.context = context;
        this.monthlist = Utility.getdateListFromMonth(month_number);
        this.month = month_number;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_day_date_list, parent, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Date myDate = new Date();
        Date curDate = new Date();
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd");


        // The current time is formatted with a time part and parsed with a date-only pattern.
        // parse reads only the leading date and ignores the rest, so only the date is kept.
        String formatted = format2.format(myDate);
        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");

        Date myDate1 = new Date();
        Date curDate1 = new Date();

        SimpleDateFormat format3 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");

        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("M");
        String formatted1 = format3.format(curDate1);
        SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy-MM-dd");


        // If parsing fails, both dates keep the current time, which still formats to the same day
        // and month.
        try {
            myDate = simpleDateFormat1.parse(formatted);
            Log.e("Adapterrrr---date", "onBindViewHolder: "+simpleDateFormat.format(myDate));

            curDate1 = simpleDateFormat4.parse(formatted1);
            Log.e("Adapterrrr", "onBindViewHolder: "+simpleDateFormat3.format(curDate1));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Paints the clicked row. Once chk is set, all other rows get the plain colour.
        if (value == position) {
            holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.colorAccent));
            chk = true;
        } else {
            if (!chk) {
                // The plain colour is set first so a recycled row loses an earlier accent before
                // the today test may add it back.
                holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.color_text));
                if (simpleDateFormat3.format(curDate1).equalsIgnoreCase(String.valueOf(month))) {
                    // Today's date is formatted as two digits ("dd"), so it matches only a
                    // date_name written the same way: on the 5th, only "05" matches.
                    if (simpleDateFormat.format(myDate).equalsIgnoreCase(monthlist.get(position).get("date_name"))) {
                        holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    }
                }

            } else {
                holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.color_text));
            }

        }

        // The texts come straight from the row's map, so a missing key gives a null text.
        holder.tv_month_name.setText(monthlist.get(position).get("date_name"));
        holder.tv_day_name.setText(monthlist.get(position).get("day_name"));
    }

    @Override
    public int getItemCount() {
        return monthlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_month_name, tv_day_name;
        LinearLayout ll_date_bg_layout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_month_name = itemView.findViewById(R.id.tv_month_name);
            tv_day_name = itemView.findViewById(R.id.tv_day_name);
            ll_date_bg_layout = itemView.findViewById(R.id.ll_date_bg_layout);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // During a layout pass getAdapterPosition can return NO_POSITION (-1), which
                    // matches no row. chk is still set, so no row is highlighted after such a
                    // click.
                    value = getAdapterPosition();
                    chk = true;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
