/*
 * Stateless static helpers that screens call to turn a file path or package into an Intent for the
 * viewer, the share sheet, the camera, the store, the mail app or a launcher shortcut.
 * Extension-to-type lookups share one flat table, and every file handed to another app goes
 * through the same FileProvider authority. Deleting a file removes it from disk, from the
 * in-memory document list and from the recent-files table, then recreates the calling activity.
 */
package com.zalratec.document.pro.general;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.document.engine.ViewerActivity;
import com.wordoffice.officereader.R;
import com.zalratec.document.pro.ui.activities.HomeActivity;
import com.zalratec.document.pro.ui.dialog.DeleteFileDialog;
import com.zalratec.document.pro.ui.load_file.ListFileDocument;

import java.io.File;
import java.text.DecimalFormat;

/**
 * App-wide helpers: file sizes, opening, sharing, deleting and pinning files, store and mail
 * links, the camera, and the kinds of document URI.
 */
public class GeneralController {

    /**
     * Flat pairs: each even slot holds a lowercase extension and the slot after it holds that
     * extension's MIME type. The table length must stay even, and a new kind is added as two
     * entries.
     */
    private static final String[] MIME_TYPES = {
            "doc", "application/msword",
            "docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "pdf", "application/pdf",
            "ppt", "application/vnd.ms-powerpoint",
            "pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "xls", "application/vnd.ms-excel",
            "xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "txt", "text/plain"};

    /**
     * The MIME type of a document by its extension; any other file gets a wildcard type.
     */
    public static String getMimeType(String path) {
        // Takes the text after the last dot and lowercases it, so "Notes.TXT" gives "txt" and maps
        // to text/plain. A path with no dot yields the whole path, which normally matches no
        // entry.
        String extension = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        for (int i = 0; i < MIME_TYPES.length; i += 2) {
            if (MIME_TYPES[i].equals(extension)) {
                return MIME_TYPES[i + 1];
            }
        }
        return "*/*";
    }

    /**
     * The MIME types of every document kind the app lists.
     */
    public static String[] getDocumentMimeTypes() {
        // One type per pair, read from the odd slots: the 16 entries give 8 types.
        String[] types = new String[MIME_TYPES.length / 2];
        for (int i = 0; i < types.length; i++) {
            types[i] = MIME_TYPES[i * 2 + 1];
        }
        return types;
    }

    public static String convertFileSize(long size) {
        // Zero and negative sizes both show as "0 B", which also keeps log10 from getting a
        // non-positive argument.
        if (size <= 0) {
            return "0 B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit index is the base-1024 logarithm rounded down and capped at TB. For 1536 the
        // ratio is about 1.06, so the group is 1 and 1536 / 1024 = 1.5, shown as "1.5 KB". For
        // 1023 the group is 0, shown as "1,023 B".
        int group = Math.min((int) (Math.log10(size) / Math.log10(1024)), units.length - 1);
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Opens the file in the document viewer with the given flag; a missing file only shows a
     * message. Nothing happens without an activity.
     */
    public static void funcOpenFileUtils(Activity activity, File file, int flag) {
        if (activity == null) {
            return;
        }
        // A null file and a file that is no longer on disk are handled the same way: only a
        // message appears and no viewer starts.
        if (file == null || !file.exists()) {
            Toast.makeText(activity, R.string.file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, ViewerActivity.class);
        // The viewer gets the absolute path and the caller's flag as extras, not a content URI.
        intent.putExtra(ViewerActivity.EXTRA_PATH, file.getAbsolutePath());
        intent.putExtra(ViewerActivity.EXTRA_FLAG, flag);
        activity.startActivity(intent);
    }

    /**
     * Opens a file handed in by another app.
     */
    public static void funcOpenFileMgr(Activity activity, File file, int flag) {
        // Takes the same route as funcOpenFileUtils, including its null and missing-file checks.
        funcOpenFileUtils(activity, file, flag);
    }

    public static int getVersionApp(Context context) {
        try {
            // versionCode is the integer build number; 0 comes back when the package lookup fails.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * "run_app" leaves the splash for the home screen. A second call after the splash has
     * finished does nothing.
     */
    public static void changeScreen(Activity activity, String screen) {
        // isFinishing stops the home screen from starting twice once the splash is already
        // leaving; any other screen name does nothing.
        if ("run_app".equals(screen) && !activity.isFinishing()) {
            activity.startActivity(new Intent(activity, HomeActivity.class));
            activity.finish();
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        // These three checks compare the URI's authority with the standard system document
        // providers; a URI with no authority makes all three return false.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Takes a picture for Scanner or OCR. Without the camera permission PermissionDialog explains
     * first; Accept asks for it with requestCode, Cancel only closes.
     */
    public static void onAddCameraClicked(final String action, final Activity activity, final int requestCode) {
        // When permission is already granted, the camera starts at once and no permission result
        // comes back.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            addCamera(action, activity);
            return;
        }
        PermissionUtils.explainThenAsk(activity, new Runnable() {
            @Override
            public void run() {
                // The grant result reaches the activity's permission callback under requestCode;
                // nothing here takes the photo once the grant arrives.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
            }
        });
    }

    /**
     * Hands the shot to the device's camera app, which writes it to a new file in the documents
     * folder; HomeActivity rebuilds itself on request code 4369. OCR keeps the photo like Scanner.
     */
    public static void addCamera(String action, Activity activity) {
        // mkdirs returns false when the folder already exists, and its result is not checked.
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
        folder.mkdirs();
        // The current millisecond makes each name unique: action "Scanner" gives "Scanner_"
        // followed by the millisecond count and ".jpg".
        File photo = new File(folder, action + "_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes into a FileProvider content URI, which is why the next line grants
        // write permission on that URI.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getUri(activity, photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, 4369);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.no_camera, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The store listing of a package, or its web page when no store app can take it.
     */
    public static void funcGotoGP(Context context, String packageName) {
        try {
            // The market scheme opens a store app directly; without one, the same package's https
            // listing opens in whatever app handles web links.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreLink(packageName))));
        }
    }

    public static String getStoreLink(String packageName) {
        return "https://play.google.com/store/apps/details?id=" + packageName;
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the store link built from this app's own package name.
        intent.putExtra(Intent.EXTRA_TEXT, getStoreLink(activity.getPackageName()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_app)));
    }

    public static void funcSendEmail(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        // Stays empty if the package lookup fails, so the subject then ends with the app name and
        // a trailing space.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + version);
        try {
            // Without a mail app nothing visible happens; the exception is only logged.
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean isPackageInstalled(String packageName, PackageManager pm) {
        try {
            // Any lookup failure, not only an unknown package, counts as not installed.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Uri getUri(Context context, File file) {
        // The authority is the package name plus ".provider". It must match a declared
        // FileProvider, otherwise getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }

    public static void shareFileWord(Activity activity, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(getMimeType(path));
        intent.putExtra(Intent.EXTRA_STREAM, getUri(activity, new File(path)));
        // Read permission on the content URI is what lets the receiving app open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    /**
     * Pins a launcher shortcut that opens the file through HomeActivity's "open_file" action.
     */
    public static void funcShortCut(Activity activity, String path, String name) {
        // When the launcher cannot pin shortcuts, the user gets only a message.
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            Toast.makeText(activity, R.string.no_shortcut, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, HomeActivity.class);
        intent.setAction("open_file");
        intent.putExtra("path_file", path);
        // The path serves as the shortcut id, so each file maps to one id.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, path)
                .setShortLabel(name)
                .setIcon(IconCompat.createWithResource(activity, R.drawable.ic_word_new))
                .setIntent(intent)
                .build();
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }

    /**
     * Asks before deleting. OK deletes the file, drops it from the lists and the recent files,
     * and rebuilds the screen.
     */
    public static void funcDeleteFile(final Activity activity, final String path) {
        if (activity == null) {
            return;
        }
        final DeleteFileDialog dialog = new DeleteFileDialog(activity, path);
        dialog.setOnClickDialog(new DeleteFileDialog.onClickDialog() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onDelete() {
                File file = new File(path);
                file.delete();
                // The in-memory list and the recent table are cleared before recreate, so the
                // rebuilt screen no longer shows the file.
                ListFileDocument.removeFile(file);
                StorageDatabase.removeRecentDatabase(activity, file);
                dialog.dismiss();
                activity.recreate();
            }
        });
        dialog.show();
    }
}
