/*
 * Bundles positions, a request code, a URL, an id and several flags into one Serializable object
 * so they can be passed together. There is no explicit serialVersionUID, so the default one is
 * derived from the class shape and changes whenever members change.
 */
package com.galridex.models;

import java.io.Serializable;

/**
 * <h1>AppNavigationModel</h1>
 * this is POJO for Passing data between Intents
 */
public class AppNavigationModel implements Serializable {

    /**
     * Numeric fields default to 0 and flags to false until they are set.
     */
    private int position;
    private int subPosition;
    private int reqCode;
    private String url;
    private String additionId;
    private boolean isShareButtonshow;
    /**
     * restartApp is public, so callers may set it directly as well as through setRestartApp; both
     * ways reach the same field.
     */
    public boolean restartApp;
    private boolean isStartActivityNeeded;
    private String fai;

    /**
     * getStartActivityNeeded and isStartActivityNeeded return the same field, as do
     * getShareButtonshow and isShareButtonshow, so either name reads the same value.
     */
    public boolean getStartActivityNeeded() {
        return isStartActivityNeeded;
    }

    public boolean getShareButtonshow() {
        return isShareButtonshow;
    }

    public boolean isStartActivityNeeded() {
        return isStartActivityNeeded;
    }

    public void setStartActivityNeeded(boolean startActivityNeeded) {
        isStartActivityNeeded = startActivityNeeded;
    }

    public int getReqCode() {
        return reqCode;
    }

    public void setReqCode(int reqCode) {
        this.reqCode = reqCode;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getSubPosition() {
        return subPosition;
    }

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAdditionId() {
        return additionId;
    }

    public void setAdditionId(String additionId) {
        this.additionId = additionId;
    }

    public boolean isShareButtonshow() {
        return isShareButtonshow;
    }

    public void setShareButtonshow(boolean shareButtonshow) {
        isShareButtonshow = shareButtonshow;
    }

    public boolean isRestartApp() {
        return restartApp;
    }

    public void setRestartApp(boolean restartApp) {
        this.restartApp = restartApp;
    }

    public String getFai(){
        return fai;
    }

    public void setFai(String fai){
        this.fai = fai;
    }


}
