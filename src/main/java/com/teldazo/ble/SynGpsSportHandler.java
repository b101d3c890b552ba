/*
 * Turns raw sport-sync packets from a BLE device into HealthActivity records by walking each byte
 * array as a sequence of one-byte keys, each followed by its value. realHandler reads a fixed
 * 10-byte header for each array, then calls getGpsKeyValue in a loop; that method reads one key
 * and dispatches either to an inline fixed-width field read or to one of the handlerSport* list
 * decoders. All of these methods share one cursor, the dataOffset field, and each must leave it
 * just past whatever it consumed so the next key is read at the right byte. List decoders take an
 * absolute first entry and then, for most keys, varint deltas against the previous list element,
 * so list order matters. The finished list is placed in result.data before parsing starts, so the
 * caller's result sees every record as it fills in.
 */
package com.teldazo.ble;

import com.teldazo.Constant;
import com.teldazo.bean.HealthActivity;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Every record parsed in one realHandler call shares this instance's cursor, so records are
 * decoded one after another, never interleaved.
 */
public class SynGpsSportHandler extends AbstractSynDataHandler {
    /**
     * Used only to format epoch-second values for debug logs; it never affects the parsed data.
     */
    public SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public SynGpsSportHandler(HandlerBleDataResult result) {
        super(result);
    }

    /**
     * Shared read cursor into the current byte array; realHandler resets it to 0 per array, and
     * every key handler advances it past the bytes it consumed.
     */
    public int dataOffset = 0;

