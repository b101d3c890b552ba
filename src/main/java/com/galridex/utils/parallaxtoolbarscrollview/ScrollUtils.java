package com.galridex.utils.parallaxtoolbarscrollview;

import android.graphics.Color;

public abstract class ScrollUtils {

    /** The colour with the given alpha from 0 (clear) to 1 (opaque), e.g. for a toolbar fading in. */
    public static int getColorWithAlpha(float alpha, int baseColor) {
        int a = Math.min(255, Math.max(0, (int) (alpha * 255)));
        return Color.argb(a, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }
}
