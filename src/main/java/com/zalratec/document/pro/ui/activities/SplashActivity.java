/*
 * Runs the launch screen, which takes one of two paths depending on whether the launching intent
 * carries a data URI. With a URI, funcGetPath turns it into a file path, and once the open ad from
 * OpenController is dismissed the file goes to GeneralController.funcOpenFileMgr and the splash
 * finishes. Without one, it logs an open event, starts a 12-second timeout and asks IpConfigs to
 * load its config. Whichever of the config callback or the timeout comes first starts remote
 * config, and its ad callback moves to the "run_app" screen. The isConnect flag, shared by those
 * two callbacks and onDestroy, makes the later one skip.
 */
package com.zalratec.document.pro.ui.activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.flurry.android.FlurryAgent;
import com.ip.controller.IpConfigs;
import com.module.controller.ads.FireBaseTracking;
import com.module.controller.ads.ads_controller.OpenController;
import com.module.controller.ads.flurry.RemoteController;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.LanguageUtils;

import iot.editor.docxs.iap.SubsUtils;
import iot.file.sdk.R;

import java.io.File;

public class SplashActivity extends FragmentActivity {

    /**
     * File resolved from the launch URI; it is set before the open ad starts, so the dismissal
     * callback can open it.
     */
    public File mFile;

    @Override
    protected void attachBaseContext(Context base) {
        // The context handed to super is the one LanguageUtils.onAttach returns, so resources of
        // this activity are loaded through it.
        super.attachBaseContext(LanguageUtils.onAttach(base));
    }

    /**
     * Set in initViewScreen and cleared in onDestroy, so getInstance returns null before the first
     * initViewScreen and after the activity is destroyed.
     */
    private static SplashActivity splashActivity;

    public static SplashActivity getInstance() {
        return splashActivity;
    }

    private LinearLayout lnBottomSplash;
    /**
     * Stays false until remote config has been started or the activity is destroyed.
     */
    private boolean isConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.design_layout_snackbar_include);
        initViewScreen();
    }

    public void initViewScreen() {
        new FlurryAgent
                .Builder()
                .withLogEnabled(false)
                .build(this, "YOUR_FLURRY_API_KEY");
        lnBottomSplash = findViewById(com.wordoffice.officereader.R.id.ln_bottom_splash);
        // The static instance is published before either launch path runs.
        splashActivity = this;
        RemoteController.setHomeClick(this, false);
        Intent intent = getIntent();
        Uri data = getIntent().getData();
        // A launch with a data URI skips the open event, the timeout and the config loading, and
        // goes straight to opening the file.
        if (intent != null && data != null) {
            funcOpenShortCut(data);
        } else {
            openApp();
        }
    }

    private void openApp() {
        FireBaseTracking.funcOpenApp(this, "event_open_app", "action_open_app", "open_app");
        // The bottom area is shown only when the device is online and the ad-removal purchase is
        // not owned.
        if (SubsUtils.isOnline(this) && !SubsUtils.isBuyRMAds(this)) {
            lnBottomSplash.setVisibility(View.VISIBLE);
        } else {
            lnBottomSplash.setVisibility(View.GONE);
        }
        // The timeout is started before IpConfigs is asked, so remote config still starts after 12
        // seconds if initJson never calls back.
        timeRunning();
        IpConfigs.getInstance().initJson(this, new IpConfigs.onChangeScreen() {
            @Override
            public void onChange() {
                // A callback after the timeout has run, or after the splash is gone, starts
                // nothing. The flag is set before remote config starts so the timeout in
                // timeRunning sees it and does not start a second config run.
                if (isConnect) {
                    return;
                }
                isConnect = true;
                RemoteController.getInstance().initRemoteConfig(SplashActivity.this, new RemoteController.onShowAds() {
                    @Override
                    public void onShowAdsScreen() {
                        GeneralController.changeScreen(SplashActivity.this, "run_app");
                    }
                });
            }
        });
    }

    private void timeRunning() {
        // A Handler built with no arguments posts to the looper of the calling thread, here the
        // one running onCreate; 12000 is in milliseconds, so 12 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Only runs remote config if the IP config callback has not already done it, and
                // sets the flag so a late callback does not; onDestroy also sets isConnect so
                // nothing starts after the activity is gone.
                if (!isConnect) {
                    isConnect = true;
                    RemoteController.getInstance().initRemoteConfig(SplashActivity.this, new RemoteController.onShowAds() {
                        @Override
                        public void onShowAdsScreen() {
                            GeneralController.changeScreen(SplashActivity.this, "run_app");
                        }
                    });
                }
            }
        }, 12000);
    }

    private void funcOpenShortCut(Uri uriOpenApp) {
        String path = null;
        // Any exception thrown while resolving, such as a bad document id, leaves path null and
        // takes the not-found branch below.
        try {
            path = funcGetPath(this, uriOpenApp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An unresolvable URI opens nothing: like a missing file, it only shows a message, and
        // the splash closes.
        if (path == null) {
            Toast.makeText(this, com.wordoffice.officereader.R.string.file_not_found, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        mFile = new File(path);
        FireBaseTracking.funcOpenApp(this, "event_open_app", "action_open_app", "open_file_manager");
        // The file is opened only when the open ad reports dismissal, and the splash finishes
        // right after handing it on.
        OpenController.getInstance().initOpenAds(this, new OpenController.onDismissOpen() {
            @Override
            public void onDismiss() {
                GeneralController.funcOpenFileMgr(SplashActivity.this, mFile, 0);
                finish();
            }
        });
    }

    /**
     * Returns a file-system path for a document, content or file URI, or null. Document URIs are
     * first turned into a direct path or into a content URI plus selection. Content URIs are then
     * queried for the DATA column, and file URIs give their path as is.
     */
    public String funcGetPath(final Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        // DocumentProvider
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (GeneralController.isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // A document id of the form "volume:relative/path" is split on ":"; the volume
                // part is dropped and the rest is joined to the external storage directory. An id
                // with no ":" throws here.
                final String[] split = docId.split(":");

                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if (GeneralController.isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // The document id must parse as a long; a non-numeric id throws
                // NumberFormatException, which funcOpenShortCut catches.
                uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                        Long.parseLong(id));
            } else if (GeneralController.isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];
                // For an id such as "image:42", type is "image", and the query below looks up _id
                // 42 in the images table. A type other than the three listed keeps the document
                // URI but still uses the _id selection.
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            // try-with-resources closes the cursor. A null cursor throws at getColumnIndexOrThrow
            // and ends in the catch, so the method returns null; an empty cursor also returns
            // null.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                        null)) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static reference stops getInstance from handing out a destroyed activity.
        splashActivity = null;
        isConnect = true;
    }

    /**
     * The empty body without a super call means the back key does nothing while the splash is
     * shown.
     */
    @Override
    public void onBackPressed() {
    }
}
