/*
 * Single shared holder for login state, stored as strings through SpUtils under the keys token,
 * business and userInfo. It also loads images with Glide, with optional rounding. init must run
 * before any save or read, because every stored value goes through the kept application context.
 * User info is stored as Gson JSON and parsed again on each read.
 */
package com.elvetra.julong.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.elvetra.julong.bean.UserInfoBean;
import com.google.gson.Gson;

/** The logged-in user's token, role and info (kept through SpUtils), and image loading. */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    /**
     * Set by init; every SpUtils call here passes it, so it must be set before any of them.
     */
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void saveToken(String token) {
        // A null token is stored as "", which isLogin reads as logged out.
        SpUtils.putString(appContext, "token", token == null ? "" : token);
    }

    /** The saved token, "" when logged out. */
    public String getToken() {
        return SpUtils.getString(appContext, "token");
    }

    public boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    /** "b" business or "c" user. */
    public void saveBusiness(String business) {
        SpUtils.putString(appContext, "business", business);
    }

    public String getBusiness() {
        String business = SpUtils.getString(appContext, "business");
        // With nothing saved, the role defaults to "c".
        return TextUtils.isEmpty(business) ? "c" : business;
    }

    public void saveUserInfo(UserInfoBean bean) {
        SpUtils.putString(appContext, "userInfo", new Gson().toJson(bean));
    }

    /** The saved user, or null. */
    public UserInfoBean getUserInfo() {
        String json = SpUtils.getString(appContext, "userInfo");
        // A new object is parsed on each call, so changes to it are kept only after passing it to
        // saveUserInfo.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserInfoBean.class);
    }

    /** type 0 plain, 3 rounded corners, 5 circle. */
    public void setImage(String url, ImageView view, int type) {
        if (type == 3) {
            // 8 dp in pixels; for example, density 3.0 gives a 24 px radius.
            int radius = Math.round(8 * view.getResources().getDisplayMetrics().density);
            Glide.with(view).load(url).transform(new RoundedCorners(radius)).into(view);
        } else if (type == 5) {
            Glide.with(view).load(url).transform(new CircleCrop()).into(view);
        } else {
            // Any type other than 3 or 5 loads without a transform, just as type 0 does.
            Glide.with(view).load(url).into(view);
        }
    }
}
