/*
 * Downloads a URL's whole body into memory and then writes it to a file, replacing any existing
 * content. Errors are logged and swallowed, so callers get no signal; if the download fails before
 * the write, the file is not touched.
 */
package com.galridex.utils;

import com.galridex.constants.CommonMethods;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;

public abstract class FileDownloader {
    public static void downloadFile(final String url, final File file) {
        {
            try {
                URL urli = new URL(url);
                URLConnection ucon = urli.openConnection();
                int contentLength = ucon.getContentLength();

                DataInputStream stream = new DataInputStream(urli.openStream());

                // The buffer is sized from Content-Length. When the length is unknown (-1), the
                // stream is read until it ends.
                byte[] dataBuffer;
                if (contentLength >= 0) {
                    // readFully blocks until exactly contentLength bytes arrive and throws
                    // EOFException if the stream ends sooner, which the generic catch logs.
                    dataBuffer = new byte[contentLength];
                    stream.readFully(dataBuffer);
                } else {
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    // Reads in 8 KB chunks and copies only the bytes actually read, so a short
                    // final read adds nothing extra.
                    byte[] chunk = new byte[8192];
                    int read;
                    while ((read = stream.read(chunk)) != -1) {
                        buffer.write(chunk, 0, read);
                    }
                    dataBuffer = buffer.toByteArray();
                }
                stream.close();

                // Truncates an existing file; throws FileNotFoundException if the parent directory
                // is missing or the path cannot be written.
                FileOutputStream fos = new FileOutputStream(file);
                DataOutputStream outputStream = new DataOutputStream(fos);
                outputStream.write(dataBuffer);
                outputStream.flush();
                outputStream.close();
            } catch (FileNotFoundException e) {
                CommonMethods.printStackTrace(e);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }

    }
}
