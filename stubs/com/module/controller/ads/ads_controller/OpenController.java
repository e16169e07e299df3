package com.module.controller.ads.ads_controller;

import android.app.Activity;

/**
 * Stand-in for the app-open ad service, which is not rebuilt: there is never an ad to show, so
 * onDismiss is called at once, also with a null activity.
 */
public class OpenController {
    private static final OpenController instance = new OpenController();

    public interface onDismissOpen {
        void onDismiss();
    }

    public static OpenController getInstance() {
        return instance;
    }

    public void initOpenAds(Activity activity, onDismissOpen onDismissOpen) {
        onDismissOpen.onDismiss();
    }
}
