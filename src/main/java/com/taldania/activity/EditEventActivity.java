/*
 * Reuses CreateEventActivity's form, then fills it from the session keys EventsDetailsactivity
 * wrote and from the "date" extra. The save hook adds the event id from the session and sends the
 * form through ServiceManager's updateeventvisibilitystatus instead of the create request. The
 * shared saved listener then calls onSaved, which writes the form back under the same keys before
 * closing.
 */
package com.taldania.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taldania.R;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.SessionManager;

import java.util.HashMap;

/**
 * Edits one's own event: the form of CreateEventActivity filled from the event's session keys and
 * the extra "date". Once saved, the keys are rewritten so the event page shows the new values.
 */
public class EditEventActivity extends CreateEventActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The parent lays out the form and wires its clicks first, so every field exists before it
        // is filled.
        super.onCreate(savedInstanceState);
        tv_title.setText(getString(R.string.edit_event));
        EdEventName.setText(SessionManager.readString(this, "event_name", ""));
        EdEventDate.setText(getIntent().getStringExtra("date"));
        // The stored times are already 12-hour text, so validation converts them to 24-hour form
        // just as it does for a new event.
        txtStartTime.setText(SessionManager.readString(this, "start_time", ""));
        txtEndTime.setText(SessionManager.readString(this, "end_time", ""));
        EdEventVenue.setText(SessionManager.readString(this, "venue", ""));
        EdEventDescription.setText(SessionManager.readString(this, "event_des", ""));
    }

    @Override
    protected void save(HashMap<String, String> params) {
        params.put("id", SessionManager.readString(this, "event_id", ""));
        ServiceManager.getManager(this).updateeventvisibilitystatus(params, saved, failed);
    }

    @Override
    protected void onSaved() {
        SessionManager.writeString(this, "event_name", EdEventName.getText().toString().trim());
        SessionManager.writeString(this, "date", EdEventDate.getText().toString());
        SessionManager.writeString(this, "start_time", txtStartTime.getText().toString());
        SessionManager.writeString(this, "end_time", txtEndTime.getText().toString());
        SessionManager.writeString(this, "venue", EdEventVenue.getText().toString());
        SessionManager.writeString(this, "event_des", EdEventDescription.getText().toString().trim());
        finish();
    }
}
