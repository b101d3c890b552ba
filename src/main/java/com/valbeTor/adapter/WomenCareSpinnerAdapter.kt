package com.valbeTor.adapter

import android.app.Activity
import android.widget.ArrayAdapter

/**
 * Spinner of the women's care settings pages; one text row for each value of the list.
 */
class WomenCareSpinnerAdapter(activity: Activity, list: Array<String>) :
    ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, list) {

    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }
}
