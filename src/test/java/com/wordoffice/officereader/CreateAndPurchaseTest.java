/*
 * Robolectric tests of the create-file dialog, the scanner entry points and the purchase screens
 * on HomeActivity. Each test starts the home screen through AppHarness and clicks views by id. It
 * then checks files on emulated storage, started intents, permission requests and the stored
 * purchase flags.
 */
package com.wordoffice.officereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.dialog.PermissionDialog;

import iot.editor.docxs.CreateFileDialog;
import iot.editor.docxs.iap.RemoveAdsDialog;
import iot.editor.docxs.iap.SubsUtils;
import iot.editor.docxs.iap.SubscriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

/**
 * Fixes a 360 by 640 dp screen so layouts and row positions are the same in every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class CreateAndPurchaseTest {

    /**
     * The create dialog is opened by the btn_subs view; the result is null if no such dialog is
     * showing after the click.
     */
    private static CreateFileDialog openCreate(HomeActivity home) {
        home.findViewById(R.id.btn_subs).performClick();
        return AppHarness.shown(CreateFileDialog.class);
    }

    /**
     * Naming the file Plan and pressing create writes Plan.docx into the Documents folder, starts
     * the viewer on that exact file and closes the dialog.
     */
    @Test
    public void createWritesTheTemplateIntoDocumentsAndOpensIt() throws Exception {
        HomeActivity home = AppHarness.startHome();
        CreateFileDialog dialog = openCreate(home);
        ((EditText) dialog.findViewById(R.id.edt_name_file)).setText("Plan");
        dialog.findViewById(R.id.btn_create_file).performClick();
        File plan = new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS), "Plan.docx");
        // A docx is a zip archive, so a real template starts with the two bytes PK.
        assertEquals("PK", new String(Files.readAllBytes(plan.toPath()), 0, 2, "US-ASCII"));
        DocumentActionsTest.openedViewer(home, plan);
        assertFalse(dialog.isShowing());
    }

    /**
     * An empty name only sets an error. The name Notes with the text type then collides with the
     * existing Notes.txt: it sets the name-exists error, leaves the file's contents as they were
     * and keeps the dialog open.
     */
    @Test
    public void createRefusesAnEmptyOrTakenName() throws Exception {
        File taken = AppHarness.write(Environment.DIRECTORY_DOCUMENTS + "/Notes.txt", "mine");
        CreateFileDialog dialog = openCreate(AppHarness.startHome());
        EditText name = dialog.findViewById(R.id.edt_name_file);
        dialog.findViewById(R.id.btn_create_file).performClick();
        assertNotNull(name.getError());
        // Still one file in the folder, so the empty name created nothing.
        assertEquals(1, taken.getParentFile().list().length);
        name.setText("Notes");
        dialog.findViewById(R.id.rb_txt).performClick();
        dialog.findViewById(R.id.btn_create_file).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_name_exists), name.getError().toString());
        assertEquals("mine", new String(Files.readAllBytes(taken.toPath())));
        assertTrue(dialog.isShowing());
    }

    /**
     * With the camera granted, the scanner button starts the capture intent for a result with
     * request code 4369. Its output URI comes from the app's FileProvider under Documents, with a
     * Scanner_ prefix.
     */
    @Test
    public void scannerWithCameraPermissionHandsTheShotToTheCameraApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        HomeActivity home = AppHarness.startHome();
        openCreate(home).findViewById(R.id.btn_scanner).performClick();
        ShadowActivity.IntentForResult shot = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        assertEquals(4369, shot.requestCode);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith("content://com.wordoffice.officereader.provider/external/Documents/Scanner_"));
    }

    /**
     * Without the camera permission nothing is started; the explanation dialog appears first, and
     * only its OK button triggers the CAMERA permission request.
     */
    @Test
    public void scannerWithoutCameraPermissionExplainsThenAsks() {
        HomeActivity home = AppHarness.startHome();
        openCreate(home).findViewById(R.id.btn_ocr).performClick();
        assertNull(shadowOf(home).getNextStartedActivityForResult());
        AppHarness.shown(PermissionDialog.class).findViewById(R.id.btn_oke_dialog_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertEquals(HomeActivity.REQUEST_CAMERA_PERMISSIONS, request.requestCode);
    }

    /**
     * Both purchase screens open and respond to clicks, but without a completed purchase neither
     * stored flag changes.
     */
    @Test
    public void removeAdsAndSubscriptionOpenButNothingIsBought() {
        HomeActivity home = AppHarness.startHome();
        home.findViewById(R.id.zui_recycler_cell).performClick();
        RemoveAdsDialog removeAds = AppHarness.shown(RemoveAdsDialog.class);
        removeAds.findViewById(R.id.btn_buy_rm).performClick();
        removeAds.findViewById(R.id.img_close_rm).performClick();
        assertFalse(removeAds.isShowing());

        home.findViewById(R.id.img_remove_ads_toolbar).performClick();
        SubscriptionActivity subscription = Robolectric.buildActivity(SubscriptionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ImageView year = subscription.findViewById(R.id.img_cb_year);
        ImageView month = subscription.findViewById(R.id.img_cb_month);
        assertEquals(R.drawable.ic_cb_enable, shadowOf(year.getDrawable()).getCreatedFromResId());
        // Tapping the month row moves the enabled check from year to month.
        subscription.findViewById(R.id.ln_sub_month).performClick();
        assertEquals(R.drawable.ic_cb_enable, shadowOf(month.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.img_checkbox_subs, shadowOf(year.getDrawable()).getCreatedFromResId());
        assertFalse(SubsUtils.isBuyRMAds(home));
        assertFalse(SubsUtils.isSubscriptions(home));
    }

    /**
     * The listed ids are visible on an unpaid home. Once both flags are set before a second home
     * starts, they are gone, and so is the banner.
     */
    @Test
    public void paidHomeHidesRemoveAdsAndCreateWhileUnpaidShowsThem() {
        int[] paidOnly = {R.id.img_remove_ads_toolbar, R.id.snackbar_text, R.id.btn_subs, R.id.zui_recycler_cell};
        HomeActivity unpaid = AppHarness.startHome();
        for (int id : paidOnly) {
            assertEquals(View.VISIBLE, unpaid.findViewById(id).getVisibility());
        }
        // The flags live in preferences, so the next HomeActivity reads them when it starts.
        SubsUtils.setBuyRMAds(unpaid, true);
        SubsUtils.setSubscriptions(unpaid, true);
        HomeActivity paid = AppHarness.startHome();
        for (int id : paidOnly) {
            assertEquals(View.GONE, paid.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, paid.findViewById(R.id.ln_banner_ad).getVisibility());
    }
}
