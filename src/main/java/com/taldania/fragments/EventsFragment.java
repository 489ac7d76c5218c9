/*
 * Lists the logged-in user's events and lets the user browse them by day on a horizontal calendar.
 * Each onResume posts the user id through ServiceManager. A success rebuilds the calendar with a
 * marker on each day that holds events and shows the full list; a failure shows dataNotFound.
 * Choosing a calendar day filters the loaded events into selectedDayEvents and swaps the
 * RecyclerView adapter. The add button opens CreateEventActivity, and a social-login user with a
 * missing name or birth date is sent to EditProfileActivity when the view is built.
 */
package com.taldania.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.Constant;
import com.taldania.R;
import com.taldania.activity.CreateEventActivity;
import com.taldania.activity.EditProfileActivity;
import com.taldania.adapter.EventAdapter;
import com.taldania.model.EventModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.model.CalendarEvent;
import devs.mulham.horizontalcalendar.utils.CalendarEventsPredicate;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONObject;

public class EventsFragment extends Fragment implements View.OnClickListener {

    RecyclerView rv_order_list;
    ImageView iv_add;
    RecyclerView.LayoutManager layoutManager;
    HorizontalCalendar horizontalCalendar;
    /**
     * Holds the last loaded response; onDateSelected reads from it by index, so it must match the
     * list passed to setEvent.
     */
    EventModel eventModel;
    TextView dataNotFound;

