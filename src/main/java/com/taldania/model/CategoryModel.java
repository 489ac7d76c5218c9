package com.taldania.model;

/**
 * A category as BusinessDetailActivity's spinner holds it. status carries the category image.
 */
public class CategoryModel {

    private String categoryId;
    private String categoryName;
    private String status;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
