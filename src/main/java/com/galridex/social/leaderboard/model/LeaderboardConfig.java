package com.galridex.social.leaderboard.model;

/**
 * Leaderboard settings handed to the leaderboard lists; a Node is one leaderboard node, as Nodes.
 */
public class LeaderboardConfig {

    public static class Node extends Nodes {
    }
}
