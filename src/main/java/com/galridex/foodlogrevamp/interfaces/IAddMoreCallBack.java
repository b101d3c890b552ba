/*
 * Single-method callback that passes one String argument back to the implementer.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IAddMoreCallBack {
    void OnCallBack(String from);
}
