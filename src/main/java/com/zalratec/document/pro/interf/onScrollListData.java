/*
 * Scroll-direction notifications with no arguments; up pairs with AnimUtils' zoom out and down
 * with its zoom in.
 */
package com.zalratec.document.pro.interf;

public interface onScrollListData {
    void onScrollUp();

    void onScrollDown();
}
