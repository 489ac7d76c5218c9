/*
 * Maps a search response into a message, a success string and a list of matching users, each with
 * names, business name, image, distance and follow status.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("user_list")
    @Expose
    public List<UserList> userList = null;

    public class UserList {

        @SerializedName("business_name")
        @Expose
        public String businessName;
        /**
         * Distance comes as text and must be parsed before sorting or comparing numerically.
         */
        @SerializedName("distance")
        @Expose
        public String distance;
        @SerializedName("first_name")
        @Expose
        public String firstName;
        /**
         * Kept as an Integer, so it is null when the key is missing, and unboxing it to int would
         * then throw.
         */
        @SerializedName("follow_status")
        @Expose
        public Integer followStatus;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("last_name")
        @Expose
        public String lastName;

    }

}
