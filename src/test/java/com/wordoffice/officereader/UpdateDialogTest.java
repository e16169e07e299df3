/*
 * Robolectric tests of the update prompt on the home screen: it appears while its stored show
 * count is within numberShow, its OK button opens the store listing by market URI, and with no
 * network the no-internet dialog appears instead. Before each test RemoteController's static
 * update list holds one entry with numberShow 1; After empties it. startAndFindUpdate launches
 * home afresh and returns the update dialog, or null when none was shown, which the assertNull
 * checks rely on.
 */
package com.wordoffice.officereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.module.controller.ads.flurry.RemoteController;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.dialog.NewVersionDialog;
import com.zalratec.document.pro.ui.dialog.NoInternetDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    @Before
    public void configHasUpdateShownTwice() {
        // The entry's version code is the value GeneralController.getVersionApp gives for the test
        // application, and its description is checked on the dialog's text view below.
        RemoteController.mListUpdateApp = Collections.singletonList(new RemoteController.UpdateApp(
                GeneralController.getVersionApp(RuntimeEnvironment.getApplication()), 1, "Version 2 reads faster"));
    }

    @After
    public void clearConfig() {
        // The list is static, so leaving it set would carry this config into tests run after this
        // class.
        RemoteController.mListUpdateApp = null;
    }

    private NewVersionDialog startAndFindUpdate() {
        // Forgets dialogs from an earlier launch, so only a dialog shown by this launch can be
        // found.
        ShadowDialog.reset();
        AppHarness.startHome();
        return AppHarness.shown(NewVersionDialog.class);
    }

    /** numberShow 1: the stored count 0 and 1 show it, then the count 2 is past it. */
    @Test
    public void updateShowsWhileTheCountIsWithinNumberShow() {
        NewVersionDialog first = startAndFindUpdate();
        assertEquals("Version 2 reads faster", ((TextView) first.findViewById(R.id.tv_content_new_version)).getText().toString());
        // All three launches happen in one test, so the count stored by the earlier launches is
        // still there: second launch shows it, third returns null.
        assertNotNull(startAndFindUpdate());
        assertNull(startAndFindUpdate());
    }

    @Test
    public void updateOkOpensTheStoreListing() {
        HomeActivity home = AppHarness.startHome();
        AppHarness.shown(NewVersionDialog.class).findViewById(R.id.tv_ok_update).performClick();
        // The click must have started an activity whose data is the market URI built from this
        // app's package name.
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void offlineShowsNoInternetInsteadOfUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app see no connection when home starts.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppHarness.startHome();
        assertNotNull(AppHarness.shown(NoInternetDialog.class));
        assertNull(AppHarness.shown(NewVersionDialog.class));
    }
}
