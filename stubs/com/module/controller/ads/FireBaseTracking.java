package com.module.controller.ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Stand-in for the ads module's analytics helper (not in the project): each call logs its event
 * through the real FirebaseAnalytics, with one string parameter named by the action.
 */
public class FireBaseTracking {

    private static void logEvent(Context ctx, String event, String action, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(action, value);
        FirebaseAnalytics.getInstance(ctx).logEvent(event, bundle);
    }

    public static void funcOpenApp(Context ctx, String event, String action, String value) {
        logEvent(ctx, event, action, value);
    }

    public static void funcTrackingRM(Context ctx, String event, String action, String value) {
        logEvent(ctx, event, action, value);
    }

    public static void funcTrackingScreenHome(Context ctx, String event, String action, String value) {
        logEvent(ctx, event, action, value);
    }

    public static void funcSourceRM(Context ctx, String event, String action, String value) {
        logEvent(ctx, event, action, value);
    }
}
