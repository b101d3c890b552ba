/*
 * Holds string keys plus a few lists, nested objects and a checkout mode. Gson reads it from JSON
 * through the annotations, and it is passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must move fields in the same order. The parcel carries no field
 * names, so a field added or moved on only one side shifts every later value. Most fields have
 * setters so code can build or adjust a tap's arguments before passing it on.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.models.ArenaStories;
import com.galridex.models.support.SubCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * The arguments of a tap action (OnTap's "FAI"): which item the target screen opens and what it
 * sends. Each screen reads only the keys it needs, so most are empty for any one tap.
 */
public class FAI implements Parcelable {
    @SerializedName("id") @Expose
    private String id;
    @SerializedName("type") @Expose
    private String type;
    @SerializedName("typeId") @Expose
    private String typeId;
    @SerializedName("url") @Expose
    private String url;
    @SerializedName("title") @Expose
    private String title;
    @SerializedName("name") @Expose
    private String name;
    @SerializedName("text") @Expose
    private String text;
    @SerializedName("note") @Expose
    private String note;
    @SerializedName("mobile") @Expose
    private String mobile;
    @SerializedName("apiId") @Expose
    private String apiId;
    @SerializedName("apiName") @Expose
    private String apiName;
    @SerializedName("apiUrl") @Expose
    private String apiUrl;
    @SerializedName("additionalId") @Expose
    private String additionalId;
    @SerializedName("optionalId") @Expose
    private String optionalId;
    @SerializedName("searchStr") @Expose
    private String searchStr;
    @SerializedName("callingFrom") @Expose
    private String callingFrom;
    @SerializedName("screenName") @Expose
    private String screenName;
    @SerializedName("userId") @Expose
    private String userId;
    @SerializedName("userType") @Expose
    private String userType;
    @SerializedName("friendId") @Expose
    private String friendId;
    @SerializedName("messageId") @Expose
    private String messageId;
    @SerializedName("challengeId") @Expose
    private String challengeId;
    @SerializedName("productId") @Expose
    private String productId;
    @SerializedName("profileId") @Expose
    private String profileId;
    @SerializedName("videoId") @Expose
    private String videoId;
    @SerializedName("videoType") @Expose
    private String videoType;
    @SerializedName("rewardId") @Expose
    private String rewardId;
    @SerializedName("pageId") @Expose
    private String pageId;
    @SerializedName("planId") @Expose
    private String planId;
    /**
     * goto is a reserved word in Java, so the field is named goTo and the annotation maps it to
     * the JSON key goto.
     */
    @SerializedName("goto") @Expose
    private String goTo;
    /**
     * reload is a string, not a boolean, so callers must compare its text.
     */
    @SerializedName("reload") @Expose
    private String reload;
    /**
     * stories and subCategories are parcelled through their own CREATORs, so ArenaStories and
     * SubCategory must be Parcelable.
     */
    @SerializedName("stories") @Expose
    private List<ArenaStories> stories;
    // The story cards of a profile, as the stories screen opens them.
    @SerializedName("profileStory") @Expose
    private List<com.galridex.models.genericcomponents.StoriesBuilderModel> profileStory;
    @SerializedName("subCategories") @Expose
    private ArrayList<SubCategory> subCategories;
    /**
     * Typed as the abstract card base. In a parcel, writeParcelable stores the concrete class
     * name, so readParcelable rebuilds that subclass rather than the base.
     */
    @SerializedName("rewardCard") @Expose
    private AbstractFoodStoreCardModel rewardCard;
    /**
     * Typed as Object to take any JSON value. Gson yields lists for arrays, Double for numbers,
     * and strings, booleans or null for the rest.
     */
    @SerializedName("sInfo") @Expose
    private Object sInfo;
    @SerializedName("retInfo") @Expose
    private Object retInfo;
    /**
     * A raw list. writeList and readArrayList move each element with writeValue and readValue, so
     * every element must be a type Parcel can marshal.
     */
    @SerializedName("filterData") @Expose
    private ArrayList filterData;
    @SerializedName("activityText") @Expose
    private String activityText;
    @SerializedName("target") @Expose
    private String target;
    // The checkout screen's mode (screen 111 reads it from this FAI's JSON).
    @SerializedName("checkoutMode") @Expose
    private Integer checkoutMode;

