/*
 * Callback that receives the Reminder of a long-pressed adapter row.
 */
package com.galridex.remindernew;

interface OnItemLongPressListener {

    void onItemLongPressed(Reminder item);

}
