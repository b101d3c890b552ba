/*
 * Stores one card's settings as a Realm object that Gson can fill from three-letter JSON keys and
 * that Android can pass between components as a Parcelable. Public getters and setters never touch
 * fields directly; they call the realmGet$/realmSet$ methods. On this class those methods read and
 * write the plain fields, while on a Realm proxy subclass they go to the managed data instead.
 * Both constructors first inject the proxy context and then apply the same defaults. The Parcel
 * constructor then overwrites every field in the exact order writeToParcel writes them.
 */
package com.galridex.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.com_galridex_models_GenericRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Implementing the proxy interface directly gives the class its own realmGet$/realmSet$ bodies, so
 * an unmanaged instance works as an ordinary bean.
 */
public class Generic extends RealmObject implements Parcelable, com_galridex_models_GenericRealmProxyInterface {
    /**
     * Each field's SerializedName gives the JSON key Gson uses instead of the Java name. Renaming
     * a field keeps the wire format, but changing a key breaks parsing of existing payloads.
     */
    @SerializedName("SMA")
    private String minimumVersion;

    /**
     * cardActionType and userCardId get no explicit default in either constructor, so a new
     * Generic starts with both at the int default of 0.
     */
    @SerializedName("SAT")
    private int cardActionType;
    @SerializedName("SCP")
    private int cardPosition;
    @SerializedName("SCI")
    private int userCardId;
    @SerializedName("SVR")
    private boolean validationRequired;
    @SerializedName("SVB")
    private int validationBitValue;
    @SerializedName("SAS")
    private boolean allowSocial;
    @SerializedName("SCL")
    private String thisCardLinkedTo;
    @SerializedName("SSI")
    private int shareImageFlag;
    @SerializedName("SCT")
    private String cardType;
    @SerializedName("SCN")
    private String cardName;
    @SerializedName("SID")
    private boolean isDeleted;
    @SerializedName("SAW")
    private boolean allowSwiping;


    public Generic() {
        // The proxy context must be injected before the setters below run, because on a proxy
        // subclass those setters dispatch to overridden realmSet$ methods that depend on it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        setCardPosition(0);
        setValidationRequired(false);
        setValidationBitValue(0);
        setAllowSocial(false);
        // Defaults are text values: thisCardLinkedTo starts as "0", cardType as "app", and
        // cardName and minimumVersion as empty strings, so no String field is null after this
        // constructor.
        setThisCardLinkedTo("0");
        setShareImageFlag(0);
        setCardType("app");
        setCardName("");
        setDeleted(false);
        // allowSwiping is the only boolean that defaults to true.
        setAllowSwiping(true);
        setMinimumVersion("");
    }

    public Generic(Parcel in) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // These defaults repeat the no-arg constructor. Every one is overwritten by the reads
        // below, so they matter only if that read sequence is shortened.
        setCardPosition(0);
        setValidationRequired(false);
        setValidationBitValue(0);
        setAllowSocial(false);
        setThisCardLinkedTo("0");
        setShareImageFlag(0);
        setCardType("app");
        setCardName("");
        setDeleted(false);
        setAllowSwiping(true);
        setMinimumVersion("");

        // Reads must follow writeToParcel exactly: int, int, byte, int, byte, String, int, int,
        // String, String, byte, byte, String. Swapping any two shifts every later read onto the
        // wrong bytes.
        setCardActionType(in.readInt());
        setCardPosition(in.readInt());
        // Booleans travel as one byte; any nonzero byte reads back as true, matching the 1/0
        // written by writeToParcel.
        setValidationRequired(in.readByte() != 0);
        setValidationBitValue(in.readInt());
        setAllowSocial(in.readByte() != 0);
        // readString returns null when null was written, so a parceled null replaces the "0"
        // default.
        setThisCardLinkedTo(in.readString());
        setUserCardId(in.readInt());
        setShareImageFlag(in.readInt());
        setCardType(in.readString());
        setCardName(in.readString());
        setDeleted(in.readByte() != 0);
        setAllowSwiping(in.readByte() != 0);
        setMinimumVersion(in.readString());
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray only allocates an array of
     * nulls.
     */
    public static final Creator<Generic> CREATOR = new Creator<Generic>() {
        @Override
        public Generic createFromParcel(Parcel in) {
            return new Generic(in);
        }

        @Override
        public Generic[] newArray(int size) {
            return new Generic[size];
        }
    };

    public String getCardType() {
        return realmGet$cardType();
    }

    public void setCardType(String cardType) {
        realmSet$cardType(cardType);
    }

    public String getCardName() {
        return realmGet$cardName();
    }

    public void setCardName(String cardName) {
        realmSet$cardName(cardName);
    }

    public int getCardActionType() {
        return realmGet$cardActionType();
    }

    public void setCardActionType(int cardActionType) {
        realmSet$cardActionType(cardActionType);
    }

    public int getCardPosition() {
        return realmGet$cardPosition();
    }

    public void setCardPosition(int cardPosition) {
        realmSet$cardPosition(cardPosition);
    }

    public int getUserCardId() {
        return realmGet$userCardId();
    }

    public void setUserCardId(int userCardId) {
        realmSet$userCardId(userCardId);
    }

