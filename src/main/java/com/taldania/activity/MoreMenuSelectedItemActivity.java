/*
 * Lists the users of one category around a location, with an optional distance filter. onCreate
 * reads the category id and title from the launching Intent, the logged-in id from DataManager and
 * the coordinates from MoreFragment, then loads the list at once through getUserListData. The seek
 * bar writes its value into the Zero label, and Apply resends the query with a range from 0 to
 * that label through getFilterListByDistanceFilterapi. Each success reply replaces the adapter
 * with a new FilterUserListAdapter. onClickItem opens a user detail screen for result, and a
 * returned "d" flag closes this screen too.
 */
package com.taldania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.adapter.FilterUserListAdapter;
import com.taldania.fragments.MoreFragment;
import com.taldania.model.UserListDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.HashMap;

public class MoreMenuSelectedItemActivity extends AppCompatActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    /**
     * Apply and ButtonSave are both bound to R.id.btnSave, so they are one button: Apply sets its
     * label and visibility, and ButtonSave gets its click listener.
     */
    TextView Title, ButtonSave, Zero, Hundred, Apply;
    ImageView Backbtn;
    String cat_id;
    SeekBar seekBarprogress;
    UserListDataModel userListDataModel;
    MoreMenuSelectedItemActivity moreMenuSelectedItemActivity;
    /**
     * Coordinates are copied once in onCreate from MoreFragment's lt and ln and sent as strings;
     * for example, 12.5 becomes "12.5".
     */
    double lat, lng;
    MoreFragment moreFragment;
    String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_menu_selected_item);
        recyclerView = findViewById(R.id.userlistrecyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        Title = findViewById(R.id.tv_title);
        Apply = findViewById(R.id.btnSave);
        Apply.setText("Apply");
        Zero = findViewById(R.id.from_zero);
        Hundred = findViewById(R.id.upto_100);
        Apply.setVisibility(View.VISIBLE);
        seekBarprogress = findViewById(R.id.seekbar);
        Backbtn = findViewById(R.id.img_back_icon11);
        ButtonSave = findViewById(R.id.btnSave);
        ButtonSave.setOnClickListener(this);
        Backbtn.setOnClickListener(this);
        // The logged-in user's id comes from the model DataManager holds; it is the user_id of
        // both requests.
        userid = DataManager.getInstance().getloginModel(this).userinfo.id;
        lat = moreFragment.lt;
        lng = moreFragment.ln;
        Intent intent = getIntent();
        if (intent != null) {
            cat_id = intent.getStringExtra("id");
            cname = intent.getStringExtra("cname");
            Title.setText(cname);

        }
        // The first load has no distance bounds and shows no progress dialog.
        getUserListData(cat_id, userid, String.valueOf(lat), String.valueOf(lng));
        seekBarprogress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The label doubles as the filter value: at progress 25 it reads "25km", and that
                // exact text is sent as maximumDistance when Apply is tapped.
                Zero.setText(progress + "km");

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    private String cname;

    /**
     * Posts the user, category and coordinates through ServiceManager.getUserData. A success of
     * "1" installs a new adapter over the reply's userList; anything else toasts the server
     * message.
     */
    public void getUserListData(String category, String user_id, String latitude, String longitude) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("category", category);
        map.put("user_latitude", latitude);
        map.put("user_longitude", longitude);
        ServiceManager manager = ServiceManager.getManager(this);
        manager.getUserData(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                userListDataModel = new Gson().fromJson(response.toString(), UserListDataModel.class);
                Log.e("res", response.toString());
                if (userListDataModel.success.equalsIgnoreCase("1")) {


                    recyclerView.setAdapter(new FilterUserListAdapter(MoreMenuSelectedItemActivity.this, userListDataModel.userList));


                } else {
                    Toast.makeText(MoreMenuSelectedItemActivity.this, "" + userListDataModel.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MoreMenuSelectedItemActivity.this, "" + ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends the same query as getUserListData plus a distance range, through
     * getDistanceFilteredlist. Unlike the first load it shows a progress dialog, which both
     * callbacks dismiss.
     */
    public void getFilterListByDistanceFilterapi(String user_id, String category, String latitude, String longitude, String minimumDistance, String maximumDistance) {
        AppManager.getInstance().ShowProgressDailog(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", user_id);
        map.put("category", category);
        map.put("user_latitude", latitude);
        map.put("user_longitude", longitude);
        map.put("minimumDistance", minimumDistance);
        map.put("maximumDistance", maximumDistance);
        ServiceManager manager = ServiceManager.getManager(this);
        manager.getDistanceFilteredlist(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                AppManager.getInstance().dissmissProgressDailog();

                userListDataModel = new Gson().fromJson(response.toString(), UserListDataModel.class);
                if (userListDataModel.success.equalsIgnoreCase("1")) {


                    // The new adapter replaces the earlier list completely rather than adding to
                    // it.
                    recyclerView.setAdapter(new FilterUserListAdapter(MoreMenuSelectedItemActivity.this, userListDataModel.userList));


                } else {
                    Toast.makeText(MoreMenuSelectedItemActivity.this, "" + userListDataModel.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppManager.getInstance().dissmissProgressDailog();
                Toast.makeText(MoreMenuSelectedItemActivity.this, "" + ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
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
            case R.id.btnSave:

                // No filter request is sent when no user id was found.
                if (userid != null) {
                    // The range always starts at "0"; the upper bound is the Zero label text, such
                    // as "25km". Before the seek bar moves, the label holds whatever text the
                    // layout gave it.
                    getFilterListByDistanceFilterapi(userid, cat_id, String.valueOf(lat), String.valueOf(lng), 0 + "", Zero.getText().toString());


                }
                break;
        }
    }

    /**
     * Opens Description_Activity for the chosen user id, passed as extra "userlist", with request
     * code 1234.
     */
    public void onClickItem(String user_id) {
        Intent intent = new Intent(this, Description_Activity.class);
        intent.putExtra("userlist", user_id);
        startActivityForResult(intent, 1234);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the request code, a returned Intent whose "d" extra equals "d" in any case
        // closes this screen as well; a null Intent or any other value leaves it open.
        if (data != null) {
            if("d".equalsIgnoreCase(data.getStringExtra("d"))){finish();}
        }
    }
}
