/*
 * An AppCompatImageView with the two standard constructors and no drawing or state of its own, so
 * what it shows comes from its layout attributes or from code that sets its image.
 */
package com.galridex.widgets.advancedRecyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The arrow beside an expandable list item's header.
 */
public class ExpandableItemIndicator extends AppCompatImageView {

    public ExpandableItemIndicator(Context context) {
        super(context);
    }

    public ExpandableItemIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
