/*
 * Models one short-video card: poster details, counts, flags, video size and timing, links to a
 * user, promotion and deal, and an explore-more flag. It extends the shared card model and moves
 * through an Android Parcel, where the superclass's data comes first and then this class's values
 * follow in one fixed sequence that the parcel constructor and writeToParcel must both keep. Gson
 * annotations set how the explore-more flag is named in JSON, and a public no-arg constructor lets
 * an instance be built without a parcel.
 */
package com.galridex.models.genericcomponents;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.healthstore.AbstractFoodStoreCardModel;
import com.galridex.models.healthstore.OnTap;

public class ArenaShots extends AbstractFoodStoreCardModel {
    private String cardType;
    private String userImage;
    private String userName;
    /**
     * Public and also wrapped by isWatchByMe/setWatchByMe, so it can be changed either way; the
     * parcel stores it as one byte, 1 for true and 0 for false.
     */
    public boolean watchByMe;
    private int watchCount;
    private User user;
    private int followStatus;
    private int showFollow;
    private String userId;
    private String privacy;
    private String shortId;
    private String image;
    private int like;
    private int comment;
    private String createdTime;
    /**
     * Parcelled with writeLong/readLong as a 64-bit value, unlike the int counts.
     */
    private long last_updated;
    private Promotion promotion;
    private String type;
    private String title;
    private String description;
    private int videoSize;
    private int videoDuration;
    private int videoHeight;
    private int videoWidth;
    /**
     * Like likeByMe, public with accessors as well, and parcelled as a 1/0 byte.
     */
    public boolean commentByMe;
    public boolean likeByMe;
    private String imageThumbnail;
    private GrabDealShorts grabDeal;

    @Expose
    @SerializedName("expolorMore")
    private Boolean exploreMore = Boolean.FALSE;

    private String shareOutside;

    public ArenaShots(Parcel parcel) {
        // super(parcel) must come first so the superclass reads its own values before this class
        // reads the rest; field initializers run right after it, and the read of exploreMore below
        // overwrites the FALSE default.
        super(parcel);

        cardType = parcel.readString();
        userImage = parcel.readString();
        userName = parcel.readString();
        watchByMe = parcel.readByte() != 0;
        watchCount = parcel.readInt();
        // Resolves the class name written by writeParcelable with User's class loader; a null user
        // reads back as null.
        user = parcel.readParcelable(User.class.getClassLoader());
        userId = parcel.readString();
        privacy = parcel.readString();
        shortId = parcel.readString();
        image = parcel.readString();
        // Read right after image even though the field is declared much later; the read order
        // follows writeToParcel, not the declaration order.
        description = parcel.readString();
        likeByMe = parcel.readByte() != 0;
        commentByMe = parcel.readByte() != 0;
        videoSize = parcel.readInt();
        videoDuration = parcel.readInt();
        imageThumbnail = parcel.readString();
        like = parcel.readInt();
        comment = parcel.readInt();
        videoHeight = parcel.readInt();
        videoWidth = parcel.readInt();
        createdTime = parcel.readString();
        last_updated = parcel.readLong();
        type = parcel.readString();
        title = parcel.readString();

        // 0 = null, 1 = true, 2 = false
        byte tmpExploreMore = parcel.readByte();
        // Decodes the three-state byte: 0 gives null, 1 gives TRUE and any other value gives
        // FALSE, so the 2 written for false reads back as FALSE.
        exploreMore = tmpExploreMore == 0 ? null : tmpExploreMore == 1;

        shareOutside = parcel.readString();
    }

    public static final Parcelable.Creator<ArenaShots> CREATOR = new Parcelable.Creator<ArenaShots>() {
        @Override
        public ArenaShots createFromParcel(Parcel in) {
            return new ArenaShots(in);
        }

        @Override
        public ArenaShots[] newArray(int size) {
            return new ArenaShots[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the parcel constructor exactly: superclass data, then each value below in
        // the same order, since the reader has no field names to match on.
        super.writeToParcel(dest, flags);

        dest.writeString(cardType);
        dest.writeString(userImage);
        dest.writeString(userName);
        dest.writeByte((byte) (watchByMe ? 1 : 0));
        dest.writeInt(watchCount);
        dest.writeParcelable(user, flags);
        dest.writeString(userId);
        dest.writeString(privacy);
        dest.writeString(shortId);
        dest.writeString(image);
        dest.writeString(description);
        dest.writeByte((byte) (likeByMe ? 1 : 0));
        dest.writeByte((byte) (commentByMe ? 1 : 0));
        dest.writeInt(videoSize);
        dest.writeInt(videoDuration);
        dest.writeString(imageThumbnail);
        dest.writeInt(like);
        dest.writeInt(comment);
        dest.writeInt(videoHeight);
        dest.writeInt(videoWidth);
        dest.writeString(createdTime);
        dest.writeLong(last_updated);
        dest.writeString(type);
        dest.writeString(title);

        // Encodes the boxed flag in one byte: null writes 0, TRUE writes 1 and FALSE writes 2, and
        // the constructor maps them back.
        dest.writeByte((byte) (exploreMore == null ? 0 : exploreMore ? 1 : 2));

        dest.writeString(shareOutside);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPrivacy() {
        return privacy;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public String getShortId() {
        return shortId;
    }

    public void setShortId(String shortId) {
        this.shortId = shortId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(long last_updated) {
        this.last_updated = last_updated;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads and writes the onTap field inherited from the superclass; since that class lives in
     * another package, the field is visible here only because it is protected or public.
     */
    @Override
    public OnTap getOnTap() {
        return onTap;
    }

    @Override
    public void setOnTap(OnTap onTap) {
        this.onTap = onTap;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public boolean isWatchByMe() {
        return watchByMe;
    }

    public void setWatchByMe(boolean watchByMe) {
        this.watchByMe = watchByMe;
    }

    public int getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(int watchCount) {
        this.watchCount = watchCount;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public int getShowFollow() {
        return showFollow;
    }

    public void setShowFollow(int showFollow) {
        this.showFollow = showFollow;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public boolean isLikeByMe() {
        return likeByMe;
    }

    public void setLikeByMe(boolean likeByMe) {
        this.likeByMe = likeByMe;
    }

    public boolean isCommentByMe() {
        return commentByMe;
    }

    public void setCommentByMe(boolean commentByMe) {
        this.commentByMe = commentByMe;
    }

    public String getImageThumbnail() {
        return imageThumbnail;
    }

    public void setImageThumbnail(String imageThumbnail) {
        this.imageThumbnail = imageThumbnail;
    }

    public GrabDealShorts getGrabDeal() {
        return grabDeal;
    }

    public void setGrabDeal(GrabDealShorts grabDeal) {
        this.grabDeal = grabDeal;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public String getShareOutside() {
        return shareOutside;
    }

    public void setShareOutside(String shareOutside) {
        this.shareOutside = shareOutside;
    }

    public Boolean getExploreMore() {
        return exploreMore;
    }

    public void setExploreMore(Boolean exploreMore) {
        this.exploreMore = exploreMore;
    }

    /**
     * Lets an object be built without a parcel; every field starts at its Java default except
     * exploreMore, which starts as FALSE.
     */
    public ArenaShots() {
    }
}
