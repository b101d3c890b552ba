package com.wafflecopter.multicontactpicker;

import android.app.Activity;
import android.os.Bundle;

/* Stands in for MultiContactPicker (com.github.broakenmedia:MultiContactPicker, not served): the picker screen picks no contacts. */
public class MultiContactPickerActivity extends Activity {

    /** No contact list is shown: the screen closes with RESULT_CANCELED. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
