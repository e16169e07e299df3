package com.module.controller.ads.flurry;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Stand-in for the remote-config server, which is not rebuilt: the config is the file
 * remote_config.json shipped in the app's assets, with "is_premium" and the "update_app"
 * entries (versionCode, numberShow, description).
 */
public class RemoteController {
    private static final RemoteController instance = new RemoteController();
    public static List<UpdateApp> mListUpdateApp;
    private static String isPremium = "false";

    public interface onShowAds {
        void onShowAdsScreen();
    }

    public static class UpdateApp {
        private final int versionCode;
        private final int numberShow;
        private final String des;

        public UpdateApp(int versionCode, int numberShow, String des) {
            this.versionCode = versionCode;
            this.numberShow = numberShow;
            this.des = des;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public int getNumberShow() {
            return numberShow;
        }

        public String getDes() {
            return des;
        }
    }

    public static RemoteController getInstance() {
        return instance;
    }

    public static void setHomeClick(Context context, boolean homeClick) {
        context.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putBoolean("home_click", homeClick).apply();
    }

    public static String getIsPremium(Context context) {
        return isPremium;
    }

    /**
     * Loads the config, then calls onShowAdsScreen on the main thread, also when it cannot be
     * read.
     */
    public void initRemoteConfig(Activity activity, final onShowAds onShowAds) {
        try (InputStream in = activity.getAssets().open("remote_config.json")) {
            JSONObject config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            isPremium = config.optString("is_premium", "false");
            JSONArray entries = config.optJSONArray("update_app");
            List<UpdateApp> updates = new ArrayList<>();
            for (int i = 0; entries != null && i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                updates.add(new UpdateApp(entry.getInt("versionCode"), entry.getInt("numberShow"), entry.getString("description")));
            }
            mListUpdateApp = updates;
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                onShowAds.onShowAdsScreen();
            }
        });
    }
}
