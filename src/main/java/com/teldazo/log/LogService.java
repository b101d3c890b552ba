/*
 * Appends to text files from a single background thread. p writes a timestamped line into a file
 * named by the current day; writeToLogFile writes a raw message into a file named by type and
 * count. Both create the shared executor on demand through init, so callers need no setup. Because
 * the executor has one thread, writes reach disk in the order they were queued.
 */
package com.teldazo.log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志写文件：按天一个文件，写入在单独线程中按顺序进行。
 */
public class LogService {
    public static ExecutorService executor;

    /**
     * Synchronized so two threads calling init at once cannot each create an executor.
     */
    public static synchronized void init() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * 向 dir 下当天的日志文件追加一行：时间 + separator + text。
     */
    public static void p(String dir, String separator, String text) {
        init();
        // The timestamp and file name are computed on the caller's thread, so a queued line keeps
        // the time it was logged, not the time it is written.
        final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH).format(new Date()) + separator + text + "\n";
        final String name = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + ".txt";
        executor.execute(() -> append(dir, name, line));
    }

    /**
     * 设备日志：写入 dir 下 "type_count.txt"。
     */
    public void writeToLogFile(String dir, int type, int count, String message) {
        init();
        final String fileName = type + "_" + count + ".txt";
        executor.execute(() -> append(dir, fileName, message + "\n"));
    }

    public static void append(String dir, String fileName, String text) {
        // A null directory drops the text without an error.
        if (dir == null) return;
        try {
            File folder = new File(dir);
            // mkdirs also creates any missing parent folders.
            if (!folder.exists()) folder.mkdirs();
            // Append mode adds to an existing file; try-with-resources closes the writer even when
            // write throws.
            try (FileWriter writer = new FileWriter(new File(folder, fileName), true)) {
                writer.write(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
