/*
 * Gson target for the country list reply, with the status in success and message. countryList
 * stays null when its key is absent, and each entry holds a country's id and name as text.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountryListDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("country_list")
    @Expose
    public List<CountryList> countryList = null;

    public class CountryList {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("name")
        @Expose
        public String name;

    }
}
