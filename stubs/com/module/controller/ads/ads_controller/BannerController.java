package com.module.controller.ads.ads_controller;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Stand-in for the banner ad service, which is not rebuilt: with no ad, the container and its
 * shimmer are hidden.
 */
public class BannerController {
    private static final BannerController instance = new BannerController();

    public static BannerController getInstance() {
        return instance;
    }

    public void showBannerAd(Activity activity, LinearLayout container, ShimmerFrameLayout shimmer) {
        NativeController.hide(container, shimmer);
    }
}
