package com.taldania.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the position of a typed address off the main thread. The handler gets what 1 with the
 * bundle keys address, latitude and longitude, or what 2 with address when nothing is found.
 */
public class GeocodingLocation {

    public static void getLocationFromAddress(final String locationAddress, final Context context, final Handler handler) {
        new Thread() {
            @Override
            public void run() {
                Message message = Message.obtain(handler);
                Bundle bundle = new Bundle();
                bundle.putString("address", locationAddress);
                try {
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocationName(locationAddress, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        message.what = 1;
                        bundle.putString("latitude", String.valueOf(addresses.get(0).getLatitude()));
                        bundle.putString("longitude", String.valueOf(addresses.get(0).getLongitude()));
                    } else {
                        message.what = 2;
                    }
                } catch (IOException e) {
                    message.what = 2;
                }
                message.setData(bundle);
                message.sendToTarget();
            }
        }.start();
    }
}
