/*
 * SendData payload carrying one integer step goal, zero until set.
 */
package com.branoza.models;

public class PersonalGoal extends SendData {
    private int stepGoal;
    public int getStepGoal() {
        return stepGoal;
    }
    public void setStepGoal(int stepGoal) {
        this.stepGoal = stepGoal;
    }
}
