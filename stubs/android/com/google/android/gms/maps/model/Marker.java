// Stand-in for the Google Maps SDK's Marker: a marker added to a GoogleMap stand-in. Changing its
// icon tells the map, which redraws its placeholder view.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String title;
    private final LatLng position;
    private final Runnable onChanged;
    private BitmapDescriptor icon;

    /** Made by GoogleMap.addMarker; onChanged is run after each change. */
    public Marker(MarkerOptions options, Runnable onChanged) {
        this.title = options.getTitle();
        this.position = options.getPosition();
        this.onChanged = onChanged;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        onChanged.run();
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public LatLng getPosition() {
        return position;
    }
}
