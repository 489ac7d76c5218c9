/*
 * Shows one other user's profile. onCreate reads that user's id from extra "fid" and calls
 * getUserDeatils with it and the logged-in id. getUserDeatils posts both ids through
 * ServiceManager.getUserDesc behind a progress dialog. A reply with success "1" fills the avatar
 * through Glide, the name fields and the description; otherwise the server message or the network
 * error text is toasted. The back icon is the only click target wired up.
 */
package com.taldania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.model.UserDescDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

public class MyFollowerProfileactivity extends AppCompatActivity implements View.OnClickListener {
    CircleImageView civUser;
    TextView txtUserName, tv_title, txtSince, txtUser, txtDescription, Title;
    ImageView Backbtn, img_icon;
    TextView txtMobile, txtmail, txtPrivacy, txtHelp, txtTerms;
    LinearLayout btnPaypal;
    Button btnLogout;
    /**
     * Id of the user whose profile is shown, read from extra "fid"; if the extra is absent it
     * stays null and is still put in the request.
     */
    String id;

    UserDescDataModel userDescDataModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_follower_profileactivity);
        civUser = findViewById(R.id.civUser);
        txtUserName = findViewById(R.id.txtUserName);
        txtSince = findViewById(R.id.txtSince);
        txtUser = findViewById(R.id.txtUser);
        txtDescription = findViewById(R.id.txtDescription);
        Backbtn = findViewById(R.id.img_back_icon11);
        Backbtn.setOnClickListener(this);
        Title = findViewById(R.id.tv_title);
        Title.setText("Profile");
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("fid");

        }

        // The shown user's id goes first and the logged-in id second, matching
        // getUserDeatils(user_id, login_id).
        getUserDeatils(id, DataManager.getInstance().getloginModel(this).userinfo.id);
    }

    public void getUserDeatils(String user_id, String login_id) {
        AppManager.getInstance().ShowProgressDailog(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("login_id", login_id);
        map.put("user_id", user_id);
        ServiceManager manager = ServiceManager.getManager(this);
        manager.getUserDesc(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The dialog is dismissed before parsing, so it closes whatever the reply holds.
                AppManager.getInstance().dissmissProgressDailog();
                userDescDataModel = new Gson().fromJson(response.toString(), UserDescDataModel.class);
                if (userDescDataModel.success.equalsIgnoreCase("1")) {

                    Glide.with(MyFollowerProfileactivity.this).load(userDescDataModel.userinfo.userImage).into(civUser);

                    // txtUserName gets only the first name, while txtUser gets the first and last
                    // names joined by one space; for example, first name X and last name Y give "X
                    // Y".
                    txtUserName.setText(userDescDataModel.userinfo.firstName);

                    txtUser.setText(userDescDataModel.userinfo.firstName + " " + userDescDataModel.userinfo.lastName);
                    // A null or empty description shows "N/A"; a description made only of spaces
                    // is not empty by this test and is shown as is.
                    if (userDescDataModel.userinfo.description != null && !userDescDataModel.userinfo.description.equalsIgnoreCase("")) {
                        txtDescription.setText(userDescDataModel.userinfo.description);
                    } else {
                        txtDescription.setText("N/A");
                    }

                } else {
                    Toast.makeText(MyFollowerProfileactivity.this, "" + userDescDataModel.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppManager.getInstance().dissmissProgressDailog();
                Toast.makeText(MyFollowerProfileactivity.this, ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
        }
    }
}
