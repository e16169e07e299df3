/*
 * Inflates the layout, then creates a ProStatusManager over this activity. The restore, monthly
 * and yearly buttons are routed to it, each passing the clicked view along.
 */
package iot.editor.docxs;

import android.os.Bundle;
import android.view.View;

import com.wordoffice.officereader.R;

import iot.editor.docxs.editfile.BaseLibraryActivity;
import iot.editor.docxs.viewer.ProStatusManager;

/**
 * The editor library's screen whose buy-pro views ProStatusManager keeps in step with the pro
 * state.
 */
public class ExplorerActivity extends BaseLibraryActivity implements View.OnClickListener {
    private ProStatusManager proStatusManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explorer);
        // Created after setContentView, so the layout's views already exist when it is built.
        proStatusManager = new ProStatusManager(this);
        findViewById(R.id.btn_restore_pro).setOnClickListener(this);
        findViewById(R.id.btn_month_pro).setOnClickListener(this);
        findViewById(R.id.btn_year_pro).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_restore_pro) {
            proStatusManager.onClickRestorePurchase(view);
        } else if (view.getId() == R.id.btn_month_pro) {
            proStatusManager.onClickSubscribeMonth(view);
        } else {
            proStatusManager.onClickSubscribeYear(view);
        }
    }
}
