package com.branoza.Util;

/**
 * Reports how a wallpaper or font update on the band went: a status code with its message, and
 * the progress while the file is sent.
 */
public interface StatusListner {

    void statusCallback(int status, String message);

    void progressCallback(int type, int value);
}
