package com.plattysoft.leonids.modifiers;

/* Stands in for Leonids (com.plattysoft.leonids:LeonidsLib, not served): the particle system keeps its settings and draws nothing. */
public interface ParticleModifier {
}
