/*
 * Holds one video's data, filled by Gson from JSON through the no-argument constructor and passed
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must touch
 * fields in exactly the same order and with the same types, after the superclass has handled its
 * own fields, or every later value is read from the wrong bytes. The four rt* lists are not part
 * of the parcel, so a copy rebuilt from a Parcel holds empty lists for them. Equality is decided
 * by videoId alone.
 */
package com.galridex.goqiiplay.models

import android.os.Parcel
import android.os.Parcelable
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.google.gson.annotations.SerializedName

/**
 * Extends AbstractFoodStoreCardModel, so its parcel data always comes before this class's fields
 * in the stream.
 */
open class VideoDataModel : AbstractFoodStoreCardModel {
    var category: String = ""
    var description: String = ""
    var scheduledTime: Long = 0
    var streamUrl: String = ""
    var thumbnail: String = ""
    /**
     * Nullable, unlike most String fields here, so it is read back from a Parcel without the
     * empty-string fallback and a null title survives the round trip.
     */
    var title: String? = ""
    var videoId: Long = 0
    var videoStreamType: String = ""
    var status: String = ""
    var comment_count: Int = 0
    var comment_count_display: String = ""
    var streamerName: String = ""
    var doesReminderExist = false
    var eventId: Long = 0
    var duration: Long = 0
    var duration_display: String = ""
    var videoStreamId: String = ""
    var streamerImageUrl: String = ""
    var displayDate: String = ""
    var profileId: Int = 0
    var screenImage: String = ""
    var smartCardImage: String = ""
    var featuredImageurl: String = ""
    var skipDuration: Long = 0
    var streamer: FetchStreamerProfileData? = null
    var isSubsCribed: Boolean = false
    var isVideoViewed: Boolean = false
    var isFeatured: Boolean = false
    var videoearlyexitrating: Boolean = false
    var videostarrating: Boolean = false
    var showSuggestions: Boolean = false
    var imageWidth: Int = 0
    var heightAspectRatio: Float = 0.toFloat()
    var scheduledUTCTime: String = ""
    /**
     * Kept nullable like shareOutside, shareType and subType, and so restored as null rather than
     * "" from a Parcel.
     */
    var shareArena: String? = ""
    var shareOutside: String? = ""
    var like_count: Long = 0
    var like_count_display: String = "0"
    var view_count_display: String = "0"
    var vedioId: Int = 0
    /**
     * Gson reads this flag from either the "mIsQuiz" or the "isQuiz" key and writes it back under
     * "mIsQuiz".
     */
    @SerializedName(value = "mIsQuiz", alternate = ["isQuiz"])
    var isQuiz: Boolean = false
    var currentTime: Long = 0
    var timeLeft: Long = 0
    var quizId: Int = 0
    var enableSmartReply: Boolean = false
    var isRepeatLive: String = ""
    var displayBgColor: String = ""
    var displayStatusText: String = ""
    /**
     * Not written to the Parcel, so these lists come back empty after a round trip; the same holds
     * for rtMsgText, rtMsgTime and rtMSgTextColor.
     */
    var rtMsgBgColor = ArrayList<String>()
    var rtMsgText = ArrayList<String>()
    var rtMsgTime = ArrayList<String>()
    var liveButtonText: String = ""
    var rtMSgTextColor = ArrayList<String>()
    var isWorkout: String = ""
    var workoutType: String = ""
    var activityText: String = ""
    var energyPointMultiplier: String = ""
    var vdPollTime: String = ""
    /**
     * Stays null when the JSON omits it, and null survives the Parcel round trip as well.
     */
    var workoutRoutine: List<WorkOutScheduleModel>? = null
    var level_display: String = ""
    var buttonTitle_display: String = ""
    var enableHR: Boolean = false
    /**
     * Here and below, the JSON key differs from the property name, so renaming a property keeps
     * parsing working while renaming the key string breaks it.
     */
    @SerializedName("sMsgText")
    var smsgtext: String = ""
    @SerializedName("sButtonText")
    var sbuttontext: String = ""
    @SerializedName("sMsgTime")
    var smsgtime: Int = 0
    var isMenuOptionEnabled: String = ""
    var isBookmarked: String = ""
    @SerializedName("CountVisible")
    var countvisible: String = ""
    @SerializedName("likeVisible")
    var likevisible: String = ""
    @SerializedName("commentsVisible")
    var commentsvisible: String = ""
    @SerializedName("liveVisible")
    var livevisible: String = ""
    @SerializedName("downloadUrl")
    var downloadurl: String = ""
    @SerializedName("isDownloadAllow")
    var isdownloadallow: Boolean = true
    var shareType: String? = null
    var subType: String? = null

