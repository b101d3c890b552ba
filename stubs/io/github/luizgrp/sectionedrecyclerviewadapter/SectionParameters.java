package io.github.luizgrp.sectionedrecyclerviewadapter;

/* Stands in for SectionedRecyclerViewAdapter's SectionParameters (io.github.luizgrp.sectionedrecyclerviewadapter,
   not served): the layouts of a section's header and items. */
public final class SectionParameters {
    public final Integer headerResourceId;
    public final Integer itemResourceId;

    private SectionParameters(Builder builder) {
        headerResourceId = builder.headerResourceId;
        itemResourceId = builder.itemResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Keeps only header and item layouts; the library's builder also takes footer, loading, failed
     * and empty layouts.
     */
    public static final class Builder {
        private Integer headerResourceId;
        private Integer itemResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
