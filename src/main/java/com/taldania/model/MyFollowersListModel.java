/*
 * Maps a followers response into a message, a success string and a list of users, each with an id,
 * names, a business name and an image.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyFollowersListModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    /**
     * Null when user_list is missing from the response, so check it before binding it to a list.
     */
    @SerializedName("user_list")
    @Expose
    public List<UserList> userList = null;

    public class UserList {

        @SerializedName("business_name")
        @Expose
        public String businessName;
        @SerializedName("first_name")
        @Expose
        public String firstName;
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
