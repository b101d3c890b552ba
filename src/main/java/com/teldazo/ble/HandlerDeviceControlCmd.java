/*
 * Turns packets the device sends on its own (sport start and state, incoming call, call vibration
 * delay, SOS, music, find phone, location, system status, dial install progress) into calls on the
 * DeviceCallback listeners held by BleSdkWrapper. handler first runs isDeviceControl, which
 * matches the packet's first three bytes against the prefixes below and records the outcome in the
 * shared control field. isHandler and realHandler both read that field, so each packet must be
 * classified before they run. realHandler then decodes the payload from fixed byte offsets for the
 * matched kind and marks the result as sent by the device.
 */
package com.teldazo.ble;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.bean.SportInfo;
import com.teldazo.ble.helper.CmdContant;
import com.teldazo.ble.interfaces.DeviceCallback;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.Arrays;
import java.util.List;

/**
 * 设备以主动发命令给APP处理，APP处理干货都在这里
 *
 */

public class HandlerDeviceControlCmd extends BaseHandler {

    /**
     * Besides naming the first sport format, this array's length (three) is the prefix length
     * every comparison in isDeviceControl uses.
     */
    public static final byte[] CMD_SPORT = new byte[]{85, 3, 1};
    //运动控制 V2
    public static final byte[] CMD_SPORT_CONTROL = new byte[]{85, 3, 18};
    public static final byte[] CMD_CALL = new byte[]{85, 3, 3};
    public static final byte[] CMD_CALL_DELAY = new byte[]{85, 3, 4};
    /**
     * Only the first three bytes of this four-byte constant are compared, so the trailing byte
     * plays no part in recognising an SOS packet.
     */
    public static final byte[] CMD_SOS = new byte[]{85, 3, 5, 0x0A};
    public static final byte[] CMD_MUSIC = new byte[]{85, 3, 10};
    public static final byte[] CMD_FIND_PHONE = new byte[]{85, 3, 6};
    public static final byte[] CMD_LOCATION = new byte[]{85, 3, 16};
    public static final byte[] CMD_SPORT_STATE = new byte[]{85, 3, 15};
    public static final byte[] CMD_DIAL_INSTALL_PROGRESS = new byte[]{85, 3, 21};

    /**
     * Shared between the steps for one packet: every isDeviceControl call rewrites it, and
     * isHandler and realHandler read it later, so it reflects the most recently classified packet.
     */
    public DeviceControl control = DeviceControl.NONE;

    public enum DeviceControl {
        //运动控制
        CMD_CONTROL_SPORT,
        //设备发起来电
        CMD_CONTROL_CALL,
        //设置来电震动延迟
        CMD_CONTROL_CALL_DELAY,
        //SOS
        CMD_CONTROL_SOS,
        //音乐
        CMD_CONTROL_MUSIC,
        //寻找手机
        CMD_CONTROL_FIND_PHONE,
        //手机定位
        CMD_LOCATION,
        //运动控制2
        CMD_SPORT_CONTROL,
        //运动同步
        CMD_SPORT_STATE,
        //系统状态主动发送
        CMD_SYSTEM_STATUS,
        //表盘安装进度
        CMD_DIAL_INSTALL_PROGRESS,
        /**
         * No prefix matched; isHandler then returns false and realHandler dispatches nothing.
         */
        NONE
    }

    public HandlerDeviceControlCmd(BaseHandler baseHandler) {
        super(baseHandler);
    }

    /**
     * Classification runs here for its side effect on control; the returned value is discarded
     * before the packet goes on to the base class.
     */
    @Override
    public HandlerBleDataResult handler(byte[] datas) {
        isDeviceControl(datas);//我们的同步，设备主动控制指令前缀都是一样的
        return super.handler(datas);
    }

