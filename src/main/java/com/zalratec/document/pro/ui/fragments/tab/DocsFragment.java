/*
 * Shows the document files held in ListFileDocument.listAllDocs as a vertical list and a
 * three-column grid, sorted by size, with the two RecyclerViews switched by visibility.
 * funcInitView finds the views and calls initAdapter, which copies and sorts the static list into
 * mListDocument and gives that one list to both adapters, so a position from either adapter
 * indexes the same file. Scrolling the list reports direction changes to an onScrollListData
 * listener set through setOnScrollRecycleView. Item taps open the file after an interstitial ad is
 * dismissed, and menu taps open a MenuFileDialog with the file's details and a delete action.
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

public class DocsFragment extends BaseNewFragment implements ListDocumentAdapter.onClickItem, onCallBacksDatabase {

    private RecyclerView rvAllDoc, rvGridDocument;
    private LinearLayout lnNotFile;
    private ListDocumentAdapter listDocumentAdapter;
    private GridDocumentAdapter gridDocumentAdapter;
    /**
     * Sorted copy of ListFileDocument.listAllDocs; positions reported by either adapter are used
     * as indexes into it.
     */
    private ArrayList<File> mListDocument;
    /**
     * Latch so each scroll direction is reported once: set true after an upward report, false
     * after a downward one.
     */
    private boolean isHideCreateFileButton = false;
    /**
     * Receives scroll-direction changes; may stay null, and the list listener checks for that
     * before calling it.
     */
    private onScrollListData mOnScrollRecycleView;

    public void setOnScrollRecycleView(onScrollListData mOnScrollRecycleView) {
        this.mOnScrollRecycleView = mOnScrollRecycleView;
    }

    /**
     * Left empty: the data is read from the static list in initAdapter instead.
     */
    @Override
    protected void createData() {

    }

    @Override
    protected void funcInitView(View view) {
        rvAllDoc = view.findViewById(R.id.rv_all_list_docs_document);
        lnNotFile = view.findViewById(io.org.sdk.R.id.ln_no_file);
        rvGridDocument = view.findViewById(R.id.rv_all_grid_docs_document);
        initAdapter();
    }

    /**
     * Does nothing when listAllDocs is null, leaving the views as the layout inflates them; when
     * it is empty only the no-file view is shown and no adapter is set. Otherwise the copy is
     * sorted by File.length() ascending, e.g. 2048, 500 and 10240 bytes become 500, 2048, 10240,
     * the grid is hidden and both views are bound.
     */
    private void initAdapter() {
        mListDocument = new ArrayList<>();
        if (ListFileDocument.listAllDocs != null) {
            if (ListFileDocument.listAllDocs.size() > 0) {
                mListDocument.addAll(ListFileDocument.listAllDocs);
                try {
                    Collections.sort(mListDocument, new Comparator<File>() {
                        @Override
                        public int compare(File obj1, File obj2) {
                            return Long.compare(obj1.length(), obj2.length());
                        }

                    });
                } catch (Exception e) {
                    // A failed sort is only logged; the copy keeps the order of listAllDocs and is
                    // still displayed.
                    e.printStackTrace();
                }
                lnNotFile.setVisibility(View.GONE);
                rvGridDocument.setVisibility(View.GONE);
                funcShowListDocument(mListDocument);
                funcShowGridDocument(mListDocument);
            } else {
                lnNotFile.setVisibility(View.VISIBLE);
            }
        }
    }

    private void funcShowListDocument(final ArrayList<File> listAll) {
        listDocumentAdapter = new ListDocumentAdapter(listAll, getActivity());
        rvAllDoc.setLayoutManager(new LinearLayoutManager(getActivity()));
        listDocumentAdapter.setOnClickItem(this);
        rvAllDoc.setAdapter(listDocumentAdapter);
        listDocumentAdapter.notifyDataSetChanged();
        // Reports only changes of direction: for dy values 5, 8, -3, onScrollUp fires at 5,
        // nothing at 8, and onScrollDown at -3. A dy of 0 changes nothing.
        rvAllDoc.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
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

        });
        try {
            // On every scroll event, starts each animator AnimRecycleView returns for the item
            // view of the adapter's current view holder, at 300 ms with an overshoot tension of
            // 0.5.
            rvAllDoc.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void funcShowGridDocument(final ArrayList<File> listAll) {
        gridDocumentAdapter = new GridDocumentAdapter(listAll, getActivity());
        // Three columns, so seven files fill rows of 3, 3 and 1.
        rvGridDocument.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Grid taps are forwarded to the same handlers as list taps; this works because both
        // adapters were given mListDocument.
        gridDocumentAdapter.setOnClickItem(new GridDocumentAdapter.onClickItem() {
            @Override
            public void onClickItem(int position) {
                onClickItemFile(position);
            }

            @Override
            public void onClickMenuItem(int position) {
                DocsFragment.this.onClickMenuItem(position);
            }
        });
        rvGridDocument.setAdapter(gridDocumentAdapter);
        gridDocumentAdapter.notifyDataSetChanged();
    }

    /**
     * Both tabs inflate this same layout and find the list and grid views by the same IDs.
     */
    @Override
    public int getIdLayout() {
        return R.layout.fragment_file_document;
    }

    /**
     * The database callbacks are left empty; this tab does not react to favourite or recent
     * changes.
     */
    @Override
    public void onAddFavorite() {

    }

    @Override
    public void onDeleteFavorite() {

    }

    @Override
    public void onAddRecent() {

    }

    @Override
    public void onDeleteRecent() {

    }

    /**
     * Switches between list and grid by visibility only; the null checks let these run before
     * funcInitView has found the views.
     */
    public void funcShowListFile() {
        if (rvAllDoc != null) {
            rvAllDoc.setVisibility(View.VISIBLE);
        }
        if (rvGridDocument != null) {
            rvGridDocument.setVisibility(View.GONE);
        }
    }

    public void funcShowGridFile() {
        if (rvAllDoc != null) {
            rvAllDoc.setVisibility(View.GONE);
        }
        if (rvGridDocument != null) {
            rvGridDocument.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClickItemFile(int position) {
        // The tapped file is resolved here and captured, so the item opened after the ad is the
        // one tapped; the open only happens in onDismiss.
        File mFileDoc = new File(mListDocument.get(position).getPath());
        InterstitialController.getInstance().showIntersAdMob(HomeActivity.getInstance(), new InterstitialController.callBacksInterstitialAds() {
            @Override
            public void onDismiss() {
                GeneralController.funcOpenFileUtils(HomeActivity.getInstance(), mFileDoc, 0);
            }
        });

    }

    @Override
    public void onClickMenuItem(int position) {
        if (getActivity() != null) {
            if (mListDocument != null) {
                // Fills the dialog with the path, name, last-modified time formatted as day, month
                // number and year, and a readable size from convertFileSize; the first argument is
                // an empty string.
                MenuFileDialog dialog = new MenuFileDialog(getActivity(), "", mListDocument.get(position).getPath(),
                        mListDocument.get(position).getName(), new SimpleDateFormat("dd, MM yyyy").format(mListDocument.get(position).lastModified()),
                        GeneralController.convertFileSize(mListDocument.get(position).length()));
                dialog.setOnResultRemove(new MenuFileDialog.onResultRemove() {
                    @Override
                    public void onDeleteFile() {
                        GeneralController.funcDeleteFile(getActivity(), mListDocument.get(position).getPath());
                    }

                    @Override
                    public void onDeleteFavorite() {

                    }
                });
                dialog.show();
            }
        }
    }
}
