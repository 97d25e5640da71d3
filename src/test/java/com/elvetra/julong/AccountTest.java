package com.elvetra.julong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.elvetra.julong.bean.UserInfoBean;
import com.elvetra.julong.ui.MainActivity;
import com.elvetra.julong.ui.UserAgreementActivity;
import com.elvetra.julong.ui.mine.login.ForgetPasswordActivity;
import com.elvetra.julong.ui.mine.login.LoginActivity;
import com.elvetra.julong.ui.mine.login.RegisterActivity;
import com.elvetra.julong.utils.UserManager;

import org.junit.Test;

public class AccountTest extends AppHarness {

    /** Agreements: type 0 shows the server's agreement 2, type 1 its agreement 3. */
    @Test
    public void agreements() {
        agreement(0, "用户协议", "注册即表示您同意遵守本协议的全部条款");
        agreement(1, "隐私协议", "我们仅在提供服务所必需的范围内收集和使用您的个人信息");
    }

    private static void agreement(int type, String title, String content) {
        Activity a = open(UserAgreementActivity.class, new Intent().putExtra("type", type));
        WebView web = a.findViewById(R.id.webView);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(content));
        assertEquals(title, ((TextView) a.findViewById(R.id.title)).getText().toString());
    }

    /** Login: empty fields refused, the server's message for a wrong password; the right one saves the token, sets the headers, opens Main. */
    @Test
    public void login() {
        Activity login = open(LoginActivity.class);
        tap(login, R.id.button);
        assertEquals("账号不能为空", toast());
        type(login, R.id.user, "13800000001");
        tap(login, R.id.button);
        assertEquals("密码不能为空", toast());
        type(login, R.id.password, "654321");
        tap(login, R.id.button);
        waitFor(() -> "账号或密码错误".equals(toast()));
        type(login, R.id.password, "123456");
        tap(login, R.id.button);
        mainShows(login, "小龙");
        assertTrue(login.isFinishing());
    }

    /** Register: get code refuses an empty and a malformed phone; with code, invite, matching passwords and the ticked agreement it logs the new user in. */
    @Test
    public void register() {
        Activity reg = open(RegisterActivity.class);
        tap(reg, R.id.getCode);
        assertEquals("账号不能为空", toast());
        type(reg, R.id.phone, "2390000000");
        tap(reg, R.id.getCode);
        assertEquals("手机格式不正确", toast());
        type(reg, R.id.phone, "13900000009");
        tap(reg, R.id.getCode);
        waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        type(reg, R.id.invite, "IV0001");
        type(reg, R.id.code, server.codeFor("13900000009"));
        type(reg, R.id.password, "abc123");
        type(reg, R.id.newpassword, "abc123");
        tap(reg, R.id.button);
        assertEquals("请仔细阅读并同意用户协议", toast());
        tap(reg, R.id.select);
        tap(reg, R.id.button);
        mainShows(reg, "用户0009");
    }

    /** Register: mismatched passwords refused; a known phone and a wrong code get the server's message and stay. */
    @Test
    public void registerRefused() {
        Activity reg = open(RegisterActivity.class);
        type(reg, R.id.invite, "IV0001");
        type(reg, R.id.phone, "13800000002");
        type(reg, R.id.code, "000000");
        type(reg, R.id.password, "abc123");
        type(reg, R.id.newpassword, "abc124");
        tap(reg, R.id.select);
        tap(reg, R.id.button);
        assertEquals("两次密码不一致", toast());
        type(reg, R.id.newpassword, "abc123");
        tap(reg, R.id.button);
        waitFor(() -> "该手机号已注册".equals(toast()));
        type(reg, R.id.phone, "13900000009");
        tap(reg, R.id.button);
        waitFor(() -> "验证码错误".equals(toast()));
        assertNull(startedClass(reg));
        assertFalse(UserManager.getInstance().isLogin());
    }

    /** Forgot password: with the code the new password is set; then login refuses the old one and takes the new. */
    @Test
    public void forgotPassword() {
        Activity forget = open(ForgetPasswordActivity.class);
        type(forget, R.id.phone, "13800000001");
        tap(forget, R.id.getCode);
        waitFor(() -> "验证码已发送，请注意查收".equals(toast()));
        type(forget, R.id.code, server.codeFor("13800000001"));
        type(forget, R.id.password, "654321");
        type(forget, R.id.newpassword, "654321");
        tap(forget, R.id.button);
        waitFor(() -> "找回密码成功".equals(toast()));
        Activity login = open(LoginActivity.class);
        type(login, R.id.user, "13800000001");
        type(login, R.id.password, "123456");
        tap(login, R.id.button);
        waitFor(() -> "账号或密码错误".equals(toast()));
        type(login, R.id.password, "654321");
        tap(login, R.id.button);
        mainShows(login, "小龙");
    }

    /** Follows the screen to Main, whose login-only user info request must then answer this user. */
    private static void mainShows(Activity a, String nickname) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), startedClass(a));
        assertTrue(UserManager.getInstance().isLogin());
        open(MainActivity.class);
        waitFor(() -> {
            UserInfoBean info = UserManager.getInstance().getUserInfo();
            return info != null && nickname.equals(info.getData().getNickname());
        });
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }
}
