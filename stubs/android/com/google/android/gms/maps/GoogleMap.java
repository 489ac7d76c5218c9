// Stand-in for the Google Maps SDK's GoogleMap: keeps the markers and the camera (target, zoom) in
// memory and has its SupportMapFragment redraw the placeholder after each change. No tiles, no
// network, no animation.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {
    /** The zoom a new map starts with (the whole world). */
    static final float DEFAULT_ZOOM = 2f;

    private final List<Marker> markers = new ArrayList<>();
    private final Runnable onChanged;
    private LatLng cameraTarget = new LatLng(0, 0);
    private float cameraZoom = DEFAULT_ZOOM;

    GoogleMap(Runnable onChanged) {
        this.onChanged = onChanged;
    }

    public Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("no position in marker options");
        }
        Marker marker = new Marker(options, onChanged);
        markers.add(marker);
        onChanged.run();
        return marker;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
        if (!Float.isNaN(update.zoom)) {
            cameraZoom = update.zoom;
        }
        onChanged.run();
    }

    /** Moves at once: the placeholder has nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** The markers added so far, oldest first (for tests and the placeholder view). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getCameraZoom() {
        return cameraZoom;
    }
}
