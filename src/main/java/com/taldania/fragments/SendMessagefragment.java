/*
 * Group chat screen for one event. The event arrives as JSON in argument "param1", is parsed into
 * eventList in onViewCreated, and its id is used as the group id. History is loaded when the view
 * is created and again after each successful send. The send button posts the typed text in a
 * multipart request together with the static bitmap. The add-image button opens a camera/gallery
 * chooser, and onActivityResult stores the picked picture in that bitmap for the next send. Each
 * request shows a progress dialog that its callbacks dismiss.
 */
package com.taldania.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.adapter.MessageAdapter;
import com.taldania.dailogfragment.ImageMessenger;
import com.taldania.model.ChatHistoryDataModel;
import com.taldania.model.EventModel;
import com.taldania.model.SendMessage;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.io.IOException;
import java.util.HashMap;

public class SendMessagefragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    RecyclerView recyclerView;
    ImageView send, galleryimage;
    ChatHistoryDataModel chatHistoryDataModel;
    EventModel.EventList eventList;
    MessageAdapter messageAdapter;
    SendMessage sendMessage;
    EditText sendmessage_et;
    ImageView sendpress;
    ImageMessenger imageMessenger;
    public static final int REQUEST_CAMERA = 100;
    public static final int SELECT_FILE = 101;
    public ImageView Addimages;
    public ImageView Checker;
    public ImageView Sample;
    /**
     * Static, so it is shared by every instance of this fragment and outlives a single view. It is
     * written by setBitmap and onActivityResult and read when a message is sent.
     */
    public static Bitmap bitmap;
    public static final int STORE_CODE = 29;
    public static final int MY_PERMISSIONS_REQUEST_READ_CAMERA = 28;

    public SendMessagefragment() {
        // Required empty public constructor
    }

    /**
     * param1 must be the JSON of an EventModel.EventList, because onViewCreated reads eventList.id
     * from it straight away.
     */
    public static SendMessagefragment newInstance(String param1, String param2) {
        SendMessagefragment fragment = new SendMessagefragment();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_send_messagefragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Parsed here rather than in onCreate, so eventList is ready before the history request
        // below uses its id.
        eventList = new Gson().fromJson(mParam1, EventModel.EventList.class);
        recyclerView = view.findViewById(R.id.messagerecyclerview);
        // reverseLayout true draws adapter item 0 at the bottom, and the list grows upward from
        // there.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true));
        sendmessage_et = view.findViewById(R.id.sendmessagetyped);
        send = view.findViewById(R.id.sendimage);
        send.setOnClickListener(this);
        // Looks up the same id as send, so both fields refer to one view and it keeps this
        // fragment as its click listener.
        sendpress = view.findViewById(R.id.sendimage);
        sendpress.setOnClickListener(this);
        Addimages = view.findViewById(R.id.iv_addimages);
        Checker = view.findViewById(R.id.check);
        Sample = view.findViewById(R.id.sampleimageid);
        Addimages.setOnClickListener(this);
        getGroupChatHistory(DataManager.getInstance().getloginModel(getContext()).userinfo.id, eventList.id);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setStackFromEnd(true);
        mLayoutManager.setReverseLayout(true);

    }

    public void setBitmap(Bitmap bitmap) {

        // Although written through this, the assignment sets the static field shared by all
        // instances.
        this.bitmap = bitmap;
    }

    public void sendMessageMultipart(final String groupId, final String userId, final String isImage, final String message) {
        AppManager.getInstance().ShowProgressDailog(getContext());
        HashMap<String, String> params = new HashMap<>();
        params.put("user_from", userId);
        params.put("group_id", groupId);
        // The caller chooses the type string; onClick always passes "1".
        params.put("type", isImage);
        params.put("message", message);
        ServiceManager.getManager(getContext()).postStringMultiPart(params, "https://chatservice.example/service/api/group_chat", "message",
                bitmap, new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // response.data holds the raw bytes; they are decoded with the platform
                        // default charset and then mapped onto SendMessage.
                        sendMessage = new Gson().fromJson(new String(response.data), SendMessage.class);
                        if (sendMessage.success.equalsIgnoreCase("1")) {
                            if (isImage.equalsIgnoreCase("2")) {
                                // The stored picture is cleared only when the type sent is "2";
                                // otherwise it stays attached to later sends.
                                bitmap = null;
                            }
                            AppManager.getInstance().dissmissProgressDailog();
                            sendmessage_et.setText("");
                            Toast.makeText(getContext(), "sending...", Toast.LENGTH_SHORT).show();
                            // Reloading history is the only way the sent message appears, since
                            // nothing is appended locally.
                            getGroupChatHistory(userId, groupId);
                        } else {
                            AppManager.getInstance().dissmissProgressDailog();
                            Toast.makeText(getContext(), "" + sendMessage.message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppManager.getInstance().dissmissProgressDailog();
                Toast.makeText(getContext(), ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getGroupChatHistory(String user_id, String group_id) {
        AppManager.getInstance().ShowProgressDailog(getContext());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", user_id);
        hashMap.put("group_id", group_id);
        ServiceManager.getManager(getContext()).getGroupChatHistory(hashMap, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                AppManager.getInstance().dissmissProgressDailog();
                chatHistoryDataModel = new Gson().fromJson(response.toString(), ChatHistoryDataModel.class);
                if (chatHistoryDataModel.success.equalsIgnoreCase("1")) {
                    Log.e("chathis", response.toString());

                    // A new adapter replaces the old one on each load, so the whole list is
                    // redrawn.
                    recyclerView.setAdapter(new MessageAdapter(getContext(), chatHistoryDataModel.chatHistory));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed; no message is shown and the current list
                // stays as it is.
                AppManager.getInstance().dissmissProgressDailog();
            }
        });
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendimage: {
                // Sends the typed text to this event's group, using the event id as group id and
                // the logged-in user as sender.
                sendMessageMultipart(eventList.id, DataManager.getInstance().getloginModel(getContext()).userinfo.id, "1", sendmessage_et.getText().toString());
            }
            break;
            case R.id.iv_addimages: {
                alertDailog();
            }
            break;
        }
    }

    private void alertDailog() {
        // A null root is used because the dialog takes the view through setView.
        View  v = LayoutInflater.from(getContext()).inflate(R.layout.chooser_list, null, false);
        TextView cameraOption = v.findViewById(R.id.opencamera);
        TextView galleryOption = v.findViewById(R.id.opengallery);
        galleryimage = v.findViewById(R.id.image);
        final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setView(v);
        // The transparent window background lets the chooser layout's own shape show.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.show();
        cameraOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                alertDialog.dismiss();
            }
        });
        galleryOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                alertDialog.dismiss();

            }
        });

    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with SELECT_FILE.
        startActivityForResult(intent, SELECT_FILE);

    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is null when the camera or gallery is cancelled
        if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null) {
            // Without an output location, ACTION_IMAGE_CAPTURE returns a small preview Bitmap in
            // the "data" extra, and that preview is what gets stored.
            bitmap = (Bitmap) data.getExtras().get("data");
        } else if (requestCode == SELECT_FILE && data != null && data.getData() != null) {
            try {
                // Reads the full picked image through the content resolver; if an IOException is
                // thrown, the previous bitmap is kept.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