    /**
     * Reused across date selections; the adapter set on a selection holds this same list instance.
     */
    ArrayList<EventModel.EventList> selectedDayEvents = new ArrayList<>();

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public static EventsFragment newInstance(String param1, String param2) {
        EventsFragment fragment = new EventsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public EventsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_events, container, false);
        initViews(v);
        return v;
    }

    private void initViews(View v) {
        rv_order_list = v.findViewById(R.id.rv_order_list);
        iv_add = v.findViewById(R.id.iv_add);
        dataNotFound=v.findViewById(R.id.dataNotFound);

        iv_add.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_order_list.setLayoutManager(layoutManager);

        // Checked on every onCreateView while Constant.isfromSocial is set: a null or empty first
        // name, last name or dob opens EditProfileActivity each time the view is built.
        if (Constant.isfromSocial) {
            if (DataManager.getInstance().getloginModel(getActivity()).userinfo.firstName == null || DataManager.getInstance().getloginModel(getActivity()).userinfo.firstName.equalsIgnoreCase("")
                    || DataManager.getInstance().getloginModel(getActivity()).userinfo.lastName == null || DataManager.getInstance().getloginModel(getActivity()).userinfo.lastName.equalsIgnoreCase("")
                    || DataManager.getInstance().getloginModel(getActivity()).userinfo.dob == null || DataManager.getInstance().getloginModel(getActivity()).userinfo.dob.equalsIgnoreCase("")) {
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
            }
        }

    }


    /**
     * Shows an empty progress message, posts the user id from DataManager's login model, and hides
     * the progress on every outcome.
     */
    private void eventList() {
        DataManager.getInstance().showProgressMessage(getActivity(), "");

        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", DataManager.getInstance().getloginModel(getActivity()).userinfo.id);

        ServiceManager.getManager(getActivity()).eventListMethod(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();

                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Only the string "1" counts as success; the adapter then gets every loaded
                    // event, not just those of the day the calendar starts on.
                    if (jsonObject.getString("success").equals("1")) {
                        dataNotFound.setVisibility(View.GONE);
                        rv_order_list.setVisibility(View.VISIBLE);
                        eventModel = new Gson().fromJson(response.toString(), EventModel.class);
                        Log.e("main list",response.toString());
                        // setEvent runs before the adapter is set, so each successful load builds
                        // a new calendar.
                        setEvent(eventModel.eventList);
                        rv_order_list.setAdapter(new EventAdapter(getActivity(), eventModel.eventList));
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        rv_order_list.setVisibility(View.GONE);
                        dataNotFound.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // A non-JSON body or a missing "success" or "message" key ends here, with the
                    // progress dialog hidden; it is told only while the tab is still shown.
                    e.getStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Could not load the events", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DataManager.getInstance().hideProgressMessage();
                // Once the tab is left the fragment has no context for a message.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), ServiceManager.getError(volleyError), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_add) {
            getActivity().startActivity(new Intent(getActivity(), CreateEventActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here refreshes the list after returning from CreateEventActivity or any other
        // screen.
        eventList();
    }

    /**
     * Builds the calendar from one month back to two months ahead of now, with five dates per
     * screen and today selected. The calendar is found by R.id.calendarView through the activity
     * rather than through the fragment's view.
     */
    public void setEvent(final List<EventModel.EventList> eventLists) {
        /* starts before 1 month from now */
        Calendar startDate = Calendar.getInstance();
        startDate.add(Calendar.MONTH, -1);

        /* ends after 2 months from now */
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.MONTH, 2);

        Calendar defaultDate = Calendar.getInstance();
        horizontalCalendar = new HorizontalCalendar.Builder(getActivity(), R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(5)
                .configure()
                .formatTopText("MMM")
                .formatMiddleText("dd")
                .formatBottomText("EEE")
                .showTopText(true)
                .showBottomText(true)
                .textColor(Color.LTGRAY, Color.WHITE)
                .colorTextMiddle(Color.LTGRAY, Color.parseColor("#ffd54f"))
                .end()
                .defaultSelectedDate(defaultDate)
                .addEvents(new CalendarEventsPredicate() {
                    @Override
                    public List<CalendarEvent> events(Calendar date) {
                        List<CalendarEvent> events = new ArrayList<>();
                        for (int i = 0; i < eventLists.size(); i++) {
                            // The event's date is the text before the first space of
                            // eventStartDate, compared with the calendar date in yyyy-MM-dd form;
                            // a string with no space is compared whole. Each match adds one white
                            // marker, so a day with two events gets two markers, and every drawn
                            // date scans the whole list.
                            String[] dateParts = eventLists.get(i).eventStartDate.split(" ");
                            Log.e("startDate===", dateParts[0]);
                            Log.e("startDate===", "" + eventLists.size());
                            if (DateFormat.format("yyyy-MM-dd", date).toString().equalsIgnoreCase(dateParts[0])) {
                                events.add(new CalendarEvent(Color.parseColor("#ffffff"), "event"));
                            }
                        }
                        return events;
                    }
                }).build();
        Log.i("Default Date", DateFormat.format("EEE, MMM d, yyyy", defaultDate).toString());

        horizontalCalendar.setCalendarListener(new HorizontalCalendarListener() {
            @Override
            public void onDateSelected(Calendar date, int position) {
              // get selected date
                String selectedDate = DateFormat.format("yyyy-MM-dd", date).toString();
              // set selected date event in list
                selectedDayEvents.clear();
                // The shared selectedDayEvents is cleared and refilled on each selection, and the
                // adapter is replaced each time.
                for (int i = 0; i < eventLists.size(); i++) {
                    // Uses the same day test as the markers; index i picks from
                    // eventModel.eventList, which is the list setEvent received from eventList().
                    String[] dateParts = eventLists.get(i).eventStartDate.split(" ");
                    if (selectedDate.equalsIgnoreCase(dateParts[0])){
                        selectedDayEvents.add(eventModel.eventList.get(i));
                    }
                }
                // An empty day hides the list and shows dataNotFound instead of setting an empty
                // adapter.
                if (selectedDayEvents.size() != 0) {
                    dataNotFound.setVisibility(View.GONE);
                    rv_order_list.setVisibility(View.VISIBLE);
                    rv_order_list.setAdapter(new EventAdapter(getActivity(), selectedDayEvents));
                } else {
                    rv_order_list.setVisibility(View.GONE);
                    dataNotFound.setVisibility(View.VISIBLE);
                }
                Log.i("onDateSelected", selectedDate + " - Position = " + position);
            }
        });
    }

}
