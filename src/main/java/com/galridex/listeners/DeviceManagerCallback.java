package com.galridex.listeners;

/**
 * This interface defines the methods which can be called to notify appropriate handlers.
 */

public interface DeviceManagerCallback {
    /**
     * Both callbacks take one string argument and return nothing.
     */
    void BondRequestedAccepted(String string);

    void checkBandAvailablity(String string);
}
