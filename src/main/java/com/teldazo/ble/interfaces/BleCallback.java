package com.teldazo.ble.interfaces;

/**
 * Result of one command sent to the band: a state code (0 success, negative failure, other
 * values progress) and the data parsed from the reply, if any.
 */
public interface BleCallback {

    void complete(int state, Object result);
}
