package com.plattysoft.leonids.modifiers;

/* Stands in for Leonids (com.plattysoft.leonids:LeonidsLib, not served): the particle system keeps its settings and draws nothing. */
public class AlphaModifier implements ParticleModifier {

    private final int initialValue, finalValue;
    private final long startTime, endTime;

    public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startTime = startMillis;
        this.endTime = endMillis;
    }
}
