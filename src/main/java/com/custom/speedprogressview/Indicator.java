package com.custom.speedprogressview;

import android.content.Context;
import android.graphics.Paint;

/**
 * The needle of a speedometer. A subclass sizes itself with getDefaultIndicatorWidth() and
 * refreshes its drawing in updateIndicator() whenever the gauge changes.
 */
public abstract class Indicator {

    protected final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float density;
    protected float width;

    public Indicator(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        width = getDefaultIndicatorWidth();
    }

    public abstract void updateIndicator();

    public abstract float getDefaultIndicatorWidth();

    public float getIndicatorWidth() {
        return width;
    }
}
