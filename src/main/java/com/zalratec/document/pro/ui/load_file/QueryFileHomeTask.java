/*
 * onPreExecute notifies the listener on the main thread. doInBackground walks external storage
 * recursively from its root, and onPostExecute hands six lists to onLoadSuccess. typeInFile maps a
 * name's extension to a numeric kind, and scan turns that kind into a list index, so a file lands
 * both in its kind's list and in the last, combined one. The context passed to the constructor is
 * not kept.
 */
package com.zalratec.document.pro.ui.load_file;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Scans external storage for documents off the main thread. The lists come back on the main
 * thread in this order: docs, pdf, excel, ppt, txt, then all of them.
 */
public class QueryFileHomeTask extends AsyncTask<Void, Void, ArrayList<ArrayList<File>>> {
    private final onLoadFileFinish mOnLoadFileFinish;

    public interface onLoadFileFinish {
        void onPreLoadFile();

        void onLoadSuccess(ArrayList<ArrayList<File>> arrayLists);
    }

    public QueryFileHomeTask(Context context, onLoadFileFinish onLoadFileFinish) {
        mOnLoadFileFinish = onLoadFileFinish;
    }

    /**
     * The same codes as StorageAdapter.fileType: 11 doc/docx, 7 pdf, 5 xls/xlsx, 8 ppt/pptx,
     * 9 txt, 3 anything else.
     */
    public static int typeInFile(File file) {
        String name = file.getName().toLowerCase();
        // lastIndexOf gives -1 when there is no dot, so the whole name is compared: "README" falls
        // through to 3, while "report.DOCX" lowercases to "docx" and gives 11.
        switch (name.substring(name.lastIndexOf('.') + 1)) {
            case "doc":
            case "docx":
                return 11;
            case "pdf":
                return 7;
            case "xls":
            case "xlsx":
                return 5;
            case "ppt":
            case "pptx":
                return 8;
            case "txt":
                return 9;
            default:
                return 3;
        }
    }

    @Override
    protected void onPreExecute() {
        mOnLoadFileFinish.onPreLoadFile();
    }

    @Override
    protected ArrayList<ArrayList<File>> doInBackground(Void... voids) {
        ArrayList<ArrayList<File>> lists = new ArrayList<>();
        // Index 0 docs, 1 pdf, 2 excel, 3 ppt, 4 txt, 5 all. Every list exists even when nothing
        // is found.
        for (int i = 0; i < 6; i++) {
            lists.add(new ArrayList<File>());
        }
        scan(Environment.getExternalStorageDirectory(), lists);
        return lists;
    }

    /**
     * Hidden files and folders are skipped.
     */
    private void scan(File folder, ArrayList<ArrayList<File>> lists) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder or an I/O error, and such a folder is
        // skipped without notice.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Recursion follows subfolders to any depth.
                scan(file, lists);
                continue;
            }
            int index;
            switch (typeInFile(file)) {
                case 11:
                    index = 0;
                    break;
                case 7:
                    index = 1;
                    break;
                case 5:
                    index = 2;
                    break;
                case 8:
                    index = 3;
                    break;
                case 9:
                    index = 4;
                    break;
                default:
                    // Code 3, any extension not listed above, is not collected in any list.
                    continue;
            }
            lists.get(index).add(file);
            // Each collected file is added twice: once by kind and once to the combined list.
            lists.get(5).add(file);
        }
    }

    @Override
    protected void onPostExecute(ArrayList<ArrayList<File>> arrayLists) {
        mOnLoadFileFinish.onLoadSuccess(arrayLists);
    }
}