    /**
     * 判断是否是设用户主动与APP交互的指令
     * @param datas
     * @return
     */
    public final DeviceControl isDeviceControl(byte[] datas) {
        // Arrays.copyOf zero-pads a packet shorter than three bytes, so a two-byte packet becomes
        // its two bytes plus 0 and matches none of this class's own prefixes, whose third bytes
        // are all non-zero; a null packet throws.
        byte[] subCmd = Arrays.copyOf(datas, CMD_SPORT.length);  //前三位，后面才是判断条件
        control = DeviceControl.NONE;//默认不是呀 ^_^
        // The checks are independent ifs rather than else-ifs, so if two prefixes were ever equal
        // the later check would win.
        if (Arrays.equals(subCmd, CMD_SPORT))
            control = DeviceControl.CMD_CONTROL_SPORT;
        if (Arrays.equals(subCmd, CMD_CALL))//发送来电信息包括来电状态等
            control = DeviceControl.CMD_CONTROL_CALL;
        if (Arrays.equals(subCmd, CMD_CALL_DELAY))//设置来电震动
            control = DeviceControl.CMD_CONTROL_CALL_DELAY;
        if (Arrays.equals(subCmd, Arrays.copyOf(CMD_SOS, CMD_SPORT.length)))
            control = DeviceControl.CMD_CONTROL_SOS;
        if (Arrays.equals(subCmd, CMD_MUSIC))
            control = DeviceControl.CMD_CONTROL_MUSIC;
        if (Arrays.equals(subCmd, CMD_FIND_PHONE))
            control = DeviceControl.CMD_CONTROL_FIND_PHONE;
        if (Arrays.equals(subCmd, CMD_LOCATION))
            control = DeviceControl.CMD_LOCATION;
        if (Arrays.equals(subCmd, CMD_SPORT_CONTROL))
            control = DeviceControl.CMD_SPORT_CONTROL;
        if (Arrays.equals(subCmd, CMD_SPORT_STATE))
            control = DeviceControl.CMD_SPORT_STATE;
        // Compared with the whole CmdContant array, so it can match only if that constant is
        // exactly three bytes long.
        if (Arrays.equals(subCmd, CmdContant.CMD_CONTROL_SYSTEM_STATUS))
            control = DeviceControl.CMD_SYSTEM_STATUS;
        if (Arrays.equals(subCmd, CMD_DIAL_INSTALL_PROGRESS))
            control = DeviceControl.CMD_DIAL_INSTALL_PROGRESS;
        return control;
    }


    @Override
    public HandlerBleDataResult realHandler(byte[] datas) {

        LogUtil.dAndSave("设备主动命令.."+ "getDeviceCallbacks:" + BleSdkWrapper.getDeviceCallbacks().size(), Constant.LOG_PATH);

        // Switches on the field set by isDeviceControl, not on the bytes passed in, so the two
        // must describe the same packet.
        switch (control) {
            case CMD_CONTROL_SPORT:
                // First sport format: hour, minute, second and state sit at bytes 8 to 11, so the
                // packet needs at least 12 bytes.
                SportInfo sportInfo = new SportInfo();
                sportInfo.hour = datas[8];
                sportInfo.min = datas[9];
                sportInfo.second = datas[10];
                sportInfo.state = datas[11];
                // The break after the first non-null listener means only that listener receives
                // the sport event, unlike callback, which notifies every non-null listener.
                for (DeviceCallback deviceCallback : (List<DeviceCallback>) BleSdkWrapper.getDeviceCallbacks()) {
                    if (deviceCallback != null) {
                        LogUtil.dAndSave(deviceCallback + ",sport:" + sportInfo.toString(), Constant.LOG_PATH);
                        deviceCallback.sport(sportInfo);
                        break;
                    }
                }
                LogUtil.dAndSave("设备运动控制：" + sportInfo.toString(), Constant.LOG_PATH);
                break;
            case CMD_CONTROL_CALL:
            case CMD_CONTROL_CALL_DELAY:
            case CMD_CONTROL_MUSIC:
            case CMD_CONTROL_FIND_PHONE:
            case CMD_LOCATION:
            case CMD_SYSTEM_STATUS:
            case CMD_DIAL_INSTALL_PROGRESS:
                // callback reads its payload from the inherited datas field, not from the array
                // given to realHandler.
                callback(control);
                break;
            case CMD_CONTROL_SOS:
                for (DeviceCallback deviceCallback : (List<DeviceCallback>) BleSdkWrapper.getDeviceCallbacks()) {
                    if (deviceCallback != null) {
                        // Two four-byte integers come from bytes 8 to 11 and 12 to 15; copyOfRange
                        // zero-fills past the end but throws when the start lies beyond the array,
                        // so a 10-byte packet gives cicleT two real bytes plus zeros and then
                        // fails on cicleW.
                        byte[] cicleT = Arrays.copyOfRange(datas, 8, 12);
                        byte[] cicleW = Arrays.copyOfRange(datas, 12, 16);
                        deviceCallback.sos(ByteConvertUtil.bytesToInt(cicleT), ByteConvertUtil.bytesToInt(cicleW));
                        break;
                    }
                }
                LogUtil.dAndSave("设备主动触发SOS", Constant.LOG_PATH);
                break;
            case CMD_SPORT_CONTROL:
                // The cursor restarts at 7 and advances one byte per field, covering bytes 7 to
                // 13, so this format needs at least 14 bytes; hour, minute and second stay raw
                // bytes while the other four fields go through Byte2Int.
                dataOffset = 7;
                SportInfo sportInfo2 = new SportInfo();
                sportInfo2.startBy = ByteConvertUtil.Byte2Int(datas[dataOffset++]);   //运动开始方式
                sportInfo2.hour = datas[dataOffset++];
                sportInfo2.min = datas[dataOffset++];
                sportInfo2.second = datas[dataOffset++];
                sportInfo2.state = ByteConvertUtil.Byte2Int(datas[dataOffset++]);  //运动状态
                sportInfo2.sportType = ByteConvertUtil.Byte2Int(datas[dataOffset++]); //运动类型
                sportInfo2.gpsState = ByteConvertUtil.Byte2Int(datas[dataOffset++]); //gps状态

                for (DeviceCallback deviceCallback : (List<DeviceCallback>) BleSdkWrapper.getDeviceCallbacks()) {
                    if (deviceCallback != null) {
                        LogUtil.dAndSave(deviceCallback + ",sport2:" + sportInfo2.toString(), Constant.LOG_PATH);
                        deviceCallback.sport(sportInfo2);
                        break;
                    }
                }
                LogUtil.dAndSave("示例品牌设备运动控制：" + sportInfo2.toString(), "");

                break;
            case CMD_SPORT_STATE:
                SportInfo sportInfo3 = new SportInfo();
                // Only state (byte 7) and sport type (byte 8) are filled; the time fields keep
                // SportInfo's defaults, and again only the first non-null listener is told.
                sportInfo3.state = datas[7];
                sportInfo3.sportType = datas[8];

                for (DeviceCallback deviceCallback : (List<DeviceCallback>) BleSdkWrapper.getDeviceCallbacks()) {
                    if (deviceCallback != null) {
                        LogUtil.dAndSave(deviceCallback + ",sportInfo3:" + sportInfo3.toString(), Constant.LOG_PATH);
                        deviceCallback.sport(sportInfo3);
                        break;
                    }
                }
                LogUtil.dAndSave("设备同步运动状态给APP：" + sportInfo3.toString(), Constant.LOG_PATH);
                break;
            // Reached for NONE, so a packet with no recognised prefix still gets isSendByDevice
            // set below.
            default:
                break;
        }
        // Set on every path, including default, on the inherited result object.
        result.isSendByDevice = true;
        return result;
    }

