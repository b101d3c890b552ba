/*
 * A Java-serializable holder for one string, lastAPIVersion, which NscChallengeTabs keeps as its
 * tab metadata.
 */
package com.galridex.challenges.model;

import java.io.Serializable;

public class TabMetaData implements Serializable {

    private String          lastAPIVersion;

    public String getLastAPIVersion() {
        return lastAPIVersion;
    }

    public void setLastAPIVersion(String lastAPIVersion) {
        this.lastAPIVersion = lastAPIVersion;
    }
}
