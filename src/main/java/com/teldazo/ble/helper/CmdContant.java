/*
 * Command headers for the watch protocol, each a three-byte array: 0x55, then a group byte (0x01
 * to 0x06, 0x0A, 0x0C or 0x0E here), then a command byte. Within a group, a query is often the
 * matching set command plus 0x40, as in CMD_SET_TIME 0x01 and CMD_QUERY_TIME 0x41, but not
 * everywhere. Some names share identical bytes: CMD_SYN_IMEI and CMD_SET_SN are both 0x55 0x01
 * 0x09, and CMD_SET_LIGHT and CMD_SET_HRINTERVAL are both 0x55 0x02 0x1B. Those bytes alone cannot
 * tell such pairs apart.
 */
package com.teldazo.ble.helper;

/**
 * Interface fields are implicitly public static final, so each constant is one shared array. final
 * fixes only the reference: writing into an element changes the bytes for every user of that
 * constant.
 */
public interface CmdContant {

    /**
     * Group 0x0A numbers its commands 0x01 for CMD_SET_OTA, 0x02 for the data CRC and 0x03 for the
     * file CRC, although they are declared out of that order.
     */
    public final static byte[] CMD_SET_OTA_DATA_CRC = { 0x55, 0x0A, 0x02 };
    public final static byte[] CMD_SET_OTA = { 0x55, 0x0A, 0x01 };
    public final static byte[] CMD_SET_OTA_FILE_CRC = { 0x55, 0x0A, 0x03 };
    
    // 设备ID
    public final static byte[] CMD_QUERY_ID = { 0x55, 0x01, 0x10 };
    
    // 设置绑定状态
    public final static byte[] CMD_SET_BIND_STATE = { 0x55, 0x01, 0x0F };

    /** 同步IMEI */
    public final static byte[] CMD_SYN_IMEI = { 0x55, 0x01, 0x09 };
    
    /** 查garmin是否在同步 */
    public final static byte[] CMD_QUERY_STAR_STATUS = { 0x55, 0x01, 0x08 };

    /** 查OTA是否在升级 */
    public final static byte[] CMD_QUERY_OTA_STATUS = { 0x55, 0x01, 0x14 };

    /** MAC地址 */
    public final static byte[] CMD_QUERY_MAC = { 0x55, 0x01, 0x07 }; 
    
    /** 绑定状态 */
    public final static byte[] CMD_QUERY_BIND_STATUS = { 0x55, 0x01, 0x0C };

    /** 接收数据包最大值 */
    public final static byte[] CMD_TEST_RECIVE_MTU = {0x55, 0x01, 0x46}; 

    /** 唯一码 */
    public final static byte[] CMD_QUERY_SN = { 0x55, 0x01, 0x0E };

    /** 唯一码 */
    public final static byte[] CMD_SET_SN = { 0x55, 0x01, 0x09 };

    /** 测试最大传输数据 */
    public final static byte[] CMD_TEST_MTU = {0x55, 0x01, 0x06};

    public final static byte[] CMD_UNBIND_DEVICE = {0x55, 0x01, 0x05};

    /**
     * 0x44 is CMD_BIND_DEVICE's 0x04 plus 0x40, the same offset that separates set and query
     * commands in other groups.
     */
    public final static byte[] CMD_BIND_DEVICE2 = {0x55, 0x01, 0x44};
    
    public final static byte[] CMD_BIND_DEVICE = {0x55, 0x01, 0x04};
    
    /**
     * CMD_GET_DEVICE_POWER, CMD_GET_DEVICE and CMD_TEST_CON take 0x03, 0x02 and 0x01, declared in
     * descending order.
     */
    public final static byte[] CMD_GET_DEVICE_POWER = {0x55, 0x01, 0x03};
    
    public final static byte[] CMD_GET_DEVICE = {0x55, 0x01, 0x02};
    
    public final static byte[] CMD_TEST_CON = {0x55, 0x01, 0x01};

