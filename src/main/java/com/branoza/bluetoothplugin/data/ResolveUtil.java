/*
 * Parses the byte packets a fitness band sends over Bluetooth and drives the band's history sync
 * by choosing which BLE command to send after each packet. Each history reader walks fixed-size
 * records, leaves out records that DateTimeUtils reports as older than the last sync, and stores
 * the rest through DatabaseHandler. It then asks for the next batch once its packet counter
 * reaches a threshold or, when the byte right after the last whole record is 0xff, hands off to
 * the next stream. All progress lives in public static fields (packet counters, per-stream skip
 * flags, sleep slot levels and ECG buffers), so a counter only means something while its own
 * stream is being read, and resetDataSyncedFlags must clear the skip flags before a new pass.
 * Small decoders turn single-packet replies into strings: getValue builds little-endian integers,
 * getInt and getFloat read big-endian floats, and ByteToHexString returns date fields whose hex
 * digits are used as decimal digits.
 */
package com.branoza.bluetoothplugin.data;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.CommonModel;
import com.branoza.models.DataAnalysis;
import com.branoza.models.DerivedData;
import com.branoza.models.DeviceBean;
import com.branoza.models.Exercise;
import com.branoza.models.GetData;
import com.branoza.models.PacePerKm;
import com.branoza.models.SendCmdState;
import com.branoza.models.StepModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.maps.android.PolyUtil;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonUtilsNew;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.models.BloodPressureModel;
import com.galridex.models.GpsData;
import com.galridex.models.MyDeviceActivity;
import com.galridex.models.PaceData;
import com.galridex.models.ProfileData;
import com.galridex.models.StepHabitCheck;
import com.galridex.temprature.models.HRVStressModel;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import com.galridex.utils.DateTimeUtils;

