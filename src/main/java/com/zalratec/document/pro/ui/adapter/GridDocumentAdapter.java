/*
 * Shows a list of File objects as grid cells that display only the file name. Tapping a cell first
 * records the file through StorageDatabase.addRecentDatabase and then passes its position to the
 * onClickItem listener; tapping the menu icon passes the position to onClickMenuItem. There is one
 * cell layout, so every view type gets a FileHolder.
 */
package com.zalratec.document.pro.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalratec.document.pro.general.StorageDatabase;
import com.wordoffice.officereader.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GridDocumentAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list itself is kept, not a copy, so changes to it show once the adapter is
     * notified.
     */
    private ArrayList<File> mListDocument;
    private Activity mActivity;
    /**
     * The holder bound most recently; getViewHolder returns null until the first bind.
     */
    private RecyclerView.ViewHolder viewHolder;
    private onClickItem mOnClickItem;
    private StorageDatabase storageDatabase;

    public RecyclerView.ViewHolder getViewHolder() {
        return viewHolder;
    }

    private void setViewHolder(RecyclerView.ViewHolder myViewHolder) {
        viewHolder = myViewHolder;
    }

    public void setOnClickItem(onClickItem mOnClickItem) {
        this.mOnClickItem = mOnClickItem;
    }

    public interface onClickItem {
        void onClickItem(int position);

        void onClickMenuItem(int position);
    }

    public GridDocumentAdapter(ArrayList<File> mListDocument, Activity activity) {
        this.mListDocument = mListDocument;
        mActivity = activity;
        storageDatabase = new StorageDatabase(activity, null);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells rather than an exception.
        return mListDocument != null ? mListDocument.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        bindItemHolder(viewHolder, position);
    }

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd, MM yyyy");

    private void bindItemHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        setViewHolder(viewHolder);
        FileHolder itemholder = (FileHolder) viewHolder;

        itemholder.tvName.setText(mListDocument.get(position).getName());
        // The position is the one captured at bind time, so it is the index into mListDocument
        // that both callbacks receive.
        itemholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The file is recorded as recent before the listener runs, so the listener sees it
                // already added.
                StorageDatabase.addRecentDatabase(mActivity, mListDocument.get(position));
                if (mOnClickItem != null) {
                    mOnClickItem.onClickItem(position);
                }
            }
        });

        itemholder.imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickItem != null) {
                    mOnClickItem.onClickMenuItem(position);
                }
            }
        });
    }

    private static int AD = 2;
    private static final int CONTENT = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored; every cell uses the same grid layout.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_grid_detail_holder, parent, false);
        return new FileHolder(view);
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        ImageView imgFile, imgMenu;
        TextView tvName;

        /**
         * Views are looked up once per inflated cell and reused when the holder is rebound.
         */
        FileHolder(@NonNull View itemView) {
            super(itemView);
            imgFile = itemView.findViewById(iot.file.sdk.R.id.right);
            imgMenu = itemView.findViewById(R.id.img_menu_detail_gallery);
            tvName = itemView.findViewById(R.id.tv_name_file_detail);
        }
    }
}
