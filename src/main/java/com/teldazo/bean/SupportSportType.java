/*
 * A state code plus an integer list of sport type codes, empty by default and printed through
 * List.toString.
 */
package com.teldazo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupportSportType implements Serializable {

    public int state;
    public List<Integer> types = new ArrayList<>();

    @Override
    public String toString() {
        return "SupportSportType{" +
                "state=" + state +
                ", types=" + types +
                '}';
    }
}
