/*
 * An abstract file handle shared by the storage backends, with the file's remote id, parent id,
 * path, folder flag, size, timestamp and a type code; subclasses implement the listing, copy,
 * delete, rename and logout operations, reporting through listener callbacks. Static helpers turn
 * a handle into a pipe-separated string and back, and the first field of that string picks the
 * concrete subclass, so copyOf and parseSerialized both depend on that format. The class also
 * supplies progress dialogs, a byte-counting output stream, a cache area, a connectivity probe and
 * a GET_ACCOUNTS permission flow. That flow coordinates a permission-result handler and a resume
 * handler through static fields.
 */
package iot.editor.docxs;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.widget.Button;

import iot.app.object.IdControllers;
import iot.editor.docxs.editfile.BaseLibraryActivity;
import iot.editor.docxs.editfile.Utilities;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

abstract class ViewAppFiles {
    /**
     * Both ids default to null, and serialize writes null as the "--null--" marker, so a missing
     * id survives a round trip.
     */
    String remoteId = null;
    String parentId = null;
    boolean folder;
    long size;
    long lastModified;
    protected ProgressDialog progressDialog;
    String path;
    /**
     * The type code is written first by serialize and read back by createForType; a handle whose
     * type was never set serializes as 0, which deserialize turns into null.
     */
    int type;
    boolean selected = false;

    interface AppFileListener {
        void onResult(OperationStatus st);
    }

    interface EnumerateListener {
        void onEnumerated(ArrayList<ViewAppFiles> children);
    }

    interface ExistsListener {
        void onExists(boolean exists);
    }

    interface LogoutListener {
        void onLogout();
    }

    static EnumerateListener enumerateListener;

    /**
     * This is the "cloud" folder inside the app's external cache directory; buildTempPath creates
     * names under it and deleteCacheFiles empties it.
     */
    static String getCacheDir(Context context) {
        return context.getExternalCacheDir() + File.separator + "cloud";
    }

    /**
     * A fresh random UUID folder keeps two files with the same name apart, e.g. "a.docx" becomes
     * <cache>/cloud/<uuid>/a.docx; only the path string is built here, and no directory is
     * created.
     */
    protected String buildTempPath(Context context, String name) {
        return getCacheDir(context) + File.separator + UUID.randomUUID() + File.separator + name;
    }

    protected void showProgress(Context context, String message, final CancelListener cancelListener) {
        showProgressDialog(context, message, cancelListener, ProgressDialog.STYLE_SPINNER, true);
    }

