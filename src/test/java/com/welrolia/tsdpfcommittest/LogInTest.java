/*
 * Covers the splash and login screens and the screens next to them. Each test builds a fresh login
 * activity, which reads and writes the UserInfoTest preferences. A successful login stores the
 * user name and opens BeiAnActivity, while failures only show toasts and store nothing. The
 * remember box saves or clears the credentials that the next login screen fills in. The remaining
 * tests check the splash delay, the version label and the privacy page.
 */
package com.welrolia.tsdpfcommittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.welrolia.tsdpfcommittest.activity.BeiAnActivity;
import com.welrolia.tsdpfcommittest.activity.LogInActivity;
import com.welrolia.tsdpfcommittest.activity.NewYSXYActivity;
import com.welrolia.tsdpfcommittest.activity.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

public class LogInTest extends AppTest {

    private LogInActivity login() {
        return Robolectric.buildActivity(LogInActivity.class).setup().get();
    }

    /**
     * The login data file; tests read it to see what was saved or removed.
     */
    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("UserInfoTest", 0);
    }

    @Test
    public void splashOpensLoginAfter1600ms() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Built the same way as AppLauncher.start, from the manifest's launch intent.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // Advancing 1500 ms and then 100 ms more pins the splash delay between those two values.
        // Nothing has started at 1500 ms, and by 1600 ms login has started and the splash is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LogInActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginSuccessStoresUserAndOpensRegistration() throws Exception {
        LogInActivity activity = login();
        type(activity, R.id.edit_car_owner_name, "admin");
        type(activity, R.id.edit_car_owner_password, "123456");
        click(activity, R.id.bt_login_car_owner);

        // The login reply arrives on a network thread, so the test polls for the started activity
        // instead of checking right after the click.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(BeiAnActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("admin", prefs().getString("UserName", null));
    }

    @Test
    public void loginRejectsWrongPasswordEmptyFieldAndServerDown() throws Exception {
        LogInActivity activity = login();
        type(activity, R.id.edit_car_owner_name, "admin");
        type(activity, R.id.edit_car_owner_password, "wrong");
        click(activity, R.id.bt_login_car_owner);
        waitForToast("登陆失败!");

        type(activity, R.id.edit_car_owner_password, "");
        click(activity, R.id.bt_login_car_owner);
        waitForToast("账号密码均不能为空");

        // Stopping the server makes the request fail at the network level, and clearing the field
        // keeps stopServer from stopping it again.
        server.stop();
        server = null;
        type(activity, R.id.edit_car_owner_password, "123456");
        click(activity, R.id.bt_login_car_owner);
        waitForToast("请确认网络是否正常!");
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(prefs().getString("UserName", null));
    }

    @Test
    public void rememberedPasswordIsFilledInOnNextStartAndRemovedWhenUnticked() throws Exception {
        LogInActivity first = login();
        // Ticking remember while both fields are empty only shows a warning and saves nothing.
        click(first, R.id.rb_new_car_yzx_fg_remember);
        waitForToast("账号密码不能为空");
        assertNull(prefs().getString("userNumber", null));

        type(first, R.id.edit_car_owner_name, "admin");
        type(first, R.id.edit_car_owner_password, "123456");
        ((CheckBox) first.findViewById(R.id.rb_new_car_yzx_fg_remember)).setChecked(false);
        // The box was unchecked just above because the click toggles it, so this click checks the
        // box and saves the typed name and password.
        click(first, R.id.rb_new_car_yzx_fg_remember);

        LogInActivity next = login();
        assertEquals("admin", text(next, R.id.edit_car_owner_name));
        assertEquals("123456", text(next, R.id.edit_car_owner_password));
        CheckBox remember = next.findViewById(R.id.rb_new_car_yzx_fg_remember);
        assertTrue(remember.isChecked());

        // Unticking deletes both saved values, and a login screen built after that starts with the
        // box unchecked.
        click(next, R.id.rb_new_car_yzx_fg_remember);
        assertFalse(remember.isChecked());
        assertNull(prefs().getString("userNumber", null));
        assertNull(prefs().getString("userPassword", null));
        assertFalse(login().<CheckBox>findViewById(R.id.rb_new_car_yzx_fg_remember).isChecked());
    }

    @Test
    public void versionFromManifestIsShown() {
        // Both screens show the manifest's versionName 1.0, the login screen with a prefix in
        // front of it.
        assertEquals("当前版本号 1.0", text(login(), R.id.text_app_bbh));
        assertEquals("1.0", text(Robolectric.buildActivity(UserActivity.class).setup().get(), R.id.tv_banbenhao));
    }

    @Test
    public void privacyPolicyLoadsTheConfiguredPageAndHomeCloses() {
        LogInActivity activity = login();
        click(activity, R.id.tv_new_car_yzx_ysxy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewYSXYActivity.class.getName(), intent.getComponent().getClassName());

        NewYSXYActivity policy = Robolectric.buildActivity(NewYSXYActivity.class, intent).setup().get();
        WebView web = policy.findViewById(R.id.web_new_ysxy);
        // The page comes from the url_ysxy string resource, so changing that resource changes what
        // is loaded.
        assertEquals(policy.getString(R.string.url_ysxy), shadowOf(web).getLastLoadedUrl());

        // Home is delivered as a fake menu item with the id android.R.id.home, and handling it
        // finishes the activity.
        MenuItem home = new RoboMenuItem(android.R.id.home);
        policy.onOptionsItemSelected(home);
        assertTrue(policy.isFinishing());
    }
}
