/*
 * Shows the language names in a plain list. A tap stores the matching code through LanguageUtils
 * and then restarts the app.
 */
package com.zalratec.document.pro.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.wordoffice.officereader.R;
import com.zalratec.document.pro.general.LanguageUtils;

import iot.editor.docxs.iap.SubsUtils;

/**
 * Lists the languages the app has texts for. The one chosen is stored and the app restarts at the
 * splash, so every screen shows it.
 */
public class LanguageActivity extends FragmentActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void attachBaseContext(Context base) {
        // This screen itself appears in whichever language is stored at the moment.
        super.attachBaseContext(LanguageUtils.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ListView lvLanguage = findViewById(R.id.lv_language);
        // Names come from one array and codes from another, and the tapped position indexes the
        // codes. Both arrays must share order and length: tapping the third name stores the code
        // at index 2.
        lvLanguage.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.language_names)));
        lvLanguage.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LanguageUtils.setLanguage(this, getResources().getStringArray(R.array.language_codes)[position]);
        SubsUtils.doRestart(this);
    }
}
