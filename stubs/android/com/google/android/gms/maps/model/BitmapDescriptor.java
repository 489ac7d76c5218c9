// Stand-in for the Google Maps SDK's BitmapDescriptor: names the drawable resource of a marker icon.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource the placeholder map draws for the marker. */
    public int getResourceId() {
        return resourceId;
    }
}
