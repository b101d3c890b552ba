package com.custom.passcodelock.Interfaces;

public interface ActivityChanger {
    /**
     * Setter method for the activity class
     *
     * @param classToGoAfter class
     */
    void activityClass(Class classToGoAfter);
}
