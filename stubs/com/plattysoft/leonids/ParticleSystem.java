/*
 * The chained setters only record settings and return this, and oneShot is empty, so nothing ever
 * appears. The Leonids class animates particles over the parent view.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.plattysoft.leonids.modifiers.ParticleModifier;

import java.util.ArrayList;
import java.util.List;

/* Stands in for Leonids (com.plattysoft.leonids:LeonidsLib, not served): the particle system keeps its settings and draws nothing. */
public class ParticleSystem {

    private final int maxParticles;
    private final int drawableRes;
    private final long timeToLive;
    private ViewGroup parentView;
    private float speedMin, speedMax;
    private int rotationMin, rotationMax;
    private float acceleration;
    private int accelerationAngle;
    private final List<ParticleModifier> modifiers = new ArrayList<>();

    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.maxParticles = maxParticles;
        this.drawableRes = drawableRedId;
        this.timeToLive = timeToLive;
        this.parentView = activity.findViewById(android.R.id.content);
    }

    public ParticleSystem setParentViewGroup(ViewGroup viewGroup) {
        parentView = viewGroup;
        return this;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.speedMin = speedMin;
        this.speedMax = speedMax;
        return this;
    }

    public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
        rotationMin = minAngle;
        rotationMax = maxAngle;
        return this;
    }

    public ParticleSystem setAcceleration(float acceleration, int angle) {
        this.acceleration = acceleration;
        this.accelerationAngle = angle;
        return this;
    }

    public ParticleSystem addModifier(ParticleModifier modifier) {
        modifiers.add(modifier);
        return this;
    }

    public void oneShot(View emitter, int numParticles) {
    }
}
