/*
 * Holds static lists shared across the whole process, one per document kind plus listAllFile for
 * all of them. removeFile drops a file from all six at once so that no list keeps it.
 */
package com.zalratec.document.pro.ui.load_file;

import java.io.File;
import java.util.ArrayList;

/**
 * The documents found by the last scan, by kind. The lists are never null.
 */
public class ListFileDocument {
    public static ArrayList<File> listAllFile = new ArrayList<>();
    public static ArrayList<File> listAllDocs = new ArrayList<>();
    public static ArrayList<File> listAllPDF = new ArrayList<>();
    public static ArrayList<File> listAllPPT = new ArrayList<>();
    public static ArrayList<File> listAllExcel = new ArrayList<>();
    public static ArrayList<File> listAllTxt = new ArrayList<>();

    public static void removeFile(File file) {
        // remove relies on File.equals, which compares paths, and removes only the first match in
        // each list.
        listAllFile.remove(file);
        listAllDocs.remove(file);
        listAllPDF.remove(file);
        listAllPPT.remove(file);
        listAllExcel.remove(file);
        listAllTxt.remove(file);
    }
}
