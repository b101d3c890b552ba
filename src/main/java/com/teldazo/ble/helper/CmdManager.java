/*
 * Builds the byte frames the app writes to the device, one static builder per command, with no
 * state beyond the static length3 array. Each frame has a 7-byte header that starts with a
 * CmdContant command code, a payload from index 7 and a trailing additive checksum. get sets byte
 * 4 to the frame length minus 5 and appends the checksum from completeCheckCode; every frame
 * builder except getTime ends in it, directly or through query or getBase. getBase,
 * totalParamLength and fillData lay out mixed parameters generically, while most builders fill a
 * literal template and copy the command code over its start. Long payloads are cut by spliteData
 * into 147-byte pieces, and every piece except the last gets a continuation marker in bytes 5 and
 * 6.
 */
package com.teldazo.ble.helper;

import android.text.TextUtils;

import com.teldazo.bean.BloodOxygenConfig;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.PhoneContact;
import com.teldazo.bean.Unit;
import com.teldazo.bean.UserBean;
import com.teldazo.bean.Weather;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * All members are static, so callers use them through the class name.
 */
public abstract class CmdManager {

    public static byte[] length3 = new byte[]{0x00, 0x03};

    /**
     * app读取版本信息
     */
    public static byte[] getDeviceInfo() {
        // The log shows the bare command bytes, while the returned value is the 8-byte query
        // frame: the 7-byte header with byte 4 set to 2, plus the checksum.
        byte[] cmd = CmdContant.CMD_GET_DEVICE;
        LogUtil.dAndSave("APP获取版本信息:" + ByteConvertUtil.bytesToHexString(cmd), "");
        return query(cmd);
    }

    /**
     * 算参数总长度
     */
    public static int totalParamLength(Object... datas) {
        // A null array, as from an explicit null argument, counts as no parameters; a call with no
        // varargs passes an empty array and also gives 0.
        if (datas == null) {
            return 0;
        }
        int total = 0;
        for (int i = 0; i < datas.length; i++) {
            Object data = datas[i];
            // Byte and Integer take one byte each because fillData keeps only the low byte of an
            // Integer; any other type counts 0 and fillData skips it too, so the size and the
            // writes stay in step.
            if (data instanceof Byte || data instanceof Integer) {
                total = total + 1;
            } else if (data instanceof byte[]) {
                total = total + ((byte[]) data).length;
            } else if (data instanceof int[]) {
                total = total + ((int[]) data).length;
            }
        }
        return total;
    }

    /**
     * 填充参数
     */
    public static void fillData(byte[] bytes, Object... datas) {
        if (datas == null) {
            return;
        }
        // Parameters start right after the 7-byte header, and bytes must be sized by
        // totalParamLength, e.g. 7 + 4 for (1, 2, new byte[]{3, 4}), or the writes run out of
        // bounds.
        int startIndext = 7;
        for (int i = 0; i < datas.length; i++) {
            Object data = datas[i];
            byte[] tmp = null;
            if (data instanceof Integer) {
                int d = (Integer) data;
                // Narrowing keeps only the low 8 bits: 300 becomes 0x2C and -1 becomes 0xFF.
                byte b = (byte) d;
                bytes[startIndext] = b;
                startIndext = startIndext + 1;
            } else if (data instanceof Byte) {
                bytes[startIndext] = (Byte) data;
                startIndext = startIndext + 1;
            } else if (data instanceof byte[]) {
                tmp = (byte[]) data;
                System.arraycopy(tmp, 0, bytes, startIndext, tmp.length);
                startIndext = startIndext + tmp.length;
            } else if (data instanceof int[]) {
                int[] intArr = (int[]) data;
                // Each int is narrowed the same way before the block copy.
                byte[] tmpInt = new byte[intArr.length];
                for (int h = 0; h < intArr.length; h++) {
                    int d = intArr[h];
                    tmpInt[h] = (byte) d;
                }
                System.arraycopy(tmpInt, 0, bytes, startIndext, tmpInt.length);
                startIndext = startIndext + tmpInt.length;
            }
        }
    }

    /**
     * Sizes the frame from the same datas that fillData walks, writes the parameters first and
     * then copies the command header over the front, which must fit in the first 7 bytes or it
     * would overwrite parameters; e.g. getBase(cmd, 1, 2) makes 9 bytes, and get sets byte 4 to 4
     * and returns 10.
     */
    public static byte[] getBase(byte[] cmd, Object... datas) {
        int ln = totalParamLength(datas);
        byte[] bytes = new byte[7 + ln];
        fillData(bytes, datas);
        System.arraycopy(cmd, 0, bytes, 0, cmd.length);
        return get(bytes);
    }

    /**
     * 设置音乐标题
     */
    public static byte[] getCmdMusicTitle(String data, int b1, int b2) {
        // Sends b1, b2, a one-byte length and the encoded text; the length goes in as an Integer,
        // so it keeps only its low byte. A 5-byte title gives 15 bytes plus the checksum, with
        // byte 4 = 10.
        byte[] dataLength = StringUtil.getBytes(data);
        // The frame is built once for the log and once for the return; both calls give equal
        // arrays.
        LogUtil.dAndSave(""+ByteConvertUtil.bytesToHexString(getBase(CmdContant.CMD_CONTROL_MUSIC_TITLE, b1, b2, dataLength.length, dataLength)),"");
        return getBase(CmdContant.CMD_CONTROL_MUSIC_TITLE, b1, b2, dataLength.length, dataLength);
    }

