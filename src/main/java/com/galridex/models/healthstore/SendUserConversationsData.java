/*
 * Holds two conversation ids, a message timestamp, two time strings and a message, as Gson reads
 * them and as a Parcelable. The three boxed Longs may be null, so each goes into the parcel as a
 * presence byte, followed by the long only when it is present. The Parcel constructor, the only
 * constructor, must read the same sequence of flags, values and strings that writeToParcel writes.
 */
package com.galridex.models.healthstore;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendUserConversationsData implements Parcelable {

    public static final Parcelable.Creator<SendUserConversationsData> CREATOR = new Parcelable.Creator<SendUserConversationsData>() {
        @Override
        public SendUserConversationsData createFromParcel(Parcel source) {
            return new SendUserConversationsData(source);
        }

        @Override
        public SendUserConversationsData[] newArray(int size) {
            return new SendUserConversationsData[size];
        }
    };
    @SerializedName("localConversationId")
    @Expose
    private Long localConversationId = 0L;
    @SerializedName("serverConversationId")
    @Expose
    private Long serverConversationId = 0L;
    @SerializedName("messageTimestamp")
    @Expose
    private Long messageTimestamp = 0L;
    @SerializedName("serverMsgTime")
    @Expose
    private String serverMsgTime;
    @SerializedName("timeV2")
    @Expose
    private String timeV2;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * Each Long is read as a flag byte, then as a long only when the flag is non-zero. For
     * example, flags 1, 0, 1 with values 7 and 9 give localConversationId 7, serverConversationId
     * null and messageTimestamp 9, with no long consumed for the null.
     */
    public SendUserConversationsData(Parcel in) {
        if (in.readByte() == 0) {
            this.localConversationId = null;
        } else {
            this.localConversationId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.serverConversationId = null;
        } else {
            this.serverConversationId = in.readLong();
        }
        if (in.readByte() == 0) {
            this.messageTimestamp = null;
        } else {
            this.messageTimestamp = in.readLong();
        }
        this.serverMsgTime = in.readString();
        this.timeV2 = in.readString();
        this.message = in.readString();
    }

    public void setLocalConversationId(Long localConversationId) {
        this.localConversationId = localConversationId;
    }

    public void setServerConversationId(Long serverConversationId) {
        this.serverConversationId = serverConversationId;
    }

    public void setMessageTimestamp(Long messageTimestamp) {
        this.messageTimestamp = messageTimestamp;
    }

    public void setServerMsgTime(String serverMsgTime) {
        this.serverMsgTime = serverMsgTime;
    }

    public void setTimeV2(String timeV2) {
        this.timeV2 = timeV2;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Long getLocalConversationId() {
        return localConversationId;
    }

    public Long getServerConversationId() {
        return serverConversationId;
    }

    public Long getMessageTimestamp() {
        return messageTimestamp;
    }

    public String getServerMsgTime() {
        return serverMsgTime;
    }

    public String getTimeV2() {
        return timeV2;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes byte 0 for a null Long, and byte 1 followed by the value otherwise. This way a null
     * never reaches writeLong, where unboxing would throw.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (this.localConversationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.localConversationId);
        }
        if (this.serverConversationId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.serverConversationId);
        }
        if (this.messageTimestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.messageTimestamp);
        }
        // The strings follow the three Long entries in the order serverMsgTime, timeV2, message.
        // writeString keeps a null as null.
        dest.writeString(this.serverMsgTime);
        dest.writeString(this.timeV2);
        dest.writeString(this.message);
    }

}
