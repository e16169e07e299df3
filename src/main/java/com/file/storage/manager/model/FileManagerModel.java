/*
 * Holds the name, path, folder flag, modified time, size and picture flag of one listed entry, all
 * filled through setters after construction. compareTo gives the browser list its order and reads
 * the app's localized parent-folder label to do so, so sorting needs the application instance to
 * exist.
 */
package com.file.storage.manager.model;

import com.zalratec.document.pro.ui.applications.MyApplications;

/**
 * One row of the storage browser. Rows sort with the parent-folder row first, then folders, then
 * files, each by name ignoring case.
 */
public class FileManagerModel implements Comparable<FileManagerModel> {
    private String filename;
    private boolean directory;
    private String pathFile;
    private long time;
    private long sizeFile;
    private boolean picture;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public String getPathFile() {
        return pathFile;
    }

    public void setPathFile(String pathFile) {
        this.pathFile = pathFile;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getSizeFile() {
        return sizeFile;
    }

    public void setSizeFile(long sizeFile) {
        this.sizeFile = sizeFile;
    }

    /**
     * Marks that the row's picture is its own file, which StorageAdapter loads by path. The
     * parent row that onBackStorage builds is not marked.
     */
    public void addPicture() {
        picture = true;
    }

    /**
     * A row counts as the parent entry only when it is a folder and its name equals the localized
     * parent label; a file with that same name sorts as an ordinary file.
     */
    private boolean isParent() {
        return directory && filename.equals(MyApplications.getInstance().getString(io.org.sdk.R.string.label_parent_dir));
    }

    @Override
    public int compareTo(FileManagerModel other) {
        // First tier: the parent row beats every other row, so it stays on top whatever its name.
        if (isParent() != other.isParent()) {
            return isParent() ? -1 : 1;
        }
        // Second tier: among the other rows a folder precedes any file, so folder "b" comes before
        // file "A" even though "A" is alphabetically first.
        if (directory != other.directory) {
            return directory ? -1 : 1;
        }
        // Last tier ignores case, so "apple" and "Apple" compare as equal and return zero.
        return filename.compareToIgnoreCase(other.filename);
    }
}
