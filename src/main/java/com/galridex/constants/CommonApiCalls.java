/*
 * Static helpers that build request maps from NetworkManager, fill them from preferences, the
 * local database or the arguments, and send them to the backend, mostly doing nothing on failure.
 * Several success callbacks write results back into preferences or DatabaseHandler, and some then
 * push those values to a connected tracker, through CommandsForLiteTracker, BleManager,
 * BleSdkWrapper or BLEUtil. Some calls chain: sendWomenSettings leads to callWomenSettingsAPI and
 * then updateApiDataLocally, a failed weather request falls back to the OpenWeather one, and
 * sendBatteryStatus also starts the low-battery alert. Static fields keep state between calls,
 * such as the temperature guard, the location retry counter and the last woman-health record read
 * from the tracker.
 */
package com.galridex.constants;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.Util.DataListener;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker;
import com.branoza.models.OpenWeatherResponse;
import com.branoza.models.SendCmdState;
import com.branoza.models.ValbeTor;
import com.teldazo.BleSdkWrapper;
import com.teldazo.bean.WonmanHealth;
import com.teldazo.ble.HandlerBleDataResult;
import com.teldazo.ble.interfaces.BleCallback;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.dashboard.Global;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.healthstore.GalridexLocationListener;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.BaseResponse;
import com.galridex.models.FetchProfileDataResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.SendLocationData;
import com.galridex.models.SendLocationResponse;
import com.galridex.models.StepHabitCheck;
import com.galridex.models.entrypoints.EntryPointsResponse;
import com.galridex.models.weather.WeatherResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.DateTimeUtils;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.network.caching.CacheAPI;
import com.network.caching.CacheUtil;
import com.network.encryption.EncryptionGenerator;
import com.valbeTor.models.AccessCode;
import com.valbeTor.models.Cycle;
import com.valbeTor.models.Length;
import com.valbeTor.models.OvalationFertile;
import com.valbeTor.models.Pregnancy;
import com.valbeTor.models.WomenCareOnBoarding;
import com.valbeTor.models.WomenCareProfile;
import com.valbeTor.models.WomenParamsData;
import com.valbeTor.models.WomenParamsResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

//CommonApiCalls this class will contain common methods which will use globally over app.
public abstract class CommonApiCalls implements GalridexLocationListener {
    /**
     * Counts the retries sendUserLocation has started after a failed request. It only goes up and
     * nothing in this class resets it, so once it reaches 2 a later failure does not retry again.
     */
    public static int apiCountLocation;
    /**
     * Guard for sendTemperatureToServerTask. It becomes true once pending temperature rows have
     * been written to the file, and from then on later calls return without doing anything.
     * Nothing in this class sets it back to false.
     */
    public static boolean isApiCalled;
    /**
     * Written by the sleep upload callback for each returned entry. It is true when that entry's
     * local sleep row was updated, so after the loop it holds the result for the last entry only.
     */
    public static boolean result;
    /**
     * The woman-health record last read from the inxfit tracker in updateApiDataLocally. The
     * server's period and cycle lengths, and outside pregnancy mode the last period date, are
     * written into it before it is sent back.
     */
    public static WonmanHealth wonmanHealth;

