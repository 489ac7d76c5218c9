/*
 * Runs the group chat screen for one event. It reads the event and a response string from the
 * launching intent, loads the chat history for the logged-in user and the event's id, and sends
 * text, image, or text-plus-image messages as a multipart request. An image is picked from a
 * chooser dialog that opens the camera or gallery, asking for the matching runtime permission
 * first. onActivityResult keeps the picked bitmap in chatImageBitmap and shows it in a preview
 * with a delete button. The send button picks the message type from whether that bitmap is set and
 * whether the text is empty, and a successful send clears what was sent and reloads the history.
 */
package com.taldania.activity;

import android.Manifest;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.taldania.HelperClass.AppManager;
import com.taldania.HelperClass.RotateBitmap;
import com.taldania.R;
import com.taldania.adapter.MessageAdapter;
import com.taldania.dailogfragment.ImageMessenger;
import com.taldania.model.ChatHistoryDataModel;
import com.taldania.model.EventModel;
import com.taldania.model.SendMessage;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class Sendmessageactivity extends AppCompatActivity implements View.OnClickListener {
    ImageView ImageBack, sendpress,DeleteImage;
    TextView Title, EventTab, MessageTab;
    EventModel.EventList eventList;
    /**
     * Request codes for startActivityForResult and requestPermissions; onActivityResult and
     * onRequestPermissionsResult branch on these values.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int SELECT_FILE = 101;
    public static final int MY_PERMISSIONS_REQUEST_READ_CAMERA = 28;
    public static final int STORE_CODE = 29;
   public ImageView Addimages;
    ImageView galleryimage,setImage;
    public static Bitmap bitmap;
    ImageMessenger imageMessenger;
    /**
     * Image waiting to be sent, where null means none is attached. onActivityResult sets it, and
     * the delete button or a successful image send clears it; its null state decides the message
     * type in onClick.
     */
    public Bitmap chatImageBitmap;
    /**
     * Not used on this screen beyond being passed on unchanged to EventsDetailsactivity when the
     * event tab is tapped.
     */
    String res;
    SendMessage sendMessage;
    ChatHistoryDataModel chatHistoryDataModel;
    public ImageView Checker,Sample;


    RecyclerView recyclerView;
    EditText sendmessage_et;
    MessageAdapter messageAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendmessageactivity);
        Intent intent = getIntent();
        if (intent != null) {
            res = intent.getStringExtra("res");
            // eventList.id and eventList.userId are read later without a null check, so the screen
            // needs an "event" extra.
            eventList = (EventModel.EventList) intent.getSerializableExtra("event");
        }

        ImageBack = findViewById(R.id.img_back_icon11);
        Title = findViewById(R.id.tv_title);
        Title.setText("Messages");
        ImageBack.setOnClickListener(this);
        recyclerView = findViewById(R.id.messagerecyclerview);
        setImage= findViewById(R.id.imageid);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        sendmessage_et = findViewById(R.id.sendmessagetyped);
        sendpress = findViewById(R.id.sendimage);
        sendpress.setOnClickListener(this);
        Addimages = findViewById(R.id.iv_addimages);
        Checker = findViewById(R.id.check);
        Sample = findViewById(R.id.sampleimageid);
        Addimages.setOnClickListener(this);
        EventTab = findViewById(R.id.eventtab);
        MessageTab = findViewById(R.id.messagetab);
        DeleteImage=findViewById(R.id.deleteimage);
        DeleteImage.setOnClickListener(this);
        EventTab.setOnClickListener(this);
        MessageTab.setOnClickListener(this);


        // The event's id is sent as the group id, so each event has one chat.
        getGroupChatHistory( DataManager.getInstance().getloginModel(this).userinfo.id, eventList.id);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);


    }



    /**
     * Posts one message. Type "1" carries text in message, "2" is image only, and "3" carries the
     * image with its text in comment, as chosen in onClick. chatImageBitmap is handed to
     * postStringMultiPart under the name "message" whatever the type, so for a type "1" send it is
     * null.
     */
    public void sendMessageMultipart(String id, String userFrom, String type, String message, String comment) {

        AppManager.getInstance().ShowProgressDailog(this);
        // Set up the data to be sent in the request body
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("user_from", userFrom);  // User ID
        paramMap.put("group_id", id);  // Group ID
        paramMap.put("type", type);  // Message type
        paramMap.put("message", message);
        paramMap.put("comment", comment);
// Send the multipart request
        ServiceManager.getManager(this).postStringMultiPart(paramMap, "https://app.eventhub.example/party/api/group_chat",
                "message", chatImageBitmap, new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Decodes the raw response bytes with the platform default charset before
                        // parsing the JSON.
                        String resultResponse = new String(response.data);
                        sendMessage = new Gson().fromJson(resultResponse, SendMessage.class);
                        AppManager.getInstance().dissmissProgressDailog();
                        // On success only the parts that were sent are cleared: the text for type
                        // 1, the image for type 2, both for type 3. The history is then reloaded
                        // so the new message appears.
                        if (sendMessage.success.equalsIgnoreCase("1")) {
                            if (type.equalsIgnoreCase("1")) {
                                sendmessage_et.setText("");

                            } else if (type.equalsIgnoreCase("2")) {
                                chatImageBitmap = null;
                                // Loading an empty string into setImage clears the preview's
                                // drawable before the view is hidden.
                                Glide.with(Sendmessageactivity.this).load("").into(setImage);
                                setImage.setVisibility(View.GONE);
                                DeleteImage.setVisibility(View.GONE);
                            } else if (type.equalsIgnoreCase("3")) {
                                sendmessage_et.setText("");

                                chatImageBitmap = null;
                                Glide.with(Sendmessageactivity.this).load("").into(setImage);
                                setImage.setVisibility(View.GONE);
                                DeleteImage.setVisibility(View.GONE);
                            }
                            Toast.makeText(Sendmessageactivity.this, "sending...", Toast.LENGTH_SHORT).show();

                            // This reload shows its own progress dialog, and that dialog is
                            // dismissed when the reload returns.
                            getGroupChatHistory( userFrom, id);


                        } else {
                            // When the server does not report success, its message is shown and
                            // the typed text and image stay in place.
                            Toast.makeText(Sendmessageactivity.this, sendMessage.message, Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error only the dialog is dismissed; the input is kept so
                        // the user can send again.
                        AppManager.getInstance().dissmissProgressDailog();
                    }
                });
    }






    /**
     * Fetches the whole history for the user and group. On success it attaches a new
     * MessageAdapter each time rather than updating the old one. Any success value other than "1"
     * leaves the current list on screen.
     */
    public void getGroupChatHistory(String userId, String groupId) {
        AppManager.getInstance().ShowProgressDailog(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", userId);
        map.put("group_id", groupId);

        ServiceManager.getManager(this).getGroupChatHistory(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                AppManager.getInstance().dissmissProgressDailog();
                chatHistoryDataModel = new Gson().fromJson(response.toString(), ChatHistoryDataModel.class);

                if (chatHistoryDataModel.success.equalsIgnoreCase("1")) {
                    Log.e("chathis", response.toString());
                    recyclerView.setAdapter(new MessageAdapter(Sendmessageactivity.this, chatHistoryDataModel.chatHistory));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppManager.getInstance().dissmissProgressDailog();
            }
        });
    }


    /**
     * Both permission codes reopen the chooser dialog once the permission is granted, because the
     * dialog was dismissed before the request and the user must pick again. A denial does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CAMERA:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    alertDailog();
                }
                break;
            case STORE_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    alertDailog();
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.sendimage:
                // Chooses the send type. With no image and non-empty text it sends type 1. With an
                // image and empty text it sends type 2. With an image and text it sends type 3,
                // moving the text into comment and leaving message empty. With neither image nor
                // text nothing is sent. For example, an attached photo plus "hi" gives type 3 with
                // comment "hi".
                if (chatImageBitmap == null && !(sendmessage_et.getText().toString()).equalsIgnoreCase("")) {

                    setImage.setVisibility(View.GONE);
                    DeleteImage.setVisibility(View.GONE);
                    sendMessageMultipart(eventList.id, DataManager.getInstance().getloginModel(this).userinfo.id,"1", sendmessage_et.getText().toString(), "");
                }
                else if(chatImageBitmap!=null&&sendmessage_et.getText().toString().equalsIgnoreCase("")){
                    DeleteImage.setVisibility(View.VISIBLE);
                    setImage.setVisibility(View.VISIBLE);
                    sendMessageMultipart(eventList.id, DataManager.getInstance().getloginModel(this).userinfo.id,"2", sendmessage_et.getText().toString(), "");
               }
                else if(chatImageBitmap!=null&&!sendmessage_et.getText().toString().equalsIgnoreCase("")&&!sendmessage_et.getText().toString().equalsIgnoreCase(null)){
                    setImage.setVisibility(View.VISIBLE);
                    DeleteImage.setVisibility(View.GONE);
                    sendMessageMultipart(eventList.id, DataManager.getInstance().getloginModel(this).userinfo.id,"3", "", sendmessage_et.getText().toString());

                }

                break;
            case R.id.iv_addimages:
                alertDailog();
                break;
            case R.id.eventtab:
                // If the event's userId matches the logged-in user, that user gets
                // EventsDetailsactivity with res and the event; everyone else gets
                // EventAcceptORrejectPageactivity with the event only.
                if (eventList.userId.equalsIgnoreCase(DataManager.getInstance().getloginModel(this).userinfo.id)) {
                    Intent intent= new Intent(this,EventsDetailsactivity.class);
                    intent.putExtra("res",res);
                    intent.putExtra("event",eventList);
                    startActivity(intent);
                    // finish() removes this chat screen, so going back from the event page does
                    // not return here.
                    finish();


                } else {
                    Intent mainIntent = new Intent(this, EventAcceptORrejectPageactivity.class);
                    mainIntent.putExtra("event",eventList);
                    startActivity(mainIntent);
                    finish();
                }


                break;
            case R.id.deleteimage:
                // Throws away the pending image so the next send is treated as text-only.
                chatImageBitmap = null;
                DeleteImage.setVisibility(View.GONE);
                setImage.setVisibility(View.GONE);

                break;

        }
    }

    /**
     * Builds the camera/gallery chooser from the chooser_list layout. The window background is
     * made transparent so only the layout's own background shows. galleryimage is pointed at a
     * view inside this dialog.
     */
    private void alertDailog() {
        final AlertDialog alertDialog;

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.chooser_list, null, false);
        TextView camera = view.findViewById(R.id.opencamera);
        TextView gallery = view.findViewById(R.id.opengallery);
        galleryimage = view.findViewById(R.id.image);
        alertDialog = new android.support.v7.app.AlertDialog.Builder(this).create();
        alertDialog.setView(view);
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alertDialog.show();
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and later a missing CAMERA permission dismisses the dialog and
                // requests it, and onRequestPermissionsResult reopens the chooser. Below API 23
                // permissions come from the manifest, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        alertDialog.dismiss();
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_READ_CAMERA);
                        return;
                    }
                }
                openCamera();
                alertDialog.dismiss();
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as the camera button, but for READ_EXTERNAL_STORAGE under STORE_CODE,
                // which the gallery query needs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        alertDialog.dismiss();
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, STORE_CODE);
                        return;
                    }
                }
                openGallery();
                alertDialog.dismiss();
            }
        });

    }


    private void openGallery() {
        // ACTION_PICK on external images returns the chosen image's content Uri through
        // data.getData().
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), SELECT_FILE);


    }

    private void openCamera() {
        // With no output Uri supplied, ACTION_IMAGE_CAPTURE returns only a small thumbnail Bitmap
        // in the "data" extra, which is what gets sent.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. A cancelled pick gives null data, and the exception that
        // follows is caught and printed, leaving chatImageBitmap as it was.
        if (requestCode == REQUEST_CAMERA) {
            try {
                chatImageBitmap = (Bitmap) data.getExtras().get("data");
                setImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(chatImageBitmap).into(setImage);
                DeleteImage.setVisibility(View.VISIBLE);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == SELECT_FILE) {
            try {
                Uri selectedImageUri = data.getData();
                // Queries the MediaStore DATA column to turn the content Uri into a file path, so
                // BitmapFactory and ExifInterface can read the file directly.
                String[] filePath = {MediaStore.Images.Media.DATA};
                CursorLoader cursorLoader = new CursorLoader(this, selectedImageUri, filePath, null, null, null);
                Cursor cursor = cursorLoader.loadInBackground();
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String picturePath = cursor.getString(column_index);
                cursor.close();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only decode fills outWidth and outHeight without loading the pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(picturePath, options);

                // Pick the largest power-of-two sample size that keeps both sides at least REQUIRED_SIZE
                final int REQUIRED_SIZE = 200;
                // Worked example for a 1600x1200 photo. At scale 1, 800 and 600 are both at least
                // 200, so scale becomes 2. At scale 2, 400 and 300 pass, so scale becomes 4. At
                // scale 4, the height gives 150, below 200, so the loop stops and the image
                // decodes at about 400x300.
                int scale = 1;
                while (options.outWidth / scale / 2 >= REQUIRED_SIZE
                        && options.outHeight / scale / 2 >= REQUIRED_SIZE)
                    scale *= 2;
                options.inSampleSize = scale;
                // Turns the bounds-only flag off so the second decode loads real pixels at the
                // chosen inSampleSize.
                options.inJustDecodeBounds = false;
                chatImageBitmap = BitmapFactory.decodeFile(picturePath, options);
                ExifInterface ei = null;
                try {
                    ei = new ExifInterface(picturePath);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // If the EXIF data cannot be read, ORIENTATION_UNDEFINED is passed on instead of
                // stopping the whole pick.
                int orientation = ei == null ? ExifInterface.ORIENTATION_UNDEFINED : ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);

                Bitmap rotatedBitmap = null;
                rotatedBitmap = RotateBitmap.rotateBitmap(chatImageBitmap, orientation);
                // The bitmap returned by RotateBitmap replaces the decoded one, so the preview and
                // the upload use the same image.
                chatImageBitmap = rotatedBitmap;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                chatImageBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                // Shows the preview and the delete button, the same as after a camera capture.
                setImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(chatImageBitmap).into(setImage);
                DeleteImage.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
