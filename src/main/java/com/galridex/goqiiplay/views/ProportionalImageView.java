/*
 * Measures an image view so its height follows the drawable's aspect ratio at the width given by
 * the parent. When there is no drawable or it reports no positive intrinsic size, measuring falls
 * back to the standard behaviour.
 */
package com.galridex.goqiiplay.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ProportionalImageView extends ImageView {

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context paramContext,
                                 AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ProportionalImageView(Context paramContext,
                                 AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,
                             int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable or no intrinsic size there is no ratio, so default measuring applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // Keep the drawable's aspect ratio at the given width
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Uses the size from the width spec whatever its mode, and ignores the height spec. A
            // 400×300 drawable at width 1080 gives 1080 × 300 / 400 = 810. Multiplying before
            // dividing keeps the integer result exact until the final truncation.
            int height = width * drawable.getIntrinsicHeight()
                    / drawable.getIntrinsicWidth();
            setMeasuredDimension(width, height);
        }
    }
}
