/*
 * Parses version-2 blood-oxygen records into a list stored in result.data. Each buffered byte
 * array becomes one HealthOxgenBlood, with a 10-byte header followed by hourly max/min pairs.
 * Arrays that are null or under 10 bytes are skipped. The list is handed to BleManager's
 * callbackCache only when isDelay is set.
 */
package com.teldazo.ble;

import com.teldazo.bean.HealthOxgenBlood;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析血氧版本2
 */
public class SynOb2Handler extends AbstractSynDataHandler {

    public SynOb2Handler(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void realHandler(List datas) {
        List<HealthOxgenBlood> data = new ArrayList<>();
        result.data = data;
        HealthOxgenBlood healthOxgenBlood;
        for(int i=0;i<datas.size();i++){
            byte[] da = (byte[]) datas.get(i);
            if(da == null || da.length < 10){
                continue;
            }
            dataStart = 0;
            healthOxgenBlood=new HealthOxgenBlood();
            // Header bytes: 0 is the year minus 2000, 1 month, 2 day, 3 hour, 4 minute, 5 last
            // value, 6 and 7 the count, 8 max and 9 min.
            healthOxgenBlood.year = ByteConvertUtil.Byte2Int(da[dataStart++]) + 2000;
            healthOxgenBlood.month = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.day = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.hour = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.minute = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.lastValue = ByteConvertUtil.Byte2Int(da[dataStart++]);
            byte[] valueLength=new byte[2];
            valueLength[0] =da[dataStart++];
            valueLength[1] =da[dataStart++];
            healthOxgenBlood.count = ByteConvertUtil.bytesToInt(valueLength);
            healthOxgenBlood.maxValue  = ByteConvertUtil.Byte2Int(da[dataStart++]);
            healthOxgenBlood.minValue  = ByteConvertUtil.Byte2Int(da[dataStart++]);
            // Item times start from 00:00 of the record's day, not from its hour and minute.
            long startTime= Utils.getTime(healthOxgenBlood.year,healthOxgenBlood.month,healthOxgenBlood.day,0,0,0);
            int idx=0;
            // Each remaining 2-byte pair is one item, and idx * 60 * 60 is added to startTime, so
            // idx 2 gets startTime + 7200. A trailing odd byte is ignored.
            while ((dataStart+2)<=da.length){
                HealthOxgenBlood.Item item = new HealthOxgenBlood.Item();
                item.max  = ByteConvertUtil.Byte2Int(da[dataStart++]);
                item.min  = ByteConvertUtil.Byte2Int(da[dataStart++]);
                item.time = startTime+idx*60*60;
                idx++;
                healthOxgenBlood.items.add(item);
            }
            data.add(healthOxgenBlood);
        }
        LogUtil.dAndSave("血氧V2数据： "+data.toString(),"");
        if(isDelay){
            BleManager.getInstance().callbackCache(result);
        }
    }
}