    /**
     * Here the get form, 0x11, is the lower value and the set form, CMD_CON_PARAM_SET, is 0x51.
     * This is the reverse of the settings group, where the query is the set value plus 0x40.
     */
    public final static byte[] CMD_CON_PARAM_GET = {0x55, 0x01, 0x11};
    /**
     * Group 0x01 values are spread through the file out of numeric order, and 0x09 is already
     * taken twice. A new group 0x01 command has to be checked against every entry here.
     */
    public final static byte[] CMD_BIND_WITH_CODE = {0x55, 0x01, 0x13};
    public final static byte[] CMD_GET_FUNCTION_LIST = {0x55, 0x01, 0x15};
    public final static byte[] CMD_CON_PARAM_SET = {0x55, 0x01, 0x51};

    public final static byte[] CMD_BLE_SPEED_SET = {0x55, 0x01, 0x18};  // 所有和效验值(0x00是和效验, 0x01是CRC16, 0x02是CRC32)

    /**
     * 0x99 is above the byte maximum of 127, so the cast is required and the array holds the
     * signed value -103. Code comparing it with an unsigned reading must mask with 0xFF to get 153
     * back.
     */
    public final static byte[] CMD_REPLAY_BLE_SPEED_SET = {0x55, 0x01, (byte)0x99};
    /**
     * 0x9A likewise becomes -102 as a byte, one above CMD_REPLAY_BLE_SPEED_SET.
     */
    public final static byte[] CMD_REPLAY_BLE_SPEED_UPDATE = {0x55, 0x01, (byte)0x9A};


    // 设置手环支持
    public final static byte[] CMD_SET_SUPPORT_TYPE = { 0x55, 0x02, 0x1E };
    /** 设置亮度 */
    public final static byte[] CMD_SET_LIGHT = { 0x55, 0x02, 0x1B };
    /** 获取心率间隔 */
    public final static byte[] CMD_QUERY_HRINTERVAL = { 0x55, 0x02, 0x5B };

    /** 设置步距 */
    public final static byte[] CMD_SET_STEP_LENGTH = { 0x55, 0x02, 0x1C };
    // 设置自定义心率值
    public final static byte[] CMD_SET_CUSTOMER_MAX_HR = { 0x55, 0x02, 0x64};

    // 获取自定义心率值
    public final static byte[] CMD_GET_CUSTOMER_MAX_HR = { 0x55, 0x02, 0x65};

    /** 设置心率间隔 */
    public final static byte[] CMD_SET_HRINTERVAL = { 0x55, 0x02, 0x1B };
    /** 设置功能 */
    public final static byte[] CMD_SET_FUN = { 0x55, 0x02, 0x1A };
    /** 获取全天心率状态 */
    public final static byte[] CMD_GET_ALL_DAY_HR = { 0x55, 0x02, 0x59 };
    /** 设置全天心率状态 */
    public final static byte[] CMD_SET_ALL_DAY_HR = { 0x55, 0x02, 0x19 };

    /** 设置运动监测开关 */
    public final static byte[] CMD_SET_SPORT_TEST = { 0x55, 0x02, 0x18 };
    /** 获取运动监测开关 */
    public final static byte[] CMD_QUERY_SPORT_TEST = { 0x55, 0x02, 0x58 };

    /** 设置息屏时间 */
    public final static byte[] CMD_SET_SCREENT = { 0x55, 0x02, 0x17 };

    /** 设置硬件参数，例如屏幕形状、屏幕密度、分辨率 */
    public final static byte[] CMD_SET_HARDWARE = { 0x55, 0x02, 0x16 };

    /** 设置客户端类型 */
    public final static byte[] CMD_SET_CLIENT = { 0x55, 0x02, 0x15 };


    /** 设置用户心率限值 */
    public final static byte[] CMD_SET_LIMIT_HR = { 0x55, 0x02, 0x14 };
    /** 获取用户心率限值 */
    public final static byte[] CMD_GET_LIMIT_HR = { 0x55, 0x02, 0x54 };


    /** 设置用户静息心率 */
    public final static byte[] CMD_SET_SLICENT_HR = { 0x55, 0x02, 0x13 };
    /** 获取用户静息心率 */
    public final static byte[] CMD_GET_SLICENT_HR = { 0x55, 0x02, 0x53 };


