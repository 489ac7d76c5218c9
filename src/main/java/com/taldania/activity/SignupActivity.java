/*
 * Collects sign-up details from a form and either registers the account straight away or passes
 * the details on to a second screen. On creation it fills countryListArray from a bundled JSON
 * asset and wires the views to the shared onClick. The country comes back from a dialog fragment
 * through setOnCoutrySelection, and the date of birth comes from a date picker. Validation checks
 * the fields in a fixed order. If radioUser is checked, userSignUp posts the request, saves the
 * raw reply in the session and opens the dashboard. Otherwise the trimmed values go to
 * BusinessDetailActivity as intent extras.
 */
package com.taldania.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.taldania.Constant;
import com.taldania.R;
import com.taldania.activity.countrypicker.AdapterSelectCountry;
import com.taldania.activity.countrypicker.DialogFragmentCountry;
import com.taldania.interfaces.SetOnCountryClickListener;
import com.taldania.model.CountryListDataModel;
import com.taldania.model.CountryListModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.PreferenceManger;
import com.taldania.utils.SessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignupActivity extends AppCompatActivity implements View.OnClickListener, SetOnCountryClickListener, AdapterView.OnItemClickListener, AdapterSelectCountry.CountrySelectListener {
    /**
     * Filled once in onCreate by getCountryList with name and dial code pairs, each unselected.
     */
    ArrayList<CountryListModel> countryListArray = new ArrayList<>();
    /**
     * These three are reset to today's date each time datePicker opens, so the dialog always
     * starts at the current day.
     */
    int mYear;
    int mMonth;
    int mDay;
    private CountryListDataModel countryListDataModel;
    /**
     * countryId is written only by setOnCoutrySelection, so it stays null until a country has been
     * picked in the dialog.
     */
    String countryId, user_type;
    Button btnSignup;
    TextView txtAlreadyAccount, txtCondtionPolicy, tv_title, txtCountryName, txtCountryCode;
    EditText Edfname, Edlname, Edmail, Edpassword, EdMobile, Eddob;
    ImageView img_back_icon;
    RadioButton radioUser, radioProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Reads the asset synchronously on the main thread before the views are bound, because
        // getCountryList touches no views.
        getCountryList();
        initView();
    }

    private void initView() {
        Edfname = findViewById(R.id.Edfname);
        Edlname = findViewById(R.id.Edlname);
        Eddob = findViewById(R.id.Eddob);
        Edmail = findViewById(R.id.Edmail);
        Edpassword = findViewById(R.id.Edpassword);
        txtAlreadyAccount = findViewById(R.id.txtAlreadyAccount);
        txtCondtionPolicy = findViewById(R.id.txtCondtionPolicy);
        tv_title = findViewById(R.id.tv_title);
        txtCountryName = findViewById(R.id.txtCountryName);
        img_back_icon = findViewById(R.id.img_back_icon11);
        btnSignup = findViewById(R.id.btnSignup);
        radioUser = findViewById(R.id.radioUser);
        radioProvider = findViewById(R.id.radioProvider);

        tv_title.setText(getString(R.string.sign_up1));
        btnSignup.setOnClickListener(this);
        customTextView(txtCondtionPolicy);

        txtAlreadyAccount.setOnClickListener(this);
        img_back_icon.setOnClickListener(this);
        txtCountryName.setOnClickListener(this);
        Eddob.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.Eddob:
                datePicker();
                break;

            case R.id.btnSignup:
                Validation();
                break;

            case R.id.img_back_icon11:
                onBackPressed();
                break;

            case R.id.txtAlreadyAccount:
                // Finishing after the start removes this screen from the back stack, so Back from
                // login does not return here.
                startActivity(new Intent(new Intent(SignupActivity.this, LoginActivity.class)));
                finish();
                break;

            case R.id.txtCountryName:
                // Passing this as the listener makes the dialog report the choice through
                // setOnCoutrySelection.
                DialogFragmentCountry dialogFragment = new DialogFragmentCountry("", this);
                dialogFragment.show(getSupportFragmentManager(), "");
                break;
        }
    }

    /**
     * The checks run top to bottom and stop at the first empty field, which shows the error. The
     * emptiness test does not trim, so a first name of three spaces passes here but is sent as an
     * empty string after trim().
     */
    private void Validation() {
        if (Edfname.getText().toString().equalsIgnoreCase("")) {
            Edfname.requestFocus();
            Edfname.setError(getString(R.string.enter_first_name));
        } else if (Edlname.getText().toString().equalsIgnoreCase("")) {
            Edlname.requestFocus();
            Edlname.setError(getString(R.string.enter_last_name));
        } else if (Edmail.getText().toString().equalsIgnoreCase("")) {
            Edmail.requestFocus();
            Edmail.setError(getString(R.string.enter_email));
        } else if (Edpassword.getText().toString().equalsIgnoreCase("")) {
            Edpassword.requestFocus();
            Edpassword.setError(getString(R.string.enter_password));
        } else if (txtCountryName.getText().toString().equalsIgnoreCase("")) {
            // The country and DOB fields are opened by taps rather than typed into, so they are
            // made focusable to show the error without taking focus.
            txtCountryName.setFocusable(true);
            txtCountryName.setError("please select your country");
        } else if (Eddob.getText().toString().equalsIgnoreCase("")) {
            Eddob.setFocusable(true);
            Eddob.setError("please enter you DOB");
        } else if (radioUser.isChecked()) {
            userSignUp(Edfname.getText().toString().trim(), Edlname.getText().toString().trim(), "", "", Edmail.getText().toString().trim(), Edpassword.getText().toString().trim(),
                    countryId, txtCountryName.getText().toString(), Eddob.getText().toString());
        } else {
            Intent intent = new Intent(SignupActivity.this, BusinessDetailActivity.class);
            intent.putExtra("first_name", Edfname.getText().toString().trim());
            intent.putExtra("last_name", Edlname.getText().toString().trim());
            intent.putExtra("country_code", "");
            intent.putExtra("mobile", "");
            intent.putExtra("user_country", countryId);
            intent.putExtra("country_name", txtCountryName.getText().toString());
            intent.putExtra("email", Edmail.getText().toString().trim());
            intent.putExtra("password", Edpassword.getText().toString().trim());
            intent.putExtra("dob", Eddob.getText().toString());
            startActivity(intent);
        }

    }

    /**
     * The code parameter is not put in the map; country_code is always sent empty. The progress
     * dialog opened first is hidden on every callback path below.
     */
    private void userSignUp(String fName, String lName, String code, String mobile, final String email, String password, String countryId, String countryName, String dob) {
        DataManager.getInstance().showProgressMessage(SignupActivity.this, "");
        // LinkedHashMap keeps insertion order, so the request and the log copy list the keys in
        // the order they are put.
        HashMap<String, String> signupRequest = new LinkedHashMap<>();
        signupRequest.put("first_name", fName);
        signupRequest.put("last_name", lName);
        signupRequest.put("email", email);
        signupRequest.put("password", password);
        signupRequest.put("mobile", mobile);
        signupRequest.put("user_type", "1");
        signupRequest.put("login_type", "1");
        // The Firebase token is read at request time and can be null if none has been issued yet.
        signupRequest.put("android_token", FirebaseInstanceId.getInstance().getToken());
        signupRequest.put("country_code", "");
        signupRequest.put("description", "");
        signupRequest.put("address", "");
        signupRequest.put("user_country", countryId);
        signupRequest.put("country_name", countryName);
        signupRequest.put("country ", countryId);
        signupRequest.put("user_latitude", PreferenceManger.getStringValue(Constant.latPref));
        signupRequest.put("user_longitude", PreferenceManger.getStringValue(Constant.lngPref));
        signupRequest.put("dob", dob);

        // Keep credentials out of the log output
        HashMap<String, String> loggedRequest = new LinkedHashMap<>(signupRequest);
        loggedRequest.remove("password");
        loggedRequest.remove("android_token");
        Log.e("signupRequest  :", loggedRequest.toString());


        // Success and failure replies both arrive in onResponse, and success is decided by the
        // reply body. Only transport or HTTP errors reach onErrorResponse.
        ServiceManager.getManager(this).signUpMethod(signupRequest, new Response.Listener<Object>() {
            @Override
            public void onResponse(Object response) {
                try {

                    DataManager.getInstance().hideProgressMessage();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // "success" is compared as the string "1". If the key is missing, getString
                    // throws, and the catch below hides progress and says the reply was unreadable.
                    if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                        // Clearing first means no values from an earlier session survive next to
                        // the newly stored reply.
                        SessionManager.clear(SignupActivity.this);
                        SessionManager.writeString(getApplicationContext(), Constant.USER_INFO, response.toString());

                        Toast.makeText(SignupActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        // The flags clear the task, so Back from the dashboard cannot return to
                        // sign-up.
                        startActivity(new Intent(SignupActivity.this, DashboardActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();

                    } else {
                        Toast.makeText(SignupActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        Log.e("msg", jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    // Any parse failure, including a missing "message" key on a successful reply,
                    // lands here after the progress dialog is dismissed.
                    Toast.makeText(SignupActivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                // ServiceManager turns the VolleyError into displayable text.
                String errormessage = ServiceManager.getError(error);
                Toast.makeText(SignupActivity.this, errormessage, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each array element must have "name", "dial_code" and "code" keys. A missing key throws
     * JSONException and stops the loop, keeping only the entries read so far.
     */
    public void getCountryList() {
        try {
            JSONArray jsonArr = new JSONArray(loadJSONFromAsset());
            for (int i = 0; i < jsonArr.length(); i++) {
                CountryListModel countryData = new CountryListModel();
                String name = jsonArr.getJSONObject(i).getString("name");
                String code = jsonArr.getJSONObject(i).getString("dial_code");
                jsonArr.getJSONObject(i).getString("code");
                countryData.setName(name);
                countryData.setDialCode(code);
                countryData.setSelect(false);
                countryListArray.add(countryData);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Returns the whole asset as one UTF-8 string, or null when the asset cannot be opened or
     * read.
     */
    public String loadJSONFromAsset() {
        String json;
        try {
            InputStream is = getAssets().open("countryCodes.json");
            // available() serves as the asset length here, and a single read() fills the buffer.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    @Override
    public void countryItemListener(int position) {
        // The selection is delivered through setOnCoutrySelection, so this callback only dismisses
        // the progress dialog.
        DataManager.getInstance().hideProgressMessage();
    }

    /**
     * Builds the policy sentence as resource text, "Terms and Conditions", " and ", "Privacy
     * Policy", with colour and click spans over parts of it.
     */
    private void customTextView(TextView view) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder(
                getString(R.string.term_condition_policy_text) + " ");

        spanTxt.append("Terms and Conditions");
        // The colour spans start at fixed character indexes rather than at offsets measured from
        // the resource text. If that text changes length, the coloured ranges move relative to the
        // words.
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_lite_blue)), 33
                , spanTxt.length(), 0);

        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(getApplicationContext(), "Terms of services Clicked", Toast.LENGTH_SHORT).show();
            }
        }, spanTxt.length() - "Terms and Conditions".length(), spanTxt.length(), 0);
        spanTxt.append(" and ");
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_text)), 54
                , spanTxt.length(), 0);
        spanTxt.append("Privacy Policy");

        spanTxt.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(getApplicationContext(), "Privacy Policy Clicked", Toast.LENGTH_SHORT).show();
            }
        }, spanTxt.length() - "Privacy Policy".length(), spanTxt.length(), 0);
        spanTxt.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_lite_blue)), 58
                , spanTxt.length(), 0);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(spanTxt, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(this, "fsdfsd", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setOnCoutrySelection(String countryNamer, String idCountry) {
        txtCountryName.setText(countryNamer);
        countryId = idCountry;
    }


    /**
     * Opens a picker on today's date and writes the chosen day into Eddob as dd-MM-yyyy.
     */
    public void datePicker() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar cal = Calendar.getInstance();
                        // Both DatePicker and Calendar number months from zero, so monthOfYear is
                        // passed through unchanged. January is 0 and is formatted as 01.
                        cal.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");

                        String strtime = sdf.format(cal.getTime());
                        Eddob.setText(strtime);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

}