    /**
     * Notifies every non-null listener in list order with byte 7 of the inherited datas field
     * (music also passes byte 8); the parameter hides the control field, and kinds without a case
     * here, such as the sport kinds and SOS, do nothing.
     */
    public void callback(DeviceControl control) {
        for (DeviceCallback deviceCallback : (List<DeviceCallback>) BleSdkWrapper.getDeviceCallbacks()) {
            if (deviceCallback != null) {
                switch (control) {
                    case CMD_CONTROL_CALL:
                        deviceCallback.call(datas[7]);
                        LogUtil.dAndSave("设备控制主端来：" + datas[7], Constant.LOG_PATH);
                        break;
                    case CMD_CONTROL_CALL_DELAY:
                        deviceCallback.callDelay(datas[7]);
                        LogUtil.dAndSave("设备端设置来电震动延迟：" + datas[7], Constant.LOG_PATH);
                        break;
                    case CMD_CONTROL_MUSIC:
                        // Byte 7 goes in as the status and byte 8 as the volume, matching the
                        // labels in the log line below.
                        deviceCallback.music(datas[7], datas[8]);//控制音乐
                        LogUtil.dAndSave("设备控制音乐控制：status:" + datas[7] + ",vol:" + datas[8], Constant.LOG_PATH);
                        break;
                    case CMD_CONTROL_FIND_PHONE:
                        deviceCallback.findPhone(datas[7]);
                        LogUtil.dAndSave("设备发起寻找手机：" + datas[7], Constant.LOG_PATH);
                        break;
                    case CMD_LOCATION:
                        LogUtil.dAndSave("设备控制手机定位：" + datas[7], Constant.LOG_PATH);
                        deviceCallback.location(datas[7]);
                        break;
                    case CMD_SYSTEM_STATUS:
                        deviceCallback.systemStataus(datas[7]);
                        LogUtil.dAndSave("设备同步系统状态：" + datas[7], Constant.LOG_PATH);
                        break;
                    case CMD_DIAL_INSTALL_PROGRESS:
                        deviceCallback.handlerDialInstallProgress(datas[7]);
                        LogUtil.dAndSave("表盘转圈同步进度：" + datas[7], Constant.LOG_PATH);
                        break;
                }
            }
        }
    }


    @Override
    public boolean isHandler() {
        // True only when the last isDeviceControl call matched a prefix.
        return control != DeviceControl.NONE;
    }


}