    /** 设置用户 紧急号码 */
    public final static byte[] CMD_SET_CONTANT = { 0x55, 0x02, 0x12 };
    /** 获取用户 紧急号码 */
    public final static byte[] CMD_GET_CONTANT = { 0x55, 0x02, 0x52 };


    /** 设置用户 身份信息 */
    public final static byte[] CMD_SET_LOCATION = { 0x55, 0x02, 0x11 };
    /** 获取用户 身份信息 */
    public final static byte[] CMD_GET_LOCATION = { 0x55, 0x02, 0x51 };


    // 查询设备支持语言
    public final static byte[] CMD_QUERY_SUPPORT_LANGUAGE = { 0x55, 0x02, 0x10 };

    /** 字体颜色设置 */
    public final static byte[] CMD_SET_DIAPLATE_FONT_COLOR = { 0x55, 0x02, 0x1D };

    /** 查询设备语言 */
    public final static byte[] CMD_QUERY_LANGUAGE = { 0x55, 0x02, 0x4F };

    /** 设置设备语言 */
    public final static byte[] CMD_SET_LANGUAGE = { 0x55, 0x02, 0x0F };

    /** 设置运动状态 */
    public final static byte[] CMD_SET_SPORT_STATE = { 0x55, 0x02, 0x0E };
    /** 查询运动状态 */
    public final static byte[] CMD_GET_SPORT_STATE = { 0x55, 0x02, 0x4E };
	

    /** 设置距离单位 */
    public final static byte[] CMD_SET_DISTANCE_UNIT = { 0x55, 0x02, 0x0D };
    /** 查询距离单位 */
    public final static byte[] CMD_GET_DISTANCE_UNIT = { 0x55, 0x02, 0x4D };

    /** 设置自动测量状态 */
    public final static byte[] CMD_SET_AUTO_SPORT_STATE = { 0x55, 0x02, 0x0C };
    /** 查询自动测量状态 */
    public final static byte[] CMD_GET_AUTO_SPORT_STATE = { 0x55, 0x02, 0x4C };
    /** 查询测试状态 血氧测试状态和心率测试状态 */
    public final static byte[] CMD_QUERY_TEST_STATE = { 0x55, 0x02, 0x4B };
    /** 设置测试状态 血氧测试状态和心率测试状态 */
    public final static byte[] CMD_SET_TEST_STATE = { 0x55, 0x02, 0x0B };
    
    /** 设置手动亮屏 */
    public final static byte[] CMD_SET_HAND_LIGHT = { 0x55, 0x02, 0x0A };
    /** 查询手动亮屏 */
    public final static byte[] CMD_GET_HAND_LIGHT = { 0x55, 0x02, 0x4A };

    /** 设置日常目标, 一句话里 第一个 byte是数据类型  当第一个byte位02时 表示 步数,0～3,2byte   当第一个byte位04时 表示 公里,4～5,2byte   当第一个byte位05时 表示 卡路里,6～7,2byte   当第一个byte位06时 表示 喝水毫升,8～9,2byte   当第一个byte位07时 表示 睡眠,层分（h）10～12,3byte */
    public final static byte[] CMD_SET_HEALTH_TARGET = { 0x55, 0x02, 0x09 };
    /** 查询日常目标 */
    public final static byte[] CMD_GET_HEALTH_TARGET = { 0x55, 0x02, 0x49 };

    //查询运动趋势
    public final static byte[] CMD_QUERY_SPORT_FUN = { 0x55, 0x02, 0x48 };
    // 设置运动趋势
    public final static byte[] CMD_SET_SPORT_FUN = { 0x55, 0x02, 0x08 };


    /** 查询计圈参数 */
    public final static byte[] CMD_QUERY_SPORT_KM = { 0x55, 0x02, 0x47 };
    /** 设置计圈参数 */
    public final static byte[] CMD_SET_SPORT_KM = { 0x55, 0x02, 0x07 };

    /** 查询暂停参数 */
    public final static byte[] CMD_QUERY_SPORT_PAUSE = { 0x55, 0x02, 0x46 };
    /** 设置暂停参数 */
    public final static byte[] CMD_SET_SPORT_PAUSE = { 0x55, 0x02, 0x06 };

