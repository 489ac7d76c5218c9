package com.taldania.interfaces;

/**
 * A row menu's choice: value is "edit" or "delete", pos the row, model the row as Gson JSON for an
 * edit.
 */
public interface OptionClickListener {
    void option(String value, int pos, String model);
}
