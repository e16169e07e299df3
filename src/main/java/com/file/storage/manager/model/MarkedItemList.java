/*
 * Lookups match the exact path string against one static set shared by the whole process, so the
 * same file written another way is not found.
 */
package com.file.storage.manager.model;

import java.util.HashSet;

/**
 * The paths marked in the storage browser.
 */
public class MarkedItemList {
    private static final HashSet<String> ourMarkedPaths = new HashSet<>();

    public static boolean hasItem(String path) {
        return ourMarkedPaths.contains(path);
    }
}
