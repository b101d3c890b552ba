/*
 * Declares a callback that reports a result through an integer operation code.
 */
package com.galridex;

public interface ScalePermissionInterface {

    public void onSetResultCallBack(int operationCode);

}
