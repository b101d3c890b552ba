/*
 * Records a fasting log entry with an optional photo and reports through a LiveData flag whether
 * the server accepted it. An entry with a photo first requests a pre-signed upload URL, PUTs the
 * file on an IO coroutine, deletes the local copy and then saves the entry with the returned
 * public URL. Every save first inserts a row in the local database and then posts the same row as
 * a JSON array to one of two server endpoints, picked by the "KEY_NEW_FOOD_LOG" preference. On a
 * server reply the row is marked "old" with its server id; on failure it stays "new". The mutable
 * fields localImage, tmpImgArray and the URL strings carry state between these calls on the same
 * instance.
 */
package com.galridex.activities.fasting.viewmodel

import android.app.Application
import android.content.ContentValues
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.chat.utils.CountingRequestBody
import com.galridex.constants.CommonMethods
import com.galridex.constants.FilesPreSignedUrl
import com.galridex.foodlogrevamp.models.AddFoodDataResponse
import com.galridex.models.AddEditLogResponse
import com.galridex.models.ProfileData
import com.galridex.models.PublicGeneratePreSignedUrlResponse
import com.galridex.models.UrlData
import com.network.NetworkManager
import com.network.REQUEST
import java.io.File
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ConnectionSpec
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Response

class FastingViewModel (application: Application) :
    AndroidViewModel(application), LifecycleObserver {
       /**
        * Read once in init and passed as the first argument of every local insert; the cast in
        * init throws if the stored preference is not a String.
        */
       val privacy_user: String
    /**
     * Receives true only after a server reply with code 200 on either save endpoint; every failure
     * or offline path that reaches it posts false. It is written with postValue, so the background
     * upload path can set it too.
     */
    val mActivityUploadSuccessModel: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Local file path of the image being logged, set by saveActivity_Upload and kept until the
     * next call. saveFastingActivity stores it in the row and sends it as "localFoodImage", even
     * after the upload has deleted the file.
     */
    var localImage: String = ""
    val userId = ProfileData.getUserId(getApplication())
    var MEDIA_TYPE_IMAGE = 1
    var MEDIA_TYPE_VIDEO = 2
    /**
     * localImageUrl is cleared and multipleImageUrl is rebuilt after each successful file PUT in
     * get; multipleImageUrl holds the comma-joined public URLs from tmpImgArray.
     */
    var localImageUrl: String = ""
    var multipleImageUrl: String = ""
    /**
     * Replaced with a new empty list at the start of each get call, so it only collects public
     * URLs from that one upload batch.
     */
    var tmpImgArray: ArrayList<String?>? = null
    init {
        privacy_user = CommonMethods.getPreferences(
            getApplication(),
            "privacy_activity",
            2
        ) as String
    }

    /**
     * Saves one log entry: it inserts a local row, sets that row's foodImage to userImageUrl,
     * builds a single-object JSON array and, when online, hands it to the sender that matches the
     * preference flag. Offline, nothing is sent and no LiveData value is posted, so the row keeps
     * whatever status the insert gave it. userImageUrl is "" when there is no image or an upload
     * failed. It is then the public URL from the upload.
     */
    fun saveFastingActivity(
        messageTXT: String,
        userImageUrl: String, mealType: String, fromCamera: Boolean
        , imageWidth:String,heightAspectRatio:String,fastingTime:String,fastingId :String?,localId:String) {

        val createdTimetosend = CommonMethods.getCreatedTimeInGMT()
        val currentdate = CommonMethods.getLogDate()
        // A column/value pair rather than anything about time zones: it writes userImageUrl into
        // the new row's "foodImage" column just below.
        val updateTimeZone = arrayOf(
            "foodImage",
            userImageUrl
        )

        /**
         * Insert data in to local DB first with local client ID then update the same record by local client ID
         * weather data upload suceecfully or not. if not upload to server, update same record with new status
         */

        var currentFoodLogLocalID =DatabaseHandler.getInstance(getApplication())
            .insertLogNewFoodData(
                privacy_user,ProfileData.getUserId(getApplication()),
                createdTimetosend,
                currentdate,
                "",
                messageTXT,
                fastingTime,
                "",
                userImageUrl,
                mealType,
                messageTXT,
                "",
                "",
                "",
                "",
                localImage,
                fromCamera,
                "",
                "",
                localId
            )
        // The update is keyed by the local id the insert just returned, so it must run after the
        // insert.
        val dbValues = ContentValues()
        dbValues.put(updateTimeZone[0], updateTimeZone[1])
        DatabaseHandler.getInstance(
            getApplication()
        ).updateLoggedFood(dbValues, currentFoodLogLocalID.toString())
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        jsonObject.put(
            "createdTime",
            CommonMethods.convertDateFastingFormat(createdTimetosend)
        )
        // Takes the token after the first space of the GMT creation time. For a value shaped "A B"
        // the server gets "B" as "times", while "createdTime" gets the whole value reformatted.
        jsonObject.put(
            "times",
            createdTimetosend.split(" ".toRegex()).toTypedArray()[1]
        )
        jsonObject.put("date", currentdate)
        jsonObject.put("foodName", messageTXT)
        // The local row id is echoed back by the server as localFoodId, and the success handlers
        // use it to find the row they update.
        jsonObject.put("localFoodId", currentFoodLogLocalID)
        jsonObject.put("mealType", mealType)
        // The new-format payload sends the image as a one-element array under "foodImage" and adds
        // fastingId. The older format sends a plain "foodImageUrl" string and no fastingId.
        if (CommonMethods.getPreferences(
                getApplication(),
                "KEY_NEW_FOOD_LOG",
                0
            ) as Boolean
        ) {
            val foodArray = JSONArray()
            foodArray.put(userImageUrl)
            jsonObject.put("fastingId", fastingId)
            jsonObject.put("foodImage", foodArray)
        } else {
            jsonObject.put("foodImageUrl", userImageUrl)
        }
        jsonObject.put("localFoodImage", localImage)
        jsonObject.put(
            "displayText",
            messageTXT
        )
        jsonArray.put(jsonObject)


        // The same flag is read again here, so the payload shape and the chosen endpoint normally
        // match.
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            if (CommonMethods.getPreferences(
                    getApplication(),
                    "KEY_NEW_FOOD_LOG",
                    0
                ) as Boolean){
                sendFoodToServerTaskNewFood(jsonArray.toString(),currentFoodLogLocalID.toString())}
            else{
                sendFoodToServerTask(jsonArray.toString(),currentFoodLogLocalID.toString())
            }
            }

    }
    /**
     * Posts the JSON array to the ADD_FOOD_NEW request and reconciles local rows with the reply.
     * localFoodId is used only on failure paths; on success each returned entry names its own
     * local row.
     */
    fun sendFoodToServerTaskNewFood(postParams: String, localFoodId:String) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val networkManager = NetworkManager.getInstance()
            // The parameter map comes from the NetworkManager instance; only the "data" key is set
            // here.
            val map = networkManager.requestQueryMap
            map["data"] = postParams
            val callback = object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    // Callbacks for other request types are ignored, so this handler only reacts
                    // to its own request.
                    if (type == REQUEST.ADD_FOOD_NEW) {
                        val data = response.body() as AddFoodDataResponse?
                        if (data != null && data.code == 200) {
                            // Each returned entry updates one local row. The preference
                            // "currentFoodLogServerId" is overwritten on every pass, so after
                            // several entries it holds the last entry's id. toInt() throws if
                            // serverFoodId is not an integer string.
                            for (i in 0 until data.data.size) {
                                val addEditLog = data.data[i]
                                val dbValues = ContentValues()
                                dbValues.put("status", "old")
                                CommonMethods.saveIntPreferences(
                                    getApplication(),
                                    "currentFoodLogServerId",
                                    addEditLog.serverFoodId.toInt()
                                )
                                dbValues.put("foodLogId", addEditLog.serverFoodId)
                                // Both foodLogId and fastingId columns get the server food id.
                                dbValues.put("fastingId", addEditLog.serverFoodId)
                                val videoUrl=addEditLog.foodImage
                                if(videoUrl!=null && videoUrl.isNotEmpty()){
                                    // Every "s_" in the returned image URL becomes "l_". For
                                    // example, a path ending in "/s_abc.jpg" is stored as
                                    // "/l_abc.jpg". An empty or null URL leaves the column
                                    // unchanged.
                                    val url=videoUrl.replace("s_","l_")
                                    dbValues.put("foodImage",url)
                                }
                                // The returned count of updated rows is only logged. A count of 0
                                // means no row matched the server's localFoodId.
                                val s = DatabaseHandler.getInstance(
                                    getApplication()
                                ).updateLoggedFood(dbValues, addEditLog.localFoodId)
                                CommonMethods.printLog("e", "TAG", "$s record(s) updated with food id = "+addEditLog.localFoodId);
                                //Update Local ID with Server ID for Post Food ID to be marked in Activity TBL
                                DatabaseHandler.getInstance(getApplication()).updateFastingFoodLocalID(addEditLog.fastingId,addEditLog.serverFoodId)
                            }
                            // Posted once after all entries are processed, and only when the reply
                            // code is 200.
                            mActivityUploadSuccessModel.postValue(true)
                        } else {
                            // A non-200 or empty body marks the original row "new" again, so it
                            // can be told apart from rows confirmed by the server.
                            val dbValues = ContentValues()
                            dbValues.put("status", "new")
                            DatabaseHandler.getInstance(getApplication())
                                .updateLoggedFood(dbValues, localFoodId)
                            mActivityUploadSuccessModel.postValue(false)
                        }
                    }

                }

                // A transport or HTTP failure gets the same handling as a non-200 reply: status
                // "new" and false.
                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    if (type == REQUEST.ADD_FOOD_NEW) {
                        val updateTimeZone = arrayOf("status", "new")
                        val dbValues = ContentValues()
                        dbValues.put(updateTimeZone[0], updateTimeZone[1])
                        DatabaseHandler.getInstance(getApplication())
                            .updateLoggedFood(dbValues, localFoodId)
                        mActivityUploadSuccessModel.postValue(false)
                    }
                }
            }
            networkManager.request(
                getApplication(),
                map,
                REQUEST.ADD_FOOD_NEW,
                callback
            )
        } else {
            // Connectivity is checked again here because this method is public and can be called
            // without saveFastingActivity having checked it.
            val updateTimeZone = arrayOf("status", "new")
            val dbValues = ContentValues()
            dbValues.put(updateTimeZone[0], updateTimeZone[1])
            DatabaseHandler.getInstance(getApplication())
                .updateLoggedFood(dbValues, localFoodId)
            mActivityUploadSuccessModel.postValue(false)
        }
    }
    /**
     * Older-format counterpart of sendFoodToServerTaskNewFood using the ADD_FOOD request and
     * AddEditLogResponse. It sets no fastingId column and does not call updateFastingFoodLocalID.
     * Status handling and LiveData posts follow the same rules.
     */
    fun sendFoodToServerTask(postParams: String, localFoodId:String) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val networkManager = NetworkManager.getInstance()
            val map = networkManager.requestQueryMap
            map["data"] = postParams
            val callback = object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    if (type == REQUEST.ADD_FOOD) {
                        val data = response.body() as AddEditLogResponse?
                        if (data != null && data.code == 200) {
                            for (i in 0 until data.data.size) {
                                val addEditLog = data.data[i]
                                val dbValues = ContentValues()
                                dbValues.put("status", "old")
                                CommonMethods.saveIntPreferences(
                                    getApplication(),
                                    "currentFoodLogServerId",
                                    addEditLog.serverFoodId.toInt()
                                )
                                dbValues.put("foodLogId", addEditLog.serverFoodId)
                                val videoUrl=addEditLog.foodImage
                                // Unlike the new-format handler, the "s_" to "l_" rewrite runs
                                // without an emptiness check.
                                val url=videoUrl.replace("s_","l_")
                                dbValues.put("foodImage",url)
                                val s = DatabaseHandler.getInstance(
                                    getApplication()
                                ).updateLoggedFood(dbValues, addEditLog.localFoodId)
                                CommonMethods.printLog("e", "TAG", "$s record(s) updated with food id = "+addEditLog.localFoodId);
                            }
                             mActivityUploadSuccessModel.postValue(true)
                        } else {
                            val dbValues = ContentValues()
                            dbValues.put("status", "new")
                            DatabaseHandler.getInstance(getApplication())
                                .updateLoggedFood(dbValues, localFoodId)
                            mActivityUploadSuccessModel.postValue(false)
                        }
                    }

                }

                override fun onFailure(type: REQUEST, response: Response<*>?) {
                    if (type == REQUEST.ADD_FOOD) {
                        val updateTimeZone = arrayOf("status", "new")
                        val dbValues = ContentValues()
                        dbValues.put(updateTimeZone[0], updateTimeZone[1])
                        DatabaseHandler.getInstance(getApplication())
                            .updateLoggedFood(dbValues, localFoodId)
                        mActivityUploadSuccessModel.postValue(false)
                    }
                }
            }
            networkManager.request(
                getApplication(),
                map,
                REQUEST.ADD_FOOD,
                callback
            )
        } else {
            val updateTimeZone = arrayOf("status", "new")
            val dbValues = ContentValues()
            dbValues.put(updateTimeZone[0], updateTimeZone[1])
            DatabaseHandler.getInstance(getApplication())
                .updateLoggedFood(dbValues, localFoodId)
            mActivityUploadSuccessModel.postValue(false)
        }
    }

    /**
     * Exposes the same LiveData instance as mActivityUploadSuccessModel.
     */
    val activityUploadSuccess: MutableLiveData<Boolean>
        get() = mActivityUploadSuccessModel

    /**
     * Entry point: with a non-empty path it starts the three-step upload chain (pre-signed URL,
     * PUT, save); with an empty path it saves the text-only entry at once. Either way localImage
     * is set first, so the later save records the local path.
     */
    fun saveActivity_Upload(
        messageTXT: String,
        imageUrl: String,
        mealType: String, fromCamera: Boolean,
        imageWidth: String,
        heightAspectRatio: String,
        fastingTime: String,
        fastTrackingId: String,
        localId: String
    ) {
        localImage=imageUrl
        // Wraps the single local file in a one-item list, so every later step sees exactly one
        // file from this caller.
        if (!TextUtils.isEmpty(imageUrl)) {
            val fileData: FilesPreSignedUrl=FilesPreSignedUrl()
            fileData.file=File(imageUrl)
             val urls=ArrayList<FilesPreSignedUrl>()
             urls.add(fileData)
             generatePreSigned_url(urls,messageTXT,mealType,fromCamera,imageWidth,heightAspectRatio,fastingTime,fastTrackingId,localId)
        } else {
            saveFastingActivity(
                messageTXT,
                imageUrl,
                mealType,
                fromCamera,
                imageWidth,
                heightAspectRatio,
                fastingTime,
                fastTrackingId,
                localId
            )
        }
    }

    /**
     * Asks the server for pre-signed URLs for the files in the list, then pairs the i-th returned
     * URL with the i-th input file and passes the pairs on to uploadImage. fastingLocalId is
     * passed through unchanged and becomes fastingId in the saved payload.
     */
    fun generatePreSigned_url(urls: ArrayList<FilesPreSignedUrl>, messageTXT: String, mealType: String, isCameraImage: Boolean,
                              imageWidth: String,
                              heightAspectRatio: String,fastingTime: String,fastingLocalId:String,localId:String){
        if (CommonMethods.isNetworkAvailable(getApplication())) {
            val file=urls[0].file
            val imageUrl=file.absolutePath
            // The file type includes the dot: "/x/photo.jpg" gives ".jpg". Only the first file's
            // extension is sent, even if the list held more files.
            val index=imageUrl.lastIndexOf(".")
            val fileType =imageUrl.substring(index)
            val networkManager = NetworkManager.getInstance()
            val map = networkManager.requestQueryMap
            map["moduleType"] = "Fasting"
            // quantity tells the server how many URLs to return; from saveActivity_Upload it is
            // always 1.
            map["quantity"] = urls.size
            map["fileType"] = fileType
            val callback = object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    if (type == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                        val data = response.body() as PublicGeneratePreSignedUrlResponse?
                        if (data != null && data.code == 200) {
                            val listFiles:ArrayList<FilesPreSignedUrl> = ArrayList()
                            for (i in 0 until data.data.url.size) {
                                // Each list element is cast to UrlData; the pre-signed URL is the
                                // PUT target and the public URL is what gets saved in the log.
                                val url: String?= (data.data.url[i] as UrlData).presignedUrl
                                val publicUrl: String?= (data.data.url[i] as UrlData).publicUrl
                                val fileBodyData:FilesPreSignedUrl=FilesPreSignedUrl()
                                fileBodyData.file=urls[i].file
                                fileBodyData.preSignedUrl=url
                                fileBodyData.publicUrl=publicUrl
                                listFiles.add(fileBodyData)
                            }
                            // The upload then runs in a coroutine, so this callback returns before
                            // the file is sent.
                            uploadImage(listFiles,messageTXT,mealType,isCameraImage,fileType,imageWidth,heightAspectRatio,fastingTime,fastingLocalId,localId)

                        } else {
                            // A non-200 reply posts false without calling saveFastingActivity, so
                            // on this branch no local row is created.
                            mActivityUploadSuccessModel.postValue(false)
                        }

                    }
                }
                // When the URL request fails, the entry is still saved locally without an image;
                // success or failure is then reported by the save path.
                override fun onFailure(type: REQUEST, response: Response<*>?) {
                        saveFastingActivity(messageTXT, "", mealType, isCameraImage,imageWidth,heightAspectRatio,fastingTime,fastingLocalId,localId)
                }
            }
            networkManager.request(
                getApplication(),
                map,
                REQUEST.GENERATE_PUBLIC_PRESIGNED_URL,
                callback
            )
        } else {
            // Offline here means the log is kept locally without an image, and false is posted.
            saveFastingActivity(messageTXT, "", mealType, isCameraImage,imageWidth,heightAspectRatio,fastingTime,fastingLocalId,localId)
            mActivityUploadSuccessModel.postValue(false)
        }
    }
    fun uploadImage(filesPreSignedUrl: ArrayList<FilesPreSignedUrl>, messageTXT: String, mealType: String, isCameraImage: Boolean ,fileType: String,imageWidth: String,
                    heightAspectRatio: String,fastingTime: String,fastingLocalId: String,localId: String)
    {
        // A new MainScope is created on each call; the coroutine starts on the main dispatcher,
        // and get moves the network work to IO.
        val imageUpdateScope = MainScope()
        imageUpdateScope.launch {
            uploadImageFile(filesPreSignedUrl, messageTXT, mealType, isCameraImage,fileType,imageWidth,heightAspectRatio,fastingTime,fastingLocalId,localId)
        }

    }
    /**
     * Runs the PUT through get and, for each uploaded file, deletes the local copy and saves the
     * entry with its public URL. If the device goes offline first, the entry is saved without an
     * image.
     */
    suspend fun uploadImageFile(urls: ArrayList<FilesPreSignedUrl>, messageTXT: String, mealType: String, fromCamera:Boolean,fileType: String,imageRatioWidth: String,
                                        imageRatioHeight: String,fastingTime: String,fastingLocalId: String,localId: String) {
        if (CommonMethods.isNetworkAvailable(getApplication())) {
                // get returns null only if connectivity is lost before its IO block runs. It
                // returns an empty array when its upload threw, and in that case get has already
                // saved the entry without an image.
                val jsonArray: JSONArray?=get(urls, messageTXT, mealType, fromCamera,fileType,imageRatioWidth,imageRatioHeight,fastingTime,fastingLocalId,localId)
            Log.d("Video ",jsonArray.toString())
                if (jsonArray != null) {
                    for(i in 0 until jsonArray.length()){
                        val jsonObject=jsonArray.getJSONObject(i)
                        val sUrl=jsonObject.getString("storyUrl")
                        // The file is deleted only after a successful PUT. Any error while
                        // deleting is swallowed, so the save below still runs.
                        try{
                           val file=File(jsonObject.getString("file_storage_url"))
                            if(file.exists()){
                                file.delete()
                            }
                        }catch (ex:Exception){}
                        // One save per uploaded file. get rebuilds its array for each file, so at
                        // most one entry comes back and this runs at most once.
                        saveFastingActivity(
                            messageTXT,
                            sUrl,
                            mealType,
                            fromCamera,
                            imageRatioWidth,
                            imageRatioHeight,
                            fastingTime,
                            fastingLocalId,
                            localId
                        )
                    }

                }

        } else {
            saveFastingActivity(messageTXT, "", mealType, fromCamera,imageRatioWidth,imageRatioHeight,fastingTime,fastingLocalId,localId)
        }

    }

    /**
     * Uploads each file by HTTP PUT to its pre-signed URL on Dispatchers.IO. It returns a JSON
     * array describing the last file uploaded, or null when offline. An error status or thrown
     * exception triggers an image-less save from inside the IO context and leaves the array with
     * no entries.
     */
    suspend fun get(urls: ArrayList<FilesPreSignedUrl>, messageTXT: String,
                    mealType: String, isCameraImage:Boolean,fileType: String,imageWidth: String,
                    heightAspectRatio: String,fastingTime: String,fastingLocalId: String,localId: String):JSONArray?{
        var data:JSONArray?=null
        withContext(Dispatchers.IO) {
                    if (CommonMethods.isNetworkAvailable(getApplication())) {
                        val listOfFilePath = urls
                        tmpImgArray = ArrayList()
                        data = JSONArray()
                        try {
                            // Progress is only logged and is not sent anywhere else. For 512 of
                            // 2048 bytes it logs 25. A final read equal to the length, or an
                            // unknown length (0 or less), logs nothing.
                            val listener = CountingRequestBody.Listener { bytesRead, contentLength ->
                                if (bytesRead < contentLength && contentLength > 0) {
                                    val progress = (bytesRead.toDouble() / contentLength * 100).toInt()
                                    Log.e("uploadProgress called", "$progress ")
                                }
                            }
                            // A separate client for the upload, allowing both modern TLS and
                            // cleartext connections, with 60-second connect, read and write
                            // timeouts.
                            val client: OkHttpClient = OkHttpClient.Builder()
                                    .connectionSpecs(
                                            Arrays.asList(
                                                    ConnectionSpec.MODERN_TLS,
                                                    ConnectionSpec.CLEARTEXT
                                            )
                                    )
                                    .connectTimeout(60, TimeUnit.SECONDS) //timeout
                                    .readTimeout(60, TimeUnit.SECONDS) //timeout
                                    .writeTimeout(60, TimeUnit.SECONDS) //timeout
                                    .addNetworkInterceptor { chain ->
                                        var originalRequest = chain.request()
                                        Log.d("OkHttpClient ", " timeout")
                                        // Requests without a body, which this PUT never is, pass
                                        // through unchanged. Otherwise the body is wrapped so the
                                        // listener sees byte counts as they are written.
                                        if (originalRequest.body == null)
                                            return@addNetworkInterceptor chain.proceed(originalRequest)
                                        val progressRequest =
                                                originalRequest.newBuilder()
                                                        .method(
                                                                originalRequest.method,
                                                                CountingRequestBody(
                                                                        originalRequest.body,
                                                                        listener
                                                                )
                                                        ).build()
                                        chain.proceed(progressRequest)
                                    }
                                    .build()
                            for (filesPreSignedUrl in listOfFilePath) {
                                // Reset for every file, so the returned array holds only the last
                                // file's entry rather than an accumulated list.
                                data = JSONArray()
                                val jSONObject = JSONObject()
                                // The content type comes from the file path via
                                // CommonMethods.getMimeType. If it cannot be parsed,
                                // toMediaTypeOrNull yields null and the body is sent with no media
                                // type.
                                val request = Request.Builder()
                                        .url(filesPreSignedUrl.preSignedUrl)
                                        .put(
                                                RequestBody.create(
                                                        CommonMethods.getMimeType(filesPreSignedUrl.file.absolutePath)
                                                                .toMediaTypeOrNull(),
                                                        filesPreSignedUrl.file
                                                )
                                        )

                                        .build()

                                // The entry below is added only when the PUT succeeds. An error
                                // status or a thrown exception jumps to the catch, which saves the
                                // log with no image.
                                client.newCall(request).execute().use { uploadResponse ->
                                    if (!uploadResponse.isSuccessful) {
                                        throw IOException("Upload failed with status " + uploadResponse.code)
                                    }
                                }
                                // The "type" field is set to "video" whatever the file is.
                                // uploadImageFile only reads "storyUrl" and "file_storage_url".
                                jSONObject.put("type", "video")
                                jSONObject.put("storyUrl", filesPreSignedUrl.publicUrl)
                                jSONObject.put(
                                        "file_storage_url",
                                        filesPreSignedUrl.file.absolutePath
                                )
                                data!!.put(jSONObject)
                                // tmpImgArray grows across files in the same call, unlike data, so
                                // multipleImageUrl joins every public URL uploaded so far, e.g.
                                // "u1,u2".
                                tmpImgArray!!.add(filesPreSignedUrl.publicUrl)
                                localImageUrl = ""
                                multipleImageUrl = TextUtils.join(",", tmpImgArray!!)
                            }

                        } catch (e: Exception) {
                            // This save runs on the IO dispatcher and uses postValue downstream,
                            // so it does not touch the main thread.
                            saveFastingActivity(
                                    messageTXT,
                                    "",
                                    mealType,
                                    isCameraImage,
                                    imageWidth,
                                    heightAspectRatio,
                                    fastingTime,
                                    fastingLocalId,
                                    localId
                            )
                            e.printStackTrace()

                        }

                    }

        }
        // data is still null when the connectivity check inside the IO block failed.
        return data
    }


}
