/*
 * Holds one point of a weekly sleep graph: a time label and its value.
 */
package com.galridex.models

data class WeekSleepDataGraph (
    val time: String,
    val value:Float)
