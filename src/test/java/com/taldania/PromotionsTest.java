/*
 * Robolectric tests drive the dashboard's promotions tab against the test server behind the
 * inherited helpers. Each test first calls wall(), which signs in as the business account, builds
 * DashboardActivity, opens the promotions tab and stores the controller in dashboard. tab() and
 * the later steps need that stored controller. menu() opens a row's option dialog and taps one
 * entry in it. The tests check the rows shown, an edit that must reach the server and come back on
 * the wall, and deletes both online and with the server stopped.
 */
package com.taldania;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taldania.activity.DashboardActivity;
import com.taldania.activity.EditPromotionactivity;
import com.taldania.dailogfragment.FullScreenImageShowDailogfragment;
import com.taldania.fragments.PromotionFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The promotion wall, editing a promotion, deleting one.
 */
public class PromotionsTest extends JobTest {

    /**
     * Set only by wall(), so tab() and every use below need wall() to have run first; otherwise
     * this is null.
     */
    private ActivityController<DashboardActivity> dashboard;

    /**
     * Sign-in comes before the activity is built so the dashboard loads with the business account.
     */
    private RecyclerView wall() throws Exception {
        signIn(BUSINESS, BUSINESS_PASSWORD);
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        click(dashboard.get(), R.id.tabPromotions);
        return list(tab().getView(), R.id.rv_promotion_wall);
    }

    /**
     * Looked up on every call, not kept, because recreate() puts a new fragment in the container.
     */
    private Fragment tab() {
        return dashboard.get().getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    /**
     * The choice id is looked up in the newest dialog, so it must belong to the option dialog that
     * the tap on ivOption opens.
     */
    private static void menu(RecyclerView wall, int row, int choice) {
        row(wall, row, R.id.ivOption).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    @Test
    public void wallShowsPromotionsWithTheirPictureFullScreenOrNotFound() throws Exception {
        RecyclerView wall = wall();
        assertEquals(3, wall.getAdapter().getItemCount());
        assertEquals("Summer Garden Party", text(row(wall, 0, R.id.txtEventName)));
        assertEquals("06:00 PM-11:30 PM", text(row(wall, 0, R.id.txtTime)));
        row(wall, 0, R.id.rcvBannerImage).performClick();
        // Runs the posted fragment transaction so the lookup by tag can find the dialog fragment.
        shadowOf(dashboard.get().getMainLooper()).idle();
        assertTrue(dashboard.get().getSupportFragmentManager().findFragmentByTag("dailog box") instanceof FullScreenImageShowDailogfragment);

        // A fresh account with user_type 2 and no promotions; its wall must end up on the
        // not-found view.
        call("signup", "first_name", "Hans", "last_name", "Hafen", "email", "hall@example.com", "password", "secret1", "user_type", "2");
        signIn("hall@example.com", "secret1");
        DashboardActivity empty = dashboardTab(R.id.tabPromotions);
        // The events tab's reply may close the shared progress dialog first: wait for the wall's own.
        waitFor(() -> empty.findViewById(R.id.txtNotFound).getVisibility() == View.VISIBLE);
    }

    @Test
    public void editPromotionRoundTripsItsDateAndTimeRange() throws Exception {
        RecyclerView wall = wall();
        menu(wall, 0, R.id.txtEditPro);
        EditPromotionactivity edit = start(EditPromotionactivity.class, nextStarted(dashboard.get()));
        // The edit screen opens with the promotion's stored start time already filled in.
        assertEquals("06:00 PM", text(edit.findViewById(R.id.txtStartTime)));

        click(edit, R.id.EdEventDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 2, 7);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Hours 10 and 23 must come back on the wall as "10:05 AM-11:05 PM"; the minutes come from
        // the helper.
        EventsTest.pickTime(edit, R.id.txtStartTime, 10);
        EventsTest.pickTime(edit, R.id.txtEndTime, 23);
        assertEquals("10:05 AM", text(edit.findViewById(R.id.txtStartTime)));
        click(edit, R.id.EdEventVenue);
        EventsTest.pickPlace(edit, "Gendarmenmarkt, Berlin");
        ((EditText) edit.findViewById(R.id.EdEventDescription)).setText("Garden party with a band");
        Locale english = Locale.getDefault();
        // Saving under a locale whose am/pm markers differ checks that the stored time does not
        // depend on them. The finally block restores the default so later tests keep the English
        // markers.
        Locale.setDefault(Locale.CHINA); // a phone whose am/pm markers are not "AM"/"PM"
        try {
            click(edit, R.id.btnDone);
            waitFor(edit::isFinishing);
        } finally {
            Locale.setDefault(english);
        }
        JsonArray notes = call("note_list", "user_id", "1").getAsJsonArray("note_list");
        // Takes the last note, so the edited promotion has to be the last entry of user 1's list.
        JsonObject saved = notes.get(notes.size() - 1).getAsJsonObject();
        // The venue must carry the fixed coordinates that TestGeocoder gives for any name without
        // "Nowhere".
        assertEquals(String.valueOf(TestGeocoder.LATITUDE), saved.get("venue_lat").getAsString());
        assertEquals(String.valueOf(TestGeocoder.LONGITUDE), saved.get("venue_lng").getAsString());

        // Pause and resume are meant to make the tab fetch the wall again. The list is then read
        // anew because the rows may belong to a new adapter.
        dashboard.pause().resume();
        waitForReply();
        RecyclerView changed = list(tab().getView(), R.id.rv_promotion_wall);
        // The last row is checked because it matches the last note read above.
        int last = changed.getAdapter().getItemCount() - 1;
        assertEquals("2030-03-07", text(row(changed, last, R.id.txtDate)));
        assertEquals("10:05 AM-11:05 PM", text(row(changed, last, R.id.txtTime)));
        assertEquals("Description : Garden party with a band", text(row(changed, last, R.id.txtDescription)));
        assertEquals("Venue : Gendarmenmarkt, Berlin", text(row(changed, last, R.id.txtAddress)));
    }

    @Test
    public void deletePromotionTakesTheRowOffTheWall() throws Exception {
        RecyclerView wall = wall();
        // Deleting row 1 takes the count from 3 to 2, both on the wall and in the server's
        // note_list.
        menu(wall, 1, R.id.txtDeletePro);
        waitFor(() -> wall.getAdapter().getItemCount() == 2);
        assertEquals(2, call("note_list", "user_id", "1").getAsJsonArray("note_list").size());

        // Offline, a delete whose failure comes after the screen was turned and rebuilt shows nothing on the old one.
        server.stop();
        menu(wall, 0, R.id.txtDeletePro);
        dashboard.recreate();
        waitForAllReplies();
        // This only asserts that the rebuilt activity still hosts a PromotionFragment. A late
        // failure reply must therefore neither crash nor swap the tab.
        assertTrue(tab() instanceof PromotionFragment);
    }
}