import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResolveUtil {
    /**
     * ECG slot number. getECGData sets it from four-byte packets, getECGTime increments it after
     * storing a slot and passes it to callEcgData, and it returns to 0 when the band reports no
     * ECG data.
     */
    public static int slotNo = 0;
    /**
     * Raw ECG samples as Integers, gathered across many packets by getECGData and
     * getEcgDataString. They are serialized to JSON and cleared when a recording is stored, and
     * recordingTime is computed as the list size divided by 512.
     */
    public static final ArrayList dataArrayList = new ArrayList();
    /**
     * getGPSData appends one entry per GPS record here; each entry carries only the record's date
     * and start time, not the six coordinates. getPaceData logs its size when the pace stream
     * ends.
     */
    public static final ArrayList<GpsData> gpsDataArrayList = new ArrayList<>();
    public static JSONArray jsonArrayAlarms = new JSONArray();
    public static boolean isCalled = false;
    /**
     * Set to true when either daily-totals parser reaches the 0xff byte after its last record.
     */
    public static boolean isSyncWithCalled = false;
    public static boolean isServerSyncFailed = true;
    /**
     * One skip flag per history stream. A flag is set the first time its stream meets a record
     * that isDataBeforeLastSyncDate reports as old; at that moment the next stage is started, and
     * the flag then stops the terminator and page-count branches from starting it a second time.
     * resetDataSyncedFlags clears all nine.
     */
    public static boolean isBpSkipped = false, isHeartOnceSkiped = false, isHeartSkiped = false, isSleepSkiped = false, isStepsSkiped = false, isExerciseSkiped = false, isSpo2Skiped = false, isTemp5CSkiped = false, isTemp5BSkiped = false;
    public static boolean isTempDataFinished = false;
    /**
     * Set by getECGData once a packet is taken as ECG data. While it is true, a 0xff byte at index
     * 3 is no longer read as the band having no ECG data. It is cleared again when a slot header
     * with a number below 11 arrives.
     */
    public static boolean isECGReadingStart = false;
    /**
     * Number of ECG history days already requested. getEcgHistoryData adds one for each new
     * recording and passes the count on, readECGData hands it to callEcgCommand, and it returns to
     * 0 once a recording that is already stored comes back.
     */
    public static int ecgHistoryDays = 0;
    /**
     * Start time of the ECG history recording being received. Only the first packet of a recording
     * carries the header, so the value is kept here across packets; it is reset to "" when the
     * history read ends.
     */
    public static String logDateTime = "";

    /**
     * Once true, saveHeartHistoryData does not send the RELOAD_HEART_RATE_UI broadcast again.
     */
    public static boolean isHomeHeartRateRefreshed = false;

    /**
     * saveHeartHistoryData reads its slots only while this is true. It is cleared when a record
     * repeats the last saved timestamp, already exists in the database, or the packet carries no
     * further record; getHeartData and getOnceHeartData also clear it on a repeat.
     */
    public static boolean isNextHeartRatePresent = true;

    /**
     * Each total…Size counts the packets of the current batch for one stream, and the stream asks
     * for the next page when its counter reaches its threshold: 10 for getTemperatureData, 50 for
     * getTemperatureDataFrom5B, GPS, pace and SpO2, 9 for step detail, 20 for heart, 40 for
     * once-heart and 25 for HRV. mGPSNODESize and mPaceSize count records and are used only in
     * logs.
     */
    public static int totalOnceHeartSize, totalHeartSize, totalDetailStepSize, totalGPSNODESize, mGPSNODESize, totalPaceSize, mPaceSize, totalTempSize, total5CTempSize, totalHRVSize, totalSpO2Size;
    /**
     * Raised on every getHeartData call and used only in its log line.
     */
    public static int countHeart = 0;

    /**
     * s1 to s8 hold the level of up to eight 15-minute slots of the sleep record being parsed.
     * updateSValues writes them, getSleepData copies them into MyDeviceActivity, and resetSValues
     * clears them after each record so values never carry into the next record.
     */
    public static int s1 = 0;
    public static int s2 = 0;
    public static int s3 = 0;
    public static int s4 = 0;
    public static int s5 = 0;
    public static int s6 = 0;
    public static int s7 = 0;
    public static int s8 = 0;
    /**
     * Running count of step-detail records in the current sync; stepsSyncStopped sets it back to
     * 0.
     */
    public static int mSize = 0;

    /**
     * Clears all nine per-stream skip flags so the next sync can again stop each stream early at
     * old data. It is called when the SpO2 stream finishes and whenever the SpO2 stage is not
     * available.
     */
    public static void resetDataSyncedFlags() {
        isSpo2Skiped = false;
        isExerciseSkiped = false;
        isBpSkipped = false;
        isHeartSkiped = false;
        isHeartOnceSkiped = false;
        isSleepSkiped = false;
        isStepsSkiped = false;
        isTemp5BSkiped = false;
        isTemp5CSkiped = false;
    }

    /**
     * Asks the band for HRV and stress history with argument 0; replies are parsed by
     * getHRVAndStressData, which asks for further pages with argument 2.
     */
    public static void readHRVAndStress(Context context) {
        BleManager.getInstance().getHRVandStressData(0);
    }

    /**
     * Entry to the stage that follows exercise data. After calling uploadDone, a band with neither
     * the temperature feature nor an ECG band type ends the history sync at once: flags are reset,
     * the home feed is reloaded and real-time pedometer mode starts.
     */
    public static void readSpo2Data(Context context) {
        ServerDatabaseHandler.getInstance(context.getApplicationContext()).uploadDone();
        if (!CommonMethods.isTemperatureFeatureAvailable(context) && !CommonMethods.isECGBand(context)) {
            resetDataSyncedFlags();
            BLEUtil.reloadHomeFeedWithData(context, 3);
            BLEUtil.sendBleCommandWithObject(SendCmdState.START_REAL_TIME_PEDOMETER_MODE, new StepModel());
        } else {
            // ECG bands get READ_ECG with data number and id both 0. This can run together with
            // the temperature branch below when a band has both features.
            if (CommonMethods.isECGBand(context)) {
                GetData mGetModel = new GetData();
                mGetModel.setDataNum(0);
                mGetModel.setId1(0);
                BLEUtil.sendBleCommandWithObject(SendCmdState.READ_ECG, mGetModel);
            }
            // Temperature-capable bands continue with SpO2 history when the SpO2 feature or the
            // isVital4Band check holds; otherwise the sync is closed the same way as for bands
            // without these features.
            if (CommonMethods.isTemperatureFeatureAvailable(context)) {
                //clever tap event
                boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
                if (CommonMethods.isSmartVital(context) || CommonMethods.isInxFitTracker(context)||CommonMethods.isNewMCUTrackers(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
                    if (isTimeLagClevertapEvent) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Spo2 Data", "5E"));
                    }
                }
                if (CommonMethods.isSpO2FeatureAvailable(context) || CommonMethods.isVital4Band(context)) {
                    BleManager.getInstance().getSpO2Data(0);
                } else {
                    resetDataSyncedFlags();
                    BLEUtil.reloadHomeFeedWithData(context, 3);
                }
            }
        }
    }

    /**
     * Reads the decimal digits of value as hex digits, so 23 becomes the byte 0x23 (35). This
     * matches the date and time bytes that the parsers turn back into text with ByteToHexString.
     */
    public static byte getTimeValue(int value) {
        return (byte) Integer.parseInt("" + value, 16);
    }

    /**
     * Slots 0 to 4 hold bytes 1 to 5 as unsigned decimals. Slot 5 joins bytes 6 to 11 as two-digit
     * upper-case hex with no separator, for example 0A then 1B giving "0A1B". The packet must have
     * at least 12 bytes.
     */
    public static String[] getUserInfo(byte[] bytes) {
        String[] strInfo = new String[6];
        for (int i = 0; i < 5; i++) {
            strInfo[i] = String.valueOf(getValue(bytes[i + 1], 0));
        }
        StringBuilder stepName = new StringBuilder();
        for (int i = 6; i < 12; i++) {
            if (bytes[i] == 0) {
                stepName.append("00");
            } else {
                stepName.append(String.format("%02X", bytes[i]));
            }
        }
        strInfo[5] = stepName.toString();
        return strInfo;
    }

    /**
     * Slots 0 to 5 hold bytes 1 to 6 as unsigned decimals and slot 6 holds byte 9, so bytes 7 and
     * 8 are never read. The packet must have at least 10 bytes.
     */
    public static String[] getDeviceInfo(byte[] bytes) {
        String[] strInfo = new String[7];
        for (int i = 0; i < 6; i++) {
            strInfo[i] = String.valueOf(getValue(bytes[i + 1], 0));
        }
        strInfo[6] = String.valueOf(getValue(bytes[9], 0));
        return strInfo;
    }

    /**
     * Returns null for packets of four bytes or fewer. Otherwise the result has five slots: steps,
     * distance, calories, normalCal and sittingStatus. A sixth slot holding the temperature is
     * added for temperature-capable band types.
     */
    public static String[] getActivityData(Context context, byte[] bytes, String logType) {
        if (bytes.length > 4) {
            String[] activity = null;
            // This band list must match the list at the end of the method, so slot 5 exists
            // exactly when the temperature is written into it.
            if (CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isSmartVitalJuniorBand(context) || CommonMethods.isVital4Band(context)) {
                activity = new String[6];
            } else {
                activity = new String[5];
            }

            int stepValue = 0;
            float distanceValue = 0, calValue = 0;
            int normalCal = 0, sittingStatus = 0, tempValue = 0;

            // Chooses the packet layout. Three-byte big-endian fields are used when logType is
            // non-null and is empty, or the band is not a vital band, or the packet has exactly 16
            // bytes. All other cases, including a null logType, use four-byte little-endian fields
            // and read up to byte 17, or byte 19 for temperature bands.
            if (logType != null && (logType.isEmpty() || !CommonMethods.isVitalBand(context) || bytes.length == 16)) {
                int totalStepsIn;
                // Big-endian over bytes 1 to 3: 0x00 0x27 0x10 gives 10000 steps.
                totalStepsIn = (unsignedByteToInt(bytes[1]) << 16) + (unsignedByteToInt(bytes[2]) << 8) + (unsignedByteToInt(bytes[3]));

                // Bytes 4 to 6 are not read in this layout; distance sits at bytes 7 to 9 and
                // calories at bytes 10 to 12.
                distanceValue = ((unsignedByteToInt(bytes[7]) << 16) + (unsignedByteToInt(bytes[8]) << 8) + (unsignedByteToInt(bytes[9])));

                calValue = ((unsignedByteToInt(bytes[10]) << 16) + (unsignedByteToInt(bytes[11]) << 8) + (unsignedByteToInt(bytes[12])));

                // The US locale fixes '.' as the decimal point, and at least two fraction digits
                // are kept, so a raw 1234 divided by 100 prints as "12.34".
                NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
                numberFormat.setMinimumFractionDigits(2);


                activity[0] = String.valueOf(totalStepsIn);
                activity[1] = numberFormat.format(distanceValue / 100);
                activity[2] = numberFormat.format(calValue / 100);
                // normalCal and sittingStatus are never read in this layout and stay 0.
                activity[3] = String.valueOf(normalCal);
                activity[4] = String.valueOf(sittingStatus);
            } else {
                // getValue weights byte k by 256 to the power k, so bytes 0x10 0x27 0x00 0x00 sum
                // to 16 + 39 × 256 = 10000.
                for (int i = 1; i < 5; i++) {
                    stepValue += getValue(bytes[i], i - 1);
                }

                for (int i = 5; i < 9; i++) {
                    distanceValue += getValue(bytes[i], i - 5);
                }

                for (int i = 9; i < 13; i++) {
                    calValue += getValue(bytes[i], i - 9);
                }

                for (int i = 13; i < 17; i++) {
                    normalCal += getValue(bytes[i], i - 13);
                }

                // The sitting status is the single unsigned byte 17.
                sittingStatus = getValue(bytes[17], 0);

                //taking temperature value from 18 and 19
                if (CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isSmartVitalJuniorBand(context) || CommonMethods.isVital4Band(context)) {
                    // The temperature is a two-byte little-endian value at bytes 18 and 19, later
                    // divided by 10.
                    for (int i = 18; i < 20; i++) {
                        tempValue += getValue(bytes[i], i - 18);
                    }
                }

                NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
                numberFormat.setMinimumFractionDigits(2);


                activity[0] = String.valueOf(stepValue);
                activity[1] = numberFormat.format(distanceValue / 100);
                activity[2] = numberFormat.format(calValue / 100);
                activity[3] = String.valueOf(normalCal);
                activity[4] = String.valueOf(sittingStatus);
            }

            // The raw value is divided by 10 before celsiusTofahrenheit, so 365 becomes 36.5, and
            // the result is printed with at least one fraction digit.
            if (CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isVital4Band(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
                NumberFormat numberFormat = NumberFormat.getInstance(new Locale("en", "US"));
                numberFormat.setMinimumFractionDigits(1);
                float temp = tempValue / 10f;
                float tempf = CommonMethods.celsiusTofahrenheit(temp);
                activity[5] = numberFormat.format(tempf);
            }
            return activity;
        }
        return null;
    }
    /**
     * Drops Java's sign, so byte -1 (0xFF) gives 255.
     */
    public static int unsignedByteToInt(byte b) {
        return b & 0xFF;
    }

    /**
     * Slot 0 holds the status at byte 1 and slot 1 holds the steps as little-endian bytes 2 to 5.
     * Slot 2 holds the calories, a float at bytes 6 to 9, and slot 3 holds normalCal as
     * little-endian bytes 10 to 13.
     */
    public static String[] getRealTimeActivityData(byte[] bytes) {
        String[] activity = new String[5];
        int stepValue = 0;
        for (int i = 2; i < 6; i++) {
            stepValue += getValue(bytes[i], i - 2);
        }
        // Reverses bytes 6 to 9 into temp[3] down to temp[0], so getFloat's big-endian read yields
        // the float the band sent in little-endian order.
        byte[] temp = new byte[4];
        for (int i = 6; i < 10; i++) {
            temp[9 - i] = bytes[i];
        }
        float calValue = getFloat(temp, 0);
        CommonMethods.printLog("e", "Calories:", calValue + "");

        int normalCal = 0;
        int j = 4;
        // j counts down with i, so byte 13 gets weight 256 cubed and byte 10 weight 1: the same
        // little-endian read the other fields use.
        for (int i = 13; i >= 10; i--) {
            normalCal += getValue(bytes[i], j - 1);
            j--;
        }
        int status = getValue(bytes[1], 0);

        // This format uses the device locale, so the decimal separator follows the phone's
        // settings, unlike the US-locale formats used elsewhere in the class.
        NumberFormat numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(2);

        activity[0] = String.valueOf(status);
        activity[1] = String.valueOf(stepValue);
        activity[2] = numberFormat.format(calValue);
        activity[3] = String.valueOf(normalCal);

        return activity;
    }


    /**
     * Little-endian over bytes 1 to 4; bytes 0x10 0x27 0x00 0x00 give "10000".
     */
    public static String getGoal(byte[] bytes) {
        int goal = 0;
        for (int i = 0; i < 4; i++) {
            goal += getValue(bytes[i + 1], i);
        }
        return String.valueOf(goal);
    }

    /**
     * Byte 1 read as an unsigned decimal.
     */
    public static String getDeviceBattery(byte[] bytes) {
        return String.valueOf(getValue(bytes[1], 0));
    }

    /**
     * Takes bytes 1 to 14 one character per byte, dropping zero bytes wherever they appear, so
     * padding at the end or in the middle never reaches the name. No multi-byte character decoding
     * is done.
     */
    public static String getDeviceName(byte[] bytes) {
        StringBuilder stepName = new StringBuilder();
        for (int i = 1; i < 15; i++) {
            if (bytes[i] != 0) {
                stepName.append((char) getValue(bytes[i], 0));
            }
        }
        return stepName.toString();
    }

    /**
     * Bytes 1 to 6 become "yy-MM-dd HH:mm:ss" through ByteToHexString; a byte 0x09 shows as "09"
     * and 0x30 as "30". A byte of 0x80 or above yields eight hex digits.
     */
    public static String getDeviceTime(byte[] bytes) {
        StringBuilder stepName = new StringBuilder();
        stepName.append(ByteToHexString(bytes[1])).append("-");
        stepName.append(ByteToHexString(bytes[2])).append("-");
        stepName.append(ByteToHexString(bytes[3])).append(" ");
        stepName.append(ByteToHexString(bytes[4])).append(":");
        stepName.append(ByteToHexString(bytes[5])).append(":");
        stepName.append(ByteToHexString(bytes[6]));
        return stepName.toString();
    }

    /**
     * Joins bytes 9, 10 and 11 as two-digit hex with '-' between them.
     */
    public static String getGPSLastUpdateTime(byte[] bytes) {
        StringBuilder stepName = new StringBuilder();
        stepName.append(ByteToHexString(bytes[9])).append("-");
        stepName.append(ByteToHexString(bytes[10])).append("-");
        stepName.append(ByteToHexString(bytes[11]));
        return stepName.toString();
    }

    /**
     * Same fields as getDeviceTime, with "20" put before the year byte to give a four-digit year.
     */
    public static String getDeviceWithYearTime(byte[] bytes) {
        StringBuilder stepName = new StringBuilder();
        stepName.append("20").append(ByteToHexString(bytes[1]));
        stepName.append("-");
        stepName.append(ByteToHexString(bytes[2])).append("-");
        stepName.append(ByteToHexString(bytes[3])).append(" ");
        stepName.append(ByteToHexString(bytes[4])).append(":");
        stepName.append(ByteToHexString(bytes[5])).append(":");
        stepName.append(ByteToHexString(bytes[6]));
        return stepName.toString();
    }

    /**
     * Lists the bits from bit 0 upward, separated by '-': 0x05 gives "1-0-1-0-0-0-0-0". Each step
     * shifts the byte right by one, and the low bit of each shifted value is the next original
     * bit, including for negative bytes.
     */
    public static String getByteString(byte num) {
        byte[] bits = new byte[8];
        StringBuilder bitsString = new StringBuilder();
        for (int i = 0; i <= 7; i++) {
            bits[i] = (byte) (num & 1);
            num >>= 1;
            bitsString.append(bits[i]).append(i == 7 ? "" : "-");
        }
        return bitsString.toString();
    }

    /**
     * Slot 0 is byte 1 as an unsigned decimal, slots 1 to 4 are bytes 2 to 5 as hex text, and slot
     * 5 is the bit list of byte 6.
     */
    public static String[] getAutoHeart(byte[] bytes) {
        String[] activity = new String[7];
        int heart = getValue(bytes[1], 0);
        String pressure = ByteToHexString(bytes[2]);
        String sensorSensitivity = ByteToHexString(bytes[3]);
        String hrvFlag = ByteToHexString(bytes[4]);
        String spO2Flag = ByteToHexString(bytes[5]);
        String switchData = getByteString(bytes[6]);
        // Little-endian over bytes 7 and 8: 0x2C 0x01 gives 44 + 256 = 300.
        int AutoSPO2PPIFlag = getValue(bytes[7], 0) + getValue(bytes[8], 1);
        activity[0] = String.valueOf(heart);
        activity[1] = pressure;
        activity[2] = sensorSensitivity;
        activity[3] = hrvFlag;
        activity[4] = spO2Flag;
        activity[5] = switchData;
        activity[6] = String.valueOf(AutoSPO2PPIFlag);

        return activity;
    }

    /**
     * Twelve hex strings for bytes 1 to 12; a byte of 0x80 or above comes back with eight digits
     * from ByteToHexString.
     */
    public static String[] getFontColors(byte[] bytes) {
        return new String[]{ByteToHexString(bytes[1]), ByteToHexString(bytes[2]), ByteToHexString(bytes[3]), ByteToHexString(bytes[4]), ByteToHexString(bytes[5]), ByteToHexString(bytes[6]), ByteToHexString(bytes[7]), ByteToHexString(bytes[8]), ByteToHexString(bytes[9]), ByteToHexString(bytes[10]), ByteToHexString(bytes[11]), ByteToHexString(bytes[12])};
    }

    /**
     * Returns eleven slots: four time bytes, the switch value, the split value, then slots 6 to
     * 10. logType must not be null, because isEmpty is called on it before any other check.
     */
    public static String[] getActivityAlarm(Context context, byte[] bytes, String logType) {
        String[] activity = new String[11];
        String number1, number2, number3, number4, alarmSwitch;
        int splitInt;

        // A non-empty logType or a vital band selects one of the two hex layouts; everything else
        // takes the nibble decoding further down.
        if (!logType.isEmpty() || CommonMethods.isVitalBand(context)) {
            // Newer layout: time bytes 1, 2, 7 and 8, switch at byte 9, split at byte 10, slot 6
            // from byte 12, and slots 7 to 10 from bytes 3 to 6 as hex.
            if (CommonMethods.isAboveVitalBand(context)) {
                number1 = ByteToHexString(bytes[1]);
                number2 = ByteToHexString(bytes[2]);
                number3 = ByteToHexString(bytes[7]);
                number4 = ByteToHexString(bytes[8]);
                alarmSwitch = String.valueOf(getValue(bytes[9], 0));
                splitInt = getValue(bytes[10], 0);
                activity[6] = String.valueOf(getValue(bytes[12], 0));
                activity[7] = ByteToHexString(bytes[3]);
                activity[8] = ByteToHexString(bytes[4]);
                activity[9] = ByteToHexString(bytes[5]);
                activity[10] = ByteToHexString(bytes[6]);
            } else {
                // Older layout: time bytes 1 to 4, switch at byte 5, split at byte 6, slot 6 from
                // byte 7, and slots 7 to 10 fixed at "0".
                number1 = ByteToHexString(bytes[1]);
                number2 = ByteToHexString(bytes[2]);
                number3 = ByteToHexString(bytes[3]);
                number4 = ByteToHexString(bytes[4]);
                alarmSwitch = String.valueOf(getValue(bytes[5], 0));
                splitInt = getValue(bytes[6], 0);
                activity[6] = String.valueOf(getValue(bytes[7], 0));
                activity[7] = "0";
                activity[8] = "0";
                activity[9] = "0";
                activity[10] = "0";
            }
        } else {
            // Reads the high nibble as tens and the low nibble as units, so 0x23 gives 2 × 10 + 3
            // = 23.
            number1 = Integer.toString(((bytes[1] & 0xff) >> 4) * 10 + (bytes[1] & 0x0f));
            number2 = Integer.toString(((bytes[2] & 0xff) >> 4) * 10 + (bytes[2] & 0x0f));
            number3 = Integer.toString(((bytes[3] & 0xff) >> 4) * 10 + (bytes[3] & 0x0f));
            number4 = Integer.toString(((bytes[4] & 0xff) >> 4) * 10 + (bytes[4] & 0x0f));
            alarmSwitch = Integer.toString(bytes[5] & 0xff);
            splitInt = bytes[6] & 0xff;
        }

        activity[0] = number1;
        activity[1] = number2;
        activity[2] = number3;
        activity[3] = number4;
        activity[4] = alarmSwitch;
        activity[5] = String.valueOf(splitInt);
        return activity;
    }

    /**
     * Stores one day of totals per 22-byte record. Each record holds the date in bytes 2 to 4,
     * steps in bytes 5 to 8, active time in bytes 9 to 12, distance in bytes 13 to 16 and calories
     * in bytes 17 to 20, all four-byte fields little-endian. Once the daily stream ends it starts
     * the next history stream.
     */
    public static void getTotalStepData(Context context, byte[] bytes) {
        int buffer = bytes.length;
        // Only whole records are read; a 46-byte packet gives count 2 and leaves bytes 44 and 45
        // for the tail check.
        int count = buffer / 22;
        ArrayList<StepHabitCheck> stepHabitCheckList = new ArrayList<>();
        SimpleDateFormat mSdfNewTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Days before the band's last sync date are left out further down.
        String bandLastdate = CommonMethods.getBandLastSyncDate(context);
        NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
        mNumberFormat.setMinimumFractionDigits(2);
        Date lastDate = null;
        try {
            lastDate = mSdfNewTime.parse(bandLastdate);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        // Each record sits in its own try, so a bad date or a database error only loses that one
        // day.
        for (int pos = 0; pos < count; pos++) {
            Date date;
            int total_cal;
            int total_distance;
            int active_time = 0;
            int totalStep;

            //clever tap event
            boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
            // Sends the analytics event once per record, for the listed band types, when the
            // time-lag preference is on.
            if (CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
                if (isTimeLagClevertapEvent) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Cummulative Steps", "51"));
                }
            }
            //clever tap event

            try {
                Calendar mStepCal = Calendar.getInstance();
                String year = ByteToHexString(bytes[(pos * 22) + 2]);
                String month = ByteToHexString(bytes[(pos * 22) + 3]);
                String date1 = ByteToHexString(bytes[(pos * 22) + 4]);
                // A future date skips the record before any Calendar value is built from it.
                if (DateTimeUtils.isFutureDate("20" + year + "-" + month + "-" + date1)) {
                    continue;
                }
                // Calendar months start at 0, hence the -1; only the date is set, so the time of
                // day stays the current time.
                mStepCal.set(Integer.parseInt("20" + year), Integer.parseInt(month) - 1, Integer.parseInt(date1));
                date = mStepCal.getTime();

                totalStep = 0;
                for (int i = 0; i < 4; i++) {
                    // Little-endian step total for the record.
                    totalStep += ResolveUtil.getValue(bytes[((pos * 22) + 5) + i], i);
                }

                for (int i = 0; i < 4; i++) {
                    active_time += ResolveUtil.getValue(bytes[((pos * 22) + 9) + i], i);
                }

                total_distance = 0;

                for (int i = 0; i < 4; i++) {
                    total_distance += ResolveUtil.getValue(bytes[((pos * 22) + 13) + i], i);
                }

                total_cal = 0;
                for (int i = 0; i < 4; i++) {
                    total_cal += ResolveUtil.getValue(bytes[((pos * 22) + 17) + i], i);
                }

                ContentValues v_colorBandSleepData = new ContentValues();
                v_colorBandSleepData.put("type", "galridex");
                v_colorBandSleepData.put("totalSteps", totalStep);
                v_colorBandSleepData.put("cumulativeSteps", totalStep);
                // Integer division: calories keep whole units of 100, and active time 125 becomes
                // 2.
                v_colorBandSleepData.put("totalCalories", (total_cal / 100));
                v_colorBandSleepData.put("totalActiveTime", (active_time / 60));
                v_colorBandSleepData.put("totalDistance", total_distance);
                // Phone-side fit steps for the same day are stored next to the band totals.
                v_colorBandSleepData.put("totalFitSteps", DatabaseHandler.getInstance(context).getFitSteps(mSdfNewTime.format(date)));
                v_colorBandSleepData.put("logDate", mSdfNewTime.format(date));
                v_colorBandSleepData.put("userId", ProfileData.getUserId(context));
                v_colorBandSleepData.put("status", "new");

                Calendar mActiveCal = Calendar.getInstance();
                mActiveCal.setTimeInMillis(date.getTime());
                // A day is stored only when getSubscriptionDateDiff allows it and the date is not
                // before the last sync date. Stored days are also gathered for the step-habit
                // check.
                if (CommonMethods.getSubscriptionDateDiff(context, mActiveCal)) {
                    if (!date.before(lastDate)) {
                        DatabaseHandler.getInstance(context).activeTimeInsert(v_colorBandSleepData, date, mStepCal, totalStep);
                        StepHabitCheck stepHabitCheck = new StepHabitCheck();
                        stepHabitCheck.setDate(mSdfNewTime.format(date));
                        stepHabitCheck.setSteps(totalStep);
                        stepHabitCheckList.add(stepHabitCheck);
                    }

                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // The end-of-stream branch runs only outside LinkWithBand.
        if (!(BleManager.getInstance().processType == BleManager.ProcessType.LinkWithBand)) {
            // The byte right after the last whole record must exist and be 0xff. With 46 bytes,
            // count is 2 and bytes[45] is checked; with 45 bytes no such byte exists and nothing
            // is chained.
            if ((count * 22) + 1 < buffer && bytes[(count * 22) + 1] == (byte) 0xff) {
                isSyncWithCalled = true;
                try {
                    // Refreshes the tracker notification with today's cumulative band steps; any
                    // error is only logged so the sync can still move on.
                    int totalCummulativeSteps = DatabaseHandler.getInstance(context).getBandCummulativeSteps(CommonMethods.getCurrentDate());
                    BleManager.getInstance().getLeInstance().updateTrackerNotification(context, totalCummulativeSteps);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                //clever tap event
                boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
                if (CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
                    if (isTimeLagClevertapEvent) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Temperature Data", "5C"));
                    }
                }
                //clever tap event

                CommonMethods.printLog("e", "Command Called: ", "53");
                CommonApiCalls.checkForStepHabitCheck(context, stepHabitCheckList);
                // If the is_band_syncing_stop preference is set, the chain ends here with a status
                // message instead of the next BLE command; every stream below checks this
                // preference the same way.
                boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
                if (!isStopSyncing) {
                    CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"51 Command");
                    // Temperature-capable bands go on to temperature history, while other bands
                    // jump straight to step detail.
                    if (CommonMethods.isTemperatureFeatureAvailable(context)) {
                        BleManager.getInstance().getTemperatureData();
                    } else {
                        callDetailData(new GetData());
                    }
                } else {
                    BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                }
            }
        }

    }

    /**
     * Variant of getTotalStepData for 26-byte records with the same field offsets up to byte 20.
     * It has no future-date check and no per-record try, so a malformed date throws to the caller.
     * At the end it only runs the step-habit check and asks for step detail, without the
     * notification or the stop-sync check.
     */
    public static void getTotalStepDataForStride(Context context, byte[] bytes) {
        int buffer = bytes.length;
        int count = buffer / 26;
        ArrayList<StepHabitCheck> stepHabitCheckList = new ArrayList<>();
        SimpleDateFormat mSdfNewTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String bandLastdate = CommonMethods.getBandLastSyncDate(context);
        NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
        mNumberFormat.setMinimumFractionDigits(2);
        Date lastDate = null;
        try {
            lastDate = mSdfNewTime.parse(bandLastdate);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }
        // Same per-day fields as getTotalStepData, read at a 26-byte stride.
        for (int pos = 0; pos < count; pos++) {
            Date date;
            int total_cal;
            int total_distance;
            int active_time = 0;
            int totalStep;

            Calendar mStepCal = Calendar.getInstance();
            String year = ByteToHexString(bytes[(pos * 26) + 2]);
            String month = ByteToHexString(bytes[(pos * 26) + 3]);
            String date1 = ByteToHexString(bytes[(pos * 26) + 4]);
            // Calendar months start at 0; the time of day stays the current time.
            mStepCal.set(Integer.parseInt("20" + year), Integer.parseInt(month) - 1, Integer.parseInt(date1));

            SimpleDateFormat mSdfNewCheckTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            date = mStepCal.getTime();
            totalStep = 0;
            for (int i = 0; i < 4; i++) {
                totalStep += ResolveUtil.getValue(bytes[((pos * 26) + 5) + i], i);
            }

            for (int i = 0; i < 4; i++) {
                active_time += ResolveUtil.getValue(bytes[((pos * 26) + 9) + i], i);
            }

            total_distance = 0;

            for (int i = 0; i < 4; i++) {
                total_distance += ResolveUtil.getValue(bytes[((pos * 26) + 13) + i], i);
            }

            total_cal = 0;
            for (int i = 0; i < 4; i++) {
                total_cal += ResolveUtil.getValue(bytes[((pos * 26) + 17) + i], i);
            }


            ContentValues v_colorBandSleepData = new ContentValues();
            v_colorBandSleepData.put("type", "galridex");
            v_colorBandSleepData.put("totalSteps", totalStep);
            v_colorBandSleepData.put("cumulativeSteps", totalStep);
            v_colorBandSleepData.put("totalCalories", (total_cal / 100));
            v_colorBandSleepData.put("totalActiveTime", (active_time / 60));
            v_colorBandSleepData.put("totalDistance", (total_distance));
            v_colorBandSleepData.put("logDate", mSdfNewCheckTime.format(date));
            v_colorBandSleepData.put("totalFitSteps", DatabaseHandler.getInstance(context).getFitSteps(mSdfNewCheckTime.format(date)));
            v_colorBandSleepData.put("userId", ProfileData.getUserId(context));
            v_colorBandSleepData.put("status", "new");

            Calendar mActiveCal = Calendar.getInstance();
            mActiveCal.setTimeInMillis(date.getTime());
            if (CommonMethods.getSubscriptionDateDiff(context, mActiveCal)) {
                if (!date.before(lastDate)) {
                    DatabaseHandler.getInstance(context).activeTimeInsert(v_colorBandSleepData, date, mStepCal, totalStep);
                    StepHabitCheck stepHabitCheck = new StepHabitCheck();
                    stepHabitCheck.setDate(mSdfNewCheckTime.format(date));
                    stepHabitCheck.setSteps(totalStep);
                    stepHabitCheckList.add(stepHabitCheck);
                }
            }
        }
        // The tail byte is at count × 26 + 1; a 53-byte packet gives count 2 and checks bytes[53].
        // A 52-byte packet chains nothing.
        if (!(BleManager.getInstance().processType == BleManager.ProcessType.LinkWithBand)) {
            if ((count * 26) + 1 < buffer && bytes[(count * 26) + 1] == (byte) 0xff) {
                isSyncWithCalled = true;
                CommonApiCalls.checkForStepHabitCheck(context, stepHabitCheckList);
                callDetailData(new GetData());
            }
        }
    }


    public static int getSelectedDuration(int hour, int minute) {
        return (hour * 60) + (minute * 60);
    }

    /**
     * Reads one exercise per 26-byte record, saves them through insertExerciseToActivityData, and
     * at the end starts the SpO2 and HRV stages. Each record holds ids at bytes 1 and 2, start
     * time at bytes 3 to 8, duration and steps as little-endian fields at bytes 9 and 13, calories
     * and distance as floats at bytes 17 and 21, and the type code at byte 25.
     */
    public static void getExerciseData(Context context, byte[] bytes) {
        int buffer = bytes.length;
        int count = buffer / 26;
        DeviceBean mDeviceBean = new DeviceBean();
        String distance_unit = (String) CommonMethods.getPreferences(context, "distanceLengthUnit", 2);
        ArrayList<Exercise> exerciseArray = new ArrayList<>();

        // When byte 1 is 0x99 the method clears key_sync_called and returns without saving
        // anything or chaining the next stage.
        if (bytes[1] == (byte) 0x99) {
            CommonMethods.saveBooleanPreferences(context, "key_sync_called", false);
            return;
        }
        NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
        mNumberFormat.setMinimumFractionDigits(2);
        for (int i = 0; i < count; i++) {
            // Read unsigned so ids from 128 to 255 stay positive.
            int id1 = unsignedByteToInt(bytes[((i) * 26) + 1]);
            int id2 = unsignedByteToInt(bytes[((i) * 26) + 2]);

            String year = ByteToHexString(bytes[((i) * 26) + 3]);
            String month = ByteToHexString(bytes[((i) * 26) + 4]);
            String date = ByteToHexString(bytes[((i) * 26) + 5]);
            String hourMin = ByteToHexString(bytes[((i) * 26) + 6]);
            String minSec = ByteToHexString(bytes[((i) * 26) + 7]);
            String secMil = ByteToHexString(bytes[((i) * 26) + 8]);

            String mLogDate = "20" + year + "-" + month + "-" + date;

            String startTime = "20" + year + "-" + month + "-" + date + " " + hourMin + ":" + minSec + ":" + secMil;
            float totalTime = 0;

            for (int j = 0; j < 4; j++) {
                totalTime += getValue(bytes[((i) * 26) + 9 + j], j);
            }

            int totalSteps = 0;
            for (int j = 0; j < 4; j++) {
                totalSteps += getValue(bytes[((i) * 26) + 13 + j], j);
            }

            // Both float fields are reversed into big-endian order for getFloat.
            byte[] cal = new byte[4];
            for (int j = 0; j < 4; j++) {
                cal[3 - j] = bytes[((i) * 26) + 17 + j];
            }

            byte[] distance = new byte[4];
            for (int j = 0; j < 4; j++) {
                distance[3 - j] = bytes[((i) * 26) + 21 + j];
            }


            float calories = getFloat(cal, 0);
            float totalDistance = getFloat(distance, 0);
            // With the distance unit set to "mi", the float is divided by 1.609, so 5.0 becomes
            // about 3.107.
            if (distance_unit.equalsIgnoreCase("mi")) {
                totalDistance = (float) (totalDistance / 1.609);
            }

            Exercise exercise = new Exercise();
            exercise.setId1(id1);
            exercise.setId2(id2);
            exercise.setSteps(totalSteps);
            exercise.setLogDate(mLogDate);
            exercise.setDateTime(startTime);
            // Calories are truncated to an int, so 99.9 becomes 99.
            exercise.setCalories((int) calories);
            exercise.setDistance(totalDistance);
            exercise.setTime(totalTime);
            exercise.setHrValue(0);
            // The type byte becomes a decimal string that setExerciseType maps to a name.
            setExerciseType(context, exercise, String.valueOf(getValue(bytes[((i) * 26) + 25], 0)));
            exerciseArray.add(exercise);
        }

        // While BP is not enabled, the listed band types ask for the BP range on every exercise
        // packet, before this packet's exercises are saved.
        boolean isBPEnable = (boolean) CommonMethods.getPreferences(context, "key_bp_enable", 0);
        if ((CommonMethods.isVital2Band(context) || CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isECGFeatureHdBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isVital4Band(context)) && !isBPEnable) {
            BLEUtil.sendBleCommandWithObject(SendCmdState.GET_BP_RANGE, new CommonModel());
        }

        // Saves every record of this packet before the end check, so the last packet's exercises
        // are stored too.
        insertExerciseToActivityData(context, exerciseArray);

        // End of exercise history: finish is marked on a local DeviceBean and the sync event is
        // logged.
        if (!(BleManager.getInstance().processType == BleManager.ProcessType.LinkWithBand)) {
            // Unless syncing was stopped, the SpO2 stage starts (skipped once the exercise skip
            // flag is set), syncing is marked complete and HRV and stress history is requested.
            // New MCU trackers get enableDisableSleep whatever the stop preference says.
            if ((count * 26) + 1 < buffer && bytes[(count * 26) + 1] == (byte) 0xff) {
                mDeviceBean.setFinish(true);
                boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
                CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"5A Command");
                if (isStopSyncing) {
                    BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                } else {
                    if (!isExerciseSkiped) {
                        readSpo2Data(context);
                    }
                    CommonMethods.saveBooleanPreferences(context, "key_is_syncing_completed", true);
                    readHRVAndStress(context);
                }
                if (CommonMethods.isNewMCUTrackers(context)) {
                    BleManager.getInstance().enableDisableSleep(context);
                }
            }
        }
    }

    /**
     * Maps the band's exercise code to a name. Bands with the SpO2 feature know codes 0 and 2 to
     * 18; other bands know only 0, 2 and 3. Every other code, including "1", becomes "Workout".
     */
    public static void setExerciseType(Context context, Exercise exercise, final String exerciseType) {
        if (CommonMethods.isSpO2FeatureAvailable(context)) {
            switch (exerciseType) {
                case "0":
                    exercise.setExerciseType("Run");
                    break;
                case "2":
                    exercise.setExerciseType("Cycle");
                    break;
                case "3":
                    exercise.setExerciseType("Walk");
                    break;
                case "4":
                    exercise.setExerciseType("Relaxation");
                    break;
                case "5":
                    exercise.setExerciseType("Cricket");
                    break;
                case "6":
                    exercise.setExerciseType("Yoga");
                    break;
                case "7":
                    exercise.setExerciseType("Climb");
                    break;
                case "8":
                    exercise.setExerciseType("Aerobics");
                    break;
                case "9":
                    exercise.setExerciseType("Basketball");
                    break;
                case "10":
                    exercise.setExerciseType("Badminton");
                    break;
                case "11":
                    exercise.setExerciseType("Soccer");
                    break;
                case "12":
                    exercise.setExerciseType("Dance");
                    break;
                case "13":
                    exercise.setExerciseType("Table Tennis");
                    break;
                case "14":
                    exercise.setExerciseType("Rope Jump");
                    break;
                case "15":
                    exercise.setExerciseType("Sit-ups");
                    break;
                case "16":
                    exercise.setExerciseType("Volleyball");
                    break;
                case "17":
                    exercise.setExerciseType("Tennis");
                    break;
                case "18":
                    exercise.setExerciseType("Meditation");
                    break;
                default:
                    exercise.setExerciseType("Workout");
                    break;
            }
        } else {

            // Reduced table for bands without the SpO2 feature.
            switch (exerciseType) {
                case "0":
                    exercise.setExerciseType("Run");
                    break;
                case "2":
                    exercise.setExerciseType("Cycle");
                    break;
                case "3":
                    exercise.setExerciseType("Walk");
                    break;
                default:
                    exercise.setExerciseType("Workout");
                    break;
            }
        }
    }

    /**
     * Saves each parsed exercise as an activity row, or updates a matching existing row. For each
     * exercise it fetches heart data, GPS points, pace and cadence for the exercise window,
     * derives per-minute and per-unit speed and pace from the GPS points on vital bands, and
     * serializes them. After the loop it sends band activities to the server once.
     */
    public static void insertExerciseToActivityData(Context context, ArrayList mArray) {
        Gson mGson = new Gson();
        String distanceUnit = (String) CommonMethods.getPreferences(context, "distanceLengthUnit", 2);
        // Metres in one distance unit: 1000 by default, 1609 when the unit is "mi". All speeds
        // below are in units per hour.
        int finalDistance = 1000;
        if (distanceUnit.equalsIgnoreCase("mi")) {
            finalDistance = 1609;
        }
        for (int i = 0; i < mArray.size(); i++) {
            try {
                // The last local exercise id is passed to getHrDataFrom together with the start,
                // duration and type.
                int id = DatabaseHandler.getInstance(context).getLastExerciseLocalId();
                String heartData = DatabaseHandler.getInstance(context).getHrDataFrom(context, id, ((Exercise) mArray.get(i)).getDateTime(), ((Exercise) mArray.get(i)).getTime(), ((Exercise) mArray.get(i)).getExerciseType());
                String exerciseDateTime = ((Exercise) mArray.get(i)).getDateTime();
                // Rounds the GPS window up to whole minutes when there is a fraction: 150 seconds
                // is 2.5 minutes, which becomes 3.
                float exerciseMinutes = ((Exercise) mArray.get(i)).getTime() / 60f;
                int gpsMinutes = (int) exerciseMinutes;
                if ((int) (exerciseMinutes % 60f) > 0) {
                    gpsMinutes++;
                }
                // GPS points and band pace entries are fetched between the start and start plus
                // gpsMinutes.
                String endTimeGps = CommonMethods.getEndTimeGps(exerciseDateTime, gpsMinutes);
                ArrayList<GpsData> gpsLatLngList = DatabaseHandler.getInstance(context).getAllGpsData(exerciseDateTime, endTimeGps);
                // Band pace entries come in per finalDistance unit; when there are none, splits
                // are derived from GPS below.
                ArrayList paceList = DatabaseHandler.getInstance(context).getAllPaceData(exerciseDateTime, endTimeGps, finalDistance);
                ArrayList<DataAnalysis> dataAnalysisList = new ArrayList<>();
                ArrayList<DerivedData> derivedDataList = new ArrayList<>();
                // pace per unit is only derived from GPS when the band sent no pace data
                boolean addPacePerKm = paceList.size() == 0;
                // First minute boundary: start plus one minute with seconds zeroed, so a start at
                // hh:10:40 gives hh:11:00.
                Calendar minuteCal = Calendar.getInstance();
                DateFormat format = CustomDateFormat.getDateYyyyMmDdHhMmss();
                minuteCal.setTime(format.parse(exerciseDateTime));
                minuteCal.add(Calendar.MINUTE, 1);
                minuteCal.set(Calendar.SECOND, 0);

                // GPS-derived data is built only for vital bands; other bands store just the heart
                // data.
                if (CommonMethods.isVitalBand(context)) {
                    float totalDistance = 0;
                    // With no GPS points, nothing is derived and addPacePerKm is turned off, so
                    // the distance override below is then decided by the band type and a zero
                    // total.
                    if (gpsLatLngList.size() == 0) {
                        addPacePerKm = false;
                    } else {
                        int j = 0;
                        int minuteSeconds = 0;
                        float kmDistance = 0;
                        float kmSeconds = 0;
                        float minuteDistance = 0;
                        // Walks consecutive point pairs. Distance, speed and pace of each pair are
                        // stored on the earlier point, splits are cut each time a full unit is
                        // covered, and a per-minute entry is emitted whenever the walk crosses
                        // minuteCal. The last point closes the open split.
                        while (j < gpsLatLngList.size()) {
                            Calendar currentCal = Calendar.getInstance();
                            Calendar nextCal = Calendar.getInstance();
                            currentCal.setTime(format.parse(gpsLatLngList.get(j).getLogDateTime()));
                            int next = j + 1;
                            boolean isLast;
                            if (next < gpsLatLngList.size()) {
                                nextCal.setTime(format.parse(gpsLatLngList.get(next).getLogDateTime()));
                                isLast = false;
                            } else {
                                isLast = true;
                            }
                            if (!isLast) {
                                // Whole seconds between the two points, and Location.distanceTo
                                // gives the metres between them.
                                int seconds = (int) ((nextCal.getTimeInMillis() - currentCal.getTimeInMillis()) / 1000L);
                                minuteSeconds += seconds;
                                Location startLocation = new Location("");
                                startLocation.setLatitude(gpsLatLngList.get(j).getLat());
                                startLocation.setLongitude(gpsLatLngList.get(j).getLng());
                                Location endLocation = new Location("");
                                endLocation.setLatitude(gpsLatLngList.get(next).getLat());
                                endLocation.setLongitude(gpsLatLngList.get(next).getLng());
                                float distance = startLocation.distanceTo(endLocation);
                                // Only band types outside the list run isValidLatLng. A rejected
                                // pair removes the later point, and the walk moves on to the point
                                // that now sits at that index.
                                if (!CommonMethods.isVital2Band(context) && !CommonMethods.isECGBand(context) && !CommonMethods.isTemperatureBand(context) && !CommonMethods.isSmartVital(context) && !CommonMethods.isSmartVital2HDBand(context) && !CommonMethods.isInxFitTracker(context) && !CommonMethods.isSmartVital2MaxBand(context) && !CommonMethods.isSmartVitalHDBand(context) && !CommonMethods.isSmartVitalPlusSVBand(context) && !CommonMethods.isSmartVitalJuniorBand(context) && !CommonMethods.isVital4Band(context) && !CommonMethods.isValidLatLng(seconds, distance, ((Exercise) mArray.get(i)).getExerciseType())) {
                                    gpsLatLngList.remove(next);
                                    j = next;
                                    continue;
                                }
                                kmDistance += distance;
                                minuteDistance += distance;
                                float speed;
                                float pace;
                                // A pair with zero distance gets speed 0 and pace 120, the value
                                // used throughout for no movement.
                                if (distance == 0) {
                                    speed = 0;
                                    pace = 120;
                                } else {
                                    // Example with 1000-metre units: 10 m in 5 s gives 0.01 / (5 /
                                    // 3600) = 7.2 units per hour, so pace = 60 / 7.2 ≈ 8.33
                                    // minutes per unit.
                                    speed = distance / finalDistance / (seconds / 3600f);
                                    if (speed != 0) {
                                        pace = 1 / speed * 60;
                                    } else {
                                        pace = 120;
                                    }
                                }
                                totalDistance += distance;
                                // kmSeconds grows by one per point pair, and that count is what
                                // the split speed divides by.
                                kmSeconds += 1;
                                float unitDistance = finalDistance;
                                // When the running distance reaches one unit, a split is cut. It
                                // is added to paceList only when the band sent no pace entries.
                                if (kmDistance >= unitDistance) {
                                    PacePerKm pacePerKm = new PacePerKm();
                                    float kmSpeed = kmDistance / unitDistance / (kmSeconds / 3600f);
                                    pacePerKm.setSpeed(kmSpeed);
                                    if (speed == 0) {
                                        pacePerKm.setPace(120f);
                                    } else {
                                        pacePerKm.setPace(1 / kmSpeed * 60);
                                    }
                                    if (addPacePerKm) {
                                        paceList.add(pacePerKm);
                                    }
                                    // The overshoot carries into the next split: 1003 m with
                                    // 1000-metre units leaves 3 m.
                                    kmDistance %= unitDistance;
                                    kmSeconds = 0;
                                }
                                gpsLatLngList.get(j).setDistance(distance);
                                gpsLatLngList.get(j).setSpeed(speed);
                                gpsLatLngList.get(j).setPace(pace);
                                gpsLatLngList.get(j).setElevation(0f);
                            } else {
                                // At the last point, any remaining partial distance becomes a
                                // final split; with no partial distance the split is speed 0 and
                                // pace 120.
                                PacePerKm pacePerKm = new PacePerKm();
                                if (kmDistance != 0 && kmSeconds != 0) {
                                    float kmSpeed = kmDistance / finalDistance / (kmSeconds / 3600f);
                                    pacePerKm.setSpeed(kmSpeed);
                                    if (kmSpeed == 0) {
                                        pacePerKm.setPace(120f);
                                    } else {
                                        pacePerKm.setPace(1 / kmSpeed * 60);
                                    }
                                } else {
                                    pacePerKm.setSpeed(0f);
                                    pacePerKm.setPace(120f);
                                }
                                if (addPacePerKm) {
                                    paceList.add(pacePerKm);
                                }
                                kmDistance = 0;
                                kmSeconds = 0;
                            }
                            // one derived entry per minute of the exercise
                            if (isLast || !currentCal.before(minuteCal) || !nextCal.before(minuteCal)) {
                                // Normal case: the next point is at most one minute-field step
                                // ahead and minuteCal is not before the current point. The entry
                                // is stamped with the current point's minute (seconds zeroed), and
                                // minuteCal moves on by one minute.
                                if (nextCal.get(Calendar.MINUTE) - currentCal.get(Calendar.MINUTE) <= 1 && !minuteCal.before(currentCal)) {
                                    float minutePace;
                                    float minuteSpeed;
                                    if (minuteDistance == 0) {
                                        minutePace = 120;
                                        minuteSpeed = 0;
                                    } else {
                                        minuteSpeed = minuteDistance / finalDistance / (minuteSeconds / 3600f);
                                        if (minuteSpeed == 0) {
                                            minutePace = 120;
                                        } else {
                                            minutePace = 1 / minuteSpeed * 60;
                                        }
                                    }
                                    DerivedData derivedData = new DerivedData();
                                    derivedData.setDistance(minuteDistance);
                                    derivedData.setPace(minutePace);
                                    derivedData.setSpeed(minuteSpeed);
                                    derivedData.setElevation(0f);
                                    currentCal.set(Calendar.SECOND, 0);
                                    derivedData.setTime(format.format(currentCal.getTime()));
                                    derivedDataList.add(derivedData);
                                    minuteCal.add(Calendar.MINUTE, 1);
                                } else {
                                    // Gap case: when minuteCal is already before the current
                                    // point, the distance is marked -1. The entry is stamped one
                                    // minute before minuteCal, which then moves a net one minute
                                    // ahead.
                                    float derivedDistance = minuteCal.before(currentCal) ? -1f : minuteDistance;
                                    float minutePace;
                                    float minuteSpeed;
                                    if (minuteDistance <= 0) {
                                        minutePace = 120;
                                        minuteSpeed = 0;
                                    } else {
                                        minuteSpeed = minuteDistance / finalDistance / (minuteSeconds / 3600f);
                                        if (minuteSpeed == 0) {
                                            minutePace = 120;
                                        } else {
                                            minutePace = 1 / minuteSpeed * 60;
                                        }
                                    }
                                    DerivedData derivedData = new DerivedData();
                                    derivedData.setDistance(derivedDistance);
                                    derivedData.setPace(minutePace);
                                    derivedData.setSpeed(minuteSpeed);
                                    derivedData.setElevation(0f);
                                    // The -1 and then +2 steps leave minuteCal one minute later
                                    // than before this entry.
                                    minuteCal.add(Calendar.MINUTE, -1);
                                    derivedData.setTime(format.format(minuteCal.getTime()));
                                    derivedDataList.add(derivedData);
                                    minuteCal.add(Calendar.MINUTE, 2);
                                }
                                // Minute totals restart after every emitted entry.
                                minuteSeconds = 0;
                                minuteDistance = 0;
                            }
                            j = next;
                        }
                    }

                    // Cadence for the window joins the derived minutes and the splits in one
                    // DataAnalysis, which is serialized as a one-element list.
                    ArrayList cadenceList = DatabaseHandler.getInstance(context).getCadenceDetailDataNew(exerciseDateTime, endTimeGps);
                    DataAnalysis dataAnalysis = new DataAnalysis();
                    dataAnalysis.setGps(derivedDataList);
                    dataAnalysis.setPacePerKm(paceList);
                    dataAnalysis.setStep(cadenceList);
                    dataAnalysisList.add(dataAnalysis);
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int j = 0; j < gpsLatLngList.size(); j++) {
                        latLngList.add(new LatLng(gpsLatLngList.get(j).getLat(), gpsLatLngList.get(j).getLng()));
                    }
                    // Paths with more than 100 points are simplified with a 5-metre tolerance for
                    // the static map only; gpsData still holds every kept point.
                    if (latLngList.size() > 0 && latLngList.size() > 100) {
                        latLngList = PolyUtil.simplify(latLngList, 5.0);
                    }

                    // Gson writes each point with the distance, speed, pace and elevation set
                    // during the walk.
                    String gpsDataStr = mGson.toJson(gpsLatLngList);
                    String dataAnalysisStr = mGson.toJson(dataAnalysisList);
                    String simplifiedStr = CommonMethods.loadStaticMap(latLngList);
                    ((Exercise) mArray.get(i)).setGpsData(gpsDataStr);
                    ((Exercise) mArray.get(i)).setDataAnalysis(dataAnalysisStr);
                    ((Exercise) mArray.get(i)).setSimplifiedData(simplifiedStr);
                    // The exercise distance is replaced by the GPS total in units for the listed
                    // band types when that total is non-zero, and whenever splits were derived
                    // from GPS.
                    if (((CommonMethods.isVital2Band(context) || CommonMethods.isECGBand(context) || CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isSmartVitalJuniorBand(context) || CommonMethods.isVital4Band(context)) && totalDistance != 0) || addPacePerKm) {
                        ((Exercise) mArray.get(i)).setDistance(totalDistance / finalDistance);
                    }
                }

                ((Exercise) mArray.get(i)).setHeartData(heartData);

                String userId = ProfileData.getUserId(context);
                SimpleDateFormat mSimpleDateFormatTimeZone = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                Date date = mSimpleDateFormatTimeZone.parse(exerciseDateTime);
                final String startTime = mSimpleDateFormatTimeZone.format(date);
                String mLogDate = ((Exercise) mArray.get(i)).getLogDate();

                String exerciseType = ((Exercise) mArray.get(i)).getExerciseType();

                // The end time is start plus duration seconds, so diff equals the duration; 5400 s
                // gives diffMinutes 90 and diffHours 1.
                Calendar mStartCal = Calendar.getInstance();
                mStartCal.setTime(mSimpleDateFormatTimeZone.parse(startTime));
                int duration = (int) ((Exercise) mArray.get(i)).getTime();
                mStartCal.add(Calendar.SECOND, duration);
                String æstartTime = startTime.split(" ")[1];
                long diff = mStartCal.getTime().getTime() - date.getTime();
                long diffSeconds = diff / 1000;
                long diffMinutes = diffSeconds / 60;
                int diffHours = (int) (diffMinutes / 60);

                String intensity = "Moderate";

                // Only "Workout" exercises take the computed calories, at "Moderate" intensity;
                // other types keep the band's value.
                String calculatedCal = calculateCalorieBurnt(context, exerciseType, intensity, diffHours, (int) diffMinutes);
                if (((Exercise) mArray.get(i)).getExerciseType().equalsIgnoreCase("Workout")) {
                    ((Exercise) mArray.get(i)).setCalories(Integer.parseInt(calculatedCal));
                }

                // The end time is built without zero padding, so 9 h 5 min 0 s becomes "9:5:0".
                int startH = mStartCal.get(Calendar.HOUR_OF_DAY);
                int startMin = mStartCal.get(Calendar.MINUTE);
                int startSec = mStartCal.get(Calendar.SECOND);
                String endTime = startH + ":" + startMin + ":" + startSec;

                String hourStr = diffHours / 60 + " hour(s) ";
                String minuteStr = (int) diffMinutes + " minute(s)";
                // Duration in whole minutes, integer division of the seconds; this is what is
                // stored as the duration.
                int durationMin = (int) ((Exercise) mArray.get(i)).getTime() / 60;

                String durationStr;
                if (hourStr.equals("0 hour(s) ") && !minuteStr.equals("0 minute(s)")) {
                    durationStr = minuteStr;
                } else if (!hourStr.equals("0 hour(s) ") && minuteStr.equals("0 minute(s)")) {
                    durationStr = hourStr;
                } else {
                    durationStr = hourStr + minuteStr;
                }

                String description = "You did " + durationStr + " of " + exerciseType;

                String mUnit = (String) CommonMethods.getPreferences(context, "privacy_activity", 2);

                // Only exercises longer than 60 seconds whose log date passes
                // isBeforeColorReleaseDate are saved.
                if (diffSeconds > 60) {
                    if (CommonMethods.isBeforeColorReleaseDate(mLogDate)) {
                        // An activity row found by checkActivityAvailable for this window is
                        // updated in place: heart data is re-read for the stored activity, steps
                        // come from cadence, the first derivedData object gets the cadence "step"
                        // array, and calories are recomputed. The continue then skips the insert.
                        Cursor cursor = DatabaseHandler.getInstance(context).checkActivityAvailable(exerciseDateTime, exerciseDateTime, endTimeGps);
                        if (cursor.getCount() != 0) {

                            String s_startTime = cursor.getString(cursor.getColumnIndex("startTime"));
                            String s_endTime = cursor.getString(cursor.getColumnIndex("endTime"));
                            String s_log_date = cursor.getString(cursor.getColumnIndex("logDate"));

                            float seconds = cursor.getFloat(cursor.getColumnIndex("durationSec"));
                            int id1 = cursor.getInt(cursor.getColumnIndex("l_activityId"));

                            String dateStart = s_log_date + " " + s_startTime;
                            String dateEnd = s_log_date + " " + s_endTime;

                            // A stored end time may have no seconds; "yyyy-MM-dd HH:mm" splits on
                            // ':' into two parts, so ":00" is added before parsing.
                            int length = dateEnd.split(":").length;
                            if (length == 2) {
                                dateEnd = dateEnd + ":00";
                            }

                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                long startTimeS = sdf.parse(dateStart).getTime();
                                long endTimeS = sdf.parse(dateEnd).getTime();

                                long diffS = endTimeS - startTimeS;
                                long minutesDurationBand = diffS / 1000 / 60;

                                // Heart data is taken again from the stored activity's id, start,
                                // duration and name rather than from the band exercise.
                                heartData = DatabaseHandler.getInstance(context).getHrDataFrom(context, id1, dateStart, seconds, cursor.getString(cursor.getColumnIndex("activityName")));

                                ArrayList<String> cadenceArr = DatabaseHandler.getInstance(context).getCadenceDetailDataNew(dateStart, dateEnd);
                                int totalStep = 0;
                                JSONArray sArr = new JSONArray();
                                for (int j = 0; j < cadenceArr.size(); j++) {
                                    totalStep += Integer.parseInt(cadenceArr.get(j));
                                    sArr.put(cadenceArr.get(j));
                                }

                                // A JSONException while rebuilding derivedData skips this exercise
                                // through the catch below, without inserting it.
                                String derivedDataStr = cursor.getString(cursor.getColumnIndex("derivedData"));
                                JSONArray jsonArray = new JSONArray(derivedDataStr);
                                JSONObject jsonObject = new JSONObject(jsonArray.get(0).toString());
                                jsonObject.put("step", sArr);

                                JSONArray jsonArrayStep = new JSONArray();
                                jsonArrayStep.put(jsonObject);

                                // Calories use the stored activity's name and its minute length;
                                // the hour argument still comes from the band exercise.
                                String calculatedCal1 = calculateCalorieBurnt(context, cursor.getString(cursor.getColumnIndex("activityName")), intensity, diffHours, (int) minutesDurationBand);

                                cursor.close();

                                ContentValues v = new ContentValues();
                                v.put("heartData", heartData);
                                v.put("steps", totalStep);
                                v.put("derivedData", jsonArrayStep.toString());
                                v.put("status", "new");
                                v.put("caloriesBurnt", Integer.parseInt(calculatedCal1));

                                DatabaseHandler.getInstance(context).updateNewActivityData(id1, v);
                                continue;
                            } catch (JSONException e) {
                                CommonMethods.printStackTrace(e);
                                continue;
                            }
                        }

                        // No matching row: a new activity is inserted with source "RunGPS" when a
                        // GPS band supplied points and "band" otherwise, and the distance is
                        // written with two decimals in the device locale.
                        DatabaseHandler.getInstance(context).insertLogNewActivityData(mUnit, userId, exerciseDateTime, mLogDate, String.valueOf(((Exercise) mArray.get(i)).getCalories()), exerciseType, æstartTime, endTime, "" + durationMin, "Moderate", "", description, "", "", false, ((CommonMethods.isGPSBand(context)) && gpsLatLngList.size() > 0) ? "RunGPS" : "band",
                                ((Exercise) mArray.get(i)).getHeartData(), ((Exercise) mArray.get(i)).getGpsData(), ((Exercise) mArray.get(i)).getDataAnalysis(),
                                ((Exercise) mArray.get(i)).getSimplifiedData(), String.format("%.2f", ((Exercise) mArray.get(i)).getDistance()), String.valueOf(((Exercise) mArray.get(i)).getSteps()), ((Exercise) mArray.get(i)).getTime(), distanceUnit, "", "", "", "");

                        CommonMethods.updateWidgetData(context);
                        cursor.close();
                    }
                }
            } catch (ParseException e) {
                CommonMethods.printStackTrace(e);
            }
        }
        // Runs once after all exercises, to send band-sourced activities to the server.
        ServerDatabaseHandler.getInstance(context).sendManualActivityToServer("band");
    }

    /**
     * Returns "0" when no calorie value is stored for the activity and intensity. Otherwise it
     * computes (stored value / 60) × (getSelectedDuration / 60), both integer divisions, so
     * remainders are dropped. A stored value that is not a number throws NumberFormatException.
     */
    public static String calculateCalorieBurnt(Context mContext, String exerciseType, String intensity, int hours, int minutesDuration) {
        String cmpltDurationCalorieBurnProample = CommonMethods.getSelectedActivityCalorieData(mContext, exerciseType, intensity);

        if (!cmpltDurationCalorieBurnProample.equals("")) {
            int calByProample = Integer.parseInt(cmpltDurationCalorieBurnProample);

            int calBurnt = (calByProample / 60) * (ResolveUtil.getSelectedDuration(hours, minutesDuration) / 60);

            return String.valueOf(calBurnt);
        } else {
            return "0";
        }
    }

    /**
     * Reads temperature history from 11-byte records: time at bytes 3 to 8 and a little-endian
     * value at bytes 9 and 10, divided by 10 and converted with celsiusTofahrenheit. A reading is
     * stored only when it is not in the future and lies strictly between 60 and 120.
     */
    public static void getTemperatureData(Context context, byte[] bytes) {
        int length = bytes.length;
        int count = length / 11;
        NumberFormat mNumberFormat = NumberFormat.getInstance(new Locale("en", "US"));
        mNumberFormat.setMinimumFractionDigits(2);
        DeviceBean mDeviceBean = new DeviceBean();

        // When byte 1 is 0x99 the method returns without counting the packet or chaining anything.
        if (bytes[1] == (byte) 0x99) {
            return;
        }

        // Counts packets; the tenth packet without an end marker asks for another batch.
        total5CTempSize += 1;

        for (int i = 0; i < count; i++) {
            Calendar mTempCal = Calendar.getInstance();
            String year = ByteToHexString(bytes[((i) * 11) + 3]);
            String month = ByteToHexString(bytes[((i) * 11) + 4]);
            String date = ByteToHexString(bytes[((i) * 11) + 5]);
            String hour = ByteToHexString(bytes[((i) * 11) + 6]);
            String minute = ByteToHexString(bytes[((i) * 11) + 7]);
            String second = ByteToHexString(bytes[((i) * 11) + 8]);

            int totalStep = 0;
            for (int j = 0; j < 2; j++) {
                totalStep += getValue(bytes[((i) * 11) + 9 + j], j);
            }

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String mTempLogTime = "20" + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + "00";

            // The first record that isDataBeforeLastSyncDate reports as old ends the loop and
            // starts the next stage once, through callTemp5BCommand.
            if (!DateTimeUtils.isDataBeforeLastSyncDate(context, mTempLogTime, 1, "yyyy-MM-dd HH:mm:ss")) {
                try {
                    // Only year to minute are set, so seconds come from the current time. A parse
                    // error leaves the whole Calendar at the current time.
                    mTempCal.set(Integer.parseInt("20" + year), Integer.parseInt(month) - 1, Integer.parseInt(date), Integer.parseInt(hour), Integer.parseInt(minute));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                Date date24 = mTempCal.getTime();
                float temp = totalStep;
                // A raw 365 becomes 36.5 before conversion. If the conversion throws, temp keeps
                // the raw 365, which fails the 60 to 120 check and is dropped.
                float finalTemp = (float) totalStep / 10;
                try {
                    temp = CommonMethods.celsiusTofahrenheit(finalTemp);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                // Readings stamped after the current time are skipped.
                if (mTempCal.getTime().after(Calendar.getInstance().getTime())) {
                    continue;
                }
                // Bounds are exclusive, so exactly 60 or 120 is not stored.
                if (temp > 60 && temp < 120) {
                    TempratureModel mTempratureModel = new TempratureModel();
                    mTempratureModel.setTemperature(temp);
                    mTempratureModel.setCreatedTime(mTempLogTime);
                    mTempratureModel.setActivityId(0);
                    mTempratureModel.setLogDate(mLogDate);
                    mTempratureModel.setIsDeleted("N");
                    mTempratureModel.setIsSelf(0);
                    mTempratureModel.setOtherName("Self");
                    mTempratureModel.setLogType("0");
                    mTempratureModel.setStatus("new");

                    Calendar mActiveCal = Calendar.getInstance();
                    mActiveCal.setTimeInMillis(date24.getTime());
                    DatabaseHandler.getInstance(context).insertTemperatureLog(mTempratureModel);
                }
            } else {
                if (!isTemp5CSkiped) {
                    isTemp5CSkiped = true;
                    CommonMethods.printLog("e", "passed", isTemp5CSkiped + "");
                    callTemp5BCommand(context);
                }
                break;
            }
        }

        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        // When the byte after the last whole record is 0xff, finish is set and the next stage
        // starts, unless the skip flag shows it already started.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 11) + 1) < (bytes.length) && bytes[(((count) * 11) + 1)] == (byte) 0xff) {
            mDeviceBean.setFinish(true);
            if (!isTemp5CSkiped) {
                callTemp5BCommand(context);
            }
        } else if (total5CTempSize == 10) {
            total5CTempSize = 0;

            if (!isTemp5CSkiped) {
                GetData dataT = new GetData();
                dataT.setDataNum(2);
                if (!isStopSyncing) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.GET_PACE_DATA, dataT);
                } else {
                    BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                }
            }
        }
    }

    /**
     * Closes the first temperature stream: resets its packet counter, logs the sync event and
     * sends the analytics event for listed band types, then asks BleManager for GPS data.
     */
    public static void callTemp5BCommand(Context context) {
        total5CTempSize = 0;
        CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"5C Command");
        //clever tap event
        boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if (CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
            if (isTimeLagClevertapEvent) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Temperature Data", "5B"));
            }
        }
        //clever tap event


        BleManager.getInstance().getGpsData();
    }


    /**
     * Parses the second temperature stream with the same 11-byte layout as getTemperatureData,
     * with seconds fixed to "00". It pages every 50 packets with GET_GPS_DATA and ends by calling
     * getStepsDetailData.
     */
    public static void getTemperatureDataFrom5B(Context context, byte[] bytes) {
        isTempDataFinished = false;
        int length = bytes.length;
        int count = length / 11;

        NumberFormat mNumberFormat = NumberFormat.getInstance(new Locale("en", "US"));
        mNumberFormat.setMinimumFractionDigits(2);
        DeviceBean mDeviceBean = new DeviceBean();

        if (bytes[1] == (byte) 0x99) {
            return;
        }

        // Packet counter for this stream; the threshold is 50.
        totalTempSize += 1;

        for (int i = 0; i < count; i++) {
            Calendar mTempCal = Calendar.getInstance();
            String year = ByteToHexString(bytes[((i) * 11) + 3]);
            String month = ByteToHexString(bytes[((i) * 11) + 4]);
            String date = ByteToHexString(bytes[((i) * 11) + 5]);
            String hour = ByteToHexString(bytes[((i) * 11) + 6]);
            String minute = ByteToHexString(bytes[((i) * 11) + 7]);

            int totalStep = 0;
            for (int j = 0; j < 2; j++) {
                totalStep += getValue(bytes[((i) * 11) + 9 + j], j);
            }

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String mTempLogTime = "20" + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + "00";

            // The first old record ends the loop and moves once to the step-detail stage.
            if (!DateTimeUtils.isDataBeforeLastSyncDate(context, mTempLogTime, 1, "yyyy-MM-dd HH:mm:ss")) {
                try {
                    mTempCal.set(Integer.parseInt("20" + year), Integer.parseInt(month) - 1, Integer.parseInt(date), Integer.parseInt(hour), Integer.parseInt(minute));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

                Date date24 = mTempCal.getTime();
                float temp = totalStep;
                float finalTemp = (float) totalStep / 10;
                try {
                    temp = CommonMethods.celsiusTofahrenheit(finalTemp);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }


                if (mTempCal.getTime().after(Calendar.getInstance().getTime())) {
                    continue;
                }
                // Same storage rule as getTemperatureData: strictly between 60 and 120 after
                // conversion.
                if (temp > 60 && temp < 120) {
                    TempratureModel mTempratureModel = new TempratureModel();
                    mTempratureModel.setTemperature(temp);
                    mTempratureModel.setCreatedTime(mTempLogTime);
                    mTempratureModel.setActivityId(0);
                    mTempratureModel.setLogDate(mLogDate);
                    mTempratureModel.setIsDeleted("N");
                    mTempratureModel.setIsSelf(0);
                    mTempratureModel.setOtherName("Self");
                    mTempratureModel.setLogType("0");
                    mTempratureModel.setStatus("new");

                    Calendar mActiveCal = Calendar.getInstance();
                    mActiveCal.setTimeInMillis(date24.getTime());
                    DatabaseHandler.getInstance(context).insertTemperatureLog(mTempratureModel);
                }
            } else {
                // The skip flag makes sure getStepsDetailData runs only once, even if the end
                // marker also arrives.
                if (!isTemp5BSkiped) {
                    isTemp5BSkiped = true;
                    getStepsDetailData(context);
                    CommonMethods.printLog("e", "passed", mTempLogTime);
                }
                break;
            }
        }

        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        // End of stream: finish is set and step detail starts unless this stream was already
        // skipped.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 11) + 1) < (bytes.length) && bytes[(((count) * 11) + 1)] == (byte) 0xff) {
            mDeviceBean.setFinish(true);
            if (!isTemp5BSkiped) {
                getStepsDetailData(context);
            }
        } else if (totalTempSize == 50) {
            // The fiftieth packet resets the counter and sends GET_GPS_DATA with dataNum 2, unless
            // skipped or stopped.
            totalTempSize = 0;

            if (!isTemp5BSkiped) {
                GetData dataT = new GetData();
                dataT.setDataNum(2);
                if (!isStopSyncing) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.GET_GPS_DATA, dataT);
                } else {
                    BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                }
            }
        }
    }

    /**
     * Closes the temperature streams: resets the counter, logs the event, uploads temperatures
     * when the network is available, sends analytics, then asks for the first step-detail page.
     */
    public static void getStepsDetailData(Context context) {
        totalTempSize = 0;
        CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"5B Command");
        //send temperature data to server
        if (CommonMethods.isNetworkAvailable(context)) {
            // The upload runs before the step-detail command; without a network it is simply not
            // attempted here.
            CommonApiCalls.sendTemperatureToServerTask(context);
        }

        //clever tap event
        boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if (CommonMethods.isSmartVital(context) || CommonMethods.isNewMCUTrackers(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
            if (isTimeLagClevertapEvent) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Step Data", "52"));
            }
        }
        //clever tap event

        callDetailData(new GetData());
    }

    /**
     * Reads SpO2 history from 10-byte records: time at bytes 3 to 8 and the value at byte 9.
     * Readings are gathered in a list and inserted in one call per packet, even when the list is
     * empty. The stream pages every 50 packets and ends by calling readECGData.
     */
    public static void getSpO2Data(Context context, byte[] bytes) {
        int length = bytes.length;
        int count = length / 10;

        ArrayList<SpO2Model> spO2History = new ArrayList<>();
        NumberFormat mNumberFormat = NumberFormat.getInstance(new Locale("en", "US"));
        mNumberFormat.setMinimumFractionDigits(2);
        DeviceBean mDeviceBean = new DeviceBean();

        if (bytes[1] == (byte) 0x99) {
            return;
        }

        // Packet counter for this stream; the threshold is 50.
        totalSpO2Size += 1;

        for (int i = 0; i < count; i++) {
            String year = ByteToHexString(bytes[((i) * 10) + 3]);
            String month = ByteToHexString(bytes[((i) * 10) + 4]);
            String date = ByteToHexString(bytes[((i) * 10) + 5]);
            String hour = ByteToHexString(bytes[((i) * 10) + 6]);
            String minute = ByteToHexString(bytes[((i) * 10) + 7]);
            String second = ByteToHexString(bytes[((i) * 10) + 8]);

            int spO2Value = getValue(bytes[((i) * 10) + 9], 0);

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String mTempLogTime = "20" + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + second;

            if (!DateTimeUtils.isDataBeforeLastSyncDate(context, mTempLogTime, 1, "yyyy-MM-dd HH:mm:ss")) {
                SpO2Model spo2Model = new SpO2Model();
                spo2Model.setSpO2Value(spO2Value);
                spo2Model.setCreatedTime(mTempLogTime);
                spo2Model.setActivityId(0);
                spo2Model.setLogDate(mLogDate);
                spo2Model.setStatus("new");
                // Readings with a future log date are left out.
                if (!DateTimeUtils.isFutureDate(mLogDate)) {
                    spO2History.add(spo2Model);
                }
            } else {
                if (!isSpo2Skiped) {
                    isSpo2Skiped = true;
                    readECGData(context);
                    CommonMethods.printLog("e", "passed", mTempLogTime);
                }
                break;
            }
        }
        // Runs after the loop, so readings gathered before an early break are still saved.
        DatabaseHandler.getInstance(context).insertSpO2Log(spO2History);
        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        // End of stream: the sync event is logged, readECGData runs unless the stream was skipped,
        // and all skip flags are then reset for the next sync.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 10) + 1) < (bytes.length) && bytes[(((count) * 10) + 1)] == (byte) 0xff) {
            mDeviceBean.setFinish(true);
            CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"5E Command");
            if (!isSpo2Skiped) {
                readECGData(context);
            }
            resetDataSyncedFlags();
        } else if (totalSpO2Size == 50) {
            totalSpO2Size = 0;

            if (!isSpo2Skiped) {
                if (!isStopSyncing) {
                    BleManager.getInstance().getSpO2Data(2);
                } else {
                    BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                }
            }
        }
    }


    /**
     * Step after SpO2: reloads the home feed for SpO2 bands, resets the SpO2 counter, and writes
     * getUploadedSpO2Data's rows as JSON to the "table_spo2" file when the network is available.
     * It then sends analytics, asks for ECG history on ECG-feature HD bands, sets loadOnetime and
     * starts real-time step mode.
     */
    public static void readECGData(Context context) {

        // The home-feed reload happens only for bands with the SpO2 feature.
        if (CommonMethods.isSpO2FeatureAvailable(context)) {
            BLEUtil.reloadHomeFeedWithData(context, 3);
        }

        totalSpO2Size = 0;
        // The file is written only when there is a network and at least one row.
        if (CommonMethods.isNetworkAvailable(context)) {
            ArrayList arrayList = DatabaseHandler.getInstance(context).getUploadedSpO2Data();
            if (arrayList.size() > 0) {
                Gson gsonStepsDetail = new Gson();
                String json = gsonStepsDetail.toJson(arrayList);
                CommonMethods.writeToFile(context, json, "table_spo2");
            }
        }

        //clever tap event
        boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if (CommonMethods.isSmartVital(context) || CommonMethods.isInxFitTracker(context)||CommonMethods.isNewMCUTrackers(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
            if (isTimeLagClevertapEvent) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("HRVStress Data", "5F"));
            }
        }
        //clever tap event

        if (CommonMethods.isECGFeatureHdBand(context)) {
            // Passes the current ecgHistoryDays count, which getEcgHistoryData advances day by
            // day.
            BleManager.getInstance().callEcgCommand(context, ecgHistoryDays);
        }

        // Flag read elsewhere; it is set just before real-time step mode starts.
        CommonEnviornment.loadOnetime = true;
        CommonMethods.realTimeStepCode(context);
    }

    /**
     * Reads HRV and stress history from 12-byte records: time at bytes 3 to 8, HRV at byte 9 and
     * stress at byte 10. There is no last-sync check here, only a future-date check. Paging
     * happens at 25 packets, and the end of the stream finishes the sync.
     */
    public static void getHRVAndStressData(Context context, byte[] bytes) {
        int length = bytes.length;
        int count = length / 12;
        NumberFormat mNumberFormat = NumberFormat.getInstance(new Locale("en", "US"));
        mNumberFormat.setMinimumFractionDigits(2);
        DeviceBean mDeviceBean = new DeviceBean();
        // When byte 1 is 0x99, real-time step mode starts and the method returns.
        if (bytes[1] == (byte) 0x99) {
            CommonMethods.realTimeStepCode(context);
            return;
        }

        totalHRVSize += 1;

        for (int i = 0; i < count; i++) {
            String year = ByteToHexString(bytes[((i) * 12) + 3]);
            String month = ByteToHexString(bytes[((i) * 12) + 4]);
            String date = ByteToHexString(bytes[((i) * 12) + 5]);
            String hour = ByteToHexString(bytes[((i) * 12) + 6]);
            String minute = ByteToHexString(bytes[((i) * 12) + 7]);
            String second = ByteToHexString(bytes[((i) * 12) + 8]);

            int stressValue = getValue(bytes[((i) * 12) + 10], 0);
            int hrValue = getValue(bytes[((i) * 12) + 9], 0);

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String mTempLogTime = "20" + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + second;

            HRVStressModel hrvStressModel = new HRVStressModel();
            hrvStressModel.setHrvValue(hrValue);
            hrvStressModel.setStressValue(stressValue);
            hrvStressModel.setCreatedTime(mTempLogTime);
            hrvStressModel.setActivityId(0);
            hrvStressModel.setLogDate(mLogDate);
            hrvStressModel.setStatus("new");
            // Each record is inserted on its own unless its log date is in the future.
            if (!DateTimeUtils.isFutureDate(mLogDate)) {
                DatabaseHandler.getInstance(context).insertHRVStressLog(hrvStressModel);
            }
        }

        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        // End of stream: the counter is reset, then either getUploadedHrvStressData's rows are
        // written to "table_hrv_stress" (only with a network) or, when there are none, the band's
        // HRV data is deleted. Syncing is then marked complete and the final status is sent.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 12) + 1) < (bytes.length) && bytes[(((count) * 12) + 1)] == (byte) 0xff) {
            mDeviceBean.setFinish(true);
            totalHRVSize = 0;
            // deleteHRVData runs only when the list is empty; a non-empty list without a network
            // writes nothing and deletes nothing.
            ArrayList hrvStressModelArrayList = DatabaseHandler.getInstance(context).getUploadedHrvStressData();
            if (hrvStressModelArrayList.size() > 0) {
                if (CommonMethods.isNetworkAvailable(context)) {
                    Gson gson = new Gson();
                    String json = gson.toJson(hrvStressModelArrayList);
                    CommonMethods.writeToFile(context, json, "table_hrv_stress");
                }
            } else {
                BleManager.getInstance().deleteHRVData();
            }

            CommonMethods.saveBooleanPreferences(context, "key_is_syncing_completed", true);

            BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
        } else if (totalHRVSize >= 25) {
            totalHRVSize = 0;

            if (!isStopSyncing) {
                BleManager.getInstance().getHRVandStressData(2);
            } else {
                BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
            }
        }
    }

    /**
     * Reads step detail from 25-byte records. Each record holds ids at bytes 1 and 2, start time
     * at bytes 3 to 7 with seconds "00", calories as little-endian bytes 11 and 12, an activity
     * value as little-endian bytes 13 and 14 stored as distance, and ten step values at bytes 15
     * to 24. The stream pages every 9 packets and ends in stepsSyncStopped.
     */
    public static void getDetailData(Context context, byte[] bytes) {
        int length = bytes.length;
        int count = length / 25;
        ArrayList<MyDeviceActivity> stepDetailList = new ArrayList<>();
        if (bytes[1] == (byte) 0x99) {
            return;
        }

        // Packet counter for this stream; the threshold is 9.
        totalDetailStepSize += 1;
        Date lastDate = null;
        SimpleDateFormat mSdfNewTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String bandLastdate = CommonMethods.getBandLastSyncDate(context);
        try {
            lastDate = mSdfNewTime.parse(bandLastdate);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        DeviceBean mDeviceBean = new DeviceBean();
        NumberFormat mNumberFormat = NumberFormat.getNumberInstance();
        mNumberFormat.setMinimumFractionDigits(2);
        Calendar mStepCal = Calendar.getInstance();

        // Record total kept only for logging and reset in stepsSyncStopped.
        mSize = mSize + count;

        for (int i = 0; i < count; i++) {
            MyDeviceActivity mMyDevice = new MyDeviceActivity();

            int activity_id = 0;
            int id1 = unsignedByteToInt(bytes[((i) * 25) + 1]);
            int id2 = unsignedByteToInt(bytes[((i) * 25) + 2]);

            String year = ByteToHexString(bytes[((i) * 25) + 3]);
            String month = ByteToHexString(bytes[((i) * 25) + 4]);
            String date = ByteToHexString(bytes[((i) * 25) + 5]);
            String hourMin = ByteToHexString(bytes[((i) * 25) + 6]);
            String minSec = ByteToHexString(bytes[((i) * 25) + 7]);
            String mLogDate = "20" + year + "-" + month + "-" + date;
            String startTime = "20" + year + "-" + month + "-" + date + " " + hourMin + ":" + minSec + ":" + "00";

            // The first record that isDataBeforeLastSyncDate reports as old ends the loop and
            // moves once to the sleep stage.
            if (!DateTimeUtils.isDataBeforeLastSyncDate(context, startTime, 1, "yyyy-MM-dd HH:mm:ss")) {
                SimpleDateFormat mSdfNewActiveTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                Date date24 = mStepCal.getTime();

                // The end time is the start time moved by 10 through getEndTime, in the yyyy-MM-dd
                // HH:mm format.
                String endTime = CommonMethods.getEndTime(startTime, 10, CustomDateFormat.getDateYyyyMmDdHhMm());

                int totalActivity = 0, stepsNum = 0, cal = 0;
                StringBuilder stepsData = new StringBuilder();


                for (int j = 0; j < 2; j++) {
                    cal += getValue(bytes[((i) * 25) + 11 + j], j);
                }

                for (int j = 0; j < 2; j++) {
                    totalActivity += getValue(bytes[((i) * 25) + 13 + j], j);
                }

                // The ten step values are joined with '~' as the description, like "12~0~30…".
                for (int j = 0; j < 10; j++) {
                    int stepData = getValue(bytes[((i) * 25) + 15 + j], 0);
                    // Each value adds at most 220 to the total, while the description keeps the
                    // raw value: 250 and 100 sum to 320 but show as "250~100".
                    stepsNum += Math.min(stepData, 220);
                    stepsData.append(stepData).append(j == 9 ? "" : "~");
                }

                Calendar mActiveCal = Calendar.getInstance();
                mActiveCal.setTimeInMillis(date24.getTime());
                // A record is kept only when getSubscriptionDateDiff allows it, it is not before
                // the last sync date, and its log date is not in the future.
                if (CommonMethods.getSubscriptionDateDiff(context, mActiveCal)) {
                    if (!date24.before(lastDate)) {
                        mMyDevice.setActivityId(activity_id);
                        mMyDevice.setId1(id1);
                        mMyDevice.setId2(id2);
                        mMyDevice.setCreatedTime(mSdfNewActiveTime.format(date24));
                        mMyDevice.setLogDate(mLogDate);
                        mMyDevice.setStartTime(startTime);
                        mMyDevice.setEndTime(endTime);
                        mMyDevice.setDescription(stepsData.toString());
                        mMyDevice.setSteps(stepsNum);
                        mMyDevice.setDistance(String.valueOf((float) totalActivity));
                        mMyDevice.setCalories(String.valueOf((float) cal));
                        mMyDevice.setActivityType("1");
                        mMyDevice.setStatus("new");

                        if (!DateTimeUtils.isFutureDate(mLogDate)) {
                            stepDetailList.add(mMyDevice);
                            // update96Steps runs for each kept record, with that record's log
                            // date.
                            DatabaseHandler.getInstance(context).update96Steps(context, mLogDate);
                        }
                    }
                }
            } else {
                if (!isStepsSkiped) {
                    isStepsSkiped = true;
                    stepsSyncStopped(context);
                    CommonMethods.printLog("e", "passed", startTime);
                }
                break;
            }

        }
        // One batch insert per packet, after the loop, so records kept before an early break are
        // saved.
        DatabaseHandler.getInstance(context).insertColorBandStepsData(stepDetailList);

        // End marker: the sleep stage starts unless this stream already did so.
        if (!(BleManager.getInstance().processType == BleManager.ProcessType.LinkWithBand) && (((count) * 25) + 1) < bytes.length && bytes[(((count) * 25) + 1)] == (byte) 0xff) {
            if (!isStepsSkiped) {
                stepsSyncStopped(context);
            }
        } else {
            boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
            // The ninth packet resets the counter and asks for the next page with dataNum 2,
            // unless skipped or stopped.
            if (totalDetailStepSize == 9) {
                totalDetailStepSize = 0;

                if (!isStepsSkiped) {
                    GetData detail = new GetData();
                    detail.setDataNum(2);
                    if (!isStopSyncing) {
                        callDetailData(detail);
                    } else {
                        BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                    }
                }

            }
        }

    }


    /**
     * Closes the step-detail stream and asks for sleep detail. When getLastId returns the last
     * stored sleep ids, the request carries them with dataNum 0; when it returns null, a default
     * GetData is sent. Syncing is then marked complete and syncWithBandCompleted runs.
     */
    public static void stepsSyncStopped(Context context) {
        //all steps data downloaded

        totalDetailStepSize = 0;
        // Record count reset together with the packet counter.
        mSize = 0;
        CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"52 Command");
        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        CommonMethods.printLog("e", "Command Called: ", "55");

        if (!isStopSyncing) {

            //clever tap event
            boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
            if (CommonMethods.isSmartVital(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isNewMCUTrackers(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
                if (isTimeLagClevertapEvent) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Detail Steps Data", "52"));
                }
            }
            //clever tap event

            GetData getData = new GetData();
            // The first two entries of the list are cast to Integer, so getLastId must return at
            // least two Integer ids whenever it is not null.
            ArrayList arrayList = DatabaseHandler.getInstance(context).getLastId("table_sleep_band");
            if (arrayList != null) {
                getData.setDataNum(0);
                getData.setId1((Integer) arrayList.get(0));
                getData.setId2((Integer) arrayList.get(1));
            }

            // Sleep replies come back to getSleepData.
            BLEUtil.sendBleCommandWithObject(SendCmdState.GET_SLEEP_DETAIL, getData);
            CommonMethods.saveBooleanPreferences(context, "key_is_syncing_completed", true);
            BleManager.getInstance().syncWithBandCompleted();
        } else {
            BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
        }
    }

    /**
     * Reads GPS history from 59-byte records. Each record has a base time at bytes 3 to 8 followed
     * by six latitude and longitude float pairs, one second apart. Every point is inserted as its
     * own row with zeroed speed, pace, distance and elevation.
     */
    public static void getGPSData(Context context, byte[] bytes) {
        int length = bytes.length;
        // A 118-byte packet gives count 2; a final marker needs at least 120 bytes.
        int count = length / 59;

        totalGPSNODESize += 1;

        DateFormat format = CustomDateFormat.getDateYyyyMmDdHhMmss();

        String logDateTimeAFTER1SEC = null, logDateTimeAFTER2SEC = null, logDateTimeAFTER3SEC = null, logDateTimeAFTER4SEC = null, logDateTimeAFTER5SEC = null;
        mGPSNODESize = mGPSNODESize + count;

        for (int i = 0; i < count; i++) {

            GpsData gpsData = new GpsData();

            String year = ByteToHexString(bytes[((i) * 59) + 3]);
            String month = ByteToHexString(bytes[((i) * 59) + 4]);
            String date = ByteToHexString(bytes[((i) * 59) + 5]);
            String hour = ByteToHexString(bytes[((i) * 59) + 6]);
            String minute = ByteToHexString(bytes[((i) * 59) + 7]);
            String second = ByteToHexString(bytes[((i) * 59) + 8]);

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String logDateTime = "20" + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + second;

            try {
                // Builds five later timestamps one second apart. A parse error leaves the previous
                // record's values, or null on the first record.
                Date latestTime = format.parse(logDateTime);
                Calendar c = Calendar.getInstance();
                c.setTime(latestTime);
                c.add(Calendar.SECOND, 1);
                logDateTimeAFTER1SEC = format.format(c.getTime());
                c.add(Calendar.SECOND, 1);
                logDateTimeAFTER2SEC = format.format(c.getTime());
                c.add(Calendar.SECOND, 1);
                logDateTimeAFTER3SEC = format.format(c.getTime());
                c.add(Calendar.SECOND, 1);
                logDateTimeAFTER4SEC = format.format(c.getTime());
                c.add(Calendar.SECOND, 1);
                logDateTimeAFTER5SEC = format.format(c.getTime());
            } catch (ParseException e) {
                CommonMethods.printStackTrace(e);
            }

            gpsData.setLogDate(mLogDate);
            gpsData.setLogDateTime(logDateTime);

            ContentValues cv;
            byte[] latGps = new byte[4];
            byte[] lngGps = new byte[4];

            // each record holds six points, one per second
            for (int m = 0; m < 6; m++) {
                for (int j = 0; j < 4; j++) {
                    // Point m starts at record offset 9 + 8m for latitude and 13 + 8m for
                    // longitude; for m = 2 these are bytes 25 to 28 and 29 to 32. Each group is
                    // reversed into big-endian order for getFloat.
                    latGps[3 - j] = bytes[j + 1 + 8 + (8 * m) + ((i) * 59)];
                    lngGps[3 - j] = bytes[j + 1 + 12 + (8 * m) + ((i) * 59)];
                }

                String lat, lng;
                switch (m) {
                    case 0:
                        lat = String.valueOf(getFloat(latGps, 0));
                        lng = String.valueOf(getFloat(lngGps, 0));

                        // Point 0 uses the record's own time; points 1 to 5 use the precomputed
                        // times one to five seconds later.
                        cv = new ContentValues();
                        cv.put("logDate", mLogDate);
                        cv.put("logDateTime", logDateTime);
                        cv.put("lat", lat);
                        cv.put("lng", lng);
                        cv.put("speed", 0.0);
                        cv.put("pace", 0.0);
                        cv.put("distance", 0.0);
                        cv.put("elevation", 0.0);
                        DatabaseHandler.getInstance(context).insertGPSData(context, cv);

                        break;
                    case 1:
                        lat = String.valueOf(getFloat(latGps, 0));
                        lng = String.valueOf(getFloat(lngGps, 0));

                        cv = new ContentValues();
                        cv.put("logDate", mLogDate);
                        cv.put("logDateTime", logDateTimeAFTER1SEC);
                        cv.put("lat", lat);
                        cv.put("lng", lng);
                        cv.put("speed", 0.0);
                        cv.put("pace", 0.0);
                        cv.put("distance", 0.0);
                        cv.put("elevation", 0.0);
                        DatabaseHandler.getInstance(context).insertGPSData(context, cv);
                        break;
                    case 2:
                        lat = String.valueOf(getFloat(latGps, 0));
                        lng = String.valueOf(getFloat(lngGps, 0));

                        cv = new ContentValues();
                        cv.put("logDate", mLogDate);
                        cv.put("logDateTime", logDateTimeAFTER2SEC);
                        cv.put("lat", lat);
                        cv.put("lng", lng);
                        cv.put("speed", 0.0);
                        cv.put("pace", 0.0);
                        cv.put("distance", 0.0);
                        cv.put("elevation", 0.0);
                        DatabaseHandler.getInstance(context).insertGPSData(context, cv);

                        break;
                    case 3:
                        lat = String.valueOf(getFloat(latGps, 0));
                        lng = String.valueOf(getFloat(lngGps, 0));

                        cv = new ContentValues();
                        cv.put("logDate", mLogDate);
                        cv.put("logDateTime", logDateTimeAFTER3SEC);
                        cv.put("lat", lat);
                        cv.put("lng", lng);
                        cv.put("speed", 0.0);
                        cv.put("pace", 0.0);
                        cv.put("distance", 0.0);
                        cv.put("elevation", 0.0);
                        DatabaseHandler.getInstance(context).insertGPSData(context, cv);
                        break;

                    case 4:
                        lat = String.valueOf(getFloat(latGps, 0));
                        lng = String.valueOf(getFloat(lngGps, 0));

                        cv = new ContentValues();
                        cv.put("logDate", mLogDate);
                        cv.put("logDateTime", logDateTimeAFTER4SEC);
                        cv.put("lat", lat);
                        cv.put("lng", lng);
                        cv.put("speed", 0.0);
                        cv.put("pace", 0.0);
                        cv.put("distance", 0.0);
                        cv.put("elevation", 0.0);
                        DatabaseHandler.getInstance(context).insertGPSData(context, cv);
                        break;

                    case 5:
                        lat = String.valueOf(getFloat(latGps, 0));
                        lng = String.valueOf(getFloat(lngGps, 0));

                        cv = new ContentValues();
                        cv.put("logDate", mLogDate);
                        cv.put("logDateTime", logDateTimeAFTER5SEC);
                        cv.put("lat", lat);
                        cv.put("lng", lng);
                        cv.put("speed", 0.0);
                        cv.put("pace", 0.0);
                        cv.put("distance", 0.0);
                        cv.put("elevation", 0.0);
                        DatabaseHandler.getInstance(context).insertGPSData(context, cv);
                        break;
                }
            }

            // The list gets one entry per record, holding only its date and start time.
            gpsDataArrayList.add(gpsData);
        }

        // End of stream: counters are reset. The listed band types, and GPS bands whose
        // firmwareVersion preference matches one of the two strings shown, read pace data next;
        // others go to exercise data. gpsDataCompleted then runs in both cases.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 59) + 1) < bytes.length && bytes[(((count) * 59) + 1)] == (byte) 0xff) {
            totalGPSNODESize = 0;
            mGPSNODESize = 0;
            String firmwareVersion = (String) CommonMethods.getPreferences(context, "firmwareVersion", 2);
            // The firmwareVersion preference is read as a String and must not be null for
            // equalsIgnoreCase.
            if ((CommonMethods.isGPSBand(context) && (firmwareVersion.equalsIgnoreCase("20.0.1") || firmwareVersion.equalsIgnoreCase("20.0.2"))) || CommonMethods.isVital2Band(context) || CommonMethods.isTemperatureBand(context) || CommonMethods.isSmartVital(context) || CommonMethods.isSmartVital2HDBand(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isSmartVital2MaxBand(context) || CommonMethods.isSmartVitalHDBand(context) || CommonMethods.isSmartVitalPlusSVBand(context) || CommonMethods.isSmartVitalJuniorBand(context) || CommonMethods.isVital4Band(context)) {
                BleManager.getInstance().getPaceData(context);
            } else {
                BleManager.getInstance().getExerciseData(context);
            }
            BLEUtil.gpsDataCompleted(context);
        } else if (totalGPSNODESize >= 50) {
            totalGPSNODESize = 0;
            CommonMethods.printLog("e", "mGPSNODESize: ", mGPSNODESize + "");

            GetData dataGPS_HR = new GetData();
            dataGPS_HR.setDataNum(2);
            boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
            if (!isStopSyncing) {
                if (CommonMethods.isGPSBand(context)) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.GET_GPS_DATA, dataGPS_HR);
                } else {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.EXERCISE_MODE_DATA, dataGPS_HR);
                }
            } else {
                BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
            }
        }
    }

    /**
     * Reads pace history from 13-byte records: time at bytes 3 to 8, mode at byte 9, distance at
     * byte 10, minutes at byte 11 and seconds at byte 12. Each row is inserted at once. The stream
     * pages every 50 packets and ends with exercise data.
     */
    public static void getPaceData(Context context, byte[] bytes) {
        int length = bytes.length;
        int count = length / 13;

        mPaceSize = mPaceSize + count;
        totalPaceSize += 1;

        for (int i = 0; i < count; i++) {
            String year = ByteToHexString(bytes[((i) * 13) + 3]);
            String month = ByteToHexString(bytes[((i) * 13) + 4]);
            String date = ByteToHexString(bytes[((i) * 13) + 5]);
            String hour = ByteToHexString(bytes[((i) * 13) + 6]);
            String minute = ByteToHexString(bytes[((i) * 13) + 7]);
            String second = ByteToHexString(bytes[((i) * 13) + 8]);

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String logTime = "20" + year + "-" + month + "-" + date + " " + hour + ":" + minute + ":" + second;
            int nodeMode = getValue(bytes[((i) * 13) + 9], 0);
            int distCvred = getValue(bytes[((i) * 13) + 10], 0);
            int decMin = getValue(bytes[((i) * 13) + 11], 0);
            int sec = getValue(bytes[((i) * 13) + 12], 0);
            // Per-unit duration in seconds, stored as minutes with a fraction: 5 minutes 30
            // seconds is 330 s, stored as "5.5".
            int time = (decMin * 60) + sec;
            String minSec = String.valueOf(time / 60f);

            PaceData paceData = new PaceData();
            paceData.setLogDate(mLogDate);
            paceData.setLogTime(logTime);
            paceData.setDistCovered(distCvred);
            paceData.setDistMode(nodeMode);
            paceData.setPerKmDuration(minSec);
            DatabaseHandler.getInstance(context).insertPaceData(paceData);
        }

        // End of stream: counters are reset and exercise data is requested.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 13) + 1) < bytes.length && bytes[(((count) * 13) + 1)] == (byte) 0xff) {
            totalPaceSize = 0;
            mPaceSize = 0;
            BleManager.getInstance().getExerciseData(context);
            CommonMethods.printLog("e", "Gps List size: ", gpsDataArrayList.size() + "");
        } else if (totalPaceSize >= 50) {
            totalPaceSize = 0;
            CommonMethods.printLog("e", "mGPSNODESize: ", mGPSNODESize + "");

            GetData dataGPS_HR = new GetData();
            dataGPS_HR.setDataNum(2);
            boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
            if (!isStopSyncing) {
                if (CommonMethods.isGPSBand(context)) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.GET_PACE_DATA, dataGPS_HR);
                } else {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.EXERCISE_MODE_DATA, dataGPS_HR);
                }
            } else {
                BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
            }
        }
    }

    /**
     * Reads sleep history from 34-byte records: ids at bytes 1 and 2, start at bytes 3 to 7, the
     * count of sleep values at byte 9 and the values from byte 10, so a record holds at most 24
     * values. The values are grouped into 15-minute slots and summed into sleep-stage minutes. Any
     * exception moves the sync on through callHrCode.
     */
    public static void getSleepData(Context context, byte[] bytes) {
        int length = bytes.length;
        Date lastDate = null;
        int count = length / 34;

        try {
            SimpleDateFormat mSdfNewTime = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String bandLastdate = CommonMethods.getBandLastSyncDate(context);
            try {
                lastDate = mSdfNewTime.parse(bandLastdate);
            } catch (ParseException e) {
                CommonMethods.printStackTrace(e);
            }

            ArrayList<MyDeviceActivity> stepsDetailArr = new ArrayList<>();
            DeviceBean mDeviceBean = new DeviceBean();

            // When byte 1 is 0x99 the method returns without chaining.
            if (bytes[1] == (byte) 0x99) {
                return;
            }

            for (int i = 0; i < count; i++) {
                Calendar mStepCal = Calendar.getInstance();
                // Read unsigned so ids from 128 to 255 stay positive.
                int id = unsignedByteToInt(bytes[((i) * 34) + 1]);
                int id2 = unsignedByteToInt(bytes[((i) * 34) + 2]);
                String year = ByteToHexString(bytes[((i) * 34) + 3]);
                String month = ByteToHexString(bytes[((i) * 34) + 4]);
                String date = ByteToHexString(bytes[((i) * 34) + 5]);
                String hour = ByteToHexString(bytes[((i) * 34) + 6]);
                String minute = ByteToHexString(bytes[((i) * 34) + 7]);

                String mLogDate = "20" + year + "-" + month + "-" + date;

                String logTime = "20" + year + "-" + month + "-" + date + " " + hour + ":" + minute;

                boolean isBeforeLastSync;
                try {
                    // The time has no seconds; if the check throws, it is retried with ":00"
                    // appended.
                    isBeforeLastSync = DateTimeUtils.isDataBeforeLastSyncDate(context, logTime, 1, "yyyy-MM-dd HH:mm:ss");
                } catch (Exception e) {
                    logTime = logTime + ":00";
                    isBeforeLastSync = DateTimeUtils.isDataBeforeLastSyncDate(context, logTime, 1, "yyyy-MM-dd HH:mm:ss");
                    CommonMethods.printStackTrace(e);
                }

                if (!isBeforeLastSync) {

                    SimpleDateFormat mSdfNewTimeStep = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    Date date24 = mStepCal.getTime();

                    // number of 5 minute sleep values in this record
                    int sleepTimeInt = getValue(bytes[((i) * 34) + 9], 0);
                    int[] sleepValues = new int[sleepTimeInt];
                    StringBuilder stepsData = new StringBuilder();

                    for (int j = 0; j < sleepTimeInt; j++) {
                        sleepValues[j] = getValue(bytes[((i) * 34) + 10 + j], 0);
                        stepsData.append(getValue(bytes[((i) * 34) + 10 + j], 0)).append(j == sleepTimeInt - 1 ? "" : "~");
                    }

                    // End time = start + count × 5 minutes, so 14 values span 70 minutes.
                    String endTime = CommonMethods.getEndTime(logTime, getValue(bytes[((i) * 34) + 9], 0) * 5, CustomDateFormat.getDateYyyyMmDdHhMm());

                    String slotStartTime = logTime + ":00";
                    int hrOver15 = 0, over15Count = 0, deepSleepCount = 0, over15Hr = 0, betw6195 = 0, betw96100 = 0;
                    int valuesLeft = sleepTimeInt;
                    int startIndex = 0;
                    int endIndex = 0;
                    int counter = 1;
                    // Up to two passes: the first covers at most 12 values (one hour) and the
                    // second the rest. With 14 values the first pass takes indexes 0 to 11, and
                    // the second sets endIndex to 12 + 2 = 14 and takes indexes 12 and 13.
                    int loopCount = valuesLeft > 12 ? 2 : 1;
                    for (int k = 0; k < loopCount; k++) {
                        String nextEndTime;
                        try {
                            // The slot end is start + 60 minutes for a full hour, or valuesLeft ×
                            // 5 minutes for the remainder.
                            if (valuesLeft > 12) {
                                endIndex = 12;
                                nextEndTime = CommonMethods.getEndTimeGps(slotStartTime, 60);
                            } else {
                                endIndex += valuesLeft;
                                nextEndTime = CommonMethods.getEndTimeGps(slotStartTime, (valuesLeft * 5));
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                            continue;
                        }

                        float temp;
                        try {
                            // Average stored temperature over the slot; an error skips the slot
                            // without moving its indexes.
                            temp = DatabaseHandler.getInstance(context).getAverageTemperature(slotStartTime, nextEndTime);
                            CommonMethods.printLog("e", "AvgTemp:", slotStartTime + "-" + nextEndTime + "/" + temp);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                            continue;
                        }
                        // An hour slot is classified only when its average temperature is at least
                        // 94.5 or is exactly 0. Otherwise the slot is not classified: startIndex
                        // and valuesLeft are moved past it, and none of its values reach the sleep counters
                        // or s1..s8.
                        if (temp >= 94.5 || temp == 0) {
                            try {
                                for (int n = startIndex; n < endIndex; n++) {
                                    counter = n + 1;
                                    over15Count++;
                                    int value = sleepValues[n];
                                    hrOver15 += value;
                                    // every three values form one 15 minute slot
                                    if (counter % 3 == 0) {
                                        over15Count = 0;
                                        hrOver15 = 0;
                                        // Average of the three values that close a 15-minute slot,
                                        // for example 20, 25 and 33 giving 26.
                                        int newHr = (value + sleepValues[n - 1] + sleepValues[n - 2]) / 3;
                                        updateSValues(context, counter, newHr);
                                        // New MCU trackers: below 30 counts as deep, 30 to 65 goes
                                        // to over15Hr, 66 to 95 to betw6195, and 96 or more to
                                        // betw96100. With the average 26 this adds 15 deep
                                        // minutes.
                                        if (CommonMethods.isNewMCUTrackers(context)) {
                                            if (newHr >= 30) {
                                                if (newHr < 66) {
                                                    over15Hr += 15;
                                                } else if (newHr < 96) {
                                                    betw6195 += 15;
                                                } else {
                                                    betw96100 += 15;
                                                }
                                            } else {
                                                deepSleepCount += 15;
                                            }
                                        } else {
                                            // Other trackers: 15 or less counts as deep, 16 to 60
                                            // goes to over15Hr, 61 to 100 to betw6195, and 101 or
                                            // more to betw96100. With the average 26 this adds 15
                                            // minutes to over15Hr.
                                            if (newHr > 15) {
                                                if (newHr < 61) {
                                                    over15Hr += 15;
                                                } else if (newHr < 101) {
                                                    betw6195 += 15;
                                                } else {
                                                    betw96100 += 15;
                                                }
                                            } else {
                                                deepSleepCount += 15;
                                            }
                                        }
                                        over15Count = 0;
                                        hrOver15 = 0;
                                    }
                                    startIndex++;
                                    valuesLeft--;
                                }
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                        } else {
                            startIndex = 12;
                            valuesLeft = 12;
                        }
                        slotStartTime = nextEndTime;
                    }
                    // One or two values left over after the last full slot count as 5 or 10
                    // minutes. For 14 values, indexes 12 and 13 give over15Count 2, and their
                    // average is stored in slot (14 + 2) / 3 = 5, which is s5.
                    if (over15Count == 1) { //5 min
                        if (CommonMethods.isNewMCUTrackers(context)) {
                            if (hrOver15 >= 30) {
                                if (hrOver15 < 66) {
                                    over15Hr += 5;
                                } else if (hrOver15 < 96) {
                                    betw6195 += 5;
                                } else {
                                    betw96100 += 5;
                                }
                            } else {
                                deepSleepCount += 5;
                            }
                        } else {
                            if (hrOver15 > 15) {
                                if (hrOver15 < 61) {
                                    over15Hr += 5;
                                } else if (hrOver15 < 101) {
                                    betw6195 += 5;
                                } else {
                                    betw96100 += 5;
                                }
                            } else {
                                deepSleepCount += 5;
                            }

                        }
                        updateSValues(context, counter + 2, hrOver15);
                    } else if (over15Count == 2) { //10 min
                        int tenMinHr = hrOver15 / over15Count;
                        if (CommonMethods.isNewMCUTrackers(context)) {
                            if (tenMinHr >= 30) {
                                if (tenMinHr < 66) {
                                    over15Hr += 10;
                                } else if (tenMinHr < 96) {
                                    betw6195 += 10;
                                } else {
                                    betw96100 += 10;
                                }
                            } else {
                                deepSleepCount += 10;
                            }
                        } else {
                            if (tenMinHr > 15) {
                                if (tenMinHr < 61) {
                                    over15Hr += 10;
                                } else if (tenMinHr < 101) {
                                    betw6195 += 10;
                                } else {
                                    betw96100 += 10;
                                }
                            } else {
                                deepSleepCount += 10;
                            }
                        }
                        updateSValues(context, counter + 2, tenMinHr);
                    }

                    Calendar mActiveCal = Calendar.getInstance();
                    mActiveCal.setTimeInMillis(date24.getTime());
                    // The record is added only when getSubscriptionDateDiff allows it and it is
                    // not before the last sync date. over15Hr is stored as light sleep,
                    // deepSleepCount as deep sleep, betw96100 as almost awake, and betw6195 in the
                    // Id2 field.
                    if (CommonMethods.getSubscriptionDateDiff(context, mActiveCal)) {
                        if (!date24.before(lastDate)) {
                            MyDeviceActivity mMyDevice = new MyDeviceActivity();
                            mMyDevice.setActivityId(0);
                            mMyDevice.setId1(id);
                            mMyDevice.setId2(betw6195);
                            mMyDevice.setCreatedTime(mSdfNewTimeStep.format(date24));
                            mMyDevice.setLogDate(mLogDate);
                            mMyDevice.setStartTime(logTime + ":00");
                            mMyDevice.setEndTime(endTime + ":00");
                            mMyDevice.setDescription(stepsData.toString());
                            mMyDevice.setLightSleep(over15Hr);
                            mMyDevice.setDeepSleep(deepSleepCount);
                            mMyDevice.setAlmostAwake(betw96100);
                            mMyDevice.setActivityType("2");
                            mMyDevice.setStatus("new");
                            mMyDevice.setS1(ResolveUtil.s1);
                            mMyDevice.setS2(ResolveUtil.s2);
                            mMyDevice.setS3(ResolveUtil.s3);
                            mMyDevice.setS4(ResolveUtil.s4);
                            mMyDevice.setS5(ResolveUtil.s5);
                            mMyDevice.setS6(ResolveUtil.s6);
                            mMyDevice.setS7(ResolveUtil.s7);
                            mMyDevice.setS8(ResolveUtil.s8);
                            mMyDevice.setDescriptionCount(sleepTimeInt);
                            stepsDetailArr.add(mMyDevice);
                        }
                        // Slot levels are cleared after each record that passes the subscription
                        // check, so they never carry into the next record.
                        resetSValues();
                        // The list built so far is handed to insertColorBandSleepData after each
                        // record whose date passes isBeforeColorReleaseDate.
                        if (CommonMethods.isBeforeColorReleaseDate(mLogDate)) {
                            DatabaseHandler.getInstance(context).insertColorBandSleepData(stepsDetailArr);
                        }
                    }
                } else {
                    // The first old record ends the loop and moves once to heart data.
                    if (!isSleepSkiped) {
                        isSleepSkiped = true;
                        readOnceHeartData(context);
                        CommonMethods.printLog("e", "passed", logTime);
                    }
                    break;
                }
            }
            // End of stream: finish is set, the sync event is logged, the sleep feature is turned
            // off, then once-heart data is read.
            if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 34) + 1) < bytes.length && bytes[(((count) * 34) + 1)] == (byte) 0xff) {
                mDeviceBean.setFinish(true);
                CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"53 Command");
                BleManager.getInstance().setSleepFeature(false);
                readOnceHeartData(context);
            }
        } catch (Exception e) {
            // Any failure while parsing still moves the chain to heart data, so the sync does not
            // stall on a bad sleep packet.
            CommonMethods.printStackTrace(e);
            callHrCode(context);
        }
    }

    /**
     * Runs after sleep: sends analytics for listed band types, runs the sleep-habit check, uploads
     * sleep data, then asks for the first heart-rate stream through callHrCode.
     */
    public static void readOnceHeartData(Context context) {
        //clever tap event
        boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if (CommonMethods.isSmartVital(context) || CommonMethods.isInxFitTracker(context)||CommonMethods.isNewMCUTrackers(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
            if (isTimeLagClevertapEvent) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("First HeartRate Data", "55"));
            }
        }
        //clever tap event

        DatabaseHandler.getInstance(context).checkSleepHabit(context);
        // Only a log line; the command itself is sent by callHrCode.
        CommonMethods.printLog("e", "Command Called: ", "52");
        //sent sleep data to server
        ServerDatabaseHandler.getInstance(context).sendSleepDataForColorBand();
        callHrCode(context);
    }

    /**
     * Runs after once-heart data: logs the sync event and analytics, then non-ECG bands read
     * blood-pressure history while ECG bands read heart-rate history directly.
     */
    public static void readHeartData(Context context) {
        CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"55 Command");
        //clever tap event
        boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if (CommonMethods.isSmartVital(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isNewMCUTrackers(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
            if (isTimeLagClevertapEvent) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Second HeartRate Command", "54"));
            }
        }
        //clever tap event
        if (!CommonMethods.isECGBand(context)) {
            // Blood-pressure replies go to getBPData, which itself moves on to heart-rate history.
            BleManager.getInstance().getBloodPressureData();
        } else {
            BleManager.getInstance().getColorHRHistory();
        }
    }

    /**
     * Turns a 15-minute average into a level and stores it in one of s1 to s8. New MCU trackers
     * use 30 to 65 → 4, 66 to 95 → 6, 96 or more → 7; other trackers use 16 to 60 → 4, 61 to 100 →
     * 6, 101 or more → 7. Every other value gives 1.
     */
    public static void updateSValues(Context context, int position, int hr) {
        // Slot index from the 1-based position of the slot's last value: position 6 gives slot 2,
        // and position 16 gives slot 5.
        int i = position / 3;
        int value = 0;
        if (CommonMethods.isNewMCUTrackers(context)) {
            if (hr >= 30 && hr < 66) {
                value = 4;
            } else if (hr >= 66 && hr < 96) {
                value = 6;
            } else if (hr >= 96) {
                value = 7;
            } else {
                value = 1;
            }
        } else {
            if (hr > 15 && hr < 61) {
                value = 4;
            } else if (hr >= 61 && hr < 101) {
                value = 6;
            } else if (hr >= 101) {
                value = 7;
            } else {
                value = 1;
            }
        }

        // Indexes outside 1 to 8 write nothing, so positions below 3 or above 26 are dropped.
        switch (i) {
            case 1:
                s1 = value;
                break;

            case 2:
                s2 = value;
                break;

            case 3:
                s3 = value;
                break;

            case 4:
                s4 = value;
                break;

            case 5:
                s5 = value;
                break;
            case 6:
                s6 = value;
                break;

            case 7:
                s7 = value;
                break;

            case 8:
                s8 = value;
                break;
        }
    }


    /**
     * Clears all eight slot levels between sleep records.
     */
    public static void resetSValues() {
        s1 = 0;
        s2 = 0;
        s3 = 0;
        s4 = 0;
        s5 = 0;
        s6 = 0;
        s7 = 0;
        s8 = 0;
    }

    /**
     * Sends the first heart-rate request, or ends the chain with a status when syncing was
     * stopped.
     */
    public static void callHrCode(Context context) {
        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        if (!isStopSyncing) {
            // Stride bands skip heart history and go straight to real-time pedometer mode.
            if (!CommonMethods.isStride(context)) {
                BLEUtil.sendBleCommandWithObject(SendCmdState.GET_ONCE_HEARTDATA, new GetData());
            } else {
                BLEUtil.sendBleCommandWithObject(SendCmdState.START_REAL_TIME_PEDOMETER_MODE, new StepModel());
            }
        } else {
            BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
        }
    }

    /**
     * Sends GET_STEP_DETAIL; callers pass a fresh GetData for the first page and dataNum 2 for
     * later pages.
     */
    public static void callDetailData(GetData detail) {
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_STEP_DETAIL, detail);
    }

    /**
     * Reads heart history from 24-byte records: start time at bytes 3 to 8 followed by 15 values
     * at bytes 9 to 23, one per minute from the start. Each value is inserted with type "Exercise"
     * unless its timestamp equals the last saved heart timestamp. The stream pages every 20
     * packets and ends in readBPData.
     */
    public static void getHeartData(Context context, byte[] bytes) {
        CommonMethods.printLog("e", "countHeart", countHeart++ + "");
        int length = bytes.length;
        int count = length / 24;
        DeviceBean mDeviceBean = new DeviceBean();

        if (bytes[1] == (byte) 0x99) {
            return;
        }


        totalHeartSize += 1;

        for (int i = 0; i < count; i++) {
            String year = ByteToHexString(bytes[((i) * 24) + 3]);
            String month = ByteToHexString(bytes[((i) * 24) + 4]);
            String date = ByteToHexString(bytes[((i) * 24) + 5]);
            String hour = ByteToHexString(bytes[((i) * 24) + 6]);
            String minute = ByteToHexString(bytes[((i) * 24) + 7]);
            String second = ByteToHexString(bytes[((i) * 24) + 8]);
            String mLogDate = "20" + year + "-" + month + "-" + date;
            String mTempLogTime, mLogTime;
            mLogTime = hour + ":" + minute + ":" + second;

            mTempLogTime = mLogDate + " " + mLogTime;
            // The result of this check is not used, so old records are not left out in this
            // stream.
            DateTimeUtils.isDataBeforeLastSyncDate(context, mTempLogTime, 0, "yyyy-MM-dd HH:mm:ss");
            // one heart rate value per minute
            for (int j = 0; j < 15; j++) {
                // Parsed with millisecond precision, so the timestamps match the ".000" form used
                // by the other heart-rate readers.
                String groupId = mLogDate + " " + mLogTime + ".000";
                DateFormat format = CustomDateFormat.getDateYyyyMmDdHhMmssSSS();

                Date latestTime = new Date();
                try {
                    latestTime = format.parse(groupId);
                } catch (ParseException e) {
                    CommonMethods.printStackTrace(e);
                }

                Calendar c = Calendar.getInstance();
                c.setTime(latestTime);
                // The value at index j is stamped j minutes after the record start; j = 3 gives
                // start plus 3 minutes.
                c.add(Calendar.SECOND, (j * 60));

                String logDateTime = format.format(c.getTime());
                // Single unsigned byte per minute.
                int totalStep = getValue(bytes[((i) * 24) + 9 + j], 0);

                // Only a value equal to the last saved timestamp is caught as a duplicate. A match
                // clears isNextHeartRatePresent, but the loop keeps going.
                String lastInsert = (String) CommonMethods.getPreferences(context, "key_last_heart_rate_timestamp", 2);
                if (lastInsert.equals(logDateTime)) {
                    isNextHeartRatePresent = false;
                    CommonMethods.printLog("e", "", "Record not inserted");
                } else {
                    CommonMethods.saveStringPreferences(context, "key_last_heart_rate_timestamp", logDateTime);
                    DatabaseHandler.getInstance(context).insertNewHeartRateRecord(context, logDateTime, logDateTime, mLogDate, totalStep, "Exercise", "", "new", false, "0");
                }
            }
        }
        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        // End of stream: the counter is reset and, unless syncing was stopped, readBPData runs
        // unless this stream was skipped.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 24) + 1) < (bytes.length) && bytes[(((count) * 24) + 1)] == (byte) 0xff) {
            mDeviceBean.setFinish(true);

            totalHeartSize = 0;
            if (!isStopSyncing) {
                if (!isHeartSkiped) {
                    readBPData(context);
                }
            } else {
                BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
            }
        } else if (totalHeartSize >= 20) {
            totalHeartSize = 0;
            CommonMethods.printLog("e", "skipped1", isHeartSkiped + "");

            if (!isHeartSkiped) {
                GetData dataHR = new GetData();
                dataHR.setDataNum(2);
                if (!isStopSyncing) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.GET_HEART_DATA, dataHR);
                } else {
                    BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                }
            }
        }
    }

    /**
     * Runs after heart data: logs the event, uploads heart rates with "band_data" and sends
     * analytics, then GPS bands read GPS history while other bands read exercise history.
     */
    public static void readBPData(Context context) {
        CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"54 Command");
        ServerDatabaseHandler.getInstance(context).sendHeartRateToServer("band_data");

        //clever tap event
        boolean isTimeLagClevertapEvent = (boolean) CommonMethods.getPreferences(context, "isTimeLagClevertapEvent", 0);
        if (CommonMethods.isSmartVital(context) || CommonMethods.isInxFitTracker(context) || CommonMethods.isNewMCUTrackers(context) || CommonMethods.isSmartVitalJuniorBand(context)) {
            if (isTimeLagClevertapEvent) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "HeartRate", ClevertapFirebaseAnalyticsUtils.getHeartHashMap("Exercise Data", "5A"));
            }
        }
        //clever tap event

        if ((CommonMethods.isGPSBand(context))) {
            // Only a log line; GPS replies go to getGPSData, exercise replies to getExerciseData.
            CommonMethods.printLog("e", "Command Called: ", "5B");
            BleManager.getInstance().getGpsData();
        } else {
            CommonMethods.printLog("e", "Command Called: ", "5A");
            BleManager.getInstance().getExerciseData(context);
        }
    }

    /**
     * Reads once-heart history from 10-byte records: time at bytes 3 to 8 and the rate at byte 9.
     * A rate is inserted with type "default" only when it is not a repeat of the last saved
     * timestamp and its date passes isBeforeColorReleaseDate. The stream pages every 40 packets
     * and ends in readHeartData.
     */
    public static void getOnceHeartData(Context context, byte[] bytes) {
        int length = bytes.length;
        int count = length / 10;
        DeviceBean mDeviceBean = new DeviceBean();

        // When byte 1 is 0x99 the home feed reloads and real-time step mode starts, and the method
        // returns without chaining the next heart stream.
        if (bytes[1] == (byte) 0x99) {
            //realTime data
            BLEUtil.reloadHomeFeedWithData(context, 3);
            CommonMethods.realTimeStepCode(context);
            return;
        }


        totalOnceHeartSize += 1;


        for (int i = 0; i < count; i++) {
            String year = ByteToHexString(bytes[((i) * 10) + 3]);
            String month = ByteToHexString(bytes[((i) * 10) + 4]);
            String date = ByteToHexString(bytes[((i) * 10) + 5]);
            String hour = ByteToHexString(bytes[((i) * 10) + 6]);
            String minute = ByteToHexString(bytes[((i) * 10) + 7]);
            String second = ByteToHexString(bytes[((i) * 10) + 8]);

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String mTempLogTime, mLogTime;
            mLogTime = hour + ":" + minute + ":" + second;
            mTempLogTime = mLogDate + " " + mLogTime;
            DateTimeUtils.isDataBeforeLastSyncDate(context, mTempLogTime, 1, "yyyy-MM-dd HH:mm:ss");

            String groupId = mLogDate + " " + mLogTime + ".000";
            String logDateTime = mLogDate + " " + mLogTime + ".000";

            // Single unsigned byte per record.
            int totalStep = getValue(bytes[((i) * 10) + 9], 0);

            String lastInsert = (String) CommonMethods.getPreferences(context, "key_last_heart_rate_timestamp", 2);
            // A repeat of the last saved timestamp clears isNextHeartRatePresent; the preference
            // is updated even when the date check below blocks the insert.
            if (lastInsert.equals(logDateTime)) {
                isNextHeartRatePresent = false;
                CommonMethods.printLog("e", "", "Record not inserted");
            } else {
                CommonMethods.saveStringPreferences(context, "key_last_heart_rate_timestamp", logDateTime);

                // isBeforeColorReleaseDate gates the insert but not the timestamp update above.
                if (CommonMethods.isBeforeColorReleaseDate(mLogDate)) {
                    DatabaseHandler.getInstance(context).insertNewHeartRateRecord(context, groupId, logDateTime, mLogDate, totalStep, "default", "", "new", false, "0");
                }
            }
        }

        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        // End of stream: the counter is reset and readHeartData runs unless the stream was skipped
        // or syncing was stopped.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 10) + 1) < (bytes.length) && bytes[(((count) * 10) + 1)] == (byte) 0xff) {
            mDeviceBean.setFinish(true);
            totalOnceHeartSize = 0;
            CommonMethods.printLog("e", "Command Called: ", "56");
            if (!isStopSyncing) {
                if (!isHeartOnceSkiped) {
                    readHeartData(context);
                }
            } else {
                BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
            }
        } else if (totalOnceHeartSize >= 40) {
            CommonMethods.printLog("e", "totalOnceHeartSize", totalOnceHeartSize + "");

            totalOnceHeartSize = 0;

            if (!isHeartOnceSkiped) {
                GetData detail = new GetData();
                detail.setDataNum(2);
                if (!isStopSyncing) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.GET_ONCE_HEARTDATA, detail);
                } else {
                    BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
                }
            }
        }

    }

    /**
     * Reads blood-pressure history from 12-byte records: ids at bytes 1 and 2, time at bytes 3 to
     * 8, systolic at byte 9, diastolic at byte 10 and heart rate at byte 11. There is no paging
     * counter; only the end marker moves the sync on, to getHrHistoryData.
     */
    public static void getBPData(Context context, byte[] bytes) {
        int length = bytes.length;
        int count = length / 12;
        DeviceBean mDeviceBean = new DeviceBean();

        if (bytes[1] == (byte) 0x99) {
            return;
        }

        for (int i = 0; i < count; i++) {
            int id = unsignedByteToInt(bytes[((i) * 12) + 1]);
            int id1 = unsignedByteToInt(bytes[((i) * 12) + 2]);

            String year = ByteToHexString(bytes[((i) * 12) + 3]);
            String month = ByteToHexString(bytes[((i) * 12) + 4]);
            String date = ByteToHexString(bytes[((i) * 12) + 5]);
            String hourMin = ByteToHexString(bytes[((i) * 12) + 6]);
            String minSec = ByteToHexString(bytes[((i) * 12) + 7]);
            String secMil = ByteToHexString(bytes[((i) * 12) + 8]);

            String startTime = "20" + year + "-" + month + "-" + date + " " + hourMin + ":" + minSec + ":" + secMil;
            String mLogDate = "20" + year + "-" + month + "-" + date;

            DateTimeUtils.isDataBeforeLastSyncDate(context, startTime, 1, "yyyy-MM-dd HH:mm:ss");
            int systolic = getValue(bytes[((i) * 12) + 9], 0);
            int diastolic = getValue(bytes[((i) * 12) + 10], 0);
            int diastolicRate = getValue(bytes[((i) * 12) + 11], 0);
            // Records with a zero heart rate are dropped, and the rest are also gated by
            // isBeforeColorReleaseDate.
            if (diastolicRate > 0) {
                BloodPressureModel bloodPressureModel = new BloodPressureModel();
                bloodPressureModel.setId1(id);
                bloodPressureModel.setId2(id1);
                bloodPressureModel.setCreatedTime(startTime);
                bloodPressureModel.setLogDate(mLogDate);
                bloodPressureModel.setSystolic(systolic);
                bloodPressureModel.setDiastolic(diastolic);
                bloodPressureModel.setHeartRate(diastolicRate);
                bloodPressureModel.setLogType("band");
                bloodPressureModel.setStatus("new");

                if (CommonMethods.isBeforeColorReleaseDate(mLogDate)) {
                    DatabaseHandler.getInstance(context).insertBPData(bloodPressureModel);
                }
            }
        }

        // End of stream: the sync event is logged and heart-rate history is requested.
        if (BleManager.getInstance().processType != BleManager.ProcessType.LinkWithBand && (((count) * 12) + 1) < (bytes.length) && bytes[(((count) * 12) + 1)] == (byte) 0xff) {
            mDeviceBean.setFinish(true);
            CommonUtilsNew.Companion.sendTrackerSyncEvent(context,"56 Command");
            getHrHistoryData(context);
        }
    }

    /**
     * Uploads the blood-pressure rows, then asks for heart-rate history unless syncing was
     * stopped.
     */
    public static void getHrHistoryData(Context context) {
        CommonMethods.printLog("e", "Command Called: ", "54");
        ServerDatabaseHandler.getInstance(context).sendBPDataForColorBand();
        //call next
        boolean isStopSyncing = (boolean) CommonMethods.getPreferences(context, "is_band_syncing_stop", 0);
        if (!isStopSyncing) {
            BleManager.getInstance().getColorHRHistory();
        } else {
            BLEUtil.sendSyncStatus(context, "Sending data to Coach completed", 0);
        }
    }

    /**
     * Reads alarms from 39-byte records: id at byte 3, type at byte 4, hour and minute as hex text
     * at bytes 5 and 6, the weekday bits of byte 7, then a content length at byte 8 and content
     * characters from byte 9. It returns every record plus a finish flag.
     */
    public static DeviceBean getClockData(byte[] bytes) {
        int length = bytes.length;
        int count = length / 39;

        List<Map<String, String>> list = new ArrayList<>();
        DeviceBean mDeviceBean = new DeviceBean();
        // A packet shorter than 39 bytes returns an empty list already marked finished.
        if (count == 0) {
            mDeviceBean.setDataList(list);
            mDeviceBean.setFinish(true);
            return mDeviceBean;
        }
        for (int i = 0; i < count; i++) {
            // Finish is set when the byte just after any record is 0xff.
            if ((((i + 1) * 39) + 1) < (bytes.length)) {
                if (bytes[(((i + 1) * 39) + 1)] == (byte) 0xff) {
                    mDeviceBean.setFinish(true);
                }
            }
            Map<String, String> stringMap = new HashMap<>();
            String alarmId = String.valueOf(getValue(bytes[((i) * 39) + 3], 0));
            String alarmType = String.valueOf(getValue(bytes[((i) * 39) + 4], 0));
            String alarmHour = ByteToHexString(bytes[((i) * 39) + 5]);
            String alarmMinte = ByteToHexString(bytes[((i) * 39) + 6]);
            // Weekday mask as a '-' separated bit list, bit 0 first.
            String week = getByteString(bytes[((i) * 39) + 7]);
            // Content length taken from the record itself; the content is read one character per
            // byte.
            int contentLength = getValue(bytes[((i) * 39) + 8], 0);
            StringBuilder content = new StringBuilder();
            for (int j = 0; j < contentLength; j++) {
                if (bytes[((i) * 39) + 9] != 0) {
                    int value = getValue(bytes[((i) * 39) + 9 + j], 0);
                    content.append((char) value);
                }
            }
            stringMap.put("alarmId", alarmId);
            stringMap.put("alarmType", alarmType);
            stringMap.put("alarmHour", alarmHour);
            stringMap.put("alarmMinter", alarmMinte);
            stringMap.put("alarmWeek", week);
            stringMap.put("alarmContent", content.toString());
            stringMap.put("alarmLength", String.valueOf(contentLength));
            list.add(stringMap);
        }
        mDeviceBean.setDataList(list);
        return mDeviceBean;
    }

    /**
     * Unsigned byte times 256 to the power mBits, so summing over k = 0 to 3 reads a little-endian
     * integer. 0x01 with mBits 1 gives 256. A top byte of 0x80 or more with mBits 3 exceeds int
     * range, and the cast from double then gives 2147483647.
     */
    public static int getValue(byte b, int mBits) {
        return (int) ((b & 0xFF) * Math.pow(256, mBits));
    }

    /**
     * Reads four bytes big-endian as IEEE float bits: 3F 80 00 00 gives 1.0.
     */
    public static float getFloat(byte[] b, int offset) {
        return Float.intBitsToFloat(getInt(b, offset));
    }

    /**
     * Big-endian int; each mask removes the sign bits a shifted negative byte would spread into
     * the other bytes.
     */
    public static int getInt(byte[] b, int offset) {
        return (b[offset + 0] << 24) & 0xff000000
                | (b[offset + 1] << 16) & 0x00ff0000
                | (b[offset + 2] << 8) & 0x0000ff00
                | (b[offset + 3] << 0) & 0x000000ff;
    }

    /**
     * Lower-case hex, padded to two digits. The byte is sign-extended first, so (byte) 0x9C gives
     * "ffffff9c", while 0x0A gives "0a".
     */
    public static String ByteToHexString(byte B) {
        Integer I = (int) B;
        String test = Integer.toHexString(I).equals("0") ? "00" : Integer.toHexString(I);
        test = test.length() == 1 ? "0" + test : test;
        return test;
    }

    /**
     * Handles a packet with up to two heart-rate records, at bytes 2 to 8 and 10 to 16. Each
     * record has a four-byte big-endian seconds value and three candidate rates; the stored rate
     * is the first non-zero candidate. The first record is checked for duplicates, and the second
     * is read only while isNextHeartRatePresent stays true.
     */
    public static void saveHeartHistoryData(Context mContext, byte[] byte_array) {
        CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "cmd GET_HEART_RATE_VALUE: ");
        StringBuilder byteValues = new StringBuilder();
        for (int i = 0; i < byte_array.length; i++) {
            int value = (byte_array[i] & 0xFF);
            if (i > 1 && i < 6) {
                Integer.toHexString(value);
            }
            byteValues.append("[").append(value).append("] ");

        }

        // A zero at byte 2 means there is no first record: reading stops and the heart-rate screen
        // is told to reload, at most once.
        if ((byte_array[2] & 0xFF) != 0 && isNextHeartRatePresent) {

            StringBuilder hexInSeconds = new StringBuilder(String.format("%02X", byte_array[2]) +
                    String.format("%02X", byte_array[3]) +
                    String.format("%02X", byte_array[4]) +
                    String.format("%02X", byte_array[5])
            );

            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "deciSeconds: " + byteValues);
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "hexInSeconds : " + hexInSeconds);

            // Four bytes written as eight hex digits and parsed base 16, which is an unsigned
            // 32-bit big-endian read.
            long longValue = Long.parseLong(hexInSeconds.toString(), 16);
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "seconds from 1 jan 2010 : " + longValue);


            // Example: at UTC+5:30, a band value of 0 gives (946684800 - 86400 - 19800) * 1000 =
            // 946578600000 ms.
            Calendar c = Calendar.getInstance();
            // band seconds shifted to epoch milliseconds
            long mTimestamp = ((longValue + 946684800) - (24 * 60 * 60) - getTimeZone() * 60L) * 1000;
            // The offset comes from getTimeZone in minutes, so 330 minutes is subtracted as 19800
            // seconds.
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "MS from 1 jan 1970 : : " + mTimestamp);
            c.setTimeInMillis(mTimestamp);
            DateFormat dateFormat = CustomDateFormat.getDateYyyyMmDdHhMmssSSS();
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "Date is : " + dateFormat.format(c.getTime()).toUpperCase());

            // The bytes are read unsigned, so candidates above 127 stay positive.
            int a = byte_array[6] & 0xFF;
            // The three candidates are tried in order a, b, hr.
            int b = byte_array[7] & 0xFF;
            int hr = byte_array[8] & 0xFF;
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "hr1 : " + a + "    hr2 : " + b + "   hr3 : " + hr);

            // The local variable s1 hides the static sleep slot field s1 inside this method.
            SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = new Date(mTimestamp);
            String logDate = s1.format(date);
            String logTime = CustomDateFormat.getTimeHhMmssSSS().format(date);


            String groupId = logDate + " " + CustomDateFormat.getTimeHhMmssSSS().format(date);

            String logDateTime = logDate + " " + logTime;

            // Record number 1 is compared only with the last saved timestamp preference; any other
            // record number is checked against the database.
            if ((byte_array[1] & 0xFF) == 1) {
                CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "Record number" + (byte_array[1] & 0xFF));
                String lastInsert = (String) CommonMethods.getPreferences(mContext, "key_last_heart_rate_timestamp", 2);
                if (lastInsert.equals(logDateTime)) {
                    isNextHeartRatePresent = false;
                    CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "Record not inserted");
                } else {
                    CommonMethods.saveStringPreferences(mContext, "key_last_heart_rate_timestamp", logDateTime);
                    // First non-zero candidate: a = 0, b = 72 and hr = 75 store 72; all three at
                    // zero store 0.
                    int hrRate = a;
                    if (a == 0) {
                        if (b != 0) {
                            hrRate = b;
                        } else {
                            hrRate = hr;
                        }
                    }
                    DatabaseHandler.getInstance(mContext).insertNewHeartRateRecord(mContext, groupId, logDateTime, logDate, hrRate, "default", "", "new", false, "0");
                }
            } else {
                CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "Record number" + (byte_array[1] & 0xFF));
                // A record already in the database stops further reading through
                // isNextHeartRatePresent.
                boolean isAvailable = DatabaseHandler.getInstance(mContext).checkIfHeartRateRecordExists(logDateTime);
                if (isAvailable) {
                    CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "Record not inserted");
                    isNextHeartRatePresent = false;
                } else {
                    int hrRate = a;
                    if (a == 0) {
                        if (b != 0) {
                            hrRate = b;
                        } else {
                            hrRate = hr;
                        }
                    }
                    DatabaseHandler.getInstance(mContext).insertNewHeartRateRecord(mContext, groupId, logDateTime, logDate, hrRate, "default", "", "new", false, "0");
                }
            }
        } else {
            // The broadcast is sent only while isHomeHeartRateRefreshed is false and a Context is
            // present.
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "byte_array[2] is 0. Stop Reading");
            isNextHeartRatePresent = false;
            if (!isHomeHeartRateRefreshed) {
                if (mContext != null) {
                    mContext.sendBroadcast(new Intent("RELOAD_HEART_RATE_UI"));
                    isHomeHeartRateRefreshed = true;
                }
            }
        }
        // The second record is inserted without a duplicate check once the first record left
        // isNextHeartRatePresent true.
        if ((byte_array[10] & 0xFF) != 0 && isNextHeartRatePresent) {

            StringBuilder hexInSeconds = new StringBuilder(String.format("%02X", byte_array[10]) +
                    String.format("%02X", byte_array[11]) +
                    String.format("%02X", byte_array[12]) +
                    String.format("%02X", byte_array[13])
            );

            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "hexInSeconds : " + hexInSeconds);

            // Same unsigned 32-bit big-endian read and same epoch shift as the first record.
            long longValue = Long.parseLong(hexInSeconds.toString(), 16);


            Calendar c = Calendar.getInstance();
            long mTimestamp = ((longValue + 946684800) - (24 * 60 * 60) - getTimeZone() * 60L) * 1000;
            c.setTimeInMillis(mTimestamp);
            int a = byte_array[14] & 0xFF;
            int b = byte_array[15] & 0xFF;
            int hr = byte_array[16] & 0xFF;
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "hr1 : " + a + "    hr2 : " + b + "   hr3 : " + hr);

            SimpleDateFormat s1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Date date = new Date(mTimestamp);
            String logDate = s1.format(date);
            String logTime = CustomDateFormat.getTimeHhMmssSSS().format(date);


            String groupId = logDate + " " + CustomDateFormat.getTimeHhMmssSSS().format(date);
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "Date is(used as groupId) : " + groupId);
            CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "logDate is : " + logDate);


            String logDateTime = logDate + " " + logTime;

            // Same first-non-zero choice among bytes 14, 15 and 16.
            int hrRate = a;
            if (a == 0) {
                if (b != 0) {
                    hrRate = b;
                } else {
                    hrRate = hr;
                }
            }
            DatabaseHandler.getInstance(mContext).insertNewHeartRateRecord(mContext, groupId, logDateTime, logDate, hrRate, "default", "", "new", false, "0");

            // When byte 9 is 50, the next hundred heart rates are requested.
            if ((byte_array[9] & 0xFF) == 50) {
                BLEUtil.getNextHundredHeartRates(mContext);
            }
        } else {
            // isNextHeartRatePresent is cleared here only when byte 10 is non-zero; the UI reload
            // follows the same at-most-once rule as above.
            if ((byte_array[10] & 0xFF) != 0) {
                CommonMethods.printLog("e", "GET_HEART_RATE_VALUE", "byte_array[10] is 0. Stop Reading");
                isNextHeartRatePresent = false;
            }
            if (!isHomeHeartRateRefreshed) {
                if (mContext != null) {
                    mContext.sendBroadcast(new Intent("RELOAD_HEART_RATE_UI"));
                    isHomeHeartRateRefreshed = true;
                }
            }
        }
    }

    /**
     * Stores the ECG samples gathered for the current slot. It reads the time at bytes 2 to 7,
     * writes the samples as JSON with a recording time of sample count / 512, uploads them, then
     * clears the buffer and asks for the next slot.
     */
    public static void getECGTime(Context context, byte[] byte_array) {
        int length = byte_array.length;
        try {
            // Packets of two bytes or fewer also enter this branch, and the index error on byte 2
            // is caught below.
            if (2 >= length || byte_array[2] != 0) {
                String year = ByteToHexString(byte_array[2]);
                String month = ByteToHexString(byte_array[3]);
                String date = ByteToHexString(byte_array[4]);
                String hourMin = ByteToHexString(byte_array[5]);
                String minSec = ByteToHexString(byte_array[6]);
                String secMil = ByteToHexString(byte_array[7]);

                String mLogDate = "20" + year + "-" + month + "-" + date;
                String mLogTime = hourMin + ":" + minSec + ":" + secMil;
                String logDateTime = mLogDate + " " + mLogTime;
                CommonMethods.printLog("e", "ECG Time:", logDateTime);
                Gson gson = new Gson();
                String data = gson.toJson(dataArrayList);
                ContentValues cv = new ContentValues();
                cv.put("data", data);
                cv.put("logDateTime", logDateTime);
                // Integer division: 5120 samples give 10, and fewer than 512 give 0.
                cv.put("recordingTime", dataArrayList.size() / 512);
                cv.put("status", "new");
                DatabaseHandler.getInstance(context).insertECGData(logDateTime, cv);
                CommonMethods.sendECGData(context);

                // The slot number goes up before the next slot is requested, and the buffer is
                // cleared so samples do not carry over.
                slotNo++;
                dataArrayList.clear();
                BleManager.getInstance().callEcgData(slotNo);
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Handles live ECG packets. A four-byte packet carries a slot number; longer packets carry
     * samples, which are appended to dataArrayList.
     */
    public static void getECGData(Context context, byte[] byte_array) {
        int length = byte_array.length;

        // Before a reading has started, a 0xff at byte 3 deletes the band's ECG data, marks
        // syncing complete and resets the slot number.
        if (4 <= length && byte_array[3] == -1 && !isECGReadingStart) {   //no data from ring
            BleManager.getInstance().deleteECGData(context);
            CommonMethods.saveBooleanPreferences(context, "key_is_syncing_completed", true);
            slotNo = 0;
        } else {
            isECGReadingStart = true;
            // A slot number below 11 clears the reading flag and asks for that slot's time, which
            // leads to getECGTime.
            if (length == 4) {
                slotNo = byte_array[2];
                if (slotNo < 11) {
                    isECGReadingStart = false;
                    BleManager.getInstance().callECGTime(slotNo);
                }
            } else {
                // Samples start at byte 4 as little-endian signed 16-bit pairs; an odd trailing
                // byte is ignored.
                for (int i = 0; i < (length - 4) / 2; i++) {
                    // Example: 0x18 then 0xFC gives 24 + 252 × 256 = 64536, which becomes 64536 −
                    // 65536 = −1000.
                    int temp = (byte_array[4 + (i * 2)] & 0xFF) + (byte_array[4 + (i * 2 + 1)] & 0xFF) * 256;
                    if (temp >= 32768) {
                        temp = temp - 65536;
                    }
                    dataArrayList.add(temp);
                }
            }
        }
    }

    /**
     * Posts a notification saying new ECG data was found, on the "General"/"Others" channel with
     * id 0, so each new post replaces the previous one with that id. It cancels itself when
     * tapped.
     */
    public static void setDataForSimpleNotification(Context mContext) {

        Intent intent = new Intent(mContext, HomeBaseTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The content intent wraps an empty Intent, created immutable as newer Android versions
        // need.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext.getApplicationContext(), 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = CommonMethods.getChannelId(mContext, "General", "Others");
        NotificationCompat.Builder nb = new NotificationCompat.Builder(mContext, channelId);
        nb.setContentTitle("HealthBand")
                .setContentText("New ECG data found, Please wait for ECG Report.")
                .setOnlyAlertOnce(true).setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentIntent(pendingIntent).setWhen(System.currentTimeMillis()).build();
        nb.setLights(Color.BLUE, 500, 500);
        nb.setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(mContext);
        nb.setCategory(NotificationCompat.CATEGORY_EVENT);
        // Id 0 is reused each time, so only one such notification is shown at a time.
        notificationManager.notify(0, nb.build());
    }

    /**
     * Reads big-endian signed 16-bit samples starting at byte 1, appends each one to dataArrayList
     * and returns them comma-separated with a trailing comma.
     */
    public static String getEcgDataString(byte[] byte_array) {
        StringBuffer data = new StringBuffer();
        // Runs length / 2 − 1 times: a 10-byte array yields 4 samples from bytes 1 to 8.
        for (int i = 0; i < ((byte_array.length / 2) - 1); i++) {
            // High byte first: 0xFC then 0x18 gives 64536, which becomes −1000.
            int value = getValue(byte_array[1 + (i * 2)], 1) + getValue(byte_array[2 + (i * 2)], 0);
            if (value >= 32768) {
                value = value - 65536;
            }
            data.append(value).append(",");
            dataArrayList.add(value);
        }
        return data.toString();
    }

    /**
     * Reads four range bytes and sends them back through sendBpData when any of them is zero.
     * Packets of four bytes or fewer do nothing.
     */
    public static void getBpRange(Context context, byte[] byte_array) {
        if (byte_array.length > 4) {    //start low bp, start upper bp, end low bp, end upper bp
            byte startLowBp = byte_array[1];
            byte startUpperBp = byte_array[2];
            byte endLowBp = byte_array[3];
            byte endUpperBp = byte_array[4];
            // Bytes are compared signed, so only an actual 0 triggers the send.
            if (startLowBp == 0 || startUpperBp == 0 || endLowBp == 0 || endUpperBp == 0) {
                BLEUtil.sendBpData(context, startLowBp, startUpperBp, endLowBp, endUpperBp);
            }
        }
    }

    /**
     * Current UTC offset of the default time zone in minutes, including daylight saving at this
     * moment.
     */
    public static int getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // Example: an offset of 19,800,000 ms is 5.5 hours, which gives 330 minutes.
        int offsetFromUtc = tz.getOffset(now.getTime());
        // offset in minutes
        return (int) (offsetFromUtc / 3.6E06 * 60.0);
    }

    /**
     * Walks BLE advertising structures (length byte, type byte, data) and returns the first short
     * or complete local name, or "" when there is none or parsing throws.
     */
    public static String decodeDeviceName(final byte[] scanRecord) {
        String name = "";
        int index = 0;
        try {
            while (index < scanRecord.length) {
                // The length byte covers the type byte plus its data; a zero length ends the scan
                // record.
                int len = scanRecord[index++];
                if (len == 0) break;
                // After index++, index points at the type byte of the current structure.
                byte type = scanRecord[index];
                // 0x08 shortened local name, 0x09 complete local name
                if (type == 0x08 || type == 0x09) {
                    // Name data starts after the type byte and has len − 1 bytes: 05 09 'A' 'B'
                    // 'C' 'D' gives "ABCD".
                    name = decodeLocalName(scanRecord, index + 1, len - 1);
                    break;
                }
                // index sat one past the length byte, so adding len lands on the next structure's
                // length byte.
                index += len;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return name;
    }

    /**
     * Decodes the name bytes as UTF-8 and returns null when the range runs past the array.
     */
    public static String decodeLocalName(byte[] data, int start, int length) {
        try {
            return new String(data, start, length, StandardCharsets.UTF_8);
        } catch (IndexOutOfBoundsException e) {
            Log.e("scan", "Error when reading complete local name", e);
            return null;
        }
    }
    /**
     * Handles ECG history packets. It marks a recording finished from the packet trailer, reads
     * the start time from the header packet, and appends samples to dataArrayList. When a
     * recording finishes it stores it and either asks for the next history day or ends the ECG
     * read.
     */
    public static void getEcgHistoryData(Context context, byte[] byte_array) {
        int length = byte_array.length;
        Map<String, String> mapData = new HashMap<>();
        mapData.put("finish", "0");
        // A trailer of 0x71, 0xFF, 0xFF in the last three bytes marks the final packet of a
        // recording.
        if (byte_array[length - 3] == 0x71 && byte_array[length - 2] == (byte) 0xff && byte_array[length - 1] == (byte) 0xff) {
            mapData.put("finish", "1");
        }
        // A 16-byte packet with zeros at bytes 1 to 3 and 0x71 at byte 15 is ignored, and no
        // samples are read from it.
        if (length == 16 && byte_array[1] == 0 && byte_array[2] == 0 && byte_array[3] == 0 && byte_array[15] == 0x71) {
            return;
        }
        int startIndex;
        // Zero in little-endian bytes 1 and 2 marks the header packet: the start time comes from
        // bytes 3 to 8 and samples begin at byte 27. Other packets carry samples from byte 3.
        if (getValue(byte_array[1], 0) + getValue(byte_array[2], 1) == 0) {
            String year = ByteToHexString(byte_array[3]);
            String month = ByteToHexString(byte_array[4]);
            String date = ByteToHexString(byte_array[5]);
            String hourMin = ByteToHexString(byte_array[6]);
            String minSec = ByteToHexString(byte_array[7]);
            String secMil = ByteToHexString(byte_array[8]);
            String BPHighFloatStr = String.valueOf(getValue(byte_array[11], 0));
            String BPLowFloatStr = String.valueOf(getValue(byte_array[12], 0));
            String heartRateFloatStr = String.valueOf(getValue(byte_array[13], 0));

            String mLogDate = "20" + year + "-" + month + "-" + date;
            String mLogTime = hourMin + ":" + minSec + ":" + secMil;
            logDateTime = mLogDate + " " + mLogTime;
            CommonMethods.printLog("e", "ECG Time:", logDateTime);

            // Header fields fill bytes 3 to 26, so samples start at 27.
            startIndex = 27;
        } else {
            startIndex = 3;
        }
        // The sample bytes are copied out and decoded as big-endian pairs by getEcgDataString.
        byte[] temp = new byte[length - startIndex];
        System.arraycopy(byte_array, startIndex, temp, 0, temp.length);
        getEcgDataString(temp);
        // Only the final packet stores anything; earlier packets just add samples.
        if(Integer.valueOf(mapData.get("finish")) == 1) {
            //check exists or not
            String lastGeneratedECgDate = DatabaseHandler.getInstance(context).getLatestECGRecord();
            // Nothing is stored unless the header time is non-empty and differs from
            // getLatestECGRecord's result.
            if(!TextUtils.isEmpty(logDateTime)){
                if(!logDateTime.equalsIgnoreCase(lastGeneratedECgDate)){
                    Gson gson = new Gson();
                    String data = gson.toJson(dataArrayList);
                    ContentValues cv = new ContentValues();
                    cv.put("data", data);
                    cv.put("logDateTime", logDateTime);
                    cv.put("recordingTime", dataArrayList.size() / 512);
                    cv.put("status", "new");
                    // Existence is checked before the insert, and the result decides whether the
                    // history read goes on.
                    boolean isExiststt = DatabaseHandler.getInstance(context).isECGRecordPresent(logDateTime);
                    DatabaseHandler.getInstance(context).insertECGData(logDateTime, cv);
                    //sending Data to server
                    CommonMethods.sendECGData(context);
                    String lastGeneratedECgDatee = DatabaseHandler.getInstance(context).getLatestECGRecord();
                    CommonMethods.printLog("e","Dates",logDateTime+" "+lastGeneratedECgDatee);
                    // A recording that was new moves to the next history day with the buffer
                    // cleared, passing the latest stored record time.
                    if (!isExiststt) {
                        ecgHistoryDays = ecgHistoryDays + 1;
                        dataArrayList.clear();
                        BleManager.getInstance().getEcgHistoryData(ecgHistoryDays , lastGeneratedECgDatee);
                    } else {
                        ecgHistoryDays = 0;
                        dataArrayList.clear();
                        logDateTime = "";
                        BleManager.getInstance().deleteECGData(context);
                        CommonMethods.realTimeStepCode(context);
                    }
                }
            }
        }
    }
}
