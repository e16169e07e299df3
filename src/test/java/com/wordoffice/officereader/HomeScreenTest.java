/*
 * Covers the home screen: the documents page and its four tabs, the background scan that sorts
 * files by kind, the bottom tabs, hiding the bottom bar on scroll, the permission dialog shown
 * without all-files access, and the exit flow on back. Files are written into storage through
 * AppHarness before home starts, so they are present when home is set up. documentTabs is also
 * used by other test classes; it reads the name column of each tab's list in the order the child
 * fragment manager holds the tabs.
 */
package com.wordoffice.officereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.dialog.ExitAppDialog;
import com.zalratec.document.pro.ui.dialog.PermissionDialog;
import com.zalratec.document.pro.ui.fragments.DocumentFragments;
import com.zalratec.document.pro.ui.load_file.QueryFileHomeTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class HomeScreenTest {

    /** The four document tabs of page 0, each with the names it lists. */
    static List<List<String>> documentTabs(HomeActivity home) {
        // One list of names per child fragment, in the child fragment manager's order, which the
        // tests treat as Word, PDF, PowerPoint and Text.
        List<List<String>> tabs = new ArrayList<>();
        for (Fragment tab : AppHarness.page(home, DocumentFragments.class).getChildFragmentManager().getFragments()) {
            tabs.add(AppHarness.rows((RecyclerView) tab.getView().findViewById(R.id.rv_all_list_docs_document), R.id.tv_name_music));
        }
        return tabs;
    }

    @Test
    public void documentsPageListsEachKindUnderItsTab() throws Exception {
        // Seven files go in: the expected tabs have f.doc before a.docx under Word, one file each
        // under PDF, PowerPoint and Text, no place for e.xlsx, and nothing from the hidden folder.
        AppHarness.write("a.docx", "word file");
        AppHarness.write("b.pdf", "pdf");
        AppHarness.write("c.pptx", "ppt");
        AppHarness.write("d.txt", "text");
        AppHarness.write("e.xlsx", "sheet");
        AppHarness.write("nested/f.doc", "doc");
        AppHarness.write(".hidden/g.docx", "hidden");
        assertEquals(Arrays.asList(Arrays.asList("f.doc", "a.docx"), Collections.singletonList("b.pdf"),
                Collections.singletonList("c.pptx"), Collections.singletonList("d.txt")), documentTabs(AppHarness.startHome()));
    }

    @Test
    public void emptyStorageShowsNoFileView() {
        HomeActivity home = AppHarness.startHome();
        // Every tab must show its no-file view when storage holds no documents.
        for (Fragment tab : AppHarness.page(home, DocumentFragments.class).getChildFragmentManager().getFragments()) {
            assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.ln_no_file).getVisibility());
        }
    }

    @Test
    public void scanClassifiesKindsInOrderAndSkipsHidden() throws Exception {
        // 1.DOCX checks that extensions match regardless of case and that files in subfolders are
        // found.
        File doc = AppHarness.write("x/1.DOCX", "a");
        File pdf = AppHarness.write("2.pdf", "a");
        File xls = AppHarness.write("3.xls", "a");
        File ppt = AppHarness.write("4.ppt", "a");
        File txt = AppHarness.write("5.txt", "a");
        AppHarness.write("6.mp3", "a");
        AppHarness.write(".h/7.doc", "a");
        List<ArrayList<File>> result = new ArrayList<>();
        // The task reports through this callback; only onLoadSuccess matters here, and it copies
        // the lists into result.
        new QueryFileHomeTask(RuntimeEnvironment.getApplication(), new QueryFileHomeTask.onLoadFileFinish() {
            @Override
            public void onPreLoadFile() {
            }

            @Override
            public void onLoadSuccess(ArrayList<ArrayList<File>> lists) {
                result.addAll(lists);
            }
        }).execute();
        // execute runs the scan off the test thread, so the test idles the looper until the
        // callback has filled result.
        AppHarness.idleUntil(() -> !result.isEmpty());
        // The first five lists must hold one file each, in the order doc, pdf, xls, ppt, txt;
        // neither the mp3 nor the file under .h appears in them.
        assertEquals(Arrays.asList(list(doc), list(pdf), list(xls), list(ppt), list(txt)), result.subList(0, 5));
        // The sixth list must have five entries, as many as the classified files.
        assertEquals(5, result.get(5).size());
        // Pins the value typeInFile returns for a name with the .mp3 extension.
        assertEquals(3, QueryFileHomeTask.typeInFile(new File("a.mp3")));
    }

    private static List<File> list(File file) {
        return Collections.singletonList(file);
    }

    @Test
    public void bottomTabsSwitchPagesAndHighlight() {
        HomeActivity home = AppHarness.startHome();
        ViewPager pager = home.findViewById(R.id.vp_main_screen);
        // This bottom tab is expected to select page 2 of the pager.
        home.findViewById(R.id.zui_system_message_text).performClick();
        assertEquals(2, pager.getCurrentItem());
        // The selected tab's label must take color_word_new, and the home label must no longer
        // have it.
        int selected = home.getResources().getColor(R.color.color_word_new);
        assertEquals(selected, ((TextView) home.findViewById(R.id.tv_setting_act)).getCurrentTextColor());
        assertFalse(selected == ((TextView) home.findViewById(R.id.tv_home_act)).getCurrentTextColor());
    }

    @Test
    public void scrollingAListHidesThenShowsTheBottomBar() throws Exception {
        // Thirty files make the list long enough to scroll by 300 pixels.
        for (int i = 0; i < 30; i++) {
            AppHarness.write("doc" + i + ".docx", "x");
        }
        HomeActivity home = AppHarness.startHome();
        View bottom = home.findViewById(R.id.ln_bottom);
        // findViewById returns the first list with this id in the view tree.
        RecyclerView list = home.findViewById(R.id.rv_all_list_docs_document);
        list.scrollBy(0, 300);
        // The bar hides by animating scaleY to 0, so the test idles until that value is reached
        // and again until it returns to 1.
        AppHarness.idleUntil(() -> bottom.getScaleY() == 0f);
        list.scrollBy(0, -300);
        AppHarness.idleUntil(() -> bottom.getScaleY() == 1f);
    }

    @Test
    public void withoutStorageAccessTheDialogExplainsThenAsks() {
        // An external storage dir is added and the all-files access op is set to errored, so the
        // app sees storage without access to it.
        ShadowEnvironment.addExternalDir("emulated");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OP_MANAGE_EXTERNAL_STORAGE,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PermissionDialog dialog = AppHarness.shown(PermissionDialog.class);
        assertNotNull(dialog);
        // Nothing may be started while the dialog explains; the settings screen comes only after
        // its button.
        assertNull(shadowOf(home).getNextStartedActivity());
        // The button must dismiss the dialog and then open this app's all-files access settings
        // for a result with the request code asserted below.
        dialog.findViewById(R.id.btn_oke_dialog_permission).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, asked.intent.getAction());
        assertEquals(2457, asked.requestCode);
    }

    @Test
    public void backOnFirstPageAsksThenExits() {
        HomeActivity home = AppHarness.startHome();
        // On the first page, back does not finish at once but shows the exit dialog; its OK view
        // finishes home.
        home.onBackPressed();
        ExitAppDialog dialog = AppHarness.shown(ExitAppDialog.class);
        dialog.findViewById(R.id.tv_ok_exit_folder).performClick();
        assertTrue(home.isFinishing());
    }
}
