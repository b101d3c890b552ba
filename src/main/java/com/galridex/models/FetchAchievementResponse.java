/*
 * Reply wrapper with only an int code; the nested Achievement holds nothing.
 */
package com.galridex.models;

public class FetchAchievementResponse {
    private int code;

    public int getCode() {
        return code;
    }

    public static class Achievement {
    }
}
