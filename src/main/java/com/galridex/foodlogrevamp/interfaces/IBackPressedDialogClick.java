/*
 * Callback that reports a dialog button choice as one boolean flag, saveToDraft.
 */
package com.galridex.foodlogrevamp.interfaces;

public interface IBackPressedDialogClick {

    void onButtonClick(boolean saveToDraft);
}
