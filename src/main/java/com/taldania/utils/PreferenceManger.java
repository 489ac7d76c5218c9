package com.taldania.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide values read without a Context, such as the device's last position under
 * Constant.latPref and Constant.lngPref. The application hands over its context at start.
 */
public class PreferenceManger {

    private static SharedPreferences preferences;

    public static void initialize(Context context) {
        preferences = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    public static String getStringValue(String key) {
        return preferences.getString(key, "");
    }

    public static void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
