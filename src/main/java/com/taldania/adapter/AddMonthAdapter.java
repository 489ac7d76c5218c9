/*
 * Lists month names from Utility.getmonthname. Until a row is clicked, the row whose name matches
 * the current month's short name is highlighted. After a click only the clicked row is
 * highlighted, and the listener receives the clicked row's month number counted from 1. The
 * selection lives in value and chk, which each bind reads.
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
import android.widget.TextView;

import com.taldania.R;
import com.taldania.model.MonthName;
import com.taldania.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AddMonthAdapter extends RecyclerView.Adapter<AddMonthAdapter.MyViewHolder> {

    Context context;
    ArrayList<MonthName> monthlist;
    int value = -1;
    boolean chk = false;
    SetOnSelectedMonthListener setOnSelectedMonthListener;

    public AddMonthAdapter(Context context, SetOnSelectedMonthListener setOnSelectedMonthListener) {
        this.context = context;
        // A name is highlighted as the current month only if it equals, ignoring case, what "MMM"
        // prints in the default locale, such as "Mar".
        this.monthlist = Utility.getmonthname();
        this.setOnSelectedMonthListener=setOnSelectedMonthListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_month_list, parent, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Date myDate = new Date();
        Date curDate = new Date();
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");


        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("MMM");
        // Formatting and parsing back keeps only the date. Just the month, read through "MMM", is
        // used below. If parsing fails, curDate stays the current time and gives the same month.
        String formatted1 = format2.format(curDate);
        SimpleDateFormat simpleDateFormat4 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            curDate = simpleDateFormat4.parse(formatted1);
            Log.e("Adapterrrr", "onBindViewHolder: "+simpleDateFormat3.format(curDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The clicked row always gets the accent. Once chk is set, every other row gets the plain
        // colour, including the current month.
        if (value == position) {
            holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.colorAccent));
            chk = true;
        } else {
            if (!chk) {
                // The plain colour is set first so a recycled row loses an earlier accent unless
                // it is the current month.
                holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.color_text));
                if (simpleDateFormat3.format(curDate).equalsIgnoreCase(monthlist.get(position).getMonth_name())) {
                    holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }

            } else {
                holder.tv_month_name.setTextColor(context.getResources().getColor(R.color.color_text));
            }

        }
        holder.tv_month_name.setText(monthlist.get(position).getMonth_name());
    }

    @Override
    public int getItemCount() {
        return monthlist.size();
    }

    public interface SetOnSelectedMonthListener{
        void onSelectedMonthListener(int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_month_name;

        @RequiresApi(api = Build.VERSION_CODES.M)
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_month_name = itemView.findViewById(R.id.tv_month_name);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is stored and repainted before the listener is called. chk is set
                    // first so rows bound before the clicked one drop today's highlight too.
                    value = getAdapterPosition();
                    chk = true;
                    notifyDataSetChanged();
                    // value+1 turns the zero-based row into a month number counted from 1: the
                    // third row gives 3. If the position was NO_POSITION (-1), the listener
                    // receives 0.
                    setOnSelectedMonthListener.onSelectedMonthListener(value+1);

                }
            });
        }
    }
}
