/*
 * Serializable contact entry with a state flag, a name and a phone number. Each field has a
 * non-null default, so a fresh instance holds no nulls.
 */
package com.teldazo.bean;

import java.io.Serializable;

public class Contact implements Serializable{
    public int state = 1;
    public String name = "Sam";
    public String phone = "123";

    @Override
    public String toString() {
        return "Contact{" +
                "state=" + state +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                '}';
    }
}
