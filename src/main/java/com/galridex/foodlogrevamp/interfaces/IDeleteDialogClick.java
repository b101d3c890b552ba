/*
 * Callback with separate no-argument methods for the positive and negative dialog buttons.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IDeleteDialogClick {

    void onPositiveClick();

    void onNegativeClick();
}
