/*
 * Maps a promotion wall response whose note_list entries are left untyped, so Gson turns each JSON
 * object into a generic map rather than a typed note.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromotionWallDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("note_list")
    @Expose
    public List<Object> noteList = null;
    @SerializedName("success")
    @Expose
    public String success;

}
