/*
 * Holds a RecyclerView layout manager and item decoration as public fields, with a setter for the
 * manager and a getter for the decoration.
 */
package com.galridex.utils;

import androidx.recyclerview.widget.RecyclerView;

public class DemoConfiguration {
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView.ItemDecoration itemDecoration;

    public RecyclerView.ItemDecoration getItemDecoration() {
        return itemDecoration;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }
}
