/*
 * Parses a block of device counter statistics into a Maidian object stored in result.data.
 * realHandler first joins every buffered byte array, in order, into one array. It then reads
 * 4-byte values at fixed offsets: 32 counters, 5 power values and 6 charge-day values. The Maidian
 * is assigned to result before parsing, so a block that is too short still leaves an empty object
 * there. When isDelay is set, the result goes to BleManager's callbackCache on both the short path
 * and the complete path. getData exposes the shared synDatas buffer.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.Maidian;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.List;

public class SynMaidianHandler extends AbstractSynDataHandler {

    /** 埋点数据最小长度：32个计数 + 5个电量 + 6个充电天数，每项4字节 */
    private static final int MAIDIAN_DATA_LENGTH = 128 + 5 * 4 + 6 * 4;

    public SynMaidianHandler(HandlerBleDataResult result) {
        super(result);
    }


    @Override
    public void realHandler(List datas) {
        Maidian maidian = new Maidian();
        result.data = maidian;
        // The first pass sums the chunk lengths so the joined array is allocated once, at its
        // final size.
        int length=0;
        for(int i=0;i<datas.size();i++){
            byte[] data = (byte[]) datas.get(i);
            length+=data.length;
        }

        LogUtil.dAndSave("埋点数据接收完毕.....共 " + datas.size()+",length:"+length, Constant.SYN_PATH);
        byte[] da = new byte[length];
        // dataStart, shared with the base class, is reused here as the write offset into da.
        dataStart = 0;
        for(int i=0;i<datas.size();i++){
            byte[] data = (byte[]) datas.get(i);
            System.arraycopy(data, 0, da, dataStart, data.length);
            dataStart +=data.length;
        }

        result.data = maidian;
        // Anything under 172 bytes is rejected before any field is read, so the fixed offsets
        // below never run past the array; bytes beyond 172 are ignored.
        if(da.length < MAIDIAN_DATA_LENGTH){
            LogUtil.dAndSave("埋点数据长度不足：" + da.length, Constant.SYN_PATH);
            if(isDelay){
                BleManager.getInstance().callbackCache(result);
            }
            return;
        }
        // One 4-byte scratch array is reused for every field. Counter n is copied from offset 4 *
        // n, from 0 up to 124, and converted by ByteConvertUtil.bytesToInt.
        byte[] valueLength=new byte[4];

        System.arraycopy(da,0,valueLength,0,4);
        maidian.mainPageUpCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,4,valueLength,0,4);
        maidian.mainPageDownCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,8,valueLength,0,4);
        maidian.mainPageLeftCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,12,valueLength,0,4);
        maidian.mainPageRightCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,16,valueLength,0,4);
        maidian.mainPageLongCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,20,valueLength,0,4);
        maidian.scToNoDisturb= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,24,valueLength,0,4);
        maidian.scToLight= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,28,valueLength,0,4);
        maidian.scToUpHand= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,32,valueLength,0,4);
        maidian.scToSet= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,36,valueLength,0,4);
        maidian.sportCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,40,valueLength,0,4);
        maidian.todayPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,44,valueLength,0,4);
        maidian.hrPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,48,valueLength,0,4);
        maidian.boPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,52,valueLength,0,4);
        maidian.breathPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,56,valueLength,0,4);
        maidian.timePageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,60,valueLength,0,4);
        maidian.secondPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,64,valueLength,0,4);
        maidian.alarmPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,68,valueLength,0,4);
        maidian.musicPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,72,valueLength,0,4);
        maidian.setPageCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,76,valueLength,0,4);
        maidian.setToUpHandCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,80,valueLength,0,4);
        maidian.setToNoDisturbCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,84,valueLength,0,4);
        maidian.setToLightCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,88,valueLength,0,4);
        maidian.setToLightTimeCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,92,valueLength,0,4);
        maidian.setToDialplateCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,96,valueLength,0,4);
        maidian.setToTurnOffCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,100,valueLength,0,4);
        maidian.setToResetCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,104,valueLength,0,4);
        maidian.setToFactoryCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,108,valueLength,0,4);
        maidian.setToGuanCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,112,valueLength,0,4);
        maidian.setToAboutCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,116,valueLength,0,4);
        maidian.singClickCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,120,valueLength,0,4);
        maidian.doubleClickCount= ByteConvertUtil.bytesToInt(valueLength);
        System.arraycopy(da,124,valueLength,0,4);
        maidian.longClickCount= ByteConvertUtil.bytesToInt(valueLength);
        // The power values sit at offsets 128, 132 and so on up to 144. powerStart keeps
        // advancing, so the charge-day loop continues at 148 without a reset.
        int powerStart=128;
        for(int i=0;i<5;i++){
            System.arraycopy(da,powerStart,valueLength,0,4);
            int power= ByteConvertUtil.bytesToInt(valueLength);
            maidian.powers.add(power);
            powerStart+=4;
        }

        // Six charge-day values at offsets 148 to 168, ending exactly at the 172-byte minimum.
        for(int i=0;i<6;i++){
            System.arraycopy(da,powerStart,valueLength,0,4);
            int powerCharge= ByteConvertUtil.bytesToInt(valueLength);
            maidian.lastChargeDays.add(powerCharge);
            powerStart+=4;
        }

        // Only a delayed sync hands the filled result to callbackCache; otherwise the result is
        // only stored in result.data.
        if(isDelay){
            BleManager.getInstance().callbackCache(result);
        }
        LogUtil.dAndSave("埋点数据： "+maidian.toString(),"");
    }

    @Override
    public List getData() {
        return synDatas;
    }



}
