/*
 * Callback that reports a permission outcome as a single boolean, granted or not.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IPermissionResult {
    void onPermissionResult(boolean granted);
}
