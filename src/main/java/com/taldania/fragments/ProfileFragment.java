/*
 * Shows the signed-in user's profile on an Android screen: avatar, name, member-since text,
 * description, email and date of birth. It also routes taps to PayPal setup, logout, profile
 * editing, help, privacy and terms screens. onCreateView inflates the layout, initViews binds the
 * widgets and registers this fragment as their shared click listener, then setUserProfileinfo
 * fills them from the login model held by the DataManager singleton. The profile is read only
 * during view creation, so later changes show only when the view is rebuilt.
 */
package com.taldania.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.taldania.R;
import com.taldania.activity.EditProfileActivity;
import com.taldania.activity.HelpActivity;
import com.taldania.activity.PayPalAccountAddactivity;
import com.taldania.activity.PrivacyPolicyActivity;
import com.taldania.activity.TermsConditionActivity;
import com.taldania.utils.DataManager;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Hold the bundle values; they stay null when the fragment has no arguments.
     */
    private String mParam1;
    private String mParam2;
    CircleImageView civUser;
    /**
     * txtDob is bound to the view with id txtMobile but is filled with the date of birth.
     */
    TextView txtUserName, txtSince, txtUser, txtDescription, txtmail, txtDob, tv_title, txtHelp, txtPrivacy, txtTerms;
    LinearLayout btnPaypal;
    Button btnLogout;
    ImageView img_icon;

    String getStringintent = "2";

    /**
     * The framework recreates fragments through this no-argument constructor, so values must come
     * in through the arguments bundle rather than constructor parameters.
     */
    public ProfileFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfileFragment.
     */
    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here survive fragment recreation, unlike fields set directly on the
        // instance.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // initViews must run first because setUserProfileinfo writes into the fields it assigns.
        initViews(view);
        setUserProfileinfo();
        return view;
    }

    private void initViews(View view) {
        civUser = view.findViewById(R.id.civUser);
        txtUserName = view.findViewById(R.id.txtUserName);
        txtSince = view.findViewById(R.id.txtSince);
        txtUser = view.findViewById(R.id.txtUser);
        txtDescription = view.findViewById(R.id.txtDescription);
        txtmail = view.findViewById(R.id.txtmail);
        txtDob = view.findViewById(R.id.txtMobile);
        txtHelp = view.findViewById(R.id.txtHelp);
        txtPrivacy = view.findViewById(R.id.txtPrivacy);
        txtTerms = view.findViewById(R.id.txtTerms);
        btnPaypal = view.findViewById(R.id.btnPaypal);
        btnLogout = view.findViewById(R.id.btnLogout);
        tv_title = view.findViewById(R.id.tv_title);
        img_icon = view.findViewById(R.id.img_icon);
        tv_title.setText(getString(R.string.profile));
        // Six views share this one listener, so each id needs a matching case in onClick.
        btnPaypal.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        img_icon.setOnClickListener(this);
        txtHelp.setOnClickListener(this);
        txtPrivacy.setOnClickListener(this);
        txtTerms.setOnClickListener(this);
    }

    private void setUserProfileinfo() {
        // When the login model or its userinfo is null, nothing is filled and the layout's default
        // texts and images remain.
        if (DataManager.getInstance().getloginModel(getActivity()) != null && DataManager.getInstance().getloginModel(getActivity()).userinfo != null) {
            // A null or empty image URL falls back to the placeholder drawable, which Glide also
            // shows while the remote image loads.
            if (DataManager.getInstance().getloginModel(getActivity()).userinfo.userImage != null && !DataManager.getInstance().getloginModel(getActivity()).userinfo.userImage.equalsIgnoreCase("")) {
                Glide.with(getActivity()).load(DataManager.getInstance().getloginModel(getActivity()).userinfo.userImage).apply(new RequestOptions().placeholder(R.mipmap.profile_deactive)).into(civUser);
            } else {
                civUser.setImageDrawable(getResources().getDrawable(R.mipmap.profile_deactive));
            }
            // The name is set only when both parts are non-null, so "Ana" and "Ray" give "Ana Ray"
            // in both name views. If either is null, both views keep their layout text.
            if (DataManager.getInstance().getloginModel(getActivity()).userinfo.firstName != null && DataManager.getInstance().getloginModel(getActivity()).userinfo.lastName != null) {
                txtUserName.setText(DataManager.getInstance().getloginModel(getActivity()).userinfo.firstName + " " + DataManager.getInstance().getloginModel(getActivity()).userinfo.lastName);
                // Writes the first name to the log at error level under the tag "data".
                Log.e("data", DataManager.getInstance().getloginModel(getActivity()).userinfo.firstName);
                txtUser.setText(DataManager.getInstance().getloginModel(getActivity()).userinfo.firstName + " " + DataManager.getInstance().getloginModel(getActivity()).userinfo.lastName);
            }
            if (DataManager.getInstance().getloginModel(getActivity()).userinfo.createdAt != null) {
                // createdAt is appended exactly as stored, with no date formatting.
                txtSince.setText("My Party App User since " + DataManager.getInstance().getloginModel(getActivity()).userinfo.createdAt);
            }
            if (DataManager.getInstance().getloginModel(getActivity()).userinfo.description != null && !DataManager.getInstance().getloginModel(getActivity()).userinfo.description.equalsIgnoreCase("")) {
                txtDescription.setText(DataManager.getInstance().getloginModel(getActivity()).userinfo.description);
            } else {
                // Fallback text when the description is null or empty.
                txtDescription.setText("Hello There");
            }
            // An empty or null email leaves txtmail unchanged rather than clearing it.
            if (DataManager.getInstance().getloginModel(getActivity()).userinfo.email != null && !DataManager.getInstance().getloginModel(getActivity()).userinfo.email.equalsIgnoreCase("")) {
                txtmail.setText(DataManager.getInstance().getloginModel(getActivity()).userinfo.email);

            }
            // The date-of-birth row is hidden entirely when there is no value, not shown blank.
            if (DataManager.getInstance().getloginModel(getActivity()).userinfo.dob != null && !DataManager.getInstance().getloginModel(getActivity()).userinfo.dob.equalsIgnoreCase("")) {
                txtDob.setText(DataManager.getInstance().getloginModel(getActivity()).userinfo.dob);
                txtDob.setVisibility(View.VISIBLE);
            } else {
                txtDob.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Views whose ids match no case are ignored.
        switch (v.getId()) {
            case R.id.btnPaypal:
                // The intent is built before the check, so without user info the activity still
                // opens but receives no "mail" extra.
                Intent paypalIntent = new Intent(getContext(), PayPalAccountAddactivity.class);
                if (DataManager.getInstance().getloginModel(getActivity()) != null && DataManager.getInstance().getloginModel(getActivity()).userinfo != null) {
                    paypalIntent.putExtra("mail", DataManager.getInstance().getloginModel(getActivity()).userinfo.paypalMailId);
                }
                startActivity(paypalIntent);
                break;
            case R.id.btnLogout:
                // Logout is handed to DataManager along with the confirmation prompt text and the
                // hosting activity.
                DataManager.getInstance().logoutMethod(getString(R.string.do_you_want_logout), getActivity());
                break;
            case R.id.img_icon:
                // The header icon opens the profile editor. This fragment refreshes its fields
                // only if its view is recreated afterwards.
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
                break;
            case R.id.txtHelp:
                startActivity(new Intent(getActivity(), HelpActivity.class));
                break;
            case R.id.txtPrivacy:
                startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
                break;
            case R.id.txtTerms:
                startActivity(new Intent(getActivity(), TermsConditionActivity.class));
                break;
        }
    }
}
