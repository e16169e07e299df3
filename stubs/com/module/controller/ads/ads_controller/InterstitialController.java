package com.module.controller.ads.ads_controller;

import android.app.Activity;

/**
 * Stand-in for the interstitial ad service, which is not rebuilt: there is never an ad to show,
 * so onDismiss is called at once, also with a null activity.
 */
public class InterstitialController {
    private static final InterstitialController instance = new InterstitialController();

    public interface callBacksInterstitialAds {
        void onDismiss();
    }

    public static InterstitialController getInstance() {
        return instance;
    }

    public void showIntersAdMob(Activity activity, callBacksInterstitialAds callBacks) {
        callBacks.onDismiss();
    }
}
