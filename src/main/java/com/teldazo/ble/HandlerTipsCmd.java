/*
 * Decodes settings replies for reminders and notifications, switching on the inherited flag and
 * storing one settings bean in a fresh HandlerBleDataResult. Each helper reads fields from the
 * inherited datas buffer, starting at offset 7, either by fixed index or by advancing dataOffset.
 * Most fields are copied as raw signed bytes. Multi-byte values go through ByteConvertUtil, and
 * the notification list is unpacked bit by bit.
 */
package com.teldazo.ble;

import com.teldazo.bean.DontDisturb;
import com.teldazo.bean.LongSit;
import com.teldazo.bean.MsgSetState;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.WashHand;
import com.teldazo.bean.Water;
import com.teldazo.bean.WonmanHealth;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;

public class HandlerTipsCmd extends BaseHandler {

    public HandlerTipsCmd(BaseHandler handler) {
        super(handler);
    }

    @Override
    public HandlerBleDataResult realHandler(byte[] data) {
        LogUtil.d("提醒设置命令..");
        // A new result per call means the bean set below is the only payload returned for this
        // packet.
        result = new HandlerBleDataResult();
        switch (flag) {
            case -56://获取单个提醒状态
                handlerSingleMsgState();
                break;
            case -60://喝水提醒
                handlerWater();
                break;
            case -61://洗手提醒
                handlerWashHand();
                break;
            case -58://女性健康
                handlerWoman();
                break;
            case -62://勿扰模式
                handlerDontDisturb();
                break;
            case -59://消息推送
                handlerMsgState();
                break;
            case -57://久坐提醒
                handleLongsit();
                break;
            default:
                // Any flag not listed above, including those with no reply to parse, falls to
                // handlerSet.
                handlerSet();
                break;

        }
        return result;
    }

    // 支持消息类型列表单个读取回复
    public final void handlerSingleMsgState() {
        MsgSetState bean = new MsgSetState();
        // dataOffset is inherited and is reset here before sequential reads, so a value left by an
        // earlier packet cannot shift the fields.
        dataOffset = 7;
        result.data = bean;
        bean.type = datas[dataOffset++];
        bean.state = datas[dataOffset++];
        LogUtil.dAndSave("支持消息类型列表单个读取回复：" + bean.toString(), "");
    }

    // 勿扰模式设置读取回复
    public final void handlerDontDisturb() {
        DontDisturb bean = new DontDisturb();
        result.data = bean;
        dataOffset = 7;
        bean.state = datas[dataOffset++];
        bean.startHour = datas[dataOffset++];
        bean.startMinute = datas[dataOffset++];
        bean.endHour = datas[dataOffset++];
        bean.endMinute = datas[dataOffset++];
        LogUtil.dAndSave("勿扰模式设置读取回复：" + bean.toString(), "");
    }

    // 支持消息推送列表读取回复
    public final void handlerMsgState() {
        MsgState bean = new MsgState();
        dataOffset = 7;
        // Each of the five bytes read here is expanded into an 8-element bit array, and its
        // elements map one-to-one to app switches.
        byte[] temp = ByteConvertUtil.getBooleanArray(datas[dataOffset++]);
        bean.linkedin = (temp[0] == 1);
        bean.twitter = (temp[1] == 1);
        bean.messenger = (temp[2] == 1);
        bean.whatsapp = (temp[3] == 1);
        bean.wechat = (temp[4] == 1);
        bean.qq = (temp[5] == 1);
        bean.msg = (temp[6] == 1);
        bean.call = (temp[7] == 1);

        temp = ByteConvertUtil.getBooleanArray(datas[dataOffset++]);
        bean.viber = (temp[0] == 1);
        bean.calenddar = (temp[1] == 1);
        bean.email = (temp[2] == 1);
        bean.dingding = (temp[3] == 1);
        bean.wechat2 = (temp[4] == 1);
        bean.line = (temp[5] == 1);
        bean.facebook = (temp[6] == 1);
        bean.instargram = (temp[7] == 1);

        temp = ByteConvertUtil.getBooleanArray(datas[dataOffset++]);
        bean.gmail = (temp[0] == 1);
        bean.tiktok = (temp[1] == 1);
        bean.pinterest = (temp[2] == 1);
        bean.youtube = (temp[3] == 1);
        bean.snapchat = (temp[4] == 1);
        bean.tumblr = (temp[5] == 1);
        bean.kakaotalk = (temp[6] == 1);
        bean.skype = (temp[7] == 1);

        temp = ByteConvertUtil.getBooleanArray(datas[dataOffset++]);
        // From the fourth and fifth bytes only the element at index 7 is used.
        bean.other = (temp[7] == 1);

        temp = ByteConvertUtil.getBooleanArray(datas[dataOffset++]);
        bean.GALRIDEX = (temp[7] == 1);

        // Byte 12 is read by fixed index, directly after the five bytes above; its top bit is the
        // master switch. Example: 0x80 is -128 as a signed byte, and shifting it right by 7 gives
        // -1; masking with 1 gives 1, so the switch is on.
        byte state = datas[12];
        state = (byte) ((state >> 7) & 0x01);
        bean.totalSwitch = state == 1;//消息推送总开关

        result.data = bean;
        LogUtil.dAndSave("支持消息推送列表读取回复：" + bean.toString(), "");
    }

