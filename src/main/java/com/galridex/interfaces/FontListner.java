/*
 * Callback for a tap on the item at a given list position.
 */
package com.galridex.interfaces;

public interface FontListner {

    void itemClick(int position);

}
