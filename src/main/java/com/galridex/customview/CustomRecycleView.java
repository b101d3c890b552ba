/*
 * A RecyclerView that keeps the standard constructors but reports zero bottom fading-edge
 * strength.
 */
package com.galridex.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class CustomRecycleView extends RecyclerView{


    public CustomRecycleView(Context context) {
        super(context);
    }

    public CustomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Returning 0 means no fade is drawn at the bottom edge, even while more content lies below.
     */
    @Override
    public float getBottomFadingEdgeStrength() {
        return 0;
    }
}
