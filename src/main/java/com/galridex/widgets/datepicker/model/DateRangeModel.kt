/*
 * Holds today, the stored start date and the picker's display bounds.
 */
package com.galridex.widgets.datepicker.model

import java.util.Calendar

class DateRangeModel {
    var currentDate: Calendar? = null
    var joiningDate: Calendar? = null
    var minDisplayDate: Calendar? = null
    var maxDisplayDate: Calendar? = null
}
