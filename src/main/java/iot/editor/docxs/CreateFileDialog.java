/*
 * Routes three buttons through one onClick. Scanner and OCR dismiss and call back at once. Create
 * checks the name, picks an extension from the radio group, writes the file and then reports its
 * absolute path. No button does anything until setOnCreateFile has been called, and on a name
 * error the dialog stays open with the error on the field.
 */
package iot.editor.docxs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.wordoffice.officereader.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Creates a blank document in the documents folder from the template of the chosen kind (a text
 * file starts empty), or starts Scanner or OCR.
 */
public class CreateFileDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private onCreateFile mOnCreateFile;
    private EditText edtName;
    private RadioGroup rgType;

    public interface onCreateFile {
        void onCreate(String path);

        void onCreateScanner();

        void onCreateOCR();
    }

    public CreateFileDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void setOnCreateFile(onCreateFile onCreateFile) {
        mOnCreateFile = onCreateFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before content is set, so it comes ahead of
        // setContentView.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_create_file);
        edtName = findViewById(R.id.edt_name_file);
        rgType = findViewById(R.id.rg_type_file);
        findViewById(R.id.btn_create_file).setOnClickListener(this);
        findViewById(R.id.btn_scanner).setOnClickListener(this);
        findViewById(R.id.btn_ocr).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (mOnCreateFile == null) {
            return;
        }
        // The Scanner and OCR branches dismiss before their callback. The create branch does not
        // dismiss here.
        if (view.getId() == R.id.btn_scanner) {
            dismiss();
            mOnCreateFile.onCreateScanner();
        } else if (view.getId() == R.id.btn_ocr) {
            dismiss();
            mOnCreateFile.onCreateOCR();
        } else {
            createFile();
        }
    }

    private void createFile() {
        String name = edtName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces counts as empty.
        if (name.isEmpty()) {
            edtName.setError(activity.getString(R.string.error_name_empty));
            return;
        }
        String extension;
        int checked = rgType.getCheckedRadioButtonId();
        if (checked == R.id.rb_xlsx) {
            extension = "xlsx";
        } else if (checked == R.id.rb_pptx) {
            extension = "pptx";
        } else if (checked == R.id.rb_txt) {
            extension = "txt";
        } else {
            // Any other id, including -1 when nothing is checked, gives docx.
            extension = "docx";
        }
        File folder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOCUMENTS);
        // E.g. "notes" with rb_pptx becomes Documents/notes.pptx under the external storage root.
        File file = new File(folder, name + "." + extension);
        // Checked before anything is written, so an existing file is never overwritten.
        if (file.exists()) {
            edtName.setError(activity.getString(R.string.error_name_exists));
            return;
        }
        // The result of mkdirs is ignored. A folder that is still missing shows up as an exception
        // from FileOutputStream.
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            if (!extension.equals("txt")) {
                // The template is copied byte for byte from assets/templates/blank.<ext>. txt
                // skips this step and stays zero-length.
                try (InputStream in = activity.getAssets().open("templates/blank." + extension)) {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) > 0) {
                        out.write(buffer, 0, count);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Deleting the partial file means a retry with the same name is not blocked by the
            // exists check.
            file.delete();
            return;
        }
        // This is reached only after both streams have closed without error.
        mOnCreateFile.onCreate(file.getAbsolutePath());
    }
}
