/*
 * Maps a promotion wall response into a message, a success string and a typed list of NoteList
 * entries. Each entry describes one posted event: its name, description, start and end dates,
 * venue with coordinates, the poster's names and images, and a note date and time.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PromotionWallModel {

    @SerializedName("message")
    @Expose
    public String message;
    /**
     * Null when note_list is missing, so check it before iterating.
     */
    @SerializedName("note_list")
    @Expose
    public List<NoteList> noteList = null;
    @SerializedName("success")
    @Expose
    public String success;

    /**
     * Marked Serializable so an entry can go through Java object serialization; as a non-static
     * inner class it is tied to an enclosing PromotionWallModel.
     */
    public class NoteList implements Serializable {

        @SerializedName("date_note")
        @Expose
        public String dateNote;
        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("event_end_date")
        @Expose
        public String eventEndDate;
        @SerializedName("event_name")
        @Expose
        public String eventName;
        @SerializedName("event_start_date")
        @Expose
        public String eventStartDate;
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
        @SerializedName("status")
        @Expose
        public String status;
        @SerializedName("time_note")
        @Expose
        public String timeNote;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("user_image")
        @Expose
        public String userImage;
        @SerializedName("venue")
        @Expose
        public String venue;
        /**
         * Coordinates arrive as strings, so parse them before numeric use; for example "48.85"
         * becomes 48.85.
         */
        @SerializedName("venue_lat")
        @Expose
        public String venueLat;
        @SerializedName("venue_lng")
        @Expose
        public String venueLng;

    }
}
