/*
 * Checks that the email field is not blank, hides the keyboard and posts the trimmed email to the
 * server's forgot-password request. Whichever listener answers hides the progress dialog shown
 * before the request. A successful response goes to a fresh LoginActivity through the overridden
 * onBackPressed, and every response shows the server's message.
 */
package com.taldania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taldania.R;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

/**
 * Asks the server to send a password reset to the typed email, then returns to login.
 */
public class ForgotPassword extends AppCompatActivity implements View.OnClickListener {
    EditText Edmail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Edmail = findViewById(R.id.Edmail);
        ((TextView) findViewById(R.id.tv_title)).setText(getString(R.string.forgot_password));
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        findViewById(R.id.img_back_icon11).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Only blankness is checked here; the email's format is left to the server.
                if (Edmail.getText().toString().trim().equals("")) {
                    Edmail.setError(getString(R.string.enter_email));
                    Edmail.requestFocus();
                } else {
                    DataManager.hideSoftKeyboard(this, v);
                    forgotPassword(Edmail.getText().toString().trim());
                }
                break;
            case R.id.img_back_icon11:
                onBackPressed();
                break;
        }
    }

    /**
     * Login finished itself when it opened this screen, so it is started again on the way back.
     */
    @Override
    public void onBackPressed() {
        // The back icon, the system back key and a successful reset all come here, so each ends on
        // a new login screen.
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private void forgotPassword(String email) {
        DataManager.getInstance().showProgressMessage(this, "");
        HashMap<String, String> map = new LinkedHashMap<>();
        map.put("email", email);
        ServiceManager.getManager(this).forgotPasswordMethod(map, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    Toast.makeText(ForgotPassword.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // Any other result keeps this screen open so the email can be corrected; a
                    // body that is not JSON is only printed.
                    if (jsonObject.getString("success").equals("1")) {
                        onBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                // Network and server errors keep the screen open and show the text
                // ServiceManager.getError builds.
                Toast.makeText(ForgotPassword.this, ServiceManager.getError(error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
