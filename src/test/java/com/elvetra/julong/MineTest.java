/*
 * Covers the mine tab when logged out and logged in, the business role switch, editing personal
 * info with an avatar upload and a birthday, the settings entries, the commission, coupon and
 * points headers, and a set of plain screens. Tests log in through login and, where a screen reads
 * the stored user, first open the main screen through savedUser so that user is saved. Edits are
 * then confirmed by calling the server's API directly with the saved token, or by reading back the
 * uploaded file. Tabs of MainActivity are reached through tab, which waits for the fragment
 * transaction before handing back the fragment's view.
 */
package com.elvetra.julong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elvetra.julong.ui.MainActivity;
import com.elvetra.julong.ui.UserAgreementActivity;
import com.elvetra.julong.ui.cart.CartFragment;
import com.elvetra.julong.ui.home.CelebrityActivity;
import com.elvetra.julong.ui.home.want.WantActivity;
import com.elvetra.julong.ui.mine.BusinessSettlementActivity;
import com.elvetra.julong.ui.mine.CollectActivity;
import com.elvetra.julong.ui.mine.FootActivity;
import com.elvetra.julong.ui.mine.MineFragment;
import com.elvetra.julong.ui.mine.PersonalInfoActivity;
import com.elvetra.julong.ui.mine.SettingActivity;
import com.elvetra.julong.ui.mine.commission.CommissionActivity;
import com.elvetra.julong.ui.mine.commission.WithdrawalActivity;
import com.elvetra.julong.ui.mine.coupon.CouponActivity;
import com.elvetra.julong.ui.mine.integral.MyIntegralActivity;
import com.elvetra.julong.ui.mine.login.LoginActivity;
import com.elvetra.julong.ui.mine.order.MyOrderActivity;
import com.elvetra.julong.ui.mine.order.OrderActivity;
import com.elvetra.julong.ui.mine.want.FabuWantToBuyActivity;
import com.elvetra.julong.ui.mine.want.MyWantToBuyActivity;
import com.elvetra.julong.ui.mine.want.WantDetailsActivity;
import com.elvetra.julong.utils.UserManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MineTest extends AppHarness {
    /** logged out the tab shows 未登录 without badges; guarded entries do nothing, settings opens, the head opens login; after login the badges show. */
    @Test
    public void mineLoggedOut() throws Exception {
        MainActivity a = open(MainActivity.class);
        View m = mine(a);
        // dfk_num going GONE marks that the logged-out tab has finished loading, before its text
        // is checked.
        waitFor(() -> m.findViewById(R.id.dfk_num).getVisibility() == View.GONE);
        assertTrue(shows(m, "未登录"));
        // These four entries need a login; while logged out, each click must start nothing.
        for (int id : new int[]{R.id.integral, R.id.coupon, R.id.commission, R.id.dfk}) {
            m.findViewById(id).performClick();
            assertNull(startedClass(a));
        }
        m.findViewById(R.id.set).performClick();
        assertEquals(SettingActivity.class.getName(), startedClass(a));
        m.findViewById(R.id.mine_head_img).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(a));
        login("13800000001");
        // Leaving for the home tab and coming back through mine() reloads the tab under the new
        // login, and the dfk_num badge must then read 2.
        a.findViewById(R.id.rb_home).performClick();
        View again = mine(a);
        waitFor(() -> shows(again.findViewById(R.id.dfk_num), "2"));
    }

    /** logged in the tab shows the user, badges, account figures, and the entries open their screens. */
    @Test
    public void mineLoggedIn() throws Exception {
        login("13800000001");
        MainActivity a = open(MainActivity.class);
        View m = mine(a);
        waitFor(() -> shows(m, "小龙") && shows(m.findViewById(R.id.integral_num), "500") && shows(m.findViewById(R.id.dpj_num), "1"));
        assertEquals("用户ID：1", text(m, R.id.id));
        // The four badge texts are joined with "/" so one assertion covers all of them.
        assertEquals("2/1/1/1", text(m, R.id.dfk_num) + "/" + text(m, R.id.dfh_num) + "/" + text(m, R.id.dsh_num) + "/" + text(m, R.id.dpj_num));
        assertEquals("12000/3580", text(m, R.id.coupon_num) + "/" + text(m, R.id.commission_num));
        // This account does not get shop_status_ll; businessSwitchesRole shows that account
        // 13800000002 does.
        assertEquals(View.GONE, m.findViewById(R.id.shop_status_ll).getVisibility());
        // Each pair is a view id and the screen its click must start.
        Object[][] entries = {{R.id.integral, MyIntegralActivity.class}, {R.id.coupon, CouponActivity.class},
                {R.id.commission, CommissionActivity.class}, {R.id.set, SettingActivity.class}};
        for (Object[] e : entries) {
            m.findViewById((Integer) e[0]).performClick();
            assertEquals(((Class<?>) e[1]).getName(), startedClass(a));
        }
        m.findViewById(R.id.dfk).performClick();
        // dfk opens the order screen with page 1, the same extra OrderTest uses to open that tab.
        assertEquals(1, started(a).getIntExtra("page", 0));
    }

    /** a business account (type 3) sees the role switch, and choosing 商家 saves "b". */
    @Test
    public void businessSwitchesRole() throws Exception {
        login("13800000002");
        View m = mine(open(MainActivity.class));
        // The role row appears only after the account data has loaded, so it is awaited before
        // user_b is clicked.
        waitFor(() -> m.findViewById(R.id.shop_status_ll).getVisibility() == View.VISIBLE);
        m.findViewById(R.id.user_b).performClick();
        assertEquals("b", UserManager.getInstance().getBusiness());
    }

    /** shows the saved user; a picked file is uploaded; save checks nickname and birthday, then the server holds the edit. */
    @Test
    public void personalInfoSaves() throws Exception {
        savedUser("13800000001");
        // With camera and storage already granted, the avatar dialog starts its pickers directly
        // instead of asking for permission first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PersonalInfoActivity p = open(PersonalInfoActivity.class);
        // The nickname, id and birthday texts are joined; a user without a birthday sees the
        // placeholder 选择出生日期.
        assertEquals("小龙|1|选择出生日期", text(p, R.id.nickname) + "|" + text(p, R.id.id) + "|" + text(p, R.id.birthday));
        Intent picker = pick(p, R.id.btn_pick_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File png = new File(p.getCacheDir(), "me.png");
        // Copies a stub image from the server folder into the app's cache, so the returned Uri
        // points at real bytes that can be uploaded.
        Files.copy(Paths.get("stubs/server/uploads/a2.png"), png.toPath());
        shadowOf(p).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // picString leaves its first value a1.png once the picked file has been uploaded.
        waitFor(() -> !"a1.png".equals(field(p, "picString")));
        // nv is clicked before saving; the server record checked below must then hold sex 2.
        p.findViewById(R.id.nv).performClick();
        ((TextView) p.findViewById(R.id.nickname)).setText(" ");
        // A nickname of a single space must be refused as empty, so blank text counts as missing.
        p.findViewById(R.id.button).performClick();
        assertEquals("昵称不能为空", toast());
        ((TextView) p.findViewById(R.id.nickname)).setText("新昵称");
        p.findViewById(R.id.button).performClick();
        assertEquals("生日不能为空", toast());
        // The date dialog's first DatePicker is set to 2000, month 0 (January), day 1, and the
        // first Button found depth-first in the dialog confirms it.
        p.findViewById(R.id.birthday).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((DatePicker) find(d.getWindow().getDecorView(), DatePicker.class)).updateDate(2000, 0, 1);
        ((View) find(d.getWindow().getDecorView(), android.widget.Button.class)).performClick();
        assertEquals("2000-01-01", text(p, R.id.birthday));
        p.findViewById(R.id.button).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        JsonObject u = api("user/info").getAsJsonObject();
        // The server stores the birthday in seconds: local midnight of 1 January 2000 in
        // milliseconds divided by 1000, so the expected value follows the default time zone of the
        // JVM.
        assertEquals("新昵称|2|" + new GregorianCalendar(2000, 0, 1).getTimeInMillis() / 1000,
                u.get("nickname").getAsString() + "|" + u.get("sex").getAsInt() + "|" + u.get("birthday").getAsString());
        // Downloads the stored avatar by its name and compares its length with the picked file's,
        // showing the whole file reached the server.
        assertEquals(png.length(), new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/uploads/" + u.get("avatar").getAsString()).build()).execute().body().bytes().length);
    }

    /** the avatar dialog's 拍照 starts the camera. */
    @Test
    public void avatarTakePhotoStartsCamera() throws Exception {
        savedUser("13800000001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, pick(open(PersonalInfoActivity.class), R.id.btn_take_photo).getAction());
    }

    /** a user with a birthday sees it and cannot change it. */
    @Test
    public void birthdayFixedOnceSet() throws Exception {
        savedUser("13800000002");
        PersonalInfoActivity p = open(PersonalInfoActivity.class);
        // 631152000000 ms is formatted in the default zone; this account already has a birthday,
        // so the field must be disabled.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(631152000000L)), text(p, R.id.birthday));
        assertFalse(p.findViewById(R.id.birthday).isEnabled());
    }

    /** the service telephone; entries open personal info (login first while logged out) and both agreements. */
    @Test
    public void settingsEntries() throws Exception {
        SettingActivity s = open(SettingActivity.class);
        waitFor(() -> shows(s, "400-820-8820"));
        // While logged out, the personal entry leads to login; after savedUser further down, the
        // same click opens personal info.
        s.findViewById(R.id.personal).performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(s));
        s.findViewById(R.id.agreement).performClick();
        Intent i = started(s);
        // Class name and type extra are joined, so the user agreement must open
        // UserAgreementActivity with type 0; privacy is checked below with type 1.
        assertEquals(UserAgreementActivity.class.getName() + 0, i.getComponent().getClassName() + i.getIntExtra("type", -1));
        s.findViewById(R.id.privacy).performClick();
        assertEquals(1, started(s).getIntExtra("type", -1));
        savedUser("13800000001");
        s.findViewById(R.id.personal).performClick();
        assertEquals(PersonalInfoActivity.class.getName(), startedClass(s));
    }

    /** the commission header follows the page and the header taps; withdrawal switches bank card / Alipay. */
    @Test
    public void commissionAndWithdrawal() {
        CommissionActivity c = open(CommissionActivity.class);
        ViewPager pager = c.findViewById(R.id.viewPager);
        // On page 1 the balance label shows and the withdrawal label is INVISIBLE; tapping
        // withdrawal_ll must move the pager back to page 0.
        pager.setCurrentItem(1);
        assertEquals(View.VISIBLE, c.findViewById(R.id.balanace_label).getVisibility());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.withdrawal_label).getVisibility());
        c.findViewById(R.id.withdrawal_ll).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.VISIBLE, c.findViewById(R.id.withdrawal_label).getVisibility());
        c.findViewById(R.id.withdrawal).performClick();
        // The intent started by the withdrawal button is reused to open the withdrawal screen with
        // the same extras.
        WithdrawalActivity w = open(WithdrawalActivity.class, started(c));
        w.findViewById(R.id.zhifubao_label).performClick();
        // Each label shows its own panel and hides the other, checked as VISIBLE/GONE and then
        // GONE/VISIBLE.
        assertEquals(View.VISIBLE + "/" + View.GONE, w.findViewById(R.id.zhifubao).getVisibility() + "/" + w.findViewById(R.id.yinhangka).getVisibility());
        w.findViewById(R.id.yinhangka_label).performClick();
        assertEquals(View.GONE + "/" + View.VISIBLE, w.findViewById(R.id.zhifubao).getVisibility() + "/" + w.findViewById(R.id.yinhangka).getVisibility());
    }

    /** three coupon tabs; the menu highlight follows the page and a menu tap moves the page. */
    @Test
    public void couponMenuFollowsPage() {
        CouponActivity c = open(CouponActivity.class);
        ViewPager pager = c.findViewById(R.id.viewPager);
        RecyclerView menu = c.findViewById(R.id.menuLabel);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        // A layout pass after the page change binds the menu rows so their text colours can be
        // read.
        layout(menu);
        // text_ff4 is the highlight colour: the row for page 2 must use it and row 0 must not.
        int on = c.getResources().getColor(R.color.text_ff4);
        assertEquals(on, ((TextView) menu.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name)).getCurrentTextColor());
        assertTrue(on != ((TextView) menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getCurrentTextColor());
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    /** three points tabs; the header follows the page and a header tap moves the page. */
    @Test
    public void integralHeaderFollowsPage() {
        MyIntegralActivity c = open(MyIntegralActivity.class);
        ViewPager pager = c.findViewById(R.id.viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, c.findViewById(R.id.expenditure_label).getVisibility());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.all_label).getVisibility());
        c.findViewById(R.id.income).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, c.findViewById(R.id.income_label).getVisibility());
        assertEquals(View.INVISIBLE, c.findViewById(R.id.expenditure_label).getVisibility());
    }

    /** each plain screen opens showing its title; the cart tab shows 购物车. */
    @Test
    public void plainScreensOpen() {
        // Each pair is a screen class and the title text it must show; the title is also the
        // assertion message, so a failure names the screen.
        Object[][] screens = {{WantActivity.class, "用户求购"}, {CelebrityActivity.class, "名人专栏"},
                {FabuWantToBuyActivity.class, "发布求购"}, {MyWantToBuyActivity.class, "我的求购"},
                {WantDetailsActivity.class, "求购详情"}, {BusinessSettlementActivity.class, "商家入驻"},
                {FootActivity.class, "我的足迹"}, {CollectActivity.class, "商品收藏"}, {OrderActivity.class, "确认订单"}};
        for (Object[] s : screens) {
            // The unchecked cast is needed because the array holds Class objects as Object.
            assertTrue((String) s[1], shows(open((Class<? extends Activity>) s[0]), (String) s[1]));
        }
        assertTrue(shows(tab(open(MainActivity.class), R.id.rb_cart, CartFragment.class), "购物车"));
    }

    private static View mine(MainActivity a) {
        return tab(a, R.id.rb_my, MineFragment.class);
    }

    /**
     * Clicks a bottom button, then waits until the fragment in R.id.frame is of the expected type,
     * because the fragment transaction does not complete at once; it then returns that fragment's
     * root view.
     */
    private static View tab(MainActivity a, int button, Class<?> type) {
        a.findViewById(button).performClick();
        waitFor(() -> type.isInstance(a.getSupportFragmentManager().findFragmentById(R.id.frame)));
        return a.getSupportFragmentManager().findFragmentById(R.id.frame).getView();
    }

    /** Logs in and lets the main screen save the user, as the app does before personal info opens. */
    private void savedUser(String phone) throws Exception {
        // Opening MainActivity after login is what stores the user info, and personal info is
        // opened only once getUserInfo is no longer null.
        login(phone);
        open(MainActivity.class);
        waitFor(() -> UserManager.getInstance().getUserInfo() != null);
    }

    /** Taps the avatar, then the dialog's button, and answers the screen that started. */
    private static Intent pick(Activity p, int button) {
        // The avatar tap opens a dialog whose button starts the picker; the returned intent is the
        // one a result must later be delivered against.
        p.findViewById(R.id.img).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return started(p);
    }

    /**
     * POSTs an empty form with the saved token in the token header and returns the "data" member
     * of the JSON reply.
     */
    private com.google.gson.JsonElement api(String path) throws Exception {
        Request r = new Request.Builder().url("http://127.0.0.1:" + server.port() + "/api/" + path)
                .header("token", UserManager.getInstance().getToken()).post(new FormBody.Builder().build()).build();
        return JsonParser.parseString(new OkHttpClient().newCall(r).execute().body().string()).getAsJsonObject().get("data");
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so ids anywhere in the activity's window are found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Depth-first search that returns v itself when it matches, otherwise the first match among
     * its descendants, or null; a view that is not a ViewGroup ends the loop at once.
     */
    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), type);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /**
     * Measures at exactly 1080 wide with height up to 4000, then always lays out a 1080 by 4000
     * box, so rows within that height get bound.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, 4000);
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
