/*
 * Describes one leaderboard node of a challenge with plain strings (leaderboard type, node, title,
 * fetch type, cheers, metadata node) and a list of strings for myNodes. It is Serializable so that
 * the list of these inside ChallengeDetailV3Data can be serialized with it. The getters return
 * stored references directly, so the myNodes list a caller gets is the same one held here.
 */
package com.galridex.challenges.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChallengesNodes implements Serializable {
    /**
     * This type code is a string, while ChallengeDetailLeaderboardV3Data keeps its leaderboardType
     * as an int; comparing the two needs a conversion.
     */
    private String leaderboardType;
    private String node;
    private String title;
    private ArrayList<String> myNodes;

    public String getLeaderboardType() {
        return leaderboardType;
    }

    public void setLeaderboardType(String leaderboardType) {
        this.leaderboardType = leaderboardType;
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

    public String getCheers() {
        return cheers;
    }

    public void setCheers(String cheers) {
        this.cheers = cheers;
    }

    public String getMetaDataNode() {
        return metaDataNode;
    }

    public void setMetaDataNode(String metaDataNode) {
        this.metaDataNode = metaDataNode;
    }

    private String fetchType;
    private String cheers;

    public ArrayList<String> getMyNodes() {
        return myNodes;
    }

    private String metaDataNode;
    public void setMyNodes(ArrayList<String> myNodes) {
        this.myNodes = myNodes;
    }
}
