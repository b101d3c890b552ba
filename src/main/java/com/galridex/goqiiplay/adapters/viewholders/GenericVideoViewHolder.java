/*
 * Shared base type for every video row holder, letting one adapter return and bind any of the row
 * kinds.
 */
package com.galridex.goqiiplay.adapters.viewholders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class GenericVideoViewHolder extends RecyclerView.ViewHolder {


    public GenericVideoViewHolder(@NonNull View v) {
        super(v);

    }
}
