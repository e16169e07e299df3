/*
 * Checks storage access and, when it is missing, shows an explanation dialog whose Accept starts
 * the platform's request flow. isPermission and GeneralController's camera request both go through
 * explainThenAsk. funcRequestPer chooses the request path by API level.
 */
package com.zalratec.document.pro.general;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.dialog.PermissionDialog;

/**
 * Storage access: all-files access from API 30, the storage permission below. Results come back
 * to HomeActivity with the request code given, or with REQUEST_APP_SETTINGS from the app's
 * settings screen.
 */
public class PermissionUtils {
    /**
     * Answers whether the app may read storage; when it may not, PermissionDialog explains and
     * its Accept asks for access with HomeActivity's CONSTANTS_PERMISSION.
     */
    public static boolean isPermission(final Activity activity) {
        boolean granted;
        // From API 30 only the all-files access switch counts; the storage runtime permission is
        // checked only on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            granted = Environment.isExternalStorageManager();
        } else {
            granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            explainThenAsk(activity, new Runnable() {
                @Override
                public void run() {
                    funcRequestPer(HomeActivity.CONSTANTS_PERMISSION, activity);
                }
            });
        }
        // Returns at once. While the dialog is open the answer is false, and any grant arrives
        // later through the activity's result callbacks.
        return granted;
    }

    /**
     * PermissionDialog explains; Accept runs ask, Cancel only closes.
     */
    static void explainThenAsk(Activity activity, final Runnable ask) {
        final PermissionDialog dialog = new PermissionDialog(activity);
        dialog.setOnListenerPermission(new PermissionDialog.onListenerPermission() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onAccept() {
                // The dialog is dismissed before ask runs, so it is gone by the time the request
                // screen or prompt opens.
                dialog.dismiss();
                ask.run();
            }
        });
        dialog.show();
    }

    public static void funcRequestPer(int requestCode, Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The package URI opens this app's own entry instead of the list of all apps.
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            try {
                activity.startActivityForResult(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, uri), requestCode);
            } catch (ActivityNotFoundException e) {
                // If the all-files settings screen is missing, the app details screen opens
                // instead and reports under REQUEST_APP_SETTINGS, not under the caller's code.
                activity.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri), HomeActivity.REQUEST_APP_SETTINGS);
            }
        } else {
            // Below API 30 both storage permissions go into one runtime request, and the answer
            // reaches onRequestPermissionsResult with requestCode.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, requestCode);
        }
    }
}
