/*
 * Shows a three-column grid of categories from the server, a line naming the user's city, a search
 * box and three icons that open social pages. The first argument gives the city shown at start.
 * Once the view exists, the last known device position, if location permission is held, replaces
 * that city with the geocoded locality and stores latitude and longitude in the static lt and ln.
 * Pressing search on the keyboard sends those coordinates with the typed text. It then opens the
 * first match in a detail screen, or shows the server's message. Category and search replies are
 * both JSON read with Gson.
 */
package com.taldania.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.activity.Description_Activity;
import com.taldania.adapter.MoreMenuAdapter;
import com.taldania.model.CategoryListDataModel;
import com.taldania.model.SearchDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MoreFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    RecyclerView recyclerView;
    CategoryListDataModel categoryListDataModel;
    EditText SearchField;
    private String cityName, mParam1, mParam2;
    /**
     * Static, so the last position found is shared by every instance and outlives the view. Both
     * start at 0.0, so a search made before any position arrives sends "0.0" for each.
     */
    public static double lt, ln;
    FusedLocationProviderClient fusedLocationProviderClient;
    TextView Locationteller;
    SearchDataModel searchDataModel;
    ProgressBar progressBar;
    String userid;
    ImageView OpenFBPage, OpenTwitterPage, OpenInstaPage;

    public MoreFragment() {
        // Required empty public constructor
    }

    /**
     * Both values go into the argument bundle, so they come back in onCreate even after the system
     * recreates the fragment. param1 is the city name shown before a position is found.
     */
    public static MoreFragment newInstance(String param1, String param2) {
        MoreFragment fragment = new MoreFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mParam1 stays null, and the view then reports an unknown location and
        // asks for permission.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.menumore);
        progressBar = view.findViewById(R.id.progressmenu);
        Locationteller = view.findViewById(R.id.youarein_tv);

        // Three columns per row, so nine categories fill three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getContext());
        SearchField = view.findViewById(R.id.searchtextfield);
        // The logged-in user's id is read once here and sent as user_id with every search.
        userid = DataManager.getInstance().getloginModel(getContext()).userinfo.id;
        OpenFBPage = view.findViewById(R.id.fbpage);
        OpenTwitterPage = view.findViewById(R.id.twitterpage);
        OpenInstaPage = view.findViewById(R.id.instapage);
        OpenFBPage.setOnClickListener(this);
        OpenTwitterPage.setOnClickListener(this);
        OpenInstaPage.setOnClickListener(this);

        if (mParam1 == null) {
            Locationteller.setText("Unknown Location");
            Toast.makeText(getContext(), "Please Allow location Permission from location settings", Toast.LENGTH_SHORT).show();
        } else {
            Locationteller.setText("You are in " + mParam1);
        }


        SearchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a query. Other actions return false so
                // the default handling still runs, and the type sent is always "1".
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    SearchItem(userid, String.valueOf(lt),
                            String.valueOf(ln), SearchField.getText().toString(), "1");
                    return true;
                }
                return false;
            }
        });
        // The category request starts before the permission check, so the grid loads even when the
        // method returns early below.
        getCategoryList();

        // Unless fine or coarse location is granted, the method ends here, leaving the city from
        // mParam1 on screen and lt and ln unchanged.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The listener is bound to the hosting activity, so it is removed when that activity
        // stops. getLastLocation can deliver null when no recent position is known.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener((Activity) getContext(), new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // A tab left before the position came has no context for the geocoder.
                if (location != null && isAdded()) {
                    Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
                    // The position is kept for searches even when no address can be found for it.
                    lt = location.getLatitude();
                    ln = location.getLongitude();

                    try {
                        // At most one address is requested. The call blocks, and an IOException
                        // from the geocoding service leaves the text as it was, while lt and ln
                        // are already stored.
                        List<Address> addresses = geocoder.getFromLocation(
                                location.getLatitude(), location.getLongitude(), 1);
                        // The geocoder may find no address for the position
                        cityName = (addresses == null || addresses.isEmpty()) ? null : addresses.get(0).getLocality();

                        if (cityName == null) {
                            Locationteller.setText("Unknown Location");
                        } else if (cityName != null) {
                            Locationteller.setText("You are in " + cityName);
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Shows the spinner, asks for the categories, and hides the spinner on either outcome. The
     * grid gets an adapter only when success is "1"; otherwise it stays empty with no message.
     */
    public void getCategoryList() {
        progressBar.setVisibility(View.VISIBLE);
        ServiceManager.getManager(getContext()).getCategoryList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progressBar.setVisibility(View.GONE);
                categoryListDataModel = new Gson().fromJson(response.toString(), CategoryListDataModel.class);
                if (categoryListDataModel.success.equalsIgnoreCase("1")) {
                    recyclerView.setAdapter(new MoreMenuAdapter(getContext(), categoryListDataModel.categoryList));
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Latitude and longitude already arrive as strings, so String.valueOf passes them through
     * unchanged. On success "1" the first entry of userList is turned back into JSON and passed to
     * Description_Activity under the extra "userlist". On "0" the server's message is shown, and
     * any other value does nothing.
     */
    public void SearchItem(String id, final String latitude, final String longitude, String item, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", id);
        params.put("user_latitude", String.valueOf(latitude));
        params.put("user_longitude", String.valueOf(longitude));
        params.put("name", item);
        params.put("type", type);
        ServiceManager.getManager(getContext()).getSearchResult(params, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Once the tab is left the fragment can neither open the result nor show a message.
                if (!isAdded()) {
                    return;
                }
                searchDataModel = new Gson().fromJson(response.toString(), SearchDataModel.class);
                if (searchDataModel.success.equalsIgnoreCase("1")) {
                    String single_userlist = new Gson().toJson(searchDataModel.userList.get(0));
                    Intent detail = new Intent(getContext(), Description_Activity.class);
                    detail.putExtra("userlist", single_userlist);
                    startActivity(detail);
                } else if (searchDataModel.success.equalsIgnoreCase("0")) {
                    Toast.makeText(getContext(), searchDataModel.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) {
                    return;
                }
                // Prefixing "" makes the toast text a String whatever getError returns, so a null
                // error text shows as "null".
                Toast.makeText(getContext(), "" + ServiceManager.getError(error), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
        // Each icon maps to its own social page, and clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.fbpage:
                openSocialPage("https://www.facebook.com/examplepage/");
                break;
            case R.id.twitterpage:
                openSocialPage("https://twitter.com/ExamplePage");
                break;
            case R.id.instapage:
                openSocialPage("https://www.instagram.com/ExamplePage/");
                break;
        }

    }

    /**
     * The address is handed to whichever installed app handles ACTION_VIEW for it.
     */
    public void openSocialPage(String url){
         Intent intent = new Intent(Intent.ACTION_VIEW);
         intent.setData(Uri.parse(url));
         startActivity(intent);
    }
}
