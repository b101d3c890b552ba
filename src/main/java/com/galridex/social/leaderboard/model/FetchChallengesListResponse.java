/*
 * Declares no fields or methods, so any reply mapped onto it keeps nothing.
 */
package com.galridex.social.leaderboard.model;

public class FetchChallengesListResponse {
}
