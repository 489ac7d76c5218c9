package com.taldania;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taldania.activity.DashboardActivity;
import com.taldania.servicemanager.ServiceManager;
import com.taldania.utils.DataManager;
import com.taldania.utils.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Set;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A job test: the replacement API server runs in process and the app is pointed at it, as the
 * start command does. Volley answers on its own threads and delivers on the main looper, so tests
 * wait by idling that looper.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestGeocoder.class)
public abstract class JobTest {

    /** The seeded business account of stubs/server/apiserver/seed.json. */
    protected static final String BUSINESS = "business@example.com";
    protected static final String BUSINESS_PASSWORD = "business123";

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0).start();
        System.setProperty(ServiceManager.SERVER_PROPERTY, server.url());
        // The request queue and the dialog of an earlier test belong to that test's application.
        reset(ServiceManager.class, "manager", null);
        reset(DataManager.class, "dialog", DataManager.getInstance());
    }

    private static void reset(Class<?> type, String field, Object owner) throws ReflectiveOperationException {
        Field singleton = type.getDeclaredField(field);
        singleton.setAccessible(true);
        singleton.set(owner, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(ServiceManager.SERVER_PROPERTY);
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("the app did not get there in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits until the progress dialog of the last request is gone, i.e. its reply was handled. */
    protected static void waitForReply() {
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Waits until every request sent so far has had its reply handled, shown or not. */
    protected static void waitForAllReplies() throws ReflectiveOperationException {
        Field queue = ServiceManager.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
        current.setAccessible(true);
        Set<?> requests = (Set<?>) current.get(queue.get(ServiceManager.getManager(RuntimeEnvironment.getApplication())));
        waitFor(() -> {
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        return Robolectric.buildActivity(activity).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Waits for the activity to start another one, and answers its intent (permission requests aside). */
    protected static Intent nextStarted(Activity activity) {
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).peekNextStartedActivity()) != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                shadowOf(activity).getNextStartedActivity();
            }
            return next != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String waitForToast() {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a list's adapter and lays the list out tall enough to hold its rows. */
    protected static RecyclerView list(View root, int id) {
        RecyclerView list = root.findViewById(id);
        waitFor(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    protected static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Calls the server directly, for what a job starts from; answers the reply. */
    protected JsonObject call(String endpoint, String... fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + "/events/api/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new Gson().fromJson(new String(read(connection.getInputStream()), StandardCharsets.UTF_8), JsonObject.class);
    }

    protected static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }

    /** Logs in through the server and stores the reply as the session, as LoginActivity does. */
    protected JsonObject signIn(String email, String password) throws IOException {
        JsonObject reply = call("login", "email", email, "password", password);
        SessionManager.writeString(RuntimeEnvironment.getApplication(), Constant.USER_INFO, reply.toString());
        return reply.getAsJsonObject("userinfo");
    }

    /** Lets the app read the device's last position, in Berlin (see TestGeocoder). */
    protected static void atBerlin() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(TestGeocoder.LATITUDE);
        location.setLongitude(TestGeocoder.LONGITUDE);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /** Starts the dashboard of the signed-in account and opens one of its tabs. */
    protected static DashboardActivity dashboardTab(int tab) {
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, tab);
        return dashboard;
    }

    protected static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** An event of the owner, made through the server, answered with its id. */
    protected String addEvent(JsonObject owner, String name, String date) throws Exception {
        return call("add_event", "user_id", owner.get("id").getAsString(), "event_name", name, "event_description", "Cake and music",
                "event_venue", "Alexanderplatz 1, Berlin", "event_latitude", "52.52", "event_longitude", "13.405",
                "event_start_date", date + " 18:00:00", "event_end_date", date + " 22:00:00").get("event_id").getAsString();
    }

    /** A new user account (user_type "1"), signed in. */
    protected JsonObject newUser(String firstName, String email) throws IOException {
        call("signup", "first_name", firstName, "last_name", "Tester", "email", email, "password", "secret1", "user_type", "1");
        return signIn(email, "secret1");
    }
}
