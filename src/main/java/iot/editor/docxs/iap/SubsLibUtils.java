/*
 * Writes the subscription flag to its own preferences file, office_subs_lib, which SubsUtils never
 * reads, so SubsUtils.isSubscriptions does not see it.
 */
package iot.editor.docxs.iap;

import android.content.Context;

/**
 * The editor library's copy of the subscription flag.
 */
public class SubsLibUtils {

    public static void setSubscriptions(Context context, boolean subscribed) {
        context.getSharedPreferences("office_subs_lib", Context.MODE_PRIVATE).edit().putBoolean("subscriptions", subscribed).apply();
    }
}
