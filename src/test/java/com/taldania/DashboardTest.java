/*
 * Checks which fragments the dashboard shows for an ordinary user and for a business, the profile
 * tab's help, privacy and terms links, logging out, and tabs left while the server is down. Each
 * test creates a session with JobTest helpers, starts DashboardActivity, clicks tab views and
 * inspects the fragment in dashboard_container or the next started activity. The two private text
 * overloads read a TextView's string, one from any root view and one from the dashboard's decor
 * view.
 */
package com.taldania;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldania.activity.DashboardActivity;
import com.taldania.activity.HelpActivity;
import com.taldania.activity.LoginActivity;
import com.taldania.activity.MyFollowersActivity;
import com.taldania.activity.PrivacyPolicyActivity;
import com.taldania.activity.TermsConditionActivity;
import com.taldania.fragments.EventsFragment;
import com.taldania.fragments.MoreFragment;
import com.taldania.fragments.NotificationsFragment;
import com.taldania.fragments.ProTabFragment;
import com.taldania.fragments.ProfileFragment;
import com.taldania.fragments.ProfileSettingFragment;
import com.taldania.fragments.PromotionFragment;
import com.taldania.utils.DataManager;
import com.taldania.utils.PreferenceManger;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard for a user and for a business, the user's profile tab, logging out.
 */
public class DashboardTest extends JobTest {

    /**
     * Clicks the tab, then reads the container, so the result is the fragment that tab put there.
     */
    private static Fragment shown(DashboardActivity dashboard, int tab) {
        click(dashboard, tab);
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void userDashboardHasTheUserTabsAndFindsTheCity() throws Exception {
        newUser("Ann", "ann@example.com");
        DashboardActivity dashboard = start(DashboardActivity.class);
        // With no location set, the first start asks for fine location permission, and it is the
        // first permission in that request.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(dashboard).getLastRequestedPermission().requestedPermissions[0]);

        atBerlin();
        // After atBerlin, a fresh start opens on the events fragment.
        dashboard = start(DashboardActivity.class);
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof EventsFragment);
        // The promotions, settings and followers tabs are business-only and hidden for a user.
        for (int tab : new int[]{R.id.tabPromotions, R.id.tabSettings, R.id.tabFollowers}) {
            assertEquals(View.GONE, dashboard.findViewById(tab).getVisibility());
        }
        // The latitude preference is written after the position is looked up asynchronously, so
        // the test waits until it is non-empty.
        waitFor(() -> !PreferenceManger.getStringValue(Constant.latPref).isEmpty());
        assertEquals(String.valueOf(TestGeocoder.LATITUDE), PreferenceManger.getStringValue(Constant.latPref));

        assertTrue(shown(dashboard, R.id.tabNotifications) instanceof NotificationsFragment);
        assertTrue(shown(dashboard, R.id.tabProfile) instanceof ProfileFragment);
        Fragment more = shown(dashboard, R.id.tabMore);
        assertTrue(more instanceof MoreFragment);
        // The More tab names the city found for the stored position.
        assertEquals("You are in Berlin", text(more.getView(), R.id.youarein_tv));
    }

    @Test
    public void businessDashboardHasItsOwnTabsAndFollowers() throws Exception {
        signIn(BUSINESS, BUSINESS_PASSWORD);
        atBerlin();
        DashboardActivity dashboard = start(DashboardActivity.class);
        assertTrue(shown(dashboard, R.id.tabPromotions) instanceof PromotionFragment);
        assertTrue(shown(dashboard, R.id.tabProfile) instanceof ProTabFragment);
        assertTrue(shown(dashboard, R.id.tabSettings) instanceof ProfileSettingFragment);
        // The followers tab opens an activity instead of swapping fragments.
        click(dashboard, R.id.tabFollowers);
        assertEquals(MyFollowersActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void profileTabShowsTheUserAndOpensHelpPrivacyAndTerms() throws Exception {
        newUser("Ann", "ann@example.com");
        DashboardActivity dashboard = dashboardTab(R.id.tabProfile);
        assertEquals("Ann Tester", text(dashboard, R.id.txtUserName));
        assertEquals("ann@example.com", text(dashboard, R.id.txtmail));

        click(dashboard, R.id.txtHelp);
        // Starts the help screen with the intent the dashboard launched, then checks the URL its
        // WebView loaded.
        HelpActivity help = start(HelpActivity.class, nextStarted(dashboard));
        assertEquals(Constant.help, shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
        click(dashboard, R.id.txtPrivacy);
        PrivacyPolicyActivity privacy = start(PrivacyPolicyActivity.class, nextStarted(dashboard));
        assertEquals(Constant.privacy, shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        click(dashboard, R.id.txtTerms);
        assertEquals(TermsConditionActivity.class.getName(), nextStarted(dashboard).getComponent().getClassName());
    }

    @Test
    public void tabsLeftBeforeTheirReplyWhileOfflineStayQuiet() throws Exception {
        signIn(BUSINESS, BUSINESS_PASSWORD);
        DashboardActivity dashboard = start(DashboardActivity.class);
        // All startup replies finish before the server stops, so only the tab requests below fail.
        waitForAllReplies();
        // Offline, each tab is left before its request fails: the tab left shows nothing.
        server.stop();
        // Each tab is clicked directly, with no waiting, and left at once for More. Its request
        // then fails after it is gone, and the container must still hold the More fragment.
        for (int tab : new int[]{R.id.tabEvents, R.id.tabPromotions, R.id.tabNotifications}) {
            dashboard.findViewById(tab).performClick();
            click(dashboard, R.id.tabMore);
            waitForAllReplies();
            assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_container) instanceof MoreFragment);
        }
    }

    private static String text(DashboardActivity dashboard, int id) {
        return text(dashboard.getWindow().getDecorView(), id);
    }

    @Test
    public void logOutAsksFirstAndThenClearsTheSession() throws Exception {
        newUser("Ann", "ann@example.com");
        DashboardActivity dashboard = dashboardTab(R.id.tabProfile);

        click(dashboard, R.id.btnLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the dialog's click handler before the session is read.
        shadowOf(dashboard.getMainLooper()).idle();
        assertNotNull(DataManager.getInstance().getloginModel(dashboard));

        click(dashboard, R.id.btnLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming clears the session, and the dashboard then starts the login screen.
        shadowOf(dashboard.getMainLooper()).idle();
        assertNull(DataManager.getInstance().getloginModel(dashboard));
        Intent login = nextStarted(dashboard);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must carry FLAG_ACTIVITY_CLEAR_TASK, so the dashboard is not left in
        // the task beneath it.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
