package com.network;

/**
 * A checked exception whose only state is the message passed to the superclass.
 */
public class NetworkManagerException extends Exception {

    public NetworkManagerException(String message) {
        super(message);
    }

}
