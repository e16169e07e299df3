/*
 * Fills grid cells for a list of FileManagerModel items through the three hooks of
 * CustomBaseAdapter: getIdLayoutAdapter names the layout, initViewAdapter looks up the cell views,
 * and funcOnBindView fills them and attaches listeners. The views are kept in adapter fields
 * rather than in MyHolder, so each bind writes to the views initViewAdapter stored most recently.
 * Taps, long presses and the menu icon are reported to the onClickItem listener, and the menu
 * callback gets the path, name, formatted date and readable size.
 */
package com.zalratec.document.pro.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.file.storage.manager.model.FileManagerModel;
import com.zalratec.document.pro.base.CustomBaseAdapter;
import com.zalratec.document.pro.general.GeneralController;

import io.org.sdk.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GridItemAdapter extends CustomBaseAdapter {
    private ArrayList<FileManagerModel> fileList;
    private Activity activity;

    private ImageView imgMenu, imgAvatar;
    private TextView tvName;
    private RelativeLayout rlItemSelected;
    private CheckBox cbItem;
    private onClickItem onClickItem;

    /**
     * Rebuilt on every bind; the menu click reads this field at click time.
     */
    private SimpleDateFormat format;

    public void setOnClickItem(GridItemAdapter.onClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }

    public interface onClickItem {
        void onClickItem(int position);

        void onLongClickItem(int position, String path);

        void onClickMenuItem(String path, String name, String date, String size);
    }

    public GridItemAdapter(ArrayList<FileManagerModel> fileList, Activity activity) {
        super();
        this.fileList = fileList;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // fileList must be non-null; there is no null check here.
        return fileList.size();
    }

    @Override
    public long getItemId(int position) {
        // Delegates to the base class unchanged.
        return super.getItemId(position);
    }

    @Override
    protected void funcOnBindView(MyHolder holder, final int position) {
        final FileManagerModel fileItem = fileList.get(position);
        format = new SimpleDateFormat("dd, MM yyyy");

        tvName.setText(fileItem.getFilename());
        // Directories get the folder icon; every other item gets the Word icon, whatever its type.
        if (fileItem.isDirectory()) {
            imgAvatar.setImageResource(io.org.sdk.R.drawable.ic_folder);
        } else {
            imgAvatar.setImageResource(com.wordoffice.officereader.R.drawable.ic_word_item);
        }

        rlItemSelected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItem != null) {
                    onClickItem.onClickItem(position);
                }
            }
        });
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickItem != null) {
                    // The date is formatted as a two-digit day, a comma, a two-digit month and a
                    // four-digit year, and the size text comes from
                    // GeneralController.convertFileSize.
                    onClickItem.onClickMenuItem(fileItem.getPathFile(),
                            fileItem.getFilename(),
                            format.format(fileItem.getTime()),
                            GeneralController.convertFileSize(fileItem.getSizeFile()));
                }
            }
        });
        rlItemSelected.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The checkbox is shown before the listener runs. Returning true consumes the long
                // press, so the click listener is not also fired.
                cbItem.setVisibility(View.VISIBLE);
                if (onClickItem != null) {
                    onClickItem.onLongClickItem(position, fileItem.getPathFile());
                }
                return true;
            }
        });
    }

    @Override
    protected void initViewAdapter(View mView) {
        // Called with an inflated cell view; it replaces the view fields the next bind will use.
        rlItemSelected = mView.findViewById(com.wordoffice.officereader.R.id.rl_item_selected);
        imgMenu = mView.findViewById(com.wordoffice.officereader.R.id.img_menu_detail_gallery);
        imgAvatar = mView.findViewById(iot.file.sdk.R.id.right);
        tvName = mView.findViewById(com.wordoffice.officereader.R.id.tv_name_file_detail);
        cbItem = mView.findViewById(iot.file.sdk.R.id.expand_activities_button);
    }

    @Override
    protected int getIdLayoutAdapter() {
        return com.wordoffice.officereader.R.layout.item_grid_detail_holder;
    }
}
