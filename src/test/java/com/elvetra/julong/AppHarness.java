package com.elvetra.julong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvetra.julong.net.ProjectRequest;
import com.elvetra.julong.server.ApiServer;
import com.elvetra.julong.utils.MyUtils;
import com.elvetra.julong.utils.UserManager;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Starts the backend replacement for each test (same port all run long) and drives the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    protected ApiServer server;

    @Before
    public void startServer() {
        String url = System.getProperty("julong.server");
        server = ApiServer.start(url == null ? 0 : Integer.parseInt(url.replaceAll(".*:(\\d+)/$", "$1")));
        System.setProperty("julong.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @After
    public void stopServer() {
        // Every request of the test comes back first, so no late answer reaches the next test.
        settle();
        server.stop();
    }

    /** Runs the main looper until every request has come back and its answer has been handled. */
    protected static void settle() {
        waitFor(() -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the clock run on, so delayed messages and timers fire. */
    protected static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** The screen the activity started last, or fails when it started none. */
    protected static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        return intent;
    }

    protected static String startedClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Whether a shown TextView under the view holds the text. */
    protected static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /** Logs the user in on the server and saves the token as the login screen does. */
    protected void login(String phone) throws Exception {
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/login")
                .post(new FormBody.Builder().add("phone", phone).add("pwd", MyUtils.md5("123456")).build()).build();
        String body = new OkHttpClient().newCall(request).execute().body().string();
        UserManager.getInstance().saveToken(JsonParser.parseString(body).getAsJsonObject()
                .getAsJsonObject("data").get("token").getAsString());
        OkGo.getInstance().addCommonHeaders(new ProjectRequest().getHttpHeader());
    }
}
