/*
 * Plain holder filled through its setters. The name is the only value with a getter, which is what
 * the spinner shows.
 */
package com.taldania.model;

/**
 * A category as BusinessDetailActivity's spinner holds it.
 */
public class CategoryModel {

    private String categoryId;
    private String categoryName;
    private String categoryImage;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
