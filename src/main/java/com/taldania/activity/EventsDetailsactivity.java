/*
 * Reads the event from the "event" extra and its JSON from "res", then copies the event's values
 * into the session keys that EveFragment and EditEventActivity read. Times are stored as 12-hour
 * text and counts as strings. EveFragment is added once, with the JSON and the visibility status.
 * The messages tab opens Sendmessageactivity with the same two extras and closes this screen.
 */
package com.taldania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.taldania.R;
import com.taldania.fragments.EveFragment;
import com.taldania.model.EventModel;
import com.taldania.utils.DataManager;
import com.taldania.utils.SessionManager;

/**
 * One's own event, from the events list (extras "event" and "res", the event as JSON) or from its
 * chat. It stores the event's values under the session keys EveFragment and EditEventActivity read,
 * shows EveFragment, and its messages tab opens the event's group chat.
 */
public class EventsDetailsactivity extends AppCompatActivity implements View.OnClickListener {
    EventModel.EventList eventList;
    String res;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_events_details);
        // The "event" extra must be present, since every session write below reads from it.
        eventList = (EventModel.EventList) getIntent().getSerializableExtra("event");
        res = getIntent().getStringExtra("res");
        findViewById(R.id.img_back_icon11).setOnClickListener(this);
        findViewById(R.id.messagetab).setOnClickListener(this);

        SessionManager.writeString(this, "event_id", eventList.id);
        SessionManager.writeString(this, "event_name", eventList.eventName);
        SessionManager.writeString(this, "event_des", eventList.eventDescription);
        SessionManager.writeString(this, "venue", eventList.eventVenue);
        SessionManager.writeString(this, "date", eventList.startDate);
        // DataManager.convertTo12Hour turns the start and end into the 12-hour text the edit form
        // shows.
        SessionManager.writeString(this, "start_time", DataManager.convertTo12Hour(eventList.eventStartDate));
        SessionManager.writeString(this, "end_time", DataManager.convertTo12Hour(eventList.eventEndDate));
        SessionManager.writeString(this, "accept_count", eventList.acceptEventCount + "");
        SessionManager.writeString(this, "reject_count", eventList.rejectEventCount + "");
        // Added only on first creation, since after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.event_container, EveFragment.newInstance(res, eventList.visibilityStatus)).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.messagetab:
                Intent intent = new Intent(this, Sendmessageactivity.class);
                intent.putExtra("res", res);
                intent.putExtra("event", eventList);
                startActivity(intent);
                // Finishing here means going back from the chat does not return to this screen.
                finish();
                break;
        }
    }
}
