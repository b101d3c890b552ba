package com.galridex.widgets.datepicker.model

/**
 * Days of one week row; the element type is not enforced.
 */
class WeekModel {
    var listWeekDays: ArrayList<Any> = ArrayList()
}
