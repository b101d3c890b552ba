/*
 * Deletes the given log files once the upload request they were sent with reports success.
 */
package com.galridex.utils

import com.network.NetworkManager
import com.network.REQUEST
import java.io.File

class LogUploadCallback(private val list: List<File>) : NetworkManager.RequestCallback {
    override fun onSuccess(type: REQUEST, response: retrofit2.Response<*>) {
        for (file in list) {
            file.delete()
        }
    }

    /**
     * Failure deletes nothing, so every file stays in place.
     */
    override fun onFailure(type: REQUEST, response: retrofit2.Response<*>) {
    }

}
