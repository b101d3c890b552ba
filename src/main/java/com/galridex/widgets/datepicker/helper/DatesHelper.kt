/*
 * Works out the first and last selectable days for a week-based date picker. getDateRange reads a
 * stored yyyy-MM-dd start date and asks getMinDate and getMaxDate for the display bounds.
 * getMinDate moves calendarStart back to the week-start day on or before that date, and getMaxDate
 * moves calendarEnd forward to the last day of the current week. Both compare prefWeekStart with
 * the day numbers from getDayToInt. getMinDate relies on getJoiningDate refreshing calendarStart
 * before shifting it.
 */
package com.galridex.widgets.datepicker.helper

import android.content.Context
import com.galridex.constants.CommonMethods
import com.galridex.utils.DateTimeUtils
import com.galridex.widgets.datepicker.model.DateRangeModel
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DatesHelper(val context: Context) {

    /**
     * Changed in place by getMinDate and getMaxDate, which return these same instances;
     * getMaxDate resets calendarEnd to the current time before shifting it.
     */
    val calendarStart = Calendar.getInstance()
    val calendarEnd = Calendar.getInstance()

    /**
     * Sets calendarStart from the stored date and returns that date as dd-MM-yyyy. If reading,
     * casting or parsing fails, it returns today instead and leaves calendarStart as it was.
     */
    fun getJoiningDate(): String {
        try {
            val joinedSinceNew = CommonMethods.getPreferences(
                context,
                "joinedSinceNew",
                2
            ) as String
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            calendarStart.time = sdf.parse(joinedSinceNew)
            return DateTimeUtils.formatDate(joinedSinceNew, "yyyy-MM-dd", "dd-MM-yyyy")
        } catch (e: Exception) {
            return DateTimeUtils.formatDate(CommonMethods.getCurrentDate(), "yyyy-MM-dd", "dd-MM-yyyy")
        }
    }

    val prefWeekStart: Int
        get() = CommonMethods.getPreferences(context, "Monday", 1) as Int

    fun getCurrentDate(): String {
        return DateTimeUtils.millisToDateFormat(System.currentTimeMillis(), "dd-MM-yyyy")
    }

    /**
     * A failed parse only prints the stack trace, so joiningDate stays at the current time.
     */
    fun getDateRange(): DateRangeModel {
        val joinedSinceNew = CommonMethods.getPreferences(
            context,
            "joinedSinceNew",
            2
        ) as String
        val calendar = Calendar.getInstance()
        try {
            calendar.time = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(joinedSinceNew)
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        
        val model = DateRangeModel()
        model.currentDate = Calendar.getInstance()
        model.joiningDate = calendar
        model.minDisplayDate = getMinDate()
        model.maxDisplayDate = getMaxDate()
        return model
    }

    fun getMaxDate(): Calendar {
        val weekDay = DateTimeUtils.formatDate(getCurrentDate(), "dd-MM-yyyy", "EEEE")
        // With Monday (2) as week start and today a Wednesday (4), days is -2, so the end moves 4
        // days ahead to Sunday. Today a Monday gives 0 and +6, and today a Sunday gives 1 and +0.
        val days = prefWeekStart - getDayToInt(weekDay)

        calendarEnd.timeInMillis = System.currentTimeMillis()
        if (days > 0) {
            calendarEnd.add(Calendar.DATE, days - 1)
        } else if (days < 0) {
            calendarEnd.add(Calendar.DATE, days + 6)
        } else {
            calendarEnd.add(Calendar.DATE, 6)
        }
        return calendarEnd
    }

    fun getMinDate(): Calendar {
        val weekDay = DateTimeUtils.formatDate(getJoiningDate(), "dd-MM-yyyy", "EEEE")
        // With Monday (2) as week start, a Wednesday (4) start date gives -2 and moves back to
        // Monday, and a Sunday (1) gives 1 and moves back 6 days. A matching day leaves the date
        // unchanged.
        val days = prefWeekStart - getDayToInt(weekDay)

        if (days > 0) {
            calendarStart.add(Calendar.DATE, days - 7)
        } else if (days < 0) {
            calendarStart.add(Calendar.DATE, days)
        }
        return calendarStart
    }

    /**
     * Uses the same Sunday=1 to Saturday=7 numbering as Calendar.DAY_OF_WEEK; any other string
     * yields 0.
     */
    fun getDayToInt(day: String): Int {
        when (day) {
            "Sunday" -> return 1
            "Monday" -> return 2
            "Tuesday" -> return 3
            "Wednesday" -> return 4
            "Thursday" -> return 5
            "Friday" -> return 6
            "Saturday" -> return 7
        }
        return 0
    }

    companion object
}
