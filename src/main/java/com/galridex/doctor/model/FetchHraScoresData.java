/*
 * Serializable holder for a list of Hra entries; ArrayList and Hra are both Serializable, so the
 * whole list serializes together.
 */
package com.galridex.doctor.model;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchHraScoresData implements Serializable{
private ArrayList<Hra> hra;

    public ArrayList<Hra> getHra() {
        return hra;
    }

    public void setHra(ArrayList<Hra> hra) {
        this.hra = hra;
    }
}
