/*
 * Screens share one instance of this class. It reads the signed-in user back from the session
 * JSON, shows pickers and the logout prompt, and keeps track of the single dialog that
 * hideProgressMessage can close. showProgressMessage and CountryListdialog both close the tracked
 * dialog before show() puts theirs in its place. The day list, the time picker and the logout
 * prompt are never stored in that field, so they stay open through a later progress message.
 */
package com.taldania.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.taldania.Constant;
import com.taldania.R;
import com.taldania.activity.LoginActivity;
import com.taldania.adapter.CountryListDialogAdapter;
import com.taldania.adapter.DayLisAdapter;
import com.taldania.interfaces.SetOnCountryClickListener;
import com.taldania.interfaces.SetOnDayClickListener;
import com.taldania.interfaces.SetOnTimeListener;
import com.taldania.model.CountryListModel;
import com.taldania.model.LoginModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shared helpers of the screens: the stored login, one dialog at a time (progress, or a list dialog
 * that hideProgressMessage also closes), pickers and logout.
 */
public class DataManager {

    /**
     * Created eagerly and shared by every caller, so a dialog tracked from one screen can be
     * closed by hideProgressMessage called from any other.
     */
    private static final DataManager instance = new DataManager();
    /**
     * The tracked dialog. It is null when nothing is tracked or when showing the last one threw.
     */
    private Dialog dialog;

    public static DataManager getInstance() {
        return instance;
    }

    /**
     * The session parsed into a LoginModel, or null when nobody is signed in.
     */
    public LoginModel getloginModel(Context context) {
        // An empty default makes a missing key and a stored empty string both mean signed out.
        String session = SessionManager.readString(context, Constant.USER_INFO, "");
        if (session.equals("")) {
            return null;
        }
        // The JSON is parsed again on each call, so every caller gets its own object, and changes
        // to it are not written back to the session.
        return new Gson().fromJson(session, LoginModel.class);
    }

    public void showProgressMessage(Context context, String message) {
        // Closing the old dialog first keeps one tracked dialog. Without this step, the field
        // would be overwritten and the older dialog would stay on screen with nothing left to
        // dismiss it.
        hideProgressMessage();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        // The dialog can't be cancelled by the user, so only hideProgressMessage removes it.
        progressDialog.setCancelable(false);
        show(progressDialog);
    }

    public void hideProgressMessage() {
        // The isShowing check covers a tracked country dialog that the user has already dismissed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The field is cleared even when nothing was showing, so the old dialog is never dismissed
        // a second time.
        dialog = null;
    }

    private void show(Dialog newDialog) {
        dialog = newDialog;
        // Showing on a window that is going away throws. The catch below then drops the reference
        // so later hides don't touch it.
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The context is gone (an activity already finishing): nothing to show on.
            dialog = null;
        }
    }

    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The token of the given view selects the window whose keyboard is hidden. Flags 0 hides
        // it in every case.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" to "hh:mm a", e.g. "2024-05-01 18:05:00" gives "06:05 PM".
     */
    public static String convertTo12Hour(String dateTime) {
        try {
            // Input is read as a 24-hour time ("HH") and written as a 12-hour time ("hh" plus the
            // marker). The AM/PM text follows the device locale.
            return new SimpleDateFormat("hh:mm a", Locale.getDefault())
                    .format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(dateTime));
        } catch (ParseException | NullPointerException e) {
            // Unparseable or null input gives an empty string rather than an exception, so callers
            // can put the result straight into a view.
            return "";
        }
    }

    /**
     * Opens a time picker at the current time; the listener gets the title back with the hour of
     * day and the minutes as two digits.
     */
    public void TimePicker(final String title, Context context, final SetOnTimeListener listener) {
        Calendar now = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // The hour is not padded and the minute is, so 9:05 arrives as "9" and "05".
                // Locale.US keeps the digits ASCII.
                listener.setTime(title, String.valueOf(hourOfDay), String.format(Locale.US, "%02d", minute));
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        timePickerDialog.setTitle(title);
        timePickerDialog.show();
    }

    public void DaysListdialog(Activity activity, ArrayList<String> days, String title, SetOnDayClickListener listener) {
        // This dialog is not stored in the field. The adapter is handed the dialog itself along
        // with the title.
        Dialog daysDialog = new Dialog(activity);
        daysDialog.setTitle(title);
        daysDialog.setContentView(list(activity, new DayLisAdapter(activity, days, title, listener, daysDialog)));
        daysDialog.show();
    }

    /**
     * Kept as the current dialog, so the listener closes it with hideProgressMessage.
     */
    public void CountryListdialog(Activity activity, ArrayList<CountryListModel> countries, SetOnCountryClickListener listener) {
        // This runs before show() replaces the field, so a running progress dialog doesn't stay
        // stranded on screen.
        hideProgressMessage();
        Dialog countryDialog = new Dialog(activity);
        countryDialog.setContentView(list(activity, new CountryListDialogAdapter(activity, countries, listener)));
        show(countryDialog);
    }

    private RecyclerView list(Context context, RecyclerView.Adapter adapter) {
        RecyclerView recyclerView = new RecyclerView(context);
        // A view needs an id for the hierarchy to save and restore its state, such as the scroll
        // position.
        recyclerView.setId(android.R.id.list);
        // LinearLayoutManager defaults to a vertical list.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Asks to confirm; yes clears the session and opens the login screen as a new task.
     */
    public void logoutMethod(String message, final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The session is cleared before the login screen starts, so getloginModel
                        // already returns null there.
                        SessionManager.clear(activity);
                        // NEW_TASK together with CLEAR_TASK empties the task, so Back cannot
                        // return to a signed-in screen.
                        activity.startActivity(new Intent(activity, LoginActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .show();
    }
}
