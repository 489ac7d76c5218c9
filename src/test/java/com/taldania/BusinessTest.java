/*
 * Drives the business account's profile and settings tabs, and the standalone sample map screen,
 * under Robolectric. Each test signs in as the business, opens a dashboard tab, then checks the
 * tab's views, or the session DataManager keeps after a save. Map markers, dialogs and server
 * replies arrive asynchronously, so the tests poll with waitFor or run the main looper before
 * reading results. The map helper hands back a map only once it has a marker, and pickFromList
 * clicks a row in the newest list dialog.
 */
package com.taldania;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.taldania.HelperClass.samplemap;
import com.taldania.activity.ChangePasswordActivity;
import com.taldania.activity.DashboardActivity;
import com.taldania.model.LoginModel;
import com.taldania.utils.DataManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The business profile tab, business settings, the sample map.
 */
public class BusinessTest extends JobTest {

    /**
     * Gets the GoogleMap delivered to the async callback, using a one-element array so the lambda
     * can store it. It waits until the map exists and holds at least one marker, so callers can
     * take getMarkers().get(0) without an index error.
     */
    private static GoogleMap map(SupportMapFragment fragment) {
        GoogleMap[] map = new GoogleMap[1];
        fragment.getMapAsync(ready -> map[0] = ready);
        waitFor(() -> map[0] != null && !map[0].getMarkers().isEmpty());
        return map[0];
    }

