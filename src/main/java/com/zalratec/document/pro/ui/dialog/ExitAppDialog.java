/*
 * Asks the user to confirm leaving the app and, when the device is online and SubsUtils.isBuyRMAds
 * returns false, also shows a native ad inside the dialog. onCreate styles the window and then
 * calls initData, which finds the views, decides whether the ad panel is visible and wires the two
 * buttons. Cancel dismisses the dialog itself. The confirm button only calls the onListener's
 * onExit, leaving both dismissal and the actual exit to the listener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.module.controller.ads.ads_controller.NativeController;
import com.wordoffice.officereader.R;

import iot.editor.docxs.iap.SubsUtils;

public class ExitAppDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private onListener mOnListener;
    private TextView tvCancel, tvOke;
    private LinearLayout lnNativeExitDialog;
    private ShimmerFrameLayout shimmerFrameLayout;

    public void setOnListener(onListener onListener) {
        mOnListener = onListener;
    }

    public ExitAppDialog(Activity context) {
        super(context);
        this.activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_app);

        funcCustomStyle();

        initData();
    }

    /**
     * This is public, but it looks views up with findViewById, so it only works after
     * setContentView in onCreate. Calling it again requests the ad again and sets the listeners
     * again.
     */
    public void initData() {
        initViews();
        initEvent();
    }

    private void funcCustomStyle() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(io.org.sdk.R.style.anim_open_dialog);
        this.setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        tvCancel = findViewById(R.id.tv_cancel_exit_folder);
        tvOke = findViewById(R.id.tv_ok_exit_folder);
        lnNativeExitDialog = findViewById(io.org.sdk.R.id.ln_native_ad);
        shimmerFrameLayout = findViewById(io.org.sdk.R.id.shimmer_native);
        // The ad is loaded only when both checks pass; otherwise the panel is set to GONE so an
        // empty ad area takes no room in the layout.
        if (SubsUtils.isOnline(activity) && !SubsUtils.isBuyRMAds(activity)) {
            lnNativeExitDialog.setVisibility(View.VISIBLE);
            NativeController.getInstance().showNativeAdExitApp(activity, lnNativeExitDialog, shimmerFrameLayout);
        } else {
            lnNativeExitDialog.setVisibility(View.GONE);
        }
    }

    private void initEvent() {
        tvCancel.setOnClickListener(this);
        tvOke.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == tvCancel) {
            this.dismiss();
        } else if (view == tvOke) {
            // With no listener set, tapping confirm does nothing and leaves the dialog open.
            if (mOnListener != null)
                mOnListener.onExit();
        }
    }

    public interface onListener {
        void onExit();
    }
}
