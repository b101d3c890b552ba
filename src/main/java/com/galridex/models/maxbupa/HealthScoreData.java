/*
 * Holds a score and its maximum as two strings, for example scored "45" out of "100"; both must be
 * parsed before computing a ratio.
 */
package com.galridex.models.maxbupa;

public class HealthScoreData {

    private String scored;
    private String outOf;

    public String getScored() {
        return scored;
    }

    public void setScored(String scored) {
        this.scored = scored;
    }

    public String getOutOf() {
        return outOf;
    }

    public void setOutOf(String outOf) {
        this.outOf = outOf;
    }

}
