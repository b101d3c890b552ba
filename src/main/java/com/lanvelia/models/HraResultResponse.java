/*
 * Mirrors a reply of an int code plus a nested Data holding one HraResultModel; unset fields read
 * as null and the code as 0.
 */
package com.lanvelia.models;

public class HraResultResponse {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private HraResultModel HRAResult;

        public HraResultModel getHRAResult() {
            return HRAResult;
        }
    }
}
