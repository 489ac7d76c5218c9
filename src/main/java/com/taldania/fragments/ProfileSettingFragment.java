/*
 * Shows and edits a provider's profile. When the view is created it binds the widgets, fills them
 * from the stored login model, loads a country dial-code list from an asset, and asks for a map
 * that marks the saved coordinates. The day, time, country and picture pickers report back through
 * the listener callbacks this fragment implements, and those callbacks write into the shared text
 * views and static bitmaps. Saving first checks the fields, then geocodes the typed address. Only
 * when GeocoderHandler receives a found location does UpdateProfile send the form, coordinates and
 * picked pictures, and store the server's reply as the user info.
 */
package com.taldania.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taldania.Constant;
import com.taldania.R;
import com.taldania.activity.ChangePasswordActivity;
import com.taldania.images.GetImageFromCameraOnGallery;
import com.taldania.interfaces.SetOnCountryClickListener;
import com.taldania.interfaces.SetOnDayClickListener;
import com.taldania.interfaces.SetOnTimeListener;
import com.taldania.model.CountryListModel;
import com.taldania.model.LoginModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.GeocodingLocation;
import com.taldania.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several views, picChk and both bitmaps are static, so every instance of this fragment shares
 * them, and they point at the widgets of whichever view was created last.
 */
