/*
 * Checks app start: the launcher splash must open home and finish, and IpConfigs must fetch its
 * config from the URL stored in its preferences, keep the values it receives, and call its change
 * callback on the main thread whether or not a fetch succeeds. awaitChange is the shared step: it
 * starts initJson and idles until the callback has run on the main looper.
 */
package com.wordoffice.officereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.ip.controller.IpConfigs;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherSplashOpensHomeAndFinishes() {
        Context app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent[] next = new Intent[1];
        // Idles until the splash has started something, then checks that it is home.
        AppHarness.idleUntil(() -> (next[0] = AppHarness.nextStarted()) != null);
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The config comes from a loopback server; its values are kept and onChange runs on the main thread. */
    @Test
    public void ipConfigKeepsServerValuesThenChangesScreen() throws Exception {
        // Binding the loopback address with port 0 lets the system pick a free port, which is read
        // back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is a flat JSON object; each key is expected in the preferences under the
            // same name.
            byte[] body = "{\"check_audiences\":\"a1\",\"enable_vpn\":\"yes\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            SharedPreferences prefs = prefs();
            // The URL must be in IpConfigs.PREFS under KEY_URL before initJson runs, since the
            // request is sent to it.
            prefs.edit().putString(IpConfigs.KEY_URL, "http://" + InetAddress.getLoopbackAddress().getHostAddress()
                    + ":" + server.getAddress().getPort() + "/").commit();
            awaitChange();
            assertEquals("a1", prefs.getString("check_audiences", null));
            assertEquals("yes", prefs.getString("enable_vpn", null));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void ipConfigChangesScreenWithoutEndpointOrWhenRequestFails() throws Exception {
        // With no URL stored, the callback must still run.
        awaitChange();
        // Points the config at port 1 on loopback, where the request is expected to fail; the
        // callback must still run and no value may be stored.
        prefs().edit().putString(IpConfigs.KEY_URL, "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":1/").commit();
        awaitChange();
        assertNull(prefs().getString("enable_vpn", null));
    }

    private SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(IpConfigs.PREFS, Context.MODE_PRIVATE);
    }

    private void awaitChange() {
        boolean[] changed = new boolean[1];
        IpConfigs.getInstance().initJson(RuntimeEnvironment.getApplication(),
                () -> changed[0] = Looper.myLooper() == Looper.getMainLooper());
        AppHarness.idleUntil(() -> changed[0]);
    }
}
