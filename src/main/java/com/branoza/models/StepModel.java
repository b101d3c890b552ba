package com.branoza.models;

/**
 * Starts (true) or stops (false) the band's real-time step mode.
 */
public class StepModel extends SendData {

    private boolean stepState;

    public boolean isStepState() {
        return stepState;
    }

    public void setStepState(boolean stepState) {
        this.stepState = stepState;
    }
}
