/*
 * Callbacks through which a file list hands row actions to its host. Most receive the clicked
 * view, the whole file list and the row position, so the handler picks the file itself; the
 * scanner and PDF callbacks take a single File.
 */
package com.file.storage.manager.general.adapters;

import android.view.View;

import java.io.File;
import java.util.List;

public interface onClickInterface {
    void addToBookmark(View view, List<File> path, int position);

    void deleteFile(View view, List<File> path, int position);

    void shortcutFile(View view, List<File> path, int position);

    void OnItemClick(View view, List<File> path, int position);

    void removeBookmark(View view, List<File> path, int position);

    void shareFile(View view, List<File> path, int position);
    void removeRecent(View view, List<File> path, int position);
    void deleteFileScanner(View view, File path);
    void updateDataPdf(File path);
}
