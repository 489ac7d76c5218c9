/*
 * Shows a full-screen dialog that loads the country list from a web service and lets the user
 * search it and pick one. onCreate resolves where selections go, and onCreateView inflates the
 * layout, wires the close button, starts the request and attaches a text watcher. A successful
 * reply is parsed with Gson into CountryListDataModel, and an AdapterSelectCountry is built on it
 * with this fragment as its listener. When a row is tapped, setOnCoutrySelection forwards the name
 * and id to the stored listener and closes the dialog.
 */
package com.taldania.activity.countrypicker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.taldania.R;
import com.taldania.model.CountryListDataModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import java.util.Objects;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DialogFragmentCountry extends DialogFragment implements View.OnClickListener, AdapterSelectCountry.CountrySelectListener {

    private EditText ed_search;
    AdapterSelectCountry selectCountryAdapter;
    private ImageView img_cross;
    AdapterSelectCountry.CountrySelectListener countrySelectListener;
    private RecyclerView rv_country_name;
    private CountryListDataModel countryListDataModel;
    private ProgressBar progress;
    /**
     * The listener passed here is kept in a field. An instance rebuilt by the system through the
     * no-argument constructor gets its listener in onCreate instead.
     */
    public DialogFragmentCountry(String name,AdapterSelectCountry.CountrySelectListener countrySelectListener){
        this.countrySelectListener=countrySelectListener;
    }

    /**
     * Used by the system when it recreates the dialog; the listener is then the activity.
     */
    public DialogFragmentCountry() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is null only after the no-argument constructor. The host activity must then
        // implement CountrySelectListener, or this cast throws ClassCastException.
        if (countrySelectListener == null) {
            countrySelectListener = (AdapterSelectCountry.CountrySelectListener) getActivity();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_country_dialog, container, false);
        initializeViews(view);
        img_cross.setOnClickListener(this);
        // The request starts each time the view is created, so a recreated view loads the list
        // again.
        getCountryList();
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter exists only after a successful reply. Text typed before then is not
                // filtered, and the list arrives unfiltered whatever the field holds.
                if (selectCountryAdapter != null){
                    selectCountryAdapter.filter(ed_search.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return view;
    }

    private void initializeViews(View view) {
        img_cross=view.findViewById(R.id.img_cross);
        ed_search=view.findViewById(R.id.ed_search);
        rv_country_name=view.findViewById(R.id.rv_country_name);
        progress = view.findViewById(R.id.progress);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_cross){
            dismiss();
        }
    }

    private void getCountryList() {
        // Two loading indicators are in play, a global one from DataManager and the layout's
        // progress bar. Both are hidden on a reply and on an error.
        DataManager.getInstance().showProgressMessage(getActivity(), "");
        ServiceManager.getManager(getActivity()).GetCountryListDataAPI(new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                progress.setVisibility(View.GONE);
                try {
                    DataManager.getInstance().hideProgressMessage();
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // getString throws a JSONException if "success" is missing, and the catch
                    // below then shows a toast. Any value other than "1" leaves the list empty
                    // with no message.
                    String  success = jsonObject.getString("success");
                    if (success.equalsIgnoreCase("1")) {
                        String jsonObjectResult = response.toString();
                        // json to model conversion.....
                        Gson gson = new Gson();
                        // Gson parses the same raw reply text a second time, this time into the
                        // model whose countryList feeds the adapter.
                        countryListDataModel = gson.fromJson(jsonObjectResult, CountryListDataModel.class);
                        selectCountryAdapter=new AdapterSelectCountry(countryListDataModel.countryList,DialogFragmentCountry.this);
                        rv_country_name.setAdapter(selectCountryAdapter);

                    }

                } catch (Exception e) {
                    // Any parsing or binding failure lands here. The global indicator is hidden
                    // again in case the exception came before the call above.
                    e.printStackTrace();
                    DataManager.getInstance().hideProgressMessage();
                    Toast.makeText(getActivity(), R.string.unreadable_reply, Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure is only logged and ends the loading state; the user sees an
                // empty list.
                Log.e("err",error.toString());
                progress.setVisibility(View.GONE);
                DataManager.getInstance().hideProgressMessage();
            }
        });

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onStart()
    {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null)
        {
            // The size is set in onStart because the dialog's window exists by then.
            // requireNonNull throws if the window is missing.
            Objects.requireNonNull(dialog.getWindow()).setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void setOnCoutrySelection(String countryName, String countryId) {
        // The listener is called before dismiss, so the caller gets the choice even though the
        // dialog then closes.
        countrySelectListener.setOnCoutrySelection(countryName,countryId);
        dismiss();
    }
}
