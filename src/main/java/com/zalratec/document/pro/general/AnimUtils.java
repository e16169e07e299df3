/*
 * Both methods run a 200 ms scale animation on both axes about the view's pivot. A new call on the
 * same view takes over from any scale animation still running.
 */
package com.zalratec.document.pro.general;

import android.view.View;

/**
 * Zooms the home screen's bottom controls away while a list scrolls up and back when it scrolls
 * down. Visibility is left to the caller.
 */
public class AnimUtils {

    public static void onAnimZoomOut(View view) {
        view.animate().scaleX(0f).scaleY(0f).setDuration(200).start();
    }

    public static void onAnimZoomIn(View view) {
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
