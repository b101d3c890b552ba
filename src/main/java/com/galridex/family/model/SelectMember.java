/*
 * Models the member picker reply: a code and a Data object with two flags, one to show a member
 * popup and one to allow adding a member, plus a list of members. Each member carries an id, first
 * name, image, a selected flag, button text, a message with its color, and a status.
 */
package com.galridex.family.model;

import java.util.ArrayList;

public class SelectMember {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Inner class, not a static one, so creating a Data or a Member with new needs an instance of
     * the enclosing class.
     */
    public class Data {
        private boolean showMemberPopup;
        private boolean canAddMember;
        private ArrayList<Member> members;

        public boolean isShowMemberPopup() {
            return showMemberPopup;
        }

        /**
         * Boolean getter with a get prefix, unlike isShowMemberPopup just above.
         */
        public boolean getCanAddMember() {
            return canAddMember;
        }

        public ArrayList<Member> getMembers() {
            return members;
        }

        /**
         * Only memberId, firstName and selected have setters. Image, button text, message, message
         * color and status keep the values they were given.
         */
        public class Member {
            private String memberId;
            private String firstName;
            private String image;
            private boolean selected;
            private String buttonText;
            private String message;
            private String messageColor;
            private String status;

            public String getMemberId() {
                return memberId;
            }

            public void setMemberId(String memberId) {
                this.memberId = memberId;
            }

            public String getFirstName() {
                return firstName;
            }

            public void setFirstName(String firstName) {
                this.firstName = firstName;
            }

            public String getImage() {
                return image;
            }

            public boolean isSelected() {
                return selected;
            }

            /**
             * Changes only this member's flag. Setting it on one member does not clear it on the
             * others in the list.
             */
            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public String getButtonText() {
                return buttonText;
            }

            public String getMessage() {
                return message;
            }

            public String getMessageColor() {
                return messageColor;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
