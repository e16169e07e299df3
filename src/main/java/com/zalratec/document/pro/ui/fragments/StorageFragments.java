/*
 * Lets the user browse device storage as a list or a three-column grid inside a fragment.
 * createData sets up the dialog properties, extension filter and row list, then starts an RxJava
 * scan on an io thread that picks a start folder and emits its rows to the main thread, where the
 * list and grid adapters are both built from that one emitted list. Tapping a folder in either
 * view, or pressing back, clears and refills the rows for the new folder and refreshes both
 * adapters. Tapping a file records it as recent and opens it after an interstitial ad closes, and
 * the filter button swaps which of the two views is visible.
 */
package com.zalratec.document.pro.ui.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.file.storage.manager.general.adapters.StorageAdapter;
import com.file.storage.manager.model.DialogProperties;
import com.file.storage.manager.model.FileManagerModel;
import com.file.storage.manager.query.ExtensionFilter;
import com.file.storage.manager.query.GetStorageQuery;
import com.module.controller.ads.ads_controller.InterstitialController;
import com.zalratec.document.pro.base.BaseNewFragment;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.StorageDatabase;
import com.zalratec.document.pro.interf.onBackFragment;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.adapter.GridItemAdapter;

import io.org.sdk.R;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;

/**
 * Serves as its own list item listener, filter button listener and back handler, so all three
 * routes land in the methods below.
 */
public class StorageFragments extends BaseNewFragment implements AdapterView.OnItemClickListener, View.OnClickListener, onBackFragment {

    private LinearLayout lnNoFile;
    private ListView lvAllFileManager;
    private TextView tDirPath, tvNameFolder, tvLinkPathFolder;
    /**
     * Text setTitle shows in place of the folder name when non-null; it starts null, so the folder
     * name header is what shows.
     */
    private String titleStr = null;

    private ProgressBar pbLoading;
    private DialogProperties properties;
    private ExtensionFilter filter;
    /**
     * Rows for the folder on screen; when that folder is not root, index 0 is the parent-directory
     * row, which onBackStorage uses to go up.
     */
    private ArrayList<FileManagerModel> mListStorage;
    private StorageAdapter mStorageAdapter;
    private String pathFile = "";
    /**
     * Handle of the start-up scan, kept so onNext and onDestroyView can end it.
     */
    private Disposable mDisposable;
    private StorageDatabase storageDatabase;
    /**
     * Folder chosen for the start-up scan; onNext reads its name and path for the two headers.
     */
    private File mFileCursor;

    private ImageView imgFilter;
    private RecyclerView rvGridStorage;
    private GridItemAdapter gridItemAdapter;

    /**
     * True while the list view is shown, so the next filter tap switches to the grid.
     */
    private boolean isClickFilter = true;

    /**
     * The properties, filter and list must exist before initView's scan reads them, and initEvent
     * needs the list view and filter button already bound by funcInitView.
     */
    @Override
    protected void createData() {
        initProperties();
        initView();
        initEvent();
        initOnStart();
    }

    private void initProperties() {
        properties = new DialogProperties();
        filter = new ExtensionFilter(properties);
        mListStorage = new ArrayList<>();

        storageDatabase = new StorageDatabase(getActivity(), null);
    }