public class ProfileSettingFragment extends Fragment implements View.OnClickListener, OnMapReadyCallback,
        SetOnTimeListener, SetOnDayClickListener, SetOnCountryClickListener {
    private String mParam1;
    private String mParam2;
    /**
     * These are the Bundle keys under which newInstance stores its two strings and onCreate reads
     * them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    EditText EdName, EdDescription, EdMail, EdNumber, EdMassage, EdAddress, Weburl;
    TextView btnSave;
    Button btnChangePass, btnLogout;
    public static TextView txtStartDay, txtEndDay, txtCountryCode;
    public static TextView txtStartTime, txtEndTime;
    TextView txtSince;
    public static CircleImageView civUser;
    public static ImageView ivPic;
    TextView txtUserName;
    /**
     * Hour and format hold the last 12-hour value and AM/PM suffix computed by setTime, and each
     * call overwrites them.
     */
    int Hour;
    String format;
    /**
     * These weekday names, Sunday first, are offered by both day dialogs in this order.
     */
    ArrayList<String> daysList = new ArrayList<>();
    /**
     * countryItemListener reads this list by position, so the dialog must be built from this same
     * list in this order.
     */
    ArrayList<CountryListModel> countryListArray = new ArrayList<>();
    String locationAddress;
    /**
     * These start empty and are set by GeocoderHandler just before UpdateProfile reads them.
     */
    String latitude = "", longitude = "";
    SupportMapFragment mapFragment;
    GoogleMap map;
    TextView tv_title;
    public static ImageView img_back_icon;
    private LoginModel loginModel;
    /**
     * 1 selects the banner picture and 2 the user picture; setImage uses it to decide where a
     * picked bitmap goes.
     */
    public static int picChk = 0;
    /**
     * These are newly picked pictures waiting for upload; null means none was picked, and null is
     * what gets passed to the upload call.
     */
    public static Bitmap bannerBitmp, userBitmap;

    public ProfileSettingFragment() {
    }

    /**
     * Arguments put on the fragment are kept by the framework when the fragment is recreated,
     * unlike constructor parameters.
     */
    public static ProfileSettingFragment newInstance(String param1, String param2) {
        ProfileSettingFragment fragment = new ProfileSettingFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new settings screen starts with no picked picture, so none picked on an earlier one,
        // or by another account, is uploaded with its save.
        bannerBitmp = null;
        userBitmap = null;
        // Arguments are absent when the fragment is built with the plain constructor rather than
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_profile_setting, container, false);
        // The views must be bound before setProfileData writes into them.
        initViews(root);
        // loginModel has to be set before the map becomes ready, because onMapReady reads
        // loginModel.userinfo and the map is requested only after this line.
        loginModel = DataManager.getInstance().getloginModel(getActivity());
        setProfileData(loginModel);
        getCountryList();
        // The map fragment is created, and its map requested, once per fragment instance; if the
        // view is recreated, the same map fragment is placed into the new container again.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fragment_view_map, mapFragment).commit();

        return root;
    }

    /**
     * Copies each stored field into its widget and skips null ones, so the layout's defaults
     * remain. Later writes win: EdMassage first gets bannerTitle and then businessName when that
     * is non-null, and EdDescription is set again even when the description is empty.
     */
    private void setProfileData(LoginModel loginModel) {
        if (loginModel.userinfo != null) {
            // For example, firstName "A B" with lastName "C" shows as "A B C", which UpdateProfile
            // sends back as first_name "A" and last_name "B C".
            String name = loginModel.userinfo.firstName + " " + loginModel.userinfo.lastName;
            EdName.setText(name);
            tv_title.setText(name);
            txtUserName.setText(name);

            if (loginModel.userinfo.description != null && !loginModel.userinfo.description.equalsIgnoreCase("")) {
                EdDescription.setText(loginModel.userinfo.description);
            }

            EdMail.setText(loginModel.userinfo.email);
            EdNumber.setText(loginModel.userinfo.mobile);
            EdMassage.setText(loginModel.userinfo.bannerTitle);
            // Glide shows the default profile image while loading; without a URL that image is set
            // directly.
            if (loginModel.userinfo.userImage != null && !loginModel.userinfo.userImage.equalsIgnoreCase("")) {
                Glide.with(getActivity()).load(loginModel.userinfo.userImage).apply(new RequestOptions().placeholder(R.mipmap.profile_deactive)).into(civUser);
            } else {
                civUser.setImageDrawable(getResources().getDrawable(R.mipmap.profile_deactive));
            }
            if (loginModel.userinfo.bannerImage != null && !loginModel.userinfo.bannerImage.equalsIgnoreCase("")) {
                Glide.with(getActivity()).load(loginModel.userinfo.bannerImage).apply(new RequestOptions().placeholder(R.mipmap.logo_baloon)).into(ivPic);
            }
            if (loginModel.userinfo.createdAt != null) {
                txtSince.setText(loginModel.userinfo.createdAt);
            }

            if (loginModel.userinfo.startTime != null) {
                txtStartTime.setText(loginModel.userinfo.startTime);
            }
            if (loginModel.userinfo.endTime != null) {
                txtEndTime.setText(loginModel.userinfo.endTime);
            }
            if (loginModel.userinfo.userDays != null && !loginModel.userinfo.userDays.equalsIgnoreCase("")) {
                // userDays holds "Start-End", the same format UpdateProfile builds;
                // "Monday-Friday" gives days[0] "Monday" and days[1] "Friday".
                String days[] = loginModel.userinfo.userDays.split("-");
                txtStartDay.setText(days[0]);
                txtEndDay.setText(days[1]);
            }
            if (loginModel.userinfo.description != null) {
                EdDescription.setText(loginModel.userinfo.description);
            }
            if (loginModel.userinfo.address != null) {
                EdAddress.setText(loginModel.userinfo.address);
            }
            if (loginModel.userinfo.businessName != null) {
                EdMassage.setText(loginModel.userinfo.businessName);
            }
            if (loginModel.userinfo.weburl != null) {
                Weburl.setText(loginModel.userinfo.weburl);
            }
            if (loginModel.userinfo.countryCode != null) {
                txtCountryCode.setText(loginModel.userinfo.countryCode);
            }
        }
    }

    /**
     * Binds the widgets and routes every clickable one to onClick. The back icon is hidden and the
     * save button shown on this screen.
     */
    private void initViews(View root) {
        civUser = root.findViewById(R.id.civUser);
        EdName = root.findViewById(R.id.EdName);
        EdDescription = root.findViewById(R.id.EdDescription);
        EdMail = root.findViewById(R.id.EdMail);
        EdNumber = root.findViewById(R.id.EdNumber);
        EdMassage = root.findViewById(R.id.EdMassage);
        txtStartDay = root.findViewById(R.id.txtStartDay);
        txtEndDay = root.findViewById(R.id.txtEndDay);
        txtStartTime = root.findViewById(R.id.txtStartTime);
        txtEndTime = root.findViewById(R.id.txtEndTime);
        EdAddress = root.findViewById(R.id.EdAddress);
        txtUserName = root.findViewById(R.id.txtUserName);
        txtSince = root.findViewById(R.id.txtSince);
        txtCountryCode = root.findViewById(R.id.txtCountryCode);
        tv_title = root.findViewById(R.id.tv_title);
        btnSave = root.findViewById(R.id.btnSave);
        btnChangePass = root.findViewById(R.id.btnChangePass);
        btnLogout = root.findViewById(R.id.btnLogout);
        img_back_icon = root.findViewById(R.id.img_back_icon11);
        Weburl = root.findViewById(R.id.weburl);
        ivPic = root.findViewById(R.id.ivPic);

        img_back_icon.setVisibility(View.GONE);
        btnSave.setVisibility(View.VISIBLE);

        btnLogout.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnChangePass.setOnClickListener(this);
        civUser.setOnClickListener(this);
        txtStartTime.setOnClickListener(this);
        txtEndTime.setOnClickListener(this);
        txtStartDay.setOnClickListener(this);
        txtEndDay.setOnClickListener(this);
        ivPic.setOnClickListener(this);
        txtCountryCode.setOnClickListener(this);

        // Clearing before refilling keeps the seven names from being added again each time the
        // view is recreated.
        daysList.clear();
        daysList.add("Sunday");
        daysList.add("Monday");
        daysList.add("Tuesday");
        daysList.add("Wednesday");
        daysList.add("Thursday");
        daysList.add("Friday");
        daysList.add("Saturday");
    }

    @Override
    public void onClick(View v) {
        // Dispatches each click by view id. Picture taps open the picker, day and time taps open
        // dialogs that call back into setDay or setTime, and save starts validation.
        switch (v.getId()) {
            case R.id.btnSave:
                validation();
                break;
            case R.id.btnChangePass:
                startActivity(new Intent(getContext(), ChangePasswordActivity.class));
                break;
            case R.id.btnLogout:
                DataManager.getInstance().logoutMethod(getString(R.string.do_you_want_logout), getActivity());
                break;
            case R.id.civUser:
                // The fragment commit runs later, so picChk is already set by the time the picker
                // can deliver an image.
                gallery_fragment();
                picChk = 2;
                break;
            case R.id.ivPic:
                gallery_fragment();
                picChk = 1;
                break;
            case R.id.txtStartDay:
                // The title given here comes back as daysType in setDay, which compares it with
                // "Start Day" to choose the target field.
                DataManager.getInstance().DaysListdialog(getActivity(), daysList, "Start Day", ProfileSettingFragment.this);
                break;
            case R.id.txtEndDay:
                DataManager.getInstance().DaysListdialog(getActivity(), daysList, "End Day", ProfileSettingFragment.this);
                break;
            case R.id.txtStartTime:
                // The title comes back to setTime; any title other than "Start Time" updates the
                // end time.
                DataManager.getInstance().TimePicker("Start Time", getActivity(), ProfileSettingFragment.this);
                break;
            case R.id.txtEndTime:
                DataManager.getInstance().TimePicker("End Time", getActivity(), ProfileSettingFragment.this);
                break;
            case R.id.txtCountryCode:
                DataManager.getInstance().CountryListdialog(getActivity(), countryListArray, ProfileSettingFragment.this);
                break;
        }
    }

    /**
     * Checks fields in screen order and stops at the first empty one, showing an error and moving
     * focus there. Geocoding starts only when both times are filled and the address is non-empty;
     * the actual save waits for GeocoderHandler.
     */
    private void validation() {
        if (EdName.getText().toString().equalsIgnoreCase("")) {
            EdName.setError(getString(R.string.enter_full_name));
            EdName.requestFocus();
        } else if (EdDescription.getText().toString().equalsIgnoreCase("")) {
            EdDescription.setError(getString(R.string.enter_description));
            EdDescription.requestFocus();
        } else if (EdNumber.getText().toString().equalsIgnoreCase("")) {
            EdNumber.setError(getString(R.string.enter_mobile_number));
            EdNumber.requestFocus();
        } else if (EdMassage.getText().toString().equalsIgnoreCase("")) {
            EdMassage.setError(getString(R.string.enter_business_name));
            EdMassage.requestFocus();
        } else if (txtStartDay.getText().toString().equalsIgnoreCase("")) {
            txtStartDay.requestFocus();
            txtStartDay.setError("Enter start day");
        } else if (txtEndDay.getText().toString().equalsIgnoreCase("")) {
            txtEndDay.requestFocus();
            txtEndDay.setError("Enter End day");
        } else if (!txtStartTime.getText().toString().equalsIgnoreCase("")
                && !txtEndTime.getText().toString().equalsIgnoreCase("")) {
            if (EdAddress.getText().toString().equalsIgnoreCase("")) {
                EdAddress.setError(getString(R.string.enter_address));
                EdAddress.requestFocus();
            } else {
                new GeocodingLocation();
                // The handler is created here on the main thread, so its handleMessage runs on the
                // main thread as well.
                GeocodingLocation.getLocationFromAddress(EdAddress.getText().toString(),
                        getActivity(), new ProfileSettingFragment.GeocoderHandler());
            }
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        // The marker is placed only when both coordinates are stored, non-empty; they must be
        // numeric strings. Zoom level 20 is very close street level.
        if (loginModel.userinfo.userLatitude != null && !loginModel.userinfo.userLatitude.equalsIgnoreCase("")
                && loginModel.userinfo.userLongitude != null && !loginModel.userinfo.userLongitude.equalsIgnoreCase("")) {

            // Both stored coordinates are plain decimal strings parsed to doubles.
            LatLng position = new LatLng(Double.parseDouble(loginModel.userinfo.userLatitude), Double.parseDouble(loginModel.userinfo.userLongitude));
            map.addMarker(new MarkerOptions().position(position).title("I am here")).setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker));
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(position, 20));
        }
    }

    //gallery and camera options
    private void gallery_fragment() {
        // The picker is added, not replaced, so this screen stays underneath it in the parent's
        // container. It is not put on the back stack.
        Fragment fragmentDemo = new GetImageFromCameraOnGallery();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.fragment_frame_container, fragmentDemo).commit();
    }

    /**
     * Shows a progress dialog, then sends the form fields in insertion order, which LinkedHashMap
     * keeps. Both the success and the error listener hide the dialog again.
     */
    private void UpdateProfile() {
        DataManager.getInstance().showProgressMessage(getActivity(), "Please wait...");
        HashMap<String, String> HashMapData = new LinkedHashMap<String, String>();
        HashMapData.put("weburl", Weburl.getText().toString());
        HashMapData.put("id", loginModel.userinfo.id);
        // The name field shows "first last": its first word goes back as the first name and the
        // rest as the last name.
        String[] names = EdName.getText().toString().trim().split(" ", 2);
        HashMapData.put("first_name", names[0]);
        HashMapData.put("last_name", names.length > 1 ? names[1].trim() : "");
        HashMapData.put("description", EdDescription.getText().toString());
        HashMapData.put("address", EdAddress.getText().toString());
        HashMapData.put("number", EdNumber.getText().toString());
        // The day pair is rebuilt as "Start-End", which setProfileData splits on the same dash.
        HashMapData.put("user_days", txtStartDay.getText().toString() + "-" + txtEndDay.getText().toString());
        HashMapData.put("start_time", txtStartTime.getText().toString());
        HashMapData.put("end_time", txtEndTime.getText().toString());
        HashMapData.put("business_name", EdMassage.getText().toString());
        HashMapData.put("country_code", txtCountryCode.getText().toString());
        // These coordinates are the ones GeocoderHandler stored from the geocoded address just
        // before this call.
        HashMapData.put("user_latitude", latitude);
        HashMapData.put("user_longitude", longitude);
        if (bannerBitmp == null && loginModel.userinfo.bannerImage != null && !loginModel.userinfo.bannerImage.equalsIgnoreCase("")) {
            bannerBitmp = null;
        }
        if (userBitmap == null && loginModel.userinfo.userImage != null && !loginModel.userinfo.userImage.equalsIgnoreCase("")) {
            userBitmap = null;
        }

        // Pictures that were not picked are sent as null.
        ServiceManager.getManager(getActivity()).providerUpdateProfileMethod(HashMapData, bannerBitmp, userBitmap, new Response.Listener() {
            @Override
            public void onResponse(Object rawResponse) {
                NetworkResponse response = (NetworkResponse) rawResponse;
                // The bytes are decoded with the platform default charset, which is UTF-8 on
                // Android.
                String serverResponse = new String(response.data);
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject jsonobject = new JSONObject(serverResponse);
                    Log.e("jsonobject===", serverResponse);
                    // The success flag is compared as the string "1". On success the session store
                    // is cleared and the full reply text is saved under USER_INFO.
                    if (jsonobject.getString("success").equals("1")) {
                        Log.e("res", serverResponse);
                        SessionManager.clear(getActivity());
                        SessionManager.writeString(getActivity(), Constant.USER_INFO, serverResponse);
                        Toast.makeText(getActivity(), jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), jsonobject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // This covers a reply that is not JSON or lacks the success or message key.
                    e.getStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Could not save the profile", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                // Once the screen is left the fragment has no context for a message.
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void setTime(String title, String hours, String mint) {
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

        if (title.equalsIgnoreCase("Start Time")) {
            txtStartTime.setText(String.valueOf(Hour) + ":" + mint + " " + format);
        } else {
            txtEndTime.setText(String.valueOf(Hour) + ":" + mint + " " + format);
        }
    }

    @Override
    public void setDay(String days, String daysType) {
        if (daysType.equalsIgnoreCase("Start Day")) {
            txtStartDay.setText(days);
        } else {
            txtEndDay.setText(days);
        }
    }

    /**
     * picChk, set when the picture was tapped, routes the bitmap to the banner or the user
     * picture. Any other value drops the bitmap.
     */
    public void setImage(Bitmap bitmap, String fileName, String filePath) {
        if (picChk == 1) {
            bannerBitmp = bitmap;
            ivPic.setImageBitmap(bitmap);
        } else if (picChk == 2) {
            userBitmap = bitmap;
            civUser.setImageBitmap(bitmap);
        }
    }

    /**
     * Receives the geocoding result. what 1 carries a found address and coordinates and triggers
     * the save; what 2 means the address was not found. As an inner class it writes straight into
     * this fragment's fields.
     */
    private class GeocoderHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            Bundle bundle;
            // The screen was left before the address was found: there is nothing to save from.
            if (!isAdded()) {
                return;
            }
            switch (message.what) {
                case 1:
                    bundle = message.getData();
                    // The result Bundle carries "address", "latitude" and "longitude" as strings.
                    locationAddress = bundle.getString("address");
                    latitude = bundle.getString("latitude");
                    longitude = bundle.getString("longitude");
                    UpdateProfile();
                    Log.e("Address111===", locationAddress);
                    break;
                case 2:
                    bundle = message.getData();
                    locationAddress = bundle.getString("address");
                    Toast.makeText(getActivity(), "Unable to find this location", Toast.LENGTH_SHORT).show();
                    Log.e("Address222===", locationAddress);
                    break;
                default:
                    locationAddress = null;
            }

        }
    }

    /**
     * Reformats "HH:mm:ss" as "hh:mm a" in the default locale; "14:30:00" becomes "02:30 PM".
     */
    public static String convertTo12Hour(String time) {
        final String OLD_FORMAT = "HH:mm:ss";
        final String NEW_FORMAT = "hh:mm a";

        SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT);
        Date d = null;
        try {
            d = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        sdf.applyPattern(NEW_FORMAT);
        return sdf.format(d);
    }

    /**
     * Rebuilds the dial-code list from the asset each time it is called. Clearing first keeps
     * entries from doubling. A missing key throws, which ends the loop and leaves only the entries
     * read so far.
     */
    public void getCountryList() {
        countryListArray.clear();
        try {
            JSONArray countries = new JSONArray(loadJSONFromAsset());
            for (int i = 0; i < countries.length(); i++) {
                CountryListModel model = new CountryListModel();
                String name = countries.getJSONObject(i).getString("name");
                String dialCode = countries.getJSONObject(i).getString("dial_code");
                countries.getJSONObject(i).getString("code");
                model.setName(name);
                model.setDialCode(dialCode);
                model.setSelect(false);
                countryListArray.add(model);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole asset into a buffer sized by available(), decodes it as UTF-8, and returns
     * null when the asset cannot be read.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getActivity().getAssets().open("countryCodes.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    public void countryItemListener(int pos) {
        txtCountryCode.setText(countryListArray.get(pos).getDialCode());
        DataManager.getInstance().hideProgressMessage();
    }
}
