package com.branoza.Util;

import android.content.Context;

import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.data.ResolveUtil;
import com.branoza.models.DeviceBaseParameter;
import com.branoza.models.ECGNew;
import com.branoza.models.GetData;
import com.branoza.models.InactiveAlarm;
import com.branoza.models.Notifier;
import com.branoza.models.PersonalGoal;
import com.branoza.models.SendCmdState;
import com.branoza.models.SendData;
import com.branoza.models.SetPersonalInfo;
import com.branoza.models.SetTime;
import com.branoza.models.WeatherUpdates;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.AlarmModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the packets written to the band and reads the packets it sends back.
 * <p>
 * A packet is 16 bytes: byte 0 is the command code, bytes 1..14 its data and byte 15 the low byte
 * of the sum of bytes 0..14. The band answers a command with the same code in byte 0. Dates and
 * times are BCD (23 is sent as 0x23), as ResolveUtil reads them. Commands whose data is longer
 * than 14 bytes (notification text, alarm lists) are sent as one longer packet, still closed by
 * the sum byte.
 */
public class SingleDealData {

    private static final String TAG = "SingleDealData";

    /**
     * The command code of each state. A read and the answer to it share one code.
     */
    private static final Map<SendCmdState, Integer> CODES = new HashMap<>();
    private static final Map<Integer, SendCmdState> STATES = new HashMap<>();

    /** Data number of a read that asks the band to delete the records it holds. */
    private static final int DELETE = 0x99;
    /** Notifier type the band shows as a rejected call. */
    private static final int REJECT_CALL = 0xFF;

