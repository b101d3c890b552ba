package com.galridex.constants;

import java.io.File;
import java.io.Serializable;

/**
 * A file to upload with the pre-signed URL it goes to and the public URL it is read from after.
 * Lists of these travel in broadcast extras, so it is Serializable.
 */
public class FilesPreSignedUrl implements Serializable {
    private File file;
    private String preSignedUrl;
    private String publicUrl;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getPreSignedUrl() {
        return preSignedUrl;
    }

    public void setPreSignedUrl(String preSignedUrl) {
        this.preSignedUrl = preSignedUrl;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
