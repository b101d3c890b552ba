package com.galridex.generic;

import android.graphics.Color;

/**
 * Defaults for generic UI
 */
public abstract class GenericUIDefaults {
    /**
     * Dark grey used when a row gives no text colour.
     */
    public static final int DEFAULT_COLOR = Color.parseColor("#333333");
}
