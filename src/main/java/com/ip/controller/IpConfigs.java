/*
 * Downloads one JSON document in the background and copies two of its fields into shared
 * preferences before telling the caller to continue. initJson reads the endpoint and starts a
 * worker thread. The worker calls read, stores the result with an asynchronous apply, and always
 * finishes by posting the callback to the main looper. So the caller's onChange runs on the UI
 * thread once per call.
 */
package com.ip.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the IP config JSON from the endpoint set under "url_config" in the "ip_config"
 * preferences, keeps its audience and VPN values there, reports the VPN value, and then calls
 * onChange on the main thread, also when the request fails. With no endpoint set no request is
 * made.
 */
public class IpConfigs {
    public static final String PREFS = "ip_config";
    public static final String KEY_URL = "url_config";
    /**
     * Created lazily and shared; the instance keeps no state of its own.
     */
    private static IpConfigs ipConfigs;

    public interface onChangeScreen {
        void onChange();
    }

    public static IpConfigs getInstance() {
        if (ipConfigs == null) {
            ipConfigs = new IpConfigs();
        }
        return ipConfigs;
    }

    public void initJson(final Context context, final onChangeScreen onChangeScreen) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        final String url = prefs.getString(KEY_URL, "");
        // Bound to the main looper, so the callback lands on the UI thread even when it is posted
        // from the worker thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable change = new Runnable() {
            @Override
            public void run() {
                onChangeScreen.onChange();
            }
        };
        // With no endpoint the callback is still posted rather than run inline, so onChange never
        // runs inside initJson itself.
        if (url.isEmpty()) {
            handler.post(change);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // optString gives an empty string for a missing key, so a response that lacks
                    // either field stores empty values over the old ones.
                    JSONObject json = new JSONObject(read(url));
                    String vpn = json.optString(EndCodeCtr.Constants_ENABLE_VPN);
                    prefs.edit().putString(EndCodeCtr.Constants_AUDIENCES, json.optString(EndCodeCtr.Constants_AUDIENCES))
                            .putString(EndCodeCtr.Constants_ENABLE_VPN, vpn).apply();
                    FBPreferencesUtils.funcTrackingVPN(context, FBPreferencesUtils.EVENT_STATUS_VPN,
                            FBPreferencesUtils.ACTION_STATUS_VPN, vpn);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handler.post(change);
            }
        }).start();
    }

    private static String read(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Five-second limits on connecting and on each read stop a dead endpoint from holding the
        // worker indefinitely; a timeout surfaces as an exception that initJson catches.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // getInputStream throws for an HTTP error status, so only successful bodies are read. The
        // stream closes at the end of this block and the connection disconnects in finally.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Decodes the body as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
