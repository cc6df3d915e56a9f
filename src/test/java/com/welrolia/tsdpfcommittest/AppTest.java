/*
 * Base class for the app's Robolectric tests. Before each test it starts a DpfServer on port 8889
 * loaded from stubs/server/seed.txt, and afterwards it stops that server unless a test has already
 * stopped it and cleared the field. The helpers type, click and press dialog buttons on the main
 * looper, and they poll for results that arrive on network threads. post and record talk to the
 * server directly over HTTP, to seed its data or read it back.
 */
package com.welrolia.tsdpfcommittest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import dpfserver.DpfServer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** Runs each test against a fresh server stand-in on the address of the app's URL settings. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String BASE = "http://127.0.0.1:8889/";
    protected DpfServer server;
    protected final OkHttpClient http = new OkHttpClient();

    @Before
    public void startServer() throws Exception {
        server = DpfServer.start(8889, Paths.get("stubs/server/seed.txt"));
    }

    @After
    public void stopServer() {
        // A test that stops the server itself sets this field to null, so the server is not
        // stopped a second time.
        if (server != null) {
            server.stop();
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run until the condition holds (replies arrive on OkHttp threads). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep allow at least ten seconds before failing. The condition
        // is checked right after each idle, so a reply already posted to the main looper is seen
        // in the same round.
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks a view; toasts shown before it are forgotten. */
    protected static void click(Activity activity, int id) {
        // Resetting first means a later waitForToast can only match a toast raised by this click
        // or after it, not an older toast with the same text.
        ShadowToast.reset();
        activity.findViewById(id).performClick();
        idle();
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickDialogButton(int which) {
        Dialog dialog = latestDialog();
        // Platform dialogs, including the date and time pickers, extend android.app.AlertDialog.
        // Any other dialog is cast to the AppCompat AlertDialog, so a third kind would throw
        // ClassCastException.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        }
        idle();
    }

    protected static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    protected static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;

    /** A form POST straight to the server, for setting up or reading its data. */
    protected JSONObject post(String path, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments alternate key and value, e.g. post(p, "cph", "X") sends cph=X. An odd count
        // throws ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The body must parse as a JSON object, or JSONObject throws.
        try (Response response = http.newCall(new Request.Builder().url(BASE + path).post(form.build()).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    protected JSONObject record(String cph) throws Exception {
        // Returns the stored record for a plate, which tests compare with what the app submitted.
        return post("TSDPF/fdl/getViewData", "cph", cph).getJSONObject("data");
    }
}
