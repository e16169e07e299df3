/*
 * Displays a file's name, size, date and path in a centered dialog, with an icon chosen from the
 * file name's extension. All values arrive as ready-made strings through the constructor and are
 * stored until onCreate. onCreate styles the window and then fills the views in initViews; nothing
 * here reads the file system.
 */
package com.zalratec.document.pro.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wordoffice.officereader.R;

public class InformationFileDialog extends Dialog {

    private Context activity;
    private String mNameFile;
    private String mSizeFile, mDateFile;
    private String mPathFile;
    private TextView tvNameStyleInfo, tvSizeInfo, tvDateInfo, tvNameFolderInfo, tvPathFileInfo;
    private ImageView imgAvatarInfo;

    /**
     * name must be non-null because initViews calls endsWith on it; the other strings go straight
     * to setText.
     */
    public InformationFileDialog(Activity context, String name, String date, String size, String path) {
        super(context);
        this.activity = context;
        this.mNameFile = name;
        this.mDateFile = date;
        this.mSizeFile = size;
        this.mPathFile = path;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView adds content, so this
        // call comes ahead of inflating the layout.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info_folder);
        funcStyle();
        initViews();
    }

    private void funcStyle() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(io.org.sdk.R.style.anim_open_dialog);
        this.setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        tvNameStyleInfo = findViewById(R.id.tv_style_info_dialog);
        tvSizeInfo = findViewById(R.id.tv_size_info_dialog);
        tvDateInfo = findViewById(R.id.tv_date_info_dialog);
        tvNameFolderInfo = findViewById(R.id.tv_name_folder_info);
        tvPathFileInfo = findViewById(R.id.tv_path_info_dialog);
        imgAvatarInfo = findViewById(R.id.img_avatar_info);
        // The header label always gets the same content_folder string, whatever the file's type.
        tvNameStyleInfo.setText(activity.getResources().getString(io.org.sdk.R.string.content_folder));
        tvSizeInfo.setText(mSizeFile);
        tvDateInfo.setText(mDateFile);
        tvNameFolderInfo.setText(mNameFile);
        tvPathFileInfo.setText(mPathFile);
        // Each branch matches only an all-lowercase or all-uppercase extension. A name like
        // "report.Pdf", or one with an unlisted extension, matches no branch, and the ImageView
        // keeps whatever image the layout gives it. ".docx" and ".xlsx" need their own checks
        // because they do not end with ".doc" or ".xls".
        if (mNameFile.endsWith(".TXT") || mNameFile.endsWith(".txt")) {
            imgAvatarInfo.setImageResource(io.org.sdk.R.drawable.ic_txt_item);
        } else if (mNameFile.endsWith(".PDF") || mNameFile.endsWith(".pdf")) {
            imgAvatarInfo.setImageResource(R.drawable.ic_pdf_item);
        } else if (mNameFile.endsWith(".doc") || mNameFile.endsWith(".docx") || mNameFile.endsWith(".DOCX") || mNameFile.endsWith(".DOC")) {
            imgAvatarInfo.setImageResource(R.drawable.ic_word_new);
        } else if (mNameFile.endsWith(".XLSX") || mNameFile.endsWith(".XLS") || mNameFile.endsWith(".xlsx") || mNameFile.endsWith(".xls")) {
            imgAvatarInfo.setImageResource(iot.file.sdk.R.drawable.zs_vote_button_shadow_selector);
        } else if (mNameFile.endsWith(".PPTX") || mNameFile.endsWith(".PPT") || mNameFile.endsWith(".ppt") || mNameFile.endsWith(".pptx")) {
            imgAvatarInfo.setImageResource(R.drawable.ic_ppt_item);
        }
    }
}
