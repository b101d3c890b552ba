/*
 * Callback carrying a selected position; the GPS pager passes it to its first page.
 */
package com.ralrenor.util;

public interface ItemSelectedListener {
    void onItemSelect(int position);
}