    static {
        code(SendCmdState.SEND_DEVICE_Time, 0x01);
        code(SendCmdState.GET_DEVICE_Time, 0x41);
        code(SendCmdState.SET_PERSONAL_INFO, 0x02);
        code(SendCmdState.GET_PERSONAL_INFO, 0x42);
        code(SendCmdState.SET_DEVICE_INFO, 0x03);
        code(SendCmdState.GET_DEVICE_INFO, 0x04);
        code(SendCmdState.SET_DEVICE_ID, 0x05);
        code(SendCmdState.GET_SOMEDAY_ACTIVITY_DATA, 0x07);
        code(SendCmdState.START_REAL_TIME_PEDOMETER_MODE, 0x09);
        code(SendCmdState.SET_GOAL, 0x0B);
        code(SendCmdState.GET_GOAL, 0x4B);
        code(SendCmdState.SET_DISTANCE_MODE, 0x0C);
        code(SendCmdState.GET_DISTANCE_MODE, 0x4C);
        code(SendCmdState.SET_FONT_COLORS, 0x0D);
        code(SendCmdState.GET_FONT_COLORS, 0x4D);
        code(SendCmdState.MUSIC_STATE, 0x1D);
        code(SendCmdState.WEATHER_STATUS, 0x15);
        code(SendCmdState.SET_FACTORY, 0x12);
        code(SendCmdState.READ_DEVICE_BATTERY, 0x13);
        code(SendCmdState.GET_HEART_PACKET, 0x14);
        code(SendCmdState.GET_REAL_TIME_ACTIVITY_DATA, 0x49);
        code(SendCmdState.START_STOP_HEART_RATE_MEASURING, 0x19);
        code(SendCmdState.SET_MOTION_MODE, 0x1A);
        code(SendCmdState.SET_SLEEP_DATA, 0x1B);
        code(SendCmdState.SET_WOMEN_HEALTH_MODE, 0x1C);
        code(SendCmdState.SET_HEART_RATE_ENABLE_MODE, 0x1E);
        code(SendCmdState.SET_HRV_STRESS_ENABLE_MODE, 0x1F);
        code(SendCmdState.ENABLE_DISABLE_SLEEP, 0x20);
        code(SendCmdState.SET_WOMEN_PREGNANCY_MODE, 0x21);
        code(SendCmdState.READ_MAC_ADDRESS, 0x22);
        code(SendCmdState.SET_ALARM, 0x23);
        code(SendCmdState.READ_ALARM, 0x24);
        code(SendCmdState.SET_INACTIVE_ALARM, 0x25);
        code(SendCmdState.GET_INACTIVE_ALARM, 0x26);
        code(SendCmdState.READ_VERSION, 0x27);
        code(SendCmdState.HRV_CONTROL_MODEL, 0x28);
        code(SendCmdState.CAMERA_CAPTURE, 0x29);
        code(SendCmdState.AUTO_MEASURE_HEART_RATE, 0x2A);
        code(SendCmdState.GET_AUTO_MEASURE_HEART_RATE_TIME_PERIOD, 0x2B);
        code(SendCmdState.START_REAL_TIME_HEART_RATE_MODE, 0x2C);
        code(SendCmdState.GET_REAL_TIME_HEART_RATE_MODE, 0x6C);
        code(SendCmdState.SET_MCU_MODEL, 0x2E);
        code(SendCmdState.GET_HEART_RATE_VALUE, 0x2F);
        code(SendCmdState.SET_DISPLAY_MODE, 0x30);
        code(SendCmdState.GET_DISPLAY_MODE, 0x70);
        code(SendCmdState.SET_MOT_SIGN, 0x36);
        code(SendCmdState.SET_TIME_MODE, 0x37);
        code(SendCmdState.GET_TIME_MODE, 0x77);
        code(SendCmdState.SET_TEMPERATURE_ALERT, 0x38);
        code(SendCmdState.SET_DEVICE_NAME, 0x3D);
        code(SendCmdState.GET_DEVICE_NAME, 0x3E);
        code(SendCmdState.OTA_UPDATE, 0x47);
        code(SendCmdState.SLEEP_MONITOR_MODE, 0x48);
        code(SendCmdState.SET_NOTIFIER, 0x4E);
        code(SendCmdState.GET_SLEEP_MODE, 0x4F);
        code(SendCmdState.GET_STEP_DATA, 0x51);
        code(SendCmdState.GET_STEP_DETAIL, 0x52);
        code(SendCmdState.GET_SLEEP_DETAIL, 0x53);
        code(SendCmdState.GET_HEART_DATA, 0x54);
        code(SendCmdState.GET_ONCE_HEARTDATA, 0x55);
        code(SendCmdState.GET_BP_DATA, 0x56);
        code(SendCmdState.GET_ALARM, 0x57);
        code(SendCmdState.SET_NOTIFICATION, 0x58);
        code(SendCmdState.NOTIFICATION_CHECK, 0x59);
        code(SendCmdState.GET_GPS_DATA, 0x5A);
        code(SendCmdState.GET_PACE_DATA, 0x5B);
        code(SendCmdState.EXERCISE_MODE_DATA, 0x5C);
        code(SendCmdState.GET_TEMPERATURE_DATA, 0x5D);
        code(SendCmdState.GET_SPO2, 0x60);
        code(SendCmdState.GET_HRV_STRESS, 0x62);
        code(SendCmdState.SET_BP_RANGE, 0x63);
        code(SendCmdState.GET_BP_RANGE, 0x64);
        code(SendCmdState.SET_HEART_RATE_BASIC_DATA, 0x65);
        code(SendCmdState.GET_BASE_HEART_RATE_VALUE, 0x66);
        code(SendCmdState.NEW_ECG_DATA, 0x71);
        code(SendCmdState.GET_CURRENT_ACTIVITY_DATA, 0x72);
        code(SendCmdState.READ_ECG_TIME, 0x73);
        code(SendCmdState.READ_ECG, 0x74);
        code(SendCmdState.GET_HRV_TESTDATA, 0x75);
        code(SendCmdState.GPS_CHECK, 0x78);
        code(SendCmdState.GPS_CHECK_SECOND, 0x79);
        code(SendCmdState.GPS_SEND, 0x7A);
        code(SendCmdState.SET_REALTIME_ECG, 0x7B);
        code(SendCmdState.ECG_RESULT, 0x7C);
        code(SendCmdState.Enter_ECG, 0x7D);
        code(SendCmdState.SEND_BINDING_REQUEST, 0x80);
        code(SendCmdState.RECIEVE_BINDING_REQUEST, 0x81);
        code(SendCmdState.RECEIVE_PACKAGE, 0x82);
        code(SendCmdState.SOS, 0x83);
    }

    private static void code(SendCmdState state, int code) {
        CODES.put(state, code);
        STATES.put(code, state);
    }

    /**
     * The command code of the state, or -1 when the band has none for it.
     */
    public static int getCode(SendCmdState state) {
        Integer code = CODES.get(state);
        return code == null ? -1 : code;
    }

    public static byte[] sendData(Context context, SendCmdState state) {
        return packet(getCode(state), new byte[0]);
    }

