package com.galridex.fit;

/**
 * Who asked GoogleFitHelper for a sync: a screen (which waits on its connection callback) or the
 * background worker.
 */
public enum FitSyncRequest {
    FROM_ACTIVITY,
    FROM_WORKER
}
