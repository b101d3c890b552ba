/*
 * Immutable holder for the fields parsed from a Bluetooth LE advertisement, along with its raw
 * bytes, which can be carried in a Parcel. writeToParcel and the Parcel constructor must use the
 * same order: flags, service UUIDs, manufacturer data, service-data count followed by each key and
 * value, tx power, name, then raw bytes. Equality depends only on rawBytes.
 */
package com.teldazo.bean;

import android.os.Parcel;
import android.os.ParcelUuid;
import android.os.Parcelable;
import android.util.SparseArray;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a scan record from Bluetooth LE scan.
 */
public final class ScanRecord implements Parcelable{

    // Flags of the advertising data.
    public final int advertiseFlags;

    public final List<ParcelUuid> serviceUuids;

    public final SparseArray<byte[]> manufacturerData;

    /**
     * Service data keyed by service UUID; it is parcelled as a count followed by one UUID and one
     * byte array per entry.
     */
    public final Map<ParcelUuid, byte[]> serviceData;

    // Transmission power level.
    public final int txPowerLevel;

    // Local name of the Bluetooth LE device.
    public final String deviceName;

    // Raw bytes of scan record.
    public final byte[] rawBytes;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ScanRecord that = (ScanRecord) o;
        // Two records are equal when their raw bytes match, even if their parsed fields differ.
        return Arrays.equals(rawBytes, that.rawBytes);
    }

    @Override
    public String toString() {
        // Manufacturer data, service data and raw bytes are left out of this text.
        return "ScanRecord [mAdvertiseFlags=" + advertiseFlags
                + ", mServiceUuids=" + serviceUuids
                + ", mTxPowerLevel=" + txPowerLevel
                + ", mDeviceName=" + deviceName + "]";
    }

    public static final Creator<ScanRecord> CREATOR = new Creator<ScanRecord>() {
        @Override
        public ScanRecord createFromParcel(Parcel parcel) {
            return new ScanRecord(parcel);
        }

        @Override
        public ScanRecord[] newArray(int i) {
            return new ScanRecord[i];
        }
    };

    public ScanRecord(Parcel parcel) {
        advertiseFlags = parcel.readInt();
        serviceUuids = parcel.createTypedArrayList(ParcelUuid.CREATOR);
        manufacturerData = parcel.readSparseArray(byte[].class.getClassLoader());
        // This is the count writeToParcel wrote for the map; a null or empty map was written as 0,
        // so it comes back as an empty HashMap rather than null.
        int serviceDataSize = parcel.readInt();
        serviceData = new HashMap<>(serviceDataSize);
        for (int i = 0; i < serviceDataSize; i++){
            // Each pass reads a UUID and then its byte array, the same order writeToParcel uses
            // for each entry.
            serviceData.put((ParcelUuid) parcel.readParcelable(ParcelUuid.class.getClassLoader()), parcel.createByteArray());
        }
        txPowerLevel = parcel.readInt();
        deviceName = parcel.readString();
        rawBytes = parcel.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(advertiseFlags);
        parcel.writeTypedList(serviceUuids);
        parcel.writeSparseArray(manufacturerData);
        // A null map is written as count 0, so the reader always finds a count at this position.
        if ((serviceData == null) || (serviceData.size() <= 0)) {
            parcel.writeInt(0);
        } else {
            int size = serviceData.size();
            parcel.writeInt(size);
            for (Map.Entry<ParcelUuid, byte[]> entry : serviceData.entrySet()) {
                parcel.writeParcelable(entry.getKey(), i);
                parcel.writeByteArray(entry.getValue());
            }
        }
        parcel.writeInt(txPowerLevel);
        parcel.writeString(deviceName);
        parcel.writeByteArray(rawBytes);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
