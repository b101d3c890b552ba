/*
 * Bledevice subclass that finds one data characteristic after service discovery and writes command
 * frames to it. discoverCharacteristicsFromService picks the characteristic and replays the last
 * value stored by sendUpdate(byte[]). A command issued before discovery is therefore written once
 * the channel exists. The other two methods build fixed 16-byte frames ending in a checksum.
 */
package com.dormevo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;

import com.galridex.constants.CommonMethods;

import java.util.List;

public class RFLampDevice extends Bledevice {
	public static final String TAG = RFLampDevice.class.getSimpleName();;
	public BluetoothGattCharacteristic shujuCharateristic;// 数据通道
	/**
	 * Last command passed to sendUpdate(byte[]); it is written again after every discovery that
	 * finds the channel.
	 */
	public byte[] charValue;

	public RFLampDevice(Context context, BluetoothDevice device) {
		super(context, device);
		this.device = device;
	}

	@Override
	public void discoverCharacteristicsFromService() {
		if (bleService == null || device == null) {
			return;
		}

		List<BluetoothGattService> gattServices = bleService
				.getSupportedGattServices(device);

		if (gattServices == null) {
			return;
		}
		for (BluetoothGattService gattService : gattServices) {
			List<BluetoothGattCharacteristic> gattCharacteristics = gattService
					.getCharacteristics();
			// Any match overwrites the previous one, so when both UUIDs exist the characteristic
			// met last is kept; notifications are enabled only for the fff7 one.
			for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

				if (gattCharacteristic.getUuid().toString().contains("fff6")) {
					shujuCharateristic = gattCharacteristic;

				} else if (gattCharacteristic.getUuid().toString()
						.contains("fff7")) {
					shujuCharateristic = gattCharacteristic;
					setCharacteristicNotification(gattCharacteristic, true);
				}
			}
		}
		if (shujuCharateristic != null) {
			shujuCharateristic.setValue(charValue);
			writeValue(shujuCharateristic);
		}
	}

	public void sendUpdate(byte[] cmd) {
		charValue = cmd;
		if (shujuCharateristic == null) {
			// With no channel yet, the shared Tools.device reference is cleared, and charValue
			// waits for the next discovery.
			Tools.device = null;
			CommonMethods.printLog("e", TAG, "shujuCharateristic is null");
		} else {
			CommonMethods.printLog("e", TAG, "shujuCharateristic is NOT null");
			shujuCharateristic.setValue(cmd);
			writeValue(shujuCharateristic);
		}
	}

	public void sendUpdate() {
		byte[] bytes = new byte[16];
		bytes[0] = (byte) 0x47;
		bytes[1] = (byte) 0x55;
		bytes[2] = (byte) 0xAA;
		bytes[3] = (byte) 0x5A;
		bytes[4] = (byte) 0xA5;
		for (int i = 5; i < 15; ++i) {
			bytes[i] = 0x00;
		}
		// Byte 15 is the low byte of the signed sum of bytes 0 to 14: 71+85-86+90-91 = 69, so it
		// holds 0x45.
		int tem = 0;
		for (int i = 0; i < 15; ++i) {
			tem += bytes[i];
		}
		bytes[15] = (byte) tem;
		System.out.println("\u0419\u044d\u0458\u00b6\u0413\u044c\u0411\u043e" + Tools.byte2Hex(bytes));
		if (shujuCharateristic != null) {
			shujuCharateristic.setValue(bytes);
			writeValue(shujuCharateristic);
		}
	}

	public void checkBattery() {
		byte[] bytes = new byte[16];
		bytes[0] = (byte) 0x13;
		for (int i = 1; i < 15; ++i) {
			bytes[i] = 0x00;
		}
		// Here the sum is just 0x13, so byte 15 also becomes 0x13.
		int tem = 0;
		for (int i = 0; i < 15; ++i) {
			tem += bytes[i];
		}
		bytes[15] = (byte) tem;
		System.out.println("\u0419\u044d\u0458\u00b6\u0413\u044c\u0411\u043e" + Tools.byte2Hex(bytes));
		if (shujuCharateristic != null) {
			shujuCharateristic.setValue(bytes);
			writeValue(shujuCharateristic);
		}
	}
}
