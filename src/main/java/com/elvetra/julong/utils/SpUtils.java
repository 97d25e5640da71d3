package com.elvetra.julong.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Strings kept in the app's one SharedPreferences file. */
public class SpUtils {
    private static final String FILE = "julong";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /** The saved value, "" when there is none. */
    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }
}