    /**
     * Each element of datas is one byte array that yields exactly one HealthActivity, added to the
     * list before parsing so that even a record that fails part-way is still returned.
     */
    @Override
    public void realHandler(List datas) {
        List<HealthActivity> healthActivities = new ArrayList<>();
        result.data = healthActivities;
        for (int i = 0; i < datas.size(); i++) {
            byte[] data = (byte[]) datas.get(i);
            byte[] tempBytes = new byte[4];
            // The cursor must be reset here because the previous array's parse left it at that
            // array's end.
            dataOffset = 0;
            HealthActivity healthActivity = new HealthActivity();
            healthActivities.add(healthActivity);
            //运动数据开始标识
            System.arraycopy(data, dataOffset, tempBytes, 0, 4);
            // The 4-byte start marker is only checked for logging; a mismatch does not stop
            // parsing, so the header is always treated as 10 bytes: 4 marker, 2 version, 4 length.
            dataOffset += 4;
            if (Arrays.equals(tempBytes, HandlerSynData.ACTIVITY_FLAT)) {
                LogUtil.d("运动数据开始标识...");
            }
            // String concatenation evaluates left to right, so the first byte is the major part
            // and the second the minor, each read as a signed byte.
            String version = "协议版本:" + data[dataOffset++] + "." + data[dataOffset++];
            LogUtil.dAndSave(version, Constant.SYCN_PATH);
            byte[] lengthBytes = new byte[4];
            // The declared length is only logged; the loop below is bounded by data.length
            // instead.
            System.arraycopy(data, dataOffset, lengthBytes, 0, 4);
            LogUtil.dAndSave("length:" + ByteConvertUtil.bytesToInt(lengthBytes), Constant.SYCN_PATH);
            dataOffset += 4;
            // Parsing ends at the array end, when a key is not recognised, or on any exception
            // such as reading past the array.
            while (dataOffset < data.length) {
                try {
                    // An unknown key hits no switch case and leaves dataOffset unchanged, which
                    // this comparison detects; without the break the loop would spin on the same
                    // byte forever.
                    int lastDataOffset = dataOffset;
                    getGpsKeyValue(data, healthActivity);
                    LogUtil.dAndSave("lastDataOffset:" + lastDataOffset + ",dataOffset:" + dataOffset +",总长度:"+data.length, Constant.SYN_PATH);
                    if (lastDataOffset == dataOffset) {
                        break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }

            }
        }
        // All arrays are consumed in one pass, so the result is marked as having no follow-up
        // data.
        result.hasNext = false;
        // isDelay comes from the base class; when set, the filled result is also pushed to
        // BleManager's cache callback.
        if (isDelay) {
            BleManager.getInstance().callbackCache(result);
        }
    }

    /**
     * Reads the key byte at dataOffset and consumes that key plus its value; for keys below 0x80
     * the value has a fixed width or is skipped as described per case, while keys 0x80 and above
     * carry a 2-byte length and a list.
     */
    public final void getGpsKeyValue(byte[] data, HealthActivity healthActivity) {
        // Masking with 0xff gives the unsigned key only for the log, e.g. byte -124 logs as 84.
        int key = 0xff & data[dataOffset];
        String keyLog = "key:" + Integer.toHexString(key);
        LogUtil.dAndSave(keyLog, Constant.SYN_PATH);
        // The switch runs on the signed byte, so the high keys must be written as (byte) casts;
        // (byte) 0x84 is -124 and would never match a plain 0x84 int case.
        switch (data[dataOffset]) {
            // Key 0x00 carries four bytes that are skipped: they are copied but not stored.
            case 0x00: {
                dataOffset++;
                byte[] time = new byte[4];
                System.arraycopy(data, dataOffset, time, 0, 4);
                dataOffset += 4;
            }
            break;

            // The four bytes after key 0x01 are read twice: whole as the record's sport id, and
            // split as one flag byte followed by three bytes that are only logged, so the cursor
            // moves 1 + 3 = 4.
            case 0x01: {
                dataOffset++;
                byte[] sportUUID = new byte[4];
                System.arraycopy(data, dataOffset, sportUUID, 0, 4);
                // The flag is true only when the first value byte is exactly 0x55; it is logged,
                // not stored.
                boolean startBy = data[dataOffset] == 0x55;
                LogUtil.dAndSave("startBy:" + startBy, Constant.SYCN_PATH);
                dataOffset++;
                byte[] time = new byte[3];
                System.arraycopy(data, dataOffset, time, 0, 3);
                LogUtil.dAndSave("time:" + Arrays.toString(time), Constant.SYCN_PATH);
                healthActivity.singleSportId = ByteConvertUtil.bytesToHexString2(sportUUID);
                dataOffset += 3;
            }
            break;
            case 0x02: {
                //运动类型
                dataOffset++;
                // A single signed byte; the post-increment both reads it and moves past it.
                healthActivity.type = data[dataOffset++];
            }
            break;
            case 0x03: {
                //开始时间
                dataOffset++;
                // Six consecutive bytes, with the first offset by 2000 (e.g. 24 becomes 2024);
                // Java evaluates arguments left to right, so the bytes are passed in stream order.
                // The result is treated as seconds, since it is multiplied by 1000 for Date.
                long startTime = Utils.getTime(data[dataOffset++] + 2000, data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++]);
                healthActivity.startTime = startTime;
                Date date = new Date(startTime * 1000);
                LogUtil.d("startTime:" + format.format(date));
            }
            break;
            case 0x04: {
                //结束时间
                dataOffset++;
                long endTime = Utils.getTime(data[dataOffset++] + 2000, data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++]);
                healthActivity.endTime = endTime;
                Date date = new Date(healthActivity.endTime * 1000);
                LogUtil.d("endTime:" + format.format(date));
            }
            break;
            case 0x05: {
                //持续时间
                dataOffset++;
                // Keys 0x05 to 0x07 share one shape: key byte, then a 4-byte value converted with
                // bytesToInt, so the cursor moves 5 in all.
                byte[] durations = new byte[4];
                System.arraycopy(data, dataOffset, durations, 0, 4);
                healthActivity.durations = ByteConvertUtil.bytesToInt(durations);
                dataOffset += 4;
            }
            break;
            case 0x06: {
                //距离
                dataOffset++;
                byte[] distance = new byte[4];
                System.arraycopy(data, dataOffset, distance, 0, 4);
                healthActivity.distance = ByteConvertUtil.bytesToInt(distance);
                dataOffset += 4;
            }
            break;
            case 0x07: {
                //卡路里
                dataOffset++;
                byte[] calories = new byte[4];
                System.arraycopy(data, dataOffset, calories, 0, 4);
                healthActivity.calories = ByteConvertUtil.bytesToInt(calories);
                dataOffset += 4;
            }
            break;
            case 0x08: {
                //最大速度
                dataOffset++;
                // Keys 0x08, 0x09 and 0x0c to 0x16 (except 0x0d and 0x0e) use a 2-byte value, so
                // each moves the cursor 3 in all.
                byte[] totalUpOffset = new byte[2];
                System.arraycopy(data, dataOffset, totalUpOffset, 0, 2);
                healthActivity.maxSpeed = ByteConvertUtil.bytesToInt(totalUpOffset);
                dataOffset += 2;
                LogUtil.dAndSave("activity.maxSpeed -->" + healthActivity.maxSpeed,Constant.SYN_PATH);
            }
            break;
            case 0x09: {
                //平均速度
                dataOffset++;
                byte[] totalUp = new byte[2];
                System.arraycopy(data, dataOffset, totalUp, 0, 2);
                healthActivity.avgSpeed = ByteConvertUtil.bytesToInt(totalUp);
                dataOffset += 2;
                LogUtil.dAndSave("activity.avgSpeed -->" + healthActivity.avgSpeed,Constant.SYN_PATH);

            }
            break;
            case 0x0a: {
                dataOffset++;
                // Keys 0x0a and 0x0b each take a 6-byte value passed whole to bytesToInt.
                byte[] totalUpOffset = new byte[6];
                System.arraycopy(data, dataOffset, totalUpOffset, 0, 6);
                healthActivity.halfHourse = ByteConvertUtil.bytesToInt(totalUpOffset);
                dataOffset += 6;
                LogUtil.dAndSave("activity.halfHourse -->" + healthActivity.halfHourse,Constant.SYN_PATH);
            }
            break;
            case 0x0b: {
                dataOffset++;
                byte[] totalDown = new byte[6];
                System.arraycopy(data, dataOffset, totalDown, 0, 6);
                healthActivity.fullHourse = ByteConvertUtil.bytesToInt(totalDown);
                dataOffset += 6;
                LogUtil.dAndSave("activity.fullHourse -->" + healthActivity.fullHourse,Constant.SYN_PATH);


            }
            break;
            case 0x0c: {
                //血氧
                dataOffset++;
                byte[] oxgen = new byte[2];
                System.arraycopy(data, dataOffset, oxgen, 0, 2);
                healthActivity.oxgen = ByteConvertUtil.bytesToInt(oxgen);
                dataOffset += 2;
                LogUtil.dAndSave("activity.oxgen -->" + healthActivity.oxgen,Constant.SYN_PATH);
            }
            break;
            case 0x0d: {
                //版本
                dataOffset++;
                // If the next byte is already 0x0e, the version field is taken as empty: only the
                // key is consumed and the next loop pass reads 0x0e as a key.
                if (data[dataOffset] != 0x0e) {
                    healthActivity.version = data[dataOffset++] + "." + data[dataOffset++];
                    LogUtil.dAndSave("activity.version -->" + healthActivity.version,Constant.SYN_PATH);
                }
            }
            break;
            case 0x0e: {
                //星历时间
                dataOffset++;
                // Same empty-field rule as 0x0d: if 0x0f follows directly, no time is read and
                // only the key is consumed.
                if (data[dataOffset] != 0x0f) {
                    long uMinute = Utils.getTime(data[dataOffset++] + 2000, data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++]);
                    healthActivity.ephemerisTime = uMinute;
                    LogUtil.dAndSave("activity.uMinute -->" + healthActivity.ephemerisTime,Constant.SYN_PATH);

                }
            }
            break;
            case 0x0f: {
                //运动功率
                dataOffset++;
                byte[] power = new byte[2];
                System.arraycopy(data, dataOffset, power, 0, 2);
                healthActivity.power = ByteConvertUtil.bytesToInt(power);
                dataOffset += 2;
                LogUtil.dAndSave("activity.power -->" + healthActivity.power,Constant.SYN_PATH);

            }
            break;
            case 0x10: {
                //平均步距
                dataOffset++;
                byte[] avgSpace = new byte[2];
                System.arraycopy(data, dataOffset, avgSpace, 0, 2);
                healthActivity.avgSpace = ByteConvertUtil.bytesToInt(avgSpace);
                dataOffset += 2;
            }
            break;
            case 0x11: {
                //平均心率
                dataOffset++;
                byte[] avgHr = new byte[2];
                System.arraycopy(data, dataOffset, avgHr, 0, 2);
                healthActivity.avgHr = ByteConvertUtil.bytesToInt(avgHr);
                dataOffset += 2;
                LogUtil.dAndSave("activity.avgHr -->" + healthActivity.avgHr,Constant.SYN_PATH);

            }
            break;
            case 0x12: {
                //速度
                dataOffset++;
                byte[] speed = new byte[2];
                System.arraycopy(data, dataOffset, speed, 0, 2);
                healthActivity.speed = ByteConvertUtil.bytesToInt(speed);
                dataOffset += 2;
                LogUtil.dAndSave("activity.speed -->" + healthActivity.speed,Constant.SYN_PATH);

            }
            break;
            case 0x13: {
                //perKm
                dataOffset++;
                byte[] perKm = new byte[2];
                System.arraycopy(data, dataOffset, perKm, 0, 2);
                healthActivity.timeKm = ByteConvertUtil.bytesToInt(perKm);
                dataOffset += 2;
                LogUtil.dAndSave("activity.timeKm -->" + healthActivity.timeKm,Constant.SYN_PATH);

            }
            break;
            case 0x14: {
                //平均频率
                dataOffset++;
                byte[] stridePerMinute = new byte[2];
                System.arraycopy(data, dataOffset, stridePerMinute, 0, 2);
                healthActivity.avgStepP = ByteConvertUtil.bytesToInt(stridePerMinute);
                dataOffset += 2;
                LogUtil.dAndSave("activity.avgStepP -->" + healthActivity.avgStepP,Constant.SYN_PATH);
            }
            break;
            case 0x15: {
                dataOffset++;
                byte[] avgStrideLength = new byte[2];
                System.arraycopy(data, dataOffset, avgStrideLength, 0, 2);
                healthActivity.avgStepF = ByteConvertUtil.bytesToInt(avgStrideLength);
                dataOffset += 2;
                LogUtil.dAndSave("activity.avgStepF -->" + healthActivity.avgStepF,Constant.SYN_PATH);

            }
            break;
            case 0x16: {
                //最小速度
                dataOffset++;
                byte[] minSpeed = new byte[2];
                System.arraycopy(data, dataOffset, minSpeed, 0, 2);
                healthActivity.minSpeed = ByteConvertUtil.bytesToInt(minSpeed);
                dataOffset += 2;
                LogUtil.dAndSave("activity.minSpeed -->" + healthActivity.minSpeed,Constant.SYN_PATH);

            }
            break;
            //km时间组
            case (byte) 0x84:
                // Exceptions from this helper are caught here, so realHandler's catch does not
                // fire; dataOffset stays wherever the helper stopped and the loop resumes reading
                // keys from there.
                try {
                    handlerSportKm(data, healthActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //mile时间组
            case (byte) 0x85:
                try {
                    handlerSportMile(data, healthActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //整公里数组
            case (byte) 0x81:
                try {
                    handlerSportKmSpace(data, healthActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //gps
            case (byte) 0x80:
                // This catch and the two below it are empty, so a failure inside the GPS, step or
                // heart-rate decoder leaves no trace in the log.
                try {
                    handlerSportGps(data, healthActivity);
                } catch (Exception e) {
                }
                break;

            //步数
            case (byte) 0x83:
                try {
                    handlerSportStep(data, healthActivity);
                } catch (Exception e) {
                }
                break;

            //心率
            case (byte) 0x82:
                try {
                    handlerSportHr(data, healthActivity);
                } catch (Exception e) {
                }
                break;

            //卡路里
            case (byte) 0x86:
                try {
                    handlerSportCalorieList(data, healthActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //N29整公里数组
            case (byte) 0x8e:
                try {
                    handlerSportKmSpaceN29(data, healthActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //N29步数
            case (byte) 0x8d:
                try {
                    handlerSportStepN29(data, healthActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            //N29心率
            case (byte) 0x8c:
                try {
                    handlerSportHrN29(data, healthActivity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Layout after the key: a 2-byte length counted from the length field itself, then 6-byte
     * entries of three 2-byte values (seconds, lat, lng), each appended as a KmTime.
     */
    public final void handlerSportKm(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        LogUtil.dAndSave("运动公里牌数组长度:" + length, Constant.SYN_PATH);
        // endOffset is taken before skipping the length bytes, so the length includes them: length
        // 8 at offset 10 gives endOffset 18 and six payload bytes at 12..17, exactly one entry.
        int endOffset = dataOffset + length;
        dataOffset += 2;
        // Entries are read whole, so a payload that is not a multiple of 6 reads into the bytes
        // after endOffset before the loop stops.
        while (dataOffset < endOffset) {
            byte[] v = new byte[2];
            System.arraycopy(data, dataOffset, v, 0, 2);
            HealthActivity.KmTime kmTime = new HealthActivity.KmTime();
            kmTime.seconde = ByteConvertUtil.bytesToInt(v);
            dataOffset += 2;

            byte[] lat = new byte[2];
            System.arraycopy(data, dataOffset, lat, 0, 2);
            kmTime.lat = ByteConvertUtil.bytesToInt(lat);
            dataOffset += 2;
            byte[] lon = new byte[2];
            System.arraycopy(data, dataOffset, lon, 0, 2);
            kmTime.lng = ByteConvertUtil.bytesToInt(lon);
            dataOffset += 2;
            healthActivity.kmTimes.add(kmTime);
        }
    }

    /**
     * Same length rule as handlerSportKm, but each entry is a single 2-byte time appended as a
     * Mile.
     */
    public final void handlerSportMile(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        LogUtil.dAndSave("运动英里牌数组长度:" + length, Constant.SYN_PATH);
        int endOffset = dataOffset + length;
        dataOffset += 2;
        while (dataOffset < endOffset) {
            byte[] v = new byte[2];
            System.arraycopy(data, dataOffset, v, 0, 2);
            HealthActivity.Mile mile = new HealthActivity.Mile();
            mile.time = ByteConvertUtil.bytesToInt(v);
            dataOffset += 2;
            healthActivity.miles.add(mile);
        }
    }

    /**
     * The first entry is absolute (three 2-byte values: seconds, space, steps per unit); every
     * later entry is three varints added to the previous entry in kms.
     */
    public final void handlerSportKmSpace(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        int endOffset = dataOffset + length;
        LogUtil.dAndSave("运动整公里数组长度:" + length + ",endOffset:" + endOffset, Constant.SYN_PATH);

        dataOffset += 2;
        // A length of 2 or less means an empty list: the cursor sits just past the length field
        // and nothing is added.
        if (dataOffset >= endOffset) {
            return;
        }
        byte[] v = new byte[2];
        System.arraycopy(data, dataOffset, v, 0, 2);
        HealthActivity.KmSpeed lastKms = new HealthActivity.KmSpeed();
        lastKms.seconde = ByteConvertUtil.bytesToInt(v);
        dataOffset += 2;

        byte[] space = new byte[2];
        System.arraycopy(data, dataOffset, space, 0, 2);
        lastKms.space = ByteConvertUtil.bytesToInt(space);
        dataOffset += 2;

        byte[] stepsPer = new byte[2];
        System.arraycopy(data, dataOffset, stepsPer, 0, 2);
        lastKms.stepP = ByteConvertUtil.bytesToInt(stepsPer);
        dataOffset += 2;
        healthActivity.kms.add(lastKms);
        //后续数据为相对上一条的varint差值
        while (dataOffset < endOffset && dataOffset < data.length) {
            // getVarint is given a start index; its result[0] is used as the index of the varint's
            // last byte and result[1] as its value, so reading resumes at result[0] + 1.
            int[] result = getVarint(data, dataOffset);
            // Deltas are applied to the last element of kms, which may include entries from an
            // earlier 0x81 or 0x8e block in the same record, not only this block's first entry.
            HealthActivity.KmSpeed lastGps = healthActivity.kms.get(healthActivity.kms.size() - 1);
            HealthActivity.KmSpeed kmSpeed = new HealthActivity.KmSpeed();
            kmSpeed.seconde = lastGps.seconde + result[1];
            dataOffset = result[0] + 1;
            result = getVarint(data, dataOffset);
            kmSpeed.space = lastGps.space + result[1];
            dataOffset = result[0] + 1;
            result = getVarint(data, dataOffset);
            kmSpeed.stepP = lastGps.stepP + result[1];
            dataOffset = result[0] + 1;
            healthActivity.kms.add(kmSpeed);
        }

    }

    /**
     * The first point is absolute: a 6-byte time, then 4-byte latitude and longitude; each later
     * point adds three varints (time, lat, lng) to the point before it.
     */
    public final void handlerSportGps(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        LogUtil.dAndSave("运动gps长度:" + length, Constant.SYN_PATH);
        int endOffset = dataOffset + length;
        dataOffset += 2;
        if (dataOffset >= endOffset) {
            return;
        }
        // Same six-byte time layout as key 0x03: first byte plus 2000, read in stream order.
        long startTime = Utils.getTime(data[dataOffset++] + 2000, data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++]);
        HealthActivity.Gps lastGps = new HealthActivity.Gps();
        lastGps.min = startTime;

        byte[] lat = new byte[4];
        System.arraycopy(data, dataOffset, lat, 0, 4);
        lastGps.lat = ByteConvertUtil.bytesToInt(lat);
        dataOffset += 4;

        byte[] lon = new byte[4];
        System.arraycopy(data, dataOffset, lon, 0, 4);
        lastGps.lng = ByteConvertUtil.bytesToInt(lon);
        dataOffset += 4;
        healthActivity.gps.add(lastGps);
        //后续数据为相对上一条的varint差值
        while (dataOffset < endOffset) {
            int[] result = getVarint(data, dataOffset);
            HealthActivity.Gps lastGps2 = healthActivity.gps.get(healthActivity.gps.size() - 1);
            HealthActivity.Gps gps = new HealthActivity.Gps();
            // The time delta is added as is, e.g. a previous min of 1000 and a delta of 5 give
            // 1005.
            gps.min = lastGps2.min + result[1];
            dataOffset = result[0] + 1;
            result = getVarint(data, dataOffset);
            gps.lat = lastGps2.lat + result[1];
            dataOffset = result[0] + 1;
            result = getVarint(data, dataOffset);
            gps.lng = lastGps2.lng + result[1];
            dataOffset = result[0] + 1;
            healthActivity.gps.add(gps);
        }
    }

    /**
     * The first sample is absolute: a 6-byte time, 2-byte step count and 2-byte distance; each
     * later sample adds varint deltas for minutes, steps and distance.
     */
    public final void handlerSportStep(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        LogUtil.dAndSave("运动步数长度:" + length, Constant.SYN_PATH);
        int endOffset = dataOffset + length;

        dataOffset += 2;
        if (dataOffset >= endOffset) {
            return;
        }
        long startTime = Utils.getTime(data[dataOffset++] + 2000, data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++]);
        HealthActivity.Step lastStep = new HealthActivity.Step();
        lastStep.min = startTime;
        LogUtil.d(format.format(new Date(startTime * 1000)));
        byte[] steps = new byte[2];
        System.arraycopy(data, dataOffset, steps, 0, 2);
        lastStep.step = ByteConvertUtil.bytesToInt(steps);
        dataOffset += 2;

        byte[] distance = new byte[2];
        System.arraycopy(data, dataOffset, distance, 0, 2);
        lastStep.distance = ByteConvertUtil.bytesToInt(distance);
        dataOffset += 2;

        healthActivity.steps.add(lastStep);
        while (dataOffset < endOffset) {
            int[] result = getVarint(data, dataOffset);
            HealthActivity.Step lastStep2 = healthActivity.steps.get(healthActivity.steps.size() - 1);
            HealthActivity.Step step = new HealthActivity.Step();
            // The time delta counts minutes: a delta of 2 after a sample at 1000 gives 1000 + 120
            // = 1120.
            step.min = lastStep2.min + 60 * result[1];
            dataOffset = result[0] + 1;
            result = getVarint(data, dataOffset);
            step.step = lastStep2.step + result[1];
            dataOffset = result[0] + 1;
            result = getVarint(data, dataOffset);
            step.distance = lastStep2.distance + result[1];
            dataOffset = result[0] + 1;
            healthActivity.steps.add(step);
        }
        // Whatever its decoded time, the last sample's time is replaced with the record's endTime,
        // so that value depends on whether key 0x04 came earlier in the stream (otherwise it is
        // the field's current value).
        healthActivity.steps.get(healthActivity.steps.size() - 1).min = healthActivity.endTime;
    }

    /**
     * Same scheme as the step list, with one 2-byte calorie value per sample and minute-based time
     * deltas; the log text reuses the step wording.
     */
    public final void handlerSportCalorieList(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        int endOffset = dataOffset + length;

        dataOffset += 2;
        LogUtil.dAndSave("运动步数长度:" + length, Constant.SYN_PATH);
        if (dataOffset >= endOffset) {
            return;
        }
        long startTime = Utils.getTime(data[dataOffset++] + 2000, data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++]);
        HealthActivity.Calorie lastStep = new HealthActivity.Calorie();
        lastStep.min = startTime;
        LogUtil.d(format.format(new Date(startTime * 1000)));

        byte[] calorie0 = new byte[2];
        System.arraycopy(data, dataOffset, calorie0, 0, 2);
        lastStep.calorie = ByteConvertUtil.bytesToInt(calorie0);
        dataOffset += 2;

        healthActivity.calorieList.add(lastStep);
        while (dataOffset < endOffset) {
            int[] result = getVarint(data, dataOffset);
            HealthActivity.Calorie lastStep2 = healthActivity.calorieList.get(healthActivity.calorieList.size() - 1);
            HealthActivity.Calorie calorie = new HealthActivity.Calorie();
            // Multiplied by 60 as in the step list, so a delta of 1 moves the sample one minute
            // later.
            calorie.min = lastStep2.min + 60 * result[1];
            dataOffset = result[0] + 1;
            LogUtil.dAndSave("0x86 min -->" + result[1], Constant.SYN_PATH);
            result = getVarint(data, dataOffset);
            calorie.calorie = lastStep2.calorie + result[1];
            dataOffset = result[0] + 1;
            LogUtil.dAndSave("0x86 calorie -->" + result[1], Constant.SYN_PATH);
            healthActivity.calorieList.add(calorie);
        }
        // As with steps, the last sample is stamped with the record's endTime.
        healthActivity.calorieList.get(healthActivity.calorieList.size() - 1).min = healthActivity.endTime;
    }

    /**
     * The first heart-rate sample is absolute: a 6-byte time and one byte read through Byte2Int;
     * later samples add a varint time delta and a varint rate delta.
     */
    public final void handlerSportHr(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        int endOffset = dataOffset + length;

        dataOffset += 2;
        LogUtil.dAndSave("运动心率长度:" + length + ",endOffset:" + endOffset, Constant.SYN_PATH);
        if (dataOffset >= endOffset) {
            return;
        }
        long startTime = Utils.getTime(data[dataOffset++] + 2000, data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++], data[dataOffset++]);
        HealthActivity.Hr lastHr = new HealthActivity.Hr();
        lastHr.min = startTime;
        // The single rate byte is consumed by the post-increment, so the first sample takes 7
        // bytes in all.
        lastHr.hr = ByteConvertUtil.Byte2Int(data[dataOffset++]);

        healthActivity.hrs.add(lastHr);
        LogUtil.d("start:" + format.format(new Date(startTime * 1000)));
        while (dataOffset < endOffset) {
            int[] result = getVarint(data, dataOffset);
            HealthActivity.Hr lastHr2 = healthActivity.hrs.get(healthActivity.hrs.size() - 1);
            HealthActivity.Hr hr = new HealthActivity.Hr();
            // Unlike steps and calories, this time delta is not multiplied by 60.
            hr.min = lastHr2.min + result[1];
            dataOffset = result[0] + 1;
            result = getVarint(data, dataOffset);
            hr.hr = lastHr2.hr + result[1];
            dataOffset = result[0] + 1;
            healthActivity.hrs.add(hr);
        }
        LogUtil.d(format.format(new Date(healthActivity.hrs.get(healthActivity.hrs.size() - 1).min * 1000)));

    }

    /**
     * Uses no absolute time of its own: it needs startTime already set by key 0x03, since each
     * sample's time is built from it.
     */
    public final void handlerSportHrN29(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        int endOffset = dataOffset + length;

        dataOffset += 2;
        LogUtil.dAndSave("N29运动心率长度:" + length + ",endOffset:" + endOffset, Constant.SYN_PATH);
        if (dataOffset >= endOffset) {
            return;
        }
        // This first payload byte serves twice: as the first sample's offset from startTime and as
        // the fixed spacing between every later sample.
        int second = ByteConvertUtil.Byte2Int(data[dataOffset++]);
        HealthActivity.Hr lastHr = new HealthActivity.Hr();
        lastHr.min = healthActivity.startTime + second;
        lastHr.hr = ByteConvertUtil.Byte2Int(data[dataOffset++]);

        healthActivity.hrs.add(lastHr);
        LogUtil.d("start:" + format.format(new Date(lastHr.min * 1000)));
        while (dataOffset < endOffset) {
            HealthActivity.Hr lastHr2 = healthActivity.hrs.get(healthActivity.hrs.size() - 1);
            HealthActivity.Hr hr = new HealthActivity.Hr();
            // With a first byte of 5 and startTime T, samples fall at T+5, T+10, T+15 and so on;
            // each later sample is one rate byte.
            hr.min = lastHr2.min + second;
            hr.hr = ByteConvertUtil.Byte2Int(data[dataOffset++]);
            healthActivity.hrs.add(hr);
        }
        LogUtil.d(format.format(new Date(healthActivity.hrs.get(healthActivity.hrs.size() - 1).min * 1000)));

    }

    /**
     * One byte per sample, spaced 60 apart starting at startTime + 60, with distance fixed at 0;
     * like handlerSportHrN29 it relies on startTime already being set.
     */
    public final void handlerSportStepN29(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        LogUtil.dAndSave("运动步数长度:" + length, Constant.SYN_PATH);
        int endOffset = dataOffset + length;

        dataOffset += 2;
        if (dataOffset >= endOffset) {
            return;
        }
        HealthActivity.Step lastStep = new HealthActivity.Step();
        // The first sample sits one minute after the start, e.g. startTime 1000 gives 1060 and the
        // next 1120.
        lastStep.min = healthActivity.startTime + 60;
        lastStep.step = ByteConvertUtil.Byte2Int(data[dataOffset++]);
        lastStep.distance = 0;
        healthActivity.steps.add(lastStep);
        while (dataOffset < endOffset) {
            HealthActivity.Step lastStep2 = healthActivity.steps.get(healthActivity.steps.size() - 1);
            HealthActivity.Step step = new HealthActivity.Step();
            step.min = lastStep2.min + 60;
            step.step = ByteConvertUtil.Byte2Int(data[dataOffset++]);
            step.distance = 0;
            healthActivity.steps.add(step);
        }
        // The last sample is again stamped with the record's endTime, as in handlerSportStep.
        healthActivity.steps.get(healthActivity.steps.size() - 1).min = healthActivity.endTime;
    }

    /**
     * Each 2-byte value becomes one KmSpeed holding only space; seconde and stepP are always 0,
     * and no deltas are used.
     */
    public final void handlerSportKmSpaceN29(byte[] data, HealthActivity healthActivity) {
        dataOffset++;
        byte[] groupLength = new byte[2];
        //数组长度
        System.arraycopy(data, dataOffset, groupLength, 0, 2);
        int length = ByteConvertUtil.bytesToInt(groupLength);
        int endOffset = dataOffset + length;
        LogUtil.dAndSave("N29运动整公里数组长度:" + length + ",endOffset:" + endOffset, Constant.SYN_PATH);

        dataOffset += 2;
        if (dataOffset >= endOffset) {
            return;
        }
        byte[] v = new byte[2];
        HealthActivity.KmSpeed lastKms = new HealthActivity.KmSpeed();
        lastKms.seconde = 0;
        System.arraycopy(data, dataOffset, v, 0, 2);
        lastKms.space = ByteConvertUtil.bytesToInt(v);
        dataOffset += 2;
        lastKms.stepP = 0;

        healthActivity.kms.add(lastKms);
        // The 2-byte buffer v is reused for each entry; that works because bytesToInt is called
        // before the next copy overwrites it.
        while (dataOffset < endOffset && dataOffset < data.length) {
            System.arraycopy(data, dataOffset, v, 0, 2);
            HealthActivity.KmSpeed kmSpeed = new HealthActivity.KmSpeed();
            kmSpeed.seconde = 0;
            kmSpeed.space = ByteConvertUtil.bytesToInt(v);
            kmSpeed.stepP = 0;
            dataOffset += 2;
            healthActivity.kms.add(kmSpeed);
        }
    }

}
