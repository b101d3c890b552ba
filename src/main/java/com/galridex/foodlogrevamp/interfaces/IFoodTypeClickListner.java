/*
 * Listener with two methods, add and skipped, each receiving an int position.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IFoodTypeClickListner {
    void onAddClickListner(int Position);

    void onSkippedClick(int Position);
}
