/*
 * Holds a response body whose nested data object carries only a message string.
 */
package com.galridex.models;

public class NPSResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
