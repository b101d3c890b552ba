package com.galridex.activities;

import android.app.Activity;

import com.galridex.genericcomponents.JoinedFriendsAdapter;

import java.util.ArrayList;

/**
 * The reward screen's list of members who claimed it: the JoinedFriends avatars of
 * JoinedFriendsAdapter. The reward screen passes 0 as the list's start index, which the rows don't use.
 */
public class JoinedFriendAdapter extends JoinedFriendsAdapter {

    public JoinedFriendAdapter(ArrayList joinedFriends, Activity activity, int startIndex) {
        super(activity, joinedFriends);
    }
}
