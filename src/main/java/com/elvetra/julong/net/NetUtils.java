/*
 * Shared failure path that the presenters call when a parsed answer's code is not 200.
 */
package com.elvetra.julong.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvetra.julong.ui.mine.login.LoginActivity;
import com.elvetra.julong.utils.ToastUtil;

/** Handling of failed answers: shows the message; code 888 (not logged in) opens the login screen. */
public class NetUtils {
    /**
     * An empty or null msg shows no toast, and a null context skips the login jump.
     */
    public static void fail(Context context, int code, String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showMessage(msg);
        }
        if (code == 888 && context != null) {
            Intent intent = new Intent(context, LoginActivity.class);
            // Android requires this flag when starting an activity from a non-Activity context;
            // without it, startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
