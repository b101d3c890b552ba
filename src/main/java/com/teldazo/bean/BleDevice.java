/*
 * Describes a scanned BLE device that can be parcelled, compared and sorted. compareTo orders
 * devices by signal strength, strongest first, while equals matches only on mDeviceAddress. A
 * parcel carries name, address, product, version, power, RSSI and the bind flag but not
 * bluetoothDevice, so a device read back from a parcel has that field null.
 */
package com.teldazo.bean;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class BleDevice implements Parcelable, Comparable{
    public String mDeviceName = "";
    public String mDeviceAddress = "";
    public String mDeviceProduct;
    public String mDeviceVersion;
    public BluetoothDevice bluetoothDevice;
    public int power;
    public int mRssi;
    public boolean isBind;
    public BleDevice(){
    }
    public String getmDeviceName() {
        return mDeviceName;
    }

    public String getmDeviceAddress() {
        return mDeviceAddress;
    }

    public int getmRssi() {
        return mRssi;
    }

    @Override
    public int compareTo(Object o) {
        // Raw Comparable entry point that casts its argument, so comparing with a non-BleDevice
        // throws ClassCastException.
        return compareTo((BleDevice)o);
    }
    public  int compareTo(BleDevice device){
        // Higher RSSI sorts first. For example, -40 against -70 returns -1, so a sort puts the -40
        // device ahead.
        return mRssi >  device.mRssi ? -1 : (mRssi == device.mRssi ? 0 : 1);
    }
    @Override
    public boolean equals(Object obj) {
        if (obj == null){
            return false;
        }
        BleDevice device = (BleDevice)obj;
        return mDeviceAddress.equals(device.mDeviceAddress);
    }
    @Override
    public String toString() {
        return "BleDevice{" +
                "mDeviceName='" + mDeviceName + '\'' +
                ", mDeviceAddress='" + mDeviceAddress + '\'' +
                ", mDeviceProduct='" + mDeviceProduct + '\'' +
                ", mDeviceVersion='" + mDeviceVersion + '\'' +
                ", power=" + power +
                ", mRssi=" + mRssi +
                ", isBind=" + isBind +
                '}';
    }

    public BleDevice(Parcel in) {
        mDeviceName = in.readString();
        mDeviceAddress = in.readString();
        mDeviceProduct = in.readString();
        mDeviceVersion = in.readString();
        power = in.readInt();
        mRssi = in.readInt();
        // The bind flag travels as one byte, with nonzero meaning true, to match writeToParcel.
        isBind = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mDeviceName);
        dest.writeString(mDeviceAddress);
        dest.writeString(mDeviceProduct);
        dest.writeString(mDeviceVersion);
        dest.writeInt(power);
        dest.writeInt(mRssi);
        dest.writeByte((byte) (isBind ? 1 : 0));
    }
    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

}
