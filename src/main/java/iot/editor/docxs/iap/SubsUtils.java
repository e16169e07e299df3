/*
 * Keeps the remove-ads and subscription flags in the private office_subs preferences, hands out
 * the fixed product ids used with billing, checks for an active network and restarts the app. The
 * setters use apply, so a later getter in the same process sees the new value at once while the
 * disk write finishes in the background.
 */
package iot.editor.docxs.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The purchase flags (false until a purchase sets them), the product ids and the connectivity
 * check.
 */
public class SubsUtils {
    /**
     * Shared by every flag in this class; SubsLibUtils writes to a separately named file.
     */
    private static final String PREFS = "office_subs";

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isBuyRMAds(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("buy_remove_ads", false);
    }

    public static void setBuyRMAds(Context context, boolean bought) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("buy_remove_ads", bought).apply();
    }

    public static boolean isSubscriptions(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("subscriptions", false);
    }

    public static void setSubscriptions(Context context, boolean subscribed) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("subscriptions", subscribed).apply();
    }

    public static String getIdMonth() {
        return "office_reader_month";
    }

    public static String getIdYear() {
        return "office_reader_year";
    }

    public static String getIdOneTime() {
        return "office_reader_one_time";
    }

    public static String getIdRemoveAds() {
        return "office_reader_remove_ads";
    }

    /**
     * Starts the app again at its launcher screen, the splash, in a new task.
     */
    public static void doRestart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // NEW_TASK together with CLEAR_TASK drops the activities of the existing task, so the
        // launcher activity starts fresh rather than on top of the old stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
