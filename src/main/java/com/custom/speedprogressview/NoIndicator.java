/*
 * An indicator that draws nothing: updating it does no work and its default width is zero.
 */
package com.custom.speedprogressview;

import android.content.Context;

public class NoIndicator extends Indicator {

    public NoIndicator(Context context) {
        super(context);
    }

    @Override
    public void updateIndicator() {

    }

    @Override
    public float getDefaultIndicatorWidth() {
        return 0;
    }
}
