/*
 * Collects the business part of a provider sign-up and submits it along with the personal details
 * handed over by the previous screen. onCreate copies those details from the launching Intent,
 * then loads the server's category list into the spinner, and picking an item records its name.
 * Tapping the image area opens an image-picking fragment, whose result arrives in
 * onImageGetResponse as a bitmap. Done runs validation, which requires a business name, an image
 * and a category. signUpMethod then posts every field plus the bitmap, and a success reply opens
 * the login screen.
 */
package com.taldania.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.taldania.Constant;
import com.taldania.R;
import com.taldania.adapter.CategoryListAdapter;
import com.taldania.images.GetImageFromCameraOnGallery;
import com.taldania.images.SetOnImageResponseListener;
import com.taldania.model.CategoryModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.PreferenceManger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own back, image and Done views, and as the
 * SetOnImageResponseListener that receives the picked image.
 */
public class BusinessDetailActivity extends AppCompatActivity implements View.OnClickListener, SetOnImageResponseListener {
    ImageView img_back_icon, ivSelectImage;
    TextView tv_title;
    EditText EdBusinessName, WebsiteurlField;
    RelativeLayout layoutSelectImage;
    Spinner CategorySp;
    Button btnDone;
    CategoryListAdapter listAdapter;
    /**
     * Filled only by getCategoryList and used as the spinner's data, so a spinner position maps
     * directly to an index here.
     */
    ArrayList<CategoryModel> categoryModelArrayList = new ArrayList<CategoryModel>();
    /**
     * Name of the chosen category, sent as the category field; empty means nothing is chosen yet
     * and blocks submission.
     */
    String categoryName = "";
    /**
     * Set only by onImageGetResponse; validation refuses to submit while it is null.
     */
    Bitmap bitmap;

    /**
     * Values from the launching Intent, passed unchanged into the sign-up request.
     */
    String first_name = "";
    String last_name = "";
    String email = "";
    String password = "";
    String mobile = "";
    String country_code = "";
    String dob = "";

