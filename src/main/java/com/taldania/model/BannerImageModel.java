package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One advertisement banner of a business, from advertisement_provider.
 */
public class BannerImageModel {

    @SerializedName("banner_image")
    @Expose
    private String bannerImage;

    public String getBannerImage() {
        return bannerImage;
    }
}
