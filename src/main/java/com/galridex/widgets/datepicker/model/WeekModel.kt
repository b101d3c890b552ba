package com.galridex.widgets.datepicker.model

/**
 * Days of one week row.
 */
class WeekModel {
    var listWeekDays: ArrayList<DayModel> = ArrayList()
}
