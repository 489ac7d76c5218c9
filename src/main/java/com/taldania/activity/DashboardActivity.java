/*
 * Shows one tab fragment at a time in dashboard_container, chosen by the id of the tapped bar
 * item, and recolours the bar so only the chosen tab is white. The user type from the stored login
 * decides whether the business-only tabs show and which profile fragment opens. Once a location
 * permission is held, it reads the last known position, stores it through PreferenceManger and
 * looks up its city, which the More tab receives when it is opened. Pictures picked elsewhere
 * arrive through onImageGetResponse and go to the settings fragment when that one is showing.
 */
package com.taldania.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.taldania.Constant;
import com.taldania.R;
import com.taldania.fragments.EventsFragment;
import com.taldania.fragments.MoreFragment;
import com.taldania.fragments.NotificationsFragment;
import com.taldania.fragments.ProTabFragment;
import com.taldania.fragments.ProfileFragment;
import com.taldania.fragments.ProfileSettingFragment;
import com.taldania.fragments.PromotionFragment;
import com.taldania.images.SetOnImageResponseListener;
import com.taldania.utils.DataManager;
import com.taldania.utils.PreferenceManger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * The home screen after login: a bottom bar of tabs. A user has Events, More, Notifications and
 * Profile; a business also has Promotions, its public profile, Settings and its Followers. It reads
 * the device's last position for the other screens and hands a picked picture to the settings tab.
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener, SetOnImageResponseListener {
    /**
     * onRequestPermissionsResult matches this request code.
     */
    private static final int LOCATION_REQUEST = 7;
    /**
     * Tabs that showTab recolours; tabFollowers is left out because it opens a separate screen
     * instead of a fragment.
     */
    private static final int[] TABS = {R.id.tabEvents, R.id.tabPromotions, R.id.tabMore, R.id.tabNotifications, R.id.tabProfile, R.id.tabSettings};

    boolean business;
    String cityName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // User type "2" marks a business; any other value, including null, gives the user layout.
        business = "2".equals(DataManager.getInstance().getloginModel(this).userinfo.userType);
        for (int tab : TABS) {
            findViewById(tab).setOnClickListener(this);
        }
        findViewById(R.id.tabFollowers).setOnClickListener(this);
        if (!business) {
            findViewById(R.id.tabPromotions).setVisibility(View.GONE);
            findViewById(R.id.tabSettings).setVisibility(View.GONE);
            findViewById(R.id.tabFollowers).setVisibility(View.GONE);
        }
        // Runs only on first creation, because after recreation the fragment manager restores the
        // fragment that was showing and showing Events here would replace it.
        if (savedInstanceState == null) {
            showTab(R.id.tabEvents);
        }
        // Either fine or coarse permission is enough to read the position. If neither is held,
        // both are requested, and the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            readLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, fine location, is looked at; an empty result means the request
        // was interrupted, and then nothing is read.
        if (requestCode == LOCATION_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            readLocation();
        }
    }

    /**
     * Keeps the last position for sign-up and the lists, and its city for the More tab.
     */
    @SuppressWarnings("MissingPermission")
    private void readLocation() {
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                // The last position is null when the device knows none yet; then nothing is stored
                // and cityName keeps its earlier value.
                if (location == null) {
                    return;
                }
                PreferenceManger.setStringValue(Constant.latPref, String.valueOf(location.getLatitude()));
                PreferenceManger.setStringValue(Constant.lngPref, String.valueOf(location.getLongitude()));
                try {
                    // Asks for a single address; its locality may itself be null. A geocoder
                    // failure is printed and keeps the coordinates already stored.
                    List<Address> addresses = new Geocoder(DashboardActivity.this, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        cityName = addresses.get(0).getLocality();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // tabFollowers starts MyFollowersActivity; every other tapped id is treated as a tab.
        if (v.getId() == R.id.tabFollowers) {
            startActivity(new Intent(this, MyFollowersActivity.class));
        } else {
            showTab(v.getId());
        }
    }

    private void showTab(int tab) {
        Fragment fragment;
        switch (tab) {
            case R.id.tabPromotions:
                fragment = new PromotionFragment();
                break;
            case R.id.tabMore:
                // The More tab gets cityName as it stands when the tab opens, so it is null until
                // a lookup has succeeded.
                fragment = MoreFragment.newInstance(cityName, "");
                break;
            case R.id.tabNotifications:
                fragment = NotificationsFragment.newInstance("", "");
                break;
            case R.id.tabProfile:
                // A business sees ProTabFragment here; other users get ProfileFragment.
                fragment = business ? new ProTabFragment() : ProfileFragment.newInstance("", "");
                break;
            case R.id.tabSettings:
                fragment = ProfileSettingFragment.newInstance("", "");
                break;
            // tabEvents and any unlisted id fall through to Events.
            default:
                fragment = EventsFragment.newInstance("", "");
        }
        // replace drops the previous tab's fragment, so each tab is built anew whenever it is
        // shown again.
        getSupportFragmentManager().beginTransaction().replace(R.id.dashboard_container, fragment).commit();
        // The tapped id turns white and every other tab takes the unselected colour; an id outside
        // TABS leaves no tab white.
        for (int each : TABS) {
            ((TextView) findViewById(each)).setTextColor(getResources().getColor(each == tab ? R.color.white : R.color.color_tab_unselected));
        }
    }

    /**
     * A picture from GetImageFromCameraOnGallery, picked on the settings tab.
     */
    @Override
    public void onImageGetResponse(Bitmap bitmap, String fileName, String filePath) {
        // The picture is passed on only while the settings fragment is the one shown; otherwise it
        // is dropped.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        if (fragment instanceof ProfileSettingFragment) {
            ((ProfileSettingFragment) fragment).setImage(bitmap, fileName, filePath);
        }
    }
}
