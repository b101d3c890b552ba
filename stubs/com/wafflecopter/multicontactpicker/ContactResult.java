package com.wafflecopter.multicontactpicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/* Stands in for MultiContactPicker (com.github.broakenmedia:MultiContactPicker, not served): the picker screen picks no contacts. */
public class ContactResult implements Serializable {

    private String displayName;
    private String thumbnail;
    private final List<RxContacts.PhoneNumber> phoneNumbers = new ArrayList<>();

    public String getDisplayName() {
        return displayName;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<RxContacts.PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
