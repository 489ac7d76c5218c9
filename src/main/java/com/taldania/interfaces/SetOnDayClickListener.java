package com.taldania.interfaces;

/**
 * A day picked in a day dialog, with the title the dialog was opened with.
 */
public interface SetOnDayClickListener {
    void setDay(String day, String title);
}
