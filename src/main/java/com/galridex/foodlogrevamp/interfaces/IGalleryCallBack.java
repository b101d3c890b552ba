/*
 * Single-method callback that passes an int type code back to the implementer.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IGalleryCallBack {
    void onCallBack(int type);
}
