/*
 * Row holder for the archived-section header; it keeps only the inflated view and binds nothing.
 */
package com.galridex.goqiiplay.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

public class ArchivedVideoHeaderViewHolder extends GenericVideoViewHolder{

    public ArchivedVideoHeaderViewHolder(@NonNull View v) {
        super(v);
    }
}
