/*
 * Checks the video centre and live list screens against the test server: first load, loading the
 * next page on scroll, and opening a detail or player screen. Each test opens an activity, waits
 * for its RecyclerView to reach a count, lays the list out so rows exist, then clicks a row and
 * follows the started intent. videoCentrePages adds articles to the server's in-memory data before
 * the screen opens, so they are already there for the first request. The role saved in UserManager
 * decides the live list's title.
 */
package com.elvetra.julong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvetra.julong.ui.home.live.LiveActivity;
import com.elvetra.julong.ui.home.live.LiveListActivity;
import com.elvetra.julong.ui.home.video.VideoDetailsActivity;
import com.elvetra.julong.ui.home.video.VideoListActivity;
import com.elvetra.julong.utils.UserManager;
import com.elvetra.julong.server.ApiServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaTest extends AppHarness {
    /** banner bp 1 and the videos; a video opens its details with title, date, text and the file URL. */
    @Test
    public void videoCentreOpensVideo() throws Exception {
        VideoListActivity a = open(VideoListActivity.class);
        // The banner's first child is its ViewPager, and the page count of its adapter stands for
        // the number of banner pictures.
        ViewPager pager = (ViewPager) ((Banner) a.findViewById(R.id.banner)).getChildAt(0);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // The pager adapter and the list are filled by separate loads, so both are awaited before
        // anything is asserted.
        waitFor(() -> pager.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        assertEquals(2, pager.getAdapter().getCount());
        layout(rv);
        assertTrue(shows(rv, "跑鞋怎么选") && shows(rv, "到底了"));
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = started(a);
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        VideoDetailsActivity d = open(VideoDetailsActivity.class, intent);
        waitFor(() -> shows(d, "衬衫熨烫小技巧"));
        assertTrue(shows(d, "发布于：" + new SimpleDateFormat("yyyy-MM-dd").format(new Date(1700000000000L))));
        // The body text is looked for in the HTML that was handed to loadDataWithBaseURL, as
        // recorded by Robolectric's WebView shadow.
        assertTrue(shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("三步熨出挺括衬衫"));
        // The player's private url field must hold the upload path on the test server's current
        // port.
        assertEquals("http://127.0.0.1:" + server.port() + "/uploads/video1.mp4", field(d.findViewById(R.id.videoPlayer), "url"));
    }

    /** eleven videos page 10 + 1 when the page is scrolled to its end. */
    @Test
    public void videoCentrePages() {
        // The server's "articles" array is reached through HomeTest.field because db is declared
        // on ApiServer; the loop adds eight type "3" articles with ids 5 to 12, which makes the
        // first load report 11 adapter items.
        JsonArray videos = ((JsonObject) HomeTest.field(server, ApiServer.class, "db")).getAsJsonArray("articles");
        for (int i = 5; i <= 12; i++) {
            videos.add(JsonParser.parseString("{\"a_id\":\"" + i + "\",\"type\":\"3\",\"title\":\"视频" + i + "\",\"pic\":\"v1.png\",\"create_at\":\"1700000000\"}"));
        }
        VideoListActivity a = open(VideoListActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        NestedScrollView page = a.findViewById(R.id.nestedScroll);
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        // The scroll view gets a fixed 1080 by 800 window so that scrollTo(0, 100000) is clamped
        // to its bottom, and reaching the bottom must bring in one more item, taking the count to
        // 12.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 800);
        page.scrollTo(0, 100000);
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        layout(rv);
        assertTrue(shows(rv, "视频12") && shows(rv, "到底了"));
    }

    /** lives paged 10 + 2 under the role's title; a live opens the player screen, which starts and closes. */
    @Test
    public void livesPageAndOpenPlayer() {
        UserManager.getInstance().saveBusiness("b");
        LiveListActivity a = open(LiveListActivity.class);
        assertTrue(shows(a, "商家直购"));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // smoothScrollBy animates over frames, so the loop moves time on in 20 ms steps, at most
        // 300 times, until the count leaves 10; only then is the wait for 12 made.
        rv.smoothScrollBy(0, 100000);
        for (int i = 0; i < 300 && rv.getAdapter().getItemCount() == 10; i++) {
            later(20);
        }
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        layout(rv);
        rv.findViewHolderForAdapterPosition(11).itemView.performClick();
        Intent intent = started(a);
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        // Built through Robolectric so that one chain takes the player screen through setup and
        // then destroy; isDestroyed proves the teardown ran to the end.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, intent).setup().destroy().get();
        assertTrue(live.isDestroyed());
        UserManager.getInstance().saveBusiness("c");
        assertTrue(shows(open(LiveListActivity.class), "炬龙直购"));
    }

    /**
     * Measures at exactly 1080 wide with height up to 4000, then always lays out a 1080 by 4000
     * box whatever the measured height, so rows within 4000 px get bound.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 4000);
    }

    /**
     * Looks only at fields declared on the runtime class itself, so a field inherited from a
     * superclass throws NoSuchFieldException; exceptions pass through, which is why the tests that
     * call it declare throws Exception.
     */
    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }
}
