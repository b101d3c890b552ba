/*
 * Holds one entry's settings as plain fields with getters and setters and no logic beyond two
 * starting values: isOfflinePossible starts at "N" and the int cardType at 0, so an instance built
 * without those values still reports them rather than null. Every other field starts null until
 * set.
 */
package com.galridex.models.entrypoints;

import com.google.gson.JsonObject;

public class EntryPoint {
    private String FSN;
    private String FSSN;
    private String FUA;
    private String navigationType;
    /**
     * Stored as text, so the same string-versus-number ordering caveat described for minAppVersion
     * applies here.
     */
    private String priority;
    /**
     * Stored as text, so string order differs from numeric order: "10" sorts before "9", and any
     * comparison has to parse the value first.
     */
    private String minAppVersion;
    private String iconUrl;
    private String FAI;
    private String keyword;
    private String FUI;
    /**
     * A primitive int, so a missing value reads as 0 instead of null.
     */
    private int cardType;
    private String iconType;
    /**
     * Starts as "N", so an instance whose input omits it still reads "N", while a setter may store
     * any string, since nothing here checks the value.
     */
    private String isOfflinePossible = "N";
    /**
     * A Gson JSON tree of extra key/value pairs, so it can hold any keys without typed fields.
     */
    private JsonObject analyticsItems;
    private String category;
    private String module;
    private String uhtBalance;
    private String scored;
    private String outOf;
    private String gamePlayTime;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getFSN() {
        return FSN;
    }

    public void setFSN(String FSN) {
        this.FSN = FSN;
    }

    public String getFUA() {
        return FUA;
    }

    public void setFUA(String FUA) {
        this.FUA = FUA;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getMinAppVersion() {
        return minAppVersion;
    }

    public void setMinAppVersion(String minAppVersion) {
        this.minAppVersion = minAppVersion;
    }

    public String getFSSN() {
        return FSSN;
    }

    public void setFSSN(String FSSN) {
        this.FSSN = FSSN;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getFAI() {
        return FAI;
    }

    public void setFAI(String FAI) {
        this.FAI = FAI;
    }

    public String getNavigationType() {
        return navigationType;
    }

    public void setNavigationType(String navigationType) {
        this.navigationType = navigationType;
    }

    public String getFUI() {
        return FUI;
    }

    public void setFUI(String FUI) {
        this.FUI = FUI;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }
    public String getIsOfflinePossible() {
        return isOfflinePossible;
    }

    public void setIsOfflinePossible(String isOfflinePossible) {
        this.isOfflinePossible = isOfflinePossible;
    }

    /**
     * Returns the stored object itself, not a copy, so changes made through it show up in this
     * entry.
     */
    public JsonObject getAnalyticsItems() {
        return analyticsItems;
    }

    public void setAnalyticsItems(JsonObject analyticsItems) {
        this.analyticsItems = analyticsItems;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getUhtBalance() {
        return uhtBalance;
    }

    public void setUhtBalance(String uhtBalance) {
        this.uhtBalance = uhtBalance;
    }

    public String getScored() {
        return scored;
    }

    public void setScored(String scored) {
        this.scored = scored;
    }

    public String getOutOf() {
        return outOf;
    }

    public void setOutOf(String outOf) {
        this.outOf = outOf;
    }

    public String getGamePlayTime() {
        return gamePlayTime;
    }

    public void setGamePlayTime(String gamePlayTime) {
        this.gamePlayTime = gamePlayTime;
    }
}
