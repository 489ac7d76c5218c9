package com.taldania.model;

/**
 * One gift amount chip, such as "€5", and whether it is the selected one.
 */
public class GiftModelCategory {

    private String category_name;
    private boolean iSelected;

    public GiftModelCategory(String category_name, boolean iSelected) {
        this.category_name = category_name;
        this.iSelected = iSelected;
    }

    public String getCategory_name() {
        return category_name;
    }

    public boolean isiSelected() {
        return iSelected;
    }

    public void setiSelected(boolean iSelected) {
        this.iSelected = iSelected;
    }
}
