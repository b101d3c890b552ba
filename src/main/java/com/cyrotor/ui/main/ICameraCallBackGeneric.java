/*
 * Declares a single callback that receives a file as a String.
 */
package com.cyrotor.ui.main;

public interface ICameraCallBackGeneric {
    void onCameraCallBack(String file);
}
