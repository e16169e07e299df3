/*
 * Presents a bottom-anchored menu of actions for one file: share, show info, create a shortcut and
 * delete. The caller passes a type string plus the file's path, name, date and size. initViews
 * uses the path to pick the icon and the type to hide rows. onClick sends each row to
 * GeneralController, to a new InformationFileDialog, or to the delete callback and
 * StorageDatabase. Every click ends with the menu dismissing itself, so each action runs at most
 * once per opening.
 */
package com.zalratec.document.pro.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.StorageDatabase;
import com.wordoffice.officereader.R;

import java.io.File;
import java.util.ArrayList;

public class MenuFileDialog extends Dialog implements View.OnClickListener {
    private LinearLayout lnShareFile, lnInfoFile, lnShortCutFile, lnDeleteFile;
    private ImageView imgAvatarFile;
    private TextView tvNameFile;
    private View mViewLineInfo;
    private ArrayList<String> mListPath = new ArrayList<>();
    private Activity activity;
    private String mPathFile;
    private String mNameFile, mDateFile;
    private String mTypeFile;
    private String mSizeFile;
    private onResultRemove mOnResultRemove;
    private StorageDatabase mStorageDatabase;


    public void setOnResultRemove(onResultRemove onResultRemove) {
        this.mOnResultRemove = onResultRemove;
    }

    /**
     * type, pathFile and nameFile must be non-null: initViews switches on type, which throws a
     * NullPointerException for a null String, and calls isEmpty and endsWith on the other two.
     */
    public MenuFileDialog(Activity context, String type, String pathFile, String nameFile, String dateFile, String sizeFile) {
        super(context);
        this.activity = context;
        this.mTypeFile = type;
        this.mNameFile = nameFile;
        this.mPathFile = pathFile;
        this.mDateFile = dateFile;
        this.mSizeFile = sizeFile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_menu_file);

        funcStyle();
        initViews();
        initEvent();
    }

    private void funcStyle() {
        Window window = this.getWindow();
        window.setWindowAnimations(io.org.sdk.R.style.anim_open_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        imgAvatarFile = findViewById(iot.file.sdk.R.id.right_icon);
        tvNameFile = findViewById(R.id.tv_name_file);
        lnShareFile = findViewById(iot.file.sdk.R.id.zui_view_input_box);
        lnInfoFile = findViewById(iot.file.sdk.R.id.zui_conversation_view_root);
        lnShortCutFile = findViewById(iot.file.sdk.R.id.zui_webview);
        lnDeleteFile = findViewById(iot.file.sdk.R.id.zui_cell_agent_file_view);
        mViewLineInfo = findViewById(R.id.view_line_info);
        mStorageDatabase = new StorageDatabase(activity, null);
        tvNameFile.setText(mNameFile);
        // An empty name hides the title view, so the menu shows no blank line at the top.
        if (mNameFile.isEmpty()) {
            tvNameFile.setVisibility(View.GONE);
        } else {
            tvNameFile.setVisibility(View.VISIBLE);
        }
        // The icon comes from the path, not the name, and only all-lowercase or all-uppercase
        // extensions match; any other path leaves the layout's default image.
        if (mPathFile.endsWith(".TXT") || mPathFile.endsWith(".txt")) {
            imgAvatarFile.setImageResource(io.org.sdk.R.drawable.ic_txt_item);
        } else if (mPathFile.endsWith(".PDF") || mPathFile.endsWith(".pdf")) {
            imgAvatarFile.setImageResource(R.drawable.ic_pdf_item);
        } else if (mPathFile.endsWith(".doc") || mPathFile.endsWith(".docx") || mPathFile.endsWith(".DOCX") || mPathFile.endsWith(".DOC")) {
            imgAvatarFile.setImageResource(R.drawable.ic_word_new);
        } else if (mPathFile.endsWith(".XLSX") || mPathFile.endsWith(".XLS") || mPathFile.endsWith(".xlsx") || mPathFile.endsWith(".xls")) {
            imgAvatarFile.setImageResource(iot.file.sdk.R.drawable.zs_vote_button_shadow_selector);
        } else if (mPathFile.endsWith(".PPTX") || mPathFile.endsWith(".PPT") || mPathFile.endsWith(".ppt") || mPathFile.endsWith(".pptx")) {
            imgAvatarFile.setImageResource(R.drawable.ic_ppt_item);
        }
        // "Recent" makes the delete row visible, and "Open_Read_File" and "Open_Drive" hide it.
        // "Open_File" hides the shortcut row and its divider line but leaves delete alone. Any
        // other type string leaves every row as the layout inflates it.
        switch (mTypeFile) {
            case "Recent": {
                lnDeleteFile.setVisibility(View.VISIBLE);
                break;
            }
            case "Open_Read_File":
            case "Open_Drive": {
                lnDeleteFile.setVisibility(View.GONE);
                break;
            }
            case "Open_File": {
                lnShortCutFile.setVisibility(View.GONE);
                mViewLineInfo.setVisibility(View.GONE);
                break;
            }
        }
        mListPath.add(mPathFile);
    }

    private void initEvent() {
        lnShareFile.setOnClickListener(this);
        lnInfoFile.setOnClickListener(this);
        lnShortCutFile.setOnClickListener(this);
        lnDeleteFile.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == lnShareFile) {
            GeneralController.shareFileWord(activity, mPathFile);
        } else if (view == lnInfoFile) {
            // The info dialog is built from the same strings this menu received and is shown
            // before this menu dismisses at the end of onClick. They are separate windows, so
            // closing the menu leaves the info dialog open.
            InformationFileDialog informationFileDialog = new InformationFileDialog(activity, mNameFile, mDateFile, mSizeFile, mPathFile);
            informationFileDialog.show();
        } else if (view == lnShortCutFile) {
            GeneralController.funcShortCut(activity, mPathFile, mNameFile);
        } else if (view == lnDeleteFile) {
            // The listener is told first, and then the recent-files entry for this path is removed
            // through the static StorageDatabase.removeRecentDatabase. The mStorageDatabase
            // instance serves only as a non-null check, which passes once initViews has run.
            if (mOnResultRemove != null) {
                mOnResultRemove.onDeleteFile();
            }
            if (mStorageDatabase != null) {
                StorageDatabase.removeRecentDatabase(activity, new File(mPathFile));
            }
        }
        this.dismiss();
    }

    public interface onResultRemove {
        void onDeleteFile();

        void onDeleteFavorite();
    }
}