    public boolean isValidationRequired() {
        return realmGet$validationRequired();
    }

    public void setValidationRequired(boolean validationRequired) {
        realmSet$validationRequired(validationRequired);
    }

    public int getValidationBitValue() {
        return realmGet$validationBitValue();
    }

    public void setValidationBitValue(int validationBitValue) {
        realmSet$validationBitValue(validationBitValue);
    }

    public boolean isAllowSocial() {
        return realmGet$allowSocial();
    }

    public void setAllowSocial(boolean allowSocial) {
        realmSet$allowSocial(allowSocial);
    }

    public String getThisCardLinkedTo() {
        return realmGet$thisCardLinkedTo();
    }

    public void setThisCardLinkedTo(String thisCardLinkedTo) {
        realmSet$thisCardLinkedTo(thisCardLinkedTo);
    }

    public int getShareImageFlag() {
        return realmGet$shareImageFlag();
    }

    public void setShareImageFlag(int shareImageFlag) {
        realmSet$shareImageFlag(shareImageFlag);
    }

    public boolean isDeleted() {
        return realmGet$isDeleted();
    }

    /**
     * setDeleted writes the isDeleted field, whose JSON key is SID.
     */
    public void setDeleted(boolean deleted) {
        realmSet$isDeleted(deleted);
    }

    public boolean isAllowSwiping() {
        return realmGet$allowSwiping();
    }

    public void setAllowSwiping(boolean allowSwiping) {
        realmSet$allowSwiping(allowSwiping);
    }

    public String getMinimumVersion() {
        return realmGet$minimumVersion();
    }

    public void setMinimumVersion(String minimumVersion) {
        realmSet$minimumVersion(minimumVersion);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are read through realmGet$ so that a managed proxy contributes its stored values
        // rather than the unused plain fields.
        dest.writeInt(realmGet$cardActionType());
        dest.writeInt(realmGet$cardPosition());
        dest.writeByte((byte) (realmGet$validationRequired() ? 1 : 0));
        dest.writeInt(realmGet$validationBitValue());
        dest.writeByte((byte) (realmGet$allowSocial() ? 1 : 0));
        dest.writeString(realmGet$thisCardLinkedTo());
        dest.writeInt(realmGet$userCardId());
        dest.writeInt(realmGet$shareImageFlag());
        dest.writeString(realmGet$cardType());
        dest.writeString(realmGet$cardName());
        dest.writeByte((byte) (realmGet$isDeleted() ? 1 : 0));
        dest.writeByte((byte) (realmGet$allowSwiping() ? 1 : 0));
        dest.writeString(realmGet$minimumVersion());
    }

    @Override
    public boolean realmGet$allowSocial() {
        return allowSocial;
    }

    @Override
    public boolean realmGet$allowSwiping() {
        return allowSwiping;
    }

    @Override
    public int realmGet$cardActionType() {
        return cardActionType;
    }

    @Override
    public String realmGet$cardName() {
        return cardName;
    }

    @Override
    public int realmGet$cardPosition() {
        return cardPosition;
    }

    @Override
    public String realmGet$cardType() {
        return cardType;
    }

    @Override
    public boolean realmGet$isDeleted() {
        return isDeleted;
    }

    @Override
    public String realmGet$minimumVersion() {
        return minimumVersion;
    }

    @Override
    public int realmGet$shareImageFlag() {
        return shareImageFlag;
    }

    @Override
    public String realmGet$thisCardLinkedTo() {
        return thisCardLinkedTo;
    }

    @Override
    public int realmGet$userCardId() {
        return userCardId;
    }

    @Override
    public int realmGet$validationBitValue() {
        return validationBitValue;
    }

    @Override
    public boolean realmGet$validationRequired() {
        return validationRequired;
    }

    @Override
    public void realmSet$allowSocial(boolean allowSocial) {
        this.allowSocial = allowSocial;
    }

    @Override
    public void realmSet$allowSwiping(boolean allowSwiping) {
        this.allowSwiping = allowSwiping;
    }

    @Override
    public void realmSet$cardActionType(int cardActionType) {
        this.cardActionType = cardActionType;
    }

    @Override
    public void realmSet$cardName(String cardName) {
        this.cardName = cardName;
    }

    @Override
    public void realmSet$cardPosition(int cardPosition) {
        this.cardPosition = cardPosition;
    }

    @Override
    public void realmSet$cardType(String cardType) {
        this.cardType = cardType;
    }

    @Override
    public void realmSet$isDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public void realmSet$minimumVersion(String minimumVersion) {
        this.minimumVersion = minimumVersion;
    }

    @Override
    public void realmSet$shareImageFlag(int shareImageFlag) {
        this.shareImageFlag = shareImageFlag;
    }

    @Override
    public void realmSet$thisCardLinkedTo(String thisCardLinkedTo) {
        this.thisCardLinkedTo = thisCardLinkedTo;
    }

    @Override
    public void realmSet$userCardId(int userCardId) {
        this.userCardId = userCardId;
    }

    @Override
    public void realmSet$validationBitValue(int validationBitValue) {
        this.validationBitValue = validationBitValue;
    }

    @Override
    public void realmSet$validationRequired(boolean validationRequired) {
        this.validationRequired = validationRequired;
    }
}
