package com.module.controller.ads.ads_controller;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

/**
 * Stand-in for the native ad service, which is not rebuilt: with no ad, each container and its
 * shimmer are hidden.
 */
public class NativeController {
    private static final NativeController instance = new NativeController();

    public static NativeController getInstance() {
        return instance;
    }

    static void hide(LinearLayout container, ShimmerFrameLayout shimmer) {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
        if (shimmer != null) {
            shimmer.setVisibility(View.GONE);
        }
    }

    public void initNativeAdExitApp(Activity activity) {
    }

    public void showNativeAdExitApp(Activity activity, LinearLayout container, ShimmerFrameLayout shimmer) {
        hide(container, shimmer);
    }

    public void initNativeAdMob(Activity activity, LinearLayout container, ShimmerFrameLayout shimmer) {
        hide(container, shimmer);
    }
}
