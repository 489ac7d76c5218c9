/*
 * Writes one string under a key through SessionManager.writeString; nothing is read back here.
 */
package com.taldania.HelperClass;

import android.content.Context;

import com.taldania.utils.SessionManager;

/**
 * Stores a value beside the session.
 */
public class SharedPreference {

    public static void setDataInSharedPreference(Context context, String key, String value) {
        SessionManager.writeString(context, key, value);
    }
}
