/*
 * Shows a list of File objects as rows with name, size, modified date and an icon chosen by type.
 * While the device is online and ad removal is not purchased, one native ad row sits at adapter
 * position AD, and rows after it show the document one index back. AD serves both as the ad
 * position and as the ad view type, with CONTENT as 0. It is static, so every instance shares it,
 * and each constructor overwrites it. Taps record the file as recent and report the document
 * index, not the adapter row.
 */
package com.zalratec.document.pro.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.module.controller.ads.ads_controller.NativeController;
import com.zalratec.document.pro.general.GeneralController;
import com.zalratec.document.pro.general.StorageDatabase;
import com.zalratec.document.pro.ui.load_file.QueryFileHomeTask;

import io.org.sdk.R;

import iot.editor.docxs.iap.SubsUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ListDocumentAdapter extends RecyclerView.Adapter {
    private ArrayList<File> mListDocument;
    private Activity mActivity;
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
        void onClickItemFile(int position);

        void onClickMenuItem(int position);
    }

    public ListDocumentAdapter(ArrayList<File> mListDocument, Activity activity) {
        this.mListDocument = mListDocument;
        mActivity = activity;
        storageDatabase = new StorageDatabase(activity, null);
        // The list must be non-null here. With 5 documents AD is 2: rows 0 and 1 are documents 0
        // and 1, row 2 is the ad, and rows 3 to 5 are documents 2 to 4. With 2 documents AD is 1,
        // giving document 0, the ad, then document 1.
        if (mListDocument.size() > 2) {
            AD = 2;
        } else {
            AD = 1;
        }
    }

    /**
     * With 1 document and AD at 1, the count is 2 and the ad comes last; with 0 documents the size
     * check fails and the count is 0. Without ads the count is just the list size.
     */
    @Override
    public int getItemCount() {
        // The ad row, shown once the list reaches index AD, is one more row.
        return mListDocument != null ? mListDocument.size() + (getItemViewType(AD) == AD && mListDocument.size() >= AD ? 1 : 0) : 0;
    }

    /**
     * With AD at 2, row 4 binds document 3; when ads are off, no row is an ad and positions map
     * one to one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (getItemViewType(position) == AD) {
            bindAdHolder(viewHolder);
        } else {
            // Rows after the ad row show the document one index back.
            bindItemHolder(viewHolder, getItemViewType(AD) == AD && position > AD ? position - 1 : position);
        }
    }

    /**
     * Loads a native AdMob ad into the banner, with the shimmer view passed along. If the online
     * or purchase state has changed since the row type was chosen, the banner is hidden.
     */
    private void bindAdHolder(RecyclerView.ViewHolder viewHolder) {
        NativeBannerAdViewHolder nativeBannerAdViewHolder = (NativeBannerAdViewHolder) viewHolder;
        if (SubsUtils.isOnline(mActivity) && !SubsUtils.isBuyRMAds(mActivity)) {
            NativeController.getInstance().initNativeAdMob(mActivity,
                    nativeBannerAdViewHolder.flNativeBanner,
                    nativeBannerAdViewHolder.shimmerFrameLayout);
        } else {
            nativeBannerAdViewHolder.flNativeBanner.setVisibility(View.GONE);
        }

    }

    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd, MM yyyy");

    /**
     * position here is already the document index after the ad shift.
     */
    private void bindItemHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        setViewHolder(viewHolder);
        FileHolder itemholder = (FileHolder) viewHolder;

        itemholder.tvName.setText(mListDocument.get(position).getName());
        // The size text comes from convertFileSize of the byte length, and the date from
        // lastModified with the pattern above.
        itemholder.tvSize.setText(GeneralController.convertFileSize(mListDocument.get(position).length()));
        itemholder.tvDate.setText(simpleDateFormat.format(mListDocument.get(position).lastModified()));
        try {
            // Codes without a case of their own, and any exception, set the Word icon, so a
            // recycled holder never keeps the icon of the item it showed before.
            switch (QueryFileHomeTask.typeInFile(mListDocument.get(position))) {
                // The type code from QueryFileHomeTask.typeInFile picks the icon; code 11 shares
                // the default branch.
                case 5:
                    itemholder.imgFile.setImageResource(iot.file.sdk.R.drawable.zs_vote_button_shadow_selector);
                    break;
                case 11:
                default:
                    itemholder.imgFile.setImageResource(com.wordoffice.officereader.R.drawable.ic_word_new);
                    break;
                case 7:
                    itemholder.imgFile.setImageResource(com.wordoffice.officereader.R.drawable.ic_pdf_item);
                    break;
                case 8:
                    itemholder.imgFile.setImageResource(com.wordoffice.officereader.R.drawable.ic_ppt_item);
                    break;
                case 9:
                    itemholder.imgFile.setImageResource(io.org.sdk.R.drawable.ic_txt_item);
                    break;
            }
        } catch (Exception e) {
            itemholder.imgFile.setImageResource(com.wordoffice.officereader.R.drawable.ic_word_new);
            e.printStackTrace();
        }

        itemholder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The document index, not the adapter row, is what the listener receives, and the
                // recent entry is written before it is called.
                StorageDatabase.addRecentDatabase(mActivity, mListDocument.get(position));
                if (mOnClickItem != null) {
                    mOnClickItem.onClickItemFile(position);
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

    /**
     * Starts at 1 and is replaced by each constructor; the same value is compared against
     * positions and returned as a view type.
     */
    private static int AD = 1;
    private static final int CONTENT = 0;

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than CONTENT, which can only be AD, gets the native ad layout.
        if (viewType == CONTENT) {
            View view = LayoutInflater.from(mActivity)
                    .inflate(com.wordoffice.officereader.R.layout.item_list_word, parent, false);
            return new FileHolder(view);
        } else {
            View view = LayoutInflater.from(mActivity)
                    .inflate(com.wordoffice.officereader.R.layout.item_native_banner_fb, parent, false);
            return new NativeBannerAdViewHolder(view);
        }
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        // Both checks run on every call, so a change in network or purchase state alters row types
        // and the item count at the next layout.
        if (SubsUtils.isOnline(mActivity) && !SubsUtils.isBuyRMAds(mActivity)) {
            if (position == AD) {
                return AD;
            }
        }
        return CONTENT;
    }

    static class FileHolder extends RecyclerView.ViewHolder {
        ImageView imgFile, imgMenu;
        TextView tvName, tvDate, tvSize;

        FileHolder(@NonNull View itemView) {
            super(itemView);
            imgFile = itemView.findViewById(com.wordoffice.officereader.R.id.img_music);
            imgMenu = itemView.findViewById(iot.file.sdk.R.id.textSpacerNoButtons);
            tvName = itemView.findViewById(com.wordoffice.officereader.R.id.tv_name_music);
            tvDate = itemView.findViewById(com.wordoffice.officereader.R.id.tv_date_music);
            tvSize = itemView.findViewById(com.wordoffice.officereader.R.id.tv_size_music);
        }
    }

    /**
     * Holds the container the native ad is loaded into and the shimmer view passed to
     * NativeController.
     */
    static class NativeBannerAdViewHolder extends RecyclerView.ViewHolder {
        LinearLayout flNativeBanner;
        ShimmerFrameLayout shimmerFrameLayout;

        NativeBannerAdViewHolder(@NonNull View view) {
            super(view);
            flNativeBanner = view.findViewById(com.wordoffice.officereader.R.id.fl_native_banner);
            shimmerFrameLayout = view.findViewById(R.id.shimmer_native);
        }
    }

}
