/*
 * Builds 16-byte band commands whose last byte is the wrapping sum of the first fifteen;
 * getDeviceTime sets only command byte 0x41.
 */
package com.dormevo.smartVital_firmware;

public abstract class SendData {

    public static void crcValue(byte[] bytes) {
        byte crc = 0;

        for (int i = 0; i < 15; i++) {
            crc +=  bytes[i];
        }
        bytes[15] = (byte) (crc & 0xFF);
    }


    public static byte[] getDeviceTime(){
        byte []data=new byte[16];
        data[0] = 0x41;
        crcValue(data);
        return data;
    }
}
