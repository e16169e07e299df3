/*
 * Helper methods for Robolectric tests: they write files into emulated external storage and step
 * the paused main looper while background threads run in real time. They also start HomeActivity
 * with storage access and a reset FileProvider cache, and read back what screens show. The list
 * helpers bind each adapter position into a new view holder instead of reading laid-out children,
 * so results do not depend on how many rows fit on screen. Dialog and started-activity lookups go
 * through Robolectric's shadow records of the application.
 */
package com.wordoffice.officereader;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalratec.document.pro.ui.activities.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Drives the app under Robolectric: storage files, the main looper, screens and their rows. */
public final class AppHarness {
    private AppHarness() {
    }

    /** A file under the device's external storage, with its folders. */
    public static File write(String path, String text) throws Exception {
        // Files.write does not create folders, so the parents are made first; an existing file at
        // the path is overwritten.
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the main looper until the condition holds; background work gets real time. */
    public static void idleUntil(BooleanSupplier condition) {
        // A wall-clock deadline of 15 seconds, because the looper's clock is virtual and would
        // never run out on its own.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Advances the paused main looper by 10 ms and runs whatever is due, including results
            // that background threads have posted.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting on the main looper");
            }
            try {
                // The real sleep gives background threads time to finish; without it the loop
                // would only spin the virtual clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silently shortened wait.
                throw new AssertionError(e);
            }
        }
    }

    /** HomeActivity as the app starts it, with storage access granted, once the scan is shown. */
    public static HomeActivity startHome(Intent intent) {
        // Storage is granted before the activity is built, because setup creates the activity
        // immediately and it should already see the volume and permission.
        grantStorage();
        try {
            // FileProvider keeps the storage root of the first test; each test has its own.
            Field cache = FileProvider.class.getDeclaredField("sCache");
            // The field is private, so access is forced before the cache is read and cleared.
            cache.setAccessible(true);
            ((Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // setup() takes the activity through create, start, resume and visible in one call.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ViewPager pager = home.findViewById(R.id.vp_main_screen);
        idleUntil(() -> pager.getAdapter() != null);
        return home;
    }

    /** All-files access as the user grants it; Robolectric's storage has no volume list by itself. */
    public static void grantStorage() {
        // Registers an external directory so the environment reports a storage volume, then grants
        // the all-files permission to the application.
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }

    /**
     * Takes the next recorded activity start from the application's queue, or null when none is
     * left; each call consumes one.
     */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The text of view textId in every row of the list, as the adapter binds them. */
    @SuppressWarnings("unchecked")
    public static List<String> rows(RecyclerView list, int textId) {
        List<String> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Makes a fresh holder for every position, so rows outside the laid-out area are read
            // too. Rows without the textId view, such as an ad row, are skipped, so four items
            // with one ad give three names.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView text = holder.itemView.findViewById(textId);
            if (text != null) {
                rows.add(text.getText().toString());
            }
        }
        return rows;
    }

    public static List<String> rows(ListView list, int textId) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Unlike the RecyclerView version, every row must contain the textId view, and each
            // row is inflated without a recycled view.
            rows.add(((TextView) adapter.getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Every text shown in the view tree, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Hidden text views are left out. A hidden group is still walked, but its children report
        // not shown, so nothing under it is added. Buttons count because they are TextViews.
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static HomeActivity startHome() {
        // A plain explicit intent with no action or extras.
        return startHome(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class));
    }

    /** The home page of that class. */
    public static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        // Searches only the activity's own fragments, not the child fragments of pages; the first
        // instance found wins.
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(page)) {
                return type.cast(page);
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The dialog of that class that is showing now, or null. */
    public static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Robolectric keeps dialogs that were shown and later dismissed, so isShowing filters
            // those out; the first match in shown order wins.
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return type.cast(dialog);
            }
        }
        return null;
    }

    /** Draws the view into a PNG file. */
    public static void screenshot(View view, File png) throws Exception {
        png.getParentFile().mkdirs();
        // A view that was never laid out gets 360 px of width and at most 640 px of height.
        int width = view.getWidth() > 0 ? view.getWidth() : 360;
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), view.getHeight() > 0
                ? View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // Kept at least one pixel high, because a bitmap cannot have zero height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
