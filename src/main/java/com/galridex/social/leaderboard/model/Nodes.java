/*
 * Serializable data holder for one leaderboard node. It holds the node key, title, cheers text,
 * leaderboard type, fetch type and metadata node, plus a list of the user's own nodes. No field
 * has an initializer, so every getter returns null until the matching setter is called.
 */
package com.galridex.social.leaderboard.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Nodes implements Serializable {
    @SuppressWarnings("unused")
    private String cheers;

    @SuppressWarnings("unused")
    private String leaderboardType;

    /**
     * The list is stored and returned by reference, so a caller that changes the returned list
     * also changes this object's state.
     */
    @SuppressWarnings("unused")
    private ArrayList<String> myNodes;

    @SuppressWarnings("unused")
    private String node;

    @SuppressWarnings("unused")
    private String title;

    @SuppressWarnings("unused")
    private String fetchType;

    @SuppressWarnings("unused")
    private String metaDataNode;

    public String getCheers() {
        return cheers;
    }

    public void setCheers(String cheers) {
        this.cheers = cheers;
    }

    public String getLeaderboardType() {
        return leaderboardType;
    }

    public void setLeaderboardType(String leaderboardType) {
        this.leaderboardType = leaderboardType;
    }

    public ArrayList<String> getMyNodes() {
        return myNodes;
    }

    public void setMyNodes(ArrayList<String> myNodes) {
        this.myNodes = myNodes;
    }

    public String getNode() {
        return node;
    }

    public void setNode(String node) {
        this.node = node;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFetchType() {
        return fetchType;
    }

    public void setFetchType(String fetchType) {
        this.fetchType = fetchType;
    }

    public String getMetaDataNode() {
        return metaDataNode;
    }

    public void setMetaDataNode(String metaDataNode) {
        this.metaDataNode = metaDataNode;
    }
}
