package com.galridex.social;

/**
 * One member of a group as the group screens list it: who it is, the display karma and steps, and
 * whether the member is an admin of the group.
 */
public class GroupMembersModel {

    public String memberId;
    public String memberName;
    public String memberImage;
    public String memberKarma;
    public String memberSteps;
    public boolean admin;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getMemberImage() {
        return memberImage;
    }

    public void setMemberImage(String memberImage) {
        this.memberImage = memberImage;
    }

    public String getMemberKarma() {
        return memberKarma;
    }

    public void setMemberKarma(String memberKarma) {
        this.memberKarma = memberKarma;
    }

    public String getMemberSteps() {
        return memberSteps;
    }

    public void setMemberSteps(String memberSteps) {
        this.memberSteps = memberSteps;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
