/*
 * Turns a file-transfer OTA reply into an OtaInfo when the inherited flag_start is 10. For flag
 * -127, realHandler stores the result of update in the inherited result field. Any other flag goes
 * to the inherited handlerSet.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.OtaInfo;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

public class HandlerOta extends BaseHandler {

	public HandlerOta(BaseHandler baseHandler) {
		super(baseHandler);
	}

	@Override
	public boolean isHandler() {
		return flag_start == 10;
	}

	@Override
	public HandlerBleDataResult realHandler(byte[] datas) {
		LogUtil.dAndSave("文件传输OTA升级命令..............", Constant.LOG_PATH);
		switch (flag) {
			case -127:
				result = update(datas);
				break;
			default:
				handlerSet();
				break;
		}
		return result;
	}


	public HandlerBleDataResult update(byte[] datas){
		HandlerBleDataResult result = new HandlerBleDataResult();
		OtaInfo otaInfo = new OtaInfo();
		result.data = otaInfo;
		byte[] bytesArr = new byte[2];
		// Bytes 7 and 8 form the two-byte bytes field, and bytes 9 to 11 are single values read
		// through Byte2Int, so the frame must hold at least 12 bytes.
		System.arraycopy(datas,7,bytesArr,0,bytesArr.length);
		otaInfo.bytes = ByteConvertUtil.bytesToInt(bytesArr);
		otaInfo.count = ByteConvertUtil.Byte2Int(datas[9]);
		otaInfo.timeout = ByteConvertUtil.Byte2Int(datas[10]);
		otaInfo.type = ByteConvertUtil.Byte2Int(datas[11]);
		LogUtil.dAndSave("文件传输OTA信息:"+otaInfo.toString(),Constant.LOG_PATH);
		return result;
	}

}
