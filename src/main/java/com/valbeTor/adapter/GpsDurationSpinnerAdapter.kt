package com.valbeTor.adapter

import android.app.Activity
import android.widget.ArrayAdapter

/**
 * Spinner of the GPS distance settings; one text row for each option.
 */
class GpsDurationSpinnerAdapter(activity: Activity, list: Array<String>) :
    ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, list) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
