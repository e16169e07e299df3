/*
 * Static accessors over one private preferences file. Each call fetches the file again and writes
 * with apply, so saves complete asynchronously.
 */
package com.zalratec.document.pro.general;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App settings kept in preferences.
 */
public class Constants {
    private static final String PREFS = "office_settings";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setFirstInstall(Context context, boolean firstInstall) {
        prefs(context).edit().putBoolean("first_install", firstInstall).apply();
    }

    public static int getCountShowUpdate(Context context) {
        // Returns zero when nothing has been stored yet, so the counter's first reading is 0.
        return prefs(context).getInt("count_show_update", 0);
    }

    public static void setCountShowUpdate(Context context, int count) {
        prefs(context).edit().putInt("count_show_update", count).apply();
    }
}
