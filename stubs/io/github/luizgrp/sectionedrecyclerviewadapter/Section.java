package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/* Stands in for SectionedRecyclerViewAdapter's Section (io.github.luizgrp.sectionedrecyclerviewadapter, not served):
   a header followed by its items. */
public abstract class Section {
    private final SectionParameters parameters;

    public Section(SectionParameters parameters) {
        this.parameters = parameters;
    }

    public final Integer getHeaderResourceId() {
        return parameters.headerResourceId;
    }

    public final Integer getItemResourceId() {
        return parameters.itemResourceId;
    }

    public final boolean hasHeader() {
        return parameters.headerResourceId != null;
    }

    /**
     * Counts only the header and the content items; this stub has no footer, visibility or
     * loading, failed and empty states, which the library's Section has.
     */
    public final int getSectionItemsTotal() {
        return getContentItemsTotal() + (hasHeader() ? 1 : 0);
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        throw new UnsupportedOperationException("You need to implement getHeaderViewHolder() if you set headerResourceId");
    }

    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}