    /**
     * Each call replaces the progressDialog field, so dismissProgress closes only the most recent
     * dialog; setCancelable(false) stops back-key dismissal, and the empty number format hides the
     * "x/y" counter.
     */
    protected void showProgressDialog(Context context, String message, final CancelListener cancelListener, int style, boolean cancel) {
        progressDialog = new ProgressDialog(context, IdControllers.getIntstyle("sodk_dialog_style"));
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(style);
        progressDialog.setCancelable(false);
        progressDialog.setProgressNumberFormat("");
        // When cancel is true the button dismisses the dialog before notifying cancelListener,
        // which must then be non-null.
        if (cancel) {
            progressDialog
                .setButton(ProgressDialog.BUTTON_NEGATIVE, progressDialog.getContext().getString(IdControllers.getIntstring("sodk_editor_cancel")),
                    new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cancelListener.onCancel();
                        }
                    });
        }

        progressDialog.show();

        // The button is styled only after show(), because an AlertDialog creates its buttons when
        // it is shown.
        Button cancelButton = progressDialog.getButton(ProgressDialog.BUTTON_NEGATIVE);
        cancelButton.setBackground(null);
        cancelButton.setTextSize(16);
    }

    protected void dismissProgress() {
        progressDialog.dismiss();
    }

    // Type codes match the first field written by serialize().
    private static ViewAppFiles createForType(int ty) {
        // Codes 1 to 4 select a subclass; any other code, including 0, leaves res null.
        ViewAppFiles res = null;
        if (ty == 1) {
            res = new LocalAppFiles();
        }
        if (ty == 2) {
            res = AppFileFactory.createGoogleDrive();
        }
        if (ty == 3) {
            res = AppFileFactory.createDropbox();
        }
        if (ty == 4) {
            res = AppFileFactory.createBox();
        }
        return res;
    }

    boolean getFolder() {
        return folder;
    }

    long getSize() {
        return size;
    }

    long getLastModified() {
        return lastModified;
    }

    enum OperationStatus {
        Success, Fail, Cancel
    }

    interface IntCallback {
        void onSelected(int index);
    }

    /**
     * This posts the callback to the activity's UI thread, so a worker thread can report a
     * selected index safely for the views.
     */
    static void notifyOnUiThread(final Activity activity, final IntCallback callback, final int val) {
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                callback.onSelected(val);
            }
        });
    }

    /**
     * Children are deleted first so that each directory is empty by the time its own delete()
     * runs.
     */
    private static void deleteRecursively(File file) {
        if (file.isDirectory())
            for (File child : file.listFiles())
                deleteRecursively(child);
        file.delete();
    }

    static void logError(Throwable th) {
        Log.e("sonui", Log.getStackTraceString(th));
    }

    static void logDebug(String msg) {
        Log.d("sonui", msg);
    }

    /**
     * The copy is rebuilt through serialize/deserialize, so it has the same subclass and the seven
     * serialized fields; selected and progressDialog start fresh.
     */
    static ViewAppFiles copyOf(ViewAppFiles af) {
        return deserialize(serialize(af));
    }

    // Wraps a stream and reports the running byte count to a listener.
    public static class ProgressOutputStream extends OutputStream {

        /**
         * This is the wrapped stream; every write goes straight to it before progress is counted.
         */
        private OutputStream out;
        private long total;
        private ProgressListener listener;
        private long written = 0;

        public ProgressOutputStream(long total, OutputStream out, ProgressListener listener) {
            this.out = out;
            this.listener = listener;
            this.written = 0;
            this.total = total;
        }

        /**
         * Each overload counts its bytes after the delegate write succeeds, so the listener sees a
         * running total; writes of 4096 and then 100 bytes with total 5000 report (4096, 5000) and
         * then (4196, 5000).
         */
        @Override public void write(int b) throws IOException {
            out.write(b);
            reportProgress(1);
        }

        /**
         * This overload calls out.write(buffer) directly instead of the inherited OutputStream
         * version, which would route through write(byte[], int, int) and count the bytes twice.
         */
        @Override public void write(byte[] buffer) throws IOException {
            out.write(buffer);
            reportProgress(buffer.length);
        }

        @Override public void write(byte[] buffer, int off, int count) throws IOException {
            out.write(buffer, off, count);
            reportProgress(count);
        }

        private void reportProgress(int cnt) {
            written += cnt;
            listener.onProgress(written, total);
        }

    }

    public interface ProgressListener {
        void onProgress(long transferredBytes, long totalBytes);
    }

    /**
     * The permission-result handler sets this flag and the resume handler reads it afterwards; it
     * is static, so only one permission check can be in progress at a time.
     */
    private static boolean permissionGranted;

    public static interface CloudPermissionChecked {
        void onChecked(boolean granted);
    }

    /**
     * This field holds the caller's callback until the resume handler reports the outcome; it is
     * cleared after a single notification.
     */
    private static CloudPermissionChecked cloudPermissionCallback;

    protected static interface CancelListener {
        void onCancel();
    }

    /**
     * Non-Google-Drive handles, or an already granted GET_ACCOUNTS, get true synchronously.
     * Otherwise both handlers are registered and the callback is stored before requestPermissions,
     * so a result arriving with request code 2 always finds them in place.
     */
    public static void checkCloudPermission(final BaseLibraryActivity activity, final ViewAppFiles af, CloudPermissionChecked callback) {
        if (!AppFileFactory.isInstanceOf("AppFileGoogleDrive", af)
            || ContextCompat.checkSelfPermission(activity, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED)
            callback.onChecked(true);
        else {
            BaseLibraryActivity.setResumeHandler(new BaseLibraryActivity.ResumeHandler() {
                @Override public void handle() {
                    // The handler unregisters itself first, so it runs only once per request.
                    BaseLibraryActivity.setResumeHandler(null);
                    if (!permissionGranted) {
                        // If the request was refused and the platform still allows a rationale,
                        // the user is asked again; "yes" restarts the whole check with the same
                        // callback, and "no" shows a final message and then reports false.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS)) {
                            Utilities.yesNoMessage(activity, activity.getString(IdControllers.getIntstring("sodk_editor_permission_denied")),
                                activity.getString(IdControllers.getIntstring("sodk_editor_permission_google_why")),
                                activity.getString(IdControllers.getIntstring("sodk_editor_yes")),
                                activity.getString(IdControllers.getIntstring("sodk_editor_no")), new Runnable() {
                                    @Override public void run() {
                                        // Re-entry registers new handlers, stores the callback
                                        // again and issues a new request.
                                        checkCloudPermission(activity, af, callback);
                                    }
                                }, new Runnable() {
                                    @Override public void run() {
                                        Utilities.showMessageAndWait(activity,
                                            activity.getString(IdControllers.getIntstring("sodk_editor_permission_denied")),
                                            activity.getString(IdControllers.getIntstring("sodk_editor_permission_google_final")), new Runnable() {
                                                @Override public void run() {
                                                    // The outcome is posted through a Handler on the
                                                    // current looper, so the callback runs after the
                                                    // dialog and resume work finish; clearing the field
                                                    // afterwards keeps later posts from firing it again.
                                                    if (cloudPermissionCallback != null)
                                                        new Handler().post(new Runnable() {
                                                            @Override public void run() {
                                                                cloudPermissionCallback.onChecked(false);
                                                                cloudPermissionCallback = null;
                                                            }
                                                        });
                                                }
                                            });
                                    }
                                });
                            return;
                        } else {
                            // Refused with no rationale to show, which the platform reports when
                            // the user chose not to be asked again: the caller gets false without
                            // another prompt.
                            if (cloudPermissionCallback != null)
                                new Handler().post(new Runnable() {
                                    @Override public void run() {
                                        cloudPermissionCallback.onChecked(false);
                                        cloudPermissionCallback = null;
                                    }
                                });
                            return;
                        }
                    }
                    // This point is reached only when permissionGranted is true, so this branch
                    // reports a grant.
                    if (cloudPermissionCallback != null)
                        new Handler().post(new Runnable() {
                            @Override public void run() {
                                cloudPermissionCallback.onChecked(permissionGranted);
                                cloudPermissionCallback = null;
                            }
                        });
                }
            });
            BaseLibraryActivity.setPermissionResultHandler(new BaseLibraryActivity.PermissionResultHandler() {
                @Override public boolean handle(int requestCode, String[] permissions, int[] grantResults) {
                    BaseLibraryActivity.setPermissionResultHandler(null);
                    // Only request code 2, the code used by requestPermissions below, is consumed;
                    // the flag counts as granted only if the first result is PERMISSION_GRANTED,
                    // and false is returned for any other code.
                    if (requestCode == 2) {
                        permissionGranted = false;
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                            permissionGranted = true;
                        return true;
                    } else
                        return false;
                }
            });
            cloudPermissionCallback = callback;
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.GET_ACCOUNTS}, 2);
        }
    }

    /**
     * deserialize picks the subclass and fills the base fields, and then that subclass's
     * fromString parses the same string again.
     */
    static ViewAppFiles parseSerialized(String s) {
        return deserialize(s).fromString(s);
    }

    /**
     * Null or empty input yields null. The split uses an escaped pipe because split takes a regex,
     * and the trailing empty piece after the final '|' is dropped, leaving seven parts.
     */
    static ViewAppFiles deserialize(String s) {
        if (s == null)
            return null;
        if (s.isEmpty())
            return null;
        String[] parts = s.split("\\|");
        ViewAppFiles res = createForType(Integer.parseInt(parts[0]));
        if (res == null)
            return null;
        res.remoteId = decodeField(parts[1]);
        res.parentId = decodeField(parts[2]);
        res.path = decodeField(parts[3]);
        // Only the exact text "TRUE" means a folder; anything else reads as a file.
        res.folder = parts[4].equals("TRUE");
        res.size = Long.parseLong(parts[5], 10);
        res.lastModified = Long.parseLong(parts[6], 10);
        return res;
    }

    // Base64-encodes a field, with markers for null and empty values.
    static String encodeField(String s) {
        if (s == null)
            return "--null--";
        if (s.isEmpty())
            return "--empty--";
        try {
            return Base64.encodeToString(s.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    /**
     * This reverses encodeField: the markers restore null and "", and anything else is
     * Base64-decoded as UTF-8.
     */
    static String decodeField(String s) {
        if (s.equals("--null--"))
            return null;
        if (s.equals("--empty--"))
            return "";
        try {
            return new String(Base64.decode(s, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return "";
    }

    // Format: type|remoteId|parentId|path|folder|size|lastModified|
    static String serialize(ViewAppFiles af) {
        String s = String.valueOf(af.type) + '|';
        s += encodeField(af.remoteId) + '|';
        s += encodeField(af.parentId) + '|';
        s += encodeField(af.path) + '|';
        s += (af.folder ? "TRUE" : "FALSE") + '|';
        s += String.valueOf(af.size) + '|';
        s += String.valueOf(af.lastModified) + '|';
        return s;
    }

    void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    String getRemoteId() {
        return remoteId;
    }

    String getParentId() {
        return parentId;
    }

    public abstract boolean isSameAs(ViewAppFiles other);

    public abstract boolean serviceAvailable();

    public abstract ViewAppFiles enumerateDir(EnumerateListener listener);

    public abstract String getDisplayPath();

    public abstract ViewAppFiles child(String name);

    public abstract boolean isCloud();

    @Override
    public abstract String toString();

    /**
     * parseSerialized calls this on the handle that deserialize creates, passing the full
     * serialized string.
     */
    public abstract ViewAppFiles fromString(String s);

    /**
     * The icon, support check and colour are all derived from the path through Utilities.
     */
    protected int getIconResourceId() {
        return Utilities.iconForDocType(getPath());
    }

    public abstract int getFolderResourceId();

    public abstract void copyToRemote(Context context, AppFileListener listener);

    public abstract void copyFromRemote(Context context, AppFileListener listener);

    public abstract ViewAppFiles duplicate();

    public abstract void deleteFile(Context context, AppFileListener listener);

    protected boolean isSupportedType(Context context) {
        return Utilities.isDocTypeSupported(context, getPath());
    }

    protected int getDocTypeColor(Context context) {
        return Utilities.colorForDocType(context, getPath());
    }

    public abstract void rename(String newName, Context context, AppFileListener arl);

    public abstract void logout(LogoutListener arl);

    public abstract void exists(ExistsListener listener);

    // Resolves a host name with a 3 second timeout to test connectivity.
    static boolean isNetworkAvailable() {
        boolean available = true;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        InetAddress inetAddress = null;
        try {
            Future<InetAddress> future = executor.submit(new Callable<InetAddress>() {
                public InetAddress lookupHost() {
                    try {
                        return InetAddress.getByName("google.com");
                    } catch (UnknownHostException e) {
                        return null;
                    }
                }

                @Override public InetAddress call() throws Exception {
                    return lookupHost();
                }
            });
            inetAddress = future.get(3000, TimeUnit.MILLISECONDS);
            future.cancel(true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Ends the executor's thread, interrupting a lookup that timed out.
        executor.shutdownNow();
        // A null address means no lookup succeeded in time.
        if (inetAddress == null || inetAddress.equals(""))
            available = false;
        return available;
    }

    int getType() {
        return type;
    }

    String getPath() {
        return path;
    }

    /**
     * listFiles returns null when the cloud folder does not exist, and then nothing is deleted.
     * Otherwise every entry under it, including the UUID folders from buildTempPath, is removed,
     * while the folder itself is kept.
     */
    static void deleteCacheFiles(Context context) {
        File[] files = new File(getCacheDir(context)).listFiles();
        if (files != null)
            for (File file : files) {
                deleteRecursively(file);
            }
    }

    boolean isSelected() {
        return selected;
    }
}
