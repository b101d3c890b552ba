/*
 * Checked exception whose message is always its own class name.
 */
package com.galridex.exceptions;

public class GalriDexHabitCheckinException extends Exception {
    public GalriDexHabitCheckinException() {
        super("GalriDexHabitCheckinException");
    }
}
