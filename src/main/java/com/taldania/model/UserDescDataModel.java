/*
 * Maps a user-detail response into a message, a success string and a Userinfo with a user's
 * profile, contact details, payment mail ids, location, hours and follow data. Its Userinfo
 * closely mirrors LoginModel.Userinfo. It adds follow_count, follow_status and follow_user, and
 * lacks provider_id, dob, created_at_time and count_follow_user, so the two are not
 * interchangeable.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDescDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    /**
     * Null when userinfo is absent, so check it before reading profile fields.
     */
    @SerializedName("userinfo")
    @Expose
    public Userinfo userinfo;

    public class Userinfo {

        @SerializedName("address")
        @Expose
        public String address;
        @SerializedName("android_token")
        @Expose
        public String androidToken;
        @SerializedName("banner_image")
        @Expose
        public String bannerImage;
        @SerializedName("banner_title")
        @Expose
        public String bannerTitle;
        @SerializedName("business_name")
        @Expose
        public String businessName;
        @SerializedName("category")
        @Expose
        public String category;
        @SerializedName("category_name")
        @Expose
        public String categoryName;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("end_time")
        @Expose
        public String endTime;
        @SerializedName("featured_status")
        @Expose
        public String featuredStatus;
        @SerializedName("first_name")
        @Expose
        public String firstName;
        /**
         * Integer fields are null rather than zero when their keys are missing, so unboxing them
         * to int would throw.
         */
        @SerializedName("follow_count")
        @Expose
        public Integer followCount;
        @SerializedName("follow_status")
        @Expose
        public Integer followStatus;
        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("ios_token")
        @Expose
        public String iosToken;
        @SerializedName("last_name")
        @Expose
        public String lastName;
        @SerializedName("mobile")
        @Expose
        public String mobile;
        @SerializedName("paypal_mail_id")
        @Expose
        public String paypalMailId;
        /**
         * Keep the annotation value as written; it must equal the payload key for Gson to bind it.
         */
        @SerializedName("singup_type")
        @Expose
        public String singupType;
        @SerializedName("social_id")
        @Expose
        public String socialId;
        @SerializedName("start_time")
        @Expose
        public String startTime;
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("stripe_mail_id")
        @Expose
        public String stripeMailId;
        @SerializedName("user_days")
        @Expose
        public String userDays;
        @SerializedName("user_image")
        @Expose
        public String userImage;
        /**
         * Stored as text, so parse it before numeric use; for example Double.parseDouble("40.7")
         * gives 40.7.
         */
        @SerializedName("user_latitude")
        @Expose
        public String userLatitude;
        @SerializedName("user_longitude")
        @Expose
        public String userLongitude;
        @SerializedName("user_type")
        @Expose
        public String userType;
        @SerializedName("weburl")
        @Expose
        public String weburl;
        /**
         * Untyped, so Gson gives each element as a generic map for JSON objects, or as a String or
         * Double for scalars; null when the key is absent.
         */
        @SerializedName("follow_user")
        @Expose
        public List<Object> followUser = null;

    }

}
