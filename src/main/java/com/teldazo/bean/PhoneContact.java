/*
 * Serializable name and number pair with plain getters and setters. The fields are also public, so
 * both access paths reach the same values.
 */
package com.teldazo.bean;

import java.io.Serializable;

/**
 * 同步到设备的通讯录联系人。
 */
public class PhoneContact implements Serializable {
    public String contactName;
    public String contactNumber;

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
