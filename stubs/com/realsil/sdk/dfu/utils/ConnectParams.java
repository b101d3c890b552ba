package com.realsil.sdk.dfu.utils;

/* Stands in for the Realsil BLE DFU SDK (vendor library, not served): no device is ever found, so no update runs. */
public class ConnectParams {

    private final String address;
    private final int reconnectTimes;

    private ConnectParams(String address, int reconnectTimes) {
        this.address = address;
        this.reconnectTimes = reconnectTimes;
    }

    public static class Builder {
        private String address;
        private int reconnectTimes;

        public Builder address(String address) {
            this.address = address;
            return this;
        }

        public Builder reconnectTimes(int reconnectTimes) {
            this.reconnectTimes = reconnectTimes;
            return this;
        }

        public ConnectParams build() {
            return new ConnectParams(address, reconnectTimes);
        }
    }
}
