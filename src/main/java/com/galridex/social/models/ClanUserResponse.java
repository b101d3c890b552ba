/*
 * Holds a code, a count and a list of ClanUserData entries; each is read through a getter, and
 * none has a setter.
 */
package com.galridex.social.models;

import java.util.ArrayList;

public class ClanUserResponse {
    private int code;
    private int count;
    private ArrayList<ClanUserData> data;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public ArrayList<ClanUserData> getData() {
        return data;
    }
}
