/*
 * Holds one page of a challenge leaderboard: a type code, a clap limit and a show-clap flag, a
 * list of ranked entries, an untyped node value, metadata and a pagination value. It has no
 * parsing or logic, and is neither Parcelable nor Serializable. Each getter returns the stored
 * field as is, so a null list or null metadata reaches callers unchanged.
 */
package com.galridex.challenges.model;

import java.util.ArrayList;

public class ChallengeDetailLeaderboardV3Data {
    private int leaderboardType;
    private int clapLimit;
    private ArrayList<RankList> rankList;
    /**
     * Declared as Object, so any value set here is kept without a type check, and readers must
     * cast it themselves.
     */
    private Object myNode;
    private boolean showClap;
    private ChallengesMetadata metadata;
    private int pagination;



    public int getPagination() {
        return pagination;
    }

    public void setPagination(int pagination) {
        this.pagination = pagination;
    }


    public int getLeaderboardType() {
        return leaderboardType;
    }

    /**
     * Reads and writes the clapLimit field despite the accessor names.
     */
    public int getmClapLimit() {
        return clapLimit;
    }

    public void setmClapLimit(int mClapLimit) {
        this.clapLimit = mClapLimit;
    }

    public void setLeaderboardType(int leaderboardType) {
        this.leaderboardType = leaderboardType;
    }

    public ArrayList<RankList> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<RankList> rankList) {
        this.rankList = rankList;
    }

    public Object getMyNode() {
        return myNode;
    }

    public void setMyNode(Object myNode) {
        this.myNode = myNode;
    }

    public boolean getShowClap() {
        return showClap;
    }

    public void setShowClap(boolean showClap) {
        this.showClap = showClap;
    }

    public ChallengesMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(ChallengesMetadata metadata) {
        this.metadata = metadata;
    }

}
