/*
 * Maps a user-list response into a message, a success string and a list of users with names,
 * business name, image, distance and follow status. Each entry has the same fields as
 * SearchDataModel.UserList but is marked Serializable.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserListDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("user_list")
    @Expose
    public List<UserList> userList = null;

    /**
     * Non-static inner class, so outside Gson it must be built through an enclosing instance, as
     * outer.new UserList().
     */
    public class UserList implements Serializable{

        @SerializedName("business_name")
        @Expose
        public String businessName;
        @SerializedName("distance")
        @Expose
        public String distance;
        @SerializedName("first_name")
        @Expose
        public String firstName;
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
