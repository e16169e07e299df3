/*
 * Runs a one-shot flow. onCreate launches the system picker. onActivityResult copies the chosen
 * content into the cache and hands the copy to GeneralController.funcOpenFileUtils, and the
 * activity then finishes in every case. copyToCache first resolves a display name through the
 * content resolver, then streams the bytes.
 */
package com.zalratec.document.pro.ui.drive.google_drive;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.zalratec.document.pro.general.GeneralController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a document from the cloud through Android's document picker, where a Drive account
 * shows up on a device. The picked document is copied into the cache under its own name and
 * opened; a cancelled picker closes the screen.
 */
public class DriverFileActivity extends FragmentActivity {
    private static final int REQUEST_PICK_FILE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker is launched only on first creation. After a recreation its result still
        // arrives in onActivityResult.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The wildcard type together with EXTRA_MIME_TYPES lets the picker filter for several
            // document types at once.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, GeneralController.getDocumentMimeTypes());
            startActivityForResult(intent, REQUEST_PICK_FILE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_FILE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = copyToCache(data.getData());
            if (file != null) {
                GeneralController.funcOpenFileUtils(this, file, 0);
            }
        }
        // This runs whether the pick succeeded, was cancelled or the copy failed, so the screen
        // never stays open empty.
        finish();
    }

    private File copyToCache(Uri uri) {
        // Falls back to the URI's last segment when the provider gives no display name or a null
        // one.
        String name = uri.getLastPathSegment();
        Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        // getName keeps only the last path component, e.g. "a/b.pdf" becomes "b.pdf", so the copy
        // sits directly in the cache directory. A cached file with the same name is overwritten.
        File file = new File(getCacheDir(), new File(name).getName());
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            // read returns -1 at end of stream, which ends the loop.
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
