/*
 * Models one card as a mutable bean that Gson fills from JSON and Android passes between
 * components as a Parcelable. An annotated field binds to the JSON key named in its
 * @SerializedName, or to its own field name when only @Expose is present. writeToParcel and the
 * Parcel constructor move every field in one fixed order, with a presence byte before each boxed
 * number so null survives the trip, and CREATOR rebuilds cards through that constructor. The copy
 * constructor takes only the layout and content fields and shares their objects with the source,
 * while the other fields keep their initializer values.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.galridex.chat.models.ChatDataSendingModel;
import com.galridex.chat.models.ReferenceMessage;
import com.galridex.goalsHabits.models.Habits;

import java.util.ArrayList;
import java.util.List;

public class Card implements Parcelable {
    /**
     * Entries shown in this card, each a Parcelable CardData; null until set or when the JSON has
     * no cardData key.
     */
    @Expose
    @SerializedName("cardData")
    private List<CardData> cardData = null;
    @Expose
    @SerializedName("cardMetaData")
    private CardMetadata cardMetaData;
    @Expose
    @SerializedName("displayType")
    private String displayType;
    /**
     * Starts true, and a copied card also gets true, because the copy constructor does not take
     * this flag from the source.
     */
    @Expose
    @SerializedName("fromApi")
    private boolean fromApi =true;
    /**
     * Card has a public no-arg constructor, so Gson runs these initializers and JSON keys that are
     * missing leave 0, "N", false and 0L in place; an explicit JSON null still sets a boxed field
     * to null.
     */
    @Expose
    @SerializedName("isDeleted")
    private Integer isDeleted =0;

    @Expose
    @SerializedName("isFromPush")
    private Integer isFromPush =0;
    /**
     * A flag kept as a string rather than a boolean, defaulting to "N"; isLike follows the same
     * pattern.
     */
    @Expose
    @SerializedName("isBookmark")
    private String isBookmark="N";
    @Expose
    @SerializedName("isLike")
    private String isLike="N";
    @Expose
    @SerializedName("isInput")
    private boolean isInput=false;
    @Expose
    @SerializedName("messageRead")
    private boolean messageRead=false;
    /**
     * Boxed so it can be null; the parcel marks null with a 0 byte instead of writing a long.
     */
    @Expose
    @SerializedName("messageId")
    private Long messageId=0L;

    public int hPageId = 1;

    @Expose
    @SerializedName("keyword")
    private String keyword;
    @Expose
    @SerializedName("indexKeyword")
    private String indexKeyword;
    /**
     * Null here is distinct from 0: the parcel writes a presence byte first, so a missing type
     * comes back null rather than 0.
     */
    @Expose
    @SerializedName("cardType")
    private Integer cardType;

    @Expose
    @SerializedName("referenceMessage")
    private ReferenceMessage referenceMessage;
    @Expose
    @SerializedName("itemType")
    private String itemType;
    @Expose
    @SerializedName("shapeType")
    private String shapeType;
    /**
     * Nullable like cardType and parcelled the same way, with a presence byte before the int.
     */
    @Expose
    @SerializedName("itemsInARow")
    private Integer itemsInARow;
    @Expose
    @SerializedName("bannerImage")
    private String bannerImage;
    @Expose
    @SerializedName("expandable")
    private boolean expandable;
    /**
     * A row count held as text; nothing in this class parses it.
     */
    @Expose
    @SerializedName("collapsedRowCount")
    private String collapsedRowCount;
    /**
     * Has no JSON annotations, so its value comes from the setter, the copy constructor or a
     * parcel.
     */
    private OfflineFeedsData offlineFeedsData;
    /**
     * Public and unannotated; it is parcelled with Habit.CREATOR, so every element must be a
     * Habits.Data.Habit, and a null list comes back null.
     */
    public ArrayList<Habits.Data.Habit> genericHabits;
    /**
     * Primitive, so it is 0 when unset and is parcelled with no presence byte.
     */
    @Expose
    @SerializedName("createdTime")
    private long createdTime;
    @Expose
    @SerializedName("canReport")
    private boolean canReport;

    @Expose
    @SerializedName("headerImage")
    private String headerImage;
    @Expose
    @SerializedName("headerTitle")
    private String headerTitle;

    /**
     * Not annotated for JSON; it defaults to 0 and still travels through the parcel.
     */
    private int progress=0;

    @Expose
    private int size;

    @Expose
    private int duration;

    @Expose
    private String imageUrl;

    @Expose
    private String audioLocalUrl;

    @Expose
    @SerializedName("messageTimestamp")
    private Long messageTimestamp=0L;

    /**
     * Binds only to the JSON key spelled exactly as responceRequired.
     */
    @Expose
    @SerializedName("responceRequired")
    private String responceRequired;

    /**
     * Unannotated; starts at 0L and travels through the parcel with a presence byte, like the
     * other boxed timestamps.
     */
    private Long localTimestamp=0L;

    /**
     * The JSON key userId maps to this field, whose accessors are getUserID and setUserID.
     */
    @Expose
    @SerializedName("userId")
    private String userID;

    @Expose
    @SerializedName("clanId")
    private String clanId;

    @Expose
    @SerializedName("senderType")
    private String senderType;

    /**
     * Read from the JSON key expireTimestamp; boxed, so it may be null after a parcel or an
     * explicit JSON null.
     */
    @Expose
    @SerializedName("expireTimestamp")
    private Long expireTime=0L;

    /**
     * Unannotated, so it is set through setMessageType or read back from a parcel.
     */
    private String messageType;

    @Expose
    @SerializedName("oldMessageTimestamp")
    private Long oldMessageTimestamp=0L;

    /**
     * Defaults to "old"; as with isBookmark, a null written to the parcel reads back as null, not
     * as this default.
     */
    @Expose
    @SerializedName("status")
    private String status = "old";

    @Expose
    @SerializedName("chatDataSendingModel")
    private ChatDataSendingModel chatDataSendingModel;


    @Expose
    @SerializedName("saveCategory")
    private String saveCategory;

    /**
     * Writes the same field as setCardMetadata further down; the two spellings can be used
     * interchangeably, as can getCardMetaData and getCardMetadata.
     */
    public void setCardMetaData(CardMetadata cardMetaData) {
        this.cardMetaData = cardMetaData;
    }

    public CardMetadata getCardMetaData() {
        return cardMetaData;
    }

    /**
     * Leaves every field at its initializer; Gson uses this constructor, which is why those
     * defaults apply to JSON keys that are absent.
     */
    public Card(){

    }


    /**
     * Builds a card from the source's layout and content fields, from keyword through displayType.
     * Lists and nested objects are shared rather than cloned, so adding to the copy's
     * getCardData() list also changes the source's list. The other fields, including
     * referenceMessage, the timestamps, status and hPageId, keep their initializer values, so
     * copying a card whose status is "new" gives status "old", and fromApi is true even when the
     * source's is false.
     */
    public Card(Card card) {
        this.keyword = card.keyword;
        this.indexKeyword = card.indexKeyword;
        this.cardType = card.cardType;
        this.itemType = card.itemType;
        this.shapeType = card.shapeType;
        this.cardData = card.getCardData();
        this.canReport = card.canReport;
        this.cardMetaData = card.getCardMetaData();
        this.itemsInARow = card.getItemsInARow();
        this.bannerImage = card.getBannerImage();
        this.expandable = card.isExpandable();
        this.collapsedRowCount = card.getCollapsedRowCount();
        this.offlineFeedsData = card.getOfflineFeedsData();
        this.genericHabits = card.getGenericHabits();
        this.headerImage = card.headerImage;
        this.headerTitle = card.headerTitle;
        this.displayType = card.getDisplayType();
    }
    /**
     * Rebuilds a card from a parcel written by writeToParcel, reading values in exactly the order
     * they were written; moving, adding or removing one read without the matching write shifts
     * every later value into the wrong field.
     */
    public Card(Parcel in) {
        keyword = in.readString();
        indexKeyword = in.readString();
        // A 0 byte means the writer had null; for cardType 7 the writer put byte 1 and then int 7,
        // so this reads 1 and then 7.
        if (in.readByte() == 0) {
            cardType = null;
        } else {
            cardType = in.readInt();
        }
        // readParcelable needs a class loader that can find the class named in the parcel; a null
        // written by writeParcelable reads back as null.
        referenceMessage = in.readParcelable(ReferenceMessage.class.getClassLoader());
        itemType = in.readString();
        shapeType = in.readString();
        // createTypedArrayList returns a new ArrayList built with CardData.CREATOR, or null when
        // the writer passed a null list.
        cardData = in.createTypedArrayList(CardData.CREATOR);
        cardMetaData = in.readParcelable(CardMetadata.class.getClassLoader());
        if (in.readByte() == 0) {
            itemsInARow = null;
        } else {
            itemsInARow = in.readInt();
        }
        bannerImage = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false, and any non-zero byte reads as
        // true.
        expandable = in.readByte() != 0;
        collapsedRowCount = in.readString();
        offlineFeedsData = in.readParcelable(OfflineFeedsData.class.getClassLoader());
        genericHabits = in.createTypedArrayList(Habits.Data.Habit.CREATOR);
        fromApi = in.readByte() != 0;
        canReport = in.readByte() != 0;
        headerImage = in.readString();
        headerTitle = in.readString();
        displayType = in.readString();
        this.progress = in.readInt();
        this.size = in.readInt();
        this.duration = in.readInt();
        this.imageUrl = in.readString();
        this.audioLocalUrl = in.readString();
        responceRequired = in.readString();

        // Boxed timestamps and ids use the same presence byte as cardType, so a null
        // messageTimestamp stays null instead of becoming 0.
        if (in.readByte() == 0) {
            messageTimestamp = null;
        } else {
            messageTimestamp = in.readLong();
        }

        if (in.readByte() == 0) {
            localTimestamp = null;
        } else {
            localTimestamp = in.readLong();
        }

        // createdTime is primitive and was written with no presence byte, so it is read directly.
        this.createdTime = in.readLong();
        if (in.readByte() == 0) {
            messageId = null;
        } else {
            messageId = in.readLong();
        }

        this.userID = in.readString();

        this.clanId = in.readString();

        this.senderType = in.readString();

        if (in.readByte() == 0) {
            expireTime = null;
        } else {
            expireTime = in.readLong();
        }

        if (in.readByte() == 0) {
            isDeleted = null;
        } else {
            isDeleted = in.readInt();
        }

        if (in.readByte() == 0) {
            isFromPush = null;
        } else {
            isFromPush = in.readInt();
        }

        // Read back as written, so a card whose isBookmark was set to null returns null here, not
        // the "N" default.
        isBookmark = in.readString();
        isLike = in.readString();
        isInput = in.readByte() != 0;
        messageRead = in.readByte() != 0;


        if (in.readByte() == 0) {
            oldMessageTimestamp = null;
        } else {
            oldMessageTimestamp = in.readLong();
        }

       status = in.readString();

       // Rebuilt through its own Parcelable implementation, or left null if null was written.
       chatDataSendingModel = in.readParcelable(ChatDataSendingModel.class.getClassLoader());

        this.saveCategory = in.readString();

        this.messageType = in.readString();

        // The last value in the stream; anything added after it must also be written after it in
        // writeToParcel.
        this.hPageId = in.readInt();
    }

    /**
     * Flattens every field into the parcel in the order the Parcel constructor reads them, and
     * passes flags on to the nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(keyword);
        dest.writeString(indexKeyword);
        // Presence byte first: null writes only byte 0, and any value writes byte 1 and then the
        // int, so the reader knows whether an int follows.
        if (cardType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cardType);
        }
        // writeParcelable records the object's class before its contents, which lets
        // readParcelable rebuild it, and it accepts null.
        dest.writeParcelable(referenceMessage, flags);
        dest.writeString(itemType);
        dest.writeString(shapeType);
        // writeTypedList also accepts null, which the reader's createTypedArrayList turns back
        // into null rather than an empty list.
        dest.writeTypedList(cardData);
        dest.writeParcelable(cardMetaData, flags);
        if (itemsInARow == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(itemsInARow);
        }
        dest.writeString(bannerImage);
        dest.writeByte((byte) (expandable ? 1 : 0));
        dest.writeString(collapsedRowCount);
        dest.writeParcelable(offlineFeedsData, flags);
        dest.writeTypedList(genericHabits);
        // fromApi is carried here although the copy constructor does not take it, so a parcel
        // round trip keeps a false value while a copy does not.
        dest.writeByte((byte) (fromApi ? 1 : 0));
        dest.writeByte((byte) (canReport ? 1 : 0));
        dest.writeString(headerImage);
        dest.writeString(headerTitle);
        dest.writeString(displayType);

        dest.writeInt(progress);

        dest.writeInt(size);

        dest.writeInt(duration);

        dest.writeString(imageUrl);

        dest.writeString(audioLocalUrl);

        dest.writeString(responceRequired);

        if (messageTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(messageTimestamp);
        }

        if (localTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(localTimestamp);
        }

        // Written without a presence byte because the field is a primitive long.
        dest.writeLong(createdTime);

        if (messageId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(messageId);
        }

        dest.writeString(userID);

        dest.writeString(clanId);

        dest.writeString(senderType);

        if (expireTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(expireTime);
        }

        if (isDeleted == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isDeleted);
        }

        if (isFromPush == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(isFromPush);
        }

        dest.writeString(isBookmark);

        dest.writeString(isLike);

        dest.writeByte((byte) (isInput ? 1 : 0));

        dest.writeByte((byte) (messageRead ? 1 : 0));

        if (oldMessageTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(oldMessageTimestamp);
        }

        dest.writeString(status);

        dest.writeParcelable(chatDataSendingModel,flags);

        dest.writeString(saveCategory);

        dest.writeString(messageType);

        // Must stay the last write, to match the final readInt in the Parcel constructor.
        dest.writeInt(hPageId);

    }


    /**
     * Returns 0 because only strings, numbers and nested Parcelables are written, with no file
     * descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAudioLocalUrl() {
        return audioLocalUrl;
    }

    public void setAudioLocalUrl(String audioLocalUrl) {
        this.audioLocalUrl = audioLocalUrl;
    }

    public Long getMessageTimestamp() {
        return messageTimestamp;
    }

    public void setMessageTimestamp(Long messageTimestamp) {
        this.messageTimestamp = messageTimestamp;
    }

    public String getResponceRequired() {
        return responceRequired;
    }

    public void setResponceRequired(String responceRequired) {
        this.responceRequired = responceRequired;
    }

    public Long getLocalTimestamp() {
        return localTimestamp;
    }

    public void setLocalTimestamp(Long localTimestamp) {
        this.localTimestamp = localTimestamp;
    }


    public Integer getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(Integer isDeleted) {
        this.isDeleted = isDeleted;
    }

    public Integer getIsFromPush() {
        return isFromPush;
    }

    public void setIsFromPush(Integer isFromPush) {
        this.isFromPush = isFromPush;
    }

    public String getIsBookmark() {
        return isBookmark;
    }

    public void setIsBookmark(String isBookmark) {
        this.isBookmark = isBookmark;
    }

    public String getIsLike() {
        return isLike;
    }

    public void setIsLike(String isLike) {
        this.isLike = isLike;
    }

    public boolean isInput() {
        return isInput;
    }

    public void setInput(boolean input) {
        isInput = input;
    }

    public boolean isMessageRead() {
        return messageRead;
    }

    public void setMessageRead(boolean messageRead) {
        this.messageRead = messageRead;
    }

    public Long getOldMessageTimestamp() {
        return oldMessageTimestamp;
    }

    public void setOldMessageTimestamp(Long oldMessageTimestamp) {
        this.oldMessageTimestamp = oldMessageTimestamp;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public String getSaveCategory() {
        return saveCategory;
    }

    public void setSaveCategory(String saveCategory) {
        this.saveCategory = saveCategory;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setChatDataSendingModel(ChatDataSendingModel chatDataSendingModel) {
        this.chatDataSendingModel = chatDataSendingModel;
    }

    public ChatDataSendingModel getChatDataSendingModel() {
        return chatDataSendingModel;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public String getDisplayType() {
        return displayType;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Static accessor that returns the same CREATOR instance declared below.
     */
    public static Parcelable.Creator<Card> getCREATOR() {
        return CREATOR;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getClanId() {
        return clanId;
    }

    public void setClanId(String clanId) {
        this.clanId = clanId;
    }

    public String getSenderType() {
        return senderType;
    }

    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * Android looks up this static field to rebuild a Card from a parcel, and it turns each read
     * into a call to the Parcel constructor.
     */
    public static final Creator<Card> CREATOR = new Creator<Card>() {
        @Override
        public Card createFromParcel(Parcel in) {
            return new Card(in);
        }

        @Override
        public Card[] newArray(int size) {
            // Returns an array of nulls of the requested length, which Android fills while
            // unparcelling arrays.
            return new Card[size];
        }
    };

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Integer getCardType() {
        return cardType;
    }

    public void setCardType(Integer cardType) {
        this.cardType = cardType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public List<CardData> getCardData() {
        return cardData;
    }

    public void setCardData(List<CardData> cardData) {
        this.cardData = cardData;
    }

    /**
     * Returns the same field as getCardMetaData.
     */
    public CardMetadata getCardMetadata() {
        return cardMetaData;
    }

    public ReferenceMessage getReferenceMessage() {
        return referenceMessage;
    }

    public void setReferenceMessage(ReferenceMessage referenceMessage) {
        this.referenceMessage = referenceMessage;
    }

    public void setCardMetadata(CardMetadata cardMetaData) {
        this.cardMetaData = cardMetaData;
    }

    public String getShapeType() {
        return shapeType;
    }

    public void setShapeType(String shapeType) {
        this.shapeType = shapeType;
    }

    public Integer getItemsInARow() {
        return itemsInARow;
    }

    public void setItemsInARow(Integer itemsInARow) {
        this.itemsInARow = itemsInARow;
    }

    /**
     * Accessors for the public hPageId field, which callers can also read or write directly.
     */
    public int gethPageId() {
        return hPageId;
    }

    public void sethPageId(int hPageId) {
        this.hPageId = hPageId;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    public void setBannerImage(String bannerImage) {
        this.bannerImage = bannerImage;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public String getCollapsedRowCount() {
        return collapsedRowCount;
    }

    public void setCollapsedRowCount(String collapsedRowCount) {
        this.collapsedRowCount = collapsedRowCount;
    }

    public boolean isCanReport() {
        return canReport;
    }

    public void setCanReport(boolean canReport) {
        this.canReport = canReport;
    }

    public OfflineFeedsData getOfflineFeedsData() {
        return offlineFeedsData;
    }

    public void setOfflineFeedsData(OfflineFeedsData offlineFeedsData) {
        this.offlineFeedsData = offlineFeedsData;
    }

    public boolean isFromApi() {
        return fromApi;
    }

    public void setFromApi(boolean fromApi) {
        this.fromApi = fromApi;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by this card and by any
     * copy that shares it.
     */
    public ArrayList<Habits.Data.Habit> getGenericHabits() {
        return genericHabits;
    }

    public void setGenericHabits(ArrayList<Habits.Data.Habit> genericHabits) {
        this.genericHabits = genericHabits;
    }

    public String getIndexKeyword() {
        return indexKeyword;
    }

    public void setIndexKeyword(String indexKeyword) {
        this.indexKeyword = indexKeyword;
    }
}
