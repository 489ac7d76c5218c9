/*
 * Only the status: Gson fills success and message from the reply keys of the same names.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateNote.
 */
public class EditPromotionDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;

}
