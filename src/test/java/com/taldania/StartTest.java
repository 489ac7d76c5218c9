/*
 * Starts the test API server and points ServiceManager at it through a system property. Then it
 * resolves the launcher intent from the package manager and builds that activity. The decor view
 * is drawn into a bitmap and written as a PNG. The test checks that the launcher is LoginActivity
 * with five views visible, and finally stops the server and clears the property so other tests
 * start clean.
 */
package com.taldania;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.taldania.activity.LoginActivity;
import com.taldania.servicemanager.ServiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): starts the replacement API server, launches the launcher
 * activity that the manifest names in Robolectric pointed at it, and saves a picture of the screen
 * to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        ApiServer server = new ApiServer(0).start();
        // Set before the activity is built, so whatever the launcher asks the server during setup
        // goes to this instance.
        System.setProperty(ServiceManager.SERVER_PROPERTY, server.url());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.taldania");
            Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                    .setup().get();
            // Runs the work posted during setup so the views are laid out before drawing.
            shadowOf(Looper.getMainLooper()).idle();

            View screen = activity.getWindow().getDecorView();
            // createBitmap throws if the decor view still has a width or height of 0. The NATIVE
            // graphics mode is what lets draw() put real pixels into it.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // FileOutputStream throws FileNotFoundException when the target directory does not
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality value 100 has no effect.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            assertEquals(LoginActivity.class, activity.getClass());
            for (int id : new int[]{R.id.Edmail, R.id.Edpassword, R.id.btnLogin, R.id.txtNeedAccount, R.id.forogtpass}) {
                assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
            }
        } finally {
            server.stop();
            System.clearProperty(ServiceManager.SERVER_PROPERTY);
        }
    }
}