    /**
     * The command with its model. Each model is written field by field in the order it declares
     * them: booleans as 0/1, ints as one byte, floats as tenths in two bytes, texts as UTF-8. The
     * models whose band layout differs from that (time, personal info, goal, reads, ECG,
     * notifications, weather, the inactivity reminder and an alarm) are written here by hand.
     */
    public static byte[] sendData(Context context, SendCmdState state, SendData data) {
        int code = getCode(state);
        if (data == null) {
            return packet(code, new byte[0]);
        }
        if (data instanceof SetTime) {
            SetTime t = (SetTime) data;
            return packet(code, new byte[]{bcd(t.getYear() % 100), bcd(t.getMonth()), bcd(t.getDay()), bcd(t.getHour()), bcd(t.getMinute()), bcd(t.getSecond()), (byte) t.getWeekDay()});
        }
        if (data instanceof SetPersonalInfo) {
            SetPersonalInfo p = (SetPersonalInfo) data;
            return packet(code, new byte[]{(byte) p.getSex(), (byte) p.getAge(), (byte) p.getHeight(), (byte) p.getWeight(), (byte) p.getStepLength()});
        }
        if (data instanceof PersonalGoal) {
            return packet(code, le(((PersonalGoal) data).getStepGoal(), 4));
        }
        if (data instanceof GetData) {
            GetData g = (GetData) data;
            return packet(code, new byte[]{(byte) g.getDataNum(), (byte) g.getId1(), (byte) g.getId2()});
        }
        if (data instanceof ECGNew) {
            ECGNew e = (ECGNew) data;
            if (e.isDelete()) {
                return packet(code, new byte[]{(byte) DELETE});
            }
            return packet(code, concat(new byte[]{0, (byte) e.getDays()}, text(e.getDate(), 19)));
        }
        if (data instanceof Notifier) {
            Notifier n = (Notifier) data;
            byte[] info = text(n.getInfo(), 32);
            byte[] body = text(n.getExtraBody(), 64);
            return packet(code, concat(new byte[]{(byte) n.getType(), (byte) info.length}, info, body));
        }
        if (data instanceof WeatherUpdates) {
            WeatherUpdates w = (WeatherUpdates) data;
            return packet(code, concat(new byte[]{(byte) w.getTemp()}, text(w.getCondition(), 13)));
        }
        if (data instanceof InactiveAlarm) {
            // As the band's inactivity reading is laid out: from and to (hours and minutes), the days, the interval.
            InactiveAlarm a = (InactiveAlarm) data;
            return packet(code, new byte[]{bcd(Integer.parseInt(a.getFromHour())), bcd(Integer.parseInt(a.getFromMin())), bcd(Integer.parseInt(a.getToHour())),
                    bcd(Integer.parseInt(a.getToMin())), (byte) Integer.parseInt(a.getBinaryValue()), (byte) Integer.parseInt(a.getInactiveInterval())});
        }
        if (data instanceof AlarmModel) {
            // As the band's alarm reading lays out a record from its byte 3: the id, the switch, hour and minute, the
            // days (a bit each, Sunday first), then the name's length and the name.
            AlarmModel a = (AlarmModel) data;
            String[] days = {a.getSun(), a.getMon(), a.getTue(), a.getWed(), a.getThu(), a.getFri(), a.getSat()};
            int week = 0;
            for (int i = 0; i < days.length; i++) {
                week |= "1".equals(days[i]) ? 1 << i : 0;
            }
            byte[] name = text(a.getAlarmName(), 30);
            return packet(code, concat(new byte[]{0, 0, (byte) Integer.parseInt(a.getPos()), (byte) Integer.parseInt(a.getStatus()),
                    bcd(Integer.parseInt(a.getHour())), bcd(Integer.parseInt(a.getMin())), (byte) week, (byte) name.length}, name));
        }
        if (data instanceof DeviceBaseParameter) {
            DeviceBaseParameter d = (DeviceBaseParameter) data;
            int bright = 0;
            try {
                bright = Integer.parseInt(d.getBrightLevel());
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            return packet(code, new byte[]{flag(d.isDistanceUnit()), flag(d.isShowHour()), flag(d.isRainHandEnable()), flag(d.isANCEState()),
                    flag(d.isScreenState()), flag(d.isHandleState()), flag(d.isMusicState()), flag(d.isMore()), (byte) bright,
                    (byte) d.getBaseHeart(), flag(d.isBPEnable()), flag(d.isFahreniteUnit())});
        }
        return packet(code, fields(data));
    }

    /**
     * A list command (a Beat band's alarms, the AlarmModels the alarm screen holds): each alarm goes
     * as the packet the single alarm command writes, one after the other.
     */
    public static byte[] sendData(Context context, SendCmdState state, ArrayList ranges) {
        byte[] packets = new byte[0];
        for (Object item : ranges) {
            packets = concat(packets, sendData(context, state, (SendData) item));
        }
        return packets;
    }

    /**
     * Asks the band for its date and time.
     */
    public static byte[] getDeviceTime() {
        return packet(getCode(SendCmdState.GET_DEVICE_Time), new byte[0]);
    }

    /**
     * Tells the band that the incoming call was rejected, so it stops ringing.
     */
    public static void rejectViaCall(Context context) {
        BleManager.getInstance().writeValue(packet(getCode(SendCmdState.SET_NOTIFIER), new byte[]{(byte) REJECT_CALL}));
    }

    /**
     * Sets the font size of the time on the wallpaper, given as text ("40").
     */
    public static byte[] setWallPaperFont(String size) {
        int value = 0;
        try {
            value = Integer.parseInt(size.trim());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return packet(getCode(SendCmdState.SET_FONT_COLORS), new byte[]{1, (byte) value});
    }

    /**
     * Selects the custom watch face style.
     */
    public static byte[] setWatchFaceCustomStyle(int style) {
        return packet(getCode(SendCmdState.SET_FONT_COLORS), new byte[]{2, (byte) style});
    }

    /**
     * Reads one packet from the band. Records (steps, sleep, heart, workouts, ...) are stored by
     * ResolveUtil; settings and status answers go to the listener as a map. When the code is not
     * known, sentState (the command last written, may be null) names it.
     */
    public static void receiveUpdateValue(byte[] value, DataListener dataListener, Context context, SendCmdState sentState) {
        if (value == null || value.length == 0) {
            return;
        }
        SendCmdState state = STATES.get(value[0] & 0xFF);
        if (state == null) {
            state = sentState;
        }
        if (state == null) {
            CommonMethods.printLog("e", TAG, "unknown packet " + (value[0] & 0xFF));
            return;
        }
        byte[] bytes = value.length >= 16 ? value : java.util.Arrays.copyOf(value, 16);
        Map<String, Object> map = new HashMap<>();
        switch (state) {
            case GET_STEP_DATA:
                ResolveUtil.getTotalStepData(context, bytes);
                return;
            case GET_STEP_DETAIL:
                ResolveUtil.getDetailData(context, bytes);
                return;
            case GET_SLEEP_DETAIL:
                ResolveUtil.getSleepData(context, bytes);
                return;
            case GET_HEART_DATA:
                ResolveUtil.getHeartData(context, bytes);
                return;
            case GET_ONCE_HEARTDATA:
                ResolveUtil.getOnceHeartData(context, bytes);
                return;
            case GET_BP_DATA:
                ResolveUtil.getBPData(context, bytes);
                return;
            case EXERCISE_MODE_DATA:
                ResolveUtil.getExerciseData(context, bytes);
                return;
            case GET_GPS_DATA:
                ResolveUtil.getGPSData(context, bytes);
                return;
            case GET_PACE_DATA:
                ResolveUtil.getPaceData(context, bytes);
                return;
            case GET_TEMPERATURE_DATA:
                ResolveUtil.getTemperatureData(context, bytes);
                return;
            case GET_SPO2:
                ResolveUtil.getSpO2Data(context, bytes);
                return;
            case GET_HRV_STRESS:
                ResolveUtil.getHRVAndStressData(context, bytes);
                return;
            case READ_ECG_TIME:
                ResolveUtil.getECGTime(context, bytes);
                return;
            case READ_ECG:
                ResolveUtil.getECGData(context, bytes);
                return;
            case NEW_ECG_DATA:
                ResolveUtil.getEcgHistoryData(context, bytes);
                return;
            case GET_BP_RANGE:
                ResolveUtil.getBpRange(context, bytes);
                return;
            case GET_ALARM:
            case READ_ALARM:
                if (dataListener != null) {
                    dataListener.dataCallback(ResolveUtil.getClockData(bytes), state);
                }
                return;
            case GET_DEVICE_Time:
                map.put("deviceTime", ResolveUtil.getDeviceWithYearTime(bytes));
                break;
            case GET_PERSONAL_INFO:
                map.put("userInfo", ResolveUtil.getUserInfo(bytes));
                break;
            case GET_DEVICE_INFO:
                map.put("deviceInfo", ResolveUtil.getDeviceInfo(bytes));
                break;
            case GET_GOAL:
                map.put("goal", ResolveUtil.getGoal(bytes));
                break;
            case READ_DEVICE_BATTERY:
                map.put("battery", ResolveUtil.getDeviceBattery(bytes));
                break;
            case GET_DEVICE_NAME:
                map.put("deviceName", ResolveUtil.getDeviceName(bytes));
                break;
            case GET_FONT_COLORS:
                map.put("fontColors", ResolveUtil.getFontColors(bytes));
                break;
            case START_REAL_TIME_PEDOMETER_MODE:
            case GET_REAL_TIME_ACTIVITY_DATA:
                map.put("realTimeActivity", ResolveUtil.getRealTimeActivityData(bytes));
                break;
            case GET_AUTO_MEASURE_HEART_RATE_TIME_PERIOD:
                String[] autoHeart = ResolveUtil.getAutoHeart(bytes);
                map.put("autoHeart", autoHeart);
                map.put("workModel", autoHeart[0]);
                break;
            case GET_SLEEP_MODE:
                map.put("sleepMode", String.valueOf(bytes[1] & 0xFF));
                break;
            case GET_TIME_MODE:
                map.put("timeMode", String.valueOf(bytes[1] & 0xFF));
                break;
            case GET_DISTANCE_MODE:
                map.put("distanceMode", String.valueOf(bytes[1] & 0xFF));
                break;
            case GET_DISPLAY_MODE:
                map.put("displayMode", String.valueOf(bytes[1] & 0xFF));
                break;
            case GET_INACTIVE_ALARM:
                map.put("sportStartHour", ResolveUtil.ByteToHexString(bytes[1]));
                map.put("sportStartMinter", ResolveUtil.ByteToHexString(bytes[2]));
                map.put("sportEndHour", ResolveUtil.ByteToHexString(bytes[3]));
                map.put("sportEndMinter", ResolveUtil.ByteToHexString(bytes[4]));
                // The days as the mask InactivityFragment reads back (the value 0x25 sends).
                map.put("sportWeek", String.valueOf(bytes[5] & 0xFF));
                map.put("sportNotifier", String.valueOf(bytes[6] & 0xFF));
                // The nap window follows the interval: from and to, hours and minutes (zeros on a band that keeps none).
                map.put("sportnapstarthour", ResolveUtil.ByteToHexString(bytes[7]));
                map.put("sportnapstartmin", ResolveUtil.ByteToHexString(bytes[8]));
                map.put("sportnapendhour", ResolveUtil.ByteToHexString(bytes[9]));
                map.put("sportnapendmin", ResolveUtil.ByteToHexString(bytes[10]));
                break;
            case READ_VERSION:
                String version = (bytes[1] & 0xFF) + "." + (bytes[2] & 0xFF) + "." + (bytes[3] & 0xFF) + "." + (bytes[4] & 0xFF);
                CommonMethods.saveStringPreferences(context, "firmwareVersion", version);
                map.put("version", version);
                break;
            default:
                break;
        }
        if (dataListener != null) {
            dataListener.dataCallback(map, state);
        }
    }

    /**
     * Command code, data, then the low byte of the sum of everything before it. Short data is
     * padded with zeros to a 16-byte packet.
     */
    public static byte[] packet(int code, byte[] data) {
        byte[] packet = new byte[Math.max(16, data.length + 2)];
        packet[0] = (byte) code;
        System.arraycopy(data, 0, packet, 1, data.length);
        int sum = 0;
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i];
        }
        packet[packet.length - 1] = (byte) (sum & 0xFF);
        return packet;
    }

