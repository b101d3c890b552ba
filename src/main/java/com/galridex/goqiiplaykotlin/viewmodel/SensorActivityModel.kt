/*
 * Records a pushup workout as a logged activity, first uploading an optional recorded video and a
 * thumbnail made from it. With a video, the flow extracts a thumbnail and requests a pre-signed
 * URL for it, then PUT-uploads it. It repeats the URL request and upload for the video and finally
 * calls saveActivity, which stores the row locally and sends it to the server. Without a video it
 * goes straight to saveActivity. The field thumbnailUploadedFilePath carries the thumbnail's
 * public URL from the upload step to saveActivity, and one LiveData reports the outcome to
 * observers. Failed URL requests and failed uploads still save the activity, only without a video
 * URL.
 */
package com.galridex.goqiiplaykotlin.viewmodel

import android.app.Application
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.chat.utils.CountingRequestBody
import com.galridex.constants.CommonMethods
import com.galridex.constants.CommonSharedPreferences
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.models.AddEditLogResponse
import com.galridex.models.ProfileData
import com.galridex.models.PublicGeneratePreSignedUrlResponse
import com.network.NetworkManager
import com.network.REQUEST
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Arrays
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

class SensorActivityModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    /**
     * Set to true by saveActivity as soon as saving starts, and to false when a pre-signed URL
     * reply is not code 200 or the device is offline at the URL request; observers read it through
     * getActivityUploadSuccess.
     */
    private val mActivityUploadSuccessModel = MutableLiveData<Boolean>()
    /**
     * Read once when the model is created and used as the privacy type both in the local row and
     * in the server payload of each saved activity.
     */
    private val privacy_user: String = CommonMethods.getPreferences(getApplication(), "privacy_activity",  2) as String
    /**
     * Read once at creation; rows inserted by saveActivity carry this user id.
     */
    private val userId: String = ProfileData.getUserId(getApplication())
    /**
     * Rebuilt by each call to get, collecting the public URL of each file that call uploads.
     */
    private var tmpImgArray: ArrayList<String>? = null
    private var localImageUrl = ""
    /**
     * Public URL of the uploaded thumbnail, written by uploadImageFile and read by saveActivity as
     * the activity image; saveActivity_Upload clears it so a previous workout's image is not
     * reused.
     */
    private var thumbnailUploadedFilePath = ""


    var MEDIA_TYPE_IMAGE = 1
    var MEDIA_TYPE_VIDEO = 2
    /**
     * Comma-joined public URLs from the latest get call, e.g. uploads with URLs a and b give
     * "a,b".
     */
    private var multipleImageUrl = ""

    /**
     * Sends a JSON array of activities to the server; offline it does nothing, so the local row is
     * not updated with a server id.
     */
    fun sendActivityToServer(arr_json: String) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            NetworkManager.getInstance().apply {
                // requestQueryMap is a new map on each read: the data goes in the one that is sent.
                val params = this.requestQueryMap
                params["data"] = arr_json
                request(getApplication(), params, REQUEST.ADD_MULTIPLE_ACTIVITY, object : NetworkManager.RequestCallback {
                    override fun onSuccess(type: REQUEST, r: Response<*>) {
                        // A null body ends the callback without touching the database.
                        val addEditLogResponse: AddEditLogResponse = r.body() as AddEditLogResponse? ?: return
                        // Only code 200 updates rows; each returned item carries the server id and
                        // the localActivityId sent by saveActivity, which picks the row to update.
                        if (addEditLogResponse.code == 200) {
                            val tmpActivityArray = addEditLogResponse.getData()
                            // The row updates run on a separate thread, not inside the network
                            // callback.
                            Thread {
                                for (tmpActivity in tmpActivityArray) {
                                    val activityImg = tmpActivity.getActivityImage()
                                    val contentValues = ContentValues()
                                    contentValues.put("status", "old")
                                    contentValues.put("activityId", tmpActivity.getServerActivityId())
                                    // The image path is switched to its l_ form, e.g.
                                    // folder/s_pic.jpg or folder/m_pic.jpg becomes
                                    // folder/l_pic.jpg.
                                    contentValues.put("activityImage", activityImg!!.replace("s_", "l_").replace("m_", "l_"))
                                    DatabaseHandler.getInstance(getApplication()).updateLoggedActivity(contentValues, tmpActivity.getLocalActivityId())
                                }
                            }.start()
                        }
                    }

                    // A failed send changes nothing; the row keeps the values it was inserted
                    // with.
                    override fun onFailure(type: REQUEST, error: Response<*>) {

                    }
                })
            }
        }
    }

    /**
     * Returns the mutable LiveData itself, so callers can observe it and also post to it.
     */
    fun getActivityUploadSuccess(): MutableLiveData<Boolean> {
        return mActivityUploadSuccessModel
    }

    /**
     * Entry point for a finished workout: with a video path it starts the thumbnail-first upload
     * chain, otherwise it saves at once with the empty video URL.
     */
    fun saveActivity_Upload(sttime: Long, edtime: Long, pushupCount: String, durationSec: Int,
                            speed: String, activityText: String, videoUrl: String) {
        // Cleared before each workout so that saveActivity gets either this run's thumbnail URL or
        // the default image.
        thumbnailUploadedFilePath = ""
        if(videoUrl.isNotEmpty()){
            val tmpImgFile = FilesPreSignedUrl()
            val filesArray = arrayListOf<FilesPreSignedUrl>()
            // The list holds the video file, but the thumbnail step reads only its size as the
            // requested quantity; the file uploaded there is the extracted JPEG.
            tmpImgFile.file = File(videoUrl)
            filesArray.add(tmpImgFile)
            generatePreSigned_url_thumbnail_upload(getApplication(), filesArray, "pushups", sttime, edtime, pushupCount, durationSec, speed, activityText,videoUrl)
        }
        else {
            saveActivity(sttime, edtime, pushupCount, durationSec, speed, activityText, videoUrl)
        }
    }

    /**
     * Stores the activity in the local database, then sends it to the server and logs an analytics
     * event; reached at the end of a successful chain and from its failure paths, where videoUrl
     * is empty.
     */
    fun saveActivity(sttime: Long, edtime: Long, pushupCount: String, durationSec: Int, speed: String, activityText: String, videoUrl: String) {
        // Success is posted before anything is stored; postValue lets this run on the IO thread
        // when get calls it after a failed upload.
        mActivityUploadSuccessModel.postValue(true)

        val cal = Calendar.getInstance()
        cal.timeInMillis = sttime

        val cal2 = Calendar.getInstance()
        cal2.timeInMillis = edtime

        // Both times are formatted the same way and used for the local row and the server payload
        // alike.
        val startTime: String = CommonMethods.getTimeFromSelecteddate(cal.time)
        val endTime: String = CommonMethods.getTimeFromSelecteddate(cal2.time)

        val jsonObject1 = JSONObject()
        jsonObject1.put("screenNumber", "221")
        jsonObject1.put("subScreenNumber", "0")
        val additionalData = JSONObject()
        additionalData.put("speed", speed)
        additionalData.put("activityText", activityText)
        additionalData.put("count", pushupCount)
        additionalData.put("videoURL", videoUrl)
        // additionalValue holds the nested object as a string, e.g.
        // {"speed":"fast","count":"12",...}, so it is escaped again when jsonObject1 is
        // serialized.
        jsonObject1.put("additionalValue", additionalData.toString())
        jsonObject1.put("navigationType", "0")
        // With no uploaded thumbnail a fixed default image URL is used; the field then keeps that
        // value until saveActivity_Upload clears it.
        if(TextUtils.isEmpty(thumbnailUploadedFilePath)){
            thumbnailUploadedFilePath = "https://appcdn.example/storeimg/22245_1675842619.jpg"
        }
        //Save Activity in Data Base
        val activityemsLog = DatabaseHandler.getInstance(getApplication()).insertLogNewActivityData(
            privacy_user, userId, CommonMethods.getCreatedTimeInGMT(),
            CommonMethods.getLogDate(), "", "pushup", startTime, endTime, "" + durationSec / 60, "", thumbnailUploadedFilePath, "", "", "", false,
            "smartworkout", "", "", "", "", "", "",
            durationSec, "", jsonObject1.toString(), "", "", "", "")
        //Save Activity in Server
        val activityObj = JSONObject()
        activityObj.put("privacyType", privacy_user)
        // The insert above returns the local row id; sending it as localActivityId lets
        // sendActivityToServer's reply find this row again.
        activityObj.put("localActivityId", activityemsLog)
        activityObj.put("activityTypeName", "pushup")
        activityObj.put("date", CommonMethods.getLogDate())
        activityObj.put("createdTime", CommonMethods.getCreatedTimeInGMT())
        activityObj.put("startTime", startTime)
        activityObj.put("endTime", endTime)
        // Whole minutes by integer division, e.g. 125 seconds gives 2 and 59 gives 0; the local
        // row stores the same value as a string, and durationSec keeps the exact figure.
        activityObj.put("duration", (durationSec / 60))
        activityObj.put("durationSec", durationSec)
        activityObj.put("heartData", "")
        activityObj.put("intensity", "")
        activityObj.put("jsonData", jsonObject1.toString())
        activityObj.put("status", "new")
        activityObj.put("logFrom", "smartworkout")
        activityObj.put("activityImageUrl", thumbnailUploadedFilePath)
        activityObj.put("derivedJson", "")
        activityObj.put("distance", "")
        activityObj.put("description", "")
        val arr_json = JSONArray()
        arr_json.put(activityObj)
        var logFrom = ""
        var isCameraUsage=0
        // A non-empty video URL marks the event as a camera log; a save after a failed upload
        // passes an empty URL and is logged without camera use.
        if(videoUrl.isNotEmpty()){
            logFrom= "Camera"
            isCameraUsage =1
        }
        // The analytics event is sent from its own thread, apart from the server request below.
        Thread {
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplication(),0, "Logs",
                ClevertapFirebaseAnalyticsUtils.getLogHashMap(
                    "SmartWorkout", "Log", "",
                    CommonSharedPreferences.getAppStartFromValue(getApplication(), "app_start_from"),
                    logFrom, isCameraUsage.toFloat(), 0, durationSec.toLong(), "",
                    ClevertapFirebaseAnalyticsUtils.gettimeSpent(durationSec), "", "PushUp", "SmartWorkout", 0, 0))
        }.start()

        // The single activity goes out wrapped in a one-element array.
        sendActivityToServer(arr_json.toString())

    }


    /**
     * Requests pre-signed upload URLs for the video and passes them to uploadVideo; a failed
     * request saves the activity without a video, while a non-200 reply or no network posts false
     * without saving.
     */
    fun generatePreSigned_url(
        context: Context, urls: ArrayList<FilesPreSignedUrl>, moduleType: String,
        sttime: Long, edtime: Long,  pushupCount: String, durationSec: Int,
        speed: String, activityText: String, videoUrl: String){
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val s1 = urls[0].file.absolutePath
            val s2 = urls[0].file.absolutePath
            // The file type is the path's suffix from its last dot, e.g. /cache/rec.mp4 gives
            // .mp4; the path must contain a dot, since lastIndexOf returns -1 otherwise and
            // substring(-1) throws.
            val fileType = s1.substring(s2.lastIndexOf("."))
            NetworkManager.getInstance().apply {
                val params = this.requestQueryMap
                params["moduleType"] = moduleType
                // The reply's URLs are paired with list entries by index below, so the reply must
                // not hold more URLs than the list has files.
                params["quantity"] = urls.size
                params["fileType"] = fileType
                request(
                    context.applicationContext,
                    params,
                    REQUEST.GENERATE_PUBLIC_PRESIGNED_URL,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, r: Response<*>) {
                            if (type == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                                val response =
                                    r.body() as PublicGeneratePreSignedUrlResponse?
                                if (response?.code != 200) {
                                    mActivityUploadSuccessModel.postValue(false)
                                } else {
                                    val tmpArrayList = arrayListOf<FilesPreSignedUrl>()
                                    (0 until response?.data!!.url.size).forEach { i ->
                                        val url = response.data!!.url[i].presignedUrl
                                        val puclicUrl = response.data!!.url[i].publicUrl
                                        val tmpImgFile = FilesPreSignedUrl()
                                        // Each pre-signed and public URL pair is matched with the
                                        // local file at the same index.
                                        tmpImgFile.file = urls[i].file
                                        tmpImgFile.preSignedUrl = url
                                        tmpImgFile.publicUrl = puclicUrl
                                        tmpArrayList.add(tmpImgFile)
                                    }
                                    // The upload runs in a coroutine; this callback returns
                                    // without waiting for it.
                                    uploadVideo(context, tmpArrayList, fileType, sttime, edtime,  pushupCount, durationSec, speed, activityText, videoUrl)
                                }
                            }
                        }

                        override fun onFailure(
                            type: REQUEST,
                            error: Response<*>
                        ) {
                            // On a failed request the workout is still saved, only without a video
                            // URL.
                            saveActivity(sttime, edtime, pushupCount, durationSec, speed, activityText, "")
                        }
                    })
            }
        } else {
            // Offline, nothing is saved and observers get false.
            mActivityUploadSuccessModel.postValue(false)
        }
    }

    /**
     * Makes a JPEG thumbnail from the video, requests pre-signed URLs for it and hands them to
     * uploadFile, which uploads the image and then continues with the video's own URL request.
     */
    fun generatePreSigned_url_thumbnail_upload(context: Context, urls: ArrayList<FilesPreSignedUrl>, moduleType: String, sttime: Long, edtime: Long, pushupCount: String,
                                               durationSec: Int, speed: String, activityText: String, videoUrl: String) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val bitmap1 = CommonMethods.getVideoThumb(File(videoUrl).absolutePath, 0)

            // The thumbnail goes to FitnessApp/temp_pushup under the app cache directory; mkdirs
            // creates each level when it is missing.
            val tempStorageDirectory = File(CommonMethods.getCacheDir(context) + File.separator + "FitnessApp")
            if (!tempStorageDirectory.exists()) {
                tempStorageDirectory.mkdirs()
            }
            val mainStorageDirectory = File(tempStorageDirectory.toString() + File.separator + "temp_pushup")
            if (!mainStorageDirectory.exists()) {
                mainStorageDirectory.mkdirs()
            }
            // The current time in milliseconds names the file, so each run writes a new JPEG
            // rather than overwriting the last.
            val imageName = System.currentTimeMillis()
            val filepath = "$mainStorageDirectory${File.separator}$imageName.jpg"
            try {
                val fos = FileOutputStream(filepath)
                // Each side is divided by 3.33 and truncated, e.g. 1080x1920 becomes 324x576, and
                // the result is written as JPEG at quality 80.
                val bitmap2: Bitmap = Bitmap.createScaledBitmap(
                    bitmap1,
                    (bitmap1.width / 3.33).toInt(), (bitmap1.height / 3.33).toInt(), false
                )
                bitmap2.compress(Bitmap.CompressFormat.JPEG,  80, fos)
                fos.flush()
                fos.close()
            } catch (e: IOException) {
                // A write error is only logged; the request below still runs with this path, and
                // any failure reading the file later shows up in get's upload.
                CommonMethods.printStackTrace(e)
            }
            val s1 = filepath
            // Always .jpg here, since the path was built with that suffix.
            val fileType = s1.substring(s1.lastIndexOf("."))
            NetworkManager.getInstance().apply {
                val params = this.requestQueryMap
                params["moduleType"] = moduleType
                params["quantity"] = urls.size
                params["fileType"] = fileType
                request(
                    context.applicationContext,
                    params,
                    REQUEST.GENERATE_PUBLIC_PRESIGNED_URL,
                    object : NetworkManager.RequestCallback {
                        override fun onSuccess(type: REQUEST, r: Response<*>) {
                            if (type == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                                val response =
                                    r.body() as PublicGeneratePreSignedUrlResponse?
                                if (response?.code != 200) {
                                    mActivityUploadSuccessModel.postValue(false)
                                } else {
                                    val tmpArrayList = arrayListOf<FilesPreSignedUrl>()
                                    (0 until response?.data!!.url.size).forEach { i ->
                                        val url = response.data!!.url[i].presignedUrl
                                        val puclicUrl = response.data!!.url[i].publicUrl
                                        val tmpImgFile = FilesPreSignedUrl()
                                        // Every returned URL is paired with the same thumbnail
                                        // file, not with the entries of urls.
                                        tmpImgFile.file = File(filepath)
                                        tmpImgFile.preSignedUrl = url
                                        tmpImgFile.publicUrl = puclicUrl
                                        tmpArrayList.add(tmpImgFile)
                                    }
                                    // The upload continues in a coroutine; this callback returns
                                    // at once.
                                    uploadFile(context, tmpArrayList, fileType, sttime, edtime,  pushupCount, durationSec, speed, activityText, videoUrl, filepath)
                                }
                            }
                        }

                        override fun onFailure(
                            type: REQUEST,
                            error: Response<*>
                        ) {
                            // As in generatePreSigned_url, a failed request skips both uploads and
                            // saves the workout without a video.
                            saveActivity(sttime, edtime, pushupCount, durationSec, speed, activityText, "")
                        }
                    })
            }
        } else {
            mActivityUploadSuccessModel.postValue(false)
        }
    }

    fun uploadVideo(context: Context, filesPreSignedUrl: ArrayList<FilesPreSignedUrl>, fileType: String, sttime: Long, edtime: Long,
                    pushupCount: String, durationSec: Int, speed: String, activityText: String, videoUrl: String){
        // Each call creates its own main-thread scope; the coroutine starts on the main dispatcher
        // and get moves the upload itself to IO.
        val mainScope = MainScope()
        mainScope.launch{
            uploadVideoFile(context, filesPreSignedUrl, fileType, sttime, edtime,  pushupCount, durationSec, speed, activityText, videoUrl)
        }
    }

    fun uploadFile(context: Context, filesPreSignedUrl: ArrayList<FilesPreSignedUrl>, fileType: String, sttime: Long, edtime: Long, pushupCount: String,
                   durationSec: Int, speed: String, activityText: String, videoUrl: String, filePath: String){
        // Same pattern as uploadVideo, for the thumbnail stage.
        val mainScope = MainScope()
        mainScope.launch {
            uploadImageFile(context, filesPreSignedUrl, fileType, sttime, edtime, pushupCount, durationSec, speed, activityText, videoUrl, filePath)
        }
    }

    /**
     * Uploads the thumbnail, records its public URL and deletes the local JPEG, then starts the
     * video's pre-signed URL request; offline, it saves without a video instead.
     */
    private suspend fun uploadImageFile(context: Context, list: ArrayList<FilesPreSignedUrl>, fileType: String, sttime: Long, edtime: Long,
                                        pushupCount: String, durationSec: Int, speed: String, activityText: String, videoUrl: String, filePath: String){
        if(!CommonMethods.isNetworkAvailable(getApplication())){
            saveActivity(sttime, edtime, pushupCount, durationSec, speed, activityText, "")
            return
        }
        // get returns null only when offline; after a failed upload it returns an empty array,
        // having already saved the activity, so the loop below does not run.
        var jsonArray: JSONArray? = get(context, list, fileType, sttime, edtime, pushupCount, durationSec, speed, activityText)
        Log.d("Video ", jsonArray.toString())
        if (jsonArray != null) {
            val length: Int = jsonArray.length()
            for (i in (0 until length)) {
                val dataObject = jsonArray.getJSONObject(i)
                // This is the value saveActivity later stores as the activity image.
                thumbnailUploadedFilePath = dataObject.getString("videoUrl")
                try {
                    // file_storage_url is the local path that was uploaded, here the temporary
                    // JPEG; a delete error is ignored.
                    val file = File(dataObject.getString("file_storage_url"))
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    //Error while deleting file
                }

                // Thumbnail is uploaded; now request a URL for the video itself
                val filesArray = arrayListOf<FilesPreSignedUrl>()
                val tmpImgFile = FilesPreSignedUrl()
                tmpImgFile.file = File(videoUrl)
                filesArray.add(tmpImgFile)
                // get returns at most one entry, so the video's URL request starts at most once
                // per workout.
                generatePreSigned_url(getApplication(), filesArray, "pushups", sttime, edtime, pushupCount, durationSec, speed, activityText, videoUrl)
            }
        }

    }

    /**
     * Uploads the video, deletes the local recording and saves the activity with the video's
     * public URL; offline, it saves without one.
     */
    private suspend fun uploadVideoFile(context: Context, list: ArrayList<FilesPreSignedUrl>, fileType: String, sttime: Long, edtime: Long,
                                        pushupCount: String, durationSec: Int, speed: String, activityText: String, videoUrl: String){
        if(!CommonMethods.isNetworkAvailable(getApplication())){
            saveActivity(sttime, edtime, pushupCount, durationSec, speed, activityText, "")
            return
        }
        var jsonArray: JSONArray? = get(context, list, fileType, sttime, edtime, pushupCount, durationSec, speed, activityText)
        Log.d("Video ", jsonArray.toString())
        if (jsonArray != null) {
            val length: Int = jsonArray.length()
            for (i in (0 until length)) {
                val dataObject = jsonArray.getJSONObject(i)
                val uploadedVideoUrl = dataObject.getString("videoUrl")
                try {
                    // Here file_storage_url is the recorded video's path, so the local recording
                    // is removed once it has been uploaded.
                    val file = File(dataObject.getString("file_storage_url"))
                    if (file.exists()) {
                        file.delete()
                    }
                } catch (e: Exception) {
                    //Error while deleting file
                }
                // Saving happens here only after a successful upload; a failed one was already
                // saved inside get.
                saveActivity(sttime, edtime, pushupCount, durationSec, speed, activityText, uploadedVideoUrl!!)
            }
        }
    }

    // Uploads each file to its pre-signed URL and returns the public URL of the last one
    private suspend fun get(context: Context, list: ArrayList<FilesPreSignedUrl>, fileType: String, sttime: Long, edtime: Long,
                            pushupCount: String, durationSec: Int, speed: String, activityText: String): JSONArray? {
            // The upload runs on the IO dispatcher; the caller's coroutine then resumes with the
            // result on its own dispatcher.
            return withContext(Dispatchers.IO) {
                var jsonArray: JSONArray? = null
                if (CommonMethods.isNetworkAvailable(context)) {
                    // Reset per call, so multipleImageUrl reflects only this call's uploads.
                    tmpImgArray = ArrayList()
                    jsonArray = JSONArray()
                    try {
                        // Logs progress only while the upload is partway and the length is known,
                        // e.g. 512 of 2048 bytes logs 25.
                        val listener = CountingRequestBody.Listener { bytesWritten, contentLength ->
                            if (bytesWritten < contentLength && contentLength > 0) {
                                Log.e("uploadProgress called", ((bytesWritten / contentLength.toDouble()) * 100).toInt().toString() + " ")
                            }
                        }
                        // A new client per call, allowing both TLS and plain-HTTP URLs, with
                        // 60-second connect, read and write limits.
                        val okHttpClient = OkHttpClient.Builder()
                            .connectionSpecs(
                                Arrays.asList(
                                    ConnectionSpec.MODERN_TLS,
                                    ConnectionSpec.CLEARTEXT
                                )
                            )
                            .connectTimeout(60, TimeUnit.SECONDS)
                            .readTimeout(60, TimeUnit.SECONDS)
                            .writeTimeout(60, TimeUnit.SECONDS)
                            .addNetworkInterceptor(Interceptor { chain ->
                                val original: Request = chain.request()
                                Log.d("OkHttpClient ", " timeout")
                                // Requests without a body pass unchanged; the PUT below has one,
                                // so it is wrapped in a CountingRequestBody that reports to the
                                // listener.
                                if (original.body == null) {
                                    return@Interceptor chain.proceed(original)
                                }
                                val request: Request = original.newBuilder()
                                    .method(
                                        original.method,
                                        CountingRequestBody(original.body, listener)
                                    )
                                    .build()
                                chain.proceed(request)
                            })
                            .build()
                        for (i in 0 until list.size) {
                            // Because the array is replaced before the upload, a failure on any
                            // pass leaves an empty array to return.
                            jsonArray = JSONArray()
                            val jsonObject = JSONObject()
                            // The call blocks until the upload ends. A thrown exception or an
                            // unsuccessful reply status counts as a failed upload.
                            okHttpClient.newCall(
                                Request.Builder().url(list[i].preSignedUrl).put(
                                    list[i].file.asRequestBody(CommonMethods.getMimeType(list[i].file.absolutePath).toMediaTypeOrNull())
                                ).build()
                            ).execute().use { response ->
                                if (!response.isSuccessful) {
                                    throw IOException("Upload returned " + response.code)
                                }
                            }
                            // The entry is built only after a successful upload; type is "video"
                            // for the thumbnail too, and file_storage_url is the local path
                            // callers delete.
                            jsonObject.put("type", "video")
                            jsonObject.put("videoUrl", list[i].publicUrl)
                            jsonObject.put("file_storage_url", list[i].file.absolutePath)
                            jsonArray.put(jsonObject)
                            tmpImgArray?.add(list[i].publicUrl)
                            localImageUrl = ""
                            // Rejoined after each file, so it lists every URL uploaded so far in
                            // this call.
                            multipleImageUrl = TextUtils.join(",", tmpImgArray!!)
                        }
                    } catch (e: Exception) {
                        // Any failure, including a non-success status, saves the activity with no
                        // video URL and returns normally with the empty array.
                        saveActivity(sttime, edtime, pushupCount, durationSec, speed, activityText, "")
                        e.printStackTrace()
                    }
                } else {
                    // Offline, null is returned and the callers skip their loops without saving
                    // anything.
                    jsonArray = null
                }

                jsonArray
            }

    }


}
