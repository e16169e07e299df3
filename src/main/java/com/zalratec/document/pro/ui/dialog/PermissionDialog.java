/*
 * Explains a permission request and reports the user's answer through an onListenerPermission
 * callback. onCreate inflates the layout, styles the window, finds the cancel and accept buttons
 * and wires them to onClick, which dispatches on the tapped view's id. Neither button dismisses
 * the dialog, so the listener decides whether to close it and whether to go on to the actual
 * permission request.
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
import android.widget.Button;

import com.wordoffice.officereader.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button btnCancel, btnAccept;
    private onListenerPermission mOnListenerPermission;

    /**
     * onClick reads the field when a button is tapped, so this can be set before or after show;
     * with no listener, both buttons do nothing.
     */
    public void setOnListenerPermission(onListenerPermission onListenerPermission) {
        mOnListenerPermission = onListenerPermission;
    }

    public PermissionDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        funcStyle();
        initViews();
        initEvent();
    }

    private void funcStyle() {
        Window window = this.getWindow();
        window.setWindowAnimations(io.org.sdk.R.style.anim_open_dialog);
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        btnCancel = findViewById(R.id.btn_cancel_dialog_permission);
        btnAccept = findViewById(R.id.btn_oke_dialog_permission);
    }

    private void initEvent() {
        btnCancel.setOnClickListener(this);
        btnAccept.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by resource id; a view whose id matches neither case is ignored.
        switch (view.getId()) {
            case R.id.btn_cancel_dialog_permission:
                if (mOnListenerPermission != null) {
                    mOnListenerPermission.onCancel();
                }
                break;
            case R.id.btn_oke_dialog_permission:
                if (mOnListenerPermission != null) {
                    mOnListenerPermission.onAccept();
                }
                break;
        }
    }

    public interface onListenerPermission {
        void onCancel();

        void onAccept();
    }
}
