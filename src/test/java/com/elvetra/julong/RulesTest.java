/*
 * Tests app rules on Robolectric: MyUtils' price, countdown, phone and date formatting, the spec
 * dialog's price lookup against the test server, and how screens react to a failed answer, a code
 * 888 answer and an unreachable server. Screens are opened and observed through the inherited
 * AppHarness helpers.
 */
package com.elvetra.julong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvetra.julong.ui.home.goods.GoodsDetailsActivity;
import com.elvetra.julong.ui.home.jifen.JiFengDetailsActivity;
import com.elvetra.julong.ui.mine.login.LoginActivity;
import com.elvetra.julong.ui.mine.login.RegisterActivity;
import com.elvetra.julong.ui.mine.order.MyOrderActivity;
import com.elvetra.julong.utils.MyUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.TimeZone;

public class RulesTest extends AppHarness {

    /** Money, countdown, phone and date rules of MyUtils. */
    @Test
    public void utilsRules() {
        // The expected values fix the price rule: the string counts hundredths, so 3000 gives
        // 30.00 and 5 gives 0.05, always with two decimals.
        assertEquals("30.00", MyUtils.getPrice("3000"));
        assertEquals("0.05", MyUtils.getPrice("5"));
        assertEquals("0.00", MyUtils.getPrice("0"));
        assertEquals("1599.00", MyUtils.getPrice("159900"));
        // 90061000 ms is 25 h, 1 min and 1 s, so hours go past 24 without wrapping; 59999 ms shows
        // 59 s, so leftover milliseconds are dropped, not rounded.
        assertEquals("25:01:01", MyUtils.getGapTime(90061000L));
        assertEquals("00:00:59", MyUtils.getGapTime(59999L));
        // Only the first number passes; the others have ten digits, a 2 as second digit, or a
        // letter.
        assertTrue(MyUtils.isMobileNO("13800000001"));
        assertFalse(MyUtils.isMobileNO("1380000000"));
        assertFalse(MyUtils.isMobileNO("12800000001"));
        assertFalse(MyUtils.isMobileNO("1380000000a"));
        // stampToDate follows the JVM default zone, so the zone is pinned to eight hours ahead of
        // UTC for a fixed answer and restored in finally so later tests keep theirs.
        TimeZone tz = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
        try {
            assertEquals("2023-11-15 06:13:20", MyUtils.stampToDate("1700000000000", "yyyy-MM-dd HH:mm:ss"));
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    /** The spec dialog's hash key finds the server's price row for each combination chosen. */
    @Test
    public void specKeyMatchesServer() {
        GoodsDetailsActivity a = open(GoodsDetailsActivity.class, new Intent().putExtra("id", "1"));
        a.findViewById(R.id.add).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        TextView price = d.findViewById(R.id.price), guige = d.findViewById(R.id.guige);
        // Picks start only after the first price has come from the server.
        waitFor(() -> price.getText().toString().equals("价 格：￥129.00"));
        // Second spec row, third label: the price and the chosen text change together, and the
        // text lists the first row's choice before the second's.
        pick(d, 1, 2);
        assertEquals("价 格：￥139.00", price.getText().toString());
        assertEquals("白色 XL", guige.getText().toString());
        // Changing only the first row keeps XL and gives a third price.
        pick(d, 0, 2);
        assertEquals("价 格：￥144.00", price.getText().toString());
        assertEquals("粉色 XL", guige.getText().toString());
    }

    /** Failed answers: the server's message as toast, 888 opens login, no server gives 网络异常. */
    @Test
    public void failedAnswers() {
        JiFengDetailsActivity j = open(JiFengDetailsActivity.class, new Intent().putExtra("id", "99"));
        waitFor(() -> "商品不存在".equals(toast()));
        // A plain failure starts no screen, unlike the 888 answer below.
        assertNull(startedClass(j));
        MyOrderActivity o = open(MyOrderActivity.class);
        waitFor(() -> "请先登录".equals(toast()));
        assertEquals(LoginActivity.class.getName(), started(o).getComponent().getClassName());
        RegisterActivity r = open(RegisterActivity.class);
        // The server stops before the code is requested, so that request cannot connect.
        server.stop();
        ((TextView) r.findViewById(R.id.phone)).setText("13900000009");
        r.findViewById(R.id.getCode).performClick();
        waitFor(() -> "网络异常".equals(toast()));
    }

    /**
     * Lays the dialog's RecyclerView out at 1080 by at most 4000 pixels so its view holders exist,
     * since findViewHolderForAdapterPosition gives null for rows not laid out; row is the adapter
     * position, item the label's index in that row's labels group.
     */
    private static void pick(Dialog d, int row, int item) {
        RecyclerView rv = d.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 4000);
        View rowView = rv.findViewHolderForAdapterPosition(row).itemView;
        ((ViewGroup) rowView.findViewById(R.id.labels)).getChildAt(item).performClick();
    }
}
