/*
 * Base link of a chain of responsibility for received packets: handler decodes header fields, lets
 * this link process the packet when isHandler agrees, and otherwise forwards it to next. While
 * DeviceUpdate.isOta is true, only HandlerOta links may process. A null result means no link took
 * the packet.
 */
package com.teldazo.ble;

import com.teldazo.DeviceUpdate;
import com.teldazo.util.ByteConvertUtil;

/**
 * 责任链模式 父类
 */
public abstract class BaseHandler {

    public byte[] datas;
    public byte flag;
    //第4、5个字节
    public int length;
    //第2个字节
    public int flag_start;
    public HandlerBleDataResult result = new HandlerBleDataResult();
    public CmdFlag cmdFlag = new CmdFlag();
    public int dataOffset;
    public BaseHandler next;

    public BaseHandler(BaseHandler baseHandler) {
        next = baseHandler;
    }

    /**
     * Reads bytes 1 to 6 before deciding anything, so a packet needs at least 7 bytes.
     */
    public HandlerBleDataResult handler(byte[] data) {
        this.datas = data;
        this.flag = data[2];
        flag_start = data[1];
        length = ByteConvertUtil.bytesToInt(new byte[]{data[3], data[4]});
        byte[] flags = ByteConvertUtil.getFlag(new byte[]{data[5], data[6]});
        cmdFlag.flag = flags[0];
        cmdFlag.currentIndex = ByteConvertUtil.getCurrentIndex(flags);
        cmdFlag.error = flags[1];
        boolean isReal = DeviceUpdate.isOta;
        if (!isReal) {
            if (isHandler()) {
                try {
                    // If realHandler throws, result keeps its earlier value; when that value is
                    // non-null it is returned and the chain stops here.
                    result = realHandler(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (result != null) {
                    return result;
                }
            }
        } else {
            if ((this instanceof HandlerOta)) {
                if (isHandler()) {
                    try {
                        result = realHandler(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (result != null) {
                        return result;
                    }

                }
            }
        }

        if (next != null) {
            result = next.handler(data);
        } else {
            result = null;
        }
        if (result != null) {
            // Only results coming back from next get this; a link's own result returns without it.
            // It keeps bit 6 of byte 5, so byte 5 = 0xC0 gives 64.
            result.resultCode = data[5] & 0x40;
        }
        return result;
    }

    /**
     * Stores byte 5 of the last packet as a value from 0 to 255.
     */
    public void handlerSet() {
        result.data = datas[5] & 0xff;
    }

    //判断是否要自己处理
    public abstract boolean isHandler();

    //真正处理
    public abstract HandlerBleDataResult realHandler(byte[] data);
}
