package com.welrolia.tsdpfcommittest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;

import com.welrolia.tsdpfcommittest.activity.BeiAnActivity;
import com.welrolia.tsdpfcommittest.activity.LogInActivity;
import com.welrolia.tsdpfcommittest.activity.NewYSXYActivity;
import com.welrolia.tsdpfcommittest.activity.UserActivity;
import com.welrolia.tsdpfcommittest.fragment.CommitFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class RegistrationScreenTest extends AppTest {

    @Test
    public void toolbarMenuAndNavigationStart() {
        BeiAnActivity activity = Robolectric.buildActivity(BeiAnActivity.class).setup().get();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        assertTrue(host.getChildFragmentManager().getPrimaryNavigationFragment() instanceof CommitFragment);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.tv_user));
        assertEquals(UserActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.ba_title_toolbar);
        assertEquals("个人中心", toolbar.getMenu().findItem(R.id.tv_user).getTitle());
        toolbar.getChildAt(0).performClick(); // the back arrow
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backTwiceWithinOneAndAHalfSecondsClosesEveryScreen() {
        LogInActivity login = Robolectric.buildActivity(LogInActivity.class).setup().get();
        BeiAnActivity activity = Robolectric.buildActivity(BeiAnActivity.class).setup().get();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

        activity.dispatchKeyEvent(back);
        assertEquals("再按一次推出", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(login.isFinishing());

        activity.dispatchKeyEvent(back);
        assertTrue(activity.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void personalCenterDialogsUpdateToastPolicyAndHome() {
        UserActivity activity = Robolectric.buildActivity(UserActivity.class).setup().get();
        click(activity, R.id.lly_user_phone_msg);
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("所属企业名称："));
        clickDialogButton(NEGATIVE);
        assertFalse(latestDialog().isShowing());

        click(activity, R.id.llt_kfz);
        assertTrue(((TextView) latestDialog().findViewById(android.R.id.message)).getText().toString().startsWith("该软件由"));

        click(activity, R.id.llt_jcgx);
        assertEquals("当前为最新版本", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.llt_yszc);
        assertEquals(NewYSXYActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }
}
