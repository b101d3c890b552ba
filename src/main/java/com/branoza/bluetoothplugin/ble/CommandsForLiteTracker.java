/*
 * Builds settings and query commands for a connected fitness tracker and hands each one to
 * BleSdkWrapper together with a BleCallback that receives the reply. Most setters read their
 * values from app preferences through CommonMethods.getPreferences, whose third argument matches
 * the cast used here: 0 for boolean, 1 for int, 2 for String. callAllLiteCommands runs the main
 * sync sequence and stores its callback in the static field. The sleep, heart-rate, SpO2 and
 * exercise reads then reply through that stored callback. Before sending, each of those reads sets
 * CommandResponseReadingForLite.command so the response side can tell which data set is arriving.
 */
package com.branoza.bluetoothplugin.ble;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.models.Feature;
import com.branoza.models.InactiveAlarm;
import com.branoza.models.Notifier;
import com.branoza.models.OpenWeatherResponse;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.BloodOxygenConfig;
import com.teldazo.bean.Fun;
import com.teldazo.bean.HandLight;
import com.teldazo.bean.LongSit;
import com.teldazo.bean.MsgState;
import com.teldazo.bean.Unit;
import com.teldazo.bean.UserBean;
import com.teldazo.bean.Water;
import com.teldazo.bean.Weather;
import com.teldazo.bean.WonmanHealth;
import com.teldazo.ble.interfaces.BleCallback;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.weather.WeatherResponse.Forecastday;
import com.galridex.models.weather.WeatherResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Declared abstract and holding only static members, so it is used purely as a namespace and never
 * instantiated.
 */
public abstract class CommandsForLiteTracker {
    /**
     * Shared callback written by callAllLiteCommands; getSleep, getHr, getSpo2 and getExerciseData
     * send with this field rather than their own parameter, so they reply to whichever callback
     * was stored last.
     */
    public static BleCallback bleCallback;

    /**
     * Sends nothing when the tracker is not connected; otherwise sends the whole-hour zone offset
     * and a 12/24-hour flag.
     */
    public static void setTime(Context context, BleCallback bleCallback){
        if (CommonMethods.isTrackerConnected(context)) {
            Calendar calendar=Calendar.getInstance();
            Date date=calendar.getTime();
            int zone=getTimeZone();
            String timeUnitStr= (String) CommonMethods.getPreferences(context,"timeFormatUnit",2);
            int timeMode=0;
            // Any stored value other than "24" (case-insensitive) selects mode 1, so an unset or
            // "12" preference both give 12-hour mode.
            if (!timeUnitStr.equalsIgnoreCase("24")){
                timeMode=1;
            }
            int week=calendar.get(Calendar.DAY_OF_WEEK);
            BleSdkWrapper.setTime( zone, timeMode,  bleCallback);
        }
    }

    public static int getTimeZone() {
        java.util.TimeZone tz=java.util.TimeZone.getDefault();
        // Integer division drops any fraction of an hour toward zero: a +5:30 zone gives 19800000
        // / 3600000 = 5, and a -3:30 zone gives -3.
        int offset = tz.getOffset(new Date().getTime())/3600000;
        return offset;
    }

    /**
     * All four values are read before any connection check, and the connection is checked again
     * before each send, so a drop part way through skips the remaining targets.
     */
    public static void setAllTargetToBand(Context context, BleCallback bleCallback){
        String stepTarget = (String)CommonMethods.getPreferences(context,"userStepsTarget",2);
        int calortieTarget = (int)CommonMethods.getPreferences(context, "key_tracker_calorie_target",1);
        int distanceTarget = (int)CommonMethods.getPreferences(context, "key_distance_target",1);
        int activeTarget = (int)CommonMethods.getPreferences(context, "key_active_time_target",1);
        if (CommonMethods.isTrackerConnected(context)) {
            // The step target is stored as a String; a non-numeric value makes Integer.parseInt
            // throw NumberFormatException before anything is sent.
            setStepTargetToBand(Integer.parseInt(stepTarget),bleCallback);
        }
        if (CommonMethods.isTrackerConnected(context)) {
            setCaloriesTargetToBand(calortieTarget, bleCallback);
        }
        if (CommonMethods.isTrackerConnected(context)) {
            setDistanceTargetToBand(distanceTarget, bleCallback);
        }
        if (CommonMethods.isTrackerConnected(context)) {
            setActiveTimeTargetToBand(activeTarget, bleCallback);
        }
    }


