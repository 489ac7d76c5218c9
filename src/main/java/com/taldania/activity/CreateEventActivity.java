/*
 * Collects an event's name, date, start and end times, venue and description, checks them in
 * order, and posts them to the server through ServiceManager. The date picker writes straight into
 * its field, while the time picker answers through setTime. The place search answers through
 * onActivityResult, which also keeps the venue's coordinates in latitude and longitude. On a valid
 * form, validation builds the request map and calls save, whose shared saved and failed listeners
 * hide the progress dialog. save and onSaved are the hooks EditEventActivity overrides to send an
 * update and rewrite its session keys instead.
 */
package com.taldania.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.taldania.R;
import com.taldania.adapter.PlacesFieldSelector;
import com.taldania.interfaces.SetOnTimeListener;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * A new event: name, date, start and end time, venue from the place search, and description.
 */
public class CreateEventActivity extends AppCompatActivity implements View.OnClickListener, SetOnTimeListener {
    /**
     * onActivityResult matches this request code to recognise the place search's result.
     */
    static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    EditText EdEventName, EdEventDate, EdEventVenue, EdEventDescription;
    TextView tv_title, txtStartTime, txtEndTime;
    /**
     * Coordinates of the place picked in this screen's place search; both stay empty until one is
     * picked.
     */
    String latitude = "", longitude = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
        // The Places client is set up once per process; the check skips initialize when an earlier
        // screen or visit already did it.
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.new_api_key));
        }
        tv_title = findViewById(R.id.tv_title);
        EdEventName = findViewById(R.id.EdEventName);
        EdEventDate = findViewById(R.id.EdEventDate);
        EdEventVenue = findViewById(R.id.EdEventVenue);
        EdEventDescription = findViewById(R.id.EdEventDescription);
        txtStartTime = findViewById(R.id.txtStartTime);
        txtEndTime = findViewById(R.id.txtEndTime);
        tv_title.setText(getString(R.string.create_event));
        // Every clickable view routes to onClick, which tells them apart by id.
        for (int id : new int[]{R.id.img_back_icon11, R.id.EdEventDate, R.id.EdEventVenue, R.id.txtStartTime, R.id.txtEndTime, R.id.btnDone}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.EdEventDate:
                Calendar today = Calendar.getInstance();
                new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based, so month + 1 is written; with zero
                        // padding, month 0 and day 5 become "01" and "05", in year-month-day
                        // order.
                        EdEventDate.setText(String.format(Locale.US, "%d-%02d-%02d", year, month + 1, dayOfMonth));
                    }
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.EdEventVenue:
                // Opens the full-screen place search with the fields PlacesFieldSelector lists;
                // the picked place comes back to onActivityResult under
                // PLACE_AUTOCOMPLETE_REQUEST_CODE.
                startActivityForResult(new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN,
                        new PlacesFieldSelector().getAllFields()).build(this), PLACE_AUTOCOMPLETE_REQUEST_CODE);
                break;
            case R.id.txtStartTime:
                // The label passed here comes back as setTime's title, which is how the answer
                // reaches the start field rather than the end field.
                DataManager.getInstance().TimePicker("Start Time", this, this);
                break;
            case R.id.txtEndTime:
                DataManager.getInstance().TimePicker("End Time", this, this);
                break;
            case R.id.btnDone:
                validation(v);
                break;
        }
    }

    /**
     * Shows the picked time as "hh:mm AM"; the label tells the start from the end.
     */
    @Override
    public void setTime(String title, String hours, String min) {
        try {
            // Parses the 24-hour pair and formats it again in 12-hour form: hours "14" and min
            // "30" become "02:30 PM", with the AM/PM marker following the default locale. A parse
            // failure is only printed and leaves the field as it was.
            String time = new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new SimpleDateFormat("H:mm", Locale.US).parse(hours + ":" + min));
            (title.equalsIgnoreCase("Start Time") ? txtStartTime : txtEndTime).setText(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search returns another result code and leaves the venue and
        // coordinates as they were.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE && resultCode == RESULT_OK) {
            Place place = Autocomplete.getPlaceFromIntent(data);
            latitude = String.valueOf(place.getLatLng().latitude);
            longitude = String.valueOf(place.getLatLng().longitude);
            EdEventVenue.setText(place.getAddress());
        }
    }

    private void validation(View v) {
        // Checks run in this order and stop at the first failing field. Only name and description
        // are trimmed, so whitespace alone counts as empty just for those two. The times live in
        // TextViews, so a missing time shows as a toast rather than a field error.
        if (EdEventName.getText().toString().trim().equals("")) {
            EdEventName.setError(getString(R.string.enter_full_name));
            EdEventName.requestFocus();
        } else if (EdEventDate.getText().toString().equals("")) {
            EdEventDate.setError(getString(R.string.enter_date));
        } else if (txtStartTime.getText().toString().equals("")) {
            Toast.makeText(this, "Please select start time.", Toast.LENGTH_SHORT).show();
        } else if (txtEndTime.getText().toString().equals("")) {
            Toast.makeText(this, "Please select end time.", Toast.LENGTH_SHORT).show();
        } else if (EdEventVenue.getText().toString().equals("")) {
            EdEventVenue.setError(getString(R.string.enter_address));
        } else if (EdEventDescription.getText().toString().trim().equals("")) {
            EdEventDescription.setError(getString(R.string.enter_description));
            EdEventDescription.requestFocus();
        } else {
            DataManager.hideSoftKeyboard(this, v);
            HashMap<String, String> params = new HashMap<>();
            params.put("event_name", EdEventName.getText().toString().trim());
            params.put("event_description", EdEventDescription.getText().toString().trim());
            params.put("event_venue", EdEventVenue.getText().toString());
            // Start and end share the one picked date. Each time, shown as 12-hour text, is turned
            // back into 24-hour form by EditPromotionactivity.convertTo24Hour and appended after a
            // space.
            params.put("event_start_date", EdEventDate.getText().toString() + " " + EditPromotionactivity.convertTo24Hour(txtStartTime.getText().toString()));
            params.put("event_end_date", EdEventDate.getText().toString() + " " + EditPromotionactivity.convertTo24Hour(txtEndTime.getText().toString()));
            // A venue typed before stays where it was unless a place was picked now.
            if (!latitude.equals("")) {
                params.put("event_latitude", latitude);
                params.put("event_longitude", longitude);
            }
            // Whichever of saved or failed answers hides the dialog shown here.
            DataManager.getInstance().showProgressMessage(this, "");
            save(params);
        }
    }

    protected void save(HashMap<String, String> params) {
        // The event's owner is the logged-in user from DataManager's stored login.
        params.put("user_id", DataManager.getInstance().getloginModel(this).userinfo.id);
        // saved and failed are fields so that a subclass can pass the same handlers to a different
        // request.
        ServiceManager.getManager(this).createEventMethod(params, saved, failed);
    }

    /**
     * Called once the server has stored the event.
     */
    protected void onSaved() {
        // Creating only closes the screen; EditEventActivity first writes the new values back to
        // the session.
        finish();
    }

    final Response.Listener<Object> saved = new Response.Listener<Object>() {
        @Override
        public void onResponse(Object response) {
            DataManager.getInstance().hideProgressMessage();
            try {
                // The toast shows the server's message whatever the result, and only success "1"
                // closes the screen. A body that is not JSON, or lacks a key, is only printed,
                // with the dialog already hidden.
                JSONObject jsonObject = new JSONObject(response.toString());
                Toast.makeText(CreateEventActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                if (jsonObject.getString("success").equals("1")) {
                    onSaved();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    final Response.ErrorListener failed = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataManager.getInstance().hideProgressMessage();
            // The error text comes from ServiceManager.getError, and the form stays open for
            // another try.
            Toast.makeText(CreateEventActivity.this, ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
        }
    };
}
