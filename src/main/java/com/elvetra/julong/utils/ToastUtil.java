/*
 * Shows short toasts through an application context stored by init, so callers do not need a
 * context of their own.
 */
package com.elvetra.julong.utils;

import android.content.Context;
import android.widget.Toast;

/** Short toasts through the application context set at start-up. */
public class ToastUtil {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void showMessage(String msg) {
        // Before init, or for a null message, nothing is shown and no error is thrown.
        if (appContext != null && msg != null) {
            Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
