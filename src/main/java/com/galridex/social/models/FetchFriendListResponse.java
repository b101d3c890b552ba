/*
 * Wraps one Data block for a friend list: info, action and sharing texts, an invite code with its
 * label, text, icon and share message, a banner, a pagination int and two nested lists. Every
 * member is read-only here, so strings missing from a reply stay null and pagination stays 0.
 */
package com.galridex.social.models;

public class FetchFriendListResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String infoText;
        private String whatsAppText;
        /**
         * pagination is an int paging value that reads 0 when the reply omits it.
         */
        private int pagination;
        private String actionText;
        private String inviteLabel;
        private String inviteCode;
        private String inviteText;
        private String inviteSharingIcon;
        private String inviteCodeSharingMessage;
        private String banner;
        private String sharingImage;
        private String sharingText;
        /**
         * activeList wraps its users with a count, an info text and a tap action, while
         * pendingList holds only a users list.
         */
        private ActiveList activeList;
        private PendingList pendingList;

        public String getInfoText() {
            return infoText;
        }

        public String getWhatsAppText() {
            return whatsAppText;
        }

        public int getPagination() {
            return pagination;
        }

        public String getActionText() {
            return actionText;
        }

        public String getInviteLabel() {
            return inviteLabel;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInviteText() {
            return inviteText;
        }

        public String getInviteSharingIcon() {
            return inviteSharingIcon;
        }

        public String getInviteCodeSharingMessage() {
            return inviteCodeSharingMessage;
        }

        public String getBanner() {
            return banner;
        }

        public String getSharingImage() {
            return sharingImage;
        }

        public String getSharingText() {
            return sharingText;
        }

        public ActiveList getActiveList() {
            return activeList;
        }

        public PendingList getPendingList() {
            return pendingList;
        }
    }
}
