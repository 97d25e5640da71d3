/*
 * Exercises the order list's actions, the after-sale application and the credit mall exchange.
 * Each test logs in and opens a screen, MyOrderActivity optionally with a page extra that picks
 * its tab, waits for rows, and taps a row's action button after checking its label. The change is
 * then confirmed by calling the server's order/list or account endpoint directly with the saved
 * token, or by reading the server's afters field. Server state carries over from one call to the
 * next within a test, so later tabs see the earlier edits.
 */
package com.elvetra.julong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.ui.home.jifen.JiFengDetailsActivity;
import com.elvetra.julong.ui.home.jifen.JiFengListActivity;
import com.elvetra.julong.ui.mine.order.MyOrderActivity;
import com.elvetra.julong.ui.mine.order.RefundActivity;
import com.elvetra.julong.utils.UserManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OrderTest extends AppHarness {
    /** the 待付款 tab lists orders 1 and 6; 取消订单 cancels order 1 on the server and the tab reloads. */
    @Test
    public void cancelUnpaidOrder() throws Exception {
        login("13800000001");
        // Page 1 opens the order screen on the tab holding orders 1 and 6.
        MyOrderActivity a = open(MyOrderActivity.class, new Intent().putExtra("page", 1));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertTrue(shows(row(rv, 0), "订单号：202401010001") && shows(row(rv, 0), "经典牛津纺衬衫"));
        assertTrue(shows(row(rv, 1), "待付款"));
        tap(rv, 0, "取消订单");
        // Both the toast and the reload, which shrinks the list to one row, must happen.
        waitFor(() -> "订单已取消".equals(toast()) && rv.getAdapter().getItemCount() == 1);
        // After the cancel, the server lists orders 1 and 5 under status "6", so cancelled order 1
        // has moved there.
        assertEquals("[\"1\",\"5\"]", ids("6"));
    }

    /** delete (status 6), confirm (status 3) and remind (status 2) through the tabs change the server's orders. */
    @Test
    public void orderActionsByStatus() throws Exception {
        login("13800000001");
        MyOrderActivity a = open(MyOrderActivity.class);
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Without a page extra, the screen lists all six orders; row 4 offers 删除订单.
        waitFor(() -> rv.getAdapter().getItemCount() == 6);
        tap(rv, 4, "删除订单");
        waitFor(() -> "订单已删除".equals(toast()) && rv.getAdapter().getItemCount() == 5);
        // Status "0" lists every remaining order, so only order 5 is gone after the delete.
        assertEquals("[\"1\",\"2\",\"3\",\"4\",\"6\"]", ids("0"));
        // The dsh tab holds one order; confirming receipt empties that tab, and status "4" then
        // lists orders 3 and 4.
        a.findViewById(R.id.dsh).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tap(rv, 0, "确认收货");
        waitFor(() -> "已确认收货".equals(toast()) && rv.getAdapter().getItemCount() == 0);
        assertEquals("[\"3\",\"4\"]", ids("4"));
        // The dfh tab holds one order, and reminding it only needs the toast; no server list is
        // checked.
        a.findViewById(R.id.dfh).performClick();
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        tap(rv, 0, "提醒发货");
        waitFor(() -> "已提醒发货".equals(toast()));
    }

    /** after-sale from an order's goods: a picture into slot 2, a reason, 提交; the server holds the application. */
    @Test
    public void afterSaleApplies() throws Exception {
        login("13800000001");
        MyOrderActivity a = open(MyOrderActivity.class, new Intent().putExtra("page", 4));
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        RecyclerView goods = row(rv, 0).findViewById(R.id.recyclerView);
        // The first goods row's quxiao button starts the refund screen; both ids in its intent
        // must be "4".
        goods.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.quxiao).performClick();
        Intent intent = started(a);
        assertEquals("4/4", intent.getStringExtra("o_id") + "/" + intent.getStringExtra("og_id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        RefundActivity r = open(RefundActivity.class, intent);
        // pic2 is the second picture slot; the picked result is delivered against the intent the
        // refund screen itself started.
        r.findViewById(R.id.pic2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        File png = new File(r.getCacheDir(), "box.png");
        Files.copy(Paths.get("stubs/server/uploads/b1.png"), png.toPath());
        shadowOf(r).receiveResult(started(r), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Slot pic2 is index 1 of saveNames, which gets the uploaded name once the upload
        // finishes.
        waitFor(() -> ((String[]) field(r, "saveNames"))[1] != null);
        r.findViewById(R.id.button).performClick();
        // Submitting with no reason must be refused before anything is sent.
        assertEquals("请填写申请原因", toast());
        ((TextView) r.findViewById(R.id.reason)).setText("尺码不合适");
        r.findViewById(R.id.button).performClick();
        waitFor(() -> "提交成功".equals(toast()));
        assertTrue(r.isFinishing());
        String name = ((String[]) field(r, "saveNames"))[1];
        // The server's afters must hold exactly this one application, with the uploaded picture
        // name in pics.
        assertEquals("[{\"o_id\":\"4\",\"og_id\":\"4\",\"reason\":\"尺码不合适\",\"pics\":[\"" + name + "\"]}]", field(server, "afters").toString());
    }

    /** credit mall pages 10 + 2; gi_id 1 shows details and the address, and exchanging takes 100 credits. */
    @Test
    public void creditMallExchanges() throws Exception {
        login("13800000001");
        JiFengListActivity l = open(JiFengListActivity.class);
        RecyclerView rv = l.findViewById(R.id.recyclerView);
        waitFor(() -> rv.getAdapter().getItemCount() == 10);
        // smoothScrollBy animates, so time is moved on in 20 ms steps, at most 300 times, until
        // the count leaves 10, and then the second page must make it 12.
        rv.smoothScrollBy(0, 100000);
        for (int i = 0; i < 300 && rv.getAdapter().getItemCount() == 10; i++) {
            later(20);
        }
        waitFor(() -> rv.getAdapter().getItemCount() == 12);
        row(rv, 0).performClick();
        Intent intent = started(l);
        assertEquals("1", intent.getStringExtra("id"));
        JiFengDetailsActivity d = open(JiFengDetailsActivity.class, intent);
        waitFor(() -> shows(d, "定制帆布袋") && shows(d, "浙江省杭州市西湖区文三路100号"));
        assertTrue(shows(d, "100积分") && shows(d, "张三") && shows(d, "环保帆布袋"));
        d.findViewById(R.id.button).performClick();
        waitFor(() -> "兑换成功".equals(toast()));
        // The account starts with 500 credits and gi_id 1 costs 100, so 500 - 100 leaves "400".
        assertEquals("400", api("account").getAsJsonObject().get("credits").getAsString());
    }

    /** gi_id 2 costs more than the account holds: 积分不足, and the credits stay. */
    @Test
    public void creditMallRefusesTooDear() throws Exception {
        login("13800000001");
        JiFengDetailsActivity d = open(JiFengDetailsActivity.class, new Intent().putExtra("id", "2"));
        waitFor(() -> shows(d, "2000积分") && shows(d, "张三"));
        d.findViewById(R.id.button).performClick();
        waitFor(() -> "积分不足".equals(toast()));
        // 2000 is more than the 500 held, so the refusal must leave the credits at "500".
        assertEquals("500", api("account").getAsJsonObject().get("credits").getAsString());
    }

    /** The ids of the user's orders with this status, as the server lists them. */
    private String ids(String status) throws Exception {
        StringBuilder s = new StringBuilder();
        for (JsonElement o : api("order/list", "status", status).getAsJsonArray()) {
            // o_id is appended as a JsonElement, whose text keeps the quotes, giving text like
            // ["1","5"].
            s.append(s.length() == 0 ? "[" : ",").append(o.getAsJsonObject().get("o_id"));
        }
        return s.append("]").toString();
    }

    /**
     * kv holds alternating form names and values, sent as a POST with the saved token in the token
     * header; the "data" member of the reply is returned.
     */
    private JsonElement api(String path, String... kv) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) {
            form.add(kv[i], kv[i + 1]);
        }
        Request r = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/" + path)
                .header("token", UserManager.getInstance().getToken()).post(form.build()).build();
        return JsonParser.parseString(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject().get("data");
    }

    /** Taps the action button of order row i after checking its label. */
    private static void tap(RecyclerView rv, int i, String label) {
        // The label is checked first, so a tap on the wrong action fails there instead of changing
        // the server.
        TextView button = row(rv, i).findViewById(R.id.button);
        assertEquals(label, button.getText().toString());
        button.performClick();
    }

    /**
     * Lays out the full 20000 px height rather than the measured height, so every row up to that
     * depth is bound.
     */
    private static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 20000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /**
     * Reads only fields declared on the runtime class, and turns reflection failures into an
     * AssertionError.
     */
    private static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
