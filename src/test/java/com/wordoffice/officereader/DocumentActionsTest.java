/*
 * Robolectric tests of what the home screen's document tabs do with real files. They cover opening
 * a row in the viewer, the ad row, list and grid layouts, sorting, and the file menu's info,
 * share, shortcut and delete actions. They also cover files handed in to SplashActivity and how
 * funcGetPath turns file, storage, downloads and media URIs into paths, with DataProvider
 * answering the downloads and media queries. The helpers tabList, openedViewer and openMenu let
 * each test reach a row, check the started viewer intent and open the menu.
 */
package com.wordoffice.officereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.document.engine.ViewerActivity;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.StorageDatabase;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.activities.SplashActivity;
import com.zalratec.document.pro.ui.dialog.DeleteFileDialog;
import com.zalratec.document.pro.ui.dialog.InformationFileDialog;
import com.zalratec.document.pro.ui.dialog.MenuFileDialog;
import com.zalratec.document.pro.ui.fragments.DocumentFragments;
import com.zalratec.document.pro.ui.fragments.tab.DocsFragment;
import com.zalratec.document.pro.ui.fragments.tab.PdfFragment;
import com.zalratec.document.pro.ui.fragments.tab.PptFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Every test runs on a 360 by 640 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DocumentActionsTest {

    /** The list of document tab 0 to 3 (Word, PDF, PowerPoint, text), laid out. */
    static RecyclerView tabList(HomeActivity home, int tab) {
        // The tabs are the child fragments of the DocumentFragments page, taken by index.
        RecyclerView list = AppHarness.page(home, DocumentFragments.class).getChildFragmentManager().getFragments().get(tab)
                .getView().findViewById(R.id.rv_all_list_docs_document);
        // Measuring and laying out at 360 by 2000 px gives the list real children.
        // findViewHolderForAdapterPosition only finds holders of laid-out rows, so without this
        // the lookups return null.
        list.measure(0, 0);
        list.layout(0, 0, 360, 2000);
        return list;
    }

    /** Starts the viewer the app asked for, after checking it was asked for that file. */
    static Activity openedViewer(Activity from, File file) {
        // Consumes the next recorded start, so a second call checks the start that follows it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(ViewerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), intent.getStringExtra(ViewerActivity.EXTRA_PATH));
        return Robolectric.buildActivity(ViewerActivity.class, intent).setup().get();
    }

    /**
     * The textSpacerNoButtons view inside a row opens that row's file menu.
     */
    private static MenuFileDialog openMenu(HomeActivity home, int tab, int row) {
        tabList(home, tab).findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.textSpacerNoButtons).performClick();
        return AppHarness.shown(MenuFileDialog.class);
    }

    /**
     * Tapping the first row of the text tab starts the viewer on d.txt, which shows the file's
     * name and text. It also makes the file the only recent entry.
     */
    @Test
    public void tappingARowRecordsItAndOpensItInTheViewer() throws Exception {
        File txt = AppHarness.write("d.txt", "hello text");
        HomeActivity home = AppHarness.startHome();
        tabList(home, 3).findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity viewer = openedViewer(home, txt);
        assertEquals("d.txt", ((TextView) viewer.findViewById(R.id.tv_viewer_name)).getText().toString());
        assertEquals("hello text", ((TextView) viewer.findViewById(R.id.tv_viewer_text)).getText().toString());
        assertEquals(Arrays.asList(txt), StorageDatabase.getListRecent(home));
    }

    /**
     * funcOpenFileUtils with a path that does not exist starts nothing and only shows the
     * file-not-found toast.
     */
    @Test
    public void aMissingFileOnlyShowsAMessage() {
        HomeActivity home = AppHarness.startHome();
        GeneralController.funcOpenFileUtils(home, new File("/gone/x.docx"), 0);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
    }

    /** Three documents while online: the ad row sits at index 2, and every document still shows and opens. */
    @Test
    public void theAdRowIsAddedWithoutHidingADocument() throws Exception {
        AppHarness.write("a.docx", "1");
        AppHarness.write("b.docx", "22");
        File third = AppHarness.write("c.docx", "333");
        HomeActivity home = AppHarness.startHome();
        RecyclerView list = tabList(home, 0);
        // Three documents plus the ad row make four items.
        assertEquals(4, list.getAdapter().getItemCount());
        // rows skips the ad row because it has no name view, so all three names still appear in
        // order.
        assertEquals(Arrays.asList("a.docx", "b.docx", "c.docx"), AppHarness.rows(list, R.id.tv_name_music));
        // Position 3 is c.docx, because the ad at index 2 pushes the third document down by one.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        openedViewer(home, third);
    }

    /** The Word, PDF and PowerPoint tabs switch to a grid that lists and opens their documents, and back. */
    @Test
    public void tabsSwitchToAGridThatOpensTheirDocumentsAndBackToTheList() throws Exception {
        File docx = AppHarness.write("a.docx", "1");
        AppHarness.write("b.pdf", "2");
        AppHarness.write("c.pptx", "3");
        HomeActivity home = AppHarness.startHome();
        // Tabs 0 to 2 are the Word, PDF and PowerPoint tabs, each holding one file here.
        List<Fragment> tabs = AppHarness.page(home, DocumentFragments.class).getChildFragmentManager().getFragments();
        ((DocsFragment) tabs.get(0)).funcShowGridFile();
        ((PdfFragment) tabs.get(1)).funcShowGridFile();
        ((PptFragment) tabs.get(2)).funcShowGridFile();
        List<String> names = Arrays.asList("a.docx", "b.pdf", "c.pptx");
        for (int i = 0; i < 3; i++) {
            RecyclerView grid = tabs.get(i).getView().findViewById(R.id.rv_all_grid_docs_document);
            assertEquals(View.VISIBLE, grid.getVisibility());
            assertEquals(View.GONE, tabList(home, i).getVisibility());
            // subList(i, i + 1) is the single name each tab should show, for example [b.pdf] for
            // tab 1.
            assertEquals(names.subList(i, i + 1), AppHarness.rows(grid, R.id.tv_name_file_detail));
        }
        RecyclerView grid = tabs.get(0).getView().findViewById(R.id.rv_all_grid_docs_document);
        // The grid needs the same layout as the lists before a holder can be looked up by
        // position.
        grid.measure(0, 0);
        grid.layout(0, 0, 360, 2000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        openedViewer(home, docx);

        ((DocsFragment) tabs.get(0)).funcShowListFile();
        ((PdfFragment) tabs.get(1)).funcShowListFile();
        ((PptFragment) tabs.get(2)).funcShowListFile();
        // Switching back shows each list again and hides its grid.
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, tabList(home, i).getVisibility());
            assertEquals(View.GONE, tabs.get(i).getView().findViewById(R.id.rv_all_grid_docs_document).getVisibility());
        }
    }

    /**
     * Files of 9 and 10 bytes must come out with the 9-byte file first; comparing the sizes as
     * text would put "10" before "9".
     */
    @Test
    public void powerPointAndTextTabsSortBySizeAsNumbers() throws Exception {
        AppHarness.write("ten.ppt", "0123456789");
        AppHarness.write("nine.ppt", "012345678");
        AppHarness.write("ten.txt", "0123456789");
        AppHarness.write("nine.txt", "012345678");
        List<List<String>> tabs = HomeScreenTest.documentTabs(AppHarness.startHome());
        assertEquals(Arrays.asList("nine.ppt", "ten.ppt"), tabs.get(2));
        assertEquals(Arrays.asList("nine.txt", "ten.txt"), tabs.get(3));
    }

    /**
     * The menu's info entry opens a dialog showing the size and the path as File.getPath gives it;
     * the twelve ASCII characters written give 12 B.
     */
    @Test
    public void infoShowsTheFilesSizeAndPath() throws Exception {
        File pdf = AppHarness.write("b.pdf", "twelve bytes");
        HomeActivity home = AppHarness.startHome();
        openMenu(home, 1, 0).findViewById(R.id.zui_conversation_view_root).performClick();
        InformationFileDialog info = AppHarness.shown(InformationFileDialog.class);
        assertEquals("12 B", ((TextView) info.findViewById(R.id.tv_size_info_dialog)).getText().toString());
        assertEquals(pdf.getPath(), ((TextView) info.findViewById(R.id.tv_path_info_dialog)).getText().toString());
    }

    /**
     * The share entry starts a chooser whose wrapped ACTION_SEND carries the PDF MIME type and a
     * content URI from the app's provider, with the file under the external root.
     */
    @Test
    public void shareSendsAContentUriOfTheFile() throws Exception {
        AppHarness.write("b.pdf", "pdf");
        HomeActivity home = AppHarness.startHome();
        openMenu(home, 1, 0).findViewById(R.id.zui_view_input_box).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.wordoffice.officereader.provider/external/b.pdf", uri.toString());
    }

    /**
     * The shortcut entry pins exactly one shortcut, and a new HomeActivity started with its intent
     * goes straight to the viewer for the file.
     */
    @Test
    public void shortcutIsPinnedAndItsIntentOpensTheFile() throws Exception {
        File docx = AppHarness.write("a.docx", "doc");
        HomeActivity home = AppHarness.startHome();
        openMenu(home, 0, 0).findViewById(R.id.zui_webview).performClick();
        List<ShortcutInfo> pinned = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        openedViewer(AppHarness.startHome(pinned.get(0).getIntent()), docx);
    }

    /**
     * Cancelling the delete dialog keeps the file. Confirming it on another row removes gone.pdf
     * from disk, after which a new HomeActivity appears whose PDF tab lists only keep.pdf.
     */
    @Test
    public void deleteAsksThenRemovesTheFileFromDiskAndList() throws Exception {
        File keep = AppHarness.write("keep.pdf", "k");
        File gone = AppHarness.write("gone.pdf", "gone");
        HomeActivity home = AppHarness.startHome();
        openMenu(home, 1, 0).findViewById(R.id.zui_cell_agent_file_view).performClick();
        AppHarness.shown(DeleteFileDialog.class).findViewById(R.id.tv_cancel_update).performClick();
        assertTrue(keep.exists());
        openMenu(home, 1, 2).findViewById(R.id.zui_cell_agent_file_view).performClick();
        AppHarness.shown(DeleteFileDialog.class).findViewById(R.id.tv_ok_update).performClick();
        assertFalse(gone.exists());
        // Waits until getInstance reports an instance other than the one started, which shows the
        // home screen was created again.
        AppHarness.idleUntil(() -> HomeActivity.getInstance() != null && HomeActivity.getInstance() != home);
        // subList(1, 2) keeps only the PDF tab's names.
        assertEquals(Arrays.asList(Arrays.asList("keep.pdf")), HomeScreenTest.documentTabs(HomeActivity.getInstance()).subList(1, 2));
    }

    /** A file handed in opens in the viewer; a URI that names no path only shows a message. */
    @Test
    public void aFileHandedInFromOutsideOpensInTheViewer() throws Exception {
        File docx = AppHarness.write("a.docx", "doc");
        // A file URI resolves directly to its path, so the viewer starts on it and the splash
        // finishes.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(docx))).setup().get();
        openedViewer(splash, docx);
        assertTrue(splash.isFinishing());

        SplashActivity unresolved = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("content://nobody/a.docx"))).setup().get();
        // An authority nothing answers yields no path: only the toast is shown, and the splash
        // still finishes.
        assertEquals(unresolved.getString(R.string.file_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(unresolved.isFinishing());
    }

    /** Answers every query with one _data row naming the table and the selected id. */
    public static class DataProvider extends ContentProvider {
        /**
         * Nothing to prepare; returning true marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // A single-row cursor under MediaStore's _data column name.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            // For example, a URI ending in media with selection argument 7 gives /data/media/7;
            // without arguments only the last segment is used, as in /data/42.
            cursor.addRow(new Object[]{"/data/" + uri.getLastPathSegment() + (args == null ? "" : "/" + args[0])});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing, because the tests only query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Each kind of URI funcGetPath handles gives the expected path, and an unknown authority gives
     * null.
     */
    @Test
    public void splashResolvesEachKindOfUriToAPath() {
        Context app = RuntimeEnvironment.getApplication();
        String[] authorities = {"com.android.externalstorage.documents", "com.android.providers.downloads.documents",
                "com.android.providers.media.documents"};
        for (String authority : authorities) {
            // Registers each authority as a handler of the documents-provider interface, so
            // document URIs built on it are recognised as document URIs.
            ResolveInfo info = new ResolveInfo();
            info.providerInfo = new ProviderInfo();
            info.providerInfo.authority = authority;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), info);
        }
        // DataProvider answers both the downloads and the media authorities.
        Robolectric.setupContentProvider(DataProvider.class, "downloads");
        Robolectric.setupContentProvider(DataProvider.class, "media");
        // Only created, not taken through setup, because only funcGetPath is called.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).get();
        assertEquals("/x/a.docx", splash.funcGetPath(app, Uri.parse("file:///x/a.docx")));
        // The document id primary:Docs/a.docx maps to Docs/a.docx under the external storage
        // directory.
        assertEquals(Environment.getExternalStorageDirectory() + "/Docs/a.docx",
                splash.funcGetPath(app, DocumentsContract.buildDocumentUri(authorities[0], "primary:Docs/a.docx")));
        assertEquals("/data/42", splash.funcGetPath(app, DocumentsContract.buildDocumentUri(authorities[1], "42")));
        // The media id image:7 leads to a query whose selection argument is 7.
        assertEquals("/data/media/7", splash.funcGetPath(app, DocumentsContract.buildDocumentUri(authorities[2], "image:7")));
        assertNull(splash.funcGetPath(app, Uri.parse("content://nothing/here")));
    }
}
