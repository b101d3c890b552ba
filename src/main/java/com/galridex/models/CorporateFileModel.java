/*
 * Pairs a local File with a free-form type string; both stay null until set, and nothing checks
 * them.
 */
package com.galridex.models;

import java.io.File;

public class CorporateFileModel {
    private File mFile;
    private String type;

    public File getmFile() {
        return mFile;
    }

    public void setmFile(File mFile) {
        this.mFile = mFile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
