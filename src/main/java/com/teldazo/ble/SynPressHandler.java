/*
 * Parses pressure records into a list stored in result.data, one HealthPressed per buffered byte
 * array, each holding timestamped 8-byte items. The list is passed to callbackCache when isDelay
 * is set.
 */
package com.teldazo.ble;

import com.teldazo.bean.HealthPressed;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class SynPressHandler extends AbstractSynDataHandler {

    public SynPressHandler(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void realHandler(List datas) {
        List<HealthPressed> data = new ArrayList<>();
        result.data = data;
        for(int i=0;i<datas.size();i++){
            byte[] da = (byte[]) datas.get(i);
            HealthPressed healthPressed=new HealthPressed();
            result.data = data;
            dataStart = 0;
            int length = da.length;
            if(length<0){
                return;
            }
            // size is (length - 1) / 8, and the loop also needs dataStart + 8 strictly below
            // length, so a 17-byte array yields 2 items and a 16-byte array only 1.
            int size=(0+length-1)/8;
            LogUtil.d("size:"+size+",dataLength:"+(length-dataStart-1));
            for(int j=0;(j<size)&&((dataStart+8)<da.length);j++){
                HealthPressed.Item item = new HealthPressed.Item();
                // Item layout: a 2-byte year used as read, with no 2000 offset, then one byte each
                // for month, day, hour, minute, ssValue and fzValue.
                byte[] year=new byte[2];
                System.arraycopy(da,dataStart,year,0,2);
                item.year = ByteConvertUtil.bytesToInt(year);
                dataStart+=2;
                item.month = ByteConvertUtil.Byte2Int(da[dataStart++]);
                item.day = ByteConvertUtil.Byte2Int(da[dataStart++]);
                item.hour = ByteConvertUtil.Byte2Int(da[dataStart++]);
                item.minute = ByteConvertUtil.Byte2Int(da[dataStart++]);
                item.ssValue = ByteConvertUtil.Byte2Int(da[dataStart++]);
                item.fzValue = ByteConvertUtil.Byte2Int(da[dataStart++]);
                healthPressed.items.add(item);
            }
            LogUtil.d(healthPressed);
            data.add(healthPressed);
        }
        LogUtil.dAndSave("压力数据： "+data.toString(),"");
        if(isDelay){
            BleManager.getInstance().callbackCache(result);
        }
    }

}
