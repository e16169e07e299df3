/*
 * Builds the home screen: a tab pager with document, storage and recent pages, plus a more-app
 * page when the premium flag is "false". It also sets up a side drawer, toolbar buttons and a
 * banner slot. initViewScreen binds the views and starts a background file query. When that query
 * succeeds, the static lists in ListFileDocument are refilled and initAdapter builds the pager and
 * wires every click, so tabs and buttons only respond after the first load. Permission and
 * settings returns rerun the same query. Tab highlighting is kept in step with the pager by the
 * clickX methods, called from both the page listener and onClick.
 */
package com.zalratec.document.pro.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.module.controller.ads.FireBaseTracking;
import com.module.controller.ads.ads_controller.BannerController;
import com.module.controller.ads.ads_controller.InterstitialController;
import com.module.controller.ads.ads_controller.NativeController;
import com.module.controller.ads.flurry.RemoteController;
import com.zalratec.document.pro.base.BaseDocumentActivity;
import com.zalratec.document.pro.general.AnimUtils;
import com.zalratec.document.pro.general.Constants;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.PermissionUtils;
import com.zalratec.document.pro.interf.onScrollListData;
import com.zalratec.document.pro.ui.adapter.MainPagerAdapter;
import com.zalratec.document.pro.ui.dialog.ExitAppDialog;
import com.zalratec.document.pro.ui.dialog.NewVersionDialog;
import com.zalratec.document.pro.ui.dialog.NoInternetDialog;
import com.zalratec.document.pro.ui.drive.google_drive.DriverFileActivity;
import com.zalratec.document.pro.ui.fragments.DocumentFragments;
import com.zalratec.document.pro.ui.fragments.MoreAppFragments;
import com.zalratec.document.pro.ui.fragments.RecentFragment;
import com.zalratec.document.pro.ui.fragments.StorageFragments;
import com.zalratec.document.pro.ui.load_file.ListFileDocument;
import com.zalratec.document.pro.ui.load_file.QueryFileHomeTask;
import com.wordoffice.officereader.R;

import iot.editor.docxs.CreateFileDialog;
import iot.editor.docxs.iap.RemoveAdsDialog;
import iot.editor.docxs.iap.SubsUtils;
import iot.editor.docxs.iap.SubscriptionActivity;
import iot.editor.docxs.iap.call_back.changeScreen;

import java.io.File;
import java.util.ArrayList;

/**
 * Home activity that handles its own clicks, listens to its drawer (all four drawer callbacks are
 * empty), and receives scroll-up and scroll-down calls from DocumentFragments to zoom the bottom
 * controls out and in.
 */
public class HomeActivity extends BaseDocumentActivity implements View.OnClickListener, DrawerLayout.DrawerListener, onScrollListData {

    /*
     * uninstall_app
     * */
    public static final int UNINSTALL_REQUEST_CODE = 1;

    /**
     * On return with this code, the more-app list is redrawn only when the package named by
     * moreAppFragments is now installed.
     */
    public static final int INSTALL_REQUEST_CODE = 1111;

    /**
     * Used both as the runtime camera permission code and as the code handed to
     * onAddCameraClicked, so a denial loops back through onRequestPermissionsResult.
     */
    public static final int REQUEST_CAMERA_PERMISSIONS = 273;

    /**
     * Shared by the runtime storage prompt and the all-files settings screen, so it is handled in
     * both onRequestPermissionsResult and onActivityResult.
     */
    public static final int CONSTANTS_PERMISSION = 2457;
    /**
     * On return with this code, files are reloaded if PermissionUtils.isPermission now reports
     * access.
     */
    public static final int REQUEST_APP_SETTINGS = 3333;


