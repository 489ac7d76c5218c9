/*
 * Gson fills both lists from the reply, and each list stays null when its key is missing, so check
 * them before use. Attending and NotAttending carry the same two text fields, name and gift, but
 * are separate types, one for each list.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of attending_event: who accepted an event, with their gifts, and who rejected it.
 */
public class EventsAttenderListDatModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("attending")
    @Expose
    public List<Attending> attending = null;
    @SerializedName("not_attending")
    @Expose
    public List<NotAttending> notAttending = null;

    public class Attending {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("gift")
        @Expose
        public String gift;

    }

    public class NotAttending {

        @SerializedName("name")
        @Expose
        public String name;
        @SerializedName("gift")
        @Expose
        public String gift;

    }
}
