/*
 * Carries one decoded BLE reply: the parsed object, the raw sent and received bytes, and flags for
 * follow-up packets and for whether the device sent it unprompted. It is Serializable and
 * Parcelable, but the parcel form holds only hasNext, send, recevied, isSendByDevice and
 * responseType, so data, isRemoveNext and resultCode come back as defaults after a parcel round
 * trip.
 */
package com.teldazo.ble;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldazo.util.ByteConvertUtil;

import java.io.Serializable;

public class HandlerBleDataResult implements Serializable, Parcelable {

    /**
     * 数据
     */
    public Object data;
    /**
     * 后续是否有数据
     */
    public boolean hasNext;
    /**
     * 是否清除后续
     */
    public boolean isRemoveNext = false;
    /**
     * 发送
     */
    public byte[] send;
    /**
     * 收到
     */
    public byte[] recevied;
    /**
     * 数据是否是主动上报
     */
    public boolean isSendByDevice = false;
    /**
     * 错误码
     */
    public int resultCode;
    /**
     * 回复类型
     */
    public int responseType;

    /**
     * Wraps a plain message string as data; every other field keeps its default.
     */
    public static HandlerBleDataResult message(String msg) {
        HandlerBleDataResult result = new HandlerBleDataResult();
        result.data = (msg);
        return result;
    }

    /**
     * The progress value is boxed to an Integer in data.
     */
    public static HandlerBleDataResult progress(int progress) {
        HandlerBleDataResult result = new HandlerBleDataResult();
        result.data = (progress);
        return result;
    }

    public HandlerBleDataResult() {

    }

    /**
     * 序列化时，使用到CREATOR字段，否则无法对Obj进行反序列化操作。
     */
    public static final Creator<HandlerBleDataResult> CREATOR = new Creator<HandlerBleDataResult>() {
        /**
         * 反序列化 从Parcel容器中读取传递数据值，封装成Parcelable对象返回逻辑层。
         */
        @Override
        public HandlerBleDataResult createFromParcel(Parcel in) {
            return new HandlerBleDataResult(in);
        }

        @Override
        public HandlerBleDataResult[] newArray(int size) {
            return new HandlerBleDataResult[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either side alone
     * misaligns every later read.
     */
    public HandlerBleDataResult(Parcel in) {
        // Booleans travel as one byte, with nonzero meaning true.
        hasNext = in.readByte() != 0;
        send = in.createByteArray();
        recevied = in.createByteArray();
        isSendByDevice = in.readByte() != 0;
        responseType = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasNext ? 1 : 0));      //传递boolean型数据
        dest.writeByteArray(send);   //传递发送的数据
        dest.writeByteArray(recevied);   //传递接收的数据
        dest.writeByte((byte) (isSendByDevice ? 1 : 0));      //传递boolean型数据
        dest.writeInt(responseType);   //传递回复类型
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // send and recevied go through bytesToHexString so the arrays print as hex.
        return "HandlerBleDataResult{" +
                "data=" + data +
                ", hasNext=" + hasNext +
                ", isRemoveNext=" + isRemoveNext +
                ", send=" + ByteConvertUtil.bytesToHexString(send) +
                ", recevied=" + ByteConvertUtil.bytesToHexString(recevied) +
                ", isSendByDevice=" + isSendByDevice +
                ", responseType=" + responseType +
                '}';
    }
}