    /**
     * Set in initViewScreen and cleared in onDestroy unless a newer home screen has set it, so
     * getInstance returns null before the screen is built and after it is destroyed.
     */
    private static HomeActivity homeActivity;
    /**
     * Public and static so other classes can reach the toolbar; it is reassigned each time
     * initViewScreen runs.
     */
    public static LinearLayout lnToolbar;
    /**
     * Only flipped when imgMoreApp is tapped while page 0 is current. Starting from true, the
     * first tap shows ic_list_file, the second zui_ic_back, and so on.
     */
    private boolean isClickGridFile = true;
    /**
     * List order is the pager position: 0 documents, 1 storage, 2 recent, 3 more app.
     * onPageScrolled and onClick rely on that order.
     */
    private ArrayList<Fragment> mFragmentArrayList;
    private DocumentFragments documentFragments;
    private RecentFragment recentFragment;
    private StorageFragments storageFragments;
    private MoreAppFragments moreAppFragments;
    private LinearLayout lnDocument, lnStorage, lnRecent, lnMoreApp, lnBanner, lnLoading, lnBottom;
    private TextView tvHomeTab, tvStorageTab, tvRecentTab, tvMoreAppTab;
    private MainPagerAdapter mainPagerAdapter;
    private ViewPager vpMain;
    private DrawerLayout drawerHome;
    private ImageView imgDrawer, imgDocument, imgDriveToolbar, imgStorage, imgRecentTab, imgSubsHome,
            imgSearch, imgMoreApp, imgMoreAppTab, imgSubsToolbar;
    private LinearLayout lnRemoveAdsDrawer, lnGoogleDriveDrawer, lnRateUsDrawer, lnShareAppDrawer,
            lnFeedbackDrawer, lnLanguageDrawer, lnThemeDrawer;
    /**
     * Set in initAdapter and read only by the INSTALL_REQUEST_CODE branch. That branch runs only
     * once moreAppFragments is set, and moreAppFragments is set in the same method.
     */
    private PackageManager pm;
    private Button btnCreateFile;
    /**
     * Remembers whether the camera was asked for Scanner or OCR, so a permission grant in
     * onRequestPermissionsResult resumes the same flow.
     */
    private String nameAction = "Scanner";
    private ShimmerFrameLayout slBanner;

    public static HomeActivity getInstance() {
        return homeActivity;
    }

    /**
     * Views come from two resource classes, R and iot.file.sdk.R, and io.org.sdk.R for the banner.
     * The pager and clicks are not wired here; that waits for queryDataWord to finish and call
     * initAdapter.
     */
    @Override
    public void initViewScreen() {
        // Stores true for the first-install flag every time this screen is built.
        Constants.setFirstInstall(this, true);
        homeActivity = this;
        vpMain = findViewById(R.id.vp_main_screen);
        imgSearch = findViewById(R.id.img_search_main);
        lnDocument = findViewById(iot.file.sdk.R.id.zui_conversation_view);
        lnStorage = findViewById(R.id.ln_storage_main_act);
        lnRecent = findViewById(iot.file.sdk.R.id.zui_system_message_text);
        lnMoreApp = findViewById(iot.file.sdk.R.id.zui_fourth_avatar);
        tvHomeTab = findViewById(R.id.tv_home_act);
        tvStorageTab = findViewById(R.id.tv_storage_act);
        tvRecentTab = findViewById(R.id.tv_setting_act);
        tvMoreAppTab = findViewById(R.id.tv_more_app_act);

        lnRemoveAdsDrawer = findViewById(iot.file.sdk.R.id.zui_recycler_cell);
        imgDriveToolbar = findViewById(iot.file.sdk.R.id.search_plate);
        lnGoogleDriveDrawer = findViewById(iot.file.sdk.R.id.zui_cell_typing_indicator_image);
        lnRateUsDrawer = findViewById(iot.file.sdk.R.id.zui_progressBar);
        lnShareAppDrawer = findViewById(iot.file.sdk.R.id.zui_third_avatar);
        lnFeedbackDrawer = findViewById(iot.file.sdk.R.id.zui_cell_end_user_message);
        lnLanguageDrawer = findViewById(iot.file.sdk.R.id.zui_fifth_avatar);
        lnThemeDrawer = findViewById(R.id.ln_theme_drawer);
        lnBottom = findViewById(R.id.ln_bottom);

        lnToolbar = findViewById(R.id.ln_toolbar);
        lnLoading = findViewById(iot.file.sdk.R.id.zui_first_avatar);

        drawerHome = findViewById(R.id.drawer_home);
        imgDrawer = findViewById(iot.file.sdk.R.id.search_edit_frame);
        imgSubsToolbar = findViewById(R.id.img_remove_ads_toolbar);
        imgDocument = findViewById(R.id.iv_home_act);
        imgStorage = findViewById(R.id.iv_storage_act);
        imgRecentTab = findViewById(iot.file.sdk.R.id.textinput_counter);
        btnCreateFile = findViewById(R.id.btn_subs);
        imgMoreApp = findViewById(iot.file.sdk.R.id.section_group);
        imgMoreAppTab = findViewById(iot.file.sdk.R.id.textSpacerNoTitle);
        imgSubsHome = findViewById(iot.file.sdk.R.id.snackbar_text);

        lnBanner = findViewById(io.org.sdk.R.id.ln_banner_ad);
        slBanner = findViewById(io.org.sdk.R.id.shimmer_banner);

        // Remove Ads
        if (SubsUtils.isSubscriptions(this)) {
            imgSubsToolbar.setVisibility(View.GONE);
            imgSubsHome.setVisibility(View.GONE);
        } else {
            imgSubsToolbar.setVisibility(View.VISIBLE);
            imgSubsHome.setVisibility(View.VISIBLE);
        }

        // Provisional only: initAdapter sets this button again from isBuyRMAds once files load, so
        // the two checks may disagree and the later one wins.
        if (SubsUtils.isSubscriptions(this)){
            btnCreateFile.setVisibility(View.GONE);
        } else {
            btnCreateFile.setVisibility(View.VISIBLE);
        }

        // Runs before the file query, so a file passed with the "open_file" action opens at once
        // without waiting for the lists.
        funcGetIntent();
        NativeController.getInstance().initNativeAdExitApp(this);

        // The query starts before the online check, so a NoInternetDialog appears over the loading
        // view, not in place of it.
        queryDataWord();
        funcCheckInternet();
    }

