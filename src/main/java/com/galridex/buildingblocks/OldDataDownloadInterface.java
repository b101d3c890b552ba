/*
 * Callbacks that an implementer receives once water, sleep and step data have each been fetched.
 */
package com.galridex.buildingblocks;

public interface OldDataDownloadInterface {
    void waterDataFetched();

    void sleepDataFetched();

    void stepsDataFetched();

}