    @Override
    public boolean isHandler() {
        // This handler is chosen only for packets whose flag_start is 5.
        if (flag_start == 5) {
            return true;
        }

        return false;
    }

    // 洗手提醒设置读取回复
    public final void handlerWashHand() {
        WashHand bean = new WashHand();
        // Fixed offsets 7 to 13, so the reply must be at least 14 bytes long; the values are
        // stored as signed bytes.
        bean.startHour = datas[7];
        bean.startMinute = datas[8];
        bean.endHour = datas[9];
        bean.endMinute = datas[10];
        bean.inteval = datas[11];
        bean.count = datas[12];
        bean.state = datas[13];
        result.data = bean;
        LogUtil.dAndSave("洗手提醒设置读取回复：" + bean.toString(), "");
    }

    // 久坐提醒设置读取回复
    public final void handleLongsit() {
        LongSit bean = new LongSit();
        bean.startH = datas[7];
        bean.startM = datas[8];
        bean.endH = datas[9];
        bean.endM = datas[10];
        bean.model = datas[11];
        // If the reply is shorter than 21 bytes, the exception is printed and the bean keeps the
        // fields read so far, and it is still stored in the result.
        try {
            byte[] temp = new byte[2];
            System.arraycopy(datas, 12, temp, 0, 2);
            bean.step = ByteConvertUtil.bytesToInt(temp);
            bean.state = datas[14];
            // The 2-byte buffer is reused for each value; each copy overwrites it only after the
            // previous value has been converted.
            System.arraycopy(datas, 15, temp, 0, 2);
            bean.repeat = ByteConvertUtil.bytesToInt(temp);
            System.arraycopy(datas, 17, temp, 0, 2);
            bean.tipRepeat = ByteConvertUtil.bytesToInt(temp);
            System.arraycopy(datas, 19, temp, 0, 2);
            bean.tipCount = ByteConvertUtil.bytesToInt(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.dAndSave("久坐提醒设置读取回复：" + bean.toString(), "");
        result.data = bean;
    }

    // 女性健康提醒设置读取回复
    public void handlerWoman() {
        WonmanHealth bean = new WonmanHealth();
        // Ten single-byte fields from offsets 7 to 16 are copied as signed bytes, so a byte of 128
        // or more becomes negative.
        bean.preDay = datas[7];
        bean.preDay2 = datas[8];
        bean.hour = datas[9];
        bean.mintune = datas[10];
        bean.length = datas[11];
        bean.weeklength = datas[12];
        bean.lastYear = datas[13];
        bean.lastMonth = datas[14];
        bean.lastDay = datas[15];
        bean.state = datas[16];
        result.data = bean;
        LogUtil.dAndSave("女性健康提醒设置读取回复：" + bean.toString(), "");
    }

    //喝水提醒设置读取回复
    public void handlerWater() {
        Water bean = new Water();
        bean.startHour = datas[7];
        bean.startMinute = datas[8];
        bean.endHour = datas[9];
        bean.endMinute = datas[10];
        bean.inteval = datas[11];
        bean.count = datas[12];
        bean.state = datas[13];
        result.data = bean;
        LogUtil.dAndSave("喝水提醒设置读取回复：" + bean.toString(), "");
    }
}
