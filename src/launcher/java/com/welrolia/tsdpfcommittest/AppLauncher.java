/*
 * Boots the app under Robolectric the way a device launcher would, then prints what the first real
 * screen shows. launch gets the launch intent from the package manager. start turns the intent's
 * component class name into an activity and takes it through setup. The main looper is then
 * advanced 1600 ms so that a delayed start queued by the first activity can fire, and any activity
 * started that way is built the same way. print walks the resulting decor view tree depth first
 * and writes one line per visible, non-empty text.
 */
package com.welrolia.tsdpfcommittest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app the way a phone's launcher would, with Robolectric as its host: resolves the
 * MAIN/LAUNCHER activity of the manifest, starts it, lets the 1.6 s splash pass, starts the
 * screen it opens and prints that screen's texts. Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = start(intent);
        System.out.println("started: " + activity.getClass().getName());
        // 1600 ms is the point by which LogInTest expects the splash to have started login; at
        // 1500 ms nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // If nothing was started within that time, the first activity's own views are printed
        // instead.
        if (next != null) {
            activity = start(next);
        }
        System.out.println("reached: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException when the named class is not an Activity, and
        // forName throws when the class is not on the test classpath.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // A hidden or gone view ends the walk for its whole subtree, so children of an invisible
        // group are skipped even if they are VISIBLE themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Only an empty EditText falls back to its hint, shown in parentheses. An empty plain
            // TextView yields "" and is dropped by the check below.
            String shown = text.getText().length() > 0 || !(view instanceof EditText)
                    ? text.getText().toString() : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
