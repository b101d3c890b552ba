/*
 * Holds one picker day's display strings and Date, plus selection and enabled flags that start as
 * false and true.
 */
package com.galridex.widgets.datepicker.model

import java.util.Date

class DayModel {
    var displayDate: String? = null
    var displayDay: String? = null
    var displayMonth: String? = null
    var displayYear: String? = null
    var isSelected: Boolean = false
    var isEnabled: Boolean = true
    var date: Date? = null
}
