/*
 * Logs one analytics event that carries a single string parameter, named by the action and holding
 * the given value.
 */
package com.ip.controller;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FBPreferencesUtils {

    public static final String EVENT_STATUS_VPN = "event_status_vpn";
    public static final String ACTION_STATUS_VPN = "action_status_vpn";

    /**
     * Each call fetches the FirebaseAnalytics instance for ctx and logs one event.
     */
    public static void funcTrackingVPN(Context ctx, String nameEvent, String nameAction, String value) {
        final FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ctx);
        Bundle bundle = new Bundle();
        bundle.putString(nameAction, value);
        mFirebaseAnalytics.logEvent(nameEvent, bundle);
    }
}
