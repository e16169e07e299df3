/*
 * Robolectric tests of the document library code: LocalAppFiles over real files in emulated
 * external storage, the serialized form of ViewAppFiles, the static resume and permission hooks of
 * BaseLibraryActivity, Utilities dialogs and doc-type lookups, resource lookup by name in
 * IdControllers, and ExplorerActivity's free and pro states. The pro test leans on the
 * BillingHelper stub, where subscribe always reports onBillingError and a purchase exists only
 * once recordPurchaseForTest has named it. File tests share folder(), which rebuilds the same
 * fixed tree each time it is called.
 */
package iot.editor.docxs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.billing.ios.app.android.BillingHelper;
import com.wordoffice.officereader.R;

import iot.app.object.IdControllers;
import iot.editor.docxs.editfile.BaseLibraryActivity;
import iot.editor.docxs.editfile.Utilities;
import iot.editor.docxs.viewer.ProStatusManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EditorLibraryTest {
    /**
     * Status callbacks in arrival order; JUnit makes a new test instance per method, so each test
     * starts with an empty list and the indices checked in the rename test follow its own call
     * order.
     */
    private final List<ViewAppFiles.OperationStatus> results = new ArrayList<>();

    /**
     * Builds lib with an empty folder sub, a.docx of 5 bytes and b.txt of 1 byte; calling it again
     * rewrites both files and mkdirs leaves an existing folder as is.
     */
    private File folder() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "lib");
        new File(folder, "sub").mkdirs();
        Files.write(new File(folder, "a.docx").toPath(), "12345".getBytes());
        Files.write(new File(folder, "b.txt").toPath(), "1".getBytes());
        return folder;
    }

    @Test
    public void localFolderEnumeratesItsEntries() throws Exception {
        Map<String, ViewAppFiles> byName = new HashMap<>();
        // The map is read right after this call, so the test expects the callback to have run
        // before enumerateDir returns.
        new LocalAppFiles(folder()).enumerateDir(children -> {
            for (ViewAppFiles child : children) {
                byName.put(new File(child.getPath()).getName(), child);
            }
        });
        // Exactly the three children sub, a.docx and b.txt; the listed folder itself is not among
        // them.
        assertEquals(3, byName.size());
        assertTrue(byName.get("sub").getFolder());
        assertFalse(byName.get("a.docx").getFolder());
        assertEquals(5, byName.get("a.docx").getSize());
        assertEquals(1, byName.get("b.txt").getSize());
    }

    @Test
    public void renameAndDeleteChangeTheDiskAndReportFailOnAMissingFile() throws Exception {
        File folder = folder();
        ViewAppFiles file = new LocalAppFiles(new File(folder, "a.docx"));
        // Expected results in order: this rename Success (0), the first delete Success (1), the
        // second delete Fail (2), renaming the missing "gone" Fail (3).
        file.rename("c.docx", RuntimeEnvironment.getApplication(), results::add);
        assertTrue(new File(folder, "c.docx").exists());
        assertFalse(new File(folder, "a.docx").exists());
        // Deleting through the same object removes c.docx, so after a rename the object refers to
        // the new name.
        file.deleteFile(RuntimeEnvironment.getApplication(), results::add);
        assertFalse(new File(folder, "c.docx").exists());
        // c.docx is gone by now, so this delete reports Fail.
        file.deleteFile(RuntimeEnvironment.getApplication(), results::add);
        new LocalAppFiles(new File(folder, "gone")).rename("x", RuntimeEnvironment.getApplication(), results::add);
        assertEquals(ViewAppFiles.OperationStatus.Success, results.get(0));
        assertEquals(ViewAppFiles.OperationStatus.Success, results.get(1));
        assertEquals(ViewAppFiles.OperationStatus.Fail, results.get(2));
        assertEquals(ViewAppFiles.OperationStatus.Fail, results.get(3));
    }

    @Test
    public void serializeRoundTripsIncludingNullAndEmptyFields() throws Exception {
        ViewAppFiles file = new LocalAppFiles(new File(folder(), "a.docx"));
        // An empty remoteId must come back as empty, while the never-set parentId must come back
        // as null.
        file.setRemoteId("");
        // toString gives the serialized text that parseSerialized reads back.
        ViewAppFiles copy = ViewAppFiles.parseSerialized(file.toString());
        assertTrue(copy.isSameAs(file));
        assertEquals("", copy.getRemoteId());
        assertNull(copy.getParentId());
        assertEquals(5, copy.getSize());
        assertEquals(file.getLastModified(), copy.getLastModified());
        assertNull(ViewAppFiles.deserialize(null));
        assertNull(ViewAppFiles.deserialize(""));
        // The serialized text must start with "1" for a local entry, since the test swaps that
        // first character; every other leading value tried here must make deserialize give null.
        for (String type : new String[]{"2", "3", "4", "9"}) {
            assertNull(ViewAppFiles.deserialize(file.toString().replaceFirst("^1", type)));
        }
    }

    @Test
    public void cloudPermissionOfALocalEntryIsGrantedAtOnce() throws Exception {
        BaseLibraryActivity activity = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        boolean[] granted = new boolean[1];
        // The assertion follows directly, so a local entry must get its answer, true, during this
        // call.
        ViewAppFiles.checkCloudPermission(activity, new LocalAppFiles(folder()), ok -> granted[0] = ok);
        assertTrue(granted[0]);
    }

    @Test
    public void libraryActivityHandsResumeAndPermissionResultsToTheirHandlers() {
        ActivityController<ExplorerActivity> controller = Robolectric.buildActivity(ExplorerActivity.class).setup();
        List<String> calls = new ArrayList<>();
        // The hooks are static, so they are set after setup and cleared before the assertion,
        // keeping them from reaching other tests even when the check fails.
        BaseLibraryActivity.setResumeHandler(() -> calls.add("resume"));
        BaseLibraryActivity.setPermissionResultHandler((code, permissions, results) -> calls.add("result " + code));
        // Only this resume counts; the resume inside setup ran before the hook was set.
        controller.pause().resume();
        // The request code, 2, is passed through to the handler unchanged.
        controller.get().onRequestPermissionsResult(2, new String[0], new int[0]);
        BaseLibraryActivity.setResumeHandler(null);
        BaseLibraryActivity.setPermissionResultHandler(null);
        assertEquals(java.util.Arrays.asList("resume", "result 2"), calls);
    }

    @Test
    public void messagesRunTheRunnableOfTheButtonPressed() {
        ExplorerActivity activity = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        List<String> pressed = new ArrayList<>();
        // Pressing the negative button must run the second runnable and not the first.
        Utilities.yesNoMessage(activity, "t", "m", "Yes", "No", () -> pressed.add("yes"), () -> pressed.add("no"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Utilities.showMessageAndWait(activity, "t", "m", () -> pressed.add("done"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs anything the button clicks posted to the main thread, so both runnables have
        // executed before the list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(java.util.Arrays.asList("no", "done"), pressed);
        Context context = RuntimeEnvironment.getApplication();
        // The upper-case extension still maps to the PDF icon, so the type match ignores case.
        assertEquals(R.drawable.ic_pdf_item, Utilities.iconForDocType("/x/A.PDF"));
        assertEquals(context.getResources().getColor(R.color.color_excel), Utilities.colorForDocType(context, "/x/b.xlsx"));
        // An .mp3 path is not a supported document type.
        assertFalse(Utilities.isDocTypeSupported(context, "/x/c.mp3"));
    }

    @Test
    public void editorResourceNamesResolve() {
        for (String name : new String[]{"sodk_editor_cancel", "sodk_editor_permission_denied", "sodk_editor_permission_google_why",
                "sodk_editor_yes", "sodk_editor_no", "sodk_editor_permission_google_final"}) {
            // Each name must resolve to a nonzero id; the name is the assert message, so a failure
            // says which resource is missing.
            assertNotEquals(name, 0, IdControllers.getIntstring(name));
        }
        assertNotEquals(0, IdControllers.getIntstyle("sodk_dialog_style"));
        assertNotEquals(0, IdControllers.getIntid("buyProLayout"));
    }

    @Test
    public void explorerStaysFreeWithoutAStoreAndTurnsProOnARecordedPurchase() {
        ExplorerActivity explorer = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        View layout = explorer.findViewById(R.id.buyProLayout);
        // In the free state the pro title is hidden and the buy layout stays clickable.
        assertEquals(View.GONE, explorer.findViewById(R.id.buyProTitle).getVisibility());
        assertTrue(layout.isClickable());
        explorer.findViewById(R.id.btn_month_pro).performClick();
        explorer.findViewById(R.id.btn_year_pro).performClick();
        // With the stub, each subscribe attempt ends in onBillingError, which must log once under
        // the tag Billing, and the activity stays free.
        assertEquals(2, ShadowLog.getLogsForTag("Billing").size());
        assertTrue(layout.isClickable());

        // The stub keeps recorded purchases in a static set that nothing here clears, so
        // getPurchaseDetails now reports this product as purchased.
        BillingHelper.recordPurchaseForTest("test_pro_monthly");
        new ProStatusManager(explorer).onProductPurchased("test_pro_monthly", null);
        assertFalse(layout.isClickable());
        // The pro flag is stored in the PRO_SETTINGS preferences under PRO.
        assertTrue(explorer.getSharedPreferences("PRO_SETTINGS", Context.MODE_PRIVATE).getBoolean("PRO", false));
        // A freshly started activity must read the stored pro state and start with the buy layout
        // already unclickable.
        ExplorerActivity again = Robolectric.buildActivity(ExplorerActivity.class).setup().get();
        assertFalse(again.findViewById(R.id.buyProLayout).isClickable());
    }
}
