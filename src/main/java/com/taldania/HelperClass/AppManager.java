package com.taldania.HelperClass;

import android.content.Context;

import com.taldania.utils.DataManager;

/**
 * Older name for DataManager's progress dialog: both show and hide the same dialog.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    public static AppManager getInstance() {
        return instance;
    }

    public void ShowProgressDailog(Context context) {
        DataManager.getInstance().showProgressMessage(context, "");
    }

    public void dissmissProgressDailog() {
        DataManager.getInstance().hideProgressMessage();
    }
}
