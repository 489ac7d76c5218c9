/*
 * A Robolectric shadow that replaces Geocoder's lookups with fixed answers, so no lookup needs a
 * network or a real backend. Reverse lookups return the given position under the line "Berlin".
 * Name lookups return one fixed point unless the name contains "Nowhere", which gives an empty
 * list.
 */
package com.taldania;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder answer for tests: every position lies in Berlin, and every typed address is
 * found near Alexanderplatz unless it names "Nowhere".
 */
@Implements(Geocoder.class)
public class TestGeocoder {

    /**
     * Tests compare saved venues against these two values.
     */
    static final double LATITUDE = 52.5200;
    static final double LONGITUDE = 13.4050;

    /**
     * Always a list of exactly one address, in the default locale at the time of the call.
     */
    private static List<Address> answer(String line, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, line);
        address.setLocality("Berlin");
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        List<Address> addresses = new ArrayList<>();
        addresses.add(address);
        return addresses;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        return answer("Berlin", latitude, longitude);
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        // maxResults is ignored. "Nowhere" lets tests reach the address-not-found path.
        return name.contains("Nowhere") ? new ArrayList<Address>() : answer(name, LATITUDE, LONGITUDE);
    }

    @Implementation
    protected void getFromLocationName(String name, int maxResults, Geocoder.GeocodeListener listener) {
        // Answers synchronously, before this method returns.
        listener.onGeocode(getFromLocationName(name, maxResults));
    }
}
