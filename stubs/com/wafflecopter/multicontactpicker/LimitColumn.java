package com.wafflecopter.multicontactpicker;

/* Stands in for MultiContactPicker (com.github.broakenmedia:MultiContactPicker, not served): the picker screen picks no contacts. */
public enum LimitColumn {
    PHONE
}
