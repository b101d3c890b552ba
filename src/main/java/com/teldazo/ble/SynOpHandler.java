/*
 * Parses blood-pressure records into a list stored in result.data. Each buffered byte array
 * becomes one HealthOxgenPressed, with a 5-byte date header followed by 6-byte items. Arrays that
 * are null or shorter than 5 bytes are skipped, and callbackCache is called only when isDelay is
 * set.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.HealthOxgenPressed;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class SynOpHandler extends AbstractSynDataHandler {

    public SynOpHandler(HandlerBleDataResult result) {
        super(result);
    }

    @Override
    public void realHandler(List datas) {
        List<HealthOxgenPressed> data = new ArrayList<>();
        result.data = data;
        LogUtil.dAndSave("血压数据接收完毕.....共 " + datas.size(), Constant.SYN_PATH);
        HealthOxgenPressed healthOxgenPressed;
        // One 2-byte scratch array is shared by all items of all records, since each value is
        // converted right after it is copied.
        byte[] valueBytes=new byte[2];
        for(int i=0;i<datas.size();i++){
            byte[] d = (byte[]) datas.get(i);
            if(d == null || d.length < 5){
                continue;
            }
            dataStart = 0;
            healthOxgenPressed=new HealthOxgenPressed();
            healthOxgenPressed.year = ByteConvertUtil.Byte2Int(d[dataStart++]) + 2000;
            healthOxgenPressed.month = ByteConvertUtil.Byte2Int(d[dataStart++]);
            healthOxgenPressed.day = ByteConvertUtil.Byte2Int(d[dataStart++]);
            healthOxgenPressed.hour = ByteConvertUtil.Byte2Int(d[dataStart++]);
            healthOxgenPressed.minute = ByteConvertUtil.Byte2Int(d[dataStart++]);
            // The -1 leaves out one trailing byte: an 18-byte array gives (18 - 5 - 1) / 6 = 2
            // items at bytes 5 to 16, with byte 17 unread.
            int  size=(d.length-dataStart-1)/6;
            LogUtil.dAndSave("size:"+size+",dataLength:"+(d.length-dataStart-1), Constant.SYN_PATH);
            for(int j=0;j<size;j++){
                HealthOxgenPressed.Item item = new HealthOxgenPressed.Item();
                // Each item is three 2-byte values in order: ssValue, fzValue, then timeOffset.
                System.arraycopy(d,dataStart,valueBytes,0,2);
                dataStart+=2;
                item.ssValue= ByteConvertUtil.bytesToInt(valueBytes);
                System.arraycopy(d,dataStart,valueBytes,0,2);
                dataStart+=2;
                item.fzValue=ByteConvertUtil.bytesToInt(valueBytes);
                System.arraycopy(d,dataStart,valueBytes,0,2);
                dataStart+=2;
                item.timeOffset=ByteConvertUtil.bytesToInt(valueBytes);
                healthOxgenPressed.items.add(item);
            }
            data.add(healthOxgenPressed);
        }

        LogUtil.dAndSave("血压数据："+data.toString(),"");
        if(isDelay){
            BleManager.getInstance().callbackCache(result);
        }
    }


}
