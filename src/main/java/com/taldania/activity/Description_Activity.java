/*
 * Reads the business row from the "userlist" extra and sends three requests at once, for the
 * business details, its promotions and its advertisement banners, each answering into its own
 * views. Only the details and follow requests show the progress dialog, and all four requests
 * share showError on failure. The follow button posts the logged-in user and the business, then
 * redraws the button and count from what the server returns. businessId and loginId are set in
 * onCreate before any request and are reused by every later one.
 */
package com.taldania.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldania.HelperClass.recycler;
import com.taldania.R;
import com.taldania.adapter.PromotionAdapterUser;
import com.taldania.adapter.TestAdapter;
import com.taldania.model.BannerImageModel;
import com.taldania.model.PromotionWallModel;
import com.taldania.model.UserDescDataModel;
import com.taldania.model.UserListDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * A business's page, for the business given as JSON of a list row in the extra "userlist": its
 * details, follow or unfollow, its promotions (read-only) and its advertisement banners.
 */
public class Description_Activity extends AppCompatActivity implements View.OnClickListener {
    TextView tv_title, txtDescription, txtEmail, txtMobile, txtTime, txtAddress, txtFollowCount;
    Button btnFollow;
    RecyclerView rv_promotions, rv_banners;
    String businessId, loginId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_description);
        tv_title = findViewById(R.id.tv_title);
        txtDescription = findViewById(R.id.txtDescription);
        txtEmail = findViewById(R.id.txtEmail);
        txtMobile = findViewById(R.id.txtMobile);
        txtTime = findViewById(R.id.txtTime);
        txtAddress = findViewById(R.id.txtAddress);
        txtFollowCount = findViewById(R.id.txtFollowCount);
        btnFollow = findViewById(R.id.btnFollow);
        rv_promotions = findViewById(R.id.rv_promotions);
        rv_banners = findViewById(R.id.rv_banners);
        findViewById(R.id.img_back_icon11).setOnClickListener(this);
        btnFollow.setOnClickListener(this);

        // The extra must hold a row's JSON; the title shows the row's business name until the
        // details response replaces it.
        UserListDataModel.UserList business = new Gson().fromJson(getIntent().getStringExtra("userlist"), UserListDataModel.UserList.class);
        businessId = business.id;
        tv_title.setText(business.businessName);
        loginId = DataManager.getInstance().getloginModel(this).userinfo.id;
        getBusiness();
        getPromotions();
        getBanners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.btnFollow:
                follow();
                break;
        }
    }

    /**
     * Pairs the arguments as key, value, key, value; an odd count throws
     * ArrayIndexOutOfBoundsException when the last key looks for its value.
     */
    private HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /**
     * Hiding the dialog here means a failed details or follow request does not leave it on screen.
     */
    private final Response.ErrorListener showError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataManager.getInstance().hideProgressMessage();
            Toast.makeText(Description_Activity.this, ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
        }
    };

    private void getBusiness() {
        DataManager.getInstance().showProgressMessage(this, "");
        ServiceManager.getManager(this).getUserDesc(params("user_id", businessId, "login_id", loginId), new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                // Gson maps the body onto UserDescDataModel; only success "1" fills the page, and
                // any other result shows the server's message.
                UserDescDataModel model = new Gson().fromJson(response.toString(), UserDescDataModel.class);
                if (model.success.equalsIgnoreCase("1")) {
                    UserDescDataModel.Userinfo info = model.userinfo;
                    // Glide loads the profile picture asynchronously, showing the placeholder
                    // meanwhile.
                    Glide.with(Description_Activity.this).load(info.userImage)
                            .apply(new RequestOptions().placeholder(R.mipmap.profile_deactive)).into((ImageView) findViewById(R.id.civUser));
                    tv_title.setText(info.businessName);
                    txtDescription.setText(info.description);
                    txtEmail.setText(info.email);
                    // The phone reads as code, space, number, and the hours as days, then start
                    // and end joined by a dash.
                    txtMobile.setText(info.countryCode + " " + info.mobile);
                    txtTime.setText(info.userDays + " " + info.startTime + " - " + info.endTime);
                    txtAddress.setText(info.address);
                    showFollow(info.followStatus, info.followCount);
                } else {
                    Toast.makeText(Description_Activity.this, model.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, showError);
    }

    private void showFollow(int followStatus, int followCount) {
        // Status 1 means the business is already followed, so the button offers unfollow; a count
        // of 12 reads "12" followed by the followers string.
        btnFollow.setText(followStatus == 1 ? R.string.unfollow : R.string.follow);
        txtFollowCount.setText(followCount + " " + getString(R.string.followers));
    }

    private void follow() {
        DataManager.getInstance().showProgressMessage(this, "");
        ServiceManager.getManager(this).followUserMethod(params("user_id", loginId, "follow_id", businessId), new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The button and count come from the server's follow_status and follow_count
                    // rather than being flipped locally, so after each tap they match the server.
                    if (jsonObject.getString("success").equals("1")) {
                        showFollow(jsonObject.getInt("follow_status"), jsonObject.getInt("follow_count"));
                    }
                    // The message is shown on success and failure alike.
                    Toast.makeText(Description_Activity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, showError);
    }

    private void getPromotions() {
        ServiceManager.getManager(this).promotionWallMethod(params("user_id", businessId), new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                // No progress dialog here; on a result other than "1", nothing is attached to
                // rv_promotions.
                PromotionWallModel model = new Gson().fromJson(response.toString(), PromotionWallModel.class);
                if (model.success.equalsIgnoreCase("1")) {
                    new recycler(Description_Activity.this, rv_promotions, new PromotionAdapterUser(Description_Activity.this, model.noteList));
                }
            }
        }, showError);
    }

    private void getBanners() {
        ServiceManager.getManager(this).advertisementMethod(params("user_id", businessId), new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    if (jsonObject.getString("success").equals("1")) {
                        // The TypeToken subclass keeps the element type that a plain ArrayList
                        // class would lose to erasure, so Gson builds BannerImageModel items.
                        ArrayList<BannerImageModel> banners = new Gson().fromJson(jsonObject.getJSONArray("advertisement_list").toString(),
                                new TypeToken<ArrayList<BannerImageModel>>() {
                                }.getType());
                        new recycler(Description_Activity.this, rv_banners, new TestAdapter(banners, Description_Activity.this));
                    }
                } catch (Exception e) {
                    // Parse errors, including a missing advertisement_list, are only printed and
                    // leave rv_banners without an adapter.
                    e.printStackTrace();
                }
            }
        }, showError);
    }
}
