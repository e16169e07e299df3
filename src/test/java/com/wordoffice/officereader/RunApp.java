/*
 * Runs the app from its launcher intent for a person to look at rather than to assert on: it fills
 * storage from a folder, can cut the network and add an update entry, then walks through the
 * splash and each home page, printing what each lists and saving screenshots. Control goes from
 * the splash to the screen it starts, which is opened as home; dialogs showing at that point are
 * printed, captured and dismissed so the pages beneath can be reached. The shot counter numbers
 * every image so the files sort in the order they were taken.
 */
package com.wordoffice.officereader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.module.controller.ads.flurry.RemoteController;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.activities.SplashActivity;
import com.zalratec.document.pro.ui.fragments.DocumentFragments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.stream.Stream;

/**
 * Starts the app in Robolectric as the launcher icon would (see README): -Dstorage names the
 * folder that becomes the device's storage, -Dout where the screenshots go; -Doffline=true
 * starts without a network, -Dupdate="text" gives the config an update entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class RunApp {
    /**
     * Screenshots go to the folder named by -Dout, or target/screens when it is unset.
     */
    private final File out = new File(System.getProperty("out", "target/screens"));
    /**
     * Counts screenshots; each file name starts with the next number.
     */
    private int shot;

    @Test
    public void run() throws Exception {
        String storage = System.getProperty("storage");
        if (storage != null) {
            Path from = Paths.get(storage);
            Path to = Environment.getExternalStorageDirectory().toPath();
            // Files.walk lists a folder before its contents, so each folder is copied, and so
            // created, before the files inside it; try-with-resources closes the directories the
            // walk keeps open.
            try (Stream<Path> paths = Files.walk(from)) {
                // The cast lets the stream be used in a for-each loop, so the IOException from
                // Files.copy propagates instead of having to be caught inside a lambda.
                for (Path path : (Iterable<Path>) paths::iterator) {
                    // Each path lands at the same relative position under external storage;
                    // REPLACE_EXISTING lets a file that is already there be overwritten.
                    Files.copy(path, to.resolve(from.relativize(path).toString()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        // Boolean.getBoolean is true only when the property equals "true", ignoring case.
        if (Boolean.getBoolean("offline")) {
            // With no active network info, the app sees itself as offline.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        screen(splash, "splash");
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda hand back the intent it found; the wait ends once
        // the splash has started its next screen.
        AppHarness.idleUntil(() -> (next[0] = AppHarness.nextStarted()) != null);
        System.out.println("splash started " + next[0].getComponent().getShortClassName());
        if (System.getProperty("update") != null) {
            // Set before home is started, so the entry is in place when home is created; it
            // carries the app's own version and the text from -Dupdate.
            RemoteController.mListUpdateApp = Collections.singletonList(new RemoteController.UpdateApp(
                    GeneralController.getVersionApp(app), 3, System.getProperty("update")));
        }
        // Home is started with the intent the splash sent, so it gets the same extras.
        HomeActivity home = AppHarness.startHome(next[0]);
        // Every dialog still showing is printed, captured and dismissed, so the page screenshots
        // that follow are not covered by it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog shown: " + AppHarness.texts(dialog.getWindow().getDecorView()));
                AppHarness.screenshot(dialog.getWindow().getDecorView(), new File(out, (++shot) + "-dialog.png"));
                dialog.dismiss();
            }
        }
        ViewPager pager = home.findViewById(R.id.vp_main_screen);
        String[] pages = {"documents", "storage", "recent", "more apps"};
        // Bottom-tab views in page order; these and the page names are indexed by page, so they
        // must cover the adapter's page count.
        int[] tabViews = {R.id.zui_conversation_view, R.id.ln_storage_main_act, R.id.zui_system_message_text, R.id.zui_fourth_avatar};
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            home.findViewById(tabViews[page]).performClick();
            // Waits 300 ms of wall time so the page switch settles before the page is read and
            // captured.
            long end = System.currentTimeMillis() + 300;
            AppHarness.idleUntil(() -> System.currentTimeMillis() > end);
            Fragment fragment = ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
            System.out.println("page " + page + " (" + pages[page] + ")");
            // The documents page has four child tabs, printed with the labels Word, PDF,
            // PowerPoint and Text in the child manager's order.
            if (fragment instanceof DocumentFragments) {
                String[] tabs = {"Word", "PDF", "PowerPoint", "Text"};
                int tab = 0;
                for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                    RecyclerView list = child.getView().findViewById(R.id.rv_all_list_docs_document);
                    System.out.println("  " + tabs[tab++] + ": " + AppHarness.rows(list, R.id.tv_name_music));
                }
            } else if (page == 1) {
                ListView list = fragment.getView().findViewById(R.id.lv_all_file_manager);
                // Rows can be read only once the storage list has an adapter, so the loop idles
                // until it does.
                AppHarness.idleUntil(() -> list.getAdapter() != null);
                System.out.println("  " + AppHarness.rows(list, R.id.tv_name_folder));
            } else if (page == 2) {
                System.out.println("  " + AppHarness.rows((RecyclerView) fragment.getView().findViewById(R.id.rv_all_list_docs_document), R.id.tv_name_music));
            } else {
                System.out.println("  " + AppHarness.rows((RecyclerView) fragment.getView().findViewById(R.id.rv_more_app), R.id.tv_name_app));
            }
            // Spaces become hyphens so the page name fits in a file name.
            screen(home, "home-" + pages[page].replace(' ', '-'));
        }
        System.out.println("screenshots in " + out.getAbsolutePath());
    }

    private void screen(Activity activity, String name) throws Exception {
        AppHarness.screenshot(activity.getWindow().getDecorView(), new File(out, (++shot) + "-" + name + ".png"));
    }
}
