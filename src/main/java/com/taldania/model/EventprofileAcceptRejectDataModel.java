package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of event_detail: one event as seen by the asking user, with that user's gift.
 */
public class EventprofileAcceptRejectDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("event_info")
    @Expose
    public EventModel.EventList eventInfo;

}
