/*
 * Robolectric tests of the goods screens: GoodsDetailsActivity with its collect toggle, sale
 * countdown, spec dialog and review link, plus the paged review list and the flash-sale list.
 * Tests that need a user log in on the harness's server first. Each screen is then driven through
 * the main looper until the server's answer is shown. The countdown tests finish by destroying
 * their screen and advancing the clock, to show that no timer still writes. swipe is also shared
 * with CatalogTest.
 */
package com.elvetra.julong;

import static com.elvetra.julong.HomeTest.pics;
import static com.elvetra.julong.HomeTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvetra.julong.ui.home.goods.GoodsDetailsActivity;
import com.elvetra.julong.ui.home.goods.SnapUpActivity;
import com.elvetra.julong.ui.home.goods.UserEvaluateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import per.wsj.library.AndRatingBar;

public class GoodsTest extends AppHarness {

    /** Details of goods 1: price, name, model, credits, pictures, first review; collect and uncollect reach the server; 查看全部. */
    @Test
    public void details() throws Exception {
        // The login goes directly over HTTP, so collecting is accepted and the collect state is
        // read for this user.
        login("13800000001");
        GoodsDetailsActivity goods = goods(new Intent());
        assertEquals("经典牛津纺衬衫", text(goods, R.id.title));
        assertEquals("￥ 129.00", text(goods, R.id.price));
        assertEquals("型号：SP1001", text(goods, R.id.goods_no));
        assertEquals("129积分", text(goods, R.id.credit));
        // The banner holds the goods picture followed by its two detail pictures, in that order.
        assertEquals("[g1.png, d1.png, d2.png]", pics(goods.findViewById(R.id.banner)).toString());
        assertEquals(3, ((RecyclerView) goods.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        // goods() waited only for the goods text, and the first review may show later, so this
        // waits again.
        waitFor(() -> shows(goods.findViewById(R.id.evaluate), "青禾商行"));
        assertEquals("面料舒服，做工精细。", text(goods, R.id.content));
        assertEquals(5, ((AndRatingBar) goods.findViewById(R.id.andRatingBar)).getNumStars());

        goods.findViewById(R.id.collect).performClick();
        // The icon is identified by the resource it was created from: ic_collect_t when collected,
        // ic_collect when not.
        waitFor(() -> collected(goods, true));
        assertEquals("添加收藏成功", toast());
        // A fresh screen has to read the collected state back from the server rather than from the
        // first screen's icon.
        GoodsDetailsActivity again = goods(new Intent());
        assertTrue(collected(again, true));
        again.findViewById(R.id.collect).performClick();
        waitFor(() -> collected(again, false));
        assertEquals("取消收藏成功", toast());
        // A third fresh screen confirms that the uncollect also reached the server.
        assertTrue(collected(goods(new Intent()), false));

        goods.findViewById(R.id.more).performClick();
        Intent all = started(goods);
        assertEquals(UserEvaluateActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("id"));
    }

    /** Collecting while logged out shows the server's message and opens the login screen. */
    @Test
    public void collectNeedsLogin() {
        GoodsDetailsActivity goods = goods(new Intent());
        goods.findViewById(R.id.collect).performClick();
        waitFor(() -> "请先登录".equals(toast()));
        assertTrue(startedClass(goods).endsWith("LoginActivity"));
    }

    /** A running sale (status 1) shows the sale block with a countdown to its end, stopped once the screen is gone; an ended one shows 已结束. */
    @Test
    public void saleCountdown() {
        long now = System.currentTimeMillis() / 1000;
        // The controller is kept so stopsCountdown can pause, stop and destroy this screen later.
        ActivityController<GoodsDetailsActivity> screen = Robolectric.buildActivity(GoodsDetailsActivity.class, new Intent().putExtra("id", "1")
                .putExtra("status", 1).putExtra("startTime", now - 60).putExtra("stopTime", now + 3600)).setup();
        GoodsDetailsActivity goods = screen.get();
        waitFor(() -> !text(goods, R.id.goods_no).isEmpty());
        assertEquals(View.GONE, goods.findViewById(R.id.price_ll).getVisibility());
        assertEquals("距结束：", text(goods, R.id.type));
        String left = text(goods, R.id.time);
        // The stop time is now + 3600 s, so after a few seconds of setup the remaining time reads
        // 00:59:5x.
        assertTrue(left, left.matches("00:59:5\\d"));
        // Advancing the looper clock 3 s must fire the countdown and change the shown time while
        // it stays within the hour.
        later(3000);
        assertTrue(!left.equals(text(goods, R.id.time)) && text(goods, R.id.time).startsWith("00:59:"));
        ((TextView) goods.findViewById(R.id.goods_no)).setText("");
        ((SwipeRefreshLayout.OnRefreshListener) HomeTest.field(goods.findViewById(R.id.swipeRefresh), SwipeRefreshLayout.class, "mListener")).onRefresh();
        // goods_no was emptied and the refresh was called through the layout's private listener,
        // so this waits for the reloaded details before the countdown is checked to stop.
        waitFor(() -> !text(goods, R.id.goods_no).isEmpty());
        stopsCountdown(screen, R.id.time);
        // The stop time is an hour in the past, so the sale is over even though status is still 1.
        GoodsDetailsActivity ended = goods(new Intent().putExtra("status", 1)
                .putExtra("startTime", now - 7200).putExtra("stopTime", now - 3600));
        assertEquals("已结束", text(ended, R.id.type));
        assertEquals(View.GONE, ended.findViewById(R.id.time).getVisibility());
    }

    /** Spec dialog: default price and spec, another choice's price, quantity not below 1, buy now and add to cart. */
    @Test
    public void specDialog() throws Exception {
        login("13800000001");
        GoodsDetailsActivity goods = goods(new Intent());
        goods.findViewById(R.id.add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The price text appears only after the spec data has loaded, so the test waits for the
        // default choice's 129.00.
        waitFor(() -> text(dialog, R.id.price).equals("价 格：￥129.00"));
        assertEquals("白色 M", text(dialog, R.id.guige));
        RecyclerView specs = dialog.findViewById(R.id.recyclerView);
        ((ViewGroup) row(specs, 0).findViewById(R.id.labels)).getChildAt(2).performClick();
        ((ViewGroup) row(specs, 1).findViewById(R.id.labels)).getChildAt(2).performClick();
        // The third label of each spec row picks 粉色 and XL, whose price of 144.00 replaces the
        // default.
        assertEquals("价 格：￥144.00", text(dialog, R.id.price));
        assertEquals("粉色 XL", text(dialog, R.id.guige));
        dialog.findViewById(R.id.jia).performClick();
        dialog.findViewById(R.id.jia).performClick();
        assertEquals("3", text(dialog, R.id.num));
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.jian).performClick();
        }
        // Two increments give 3. Three decrements then give 2, 1 and a refused step, so the count
        // stays at 1.
        assertEquals("1", text(dialog, R.id.num));

        dialog.findViewById(R.id.buy).performClick();
        waitFor(() -> shadowOf(goods).peekNextStartedActivity() != null);
        Intent order = started(goods);
        assertTrue(order.getComponent().getClassName().endsWith("OrderActivity"));
        // The order screen receives a list of goods ids, here only goods 1.
        assertEquals("[1]", order.getStringArrayListExtra("list").toString());
        dialog.findViewById(R.id.add).performClick();
        // Adding to cart ends with the details screen finishing, and by then the toast has been
        // set.
        waitFor(goods::isFinishing);
        assertEquals("已加入购物车", toast());
    }

    /** All reviews of goods 1: ten, then the next page on reaching the end gives thirteen. */
    @Test
    public void allReviews() {
        UserEvaluateActivity reviews = open(UserEvaluateActivity.class, new Intent().putExtra("id", "1"));
        RecyclerView list = reviews.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertTrue(shows(row(list, 0), "面料舒服，做工精细。") && shows(row(list, 0), "青禾商行"));
        swipe(list);
        // Page 2 appends three more reviews after the first ten.
        waitFor(() -> list.getAdapter().getItemCount() == 13);
        assertTrue(shows(row(list, 12), "整体不错。"));
    }

    /** Flash sales with countdowns (also on a reused row, stopped once the screen is gone); an ended one toasts 活动已结束, a running one opens details with status 1. */
    @Test
    public void flashSales() {
        ActivityController<SnapUpActivity> screen = Robolectric.buildActivity(SnapUpActivity.class).setup();
        SnapUpActivity sales = screen.get();
        RecyclerView list = sales.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(shows(row(list, 0), "经典跑步运动鞋") && shows(row(list, 0), "已结束"));
        assertTrue(shows(row(list, 1), "距离结束：") && shows(row(list, 1), "￥1399.00"));
        assertTrue(shows(row(list, 3), "距离开始：") && shows(row(list, 3), "00:59:"));
        assertTrue(shows(row(list, 4), "到底了"));
        RecyclerView.ViewHolder ended = list.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) list.getAdapter()).bindViewHolder(ended, 1);
        assertTrue(shows(ended.itemView, "距离结束：") && shows(ended.itemView.findViewById(R.id.time_tv), ":"));
        row(list, 0).performClick();
        assertEquals("活动已结束", toast());
        assertEquals(null, startedClass(sales));
        row(list, 1).performClick();
        Intent details = started(sales);
        assertEquals("5", details.getStringExtra("id"));
        assertEquals(1, details.getIntExtra("status", 0));
        long now = System.currentTimeMillis() / 1000;
        // The tapped sale's start and stop times are passed on, and they bracket the current
        // moment.
        assertTrue(details.getLongExtra("startTime", 0) < now && details.getLongExtra("stopTime", 0) > now);
        stopsCountdown(screen, R.id.time_tv);
    }

    /** Once the screen is destroyed, no countdown writes to the time view. Requests still out come back first, so none lands on the destroyed screen. */
    private static void stopsCountdown(ActivityController<?> screen, int time) {
        settle();
        TextView view = screen.get().findViewById(time);
        screen.pause().stop().destroy();
        // The view is marked with x; any countdown tick during the next 3 s would overwrite it.
        view.setText("x");
        later(3000);
        assertEquals("x", view.getText().toString());
    }

    /** Drags the list upwards, as a user reaching its end does. */
    static void swipe(RecyclerView list) {
        row(list, 0);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // The pointer goes down at y 900, then moves and lifts at y 100, an 800 px upward drag
            // at x 100 with every event at time 0.
            list.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, action == MotionEvent.ACTION_DOWN ? 900 : 100, 0));
        }
    }

    private static GoodsDetailsActivity goods(Intent intent) {
        // Every details screen here is for goods id 1; callers add only the sale extras.
        GoodsDetailsActivity goods = open(GoodsDetailsActivity.class, intent.putExtra("id", "1"));
        // goods_no is filled only once the details answer is shown, so a non-empty model text
        // means the screen has loaded.
        waitFor(() -> !text(goods, R.id.goods_no).isEmpty());
        return goods;
    }

    private static boolean collected(Activity goods, boolean yes) {
        ImageView img = goods.findViewById(R.id.collect_img);
        return shadowOf(img.getDrawable()).getCreatedFromResId() == (yes ? R.mipmap.ic_collect_t : R.mipmap.ic_collect);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
