/*
 * Lets a logged-in user change their password. Done runs validation, which checks the three fields
 * in order, then PasswordChange sends the user id with the old and new passwords. A success reply
 * shows the server message and closes the screen, while a network error shows a toast and keeps
 * the screen open.
 */
package com.taldania.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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

public class ChangePasswordActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView img_back_icon;
    TextView tv_title;
    EditText EdOldpass, Ednewpass, Edcnfrmpass;
    Button btnDone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initViews();
    }

    /**
     * Binds the three password fields, sets the title and registers this activity as the click
     * listener for Done and back.
     */
    private void initViews() {
        EdOldpass = findViewById(R.id.EdOldpass);
        Ednewpass = findViewById(R.id.Ednewpass);
        Edcnfrmpass = findViewById(R.id.Edcnfrmpass);
        tv_title = findViewById(R.id.tv_title);
        img_back_icon = findViewById(R.id.img_back_icon11);
        btnDone = findViewById(R.id.btnDone);
        tv_title.setText(getString(R.string.change_pass));
        btnDone.setOnClickListener(this);
        img_back_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDone:
                validation(v);
                break;
            case R.id.img_back_icon11:
                onBackPressed();
                break;
        }
    }

    /**
     * Stops at the first failing check: empty old password, empty new password, empty
     * confirmation, then a case-sensitive match between new and confirmation. For example, new
     * "abc1" with confirmation "ABC1" fails the last check.
     */
    private void validation(View v) {
        if (EdOldpass.getText().toString().equalsIgnoreCase("")) {
            EdOldpass.setError(getString(R.string.enter_old_pass));
        } else if (Ednewpass.getText().toString().equalsIgnoreCase("")) {
            Ednewpass.setError(getString(R.string.enter_new_pass));
            Ednewpass.requestFocus();
        } else if (Edcnfrmpass.getText().toString().equalsIgnoreCase("")) {
            Edcnfrmpass.setError(getString(R.string.enter_confirm_pass));
            Edcnfrmpass.requestFocus();
        } else if (!Edcnfrmpass.getText().toString().equals(Ednewpass.getText().toString())) {
            Edcnfrmpass.setError(getString(R.string.password_dose_not_match));
            Edcnfrmpass.requestFocus();
        } else {
            // The keyboard is hidden using the clicked view before the request starts.
            DataManager.hideSoftKeyboard(this, v);
            PasswordChange(EdOldpass.getText().toString(), Ednewpass.getText().toString());
        }

    }

    /*change password api call*/
    private void PasswordChange(String oldpass, String newpass) {
        // Shows progress, then sends the request; the user id is read from the login model that
        // DataManager returns for this context.
        DataManager.getInstance().showProgressMessage(this, "");
        // LinkedHashMap keeps insertion order, so fields iterate as user_id, old_password,
        // new_password.
        HashMap<String, String> request = new LinkedHashMap<>();
        request.put("user_id", DataManager.getInstance().getloginModel(this).userinfo.id);
        request.put("old_password", oldpass);
        request.put("new_password", newpass);
        ServiceManager.getManager(this).changePasswordMethod(request, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                DataManager.getInstance().hideProgressMessage();
                try {
                    JSONObject object = new JSONObject(response.toString());
                    // Any success value other than "1" leaves the screen open with no message; a
                    // missing success key throws and shows the unreadable-reply toast.
                    if (object.getString("success").equals("1")) {

                        Toast.makeText(ChangePasswordActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                        ChangePasswordActivity.this.finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(ChangePasswordActivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the screen and the typed values stay, so the user can retry.
                DataManager.getInstance().hideProgressMessage();
                String message = ServiceManager.getError(error);
                Toast.makeText(ChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
