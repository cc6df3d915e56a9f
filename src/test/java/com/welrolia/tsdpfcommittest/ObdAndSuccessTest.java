/*
 * Checks screens that lie outside the registration flow. The OBD menu of HostActivity starts
 * InstallActivity, whose car fragment must be resumed after setup. The exit button finishes the
 * host and also the earlier login activity. SuccessActivity must show a SuccessFragment that is
 * resumed and visible.
 */
package com.welrolia.tsdpfcommittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrolia.tsdpfcommittest.activity.HostActivity;
import com.welrolia.tsdpfcommittest.activity.InstallActivity;
import com.welrolia.tsdpfcommittest.activity.LogInActivity;
import com.welrolia.tsdpfcommittest.activity.SuccessActivity;
import com.welrolia.tsdpfcommittest.fragment.SuccessFragment;
import com.welrolia.tsdpfcommittest.obdFragment.CarFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ObdAndSuccessTest extends AppTest {

    @Test
    public void obdMenuOpensTheInstallScreenAndExitClosesTheApp() {
        // Built only so the test can see that exit on the host also finishes it.
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        click(host, R.id.lly_beian_obd);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(InstallActivity.class.getName(), intent.getComponent().getClassName());

        InstallActivity install = Robolectric.buildActivity(InstallActivity.class, intent).setup().get();
        CarFragment car = (CarFragment) install.getSupportFragmentManager().findFragmentById(R.id.fcv_car);
        // isResumed confirms that the fragment in fcv_car went through the activity's full setup
        // lifecycle.
        assertTrue(car.isResumed());

        click(host, R.id.bt_host_exit_obd);
        assertTrue(host.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void successScreenShowsSuccessFragment() {
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class).setup().get();
        SuccessFragment fragment = (SuccessFragment) success.getSupportFragmentManager().findFragmentById(R.id.fcv_success);
        assertTrue(fragment.isResumed());
        assertTrue(fragment.getView().isShown());
    }
}
