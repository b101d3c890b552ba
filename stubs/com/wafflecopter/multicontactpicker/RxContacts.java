package com.wafflecopter.multicontactpicker;

import java.io.Serializable;

/* Stands in for MultiContactPicker (com.github.broakenmedia:MultiContactPicker, not served): the picker screen picks no contacts. */
public final class RxContacts {

    private RxContacts() {
    }

    public static class PhoneNumber implements Serializable {
        private final String number;

        public PhoneNumber(String number) {
            this.number = number;
        }

        public String getNumber() {
            return number;
        }
    }
}
