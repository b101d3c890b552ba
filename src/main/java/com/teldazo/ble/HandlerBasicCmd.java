/*
 * Decodes replies to basic device commands. realHandler picks a parser by the command byte at
 * index 2, and each parser reads fixed offsets of the inherited datas buffer, fills a bean and
 * stores it in the shared result field, which realHandler then returns. isHandler reports true
 * when the inherited flag_start is 1. Some parsers also act on other objects: the bind reply
 * notifies registered DeviceBindCallbacks, and the bind-state reply pushes an MTU into BleManager
 * and QcWatchManager. Command bytes without a case of their own go to the inherited handlerSet.
 */
package com.teldazo.ble;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.bean.BindState;
import com.teldazo.bean.ConParam;
import com.teldazo.bean.DeviceMac;
import com.teldazo.bean.DevicePower;
import com.teldazo.bean.DeviceVersion;
import com.teldazo.bean.ImeiImsi;
import com.teldazo.bean.OTAState;
import com.teldazo.bean.StarState;
import com.teldazo.bean.WatchFunctionList;
import com.teldazo.ble.interfaces.DeviceBindCallback;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.branorel.sdk.ota.QcWatchManager;

import java.util.Arrays;
import java.util.List;

public class HandlerBasicCmd extends BaseHandler {
    public HandlerBasicCmd(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] datas) {
        LogUtil.dAndSave("收到基础命令回复.......", Constant.LOG_PATH);
        // A fresh result is made for each reply, so data from the previous packet is not returned
        // again; the parsers below write into this object.
        result = new HandlerBleDataResult();
        // 第3个字节为命令码
        switch (datas[2]) {
            // 0x81 is accepted but nothing is parsed, so the returned result keeps data null.
            case (byte) 0x81:
                break;
            case (byte) 0x84:
                handlerDeviceBind();

                break;
            case (byte) 0x85:
                handlerDeviceUnbind();
                break;
            case (byte) 0x82:
                handlerDevice();
                break;
            case (byte) 0x83:
                handlerDevicePower();
                break;
            case (byte) 0x86:
                handlerDevicetTeseMtu();
                break;
            case (byte) 0xC6:
                handlerDevicetQueryMtu();
                break;

            case (byte) 0x87:
                handlerDeviceMac();
                break;


            // 0x95 and 0x98 carry the same function-list layout.
            case (byte) 0x95:
            case (byte) 0x98:
                handlerDeviceFunctionList();
                break;
            case (byte) 0x88:
                handlerDeviceStarStatu();
                break;
            case (byte) 0x89:
                handlerIMEI();
                break;
            case (byte) 0x8E:
                handlerSN();
                break;

            case (byte) 0x91:
                handlerConParam();
                break;
            case (byte) 0x90:
                handlerId();
                break;
            case (byte) 0x94:
                handlerDeviceOTAStatus();
                break;
            case (byte) 0x8C:
                handlerBindState();
                break;
            case (byte) 0x96:
                handlerSetBind();
                break;
            // 0x44 is within byte range, so it needs no cast, unlike the codes above 0x7F, which
            // are negative as bytes.
            case 0x44:
                handlerBind();
                break;
            default:
                handlerSet();
                break;
        }
        return result;
    }

    public final void handlerDeviceFunctionList() {
        WatchFunctionList watchFunctionList = new WatchFunctionList();
        // Byte 7 is the unsigned list length, clipped to the bytes that follow index 8; e.g. a
        // 12-byte packet with datas[7]=10 copies min(10, 4)=4 bytes.
        int listLength = Math.min(datas[7] & 0xff, Math.max(0, datas.length - 8));
        byte[] bt = new byte[listLength];
        System.arraycopy(datas, 8, bt, 0, listLength);
        watchFunctionList.initResult(bt);
        result.data = (watchFunctionList);
        LogUtil.dAndSave("读取设备支持的功能表回复：" + watchFunctionList.toString(), "");
    }


    public void handlerDevicetTeseMtu() {
    }

    public final void handlerDeviceOTAStatus() {
        OTAState otaState = new OTAState();
        // Byte 7 holds the OTA state.
        otaState.state = ByteConvertUtil.Byte2Int(datas[7]);
        result.data =(otaState);
        LogUtil.dAndSave("查询OTA状态回复：" + otaState.toString(), "");
    }


    public final void handlerConParam() {
        ConParam conPara = new ConParam();
        // The object is stored before parsing, so if a short packet makes arraycopy throw, the
        // swallowed exception still leaves the partly filled object as the result.
        result.data = (conPara);
        dataOffset = 7;
        conPara.type = datas[dataOffset++];
        byte[] d = new byte[2];
        try {
            // Type 2 has a speed byte at 8, then 2-byte interval, delay and timeout at 9, 11 and
            // 13; any other type has 2-byte min connection time, max connection time, delay and
            // timeout at 8, 10, 12 and 14.
            if (conPara.type != 0x2) {
                System.arraycopy(datas, dataOffset, d, 0, 2);
                conPara.minConTime = (ByteConvertUtil.bytesToInt(d));
                dataOffset += 2;
                System.arraycopy(datas, dataOffset, d, 0, 2);
                conPara.maxConTime = (ByteConvertUtil.bytesToInt(d));
                dataOffset += 2;
                System.arraycopy(datas, dataOffset, d, 0, 2);
                conPara.delay = (ByteConvertUtil.bytesToInt(d));
                dataOffset += 2;
                System.arraycopy(datas, dataOffset, d, 0, 2);
                conPara.timeOut = (ByteConvertUtil.bytesToInt(d));
                dataOffset += 2;
            } else {

                conPara.speed = (datas[dataOffset++]);
                System.arraycopy(datas, dataOffset, d, 0, 2);
                conPara.inteval = (ByteConvertUtil.bytesToInt(d));
                dataOffset += 2;

                System.arraycopy(datas, dataOffset, d, 0, 2);
                conPara.delay = (ByteConvertUtil.bytesToInt(d));
                dataOffset += 2;

                System.arraycopy(datas, dataOffset, d, 0, 2);
                conPara.timeOut = (ByteConvertUtil.bytesToInt(d));
                dataOffset += 2;
            }
        } catch (Exception e) {

        }
        LogUtil.dAndSave("连接参数读取回复：" + conPara.toString(), "");
    }


    /**
     * 设置序列号或者解除序列号
     */
    public final void handlerSN() {
      StringBuilder s = new StringBuilder();

        byte[] bt = new byte[8];
        // The eight bytes from index 7 are appended as decimal numbers with no separator, so the
        // string's length varies with the byte values.
        System.arraycopy(datas, 7, bt, 0, 8);
        for (int i = 0; i < bt.length; i++) {
            s .append( ByteConvertUtil.Byte2Int(bt[i]));
        }
        result.data = (s.toString());
        LogUtil.dAndSave("设置SN编码回复：" + s.toString(), "");
    }

    /**
     * 获取设备ID
     */
    public final void handlerId() {
        // This local shadows the result field, which is why the assignment below goes through
        // this.result.
        String result;
        final Integer id;
        byte[] bt = new byte[4];
        System.arraycopy(datas, 7, bt, 0, 4);
        // Bytes 7 to 10 are combined by bytesToInt and returned as a decimal string.
        id = ByteConvertUtil.bytesToInt(bt);
        result = "" + id;
        this.result.data = (result);
        LogUtil.dAndSave("读取设备ID回复：" + result, "");
    }

    /**
     * 设备返回绑定关系
     */
    public final void handlerBind() {
        // Every registered non-null callback gets the raw byte 7; the log treats 1 as success.
        List<DeviceBindCallback> deviceBindbacks = (List<DeviceBindCallback>) BleSdkWrapper.getDeviceBindbacks();
        for (DeviceBindCallback d : deviceBindbacks) {
            if (d != null) {
                LogUtil.d(datas[7] + "," + d);
                d.bind(datas[7]);
            }
        }
        // Marks this as a reply, not an unsolicited device report.
        result.isSendByDevice = (false);
        LogUtil.dAndSave("设备回复绑定请求结果：" + (datas[7] == 1), "");
    }

    @Override
    public boolean isHandler() {
        return flag_start == 1;
    }

    /**
     * 读取设备硬件信息
     */
    public void handlerDevice() {

        DeviceVersion version = new DeviceVersion();
        // Fields run from index 8: hardware major and minor, software high and low, font pair,
        // picture pair, one byte each. A short packet stops at the first missing byte, and the
        // swallowed exception leaves the later fields unset.
        dataOffset = 8;
        try {
            version.devVesion = ByteConvertUtil.Byte2Int(datas[dataOffset++]) + "." + ByteConvertUtil.Byte2Int(datas[dataOffset++]);
            int softVerHight = ByteConvertUtil.Byte2Int(datas[dataOffset++]);
            int softVerLow = ByteConvertUtil.Byte2Int(datas[dataOffset++]);
            // The low software part is padded to two digits: 1 and 5 give "1.05", 1 and 12 give
            // "1.12".
            version.softVersion = (softVerHight + "." + ((softVerLow < 10) ? "0" + softVerLow : softVerLow));
            version.fontVersion = (ByteConvertUtil.Byte2Int(datas[dataOffset++]) + "." + ByteConvertUtil.Byte2Int(datas[dataOffset++]));
            version.picVersion = (ByteConvertUtil.Byte2Int(datas[dataOffset++]) + "." + ByteConvertUtil.Byte2Int(datas[dataOffset++]));
        } catch (Exception e) {

        }
        LogUtil.dAndSave("设备信息回复：" + version.toString(), "");
        result.data = (version);
    }

    /**
     * 查询设备当前电池电量
     */
    public void handlerDevicePower() {

        DevicePower power = new DevicePower();
        // Byte 7 is the level and byte 8 the state.
        power.engry = (ByteConvertUtil.Byte2Int(datas[0x07]));
        power.state = (ByteConvertUtil.Byte2Int(datas[0x08]));
        result.data = (power);
        LogUtil.dAndSave("设备电量回复：" + power.toString(), "");
    }


    /**
     * 设备绑定
     */
    public void handlerDeviceBind() {
        // Byte 5 equal to 0 is logged as success; handlerSet then finishes the reply.
        LogUtil.dAndSave("设备绑定回复：" + (datas[5] == 0), "");
        handlerSet();
    }

    /**
     * 设备解绑
     */
    public void handlerDeviceUnbind() {
        LogUtil.dAndSave("设备解绑回复：" + (datas[5] == 0), "");
        handlerSet();
    }

    /**
     * 获取设备MAC地址
     */
    public void handlerDeviceMac() {
        DeviceMac deviceMac = new DeviceMac();
        deviceMac.type = ByteConvertUtil.bytesToInt(new byte[]{datas[7], datas[8]});
        // Bytes 9 to 14, six bytes, become hex appended to whatever mac already holds; bytes 7 and
        // 8 give the type.
        deviceMac.mac += (ByteConvertUtil.bytesToHexString2(Arrays.copyOfRange(datas, 9, 15)));
        result.data = (deviceMac);
        LogUtil.dAndSave("获取设备MAC地址回复：" + deviceMac, "");
    }

    public void handlerBindState() {
        // This local BindState shadows the result field; the last line stores it through
        // this.result.
        BindState result = new BindState();
        result.state = (datas[7]);
        result.os = (datas[8]);
        // Layout: state at 7, OS at 8, name length at 9, the name, an id length byte, the id, then
        // one MTU byte. The signed length is clipped to between 0 and the bytes remaining, so a
        // negative or oversized value cannot overrun.
        int length = Math.max(0, Math.min(datas[9], datas.length - (9 + 1)));
        byte[] name = Arrays.copyOfRange(datas, 9 + 1, 9 + 1 + length);
        result.name = (new String(name));
        // Example: datas[9]=3 puts the name at 10..12, the id length at 13 and the id from 14.
        int idOffset = 9 + 1 + length + 1;
        // When idOffset passes the end of the packet there is no id length byte, so the id is
        // empty.
        int length2 = idOffset <= datas.length
                ? Math.max(0, Math.min(datas[9 + 1 + length], datas.length - idOffset)) : 0;
        int idStart = Math.min(idOffset, datas.length);
        byte[] id = Arrays.copyOfRange(datas, idStart, idStart + length2);

        result.id = (new String(id));
        LogUtil.dAndSave("查询设备绑定关系回复：" + result, "");
        int qcsdkmtu = 0;
        // With name length 3 and id length 2, the MTU byte sits at index 16, and the packet must
        // be at least 3+2+13=18 bytes long for it to be used.
        if (datas.length >= 13 + length + length2) {
            qcsdkmtu = ByteConvertUtil.Byte2Int(datas[9 + 1 + length + length2 + 1]);
            BleManager.getInstance().setqCMtu(qcsdkmtu);
            QcWatchManager.getInstance().setMtu(qcsdkmtu);
            LogUtil.dAndSave("青橙qcMtu=" + qcsdkmtu, Constant.LOG_PATH);
        } else {
            // Without an MTU byte only BleManager gets the fixed 147; QcWatchManager is left
            // unchanged.
            BleManager.getInstance().setqCMtu(147);//返回绑定状态后设置
        }
        this.result.data = (result);
    }


    public void handlerDevicetQueryMtu() {

    }

    public void handlerIMEI() {
        // Returns an ImeiImsi with nothing read from the packet.
        ImeiImsi result = new ImeiImsi();
        LogUtil.dAndSave("设置SN编码回复：" + result, "");
        this.result.data = (result);
    }

    public void handlerDeviceStarStatu() {
        StarState starState = new StarState();
        // State and hour come from bytes 5 and 6, ahead of the offset 7 where the other parsers'
        // payloads start.
        starState.state = (ByteConvertUtil.Byte2Int(datas[5]));
        starState.hour = (ByteConvertUtil.Byte2Int(datas[6]));
        result.data = (starState);
        LogUtil.dAndSave("获取星历状态回复：" + starState, "");
    }

    public void handlerSetBind() {
        // The result is the Byte2Int value of byte 5.
        result.data = (ByteConvertUtil.Byte2Int(datas[5]));
    }


}
