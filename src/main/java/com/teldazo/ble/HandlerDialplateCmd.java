/*
 * Handles packets with flag_start 12: realHandler starts a fresh result and, when flag is -63,
 * decodes a dial plate's main and sub ids from the inherited datas field, otherwise falling back
 * to the inherited handlerSet.
 */
package com.teldazo.ble;

import com.teldazo.bean.Dialplate;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

import java.util.Arrays;

public class HandlerDialplateCmd extends BaseHandler {

    public HandlerDialplateCmd(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] datas) {
        result = new HandlerBleDataResult();
        if (flag == -63)
            handlerDialplate();
        else
            handlerSet(); // 处理普通的状态返回

        return result;
    }

    /**
     * 表盘UI Id
     */
    public final void handlerDialplate() {
        Dialplate dialplate = new Dialplate();
        result.data = dialplate;
        dataOffset = 7;

        // Arguments are evaluated left to right, so the range starts at 7 before dataOffset
        // becomes 9, copying bytes 7 and 8; the sub id then takes bytes 9 and 10 without moving
        // the cursor.
        byte[] mainIdBytes = Arrays.copyOfRange(datas, dataOffset, dataOffset += 2);
        dialplate.mainId = ByteConvertUtil.bytesToInt(mainIdBytes);

        byte[] subIdBytes = Arrays.copyOfRange(datas, dataOffset, dataOffset + 2);
        dialplate.subId = ByteConvertUtil.bytesToInt(subIdBytes);

        LogUtil.dAndSave("本地表盘读取回复：" + dialplate.toString(), "");
    }


    @Override
    public boolean isHandler() {
        return flag_start == 12;
    }

}
