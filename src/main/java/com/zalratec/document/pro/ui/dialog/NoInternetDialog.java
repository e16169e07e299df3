/*
 * A bottom-anchored prompt for when there is no connection, offering to open the system Wi-Fi
 * settings or to close. The activity passed to the constructor is kept because the settings screen
 * is launched with startActivityForResult on it. The result therefore returns to that activity's
 * onActivityResult under REQUEST_WIFI, not to this dialog. Both buttons dismiss the dialog after
 * their action.
 */
package com.zalratec.document.pro.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.wordoffice.officereader.R;

public class NoInternetDialog extends Dialog implements View.OnClickListener {

    /**
     * Request code the host activity compares against in onActivityResult to recognise the return
     * from the Wi-Fi settings screen.
     */
    public static final int REQUEST_WIFI = 276;
    private Activity activity;
    private TextView tvEnableInternet;
    private ImageView imgCloseDialog;

    public NoInternetDialog(Activity context) {
        super(context);
        this.activity = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_no_internet);

        funcCustomStyle();
        initViews();
        initEvent();
    }

    private void funcCustomStyle() {
        Window window = this.getWindow();
        window.setWindowAnimations(io.org.sdk.R.style.anim_open_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setCancelable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void initViews() {
        tvEnableInternet = findViewById(R.id.tv_enable_internet);
        imgCloseDialog = findViewById(R.id.iv_dismiss_rm_dialog);
    }

    private void initEvent() {
        tvEnableInternet.setOnClickListener(this);
        imgCloseDialog.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == tvEnableInternet) {
            // Settings open and the dialog closes at once; nothing here checks whether a
            // connection was actually enabled.
            enableInternet();
            this.dismiss();
        } else if (view == imgCloseDialog) {
            this.dismiss();
        }
    }

    private void enableInternet() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        activity.startActivityForResult(intent, REQUEST_WIFI);
    }
}
