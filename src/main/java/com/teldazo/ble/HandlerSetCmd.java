/*
 * Decodes replies to settings read commands when the inherited flag_start is 2. realHandler
 * creates a fresh result and switches on flag. Each helper reads its payload from datas, mostly
 * from offset 7, into a bean or value in result.data, then logs it. The helpers share the
 * inherited datas, dataOffset, length and result, so each one sets its own start offset and must
 * run after realHandler has created result. Health targets arrive one per reply, collect in
 * targets, and go to the SDK target callback once type 4 arrives. Flags not listed go to
 * handlerSet.
 */
package com.teldazo.ble;

import com.teldazo.BleSdkWrapper;
import com.teldazo.Constant;
import com.teldazo.bean.Alarm;
import com.teldazo.bean.AutoSportState;
import com.teldazo.bean.Contact;
import com.teldazo.bean.DialFontColorLocation;
import com.teldazo.bean.Fun;
import com.teldazo.bean.HandLight;
import com.teldazo.bean.HrInterval;
import com.teldazo.bean.HrState;
import com.teldazo.bean.Language;
import com.teldazo.bean.LocationInfo;
import com.teldazo.bean.ScreenLight;
import com.teldazo.bean.ShortCut;
import com.teldazo.bean.SleepTime;
import com.teldazo.bean.SportIdentify;
import com.teldazo.bean.SportKm;
import com.teldazo.bean.SupportSportType;
import com.teldazo.bean.Target;
import com.teldazo.bean.Time;
import com.teldazo.bean.Unit;
import com.teldazo.bean.UserBean;
import com.teldazo.log.LogUtil;
import com.teldazo.util.ByteConvertUtil;
import com.teldazo.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HandlerSetCmd extends BaseHandler {
	public HandlerSetCmd(BaseHandler baseHandler) {
		super(baseHandler);
	}
	/**
	 * Collects Target entries across successive -55 replies for the life of this handler; it is
	 * emptied only when a type 4 target arrives.
	 */
	public List targets = new ArrayList();
	@Override
	public HandlerBleDataResult realHandler(byte[] datas) {
		LogUtil.dAndSave("设置命令...........", Constant.LOG_PATH);
		// A new result for each frame keeps data from an earlier reply out of a reply whose helper
		// sets nothing.
		result = new HandlerBleDataResult();
		switch (flag) {
			case -63:
				handlerTime();
				break;
			case -61:
				handlerUser();
				break;
			case -51:
				handlerUnit();
				break;
			case -62:
				handlerAlarm();
				break;
			case -47:
				handlerLocation();
				break;
			case -52:
				handlerAutoSportState();
				break;
			case -46:
				handlerContent();
				break;
			case -60:
				handlerSleepTime();
				break;
			case -55:
				handlerTarget();
				break;
			case -59:
				handlerDialplate();
				break;
			case -41:
				handlerScreent();
				break;
			case -33:// 手表一级界面快捷支持方式回复
				handlerShortCut();
				break;
			case -34:// 运动类型设置读取
				handlerSportType();
				break;
			case -35:// 云端表盘字体颜色设置读取
				handlerGet();
				break;
			case -36:// 步长设置读取
				handlerStepLength();
				break;
			case -37:// 心率区间设置读取
				handlerHrInterval();
				break;
			case -38:
				handlerFun();
				break;
			case -56:
				handlerSportCut();
				break;
			case -58:
				handlerSportPause();
				break;
			case -57:
				handlerSportKm();
				break;
			case -53:
				handlerHrTest();
				break;
			case -40:
				handlerSportIdentify();
				break;
			case -54:// 抬腕亮屏读取
				handlerHanderLight();
				break;
			case -31:
				// Flag -31 returns the raw signed byte at offset 7 with no conversion.
				result.data = datas[7];
				break;
			case -30:
				handlerAllDialplate();
				break;
			case -112:
				handlerSupportLanguage();
				break;
			case -49:
				handlerLanguage();
				break;
			case -25:
				handlerWatchLightGrade();
				break;
			case -27:
				handlerCustomerMaxHr();
				break;
			default:
				handlerSet();
				break;
		}
		return result;
	}

	public final void handlerWatchLightGrade() {
		// The byte is assigned as it stands with no Byte2Int call, unlike the custom maximum heart
		// rate below.
		int lightGrade = datas[7];
		result.data = lightGrade;
	}

	public final void handlerCustomerMaxHr() {
		result.data = ByteConvertUtil.Byte2Int(datas[7]);
		LogUtil.dAndSave("读取最大自定义心率回复："+ByteConvertUtil.Byte2Int(datas[7])+"", "");
	}

	/**
	 * 所有表盘id
	 */
	public final void handlerAllDialplate() {
		dataOffset = 7;
		// The count is read unsigned, and the loop also stops once fewer than four bytes remain: a
		// count of 3 with only 9 bytes after offset 8 yields two ids.
		int count = datas[dataOffset++] & 0xff;
		List ids = new ArrayList();
		result.data = ids;
		for(int i = 0; i<count && dataOffset + 4 <= datas.length; i++){
			byte[] id = new byte[4];
			System.arraycopy(datas, dataOffset, id, 0, id.length);
			ids.add(ByteConvertUtil.bytesToInt(id));
			dataOffset+=id.length;
		}
		LogUtil.dAndSave("所有表盘 ID 读取回复："+ids.toString(), "");
	}

	/**
	 * 读取地理位置信息回复
	 */
	public final void handlerLocation() {
		LocationInfo location = new LocationInfo();
		result.data = location;
		dataOffset = 7;
		byte[] lng = Arrays.copyOfRange(datas, dataOffset, dataOffset + 4);
		dataOffset+= lng.length;
		// Coordinates are fixed-point with seven decimals, so a raw value of 1213000000 becomes
		// 121.3.
		location.lng = ByteConvertUtil.bytesToInt(lng)/(10f*1000*1000);
		byte[] lat = Arrays.copyOfRange(datas, dataOffset, dataOffset + 4);
		dataOffset+= lat.length;
		location.lat = ByteConvertUtil.bytesToInt(lat)/(10f*1000*1000);

		// The length byte is signed, but copyField masks it to 0–255 and clamps it to the bytes
		// left; the offset then advances by the bytes actually copied.
		length = datas[dataOffset++];
		byte[] cityCode = copyField(dataOffset, length);
		location.cityCode = StringUtil.getString(cityCode);
		dataOffset += cityCode.length;
		length = datas[dataOffset++];
		location.cityName = StringUtil.getString(copyField(dataOffset, length));
		LogUtil.dAndSave("读取地理信息回复："+location, "");
	}

	/**
	 * 紧急联系人
	 */
	public final void handlerContent() {
		Contact contact = new Contact();
		result.data = contact;
		dataOffset = 7;
		// Layout is state, name length, name, phone length, then phone. The local length here
		// hides the inherited field.
		contact.state = datas[dataOffset++];
		byte length = datas[dataOffset++];
		byte[] name = copyField(dataOffset, length);
		contact.name = StringUtil.getString(name);
		dataOffset = dataOffset+name.length;
		length = datas[dataOffset++];
		contact.phone = StringUtil.getString(copyField(dataOffset, length));
		LogUtil.dAndSave("读取紧急联系⼈回复："+contact, "");
	}

	public final void handlerUnit() {
		Unit unit = new Unit();
		result.data = unit;
		dataOffset = 7;
		unit.lengthUnit = datas[dataOffset++];
		unit.heightUnit = datas[dataOffset++];
		unit.weightUnit = datas[dataOffset++];
		unit.tempUnit = datas[dataOffset++];
		LogUtil.dAndSave("单位的读取回复："+unit, "");

	}

	/**
	 * 自动记录运动开关
	 */
	public final void handlerAutoSportState() {
		AutoSportState autoSportState = new AutoSportState();
		result.data = autoSportState;
		dataOffset = 7;

		autoSportState.state = datas[dataOffset++];

		// The two bytes after the state form the m value.
		byte[] value = Arrays.copyOfRange(datas, dataOffset, dataOffset + 2);
		autoSportState.m = ByteConvertUtil.bytesToInt(value);
		LogUtil.dAndSave("自动记录运动开关读取回复："+autoSportState, "");

	}

	/**
	 * target
	 */
	public final void handlerTarget() {
		Target target = new Target();
		dataOffset = 7;
		// Each reply carries one type byte followed by a four-byte value.
		target.type = datas[dataOffset++];
		byte[] value = Arrays.copyOfRange(datas, dataOffset, dataOffset + 4);
		target.value = ByteConvertUtil.bytesToInt(value);
		targets.add(target);
		// Type 4 ends a round. The collected list is copied, the field list is cleared for the
		// next round, and the copy goes to the target callback with status 0 in a separate result
		// object. Earlier types only add to the list.
		if(target.type == 0x04){
			List cacheTargets = new ArrayList();
			cacheTargets.addAll(targets);
			targets.clear();
			// This refers to the field list, which is empty after the clear above.
			result.data = targets;
			HandlerBleDataResult result = new HandlerBleDataResult();
			result.data = cacheTargets;
			BleSdkWrapper.getTargetCallback().complete(0, result);
			LogUtil.dAndSave("读取健康数据目标回复："+cacheTargets, "");

		}
	}

	/**
	 * 屏幕设置读取
	 */
	public final void handlerScreent() {
		ScreenLight screenLight = new ScreenLight();
		dataOffset = 7;
		result.data = screenLight;
		screenLight.light = datas[dataOffset++];
		screenLight.duration = datas[dataOffset++];
		screenLight.setState = datas[dataOffset++];
		screenLight.state = datas[dataOffset++];
		screenLight.startHour = datas[dataOffset++];
		screenLight.startMinute = datas[dataOffset++];
		screenLight.endHour = datas[dataOffset++];
		screenLight.endMinute = datas[dataOffset++];
		LogUtil.dAndSave("屏幕设置读取回复："+screenLight, "");

	}

	public final void handlerSportIdentify() {
		SportIdentify identify = new SportIdentify();
		result.data = identify;
		// This reply starts at offset 8, and the four switches are the last four entries of the
		// array from getBooleanArray.
		dataOffset = 8;
		byte[] booleans = ByteConvertUtil.getBooleanArray(datas[dataOffset]);
		identify.walk = booleans[7];
		identify.run = booleans[6];
		identify.car = booleans[5];
		identify.bike = booleans[4];
		LogUtil.dAndSave("运动识别开关读取回复："+identify, "");

	}

	/**
	 * 抬腕亮屏读取回复
	 */
	public final void handlerHanderLight() {
		HandLight handLight = new HandLight();
		dataOffset = 7;
		result.data = handLight;
		handLight.state = datas[dataOffset++];
		handLight.startHour = datas[dataOffset++];
		handLight.continueTime = datas[dataOffset++];
		LogUtil.dAndSave("抬腕亮屏读取回复："+handLight, "");

	}

	/**
	 * 手表一级界面快捷支持方式
	 */
	public final void handlerShortCut() {
		ShortCut shortCut = new ShortCut();
		result.data = shortCut;
		dataOffset = 7;
		// count is a signed byte, so counts of 128 to 255 fail the count>0 check and leave the
		// list empty. Each type is also stored as its signed value.
		byte count = datas[dataOffset++];
		if(count>0){
			byte[] types = copyField(dataOffset, count);
			for(byte type : types){
				shortCut.shortCuts.add(Integer.valueOf(type));
			}
		}
		LogUtil.dAndSave("读取手表一级界面快捷方式回复", "");

	}

	public final void handlerSportType() {
		dataOffset = 7;
		SupportSportType sportType = new SupportSportType();
		// Same layout as the shortcut reply, with a state byte before the count.
		sportType.state = datas[dataOffset++];
		byte count = datas[dataOffset++];
		if(count > 0){
			byte[] types = copyField(dataOffset, count);
			for(byte type : types){
				sportType.types.add(Integer.valueOf(type));
			}
		}
		result.data = sportType;
		LogUtil.dAndSave("支持运动类型设置读取回复："+sportType, "");
	}

	public final void handlerGet() {
		/**
			b0:R值
			b1:G值
			b2:B值
			b3:背景X坐标低字节
			b4:背景X坐标高字节
			b5:背景Y坐标低字节
			b6:背景Y坐标高字节
		 */
		DialFontColorLocation location = new DialFontColorLocation();
		// Fields start at offset 8: R, G, B, then X and Y as two-byte values, low byte first.
		location.setR(ByteConvertUtil.Byte2Int(datas[8]));
		location.setG(ByteConvertUtil.Byte2Int(datas[9]));
		location.setB(ByteConvertUtil.Byte2Int(datas[10]));
		// bytesToInt gets the two coordinate bytes in the reverse of their reply order:
		// datas[11]=0x10 and datas[12]=0x02 give {0x02, 0x10}.
		byte [] bytes = new byte[2];
		bytes[0] = datas[12];
		bytes[1] = datas[11];
		location.setX(ByteConvertUtil.bytesToInt(bytes));
		bytes = new byte[2];
		bytes[0] = datas[14];
		bytes[1] = datas[13];
		location.setY(ByteConvertUtil.bytesToInt(bytes));
		result.data = location;
		LogUtil.dAndSave("云端表盘字体颜色设置读取回复："+location, "");
	}

    public final void handlerStepLength() {
        dataOffset = 7 ;
        // The step length is the four bytes starting at offset 7.
        byte[] bytes = Arrays.copyOfRange(datas, dataOffset, dataOffset+4);
        int length = ByteConvertUtil.bytesToInt(bytes);
        result.data = length;
        LogUtil.dAndSave("步长设置读取回复："+length, "");
    }

    public final void handlerFun() {
		dataOffset = 7 ;
		Fun table = new Fun();
		result.data = table;
		// One byte per feature switch, in reply order.
		table.weather = datas[dataOffset++];
		table.findphone = datas[dataOffset++];
		table.womanhealth = datas[dataOffset++];
		table.musicControl = datas[dataOffset++];
		table.findDevice = datas[dataOffset++];

		LogUtil.dAndSave("功能表设置读取回复："+table, "");

	}


	@Override
	public boolean isHandler() {
		// Frames whose inherited flag_start is 2 are routed to this handler.
		return flag_start == 2;
	}

	private byte[] copyField(int from, int len) {
		// Returns an empty array when from lies outside datas. Otherwise len is taken unsigned and
		// clamped to what remains: from 18 with len 5 in a 20-byte array copies two bytes.
		if (from < 0 || from >= datas.length) {
			return new byte[0];
		}
		return Arrays.copyOfRange(datas, from, from + Math.min(len & 0xff, datas.length - from));
	}
	/**
	 * 心率区间设置读取
	 */
	public final void handlerHrInterval() {
		HrInterval hrInterval = new HrInterval();
		// Seven consecutive bytes, from offset 7 through 13, each passed through Byte2Int.
		hrInterval.range1 = ByteConvertUtil.Byte2Int(datas[7]);
		hrInterval.range2 = ByteConvertUtil.Byte2Int(datas[8]);
		hrInterval.range3 = ByteConvertUtil.Byte2Int(datas[9]);
		hrInterval.range4 = ByteConvertUtil.Byte2Int(datas[10]);
		hrInterval.maxHr = ByteConvertUtil.Byte2Int(datas[11]);
		hrInterval.minHr = ByteConvertUtil.Byte2Int(datas[12]);
		hrInterval.state = ByteConvertUtil.Byte2Int(datas[13]);
		result.data = hrInterval;
		LogUtil.dAndSave("心率区间设置读取回复："+hrInterval, "");
	}

	/**
	 * 时间读取回复
	 */
	public void handlerTime() {
		Time time = new Time();
		result.data = time;
		// The year is stored as a signed offset from 2000.
		time.year  = 2000 + datas[7];
		time.month = datas[8];
		time.day   = datas[9];
		time.hour  = datas[10];
		time.minute = datas[11];
		time.second = datas[12];
		time.week   = datas[13];
		time.timeFormat = datas[14];
		// The zone byte is mapped by (b+12)/2: a byte of 4 gives 8.0, 5 gives 8.5, and -12 gives
		// 0.0.
		time.zone = (datas[15] + 12)*1.0f/2;
		LogUtil.dAndSave("时间读取回复："+time, "");
	}
	
	public void handlerAlarm() {
		List alarmList = new ArrayList();
		// The count in bytes 4 and 5 must exceed 2 before any record is parsed; otherwise the list
		// stays empty.
		int count = ByteConvertUtil.bytesToInt(new byte[]{datas[4],datas[5]});
		if(count>2 && datas.length>7){
			int index = 7;
			// 每个闹钟固定 7 字节头部，之后是内容
			while(index+7 < datas.length){
				Alarm alarm = new Alarm();
				alarmList.add(alarm);
				alarm.hour = datas[index];
				alarm.min = datas[index+1];

				byte[] bs = ByteConvertUtil.getBooleanArray(datas[index+2]);
				for(int i =0;i<alarm.weeks.length;i++){
					// weeks[i] takes the entry at the opposite end of getBooleanArray's result, so
					// weeks[0] comes from its last entry.
					alarm.weeks[i] = bs[bs.length-1-i];
				}
				alarm.state = datas[index+3];
				alarm.mode = datas[index+4];
				alarm.duration = datas[index+5];

				// Header byte 6 is the content length. index advances by 7 plus the bytes actually
				// copied, so a clamped final record still ends the loop.
				byte[] msg = copyField(index+7, datas[index+6]);
				alarm.content = StringUtil.getString(msg);
				index +=(7+msg.length);
			}

		}
		result.data = alarmList;
		LogUtil.dAndSave("闹钟读取回复："+alarmList.toString(), "");
	}
	
	/**
	 * 用户信息读取回复
	 */
	public void handlerUser() {
		UserBean user = new UserBean();
		result.data = user;
		try{
				// Any exception while reading is caught and dropped, which leaves result.data as a
				// partly filled UserBean.
				user.gender = datas[7];
				dataOffset = 8;
				user.age = ByteConvertUtil.Byte2Int(datas[dataOffset++]);
				user.height = ByteConvertUtil.Byte2Int(datas[dataOffset++]);
				user.weight = ByteConvertUtil.Byte2Int(datas[dataOffset++]);
				user.phone = ByteConvertUtil.Byte2Int(datas[dataOffset++]);
				user.appType = ByteConvertUtil.Byte2Int(datas[dataOffset++]);
				user.id = "";

			byte length = datas[dataOffset++];
			user.userName = StringUtil.getString(copyField(dataOffset, length));
				LogUtil.dAndSave("户信息读取回复："+user.toString(), "");

		}catch(Exception e){
		}
	}


	/**
	 * 睡眠时间段读取回复
	 */
	public void handlerSleepTime() {
		SleepTime sleepTime = new SleepTime();
		result.data = sleepTime;
		sleepTime.state  = datas[7];
		sleepTime.startH   = datas[8];
		sleepTime.endH  = datas[9];
		LogUtil.dAndSave("睡眠时间段读取回复："+sleepTime.toString(), "");
	}

	/**
	 * 读取当前使用的表盘ID
	 */
	public void handlerDialplate() {
		result.data = 0xff&datas[7];

		byte[] bytes = new byte[4];
		System.arraycopy(datas, 7, bytes, 0, bytes.length);
		// The dial id is the four bytes from offset 7, and it replaces the single-byte value
		// assigned just above.
		result.data = ByteConvertUtil.bytesToInt(bytes);
		LogUtil.dAndSave("表盘ID读取回复："+ByteConvertUtil.bytesToInt(bytes), "");
	}

	/**
	 * 独立运动自动暂停读取回复
	 */
	public void handlerSportPause() {
		result.data = datas[7];
		LogUtil.dAndSave("独立运动自动暂停回复："+datas[7], "");
	}

	/**
	 * 独立运动公里牌读取回复
	 */
	public void handlerSportKm() {
		SportKm sportKm = new SportKm();
		result.data = sportKm;

		sportKm.km = datas[7];
		sportKm.time = datas[8];
		LogUtil.dAndSave("独立运动公里牌读取回复："+sportKm, "");
	}

	/**
	 * 读取全天心率、压力、血氧监测开关设置回复
	 */
	public void handlerHrTest() {
		HrState state = new HrState();
		result.data = state;

		// Three switches at offsets 7 to 9, in the order hr, press, bp.
		state.hr = ByteConvertUtil.Byte2Int(datas[7]);
		state.press = ByteConvertUtil.Byte2Int(datas[8]);
		state.bp  = ByteConvertUtil.Byte2Int(datas[9]);

		LogUtil.dAndSave("读取全天⼼率、压力、血氧监测开关设置回复："+state, "");
	}

	public void handlerSportCut() {
		// Like the sport pause, language and -31 replies, this keeps the raw signed byte at offset
		// 7.
		result.data = datas[7];
		LogUtil.dAndSave("运动键功能读取："+(int)datas[7], "");

	}

	public void handlerLanguage() {
		result.data = datas[7];
		LogUtil.dAndSave("获取当前语言回复："+datas[7]+"", "");
	}

	public void handlerSupportLanguage() {
		Language language = new Language();
		// Each byte from offset 7 up to but not including the last becomes one decimal string of
		// its signed value; a 12-byte frame yields four entries, from indices 7 to 10.
		for(int index = 7;index < datas.length -1;index++){
			language.languages.add(String.valueOf(datas[index]));
		}
		result.data = language;
		LogUtil.dAndSave("获取支持的语言回复："+language, "");

	}
}
