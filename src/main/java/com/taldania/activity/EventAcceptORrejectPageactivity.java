/*
 * Shows one event to an invited user and lets them accept or reject it, see who attends, open the
 * venue in a map app, send a message or start a gift payment. onCreate takes the event either as a
 * serialized "event" extra or, when opened from a link, as the first path segment of the intent
 * data, then calls getProfile. getProfile fetches the event from the server, fills the texts and
 * keeps the event both as JSON in res and as the object eventList. Most click handlers read res,
 * eventList or the parsed model, and some do nothing until that data exists. Accept and reject
 * post a status and, on success, restart the dashboard as a fresh task.
 */
package com.taldania.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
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
import com.taldania.adapter.AdapterGiftCategory;
import com.taldania.dailogfragment.GiftAmountDailogFragment;
import com.taldania.model.EventModel;
import com.taldania.model.EventprofileAcceptRejectDataModel;
import com.taldania.model.GiftModelCategory;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the adapter's callback lets a tap in the gift grid reach onhandleSelection on this
 * activity.
 */
public class EventAcceptORrejectPageactivity extends AppCompatActivity implements View.OnClickListener, AdapterGiftCategory.CallbackInterface {
    TextView Title, txtAccept, txtReject, txtDate, txtDescription, txtStartTime, txtEndTime, txtAddress, GiftedPrice;
    TextView btnEdit, btnDelete, btnShare, EventTab, MessageTab;
    SwitchCompat switchPaypal, switchVisibility;
    ImageView Attender, Backbtn;
    RelativeLayout OpenMapLocation, paypalLayout, newviewpaypal;
    TextView Accept, Reject;
    boolean isAnythingSelect = false;
    TextView txtTitle;
    /**
     * eventid is sent with every request from this screen. res holds the server's event info
     * re-serialized as JSON; it stays null until getProfile succeeds and is what the attendee and
     * message screens receive.
     */
    String eventid, userid, id, res;
    EventModel.EventList eventList;
    EventprofileAcceptRejectDataModel eventprofileAcceptRejectDataModel;
    ArrayList<GiftModelCategory> giftModelCategories = new ArrayList<>();
    AdapterGiftCategory adapterGiftCategory;
    AdapterGiftCategory.CallbackInterface callbackInterface;
    RecyclerView gift_categories;
    /**
     * Empty until onhandleSelection reports a pick; passed unchanged to the gift dialog.
     */
    String giftamount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_accept_orreject_pageactivity);
        isAnythingSelect = false;
        initViews();
        // initViewss must run before the intent is read, because the branches below change the
        // visibility of Accept, Reject and newviewpaypal, which are only looked up there.
        initViewss();
        // The user id comes from the stored login model and is sent with the profile request.
        userid = DataManager.getInstance().getloginModel(this).userinfo.id;
        Intent intent = getIntent();
        if (intent != null) {
            eventList = (EventModel.EventList) intent.getSerializableExtra("event");
            if (eventList != null) {
                eventid = eventList.id;
                // Status "1" keeps only the accept button, relabelled "Accepted"; any other value
                // shows both buttons so the user can still choose.
                if (eventList.acceptRejectStatus.equalsIgnoreCase("1")) {
                    Reject.setVisibility(View.GONE);
                    Accept.setVisibility(View.VISIBLE);
                    Accept.setText("Accepted");
                } else {
                    Accept.setVisibility(View.VISIBLE);
                    Reject.setVisibility(View.VISIBLE);
                }
                // paypalStatus 2 hides the newviewpaypal section; any other value shows it.
                if (eventList.paypalStatus == 2) {
                    newviewpaypal.setVisibility(View.GONE);
                } else {
                    newviewpaypal.setVisibility(View.VISIBLE);
                }

            } else {
                // Opened from a link: the event id is the first path segment.
                try {
                    Uri data = intent.getData();
                    Log.e("app", data.getPath());

                    Log.e("eu2", data.getPath().split("/")[1]);

                    // Example: a path of "/42/x" splits into "", "42", "x", so index 1 gives "42".
                    // A missing URI or a path with no segment throws, is caught, and leaves
                    // eventid null.
                    eventid = data.getPath().split("/")[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        // Runs even when the intent is null, and its result overwrites the button state set above
        // with the server's values.
        getProfile(userid, eventid);


    }

    /**
     * Looks up every view, registers this activity as click listener for the tappable ones, and
     * fills the gift grid with four fixed euro amounts, none selected.
     */
    private void initViewss() {
        callbackInterface = this;
        newviewpaypal = findViewById(R.id.newviewpaypal);
        gift_categories = findViewById(R.id.gift_categories);
        Accept = findViewById(R.id.btnaccept);
        Reject = findViewById(R.id.btndelete);
        Accept.setOnClickListener(this);
        Reject.setOnClickListener(this);
        Title = findViewById(R.id.tv_title);
        Title.setText("Events");
        txtDate = findViewById(R.id.txtDate);
        txtTitle = findViewById(R.id.txtTitle);
        txtAddress = findViewById(R.id.txtAddress);
        txtAccept = findViewById(R.id.txtAccepted);
        txtReject = findViewById(R.id.txtRejected);
        GiftedPrice = findViewById(R.id.giftedprice);
        txtStartTime = findViewById(R.id.txtStartTime);
        txtEndTime = findViewById(R.id.txtEndTime);
        txtDescription = findViewById(R.id.txtDescription);
        btnEdit = findViewById(R.id.btnEdit);
        btnDelete = findViewById(R.id.btnDelete);
        btnShare = findViewById(R.id.btnShare);
        switchPaypal = findViewById(R.id.switchPaypal);
        switchVisibility = findViewById(R.id.switchVisibility1);
        Attender = findViewById(R.id.detailsofattender);
        OpenMapLocation = findViewById(R.id.openmaplocation);
        EventTab = findViewById(R.id.eventtab);
        MessageTab = findViewById(R.id.messagetab);
        EventTab.setOnClickListener(this);
        MessageTab.setOnClickListener(this);
        paypalLayout = findViewById(R.id.layoutPayInfo);
        Backbtn = findViewById(R.id.img_back_icon11);
        Backbtn.setOnClickListener(this);
        paypalLayout.setOnClickListener(this);
        OpenMapLocation.setOnClickListener(this);
        Attender.setOnClickListener(this);
        giftModelCategories = new ArrayList<>();
        giftModelCategories.add(new GiftModelCategory("€" + "5", false));
        giftModelCategories.add(new GiftModelCategory("€" + "10", false));
        giftModelCategories.add(new GiftModelCategory("€" + "20", false));
        giftModelCategories.add(new GiftModelCategory("€" + "50", false));
        // A span count of 1 with HORIZONTAL orientation gives a single row that scrolls sideways.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 1, GridLayoutManager.HORIZONTAL, false);
        gift_categories.setLayoutManager(gridLayoutManager);
        gift_categories.setItemAnimator(new DefaultItemAnimator());
        // callbackInterface is this activity, so a tap on an amount calls onhandleSelection.
        adapterGiftCategory = new AdapterGiftCategory(EventAcceptORrejectPageactivity.this, giftModelCategories, callbackInterface);
        gift_categories.setAdapter(adapterGiftCategory);
    }

    private void initViews() {
    }

    /**
     * Shows a progress dialog and requests this event's data for the user; each listener dismisses
     * the dialog first. If success is "1" it fills the texts and rebuilds eventList from the
     * server data; otherwise the server's message is toasted.
     */
    public void getProfile(String userid, String eventid) {
        AppManager.getInstance().ShowProgressDailog(EventAcceptORrejectPageactivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userid);
        params.put("event_id", eventid);
        ServiceManager.getManager(EventAcceptORrejectPageactivity.this).getProfileAcceptRejectData(params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                AppManager.getInstance().dissmissProgressDailog();
                Log.e("res", response.toString());
                Gson gson = new Gson();
                eventprofileAcceptRejectDataModel = gson.fromJson(response.toString(), EventprofileAcceptRejectDataModel.class);
                if (eventprofileAcceptRejectDataModel.success.equalsIgnoreCase("1")) {
                    // This JSON serves two uses: it becomes the extra for the attendee and message
                    // screens, and below it is parsed as EventModel.EventList to replace the event
                    // from the intent. Gson matches by field name, so only fields present in both
                    // classes carry over.
                    res = new Gson().toJson(eventprofileAcceptRejectDataModel.eventInfo);
                    Log.e("ress", response.toString());
                    txtTitle.setText(eventprofileAcceptRejectDataModel.eventInfo.eventName);
                    txtDate.setText(eventprofileAcceptRejectDataModel.eventInfo.startDate);
                    txtDescription.setText(eventprofileAcceptRejectDataModel.eventInfo.eventDescription);
                    txtStartTime.setText(DataManager.convertTo12Hour(eventprofileAcceptRejectDataModel.eventInfo.eventStartDate));
                    txtEndTime.setText(DataManager.convertTo12Hour(eventprofileAcceptRejectDataModel.eventInfo.eventEndDate));
                    txtAddress.setText(eventprofileAcceptRejectDataModel.eventInfo.eventVenue);
                    // Appending "" passes the count as text; a bare int would go to setText(int),
                    // which treats it as a resource id.
                    txtAccept.setText(eventprofileAcceptRejectDataModel.eventInfo.acceptEventCount + "");
                    txtReject.setText(eventprofileAcceptRejectDataModel.eventInfo.rejectEventCount + "");
                    GiftedPrice.setText("You Gifted €" + eventprofileAcceptRejectDataModel.eventInfo.giftPrice);
                    eventList = new Gson().fromJson(res, EventModel.EventList.class);
                    // Same button rule as in onCreate, now applied to the server's status.
                    if (eventList.acceptRejectStatus.equalsIgnoreCase("1")) {
                        Reject.setVisibility(View.GONE);
                        Accept.setVisibility(View.VISIBLE);
                        Accept.setText("Accepted");
                    } else {
                        Accept.setVisibility(View.VISIBLE);
                        Reject.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(EventAcceptORrejectPageactivity.this, "" + eventprofileAcceptRejectDataModel.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppManager.getInstance().dissmissProgressDailog();
                Toast.makeText(EventAcceptORrejectPageactivity.this, ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });

    }


    @Override
    public void onClick(View view) {
        // Dispatches each tap by the id of the tapped view.
        switch (view.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.layoutPayInfo:
                // Nothing to pay for until getProfile has succeeded (res is set then).
                if (res == null) {
                    break;
                }
                // paypalStatus is compared as text after toString: "1" starts the gift flow, "2"
                // hides the gift section, and any other value does nothing.
                if (eventprofileAcceptRejectDataModel.eventInfo.paypalStatus.toString().equalsIgnoreCase("1")) {
                    String payinfo = DataManager.getInstance().getloginModel(EventAcceptORrejectPageactivity.this).userinfo.paypalMailId;
                    // An empty stored PayPal address sends the user to PayPalAccountAddactivity
                    // first; otherwise the gift dialog opens with the event id, the event's
                    // userId, the picked amount and the event name.
                    if (payinfo.equalsIgnoreCase("")) {
                        Intent intent = new Intent(EventAcceptORrejectPageactivity.this, PayPalAccountAddactivity.class);
                        startActivity(intent);
                    } else {
                        DialogFragment newFragmnt = GiftAmountDailogFragment.newInstance(eventid, eventList.userId, giftamount, eventList.eventName);
                        newFragmnt.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                        newFragmnt.show(getSupportFragmentManager(), "dailog box");
                    }
                } else if (eventprofileAcceptRejectDataModel.eventInfo.paypalStatus.toString().equalsIgnoreCase("2")) {
                    newviewpaypal.setVisibility(View.GONE);

                }

                break;
            case R.id.detailsofattender:
                Intent intent = new Intent(EventAcceptORrejectPageactivity.this, EventAttender.class);
                // The "rs" key must match what EventAttender reads. The value is null until
                // getProfile has succeeded, and until then the tap does nothing.
                if (res == null) {
                    break;
                }
                intent.putExtra("rs", res);
                startActivity(intent);
                break;
            case R.id.btnaccept:
                // Status "1" accepts and "2" rejects; the user id is read again from the stored
                // login.
                AcceptRejectOptions(eventid, DataManager.getInstance().getloginModel(EventAcceptORrejectPageactivity.this).userinfo.id, "1");
                break;
            case R.id.btndelete:
                AcceptRejectOptions(eventid, DataManager.getInstance().getloginModel(EventAcceptORrejectPageactivity.this).userinfo.id, "2");
                break;
            case R.id.openmaplocation:
                // Opened from a link, the event is known only once getProfile has succeeded.
                if (eventList == null) {
                    break;
                }
                String source = "geo:" + eventList.eventLatitude
                        + "," + eventList.eventLongitude
                        + "?q=" + Uri.encode(eventList.eventLatitude
                        + "," + eventList.eventLongitude + "(I'm Here!)")
                        + "&z=16";
                Uri gmmIntentUri = Uri.parse(source);
                Intent it = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                startActivity(it);
                break;
            case R.id.messagetab:
                if (eventList == null) {
                    break;
                }
                Intent intent6 = new Intent(EventAcceptORrejectPageactivity.this, Sendmessageactivity.class);
                intent6.putExtra("res", res);
                // Both the JSON and the object form of the event are passed on. Finishing here
                // means back from the message screen does not return to this one.
                intent6.putExtra("event", eventList);
                startActivity(intent6);
                finish();
                break;
        }
    }

    /**
     * Public with a single View parameter, the signature a layout android:onClick attribute needs;
     * it just goes back.
     */
    public void onBackPressedCLick(View view) {
        onBackPressed();
    }

    /**
     * Posts the accept or reject status. When success is "1", the branch is chosen by comparing
     * the server's message with "Accept event Successfully.", so any other success message is
     * handled as a rejection. Either branch updates the buttons, starts the dashboard and then
     * toasts the message. A JSON error is only printed, and a network error shows nothing.
     */
    public void AcceptRejectOptions(String eventid, String userid, String status) {
        HashMap<String, String> params = new HashMap<>();
        params.put("event_id", eventid);
        params.put("user_id", userid);
        params.put("status", status);
        ServiceManager.getManager(EventAcceptORrejectPageactivity.this).Acceptrejectclickapi(params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        if (jsonObject.get("message").toString().equalsIgnoreCase("Accept event Successfully.")) {
                            Log.e("res2", response.toString());
                            Reject.setVisibility(View.GONE);
                            Accept.setVisibility(View.VISIBLE);
                            Accept.setText("Accepted");
                            Intent intent = new Intent(EventAcceptORrejectPageactivity.this, DashboardActivity.class);
                            // NEW_TASK with CLEAR_TASK clears the existing task, so back from the
                            // dashboard cannot return to this screen.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);

                        } else {
                            Accept.setVisibility(View.GONE);
                            Reject.setVisibility(View.VISIBLE);
                            Reject.setText("Rejected");
                            Intent intent = new Intent(EventAcceptORrejectPageactivity.this, DashboardActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                        Toast.makeText(EventAcceptORrejectPageactivity.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

    }


    @Override
    public void onhandleSelection(String amount) {
        // Called by the adapter when an amount is tapped; the amount is kept for the gift dialog.
        isAnythingSelect = true;
        giftamount = amount;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection flag is cleared each time the screen comes to the front.
        isAnythingSelect = false;

    }
}
