/*
 * Lets the signed-in user edit their profile. onCreate fills the views from the login model held
 * by DataManager. Taps on the avatar, date field, Done button, back arrow and change-password link
 * all go through one onClick switch, and Done sends the edited fields plus any newly picked photo
 * to the server. A picked photo arrives through onImageGetResponse and is kept in the bitmap field
 * until the next upload. A successful reply is stored as the user info, and the dashboard is
 * restarted in a fresh task.
 */
package com.taldania.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldania.Constant;
import com.taldania.HelperClass.AppManager;
import com.taldania.R;
import com.taldania.images.GetImageFromCameraOnGallery;
import com.taldania.images.SetOnImageResponseListener;
import com.taldania.model.EditProfileDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.SessionManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener, SetOnImageResponseListener {
    CircleImageView civUser;
    TextView txtUserName;
    TextView txtSince;
    TextView txtmail;
    TextView txtMobile;
    TextView txtChangePass;
    TextView tv_title;
    EditText Edfname;
    EditText Edlname;
    /**
     * Eddob is filled by tapping it rather than typing: datePicker writes the chosen date as
     * dd-MM-yyyy, and that text is sent unchanged as dob.
     */
    EditText Eddescription,Eddob;
    ImageView img_back_icon;
    Button btnDone;
    /**
     * These only seed the picker's starting date; datePicker overwrites them with today's date
     * each time it opens.
     */
    int mYear;
    int mMonth;
    int mDay;

    /**
     * The photo picked through the image fragment. It stays null until onImageGetResponse runs and
     * is handed to the upload as the user_image part.
     */
    Bitmap bitmap;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        initViews();
        setUserProfileinfo();
        // The flag is cleared right after the toast, so the prompt appears only on the first
        // opening after a social sign-in, not when the screen is opened again.
        if (Constant.isfromSocial)
        {
            Constant.isfromSocial = false;
            Toast.makeText(this, "Please Enter Your Basic Details", Toast.LENGTH_SHORT).show();
        }

    }

    private void initViews() {
        civUser = findViewById(R.id.civUser);
        txtUserName = findViewById(R.id.txtUserName);
        txtSince = findViewById(R.id.txtSince);
        txtmail = findViewById(R.id.txtmail);
        txtMobile = findViewById(R.id.txtMobile);
        txtChangePass = findViewById(R.id.txtChangePass);
        tv_title = findViewById(R.id.tv_title);
        Edfname = findViewById(R.id.Edfname);
        Edlname = findViewById(R.id.Edlname);
        Eddescription = findViewById(R.id.Eddescription);
        img_back_icon = findViewById(R.id.img_back_icon11);
        btnDone = findViewById(R.id.btnDone);
        Eddob = findViewById(R.id.Eddob);

        tv_title.setText(getString(R.string.edit_profile));

        civUser.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        img_back_icon.setOnClickListener(this);
        txtChangePass.setOnClickListener(this);
        Eddob.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Eddob:
                datePicker();
                break;

            case R.id.btnDone:
                {
                    // Checks run in the order first name, last name, date of birth and stop at the
                    // first empty one, so only one toast shows. The description may be left empty.
                    if (Edfname.getText().toString().length() <= 0) {
                        Toast.makeText(this, "Enter First Name", Toast.LENGTH_SHORT).show();
                    } else if (Edlname.getText().toString().length() <= 0) {
                        Toast.makeText(this, "Enter Last Name", Toast.LENGTH_SHORT).show();
                    } else if (Eddob.getText().toString().length()<=0) {
                        Toast.makeText(this, "Enter Date of Birth", Toast.LENGTH_SHORT).show();
                    } else {
                        // The user id comes from the stored login model, not from the form.
                        UpdateProfile(DataManager.getInstance().getloginModel(this).userinfo.id, Eddescription.getText().toString(), Edfname.getText().toString(), Edlname.getText().toString(), Eddob.getText().toString());

                    }
                }
                break;

            case R.id.civUser:
                gallery_fragment();
                break;

            case R.id.img_back_icon11:
                onBackPressed();
                break;

            case R.id.txtChangePass:
                DataManager.hideSoftKeyboard(EditProfileActivity.this, v);
                startActivity(new Intent(EditProfileActivity.this, ChangePasswordActivity.class));
                break;
        }
    }

    private void setUserProfileinfo() {
        if (DataManager.getInstance().getloginModel(this) != null && DataManager.getInstance().getloginModel(this).userinfo != null) {
            // A null or empty image URL sets the placeholder drawable directly instead of asking
            // Glide to load nothing.
            if (DataManager.getInstance().getloginModel(this).userinfo.userImage != null && !DataManager.getInstance().getloginModel(this).userinfo.userImage.equalsIgnoreCase("")) {
                Glide.with(this).load(DataManager.getInstance().getloginModel(this).userinfo.userImage)
                  .apply(new RequestOptions().placeholder(R.mipmap.profile_deactive))
                        .into(civUser);
            } else {
                civUser.setImageDrawable(getResources().getDrawable(R.mipmap.profile_deactive));
            }
            // Name fields are filled only when both parts are present. If either is null, the
            // header and both edit fields keep their layout defaults.
            if (DataManager.getInstance().getloginModel(this).userinfo.firstName != null && DataManager.getInstance().getloginModel(this).userinfo.lastName != null) {
                txtUserName.setText(DataManager.getInstance().getloginModel(this).userinfo.firstName + " " + DataManager.getInstance().getloginModel(this).userinfo.lastName);
                Edfname.setText(DataManager.getInstance().getloginModel(this).userinfo.firstName);
                Edlname.setText(DataManager.getInstance().getloginModel(this).userinfo.lastName);

            }
            if (DataManager.getInstance().getloginModel(this).userinfo.createdAt != null) {
                txtSince.setText(DataManager.getInstance().getloginModel(this).userinfo.createdAt);
            }
            if (DataManager.getInstance().getloginModel(this).userinfo.description != null && !DataManager.getInstance().getloginModel(this).userinfo.description.equalsIgnoreCase("")) {
                Eddescription.setText(DataManager.getInstance().getloginModel(this).userinfo.description);
            }
            if (DataManager.getInstance().getloginModel(this).userinfo.email != null && !DataManager.getInstance().getloginModel(this).userinfo.email.equalsIgnoreCase("")) {
                txtmail.setText(DataManager.getInstance().getloginModel(this).userinfo.email);
            }
            if (DataManager.getInstance().getloginModel(this).userinfo.mobile != null && !DataManager.getInstance().getloginModel(this).userinfo.mobile.equalsIgnoreCase("")) {
                // Country code and number are joined with no separator, so code 44 and number 700
                // show as 44700.
                txtMobile.setText(DataManager.getInstance().getloginModel(this).userinfo.countryCode + DataManager.getInstance().getloginModel(this).userinfo.mobile);
            }
            if (DataManager.getInstance().getloginModel(this).userinfo.dob != null && !DataManager.getInstance().getloginModel(this).userinfo.dob.equalsIgnoreCase("")) {
                Eddob.setText(DataManager.getInstance().getloginModel(this).userinfo.dob);
            }
        }

    }

    /**
     * Shows a progress dialog, then posts the fields as a multipart request with the photo under
     * user_image. Both callbacks below dismiss the dialog first, so it is closed whichever way the
     * request ends.
     */
    private void UpdateProfile(String userId, String description, String firstName, String lastName,String dob) {
        AppManager.getInstance().ShowProgressDailog(EditProfileActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("id", userId);
        params.put("description", description);
        params.put("first_name", firstName);
        params.put("last_name", lastName);
        params.put("dob", dob);


        ServiceManager.getManager(EditProfileActivity.this).updateProfile(params, "https://api.eventsite.example/events/api/updateProfile", "user_image", bitmap, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                AppManager.getInstance().dissmissProgressDailog();
                // The body bytes become text with the platform default charset, and this same text
                // is what gets stored on success.
                String res = new String(response.data);
                EditProfileDataModel editProfileDataModel = null;
                try {
                    editProfileDataModel = new Gson().fromJson(res, EditProfileDataModel.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // A body that Gson cannot parse leaves the model null, and a reply without a
                // success field leaves success null. Both cases end in the unreadable-reply toast
                // rather than a crash.
                if (editProfileDataModel == null || editProfileDataModel.success == null) {
                    Toast.makeText(EditProfileActivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                } else if (editProfileDataModel.success.equalsIgnoreCase("1")) {
                    // SessionManager.clear runs before the reply text is written under
                    // Constant.USER_INFO, so that write is the last one made.
                    SessionManager.clear(EditProfileActivity.this);
                    SessionManager.writeString(getApplicationContext(), Constant.USER_INFO, res);
                    Toast.makeText(EditProfileActivity.this, "" + editProfileDataModel.message, Toast.LENGTH_SHORT).show();
                    // These flags drop the existing task, so the dashboard starts as the only
                    // activity and Back does not return to this screen.
                    Intent intent = new Intent(EditProfileActivity.this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    Toast.makeText(EditProfileActivity.this, "" + editProfileDataModel.message, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error only the dialog is closed. No message is shown, and
                // the form keeps its values for another try.
                AppManager.getInstance().dissmissProgressDailog();
            }
        });
    }

    /**
     * Adds the camera-or-gallery fragment into fragment_frame_container. The activity implements
     * SetOnImageResponseListener to receive the chosen image in onImageGetResponse.
     */
    private void gallery_fragment() {
        GetImageFromCameraOnGallery getImageFromCameraOnGallery = new GetImageFromCameraOnGallery();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.fragment_frame_container, getImageFromCameraOnGallery).commit();
    }

    @Override
    public void onImageGetResponse(Bitmap photo, String fileName, String filePath) {
        // fileName and filePath are ignored. Only the bitmap is kept for the upload, and it is
        // shown in the avatar at once, before anything is sent.
        bitmap = photo;
        civUser.setImageBitmap(bitmap);
    }

    /**
     * Opens a date dialog starting on today's date and writes the chosen date into Eddob.
     */
    public void datePicker() {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        Calendar newDate = Calendar.getInstance();
                        // month is zero-based, as Calendar expects, so it is passed straight
                        // through. Formatting then shows it one higher: month 4, day 9 gives 09-05
                        // followed by the year.
                        newDate.set(year, month, day);
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
                        Eddob.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

}
