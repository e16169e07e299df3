/*
 * Four no-argument notifications, one each for adding or deleting a favorite or a recent entry.
 */
package com.zalratec.document.pro.interf;

public interface onCallBacksDatabase {
    void onAddFavorite();

    void onDeleteFavorite();

    void onAddRecent();

    void onDeleteRecent();
}
