/*
 * Callback contract with one notification for connecting and one for disconnecting.
 */
package com.galridex.fit;

public interface GoogleFitConnectionCallback {
    void onConnected();
    void onDisconnected();
}
