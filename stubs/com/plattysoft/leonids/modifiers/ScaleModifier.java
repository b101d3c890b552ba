package com.plattysoft.leonids.modifiers;

/* Stands in for Leonids (com.plattysoft.leonids:LeonidsLib, not served): the particle system keeps its settings and draws nothing. */
public class ScaleModifier implements ParticleModifier {

    private final float initialValue, finalValue;
    private final long startTime, endTime;

    public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
        this.initialValue = initialValue;
        this.finalValue = finalValue;
        this.startTime = startMillis;
        this.endTime = endMillis;
    }
}
