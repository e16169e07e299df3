/*
 * Shows the text files held in ListFileDocument.listAllTxt as a vertical list sorted by size, with
 * an empty-state panel when there are none. funcInitView binds the views and calls initAdapter,
 * which copies and sorts the shared list into mListDocument and builds the list adapter with this
 * fragment as its click listener. A tap shows an interstitial ad and opens the file once the ad is
 * dismissed. The menu button opens MenuFileDialog for that file. The scroll listeners share
 * isHideCreateFileButton and report each change of direction to the onScrollListData callback.
 */
package com.zalratec.document.pro.ui.fragments.tab;

import android.animation.Animator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.module.controller.ads.ads_controller.InterstitialController;
import com.zalratec.document.pro.base.BaseNewFragment;
import com.zalratec.document.pro.general.AnimRecycleView;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.interf.onCallBacksDatabase;
import com.zalratec.document.pro.interf.onScrollListData;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.adapter.GridDocumentAdapter;
import com.zalratec.document.pro.ui.adapter.ListDocumentAdapter;
import com.zalratec.document.pro.ui.dialog.MenuFileDialog;
import com.zalratec.document.pro.ui.load_file.ListFileDocument;
import com.wordoffice.officereader.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Every onCallBacksDatabase method here is empty, so favourite and recent changes do not refresh
 * this list.
 */
public class TxtFragment extends BaseNewFragment implements ListDocumentAdapter.onClickItem, onCallBacksDatabase {
    private RecyclerView rvAllTxt;
    private LinearLayout lnNotFile;
    /**
     * Sorted copy of listAllTxt; the click handlers index into it by list position.
     */
    private ArrayList<File> mListDocument;
    private File file;
    private ListDocumentAdapter listDocumentAdapter;
    private GridDocumentAdapter gridDocumentAdapter;
    private RecyclerView rvGridDocument;
    /**
     * True after a downward scroll reported onScrollUp, false after an upward scroll reported
     * onScrollDown, so each direction change is reported once.
     */
    private boolean isHideCreateFileButton = false;
    private onScrollListData mOnScrollRecycleView;

    public TxtFragment() {
    }

    public void setOnScrollRecycleView(onScrollListData mOnScrollRecycleView) {
        this.mOnScrollRecycleView = mOnScrollRecycleView;
    }

    @Override
    protected void funcInitView(View view) {
        rvAllTxt = view.findViewById(R.id.rv_all_list_docs_document);
        lnNotFile = view.findViewById(io.org.sdk.R.id.ln_no_file);
        rvGridDocument = view.findViewById(R.id.rv_all_grid_docs_document);

        // The views must be bound first, since initAdapter writes to lnNotFile and the list view.
        initAdapter();
    }

    @Override
    protected void createData() {

    }

    @Override
    public int getIdLayout() {
        return R.layout.fragment_file_document;
    }

