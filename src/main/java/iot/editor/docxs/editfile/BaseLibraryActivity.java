/*
 * The handlers are static, so every screen built on this class shares them, and the last one set
 * stays until it is replaced or set to null. A permission handler returns true to claim a result.
 * On false, or with no handler, the result goes to the framework.
 */
package iot.editor.docxs.editfile;

import android.app.Activity;

/**
 * Base of the editor library's screens. It hands each resume and each permission result to the
 * handler set at that moment, so a permission check can finish after the system dialog.
 */
public class BaseLibraryActivity extends Activity {
    private static ResumeHandler mResumeHandler;
    private static PermissionResultHandler mPermissionResultHandler;

    public interface ResumeHandler {
        void handle();
    }

    public interface PermissionResultHandler {
        boolean handle(int requestCode, String[] permissions, int[] grantResults);
    }

    public static void setResumeHandler(ResumeHandler handler) {
        mResumeHandler = handler;
    }

    public static void setPermissionResultHandler(PermissionResultHandler handler) {
        mPermissionResultHandler = handler;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mResumeHandler != null) {
            // Runs on every resume of any subclass while a handler is set.
            mResumeHandler.handle();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mPermissionResultHandler == null || !mPermissionResultHandler.handle(requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
