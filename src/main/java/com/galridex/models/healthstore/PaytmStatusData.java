package com.galridex.models.healthstore;

/**
 * The state of a wallet payment: its status and message.
 */
public class PaytmStatusData {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
