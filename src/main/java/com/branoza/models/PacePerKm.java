package com.branoza.models;

/**
 * The pace (minutes) and speed of one kilometre of a band workout.
 */
public class PacePerKm {

    private float pace;
    private float speed;

    public float getPace() {
        return pace;
    }

    public void setPace(float pace) {
        this.pace = pace;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }
}
