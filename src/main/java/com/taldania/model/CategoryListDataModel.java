/*
 * Gson target for the category list reply. success and message give the status, and categoryList
 * stays null when the reply has no category_list key, so check it before iterating.
 */
package com.taldania.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryListDataModel {

    @SerializedName("message")
    @Expose
    public String message;
    @SerializedName("success")
    @Expose
    public String success;
    @SerializedName("category_list")
    @Expose
    public List<CategoryList> categoryList = null;

    public class CategoryList {

        @SerializedName("category_id")
        @Expose
        public String categoryId;
        @SerializedName("category_image")
        @Expose
        public String categoryImage;
        @SerializedName("category_name")
        @Expose
        public String categoryName;

    }
}
