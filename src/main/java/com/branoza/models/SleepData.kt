/*
 * Holds a sleep summary as hour and minute integers for total time, start and end times, and deep,
 * light, REM and restless phases.
 */
package com.branoza.models

data class SleepData(
    val totalSleepHour: Int,
    val totalSleepMin: Int,
    val startHour: Int,
    val startMin: Int,
    val endHour: Int,
    val endMin: Int,
    val deepSleepHour: Int,
    val deepSleepMin: Int,
    val lightSleepHour: Int,
    val lightSleepMin: Int,
    val remSleepHour: Int,
    val remSleepMin: Int,
    val restLessSleepHour: Int,
    val restLessSleepMin: Int

) : SendData()
