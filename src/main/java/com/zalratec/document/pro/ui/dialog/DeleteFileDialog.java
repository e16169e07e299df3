/*
 * Shows a centered confirmation dialog for deleting a file and passes the user's choice to a
 * registered onClickDialog listener. onCreate inflates the layout, styles the window, then finds
 * the two buttons and wires them to onClick. onClick maps the cancel view to onCancel and the
 * confirm view to onDelete. Neither button dismisses the dialog, so the listener has to close it;
 * the back key or an outside touch still cancels it because it is cancelable.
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

import com.wordoffice.officereader.R;

public class DeleteFileDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tvCancel, tvOke;
    private onClickDialog mOnClickDialog;
    private String mPathFile;

    /**
     * onClick reads the field when a button is tapped, so this can be called before or after show;
     * with no listener set, both buttons do nothing.
     */
    public void setOnClickDialog(onClickDialog onClickDialog) {
        mOnClickDialog = onClickDialog;
    }

    public DeleteFileDialog(Context context, String pathFile) {
        super(context);
        this.mContext = context;
        this.mPathFile = pathFile;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete_file);

        funcStyle();
        initView();
        initData();
    }

    private void funcStyle() {
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(io.org.sdk.R.style.anim_open_dialog);
        this.setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void initView() {
        tvCancel = findViewById(R.id.tv_cancel_update);
        tvOke = findViewById(R.id.tv_ok_update);
    }

    /**
     * initView must run first, because otherwise tvCancel and tvOke are null here and setting
     * their listeners throws.
     */
    protected void initData() {
        tvCancel.setOnClickListener(this);
        tvOke.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == tvCancel) {
            if (mOnClickDialog != null) {
                mOnClickDialog.onCancel();
            }
        } else if (v == tvOke) {
            if (mOnClickDialog != null) {
                mOnClickDialog.onDelete();
            }
        }

    }

    public interface onClickDialog {
        void onCancel();

        void onDelete();
    }
}
