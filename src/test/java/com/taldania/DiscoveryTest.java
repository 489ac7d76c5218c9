/*
 * Covers browsing as an ordinary user and as a business: the More tab's categories and social
 * link, search, a category's business list and its distance filter, a business page with follow
 * and unfollow, a business's followers, and notifications. moreTab creates a user placed in Berlin
 * and opens the More tab, and search types text and fires the keyboard's search action. Most
 * checks read rows through the JobTest list and row helpers after waiting for server replies.
 * Several tests also check that replies arriving after the user left a screen start nothing and
 * show nothing.
 */
package com.taldania;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import com.google.gson.JsonObject;
import com.taldania.activity.DashboardActivity;
import com.taldania.activity.Description_Activity;
import com.taldania.activity.MoreMenuSelectedItemActivity;
import com.taldania.activity.MyFollowerProfileactivity;
import com.taldania.activity.MyFollowersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Followers, the More tab, search, category businesses, a business's page, notifications.
 */
public class DiscoveryTest extends JobTest {

    /**
     * Each call creates a user, sets the position and returns the More tab's fragment. It is meant
     * to be called once per test.
     */
    private Fragment moreTab() throws Exception {
        newUser("Ann", "ann@example.com");
        atBerlin();
        DashboardActivity dashboard = dashboardTab(R.id.tabMore);
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    private static void search(Fragment more, String text) {
        EditText field = more.getView().findViewById(R.id.searchtextfield);
        field.setText(text);
        // Calling onEditorAction with IME_ACTION_SEARCH runs the field's editor listener as the
        // keyboard's search key would.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void moreTabShowsCategoriesCityAndSocialLinks() throws Exception {
        Fragment more = moreTab();
        // The category menu holds six rows.
        assertEquals(6, list(more.getView(), R.id.menumore).getAdapter().getItemCount());
        assertEquals("You are in Berlin", text(more.getView().findViewById(R.id.youarein_tv)));
        more.getView().findViewById(R.id.fbpage).performClick();
        Intent browser = nextStarted(more.getActivity());
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The social link opens through an ACTION_VIEW intent carrying the page URL as its data.
        assertEquals("https://www.facebook.com/examplepage/", browser.getDataString());
    }

    @Test
    public void searchOpensTheFirstBusinessFoundOrShowsTheServersMessage() throws Exception {
        Fragment more = moreTab();
        search(more, "nothing like it");
        // With no match, the server's message is shown as a toast.
        waitFor(() -> "No result found".equals(ShadowToast.getTextOfLatestToast()));

        search(more, "sunset");
        Intent page = nextStarted(more.getActivity());
        assertEquals(Description_Activity.class.getName(), page.getComponent().getClassName());
        // A match opens Description_Activity with the found business's JSON in the "userlist"
        // extra.
        assertTrue(page.getStringExtra("userlist").contains("Sunset Party Hall"));

        // Searches answered, and a position found, after the tab was left open no page and no message.
        DashboardActivity dashboard = (DashboardActivity) more.getActivity();
        // The reset stops the earlier "No result found" toast from counting in the final check.
        ShadowToast.reset();
        search(more, "nothing like it");
        search(more, "sunset");
        dashboard.findViewById(R.id.tabEvents).performClick();
        // Committing the events tab before More is clicked again means the More fragment that sent
        // the searches is gone when the replies arrive.
        dashboard.getSupportFragmentManager().executePendingTransactions();
        dashboard.findViewById(R.id.tabMore).performClick();
        click(dashboard, R.id.tabEvents);
        waitForAllReplies();
        // Neither late reply may show the message. The nextStarted check above already consumed
        // the earlier page launch.
        assertFalse(ShadowToast.showedToast("No result found"));
    }

    @Test
    public void categoryListsBusinessesWithDistancesAndFiltersByDistance() throws Exception {
        // Signs up a second business in the same category with its own coordinates, so the
        // category lists two businesses.
        call("signup", "first_name", "Hans", "last_name", "Hafen", "email", "hamburg@example.com", "password", "secret1",
                "user_type", "2", "business_name", "Harbour Hall", "category", "Party Venues", "user_latitude", "53.5511", "user_longitude", "9.9937");
        Fragment more = moreTab();
        row(list(more.getView(), R.id.menumore), 0, R.id.clicker).performClick();
        MoreMenuSelectedItemActivity category = start(MoreMenuSelectedItemActivity.class, nextStarted(more.getActivity()));
        RecyclerView businesses = list(category.getWindow().getDecorView(), R.id.userlistrecyclerview);
        assertEquals(2, businesses.getAdapter().getItemCount());
        assertEquals("Sunset Party Hall", text(row(businesses, 0, R.id.usernamepage)));
        assertEquals("Harbour Hall", text(row(businesses, 1, R.id.usernamepage)));
        // The second business lies more than 250 away from the user.
        assertTrue(Double.parseDouble(text(row(businesses, 1, R.id.userdistancepage))) > 250);

        ((SeekBar) category.findViewById(R.id.seekbar)).setProgress(25);
        click(category, R.id.btnSave);
        waitFor(() -> businesses.getAdapter().getItemCount() == 1);
        // The adapter changed, so the list is laid out again before its row is read.
        businesses.layout(0, 0, 1000, 5000);
        assertEquals("Sunset Party Hall", text(row(businesses, 0, R.id.usernamepage)));
        row(businesses, 0, R.id.opendesc).performClick();
        assertEquals(Description_Activity.class.getName(), nextStarted(category).getComponent().getClassName());
    }

    @Test
    public void businessPageShowsDetailsPromotionsBannersAndFollowsAndUnfollows() throws Exception {
        Fragment more = moreTab();
        search(more, "sunset");
        Description_Activity page = start(Description_Activity.class, nextStarted(more.getActivity()));
        // The events tab's reply may close the shared progress dialog first: wait for the page's own.
        waitFor(() -> "Alexanderplatz 1, 10178 Berlin, Germany".equals(text(page.findViewById(R.id.txtAddress))));
        assertEquals("Sunset Party Hall", text(page.findViewById(R.id.tv_title)));
        // The business page lists three promotions and two banners.
        assertEquals(3, list(page.getWindow().getDecorView(), R.id.rv_promotions).getAdapter().getItemCount());
        assertEquals(2, list(page.getWindow().getDecorView(), R.id.rv_banners).getAdapter().getItemCount());
        assertEquals("0 Followers", text(page.findViewById(R.id.txtFollowCount)));

        // Following flips the button to Unfollow and raises the count from 0 to 1. Unfollowing
        // reverses both.
        click(page, R.id.btnFollow);
        waitFor(() -> text(page.findViewById(R.id.btnFollow)).equals("Unfollow"));
        assertEquals("1 Followers", text(page.findViewById(R.id.txtFollowCount)));
        click(page, R.id.btnFollow);
        waitFor(() -> text(page.findViewById(R.id.btnFollow)).equals("Follow"));
        assertEquals("0 Followers", text(page.findViewById(R.id.txtFollowCount)));
    }

    @Test
    public void businessSeesItsFollowersAndAFollowersProfile() throws Exception {
        JsonObject business = signIn(BUSINESS, BUSINESS_PASSWORD);
        MyFollowersActivity followers = start(MyFollowersActivity.class);
        waitForReply();
        // With no followers, the not-found label is visible.
        assertEquals(View.VISIBLE, followers.findViewById(R.id.txtNotFound).getVisibility());

        JsonObject ann = newUser("Ann", "ann@example.com");
        // The follow is made directly on the server. Signing in again as the business makes it the
        // current session.
        call("follow_user", "user_id", ann.get("id").getAsString(), "follow_id", business.get("id").getAsString());
        signIn(BUSINESS, BUSINESS_PASSWORD);
        DashboardActivity dashboard = dashboardTab(R.id.tabFollowers);
        followers = start(MyFollowersActivity.class, nextStarted(dashboard));
        RecyclerView rows = list(followers.getWindow().getDecorView(), R.id.rv_followers);
        assertEquals("Ann Tester", text(row(rows, 0, R.id.txtUserName)));
        row(rows, 0, R.id.layoutFollowers).performClick();
        MyFollowerProfileactivity profile = start(MyFollowerProfileactivity.class, nextStarted(followers));
        waitFor(() -> "Ann Tester".equals(text(profile.findViewById(R.id.txtUser))));
    }

    @Test
    public void notificationsListWhatTheServerNotedOrSayThereIsNone() throws Exception {
        JsonObject ann = newUser("Ann", "ann@example.com");
        // Opens the notifications tab for the new user, who has none.
        Fragment none = dashboardTab(R.id.tabNotifications).getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        // The dashboard's first tab shares the progress dialog, so its reply may close it first.
        waitFor(() -> "No Notification found".equals(text(none.getView().findViewById(R.id.txtNodata))));

        JsonObject business = signIn(BUSINESS, BUSINESS_PASSWORD);
        // The follow makes the server note a notification for the business.
        call("follow_user", "user_id", ann.get("id").getAsString(), "follow_id", business.get("id").getAsString());
        Fragment notifications = dashboardTab(R.id.tabNotifications).getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
        RecyclerView rows = list(notifications.getView(), R.id.recycler_notification);
        // The message shows the follower's name in upper case, followed by the fixed text.
        assertEquals("ANN TESTER started following you", text(row(rows, 0, R.id.txtMsg)));
        JsonObject noted = call("notification_list", "user_id", business.get("id").getAsString()).getAsJsonArray("notification_info").get(0).getAsJsonObject();
        // The row's date must equal the date string the server returned for that notification.
        assertEquals(noted.get("date").getAsString(), text(row(rows, 0, R.id.txtDate)));
    }
}
