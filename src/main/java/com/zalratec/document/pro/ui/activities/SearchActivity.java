/*
 * Filters the document list that ListFileDocument already holds in memory; it never scans the disk
 * itself. Every text change rebuilds the match list and installs a fresh adapter over it. The
 * click callbacks index into that same list, so positions and files stay aligned. A row tap opens
 * the viewer, and the row menu shows details and can delete the file.
 */
package com.zalratec.document.pro.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wordoffice.officereader.R;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.LanguageUtils;
import com.zalratec.document.pro.ui.adapter.ListDocumentAdapter;
import com.zalratec.document.pro.ui.dialog.MenuFileDialog;
import com.zalratec.document.pro.ui.load_file.ListFileDocument;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Lists the scanned documents whose name holds the typed text, ignoring case.
 */
public class SearchActivity extends FragmentActivity implements TextWatcher, ListDocumentAdapter.onClickItem {
    private RecyclerView rvSearch;
    private LinearLayout lnNoFile;
    /**
     * Replaced, never edited, on each search; the current adapter holds this same list object.
     */
    private ArrayList<File> mListSearch = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LanguageUtils.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        rvSearch = findViewById(R.id.rv_search);
        lnNoFile = findViewById(R.id.ln_no_file);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        EditText edtSearch = findViewById(R.id.edt_search);
        edtSearch.addTextChangedListener(this);
        // Starts from an empty query, so the screen opens on the no-file view.
        funcSearch("");
    }

    private void funcSearch(String text) {
        mListSearch = new ArrayList<>();
        // Trimmed and lowercased once, so "  Rep " becomes "rep". That matches "Report.docx",
        // because file names are lowercased before comparing.
        String query = text.trim().toLowerCase();
        // An empty or blank query lists nothing instead of every document.
        if (!query.isEmpty()) {
            for (File file : ListFileDocument.listAllFile) {
                if (file.getName().toLowerCase().contains(query)) {
                    mListSearch.add(file);
                }
            }
        }
        lnNoFile.setVisibility(mListSearch.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter for every keystroke redraws the whole list instead of updating only what
        // changed.
        ListDocumentAdapter adapter = new ListDocumentAdapter(mListSearch, this);
        adapter.setOnClickItem(this);
        rvSearch.setAdapter(adapter);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Searches on every change while the user types; the other two watcher hooks do nothing.
        funcSearch(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onClickItemFile(int position) {
        // The position comes from the adapter built over this same list, so it points at the file
        // on screen; flag 0 goes to the viewer.
        GeneralController.funcOpenFileUtils(this, mListSearch.get(position), 0);
    }

    @Override
    public void onClickMenuItem(int position) {
        final File file = mListSearch.get(position);
        // The modified time shows as day, month and year through the pattern; the size goes
        // through convertFileSize, so an empty file shows "0 B".
        MenuFileDialog dialog = new MenuFileDialog(this, "", file.getPath(), file.getName(),
                new SimpleDateFormat("dd, MM yyyy").format(file.lastModified()), GeneralController.convertFileSize(file.length()));
        dialog.setOnResultRemove(new MenuFileDialog.onResultRemove() {
            @Override
            public void onDeleteFile() {
                // Deleting still asks for confirmation first, and this activity is recreated only
                // if the user confirms.
                GeneralController.funcDeleteFile(SearchActivity.this, file.getPath());
            }

            @Override
            public void onDeleteFavorite() {
            }
        });
        dialog.show();
    }
}
