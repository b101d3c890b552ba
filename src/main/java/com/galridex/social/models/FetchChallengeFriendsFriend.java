package com.galridex.social.models;

/**
 * A friend who can be invited to a challenge; status is "invite" until invited, then "invited". type 4 marks the loading row.
 */
public class FetchChallengeFriendsFriend extends FetchFriendDataByTypeFriends {
}
