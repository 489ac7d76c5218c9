package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of updateProfile. The caller stores the raw reply as the session, so only the status is
 * read here.
 */
public class EditProfileDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;

}
