/*
 * Decodes control-command packets, choosing a parser by the inherited flag value rather than by a
 * byte read here. isHandler reports true when flag_start is 3. A fresh result is created for each
 * packet before dispatch. Sport-target and sport packets become beans stored in result; call and
 * SOS only log, and flags without a case go to the inherited handlerSet.
 */
package com.teldazo.ble;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.bean.SportInfo;
import com.teldazo.bean.SportTarget;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.Arrays;

/**
 * 控制命令的回复
 */
public class HandlerControlCmd extends BaseHandler {


    public HandlerControlCmd(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] datas) {
        LogUtil.dAndSave("控制命令..", Constant.LOG_PATH);
        result = new HandlerBleDataResult();
        switch (flag) {
            case (byte) 0xCE:
                handlerSportTarget();
                break;
            case 1:
                handlerSport();
                break;
            case 3:
                handlerCall();
                break;
            case 5:
                handlerSos();
                break;

            case 12:
                // Music control is marked as not device-initiated before its handler runs.
                result.isSendByDevice = (false);
                handlerMusic();
                break;
            case (byte) 0x8B:
                BleSdkWrapper.getLogCallback();
                handlerSet();
                break;
            default:
                handlerSet();
                break;
        }
        return result;
    }


    /**
     * 运动时的的目标设置
     */
    public final void handlerSportTarget() {
        SportTarget sportTarget = new SportTarget();
        result.data = (sportTarget);
        // Layout from index 7: a state byte, then 2-byte distance, time and calories at 8, 10 and
        // 12. copyOfRange pads with zeros past the end, so a short packet gives truncated values,
        // but it throws if the start index lies beyond the array.
        dataOffset = 7;
        sportTarget.state = (datas[dataOffset++]);
        byte[] distance = Arrays.copyOfRange(datas, dataOffset, 2 + dataOffset);
        sportTarget.distance = ByteConvertUtil.bytesToInt(distance);
        dataOffset += distance.length;
        // Each width is taken from the previous slice's length, so all three slices stay 2 bytes.
        byte[] time = Arrays.copyOfRange(datas, dataOffset, distance.length + dataOffset);
        sportTarget.time = ByteConvertUtil.bytesToInt(time);
        dataOffset += time.length;
         byte[] cal = Arrays.copyOfRange(datas, dataOffset, time.length + dataOffset);
        sportTarget.cal = ByteConvertUtil.bytesToInt(cal);
        LogUtil.dAndSave("运动时的目标设置读取回复：" + sportTarget, "");
    }

    /**
     * 发起音乐控制--处理
     */
    public final void handlerMusic() {
        BleSdkWrapper.getiGetMusic();
    }

    @Override
    public boolean isHandler() {
        return flag_start == 3;
    }

    /**
     * 设备触发SOS--处理
     */

    public final void handlerSos() {
        LogUtil.dAndSave("设备触发SOS", "");
    }

    /**
     * 发起来电接听处理
     */

    public final void handlerCall() {
        LogUtil.dAndSave("设备发起来电接听处理", "");
    }

    /**
     * 设备发起运动控制
     */
    public final void handlerSport() {
        SportInfo info = new SportInfo();
        // Hour, minute, second, state and sport type are stored as raw bytes from indices 8 to 12;
        // index 7 is not read.
        info.hour = (datas[8]);
        info.min = (datas[9]);
        info.second = (datas[10]);
        info.state = (datas[11]);
        info.sportType = (datas[12]);
        result.data = (info);
        LogUtil.dAndSave("设备发起运动控制：" + info.toString(), "");

    }
}
