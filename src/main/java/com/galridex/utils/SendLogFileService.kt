/*
 * Runs on an IntentService worker thread, collecting the files in the GalriDex/Logs folder on
 * external storage and posting them in one multipart request tagged with the user's id. Deletion
 * is handed to a LogUploadCallback built from that same list.
 */
package com.galridex.utils

import android.app.IntentService
import android.content.Intent
import android.os.Environment
import com.galridex.constants.AppUtils
import com.galridex.models.ProfileData
import com.network.NetworkManager
import com.network.REQUEST
import java.io.File

class SendLogFileService : IntentService(SEND_LOG_FILE_SERVICE_NAME) {

    override fun onHandleIntent(intent: Intent?) {
        uploadLogFiles()
    }

    // Uploads every file in the log folder; the files are deleted once the upload succeeds.
    private fun uploadLogFiles() {
        try {
            val storageDirectory = Environment.getExternalStorageDirectory()
            val logDir = storageDirectory.absolutePath + "/GalriDex/Logs"
            val files = File(logDir).listFiles()
            // This snapshot is both the upload payload and the callback's delete list, so files
            // written to the folder after this point are never deleted.
            val logFiles = files.toList()
            // An empty folder sends no request at all.
            if (logFiles.isNotEmpty()) {
                val params = NetworkManager.getInstance().requestQueryMap
                params["galridexUserId"] =
                    ProfileData.getUserId(this)
                params["data"] = ""
                NetworkManager.getInstance().requestMultipart(
                    this,
                    params,
                    "quizlog/add_log",
                    logFiles,
                    REQUEST.UPLOAD_DEBUG_LOG,
                    LogUploadCallback(logFiles)
                )
            }
        } catch (e: java.lang.Exception) {
            // Any exception is only logged and no retry is made.
            AppUtils.log("e", "UploadMultipartResponse", "EXCEPTION : " + e.message)
        }
    }

    companion object {
        private const val SEND_LOG_FILE_SERVICE_NAME = "SendLogFileService"
    }
}
