package com.branorel.sdk.compress;

/**
 * 可变 int，MiniLZO 用它传出压缩后的长度。
 */
public class MInt {
    public int v;
}
