/*
 * Gson-mapped reply to a test booking: a nullable Integer code and a nested data object that holds
 * only a message string.
 */
package com.galridex.models.thyrocare;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BookThyrocareTestResponse {
    /**
     * Boxed Integer, so an absent "code" stays null, and a caller that unboxes it must check for
     * null first.
     */
    @SerializedName("code")
    @Expose
    private Integer code;
    @SerializedName("data")
    @Expose
    private BookThyrocareTestData data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public BookThyrocareTestData getData() {
        return data;
    }

    public void setData(BookThyrocareTestData data) {
        this.data = data;
    }

    /**
     * Static, so it can be created on its own without an enclosing response instance.
     */
    public static class BookThyrocareTestData {
        @SerializedName("message")
        @Expose
        private String message;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
