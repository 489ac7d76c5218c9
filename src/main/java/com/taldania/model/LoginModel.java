/*
 * Maps a login response into a message, a success flag kept as text, and a Userinfo object with
 * the account's profile, contact details, push tokens, payment mail ids, location and opening
 * hours. Gson matches each JSON key in @SerializedName to its field, so a key renamed in the
 * payload leaves that field null.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel {

    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Arrives as text, so compare it as a String rather than treating it as a boolean.
     */
    @SerializedName("success")
    @Expose
    public String success;
    /**
     * Null when the key is absent, so check it before reading any profile field.
     */
    @SerializedName("userinfo")
    @Expose
    public Userinfo userinfo;

    /**
     * Non-static inner class, so creating one outside Gson needs an enclosing LoginModel instance,
     * written as outer.new Userinfo().
     */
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
        /**
         * The only numeric field in Userinfo; every other value, including ids and coordinates, is
         * kept as a String.
         */
        @SerializedName("count_follow_user")
        @Expose
        public Integer countFollowUser;
        @SerializedName("country_code")
        @Expose
        public String countryCode;
        @SerializedName("created_at")
        @Expose
        public String createdAt;
        @SerializedName("created_at_time")
        @Expose
        public String createdAtTime;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("dob")
        @Expose
        public String dob;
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
        @SerializedName("provider_id")
        @Expose
        public String providerId;
        /**
         * The annotation value must equal the payload key exactly, so leave it as written even
         * when renaming the Java field.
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
         * Latitude and longitude come as strings and must be parsed before any distance math; for
         * example Double.parseDouble("12.5") gives 12.5.
         */
        @SerializedName("user_latitude")
        @Expose
        public String userLatitude;
        @SerializedName("user_longitude")
        @Expose
        public String userLongitude;
        /**
         * A String here, whereas ChatHistory maps user_type to an Integer.
         */
        @SerializedName("user_type")
        @Expose
        public String userType;
        @SerializedName("weburl")
        @Expose
        public String weburl;

    }
}
