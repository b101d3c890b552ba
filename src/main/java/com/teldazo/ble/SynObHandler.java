/*
 * Parses blood-oxygen records into a list stored in result.data, one HealthOxgenBlood per buffered
 * byte array. A 5-byte date header comes first, then one 2-byte value taken at the header time.
 * After that come 4-byte pairs of a time delta and a value, each delta counted from the previous
 * item. Arrays that are null or shorter than 5 bytes are skipped, and callbackCache is called only
 * when isDelay is set.
 */
package com.teldazo.ble;

import com.teldazo.bean.HealthOxgenBlood;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SynObHandler extends AbstractSynDataHandler {

    public SynObHandler(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void realHandler(List datas) {
        List<HealthOxgenBlood> data = new ArrayList<>();
        result.data = data;
        for(int i=0;i<datas.size();i++){
            byte[] da = (byte[]) datas.get(i);
            if(da == null || da.length < 5){
                continue;
            }
            dataStart = 0;
            HealthOxgenBlood healthOxgenBlood=new HealthOxgenBlood();
            healthOxgenBlood.year = ByteConvertUtil.Byte2Int(da[dataStart++]) + 2000;
            healthOxgenBlood.month = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.day = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.hour = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.minute = ByteConvertUtil.Byte2Int(da[dataStart++]);

            // size is only used in the log line below; the loop itself stops by checking how many
            // bytes remain.
            int size=(da.length-dataStart-1)/4;
            HealthOxgenBlood.Item itemTime = new HealthOxgenBlood.Item();
            byte[] vbyte=new byte[2];
            // The first value is stamped with the header's full date and time; if fewer than 2
            // bytes follow the header, it is not added.
            if((dataStart+2)<=da.length){
                System.arraycopy(da,dataStart,vbyte,0,2);
                int value= ByteConvertUtil.bytesToInt(vbyte);
                itemTime.value=value;
                itemTime.time=Utils.getTime(healthOxgenBlood.year,healthOxgenBlood.month,healthOxgenBlood.day, healthOxgenBlood.hour, healthOxgenBlood.minute, 0);
                dataStart+=2;
                healthOxgenBlood.items.add(itemTime);
            }
            LogUtil.d("size:"+size+",dataLength:"+(da.length-dataStart-1));
            long firstTime=itemTime.time;
            // Deltas accumulate after being multiplied by 60: deltas 5 then 10 put items at first
            // + 300 and first + 900. Fewer than 4 leftover bytes are dropped.
            while (((dataStart+4)<=da.length)){
                HealthOxgenBlood.Item item = new HealthOxgenBlood.Item();
                //时间差
                byte[] time=new byte[2];
                System.arraycopy(da,dataStart,time,0,2);
                int t= ByteConvertUtil.bytesToInt(time);
                firstTime+=t*60;
                item.time=firstTime;
                dataStart+=2;
                byte[] value=new byte[2];
                System.arraycopy(da,dataStart,value,0,2);
                int v= ByteConvertUtil.bytesToInt(value);
                item.value=v;
                dataStart+=2;
                healthOxgenBlood.items.add(item);
            }
            // count is the number of items actually parsed, including the first value.
            healthOxgenBlood.count=healthOxgenBlood.items.size();
            data.add(healthOxgenBlood);
        }
        LogUtil.d(data);
        LogUtil.dAndSave("血氧数据： "+data.toString(),"");
        if(isDelay){
            BleManager.getInstance().callbackCache(result);
        }
    }

}
