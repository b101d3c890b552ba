/*
 * Page data with a header, one button, and a block of labelled options. The button and each option
 * carry their own OnTap. The nested static classes only mirror how the data is nested; none holds
 * logic, and every field is read-only.
 */
package com.galridex.models.healthstore;

import java.util.ArrayList;

public class CallMeNowPageData {
    private String header;
    private Button button;
    private MultipleOptions multipleOptions;

    public String getHeader() {
        return header;
    }

    public Button getButton() {
        return button;
    }

    public MultipleOptions getMultipleOptions() {
        return multipleOptions;
    }

    public static class Button {
        private String text;
        private OnTap onTap;

        public String getText() {
            return text;
        }

        public OnTap getOnTap() {
            return onTap;
        }
    }

    public static class MultipleOptions {
        private String header;
        private ArrayList<Option> options;

        public String getHeader() {
            return header;
        }

        public ArrayList<Option> getOptions() {
            return options;
        }

        /**
         * One labelled choice. Its onTap is separate from the page button's, so each option can
         * lead somewhere different.
         */
        public static class Option {
            private String label;
            private OnTap onTap;

            public String getLabel() {
                return label;
            }

            public OnTap getOnTap() {
                return onTap;
            }
        }
    }
}
