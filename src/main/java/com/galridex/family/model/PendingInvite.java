/*
 * Models the list of pending family invites: a code and a Data object with a list of invitations.
 * Each invitation carries its id, the inviter's id, name and image. Every field has a getter only.
 */
package com.galridex.family.model;

import java.util.ArrayList;

public class PendingInvite {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data and Invitation are inner classes, not static ones, so each instance is tied to an
     * enclosing instance. Building one with new needs an outer object, as in outer.new Data().
     */
    public class Data {
        private ArrayList<Invitation> invitations;

        public ArrayList<Invitation> getInvitations() {
            return invitations;
        }

        public class Invitation {
            private String inviteId;
            private String invitedBy;
            private String invitedByName;
            private String invitedByImage;

            public String getInviteId() {
                return inviteId;
            }

            public String getInvitedBy() {
                return invitedBy;
            }

            public String getInvitedByName() {
                return invitedByName;
            }

            public String getInvitedByImage() {
                return invitedByImage;
            }
        }
    }
}