    private void initView() {
        // The scan runs on an io thread and its result arrives on the main thread, since only the
        // main thread may touch the views.
        Observable.create(new ObservableOnSubscribe<ArrayList<FileManagerModel>>() {
            @Override
            public void subscribe(final ObservableEmitter<ArrayList<FileManagerModel>> emitter) {

                // Start choice: offset if it is a directory strictly inside root, else root if it
                // exists as a directory, else error_dir. Only the offset case adds a
                // parent-directory row, pointing one level above offset.
                if (properties.offset.isDirectory() && validateOffsetPath()) {
                    mFileCursor = new File(properties.offset.getAbsolutePath());

                    FileManagerModel fileManagerModel = new FileManagerModel();
                    fileManagerModel.setFilename(getString(R.string.label_parent_dir));
                    fileManagerModel.setDirectory(true);
                    fileManagerModel.setPathFile(mFileCursor.getParentFile().getAbsolutePath());
                    fileManagerModel.setTime(mFileCursor.lastModified());
                    fileManagerModel.setSizeFile(mFileCursor.length());
                    fileManagerModel.addPicture();
                    mListStorage.add(fileManagerModel);
                } else if(properties.root.exists() && properties.root.isDirectory()) {
                    mFileCursor = new File(properties.root.getAbsolutePath());
                } else {
                    mFileCursor = new File(properties.error_dir.getAbsolutePath());
                }

                // The list handed in already holds the parent row when one was added; the returned
                // list replaces mListStorage and is the one emitted to the adapters.
                mListStorage = GetStorageQuery.queryAllStorageFile(mListStorage, mFileCursor, filter);
                emitter.onNext(mListStorage);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<FileManagerModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(ArrayList<FileManagerModel> value) {

                        // The spinner goes away for both outcomes, rows found or not.
                        pbLoading.setVisibility(View.GONE);

                        if (value != null && value.size() > 0) {
                            lnNoFile.setVisibility(View.GONE);

                            // Both adapters are given the same list object, which is why every
                            // later navigation refreshes both.
                            initListAdapter(value);
                            initGridAdapter(value);
                            setTitle();
                            tvNameFolder.setText(mFileCursor.getName());
                            tDirPath.setText(mFileCursor.getAbsolutePath());
                        } else {
                            lnNoFile.setVisibility(View.VISIBLE);
                        }

                        // Ending the subscription after the single emission means onComplete is
                        // not delivered, so it is left empty.
                        mDisposable.dispose();
                    }

                    // Any failure during the scan hides the spinner and shows the no-file layout.
                    @Override
                    public void onError(Throwable e) {
                        pbLoading.setVisibility(View.GONE);
                        lnNoFile.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void initListAdapter(ArrayList<FileManagerModel> fileManagerModels) {
        mStorageAdapter = new StorageAdapter(fileManagerModels, getActivity());
        lvAllFileManager.setAdapter(mStorageAdapter);
        mStorageAdapter.notifyDataSetChanged();
    }

    /**
     * The click handler works on the list passed in here, clearing and refilling it for a chosen
     * folder; the size check skips positions past its end.
     */
    private void initGridAdapter(final ArrayList<FileManagerModel> fileManagerModels) {
        gridItemAdapter = new GridItemAdapter(fileManagerModels, getActivity());
        gridItemAdapter.setOnClickItem(new GridItemAdapter.onClickItem() {
            @Override
            public void onClickItem(int position) {
                if (fileManagerModels.size() > position) {
                    final FileManagerModel currentItem = fileManagerModels.get(position);

                    if (currentItem.isDirectory()) {
                        File mFile = new File(currentItem.getPathFile());

                        if (mFile.canRead()) {
                            tvNameFolder.setText(mFile.getName());
                            setTitle();
                            tDirPath.setText(mFile.getAbsolutePath());

                            // The old rows are dropped first, so the parent row, when added, lands
                            // at index 0 ahead of the new folder's contents.
                            fileManagerModels.clear();
                            // The root test compares full paths. No parent row is added at root, so
                            // the user cannot go above it.
                            if (!mFile.getAbsolutePath().equals(properties.root.getAbsolutePath())) {
                                FileManagerModel fileManagerModel = new FileManagerModel();
                                fileManagerModel.setFilename(getString(R.string.label_parent_dir));
                                fileManagerModel.setDirectory(true);
                                fileManagerModel.setPathFile(mFile.getParentFile().getAbsolutePath());
                                fileManagerModel.setTime(mFile.lastModified());
                                fileManagerModel.setSizeFile(mFile.length());
                                fileManagerModel.addPicture();

                                fileManagerModels.add(fileManagerModel);
                            }

                            // Storing the result in mListStorage lets list clicks and back
                            // navigation see the folder just opened.
                            mListStorage = GetStorageQuery.queryAllStorageFile(fileManagerModels, mFile, filter);
                            mStorageAdapter.notifyDataSetChanged();
                            gridItemAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getActivity(), R.string.error_dir_access, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        onClickItemStorage(position);
                    }
                }
            }

            @Override
            public void onLongClickItem(int position, String pathFile) {

            }

            @Override
            public void onClickMenuItem(String path, String name, String date, String size) {

            }
        });
        // Grid of three columns per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        rvGridStorage.setLayoutManager(layoutManager);
        rvGridStorage.setItemAnimator(new DefaultItemAnimator());
        rvGridStorage.setAdapter(gridItemAdapter);
        gridItemAdapter.notifyDataSetChanged();
    }


    private void initOnStart() {
        setTitle();
    }

    private void initEvent() {
        lvAllFileManager.setOnItemClickListener(this);
        imgFilter.setOnClickListener(this);
    }

    /**
     * True when offset is not root itself and its path contains root's path as a substring.
     * Example: root /sdcard and offset /sdcard/Docs gives true; offset /sdcard gives false.
     */
    private boolean validateOffsetPath() {
        String offsetStr = properties.offset.getAbsolutePath();
        String rootStr = properties.root.getAbsolutePath();
        return !offsetStr.equals(rootStr) && offsetStr.contains(rootStr);
    }

    /**
     * Shows either the title text or the folder name header, not both: a non-null titleStr makes
     * the title visible and hides the name, and null does the reverse. Only INVISIBLE and VISIBLE
     * are swapped, so a view set to GONE stays as it is.
     */
    private void setTitle() {
        if (tvLinkPathFolder == null || tvNameFolder == null) {
            return;
        }

        if (titleStr != null) {
            if (tvLinkPathFolder.getVisibility() == View.INVISIBLE) {
                tvLinkPathFolder.setVisibility(View.VISIBLE);
            }
            tvLinkPathFolder.setText(titleStr);

            if (tvNameFolder.getVisibility() == View.VISIBLE) {
                tvNameFolder.setVisibility(View.INVISIBLE);
            }
        } else {
            if (tvLinkPathFolder.getVisibility() == View.VISIBLE) {
                tvLinkPathFolder.setVisibility(View.INVISIBLE);
            }

            if (tvNameFolder.getVisibility() == View.INVISIBLE) {
                tvNameFolder.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * List-view counterpart of the grid click handler. It refills mListStorage in place, which the
     * grid adapter shares, and refreshes both adapters.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions at or past the end of the rows are ignored.
        if (mListStorage.size() > position) {
            final FileManagerModel currentItem = mListStorage.get(position);
            if (currentItem.isDirectory()) {
                File mFile = new File(currentItem.getPathFile());

                if (mFile.canRead()) {
                    tvNameFolder.setText(mFile.getName());
                    setTitle();
                    tDirPath.setText(mFile.getAbsolutePath());

                    // Same refill order as the grid handler: clear, add the parent row unless the
                    // folder is root, then scan.
                    mListStorage.clear();
                    if (!mFile.getAbsolutePath().equals(properties.root.getAbsolutePath())) {
                        FileManagerModel fileManagerModel = new FileManagerModel();
                        fileManagerModel.setFilename(getString(R.string.label_parent_dir));
                        fileManagerModel.setDirectory(true);
                        fileManagerModel.setPathFile(mFile.getParentFile().getAbsolutePath());
                        fileManagerModel.setTime(mFile.lastModified());
                        fileManagerModel.setSizeFile(mFile.length());
                        fileManagerModel.addPicture();
                        mListStorage.add(fileManagerModel);
                    }

                    mListStorage = GetStorageQuery.queryAllStorageFile(mListStorage, mFile, filter);
                    mStorageAdapter.notifyDataSetChanged();
                    gridItemAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(getActivity(), R.string.error_dir_access, Toast.LENGTH_SHORT).show();
                }
            } else {
                onClickItemStorage(position);
            }
        }
    }

    /**
     * Saves the file to the recent list at once, but opens it only from the ad's onDismiss
     * callback, so the file opens after the interstitial closes; the path is read from
     * mListStorage again at that moment.
     */
    private void onClickItemStorage(final int position) {
        //set recent
        File file = new File(mListStorage.get(position).getPathFile());
        StorageDatabase.addRecentDatabase(getActivity(), file);

        InterstitialController.getInstance().showIntersAdMob(HomeActivity.getInstance(), new InterstitialController.callBacksInterstitialAds() {
            @Override
            public void onDismiss() {
                File mFileOpen = new File(mListStorage.get(position).getPathFile());
                GeneralController.funcOpenFileUtils(HomeActivity.getInstance(), mFileOpen, 0);
            }
        });
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    @Override
    public void onClick(View v) {
        // First tap hides the list and shows the grid with the list icon, the next tap reverses
        // that, and so on in turn.
        if (v == imgFilter) {
            if (isClickFilter) {
                imgFilter.setImageResource(com.wordoffice.officereader.R.drawable.ic_list_file);
                lvAllFileManager.setVisibility(View.GONE);
                rvGridStorage.setVisibility(View.VISIBLE);
            } else {
                imgFilter.setImageResource(iot.file.sdk.R.drawable.zui_ic_attach_file);
                lvAllFileManager.setVisibility(View.VISIBLE);
                rvGridStorage.setVisibility(View.GONE);
            }
            isClickFilter = !isClickFilter;
        }
    }

    /**
     * Binds every view the other methods use; setTitle guards its two views against null, while
     * the rest assume this has already run.
     */
    @Override
    protected void funcInitView(View mRootView) {
        lvAllFileManager = mRootView.findViewById(com.wordoffice.officereader.R.id.lv_all_file_manager);
        tvNameFolder = mRootView.findViewById(com.wordoffice.officereader.R.id.tv_name_header);
        tvLinkPathFolder = mRootView.findViewById(R.id.title);
        tDirPath = mRootView.findViewById(com.wordoffice.officereader.R.id.tv_dir_path_header);
        lnNoFile = mRootView.findViewById(R.id.ln_no_file);
        pbLoading = mRootView.findViewById(com.wordoffice.officereader.R.id.pb_document);

        rvGridStorage = mRootView.findViewById(com.wordoffice.officereader.R.id.rv_grid);
        imgFilter = mRootView.findViewById(iot.file.sdk.R.id.search_mag_icon);
    }

    @Override
    protected int getIdLayout() {
        return com.wordoffice.officereader.R.layout.fragments_storage;
    }

    /**
     * A scan still running when the views go is dropped; the next onCreateView scans again.
     */
    @Override
    public void onDestroyView() {
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackStorage() {
        // The current folder is taken from the path header, which holds its full path.
        final String pathDir = tDirPath.getText().toString();

        // Until the first scan has been shown there are no adapters, and the scan may still be
        // filling mListStorage on the io thread, so back is left to the caller.
        if (mStorageAdapter != null && mListStorage.size() > 0) {
            // At a non-root folder row 0 is the parent row, so its path is one level up. Example:
            // at /sdcard/Docs/Work row 0 points to /sdcard/Docs, and going there adds a new row 0
            // for /sdcard unless /sdcard is root.
            FileManagerModel fileManagerModel = mListStorage.get(0);

            final File mFile = new File(fileManagerModel.getPathFile());
            // A header path equal to root's path means the user is already at root, so there is
            // nothing to go up to.
            if (!pathDir.equals(properties.root.getAbsolutePath()) && mFile.canRead()) {
                tvNameFolder.setText(mFile.getName());
                tDirPath.setText(mFile.getAbsolutePath());


                mListStorage.clear();

                if (!mFile.getAbsolutePath().equals(properties.root.getAbsolutePath())) {
                    FileManagerModel parentModel = new FileManagerModel();
                    parentModel.setFilename(getActivity().getString(R.string.label_parent_dir));
                    parentModel.setDirectory(true);
                    parentModel.setPathFile(mFile.getParentFile().getAbsolutePath());
                    parentModel.setTime(mFile.lastModified());
                    parentModel.setSizeFile(mFile.length());
                    parentModel.addPicture();
                    mListStorage.add(parentModel);
                }

                mListStorage = GetStorageQuery.queryAllStorageFile(mListStorage, mFile, filter);
                mStorageAdapter.notifyDataSetChanged();
                gridItemAdapter.notifyDataSetChanged();

                setTitle();
                // True tells the caller back was handled here; the false below leaves back
                // handling to the caller.
                return true;
            } else {
                setTitle();
            }
        } else {
            setTitle();
        }
        return false;
    }
}
