/*
 * Reply wrapper exposing a list of activity data, null if unset.
 */
package com.galridex.models;

import java.util.ArrayList;

public class FetchActivityResponse {
    private ArrayList<FetchActivityData> data;

    public ArrayList<FetchActivityData> getData() {
        return data;
    }
}
