package com.galridex.models;

import java.util.ArrayList;

public class BandFetchActivityByRangeResponse {
    private ArrayList<String> data;

    public ArrayList<String> getData() {
        return data;
    }
}
