/*
 * Wraps a list of UserPrograms with a header title and a height aspect ratio kept as an unparsed
 * string. The list is stored and returned by reference, so edits made through getPrograms alter
 * this object.
 */
package com.galridex.models.healthprogram;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchUserHealthProgramsData implements Serializable{
    private ArrayList<UserPrograms> programs;
    /**
     * Any numeric use of this value requires parsing by the caller.
     */
    private String heightAspectRatio;
    private String headerTitle;


    public ArrayList<UserPrograms> getPrograms() {
        return programs;
    }

    public void setPrograms(ArrayList<UserPrograms> programs) {
        this.programs = programs;
    }

    public String getHeightAspectRatio() {
        return heightAspectRatio;
    }

    public void setHeightAspectRatio(String heightAspectRatio) {
        this.heightAspectRatio = heightAspectRatio;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }
}
