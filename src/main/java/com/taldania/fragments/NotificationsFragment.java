/*
 * Lists the logged-in user's notifications, fetched from the server while the view is built.
 * onCreateView first binds the views through initViews, which hides the empty-state text and the
 * back icon. getNotificationList then shows a progress dialog and posts the user id. A reply with
 * success "1" fills the recycler through NotificationAdapterAlert. Any other reply reveals the
 * no-notification text, and a network error shows a toast.
 */
package com.taldania.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.adapter.NotificationAdapterAlert;
import com.taldania.model.NotificationsModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class NotificationsFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    NotificationsModel notificationsModel;
    RecyclerView recycler_notification;
    TextView tv_title, txtNodata;
    ImageView img_back_icon;

    private String mParam1, mParam2;

    public NotificationsFragment() {
        // Required empty public constructor
    }

    public static NotificationsFragment newInstance(String param1, String param2) {
        NotificationsFragment fragment = new NotificationsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        // initViews has to run before the request, because the reply handlers write into the views
        // it finds.
        initViews(view);
        getNotificationList();
        return view;
    }

    private void getNotificationList() {
        AppManager.getInstance().ShowProgressDailog(getContext());
        // Only user_id is sent; LinkedHashMap keeps fields in the order they are put.
        HashMap<String, String> params = new LinkedHashMap<>();
        params.put("user_id", DataManager.getInstance().getloginModel(getActivity()).userinfo.id);
        ServiceManager.getManager(getActivity()).notificationListMethod(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The dialog is closed before the isAdded check, so it goes away even after the
                // fragment has been left.
                AppManager.getInstance().dissmissProgressDailog();
                // Once the screen is left the fragment has no context for a list or a message.
                if (!isAdded()) {
                    return;
                }
                Log.e("notification", response.toString());
                notificationsModel = new Gson().fromJson(response.toString(), NotificationsModel.class);
                // Any value other than "1", including "0", is treated as an empty list.
                if (notificationsModel.success.equalsIgnoreCase("1")) {
                    recycler_notification.setAdapter(new NotificationAdapterAlert(getContext(), notificationsModel.notificationInfo));
                } else {
                    txtNodata.setVisibility(View.VISIBLE);
                    txtNodata.setText("No Notification found");

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppManager.getInstance().dissmissProgressDailog();
                // The error path also hides the DataManager progress message, which the success
                // path leaves alone.
                DataManager.getInstance().hideProgressMessage();
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews(View view) {
        recycler_notification = view.findViewById(R.id.recycler_notification);
        tv_title = view.findViewById(R.id.tv_title);
        img_back_icon = view.findViewById(R.id.img_back_icon11);
        txtNodata = view.findViewById(R.id.txtNodata);
        // The empty-state text starts hidden and appears only when the server reports no success.
        txtNodata.setVisibility(View.GONE);
        tv_title.setText(getString(R.string.all_notifications));
        // The shared header's back icon is hidden because this screen is reached without a back
        // step.
        img_back_icon.setVisibility(View.GONE);
    }
}
