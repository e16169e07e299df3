/*
 * A CheckBox subclass with no behaviour of its own; its two-argument constructor is the one layout
 * inflation from XML calls.
 */
package com.file.storage.manager.custom_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The checkbox that OnCheckedChangeListener reports on.
 */
public class MaterialCheckbox extends CheckBox {

    public MaterialCheckbox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
