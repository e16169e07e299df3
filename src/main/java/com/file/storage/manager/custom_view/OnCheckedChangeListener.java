/*
 * Callback contract through which a MaterialCheckbox reports its new checked state.
 */
package com.file.storage.manager.custom_view;

public interface OnCheckedChangeListener {
    void onCheckedChanged(MaterialCheckbox checkBox, boolean isChecked);
}
