/*
 * Tells the user an app update exists and offers to open the app's store page. The description
 * text comes from the static RemoteController.mListUpdateApp list, read when the dialog is
 * created, so that list must already be filled for any text to appear. Confirm calls
 * GeneralController.funcGotoGP with this app's own package name and then closes the dialog; cancel
 * only closes it.
 */
package com.zalratec.document.pro.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.module.controller.ads.flurry.RemoteController;
import com.zalratec.document.pro.general.GeneralController;
import com.wordoffice.officereader.R;

public class NewVersionDialog extends Dialog implements View.OnClickListener {

    private TextView tvContentVersion, tvOke, tvCancel;
    private Context mContext;

    public NewVersionDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        funcInitStyleDialog();
        initView();
        initData();
    }

    protected void initView() {
        tvContentVersion = findViewById(R.id.tv_content_new_version);
        tvOke = findViewById(R.id.tv_ok_update);
        tvCancel = findViewById(R.id.tv_cancel_update);
        // Each item's description is written in turn to the same TextView, so only the last one
        // remains: with three entries, the text of the entry at index 2 is shown. When the list is
        // null or empty, the view keeps its layout text.
        if (RemoteController.mListUpdateApp != null && RemoteController.mListUpdateApp.size() > 0) {
            for (int i = 0; i < RemoteController.mListUpdateApp.size(); i++) {
                tvContentVersion.setText(RemoteController.mListUpdateApp.get(i).getDes());
            }
        }
    }

    private void funcInitStyleDialog() {
        Window window = this.getWindow();
        window.setWindowAnimations(io.org.sdk.R.style.anim_open_dialog);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void initData() {
        tvOke.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvOke) {
            GeneralController.funcGotoGP(mContext, mContext.getPackageName());
            this.dismiss();
        } else if (v == tvCancel) {
            this.dismiss();
        }
    }
}
