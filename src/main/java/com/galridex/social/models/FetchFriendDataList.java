package com.galridex.social.models;

/**
 * One person in a section of the friend data: a pending invitation or a friend.
 */
public class FetchFriendDataList extends FetchFriendDataByTypeFriends {
}
