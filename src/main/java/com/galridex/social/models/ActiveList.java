/*
 * Groups a count, an info string, an OnTap action and a list of UsersList entries. The count is
 * stored apart from the list, so it need not equal usersList.size().
 */
package com.galridex.social.models;

import com.galridex.models.healthstore.OnTap;
import java.util.ArrayList;

public class ActiveList {
    private int count;
    private String info;
    private OnTap onTap;
    private ArrayList<UsersList> usersList;

    public int getCount() {
        return count;
    }

    public String getInfo() {
        return info;
    }

    public OnTap getOnTap() {
        return onTap;
    }

    public ArrayList<UsersList> getUsersList() {
        return usersList;
    }
}