    /**
     * Every field starts null, including the boxed checkoutMode.
     */
    public FAI() {
    }

    /**
     * The parameter order differs from the field order: searchStr comes second, before type. All
     * five are Strings, so swapped arguments still compile. Every other field stays null.
     */
    public FAI(String id, String searchStr, String type, String typeId, String optionalId) {
        this.id = id;
        this.searchStr = searchStr;
        this.type = type;
        this.typeId = typeId;
        this.optionalId = optionalId;
    }

    /**
     * Protected, so a subclass can chain to it and then read its own fields. It reads, in
     * writeToParcel's order, thirty-one strings, then stories, subCategories, rewardCard, sInfo,
     * retInfo, filterData, profileStory, activityText, target and checkoutMode.
     */
    @SuppressWarnings("unchecked")
    protected FAI(Parcel in) {
        id = in.readString();
        type = in.readString();
        typeId = in.readString();
        url = in.readString();
        title = in.readString();
        name = in.readString();
        text = in.readString();
        note = in.readString();
        mobile = in.readString();
        apiId = in.readString();
        apiName = in.readString();
        apiUrl = in.readString();
        additionalId = in.readString();
        optionalId = in.readString();
        searchStr = in.readString();
        callingFrom = in.readString();
        screenName = in.readString();
        userId = in.readString();
        userType = in.readString();
        friendId = in.readString();
        messageId = in.readString();
        challengeId = in.readString();
        productId = in.readString();
        profileId = in.readString();
        videoId = in.readString();
        videoType = in.readString();
        rewardId = in.readString();
        pageId = in.readString();
        planId = in.readString();
        goTo = in.readString();
        reload = in.readString();
        // createTypedArrayList returns null when a null list was written, so a missing list stays
        // distinct from an empty one.
        stories = in.createTypedArrayList(ArenaStories.CREATOR);
        subCategories = in.createTypedArrayList(SubCategory.CREATOR);
        // Uses the card base's class loader to load the concrete class named in the parcel. A null
        // rewardCard reads back as null.
        rewardCard = in.readParcelable(AbstractFoodStoreCardModel.class.getClassLoader());
        // readValue returns a map written here as a HashMap. Code reading sInfo or retInfo after a
        // parcel should treat it as a Map, not as Gson's own map type, and should not rely on key
        // order.
        sInfo = in.readValue(FAI.class.getClassLoader());
        retInfo = in.readValue(FAI.class.getClassLoader());
        // Uses FAI's class loader so any Parcelable elements in filterData can be found.
        filterData = in.readArrayList(FAI.class.getClassLoader());
        // Read after filterData, not beside stories, because that is where writeToParcel writes
        // it. Both places must move together.
        profileStory = in.createTypedArrayList(com.galridex.models.genericcomponents.StoriesBuilderModel.CREATOR);
        activityText = in.readString();
        target = in.readString();
        // readValue gives null when null was written, so an unset checkoutMode stays null instead
        // of becoming 0. The cast needs the stored value to be an Integer.
        checkoutMode = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getApiId() {
        return apiId;
    }

    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public void setAdditionalId(String additionalId) {
        this.additionalId = additionalId;
    }

    public String getOptionalId() {
        return optionalId;
    }

    public void setOptionalId(String optionalId) {
        this.optionalId = optionalId;
    }

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    public String getCallingFrom() {
        return callingFrom;
    }

    public void setCallingFrom(String callingFrom) {
        this.callingFrom = callingFrom;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getRewardId() {
        return rewardId;
    }

    public void setRewardId(String rewardId) {
        this.rewardId = rewardId;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPlanId() {
        return planId;
    }

    public void setPlanId(String planId) {
        this.planId = planId;
    }

    public String getGoTo() {
        return goTo;
    }

    public void setGoTo(String goTo) {
        this.goTo = goTo;
    }

    public String getReload() {
        return reload;
    }

    public void setReload(String reload) {
        this.reload = reload;
    }

    public List<com.galridex.models.genericcomponents.StoriesBuilderModel> getProfileStory() {
        return profileStory;
    }

    public List<ArenaStories> getStories() {
        return stories;
    }

    public void setStories(List<ArenaStories> stories) {
        this.stories = stories;
    }

    public ArrayList<SubCategory> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(ArrayList<SubCategory> subCategories) {
        this.subCategories = subCategories;
    }

    public AbstractFoodStoreCardModel getRewardCard() {
        return rewardCard;
    }

    public void setRewardCard(AbstractFoodStoreCardModel rewardCard) {
        this.rewardCard = rewardCard;
    }

    /**
     * Returns the stored value with no conversion. After Gson it is a map, list, string, Double,
     * boolean or null. After a parcel, a map comes back as a HashMap.
     */
    public Object getSInfo() {
        return sInfo;
    }

    public void setSInfo(Object sInfo) {
        this.sInfo = sInfo;
    }

    public Object getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(Object retInfo) {
        this.retInfo = retInfo;
    }

    /**
     * A raw, untyped list whose element types depend on what was stored.
     */
    public ArrayList getFilterData() {
        return filterData;
    }

    public void setFilterData(ArrayList filterData) {
        this.filterData = filterData;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes in the order the Parcel constructor reads. flags are passed on only to
        // rewardCard's writeParcelable.
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(typeId);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(name);
        dest.writeString(text);
        dest.writeString(note);
        dest.writeString(mobile);
        dest.writeString(apiId);
        dest.writeString(apiName);
        dest.writeString(apiUrl);
        dest.writeString(additionalId);
        dest.writeString(optionalId);
        dest.writeString(searchStr);
        dest.writeString(callingFrom);
        dest.writeString(screenName);
        dest.writeString(userId);
        dest.writeString(userType);
        dest.writeString(friendId);
        dest.writeString(messageId);
        dest.writeString(challengeId);
        dest.writeString(productId);
        dest.writeString(profileId);
        dest.writeString(videoId);
        dest.writeString(videoType);
        dest.writeString(rewardId);
        dest.writeString(pageId);
        dest.writeString(planId);
        dest.writeString(goTo);
        dest.writeString(reload);
        // writeTypedList writes a null list as a marker that createTypedArrayList turns back into
        // null.
        dest.writeTypedList(stories);
        dest.writeTypedList(subCategories);
        // Stores rewardCard's concrete class name, then its contents, so the subclass survives the
        // round trip.
        dest.writeParcelable(rewardCard, flags);
        // sInfo and retInfo are whatever JSON the server put there (Gson reads objects as maps),
        // so they go through writeValue.
        dest.writeValue(sInfo);
        dest.writeValue(retInfo);
        // Each element goes through writeValue, which throws a RuntimeException for a type Parcel
        // cannot marshal.
        dest.writeList(filterData);
        // Written after filterData to match where the constructor reads profileStory.
        dest.writeTypedList(profileStory);
        dest.writeString(activityText);
        dest.writeString(target);
        // writeValue keeps a null checkoutMode as null, which a primitive int could not do.
        dest.writeValue(checkoutMode);
    }

    @Override
    public int describeContents() {
        // 0 marks that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild a FAI from a parcel. newArray
     * serves typed array reads.
     */
    public static final Creator<FAI> CREATOR = new Creator<FAI>() {
        @Override
        public FAI createFromParcel(Parcel in) {
            return new FAI(in);
        }

        @Override
        public FAI[] newArray(int size) {
            return new FAI[size];
        }
    };

    public String getActivityText() {
        return activityText;
    }

    public void setActivityText(String activityText) {
        this.activityText = activityText;
    }

    /**
     * target has a getter but no setter, so only JSON or a parcel gives it a value.
     */
    public String getTarget() {
        return target;
    }
}
