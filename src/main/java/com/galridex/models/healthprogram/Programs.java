/*
 * Mutable holder for one program choice: its id, name and short description as strings, plus a
 * selected flag that a caller can toggle. Its id is a String, whereas UserPrograms stores
 * programId as an int, so matching the two needs a conversion.
 */
package com.galridex.models.healthprogram;

import java.io.Serializable;

public class Programs implements Serializable{
    private String programId;
    private String shortDesc;
    private String programName;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getProgramName() {
        return programName;
    }

    public void setProgramName(String programName) {
        this.programName = programName;
    }
}
