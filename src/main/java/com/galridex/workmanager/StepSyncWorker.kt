/*
 * A WorkManager job that asks GoogleFitHelper to fetch data, tagged as a worker request, then
 * reports success with a fixed message under the work_result key.
 */
package com.galridex.workmanager

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.galridex.fit.FitSyncRequest
import com.galridex.fit.GoogleFitHelper

class StepSyncWorker(val context: Context, workerParams: WorkerParameters): Worker(context, workerParams){

    private val WORK_RESULT = "work_result"

    override fun doWork(): Result {
        GoogleFitHelper(context).fetchData(FitSyncRequest.FROM_WORKER)
        val output = Data.Builder().putString(WORK_RESULT, "Jobs Finished").build()
        return Result.success(output)
    }
}
