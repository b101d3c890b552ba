package com.galridex.utils;

import android.os.Build;

import com.branoza.models.CommonModel;

/**
 * Small static helpers shared by the band settings and contact screens.
 */
public class Utils {

    /**
     * A command payload for the band carrying a single value, e.g. 1 to switch a feature on and 0
     * to switch it off.
     */
    public static CommonModel getCommonModel(int cmdVal) {
        CommonModel commonModel = new CommonModel();
        commonModel.setCmdVal(cmdVal);
        return commonModel;
    }

    /** True from Android 3.0 (API 11), where the *_PRIMARY contact columns exist. */
    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
