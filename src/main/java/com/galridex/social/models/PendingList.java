/*
 * Wraps only a list of UsersList entries; getUsersList returns null when the list is unset.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class PendingList {
    private ArrayList<UsersList> usersList;

    public ArrayList<UsersList> getUsersList() {
        return usersList;
    }
}
