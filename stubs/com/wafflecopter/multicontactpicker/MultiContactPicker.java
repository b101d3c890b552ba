package com.wafflecopter.multicontactpicker;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/* Stands in for MultiContactPicker (com.github.broakenmedia:MultiContactPicker, not served): the picker screen picks no contacts. */
public final class MultiContactPicker {

    public static final int CHOICE_MODE_MULTIPLE = 0;
    public static final int LOAD_ASYNC = 0;
    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private MultiContactPicker() {
    }

    @SuppressWarnings("unchecked")
    public static ArrayList<ContactResult> obtainResult(Intent data) {
        ArrayList<ContactResult> result = data == null ? null
                : (ArrayList<ContactResult>) data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        return result != null ? result : new ArrayList<>();
    }

    public static class Builder {
        private final Fragment fragment;
        private int theme, searchIconColor, choiceMode, handleColor, bubbleColor, bubbleTextColor;
        private int loadingType, selectionLimit;
        private boolean hideScrollbar, showTrack;
        private String titleText;
        private ArrayList<ContactResult> selectedContacts = new ArrayList<>();
        private LimitColumn limitColumn;
        private int[] animations;

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder theme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder hideScrollbar(boolean hideScrollbar) {
            this.hideScrollbar = hideScrollbar;
            return this;
        }

        public Builder showTrack(boolean showTrack) {
            this.showTrack = showTrack;
            return this;
        }

        public Builder searchIconColor(int color) {
            this.searchIconColor = color;
            return this;
        }

        public Builder setChoiceMode(int choiceMode) {
            this.choiceMode = choiceMode;
            return this;
        }

        public Builder handleColor(int color) {
            this.handleColor = color;
            return this;
        }

        public Builder bubbleColor(int color) {
            this.bubbleColor = color;
            return this;
        }

        public Builder bubbleTextColor(int color) {
            this.bubbleTextColor = color;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setSelectedContacts(ArrayList<ContactResult> selectedContacts) {
            this.selectedContacts = selectedContacts;
            return this;
        }

        public Builder setLoadingType(int loadingType) {
            this.loadingType = loadingType;
            return this;
        }

        public Builder setSelectionLimit(int selectionLimit) {
            this.selectionLimit = selectionLimit;
            return this;
        }

        public Builder limitToColumn(LimitColumn limitColumn) {
            this.limitColumn = limitColumn;
            return this;
        }

        public Builder setActivityAnimations(int animationOpenEnter, int animationOpenExit,
                                             int animationCloseEnter, int animationCloseExit) {
            this.animations = new int[]{animationOpenEnter, animationOpenExit, animationCloseEnter, animationCloseExit};
            return this;
        }

        /**
         * Starts the picker with a bare Intent, so no option set on this builder reaches it
         * (theme, colours, title, selection limit, preselected contacts, animations), unlike the
         * library, which passes them to its picker screen.
         */
        public void showPickerForResult(int requestCode) {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), MultiContactPickerActivity.class), requestCode);
        }
    }
}