    /** 查询表盘状态 */
    public final static byte[] CMD_QUERY_DIALPLATE = { 0x55, 0x02, 0x45 };
    /** 设置表盘状态 */
    public final static byte[] CMD_SET_DIALPLATE = { 0x55, 0x02, 0x05 };

    /** 查询睡眠模式 */
    public final static byte[] CMD_QUERY_SLEEP = { 0x55, 0x02, 0x44 };
    /** 设置睡眠模式 */
    public final static byte[] CMD_SET_SLEEP = { 0x55, 0x02, 0x04 };

    /** 查询基础信息 */
    public final static byte[] CMD_QUERY_USER = { 0x55, 0x02, 0x43 };
    /** 设置基础信息 */
    public final static byte[] CMD_SET_USER = { 0x55, 0x02, 0x03 };

    /** 查询闹钟 */
    public final static byte[] CMD_QUERY_ALARM = { 0x55, 0x02, 0x42 };
    /** 设置闹钟 */
    public final static byte[] CMD_SET_ALARM = { 0x55, 0x02, 0x02 };

    /** 查询时间 */
    public final static byte[] CMD_QUERY_TIME = { 0x55, 0x02, 0x41 };
    /** 设置时间、单位english、体制imperial、服务名称ｉｄ、 */
    public final static byte[] CMD_SET_TIME = { 0x55, 0x02, 0x01 };
    // 解锁屏幕
    public final static byte[] CMD_GET_SCREEN_LIGHT = { 0x55, 0x02, 0x57 };
    // 设置久坐提示开关
    public final static byte[] CMD_SET_SPORT_TIPS_STATE = { 0x55, 0x02, 0x60 };
    // 查询久坐状态
    public final static byte[] CMD_GET_SPORT_TIPS_STATE = { 0x55, 0x02, 0x61 };
    // 查询功能
    public final static byte[] CMD_QUERY_FUN = { 0x55, 0x02, 0x5A };

    /** 查询步距 */
    public final static byte[] CMD_QUERY_STEP_LENGTH = { 0x55, 0x02, 0x5C };

    /** 查询字体颜色 */
    public final static byte[] CMD_QUERY_FONT_COLOR = { 0x55, 0x02, 0x5D };

    /** 查询设备支持的运动类型 */
    public final static byte[] CMD_QUERY_SUPPORT_SPORT_TYPE = { 0x55, 0x02, 0x5E };

    /**  查询快捷方式设置 */
    public final static byte[] CMD_QUERY_SHORT_CUT = { 0x55, 0x02, 0x5F };

    /** 快捷方式设置*/
    public final static byte[] CMD_CONTROL_CUT = {0x55, 0x02, 0x1F };

    /** 查所有支持表盘*/
    public final static byte[] CMD_QUERY_ALL_DIALPLATE = {0x55, 0x02, 0x62 };
    /** 手表功能*/
    public final static byte[] CMD_SET_SINGLE_FUN = {0x55, 0x02, 0x63 };
    //设置表盘字体颜色
    public final static byte[] CMD_SET_DIAL_FONT_COLOR = {0x55, 0x02, 0x1D };
//手表背光设置
    public final static byte[] CMD_SET_WATCH_LIGHT_GRADE = {0x55, 0x02, 0x66 };
    /**
     * This getter, 0x67, pairs with the setter 0x66 by one rather than by 0x40. Above,
     * CMD_SET_DIAPLATE_FONT_COLOR and CMD_SET_DIAL_FONT_COLOR both hold 0x55 0x02 0x1D and cannot
     * be told apart by their bytes.
     */
    public final static byte[] CMD_GET_WATCH_LIGHT_GRADE = {0x55, 0x02, 0x67 };
    /** 获取音频 */
    public final static byte[] CMD_CONTROL_GET_MUSIC = { 0x55, 0x03, (byte)0x8C };

    /** 权限 */
    public final static byte[] CMD_CONTROL_VOICE_MUSIC = { 0x55, 0x03, (byte)0x8A };
    /** 获取手机音乐的title */
    public final static byte[] CMD_CONTROL_MUSIC_TITLE = { 0x55, 0x03, 0x0D };

