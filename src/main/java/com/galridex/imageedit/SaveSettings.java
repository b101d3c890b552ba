package com.galridex.imageedit;

/**
 * How the editor saves: whether the added views are cleared after saving and whether the saved
 * image keeps transparency (PNG) or is flattened (JPEG).
 */
public class SaveSettings {

    private final boolean isClearViewsEnabled;
    private final boolean isTransparencyEnabled;

    private SaveSettings(Builder builder) {
        isClearViewsEnabled = builder.isClearViewsEnabled;
        isTransparencyEnabled = builder.isTransparencyEnabled;
    }

    boolean isClearViewsEnabled() {
        return isClearViewsEnabled;
    }

    boolean isTransparencyEnabled() {
        return isTransparencyEnabled;
    }

    public static class Builder {
        private boolean isClearViewsEnabled = true;
        private boolean isTransparencyEnabled = true;

        public Builder setClearViewsEnabled(boolean clearViewsEnabled) {
            isClearViewsEnabled = clearViewsEnabled;
            return this;
        }

        public Builder setTransparencyEnabled(boolean transparencyEnabled) {
            isTransparencyEnabled = transparencyEnabled;
            return this;
        }

        public SaveSettings build() {
            return new SaveSettings(this);
        }
    }
}