    /**
     * The four target setters differ only in the first argument of setTarget: 1 steps, 2 calories,
     * 3 distance, 4 active time.
     */
    public static void setStepTargetToBand(int target, BleCallback bleCallback) {
        BleSdkWrapper.setTarget(1, target, bleCallback);
    }

    public static void setCaloriesTargetToBand(int calories, BleCallback bleCallback) {
        BleSdkWrapper.setTarget(2, calories, bleCallback);
    }

    public static void setDistanceTargetToBand(int distance, BleCallback bleCallback) {
        BleSdkWrapper.setTarget(3, distance, bleCallback);
    }

    public static void setActiveTimeTargetToBand(int activeTime, BleCallback bleCallback) {
        BleSdkWrapper.setTarget(4, activeTime, bleCallback);
    }

    /**
     * Copies gender, age, weight and height from preferences into a UserBean; nothing is sent
     * while disconnected.
     */
    public static void setUserInfo(Context context, BleCallback bleCallback) {
        if (CommonMethods.isTrackerConnected(context)) {
            int gender = (int)CommonMethods.getPreferences(context, "band_gender",1);
            int age = (int)CommonMethods.getPreferences(context, "band_age",1);
            int weight = (int)CommonMethods.getPreferences(context, "band_weight",1);
            int height = (int)CommonMethods.getPreferences(context, "band_height",1);
            UserBean userBean = new UserBean();
            userBean.gender = gender;
            userBean.age = age;
            userBean.height = height;
            userBean.weight = weight;

            BleSdkWrapper.setUserInfo(userBean, bleCallback);
        }
    }


    /**
     * The three measurement flags are always sent together, all 1 or all 0, so they cannot be
     * switched separately through this method.
     */
    public static void setContinuousHrBpSpO2(boolean isEnabled, BleCallback bleCallback) {
        if (isEnabled){
            BleSdkWrapper.setHrPressTestState(1, 1, 1, bleCallback);
        }else {
            BleSdkWrapper.setHrPressTestState(0, 0, 0, bleCallback);
        }
    }

    public static void getContinuousHrBpSpO2( BleCallback bleCallback) {
        BleSdkWrapper.getHrPressTestState(bleCallback);
    }


    public static void getTargetForTracker( BleCallback bleCallback) {
        BleSdkWrapper.getTarget(bleCallback);
    }



    /**
     * Maps the feature switches returned by enableFeaturesOnLite onto the device's Fun flags,
     * including the woman-health flag taken from getValbeTor.
     */
    public static void enableFeatures(Context context, BleCallback bleCallback) {
        if (CommonMethods.isTrackerConnected(context)) {
            Feature feature=CommonMethods.enableFeaturesOnLite(context);
            Fun fun=new Fun();
            fun.weather=feature.getWeather();
            fun.findphone=feature.getFindPhone();
            fun.findDevice=feature.getFindDevice();
            fun.musicControl=feature.getMusic();
            fun.womanhealth=feature.getValbeTor();
            BleSdkWrapper.setFun(fun, bleCallback);
        }
    }