    /** 设置运动目标 */
    public final static byte[] CMD_CONTROL_SPORT_TARGET = { 0x55, 0x03, 0x0E };

    /** 设置运动目标 */
    public final static byte[] CMD_CONTROL_SET_SPORT_TARGET = { 0x55, 0x03, 0x4E };

    /** 设置log */
    public final static byte[] CMD_CONTROL_LOG = { 0x55, 0x03, 0x0B };
    /** 恢复出厂设置，恢复出厂设置 */
    public final static byte[] CMD_CONTROL_RESET = { 0x55, 0x03, 0x09 };
    /** 设置测试，具体开关功能 87654321  8位分别代表 开启8：心率值  7：血压   6：心电数据 5：血氧 4：测试不校准mac地址 */
    public final static byte[] CMD_CONTROL_TEST = { 0x55, 0x03, 0x08 };
    /** 寻找手表功能开启关闭，参数 是否搜索   0不搜索，1开启搜索 */
    public final static byte[] CMD_CONTROL_FIND_DEVICE = { 0x55, 0x03, 0x07 };
    /** 寻找手机功能开启 */
    public final static byte[] CMD_CONTROL_FIND_PHONE = { 0x55, 0x03, 0x06 };
    /** sos参数，1为手动开启 */
    public final static byte[] CMD_CONTROL_SOS = { 0x55, 0x03, 0x05 };
    /** 一分钟后振动提醒开启关闭 */
    public final static byte[] CMD_CONTROL_CALL_DELAY = { 0x55, 0x03, 0x04 };
    /** 来电提醒，参数：手机信息后面11个字节是电话本信息，1字节开启关闭，1字节名字长度n， n字节名字（utf-8）， 1字节电话号码长度， n字节电话号码（utf-8） */
    public final static byte[] CMD_CONTROL_CALL = { 0x55, 0x03, 0x02 };
    /**
     * The casts on 0x8C and 0x8A above are needed for the same reason as 0x99, giving -116 and
     * -118. In group 0x03, CMD_CONTROL_SPORT_TARGET (0x0E) and CMD_CONTROL_SET_SPORT_TARGET (0x4E)
     * differ by 0x40, although their doc comments read the same.
     */
    public final static byte[] CMD_CONTROL_SPORT = { 0x55, 0x03, 0x01 };
    /** 可以控制手表开始关闭距离功能的 */
    public final static byte[] CMD_CONTROL_DISTANCE = { 0x55, 0x03, 0x11 };
    /** 可以控制手表运动模式 */
    public final static byte[] CMD_CONTROL_SPORT_2 = { 0x55, 0x03, 0x12 };

    /**
     * 0x13 follows CMD_CONTROL_DISTANCE 0x11 and CMD_CONTROL_SPORT_2 0x12. Group 0x04, for data
     * transfer, begins with CMD_DATA_SYN at 0x01, and CMD_DATA_CLEAR is that value plus 0x40.
     */
    public final static byte[] CMD_CONTROL_SYSTEM_STATUS = { 0x55, 0x03, 0x13 };
    /** 同步数据 */
    public final static byte[] CMD_DATA_SYN =  { 0x55, 0x04, 0x01 };
    /** 清除数据 */
    public final static byte[] CMD_DATA_CLEAR =  { 0x55, 0x04, 0x41 };
    /** 历史步数 */
    public final static byte[] CMD_DATA_STEP =  { 0x55, 0x04, 0x02 };

    /**  历史睡眠 */
    public final static byte[] CMD_DATA_SLEEP =  { 0x55, 0x04, 0x03 };

    /**  历史实时心率 */
    public final static byte[] CMD_DATA_HR =  { 0x55,0x04, 0x04 };

    /**  实时压力测试 */
    public final static byte[] CMD_DATA_O_STRESS =  { 0x55,0x04, 0x05 };

    /**  日常压力值 */
    public final static byte[] CMD_DATA_STRESS =  { 0x55,0x04, 0x0F};

