/*
 * Template for the main activity. Subclasses supply a layout id and a setup hook, and onCreate
 * calls them in that order. Storage access is checked only after the screen exists.
 */
package com.zalratec.document.pro.base;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zalratec.document.pro.general.LanguageUtils;
import com.zalratec.document.pro.general.PermissionUtils;

/**
 * Base of the home screen: the stored language, the layout from getIdLayoutActivity, then
 * initViewScreen. Without storage access the permission dialog explains before asking.
 */
public abstract class BaseDocumentActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context here, before any resource lookup, makes setContentView and
        // every string use the stored language.
        super.attachBaseContext(LanguageUtils.onAttach(base));
    }

    /**
     * Saved fragments are not restored: initViewScreen builds new pages once the files are
     * scanned, so a recreate rebuilds the screen from fresh data.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        setContentView(getIdLayoutActivity());
        initViewScreen();
        // Runs after initViewScreen, so any permission dialog opens over a screen that is already
        // built; the boolean it returns is ignored here.
        PermissionUtils.isPermission(this);
    }

    public abstract void initViewScreen();

    public abstract int getIdLayoutActivity();
}
