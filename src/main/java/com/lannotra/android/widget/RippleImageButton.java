/*
 * An ImageButton whose background is resolved from the current theme's borderless selectable-item
 * attribute when it is built in code.
 */
package com.lannotra.android.widget;

import android.content.Context;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * ImageButton with the platform's borderless ripple as its background.
 */
public class RippleImageButton extends ImageButton {
    public RippleImageButton(Context context) {
        super(context);
        TypedValue value = new TypedValue();
        // Passing true makes resolveAttribute follow references, so resourceId names the final
        // drawable that setBackgroundResource needs.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, value, true);
        setBackgroundResource(value.resourceId);
    }
}
