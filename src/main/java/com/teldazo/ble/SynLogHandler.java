/*
 * Reassembles device log packets that arrive as one or more BLE frames and passes each complete
 * payload to dealData. receiveData reads a frame index from bytes 5 and 6 and buffers middle
 * frames in the shared synDatas list. On the last frame it checks that the buffered indices run 0,
 * 1, 2 and so on, then joins their payloads. A timer armed after each middle frame clears the
 * buffer if the next frame is late. dealData tracks a log sequence number in currentLogSeq, uses
 * checkSeq to detect gaps, and calls BleSdkWrapper.getLogCallback.
 */
package com.teldazo.ble;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class SynLogHandler extends AbstractSynDataHandler {

    /** 当前记录的 log 序号 */
    public int currentLogSeq = -1;
    /** log 总长度 */
    public int totalLength = 0;

    /**
     * Runs on handler when no frame follows a middle frame within BleManager.TIME_OUT, dropping
     * the partial frames so a later sequence starts from an empty buffer.
     */
    public Runnable recvTimeOut=()->{
        LogUtil.d("多帧接收超时", Constant.SYN_PATH);
        synDatas.clear();
        BleSdkWrapper.getLogCallback();
    };

    public SynLogHandler(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void receiveData(byte[] receiveData) {
        // Each incoming frame cancels the pending timeout; it is re-armed only if this frame is
        // again a middle frame.
        handler.removeCallbacks(recvTimeOut);
        //总包小于等于帧头帧尾+2，则数据无效
        if(receiveData.length<=10){
            return;
        }
        byte[] configIndex =new byte[2];
        configIndex[0]=receiveData[5];
        configIndex[1]=receiveData[6];
        int mainDataIndex =ByteConvertUtil.bytesToInt(configIndex);
        // Bit 0x8000 marks a frame that more frames follow; the low 14 bits (mask 0x3fff) are the
        // frame's position, so 0x8002 means middle frame 2.
        boolean is_middle_frame = (mainDataIndex & 0x00008000) == 0x00008000;
        mainDataIndex = mainDataIndex & 0x00003fff;
        BleSdkWrapper.getLogCallback();
        int listSize=synDatas.size();
        if(is_middle_frame){
            LogUtil.d("中间帧", Constant.SYN_PATH);
            totalLength +=receiveData.length;
            synDatas.add(receiveData);
            result.hasNext=true;
            handler.postDelayed(recvTimeOut, BleManager.TIME_OUT);
        }else {
            // Index 0 without the middle bit is a complete single-frame message; its payload is
            // bytes 7 up to but excluding the final byte.
            if(mainDataIndex == 0){
                LogUtil.d("单帧，直接去处理", Constant.SYN_PATH);
                totalLength +=receiveData.length;
                byte[] data = Arrays.copyOfRange(receiveData, 7, receiveData.length - 1);
                dealData(data);
            }else{
                LogUtil.d("多帧最后一帧", Constant.SYN_PATH);
                // The last frame's index must equal the number of frames already buffered: with
                // frames 0 and 1 buffered, a last index of 2 passes, and a missing frame makes the
                // counts differ.
                if(listSize!=mainDataIndex){
                    LogUtil.d("中间有丢帧，丢弃数据 listSize=" + listSize + " frameSeq=" + mainDataIndex, Constant.SYN_PATH);
                    synDatas.clear();
                    return;
                }
                totalLength +=receiveData.length;
                synDatas.add(receiveData);
                //校验数据
                listSize++;
                int packLength = 0;
                int last = -1;
                byte[] frame;
                for(int a=0; a<listSize; a++){
                    frame = synDatas.get(a);
                    byte[] arr = new byte[2];
                    arr[0] = frame[5];
                    arr[1] = frame[6];
                    configIndex = arr;
                    int frameIndex = ByteConvertUtil.bytesToInt(configIndex);
                    frameIndex = (frameIndex & 0x00003fff);
                    // Walks the buffered indices starting from -1, so the only accepted chain is
                    // 0, 1, 2 and so on.
                    if(!checkSeq(last, frameIndex)) {
                        LogUtil.d("帧序号不连续，丢弃数据 listSize=" + listSize + " frameSeq=" + mainDataIndex, Constant.SYN_PATH);
                        synDatas.clear();
                        return;
                    }
                    last = frameIndex;
                    // Each frame contributes its length minus 8: the 7 header bytes and the 1
                    // trailing byte, matching the copy from offset 7 below.
                    packLength += frame.length - 8;
                }
                //数据填充
                byte[] smsMessages = new byte[packLength];
                int index = 0;
                for(int a=0; a<listSize; a++) {
                    frame = synDatas.get(a);
                    int frameLength = frame.length - 8;
                    System.arraycopy(frame, 7, smsMessages, index, frameLength);
                    index += frameLength;
                }
                dealData(smsMessages);
                // The buffer is cleared after dealing so the next message starts again at index 0.
                synDatas.clear();
            }
        }
    }

    public void dealData(byte[] logDatas) {
        if(logDatas.length==0){
            return;
        }
        if(logDatas.length==0){
            return;
        }
        //记录上报成功。修改当前log记录的状态
        BleSdkWrapper.logReply(null);
        int configIndex =ByteConvertUtil.bytesToInt(new byte[]{logDatas[0], logDatas[1]});

        // A payload whose first two bytes repeat the last sequence is ignored; a gap is only
        // logged, and the new value is still adopted.
        if(currentLogSeq == configIndex) {
            return;
        }
        if(!checkSeq(currentLogSeq, configIndex)) {
            LogUtil.d("丢帧 last=" + currentLogSeq + " 当前=" + configIndex, Constant.SYN_PATH);
        }
        currentLogSeq = configIndex;

        //如果是结束标志
        if(logDatas.length == 3 && logDatas[2] == 0) {
            BleSdkWrapper.getLogCallback();
        }else {
            byte[] realDatas = new byte[logDatas.length - 3];
            System.arraycopy(logDatas, 3, realDatas, 0, logDatas.length - 3);
            StringUtil.getString(realDatas);
            BleSdkWrapper.getLogCallback();
        }
    }

    /** 校验当前数据的帧序号和上一数据的帧序号是否连续 */
    public final boolean checkSeq(int last, int current){
        // Consecutive means exactly one more, or a wrap across 16 bits: last 0xFFFF and current 0
        // give 0x10000 - 0xFFFF + 0 = 1. Equal values are never consecutive.
        if(current > last) {
            return current - last == 1;
        } else if(current < last) {
            return 0x10000 -  last + current == 1;
        }
        return false;
    }

    @Override
    public void realHandler(List datas) {
        return;
    }

}
