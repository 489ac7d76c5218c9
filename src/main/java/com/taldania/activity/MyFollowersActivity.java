/*
 * Lists the logged-in user's followers. onCreate binds the views, then getFollowersList posts the
 * user id and type "1" through ServiceManager.myFollowersMethod behind a progress message. A reply
 * with success "1" and a userList fills the RecyclerView with a MyFollowersAdapter. Other replies
 * show the not-found text, while parse and network failures end in a toast. The back icon leaves
 * the screen.
 */
package com.taldania.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.adapter.MyFollowersAdapter;
import com.taldania.model.MyFollowersListModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyFollowersActivity extends AppCompatActivity implements View.OnClickListener{

    RecyclerView rv_followers;
    TextView tv_title,txtNotFound;
    ImageView img_back_icon;
    MyFollowersListModel myFollowersListModel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_followers);
        // initViews runs before the request, so the callbacks find rv_followers and txtNotFound
        // already bound.
        initViews();
        getFollowersList();
    }

    private void getFollowersList() {
        DataManager.getInstance().showProgressMessage(this, "");
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("user_id", DataManager.getInstance().getloginModel(this).userinfo.id);
        map.put("type", "1");

        ServiceManager manager = ServiceManager.getManager(this);
        manager.myFollowersMethod(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {

                    // The not-found text is hidden at the start of each reply and shown again only
                    // when success is not "1" or userList is null.
                    txtNotFound.setVisibility(View.GONE);
                    myFollowersListModel = new Gson().fromJson(response.toString(),MyFollowersListModel.class);

                    if (myFollowersListModel.success.equalsIgnoreCase("1")) {

                        // A non-null but empty userList still installs an adapter, so the screen
                        // shows an empty list without the not-found text.
                        if (myFollowersListModel.userList!=null){
                            Log.e("res", response.toString());

                            // A new vertical layout manager and a new adapter are set on each
                            // successful reply.
                            LinearLayoutManager llVertical = new LinearLayoutManager(MyFollowersActivity.this,
                                    LinearLayoutManager.VERTICAL, false);
                            rv_followers.setLayoutManager(llVertical);
                            rv_followers.setAdapter(new MyFollowersAdapter(MyFollowersActivity.this, myFollowersListModel.userList));

                        }else
                            txtNotFound.setVisibility(View.VISIBLE);


                    } else {
                        txtNotFound.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // On a parse failure the "not found" text stays hidden and a message says so.
                    e.printStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(MyFollowersActivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the not-found text keeps whatever visibility it had; only the
                // toast reports the failure.
                DataManager.getInstance().hideProgressMessage();
                String errorMsg = ServiceManager.getError(error);

                Toast.makeText(MyFollowersActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void initViews() {
        rv_followers = findViewById(R.id.rv_followers);
        txtNotFound = findViewById(R.id.txtNotFound);
        tv_title = findViewById(R.id.tv_title);
        img_back_icon = findViewById(R.id.img_back_icon11);
        tv_title.setText(getString(R.string.my_followers));
        img_back_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back_icon11:
                onBackPressed();
                break;
        }
    }
}
