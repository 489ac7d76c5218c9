/*
 * Runs the email and password login. initView binds the form, the back icon and the links to the
 * sign-up and forgot-password screens, and routes taps on them to onClick. A login tap goes
 * through validation, which stops at the first blank field. Login then posts the email, the
 * password and a Firebase push token through ServiceManager.logInMethod. A reply whose success is
 * "1" replaces the stored session with the raw reply and opens DashboardActivity in a fresh task;
 * any other reply, or a network error, is shown as a toast and the user stays here.
 */
package com.taldania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.taldania.Constant;
import com.taldania.HelperClass.SharedPreference;
import com.taldania.R;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.SessionManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * This class used to perform login process.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Views are bound in initView; they stay null until onCreate has run it, so no handler may use
     * them earlier.
     */
    EditText Edmail, Edpassword;
    Button btnLogin;
    TextView txtNeedAccount, tv_title;
    ImageView img_back_icon;
    TextView forogtpass;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // initView must follow setContentView, since findViewById searches only the layout
        // inflated there.
        initView();
    }

    /**
     * This used to initialize views
     */
    private void initView() {

        Edmail = findViewById(R.id.Edmail);
        Edpassword = findViewById(R.id.Edpassword);
        btnLogin = findViewById(R.id.btnLogin);
        txtNeedAccount = findViewById(R.id.txtNeedAccount);
        tv_title = findViewById(R.id.tv_title);
        img_back_icon = findViewById(R.id.img_back_icon11);
        // The activity itself is the one listener for all four clickable views; onClick tells them
        // apart by view id.
        btnLogin.setOnClickListener(this);
        txtNeedAccount.setOnClickListener(this);
        img_back_icon.setOnClickListener(this);
        tv_title.setText(getString(R.string.login));

        forogtpass = findViewById(R.id.forogtpass);

        forogtpass.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through and do nothing.
        switch (v.getId()) {
            case R.id.btnLogin:
                validation(v);
                break;
            case R.id.txtNeedAccount:
                startActivity(new Intent(this, SignupActivity.class));
                // finish removes this screen from the back stack, so going back from sign-up does
                // not return to it.
                finish();
                break;
            case R.id.img_back_icon11:
                // The header back icon acts like the system back key.
                onBackPressed();
                break;
            case R.id.forogtpass:
                startActivity(new Intent(this, ForgotPassword.class));
                finish();
                break;
        }
    }

    /**
     * This used for field validation
     */
    private void validation(View view) {
        // Fields are trimmed and checked in order, so a password made only of spaces counts as
        // empty; with both fields blank, only the email field gets the error and focus.
        if (Edmail.getText().toString().trim().equals("")) {
            Edmail.setError(getString(R.string.enter_email));
            Edmail.requestFocus();
        } else if (Edpassword.getText().toString().trim().equals("")) {
            Edpassword.setError(getString(R.string.enter_password));
            Edpassword.requestFocus();
        } else {
            DataManager.hideSoftKeyboard(this, view);
            Login(Edmail.getText().toString().trim(), Edpassword.getText().toString().trim());
        }
    }


    /**
     * This is used to perform login api functionality
     *
     * @param email    User provide email
     * @param password user provide password
     */
    private void Login(String email, String password) {
        // The progress message shown here is hidden at the start of both callbacks.
        DataManager.getInstance().showProgressMessage(this, "");
        // LinkedHashMap keeps insertion order, so the keys are passed as email, password,
        // android_token, ios_token.
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("email", email);
        map.put("password", password);
        map.put("android_token", FirebaseInstanceId.getInstance().getToken());
        // Only the key names are logged, not their values.
        Log.e("Tag", "Login: " + map.keySet());
        map.put("ios_token", "");

        ServiceManager manager = ServiceManager.getManager(this);
        manager.logInMethod(map, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // Hiding first means the progress message goes away even when parsing below
                // throws.
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());

                    // getString throws when the reply has no success key, which sends control to
                    // the catch block; any other value takes the else branch, which toasts the
                    // server's message.
                    if (jsonObject.getString("success").equals("1")) {
                        Log.e("loginres", "" + response.toString());
                        // The session is cleared before writing, so no value from an earlier login
                        // survives.
                        SessionManager.clear(LoginActivity.this);
                        SessionManager.writeString(getApplicationContext(), Constant.USER_INFO, response.toString());
                        // The same raw reply is stored a second time, under key "lg", through
                        // SharedPreference.
                        SharedPreference.setDataInSharedPreference(LoginActivity.this, "lg", response.toString());
                        Log.e("dob session", "" + SessionManager.readString(getApplicationContext(), Constant.USER_INFO, ""));
                        // NEW_TASK together with CLEAR_TASK empties the task, so back from the
                        // dashboard does not return to this screen.
                        startActivity(new Intent(LoginActivity.this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();

                    } else
                        Toast.makeText(LoginActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();

                } catch (Exception e) {
                    // A malformed response is reported, and the user stays on this screen.
                    e.printStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(LoginActivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                // getError turns the Volley failure into the text shown to the user.
                String errorMsg = ServiceManager.getError(error);

                Toast.makeText(LoginActivity.this, errorMsg, Toast.LENGTH_SHORT).show();

            }
        });

    }


}
