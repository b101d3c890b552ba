package com.ahmedbadereldin.videotrimmer.customVideoViews;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
public final class BackgroundTask {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private BackgroundTask() {
    }

    /** Runs the task on a worker thread after its delay. */
    public static void execute(final Task task) {
        EXECUTOR.execute(() -> {
            try {
                if (task.delay > 0) Thread.sleep(task.delay);
                task.execute();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
    }

    public abstract static class Task {
        private final String id;
        private final long delay;
        private final String serial;

        public Task(String id, long delay, String serial) {
            this.id = id;
            this.delay = delay;
            this.serial = serial;
        }

        public abstract void execute();
    }
}
