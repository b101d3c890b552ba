/*
 * Plain holder of three private strings, with only the default constructor.
 */
package com.galridex.models.healthstore;

public class Streamer {

    private String prefix;
    private String streamerFirstName;
    private String streamerLastName;
}
