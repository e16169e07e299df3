/*
 * Drives the home screen's toolbar and drawer actions under Robolectric and checks where each one
 * leads: search over the document list, the language choice, picking a document through the system
 * picker, the rate, share and feedback intents, and the more-apps install and uninstall rows. Each
 * test starts its screens through AppHarness or Robolectric and reads the outcome from shadow
 * activities, mostly the next intent a screen started. Search and recent depend on the static
 * ListFileDocument.listAllFile and on StorageDatabase, and DocumentActionsTest.openedViewer
 * confirms that a viewer was started for a given file. RecyclerView rows exist only after measure
 * and layout, so every row click comes after those two calls.
 */
package com.wordoffice.officereader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.StorageDatabase;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.activities.LanguageActivity;
import com.zalratec.document.pro.ui.activities.SearchActivity;
import com.zalratec.document.pro.ui.drive.google_drive.DriverFileActivity;
import com.zalratec.document.pro.ui.fragments.MoreAppFragments;
import com.zalratec.document.pro.ui.load_file.ListFileDocument;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class DrawerAndToolbarTest {

    @Test
    public void searchListsNamesHoldingTheTextIgnoringCase() throws Exception {
        HomeActivity home = AppHarness.startHome();
        // Search reads its candidates from the static ListFileDocument.listAllFile, so the three
        // files are added there directly after home starts; notes.txt is the one name without
        // "rep" in it.
        ListFileDocument.listAllFile.addAll(Arrays.asList(AppHarness.write("report.docx", "r"),
                AppHarness.write("Report2.pdf", "r2"), AppHarness.write("notes.txt", "n")));
        home.findViewById(R.id.img_search_main).performClick();
        // The search screen is built from the intent home started on the click, so it gets
        // whatever extras home put on it.
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        EditText field = search.findViewById(R.id.edt_search);
        RecyclerView list = search.findViewById(R.id.rv_search);
        View noFile = search.findViewById(R.id.ln_no_file);
        // With the field still empty, the no-file view is expected to show.
        assertEquals(View.VISIBLE, noFile.getVisibility());
        // "rep" matches report.docx and, ignoring case, Report2.pdf, but not notes.txt; the rows
        // keep the order of listAllFile.
        field.setText("rep");
        assertEquals(Arrays.asList("report.docx", "Report2.pdf"), AppHarness.rows(list, R.id.tv_name_music));
        assertEquals(View.GONE, noFile.getVisibility());
        // Measuring with 0, 0 (unspecified) and laying out at 360 by 1000 makes the RecyclerView
        // create its row holders; without this, findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 360, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first row must start the viewer for report.docx and make it the only entry
        // in the recent list.
        DocumentActionsTest.openedViewer(search, ListFileDocument.listAllFile.get(0));
        assertEquals(ListFileDocument.listAllFile.subList(0, 1), StorageDatabase.getListRecent(search));
        // A text that no name contains brings the no-file view back.
        field.setText("zzz");
        assertEquals(View.VISIBLE, noFile.getVisibility());
    }

    @Test
    public void choosingTheSecondLanguageRestartsTheAppInIt() {
        ActivityController<LanguageActivity> controller = Robolectric.buildActivity(LanguageActivity.class).setup();
        ListView languages = controller.get().findViewById(R.id.lv_language);
        // Position 1 is the second language in the list; the click is expected to restart the app,
        // not just recreate this screen.
        languages.performItemClick(null, 1, 1);
        Intent restart = shadowOf(controller.get()).getNextStartedActivity();
        // The restart intent must clear the task and carry the launcher category, as a fresh
        // launch would.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        // A newly started home must show its storage label in the chosen language, so the choice
        // has to outlive the restarted task.
        HomeActivity home = AppHarness.startHome();
        assertEquals("Stockage", ((TextView) home.findViewById(R.id.tv_storage_act)).getText().toString());
    }

    /**
     * Builds the picker screen and checks the request it starts at once; the request goes back
     * through the one-element array because the method already returns the controller, and callers
     * need that intent to deliver a result to.
     */
    private ActivityController<DriverFileActivity> pickFromDrive(ShadowActivity.IntentForResult[] asked) {
        ActivityController<DriverFileActivity> drive = Robolectric.buildActivity(DriverFileActivity.class).setup();
        asked[0] = shadowOf(drive.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, asked[0].intent.getAction());
        // The picker must offer exactly the app's document MIME types, in the same order.
        assertArrayEquals(GeneralController.getDocumentMimeTypes(), asked[0].intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));
        return drive;
    }

    @Test
    public void drivePickedDocumentIsCopiedAndOpened() throws Exception {
        Uri picked = Uri.parse("content://com.google.android.apps.docs.storage/document/plan.docx");
        // The shadow content resolver serves the bytes of "plan" for the picked URI, so reading it
        // needs no real provider.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream("plan".getBytes()));
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        DriverFileActivity drive = pickFromDrive(asked).get();
        // Delivering RESULT_OK with the URI as data runs the screen's result handling as the
        // system picker would.
        shadowOf(drive).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The copy is expected in the cache folder under the URI's last path segment, plan.docx,
        // holding the same bytes.
        File copy = new File(drive.getCacheDir(), "plan.docx");
        DocumentActionsTest.openedViewer(drive, copy);
        assertEquals("plan", new String(Files.readAllBytes(copy.toPath())));
        // After handing the copy to the viewer, the screen must close itself.
        assertTrue(drive.isFinishing());
    }

    @Test
    public void cancelledPickerClosesTheScreen() {
        ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        DriverFileActivity drive = pickFromDrive(asked).get();
        // A cancelled pick carries no data, which null stands for here.
        shadowOf(drive).receiveResult(asked[0].intent, Activity.RESULT_CANCELED, null);
        assertTrue(drive.isFinishing());
        // Drains every intent the screen started; none may name a component, so no screen of the
        // app, such as the viewer, was opened.
        for (Intent started; (started = shadowOf(drive).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
    }

    @Test
    public void rateShareAndFeedbackStartTheirIntents() {
        HomeActivity home = AppHarness.startHome();
        // The share text is expected to be the store's web page for this package.
        String link = "https://play.google.com/store/apps/details?id=" + home.getPackageName();
        // The rate view must open the store's market URI for this package.
        home.findViewById(R.id.zui_progressBar).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        home.findViewById(R.id.zui_third_avatar).performClick();
        // Share goes through a chooser, so the actual share intent is read from the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
        home.findViewById(R.id.zui_cell_end_user_message).performClick();
        // Feedback must open a mailto intent to the support address, with the fixed subject
        // asserted below.
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + home.getString(R.string.support_email), mail.getDataString());
        assertEquals("Office Reader 1.0", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void moreAppsInstallOpensTheStoreAndInstalledOnesOfferUninstall() {
        // Installing this package in the shadow package manager before home starts makes its row
        // read Uninstall from the first bind.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.wordoffice.texteditor";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        HomeActivity home = AppHarness.startHome();
        home.findViewById(R.id.zui_fourth_avatar).performClick();
        MoreAppFragments more = AppHarness.page(home, MoreAppFragments.class);
        RecyclerView list = more.getView().findViewById(R.id.rv_more_app);
        // Rows come in a fixed order; only the third matches an installed package, so only it
        // reads Uninstall.
        assertEquals(Arrays.asList("PDF Scanner", "Excel Viewer", "Text Editor"), AppHarness.rows(list, R.id.tv_name_app));
        assertEquals(Arrays.asList("Install", "Install", "Uninstall"), AppHarness.rows(list, R.id.btn_more_app));
        list.measure(0, 0);
        list.layout(0, 0, 360, 1000);
        // Pressing Install on the first row must start the store for a result with
        // INSTALL_REQUEST_CODE, and the fragment must then report the package it asked for.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_more_app).performClick();
        ShadowActivity.IntentForResult install = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("market://details?id=com.wordoffice.pdfscanner", install.intent.getDataString());
        assertEquals(HomeActivity.INSTALL_REQUEST_CODE, install.requestCode);
        assertEquals("com.wordoffice.pdfscanner", more.getPackageName());
        // The installed row starts ACTION_DELETE for a result, with EXTRA_RETURN_RESULT so the
        // uninstaller reports back to home.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_more_app).performClick();
        ShadowActivity.IntentForResult uninstall = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals(HomeActivity.UNINSTALL_REQUEST_CODE, uninstall.requestCode);
        assertTrue(uninstall.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        // The package is removed before the result is delivered, so the refresh that the result
        // triggers sees it gone.
        shadowOf(home.getPackageManager()).deletePackage("com.wordoffice.texteditor");
        shadowOf(home).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        // Laying out again rebinds the row, so its button text reflects the refreshed state and
        // must read Install.
        list.measure(0, 0);
        list.layout(0, 0, 360, 1000);
        assertEquals("Install", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.btn_more_app)).getText().toString());
    }
}
