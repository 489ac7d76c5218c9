package com.taldania.interfaces;

/**
 * A time picked in DataManager's time picker: the picker's title, the hour of day (0-23) and the
 * minutes as two digits.
 */
public interface SetOnTimeListener {
    void setTime(String title, String hours, String min);
}