    /**
     * Byte 4 becomes the count of bytes from index 5 to the end, e.g. 10 for a 15-byte array. The
     * input is changed in place, so calling get twice on one template gives equal frames.
     */
    public static byte[] get(byte[] bytes) {
        bytes[4] = (byte) (bytes.length - 5);
        // The copy is one byte longer, and that last byte is still zero when the sum is taken, so
        // the checksum covers only the real bytes.
        byte[] bytes1 = Arrays.copyOf(bytes, bytes.length + 1);
        bytes1[bytes1.length - 1] = completeCheckCode(bytes1);
        return bytes1;
    }

    /**
     * Frames a command with no payload. The header is copied into a zeroed 7-byte array, so cmd
     * may be at most 7 bytes, and get returns 8 bytes with byte 4 set to 2.
     */
    public static byte[] query(byte[] cmd) {
        byte[] qbs = new byte[7];
        System.arraycopy(cmd, 0, qbs, 0, cmd.length);
        return get(qbs);
    }

    /**
     * 设置屏几时间
     */
    public static byte[] getCmdSetScreent(byte b, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
        // get replaces the 9 at index 4 with 15 - 5 = 10. The same happens in every template below
        // whose literal at index 4 differs from its size minus 5.
        byte[] ss = new byte[]{0, 0, 0, 0, 9, 0x00, 0x00, b, b1, b2, b3, b4, b5, b6, b7};
        System.arraycopy(CmdContant.CMD_SET_SCREENT, 0, ss, 0, CmdContant.CMD_SET_SCREENT.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * 获取设备电量
     */
    public static byte[] getDevicePower() {
        byte[] cmd = CmdContant.CMD_GET_DEVICE_POWER;
        // query builds a new frame on each call, so the logged frame and the returned one are
        // separate, equal arrays.
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(query(cmd)), "");
        return query(cmd);
    }

    /**
     * 取消绑定
     */
    public static byte[] unbind() {
        byte[] cmd = CmdContant.CMD_UNBIND_DEVICE;
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(query(cmd)), "");
        return query(cmd);
    }

