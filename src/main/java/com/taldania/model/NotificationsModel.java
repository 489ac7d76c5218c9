/*
 * Maps a notifications response into a message, a success string and a list of NotificationInfo
 * entries. Each entry carries the sender's names, email and image, the text, a type, a date and
 * the ids of the related user, event and note.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NotificationsModel {

    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when the key is absent; an empty JSON array gives an empty list instead.
     */
    @SerializedName("notification_info")
    @Expose
    public List<NotificationInfo> notificationInfo = null;
    @SerializedName("success")
    @Expose
    public String success;

    public class NotificationInfo {

        @SerializedName("date")
        @Expose
        public String date;
        @SerializedName("email")
        @Expose
        public String email;
        @SerializedName("event_id")
        @Expose
        public String eventId;
        @SerializedName("first_name")
        @Expose
        public String firstName;
        @SerializedName("image")
        @Expose
        public String image;
        @SerializedName("last_name")
        @Expose
        public String lastName;
        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("note_id")
        @Expose
        public String noteId;
        @SerializedName("Notification_id")
        @Expose
        public String notificationId;
        @SerializedName("type")
        @Expose
        public String type;
        @SerializedName("user_id")
        @Expose
        public String userId;

    }
}
