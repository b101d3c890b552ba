/*
 * Writes a byte array to a file and returns its absolute path; getInstance hands out one lazily
 * created instance.
 */
package com.teldazo.util;

import java.io.File;
import java.io.FileOutputStream;

public class FileUtil {
    public static FileUtil fileUtil;

    public static FileUtil getInstance() {
        if (fileUtil == null) {
            fileUtil = new FileUtil();
        }
        return fileUtil;
    }

    /**
     * 写入 dir/name.ext（覆盖），返回文件路径；写入失败返回空串。
     */
    public String saveFile(String dir, byte[] data, String name, String ext) {
        // Name and extension are joined with a dot, e.g. ("dial", "bin") gives dial.bin inside
        // dir.
        File file = new File(dir, name + "." + ext);
        // Opening without append mode replaces any existing file; try-with-resources closes the
        // stream even when write fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }
}
