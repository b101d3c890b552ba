package com.galridex.utils

import com.network.ApiClient
import com.network.ApiEndpoint
import java.io.File

class LogUploadCallback(private val list: List<File>) : ApiClient.ApiCallback {
    override fun onSuccess(type: ApiEndpoint, response: retrofit2.Response<*>) {
        // Only the files sent by this upload are deleted.
        for (file in list) {
            file.delete()
        }
    }

    /**
     * Files are kept when the upload fails.
     */
    override fun onFailure(type: ApiEndpoint, response: retrofit2.Response<*>) {
    }

}