    /**  参数：2个字节（分钟），心率值 */
    public final static byte[] CMD_DATA_CUSTOM_HR =  { 0x55,0x04, 0x12};

    /**  gps数据 */
    public final static byte[] CMD_DATA_GPS =  { 0x55,0x04, 0x06};

    /**  实时数据 （血氧） */
    public final static byte[] CMD_DATA_LIVE =  { 0x55, 0x04, 0x07 };

    /** 屏幕颜色 */
    public final static byte[] CMD_DATA_SRCEEN =  { 0x55,0x04, 0x08 };

    /** 跳绳数据 */
    public final static byte[] CMD_DATA_TIAO_SHENG =  { 0x55,0x04, 0x09 };
    /** log数据 */
    public final static byte[] CMD_DATA_LOG =  { 0x55,0x04, 0x0A };

    /**
     * Weather uses two data commands: 0x0D here and 0x16 for CMD_DATA_WEATHER_24. 0x16 is the
     * highest command byte in group 0x04 apart from CMD_DATA_CLEAR's 0x41.
     */
    public final static byte[] CMD_DATA_WEATHER =  { 0x55,0x04, 0x0D };
    public final static byte[] CMD_DATA_WEATHER_24 =  { 0x55,0x04, 0x16 };

    /**
     * This name is the only entry at 0x0E in group 0x04. 0x0B, 0x0C and 0x15 are not assigned in
     * that group here.
     */
    public final static byte[] CMD_DATA_MAIDIAN =  { 0x55,0x04, 0x0E };

    /** 血氧 */
    public final static byte[] CMD_DATA_BO =  { 0x55,0x04, 0x10 };
    /** 实时log */
    public final static byte[] CMD_DATA_LIVE_LOG =  { 0x55,0x04, 0x11 };
    /**
     * CMD_DATA_HR2 (0x13) and CMD_DATA_BLOOD_OXYGEN2 (0x14) differ from CMD_DATA_HR (0x04) and
     * CMD_DATA_BO (0x10) only in the third byte, so that byte alone separates each pair.
     */
    public final static byte[] CMD_DATA_HR2 =  { 0x55,0x04, 0x13 };
    public final static byte[] CMD_DATA_BLOOD_OXYGEN2 =  { 0x55,0x04, 0x14};
    // 查询久坐提醒
    public final static byte[] CMD_QUERY_LONGSIT = { 0x55, 0x05, 0x47 };

    // 设置久坐提醒
    public final static byte[] CMD_SET_LONGSIT = { 0x55, 0x05, 0x07 };

    // 设置MSG提醒
    public final static byte[] CMD_SET_MSG = { 0x55, 0x05, 0x08 };

    // 查询MSG提醒
    public final static byte[] CMD_GET_MSG = { 0x55, 0x05, 0x48 };

    // 设置独有信息
    public final static byte[] CMD_SET_WOMAN_HEALTH = { 0x55, 0x05, 0x06 };

    // 查询独有信息
    public final static byte[] CMD_QUERY_WOMAN_HEALTH = { 0x55, 0x05, 0x46 };

    // 提醒测试
    public final static byte[] CMD_QUERY_MSG = { 0x55, 0x05, 0x45 };

    // 设置MSG消息类型
    public final static byte[] CMD_SET_MSG_STATE = { 0x55, 0x05, 0x05 };

    // 查询喝水
    public final static byte[] CMD_QUERY_WATER = { 0x55, 0x05, 0x44 };

    // 设置喝水
    public final static byte[] CMD_SET_WATER = { 0x55, 0x05, 0x04 };

    //------------提醒相关设置 start---------//
    public final static byte[] CMD_SET_TIPS_QUERY_WASH =  { 0x55,0x05, 0x43 };
    /**
     * In group 0x05, every setter from 0x02 to 0x08 has a query at plus 0x40. This 0x42 pairs with
     * CMD_SET_TIPS_NO_DISTURB at 0x02, and the wash query 0x43 with 0x03. CMD_SET_TIPS_MSG at 0x01
     * has no 0x41 counterpart.
     */
    public final static byte[] CMD_SET_TIPS_QUERY_DONT_DISTURB =  { 0x55,0x05,0x42 };
    /* 设置洗脸提醒 */
    public final static byte[] CMD_SET_TIPS_SET_WASH =  { 0x55,0x05, 0x03 };
    /* 设置勿扰提醒 */
    public final static byte[] CMD_SET_TIPS_NO_DISTURB =  { 0x55,0x05, 0x02 };
    /* 设置music提醒 */
    public final static byte[] CMD_SET_TIPS_MSG =  { 0x55,0x05,0x01 };
    //------------提醒相关设置 end---------//

