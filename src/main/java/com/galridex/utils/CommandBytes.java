package com.galridex.utils;

import com.branoza.models.CommonModel;

/**
 * The one-value payload of a band setting command (e.g. 0 or 1 for a mode).
 */
public class CommandBytes {

    public static CommonModel toBytes(int value) {
        return Utils.getCommonModel(value);
    }
}
