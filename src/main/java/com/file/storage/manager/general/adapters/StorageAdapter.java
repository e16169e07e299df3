/*
 * Feeds a list view with one row per FileManagerModel and reuses inflated rows through a
 * ViewHolder stored as the view tag. For each row, getView picks a marked or unmarked animation
 * from MarkedItemList and clears any pending image load. It then shows a folder icon, a
 * word-document icon or an image that Glide loads from the file path, and fills in the name, size
 * and last-edited text. The list is held by reference, so the caller's later changes appear once
 * the adapter is told the data changed.
 */
package com.file.storage.manager.general.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.file.storage.manager.model.FileManagerModel;
import com.file.storage.manager.model.MarkedItemList;
import com.zalratec.document.pro.general.GeneralController;
import com.wordoffice.officereader.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StorageAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; getCount, getItem and getView all read it directly, so
     * it must not be null.
     */
    private ArrayList<FileManagerModel> mAllFileManager;
    private Context context;

    public StorageAdapter(ArrayList<FileManagerModel> listItem, Context context) {
        this.mAllFileManager = listItem;
        this.context = context;
    }


    @Override
    public int getCount() {
        return mAllFileManager.size();
    }

    @Override
    public FileManagerModel getItem(int position) {
        return mAllFileManager.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        SimpleDateFormat formatter;
        Date date;
        // A null convertView means there is no row to recycle, so one is inflated and given a
        // holder as its tag; otherwise the stored holder is reused and the findViewById calls are
        // skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_file_manager, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final FileManagerModel item = mAllFileManager.get(position);

        // The animation is chosen on every bind because a recycled row may have shown a marked
        // item before.
        if (MarkedItemList.hasItem(item.getPathFile()))
            convertView.setAnimation(AnimationUtils.loadAnimation(context, io.org.sdk.R.anim.marked_item_animation));
        else
            convertView.setAnimation(AnimationUtils.loadAnimation(context, io.org.sdk.R.anim.unmarked_item_animation));

        // A load still running for the file this recycled row showed before must not land here.
        Glide.with(context).clear(viewHolder.type_icon);
        if (item.isDirectory()) {
            viewHolder.type_icon.setImageResource(io.org.sdk.R.drawable.ic_folder);
            // Directories show no size; the text is cleared explicitly so a recycled row does not
            // keep an earlier file's size.
            viewHolder.tvSizeFile.setText("");
        } else {
            viewHolder.tvSizeFile.setText(GeneralController.convertFileSize(item.getSizeFile()));
            // Only code 11 (doc, docx) gets a fixed icon; every other file, including non-images,
            // goes to Glide by path and falls back to the folder drawable when loading fails.
            if (fileType(item) != 11) {
                Glide.with(context)
                        .load(item.getPathFile())
                        .error(io.org.sdk.R.drawable.ic_folder)
                        .into(viewHolder.type_icon);
            } else {
                viewHolder.type_icon.setImageResource(R.drawable.ic_word_item);
            }
        }

        viewHolder.type_icon.setContentDescription(item.getFilename());
        viewHolder.name.setText(item.getFilename());


        // Day, comma, month and four-digit year in the device locale; the formatter is rebuilt on
        // each bind.
        formatter = new SimpleDateFormat("dd, MM yyyy", Locale.getDefault());
        date = new Date(item.getTime());
        // A first row whose name begins with the parent-dir label is the up-navigation entry, and
        // its type text and icon override whatever was set above.
        if (position == 0 && item.getFilename().startsWith(context.getString(io.org.sdk.R.string.label_parent_dir))) {
            viewHolder.type.setText(io.org.sdk.R.string.label_parent_directory);
            viewHolder.type_icon.setImageResource(iot.file.sdk.R.drawable.zs_create_ticket_fab);
        } else
            viewHolder.type.setText(context.getString(io.org.sdk.R.string.last_edit) + formatter.format(date));

        return convertView;
    }

    /***********************************
     File type
     pdf: 7
     document : 11
     media :2
     Folder :1
     plist : 4
     unknown : 3
     *************************************/
    private int fileType(FileManagerModel item) {

        // Starts at 3 (unknown), so any unmatched extension keeps that code.
        int value = 3;
        if (item.isDirectory()) {
            return 1;
        } else {
            // Takes the text after the last dot, and a name without a dot yields the whole name,
            // which is why "gradlew" can match its case. Matching is case-sensitive, so
            // "report.Doc" falls to 3, while "PDF" has its own case.
            String type_file = item.getFilename().substring(item.getFilename().lastIndexOf(".") + 1);
            // Besides the listed codes this also returns 4, 5, 6, 8, 9, 10 and 12; getView only
            // tests for 11.
            switch (type_file) {
                case "conf":
                case "project":
                case "properties":
                case "frag":
                case "json":
                case "html":
                case "js":
                case "dat":
                case "ini":
                case "bat":
                case "obj":
                case "java":
                case "plist":
                case "cpt":
                case "pro":
                case "css":
                case "rtf":
                case "xml":
                case "20180305-ww":
                case "gradlew":
                case "crash_reported":
                case "gradle":
                case "nledata":
                    value = 4;
                    break;
                case "rar":
                case "zip":
                    value = 12;
                    break;
                case "htm":
                case "txt":
                    value = 9;
                    break;
                case "rmvb":
                case "mkv":
                case "avi":
                case "wmv":
                case "flv":
                case "mp4":
                case "3gp":
                    value = 10;
                    break;
                case "ppt":
                case "pptx":
                    value = 8;
                    break;
                case "bmp":
                case "jpg":
                case "png":
                case "gif":
                    value = 6;
                    break;
                case "PDF":
                case "pdf":
                    value = 7;
                    break;
                case "xls":
                case "xlsx":
                    value = 5;
                    break;
                case "ape":
                case "mp3":
                case "flac":
                case "wav":
                    value = 2;
                    break;
                case "doc":
                case "docx":
                    value = 11;
                    break;
                default:
                    break;
            }
        }
        return value;
    }

    /**
     * Caches the four row views found once at inflation, so rebinding only sets their contents.
     */
    private static class ViewHolder {

        TextView name, type, tvSizeFile;
        ImageView type_icon;

        ViewHolder(final View view) {
            tvSizeFile = view.findViewById(R.id.tv_size_storage);
            name = view.findViewById(R.id.tv_name_folder);
            type = view.findViewById(R.id.tv_type);
            type_icon = view.findViewById(R.id.image_type);
        }
    }
}
