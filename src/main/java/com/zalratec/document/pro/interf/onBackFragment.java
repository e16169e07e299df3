/*
 * Single-method hook for stepping back in the storage browser; the implementer returns a boolean
 * to its caller.
 */
package com.zalratec.document.pro.interf;

public interface onBackFragment {
    boolean onBackStorage();
}
