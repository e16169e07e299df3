/*
 * Reads the recent list from StorageDatabase on each onResume and swaps in a new adapter over that
 * list. mListRecent is the same list the adapter shows, so click positions index it directly. A
 * tap opens the file through the interstitial callback. The menu removes an entry from the recent
 * database and then reloads the list.
 */
package com.zalratec.document.pro.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.controller.ads.ads_controller.InterstitialController;
import com.wordoffice.officereader.R;
import com.zalratec.document.pro.base.BaseNewFragment;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.StorageDatabase;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.adapter.ListDocumentAdapter;
import com.zalratec.document.pro.ui.dialog.MenuFileDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Page 2: the recent files that still exist, the last opened first. It reloads each time it is
 * shown.
 */
public class RecentFragment extends BaseNewFragment implements ListDocumentAdapter.onClickItem {
    private RecyclerView rvRecent;
    private LinearLayout lnNoFile;
    /**
     * loadRecent replaces this list rather than clearing it. It must stay the list the current
     * adapter was built from so that positions line up.
     */
    private ArrayList<File> mListRecent = new ArrayList<>();

    public RecentFragment() {
    }

    @Override
    protected void funcInitView(View view) {
        rvRecent = view.findViewById(R.id.rv_all_list_docs_document);
        lnNoFile = view.findViewById(R.id.ln_no_file);
        rvRecent.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Left empty because loading waits for onResume, which the pager calls only for the page on
     * screen.
     */
    @Override
    protected void createData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecent();
    }

    private void loadRecent() {
        mListRecent = StorageDatabase.getListRecent(getActivity());
        // Only the no-file panel is toggled. The RecyclerView stays visible and is simply empty.
        lnNoFile.setVisibility(mListRecent.isEmpty() ? View.VISIBLE : View.GONE);
        ListDocumentAdapter adapter = new ListDocumentAdapter(mListRecent, getActivity());
        adapter.setOnClickItem(this);
        rvRecent.setAdapter(adapter);
    }

    @Override
    public void onClickItemFile(final int position) {
        final File file = mListRecent.get(position);
        // The file opens in onDismiss, when the interstitial flow calls back. Both calls use
        // HomeActivity.getInstance() rather than this fragment's activity.
        InterstitialController.getInstance().showIntersAdMob(HomeActivity.getInstance(), new InterstitialController.callBacksInterstitialAds() {
            @Override
            public void onDismiss() {
                GeneralController.funcOpenFileUtils(HomeActivity.getInstance(), file, 0);
            }
        });
    }

    /**
     * Delete here takes the file off the recent list only; the file stays on disk.
     */
    @Override
    public void onClickMenuItem(int position) {
        final File file = mListRecent.get(position);
        // The date is built from lastModified as day, month number and year. The size string comes
        // from GeneralController.convertFileSize.
        MenuFileDialog dialog = new MenuFileDialog(getActivity(), "Recent", file.getPath(), file.getName(),
                new SimpleDateFormat("dd, MM yyyy").format(file.lastModified()), GeneralController.convertFileSize(file.length()));
        dialog.setOnResultRemove(new MenuFileDialog.onResultRemove() {
            @Override
            public void onDeleteFile() {
                StorageDatabase.removeRecentDatabase(getActivity(), file);
                // Reloading from the database drops the removed entry and updates the empty panel.
                loadRecent();
            }

            @Override
            public void onDeleteFavorite() {
            }
        });
        dialog.show();
    }

    @Override
    protected int getIdLayout() {
        return R.layout.fragment_file_document;
    }
}
