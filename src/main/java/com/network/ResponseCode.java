package com.network;

/**
 * Package-private holder of one int code, which can be read but is never set here.
 */
class ResponseCode
{
    private int code;

    public int getCode() {
        return code;
    }

    public ResponseCode() {
    }
}