    /**
     * Only the "open_file" action is handled; any other action or no action does nothing. The
     * "path_file" extra must be present, because new File with a null path throws
     * NullPointerException.
     */
    private void funcGetIntent() {
        if (getIntent() != null) {
            if (getIntent().getAction() != null) {
                switch (getIntent().getAction()) {
                    case "open_file":
                        String pathFile = getIntent().getStringExtra("path_file");
                        GeneralController.funcOpenFileUtils(HomeActivity.this, new File(pathFile), 1);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Checked once per screen build; losing the connection later is not detected here.
     */
    private void funcCheckInternet() {
        if (!SubsUtils.isOnline(this)) {
            new NoInternetDialog(this).show();
        }
    }

    /*
     * query All File
     * */
    private void queryDataWord() {
        // Each call may first show the update dialog and then starts a fresh QueryFileHomeTask.
        // Because permission and settings returns call this again, the update counter can advance
        // on each reload.
        initUpdateDialog();

        // onPreLoadFile empties the six shared lists and shows the loader. onLoadSuccess refills
        // them and rebuilds the pager, so readers see empty lists while a load is running.
        new QueryFileHomeTask(this, new QueryFileHomeTask.onLoadFileFinish() {
            @Override
            public void onPreLoadFile() {
                lnLoading.setVisibility(View.VISIBLE);
                // Clearing first keeps a reload, after a permission grant for example, from adding
                // the same files twice.
                ListFileDocument.listAllFile.clear();

                ListFileDocument.listAllDocs.clear();
                ListFileDocument.listAllPDF.clear();
                ListFileDocument.listAllPPT.clear();
                ListFileDocument.listAllExcel.clear();
                ListFileDocument.listAllTxt.clear();
            }

            @Override
            public void onLoadSuccess(ArrayList<ArrayList<File>> arrayLists) {
                // The task result must hold at least six lists in this order: 0 docs, 1 PDF, 2
                // Excel, 3 PPT, 4 text, 5 all files. Fewer than six throws
                // IndexOutOfBoundsException.
                lnLoading.setVisibility(View.GONE);
                /*
                 * get data All File
                 * */
                ListFileDocument.listAllDocs.addAll(arrayLists.get(0));
                ListFileDocument.listAllPDF.addAll(arrayLists.get(1));
                ListFileDocument.listAllExcel.addAll(arrayLists.get(2));
                ListFileDocument.listAllPPT.addAll(arrayLists.get(3));
                ListFileDocument.listAllTxt.addAll(arrayLists.get(4));
                ListFileDocument.listAllFile.addAll(arrayLists.get(5));
                // Runs after every successful load, so each reload creates new fragments, a new
                // pager adapter and new listeners.
                initAdapter();
            }
        }).execute();
    }

    /**
     * Shows at most one NewVersionDialog per call. It picks the first remote entry whose version
     * code is at least the installed version and whose numberShow is at least the stored count.
     * For example, with stored count 0, entry version 10, numberShow 2 and app version 9, the
     * dialog shows and the count becomes 1. Then 2 ≥ 1 shows again and the count becomes 2. Then 2
     * ≥ 2 shows and the count becomes 3. After that, 2 ≥ 3 fails and the dialog stops.
     */
    private void initUpdateDialog() {
        try {
            if (SubsUtils.isOnline(this)) {
                if (RemoteController.mListUpdateApp != null && RemoteController.mListUpdateApp.size() > 0) {
                    int count = Constants.getCountShowUpdate(this);

                    for (int i = 0; i < RemoteController.mListUpdateApp.size(); i++) {
                        int app_ver = GeneralController.getVersionApp(this);

                        if (RemoteController.mListUpdateApp.get(i).getVersionCode() >= app_ver
                                && RemoteController.mListUpdateApp.get(i).getNumberShow() >= count) {
                            // The count is stored before the dialog appears, so it advances even
                            // if the dialog is never seen.
                            count += 1;
                            Constants.setCountShowUpdate(this, count);
                            // Posted to the UI thread; the break after it ends the loop at the
                            // first match.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NewVersionDialog newVersionDialog = new NewVersionDialog(HomeActivity.this);
                                    newVersionDialog.show();
                                }
                            });
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts from SplashActivity. finishAffinity then closes every activity in this task, so the
     * whole UI is rebuilt under the new purchase state.
     */
    private void refreshApp() {
        FireBaseTracking.funcTrackingRM(this, "event_remove_ads",
                "action_remove_ads", "purchase_refresh");
        // Refresh UI
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        finishAffinity();
    }

    /**
     * Called from onLoadSuccess, so it runs once per file load. It builds the fragments, the
     * adapter and the page listener, then calls initEvent to wire the clicks.
     */
    private void initAdapter() {
        pm = getPackageManager();
        documentFragments = new DocumentFragments();
        documentFragments.setOnScrollListData(this);
        storageFragments = new StorageFragments();
        recentFragment = new RecentFragment();
        moreAppFragments = new MoreAppFragments();

        mFragmentArrayList = new ArrayList<>();
        mFragmentArrayList.add(documentFragments);
        mFragmentArrayList.add(storageFragments);
        mFragmentArrayList.add(recentFragment);

        // The premium flag is a string, and only "false" adds the more-app page. Any other value
        // hides the tab and leaves three pages, so position 3 is never reached.
        if (RemoteController.getIsPremium(this).equals("false")) {
            mFragmentArrayList.add(moreAppFragments);
        } else {
            lnMoreApp.setVisibility(View.GONE);
        }

        mainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragmentArrayList);
        vpMain.setAdapter(mainPagerAdapter);
        // A limit of 4 keeps every page alive, so switching tabs does not recreate the fragments
        // or lose their state.
        vpMain.setOffscreenPageLimit(4);
        vpMain.setCurrentItem(0);
        // Highlighting is driven from onPageScrolled, not onPageSelected. During a drag, position
        // is the page on the left, so the highlight follows the scroll and is set many times per
        // swipe.
        vpMain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                switch (position) {
                    case 0:
                        clickDocument();
                        break;

                    case 1:
                        clickStorage();
                        break;

                    case 2:
                        clickRecent();
                        break;

                    case 3:
                        clickMoreApp();
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Added on each initAdapter call; every DrawerListener method here is empty.
        drawerHome.addDrawerListener(this);

        // Remove Ads
        if (SubsUtils.isBuyRMAds(this)) {
            // From here on, isBuyRMAds decides the create button and the drawer's remove-ads row,
            // replacing the isSubscriptions choice made in initViewScreen.
            btnCreateFile.setVisibility(View.GONE);
            lnRemoveAdsDrawer.setVisibility(View.GONE);
        } else {
            btnCreateFile.setVisibility(View.VISIBLE);
            lnRemoveAdsDrawer.setVisibility(View.VISIBLE);
        }

        initEvent();
    }

    /**
     * Each clickX method sets all four icons and all four text colours. Exactly one tab then looks
     * selected, whatever state came before, so the methods can be called in any order and
     * repeatedly.
     */
    private void clickDocument() {
        imgDocument.setImageResource(io.org.sdk.R.drawable.ic_home_true);
        imgStorage.setImageResource(R.drawable.ic_storage_false);
        imgRecentTab.setImageResource(io.org.sdk.R.drawable.ic_tab_recent);
        imgMoreAppTab.setImageResource(R.drawable.ic_more_app_false);

        tvHomeTab.setTextColor(getResources().getColor(io.org.sdk.R.color.color_word_new));
        tvStorageTab.setTextColor(getResources().getColor(R.color.black));
        tvRecentTab.setTextColor(getResources().getColor(R.color.black));
        tvMoreAppTab.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Highlights position 1; called from the page listener and the storage tab click.
     */
    private void clickStorage() {
        imgDocument.setImageResource(io.org.sdk.R.drawable.ic_home_false);
        imgStorage.setImageResource(R.drawable.ic_storage_true);
        imgRecentTab.setImageResource(io.org.sdk.R.drawable.ic_tab_recent);
        imgMoreAppTab.setImageResource(R.drawable.ic_more_app_false);

        tvStorageTab.setTextColor(getResources().getColor(io.org.sdk.R.color.color_word_new));
        tvHomeTab.setTextColor(getResources().getColor(R.color.black));
        tvRecentTab.setTextColor(getResources().getColor(R.color.black));
        tvMoreAppTab.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Highlights position 2, using the selected recent icon.
     */
    private void clickRecent() {
        imgDocument.setImageResource(io.org.sdk.R.drawable.ic_home_false);
        imgStorage.setImageResource(R.drawable.ic_storage_false);
        imgRecentTab.setImageResource(io.org.sdk.R.drawable.ic_tab_recent_selected);
        imgMoreAppTab.setImageResource(R.drawable.ic_more_app_false);


        tvRecentTab.setTextColor(getResources().getColor(io.org.sdk.R.color.color_word_new));
        tvStorageTab.setTextColor(getResources().getColor(R.color.black));
        tvHomeTab.setTextColor(getResources().getColor(R.color.black));
        tvMoreAppTab.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Highlights position 3; only reachable when the more-app page was added.
     */
    private void clickMoreApp() {
        imgDocument.setImageResource(io.org.sdk.R.drawable.ic_home_false);
        imgStorage.setImageResource(R.drawable.ic_storage_false);
        imgRecentTab.setImageResource(io.org.sdk.R.drawable.ic_tab_recent);
        imgMoreAppTab.setImageResource(R.drawable.ic_more_app_true);

        tvRecentTab.setTextColor(getResources().getColor(R.color.black));
        tvStorageTab.setTextColor(getResources().getColor(R.color.black));
        tvHomeTab.setTextColor(getResources().getColor(R.color.black));
        tvMoreAppTab.setTextColor(getResources().getColor(io.org.sdk.R.color.color_word_new));
    }

    /**
     * Every listener routes to onClick, which tells views apart by identity. lnMoreApp gets a
     * listener even when it was hidden.
     */
    private void initEvent() {
        lnDocument.setOnClickListener(this);
        lnStorage.setOnClickListener(this);
        lnRecent.setOnClickListener(this);
        lnMoreApp.setOnClickListener(this);

        lnRemoveAdsDrawer.setOnClickListener(this);
        lnGoogleDriveDrawer.setOnClickListener(this);
        lnRateUsDrawer.setOnClickListener(this);
        lnShareAppDrawer.setOnClickListener(this);

        imgSearch.setOnClickListener(this);
        imgDrawer.setOnClickListener(this);

        btnCreateFile.setOnClickListener(this);
        imgMoreApp.setOnClickListener(this);
        imgSubsToolbar.setOnClickListener(this);

        lnFeedbackDrawer.setOnClickListener(this);
        lnLanguageDrawer.setOnClickListener(this);
        lnThemeDrawer.setOnClickListener(this);
        imgDriveToolbar.setOnClickListener(this);
        imgSubsHome.setOnClickListener(this);
    }

    /**
     * On API 30 and above, files are reloaded whenever the return for CONSTANTS_PERMISSION finds
     * all-files access, whatever the result: the settings screen answers cancelled when left with
     * back. An OK result without access reopens the settings screen with the same request code;
     * a cancelled one leaves the user free to decline. Below API 30 this branch does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == CONSTANTS_PERMISSION) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager() && resultCode == Activity.RESULT_OK) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                    Uri uri = Uri.fromParts("package", this.getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, requestCode);
                } else if (Environment.isExternalStorageManager()) {
                    queryDataWord();
                }
            }
        }

        // UNINSTALL_APP
        if (requestCode == UNINSTALL_REQUEST_CODE && resultCode == RESULT_OK) {
            // Both null checks are needed: the more-app page may not exist, and the pager may not
            // be built yet if no load has finished.
            if (moreAppFragments != null && moreAppFragments.getMoreAppAdapter() != null) {
                moreAppFragments.getMoreAppAdapter().notifyDataSetChanged();
            }
        }

        /*
         * Refresh Main
         * */
        if (requestCode == 4369 && resultCode == RESULT_OK) {
            // recreate reruns initViewScreen, so the file query and update check run again.
            recreate();
        }

        // INSTALL_REQUEST_CODE
        if (requestCode == INSTALL_REQUEST_CODE) {
            if (moreAppFragments != null) {
                // Refreshes only after an install is confirmed through pm; a cancelled install
                // leaves the list as it was.
                if (GeneralController.isPackageInstalled(moreAppFragments.getPackageName(), pm)) {
                    // installed.
                    moreAppFragments.getMoreAppAdapter().notifyDataSetChanged();
                }
            }
        }

        if (requestCode == REQUEST_APP_SETTINGS) {
            if (PermissionUtils.isPermission(this)) {
                queryDataWord();
            } else {
                PermissionUtils.isPermission(this);
            }
        }

        // REQUEST_WIFI restarts from SplashActivity when online, otherwise only shows a toast.
        if (requestCode == NoInternetDialog.REQUEST_WIFI) {
            // startActivity is called without finish, so this home screen stays on the back stack
            // under the new SplashActivity.
            if (SubsUtils.isOnline(this)) {
                startActivity(new Intent(this, SplashActivity.class));
            } else {
                Toast.makeText(this, "No Internet!", Toast.LENGTH_SHORT).show();
            }
        }
        // The base class is called last, after every branch here has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The length check skips the empty arrays that come back when the prompt is dismissed.
        // Only the first permission is checked; a denial asks again through funcRequestPer.
        if (requestCode == CONSTANTS_PERMISSION && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    queryDataWord();
                } else {
                    PermissionUtils.funcRequestPer(CONSTANTS_PERMISSION, this);
                }
            }
        }

        // A grant resumes the camera flow chosen in nameAction. A denial hands the same code back
        // to onAddCameraClicked.
        if (requestCode == REQUEST_CAMERA_PERMISSIONS && grantResults.length > 0) {
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GeneralController.addCamera(nameAction, this);
                } else {
                    GeneralController.onAddCameraClicked(nameAction, this, REQUEST_CAMERA_PERMISSIONS);
                }
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Views are matched by reference against the bound fields. Several branches show an
     * interstitial first and move on only in onDismiss, so navigation waits for the ad to close.
     */
    @Override
    public void onClick(View view) {
        if (view == lnDocument) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_tab_document");
            // Changing the page also fires onPageScrolled; calling clickDocument directly sets the
            // highlight without waiting for that callback.
            vpMain.setCurrentItem(0);
            clickDocument();
        } else if (view == lnStorage) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_tab_storage");
            vpMain.setCurrentItem(1);
            clickStorage();
        } else if (view == lnRecent) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_tab_recent");
            vpMain.setCurrentItem(2);
            clickRecent();
        } else if (view == imgSearch) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_search");

            // SearchActivity starts only from onDismiss, after the interstitial closes.
            InterstitialController.getInstance().showIntersAdMob(this, new InterstitialController.callBacksInterstitialAds() {
                @Override
                public void onDismiss() {
                    startActivity(new Intent(HomeActivity.this, SearchActivity.class));
                }
            });
        } else if (view == btnCreateFile) {
            // Although it is tracked with the remove-ads source event, this button opens
            // CreateFileDialog.
            FireBaseTracking.funcSourceRM(this, "event_source_remove_ads",
                    "action_source_remove_ads", "click_subs_home");

            CreateFileDialog createFileDialog = new CreateFileDialog(this);
            // onCreate receives the new file's path. The file opens and the dialog closes only
            // after the interstitial is dismissed, so the dialog stays up while the ad shows.
            createFileDialog.setOnCreateFile(new CreateFileDialog.onCreateFile() {
                @Override
                public void onCreate(String path) {

                    InterstitialController.getInstance().showIntersAdMob(HomeActivity.this, new InterstitialController.callBacksInterstitialAds() {
                        @Override
                        public void onDismiss() {
                            File file = new File(path);
                            GeneralController.funcOpenFileUtils(HomeActivity.this, file, 1);
                            createFileDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onCreateScanner() {
                    // nameAction is set before the camera request, so a permission result later
                    // resumes the Scanner flow.
                    nameAction = "Scanner";
                    GeneralController.onAddCameraClicked(nameAction, HomeActivity.this, REQUEST_CAMERA_PERMISSIONS);
                }

                @Override
                public void onCreateOCR() {
                    // OCR is stored the same way so the permission return can tell the two flows
                    // apart.
                    nameAction = "OCR";
                    GeneralController.onAddCameraClicked(nameAction, HomeActivity.this, REQUEST_CAMERA_PERMISSIONS);
                }
            });
            createFileDialog.show();
        } else if (view == imgDrawer) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_menu_drawer");
            try {
                // Toggles the left drawer. DrawerLayout throws IllegalArgumentException when no
                // drawer has that gravity; the catch prints it and leaves the screen as it is.
                if (!drawerHome.isDrawerOpen(Gravity.LEFT)) {
                    drawerHome.openDrawer(Gravity.LEFT);
                } else {
                    drawerHome.closeDrawer(Gravity.LEFT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view == lnRemoveAdsDrawer) {
            FireBaseTracking.funcSourceRM(this, "event_source_remove_ads",
                    "action_source_remove_ads", "show_remove_ads_drawer");

            RemoveAdsDialog dialog = new RemoveAdsDialog(this);
            // A purchase made through the dialog calls back here and restarts the app through
            // refreshApp.
            dialog.setChangeScreen(new changeScreen() {
                @Override
                public void onChangeScreen() {
                    refreshApp();
                }
            });
            dialog.show();

            // The drawer closes at once, while the dialog stays on top.
            drawerHome.closeDrawer(Gravity.LEFT);
        } else if (view == lnGoogleDriveDrawer) {
            FireBaseTracking.funcSourceRM(this, "event_source_remove_ads",
                    "action_source_remove_ads", "show_drive_drawer");
            // Opens the drive file screen only after the interstitial closes.
            InterstitialController.getInstance().showIntersAdMob(this, new InterstitialController.callBacksInterstitialAds() {
                @Override
                public void onDismiss() {
                    startActivity(new Intent(HomeActivity.this, DriverFileActivity.class));
                    drawerHome.closeDrawer(Gravity.LEFT);
                }
            });
        } else if (view == lnRateUsDrawer) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_rate_drawer");
            GeneralController.funcGotoGP(this, this.getPackageName());
            drawerHome.closeDrawer(Gravity.LEFT);
        } else if (view == lnShareAppDrawer) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_share_drawer");
            GeneralController.shareApp(this);
            drawerHome.closeDrawer(Gravity.LEFT);
        } else if (view == lnMoreApp) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_tab_more_app");
            vpMain.setCurrentItem(3);
            clickMoreApp();
        } else if (view == imgMoreApp) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "click_screen_more_app");
            // The icon toggles only while page 0 is current; on other pages the tap is tracked and
            // nothing else changes.
            if (vpMain.getCurrentItem() == 0) {
                if (isClickGridFile) {
                    imgMoreApp.setImageResource(R.drawable.ic_list_file);
                    isClickGridFile = false;
                } else {
                    imgMoreApp.setImageResource(iot.file.sdk.R.drawable.zui_ic_back);
                    isClickGridFile = true;
                }
            }
        } else if (view == imgSubsToolbar) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home",
                    "action_status_home", "show_remove_ads_home");

            // Unlike imgSubsHome, this opens the subscription screen directly, with no
            // interstitial.
            startActivity(new Intent(this, SubscriptionActivity.class));
        } else if (view == lnFeedbackDrawer) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "show_feedback_drawer");
            GeneralController.funcSendEmail(this);
            drawerHome.closeDrawer(Gravity.LEFT);
        } else if (view == lnLanguageDrawer) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "show_language_drawer");

            InterstitialController.getInstance().showIntersAdMob(this, new InterstitialController.callBacksInterstitialAds() {
                @Override
                public void onDismiss() {
                    startActivity(new Intent(HomeActivity.this, LanguageActivity.class));
                    drawerHome.closeDrawer(Gravity.LEFT);
                }
            });
        } else if (view == lnThemeDrawer) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "show_theme_drawer");
            Toast.makeText(this, "Coming Soon!", Toast.LENGTH_SHORT).show();
            drawerHome.closeDrawer(Gravity.LEFT);
        } else if (view == imgDriveToolbar) {
            FireBaseTracking.funcTrackingScreenHome(this, "event_status_home", "action_status_home", "show_drive_toolbar");

            InterstitialController.getInstance().showIntersAdMob(this, new InterstitialController.callBacksInterstitialAds() {
                @Override
                public void onDismiss() {
                    startActivity(new Intent(HomeActivity.this, DriverFileActivity.class));
                    drawerHome.closeDrawer(Gravity.LEFT);
                }
            });

        } else if (view == imgSubsHome) {
            // No tracking event is sent here, and the subscription screen waits for the
            // interstitial to close.
            InterstitialController.getInstance().showIntersAdMob(this, new InterstitialController.callBacksInterstitialAds() {
                @Override
                public void onDismiss() {
                    startActivity(new Intent(HomeActivity.this, SubscriptionActivity.class));
                    drawerHome.closeDrawer(Gravity.LEFT);
                }
            });
        }
    }

    /**
     * Back order: close the drawer, then let the storage page, when it is the current page, step
     * back through its own navigation, then fall to funcExitApp. onBackStorage returning false
     * means it had nothing left to go back to. Any exception simply finishes the activity.
     */
    @Override
    public void onBackPressed() {
        try {
            if (drawerHome.isDrawerOpen(Gravity.LEFT)) {
                drawerHome.closeDrawer(Gravity.LEFT);
            } else {
                if (storageFragments != null) {
                    if (vpMain.getCurrentItem() == 1) {
                        if (!storageFragments.onBackStorage()) {
                            funcExitApp();
                        }
                    } else {
                        funcExitApp();
                    }
                } else {
                    funcExitApp();
                }
            }
        } catch (Exception e) {
            finish();
            e.printStackTrace();
        }
    }

    private void funcExitApp() {
        // From any page other than 0, back first returns to page 0; only on page 0 does the exit
        // dialog appear. For example, on the recent tab the first back shows documents and the
        // second opens ExitAppDialog.
        if (vpMain.getCurrentItem() != 0) {
            vpMain.setCurrentItem(0);
        } else {
            ExitAppDialog exitAppDialog = new ExitAppDialog(HomeActivity.this);
            exitAppDialog.setOnListener(new ExitAppDialog.onListener() {
                @Override
                public void onExit() {
                    // finishAffinity closes every activity in the task, not only this one.
                    finish();
                    finishAffinity();
                }
            });
            exitAppDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again after returning from any other
        // screen.
        BannerController.getInstance().showBannerAd(this, lnBanner, slBanner);
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference so getInstance never returns a destroyed activity, unless a
        // newer home screen has already taken it.
        super.onDestroy();
        // Static cleanup on RemoveAdsDialog, done each time this activity is destroyed.
        RemoveAdsDialog.onDestroyBp();
        if (homeActivity == this) {
            homeActivity = null;
        }
    }

    @Override
    public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerClosed(@NonNull View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    @Override
    public int getIdLayoutActivity() {
        // The base class inflates this layout from the iot.file.sdk resources; every view looked
        // up in initViewScreen must exist in it.
        return iot.file.sdk.R.layout.belvedere_stream_list_item_genric_file;
    }

    /**
     * Called by DocumentFragments, the only fragment given this listener in initAdapter. The
     * controls are zoomed out. When isBuyRMAds is true, they are also set to GONE.
     */
    @Override
    public void onScrollUp() {
        AnimUtils.onAnimZoomOut(btnCreateFile);
        AnimUtils.onAnimZoomOut(lnBottom);
        AnimUtils.onAnimZoomOut(imgSubsHome);

        if (!SubsUtils.isBuyRMAds(this)) {
            AnimUtils.onAnimZoomOut(btnCreateFile);
            AnimUtils.onAnimZoomOut(lnBottom);
            AnimUtils.onAnimZoomOut(imgSubsHome);

        } else {
            btnCreateFile.setVisibility(View.GONE);
            lnBottom.setVisibility(View.GONE);
            imgSubsHome.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollDown() {
        // Zooms the controls back in. When isBuyRMAds is true, all three are set to GONE, so they
        // stay hidden after scrolling down.
        AnimUtils.onAnimZoomIn(btnCreateFile);
        AnimUtils.onAnimZoomIn(lnBottom);
        AnimUtils.onAnimZoomIn(imgSubsHome);

        if (!SubsUtils.isBuyRMAds(this)) {
            AnimUtils.onAnimZoomIn(btnCreateFile);
            AnimUtils.onAnimZoomIn(lnBottom);

        } else {
            btnCreateFile.setVisibility(View.GONE);
            lnBottom.setVisibility(View.GONE);
            imgSubsHome.setVisibility(View.GONE);
        }
    }
}