    /**
     * Returns the fragment in the dashboard container, which is the tab opened last.
     */
    private static Fragment tab(DashboardActivity dashboard) {
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    @Test
    public void profileTabShowsTheBusinessWithItsMapMarker() throws Exception {
        signIn(BUSINESS, BUSINESS_PASSWORD);
        Fragment profile = tab(dashboardTab(R.id.tabProfile));
        assertEquals("Maya Ortiz", text(profile.getView().findViewById(R.id.txtBannerTitle)));
        assertEquals(BUSINESS, text(profile.getView().findViewById(R.id.txtEmail)));
        assertEquals("10:00 AM - 11:00 PM", text(profile.getView().findViewById(R.id.txtTime)));
        assertEquals("Alexanderplatz 1, 10178 Berlin, Germany", text(profile.getView().findViewById(R.id.txtAddress)));
        // The map fragment is nested inside the profile tab, so it is found through the tab's
        // child fragment manager, not the activity's.
        Marker marker = map((SupportMapFragment) profile.getChildFragmentManager().findFragmentById(R.id.fragment_view_map)).getMarkers().get(0);
        assertEquals("I am here", marker.getTitle());
        assertEquals(new LatLng(52.5219, 13.4132), marker.getPosition());
    }

    /**
     * Robolectric does not lay out dialog views by itself. Measuring and laying out the list with
     * a 20000-pixel height makes the adapter create holders, so findViewHolderForAdapterPosition
     * finds the row instead of returning null. The argument is the adapter position, so 2 picks
     * the third entry.
     */
    private static void pickFromList(int row) {
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(android.R.id.list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    @Test
    public void settingsSaveDaysTimesCodePicturesAndTheGeocodedAddress() throws Exception {
        signIn(BUSINESS, BUSINESS_PASSWORD);
        DashboardActivity dashboard = dashboardTab(R.id.tabSettings);
        Fragment settings = tab(dashboard);
        assertEquals("Maya Ortiz", ((EditText) settings.getView().findViewById(R.id.EdName)).getText().toString());
        type(dashboard, R.id.EdName, "Maya Ortiz Lopez");

        click(dashboard, R.id.txtStartDay);
        // Position 2 yields Tuesday. Only the start day changes, so the saved range below reads
        // Tuesday-Saturday.
        pickFromList(2);
        assertEquals("Tuesday", text(dashboard.findViewById(R.id.txtStartDay)));
        click(dashboard, R.id.txtStartTime);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button posts the time callback, and idling the looper runs it before the
        // label is read.
        shadowOf(dashboard.getMainLooper()).idle();
        assertEquals("9:30 AM", text(dashboard.findViewById(R.id.txtStartTime)));
        click(dashboard, R.id.txtCountryCode);
        Dialog codes = ShadowDialog.getLatestDialog();
        pickFromList(0);
        assertEquals("+93", text(dashboard.findViewById(R.id.txtCountryCode)));
        // Choosing a code must also dismiss the code dialog.
        assertTrue(!codes.isShowing());

        click(dashboard, R.id.ivPic);
        AccountTest.takePhoto(dashboard);
        type(dashboard, R.id.EdAddress, "Karl-Marx-Allee 1, Berlin");
        click(dashboard, R.id.btnSave);
        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        LoginModel.Userinfo session = DataManager.getInstance().getloginModel(dashboard).userinfo;
        // The three-word typed name is split at its first space: the first word becomes firstName
        // and the other two become lastName.
        assertEquals("Maya", session.firstName);
        assertEquals("Ortiz Lopez", session.lastName);
        assertEquals("Tuesday-Saturday", session.userDays);
        assertEquals("9:30 AM", session.startTime);
        assertEquals("+93", session.countryCode);
        assertEquals("Karl-Marx-Allee 1, Berlin", session.address);
        // The latitude comes from the test geocoder's answer for the typed address, compared
        // within 1e-6.
        assertEquals(TestGeocoder.LATITUDE, Double.parseDouble(session.userLatitude), 1e-6);
        // The stored banner URL must serve a non-empty body, which shows the picture from
        // takePhoto was uploaded.
        assertTrue(read(new URL(session.bannerImage).openStream()).length > 0);

        // A new settings screen saves without sending the picture picked on the last one again.
        click(dashboard, R.id.tabSettings);
        // The reset stops the first save's toast from satisfying the next wait straight away.
        ShadowToast.reset();
        click(dashboard, R.id.btnSave);
        waitFor(() -> "Profile updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        // With no new picture picked, the second save keeps the same banner URL.
        assertEquals(session.bannerImage, DataManager.getInstance().getloginModel(dashboard).userinfo.bannerImage);

        click(dashboard, R.id.btnChangePass);
        assertEquals(ChangePasswordActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
        click(dashboard, R.id.btnLogout);
        assertEquals(dashboard.getString(R.string.do_you_want_logout),
                text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));

        // Leaving the tab before the typed address is found does not stop the app.
        dashboard.findViewById(R.id.btnSave).performClick();
        click(dashboard, R.id.tabProfile);
        // Nothing is asserted here. The test passes if the pending geocoding and save finish
        // within the next second without throwing after the tab was left.
        long found = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > found);
    }

    @Test
    public void settingsStopAtTheFirstEmptyFieldOrAnAddressNotFound() throws Exception {
        signIn(BUSINESS, BUSINESS_PASSWORD);
        DashboardActivity dashboard = dashboardTab(R.id.tabSettings);
        type(dashboard, R.id.EdDescription, "");
        type(dashboard, R.id.EdNumber, "");
        click(dashboard, R.id.btnSave);
        assertEquals(dashboard.getString(R.string.enter_description), ((TextView) dashboard.findViewById(R.id.EdDescription)).getError().toString());

        type(dashboard, R.id.EdDescription, "Parties");
        type(dashboard, R.id.EdNumber, "5550100");
        type(dashboard, R.id.EdAddress, "Nowhere street 1");
        click(dashboard, R.id.btnSave);
        waitFor(() -> "Unable to find this location".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Alexanderplatz 1, 10178 Berlin, Germany", DataManager.getInstance().getloginModel(dashboard).userinfo.address);
    }

    @Test
    public void sampleMapShowsItsMarker() {
        // Starts the sample map screen and checks the one marker it places.
        samplemap sample = start(samplemap.class);
        Marker marker = map((SupportMapFragment) sample.getSupportFragmentManager().findFragmentById(R.id.map)).getMarkers().get(0);
        assertEquals("Marker in Sydney", marker.getTitle());
        assertEquals(new LatLng(-34, 151), marker.getPosition());
    }
}
