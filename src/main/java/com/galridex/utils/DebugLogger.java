package com.galridex.utils;

import android.content.Context;

import com.galridex.constants.CommonMethods;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends debug entries to "debug_log.txt" in the app's files folder, one entry a paragraph.
 */
public abstract class DebugLogger {

    public static void log(Context context, String text) {
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "debug_log.txt"), true)) {
            writer.write(text + "\n\n");
        } catch (IOException e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