    private static byte[] fields(SendData data) {
        ArrayList<Byte> bytes = new ArrayList<>();
        for (Class<?> c = data.getClass(); c != SendData.class && c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(data);
                    if (value instanceof Boolean) {
                        bytes.add(flag((Boolean) value));
                    } else if (value instanceof Float || value instanceof Double) {
                        for (byte b : le(Math.round(((Number) value).floatValue() * 10), 2)) bytes.add(b);
                    } else if (value instanceof Number) {
                        bytes.add((byte) ((Number) value).intValue());
                    } else if (value instanceof String) {
                        for (byte b : text((String) value, 14)) bytes.add(b);
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
        byte[] out = new byte[bytes.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = bytes.get(i);
        }
        return out;
    }

    private static byte bcd(int value) {
        return ResolveUtil.getTimeValue(value);
    }

    private static byte flag(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    private static byte[] le(int value, int length) {
        byte[] out = new byte[length];
        for (int i = 0; i < length; i++) {
            out[i] = (byte) ((value >> (8 * i)) & 0xFF);
        }
        return out;
    }

    /**
     * UTF-8, cut to at most max bytes; null is empty.
     */
    private static byte[] text(String value, int max) {
        if (value == null) {
            return new byte[0];
        }
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        return bytes.length > max ? java.util.Arrays.copyOf(bytes, max) : bytes;
    }

    private static byte[] concat(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) length += part.length;
        byte[] out = new byte[length];
        int at = 0;
        for (byte[] part : parts) {
            System.arraycopy(part, 0, out, at, part.length);
            at += part.length;
        }
        return out;
    }
}
