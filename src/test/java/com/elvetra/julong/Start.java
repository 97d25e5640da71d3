/*
 * Runs the app by hand on Robolectric against a local ApiServer on a free port, with the screen,
 * string extras and run time read from system properties. It advances the main looper in 100 ms
 * steps, opens each screen the current one starts with that same intent, then walks the last
 * screen's views for texts and draws its window into a PNG. The server is stopped in finally,
 * whatever fails.
 */
package com.elvetra.julong;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elvetra.julong.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app on Robolectric against the backend replacement (not a test; surefire skips it):
 * mvn -q test -Dtest=Start [-Dscreen=ui.mine.SettingActivity] [-Dextras=id=1,type=2] [-Dseconds=4]
 * It follows every screen the app starts, prints the last one's class and visible texts and saves
 * target/screens/<Screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port; julong.server is set to its URL before the
        // first screen is built.
        ApiServer server = ApiServer.start(0);
        System.setProperty("julong.server", "http://127.0.0.1:" + server.port() + "/");
        try {
            String name = System.getProperty("screen", "ui.LaunchActivity");
            // Names starting with com. are taken whole, others are relative to com.elvetra.julong.
            Class<?> type = Class.forName(name.startsWith("com.") ? name : "com.elvetra.julong." + name);
            Intent intent = new Intent();
            // Each pair splits at its first '=', so a value may itself contain '='; pairs without
            // '=', including the single empty string of an unset property, are skipped.
            for (String pair : System.getProperty("extras", "").split(",")) {
                if (pair.contains("=")) {
                    intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
            Activity activity;
            // A Fragment class is hosted in a plain FragmentActivity; commitNow attaches it before
            // the looper steps begin.
            if (Fragment.class.isAssignableFrom(type)) {
                FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
                host.getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, (Fragment) type.getConstructor().newInstance()).commitNow();
                activity = host;
            } else {
                activity = open(type, intent);
            }
            // seconds times 10 steps of 100 ms each: the default 4 gives 40 steps, 4 s of looper
            // time, while the 20 ms real sleep gives work off the main thread time to post back.
            long steps = Long.parseLong(System.getProperty("seconds", "4")) * 10;
            for (int i = 0; i < steps; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Intent next = shadowOf(activity).getNextStartedActivity();
                // A started intent without a component names no class to open, so it is ignored.
                if (next != null && next.getComponent() != null) {
                    activity = open(Class.forName(next.getComponent().getClassName()), next);
                }
            }
            StringBuilder texts = new StringBuilder();
            collect(activity.getWindow().getDecorView(), texts);
            System.out.println("Resumed: " + activity.getClass().getName() + "\nTexts:" + texts);
            View root = activity.getWindow().getDecorView().getRootView();
            // createBitmap throws if the root view has zero width or height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The file is named after the last screen's simple class name, so a rerun of the same
            // screen overwrites it.
            File out = new File("target/screens/" + activity.getClass().getSimpleName() + ".png");
            out.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot: " + out);
        } finally {
            server.stop();
        }
    }

    private static Activity open(Class<?> type, Intent intent) {
        // The component is set before setup, which runs create, start and resume.
        intent.setClassName("com.elvetra.julong", type.getName());
        System.out.println("Started: " + type.getName());
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is not VISIBLE is skipped with its whole subtree; texts are collected depth
        // first in child order.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
