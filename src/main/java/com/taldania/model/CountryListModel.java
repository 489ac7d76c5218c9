package com.taldania.model;

/**
 * A country of assets/countryCodes.json with its dial code, and whether it was picked in a list.
 */
public class CountryListModel {

    private String name;
    private String dialCode;
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public void setDialCode(String dialCode) {
        this.dialCode = dialCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
