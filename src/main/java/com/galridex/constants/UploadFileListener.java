package com.galridex.constants;

/**
 * Hears how an upload to a pre-signed URL ended: on success with the file's public URL and the
 * pre-signed URL it went to.
 */
public interface UploadFileListener {
    void uploadSuccess(String publicUrl, String preSignedUrl);

    void uploadFailed();
}
