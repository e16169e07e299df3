/*
 * Each static helper opens its own helper on the same SQLite file, runs one statement and closes
 * it again, so callers hold no connection between calls.
 */
package com.zalratec.document.pro.general;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * The recent files: one row per path with the time it was last opened.
 */
public class StorageDatabase extends SQLiteOpenHelper {
    private static final String TABLE_RECENT = "recent_file";

    public StorageDatabase(Context context, SQLiteDatabase.CursorFactory factory) {
        // Version 1; onCreate builds the table the first time the file is opened.
        super(context, "office_storage.db", factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // path as the primary key keeps one row per file; time holds milliseconds since the epoch.
        db.execSQL("CREATE TABLE " + TABLE_RECENT + " (path TEXT PRIMARY KEY, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Adds the file, or moves it to the top when it is already listed.
     */
    public static void addRecentDatabase(Context context, File file) {
        ContentValues values = new ContentValues();
        values.put("path", file.getAbsolutePath());
        values.put("time", System.currentTimeMillis());
        StorageDatabase database = new StorageDatabase(context, null);
        // REPLACE deletes the clashing row and inserts a new one, so the path gets a fresh time
        // and a new rowid.
        database.getWritableDatabase().insertWithOnConflict(TABLE_RECENT, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        database.close();
    }

    public static void removeRecentDatabase(Context context, File file) {
        StorageDatabase database = new StorageDatabase(context, null);
        database.getWritableDatabase().delete(TABLE_RECENT, "path = ?", new String[]{file.getAbsolutePath()});
        database.close();
    }

    /**
     * The recent files that still exist, the last opened first.
     */
    public static ArrayList<File> getListRecent(Context context) {
        ArrayList<File> files = new ArrayList<>();
        StorageDatabase database = new StorageDatabase(context, null);
        // Newest first. When two files share the same millisecond, the higher rowid wins, so the
        // later insert still comes first.
        Cursor cursor = database.getReadableDatabase().query(TABLE_RECENT, new String[]{"path"}, null, null, null, null, "time DESC, rowid DESC");
        while (cursor.moveToNext()) {
            File file = new File(cursor.getString(0));
            // Files that are gone are skipped, but their rows stay in the table.
            if (file.exists()) {
                files.add(file);
            }
        }
        cursor.close();
        database.close();
        return files;
    }
}
