/*
 * Callback with one no-argument method, so it signals an event but carries no data.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface ICameraCallBack {
    void onCameraCallBack();
}