    String countryname = "";
    String countryid = "";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_detail);
        initViews();
        getCategoryList();
        // The spinner gets its adapter only inside the list reply, so any selection refers to an
        // already filled categoryModelArrayList.
        CategorySp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                int index = CategorySp.getSelectedItemPosition();
                // Looks the model up by the callback's position i; with the list loaded, position
                // 2 yields the third category's name.
                categoryName = categoryModelArrayList.get(i).getCategoryName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows a progress dialog and requests the categories. On success each entry of category_list
     * becomes a CategoryModel, and the adapter is built only after the whole array is parsed.
     */
    public void getCategoryList() {
        DataManager.getInstance().showProgressMessage(this, "");
        ServiceManager.getManager(this).getCategoryList(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {

                    // Hidden before parsing so the dialog closes even if the JSON is invalid; the
                    // later hide calls repeat this.
                    DataManager.getInstance().hideProgressMessage();
                    JSONObject object = new JSONObject(response.toString());
                    // A missing success key or entry field makes getString throw, which lands in
                    // the catch and shows the unreadable-reply toast.
                    if (object.getString("success").equalsIgnoreCase("1")) {
                        JSONArray jsonArray = object.getJSONArray("category_list");

                        // Entries are appended without clearing the list first, so each call adds
                        // its categories after whatever is already there.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CategoryModel categoryModel = new CategoryModel();
                            JSONObject object1 = jsonArray.getJSONObject(i);
                            String categoryId = object1.getString("category_id");
                            String categoryName = object1.getString("category_name");
                            String category_image = object1.getString("category_image");
                            categoryModel.setCategoryId(categoryId);
                            categoryModel.setCategoryName(categoryName);
                            categoryModel.setCategoryImage(category_image);
                            categoryModelArrayList.add(categoryModel);
                        }

                        // Built only on a success reply; otherwise the spinner stays empty,
                        // categoryName stays empty, and validation keeps refusing submission.
                        listAdapter = new CategoryListAdapter(BusinessDetailActivity.this, categoryModelArrayList);
                        CategorySp.setAdapter(listAdapter);
                    } else {
                        DataManager.getInstance().hideProgressMessage();
                    }
                } catch (Exception e) {
                    DataManager.getInstance().hideProgressMessage();
                    e.printStackTrace();
                    Toast.makeText(BusinessDetailActivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                DataManager.getInstance().hideProgressMessage();
                String message = ServiceManager.getError(error);
                Toast.makeText(BusinessDetailActivity.this, message, Toast.LENGTH_SHORT).show();

            }
        });


    }

    /**
     * Binds the views, sets the title and copies the sign-up extras into fields. getStringExtra
     * returns null for a missing key, which replaces the empty default and is later sent as null.
     */
    private void initViews() {
        img_back_icon = findViewById(R.id.img_back_icon11);
        ivSelectImage = findViewById(R.id.ivSelectImage);
        tv_title = findViewById(R.id.tv_title);
        EdBusinessName = findViewById(R.id.EdBusinessName);
        layoutSelectImage = findViewById(R.id.layoutSelectImage);
        CategorySp = findViewById(R.id.CategorySp);
        btnDone = findViewById(R.id.btnDone);
        WebsiteurlField = findViewById(R.id.Edwebsite);
        tv_title.setText(getString(R.string.business_detail));
        if (getIntent()!=null){
            first_name = getIntent().getStringExtra("first_name");
            last_name = getIntent().getStringExtra("last_name");
            email = getIntent().getStringExtra("email");
            mobile = getIntent().getStringExtra("mobile");
            password = getIntent().getStringExtra("password");
            country_code = getIntent().getStringExtra("country_code");
            countryname = getIntent().getStringExtra("country_name");
            countryid = getIntent().getStringExtra("user_country");
            dob = getIntent().getStringExtra("dob");

        }
        btnDone.setOnClickListener(this);
        layoutSelectImage.setOnClickListener(this);
        img_back_icon.setOnClickListener(this);
    }

    /**
     * Dispatches by view id: the back icon closes the screen, the image area opens the picker
     * fragment, and Done starts validation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back_icon11:
                onBackPressed();
                break;
            case R.id.layoutSelectImage:
                gallery_fragment();
                break;
            case R.id.btnDone:
                validation();
                break;
        }
    }

    /**
     * Checks in a fixed order and stops at the first failure. With an empty business name, only
     * that field shows an error, even if the image and category are missing too. A name of only
     * spaces passes this check and is sent trimmed.
     */
    private void validation() {
        String urlField = WebsiteurlField.getText().toString();

        if (EdBusinessName.getText().toString().equalsIgnoreCase("")) {
            EdBusinessName.setError(getString(R.string.enter_business_name));
            EdBusinessName.requestFocus();
        } else if (bitmap == null) {
            Toast.makeText(this, "Please select image", Toast.LENGTH_SHORT).show();
        } else if (categoryName == null || categoryName.equalsIgnoreCase("")) {
            Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
        } else {
            signUpMethod();
        }

    }

    /**
     * Builds the sign-up request from the Intent values, a fixed user_type of "2", an empty
     * description and address, stored coordinates and the business fields, then sends it together
     * with the bitmap.
     */
    public void signUpMethod() {
        HashMap<String, String> request = new HashMap<>();
        DataManager.getInstance().showProgressMessage(BusinessDetailActivity.this, "");
        request.put("first_name", first_name);
        request.put("last_name", last_name);
        request.put("email", email);
        request.put("password", password);
        request.put("mobile", mobile);
        request.put("user_type", "2");
        request.put("android_token", "535353553535");
        request.put("country_code", country_code);
        request.put("description", "");
        request.put("address", "");
        request.put("user_country", countryid);
        request.put("country_name",countryname);
        request.put("dob", dob);

        // Coordinates come from preferences stored under Constant keys; their presence is not
        // checked here.
        request.put("user_latitude", PreferenceManger.getStringValue(Constant.latPref));
        request.put("user_longitude", PreferenceManger.getStringValue(Constant.lngPref));
        request.put("business_name", EdBusinessName.getText().toString().trim());
        request.put("category", categoryName);
        request.put("weburl", WebsiteurlField.getText().toString());

        // only the field names are logged, the request carries the password
        Log.e("signupRequest  :", request.keySet().toString());

        ServiceManager.getManager(getApplicationContext()).providersignUpMethod(request, bitmap,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {

                        // This listener receives a raw NetworkResponse, so the body bytes are
                        // turned into a String using the platform default charset before JSON
                        // parsing.
                        NetworkResponse networkResponse = (NetworkResponse) response;
                        String result = new String(networkResponse.data);
                        DataManager.getInstance().hideProgressMessage();
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                            // optString returns an empty string for a missing success key, so such
                            // a reply is treated as a failure and toasts its message, which may be
                            // empty.
                            if (object.optString("success").equalsIgnoreCase("1")) {
                                Toast.makeText(BusinessDetailActivity.this, object.getString("message"), Toast.LENGTH_SHORT).show();
                                // On success the login screen is opened and this screen is
                                // finished, so back does not return here.
                                startActivity(new Intent(BusinessDetailActivity.this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                finish();
                            } else {
                                Toast.makeText(getApplicationContext(), object.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BusinessDetailActivity.this, R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        DataManager.getInstance().hideProgressMessage();
                        String message = ServiceManager.getError(error);
                        Toast.makeText(BusinessDetailActivity.this, message, Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Places the picker fragment in fragment_frame_container; the chosen image comes back through
     * onImageGetResponse.
     */
    private void gallery_fragment() {
        Fragment fragment = new GetImageFromCameraOnGallery();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_frame_container, fragment).commit();
    }

    /*SetOnImageResponseListener*/
    @Override
    public void onImageGetResponse(Bitmap bitmap, String fileName, String filePath) {
        // Stores the bitmap for submission and previews it; a later pick overwrites the earlier
        // one.
        this.bitmap = bitmap;
        ivSelectImage.setImageBitmap(bitmap);
    }
}
