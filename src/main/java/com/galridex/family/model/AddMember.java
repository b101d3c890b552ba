/*
 * Gson model for a response with an integer code and a MemberDetail read from the JSON key "data",
 * although the field itself is named member.
 */
package com.galridex.family.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddMember {

    @SerializedName("code")
    @Expose
    private int code;
    @SerializedName("data")
    @Expose
    private MemberDetail member;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MemberDetail getMember() {
        return member;
    }

    public void setMember(MemberDetail member) {
        this.member = member;
    }

}
