/*
 * Shows modal yes/no and OK-only alert dialogs whose buttons close the dialog and then run the
 * caller's Runnable. It also maps a file path to a drawable, a colour and a listed-or-not answer.
 * All three path methods build a File from the path and switch on the integer code that
 * QueryFileHomeTask.typeInFile returns, so they agree on the known codes 11, 7, 8, 5 and 9, and
 * any other code takes the default branch.
 */
package iot.editor.docxs.editfile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.wordoffice.officereader.R;
import com.zalratec.document.pro.ui.load_file.QueryFileHomeTask;

import java.io.File;

/**
 * Message boxes of the editor library, and the icon and colour of each document kind the app
 * lists, by extension.
 */
public class Utilities {

    /**
     * The dialog is not cancelable, so the back key and outside touches leave it open and the user
     * closes it with one of the two buttons. Either Runnable may be null, and then that button
     * only closes the dialog.
     */
    public static void yesNoMessage(Activity activity, String title, String message, String yes, String no,
                                    final Runnable onYes, final Runnable onNo) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(yes, run(onYes))
                .setNegativeButton(no, run(onNo))
                .show();
    }

    /**
     * Same non-cancelable dialog with a single button labelled with the platform's OK string;
     * onDone runs after the dialog is dismissed.
     */
    public static void showMessageAndWait(Activity activity, String title, String message, final Runnable onDone) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, run(onDone))
                .show();
    }

    /**
     * Dismisses before running, so a Runnable that opens another dialog or finishes the activity
     * does so with this dialog already gone.
     */
    private static DialogInterface.OnClickListener run(final Runnable runnable) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (runnable != null) {
                    runnable.run();
                }
            }
        };
    }

    /**
     * The icon of a document kind, 0 for a file the app does not list.
     */
    public static int iconForDocType(String path) {
        switch (QueryFileHomeTask.typeInFile(new File(path))) {
            case 11:
                return R.drawable.ic_word_new;
            case 7:
                return R.drawable.ic_pdf_item;
            case 8:
                return R.drawable.ic_ppt_item;
            case 5:
                return R.drawable.zs_vote_button_shadow_selector;
            case 9:
                return R.drawable.ic_txt_item;
            default:
                return 0;
        }
    }

    /**
     * True exactly when typeInFile gives one of the five codes iconForDocType maps, since every
     * mapped drawable id is non-zero and the default is 0.
     */
    public static boolean isDocTypeSupported(Context context, String path) {
        return iconForDocType(path) != 0;
    }

    /**
     * Unknown codes get black rather than a missing colour; for example, a path whose code is 7
     * resolves R.color.color_pdf and returns that colour's value.
     */
    public static int colorForDocType(Context context, String path) {
        int color;
        switch (QueryFileHomeTask.typeInFile(new File(path))) {
            case 11:
                color = R.color.color_word_new;
                break;
            case 7:
                color = R.color.color_pdf;
                break;
            case 8:
                color = R.color.color_ppt;
                break;
            case 5:
                color = R.color.color_excel;
                break;
            case 9:
                color = R.color.color_txt;
                break;
            default:
                color = R.color.black;
        }
        // The switch only picks a resource id; this line turns it into the actual colour value
        // through the context's resources.
        return context.getResources().getColor(color);
    }
}