    /* 设置测试相关内容 */
    public final static byte[] CMD_FACTORY_TEST_SET =  { 0x55,0x06,0x0C };
    /* 设置产测触摸通过 */
    public final static byte[] CMD_FACTORY_TEST_TOUCH =  { 0x55,0x06,0x0B };

    /* 设置产测生产信息通过 */
    public final static byte[] CMD_FACTORY_TEST_HUIKA =  { 0x55,0x06,0x0A };


    /* 设置产测生产信息通过 */
    public final static byte[] CMD_FACTORY_TEST_LOU =  { 0x55,0x06,0x09 };


    /* 设置产测生产信息通过 */
    public final static byte[] CMD_FACTORY_TEST_FMA =  { 0x55,0x06,0x08 };

    /* 设置产测生产信息通过 */
    public final static byte[] CMD_FACTORY_TEST_MADA =  { 0x55,0x06,0x07 };


    /* 设置产测生产信息通过，低功耗 */
    public final static byte[] CMD_FACTORY_TEST_CHARGE =  { 0x55,0x06,0x06 };
    /* 设置产测信息按键和震动通过 */
    public final static byte[] CMD_FACTORY_TEST_KEY =  { 0x55,0x06,0x05 };

    /* 自动测试传输状态，参数：0空闲，1开始，2结束l0开始，1正常发送）*/
    public static final byte []CMD_FACTORY_AUTO_TEST = {0x55,0x06,0x03};


    /* 获取当前设备，参数： 0获取中文，1获取英文，2获取图片，3q左上，3右上，4左下，5右下（每个byte 都是0127之间的值，例如0 1 2 3 他取对应的坐标点） */
    public static final byte []CMD_FACTORY_DEVICE = {0x55,0x06,0x02};

    /* 系统设置 */
    public static final byte []CMD_SYSTEM_SET = {0x55,0x06,0x01};


    /* 本地表盘设置参数 本地表盘是否同步 0/1 */
    public static final byte []CMD_LOCAL_DIALPLATE_SET = {0x55,0x0C,0x01};
    /* 本地表盘获取数据参数 0 -12，6个字节代表12个表盘参数，0字节代表id,1字节代表类型， 2，3字节表示数据大小，4,5字节表示校验 */
    public static final byte []CMD_LOCAL_DIALPLATE_GET = {0x55,0x0C,0x41};

    //血氧设置, 参数 血氧设置参数 0/1
    public static final byte []CMD_SET_BLOOD_OXYGEN_CONFIG = {0x55,0x0E,0x02};
    //血氧查询
    public static final byte []CMD_GET_BLOOD_OXYGEN_CONFIG = {0x55,0x0E,0x42};

    //获取设备版本
    public static final byte []CMD_GET_DEVICE_VERSION_NEW = {0x55,0x0E,0x03};
    //同步联系人
    public static final byte []CMD_SYNC_CONTACT = {0x55,0x0E,0x04};

    //查询通话开启状态
    public static final byte []CMD_QUERY_TALK_INFO = {0x55,0x0E,0x05};
    //通话开启设置
    public static final byte []CMD_CONTROL_TALK_SWITCH = {0x55,0x0E,0x06};
    //查询通话开启状态
    public static final byte []CMD_QUERY_TALK_SWITCH = {0x55,0x0E,0x07};
    //设置提醒用户通话开启状态
    public static final byte []CMD_SET_SCREEN_CONFIG = {0x55,0x0E,0x08};
    //获取提醒用户通话开启状态
    public static final byte []CMD_GET_SCREEN_CONFIG = {0x55,0x0E,0x48};

}