    /**
     * Re-reads ListFileDocument.listAllTxt on each call; a null or empty source only shows the
     * no-file panel, and a non-empty one fills the list view.
     */
    private void initAdapter() {
        mListDocument = new ArrayList<>();
        if (ListFileDocument.listAllTxt != null) {
            if (ListFileDocument.listAllTxt.size() > 0) {
                // Copying into a new ArrayList means the sort reorders only this fragment's list,
                // not the shared static one.
                mListDocument.addAll(ListFileDocument.listAllTxt);
                try {
                    // Sorts by file size, smallest first
                    Collections.sort(mListDocument, new Comparator< File >() {
                        public int compare(File obj1, File obj2) {
                            // Orders by byte length, so files of 800, 20 and 300 bytes are listed
                            // as 20, 300, 800.
                            return Long.compare(obj1.length(), obj2.length());
                        }
                    });
                } catch (Exception e) {
                    // A failing sort is only logged; the list is still shown.
                    e.printStackTrace();
                }
                funcShowListDocument(mListDocument);
            } else {

                lnNotFile.setVisibility(View.VISIBLE);
            }
        } else {
            lnNotFile.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the vertical list and attaches two scroll listeners: one reports direction changes,
     * the other plays item animations.
     */
    private void funcShowListDocument(ArrayList< File > listAll) {
        listDocumentAdapter = new ListDocumentAdapter(listAll, getActivity());
        rvAllTxt.setLayoutManager(new LinearLayoutManager(getActivity()));
        listDocumentAdapter.setOnClickItem(this);
        rvAllTxt.setAdapter(listDocumentAdapter);
        listDocumentAdapter.notifyDataSetChanged();

        rvAllTxt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With the flag false, a scroll of dy = 12 sets it and calls onScrollUp once;
                // further downward scrolls do nothing until a negative dy clears it and calls
                // onScrollDown.
                if (dy > 0 && !isHideCreateFileButton) {
                    isHideCreateFileButton = true;
                    if (mOnScrollRecycleView != null) {
                        mOnScrollRecycleView.onScrollUp();
                    }
                } else if (dy < 0 && isHideCreateFileButton) {
                    isHideCreateFileButton = false;
                    if (mOnScrollRecycleView != null) {
                        mOnScrollRecycleView.onScrollDown();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        try {
        // On every scroll step, fetches the animators for the item view that the list adapter
        // returns from getViewHolder, starts each one for 300 ms with a mild overshoot, and passes
        // that view to AnimRecycleView.setAnimations.
        rvAllTxt.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (listDocumentAdapter != null) {
                    for (Animator anim : AnimRecycleView.getAnimators(listDocumentAdapter.getViewHolder().itemView)) {
                        anim.setDuration(300).start();
                        anim.setInterpolator(new OvershootInterpolator(0.5f));
                        AnimRecycleView.setAnimations(listDocumentAdapter.getViewHolder().itemView);
                    }
                }
            }
        });} catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a three-column grid over the given list; its click callbacks are empty, so taps on
     * grid items do nothing.
     */
    private void funcShowGridDocument(ArrayList< File > listAll) {
        gridDocumentAdapter = new GridDocumentAdapter(listAll, getActivity());
        rvGridDocument.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        gridDocumentAdapter.setOnClickItem(new GridDocumentAdapter.onClickItem() {
            @Override
            public void onClickItem(int position) {
            }

            @Override
            public void onClickMenuItem(int position) {
            }
        });
        rvGridDocument.setAdapter(gridDocumentAdapter);
        gridDocumentAdapter.notifyDataSetChanged();
        // Reports direction changes through the same shared flag as the list listener.
        rvGridDocument.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && !isHideCreateFileButton) {
                    isHideCreateFileButton = true;
                    mOnScrollRecycleView.onScrollUp();
                } else if (dy < 0 && isHideCreateFileButton) {
                    isHideCreateFileButton = false;
                    mOnScrollRecycleView.onScrollDown();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }


    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }


    /**
     * Both view-mode switches are empty, so this tab keeps showing its list whichever mode the
     * host asks for.
     */
    public void funcShowListFile() {

    }

    public void funcShowGridFile() {

    }

    @Override
    public void onClickItemFile(int position) {

            // The file at this position opens only after the interstitial reports dismissal, from
            // a new File built on its path.
            InterstitialController.getInstance().showIntersAdMob(HomeActivity.getInstance(), new InterstitialController.callBacksInterstitialAds() {
                @Override
                public void onDismiss() {
                    GeneralController.funcOpenFileUtils(HomeActivity.getInstance(),new File(mListDocument.get(position).getPath()), 0);
                }
            });
    }

    @Override
    public void onClickMenuItem(int position) {
        // Does nothing when the fragment is detached or before initAdapter has created the list.
        if (getActivity() != null && mListDocument != null) {
            // The dialog gets the file's path, its name, its last-modified time as two-digit day,
            // comma, two-digit month and four-digit year, and a readable size from
            // GeneralController.convertFileSize.
            MenuFileDialog menuFileDialog = new MenuFileDialog(getActivity(), "", mListDocument.get(position).getPath()
                    , mListDocument.get(position).getName(), new SimpleDateFormat("dd, MM yyyy").format(mListDocument.get(position).lastModified())
                    , GeneralController.convertFileSize(mListDocument.get(position).length()));
            menuFileDialog.setOnResultRemove(new MenuFileDialog.onResultRemove() {
                @Override
                public void onDeleteFile() {
                    // Deletion goes through GeneralController using the path at this position;
                    // this handler does not rebuild the fragment's own list.
                    GeneralController.funcDeleteFile(getActivity(), mListDocument.get(position).getPath());
                }
                @Override
                public void onDeleteFavorite() {

                }
            });
            menuFileDialog.show();
        }
    }
    /**
     * Database callbacks need no work in this tab.
     */
    @Override
    public void onAddRecent() {

    }

    @Override
    public void onAddFavorite() {

    }

    @Override
    public void onDeleteRecent() {

    }

    @Override
    public void onDeleteFavorite() {

    }
}
