// Stand-in for the Google Places SDK's autocomplete screen: a plain screen built in code with a
// text field for the venue and a Search button. Search looks the text up with the platform
// Geocoder from a background thread (getFromLocationName(text, 1, GeocodeListener) on API 33+,
// getFromLocationName(text, 1) below), then on the main thread finishes with RESULT_OK and the
// Place (name = the typed text, address lines, position; only the asked-for fields), or with
// RESULT_ERROR and a Status when nothing is found. Back gives RESULT_CANCELED.
package com.google.android.libraries.places.widget;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.model.Place;

import java.io.IOException;
import java.util.List;

public class AutocompleteActivity extends Activity {
    public static final int RESULT_ERROR = 2;

    /** View tags of the text field and the button, for finding them with findViewWithTag. */
    public static final String TAG_QUERY = "places_query";
    public static final String TAG_SEARCH = "places_search";

    private EditText query;
    private Button search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Search a place");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);

        query = new EditText(this);
        query.setTag(TAG_QUERY);
        query.setHint("Venue name or address");
        query.setSingleLine(true);
        root.addView(query, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        search = new Button(this);
        search.setTag(TAG_SEARCH);
        search.setText("Search");
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        root.addView(search, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void search() {
        final String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            query.setError("Type a venue");
            return;
        }
        search.setEnabled(false);
        final Geocoder geocoder = new Geocoder(getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    geocoder.getFromLocationName(text, 1, new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            answer(text, addresses, null);
                        }

                        @Override
                        public void onError(String message) {
                            answer(text, null, message);
                        }
                    });
                } else {
                    try {
                        answer(text, geocoder.getFromLocationName(text, 1), null);
                    } catch (IOException e) {
                        answer(text, null, String.valueOf(e.getMessage()));
                    }
                }
            }
        }, "places-autocomplete").start();
    }

    /** Any thread: hands the geocoder's answer to the main thread. */
    private void answer(final String text, List<Address> addresses, String error) {
        Address found = null;
        Status failure;
        if (error != null) {
            failure = new Status(CommonStatusCodes.NETWORK_ERROR, "Geocoder failed: " + error);
        } else if (addresses != null && !addresses.isEmpty()
                && addresses.get(0).hasLatitude() && addresses.get(0).hasLongitude()) {
            found = addresses.get(0);
            failure = null;
        } else {
            failure = new Status(CommonStatusCodes.ERROR, "No place found for \"" + text + "\"");
        }
        final Address address = found;
        final Status status = failure;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishWith(text, address, status);
            }
        });
    }

    private void finishWith(String text, Address address, Status status) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Intent data = new Intent();
        if (address == null) {
            data.putExtra(Autocomplete.EXTRA_STATUS, status);
            setResult(RESULT_ERROR, data);
        } else {
            Place place = new Place(
                    wants(Place.Field.NAME) ? text : null,
                    wants(Place.Field.ADDRESS) ? addressLines(address, text) : null,
                    wants(Place.Field.LAT_LNG)
                            ? new LatLng(address.getLatitude(), address.getLongitude()) : null);
            data.putExtra(Autocomplete.EXTRA_PLACE, place);
            setResult(RESULT_OK, data);
        }
        finish();
    }

    /** Whether the Intent asked for this field (all of them when it names none). */
    private boolean wants(Place.Field field) {
        List<String> fields = getIntent().getStringArrayListExtra(Autocomplete.EXTRA_FIELDS);
        return fields == null || fields.contains(field.name());
    }

    /** The address lines joined with ", "; the typed text when the geocoder gave none. */
    private static String addressLines(Address address, String text) {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (lines.length() > 0) {
                lines.append(", ");
            }
            lines.append(address.getAddressLine(i));
        }
        return lines.length() > 0 ? lines.toString() : text;
    }
}