    /**
     * Posts the sleep JSON as the data field to ADD_SLEEP. On a 200 reply, each returned entry
     * marks its local row, looked up by local id, as old and stores the server id on it. Each
     * entry also overwrites the currentSleepLogServerId preference, so the last entry's server id
     * is the one that remains.
     */
    public static boolean sendSleepToServerTask(final Context context, String sleepData) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("data", sleepData);
        networkManager.request(context.getApplicationContext(), map, REQUEST.ADD_SLEEP, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                // A null body or a null data list throws inside this try, and the exception is
                // only logged.
                try {
                    AddSleepResponse res = (AddSleepResponse) response.body();
                    if (res.getCode() == 200) {
                        List<AddSleepData> list = res.getData();
                        for (int i = 0; i < list.size(); i++) {
                            AddSleepData sleepData = list.get(i);
                            ContentValues values = new ContentValues();
                            values.put("status", "old");
                            values.put("sleepLogId", sleepData.getServerSleepId());
                            // Integer.parseInt throws on a non-numeric server id. The catch below
                            // then ends the loop, so later entries keep their old local status.
                            CommonMethods.saveIntPreferences(context, "currentSleepLogServerId", Integer.parseInt(sleepData.getServerSleepId()));
                            DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
                            result = db.updateLoggedSleep(context, values, sleepData.getLocalSleepId()) > 0;
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
        return result;
    }

    /**
     * Serializes the stored temperature rows with Gson and writes them to the table_temperature
     * file, at most once per process because of isApiCalled. When there are no rows it clears pace
     * and GPS data in BleManager instead. That branch leaves the guard unset, so it runs again on
     * every call while the table stays empty.
     */
    public static void sendTemperatureToServerTask(Context context) {
        if (!isApiCalled) {
            DatabaseHandler db = DatabaseHandler.getInstance(context);
            ArrayList temperatureArrayList = db.getUploadedTemperatureData();
            if (temperatureArrayList.size() > 0) {
                isApiCalled = true;
                Gson gson = new Gson();
                String temperatureString = gson.toJson(temperatureArrayList);
                CommonMethods.writeToFile(context, temperatureString, "table_temperature");
            } else {
                BleManager.getInstance().deletePaceData();
                BleManager.getInstance().deleteGPSData();
            }
        }
    }

    /**
     * Sends the attribute JSON from createAttributeJson to USER_ATTRIBUTE. The reply code is read
     * but nothing depends on it.
     */
    public static void sendBatteryStatus(final Context context) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        String recordData = createAttributeJson(context);
        map.put("data", recordData);
        networkManager.request(context.getApplicationContext(), map, REQUEST.USER_ATTRIBUTE, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse baseresponse = (BaseResponse) response.body();
                    int successCode = baseresponse.getCode();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });

        // Runs right after the first request is queued and does not wait for its reply. It applies
        // its own threshold of 10 to the stored battery level.
        createAttributeJsonBattery(context);
    }

    /**
     * Reads battery and blood-pressure settings from preferences and returns them as a JSON
     * string. Each getPreferences call is cast to int for code 1, to String for code 2 and to
     * boolean for code 0, the same pairing used throughout this class.
     */
    public static String createAttributeJson(Context context) {
        JSONObject json = null;
        int battery = (int) CommonMethods.getPreferences(context, "battery_power", 1);
        int diasMin = (int) CommonMethods.getPreferences(context, "diastolic_min_range", 1);
        int diasMax = (int) CommonMethods.getPreferences(context, "diastolic_max_range", 1);
        int systoleMin = (int) CommonMethods.getPreferences(context, "systolic_min_range", 1);
        int systoleMax = (int) CommonMethods.getPreferences(context, "systolic_man_range", 1);
        String bpType = (String) CommonMethods.getPreferences(context, "BP_TYPE", 2);
        String bpLogDate = (String) CommonMethods.getPreferences(context, "bpLogDate", 2);
        String hrType = (String) CommonMethods.getPreferences(context, "heart_rate_enable", 2);
        boolean isContinousHR = (boolean) CommonMethods.getPreferences(context, "continious_heart_rate", 0);
        // The object is created before the try, so even if a put failed, the keys added so far
        // would still be returned as a string.
        json = new JSONObject();
        try {
            json.put("battery", battery);
            json.put("bpLevel", bpType);
            // Continuous heart rate is sent as the string Y or N, not as a JSON boolean.
            json.put("continuousHR", isContinousHR ? "Y" : "N");
            json.put("minSystolic", systoleMin);
            json.put("maxSystolic", systoleMax);
            json.put("minDiastolic", diasMin);
            json.put("maxDiastolic", diasMax);
            json.put("bpLogDate", bpLogDate);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        return json.toString();
    }

    /**
     * Sends a JSON object built by the caller as the data field to battery_alert. Unlike the
     * one-argument overload, it checks no battery level and sends whatever the caller passes.
     */
    public static void createAttributeJsonBattery(Context context, JSONObject json) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("data", json.toString());
        networkManager.request(context.getApplicationContext(), map, REQUEST.battery_alert, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {

                try {
                    BaseResponse baseresponse = (BaseResponse) response.body();
                    int successCode = baseresponse.getCode();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Sends a battery alert only when the stored battery_power is 10 or lower. The payload always
     * carries battery 10, not the stored level. For example, a stored 7 sends {"battery":10},
     * while a stored 11 returns at the check below without any request.
     */
    public static void createAttributeJsonBattery(final Context context) {
        int battery = (int) CommonMethods.getPreferences(context, "battery_power", 1);
        if (battery > 10) {
            return;
        }
        JSONObject json = null;
        json = new JSONObject();
        try {
            json.put("battery", 10);
        } catch (JSONException e) {
            CommonMethods.printStackTrace(e);
        }
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("data", json.toString());
        networkManager.request(context.getApplicationContext(), map, REQUEST.battery_alert, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse baseresponse = (BaseResponse) response.body();
                    int successCode = baseresponse.getCode();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
    }


    /**
     * Reports an app problem to LOG_APP_ISSUE as three query fields: issue key, issue value and
     * extra info. Both callbacks are empty, so the caller never learns whether the report arrived.
     */
    public static void logApiIssue(final Context context, String problemName, String problemReason, String additionalInfo) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("issueKey", problemName);
        map.put("issueValue", problemReason);
        map.put("infoValue", additionalInfo);
        networkManager.request(context.getApplicationContext(), map, REQUEST.LOG_APP_ISSUE, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Downloads all habits and upserts them into the database, after HabitUtils has sorted them,
     * under the current month and year. A null body, null data or a null habit list leaves the
     * database unchanged.
     */
    public static void fetchHabits(final Context mContext) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        networkManager.request(mContext.getApplicationContext(), queryMap, REQUEST.FETCH_ALL_HABITS, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                Habits habitsResponse = (Habits) response.body();
                if (habitsResponse != null && habitsResponse.getData() != null) {
                    ArrayList allHabits = habitsResponse.getData().getHabitsList();
                    if (allHabits != null) {
                        Calendar cal = Calendar.getInstance();

                        // Calendar.MONTH is zero-based, so 1 is added before it is turned into a
                        // string. In March, MONTH is 2 and the month is stored as "3". The last
                        // argument is passed as false.
                        DatabaseHandler.getInstance(mContext).upsertHabits(mContext, HabitUtils.getSortedHabitsList(mContext, allHabits), "" + (cal.get(Calendar.MONTH) + 1), "" + cal.get(Calendar.YEAR), false);
                    }
                }
            }
        });
    }

    /**
     * Asks the server to delete the glucose entry with this server id. Both callbacks are empty,
     * and this method does not change the local database.
     */
    public static void deleteGlucoseEntry(final Context context, long serverId) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("serverId", serverId);
        networkManager.request(context.getApplicationContext(), queryMap, REQUEST.DELETE_GLUCOSE, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Sends profile fields from the ContentValues, the athlete flag and unit preferences to
     * EDIT_PROFILE, using the given context itself rather than its application context. The
     * distance and height units and the dob are always put, while the weight and water units are
     * added only when they are non-empty. The result is only logged.
     */
    public static void writePersonalInfoIntoServer(Context context, ContentValues values, String heightUnit, String weightUnit, String waterUnit, String dob) {
        boolean isathlete1 = (boolean) CommonMethods.getPreferences(context, "key_isathlete", 0);
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> queryMap = networkManager.getRequestQueryMap();
        queryMap.put("weight", values.getAsString("weight"));
        queryMap.put("height", values.getAsString("height"));
        queryMap.put("age", values.getAsString("age"));
        queryMap.put("gender", values.getAsString("gender"));
        queryMap.put("isAthlete", isathlete1);
        queryMap.put("distanceUnitPreference", (String) CommonMethods.getPreferences(context, "distanceLengthUnit", 2));
        queryMap.put("heightUnitPreference", heightUnit);
        if (!TextUtils.isEmpty(weightUnit)) {
            queryMap.put("weightUnitPreference", weightUnit);
        }
        if (!TextUtils.isEmpty(waterUnit)) {
            queryMap.put("waterUnitPreference", waterUnit);
        }
        queryMap.put("dob", dob);
        networkManager.request(context, queryMap, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {
                CommonMethods.printLog("e", "CommonApiCalls", "Edit Profile onFailure");
            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                // The body is read outside the try, but getCode is called inside it, so a null
                // body raises an exception that the catch only logs.
                BaseResponse baseresponse = (BaseResponse) response.body();
                try {
                    if (baseresponse.getCode() == 200) {
                        CommonMethods.printLog("e", "CommonApiCalls", "Edit Profile onSuccess 200");
                    } else {
                        CommonMethods.printLog("e", "CommonApiCalls", "Edit Profile onSuccess not 200");
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Fetches current weather and a five-day forecast without air-quality data for the saved city.
     * It stores the condition, the whole-degree Celsius temperature and the humidity in
     * preferences. When weather sync is on, it pushes the update to the connected tracker. A
     * failed request retries through getLatestTemperatureFromOpenWeather with the same flag and
     * callback.
     */
    public static void getLatestTemperatureApiWeather(final Context context, final boolean isFromLiveWeather, final BleCallback callBack, GalridexLocationListener galridexLocationListener) {
        String city = (String) CommonMethods.getPreferences(context, "key_weather_city", 2);
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("q", city);
        map.put("key", "YOUR_WEATHERAPI_KEY");
        map.put("days", "5");
        map.put("aqi", "no");
        // Sent through requestUnencrypted, unlike the backend calls in this class, which use
        // request.
        networkManager.requestUnencrypted(context.getApplicationContext(), map, REQUEST.WEATHER_API, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {
                // The fallback starts only when the failed request is WEATHER_API, so a callback
                // for any other request type does nothing here.
                if (request == REQUEST.WEATHER_API) {
                    getLatestTemperatureFromOpenWeather(context, isFromLiveWeather, callBack);
                }
            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                if (request == REQUEST.WEATHER_API) {
                    WeatherResponse weatherResponse = (WeatherResponse) response.body();
                    if (weatherResponse != null) {
                        String weatherConditionString = weatherResponse.getCurrent().getCondition().getText();
                        // The raw condition text goes through CommonMethods.getWeatherCondition,
                        // and the mapped result is what gets saved.
                        weatherConditionString = CommonMethods.getWeatherCondition(context, weatherConditionString);
                        CommonMethods.saveStringPreferences(context, "key_weather_condition", weatherConditionString);
                        // intValue truncates toward zero, so 23.8 °C is stored as 23 and -0.5 °C
                        // as 0.
                        CommonMethods.saveIntPreferences(context, "key_temprature", weatherResponse.getCurrent().getTempC().intValue());
                        CommonMethods.saveStringPreferences(context, "key_humidity", String.valueOf(weatherResponse.getCurrent().getHumidity()));

                        boolean isApiWeatherSyncEnable = (boolean) CommonMethods.getPreferences(context, "key_weather_mode", 0);
                        if (isApiWeatherSyncEnable) {
                            // Two tracker paths. For a tracker identified by isInxFitTracker, the
                            // SDK wrapper must be connected, and features are enabled before the
                            // weather is set. Any other tracker needs BleManager connected and
                            // then receives sendWeatherUpdates. If neither is connected, only the
                            // preferences change.
                            if (CommonMethods.isInxFitTracker(context)) {
                                if (BleSdkWrapper.isConnected()) {
                                    CommandsForLiteTracker.enableFeatures(context, callBack);
                                    CommandsForLiteTracker.setWeather(context, weatherResponse, isFromLiveWeather, callBack);
                                }
                            } else {
                                boolean isConnected = BleManager.getInstance().isConnected();
                                if (isConnected) {
                                    BleManager.getInstance().sendWeatherUpdates();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Fallback weather source, which authenticates with an APPID and a location. The temperature
     * arrives in kelvin and is rounded to whole Celsius: 296.65 K gives 23.5, and Math.round
     * stores it as 24. Humidity is not updated here, so key_humidity keeps its previous value.
     */
    public static void getLatestTemperatureFromOpenWeather(final Context context, final boolean isFromLiveWeather, final BleCallback callBack) {

        String city = (String) CommonMethods.getPreferences(context, "key_weather_city", 2);

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("APPID", "YOUR_OPENWEATHER_APPID");
        map.put("location", city);
        networkManager.requestUnencrypted(context.getApplicationContext(), map, REQUEST.WEATHER_API_OPEN_WEATHER, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                OpenWeatherResponse openWeatherResponse = (OpenWeatherResponse) response.body();
                if (openWeatherResponse != null) {
                    // Only the first weather entry's description is used. An empty weather list
                    // makes get(0) throw out of onSuccess before anything is saved.
                    String weatherCondition = openWeatherResponse.getWeather().get(0).getDescription();
                    String myResult = CommonMethods.getWeatherCondition(context, weatherCondition);
                    CommonMethods.saveStringPreferences(context, "key_weather_condition", myResult);
                    CommonMethods.saveIntPreferences(context, "key_temprature", (int) Math.round(openWeatherResponse.getMain().getTemp() - 273.15));
                    boolean isApiWeatherSyncEnable = (boolean) CommonMethods.getPreferences(context, "key_weather_mode", 0);
                    // Uses the same tracker dispatch as the primary weather call, except that the
                    // response object passed to setWeather is the OpenWeather type.
                    if (isApiWeatherSyncEnable) {
                        if (CommonMethods.isInxFitTracker(context)) {
                            if (BleSdkWrapper.isConnected()) {
                                CommandsForLiteTracker.enableFeatures(context, callBack);
                                CommandsForLiteTracker.setWeather(context, openWeatherResponse, isFromLiveWeather, callBack);
                            }
                        } else {
                            boolean isConnected = BleManager.getInstance().isConnected();
                            if (isConnected) {
                                BleManager.getInstance().sendWeatherUpdates();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts women-care settings JSON to SEND_WOMEN_SETTINGS. On a 200 reply it reloads the
     * settings through callWomenSettingsAPI, so that preferences and the tracker take the values
     * the server returns. If the code is not 200, or the body is null, nothing is reloaded.
     */
    public static void sendWomenSettings(Context mContext, String jsonData) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("data", jsonData);
        networkManager.request(mContext.getApplicationContext(), map, REQUEST.SEND_WOMEN_SETTINGS, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {
            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse.getCode() == 200) {
                        callWomenSettingsAPI(mContext);
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Fetches women-care settings for today's date and passes the data to updateApiDataLocally on
     * a 200 reply. A null body, any other code or a failure leaves the local state unchanged.
     */
    public static void callWomenSettingsAPI(Context mContext) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        map.put("todaysDate", CommonMethods.getCurrentDate());
        networkManager.request(mContext.getApplicationContext(), map, REQUEST.FETCH_WOMEN_SETTINGS, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {
            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    WomenParamsResponse res = (WomenParamsResponse) response.body();
                    if (res != null) {
                        if (res.getCode() == 200) {
                            WomenParamsData womenParamsData = res.getData();
                            updateApiDataLocally(mContext, womenParamsData);
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Copies each non-null block of the server's women-care data into preferences, then calls
     * BLEUtil.sendWomenApiResult. Next, for the inxfit tracker, it reads the tracker's
     * woman-health record, overwrites it and writes it back. Finally it queues a pregnancy or
     * cycle command when the women-care feature is on. An exception at any step skips the steps
     * after it and is only logged.
     */
    public static void updateApiDataLocally(Context mContext, WomenParamsData womenParamsData) {
        try {
            Length length = womenParamsData.getLength();
            OvalationFertile ovalationFertile = womenParamsData.getOvalationFertile();
            womenParamsData.getReminders();
            AccessCode accessCode = womenParamsData.getAccessCode();
            Pregnancy pregnancy = womenParamsData.getPregnancy();
            Cycle cycle = womenParamsData.getCycle();
            WomenCareProfile womenCareProfile = womenParamsData.getProfile();
            WomenCareOnBoarding wcONB = womenParamsData.getWcONB();
            // Each length is saved only when it is non-null, so a partly filled block keeps the
            // stored value for the missing field.
            if (length != null) {
                if (length.getPeriodLength() != null) {
                    CommonMethods.saveIntPreferences(mContext, "period_length", length.getPeriodLength());
                }
                if (length.getCycleLength() != null) {
                    CommonMethods.saveIntPreferences(mContext, "cycle_length", length.getCycleLength());
                }
            }
            if (ovalationFertile != null) {
                CommonMethods.saveStringPreferences(mContext, "accesscode", accessCode.getAccessCode());
                if (ovalationFertile.getLutelPhase() != null) {
                    CommonMethods.saveIntPreferences(mContext, "luteal_period", ovalationFertile.getLutelPhase());
                }
                CommonMethods.saveBooleanPreferences(mContext, "pregnancy_enable", ovalationFertile.getIsPragnant());
                CommonMethods.saveBooleanPreferences(mContext, "isbirthcontrolcardshow", ovalationFertile.isBirthControlCardShow());
                CommonMethods.saveBooleanPreferences(mContext, "birthcontrol_enable", ovalationFertile.isBirthControlTracking());
            }
            if (pregnancy != null) {
                CommonMethods.saveBooleanPreferences(mContext, "pregnancymode", pregnancy.getTrackPregnancy());
                CommonMethods.saveStringPreferences(mContext, "pregnancyweek", pregnancy.getGestationalAgeWeek());
                CommonMethods.saveStringPreferences(mContext, "pregnancyday", pregnancy.getGestationalAgeDay());
                CommonMethods.saveStringPreferences(mContext, "pregnancystartDate", pregnancy.getStartDate());
                CommonMethods.saveStringPreferences(mContext, "dueDate", pregnancy.getDueDate());
                CommonMethods.saveStringPreferences(mContext, "babyBorn", pregnancy.getBabyBornDate());
            }
            if (cycle != null) {
                CommonMethods.saveIntPreferences(mContext, "phase", cycle.getPhase());
                CommonMethods.saveStringPreferences(mContext, "cycle_start_date", cycle.getCycleStartDate());
                CommonMethods.saveStringPreferences(mContext, "phaseDays", cycle.getPhaseDays());
                CommonMethods.saveStringPreferences(mContext, "startDate", cycle.getStartDate());
                CommonMethods.saveStringPreferences(mContext, "startMonth", cycle.getStartMonth());
            }
            if (womenCareProfile != null) {
                CommonMethods.saveStringPreferences(mContext, "womenCareFor", womenCareProfile.getWomenCareFor());
                CommonMethods.saveStringPreferences(mContext, "womenCareTo", womenCareProfile.getWomenCareTo());
            }
            if (wcONB != null) {
                // The onboarding object is stored whole as Gson JSON under a single key, not as
                // separate preferences.
                CommonMethods.saveStringPreferences(mContext, "women_care_ob", new Gson().toJson(wcONB));
            }
            BLEUtil.sendWomenApiResult(mContext);
            // Read after the pregnancy block above, so when that block was present it reflects the
            // value just saved.
            final boolean isPregnancyMode = (boolean) CommonMethods.getPreferences(mContext, "pregnancymode", 0);
            if (CommonMethods.isInxFitTracker(mContext)) {
                // The callback is asynchronous, but it captures the local length and cycle
                // objects, so it uses this reply's values even if another update runs meanwhile.
                BleSdkWrapper.getWomanHealth(new BleCallback() {
                    @Override
                    public void complete(int errCode, Object extra) {
                        // Only errCode 0 with the needed server objects is handled. Otherwise
                        // wonmanHealth is left as it was.
                        if (errCode == 0 && length != null && (isPregnancyMode || cycle != null)) {
                            wonmanHealth = (WonmanHealth) ((HandlerBleDataResult) extra).data;
                            if (isPregnancyMode) {
                                // In pregnancy mode only the two lengths are set and state is set
                                // to 0. The record is kept in wonmanHealth but is not written back
                                // to the tracker.
                                wonmanHealth.weeklength = length.getCycleLength();
                                wonmanHealth.length = length.getPeriodLength();
                                wonmanHealth.state = 0;
                            } else {
                                wonmanHealth.weeklength = length.getCycleLength();
                                wonmanHealth.length = length.getPeriodLength();
                                // Day, month and year of the last period are derived from the
                                // cycle start date string through DateTimeUtils.
                                wonmanHealth.lastDay = DateTimeUtils.getDay(cycle.getCycleStartDate());
                                wonmanHealth.lastMonth = DateTimeUtils.getMonth(cycle.getCycleStartDate());
                                wonmanHealth.lastYear = DateTimeUtils.getYear(cycle.getCycleStartDate());
                                // Writing back needs a connected tracker. If none is connected,
                                // the updated record stays only in wonmanHealth.
                                if (CommonMethods.isTrackerConnected(mContext)) {

                                    BleSdkWrapper.setWomanHealth(wonmanHealth, new BleCallback() {
                                        @Override
                                        public void complete(int errCode, Object extra) {

                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
            // Runs right after getWomanHealth is started and does not wait for its callback, so
            // both tracker paths can be in progress at once.
            if (isPregnancyMode) {
                boolean isWomenCareFeature = CommonMethods.isWomenCareFeature(mContext);
                if (isWomenCareFeature) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.SET_WOMEN_PREGNANCY_MODE, pregnancy);
                }
            } else {
                ValbeTor valbeTor = new ValbeTor();
                // Phase 0 sends a disabled, reading-only command with phase days, start date and
                // start month set to "0". Any other phase enables the command with the phase, its
                // days, the start month and the day of the month of the start date; a start on the
                // 14th becomes "14".
                if (cycle.getPhase() == 0) {
                    valbeTor.setReading(true);
                    valbeTor.setEnable(false);
                    valbeTor.setPhaseDays("0");
                    valbeTor.setStartDate("0");
                    valbeTor.setStartMonth("0");
                } else {
                    valbeTor.setReading(false);
                    valbeTor.setEnable(true);
                    int phaseDays = cycle.getPhase();
                    valbeTor.setPhase(phaseDays);
                    valbeTor.setPhaseDays(cycle.getPhaseDays());
                    valbeTor.setStartDate(String.valueOf(DateTimeUtils.getDay(cycle.getStartDate())));
                    valbeTor.setStartMonth(cycle.getStartMonth());
                }
                boolean isWomenCareFeature = CommonMethods.isWomenCareFeature(mContext);
                if (isWomenCareFeature) {
                    BLEUtil.sendBleCommandWithObject(SendCmdState.SET_WOMEN_HEALTH_MODE, valbeTor);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    //to update app version
    public static void updateVersion(final Context context, String FwVesion, String dateValue) {
        // Works only when the network is available. The version sent is the app version on its
        // own, or the app version and firmware version joined by ~: app version A with firmware B
        // becomes A~B.
        if (CommonMethods.isNetworkAvailable(context)) {
            CommonMethods.printLog("e", "FwVersion", FwVesion);
            String res = "";
            if (FwVesion.equals("")) {
                res = CallUpdateVersionWS(context, CommonMethods.retrieveAppVersion(context), dateValue);
            } else {
                res = CallUpdateVersionWS(context, CommonMethods.retrieveAppVersion(context) + "~" + FwVesion, dateValue);
            }
            CommonMethods.printLog("d", "TAG", "UpdateVersionTask res: " + res);
        }
    }

    //Used for making a call to send current app version
    public static String CallUpdateVersionWS(Context context, String version, String dateValue) {
        // The version field becomes version~androidVersion~brand. Spaces are removed from both
        // device fields, and the Phone Brand: prefix is stripped from the brand. A non-null
        // dateValue also flags the call as an app launch and sends that date as logDate. The
        // stored firmware date is always added.
        if (CommonMethods.isNetworkAvailable(context)) {
            String firmwareDate = (String) CommonMethods.getPreferences(context, "firmware_date", 2);

            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            if (dateValue != null) {
                queryMap.put("version", version + "~" +  Global.phoneandroidversion.replaceAll(" ", "") + "~" + Global.phonebrand.replace("Phone Brand:", "").replaceAll(" ", ""));
                queryMap.put("appLaunch", "Y");
                queryMap.put("logDate", dateValue);
            } else {
                queryMap.put("version", version + "~" + Global.phoneandroidversion.replaceAll(" ", "") + "~" +  Global.phonebrand.replace("Phone Brand:", "").replaceAll(" ", ""));
            }
            queryMap.put("currentFWVersionDate", firmwareDate);

            NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, REQUEST.APP_VERSION, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST request, Response response) {

                }

                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // A successful reply clears the stored network session data preference.
                    CommonMethods.saveStringPreferences(context, "galridex_network_state_sessions_data", "");
                }
            });
        }
        // Returns an empty string on every path, because the reply only arrives later in the
        // callback.
        return "";
    }

    /**
     * Processes daily step counts in date order. For each day it finds the step target, records
     * habit "2" as met or not in the cumulative check, updates today's step count and tracker
     * notification, and flags completion when the target is reached. After that comes a
     * rate-limited analytics event.
     */
    public static void checkForStepHabitCheck(Context context, ArrayList<StepHabitCheck> mAllStepHabitCheckList) {
        if (mAllStepHabitCheckList.size() > 0) {
            // Dates are compared as strings. The yyyy-MM-dd form makes string order the same as
            // chronological order.
            Collections.sort(mAllStepHabitCheckList, (lhs, rhs) -> lhs.getDate().compareTo(rhs.getDate()));
        }
        Cursor cdate = null;
        for (int i = 0; i < mAllStepHabitCheckList.size(); i++) {
            try {
                StepHabitCheck stepHabitCheck = mAllStepHabitCheckList.get(i);

                Calendar cal = DateTimeUtils.getCalendarFromString(stepHabitCheck.getDate(), "yyyy-MM-dd");
                CommonMethods.printLog("e", "TARGET_DATE_BL", "STEPS DATE : " + stepHabitCheck.getDate());
                DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
                cdate = db.getDateTarget(context, ProfileData.getUserId(context), stepHabitCheck.getDate());
                int target = 0;
                // A target stored for that date is used first. Otherwise the current
                // userStepsTarget preference is used. A non-numeric target throws, and the catch
                // skips that day.
                if (cdate.getCount() > 0) {
                    target = Integer.parseInt(cdate.getString(cdate.getColumnIndex("userStepsTarget")));
                } else {
                    target = Integer.parseInt((String) CommonMethods.getPreferences(context, "userStepsTarget", 2));
                }

                // Days with no target or zero steps skip the habit and notification updates but
                // still reach the analytics step below.
                if (target != 0 && stepHabitCheck.getSteps() != 0) {
                    DatabaseHandler.getInstance(context).checkCumulative(context, "2", stepHabitCheck.getSteps() >= target, cal, true);

                    // Only today's entry updates the TODAYSETPS preference and the ongoing tracker
                    // notification.
                    if (stepHabitCheck.getDate().equals(CommonMethods.getCurrentDate())) {
                        CommonMethods.saveIntPreferences(context, "TODAYSETPS", stepHabitCheck.getSteps());
                        BleManager.getInstance().getLeInstance().updateTrackerNotification(context, stepHabitCheck.getSteps());
                    }
                    if (stepHabitCheck.getSteps() >= target) {
                        CardCommon.setHabitCompleteFlag(context, cal, "2");
                    }
                    CommonMethods.printLog("e", "Date", stepHabitCheck.getDate() + "steps =" + stepHabitCheck.getSteps());
                }
                // The analytics event is sent at most once per 60 minutes
                String last_run_date_time = (String) CommonMethods.getPreferences(context, "key_clevertap_time", 2);
                // The send time is saved right after each event. Any later day in the same loop
                // then sees a time less than 60 minutes old and continues, so one call sends at
                // most one event.
                if (!last_run_date_time.isEmpty() && !CommonMethods.isLastEventHitBefore60Min(last_run_date_time)) {
                    continue;
                }

                // Target met is Y when steps reach or pass the target. For example, 8000 steps
                // against a target of 8000 gives Y.
                String target_achived_status = stepHabitCheck.getSteps() >= target ? "Y" : "N";
                if (CommonMethods.isStride(context)) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Steps", ClevertapFirebaseAnalyticsUtils.getStepsHashMap(stepHabitCheck.getSteps(), target, "Stride", stepHabitCheck.getDate(), ClevertapFirebaseAnalyticsUtils.getTrackerVersion(context, "Stride"), target_achived_status));
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Steps", ClevertapFirebaseAnalyticsUtils.getStepsHashMap(stepHabitCheck.getSteps(), target, "Tracker", stepHabitCheck.getDate(), ClevertapFirebaseAnalyticsUtils.getTrackerVersion(context, "Tracker"), target_achived_status));
                }
                CommonMethods.saveStringPreferences(context, "key_clevertap_time", CommonMethods.getCurrentDateddMMyyyyHHMMSS());
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            } finally {
                // Closes this iteration's cursor in finally, so the cursor is released even when
                // parsing the target throws.
                if (cdate != null) {
                    cdate.close();
                }

            }
        }
    }

    /**
     * Shows a wait dialog if requested, then fetches the profile. On a 200 reply the profile is
     * saved and passed to the listener. Any other code or a null body does not call the listener.
     * The dialog is dismissed on both success and failure, if it is showing.
     */
    public static void callFetchProfile(Context context, boolean isIndicatorShown, DataListener callBack) {
        try {
            PleaseWaitDialog pleaseWaitDialog = new PleaseWaitDialog(context, context.getResources().getString(R.string.msg_please_wait));
            if (isIndicatorShown)
                pleaseWaitDialog.show();

            NetworkManager.getInstance().request(context, REQUEST.FETCH_PROFILE, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST request, Response response) {
                    if (pleaseWaitDialog.isShowing()) {
                        pleaseWaitDialog.dismiss();
                    }
                }

                @Override
                public void onSuccess(REQUEST request, Response response) {
                    FetchProfileDataResponse profileResponse = (FetchProfileDataResponse) response.body();
                    if (profileResponse != null) {
                        if (profileResponse.getCode() == 200) {
                            // The data is saved before the listener is called, so the listener can
                            // read the updated profile from storage.
                            profileResponse.saveFetchProfileApiData(context, profileResponse.getData());
                            callBack.fetchProfileCallback(profileResponse);
                        }

                    }
                    if (pleaseWaitDialog.isShowing()) {
                        pleaseWaitDialog.dismiss();
                    }
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sends a map built by the caller to COMMENT_DELETE. The reply code is read but no local state
     * changes.
     */
    public static void commentDelete(final Context context, Map<String, Object> queryMap) {
        try {
            NetworkManager.getInstance().request(context, queryMap, REQUEST.COMMENT_DELETE, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST request, Response response) {
                }

                @Override
                public void onSuccess(REQUEST request, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        int successCode = baseResponse.getCode();
                    }
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Sends the given JSON, serialized, as the data field to Add_GOOGLE_FIT_DATA. Exceptions
     * thrown while building the request are caught and logged.
     */
    public static void sendGoogleFitData(Context context, JSONObject jsonObject) {
        try {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map<String, Object> map = networkManager.getRequestQueryMap();

            map.put("data", jsonObject.toString());
            networkManager.request(context, map, REQUEST.Add_GOOGLE_FIT_DATA, new NetworkManager.RequestCallback() {
                @Override
                public void onFailure(REQUEST request, Response response) {

                }

                @Override
                public void onSuccess(REQUEST request, Response response) {
                    BaseResponse baseResponse = (BaseResponse) response.body();
                    if (baseResponse != null) {
                        int successCode = baseResponse.getCode();
                    }
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Fetches entry-point data and, when the code is 200, stores the response in CacheUtil as a
     * DYNAMIC cache entry tied to this request.
     */
    public static void callFetchEntryPointData(Context context) {

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();

        // Always asks for the first page.
        map.put("pagination", "1");

        networkManager.request(context, map, REQUEST.FETCH_ENTRY_POINT_DATA, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                EntryPointsResponse entryPointsResponse = (EntryPointsResponse) response.body();
                if (entryPointsResponse != null) {
                    // The code is checked for null first, because comparing a null Integer to 200
                    // would throw while unboxing.
                    if (entryPointsResponse.getCode() != null && entryPointsResponse.getCode() == 200) {
                        CacheAPI cacheAPI = new CacheAPI(request, CacheUtil.TYPE.DYNAMIC, entryPointsResponse);
                        CacheUtil.cache(cacheAPI);

                    }
                }
            }
        });
    }

    /**
     * Tells the server to register the googleFit link when actionBool is true and to unregister it
     * when false.
     */
    public static void callThirdPartyAppStatusAPI(Context context, boolean actionBool) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> map = networkManager.getRequestQueryMap();
        String actionStr;
        if (actionBool) {
            actionStr = "register";
        } else {
            actionStr = "unregister";
        }
        map.put("type", "googleFit");
        map.put("action", actionStr);
        networkManager.request(context.getApplicationContext(), map, REQUEST.REGISTER_UNREGISTER_THIRDPARTYAPP, new NetworkManager.RequestCallback() {
            @Override
            public void onFailure(REQUEST request, Response response) {

            }

            @Override
            public void onSuccess(REQUEST request, Response response) {
                try {
                    BaseResponse baseresponse = (BaseResponse) response.body();
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        });
    }

    /**
     * this method will check user network status
     * and then send the user's country and device identifier to server;
     * without network the activity is finished
     *
     * @param context current activity
     */
    public static void sendUserLocation(final Activity context, String region) {

        // Sends the user's country and the device identifier, or an empty string when the
        // identifier is null, through requestUnencrypted.
        if (CommonMethods.isNetworkAvailable(context)) {
            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
            queryMap.put("location", ProfileData.getUserCountry(context));
            queryMap.put("deviceIdentifier", CommonMethods.getDeviceIdentier(context) != null ? CommonMethods.getDeviceIdentier(context) : "");

            // Each UTM field is added only when its stored value is not empty, so empty campaign
            // data adds no keys at all.
            if (!CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source").equalsIgnoreCase("")) {
                queryMap.put("utm_source", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_source"));
            }
            if (!CommonSharedPreferences.getUTMMediumValue(context, "key_utm_medium").equalsIgnoreCase("")) {
                queryMap.put("utm_medium", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_medium"));
            }
            if (!CommonSharedPreferences.getUTMCampaignValue(context, "key_utm_campain").equalsIgnoreCase("")) {
                queryMap.put("utm_campaign", CommonSharedPreferences.getUTMSourceValue(context, "key_utm_campain"));
            }

            NetworkManager.getInstance().requestUnencrypted(context.getApplicationContext(), queryMap, REQUEST.SEND_LOCATION_TIMEZONE, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    // On a 200 reply, the data sets the onboarding flags, referral and support
                    // text, optional play data, the welcome screen and the user type, and then
                    // redirects the user with region. Any other code shows the server's message in
                    // a toast and does not redirect.
                    SendLocationResponse sendLocationResponse = (SendLocationResponse) response.body();
                    if (sendLocationResponse != null) {
                        if (sendLocationResponse.getCode() == 200) {
                            SendLocationData data = sendLocationResponse.getData();
                            // Between them these two checks store the skip flag whatever its
                            // value.
                            if (data.isShowSkip() == true) {
                                CommonMethods.saveBooleanPreferences(context, "key_show_skip", data.isShowSkip());
                            }
                            if (data.isShowSkip() == false) {
                                CommonMethods.saveBooleanPreferences(context, "key_show_skip", data.isShowSkip());
                            }
                            CommonMethods.saveBooleanPreferences(context, "key_show_sign_in_with_email", data.isShowSignInWithEmail());
                            CommonMethods.saveBooleanPreferences(context, "key_show_upgrade", data.isShowUpgrade());
                            CommonMethods.saveBooleanPreferences(context, "key_show_free_trial", data.isShowFreeTrial());
                            CommonMethods.saveBooleanPreferences(context, "key_show_referral", data.isShowReferral());
                            CommonMethods.saveBooleanPreferences(context, "key_show_cities", data.isShowCities());
                            CommonMethods.saveStringPreferences(context, "KEY_REFERRAL_TEXT", data.getReferralText());
                            CommonMethods.saveStringPreferences(context, "key_support_type", data.getSupportType());
                            if (data.getPlay() != null) {
                                CommonMethods.ModifyUserDatabase(context, data.getPlay().toString());
                            }
                            // When the reply has a puk and none is stored yet, it is saved, a new
                            // key and IV are generated and the new-encryption flag is set. A puk
                            // that is already stored is never replaced here.
                            if (!TextUtils.isEmpty(data.getPuk()) && TextUtils.isEmpty(ProfileData.getPuk(context))) {
                                ProfileData.savePuk(context, data.getPuk());
                                EncryptionGenerator.generateKeyAndIv(context);
                                CommonSharedPreferences.setUseEncryptionNewValue(context, "key_use_new_encry", true);
                            }
                            if (data.getWelcomeModel() != null) {
                                CommonMethods.saveStringPreferences(context, "key_welcome_screen", new Gson().toJson(data.getWelcomeModel()));
                            }

                            if (data.getUserType() != null) {
                                CommonEnviornment.userType = data.getUserType();
                            }

                            CommonMethods.redirectUser(context, region);
                        } else {
                            Toast.makeText(context, sendLocationResponse.getData().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    // Retries after 1000 ms through a Handler on the current thread's looper. The
                    // counter check allows two retries in total, and each retry is started before
                    // the counter goes up.
                    final Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        if (apiCountLocation < 2) {
                            sendUserLocation(context, region);
                            apiCountLocation++;
                        }
                    }, 1000);
                }
            });
        } else {
            // Without network no request is made: a toast is shown and the activity is finished.
            Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
            context.finish();
        }
    }
}
