/*
 * Lists countries by name in a RecyclerView and narrows them to those whose name contains a search
 * text. The constructor keeps the caller's list as the shown list and copies every item into a
 * second list. filter clears the shown list in place and refills it from that copy, so the
 * caller's own list object changes too. A tap on a row passes that country's name and id to the
 * listener.
 */
package com.taldania.activity.countrypicker;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldania.R;
import com.taldania.model.CountryListDataModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AdapterSelectCountry extends RecyclerView.Adapter<AdapterSelectCountry.MyViewHolder> {

    private List<CountryListDataModel.CountryList> stringArrayList;
    /**
     * Full copy of the countries, taken once in the constructor and never changed afterwards, so
     * filter can always rebuild the shown list from it.
     */
    private List<CountryListDataModel.CountryList> filterstringArrayList;
    CountrySelectListener countrySelectListener;
    AdapterSelectCountry(List<CountryListDataModel.CountryList> stringArrayList, CountrySelectListener countrySelectListener) {
        this.stringArrayList = stringArrayList;
        this.countrySelectListener = countrySelectListener;
        // The copy must be filled before filter first runs, because filter clears stringArrayList
        // before refilling it from this list.
        this.filterstringArrayList = new ArrayList<>();
        this.filterstringArrayList.addAll(stringArrayList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_country, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tv_selectCountryName.setText(stringArrayList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return stringArrayList.size();
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_selectCountryName;
        private MyViewHolder(View itemView) {
            super(itemView);
            tv_selectCountryName = itemView.findViewById(R.id.tv_selectCountryName);
            tv_selectCountryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at tap time, so it indexes the currently filtered list;
                    // a row without one (the list is being laid out again) does nothing.
                    // The item's id is passed on as countryId.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION) {
                        countrySelectListener.setOnCoutrySelection(stringArrayList.get(getAdapterPosition()).name,stringArrayList.get(getAdapterPosition()).id);
                    }
                }
            });
        }
    }


    // Filter Class
     void filter(String charText) {
        // Both the query and each name are upper-cased with the default locale, so the match
        // ignores case: "fr" becomes "FR" and matches "FRANCE" from "France".
        charText = charText.toUpperCase(Locale.getDefault());
        stringArrayList.clear();
        // An empty query puts every country back in its original order.
        if (charText.length() == 0) {
            stringArrayList.addAll(filterstringArrayList);
        }
        else
        {
            for (CountryListDataModel.CountryList country : filterstringArrayList)
            {
                if (country.name.toUpperCase(Locale.getDefault()).contains(charText))
                {
                    stringArrayList.add(country);
                }
            }
        }
        // A full refresh is used because any number of rows can appear or vanish on each
        // keystroke.
        notifyDataSetChanged();
    }

    /**
     * Implemented by DialogFragmentCountry, which forwards the choice to its own listener.
     */
    public interface CountrySelectListener {
        void setOnCoutrySelection(String countryName,String countryId);
    }
}
