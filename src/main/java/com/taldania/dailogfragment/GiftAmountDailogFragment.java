/*
 * newInstance stores four strings as arguments, and onCreateView fills the dialog from them. It
 * also sends a user_detail request, so the owner's name appears once the reply comes back.
 * Pressing pay sends the logged-in id, the event, the owner and the typed amount to the
 * gift-payment call while a progress message shows. On success the dialog shows the server's
 * message, asks the event page (when that page is the host) to read the event again, and closes.
 * On any failure the dialog stays open and the reason shows in txtStatus.
 */
package com.taldania.dailogfragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.activity.EventAcceptORrejectPageactivity;
import com.taldania.model.UserDescDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The gift dialog of an invited event: shows the event, its owner and the amount (editable), and
 * pays the owner through the server's PayPal payment. It says so when the payment is not completed.
 */
public class GiftAmountDailogFragment extends DialogFragment {

    /**
     * Kept as fields because the network callbacks write to them after onCreateView has returned.
     */
    TextView txtOwner, txtStatus;
    EditText EdAmount;

    public static GiftAmountDailogFragment newInstance(String eventId, String ownerId, String amount, String eventName) {
        GiftAmountDailogFragment fragment = new GiftAmountDailogFragment();
        Bundle args = new Bundle();
        args.putString("event_id", eventId);
        args.putString("owner_id", ownerId);
        args.putString("amount", amount);
        args.putString("event_name", eventName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_gift_amount, container, false);
        ((TextView) view.findViewById(R.id.txtEventName)).setText(getArguments().getString("event_name"));
        txtOwner = view.findViewById(R.id.txtOwner);
        txtStatus = view.findViewById(R.id.txtStatus);
        EdAmount = view.findViewById(R.id.EdAmount);
        EdAmount.setText(getArguments().getString("amount"));
        view.findViewById(R.id.btnPay).setOnClickListener(v -> pay());
        getOwner();
        return view;
    }

    /**
     * Reads the logged-in user's id from the stored login model each time it is needed.
     */
    private String loginId() {
        return DataManager.getInstance().getloginModel(getActivity()).userinfo.id;
    }

    private void getOwner() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", getArguments().getString("owner_id"));
        params.put("login_id", loginId());
        ServiceManager.getManager(getActivity()).getUserDesc(params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                UserDescDataModel owner = new Gson().fromJson(response.toString(), UserDescDataModel.class);
                // The success check ignores case. isAdded skips the update when the dialog was
                // closed before the reply arrived.
                if (owner.success.equalsIgnoreCase("1") && isAdded()) {
                    txtOwner.setText(owner.userinfo.firstName + " " + owner.userinfo.lastName);
                }
            }
        }, error -> Log.e("gift", ServiceManager.getError(error)));
    }

    private void pay() {
        final String eventId = getArguments().getString("event_id");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", loginId());
        params.put("event_id", eventId);
        params.put("owner_id", getArguments().getString("owner_id"));
        // The amount is sent as typed, only trimmed, so " 25 " goes as "25".
        params.put("amount", EdAmount.getText().toString().trim());
        // Both the success listener and the error listener hide this message, so every reply path
        // ends it.
        DataManager.getInstance().showProgressMessage(getActivity(), "");
        ServiceManager.getManager(getActivity()).giftPaymentMethod(params, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Here only an exact "1" counts as success, unlike in getOwner, which ignores
                    // case.
                    if (jsonObject.getString("success").equals("1")) {
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // The event page shows the gift once it has read the event again.
                        if (getActivity() instanceof EventAcceptORrejectPageactivity) {
                            ((EventAcceptORrejectPageactivity) getActivity()).getProfile(loginId(), eventId);
                        }
                        // Closing only on success keeps the typed amount for another try after a
                        // failure.
                        dismiss();
                    } else {
                        // The server's reason, such as a payment that was not completed, shows
                        // inside the dialog, which stays open.
                        txtStatus.setText(jsonObject.getString("message"));
                        txtStatus.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A reply that is not JSON or lacks these keys is only logged, and the dialog
                    // stays open with no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                // getError prefers the server's own message from the error body. Without one it
                // gives a text for a timeout, for no connection, or a generic text.
                txtStatus.setText(ServiceManager.getError(error));
                txtStatus.setVisibility(View.VISIBLE);
            }
        });
    }
}
