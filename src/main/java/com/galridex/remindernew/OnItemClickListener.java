/*
 * Callback that receives the Reminder of a tapped adapter row.
 */
package com.galridex.remindernew;

interface OnItemClickListener {

    void onItemClick(Reminder item);

}
