/*
 * Parses extended-protocol replies, taken when flag_start is 14. realHandler creates a fresh
 * result and picks a parser by the sub-command byte at index 2 of the packet passed in, while the
 * parsers read the inherited datas field from byte 7 on. Each parser stores its bean, or a single
 * value, in result.data, and unknown sub-commands go to the inherited handlerSet.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.BTDeviceInfo;
import com.teldazo.bean.BloodOxygenConfig;
import com.teldazo.bean.DeviceVersion;
import com.teldazo.bean.ScreenConfig;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

public class HandlerExtendCmd extends BaseHandler {

    public HandlerExtendCmd(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] datas) {
        LogUtil.dAndSave("扩展协议..", Constant.LOG_PATH);
        result = new HandlerBleDataResult();
        // Java bytes are signed, so the negative labels match sub-command bytes whose high bit is
        // set.
        switch (datas[2]) {
            case -56:
                handlerScreenConfig();
                break;
            case -123:   //蓝牙设备信息主动上报 蓝牙MAC地址 蓝牙名称
                handlerBtDeviceInfo();
                break;
            case -125:  //获取设备版本信息解析
                handlerDeviceVersion();
                break;
            case -62:
                handlerBloodOxygenConfig();
                break;
            case -121:
                // Masking gives an unsigned int from 0 to 255, e.g. byte -1 becomes 255, stored
                // boxed as an Integer.
                result.data = datas[7] & 0xff;
                break;
            default:
                handlerSet();
        }
        return result;
    }

    /**
     * 设置工作屏时间段
     */
    public final void handlerScreenConfig() {
        ScreenConfig screenConfig = new ScreenConfig();
        screenConfig.setStartHour(ByteConvertUtil.Byte2Int(datas[7]));
        screenConfig.setStartMin(ByteConvertUtil.Byte2Int(datas[8]));
        screenConfig.setEndHour(ByteConvertUtil.Byte2Int(datas[9]));
        screenConfig.setEndMin(ByteConvertUtil.Byte2Int(datas[10]));
        // Open only when byte 11 is exactly 1; any other value, including 2, reads as closed.
        screenConfig.setOpen(datas[11] == 1);
        result.data = screenConfig;
    }

    /**
     * 将设备蓝牙信息的 MAC 地址和名字传送出来。
     */
    public final void handlerBtDeviceInfo() {
        BTDeviceInfo btDeviceInfo = new BTDeviceInfo();
        StringBuilder macBuilder = new StringBuilder();
        // Needs at least 15 bytes; bytes 7 to 12 each become hex text joined by colons, and
        // cutting at the last colon drops the trailing separator, leaving six groups.
        if (datas.length > 14) {
            for (int i = 0; i < 6; i++) {
                byte[] macByte = new byte[]{datas[i + 7]};
                macBuilder.append(ByteConvertUtil.bytesToHexString2(macByte));
                macBuilder.append(":");
            }
            btDeviceInfo.mac = macBuilder.substring(0, macBuilder.lastIndexOf(":"));
        }
        // Byte 13 holds the name length and the name starts at byte 14; a length of zero, or a raw
        // value of 128 and up that reads as negative, skips the name, and the packet must be
        // longer than 14 plus the length, e.g. a 5-byte name needs at least 20 bytes.
        if (datas.length > 13) {
            byte length = datas[13];

            //判断是否有名称信息
            if (0 < length && datas.length > length + 14) {
                byte[] nameByte = new byte[length];
                System.arraycopy(datas, 14, nameByte, 0, length);
                // Decoded with the platform default charset.
                String name = new String(nameByte);
                btDeviceInfo.bluetoothName = name;
            }

        }

        result.data = btDeviceInfo;
    }

    /**
     * 解析返回版本信息
     */
    public final void handlerDeviceVersion() {
        DeviceVersion deviceVersion = new DeviceVersion();
        // Byte 8 is the number of version parts, which follow from byte 9; the loop stops early at
        // the end of the array, and a count that reads as negative gives an empty string.
        byte data1 = datas[8];
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < data1 && i + 9 < datas.length; i++) {
            // Each part is appended as a signed decimal, so raw values of 128 and up print
            // negative; trimming the last dot turns count 3 with bytes 1, 2, 5 into "1.2.5".
            builder.append(datas[i + 9]).append(".");
        }
        String vesion = builder.length() > 0 ? builder.toString().substring(0, builder.toString().length() - 1) : "";
        // Byte 7 picks which field receives the string; any other value still returns the bean
        // with every version field at its default.
        switch (datas[7]) {
            /*** 软件版本 */
            case 1:
                deviceVersion.softVersion = vesion;
                break;
            /*** 硬件版本*/
            case 2:
                deviceVersion.devVesion = vesion;
                break;
            /*** 表盘资源版本 */
            case 3:
                deviceVersion.picVersion = vesion;
                break;
            /*** 字库版本 */
            case 4:
                deviceVersion.fontVersion = vesion;
                break;
            default:
                break;
        }
        result.data = deviceVersion;
    }

    /**
     * 血氧配置
     */
    public final void handlerBloodOxygenConfig() {
        BloodOxygenConfig bloodOxygenConfig = new BloodOxygenConfig();

        // Needs at least 14 bytes; shorter packets return a config whose fields keep their
        // defaults.
        if (datas.length > 13){
            bloodOxygenConfig.startHour = ByteConvertUtil.Byte2Int(datas[7]);
            bloodOxygenConfig.startMin = ByteConvertUtil.Byte2Int(datas[8]);
            bloodOxygenConfig.endHour = ByteConvertUtil.Byte2Int(datas[9]);
            bloodOxygenConfig.endMin = ByteConvertUtil.Byte2Int(datas[10]);

            byte[] interval = new byte[2];
            interval[0] = datas[11];
            interval[1] = datas[12];
            // The measurement interval comes from bytes 11 and 12 combined by bytesToInt.
            bloodOxygenConfig.measurementInterval = ByteConvertUtil.bytesToInt(interval);

            bloodOxygenConfig.isOpen = ByteConvertUtil.Byte2Int(datas[13]) == 1;
        }

        result.data = bloodOxygenConfig;

    }

    @Override
    public boolean isHandler() {
        return flag_start == 14;
    }
}
