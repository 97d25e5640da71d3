/*
 * Drives the home tab of the main screen under Robolectric against the local test server, checking
 * what a plain user and a business see and where each tap leads. Each test opens MainActivity,
 * waits until the banner and lists have filled from the server, then clicks rows and compares the
 * started intent's class and extras. The role is set through UserManager.saveBusiness before
 * opening or before a refresh, so the order of those calls decides which banner and menu the
 * screen requests. The static helpers read private fields by reflection and force a layout pass so
 * RecyclerView rows exist before they are clicked.
 */
package com.elvetra.julong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.ui.MainActivity;
import com.elvetra.julong.ui.sort.ClassificationActivity;
import com.elvetra.julong.utils.UserManager;
import com.youth.banner.Banner;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppHarness {
    /**
     * Expected screen for each user menu position 0 to 9, written as the part between
     * "com.elvetra.julong.ui." and "Activity"; positions 0 to 2 all lead to the classification
     * screen, and 5, 6 and 8 to the celebrity screen. It must keep ten entries, because the loop
     * in userHome indexes it from 0 to 9.
     */
    private static final String[] SCREENS = {"sort.Classification", "sort.Classification", "sort.Classification",
            "home.jifen.JiFengList", "home.want.Want", "home.Celebrity", "home.Celebrity", "home.video.VideoList",
            "home.Celebrity", "home.live.LiveList"};

    /** A user's home: banner bp 1, user menu, sale cards (ended toasts, running opens details), sections and their taps. */
    @Test
    public void userHome() {
        MainActivity main = open(MainActivity.class);
        Banner banner = main.findViewById(R.id.banner);
        RecyclerView menu = main.findViewById(R.id.homeMenu), sections = main.findViewById(R.id.recyclerView);
        // The banner, the four sections and the third sale card arrive from separate requests, so
        // all three are awaited before any assertion runs.
        waitFor(() -> pics(banner).size() == 2 && sections.getAdapter().getItemCount() == 4
                && main.findViewById(R.id.activity3).getVisibility() == View.VISIBLE);
        assertEquals("[b1.png, b2.png]", pics(banner).toString());
        // Position 3 is checked by its title because 积分商城 is the entry that businessHome expects
        // to be absent from the business menu.
        assertEquals("积分商城", ((TextView) row(menu, 3).findViewById(R.id.title)).getText().toString());
        assertTrue(shows(menu, "用户求购") && shows(menu, "炬龙直购"));
        // Clicks every user menu row in order; each click must start the screen named in SCREENS
        // at the same index.
        for (int i = 0; i < 10; i++) {
            row(menu, i).performClick();
            assertEquals("com.elvetra.julong.ui." + SCREENS[i] + "Activity", startedClass(main));
        }
        // Rows 0 and 5 are clicked again for their extras: for a user, label is "4" and status is
        // "1", while businessHome expects "1" and "5" from the business menu.
        row(menu, 0).performClick();
        assertEquals("4", started(main).getStringExtra("label"));
        row(menu, 5).performClick();
        assertEquals("1", started(main).getStringExtra("status"));

        assertEquals("￥199.00", ((TextView) main.findViewById(R.id.activity_price1)).getText().toString());
        // activity1 is a sale that has ended, so a tap must only show the toast, and the null
        // checked next means no screen started.
        main.findViewById(R.id.activity1).performClick();
        assertEquals("活动已结束", toast());
        assertEquals(null, startedClass(main));
        main.findViewById(R.id.activity2).performClick();
        Intent sale = started(main);
        assertEquals("5", sale.getStringExtra("id"));
        assertEquals(1, sale.getIntExtra("status", 0));
        // stopTime is read as seconds and multiplied by 1000 to compare with the millisecond
        // clock, so a running sale must end in the future.
        assertTrue(sale.getLongExtra("stopTime", 0) * 1000 > System.currentTimeMillis());

        // Section row 1 is the outlet section; its goods list is itself a RecyclerView, so row()
        // lays it out before goods row 1 is clicked.
        View outlet = row(sections, 1);
        assertTrue(shows(outlet, "奥特莱斯") && shows(outlet, "经典智能手机") && shows(outlet, "￥1599.00"));
        row(outlet.findViewById(R.id.goodsList), 1).performClick();
        assertEquals("6", started(main).getStringExtra("id"));
        outlet.findViewById(R.id.more).performClick();
        Intent more = started(main);
        assertEquals(ClassificationActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("2", more.getStringExtra("id"));
        // Opening the classification screen with the intent from 查看更多 (id "2") must load three
        // items, which shows the id extra reaches the screen's request.
        RecyclerView outlets = open(ClassificationActivity.class, more).findViewById(R.id.recyclerView);
        waitFor(() -> outlets.getAdapter().getItemCount() == 3);
    }

    /** A business's home: banner bp 2, business menu titles and the business targets of the menu. */
    @Test
    public void businessHome() {
        // Saving "b" before the screen opens makes even the first load use the business role.
        UserManager.getInstance().saveBusiness("b");
        MainActivity main = open(MainActivity.class);
        Banner banner = main.findViewById(R.id.banner);
        RecyclerView menu = main.findViewById(R.id.homeMenu);
        waitFor(() -> pics(banner).size() == 2);
        assertEquals("[b3.png, b4.png]", pics(banner).toString());
        // The business menu must show its three entries and must not show 积分商城.
        assertTrue(shows(menu, "品牌直定") && shows(menu, "商家采购") && shows(menu, "商家直购") && !shows(menu, "积分商城"));
        row(menu, 3).performClick();
        assertEquals("1", started(main).getStringExtra("label"));
        row(menu, 5).performClick();
        assertEquals("5", started(main).getStringExtra("status"));
    }

    /** Pull to refresh reloads by the current role; showing the tab again asks for the first load's banner (bp 1); a refused refresh stops the spinner. */
    @Test
    public void reloads() throws Exception {
        MainActivity main = open(MainActivity.class);
        Banner banner = main.findViewById(R.id.banner);
        SwipeRefreshLayout pull = main.findViewById(R.id.srlayout);
        waitFor(() -> pics(banner).size() == 2);
        // The role changes only after the first load, so only the refresh below can pick it up.
        UserManager.getInstance().saveBusiness("b");
        // The spinner is turned on first, and then the private mListener is called directly, as a
        // swipe would; the wait needs both the business banner and the spinner stopped.
        pull.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) field(pull, SwipeRefreshLayout.class, "mListener")).onRefresh();
        waitFor(() -> pics(banner).toString().equals("[b3.png, b4.png]") && !pull.isRefreshing());

        // With role "c", leaving for the sort tab and coming back makes the home tab reload, and
        // it must show the user banner and user menu again.
        UserManager.getInstance().saveBusiness("c");
        main.rb_sort.performClick();
        main.rb_home.performClick();
        waitFor(() -> pics(banner).toString().equals("[b1.png, b2.png]"));
        assertTrue(shows(main.findViewById(R.id.homeMenu), "积分商城"));

        // The normal server is stopped and a second one is bound to the same loopback port; it
        // answers every path with HTTP 200 but code 500 and a message, so the reply reaches the
        // app's own error branch instead of failing as a network error.
        server.stop();
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.port()), 0);
        busy.createContext("/", ex -> {
            byte[] body = "{\"code\":500,\"msg\":\"服务器繁忙\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        busy.start();
        try {
            pull.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) field(pull, SwipeRefreshLayout.class, "mListener")).onRefresh();
            // A refused refresh must toast the server's msg and still stop the spinner.
            waitFor(() -> "服务器繁忙".equals(toast()) && !pull.isRefreshing());
        } finally {
            // Runs even when the wait fails, stopping the replacement server at once so the port
            // is freed.
            busy.stop(0);
        }
    }

    /**
     * Looks the field up on the given class rather than on the object's runtime class, so private
     * fields declared in a superclass, such as SwipeRefreshLayout's mListener, can still be read;
     * any reflection failure becomes an AssertionError, so callers need no throws clause.
     */
    static Object field(Object o, Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The banner's picture names, as the app handed them to it. */
    static List<String> pics(Banner banner) {
        List<String> names = new ArrayList<>();
        for (Object o : (List<?>) field(banner, Banner.class, "images")) {
            names.add(o.toString().replaceAll(".*/uploads/", ""));
        }
        return names;
    }

    /** The row's view after a layout pass. */
    static View row(View list, int i) {
        RecyclerView rv = (RecyclerView) list;
        // Measures at exactly 1080 wide and at most 20000 high, then lays out at the measured
        // height, so that rows get bound; a position outside the laid-out range has no holder, and
        // the itemView access then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
