package com.taldania;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.taldania.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * J01: the host starts the launcher activity that the manifest names, and the login form shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.taldania");
        Activity activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();

        assertEquals(LoginActivity.class, activity.getClass());
        for (int id : new int[]{R.id.Edmail, R.id.Edpassword, R.id.btnLogin, R.id.txtNeedAccount, R.id.forogtpass}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
    }
}
