/*
 * An empty class, with no fields, constructors or methods of its own.
 */
package com.galridex.goalsHabits.models;

public class HabitCumulative {
}
