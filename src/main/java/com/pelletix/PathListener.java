package com.pelletix;

/**
 * Path listener
 *
 */
public interface PathListener {
    /**
     * Returns the path
     *
     * @param path
     */
    void getPath(String path);
}
