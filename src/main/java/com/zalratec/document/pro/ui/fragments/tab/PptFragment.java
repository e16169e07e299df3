/*
 * Shows the presentation files held in ListFileDocument.listAllPPT as both a vertical list and a
 * three-column grid, sorted by size, with an empty-state panel when there are none. funcInitView
 * binds the views and calls initAdapter, which copies and sorts the shared list into mListDocument
 * and builds both adapters. The host switches between the two views with funcShowListFile and
 * funcShowGridFile. Taps in either view reach onClickItemFile or onClickMenuItem by position into
 * mListDocument, so both adapters must be built from that same sorted list. The scroll listeners
 * of both views share isHideCreateFileButton and report each change of direction to the
 * onScrollListData callback.
 */
package com.zalratec.document.pro.ui.fragments.tab;

import android.animation.Animator;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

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
 * Acts as the list adapter's click listener and receives onCallBacksDatabase events; of those,
 * only the two favourite callbacks do work here.
 */
public class PptFragment extends BaseNewFragment implements ListDocumentAdapter.onClickItem, onCallBacksDatabase {
    private RecyclerView rvAllPPT;
    private ProgressBar pbLoading;
    private ListDocumentAdapter listDocumentAdapter;
    private GridDocumentAdapter gridDocumentAdapter;
    /**
     * Sorted copy of the shared presentation list; every click handler indexes into it by adapter
     * position, and initAdapter replaces it with a new list on each rebuild.
     */
    private ArrayList<File> mListDocument;
    private LinearLayout lnNotFile;
    /**
     * Last file tapped, set by onClickItemFile and read back through getFile.
     */
    private File file;
    private RecyclerView rvGridDocument;
    /**
     * True after a downward scroll reported onScrollUp, false after an upward scroll reported
     * onScrollDown; the list and grid listeners share it, so each direction change is reported
     * once across both views.
     */
    private boolean isHideCreateFileButton = false;
    /**
     * Set by the host through setOnScrollRecycleView; the list listener skips the call while it is
     * null.
     */
    private onScrollListData mOnScrollRecycleView;

    public PptFragment() {
    }

    public void setOnScrollRecycleView(onScrollListData mOnScrollRecycleView) {
        this.mOnScrollRecycleView = mOnScrollRecycleView;
    }

    @Override
    protected void funcInitView(View view) {
        rvAllPPT = view.findViewById(R.id.rv_all_list_docs_document);
        lnNotFile = view.findViewById(io.org.sdk.R.id.ln_no_file);
        pbLoading = view.findViewById(R.id.pb_loading);
        rvGridDocument = view.findViewById(R.id.rv_all_grid_docs_document);
        // The views must be bound first, since initAdapter writes to lnNotFile and to both
        // recycler views.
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
     * Rebuilds from the current contents of ListFileDocument.listAllPPT, so calling it again picks
     * up changes to that list; a null or empty source only shows the no-file panel and builds no
     * adapter.
     */
    private void initAdapter() {
        mListDocument = new ArrayList<>();
        if (ListFileDocument.listAllPPT != null) {
            if (ListFileDocument.listAllPPT.size() > 0) {
                // Copying into a new ArrayList means the sort below reorders only this fragment's
                // list, not the shared static one.
                mListDocument.addAll(ListFileDocument.listAllPPT);
                try {
                    // Sorts by file size, smallest first
                    Collections.sort(mListDocument, new Comparator< File >() {
                        public int compare(File obj1, File obj2) {
                            // Long.compare orders by byte length, so files of 5000, 1000 and 3000
                            // bytes come out as 1000, 3000, 5000.
                            return Long.compare(obj1.length(), obj2.length());
                        }
                    });
                } catch (Exception e) {
                    // A failing sort is only logged; the list is still shown.
                    e.printStackTrace();
                }
                lnNotFile.setVisibility(View.GONE);
                // Both views get the same sorted list, so a position from either adapter indexes
                // mListDocument correctly.
                funcShowListDocument(mListDocument);
                funcShowGridDocument(mListDocument);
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
        rvAllPPT.setLayoutManager(new LinearLayoutManager(getActivity()));
        listDocumentAdapter.setOnClickItem(this);
        rvAllPPT.setAdapter(listDocumentAdapter);
        listDocumentAdapter.notifyDataSetChanged();
        // A rebuild replaces the listeners of the one before.
        rvAllPPT.clearOnScrollListeners();

        rvAllPPT.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Reports only on a change of direction: with the flag false, a scroll of dy = 12
                // sets it and calls onScrollUp once, and further downward scrolls do nothing until
                // a negative dy calls onScrollDown.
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
        // the same view to AnimRecycleView.setAnimations.
        rvAllPPT.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        });
    }catch (Exception e){
        e.printStackTrace();
    }
    }

    /**
     * Builds the three-column grid from the same list; its click callbacks forward to this
     * fragment's own handlers, so a tap behaves the same in both views.
     */
    private void funcShowGridDocument(ArrayList< File > listAll) {
        gridDocumentAdapter = new GridDocumentAdapter(listAll, getActivity());
        rvGridDocument.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        gridDocumentAdapter.setOnClickItem(new GridDocumentAdapter.onClickItem() {
            @Override
            public void onClickItem(int position) {
                onClickItemFile(position);
            }

            @Override
            public void onClickMenuItem(int position) {
                PptFragment.this.onClickMenuItem(position);
            }
        });
        rvGridDocument.setAdapter(gridDocumentAdapter);
        gridDocumentAdapter.notifyDataSetChanged();
        // Clearing first keeps a single direction listener on the grid when it is rebuilt.
        rvGridDocument.clearOnScrollListeners();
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
     * The null checks let the host switch modes before funcInitView has bound the views.
     */
    public void funcShowListFile() {
        if (rvAllPPT != null)
            rvAllPPT.setVisibility(View.VISIBLE);
        if (rvGridDocument != null)
            rvGridDocument.setVisibility(View.GONE);
    }

    public void funcShowGridFile() {
        if (rvAllPPT != null)
            rvAllPPT.setVisibility(View.GONE);
        if (rvGridDocument != null)
            rvGridDocument.setVisibility(View.VISIBLE);
    }

    /**
     * A favourite change rebuilds both views from the shared list.
     */
    @Override
    public void onAddFavorite() {
        initAdapter();
    }

    @Override
    public void onDeleteFavorite() {
        initAdapter();
    }

    @Override
    public void onClickItemFile(int position) {
        // Does nothing when the fragment is detached or before initAdapter has created the list.
        if (getActivity() != null && mListDocument != null) {
            // Records the tapped file first, so getFile returns it while the ad is showing.
            setFile(mListDocument.get(position));
            // Without a HomeActivity instance, neither the ad nor the file opening happens.
            if (HomeActivity.getInstance() != null)
                InterstitialController.getInstance().showIntersAdMob(HomeActivity.getInstance(), new InterstitialController.callBacksInterstitialAds() {
                    @Override
                    public void onDismiss() {
                        // The file opens only once the interstitial reports dismissal, from a new
                        // File built on the path at this position.
                        GeneralController.funcOpenFileUtils(HomeActivity.getInstance(),new File(mListDocument.get(position).getPath()), 0);
                    }
                });
        }
    }

    @Override
    public void onClickMenuItem(int position) {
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
     * Recent-list callbacks need no work in this tab.
     */
    @Override
    public void onAddRecent() {

    }

    @Override
    public void onDeleteRecent() {

    }
}
