/*
 * Edits the PayPal email on the user's profile. onCreate pre-fills the field from the launching
 * Intent's "mail" extra. The submit button sends the logged-in id with the typed email through
 * ServiceManager.updateProfile behind a progress dialog. A reply with success "1" replaces the
 * stored session with the raw reply and closes the screen; an unreadable reply, a server refusal
 * or a network error is toasted and the screen stays open.
 */
package com.taldania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldania.Constant;
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.model.EditProfileDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.SessionManager;

import java.util.HashMap;

public class PayPalAccountAddactivity extends AppCompatActivity implements View.OnClickListener {
    EditText PaypalMailId;
    Button SubmitPaypalID;
    ImageView BackIcons;
    TextView tv_Title;
    String mailid;
    Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Intent is read before the layout is set; the value is only used after PaypalMailId
        // is bound.
        Intent intent = getIntent();
        if (intent != null) {
            mailid = intent.getStringExtra("mail");

        }
        setContentView(R.layout.activity_pay_pal_account_addactivity);
        tv_Title = findViewById(R.id.tv_title);
        tv_Title.setText("Paypal Account");
        PaypalMailId = findViewById(R.id.mailid);
        SubmitPaypalID = findViewById(R.id.submitpaypalid);
        SubmitPaypalID.setOnClickListener(this);
        // Pre-fills the field with the "mail" extra; when that extra is missing, the field starts
        // empty.
        PaypalMailId.setText(mailid);
        BackIcons = findViewById(R.id.img_back_icon11);
        BackIcons.setOnClickListener(this);
    }


    public void setPaypalid(String user_id, String payMailId) {
        AppManager.getInstance().ShowProgressDailog(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("id", user_id);
        map.put("paypal_mail_id", payMailId);
        ServiceManager manager = ServiceManager.getManager(this);
        // The profile-update call is reused with only the id and paypal_mail_id fields, passing
        // the fixed endpoint URL, an empty string and the bitmap field along.
        manager.updateProfile(map, "https://backend.example/service/api/updateProfile", "", bitmap, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                AppManager.getInstance().dissmissProgressDailog();
                // The raw response bytes are decoded with the platform default charset before
                // parsing.
                String josonstring = new String(response.data);
                EditProfileDataModel editProfileDataModel = null;
                try {
                    editProfileDataModel = new Gson().fromJson(josonstring, EditProfileDataModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A parse error leaves the model null, and a reply without success leaves that
                // field null; both end in the same unreadable-reply toast.
                if (editProfileDataModel == null || editProfileDataModel.success == null) {
                    Toast.makeText(PayPalAccountAddactivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                } else if (editProfileDataModel.success.equalsIgnoreCase("1")) {
                    // On success the session is wiped and the whole reply stored under
                    // Constant.USER_INFO, then the screen closes.
                    SessionManager.clear(PayPalAccountAddactivity.this);
                    SessionManager.writeString(getApplicationContext(), Constant.USER_INFO, josonstring);
                    onBackPressed();

                } else {
                    Toast.makeText(PayPalAccountAddactivity.this, "" + editProfileDataModel.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The typed email stays in the field.
                AppManager.getInstance().dissmissProgressDailog();
                Toast.makeText(PayPalAccountAddactivity.this, ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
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
            case R.id.submitpaypalid:
                // The field text is sent exactly as typed, without trimming, together with the
                // logged-in user's id.
                setPaypalid(DataManager.getInstance().getloginModel(this).userinfo.id, PaypalMailId.getText().toString());
                break;
        }
    }
}
