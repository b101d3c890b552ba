/*
 * Holds a reply code and a list of BaseResponseChatByIdData items, plus a Club and a showClub flag
 * that carry no Gson annotations.
 */
package com.galridex.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.social.Club;

import java.util.List;

public class BaseResponseChatById {

    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("data")
    @Expose
    private List<BaseResponseChatByIdData> data = null;

    /**
     * Without Expose, club and showClub are skipped by a Gson built to require that annotation;
     * otherwise Gson matches them by their field names.
     */
    private Club club;

    private boolean showClub = false;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public List<BaseResponseChatByIdData> getData() {
        return data;
    }

    public void setData(List<BaseResponseChatByIdData> data) {
        this.data = data;
    }

    public boolean isShowClub() {
        return showClub;
    }

    public void setShowClub(boolean showClub) {
        this.showClub = showClub;
    }

    public Club getClub() {
        return club;
    }

    public void setClub(Club club) {
        this.club = club;
    }
}
