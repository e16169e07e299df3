/*
 * Implements the ViewAppFiles operations directly on java.io.File. A listing wraps each child, and
 * delete, rename and exists act on the path at once and report to the listener before returning.
 * Remote copy and logout succeed at once as no-ops. toString and fromString go through serialize
 * and deserialize, so the text form is the one ViewAppFiles defines.
 */
package iot.editor.docxs;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * A file or folder on local storage (type 1).
 */
class LocalAppFiles extends ViewAppFiles {

    LocalAppFiles() {
        type = 1;
    }

    /**
     * Takes a snapshot: path, folder flag, size and time are not refreshed if the file changes
     * later.
     */
    LocalAppFiles(File file) {
        this();
        path = file.getAbsolutePath();
        folder = file.isDirectory();
        size = file.length();
        lastModified = file.lastModified();
    }

    @Override
    public boolean isSameAs(ViewAppFiles other) {
        // Two entries match only when both are local and their paths are equal. A null path never
        // matches.
        return other instanceof LocalAppFiles && path != null && path.equals(other.path);
    }

    @Override
    public boolean serviceAvailable() {
        return true;
    }

    @Override
    public ViewAppFiles enumerateDir(EnumerateListener listener) {
        ArrayList<ViewAppFiles> children = new ArrayList<>();
        // listFiles gives null for a non-folder or an unreadable folder, which is reported as an
        // empty listing.
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                children.add(new LocalAppFiles(file));
            }
        }
        // The listener is called before this returns, with the children in whatever order
        // listFiles gives.
        listener.onEnumerated(children);
        return this;
    }

    @Override
    public String getDisplayPath() {
        return path;
    }

    @Override
    public ViewAppFiles child(String name) {
        return new LocalAppFiles(new File(path, name));
    }

    @Override
    public boolean isCloud() {
        return false;
    }

    @Override
    public String toString() {
        return serialize(this);
    }

    @Override
    public ViewAppFiles fromString(String s) {
        return deserialize(s);
    }

    @Override
    public int getFolderResourceId() {
        return io.org.sdk.R.drawable.ic_folder;
    }

    /**
     * A local file has no remote copy, so there is nothing to copy.
     */
    @Override
    public void copyToRemote(Context context, AppFileListener listener) {
        listener.onResult(OperationStatus.Success);
    }

    @Override
    public void copyFromRemote(Context context, AppFileListener listener) {
        listener.onResult(OperationStatus.Success);
    }

    @Override
    public ViewAppFiles duplicate() {
        return copyOf(this);
    }

    @Override
    public void deleteFile(Context context, AppFileListener listener) {
        listener.onResult(new File(path).delete() ? OperationStatus.Success : OperationStatus.Fail);
    }

    @Override
    public void rename(String newName, Context context, AppFileListener arl) {
        File file = new File(path);
        File renamed = new File(file.getParentFile(), newName);
        // The target must not already exist, so a rename never replaces another file. path changes
        // only on success.
        if (file.exists() && !renamed.exists() && file.renameTo(renamed)) {
            path = renamed.getAbsolutePath();
            arl.onResult(OperationStatus.Success);
        } else {
            arl.onResult(OperationStatus.Fail);
        }
    }

    @Override
    public void logout(LogoutListener arl) {
        arl.onLogout();
    }

    @Override
    public void exists(ExistsListener listener) {
        listener.onExists(new File(path).exists());
    }
}
