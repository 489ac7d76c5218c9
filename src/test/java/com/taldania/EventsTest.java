/*
 * Drives the app's event screens against the in-process API server, checking both what each screen
 * shows and what the server stored. Each test seeds users and events with direct server calls
 * (newUser, signIn, addEvent), opens an activity with Robolectric, acts on its views, and waits on
 * the main looper for Volley replies before it reads views or queries the server again.
 * Robolectric records started activities without opening them, so each intent is taken with
 * nextStarted and a new activity is built from it. The session is whatever signIn wrote last, so
 * the order of newUser and signIn calls decides which account a screen acts as.
 */
package com.taldania;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.gson.JsonObject;
import com.taldania.activity.CreateEventActivity;
import com.taldania.activity.DashboardActivity;
import com.taldania.activity.EditEventActivity;
import com.taldania.activity.EventAcceptORrejectPageactivity;
import com.taldania.activity.EventAttender;
import com.taldania.activity.EventsDetailsactivity;
import com.taldania.activity.PayPalAccountAddactivity;
import com.taldania.activity.Sendmessageactivity;
import com.taldania.dailogfragment.GiftAmountDailogFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The events tab, creating, showing, editing and deleting one's own event, an invited event
 * opened from its link, gifts and attendees.
 */
public class EventsTest extends JobTest {

    /**
     * Fetches one event as the given user sees it, through event_detail, and keeps only its
     * event_info object. Tests use it to read the server-side state that screen actions changed,
     * such as visibility, payment status, gift price and rejection count.
     */
    JsonObject event(String userId, String eventId) throws Exception {
        return call("event_detail", "user_id", userId, "event_id", eventId).getAsJsonObject("event_info");
    }

    /**
     * The tab's day cells are found by a tag equal to the date string, so the argument must use
     * the yyyy-MM-dd form that day produces.
     */
    private static View cell(Fragment events, String date) {
        return events.getView().findViewWithTag(date);
    }

    /**
     * Treats the cell's fourth child as the group holding one marker per event, so a day with two
     * events gives 2 and an empty day gives 0.
     */
    private static int markers(View cell) {
        return ((ViewGroup) ((ViewGroup) cell).getChildAt(3)).getChildCount();
    }

    /**
     * Three events cover two days: day(2) gets two and day(4) one. The unfiltered list therefore
     * has 3 rows, day(2)'s cell has 2 markers and day(3)'s cell has none.
     */
    @Test
    public void eventsTabMarksDaysWithEventsAndFiltersByThePickedDay() throws Exception {
        JsonObject owner = newUser("Olga", "olga@example.com");
        addEvent(owner, "Birthday", day(2));
        addEvent(owner, "Dinner", day(2));
        addEvent(owner, "Picnic", day(4));
        DashboardActivity dashboard = start(DashboardActivity.class);
        Fragment events = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        RecyclerView list = list(events.getView(), R.id.rv_order_list);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(2, markers(cell(events, day(2))));
        assertEquals(0, markers(cell(events, day(3))));

        // Tapping a day filters the list to that day's events. A day without events hides the list
        // and shows the not-found view instead.
        cell(events, day(2)).performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        cell(events, day(3)).performClick();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, events.getView().findViewById(R.id.dataNotFound).getVisibility());

