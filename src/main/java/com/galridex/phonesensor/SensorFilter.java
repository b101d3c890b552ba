/*
 * Static float helpers for the accelerometer step detector: the sum of all elements, the Euclidean
 * length, and a dot product over the first three elements only.
 */
package com.galridex.phonesensor;

/**
 * This class calculate the sum ,norm ,dot value
 */
public abstract class SensorFilter {

    public static float sum(float[] array) {
        float retval = 0;
        for (float anArray : array) {
            retval += anArray;
        }
        return retval;
    }

    public static float norm(float[] array) {
        float retval = 0;
        for (float anArray : array) {
            retval += anArray * anArray;
        }
        return (float) Math.sqrt(retval);
    }

    public static float dot(float[] a, float[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }
}
