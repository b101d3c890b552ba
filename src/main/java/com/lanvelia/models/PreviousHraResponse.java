/*
 * Mirrors a reply whose Data holds the list of earlier PreviousHraModel records; Data and the list
 * stay null when unset.
 */
package com.lanvelia.models;

import java.util.ArrayList;

public class PreviousHraResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private ArrayList<PreviousHraModel> HRARecords;

        public ArrayList<PreviousHraModel> getHRARecords() {
            return HRARecords;
        }
    }
}