        events.getView().findViewById(R.id.iv_add).performClick();
        assertEquals(CreateEventActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    /** Answers the place search that the form opened, through the Places stand-in's own screen. */
    static void pickPlace(Activity form, String venue) {
        // The search was started for a result, so its intent is taken from that queue. It is also
        // taken off the plain started-activity queue, so a later nextStarted on the form does not
        // return the search again.
        Intent search = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).getNextStartedActivity();
        // The search screen is built from the form's own intent, given the venue as its query, and
        // searched. Once it finishes, its result code and intent are delivered back to the form as
        // the answer to that search.
        AutocompleteActivity places = Robolectric.buildActivity(AutocompleteActivity.class, search).setup().get();
        ((EditText) places.getWindow().getDecorView().findViewWithTag(AutocompleteActivity.TAG_QUERY)).setText(venue);
        places.getWindow().getDecorView().findViewWithTag(AutocompleteActivity.TAG_SEARCH).performClick();
        waitFor(places::isFinishing);
        shadowOf(form).receiveResult(search, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
    }

    /**
     * Sets the given hour with a fixed minute of 5 and confirms. Idling the looper lets the form
     * update its label, so hour 18 shows as 06:05 PM.
     */
    static void pickTime(Activity form, int id, int hour) {
        click(form, id);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
    }

    /**
     * DatePickerDialog months are zero-based, so updateDate(2030, 5, 9) is June 9 and is stored as
     * 2030-06-09. The stored times 18:05 and 23:05 come from pickTime's fixed minute of 5.
     */
    @Test
    public void createEventSendsTheFormWithVenueAndTimes() throws Exception {
        JsonObject owner = newUser("Olga", "olga@example.com");
        CreateEventActivity create = start(CreateEventActivity.class);
        type(create, R.id.EdEventName, "Birthday");
        click(create, R.id.EdEventDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 5, 9);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(create.getMainLooper()).idle();
        pickTime(create, R.id.txtStartTime, 18);
        pickTime(create, R.id.txtEndTime, 23);
        assertEquals("06:05 PM", text(create.findViewById(R.id.txtStartTime)));
        click(create, R.id.EdEventVenue);
        pickPlace(create, "Alexanderplatz 1, Berlin");
        type(create, R.id.EdEventDescription, "Cake and music");

        // Done sends the form, and the activity finishing shows that the reply was handled. Only
        // then is the owner's single event read back. The latitude must equal the test geocoder's
        // value for the venue, within 1e-6.
        click(create, R.id.btnDone);
        waitFor(create::isFinishing);
        JsonObject event = call("event_list", "user_id", owner.get("id").getAsString()).getAsJsonArray("event_list").get(0).getAsJsonObject();
        assertEquals("Birthday", event.get("event_name").getAsString());
        assertEquals("2030-06-09 18:05:00", event.get("event_start_date").getAsString());
        assertEquals("2030-06-09 23:05:00", event.get("event_end_date").getAsString());
        assertEquals("Alexanderplatz 1, Berlin", event.get("event_venue").getAsString());
        assertEquals(TestGeocoder.LATITUDE, event.get("event_latitude").getAsDouble(), 1e-6);
    }

    /** The owner's event page, opened from its row on the events tab. */
    private ActivityController<EventsDetailsactivity> ownEventPage(JsonObject owner, String name) throws Exception {
        // addEvent gives the event fixed times of 18:00 to 22:00 tomorrow, which is why the page
        // later shows 06:00 PM. The page is built from the intent the tapped row starts, so it
        // receives exactly the extras the list sends.
        addEvent(owner, name, day(1));
        DashboardActivity dashboard = start(DashboardActivity.class);
        Fragment events = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        list(events.getView(), R.id.rv_order_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        return Robolectric.buildActivity(EventsDetailsactivity.class, nextStarted(dashboard)).setup();
    }

    /**
     * Each switch tap sends one request, and waitForReply waits for that request's progress dialog
     * to close before the server is read.
     */
    @Test
    public void ownEventShowsItsDetailsSwitchesSharingMapAttendeesAndMessages() throws Exception {
        JsonObject owner = newUser("Olga", "olga@example.com");
        ActivityController<EventsDetailsactivity> controller = ownEventPage(owner, "Birthday");
        EventsDetailsactivity page = controller.get();
        String id = owner.get("id").getAsString();
        String eventId = call("event_list", "user_id", id).getAsJsonArray("event_list").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals("Birthday", text(page.findViewById(R.id.txtTitle)));
        assertEquals("06:00 PM", text(page.findViewById(R.id.txtStartTime)));

        click(page, R.id.switchVisibility1);
        waitForReply();
        assertEquals("0", event(id, eventId).get("visibility_status").getAsString());
        click(page, R.id.switchPaypald);
        waitForReply();
        assertEquals("PayPal gifting turned off for this event", ShadowToast.getTextOfLatestToast());
        // Pausing and resuming makes the page load the event again, so the unchecked switches
        // reflect the server's state and not just the taps. The gift-payment switch is stored as
        // paypal_status 2 when off and 1 when on again.
        controller.pause().resume();
        waitForReply();
        assertFalse(((SwitchCompat) page.findViewById(R.id.switchVisibility1)).isChecked());
        assertFalse(((SwitchCompat) page.findViewById(R.id.switchPaypald)).isChecked());
        assertEquals("0", event(id, eventId).get("visibility_status").getAsString());
        assertEquals(2, event(id, eventId).get("paypal_status").getAsInt());
        click(page, R.id.switchPaypald);
        waitForReply();
        assertEquals(1, event(id, eventId).get("paypal_status").getAsInt());

        // Sharing wraps the text in a chooser, so the shared intent is read from the chooser's
        // EXTRA_INTENT. Its text must end with the event's link, built from its id.
        click(page, R.id.btnShare);
        Intent share = nextStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.eventhost.example/" + eventId));
        click(page, R.id.openmaplocation);
        assertEquals("geo", nextStarted(page).getData().getScheme());
        click(page, R.id.detailsofattender);
        assertEquals(EventAttender.class.getName(), nextStarted(page).getComponent().getClassName());
        click(page, R.id.messagetab);
        assertEquals(Sendmessageactivity.class.getName(), nextStarted(page).getComponent().getClassName());

        // A reply that comes after the page was turned and rebuilt is not shown on the old one.
        page.findViewById(R.id.switchVisibility1).performClick();
        // Both taps send requests without waiting, and recreate rebuilds the page before the
        // replies arrive. No dialog on the new page tracks those requests, so waitForAllReplies
        // waits on the Volley queue itself. The server still applies both changes: visibility goes
        // back to "1" and paypal_status to 2.
        page.findViewById(R.id.switchPaypald).performClick();
        controller.recreate();
        waitForAllReplies();
        assertEquals("1", event(id, eventId).get("visibility_status").getAsString());
        assertEquals(2, event(id, eventId).get("paypal_status").getAsInt());
    }

    @Test
    public void editEventSendsTheChangesAndThePageShowsThem() throws Exception {
        JsonObject owner = newUser("Olga", "olga@example.com");
        ActivityController<EventsDetailsactivity> controller = ownEventPage(owner, "Birthday");
        click(controller.get(), R.id.btnEdit);
        EditEventActivity edit = start(EditEventActivity.class, nextStarted(controller.get()));
        assertEquals("Birthday", ((EditText) edit.findViewById(R.id.EdEventName)).getText().toString());
        type(edit, R.id.EdEventName, "Big birthday");
        pickTime(edit, R.id.txtEndTime, 23);
        click(edit, R.id.btnDone);
        waitFor(edit::isFinishing);

        // Resuming makes the details page load again, so it shows the edited name and end time
        // without being rebuilt.
        controller.pause().resume();
        assertEquals("Big birthday", text(controller.get().findViewById(R.id.txtTitle)));
        assertEquals("11:05 PM", text(controller.get().findViewById(R.id.txtEndTime)));
        JsonObject event = call("event_list", "user_id", owner.get("id").getAsString()).getAsJsonArray("event_list").get(0).getAsJsonObject();
        assertEquals("Big birthday", event.get("event_name").getAsString());
        assertEquals(day(1) + " 23:05:00", event.get("event_end_date").getAsString());
    }

    @Test
    public void deleteEventAsksAndThenRemovesIt() throws Exception {
        JsonObject owner = newUser("Olga", "olga@example.com");
        EventsDetailsactivity page = ownEventPage(owner, "Birthday").get();
        click(page, R.id.btnDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(DashboardActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("0", call("event_list", "user_id", owner.get("id").getAsString()).get("success").getAsString());

        // Offline, a delete whose failure comes after the page was turned and rebuilt shows nothing on the old one.
        ActivityController<EventsDetailsactivity> other = ownEventPage(owner, "Dinner");
        // Stopping the server makes the delete fail. runOneTask runs a single queued main-looper
        // task before the page is recreated, so the failure reply belongs to the old page, and the
        // rebuilt page still shows its title.
        server.stop();
        click(other.get(), R.id.btnDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(other.get().getMainLooper()).runOneTask();
        other.recreate();
        waitForAllReplies();
        assertEquals("Dinner", text(other.get().findViewById(R.id.txtTitle)));
    }

    /** The guest's page of the owner's event, opened from its link. */
    private EventAcceptORrejectPageactivity invitedPage(String eventId) {
        // The link is resolved through the package manager, so the test fails unless some activity
        // in the app handles this URL. The resolved component is set on the intent before the page
        // is built from it.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.eventhost.example/" + eventId));
        link.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).getComponentInfo().getComponentName());
        EventAcceptORrejectPageactivity page = start(EventAcceptORrejectPageactivity.class, link);
        waitForReply();
        return page;
    }

    @Test
    public void invitedGuestOpensTheLinkAndAcceptsOrRejects() throws Exception {
        JsonObject owner = signIn(BUSINESS, BUSINESS_PASSWORD);
        String eventId = addEvent(owner, "Birthday", day(1));
        JsonObject ann = newUser("Ann", "ann@example.com");
        EventAcceptORrejectPageactivity page = invitedPage(eventId);
        assertEquals("Birthday", text(page.findViewById(R.id.txtTitle)));
        click(page, R.id.openmaplocation);
        assertEquals("geo", nextStarted(page).getData().getScheme());
        click(page, R.id.messagetab);
        assertEquals(Sendmessageactivity.class.getName(), nextStarted(page).getComponent().getClassName());
        page = invitedPage(eventId);
        click(page, R.id.btnaccept);
        assertEquals(DashboardActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("Accept event Successfully.", ShadowToast.getTextOfLatestToast());

        // On the guest's dashboard the accepted event is the first row. Opening it shows the
        // accept button labelled Accepted, with the reject button hidden.
        DashboardActivity dashboard = start(DashboardActivity.class);
        Fragment events = dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        list(events.getView(), R.id.rv_order_list).findViewHolderForAdapterPosition(0).itemView.performClick();
        page = start(EventAcceptORrejectPageactivity.class, nextStarted(dashboard));
        waitForReply();
        assertEquals("Accepted", text(page.findViewById(R.id.btnaccept)));
        assertEquals(View.GONE, page.findViewById(R.id.btndelete).getVisibility());

        // A second guest signs in and rejects. The rejection count, read as the first guest sees
        // the event, is then 1.
        newUser("Bob", "bob@example.com");
        page = invitedPage(eventId);
        click(page, R.id.btndelete);
        assertEquals(DashboardActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertEquals("Reject event Successfully.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, event(ann.get("id").getAsString(), eventId).get("reject_event_count").getAsInt());

        // No connection: the page says so, and its pay area and attendees wait for the event.
        server.stop();
        page = invitedPage(eventId);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        click(page, R.id.layoutPayInfo);
        click(page, R.id.detailsofattender);
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    /**
     * Taps the second gift category chip (position 1), then the pay area. It returns the gift
     * dialog found under the fragment tag "dailog box". The test's first call ignores the result,
     * because a guest without a payment address is sent to the account form instead.
     */
    private GiftAmountDailogFragment giftDialog(EventAcceptORrejectPageactivity page) {
        RecyclerView chips = list(page.getWindow().getDecorView(), R.id.gift_categories);
        row(chips, 1, R.id.cat_main).performClick();
        click(page, R.id.layoutPayInfo);
        return (GiftAmountDailogFragment) page.getSupportFragmentManager().findFragmentByTag("dailog box");
    }

    @Test
    public void giftGoesThroughPayPalAndOnlyAPaidGiftCounts() throws Exception {
        JsonObject owner = signIn(BUSINESS, BUSINESS_PASSWORD);
        String eventId = addEvent(owner, "Birthday", day(1));
        JsonObject ann = newUser("Ann", "ann@example.com");
        EventAcceptORrejectPageactivity page = invitedPage(eventId);
        giftDialog(page);
        assertEquals(PayPalAccountAddactivity.class.getName(), nextStarted(page).getComponent().getClassName());

        call("updateProfile", "id", ann.get("id").getAsString(), "paypal_mail_id", "ann-paypal@example.com");
        signIn("ann@example.com", "secret1");
        EventAcceptORrejectPageactivity paying = invitedPage(eventId);
        GiftAmountDailogFragment gift = giftDialog(paying);
        // The dialog fills in the owner's name only after a reply, so the test waits for it. The
        // name is the seeded business account's, and the amount field starts at 10.
        waitFor(() -> !text(gift.getView().findViewById(R.id.txtOwner)).isEmpty());
        assertEquals("Maya Ortiz", text(gift.getView().findViewById(R.id.txtOwner)));
        assertEquals("10", ((TextView) gift.getView().findViewById(R.id.EdAmount)).getText().toString());
        gift.getView().findViewById(R.id.btnPay).performClick();
        waitForReply();
        assertEquals("Payment was not completed", text(gift.getView().findViewById(R.id.txtStatus)));
        assertEquals("0", event(ann.get("id").getAsString(), eventId).get("gift_price").getAsString());

        // With the payment check forced to succeed, a second tap updates the page's gifted label.
        // The dialog then counts as closed if it is being removed or is no longer added.
        server.payPal = (payer, payee, amount) -> true;
        gift.getView().findViewById(R.id.btnPay).performClick();
        waitFor(() -> text(paying.findViewById(R.id.giftedprice)).equals("You Gifted €10"));
        assertTrue(gift.isRemoving() || !gift.isAdded());
    }

    @Test
    public void attendeesListsWhoAcceptedWithTheirGiftsAndHidesAnEmptyList() throws Exception {
        JsonObject owner = signIn(BUSINESS, BUSINESS_PASSWORD);
        String eventId = addEvent(owner, "Birthday", day(1));
        JsonObject ann = newUser("Ann", "ann@example.com");
        call("updateProfile", "id", ann.get("id").getAsString(), "paypal_mail_id", "ann-paypal@example.com");
        server.payPal = (payer, payee, amount) -> true;
        call("event_detail", "user_id", ann.get("id").getAsString(), "event_id", eventId);
        call("accept_reject_event", "user_id", ann.get("id").getAsString(), "event_id", eventId, "status", "1");
        call("gift_payment", "user_id", ann.get("id").getAsString(), "event_id", eventId, "owner_id", owner.get("id").getAsString(), "amount", "20");

        EventAcceptORrejectPageactivity page = invitedPage(eventId);
        click(page, R.id.detailsofattender);
        EventAttender attendees = start(EventAttender.class, nextStarted(page));
        RecyclerView attending = list(attendees.getWindow().getDecorView(), R.id.eventattender_recyclerview);
        assertEquals("Ann Tester", text(row(attending, 0, R.id.attendname1)));
        assertEquals("20", text(row(attending, 0, R.id.attendnum1)));
        assertEquals(View.GONE, attendees.findViewById(R.id.eventattender_recyclerview2).getVisibility());
        assertEquals(View.GONE, attendees.findViewById(R.id.tv_nonattending).getVisibility());
    }
}
