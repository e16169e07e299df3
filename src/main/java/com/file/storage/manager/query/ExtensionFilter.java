/*
 * Serves as a java.io.FileFilter and decides for each entry whether a listing keeps it. The
 * decision uses the dialog properties' selection type and extension list.
 */
package com.file.storage.manager.query;

import com.file.storage.manager.model.DialogConfigs;
import com.file.storage.manager.model.DialogProperties;

import java.io.File;
import java.io.FileFilter;

/**
 * Readable folders pass. Files pass when no extensions are set or theirs is one of them, and
 * never when only folders are selected.
 */
public class ExtensionFilter implements FileFilter {
    private final DialogProperties properties;

    public ExtensionFilter(DialogProperties properties) {
        this.properties = properties;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            // Folders skip the selection-type and extension checks entirely; only an unreadable
            // folder is dropped.
            return file.canRead();
        }
        if (properties.selection_type == DialogConfigs.DIR_SELECT) {
            return false;
        }
        if (properties.extensions == null) {
            return true;
        }
        String name = file.getName();
        // Takes the text after the last dot, so "Report.PDF" gives "PDF", which the case-blind
        // compare below matches to "pdf". A name with no dot yields the whole name, because
        // lastIndexOf returns -1.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        for (String allowed : properties.extensions) {
            if (extension.equalsIgnoreCase(allowed)) {
                return true;
            }
        }
        return false;
    }
}