    /**
     * Gson uses this one, so keys missing from the JSON keep the initial values above, e.g.
     * isdownloadallow stays true.
     */
    constructor()

    /**
     * Writes fields in a fixed order that the Parcel constructor mirrors, and that order differs
     * from the declaration order in places. For example, featuredImageurl comes after isFeatured
     * and smsgtime before smsgtext, so any added field must go at the same position in both
     * methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The superclass writes first, matching the super(parcel) call that reads first.
        super.writeToParcel(parcel, flags)
        parcel.writeString(category)
        parcel.writeString(description)
        parcel.writeLong(scheduledTime)
        parcel.writeString(streamUrl)
        parcel.writeString(thumbnail)
        parcel.writeString(title)
        parcel.writeLong(videoId)
        parcel.writeString(videoStreamType)
        parcel.writeString(status)
        parcel.writeInt(comment_count)
        parcel.writeString(comment_count_display)
        parcel.writeString(streamerName)
        // Parcel has no boolean writer here, so each flag is stored as one byte, 1 or 0, and read
        // back as true for any nonzero byte.
        parcel.writeByte((if (doesReminderExist) 1 else 0).toByte())
        parcel.writeLong(eventId)
        parcel.writeLong(duration)
        parcel.writeString(duration_display)
        parcel.writeString(videoStreamId)
        parcel.writeString(streamerImageUrl)
        parcel.writeString(displayDate)
        parcel.writeInt(profileId)
        parcel.writeString(screenImage)
        parcel.writeString(smartCardImage)
        parcel.writeLong(skipDuration)
        // The flags are passed on so the nested streamer object is written with the same context;
        // null is allowed.
        parcel.writeParcelable(streamer, flags)
        parcel.writeByte((if (isSubsCribed) 1 else 0).toByte())
        parcel.writeByte((if (isVideoViewed) 1 else 0).toByte())
        parcel.writeByte((if (isFeatured) 1 else 0).toByte())
        parcel.writeString(featuredImageurl)
        parcel.writeByte((if (videoearlyexitrating) 1 else 0).toByte())
        parcel.writeByte((if (videostarrating) 1 else 0).toByte())
        parcel.writeByte((if (showSuggestions) 1 else 0).toByte())
        parcel.writeInt(imageWidth)
        parcel.writeFloat(heightAspectRatio)
        parcel.writeString(scheduledUTCTime)
        parcel.writeString(shareArena)
        parcel.writeString(shareOutside)
        parcel.writeLong(like_count)
        parcel.writeString(like_count_display)
        parcel.writeString(view_count_display)
        parcel.writeInt(vedioId)
        parcel.writeByte((if (isQuiz) 1 else 0).toByte())
        parcel.writeLong(currentTime)
        parcel.writeLong(timeLeft)
        parcel.writeInt(quizId)
        parcel.writeByte((if (enableSmartReply) 1 else 0).toByte())
        parcel.writeString(isRepeatLive)
        parcel.writeString(displayBgColor)
        parcel.writeString(displayStatusText)
        parcel.writeString(liveButtonText)
        parcel.writeString(isWorkout)
        parcel.writeString(workoutType)
        parcel.writeString(activityText)
        parcel.writeString(energyPointMultiplier)
        parcel.writeString(vdPollTime)
        // A null list is written as a length marker that createTypedArrayList turns back into
        // null, so null and an empty list stay distinct.
        parcel.writeTypedList(workoutRoutine)
        parcel.writeString(level_display)
        parcel.writeString(buttonTitle_display)
        parcel.writeByte((if (enableHR) 1 else 0).toByte())
        parcel.writeInt(smsgtime)
        parcel.writeString(smsgtext)
        parcel.writeString(sbuttontext)
        parcel.writeString(isMenuOptionEnabled)
        parcel.writeString(isBookmarked)
        parcel.writeString(countvisible)
        parcel.writeString(likevisible)
        parcel.writeString(commentsvisible)
        parcel.writeString(livevisible)
        parcel.writeString(downloadurl)
        parcel.writeByte((if (isdownloadallow) 1 else 0).toByte())
        parcel.writeString(shareType)
        parcel.writeString(subType)
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Two models are equal when they refer to the same video id
    override fun equals(other: Any?): Boolean {
        // The cast assumes the other object is a VideoDataModel. Two models with videoId 42
        // compare equal even if their titles or stream URLs differ.
        val videoDataModel = other as VideoDataModel
        return videoId == videoDataModel.videoId
    }

    /**
     * Named CREATOR so the companion compiles to the static CREATOR field that Android looks up
     * when unparceling this type.
     */
    companion object CREATOR : Parcelable.Creator<VideoDataModel> {
        override fun createFromParcel(parcel: Parcel): VideoDataModel {
            return VideoDataModel(parcel)
        }

        /**
         * Returns an array of nulls that the framework fills in itself.
         */
        override fun newArray(size: Int): Array<VideoDataModel?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads in exactly the order writeToParcel wrote, starting with the superclass. Non-null
     * String fields fall back to "" when the Parcel holds null, so a null written for a non-null
     * field cannot surface later.
     */
    constructor(parcel: Parcel) : super(parcel) {
        category = parcel.readString() ?: ""
        description = parcel.readString() ?: ""
        scheduledTime = parcel.readLong()
        streamUrl = parcel.readString() ?: ""
        thumbnail = parcel.readString() ?: ""
        title = parcel.readString()
        videoId = parcel.readLong()
        videoStreamType = parcel.readString() ?: ""
        status = parcel.readString() ?: ""
        comment_count = parcel.readInt()
        comment_count_display = parcel.readString() ?: ""
        streamerName = parcel.readString() ?: ""
        doesReminderExist = parcel.readByte().toInt() != 0
        eventId = parcel.readLong()
        duration = parcel.readLong()
        duration_display = parcel.readString() ?: ""
        videoStreamId = parcel.readString() ?: ""
        streamerImageUrl = parcel.readString() ?: ""
        displayDate = parcel.readString() ?: ""
        profileId = parcel.readInt()
        screenImage = parcel.readString() ?: ""
        smartCardImage = parcel.readString() ?: ""
        skipDuration = parcel.readLong()
        // Uses the class loader of FetchStreamerProfileData so the nested Parcelable can be
        // instantiated. The result is null if null was written.
        streamer = parcel.readParcelable(FetchStreamerProfileData::class.java.classLoader)
        isSubsCribed = parcel.readByte().toInt() != 0
        isVideoViewed = parcel.readByte().toInt() != 0
        isFeatured = parcel.readByte().toInt() != 0
        featuredImageurl = parcel.readString() ?: ""
        videoearlyexitrating = parcel.readByte().toInt() != 0
        videostarrating = parcel.readByte().toInt() != 0
        showSuggestions = parcel.readByte().toInt() != 0
        imageWidth = parcel.readInt()
        heightAspectRatio = parcel.readFloat()
        scheduledUTCTime = parcel.readString() ?: ""
        shareArena = parcel.readString()
        shareOutside = parcel.readString()
        like_count = parcel.readLong()
        like_count_display = parcel.readString() ?: ""
        view_count_display = parcel.readString() ?: ""
        vedioId = parcel.readInt()
        isQuiz = parcel.readByte().toInt() != 0
        currentTime = parcel.readLong()
        timeLeft = parcel.readLong()
        quizId = parcel.readInt()
        enableSmartReply = parcel.readByte().toInt() != 0
        isRepeatLive = parcel.readString() ?: ""
        displayBgColor = parcel.readString() ?: ""
        displayStatusText = parcel.readString() ?: ""
        liveButtonText = parcel.readString() ?: ""
        isWorkout = parcel.readString() ?: ""
        workoutType = parcel.readString() ?: ""
        activityText = parcel.readString() ?: ""
        energyPointMultiplier = parcel.readString() ?: ""
        vdPollTime = parcel.readString() ?: ""
        // Needs WorkOutScheduleModel.CREATOR to rebuild each element, and returns null where a
        // null list was written.
        workoutRoutine = parcel.createTypedArrayList(WorkOutScheduleModel.CREATOR)
        level_display = parcel.readString() ?: ""
        buttonTitle_display = parcel.readString() ?: ""
        enableHR = parcel.readByte().toInt() != 0
        smsgtime = parcel.readInt()
        smsgtext = parcel.readString() ?: ""
        sbuttontext = parcel.readString() ?: ""
        isMenuOptionEnabled = parcel.readString() ?: ""
        isBookmarked = parcel.readString() ?: ""
        countvisible = parcel.readString() ?: ""
        likevisible = parcel.readString() ?: ""
        commentsvisible = parcel.readString() ?: ""
        livevisible = parcel.readString() ?: ""
        downloadurl = parcel.readString() ?: ""
        // Reads the stored byte, so a model that was parceled with downloads off stays false
        // instead of falling back to the true default.
        isdownloadallow = parcel.readByte().toInt() != 0
        shareType = parcel.readString()
        subType = parcel.readString()
    }
}
