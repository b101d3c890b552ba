/*
 * Downloads a URL through the Android DownloadManager into a GalriDex/Audio folder under the app's
 * external cache directory. It returns the enqueued download id and also keeps it in refid.
 */
package com.galridex.chat.views

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.util.Log
import com.galridex.home.activity.HomeBaseTabActivity as MainActivity
import java.io.File

class DownloadManagerClass(val context: Context) {
    var downloadManager: DownloadManager? = null
    var refid: Long = 0

    fun getDownloadManager(url:String): Long {
        downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?
        val wallpaperDirectory = File(context.getExternalCacheDir()?.getAbsolutePath()+"/GalriDex/Audio")
        // The file name is the text after the last "/"; for example, ".../media/clip.mp3" gives
        // "clip.mp3", and a URL ending in "/" gives an empty name.
        val split = url.split("/")
        val fileName = split[split.size-1]
        val path: String = context.getExternalCacheDir()?.getAbsolutePath()+"/GalriDex/Audio"+ "/"+fileName
        val file = File(path);
        Log.i(MainActivity::class.java.getSimpleName(), path)
        // The folder is created before enqueueing because the request writes straight to this file
        // URI.
        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdirs()
        }
        val request: DownloadManager.Request = DownloadManager.Request(Uri.parse(url))
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI and (DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI))
        request.setAllowedOverRoaming(false)
        request.setVisibleInDownloadsUi(true)
        request.setDestinationUri(Uri.fromFile(file))
        // The !! throws if the download service could not be obtained.
        refid = downloadManager?.enqueue(request)!!
        return refid
    }
}
