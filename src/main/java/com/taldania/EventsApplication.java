package com.taldania;

import android.app.Application;

import com.taldania.utils.PreferenceManger;

/**
 * Gives PreferenceManger the application's context once, at start.
 */
public class EventsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PreferenceManger.initialize(this);
    }
}
