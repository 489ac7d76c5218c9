/*
 * Shows one event's details with the users attending and not attending it. The event arrives as
 * JSON under the "rs" extra, is parsed with Gson into an EventModel.EventList, and its fields fill
 * the texts at once. getEventAttenderListAPI then fetches both lists and gives each its own
 * RecyclerView, hiding a list and its heading when it is empty. Tapping the venue opens a map app
 * at the event's coordinates.
 */
package com.taldania.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.adapter.AttendingListAdapter;
import com.taldania.model.EventModel;
import com.taldania.model.EventsAttenderListDatModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.HashMap;

public class EventAttender extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    EventsAttenderListDatModel eventsAttenderListDatModel;
    TextView txt_date, txt_starttime, txt_endtime, txt_title, txt_address, txt_accepted, txt_rejected, Title,Txt_desc;
    RelativeLayout openmaps;
    EventModel.EventList eventList;
    ImageView Backbtn;
    private RecyclerView nonAttendingRv;
    private TextView tv_nonattending, tv_attending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_attender);
        // Views must be looked up before onCreate below writes texts into them or sets their
        // listeners.
        findViewsandClicklisteners();
        Title = findViewById(R.id.tv_title);
        Title.setText("My Events");
        recyclerView = findViewById(R.id.eventattender_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(EventAttender.this, LinearLayoutManager.VERTICAL, false));
        Intent intent = getIntent();
        if (intent != null) {
            // The "rs" JSON is built from the server's event info; Gson fills only the EventList
            // fields whose names match.
            eventList = new Gson().fromJson(intent.getStringExtra("rs"), EventModel.EventList.class);

            // The list request is asynchronous; the texts below fill straight away from the parsed
            // JSON, without waiting for it.
            getEventAttenderListAPI(eventList.id);
            settxtmethod(txt_date, eventList.startDate);
            settxtmethod(txt_starttime, DataManager.convertTo12Hour(eventList.eventStartDate));
            settxtmethod(txt_endtime, DataManager.convertTo12Hour(eventList.eventEndDate));
            settxtmethod(txt_title, eventList.eventName);
            settxtmethod(txt_address, eventList.eventVenue);
            // Appending "" passes the counts as text rather than to setText(int), which would read
            // them as a resource id.
            settxtmethod(txt_accepted, eventList.acceptEventCount + "");
            settxtmethod(txt_rejected, eventList.rejectEventCount + "");
            settxtmethod(Txt_desc, eventList.eventDescription );

            // The map listener is set only here, after eventList is parsed, because its click
            // handler reads the coordinates.
            openmaps.setOnClickListener(this);
        }
    }

    /**
     * Requests both lists with the logged-in user's id, this event's id and an empty status. When
     * success is "1", an empty list is hidden along with its heading; otherwise its heading is
     * shown and an AttendingListAdapter is set, with 0 for attending and 1 for not attending. Any
     * other success value leaves both lists as they were.
     */
    public void getEventAttenderListAPI(String eventId) {
        AppManager.getInstance().ShowProgressDailog(EventAttender.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", DataManager.getInstance().getloginModel(EventAttender.this).userinfo.id);
        params.put("event_id", eventId);
        params.put("status", "");
        ServiceManager.getManager(EventAttender.this).getListofacceptedevent(params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                AppManager.getInstance().dissmissProgressDailog();
                Gson gson = new Gson();
                eventsAttenderListDatModel = gson.fromJson(response.toString(), EventsAttenderListDatModel.class);
                if (eventsAttenderListDatModel.success.equalsIgnoreCase("1")) {
                    if (eventsAttenderListDatModel.attending.size() == 0) {
                        recyclerView.setVisibility(View.GONE);
                        tv_attending.setVisibility(View.GONE);
                    } else {
                        tv_attending.setVisibility(View.VISIBLE);
                        // Both adapters share the whole response model; the last argument picks
                        // which list each one shows.
                        recyclerView.setAdapter(new AttendingListAdapter(EventAttender.this, eventsAttenderListDatModel, 0));
                    }
                    if (eventsAttenderListDatModel.notAttending.size() == 0) {
                        nonAttendingRv.setVisibility(View.GONE);
                        tv_nonattending.setVisibility(View.GONE);
                    } else {
                        tv_nonattending.setVisibility(View.VISIBLE);
                        nonAttendingRv.setVisibility(View.VISIBLE);
                        nonAttendingRv.setAdapter(new AttendingListAdapter(EventAttender.this, eventsAttenderListDatModel, 1));
                    }
                }


            }
        }, new Response.ErrorListener() {
            // On failure the dialog is dismissed and the error shown. The event texts filled from
            // the intent remain.
            @Override
            public void onErrorResponse(VolleyError error) {

                AppManager.getInstance().dissmissProgressDailog();
                Toast.makeText(EventAttender.this, ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void findViewsandClicklisteners() {
        txt_date = findViewById(R.id.txtDate);
        txt_starttime = findViewById(R.id.txtStartTime);
        txt_endtime = findViewById(R.id.txtEndTime);
        txt_title = findViewById(R.id.txtTitle);
        txt_address = findViewById(R.id.txtAddress);
        txt_accepted = findViewById(R.id.txtAccept);
        txt_rejected = findViewById(R.id.txtReject);
        openmaps = findViewById(R.id.openmaplocation);
        Txt_desc=findViewById(R.id.txtDescription);
        tv_nonattending = findViewById(R.id.tv_nonattending);
        tv_attending = findViewById(R.id.tv_attending);
        nonAttendingRv = findViewById(R.id.eventattender_recyclerview2);
        Backbtn = findViewById(R.id.img_back_icon11);
        Backbtn.setOnClickListener(this);
    }

    /**
     * Writes the string into the given view; used for every event text filled in onCreate.
     */
    public void settxtmethod(TextView txtView, String str) {
        txtView.setText(str);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.openmaplocation:
                String source = "geo:" + eventList.eventLatitude
                        + "," + eventList.eventLongitude
                        + "?q=" + Uri.encode(eventList.eventLatitude
                        + "," + eventList.eventLongitude + "(I'm Here!)")
                        + "&z=16";
                Uri gmmIntentUri = Uri.parse(source);
                Intent it = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(it);
                break;
        }
    }
}
