// Stand-in for the Google Maps SDK's SupportMapFragment: a support Fragment whose view is a plain
// grey placeholder listing the camera target and each marker (icon, title, position) of its
// GoogleMap, redrawn as they change. No tiles, no network. Works from a layout <fragment> tag and
// from code.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SupportMapFragment extends Fragment {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pending = new ArrayList<>();
    private final GoogleMap map = new GoogleMap(new Runnable() {
        @Override
        public void run() {
            render();
        }
    });
    private LinearLayout placeholder;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance() {
        return new SupportMapFragment();
    }

    /**
     * Hands the map to the callback on the main thread once this fragment's view exists: posted
     * at once if it already does, else after the view has been created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (placeholder != null) {
            deliver(callback);
        } else {
            pending.add(callback);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        placeholder = new LinearLayout(inflater.getContext());
        placeholder.setOrientation(LinearLayout.VERTICAL);
        placeholder.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        int pad = dp(8);
        placeholder.setPadding(pad, pad, pad, pad);
        render();
        return placeholder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
    }

    @Override
    public void onDestroyView() {
        placeholder = null;
        super.onDestroyView();
    }

    private void deliver(final OnMapReadyCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }

    /** First line: the camera; then one line per marker. */
    private void render() {
        if (placeholder == null) {
            return;
        }
        placeholder.removeAllViews();
        placeholder.addView(line(String.format(Locale.US, "Camera: %s (zoom %.1f)",
                format(map.getCameraTarget()), map.getCameraZoom())));
        for (Marker marker : map.getMarkers()) {
            TextView row = line(marker.getTitle() + " " + format(marker.getPosition()));
            if (marker.getIcon() != null) {
                Drawable icon = ContextCompat.getDrawable(placeholder.getContext(), marker.getIcon().getResourceId());
                icon.setBounds(0, 0, dp(24), dp(24));
                row.setCompoundDrawables(icon, null, null, null);
                row.setCompoundDrawablePadding(dp(4));
            }
            placeholder.addView(row);
        }
    }

    private TextView line(String text) {
        TextView view = new TextView(placeholder.getContext());
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        return view;
    }

    private static String format(LatLng latLng) {
        return String.format(Locale.US, "(%.6f, %.6f)", latLng.latitude, latLng.longitude);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
