package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of event_list: the user's own events and those they were invited to.
 */
public class EventModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("event_list")
    @Expose
    public List<EventList> eventList = null;

    /**
     * Serializable, so a screen can hand the event on as an Intent extra.
     */
    public class EventList implements Serializable {

        @SerializedName("id")
        @Expose
        public String id;
        @SerializedName("user_id")
        @Expose
        public String userId;
        @SerializedName("event_name")
        @Expose
        public String eventName;
        @SerializedName("event_venue")
        @Expose
        public String eventVenue;
        @SerializedName("event_description")
        @Expose
        public String eventDescription;
        /**
         * The day as shown to the user; eventStartDate and eventEndDate are "yyyy-MM-dd HH:mm:ss".
         */
        @SerializedName("start_date")
        @Expose
        public String startDate;
        @SerializedName("event_start_date")
        @Expose
        public String eventStartDate;
        @SerializedName("event_end_date")
        @Expose
        public String eventEndDate;
        @SerializedName("event_latitude")
        @Expose
        public String eventLatitude;
        @SerializedName("event_longitude")
        @Expose
        public String eventLongitude;
        @SerializedName("accept_event_count")
        @Expose
        public Integer acceptEventCount;
        @SerializedName("reject_event_count")
        @Expose
        public Integer rejectEventCount;
        @SerializedName("visibility_status")
        @Expose
        public String visibilityStatus;
        /**
         * 1 when the owner takes gifts through PayPal, 2 when not.
         */
        @SerializedName("paypal_status")
        @Expose
        public Integer paypalStatus;
        /**
         * The asking user's answer: "1" accepted, "2" rejected, "0" none yet.
         */
        @SerializedName("accept_reject_status")
        @Expose
        public String acceptRejectStatus;
        /**
         * What the asking user gifted to this event.
         */
        @SerializedName("gift_price")
        @Expose
        public String giftPrice;

    }
}
