package com.branoza.models;

/**
 * The numbers in these comments equal ordinal(). Inserting or reordering constants shifts every
 * later number, so new ones belong at the end.
 */
public enum DataType {
    /**
     * 0: set device time
     */
    SetDeviceTime,
    /**
     * 1: get device time
     */
    GetDeviceTime,
    /**
     * 2：Set personal info
     */
    SetInfo,
    /**
     * 3：Get personal info
     */
    GetInfo,
    /**
     * 4：set device id
     */
    SetDeviceID,

    /**
     * 5：Get history data
     */
    GetDetailData,
    /**
     * 6：Get total data
     */
    GetTotalData,
    /**
     * 7：Start step
     */
    StartStep,
    /**
     * 8：Stop step
     */
    StopStep,
    /**
     * 9：Set goal
     */
    SetGoal,
    /**
     * 10：Get goal
     */
    GetGoal,
    /**
     * 11：Set distance unit
     */
    SetDistanceUnit,
    /**
     * 12：Get distance unit
     */
    GetDistanceUnit,
    /**
     * 13：Factory reset
     */
    FactoryReset,
    /**
     * 14：Get battery level
     */

    GetBatteryLevel,
    /**
     * 15：Get macAddress
     */
    GetMacAddress,
    /**
     * 16： Set alarm clock
     */
    SetAlarmClock,
    /**
     * 17:  get Alarm clock
     */
    GetAlarmClock,
    /**
     * 18： Set  activity time
     */
    SetActivityTime,
    /**
     * 19： get  activity time
     */
    GetActivityTime,
    /**
     * 20： get  device version
     */
    GetDeviceVersion,

    /**
     * 21： rest mcu
     */
    MCUReset,
    /**
     * 22： set time  mode
     */
    SetTimeMode,
    /**
     * 23： get time mode
     */
    GetTimeMode,

    /**
     * 24： set device name
     */
    SetDeviceName,
    /**
     * 25： get device name
     */
    GetDeviceName,

    /**
     * 26：get current activity info
     */
    GetCurrentActivityInfo,

    /**
     * 27：set screen mode
     */
    SetScreenMode,

    /**
     * 28：get screen mode
     */
    GetScreenMode,
    /**
     * 29：set auto heart time
     */
    SetAutoHeartTime,
    /**
     * 30：get auto heart time
     */
    GetAutoHeartTime,
    /**
     * 31：real time heart rate mode
     */
    RealTimeHeart,
    /**
     * 32：real time heart rate data
     */
    RealTimeHeartData,
    /**
     * 33：get real time heart rate data mode
     */
    GetRealTimeHeartDataMode,
    /**
     * 34：get history heart data
     */
    GetHistoryHeartData,
    /**
     * 35：set the user's base heart rate
     */
    SetBaseHeartRate,
    /**
     * 36：get the user's base heart rate
     */
    GetBaseHeartRate,
    /**
     * 37：get HRV Data
     */
    GetHRVData,
    /**
     * 38：get Blood Data
     */
    GetBloodData,
    /**
     * 39：get ppg wave data
     */
    GetPPGWaveData,
    /**
     * 40：get real time heart and blood pressure
     */
    GetHeartAndBloodPressureData,

    /**
     * 41：get history HRV data
     */
    GetHRVHistoryData,
    /**
     * 42：get history blood pressure data
     */
    GetBloodHistoryData,

    /**
     * 43：Movement interference mode
     */
    MovementInterference,
    /**
     * 44：设置ANCS传输的短信  ANCS : 苹果的通知中心消息
     */
    SetANCSMode,
    /**
     * 45：获取ANCS传输的短信  ANCS : 苹果的通知中心消息
     */
    GetANCSMode,
    /**
     * 46：设置通知
     */
    SetNotification,
    /**
     * 47：获取通知
     */
    GetNotification,
    /**
     * 48：OTA升级
     */
    OTA,

    /**
     * Ordinal 49, with no numbered comment of its own.
     */
    ErrorReturn,
}
