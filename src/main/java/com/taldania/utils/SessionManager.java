package com.taldania.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in session: string values in one SharedPreferences file. Constant.USER_INFO holds the
 * raw JSON reply of login, signup or updateProfile.
 */
public class SessionManager {

    private static final String PREFS = "session";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void writeString(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static String readString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}
