/*
 * Edits an existing promotion that is passed in as a JSON intent extra. The extra is parsed before
 * initViews runs, because initViews fills every field from it. Date, start time, end time and
 * venue are chosen through a date dialog, DataManager's time picker (which calls back setTime) and
 * the Places autocomplete screen (answered in onActivityResult). Done runs validation, which then
 * sends the fields, with times converted to 24-hour form and the coordinates held in latitude and
 * longitude, and goes back when the server reports success. The last known location is also
 * requested when a location permission is granted.
 */
package com.taldania.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.adapter.PlacesFieldSelector;
import com.taldania.interfaces.SetOnTimeListener;
import com.taldania.model.EditPromotionDataModel;
import com.taldania.model.PromotionWallModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class EditPromotionactivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, SetOnTimeListener {


    EditText EdEventDate,EdEventVenue,EdEventName;
    EditText EdEventDescription;
    TextView tv_title;
    ImageView img_back_icon;
    Button btnDone;

    int mMonth;
    int mDay;
    /**
     * Hour and format are scratch state for setTime, holding the 12-hour value and the AM/PM
     * marker of the latest pick.
     */
    int mYear,Hour;
    Button btnChooseImg;
    ImageView Backbtn,ivImg;
    EditPromotionDataModel editPromotionDataModel;
    /**
     * The promotion being edited. Its userId and id identify the record in the update request.
     */
    PromotionWallModel.NoteList promotionWallModel;
    TextView txtStartTime,txtEndTime;

    String format;
    /**
     * Starts as a zero-size box at 0,0 and is rebuilt only when a last known location arrives.
     */
    private static LatLngBounds bounds = new LatLngBounds(new LatLng(0, 0), new LatLng(0, 0));
    /**
     * Request code matched in onActivityResult to recognise the Places autocomplete result.
     */
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1;
    GoogleApiClient mGoogleApiClient;
    private PlacesFieldSelector fieldSelector;

    FusedLocationProviderClient mFusedLocationClient;
    double lat, lng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_promotionactivity);

        // Initialize the SDK
        if (!Places.isInitialized()) {
            // Places must be initialised before the autocomplete intent is built in onClick. The
            // check avoids initialising it a second time.
            Places.initialize(getApplicationContext(), getString(R.string.new_api_key));
        }
        Intent intent=getIntent();
        if (intent!=null)
        {
            String model = intent.getStringExtra("model");
             // Parsed before initViews, since that method reads promotionWallModel for every
             // field.
             promotionWallModel= new Gson().fromJson(model,PromotionWallModel.NoteList.class);
            Log.e("editp",model.toString());
             }
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // with this activity as the failure listener.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        initViews();




        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);

        // checking  permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either location permission, onCreate stops here. The views are already set
            // up, so only the last-location lookup is skipped.
            return;
        }
        mFusedLocationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                if (location != null) {

                    lat = location.getLatitude();
                    lng = location.getLongitude();
                    LatLng center = new LatLng(lat, lng);
                    LatLng northSide = new LatLng(lat, lng);
                    // Both points are the same position, so bounds collapses to that single point.
                    bounds = LatLngBounds.builder().include(center).include(northSide).build();
                }
            }
        });

        // Initialize the SDK
        if (!Places.isInitialized()) {
            Places.initialize(getApplicationContext(), getString(R.string.new_api_key));
        }




    }

    private void initViews() {

        EdEventName = findViewById(R.id.EdEventName);
        EdEventDate = findViewById(R.id.EdEventDate);
        EdEventVenue = findViewById(R.id.EdEventVenue);
        EdEventDescription = findViewById(R.id.EdEventDescription);
        txtStartTime = findViewById(R.id.txtStartTime);
        txtEndTime = findViewById(R.id.txtEndTime);
        btnChooseImg = findViewById(R.id.btnChooseImg);
        btnDone = findViewById(R.id.btnDone);
        ivImg = findViewById(R.id.ivImg);

        img_back_icon = findViewById(R.id.img_back_icon11);
        tv_title = findViewById(R.id.tv_title);

        Backbtn = findViewById(R.id.img_back_icon11);
        Backbtn.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        EdEventDate.setOnClickListener(this);
        EdEventVenue.setOnClickListener(this);
        img_back_icon.setOnClickListener(this);
        btnChooseImg.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        tv_title.setText(getString(R.string.promotionedt));

        // The event name field is filled from the model's firstName.
        setValues(EdEventName,promotionWallModel.firstName);
        setValues(EdEventDate,promotionWallModel.dateNote);
        setValues(EdEventVenue,promotionWallModel.venue);
        latitude = promotionWallModel.venueLat;
        longitude = promotionWallModel.venueLng;
        // The part of timeNote before the hyphen goes to the start field, and the part after it
        // goes to the end field.
        String[] split = promotionWallModel.timeNote.split("-");
        setValues(txtStartTime,split[0]);
        setValues(txtEndTime,split[1]);
        setValues(EdEventDescription,promotionWallModel.description);
        setValues(ivImg,promotionWallModel.image);


    }

    /**
     * Sets text or loads an image URL, depending on the view type. EditText is tested before
     * TextView because EditText is a TextView subclass. Any other view type is left unchanged.
     */
    public void setValues(View view, String val)
    {
        if (view instanceof EditText)
            ((EditText)view).setText(val);
        else if(view instanceof TextView)
            ((TextView)view).setText(val);
        else if (view instanceof ImageView)
            Glide.with(this).load(val).into(((ImageView)view));
    }

    /**
     * Builds the form fields and sends them through ServiceManager.updatepromotiondata. On success
     * the screen closes; otherwise the server message or the Volley error text is shown in a
     * toast.
     */
    public void UpdatePromotion(final String userId, String venue, String description, String datePromotion, String promotiongallery, String latvalue, String lngvalue, String id) {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("venue", venue);
        params.put("description", description);
         // Date and time are joined with a space. A date of "yyyy-MM-dd" and a start of "3:05 PM"
         // become "yyyy-MM-dd 15:05:00".
         params.put("event_start_date", EdEventDate.getText().toString()+ " " +convertTo24Hour(txtStartTime.getText().toString()));
        params.put("event_end_date", EdEventDate.getText().toString()+ " "  +convertTo24Hour(txtEndTime.getText().toString()));
        // Coordinates are sent as strings, exactly as held in latitude and longitude.
        params.put("venue_lat", latvalue);
        params.put("venue_lng", lngvalue);
        params.put("id", id);




        ServiceManager.getManager(this).updatepromotiondata(params, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The reply is parsed from its toString form, and a success value of "1", in any
                // case, counts as updated.
                editPromotionDataModel = new Gson().fromJson(response.toString(), EditPromotionDataModel.class);
                if (editPromotionDataModel.success.equalsIgnoreCase("1")) {
                    Log.e("editres",response.toString());
                    Toast.makeText(EditPromotionactivity.this, "Promotion updated successfully", Toast.LENGTH_SHORT).show();
                    onBackPressed();

                } else {
                    Toast.makeText(EditPromotionactivity.this, "" + editPromotionDataModel.message, Toast.LENGTH_SHORT).show();
                }

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("editres",ServiceManager.getError(error));

                Toast.makeText(EditPromotionactivity.this, ""+ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });


    }




    /**
     * Checks fields in screen order and stops at the first failure. Edit fields get an inline
     * error and focus, while the two time fields, which are plain TextViews, get a toast instead.
     */
    private void validation(View v) {

        if (EdEventName.getText().toString().equalsIgnoreCase("")) {
            EdEventName.setError(getString(R.string.enter_full_name));
            EdEventName.requestFocus();
        } else if (EdEventDate.getText().toString().equalsIgnoreCase("")||EdEventDate.getText().length()<=8) {
            EdEventDate.setError(getString(R.string.enter_date));
            EdEventDate.requestFocus();
        } else if (txtStartTime.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please select start time.", Toast.LENGTH_SHORT).show();
        }else if (txtEndTime.getText().toString().equalsIgnoreCase("")) {
            Toast.makeText(this, "Please select end time.", Toast.LENGTH_SHORT).show();
        } else if (EdEventVenue.getText().toString().equalsIgnoreCase("")) {
            EdEventVenue.setError(getString(R.string.enter_address));
            EdEventVenue.requestFocus();
        } else if (EdEventDescription.getText().toString().equalsIgnoreCase("")) {
            EdEventDescription.setError(getString(R.string.enter_description));
            EdEventDescription.requestFocus();
        } else {

            DataManager.hideSoftKeyboard(EditPromotionactivity.this, v);
            // The user id and promotion id are taken from the model passed in. The coordinates are
            // those of the venue picked here, else the model's.
            UpdatePromotion(promotionWallModel.userId, EdEventVenue.getText().toString(), EdEventDescription.getText().toString(), EdEventDate.getText().toString(), "",latitude, longitude, promotionWallModel.id);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.EdEventDate:
                // Get Current Date
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                // monthOfYear is zero-based, hence the +1. Both parts are
                                // zero-padded, so month 3 day 7 gives "-03-07".
                                EdEventDate.setText(String.format(Locale.US, "%d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));

                            }
                        }, mYear, mMonth, mDay);
                datePickerDialog.show();

                break;
            case R.id.EdEventVenue:

                // A new field selector is made on each tap. getAllFields decides which place
                // details come back, and onActivityResult reads the LatLng and address from the
                // result.
                fieldSelector = new PlacesFieldSelector();
                Intent intents = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN, fieldSelector.getAllFields())
                        .build(this);
                startActivityForResult(intents, PLACE_AUTOCOMPLETE_REQUEST_CODE);

                break;

            case R.id.btnDone:
                validation(v);
                break;
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.txtStartTime:
                // This label comes back as type_of_date in setTime and decides which field is
                // filled, so it must match the string compared there.
                DataManager.getInstance().TimePicker("Start Time",this,EditPromotionactivity.this);
                break;
            case R.id.txtEndTime:
                DataManager.getInstance().TimePicker("End Time",this,EditPromotionactivity.this);
                break;
        }

    }


    @Override
    public void setTime(final String type_of_date, String hours, String min) {
        Hour = Integer.parseInt(hours);

        if (Hour == 0) {
            Hour += 12;
            format = "AM";
        } else if (Hour == 12) {
            format = "PM";
        } else if (Hour > 12) {
            Hour -= 12;
            format = "PM";
        } else {
            format = "AM";
        }

        // Any label other than Start Time, compared ignoring case, fills the end time.
        if (type_of_date.equalsIgnoreCase("Start Time")) {
            txtStartTime.setText(String.valueOf(Hour) + ":" + min + " " + format);

        } else {
            txtEndTime.setText(String.valueOf(Hour) + ":" + min + " " + format);
        }
    }

    /**
     * Needed by the implemented Google API client interfaces; these callbacks do nothing here.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }



    /**
     * Parses a 12-hour time with a US locale, so the AM/PM marker is read in English, and writes
     * it back as HH:mm:ss. For example, "12:30 AM" gives "00:30:00".
     */
    public static String convertTo24Hour(String time){
        DateFormat dateFormat = new SimpleDateFormat("hh:mm a", Locale.US);
        Date date;
        try {
            date = dateFormat.parse(time);
        }catch (final ParseException e){
            e.printStackTrace();
            date = null;
        }
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(date);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the autocomplete request is handled; other results have no effect.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {

            if (resultCode == RESULT_OK) {

                Place place = Autocomplete.getPlaceFromIntent(data);
                // Overwrites the coordinates loaded from the model, so the update sends the newly
                // picked venue's position together with its address.
                latitude = String.valueOf(place.getLatLng().latitude);
                longitude = String.valueOf(place.getLatLng().longitude);
                EdEventVenue.setText(place.getAddress());
            } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
                // On an error or a cancel, the venue field and the coordinates keep their previous
                // values.
                Autocomplete.getStatusFromIntent(data);
            }

        }

    }

    /**
     * Venue coordinates as text. They are set from the model in initViews, replaced after a place
     * pick, and sent as venue_lat and venue_lng.
     */
    String latitude, longitude;


}