    public static  void getSleep(BleCallback bleCallback){
        try {
            // Blocks the calling thread for 50 ms before the request; the same pause appears in
            // getSteps, getHr, getSpo2, getExerciseData and getMsgStatus.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Must be set before the request goes out so that the response reader labels the incoming
        // data as sleep.
        CommandResponseReadingForLite.command=CommandResponseReadingForLite.Command.SLEEP;
        BleSdkWrapper.getTodaySleep(CommandsForLiteTracker.bleCallback);
    }



    public static  void getFirmwareVersion(BleCallback bleCallback){
        BleSdkWrapper.getDeviceVersionNew(1,3,bleCallback);

    }


    public static  void getBatteryPower(BleCallback bleCallback){
        BleSdkWrapper.getPower(bleCallback);
    }

    public static  void getSteps(BleCallback bleCallback){
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BleSdkWrapper.getTodayStep(bleCallback);
    }

    public static void getHr(BleCallback bleCallback){
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CommandResponseReadingForLite.command= CommandResponseReadingForLite.Command.HR;
        BleSdkWrapper.getTodayHr(CommandsForLiteTracker.bleCallback);
    }


    public static void getSpo2(BleCallback bleCallback){
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CommandResponseReadingForLite.command= CommandResponseReadingForLite.Command.SPO2;
        BleSdkWrapper.getBloodOxgen(CommandsForLiteTracker.bleCallback);
    }

    public static void getExerciseData(BleCallback bleCallback){
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        CommandResponseReadingForLite.command= CommandResponseReadingForLite.Command.EXERCISE;
        BleSdkWrapper.getTodaySport(CommandsForLiteTracker.bleCallback);
    }



    /**
     * Marks a sync as started: it posts the "Syncing..." status, sets connection state 2, records
     * the sync flag and marks device sync as completed, then only queries the bind state.
     */
    public static void callLiteCommands(Context context, BleCallback bleCallback) {
        if (CommonMethods.isTrackerConnected(context)) {
            BLEUtil.sendSyncStatus(context, "Syncing...",0);
            BleManager.getInstance().setConnectionState(2);
            CommonMethods.saveBooleanPreferences(context,"key_sync_called",true);
            BleManager.getInstance().isDeviceSyncCompleted = true;

            getBindStatus(bleCallback);
        }
    }

    public static void getBindStatus(BleCallback bleCallback){
        BleSdkWrapper.getBindState( bleCallback);
    }


    /**
     * Runs the main sync; apart from the band-status message, every step reads preferences through
     * the context, and the commands go out in the order written.
     */
    public static void callAllLiteCommands(Context context, BleCallback bleCallback){
        if (context != null)
            BLEUtil.sendBandStatus(context, "Syncing...");

        // Stored first so that the static-callback reads reached later in this method, through
        // getSteps, and any later sleep, HR, SpO2 or exercise read have a callback to reply to.
        CommandsForLiteTracker.bleCallback = bleCallback;

        String firmwareVersion = (String) CommonMethods.getPreferences(context, "firmwareVersion", 2);
        boolean isFreshLogin = (boolean) CommonMethods.getPreferences(context, "isfirmwareupdate", 0);

        setDisplayUnits(context, bleCallback);
        getBatteryPower(bleCallback);

        CommonMethods.printLog("e", "DeviceName:", CommonMethods.getDeviceName());
        CommonEnviornment.loadOnetime = false;
        CommonEnviornment.bandStatus = "linked";

        // Requests the firmware version when the stored flag is false, or when the stored version
        // is still "0.0.0" whatever the flag says.
        if (!isFreshLogin || firmwareVersion.equalsIgnoreCase("0.0.0")){
            getFirmwareVersion(bleCallback);
        }

        boolean galridex_is_band_data_updated = (boolean) CommonMethods.getPreferences(context, "galridex_is_band_data_updated", 0);
        if (galridex_is_band_data_updated) {
            // The flag is cleared before the step target is sent, so a failed send is not retried
            // on the next sync.
            CommonMethods.saveBooleanPreferences(context,"galridex_is_band_data_updated",false);
            setStepTargetToBand((int) CommonMethods.getPreferences(context,"galridex_band_data", 1),bleCallback);
        }

        boolean galridex_is_personal_info_data_updated = (boolean) CommonMethods.getPreferences(context, "galridex_is_personal_info_data_updated", 0);
        // User info is pushed only while the personal-info flag is false; once it is true, this
        // sync leaves the device's user data unchanged.
        if (!galridex_is_personal_info_data_updated) {
            setUserInfo(context,bleCallback);
        }

        // Asks for live data of type 1 before the continuous-measurement setting and the feature
        // flags are sent.
        getLiveHrData(context,1,bleCallback);
        setContinuousHrBpSpO2((boolean) CommonMethods.getPreferences(context,"continious_heart_rate",0),bleCallback);
        enableFeatures(context,bleCallback);

        getWristMode(bleCallback);
        getMsgStatus(bleCallback);
        getSteps(bleCallback);
        setSpO2Range(bleCallback);
    }

    public static void getMsgStatus(BleCallback bleCallback) {
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        BleSdkWrapper.getMsgState(bleCallback);
    }


    public static void getWristMode(BleCallback bleCallback) {
        BleSdkWrapper.getHandLight(bleCallback);
    }


    /**
     * Fields are first filled from stored preferences, then the response object overrides the
     * location and day temperatures depending on which response type it is.
     */
    public static void setWeather(Context context, Object object, boolean isFirstWeatherCall, BleCallback bleCallback){

        String weatherCondition = (String) CommonMethods.getPreferences(context, "key_weather_condition",2);
        int temp = (int) CommonMethods.getPreferences(context, "key_temprature",1);
        String city = (String) CommonMethods.getPreferences(context, "key_weather_city",2);
        Weather weather = new Weather();
        // State 1 marks the first weather push; later pushes send 0.
        weather.state = isFirstWeatherCall? 1 : 0;
        weather.location = city;
        weather.weatherType = CommonMethods.getWeatherCondition(weatherCondition);
        weather.temp = temp;

        if (object instanceof WeatherResponse){
            WeatherResponse weatherForecast=(WeatherResponse)object;
            weather.location =  weatherForecast.getLocation().getName();
            // Reads day 0 of the forecast, so an empty forecast list throws
            // IndexOutOfBoundsException here.
            float maxTemp=weatherForecast.getForecast().getForecastday().get(0).getDay().getMaxtempC();
            weather.maxTemp= Math.round(maxTemp);
            float minTemp=weatherForecast.getForecast().getForecastday().get(0).getDay().getMintempC();
            weather.minTemp=Math.round(minTemp);
            weather.items= getForcastData(weatherForecast.getForecast().getForecastday());
        }else {
            // Any object that is not a WeatherResponse is cast to OpenWeatherResponse; another
            // type throws ClassCastException, and a null object reaches getMain and throws
            // NullPointerException.
            OpenWeatherResponse weatherForecast=(OpenWeatherResponse)object;
            float maxTemp=weatherForecast.getMain().getTempMax();
            // Kelvin to Celsius
            double kelvin = 273.15;
            // Kelvin readings are converted and rounded: a 300.15 K maximum becomes 27 C.
            weather.maxTemp= (int) Math.round(maxTemp-kelvin);
            float minTemp=weatherForecast.getMain().getTempMin();
            weather.minTemp= (int) Math.round(minTemp-kelvin);
        }

        BleSdkWrapper.setWeather(weather,  bleCallback);

    }



    /**
     * Builds one Weather.Item per forecast day, in list order, holding the day's maximum, minimum
     * and condition code.
     */
    public static List getForcastData(List<Forecastday> dailyforecast){
        List<Weather.Item> items=new ArrayList<>();
        for (int i=0;i<dailyforecast.size();i++){
            Weather.Item item=new Weather.Item();
            // intValue truncates where setWeather rounds: a 23.7 maximum becomes 23 here but 24 in
            // the day-0 maxTemp.
            int maxTemp=dailyforecast.get(i).getDay().getMaxtempC().intValue();
            item.maxTemp=maxTemp;
            int minTemp=dailyforecast.get(i).getDay().getMintempC().intValue();
            item.minTemp=minTemp;
            String weatherCondition=dailyforecast.get(i).getDay().getCondition().getText();
            item.tyep=CommonMethods.getWeatherCondition(weatherCondition);
            items.add(item);
        }
            return items;
    }




    /**
     * Only the on/off state varies; the start hour (0) and continue time (23) are fixed.
     */
    public static void setWristRaise(int type, BleCallback bleCallback) {
        HandLight handLight = new HandLight();
        handLight.state = type;
        handLight.startHour = 0;
        handLight.continueTime = 23;
        BleSdkWrapper.setHandLight( handLight,  bleCallback);
    }

    /**
     * Always switches SpO2 measurement on, with a window of 00:00 to 11:59 and an interval value
     * of 5.
     */
    public static void setSpO2Range( BleCallback bleCallback) {
        BloodOxygenConfig bloodOxygenConfig = new BloodOxygenConfig();
        bloodOxygenConfig.isOpen = true;
        bloodOxygenConfig.startHour = 0;
        bloodOxygenConfig.startMin = 0;
        bloodOxygenConfig.endHour = 11;
        bloodOxygenConfig.endMin = 59;
        bloodOxygenConfig.measurementInterval = 5;
        BleSdkWrapper.setBloodOxygenConfig(bloodOxygenConfig, bleCallback);
    }


    public static void callNotificationsCommand(int msgType, String msg, String mobileNumber, BleCallback bleCallback){

        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread.
        Handler handler = new Handler();
        // Each call re-enables notifications 500 ms later, checks the flag now, then clears it. A
        // message is therefore sent only if an earlier call's delayed reset has already fired:
        // calls at 0 ms and 200 ms send nothing after the first clears the flag, and a call at 600
        // ms is sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonEnviornment.showTrackerNotifications = true;
            }
        }, 500);

        if (CommonEnviornment.showTrackerNotifications){
            CommonMethods.printLog("e","callNotificationsCommand : "," message : "+ mobileNumber );
            BleSdkWrapper.setMessage( msgType, msg, mobileNumber,  bleCallback);
        }

        CommonEnviornment.showTrackerNotifications = false;
    }

    public static void callNotificationsCommand(MsgState msgState, BleCallback bleCallback){
        BleSdkWrapper.setMsgState(msgState,  bleCallback);
    }

    /**
     * With a number present, the contact name found for it is trimmed and sent with the number;
     * otherwise an empty number is sent, along with the untrimmed name lookup for "".
     */
    public static void implementCallStatus(Context context, int status, Notifier notifiers, BleCallback bleCallback){
        if (!TextUtils.isEmpty(notifiers.getInfo())) {
            BleSdkWrapper.setControlCall(status, CommonMethods.getContactName(context, notifiers.getInfo()).trim(), notifiers.getInfo(), bleCallback);
        } else {
            BleSdkWrapper.setControlCall(status, CommonMethods.getContactName(context, ""), "", bleCallback);
        }
    }

    public static void getUserInfo(Context context, BleCallback bleCallback){
        BleSdkWrapper.getUser( bleCallback);

    }

    public static void getLiveHrData(Context context,int type, BleCallback bleCallback){
        BleSdkWrapper.getLiveData(type,3, bleCallback);
    }

    public static void getInactivity( BleCallback bleCallback){
        BleSdkWrapper.getLongSit(bleCallback);
    }

    /**
     * The hour, minute and interval strings are parsed with Integer.parseInt, so a blank or
     * non-numeric value throws NumberFormatException and nothing is sent. The step value is fixed
     * at 254.
     */
    public static void setInactivity(InactiveAlarm inactiveAlarm, BleCallback bleCallback) {
        LongSit longSit = new LongSit();
        longSit.startH = Integer.parseInt(inactiveAlarm.getFromHour());
        longSit.endH = Integer.parseInt(inactiveAlarm.getToHour());
        longSit.startM = Integer.parseInt(inactiveAlarm.getFromMin());
        longSit.endM = Integer.parseInt(inactiveAlarm.getToMin());
        longSit.step = 254;
        longSit.state = inactiveAlarm.getStatus();
        longSit.repeat = Integer.parseInt(inactiveAlarm.getInactiveInterval());
        BleSdkWrapper.setLongSit( longSit,  bleCallback);
    }

    public static void getDisplayUnits(BleCallback bleCallback) {
        BleSdkWrapper.getDistanceUnit( bleCallback);
    }

    /**
     * Each unit is a 0/1 switch: height is 1 unless the length unit is "cm", weight is 1 unless it
     * is "kg", distance is 1 in mile mode, and tempUnit is always sent as 0.
     */
    public static void setDisplayUnits(Context context, BleCallback bleCallback) {
        String lengthUnitStr = (String) CommonMethods.getPreferences(context, "lengthUnit",2);
        boolean isDistanceUnitMile = (boolean)CommonMethods.getPreferences(context, "distancemode",0);
        int temperatureUnit = (int) CommonMethods.getPreferences(context,"key_temperature_unit",1);
        String weightUnitStr= (String) CommonMethods.getPreferences(context,"weightUnit",2);
        Unit unit = new Unit();
        unit.heightUnit = !lengthUnitStr.equalsIgnoreCase("cm")?1:0;
        unit.weightUnit = !weightUnitStr.equalsIgnoreCase("kg")?1:0;
        unit.tempUnit = 0;
        unit.lengthUnit = isDistanceUnitMile?1:0;
        BleSdkWrapper.setDistanceUnit( unit,  bleCallback);
    }

    public static void setValbeTor( WonmanHealth wonmanHealth,  BleCallback bleCallback) {
        BleSdkWrapper.setWomanHealth( wonmanHealth,  bleCallback);
    }

    /**
     * Fixed reminder settings: enabled, 10:00 to 20:00, with an interval value of 90 and a count
     * of 6.
     */
    public static void setDefaultWaterReminder(BleCallback bleCallback) {
        Water water = new Water();
        water.state = 1;
        water.startHour = 10;
        water.startMinute = 0;
        water.endHour = 20;
        water.endMinute = 0;
        water.inteval = 90;
        water.count = 6;
        BleSdkWrapper.setWater( water, bleCallback);
    }


    /**
     * The raw contact list is passed straight to the SDK without conversion.
     */
    public static void syncContacts(List phoneContactList, BleCallback bleCallback){
        BleSdkWrapper.syncContacts(phoneContactList,bleCallback);
    }

}
