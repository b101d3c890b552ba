/*
 * Decodes sync-related packets from a device, choosing a branch by the inherited flag value and
 * filling a fresh HandlerBleDataResult on each call. The command-reply branch records the
 * announced total length and data type in fields, and later packets pass that length to the
 * matching sub-handler, so the reply has to be processed before the data packets it announces.
 * Most branches hand the raw packet to a dedicated sub-handler. Live-data and log branches are
 * decoded inline from absolute offsets in the inherited datas buffer. Log parsing keeps its
 * first-packet state in a static flag shared by every instance.
 */
package com.teldazo.ble;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.bean.RealTimeHr;
import com.teldazo.bean.RealTimeSport;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HandlerSynData extends BaseHandler {

    public static final byte[] START_FLAT = new byte[]{-2, -2, -2, -2, -2};

    public static final byte[] ACTIVITY_FLAT = new byte[]{0X58, 0X4A, 0X53, 0X50};


    public HandlerSynData(BaseHandler nextHandler) {
        super(nextHandler);
    }


    /**
     * Field initializers run after the super constructor, so each sub-handler receives whatever
     * result the base class held at that point; realHandler replaces result on every call, which
     * is why each branch calls setResult again before delegating.
     */
    public SynSleepHandler sleepHandler = new SynSleepHandler(result);
    public SynObHandler synObHandler = new SynObHandler(result);
    public SynHrHandler synHrHandler = new SynHrHandler(result);

    /**
     * Set only by handlerTodayData and then handed to each sub-handler on later calls; it stays 0
     * until the first command reply is handled.
     */
    public int dataTotalLength;
    /**
     * Decoded from the command reply; in this class it is only reported back through result.data.
     */
    public int dataType;
    public SynOb2Handler synObV2Handler = new SynOb2Handler(result);

    public List synDatas = new ArrayList();
    public SynOpHandler opHandler = new SynOpHandler(result);
    public SynSportHandler sportHandler = new SynSportHandler(result);
    public SynPressHandler pressHandler = new SynPressHandler(result);
    public SynGpsSportHandler synGpsSportHandler = new SynGpsSportHandler(result);
    public SynMaidianHandler maidianHandler = new SynMaidianHandler(result);
    public SynHrV2Handler synHrV2Handler = new SynHrV2Handler(result);
    public SynLogHandler synLogHandler = new SynLogHandler(result);

    @Override
    public HandlerBleDataResult realHandler(byte[] data) {
        // A new result per call keeps one packet's output from leaking into the next, and every
        // branch below writes into this object.
        result = new HandlerBleDataResult();
        switch (flag) {
            case -113://压力数据
                // Delegating branches pass the data argument, while the local helper methods read
                // the inherited datas buffer at absolute offsets.
                pressHandler.setResult(result);
                pressHandler.setDataTotalLength(dataTotalLength);
                pressHandler.receiveData(data);
                LogUtil.dAndSave("压力数据同步....", Constant.SYCN_PATH);
                break;
            case -123: //血压数据
                opHandler.setResult(result);
                opHandler.setDataTotalLength(dataTotalLength);
                opHandler.receiveData(data);
                LogUtil.dAndSave("血压数据同步....", Constant.SYCN_PATH);
                break;
            case -127: //数据类型指令回复
                // This reply carries the length and type of the sync that follows, so it must be
                // handled before the data packets for that sync.
                handlerTodayData();
                break;
            case -126://全天步数、卡路里、运动距离数据
                sportHandler.setResult(result);
                sportHandler.setDataTotalLength(dataTotalLength);
                sportHandler.receiveData(data);
                LogUtil.dAndSave("全天步数、卡路里、运动距离数据同步....", Constant.SYCN_PATH);
                break;
            case -124://心率数据
                synHrHandler.setResult(result);
                // Both -124 and -110 go to the same heart-rate handler; this branch clears the
                // custom flag and the -110 branch sets it.
                synHrHandler.setCustom(false);
                synHrHandler.setDataTotalLength(dataTotalLength);
                synHrHandler.receiveData(data);
                LogUtil.dAndSave("心率数据同步....", Constant.SYCN_PATH);
                break;
            case -125://睡眠数据
                sleepHandler.setResult(result);
                sleepHandler.setDataTotalLength(dataTotalLength);
                sleepHandler.receiveData(data);
                LogUtil.dAndSave("睡眠数据同步....", Constant.SYCN_PATH);

                break;
            case -122://运动数据
                synGpsSportHandler.setResult(result);
                synGpsSportHandler.setDataTotalLength(dataTotalLength);
                synGpsSportHandler.receiveData(data);
                LogUtil.dAndSave("运动数据同步....", Constant.SYCN_PATH);
                break;
            case -118:  //日志数据
                handlerTodayLogData();
                LogUtil.dAndSave("日志数据同步....", Constant.SYCN_PATH);
                break;
            case -121:  //实时数据
                handlerTodayLiveData();
                LogUtil.dAndSave("实时数据同步....", Constant.SYCN_PATH);
                break;
            case -120:   //投屏数据
                handlerTodayScreenData();
                LogUtil.dAndSave("投屏数据同步....", Constant.SYCN_PATH);
                break;
            case -63: //数据擦除指令
                handlerClearTodayData();
                LogUtil.dAndSave("数据擦除指令同步....", Constant.SYCN_PATH);
                break;
            case 14:  //GPS传感器测试指令
                handlerEventData();
                LogUtil.dAndSave("GPS传感器测试同步....", Constant.SYCN_PATH);
                break;
            case 11: //充电电流读取
                handlerSensorData();
                LogUtil.dAndSave("充电电流读取同步....", Constant.SYCN_PATH);
                break;
            case 17:
                handlerLiveLogData();
                LogUtil.dAndSave("埋点统计数据同步....", Constant.SYCN_PATH);
                break;
            case -116:
                handlerComSensorData();
                LogUtil.dAndSave("Sensor数据传输同步....", Constant.SYCN_PATH);
                break;
            case 21:
                // This branch sets the response type itself and does not pass a total length to
                // the log handler.
                result.responseType = 139;
                synLogHandler.setResult(result);
                synLogHandler.receiveData(data);
                break;
            case -114://新埋点日志
                maidian();
                break;
            case -112://血氧数据
                synObHandler.setResult(result);
                synObHandler.setDataTotalLength(dataTotalLength);
                synObHandler.receiveData(data);
                LogUtil.dAndSave("血氧数据同步....", Constant.SYCN_PATH);
                break;
            case -108://血氧数据V2
                synObV2Handler.setResult(result);
                synObV2Handler.setDataTotalLength(dataTotalLength);
                synObV2Handler.receiveData(data);
                LogUtil.dAndSave("血氧v2同步....", Constant.SYCN_PATH);
                break;
            case -110://心率数据
                synHrHandler.setResult(result);
                // Inside this case the comparison is always true, so the custom flag is set.
                synHrHandler.setCustom(flag == -110);
                synHrHandler.setDataTotalLength(dataTotalLength);
                synHrHandler.receiveData(data);
                LogUtil.dAndSave("心率数据同步....", Constant.SYCN_PATH);
                break;
            case -109://心率数据
                synHrV2Handler.setResult(result);
                synHrV2Handler.setDataTotalLength(dataTotalLength);
                synHrV2Handler.receiveData(data);
                LogUtil.dAndSave("心率数据v2同步....", Constant.SYCN_PATH);
                break;
        }

        // A flag with no matching case returns the fresh result untouched.
        return result;
    }


    public final void maidian() {
        maidianHandler.setResult(result);
        // Unlike the other delegating branches, this one uses a fixed total length of 2 and passes
        // the inherited datas buffer instead of the data argument.
        maidianHandler.setDataTotalLength(2);
        maidianHandler.receiveData(datas);
    }

    public int timeState;
    public int type;
    /**
     * Static, so the first-packet state is shared by all instances; nothing in this file sets it
     * back to true.
     */
    public static boolean isFirst = true;


    public final void handlerLiveLogData() {
        result.responseType = 139;
        byte[] slog;
        if (isFirst) {

            // Only on the first packet, byte 7 is a header: the element at index 0 of its bit
            // array becomes timeState, and that element is cleared so the remaining bits form
            // type.
            byte[] p = ByteConvertUtil.getBooleanArray(datas[7]);
            timeState = p[0];
            p[0] = 0;
            type = ByteConvertUtil.Bit8Array2Int(p);
            // The final byte of the packet is always left out of the log text.
            slog = Arrays.copyOfRange(datas, 8, datas.length - 1);
            isFirst = false;
        } else {
            // Later packets have no header byte, so the text starts one byte earlier; type and
            // timeState keep their first-packet values.
            slog = Arrays.copyOfRange(datas, 7, datas.length - 1);
        }


        LogUtil.dAndSave2(StringUtil.getString(slog), type, timeState, Constant.LOG_PATH);
        // This test reads byte 7 on every packet, which is the header on the first packet and the
        // first text byte on later ones.
        if (datas[7] == 0) {
            BleSdkWrapper.getLogCallback();
        }


    }


    public final void handlerComSensorData() {
    }


    public final void handlerEventData() {
    }


    public final void handlerSensorData() {
    }

    public final void handlerTodayLiveData() {
        // Byte 7 selects the layout; any value other than 2 or 3 leaves result.data unset while
        // the response type is still 135.
        byte type = datas[7];
        LogUtil.d("数据类型:" + type);
        result.responseType = 135;

        if (type == 2) {
            RealTimeSport sport = new RealTimeSport();
            byte[] temp = new byte[4];
            // The same 4-byte buffer is reused for all three values, which works because each one
            // is converted before the next copy overwrites it; the packet needs at least 20 bytes.
            System.arraycopy(datas, 8, temp, 0, 4);
            sport.step = ByteConvertUtil.bytesToInt(temp);
            System.arraycopy(datas, 12, temp, 0, 4);
            sport.distance = ByteConvertUtil.bytesToInt(temp);
            System.arraycopy(datas, 16, temp, 0, 4);
            sport.calorie = ByteConvertUtil.bytesToInt(temp);
            result.data = sport;
        } else if (type == 3) {
            RealTimeHr hr = new RealTimeHr();
            // Each of these four readings occupies a single byte, from offset 8 to 11.
            hr.hr = ByteConvertUtil.Byte2Int(datas[8]);
            hr.ssValue = ByteConvertUtil.Byte2Int(datas[9]);
            hr.fzValue = ByteConvertUtil.Byte2Int(datas[10]);
            hr.obValue = ByteConvertUtil.Byte2Int(datas[11]);
            result.data = hr;
        }

    }


    public final void handlerTodayScreenData() {
    }

    public final void handlerTodayLogData() {
        result.responseType = 139;
    }

    public final void handlerTodayData() {
        byte[] dataStart = new byte[2];
        //数据总长度
        dataStart[0] = datas[7];
        dataStart[1] = datas[8];
        // The total length comes from bytes 7 and 8 together; dataType comes from byte 9.
        dataTotalLength = ByteConvertUtil.bytesToInt(dataStart);
        dataType = ByteConvertUtil.Byte2Int(datas[9]);
        // The type is stored as a boxed Integer, so callers read a number rather than a bean.
        result.data = dataType;
        LogUtil.dAndSave("同步数据指令回复", Constant.SYCN_PATH);

    }


    public final void handlerClearTodayData() {
    }

    @Override
    public boolean isHandler() {
        // This handler is chosen only for packets whose flag_start is 4.
        if (flag_start == 4) {
            return true;
        }

        return false;
    }
}
