/*
 * Preloads the opening bytes of short-video clips into the shared ExoPlayer SimpleCache as
 * background work. doWork takes clip URLs from the "clips" input array that buildWorkRequest
 * packs; without that array it requests the shorts list from the network and collects each card's
 * image URL instead. Either path builds an HTTP-backed CacheDataSource and then calls
 * preCacheVideo for the clip at counter. Clips are cached one after another: each run is launched
 * on the IO dispatcher, and its progress listener advances counter and starts the next clip, so
 * video, video_size, counter and mCacheDataSource must be set before the first call.
 */
package com.galridex.activities.shorts.viewModel

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.branoza.GalriDex.MyApplication
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.galridex.constants.CommonMethods
import com.galridex.models.genericcomponents.ArenaShots
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.social.models.FeedsModel
import com.network.NetworkManager
import com.network.REQUEST
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response

class VideoPreloadWorker(val context: Context, workerParameters: WorkerParameters) :
    Worker(context, workerParameters) {

    /**
     * Bytes written here go into the application-wide cache, so any player reading that cache can
     * use them.
     */
    val cache: SimpleCache = MyApplication.cache
    /**
     * video_size mirrors video.size, and counter indexes the clip being cached; counter starts at
     * 0 and only grows.
     */
    var video_size = 0
    var counter = 0
    val video: ArrayList<String> = arrayListOf()
    val feedsModel = FeedsModel()
    private var videoCachingJob: Job?= null

    override fun doWork(): Result {
        return try {
            Log.e("VideoPreloadWorker", "VideoPreloadWorker Started")
            // The input is used only when "clips" holds a string array; a missing key or another
            // type falls through to the network fetch.
            if (inputData != null && inputData.hasKeyWithValueOfType(
                    "clips",
                    Array<String>::class.java
                ) && inputData.getStringArray("clips") != null
            ) {
                video.clear()
                video.addAll(inputData.getStringArray("clips")!!)
                video_size = video.size
                // An empty array caches nothing, and the worker still reports success.
                if (video_size > 0) {
                    // Cross-protocol redirects are allowed, so a redirect between http and https
                    // is followed.
                    mHttpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                    mDefaultDataSourceFactory = DefaultDataSourceFactory(context!!, mHttpDataSourceFactory)
                    val cacheDataSourceFactory = CacheDataSource.Factory().setCache(cache!!)
                        .setUpstreamDataSourceFactory(mHttpDataSourceFactory)
                    mCacheDataSource = cacheDataSourceFactory.createDataSource()
                    // Only the first clip is started here; the listener in preCacheVideo starts
                    // the rest.
                    preCacheVideo(video[counter])
                }
            }
            else {
                fetchShortList()
            }
            Result.success()
        }
        catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            Result.failure()
        }

    }

    /**
     * These are assigned in doWork or onSuccess before preCacheVideo runs; reading one earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mHttpDataSourceFactory: HttpDataSource.Factory
    lateinit var mDefaultDataSourceFactory: DefaultDataSourceFactory
    lateinit var mCacheDataSource: CacheDataSource

    // Caches the first part of the clip; once it is fully cached the next clip in the list is started
    fun preCacheVideo(videoURL: String) {
        val videoUri = Uri.parse(videoURL)
        // The range runs from position 0 with length 1024 * 1000 = 1,024,000 bytes, so only the
        // start of each clip is cached.
        val dataSpec = DataSpec(
            videoUri, /* absoluteStreamPosition= */
            0,
            ( /* length= */1024 * 1000).toLong(),
            null
        )
        Log.e("downloadPercentage", " preCacheVideo $videoURL")
        // With requestLength 1,024,000 and bytesCached 512,000 the value is 50.0; at 1,024,000 it
        // reaches 100.0. With three clips, counter then goes 1, 2, 3, and at 3 the chain stops.
        val listener = CacheWriter.ProgressListener { requestLength, bytesCached, newBytesCached ->
            val downloadPercentage = (bytesCached * 100.0
                    / requestLength)
            Log.e("downloadPercentage", downloadPercentage.toString())
            if (downloadPercentage >= 100.0) {
                counter += 1
                if (video_size > counter) {
                    preCacheVideo(video[counter])
                }
            }
        }

        // Each call overwrites videoCachingJob, and the next clip is launched from inside the
        // running coroutine's listener.
        videoCachingJob = GlobalScope.launch(Dispatchers.IO) {
            cacheVideo(dataSpec, listener)
        }

    }


    /**
     * CacheWriter.cache() blocks until the range is cached, and a null buffer lets CacheWriter
     * allocate its own. Throwables are printed and swallowed, so a clip that fails never reaches
     * 100 and no later clip is started.
     */
    fun cacheVideo(dataSpec: DataSpec, listener: CacheWriter.ProgressListener){
        try {
            CacheWriter(
                mCacheDataSource,
                dataSpec,
                /* temporaryBuffer= */
                null,  /* progressListener= */
                listener
            ).cache()
            Log.e("preCacheVideo", "preCacheVideo")
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun fetchShortList(){
        val mapFetct = NetworkManager.getInstance().getRequestQueryMap()!!
        // Pagination 0 requests the first page of shorts.
        mapFetct["pagination"] = 0
        NetworkManager.getInstance()
            .request(context, mapFetct, REQUEST.FETCH_SHORTS_URL, object :
                NetworkManager.RequestCallback {
                override fun onSuccess(
                    type: REQUEST,
                    response: Response<*>,
                ) {
                    val response_ = response.body() as FetchHealthStoreComponentsResponse?

                    if (response_ != null && response_.data != null && response_.data.cards != null && response_.data.cards.size > 0 && response_.data.cards[0].cardData != null && response_.data.cards[0].cardData.size > 0) {
                        feedsModel.activityType = "genericcardShort"
                        feedsModel.genericCardData = response_.data.cards[0]
                    }

                    if (feedsModel.genericCardData != null) {
                        for (item in feedsModel.genericCardData.cardData) {
                            // Each item's data is cast to ArenaShots, and its image field is taken
                            // as the clip URL.
                            val arenaShots = item.data as ArenaShots
                            video.add(arenaShots.image)
                        }
                        video_size = video.size
                        mHttpDataSourceFactory = DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true)
                        mDefaultDataSourceFactory = DefaultDataSourceFactory(context!!, mHttpDataSourceFactory)
                        val cacheDataSourceFactory = CacheDataSource.Factory().setCache(cache!!)
                            .setUpstreamDataSourceFactory(mHttpDataSourceFactory)
                        mCacheDataSource = cacheDataSourceFactory.createDataSource()
                        preCacheVideo(video[counter])
                    }
                }

                override fun onFailure(
                    type: REQUEST,
                    response: Response<*>?,
                ) {
                    // On failure nothing is cached; the worker has already returned its result.
                    Log.d("onFailure", "onFailure")
                }
            })
    }


    companion object {
        /**
         * The array is stored under "clips", the key doWork reads; the caller must enqueue the
         * returned request.
         */
        fun buildWorkRequest(arr: Array<String?>): OneTimeWorkRequest {
            val data = Data.Builder()
                .putStringArray("clips", arr)
                .build()
            return OneTimeWorkRequestBuilder<VideoPreloadWorker>()
                .setInputData(data)
                .build()
        }
    }

}
