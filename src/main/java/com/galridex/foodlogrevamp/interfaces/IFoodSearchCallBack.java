/*
 * Single-method callback that passes a String type value back to the implementer.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IFoodSearchCallBack {
    void onFoodSearchCallBack(String type);
}