    /**
     * 查询绑定状态
     */
    public static byte[] queryBindState() {
        byte[] cmd = CmdContant.CMD_QUERY_BIND_STATUS;
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(query(cmd)), "");
        return query(cmd);
    }

    /**
     * 获取当前时间
     */
    public static byte[] getTime(int systemVersion, int deviceVersion) {
        Calendar calendar = Calendar.getInstance();
        // The year goes out as its offset from 2000 in one byte.
        int year = calendar.get(Calendar.YEAR) - 2000;
        // Calendar.MONTH is zero-based, hence the +1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int sencond = calendar.get(Calendar.SECOND);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        byte week = (byte) calendar.get(Calendar.DAY_OF_WEEK);
        LogUtil.d("year:" + year + ",month:" + month + ",day:" + day + ",hour:" + hour + ",min:" + min + ",sencond:" + sencond);
        // Same layout as the time reply HandlerSetCmd reads: bytes 7-13 the date, time and week,
        // 14 the hour format (model) and 15 the zone code.
        byte[] tmp = new byte[]{0, 0, 0, 0, 11, 0, 0, (byte) year, (byte) month, (byte) day, (byte) hour, (byte) min,
                (byte) sencond, week, (byte) deviceVersion, (byte) systemVersion};
        // Argument order differs from layout: deviceVersion lands at byte 14 and systemVersion at
        // byte 15.
        System.arraycopy(CmdContant.CMD_SET_TIME, 0, tmp, 0, CmdContant.CMD_SET_TIME.length);
        // The frame is checksummed here instead of through get. The literal 11 at index 4 already
        // equals 16 - 5, and the sum over the 16 bytes goes to index 16, giving the same 17 bytes
        // get would.
        byte cc = completeCheckCode(tmp);
        byte[] ret = new byte[17];
        System.arraycopy(tmp, 0, ret, 0, 16);
        ret[16] = cc;
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(ret), "");
        return ret;
    }


    /**
     * Payload from byte 7 is a 0x01 marker, the name length and name, the phone length and phone,
     * then the uuid with no length prefix. ln counts from byte 5, so the array is ln + 5 long; a
     * 4-byte name, an 11-byte phone and no uuid give ln = 20 and 25 bytes before the checksum.
     */
    public static byte[] getBind(String userNames, String phones, byte[] uuid) {
        byte[] bs = StringUtil.getBytes(userNames);
        byte[] bs2 = StringUtil.getBytes(phones);
        byte ln = (byte) (bs.length + bs2.length + 5);
        if (uuid != null && uuid.length > 0) {
            ln += uuid.length;
        }
        byte[] qbs = new byte[ln + 5];
        System.arraycopy(CmdContant.CMD_BIND_DEVICE, 0, qbs, 0, CmdContant.CMD_BIND_DEVICE.length);
        // Bytes 3 to 6 are written after the header copy, so they override whatever the command
        // constant put there.
        qbs[3] = 0x00;
        qbs[4] = ln;
        qbs[5] = 0x00;
        qbs[6] = 0x00;
        qbs[7] = 0x01;
        qbs[8] = (byte) bs.length;
        System.arraycopy(bs, 0, qbs, 9, bs.length);
        qbs[bs.length + 9] = (byte) bs2.length;
        System.arraycopy(bs2, 0, qbs, bs.length + 10, bs2.length);
        LogUtil.d(ByteConvertUtil.bytesToHexString(bs) + "," + ByteConvertUtil.bytesToHexString(bs2));
        if (uuid != null && uuid.length > 0) {
            // The uuid starts at 10 plus both string lengths and fills exactly the rest of the
            // array.
            System.arraycopy(uuid, 0, qbs, bs.length + bs2.length + 10, uuid.length);
        }
        // get recomputes byte 4 from the array length, which here equals ln.
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(qbs)), "");
        return get(qbs);
    }

    /**
     * 设置用户属性
     */
    public static byte[] getUserInfo(UserBean userBean) {
        // The fixed part is 14 bytes: gender, age, height, weight, a constant 0x01, appType and
        // the name length at index 13; the name follows from 14. The header goes into the template
        // before the template is copied into pbs, and byte 4 comes out as 9 + name length.
        byte[] bs = StringUtil.getBytes(userBean.userName);
        byte[] qbs = new byte[]{0x00, 0x00, 0x00, 0x00, 0x07, 0x00, 0x00, (byte) userBean.gender, (byte) userBean.age, (byte) userBean.height, (byte) userBean.weight, 0x01, (byte) userBean.appType, (byte) bs.length};
        byte[] pbs = new byte[14 + bs.length];
        System.arraycopy(CmdContant.CMD_SET_USER, 0, qbs, 0, CmdContant.CMD_SET_USER.length);
        System.arraycopy(qbs, 0, pbs, 0, 14);
        System.arraycopy(bs, 0, pbs, 14, bs.length);
        LogUtil.dAndSave("设置用户信息:" + ByteConvertUtil.bytesToHexString(get(pbs)), "");
        return get(pbs);
    }

    public static byte[] getCmdSetLongsit(int b1, int b2, int b3, int b4, int b5, int b6, int b7, int b8, int b9, int b10) {
        // Only b7 to b10 take two bytes each, in IntToBin order; b1 to b6 are narrowed to one
        // byte, and b1 sits after b7 rather than before b2.
        byte[] b7s = ByteConvertUtil.IntToBin(b7, 2);
        byte[] b8s = ByteConvertUtil.IntToBin(b8, 2);
        byte[] b9s = ByteConvertUtil.IntToBin(b9, 2);
        byte[] b10s = ByteConvertUtil.IntToBin(b10, 2);
        // Laid out as the long-sit reply is read: start, end, model, step, state (b1), then the
        // three repeat fields.
        byte[] ss = new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) b2, (byte) b3, (byte) b4, (byte) b5, (byte) b6,
                b7s[0], b7s[1], (byte) b1, b8s[0], b8s[1], b9s[0], b9s[1], b10s[0], b10s[1]};
        // Index 4 is left 0 in the template and get fills it with 21 - 5 = 16.
        System.arraycopy(CmdContant.CMD_SET_LONGSIT, 0, ss, 0, CmdContant.CMD_SET_LONGSIT.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * 设置喝水提醒
     */
    public static byte[] getCmdWater(int startHour, int startMin, int closeHour, int closeMin, int space, int waterSpment, int waterNumber) {
        // Seven one-byte fields; the literal 9 at index 4 already equals 14 - 5.
        byte[] s = new byte[]{0, 0, 0, 0, 9, 0x00, 0x00, (byte) startHour, (byte) startMin, (byte) closeHour, (byte) closeMin, (byte) space, (byte) waterSpment, (byte) waterNumber};
        System.arraycopy(CmdContant.CMD_SET_WATER, 0, s, 0, CmdContant.CMD_SET_WATER.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(s)), "");
        return get(s);
    }

    public static byte[] getCmdQueryWater() {
        byte[] cmd = CmdContant.CMD_QUERY_WATER;
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(query(cmd)), "");
        return query(cmd);
    }


    /**
     * The id goes out as four bytes in IntToBin order; get sets byte 4 to 6.
     */
    public static byte[] getCmdSetDialplete(int id) {
        byte[] bs = ByteConvertUtil.IntToBin(id, 4);
        byte[] s = new byte[]{0, 0, 0, 0, 3, 0x00, 0x00, bs[0], bs[1], bs[2], bs[3]};
        System.arraycopy(CmdContant.CMD_SET_DIALPLATE, 0, s, 0, CmdContant.CMD_SET_DIALPLATE.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(s)), "");
        return get(s);
    }

    /**
     * One bit per app, first named app in the top bit, as the message-switch reply is read.
     */
    public static byte[] getCmdSetMsgState(MsgState msgState) {
        // Bytes 7 to 9 are full bitmaps. Byte 10 carries only the other flag, in the last position
        // of its array; byte 11 is 0x01 for GALRIDEX and byte 12 is 0x80 for the master switch.
        byte[] ss = new byte[]{0, 0, 0, 0, 5, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
        ss[7] = ByteConvertUtil.Bit8Array2Byte(new byte[]{b(msgState.linkedin), b(msgState.twitter), b(msgState.messenger), b(msgState.whatsapp), b(msgState.wechat), b(msgState.qq), b(msgState.msg), b(msgState.call)});
        ss[8] = ByteConvertUtil.Bit8Array2Byte(new byte[]{b(msgState.viber), b(msgState.calenddar), b(msgState.email), b(msgState.dingding), b(msgState.wechat2), b(msgState.line), b(msgState.facebook), b(msgState.instargram)});
        ss[9] = ByteConvertUtil.Bit8Array2Byte(new byte[]{b(msgState.gmail), b(msgState.tiktok), b(msgState.pinterest), b(msgState.youtube), b(msgState.snapchat), b(msgState.tumblr), b(msgState.kakaotalk), b(msgState.skype)});
        ss[10] = ByteConvertUtil.Bit8Array2Byte(new byte[]{0, 0, 0, 0, 0, 0, 0, b(msgState.other)});
        ss[11] = msgState.GALRIDEX ? (byte) 0x01 : 0x00;
        ss[12] = msgState.totalSwitch ? (byte) 0x80 : (byte) 0x00;
        System.arraycopy(CmdContant.CMD_SET_MSG_STATE, 0, ss, 0, CmdContant.CMD_SET_MSG_STATE.length);
        LogUtil.dAndSave("设置消息开关:" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * 设置健康目标
     */
    public static byte[] getCmdSetTarget(int type, int v) {
        // type is narrowed to one byte, so 257 would send 1, and v is spread over four bytes; the
        // literal 7 equals 12 - 5.
        byte[] bs = ByteConvertUtil.IntToBin(v, 4);
        byte[] s = new byte[]{0, 0, 0, 0, 7, 0x00, 0x00, (byte) type, bs[0], bs[1], bs[2], bs[3]};
        System.arraycopy(CmdContant.CMD_SET_HEALTH_TARGET, 0, s, 0, CmdContant.CMD_SET_HEALTH_TARGET.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(s)), "");
        return get(s);
    }

    /**
     * Three one-byte settings; the literal 5 equals 10 - 5.
     */
    public static byte[] getCmdSetHandLight(int b1, int b2, int b3) {
        byte[] ss = new byte[]{0, 0, 0, 0, 5, 0x00, 0x00, (byte) b1, (byte) b2, (byte) b3};
        System.arraycopy(CmdContant.CMD_SET_HAND_LIGHT, 0, ss, 0, CmdContant.CMD_SET_HAND_LIGHT.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * Each switch is narrowed to one byte, so 0 and 1 pass through unchanged.
     */
    public static byte[] getCmdSetTestState(int hartOpen, int faceOpen, int bloodopen) {
        byte[] ss = new byte[]{0, 0, 0, 0, 5, 0x00, 0x00, (byte) hartOpen, (byte) faceOpen, (byte) bloodopen};
        System.arraycopy(CmdContant.CMD_SET_TEST_STATE, 0, ss, 0, CmdContant.CMD_SET_TEST_STATE.length);
        LogUtil.dAndSave("设置全天⼼率、压力,血氧检测开关:" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * A query with no payload, built like getDevicePower.
     */
    public static byte[] getQueryTestState() {
        byte[] ss = CmdContant.CMD_QUERY_TEST_STATE;
        LogUtil.dAndSave(" 获取全天⼼率，压⼒，⾎氧检测开关:" + ByteConvertUtil.bytesToHexString(query(ss)), "");
        return query(ss);

    }


    /**
     * Four unit codes at bytes 7 to 10; get turns the literal 3 into 6.
     */
    public static byte[] getCmdSetDistanceUnit(Unit unit) {
        byte[] ss = new byte[]{0, 0, 0, 0, 3, 0x00, 0x00, (byte) unit.lengthUnit, (byte) unit.heightUnit, (byte) unit.weightUnit, (byte) unit.tempUnit};
        System.arraycopy(CmdContant.CMD_SET_DISTANCE_UNIT, 0, ss, 0, CmdContant.CMD_SET_DISTANCE_UNIT.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * Ten one-byte fields at bytes 7 to 16; get sets byte 4 to 12.
     */
    public static byte[] getCmdSetWomanHealth(int b1, int b2, int b3, int b4, int b5, int b6, int b7, int b8, int b9, int b10) {
        // Same order as the woman-health reply is read.
        byte[] ss = new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) b1, (byte) b2, (byte) b3, (byte) b4, (byte) b5, (byte) b6,
                (byte) b7, (byte) b8, (byte) b9, (byte) b10};
        System.arraycopy(CmdContant.CMD_SET_WOMAN_HEALTH, 0, ss, 0, CmdContant.CMD_SET_WOMAN_HEALTH.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * A null or empty name or phone keeps its one-byte zero default and is sent as length 1 with
     * one zero byte. With both empty the frame is 12 bytes before the checksum: the header, what,
     * then 1, 0, 1, 0.
     */
    public static byte[] getCmdSetControlCall(int what, String names, String phones) {
        byte[] ss = new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) what};
        byte[] bytes = new byte[1];
        if (!TextUtils.isEmpty(names)) {
            bytes = StringUtil.getBytes(names);
            LogUtil.d("names:" + ByteConvertUtil.bytesToHexString(bytes));
        }
        byte[] bytes2 = new byte[1];
        if (!TextUtils.isEmpty(phones)) {
            bytes2 = StringUtil.getBytes(phones);
            LogUtil.d("phones:" + ByteConvertUtil.bytesToHexString(bytes2));
        }
        System.arraycopy(CmdContant.CMD_CONTROL_CALL, 0, ss, 0, CmdContant.CMD_CONTROL_CALL.length);
        // Room for the header and what (8), one length byte per string and both strings.
        byte[] result = new byte[10 + bytes.length + bytes2.length];
        System.arraycopy(ss, 0, result, 0, 8);
        // a marks where the phone length goes: right after the name, or 8 if no name bytes were
        // written.
        int a = 8;
        if (bytes.length > 0) {
            result[8] = (byte) bytes.length;
            System.arraycopy(bytes, 0, result, 9, bytes.length);
            a = 9 + bytes.length;
        }
        if (bytes2.length > 0) {
            result[a] = (byte) bytes2.length;
            System.arraycopy(bytes2, 0, result, a + 1, bytes2.length);
        }
        LogUtil.dAndSave("设置来电状态:" + ByteConvertUtil.bytesToHexString(get(result)), "");
        return get(result);
    }


    /**
     * lastIndex is narrowed to one byte, and the frame is returned without being logged.
     */
    public static byte[] getCmdDataSyn(int lastIndex) {
        byte[] ss = new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) lastIndex};
        System.arraycopy(CmdContant.CMD_DATA_SYN, 0, ss, 0, CmdContant.CMD_DATA_SYN.length);
        return get(ss);
    }

    /**
     * Hour and minute in one byte each; the literal 4 equals 9 - 5.
     */
    public static byte[] getCmdDataLive(int hour, int min) {
        byte[] ss = new byte[]{0, 0, 0, 0, 4, 0x00, 0x00, (byte) hour, (byte) min};
        System.arraycopy(CmdContant.CMD_DATA_LIVE, 0, ss, 0, CmdContant.CMD_DATA_LIVE.length);
        LogUtil.dAndSave("获取实时数据:" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * Holds product and location, each with a length byte, then today's type, temperature, high
     * and low, then five days of high, low and type. allL counts from byte 5 (two flag bytes, two
     * length bytes, four today fields, 15 forecast bytes and both strings), so get writes allL
     * into byte 4; a 3-byte product and 6-byte location give allL = 32.
     */
    public static byte[] getCmdDataWeather(Weather weather) {
        byte[] bs = StringUtil.getBytes(weather.product);
        LogUtil.d("products:" + ByteConvertUtil.bytesToHexString(bs));
        byte[] bs2 = StringUtil.getBytes(weather.location);
        LogUtil.d("locations:" + ByteConvertUtil.bytesToHexString(bs2));
        int allL = bs.length + bs2.length + 4 + 4 + 15;
        byte[] ss = new byte[]{0, 0, 0, 0, (byte) allL, 0x00, 0x00};
        byte[] result = new byte[allL + 5];
        System.arraycopy(CmdContant.CMD_DATA_WEATHER, 0, ss, 0, CmdContant.CMD_DATA_WEATHER.length);
        System.arraycopy(ss, 0, result, 0, ss.length);
        int offset = ss.length;
        result[offset] = (byte) bs.length;//产品长度，占1字节
        offset += 1;
        System.arraycopy(bs, 0, result, offset, bs.length);//产品名内容
        offset += bs.length;
        result[offset] = (byte) bs2.length;//地址长度，占1字节
        offset += 1;
        System.arraycopy(bs2, 0, result, offset, bs2.length);//地址内容
        offset += bs2.length;
        result[offset] = (byte) weather.weatherType; //天气
        offset += 1;
        // Temperatures are narrowed to one byte, so a negative value goes out in two's complement,
        // -5 as 0xFB.
        result[offset] = (byte) weather.temp;//温度
        offset += 1;
        result[offset] = (byte) weather.maxTemp;//最⾼气温
        offset += 1;
        result[offset] = (byte) weather.minTemp;//最低气温
        offset += 1;
        // Always five forecast slots: missing days are zero-filled and items past the fifth are
        // not sent, which keeps the payload size fixed.
        for (int i = 0; i < 5; i++) {
            if (i < weather.items.size()) {
                Weather.Item item = (Weather.Item) weather.items.get(i);
                result[offset] = (byte) item.maxTemp;//最⾼气温第N+1天
                offset += 1;
                result[offset] = (byte) item.minTemp;//最低气温第N+1天
                offset += 1;
                // A forecast day is ordered high, low, type, unlike today's type-first order.
                result[offset] = (byte) item.tyep;//天⽓第N+1天
                offset += 1;
            } else {
                result[offset] = 0;
                offset += 1;
                result[offset] = 0;
                offset += 1;
                result[offset] = 0;
                offset += 1;
            }
        }
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(result)), "");
        return get(result);
    }

    /**
     * 按147字节分包
     */
    public static List<byte[]> spliteData(byte[] datas) {
        // Pieces follow the input in order and ignore record boundaries. Input of 147 bytes or
        // fewer, empty included, comes back as the same array in a one-item list. 300 bytes give
        // model 2, raised to 3 by the remainder 6, with pieces 0-147, 147-294 and 294-300; 294
        // bytes give two full pieces.
        List<byte[]> bytesList = new ArrayList<>();
        int model = datas.length / 147;
        LogUtil.d(ByteConvertUtil.bytesToHexString(datas) + ",model:" + model);
        if (datas.length <= 147) {
            bytesList.add(datas);
        } else {
            if (datas.length % 147 > 0) {
                model += 1;
            }
            for (int i = 0; i < model; i++) {
                byte[] temps = null;
                // The last piece stops at the array end and is shorter than 147 when there is a
                // remainder.
                if ((i * 147) + 147 >= datas.length) {
                    temps = Arrays.copyOfRange(datas, i * 147, datas.length);
                } else {
                    temps = Arrays.copyOfRange(datas, i * 147, i * 147 + 147);
                }
                bytesList.add(temps);
            }
        }
        return bytesList;
    }

    /**
     * Before splitting, the data holds the id in two bytes (IntToBinReverseArray order), the title
     * length in one byte and the title, then the content length in two bytes and the content. Each
     * piece gets a 7-byte CMD_SET_TIPS_MSG header and goes through get, so it has its own length
     * byte and checksum.
     */
    public static List getCmdSetTipsMsg(int id, String title, String content) {
        byte[] contents = new byte[0];
        if (!TextUtils.isEmpty(content)) {
            contents = StringUtil.getBytes(content);
            // Content is cut to its first 256 bytes, so the two-byte length field never exceeds
            // 256.
            if (contents.length > 256) {
                byte[] tt = new byte[256];
                System.arraycopy(contents, 0, tt, 0, 256);
                contents = tt;
            }
        }
        LogUtil.d("" + ByteConvertUtil.bytesToHexString(contents));
        byte[] titles = new byte[0];
        if (!TextUtils.isEmpty(title)) {
            // The title is sent whole, with its length in one byte.
            titles = StringUtil.getBytes(title);
        }
        LogUtil.d("titles:" + ByteConvertUtil.bytesToHexString(titles));
        byte[] ids = ByteConvertUtil.IntToBinReverseArray(id, 2);
        LogUtil.d("types:" + ByteConvertUtil.bytesToHexString(ids));
        // 2 id bytes, a title length byte, the title, 2 content length bytes and the content; a
        // 10-byte title and 200-byte content give 215 bytes, split into 147 and 68.
        byte[] datas = new byte[2 + titles.length + 1 + 2 + contents.length];
        int aa = 0;
        System.arraycopy(ids, 0, datas, aa, ids.length);
        aa = aa + ids.length;
        datas[aa] = (byte) titles.length;
        aa++;
        System.arraycopy(titles, 0, datas, aa, titles.length);
        aa = aa + titles.length;
        byte[] contentsLength = ByteConvertUtil.IntToBinReverseArray(contents.length, 2);
        System.arraycopy(contentsLength, 0, datas, aa, contentsLength.length);
        aa = aa + contentsLength.length;
        System.arraycopy(contents, 0, datas, aa, contents.length);
        List<byte[]> bytesList = spliteData(datas);
        List<byte[]> ls = new ArrayList<>();
        LogUtil.d("data:" + ByteConvertUtil.bytesToHexString(datas));
        for (int i = 0; i < bytesList.size(); i++) {
            byte[] bs = bytesList.get(i);
            // The last or only piece keeps bytes 5 and 6 as the header copy left them; in the
            // 215-byte example it is frame two, with byte 4 = 75 - 5 = 70.
            if (i == bytesList.size() - 1) {
                byte[] p = new byte[bs.length + 7];
                System.arraycopy(CmdContant.CMD_SET_TIPS_MSG, 0, p, 0, CmdContant.CMD_SET_TIPS_MSG.length);
                System.arraycopy(bs, 0, p, 7, bs.length);
                LogUtil.d("" + i + "," + ByteConvertUtil.bytesToHexString(p));
                ls.add(get(p));
            } else {
                byte[] p = new byte[bs.length + 7];
                System.arraycopy(CmdContant.CMD_SET_TIPS_MSG, 0, p, 0, CmdContant.CMD_SET_TIPS_MSG.length);
                System.arraycopy(bs, 0, p, 7, bs.length);
                // Continuation marker and 1-based piece number; frame one of the example gets 0x80
                // and 1, with byte 4 = 149.
                p[5] = (byte) 0x80;
                p[6] = (byte) (i + 1);
                LogUtil.d("" + i + "," + ByteConvertUtil.bytesToHexString(p));
                ls.add(get(p));
            }
        }
        LogUtil.dAndSave("发送消息提醒:" + ls.toString(), "");
        return ls;
    }

    /**
     * 设置提醒勿扰模式
     */
    public static byte[] getCmdSetTipsNoDisturb(int b1, int b2, int b3, int b4, int b5) {
        // Five one-byte fields; the literal 7 equals 12 - 5.
        byte[] s = new byte[]{0, 0, 0, 0, 7, 0, 0, (byte) b1, (byte) b2, (byte) b3, (byte) b4, (byte) b5};
        System.arraycopy(CmdContant.CMD_SET_TIPS_NO_DISTURB, 0, s, 0, CmdContant.CMD_SET_TIPS_NO_DISTURB.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(s)), "");
        return get(s);
    }

    /**
     * ota相关
     */
    public static byte[] getCmdSetOta(int b1, int b2, int b3) {
        // A two-byte, a four-byte and a one-byte value, the first two in IntToBin order; the
        // literal 9 equals 14 - 5.
        byte[] b1s = ByteConvertUtil.IntToBin(b1, 2);
        byte[] b2s = ByteConvertUtil.IntToBin(b2, 4);
        byte b3s = (byte) b3;
        byte[] s = new byte[]{0, 0, 0, 0, 9, 0, 0, b1s[0], b1s[1], b2s[0], b2s[1], b2s[2], b2s[3], b3s};
        System.arraycopy(CmdContant.CMD_SET_OTA, 0, s, 0, CmdContant.CMD_SET_OTA.length);
        LogUtil.dAndSave("⼿机每次发送的最⼤字节数:" + ByteConvertUtil.bytesToHexString(get(s)), "");
        return get(s);
    }


    /**
     * Turns a flag into the 0 or 1 entries that Bit8Array2Byte packs.
     */
    public static byte b(boolean on) {
        return on ? (byte) 1 : (byte) 0;
    }

    /**
     * Byte addition wraps modulo 256, so 0x10, 0xF5 and 0x02 sum to 0x107 and give 0x07; the mask
     * and cast leave the byte as it is.
     */
    public static byte completeCheckCode(byte[] bytes) {
        byte check = 0;
        for (byte b : bytes) {
            check += b;
        }
        return (byte) (check & 0xff);
    }

    public static byte[] getCmdSetDialFontColor(int b1,int b2,int b3,int b4,int b5){
        // R, G, B, then X and Y low byte first, as the font colour reply lays them out.
        byte[] x = ByteConvertUtil.IntToBinReverseArray(b4, 2);
        byte[] y = ByteConvertUtil.IntToBinReverseArray(b5, 2);
        // Index 4 stays 0 until get writes 14 - 5 = 9.
        byte[] ss = new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) b1, (byte) b2, (byte) b3, x[0], x[1], y[0], y[1]};
        System.arraycopy(CmdContant.CMD_SET_DIAL_FONT_COLOR, 0, ss, 0, CmdContant.CMD_SET_DIAL_FONT_COLOR.length);
        LogUtil.dAndSave(""+ByteConvertUtil.bytesToHexString(get(ss)),"");
        return get(ss);
    }

    /**
     * speed is narrowed to one byte; get sets byte 4 to 3.
     */
    public static byte[] getBleSpeedSet(int speed){
        byte[] ss = new byte[]{0, 0, 0, 0, 0, 0, 0, (byte) speed};
        System.arraycopy(CmdContant.CMD_BLE_SPEED_SET, 0, ss, 0, CmdContant.CMD_BLE_SPEED_SET.length);
        LogUtil.dAndSave(""+ByteConvertUtil.bytesToHexString(get(ss)),"");
        return get(ss);
    }
    /**
     * An empty-payload frame like query, built from its own 7-byte array.
     */
    public static byte[] getReplayBleSpeedSet(){
        byte[] ss = new byte[7];
        System.arraycopy(CmdContant.CMD_REPLAY_BLE_SPEED_SET, 0, ss, 0, CmdContant.CMD_REPLAY_BLE_SPEED_SET.length);
        LogUtil.dAndSave(""+ByteConvertUtil.bytesToHexString(get(ss)),"");
        return get(ss);
    }
    public static byte[] getReplayBleSpeedUpdate(){
        byte[] ss = new byte[7];
        System.arraycopy(CmdContant.CMD_REPLAY_BLE_SPEED_UPDATE, 0, ss, 0, CmdContant.CMD_REPLAY_BLE_SPEED_UPDATE.length);
        LogUtil.dAndSave(""+ByteConvertUtil.bytesToHexString(get(ss)),"");
        return get(ss);
    }
    public static byte[] getLogReply(){
        // The reply to the band's log frames (55 04 15) under the reply code 0x80 | 0x15, as the BLE
        // speed replies answer 0x19 and 0x1A with 0x99 and 0x9A.
        byte[] ss = new byte[]{0x55, 0x04, (byte) 0x95, 0, 0, 0, 0};
        // The header comes from a literal rather than CmdContant; get sets byte 4 to 2 and appends
        // the checksum.
        return get(ss);
    }
    /**
     * Start and end time, the interval in two IntToBin bytes and isOpen as 1 or 0; the literal 9
     * equals 14 - 5.
     */
    public static byte[] setBloodOxygenConfig(BloodOxygenConfig config){
        byte[] b5s = ByteConvertUtil.IntToBin(config.measurementInterval,2);
        int open = config.isOpen ? 1:0;
        byte[] ss = new byte[]{0,0,0,0,9,0x00,0x00,(byte)config.startHour,(byte)config.startMin,(byte)config.endHour,(byte)config.endMin,b5s[0],b5s[1],(byte)open};
        System.arraycopy(CmdContant.CMD_SET_BLOOD_OXYGEN_CONFIG, 0, ss, 0, CmdContant.CMD_SET_BLOOD_OXYGEN_CONFIG.length);
        LogUtil.dAndSave(""+ByteConvertUtil.bytesToHexString(get(ss)),"");
        return get(ss);
    }

    /**
     * b and c are narrowed to one byte each; get turns the literal 2 at index 4 into 4.
     */
    public static byte[] getDeviceInfoNew(int b, int c) {
        byte[] ss = new byte[]{0, 0, 0, 0, 0x02, 0x00, 0x00, (byte) b, (byte) c};
        System.arraycopy(CmdContant.CMD_GET_DEVICE_VERSION_NEW, 0, ss, 0, CmdContant.CMD_GET_DEVICE_VERSION_NEW.length);
        LogUtil.dAndSave("读取设备版本(新):" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * A CMD_SYNC_CONTACT frame with two zero payload bytes and byte 4 set to 4;
     * getSubCmdSetContact builds its data frames under the same command.
     */
    public static byte[] getCmdSetContact() {
        byte[] ss = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
        System.arraycopy(CmdContant.CMD_SYNC_CONTACT, 0, ss, 0, CmdContant.CMD_SYNC_CONTACT.length);
        LogUtil.dAndSave("" + ByteConvertUtil.bytesToHexString(get(ss)), "");
        return get(ss);
    }

    /**
     * Each contact becomes a name length byte with at most 32 name bytes, then a number length
     * byte with at most 18 number bytes. The first loop sizes the buffer with the same truncation
     * the second loop writes, and the result is split and framed as in getCmdSetTipsMsg, so one
     * contact can span two frames. An empty list gives one frame with no payload.
     */
    public static List getSubCmdSetContact(List<PhoneContact> phoneContacts) {
        int contactLength = 0;
        for (int i = 0; i < phoneContacts.size(); i++) {
            PhoneContact phoneContact = phoneContacts.get(i);
            // Two length bytes per contact.
            contactLength += 2;
            byte[] bs1 = getLimitLengthStr(phoneContact.getContactName(), 32);
            byte[] bs2 = getLimitLengthStr(phoneContact.getContactNumber(), 18);
            contactLength = contactLength + bs1.length + bs2.length;
        }
        byte[] datas = new byte[contactLength];
        int a = 0;
        for (int i = 0; i < phoneContacts.size(); i++) {
            PhoneContact phoneContact = phoneContacts.get(i);
            byte[] bs1 = getLimitLengthStr(phoneContact.getContactName(), 32);
            datas[a] = (byte) bs1.length;
            a += 1;
            // A zero-length field is sent as its length byte alone.
            if (bs1.length > 0) {
                System.arraycopy(bs1, 0, datas, a, bs1.length);
                a += bs1.length;
            }

            byte[] bs2 = getLimitLengthStr(phoneContact.getContactNumber(), 18);
            datas[a] = (byte) bs2.length;
            a += 1;
            if (bs2.length > 0) {
                System.arraycopy(bs2, 0, datas, a, bs2.length);
                a += bs2.length;
            }
        }
        List<byte[]> bytesList = spliteData(datas);
        List<byte[]> ls = new ArrayList<>();
        for (int i = 0; i < bytesList.size(); i++) {
            byte[] bs = bytesList.get(i);
            byte[] p = new byte[bs.length + 7];
            if (i == bytesList.size() - 1) {
                System.arraycopy(CmdContant.CMD_SYNC_CONTACT, 0, p, 0, CmdContant.CMD_SYNC_CONTACT.length);
                System.arraycopy(bs, 0, p, 7, bs.length);
                ls.add(get(p));
            } else {
                System.arraycopy(CmdContant.CMD_SYNC_CONTACT, 0, p, 0, CmdContant.CMD_SYNC_CONTACT.length);
                System.arraycopy(bs, 0, p, 7, bs.length);
                p[5] = (byte) 0x80;
                p[6] = (byte) (i + 1);
                ls.add(get(p));
            }
        }
        return ls;
    }

    /**
     * Drops one char at a time from the end and re-encodes until the bytes fit within length; a
     * 35-char name of one-byte chars with limit 32 loops three times and keeps 32 chars. The
     * result can be shorter than length when a dropped char took several bytes.
     */
    public static byte[] getLimitLengthStr(String name, int length) {
        byte[] bytes = StringUtil.getBytes(name);
        int a = 0;
        while (bytes.length > length) {
            a = a + 1;
            bytes = StringUtil.getBytes(name.substring(0, name.length() - a));
        }
        return bytes;
    }
}
