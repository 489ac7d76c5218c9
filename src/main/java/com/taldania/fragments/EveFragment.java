/*
 * Shows one event's details in a tab and lets the user change its visibility and payment switches,
 * edit, delete or share it, list its attenders, or open its location in a map app. The event
 * arrives as a JSON string in the first argument, and Gson turns it into eventList, which supplies
 * the id, coordinates and paypalStatus, while the visible texts are read from SessionManager.
 * setEventData needs the views found by initViews, fills them, attaches the switch listeners, and
 * runs again on every onResume. Each switch change posts a request through ServiceManager, and a
 * confirmed delete posts the session's event_id and returns to the dashboard on success.
 */
package com.taldania.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.Constant;
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.activity.DashboardActivity;
import com.taldania.activity.EditEventActivity;
import com.taldania.activity.EventAttender;
import com.taldania.activity.EventsDetailsactivity;
import com.taldania.adapter.EventAdapter;
import com.taldania.model.EventListVisiblityModel;
import com.taldania.model.EventModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.SessionManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class EveFragment extends Fragment implements View.OnClickListener {

    TextView txtTitle,txtAddress,txtDate,txtStartTime,txtEndTime,txtDescription,txtAccept,txtReject,btnEdit,btnDelete,btnShare;
    /**
     * Parsed from mParam1 in onCreateView; its id, paypalStatus and coordinates feed the requests,
     * the share text and the map link.
     */
    EventModel.EventList eventList;
    EventsDetailsactivity eventDetailActivity;
    SwitchCompat switchPaypal,switchVisibility;
    ImageView Attender;
    RelativeLayout OpenMapLocation;
    EventListVisiblityModel eventListVisiblityModel;

    EventAdapter eventAdapter;
    String id;
    /**
     * Kept as the raw strings from eventList and placed unchanged into the geo URI.
     */
    private String lat, lng;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 holds the event as JSON; mParam2 holds the visibility state as "0" or "1", and the
     * visibility listener rewrites it so a later setEventData restores the last state sent.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Record the state each switch last had; the listeners flip according to these, not the
     * checked flag they receive.
     */
    boolean checker;
    boolean checker2;

    /**
     * Both strings travel in the argument Bundle, so onCreate gets them back even when the system
     * recreates the fragment.
     */
    public static EveFragment newInstance(String param1, String param2) {
        EveFragment fragment = new EveFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public EveFragment() {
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
        View v = inflater.inflate(R.layout.fragment_event_tab, container, false);
        Gson gson = new Gson();
        // Must run before setEventData and the click handlers, all of which read eventList.
        eventList = gson.fromJson(mParam1, EventModel.EventList.class);
        lat = eventList.eventLatitude;
        lng = eventList.eventLongitude;
        initViews(v);
        setEventData();
        return v;
    }

    /**
     * Texts come from SessionManager keys rather than eventList, so they show whatever the session
     * last stored; the switch states come from eventList.paypalStatus and mParam2.
     */
    private void setEventData(){
        txtAddress.setText(SessionManager.readString(getActivity(), "venue", ""));
        txtTitle.setText(SessionManager.readString(getActivity(), "event_name", ""));
        txtDescription.setText(SessionManager.readString(getActivity(), "event_des", ""));
        txtAccept.setText(SessionManager.readString(getActivity(), "accept_count", ""));
        txtReject.setText(SessionManager.readString(getActivity(), "reject_count", ""));

        txtDate.setText(SessionManager.readString(getActivity(), "date", ""));
        txtStartTime.setText(SessionManager.readString(getActivity(), "start_time", ""));
        txtEndTime.setText(SessionManager.readString(getActivity(), "end_time", ""));

        // Any paypalStatus other than 2 counts as on; for example, 1 and 0 both check the switch.
        if (eventList.paypalStatus.toString().equalsIgnoreCase("2")) {
            switchPaypal.setChecked(false);
            checker2 = false;
        } else {
            switchPaypal.setChecked(true);
            checker2 = true;
        }

        // A value other than "0" or "1" leaves the switch and checker as they were, so on the
        // first call checker stays false.
        if(mParam2.equalsIgnoreCase("0")){
            switchVisibility.setChecked(false);
            checker = false;

        }else if(mParam2.equalsIgnoreCase("1")){
            switchVisibility.setChecked(true);
            checker = true;

        }

        // On the first call no listener is attached yet, so setting the initial states above sends
        // no request. When onResume calls this again, the earlier listeners are still attached
        // until replaced here, but they keep mParam2 and paypalStatus in step with what they sent,
        // so the states set above match the switches and fire nothing.
        switchVisibility.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The listener ignores b and flips by checker: if the switch was on it sends "0"
                // and records off, otherwise it sends "1" and records on. Calling setChecked with
                // the state the user just produced changes nothing, so the listener does not fire
                // again.
                if (checker == true) {
                    switchVisibility.setChecked(false);
                    updateVisibilityStatus(eventList.id, "0");
                    // Keeping mParam2 in step lets onResume re-apply the last state sent instead
                    // of the creation argument.
                    mParam2 = "0";
                    checker = false;
                } else if (checker == false) {
                    switchVisibility.setChecked(true);
                    updateVisibilityStatus(eventList.id, "1");
                    mParam2 = "1";
                    checker = true;
                }

            }
        });
        switchPaypal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Turning the switch off sends payment_status "1" and stores paypalStatus 2;
                // turning it on sends "0" and stores 1. The stored values match the test in
                // setEventData, so a later call keeps the switch as the user left it. The user id
                // comes from the login model held by DataManager.
                if (checker2 == true) {
                    switchPaypal.setChecked(false);
                    updatePaymentStatus(eventList.id, DataManager.getInstance().getloginModel(getContext()).userinfo.id,"1");
                    eventList.paypalStatus = 2;
                    checker2 = false;
                } else if (checker2 == false) {
                    switchPaypal.setChecked(true);
                    updatePaymentStatus(eventList.id, DataManager.getInstance().getloginModel(getContext()).userinfo.id,"0");
                    eventList.paypalStatus = 1;
                    checker2 = true;
                }

            }
        });
    }




    /**
     * All five clickable views route to this fragment's onClick, which dispatches on the view id.
     */
    private void initViews(View v) {

        txtDate = v.findViewById(R.id.txtDate);
        txtTitle = v.findViewById(R.id.txtTitle);
        txtAddress = v.findViewById(R.id.txtAddress);
        txtAccept = v.findViewById(R.id.txtAccept);
        txtReject = v.findViewById(R.id.txtReject);
        txtStartTime = v.findViewById(R.id.txtStartTime);
        txtEndTime = v.findViewById(R.id.txtEndTime);
        txtDescription = v.findViewById(R.id.txtDescription);
        btnEdit = v.findViewById(R.id.btnEdit);
        btnDelete = v.findViewById(R.id.btnDelete);
        btnShare = v.findViewById(R.id.btnShare);
        switchPaypal = v.findViewById(R.id.switchPaypald);
        switchVisibility = v.findViewById(R.id.switchVisibility1);
        Attender = v.findViewById(R.id.detailsofattender);
        OpenMapLocation=v.findViewById(R.id.openmaplocation);


        OpenMapLocation.setOnClickListener(this);
        Attender.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }


    /**
     * Posts id and visibility_status behind a progress dialog that both callbacks dismiss; a
     * success of "1" shows the server's message, and any other response shows nothing.
     */
    public void updateVisibilityStatus(String id, final String visibilityStatus) {
        AppManager.getInstance().ShowProgressDailog(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("visibility_status", visibilityStatus);
        ServiceManager.getManager(getContext()).updateeventvisibilitystatus(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                AppManager.getInstance().dissmissProgressDailog();
                // Once the screen is left the fragment has no context for a message.
                if (!isAdded()) {
                    return;
                }
                eventListVisiblityModel = new Gson().fromJson(response.toString(), EventListVisiblityModel.class);
                if (eventListVisiblityModel.success.equalsIgnoreCase("1")) {
                    Toast.makeText(getContext(), "" + eventListVisiblityModel.message, Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppManager.getInstance().dissmissProgressDailog();
            }
        });
    }

    /**
     * Posts through the same updateeventvisibilitystatus call as visibility changes, with the
     * event id, user id, payment status and one key left empty; the server's message is shown
     * whatever the success value.
     */
    public void updatePaymentStatus(String eventID, String userID, String status) {
        AppManager.getInstance().ShowProgressDailog(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("id", eventID);
        map.put("user_id", userID);
        map.put("payment_status",status);
        map.put("stripe_status", "");
        // Logs the entry count, which is four here.
        Log.e("onResponse:", "" + map.size());
        ServiceManager.getManager(getContext()).updateeventvisibilitystatus(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                AppManager.getInstance().dissmissProgressDailog();
                Log.e("onResponse:", "" + response.toString());
                // The response is logged before this check, so it is recorded even after the
                // screen is gone.
                if (!isAdded()) {
                    return;
                }
                eventListVisiblityModel = new Gson().fromJson(response.toString(), EventListVisiblityModel.class);
                if (eventListVisiblityModel.success.equalsIgnoreCase("1")) {
                    Toast.makeText(getContext(), "" + eventListVisiblityModel.message, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "" + eventListVisiblityModel.message, Toast.LENGTH_SHORT).show();

                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request is only logged; the switch keeps the state the user chose.
                Log.e("onResponse:", "" + volleyError.getMessage());
                AppManager.getInstance().dissmissProgressDailog();
            }
        });

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnEdit:
                Intent editIntent = new Intent(getContext(), EditEventActivity.class);
                // Only the session's stored date is passed as an extra.
                editIntent.putExtra("date",SessionManager.readString(getActivity(),"date", ""));
                startActivity(editIntent);
                break;
            case R.id.btnDelete:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(getContext());
                alertDialog.setMessage("Are you sure want to delete this Event?");
                // Yes can run DeleteEvent, guarded by comparing the do_you_want_logout resource
                // with the dialog text, and always dismisses; No only dismisses.
                alertDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (!getContext().getString(R.string.do_you_want_logout).equalsIgnoreCase("Are you sure want to delete this Event?")) {
                            DeleteEvent();
                        }
                        dialog.dismiss();

                    }
                });
                alertDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.show();
                break;
            case R.id.detailsofattender:
                Intent attenderIntent = new Intent(getContext(), EventAttender.class);
                // The attender screen gets the same event JSON this fragment was built from, under
                // the key "rs".
                attenderIntent.putExtra("rs", mParam1);
                startActivity(attenderIntent);
                break;
            case R.id.btnShare:
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                // The share text is the event name, a space, then Constant.Event_Link with the
                // event id appended directly.
                share.putExtra(Intent.EXTRA_TEXT, eventList.eventName + " " + Constant.Event_Link + eventList.id);
                startActivity(Intent.createChooser(share, getString(R.string.share)));
                break;
            case R.id.openmaplocation:
                String geoLocation = "geo:" + lat + "," + lng;
                String locationLabel = "(I'm Here!)";
                String url = geoLocation + "?q=" + Uri.encode(lat + "," + lng + locationLabel) + "&z=16";
                Uri gmmIntentUri = Uri.parse(url);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(mapIntent);
                break;

        }
    }


    /**
     * Deletes by the session's event_id, not eventList.id. On a success of "1" it finishes the
     * host activity and starts DashboardActivity with NEW_TASK, CLEAR_TOP and CLEAR_TASK, which
     * clears the existing task so the dashboard starts as its root; any other value only shows the
     * server's message.
     */
    private void DeleteEvent() {
        DataManager.getInstance().showProgressMessage(getActivity(), "Please wait...");
        HashMap<String, String> params=new LinkedHashMap<>();
        params.put("event_id", SessionManager.readString(getActivity(), "event_id", ""));

        ServiceManager.getManager(getActivity()).deleteEventMethod(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject jsonObject=new JSONObject(response.toString());
                    Log.e("jsonobject===",response.toString());
                    if (jsonObject.getString("success").equals("1")) {
                        getActivity().finish();
                        Intent intent =new Intent(getContext(),DashboardActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // A body that is not JSON, or that lacks success or message, ends here with
                    // only the progress message hidden.
                    e.getStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                DataManager.getInstance().hideProgressMessage();
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), ServiceManager.getError(volleyError), Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void paypalAccount(String paypal, String attend) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the session texts each time the tab returns, for example after
        // EditEventActivity closes, and reattaches the switch listeners.
        setEventData();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
