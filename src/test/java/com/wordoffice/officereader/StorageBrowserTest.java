/*
 * Tests the storage page's file browser on the home screen: which files a folder lists, entering
 * and leaving folders, the list and grid views, how back moves between folder, page and exit
 * dialog, the first scan and the rescan after access is granted, error reporting, and the recent
 * list. It also tests FileManagerModel's sort order and ExtensionFilter on their own. The before
 * step points external storage at DialogConfigs.DEFAULT_DIR and empties it; the helpers then keep
 * the started home and the storage ListView in fields, so listed() works only after openStorage or
 * openStoragePage has run.
 */
package com.wordoffice.officereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.file.storage.manager.model.DialogConfigs;
import com.file.storage.manager.model.DialogProperties;
import com.file.storage.manager.model.FileManagerModel;
import com.file.storage.manager.query.ExtensionFilter;
import com.zalratec.document.pro.general.StorageDatabase;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.dialog.ExitAppDialog;
import com.zalratec.document.pro.ui.dialog.PermissionDialog;
import com.zalratec.document.pro.ui.fragments.RecentFragment;
import com.zalratec.document.pro.ui.fragments.StorageFragments;
import com.zalratec.document.pro.ui.dialog.MenuFileDialog;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppOpsManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class StorageBrowserTest {
    /**
     * Set by openStorage or by the test itself; openStoragePage clicks its storage tab, so it must
     * be set first.
     */
    private HomeActivity home;
    /**
     * The storage page's ListView, looked up again on each openStoragePage call.
     */
    private ListView list;

    /** The browser's root is fixed when its class loads, so every test uses that folder, emptied. */
    @Before
    public void storageIsTheBrowsersRoot() throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(DialogConfigs.DEFAULT_DIR));
        File root = new File(DialogConfigs.DEFAULT_DIR);
        if (root.exists()) {
            // Reverse order deletes the deepest paths first, so each folder is already empty when
            // its own delete runs; the root itself is kept.
            Files.walk(root.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile)
                    .filter(file -> !file.equals(root)).forEach(File::delete);
        }
    }

    /**
     * Starts a new home and opens its storage page.
     */
    private StorageFragments openStorage() {
        home = AppHarness.startHome();
        return openStoragePage();
    }

    private StorageFragments openStoragePage() {
        // After the storage tab is clicked, the page's list must get an adapter before its rows
        // can be read.
        home.findViewById(R.id.ln_storage_main_act).performClick();
        StorageFragments storage = AppHarness.page(home, StorageFragments.class);
        list = storage.getView().findViewById(R.id.lv_all_file_manager);
        AppHarness.idleUntil(() -> list.getAdapter() != null);
        return storage;
    }

    private List<String> listed() {
        return AppHarness.rows(list, R.id.tv_name_folder);
    }

    /** Native graphics, so that Glide fails to decode n.csv and loads its error icon. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void browsingEntersAFolderAndBackGoesUpThenToTheExitFlow() throws Exception {
        // Only sub, a.docx and n.csv are expected at the root: the hidden file, the empty file,
        // b.pdf, m.mp3 and z.zip are left out, and the folder comes before the files.
        AppHarness.write("sub/inner.docx", "in");
        AppHarness.write("a.docx", "a");
        AppHarness.write("n.csv", "1,2");
        AppHarness.write(".hidden.docx", "h");
        AppHarness.write("empty.docx", "");
        AppHarness.write("b.pdf", "pdf");
        AppHarness.write("m.mp3", "mp3");
        AppHarness.write("z.zip", "zip");
        StorageFragments storage = openStorage();
        List<String> root = Arrays.asList("sub", "a.docx", "n.csv");
        assertEquals(root, listed());
        // Clicking row 0 enters sub, whose list starts with a ".." row for the parent folder.
        list.performItemClick(null, 0, 0);
        List<String> sub = Arrays.asList("..", "inner.docx");
        assertEquals(sub, listed());
        // On another page, back is the exit flow and the storage page stays in its folder.
        home.findViewById(R.id.zui_conversation_view).performClick();
        home.onBackPressed();
        ExitAppDialog exit = AppHarness.shown(ExitAppDialog.class);
        assertNotNull(exit);
        exit.dismiss();
        assertEquals(sub, listed());
        home.findViewById(R.id.ln_storage_main_act).performClick();
        // Back on the storage page goes up one folder instead of opening the exit dialog.
        home.onBackPressed();
        assertEquals(root, listed());

        // This view switches to the grid, which must show the same rows as the list.
        storage.getView().findViewById(R.id.search_mag_icon).performClick();
        RecyclerView grid = storage.getView().findViewById(R.id.rv_grid);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(root, AppHarness.rows(grid, R.id.tv_name_file_detail));

        ViewPager pager = home.findViewById(R.id.vp_main_screen);
        // At the root, back leaves the storage page for page 0.
        home.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
    }

    /** The grid, laid out once, shows the folder that the list entered. */
    @Test
    public void aFolderEnteredFromTheListIsWhatTheGridShows() throws Exception {
        AppHarness.write("sub/inner.docx", "in");
        AppHarness.write("a.docx", "a");
        View toggle = openStorage().getView().findViewById(R.id.search_mag_icon);
        RecyclerView grid = home.findViewById(R.id.rv_grid);
        // The first toggle shows the grid at the root; the second returns to the list so the
        // folder can be entered there.
        toggle.performClick();
        assertEquals(Arrays.asList("sub", "a.docx"), laidOut(grid));
        toggle.performClick();
        list.performItemClick(null, 0, 0);
        // Back in the grid, the rows must be those of sub, not the root it showed before.
        toggle.performClick();
        assertEquals(Arrays.asList("..", "inner.docx"), laidOut(grid));
    }

    private static List<String> laidOut(RecyclerView grid) {
        // Exact 360 by 640 specs give the grid a real size, so layout creates its child views;
        // only the children laid out are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 360, 640);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name_file_detail)).getText().toString());
        }
        return names;
    }

    /** Back while the first scan waits to be shown leaves the page; the app stays and the scan shows. */
    @Test
    public void backBeforeTheFirstScanIsShownGoesToTheFirstPage() throws Exception {
        AppHarness.write("sub/inner.docx", "in");
        // The test scheduler holds every main-thread delivery until triggerActions, and the
        // trampoline runs I/O work at once on the calling thread, so the scan is done but not yet
        // shown when back is pressed.
        TestScheduler main = new TestScheduler();
        RxAndroidPlugins.setMainThreadSchedulerHandler(scheduler -> main);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            home = AppHarness.startHome();
            home.findViewById(R.id.ln_storage_main_act).performClick();
            // Back while that result waits must leave the storage page, not finish the app.
            home.onBackPressed();
            assertFalse(home.isFinishing());
            assertEquals(0, ((ViewPager) home.findViewById(R.id.vp_main_screen)).getCurrentItem());
            // Delivers the held result now that the page has been left.
            main.triggerActions();
        } finally {
            // Resetting in finally gives later tests the default schedulers even if an assertion
            // fails.
            RxAndroidPlugins.reset();
            RxJavaPlugins.reset();
        }
        // On return, the page must show the result that was delivered while it was away.
        openStoragePage();
        assertEquals(Collections.singletonList("sub"), listed());
    }

    /** Access granted from the permission dialog and settings: the rescan's new pages are the ones shown. */
    @Test
    public void afterAccessIsGrantedTheRescannedPagesAreShown() throws Exception {
        AppHarness.write("sub/inner.docx", "in");
        // Storage is granted first, then the all-files op is set to errored so home starts with
        // the permission dialog.
        AppHarness.grantStorage();
        Context app = RuntimeEnvironment.getApplication();
        ShadowAppOpsManager ops = shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE));
        ops.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppHarness.shown(PermissionDialog.class).findViewById(R.id.btn_oke_dialog_permission).performClick();
        Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
        // Access is granted while the settings screen is open, and late.docx is written only then,
        // so only a rescan can list it.
        ops.setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        AppHarness.write("late.docx", "late");
        ViewPager pager = home.findViewById(R.id.vp_main_screen);
        AppHarness.idleUntil(() -> pager.getAdapter() != null);
        // The adapter of the first scan, kept so the rescan's new adapter can be told apart from
        // it.
        PagerAdapter first = pager.getAdapter();
        // The settings screen answers cancelled when the user leaves it with back.
        shadowOf(home).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // The rescan must install a new pager adapter; the lists checked next come from it.
        AppHarness.idleUntil(() -> pager.getAdapter() != first);

        // The first documents tab must hold both files, showing that the rescan found late.docx.
        assertEquals(Arrays.asList("inner.docx", "late.docx"), HomeScreenTest.documentTabs(home).get(0));
        openStoragePage();
        // Enters sub; back then goes up a folder and keeps the pager on page 1.
        list.performItemClick(null, 0, 0);
        home.onBackPressed();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("sub", "late.docx"), listed());
    }

    @Test
    public void anUnreadableFolderShowsAnError() throws Exception {
        File sub = AppHarness.write("sub/inner.docx", "in").getParentFile();
        openStorage();
        // The folder is removed after its row is listed; its file goes first because File.delete
        // does not remove a non-empty folder.
        new File(sub, "inner.docx").delete();
        sub.delete();
        // Entering the missing folder must show the access-error toast and leave the list as it
        // was.
        list.performItemClick(null, 0, 0);
        assertEquals(home.getString(R.string.error_dir_access), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("sub"), listed());
    }

    /** Two documents opened from the documents tab and one from storage: the last opened comes first. */
    @Test
    public void recentListsOpenedFilesNewestFirstAndDeleteKeepsTheFile() throws Exception {
        File first = AppHarness.write("one.pdf", "1");
        File second = AppHarness.write("two.pdf", "22");
        File third = AppHarness.write("three.docx", "333");
        openStorage();
        // The PDF tab of the documents page; its holder at position 0 opens one.pdf and the one at
        // position 2 opens two.pdf.
        RecyclerView pdfs = DocumentActionsTest.tabList(home, 1);
        pdfs.findViewHolderForAdapterPosition(0).itemView.performClick();
        DocumentActionsTest.openedViewer(home, first);
        pdfs.findViewHolderForAdapterPosition(2).itemView.performClick();
        DocumentActionsTest.openedViewer(home, second);
        // Row 0 of the storage list opens three.docx.
        list.performItemClick(null, 0, 0);
        DocumentActionsTest.openedViewer(home, third);

        home.findViewById(R.id.zui_system_message_text).performClick();
        RecentFragment recent = AppHarness.page(home, RecentFragment.class);
        RecyclerView recentList = recent.getView().findViewById(R.id.rv_all_list_docs_document);
        // Recent must list the most recently opened file first.
        assertEquals(Arrays.asList("three.docx", "two.pdf", "one.pdf"), AppHarness.rows(recentList, R.id.tv_name_music));

        recentList.measure(0, 0);
        // A height of 2000 gives holders for all three rows.
        recentList.layout(0, 0, 360, 2000);
        // This view opens the row's menu, and the menu entry clicked next removes the row from
        // recent.
        recentList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.textSpacerNoButtons).performClick();
        AppHarness.shown(MenuFileDialog.class).findViewById(R.id.zui_cell_agent_file_view).performClick();
        assertEquals(Arrays.asList("two.pdf", "one.pdf"), AppHarness.rows(recentList, R.id.tv_name_music));
        // Removing from recent keeps the file on disk and drops it from StorageDatabase's list.
        assertTrue(third.exists());
        assertEquals(Arrays.asList(second, first), StorageDatabase.getListRecent(home));
    }

    @Test
    public void rowsSortParentFirstThenFoldersThenFilesIgnoringCase() {
        List<FileManagerModel> rows = new ArrayList<>();
        for (String name : new String[]{"c.docx", "b", "B.docx", "..", "A"}) {
            FileManagerModel row = new FileManagerModel();
            row.setFilename(name);
            // Names without .docx become folders, so "..", "b" and "A" are folders.
            row.setDirectory(!name.contains(".docx"));
            rows.add(row);
        }
        // The raw cast sidesteps the generic bound of Collections.sort, leaving the order to
        // FileManagerModel's compareTo.
        Collections.sort((List) rows);
        List<String> names = new ArrayList<>();
        for (FileManagerModel row : rows) {
            names.add(row.getFilename());
        }
        // ".." first, then the folders A and b, then the files B.docx and c.docx, each group
        // ignoring case.
        assertEquals(Arrays.asList("..", "A", "b", "B.docx", "c.docx"), names);
    }

    @Test
    public void filterPassesReadableFoldersAndFilesOfTheGivenExtensions() throws Exception {
        File folder = AppHarness.write("dir/a.DOCX", "a").getParentFile();
        File docx = new File(folder, "a.DOCX");
        File pdf = AppHarness.write("dir/b.pdf", "b");
        DialogProperties properties = new DialogProperties();
        // The filter is built once and the properties object is changed afterwards, so each accept
        // call must follow the current fields.
        ExtensionFilter filter = new ExtensionFilter(properties);
        // With default properties, the pdf passes.
        assertTrue(filter.accept(pdf));
        properties.extensions = new String[]{"docx"};
        // Extensions match regardless of case: a.DOCX passes for "docx", while the pdf no longer
        // does and the folder still does.
        assertTrue(filter.accept(docx));
        assertFalse(filter.accept(pdf));
        assertTrue(filter.accept(folder));
        // In folder-selection mode, files are rejected and folders still pass.
        properties.selection_type = DialogConfigs.DIR_SELECT;
        assertFalse(filter.accept(docx));
        assertTrue(filter.accept(folder));
    }
}
