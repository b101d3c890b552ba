/*
 * Compresses into a buffer sized for LZO's worst case, then trims the result to the length MiniLZO
 * writes back through MInt.
 */
package com.branorel.sdk.util;

import com.branorel.sdk.compress.MInt;
import com.branorel.sdk.compress.MiniLZO;

import java.util.Arrays;

/**
 * LZO1X-1 压缩（MiniLZO）。
 */
public class CompressUtils {

    public static byte[] compress(byte[] data) {
        // LZO worst case: input + input / 16 + 64 + 3.
        byte[] out = new byte[data.length + data.length / 16 + 64 + 3];
        MInt outLen = new MInt();
        MiniLZO.lzo1x_1_compress(data, data.length, out, outLen, new int[16384]);
        return Arrays.copyOf(out, outLen.v);
    }
}
