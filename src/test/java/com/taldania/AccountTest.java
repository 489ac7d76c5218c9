/*
 * Robolectric tests that drive each account job through the screens a person uses. Each test
 * starts an activity, types and clicks, then checks field errors, toasts, the next started intent
 * and the stored session. Some tests also call the server directly to confirm what was saved.
 * Judging by the flows, BUSINESS and BUSINESS_PASSWORD log into an existing business account.
 */
package com.taldania;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.taldania.activity.BusinessDetailActivity;
import com.taldania.activity.ChangePasswordActivity;
import com.taldania.activity.DashboardActivity;
import com.taldania.activity.EditProfileActivity;
import com.taldania.activity.ForgotPassword;
import com.taldania.activity.LoginActivity;
import com.taldania.activity.PayPalAccountAddactivity;
import com.taldania.activity.SignupActivity;
import com.taldania.model.LoginModel;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs, from the screen a person starts each from.
 */
public class AccountTest extends JobTest {

    private static LoginModel.Userinfo session(Activity activity) {
        // getloginModel returns null when nobody is signed in, so calling this before a sign-in
        // fails with a NullPointerException.
        return DataManager.getInstance().getloginModel(activity).userinfo;
    }

    private static String error(Activity activity, int id) {
        // The error comes from setError on the field and is null when the field shows none.
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** Answers a picture request of the picker fragment with a camera shot. */
    static void takePhoto(Activity activity) {
        // The camera button sits in the latest dialog, which is the picker shown after the picture
        // area was clicked.
        ShadowDialog.getLatestDialog().findViewById(R.id.opencamera).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The same request is also taken from the plain queue of started activities. Later
        // nextStarted checks then see the screen the job opens, not the camera.
        shadowOf(activity).getNextStartedActivity();
        // The bitmap is returned in the "data" extra, the way the camera returns a thumbnail.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /** Answers a picture request of the picker fragment with a gallery file. */
    static void pickFromGallery(Activity activity) throws Exception {
        // A real 8x8 PNG is written to disk so the app has an actual image to decode from the
        // returned Uri.
        File picture = File.createTempFile("picked", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.opengallery).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).getNextStartedActivity();
        // The picked picture comes back as a file Uri in the result data.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void logInStoresTheSessionAndOpensTheDashboard() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btnLogin);
        // Submitting an empty form sets an error on the email field before any request is sent.
        assertEquals(login.getString(R.string.enter_email), error(login, R.id.Edmail));

        type(login, R.id.Edmail, BUSINESS);
        type(login, R.id.Edpassword, "wrong");
        click(login, R.id.btnLogin);
        assertEquals("Invalid email or password", waitForToast());
        // A null result proves that the refused login opened no screen.
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.Edpassword, BUSINESS_PASSWORD);
        click(login, R.id.btnLogin);
        assertEquals(DashboardActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(BUSINESS, session(login).email);
    }

    @Test
    public void forgotPasswordSendsTheResetOrShowsTheRefusal() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.forogtpass);
        // The forgot-password screen is built from the intent the login screen fired.
        ForgotPassword forgot = start(ForgotPassword.class, nextStarted(login));

