package com.cyretix.consultant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.cyretix.consultant.common.api.Api;
import com.cyretix.consultant.common.permission.ClickUtil;
import com.cyretix.consultant.login.LoginActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import stubserver.MsgApi;
import stubserver.StubServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the backend stand-in runs, the app points at it, each test starts from fresh server state. */
public abstract class AppTest {
    static {
        try {
            System.setProperty("consultant.server", "http://127.0.0.1:" + StubServer.start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void resetServer() {
        StubServer.reset();
        network(true);
    }

    /** The device's network: on, as each test starts, or off, so that the app's requests fail. */
    public static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Lets the test's requests answer before the next test resets the stand-in, so no late answer reaches that test. */
    @After
    public void awaitRequests() {
        settle();
    }

    /** Test data: a record (JSON) added to one of the stand-in's lists before the app asks for it. */
    public static void addRecord(String list, String json) {
        ((JsonArray) MsgApi.state(list)).add(JsonParser.parseString(json));
    }

    /** Runs the main looper until the app's HTTP calls have been idle for five checks in a row. */
    public static void settle() {
        Dispatcher calls = ((OkHttpClient) Api.INSTANCE.retrofit().callFactory()).dispatcher();
        int[] quiet = {0};
        waitFor(() -> (quiet[0] = calls.runningCallsCount() == 0 ? quiet[0] + 1 : 0) >= 5);
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A user's tap: a moment after the last one, so the app's double-tap guard lets it through. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        try {
            java.lang.reflect.Field last = ClickUtil.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        assertTrue("not clickable", view.performClick());
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The first view under root showing exactly this text. */
    public static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Logs in as the stand-in's expert with account and password, through the login screen; returns the main screen. */
    public static MainActivity signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login.findViewById(R.id.tv_account_login));
        ((EditText) login.findViewById(R.id.et_account)).setText("expert01");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("abc123");
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        tap(login.findViewById(R.id.btn_account_login));
        return next(started(login), MainActivity.class);
    }

    /** Waits until the activity has started another one, as an answer from the server does. */
    public static Activity started(Activity a) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return a;
    }

    /** Opens the activity that the given one started last, as the system would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
