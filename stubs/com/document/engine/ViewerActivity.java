package com.document.engine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.wordoffice.officereader.R;

import iot.editor.docxs.editfile.Utilities;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the document engine that renders and edits documents, which is not rebuilt: it
 * shows the opened file's name and type icon, and the text of a .txt file.
 */
public class ViewerActivity extends Activity {
    public static final String EXTRA_PATH = "path_file";
    public static final String EXTRA_FLAG = "flag_open";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        File file = new File(getIntent().getStringExtra(EXTRA_PATH));
        ((ImageView) findViewById(R.id.img_viewer_type)).setImageResource(Utilities.iconForDocType(file.getPath()));
        ((TextView) findViewById(R.id.tv_viewer_name)).setText(file.getName());
        if (file.getName().toLowerCase().endsWith(".txt")) {
            try {
                ((TextView) findViewById(R.id.tv_viewer_text)).setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