        type(forgot, R.id.Edmail, "nobody@example.com");
        click(forgot, R.id.btnSubmit);
        assertEquals("This email is not registered with us", waitForToast());
        // A refused address leaves the screen open so the person can try again.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.Edmail, BUSINESS);
        click(forgot, R.id.btnSubmit);
        assertEquals(LoginActivity.class.getName(), nextStarted(forgot).getComponent().getClassName());
        // On success the app goes back to login and names the address in a toast.
        assertEquals("Password reset instructions have been sent to " + BUSINESS, ShadowToast.getTextOfLatestToast());
    }

    private static SignupActivity fillSignup(String email) {
        SignupActivity signup = start(SignupActivity.class);
        type(signup, R.id.Edfname, "Ann");
        type(signup, R.id.Edlname, "Lee");
        type(signup, R.id.Edmail, email);
        type(signup, R.id.Edpassword, "secret1");

        click(signup, R.id.txtCountryName);
        pickGermany(signup);

        click(signup, R.id.Eddob);
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so 4 is May, and the field shows it as day-month-year.
        dob.updateDate(1990, 4, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the posted work fills the field before the check.
        shadowOf(signup.getMainLooper()).idle();
        assertEquals("12-05-1990", ((TextView) signup.findViewById(R.id.Eddob)).getText().toString());
        return signup;
    }

    /** Picks Germany in the open country dialog, found by typing. */
    private static void pickGermany(SignupActivity signup) {
        // The country dialog fragment is registered under an empty tag.
        DialogFragment countries = (DialogFragment) signup.getSupportFragmentManager().findFragmentByTag("");
        RecyclerView list = countries.getView().findViewById(R.id.rv_country_name);
        // The search and the list only work once the adapter has been set.
        waitFor(() -> list.getAdapter() != null);
        ((EditText) countries.getView().findViewById(R.id.ed_search)).setText("germ");
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        // The list has not been laid out in the test, so it must be measured and laid out by hand
        // before a row's view holder exists.
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_selectCountryName).performClick();
        assertEquals("Germany", ((TextView) signup.findViewById(R.id.txtCountryName)).getText().toString());
    }

    @Test
    public void countryDialogOutlivesTheScreenBeingRecreated() {
        ActivityController<SignupActivity> signup = Robolectric.buildActivity(SignupActivity.class).setup();
        click(signup.get(), R.id.txtCountryName);
        // Recreating destroys and rebuilds the activity. The fragment manager brings the dialog
        // back, and the pick must reach the new screen's field.
        signup.recreate();
        pickGermany(signup.get());
    }

    @Test
    public void userSignsUpWithCountryAndBirthDate() {
        SignupActivity signup = fillSignup("ann@example.com");
        Spanned terms = (Spanned) ((TextView) signup.findViewById(R.id.txtCondtionPolicy)).getText();
        // The terms text holds clickable spans, and the first one is clicked.
        terms.getSpans(0, terms.length(), ClickableSpan.class)[0].onClick(null);
        assertEquals("Terms of services Clicked", ShadowToast.getTextOfLatestToast());

        click(signup, R.id.btnSignup);
        assertEquals(DashboardActivity.class.getName(), nextStarted(signup).getComponent().getClassName());
        assertEquals("Ann", session(signup).firstName);
        // The birth date is stored in the session as the field shows it.
        assertEquals("12-05-1990", session(signup).dob);
    }

    @Test
    public void signupRefusesAUsedEmail() {
        // BUSINESS is already registered, so the server refuses it.
        SignupActivity signup = fillSignup(BUSINESS);
        click(signup, R.id.btnSignup);
        assertEquals("This email is already registered", waitForToast());
        assertNull(shadowOf(signup).getNextStartedActivity());
    }

    @Test
    public void businessSignsUpWithAPictureThatTheServerServesBack() throws Exception {
        SignupActivity signup = fillSignup("hall@example.com");
        // Choosing provider sends signup on to the business details screen instead of the
        // dashboard.
        click(signup, R.id.radioProvider);
        click(signup, R.id.btnSignup);
        BusinessDetailActivity business = start(BusinessDetailActivity.class, nextStarted(signup));
        Spinner categories = business.findViewById(R.id.CategorySp);
        // The category spinner only gets its adapter once the categories have loaded.
        waitFor(() -> categories.getAdapter() != null);
        type(business, R.id.EdBusinessName, "Ann's Hall");
        type(business, R.id.Edwebsite, "http://hall.example");

        click(business, R.id.btnDone);
        // Pressing Done without a picture is refused locally.
        assertEquals("Please select image", ShadowToast.getTextOfLatestToast());

        click(business, R.id.layoutSelectImage);
        // Running the looper lets the picture picker dialog appear before takePhoto looks for it.
        shadowOf(business.getMainLooper()).idle();
        takePhoto(business);
        // Position 2 is the category checked below as "Music & DJs".
        categories.setSelection(2);
        shadowOf(business.getMainLooper()).idle();
        click(business, R.id.btnDone);
        assertEquals(LoginActivity.class.getName(), nextStarted(business).getComponent().getClassName());

        // A business signup ends on the login screen, so the saved fields are read back through a
        // fresh login call.
        JsonObject user = call("login", "email", "hall@example.com", "password", "secret1").getAsJsonObject("userinfo");
        // User type "2" marks the account as a business.
        assertEquals("2", user.get("user_type").getAsString());
        assertEquals("Ann's Hall", user.get("business_name").getAsString());
        assertEquals("Music & DJs", user.get("category").getAsString());
        assertEquals("12-05-1990", user.get("dob").getAsString());
        // The stored picture URL must download non-empty content.
        assertTrue(read(new URL(user.get("user_image").getAsString()).openStream()).length > 0);
    }

    @Test
    public void changePasswordChecksTheConfirmationAndTheOldPassword() throws Exception {
        signIn(BUSINESS, BUSINESS_PASSWORD);
        EditProfileActivity profile = start(EditProfileActivity.class);
        click(profile, R.id.txtChangePass);
        ChangePasswordActivity change = start(ChangePasswordActivity.class, nextStarted(profile));

        type(change, R.id.EdOldpass, "wrong");
        type(change, R.id.Ednewpass, "fresh1");
        type(change, R.id.Edcnfrmpass, "Fresh1");
        click(change, R.id.btnDone);
        // The confirmation differs only in case ("fresh1" against "Fresh1"), so the match is
        // case-sensitive.
        assertEquals(change.getString(R.string.password_dose_not_match), error(change, R.id.Edcnfrmpass));

        type(change, R.id.Edcnfrmpass, "fresh1");
        click(change, R.id.btnDone);
        waitForReply();
        // A wrong old password only shows up in the server reply, and the screen stays open.
        assertFalse(change.isFinishing());

        type(change, R.id.EdOldpass, BUSINESS_PASSWORD);
        click(change, R.id.btnDone);
        // The screen closes on success. A login with the new password then proves the change
        // reached the server.
        waitFor(change::isFinishing);
        assertEquals("1", call("login", "email", BUSINESS, "password", "fresh1").get("success").getAsString());
    }

    @Test
    public void editProfileFromTheProfileTabSendsNamesAndPhoto() throws Exception {
        newUser("Ann", "ann@example.com");
        DashboardActivity dashboard = dashboardTab(R.id.tabProfile);
        click(dashboard, R.id.img_icon);
        EditProfileActivity profile = start(EditProfileActivity.class, nextStarted(dashboard));
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.Edfname)).getText().toString());
        type(profile, R.id.Edfname, "Mia");
        type(profile, R.id.Eddescription, "Likes parties");
        // The birth date is typed straight into the field in day-month-year form.
        type(profile, R.id.Eddob, "01-02-1990");
        click(profile, R.id.civUser);
        pickFromGallery(profile);

        click(profile, R.id.btnDone);
        // Done starts the dashboard, which is rebuilt from that intent before the profile tab is
        // opened again.
        dashboard = start(DashboardActivity.class, nextStarted(profile));
        click(dashboard, R.id.tabProfile);
        // The shown name joins the edited first name with the last name kept from newUser.
        assertEquals("Mia Tester", ((TextView) dashboard.findViewById(R.id.txtUserName)).getText().toString());
        assertEquals("Likes parties", session(profile).description);
        assertTrue(read(new URL(session(profile).userImage).openStream()).length > 0);
    }

    @Test
    public void payPalAccountFromTheProfileTabIsStoredInTheSession() throws Exception {
        newUser("Ann", "ann@example.com");
        DashboardActivity dashboard = dashboardTab(R.id.tabProfile);
        click(dashboard, R.id.btnPaypal);
        PayPalAccountAddactivity payPal = start(PayPalAccountAddactivity.class, nextStarted(dashboard));
        type(payPal, R.id.mailid, "ann-paypal@example.com");
        click(payPal, R.id.submitpaypalid);
        // Saving closes the screen, after which the session holds the new address.
        waitFor(payPal::isFinishing);
        assertEquals("ann-paypal@example.com", session(payPal).paypalMailId);
    }

    @Test
    public void serverErrorsReachThePersonAsText() {
        // A JSON body carries a message field, which becomes the text.
        NetworkResponse json = new NetworkResponse(500, "{\"message\":\"Server is down\"}".getBytes(), false, 0, Collections.emptyList());
        NetworkResponse html = new NetworkResponse(502, "<html>".getBytes(), false, 0, Collections.emptyList());
        assertEquals("Server is down", ServiceManager.getError(new VolleyError(json)));
        // A body that isn't JSON falls back to "Server error" followed by the status code.
        assertEquals("Server error 502", ServiceManager.getError(new VolleyError(html)));
    }
}
