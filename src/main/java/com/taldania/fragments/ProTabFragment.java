/*
 * Shows the logged-in user's profile: banner image, name, contact data, description, hours and
 * address, plus a map marker at the stored coordinates. onCreateView binds the views, places a
 * SupportMapFragment in the map container, and fills the fields from the login model kept by
 * DataManager. initViews shows a progress message that setProfileData hides at its end. The marker
 * is added in onMapReady, once the map has loaded asynchronously.
 */
package com.taldania.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taldania.R;
import com.taldania.model.LoginModel;
import com.taldania.utils.DataManager;

public class ProTabFragment extends Fragment implements OnMapReadyCallback {
    SupportMapFragment mapFragment;
    TextView txtBannerTitle, txtDescription, txtEmail, txtMobile, txtTime, txtAddress;
    ImageView ivBannerImage;
    private LoginModel loginModal;
    GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile_tab, container, false);
        initViews(view);
        // The map fragment and its getMapAsync request are made only once per instance. A rebuilt
        // view reuses the same map fragment.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        // replace swaps whatever is in the map container for this map fragment, so a rebuilt view
        // does not stack a second map.
        getChildFragmentManager().beginTransaction().replace(R.id.fragment_view_map, mapFragment).commit();
        // The login model is read again here rather than kept from an earlier pass, so edits saved
        // by DataManager show up whenever the view is rebuilt.
        loginModal = DataManager.getInstance().getloginModel(getActivity());
        setProfileData(loginModal);

        return view;
    }


    private void initViews(View view) {
        ivBannerImage = view.findViewById(R.id.ivBannerImage);
        txtBannerTitle = view.findViewById(R.id.txtBannerTitle);
        txtDescription = view.findViewById(R.id.txtDescription);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtMobile = view.findViewById(R.id.txtMobile);
        txtTime = view.findViewById(R.id.txtTime);
        txtAddress = view.findViewById(R.id.txtAddress);
        DataManager.getInstance().showProgressMessage(getActivity(), "");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // The marker needs userinfo and both coordinates, non-empty; they must parse as numbers.
        if (DataManager.getInstance().getloginModel(getActivity()).userinfo != null
                && DataManager.getInstance().getloginModel(getActivity()).userinfo.userLatitude != null && !DataManager.getInstance().getloginModel(getActivity()).userinfo.userLatitude.equalsIgnoreCase("")
                && DataManager.getInstance().getloginModel(getActivity()).userinfo.userLongitude != null && !DataManager.getInstance().getloginModel(getActivity()).userinfo.userLongitude.equalsIgnoreCase("")) {
            // The checks above ensure both strings exist and are non-empty before they are parsed
            // as decimal degrees.
            double lat = Double.parseDouble(DataManager.getInstance().getloginModel(getActivity()).userinfo.userLatitude);
            double lon = Double.parseDouble(DataManager.getInstance().getloginModel(getActivity()).userinfo.userLongitude);
            LatLng latLng = new LatLng(lat, lon);
            this.map.addMarker(new MarkerOptions().position(latLng).title("I am here")).setIcon(BitmapDescriptorFactory.fromResource(R.mipmap.map_marker));
            // The camera pans and zooms with animation to level 20 centred on the marker, instead
            // of jumping there.
            this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 20));
        }
    }

    private void setProfileData(final LoginModel loginModal) {

        // With no userinfo every field keeps its layout text, but the progress message below is
        // still hidden.
        if (loginModal.userinfo != null) {

            // The banner is loaded only for a non-empty URL, and the placeholder shows while Glide
            // fetches it.
            if (loginModal.userinfo.bannerImage != null && !loginModal.userinfo.bannerImage.equalsIgnoreCase("")) {
                Glide.with(getActivity()).load(loginModal.userinfo.bannerImage).apply(new RequestOptions().placeholder(R.mipmap.logo_baloon)).into(ivBannerImage);
            }

            txtEmail.setText(loginModal.userinfo.email);
            txtMobile.setText(loginModal.userinfo.countryCode + " " + loginModal.userinfo.mobile);
            txtBannerTitle.setText(loginModal.userinfo.firstName + " " + loginModal.userinfo.lastName);
            txtAddress.setText(loginModal.userinfo.address);
            // A missing or empty description falls back to the profile description label followed
            // by ":- N/A".
            if (loginModal.userinfo.description != null && !loginModal.userinfo.description.equalsIgnoreCase("")) {
                txtDescription.setText(loginModal.userinfo.description);
            } else {
                txtDescription.setText(getString(R.string.description_profile) + ":- N/A");
            }
            // The time range is shown whenever startTime is non-empty, with endTime appended after
            // a dash. For example, "09:00" and "17:00" give "09:00 - 17:00".
            if (loginModal.userinfo.startTime != null && !loginModal.userinfo.startTime.equalsIgnoreCase("")) {
                txtTime.setText(loginModal.userinfo.startTime + " - " + loginModal.userinfo.endTime);
            } else {
                txtTime.setText("Time N/A");
            }
        }
        // This closes the progress message opened in initViews, so the two calls must stay paired.
        DataManager.getInstance().hideProgressMessage();
    }
}
