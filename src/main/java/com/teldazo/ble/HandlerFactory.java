/*
 * Parses factory-test replies, taken when flag_start is 6. realHandler chooses a decoder by flag,
 * and each decoder reads the inherited datas field with the dataOffset cursor starting at byte 7.
 * The decoders store a FactoryMotor, FactoryAutoTest, FactoryDevice or a single status byte in
 * result.data, writing into the inherited result without creating a new one. Unknown flags go to
 * the inherited handlerSet.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.FactoryAutoTest;
import com.teldazo.bean.FactoryDevice;
import com.teldazo.bean.FactoryMotor;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

/**
 * 工厂相关
 *
 */

public class HandlerFactory extends BaseHandler {



    public HandlerFactory(BaseHandler baseHandler) {
        super(baseHandler);
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] datas) {
        LogUtil.dAndSave("工厂命令..", Constant.LOG_PATH);
        switch (flag) {
            case -126:
                handlerDevice();
                break;
            case -120:
                handlerMada();
                break;
            case -119:
            case -118:
                handlerMada2();
                break;
            case 4://按键消息
                handlerAutoTest();
                break;
            case -122://上电测试
            case -52://上电状态
                byte status = datas[7];
                // Stored as a boxed Byte, not an int.
                result.data = status;
                break;
            case 0x4B://按键消息
                result.data = datas[7];
                break;
            default:
                handlerSet();
                break;
        }
        return result;
    }

    @Override
    public boolean isHandler() {
        return flag_start == 6;
    }

    /**
     * 解析 TP 测试回复
     */
    public final void handlerMada() {
        FactoryMotor motor = new FactoryMotor();
        result.data = motor;
        // Reads bytes 7 to 11, one per field, leaving the cursor at 12; the packet needs at least
        // 12 bytes.
        dataOffset = 7;
        motor.x = datas[dataOffset++];
        motor.y = datas[dataOffset++];
        motor.z = datas[dataOffset++];
        motor.state = datas[dataOffset++];
        motor.flag = datas[dataOffset++];
        LogUtil.dAndSave("PC发起TP测试回复：" + motor.toString(), "");
    }
    /**
     * 解析 flash 芯片读取回复
     */
    public final void handlerMada2() {
        FactoryMotor motor = new FactoryMotor();
        result.data = motor;
        dataOffset = 7;
        motor.x = datas[dataOffset++];
        motor.y = datas[dataOffset++];
        motor.z = datas[dataOffset++];
        // After x, y and z the cursor is 10; += 2 makes it 12 before the read, so state comes from
        // byte 12 and bytes 10 and 11 are passed over.
        motor.state = datas[dataOffset+=2];
        LogUtil.dAndSave("PC发起flash芯片读取回复：" + motor.toString(), "");
    }

    /**
     * 自动测试按键回复
     *
     */
    public final void handlerAutoTest() {
        FactoryAutoTest factoryAutoTest = new FactoryAutoTest();
        result.data = factoryAutoTest;
        // The layout spans bytes 7 to 36, so the packet needs at least 37 bytes or an index
        // exception is thrown partway; bytes 7 to 14 are the single-byte fields here.
        dataOffset = 7;
        factoryAutoTest.sreenState = datas[dataOffset++];
        factoryAutoTest.msgState = datas[dataOffset++];
        factoryAutoTest.light = datas[dataOffset++];
        factoryAutoTest.lightState = datas[dataOffset++];
        factoryAutoTest.ledState = datas[dataOffset++];
        factoryAutoTest.peeState = datas[dataOffset++];
        factoryAutoTest.hrValue = datas[dataOffset++];  //心率值
        factoryAutoTest.hrState = datas[dataOffset++];

        // This two-byte buffer is reused for both two-byte readings; the cursor moves past bytes
        // 15 and 16, then byte 17 becomes dianrongState.
        byte[] dianrongState = new byte[2];
        //3.电容按键测试
        System.arraycopy(datas, dataOffset, dianrongState, 0, dianrongState.length);
        ByteConvertUtil.bytesToInt(dianrongState);
        dataOffset += dianrongState.length;
        factoryAutoTest.dianrongState = datas[dataOffset++];
        //4.光敏按键测试
        System.arraycopy(datas, dataOffset, dianrongState, 0, dianrongState.length);
        // The infrared value comes from bytes 18 and 19 and its state from byte 20, then x, y and
        // z from 21 to 23 and the gyroscope pair from 24 and 25.
        factoryAutoTest.infraredValue = ByteConvertUtil.bytesToInt(dianrongState);
        dataOffset += dianrongState.length;
        factoryAutoTest.infraredState = datas[dataOffset++];
        //5.离心开关测试

        factoryAutoTest.x = datas[dataOffset++];
        factoryAutoTest.y = datas[dataOffset++];
        factoryAutoTest.z = datas[dataOffset++];

        //6.陀螺仪测试
        factoryAutoTest.gyroscopeValue = datas[dataOffset++];
        factoryAutoTest.gyroscopeState = datas[dataOffset++];
        //7.地磁场传感器测试
        factoryAutoTest.GeomagnetismX = datas[dataOffset++];
        // Geomagnetism X was byte 26; Y, Z and state follow at 27 to 29, then pressure at 30 to
        // 32, the second gyroscope set at 33 to 35 and guiMaiState at 36.
        factoryAutoTest.GeomagnetismY = datas[dataOffset++];
        factoryAutoTest.GeomagnetismZ = datas[dataOffset++];
        factoryAutoTest.GeomagnetismState = datas[dataOffset++];
        //8.气压传感器测试
        factoryAutoTest.pressureX = datas[dataOffset++];
        factoryAutoTest.pressureY = datas[dataOffset++];
        factoryAutoTest.pressureState = datas[dataOffset++];
        //9.陀螺仪测试
        factoryAutoTest.gyroscopeX1 = datas[dataOffset++];
        factoryAutoTest.gyroscopeY1 = datas[dataOffset++];
        factoryAutoTest.gyroscopeState1 = datas[dataOffset++];

        //10.硅麦测试
        factoryAutoTest.guiMaiState = datas[dataOffset++];
        LogUtil.dAndSave("设备发送按键结果：" + factoryAutoTest.toString(), "");

    }

    /**
     * 获取设备当前信息
     */
    public void handlerDevice() {
        // Layout: rssi 7-8, id 9-10, software version 11-12, power 13, font version 14-15, GPS
        // version 16-17, year 18-19, month 20, day 21, then connection, old, bind and power states
        // at 22 to 25, so at least 26 bytes are needed; the rssi buffer is reused for id and year.
        dataOffset = 7;
        FactoryDevice device = new FactoryDevice();
        byte[] rssi = new byte[2];
        //获取rssi
        System.arraycopy(datas, dataOffset, rssi, 0, rssi.length);
        device.rssi = ByteConvertUtil.bytesToInt(rssi);

        dataOffset += rssi.length;
        //获取id
        System.arraycopy(datas, dataOffset, rssi, 0, rssi.length);
        device.id = ByteConvertUtil.bytesToInt(rssi);

        // String concatenation evaluates left to right, so the first byte is the part before the
        // dot, e.g. bytes that Byte2Int turns into 2 and 15 give "2.15"; the font and GPS versions
        // follow the same pattern.
        dataOffset += rssi.length;

        //软件版本
        device.version = ByteConvertUtil.Byte2Int(datas[dataOffset++]) + "."
                + ByteConvertUtil.Byte2Int(datas[dataOffset++]);
        device.power = datas[dataOffset++];
        //字库版本号
        device.fontVersion = ByteConvertUtil.Byte2Int(datas[dataOffset++]) + "."
                + ByteConvertUtil.Byte2Int(datas[dataOffset++]);
        //gps 版本号
        device.gpsVersion = ByteConvertUtil.Byte2Int(datas[dataOffset++]) + "."
                + ByteConvertUtil.Byte2Int(datas[dataOffset++]);

        System.arraycopy(datas, dataOffset, rssi, 0, rssi.length);
        device.year = ByteConvertUtil.bytesToInt(rssi);
        // Advances by 2, the same as rssi.length, past the two year bytes.
        dataOffset += 2;
        device.month = datas[dataOffset++];
        device.day = datas[dataOffset++];

        device.connState = datas[dataOffset++];
        device.oldState = datas[dataOffset++];
        device.bindState = datas[dataOffset++];

        device.powState = datas[dataOffset++];
        result.data = device;
        LogUtil.dAndSave("PC 发起关机/重启回复：" + device.toString(), "");
    }

}
