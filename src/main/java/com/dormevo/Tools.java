/*
 * Shared static RFLampDevice and BluetoothDevice references, a byte constant, and a hex formatter
 * for log output.
 */
package com.dormevo;

import android.bluetooth.BluetoothDevice;

public abstract class Tools {
	
	 public static RFLampDevice device=null;
	 public static BluetoothDevice blDevice=null;
	 public final static byte[] CRCPASSWORD = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
		0x00, 0x00 };

	/**
	 * Null or empty input gives "no data"; otherwise {0x4D, (byte)0xAA} becomes "4D AA " with a
	 * trailing space.
	 */
	public static String byte2Hex(byte[] bytes) {

		if (null == bytes || bytes.length <= 0)
			return "no data";
		StringBuilder stringBuilder = new StringBuilder(bytes.length);
		for (byte byteChar : bytes)
			stringBuilder.append(String.format("%02X ", byteChar));
		return stringBuilder.toString();
	}

}
