/*
 * Reads vital and device data from another app's content provider under HOST and turns the cursor
 * rows into VitalData, DividedVitalData and EquipmentInfo objects. The call chain is layered:
 * checkVersion queries /version, activate runs checkVersion and then /activate, and checkParam
 * runs activate before checking its arguments. GetVitalData runs checkVersion and then checkParam,
 * so each call queries the provider for version and activation again before it reads /data.
 * getDeveiceList runs activate and then reads /device. The only shared state is the context, app
 * ID and package name set in the constructor.
 */
package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * アプリ間連携用Api
 */
public class WrapperApi {
	/** アプリケーションのコンテキスト */
	public Context mContext = null;
	/** アプリID */
	public String	mAppId = null;
	/** パッケージ名 */
	public String	mPackageName = null;

	// 定数
	/**ログのタグ*/
	private static final String TAG = "WrapperApi";
	/**バージョンチェックのカラム名*/
	private static final String VERSION_RESULT = "version_result";
	/**活性化結果のカラム名*/
	private static final String ACTIVATE_RESULT = "result";
	/**デバイス項目：機器ID*/
	private static final String DEVICE_EQUIPMENTID = "EquipmentId";
	/**デバイス項目：シリアルID*/
	private static final String DEVICE_SERIALID = "SerialId";
	/**デバイス項目：ユーザID*/
	private static final String DEVICE_USERID = "UserId";
	/**デバイス項目：データID*/
	private static final String DEVICE_DATAID = "DataId";
	/**デバイス項目：データ値*/
	private static final String DEVICE_DATAVALUE = "DataValue";
	/**デバイス項目：機種名*/
	private static final String DEVICE_DEVICEMODEL = "DeviceModel";
	/**デバイス項目：データ削除フラグ*/
	private static final String DEVICE_DELETEFLAG = "DeleteFlag";
	/**ホスト名*/
	private static final String HOST = "jp.co.ixdadex.healthcare.ixdadex_connect.vitaldatacontentprovider";
	/**ホストをベースにしたバージョンチェックのURI文字列*/
	private static final String REQ_VERSION_URI = "content://"+HOST+"/version";
	/**ホストをベースにした活性化チェックのURI文字列*/
	private static final String REQ_ACTIVATE_URI = "content://"+HOST+"/activate";
	/**ホストをベースにした機器データのURI文字列*/
	private static final String REQ_DEVICE_URI = "content://"+HOST+"/device";
	/**ホストをベースにしたバイタルデータのURI文字列*/
	private static final String REQ_VITAL_DETA_URI = "content://"+HOST+"/data";
	/**DEVICE_DATAIDの登録判断を意味する値*/
	private static final int DEVICEDATAID_EQUIPMENTID = 0;
	/**DEVICE_DATAIDの機種名を意味する値*/
	private static final int DEVICEDATAID_REGIST = 4;
	/**バイタルデータのクエリ項目:機種名*/
	private static final int VITALDATA_DEVICETYPE = 0;
	/**バイタルデータのクエリ項目:指標名*/
	private static final int VITALDATA_INDEX = 1;
	/**バイタルデータのクエリ項目:開始時刻*/
	private static final int VITALDATA_FROM = 2;
	/**バイタルデータのクエリ項目:終了時刻*/
	private static final int VITALDATA_TO = 3;
	/**バイタルデータのクエリ項目:ソート順*/
	private static final int VITALDATA_ORDER = 4;
	/**バイタルデータのクエリ項目:offset*/
	private static final int VITALDATA_OFFSET = 5;
	/**バイタルデータのクエリ項目:取得件数*/
	private static final int VITALDATA_COUNT = 6;
	/**バイタルデータのクエリ項目:ユーザID*/
	private static final int VITALDATA_USERID = 7;
	/**バイタルデータのクエリ項目:シリアルID*/
	private static final int VITALDATA_SERIALID = 8;
	/**バイタルデータ取得要求ワード数*/
	private static final int VITALDATA_PARAMSIZE = 9;
	/**バイタルデータ活性化要求ワード数*/
	private static final int ACTIVATE_PARAMSIZE = 6;

	/**
	 * インスタンスを生成する
	 * @param context アプリケーションのコンテキスト
	 * @param appId アプリID
	 * @param packageName パッケージ名
	 */
	public WrapperApi(Context context, String appId, String packageName) {
		Log.d(TAG, "WrapperApi Start");

		// The values are stored without checks; the query methods all reach the provider through
		// mContext.getContentResolver(), so a null context fails on the first call.
		this.mContext = context;
		this.mAppId = appId;
		this.mPackageName = packageName;
	}

	/**
	 * バージョンチェックを行う
	 * @return true 互換性あり
	 * 		   false 互換性なし
	 */
	public final boolean checkVersion(){
		Log.d(TAG, "checkVersion Start");

		ContentResolver cr = mContext.getContentResolver();
		Uri uri = Uri.parse(REQ_VERSION_URI);
		// No projection, selection or arguments are sent; the provider is expected to answer with
		// rows that have a version_result column.
		Cursor cur = cr.query(uri, null, null, null, null);
		boolean ret = false;

		// A null cursor, as when the provider cannot be resolved, leaves ret false, and so does an
		// empty cursor.
		if (cur != null) {
			String result;
			// Returns true as soon as one row's version_result parses to 1; other numbers are
			// skipped, and text that is not a number throws NumberFormatException.
			while (cur.moveToNext()) {
				result = cur.getString(cur.getColumnIndex(VERSION_RESULT));
				int resultCode = Integer.parseInt(result);
				if (1 == resultCode) {
					ret = true;
					break;
				}
			}
			cur.close();
		} else {
			Log.d(TAG, "checkVersion cur == null ");
		}

		Log.d(TAG, "checkVersion ret = "+ret);

		return ret;
	}

	/**
	 * アクティベーション処理を行う
	 * @return 正常終了は0
	 * 		   エラーの場合は負の値
	 */
	public final int activate(){
		Log.d(TAG, "activate Start");

		int ret;
		// バージョンチェック
		if (!checkVersion()) {
			// A failed version check is split into two codes by looking for the provider's package
			// among installed apps: found gives -1 (installed but incompatible), not found gives
			// -3.
			PackageManager pm = mContext.getPackageManager();
			List<ApplicationInfo> apps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
			for (ApplicationInfo app : apps) {
				if (app.packageName.equals("jp.co.ixdadex.healthcare.ixdadex_connect")) {
					Log.d(TAG, "activate インストールされているが、バージョンに互換性なし");
					return -1;
				}
			}
			Log.d(TAG, "activate jp.co.ixdadex.healthcare.ixdadex_connectがインストールされていいない");
			return -3;
		}

		// 活性化処理
		ContentResolver cr = mContext.getContentResolver();
		Uri uri = Uri.parse(REQ_ACTIVATE_URI);
		final int ACTIVE_OK = 1;
		// The request travels as the selectionArgs of query with a null selection: slot 0 package
		// name, slot 1 app ID, slot 2 "1", and slots 3 to 5 null.
		String[] param = new String[ACTIVATE_PARAMSIZE];
		param[0] = mPackageName;
		param[1] = mAppId;
		param[2] = String.valueOf(ACTIVE_OK);
		param[3] = null;
		param[4] = null;
		param[5] = null;
		Cursor cur = cr.query(uri, null, null, param, null);
		// Only the first row's result column is read.
		cur.moveToFirst();
		String result;
		result = cur.getString(cur.getColumnIndex(ACTIVATE_RESULT));
		cur.close();

		ret = Integer.parseInt(result);

		// Maps the provider's code to this API's codes: 0 stays 0, 500 to 504 inclusive become -5
		// (for example 502 gives -5), and any other value, such as 401 or -1, becomes -1000.
		if(500 <= ret && 504 >= ret){
			ret = -5;
		}else if(0 != ret){
			ret = -1000;
		}

		Log.d(TAG, "activate ret = "+ret);

		return ret;
	}

	/**
	 * 引数で指定されたデータを取得する
	 * @param deviceType 機種名
	 * @param index 検索対象の指標
	 * @param from 検索開始日時
	 * @param to 検索終了日時
	 * @param order ソート順(1:昇順、2:降順)
	 * @param offset 記録順で取得を開始するデータの場所
	 * @param count 取得するデータの件数
	 * @param isGetDevidedVitalData 分割データ取得の有無（true：有り、false:無し）
	 * @param userId ユーザーID
	 * @param serialId シリアルID
	 * @return 引数から作成された条件と合致したデータの内容を示すリスト
	 */
	public ArrayList GetVitalData(String deviceType , String index, long from, long to , int order, int offset, int count, boolean isGetDevidedVitalData, int userId, String serialId){

		Log.d(TAG, "GetVitalData Start");
		Log.d(TAG, "GetVitalData model = "+ deviceType);
		Log.d(TAG, "GetVitalData index = "+ index);
		Log.d(TAG, "GetVitalData from = "+ from);
		Log.d(TAG, "GetVitalData to = "+ to);
		Log.d(TAG, "GetVitalData order = "+ order);
		Log.d(TAG, "GetVitalData offset = "+ offset);
		Log.d(TAG, "GetVitalData count = "+ count);
		Log.d(TAG, "GetVitalData containDividedData = "+ isGetDevidedVitalData);
		Log.d(TAG, "GetVitalData userId = "+ userId);
		Log.d(TAG, "GetVitalData serialId = "+ serialId);
		// バージョンチェック
		if (!checkVersion()) {
			// A version failure gives null here, the same return as a parameter error or a null
			// cursor, so callers cannot tell these cases apart.
			return null;
		}

		// パラメータチェック
		int ret = checkParam(deviceType, index, serialId);
		// checkParam calls activate, which calls checkVersion again, so the version query runs
		// twice in each GetVitalData call.
		if (0 > ret) {
			Log.d(TAG, "GetVitalData checkParam ret = "+ret);
			return null;
		}

		// ソート順チェック
		if(2 != order){
			// Any order other than 2 is sent as 1, ascending; for example 0 or 3 both become 1.
			order = 1; // ソート順：昇順
		}

		// offsetチェック
		if(0 > offset){
			// Negative offset, count, from and to are clamped to 0 before they are sent; a count
			// of 0 is passed through as it is.
			offset = 0;
		}
		// countチェック
		if(0 > count){
			count = 0;
		}

		// userIdチェック
		if(0 > userId){
			// Any negative userId, for example -7, is sent as -1.
			userId = -1;
		}

		// fromチェック
		if(0 > from){
			from = 0;
		}

		// toチェック
		if(0 > to){
			to = 0;
		}

		// データ取得処理
		ContentResolver cr = mContext.getContentResolver();
		Uri uri = Uri.parse(REQ_VITAL_DETA_URI);
		// Slots are filled by the VITALDATA_ index constants; deviceType and index may stay null,
		// while String.valueOf turns a null serialId into the text "null".
		String[] param = new String[VITALDATA_PARAMSIZE];
		param[VITALDATA_DEVICETYPE] = deviceType;
		param[VITALDATA_INDEX] = index;
		param[VITALDATA_FROM] = String.valueOf(from);
		param[VITALDATA_TO] = String.valueOf(to);
		param[VITALDATA_ORDER] = String.valueOf(order);
		param[VITALDATA_OFFSET] = String.valueOf(offset);
		param[VITALDATA_COUNT] = String.valueOf(count);
		param[VITALDATA_USERID] = String.valueOf(userId);
		param[VITALDATA_SERIALID] = String.valueOf(serialId);
		// The search conditions reach the provider only through selectionArgs; selection and sort
		// order are null.
		Cursor cur = cr.query(uri, null, null, param, null);

		if(null == cur){
			Log.d(TAG, "GetVitalData cursor = null ");
			return null;
		}

		// VitalDataクラスに格納
		ArrayList vitalList = new ArrayList();
		// Each row becomes one VitalData; the numeric columns are read as strings and parsed, so a
		// null or non-numeric value throws and stops the whole read.
		while (cur.moveToNext()) {
			VitalData item = new VitalData();
			// 値の設定
			item.setIndexId(Integer.parseInt(cur.getString(cur.getColumnIndex("IndexId"))));
			item.setDeviceType(cur.getString(cur.getColumnIndex("DeviceType")));
			item.setSerialId(cur.getString(cur.getColumnIndex("SerialId")));
			item.setUserId(Integer.parseInt(cur.getString(cur.getColumnIndex("UserId"))));
			item.setStartDate(Long.parseLong(cur.getString(cur.getColumnIndex("StartDate"))));
			item.setEndDate(Long.parseLong(cur.getString(cur.getColumnIndex("EndDate"))));
			item.setStartDateLocal(Long.parseLong(cur.getString(cur.getColumnIndex("StartDateLocal"))));
			item.setEndDateLocal(Long.parseLong(cur.getString(cur.getColumnIndex("EndDateLocal"))));
			item.setMeasurement(Integer.parseInt(cur.getString(cur.getColumnIndex("Measurement"))));
			item.setExponent(Integer.parseInt(cur.getString(cur.getColumnIndex("Exponent"))));
			item.setUnit(Integer.parseInt(cur.getString(cur.getColumnIndex("Unit"))));
			item.setTimeZone(cur.getString(cur.getColumnIndex("TimeZone")));

			// 分割データがある場合のみ格納する
			if (isGetDevidedVitalData) {
				String dividedVitalDataList= cur.getString(cur.getColumnIndex("MetaDataList"));
				// Only the exact text "[]" counts as empty; in that case, and when
				// isGetDevidedVitalData is false, mDividedVitalDataList stays null.
				if (!dividedVitalDataList.equals("[]")) {
					ArrayList list = getDividedVitalData(dividedVitalDataList);
					item.setDevidedVitalData(list);
				}
			}

			vitalList.add(item);
		}
		cur.close();

		Log.d(TAG, "GetVitalData vitalList = "+ vitalList);

		return vitalList;
	}

	/**
	 * 分割データ情報を取得する
	 * @param dividedVitalDataList 分割センシングしたデータ情報
	 * @return 分割センシング情報が格納されたインスタンスのリスト
	 */
	public final ArrayList getDividedVitalData(String dividedVitalDataList) {
		// "[{","}]"、"},{"の順で取り除く。
		String replacement = "";

		// Splits a list text into pieces by removing the first "[{" and the first "}]" and then
		// splitting on "},{". For example
		// "[{actualStartDate:100,dataPeriod:P1,measurement:5,measurementDetails:[[1,2]]}]" becomes
		// the single piece
		// "actualStartDate:100,dataPeriod:P1,measurement:5,measurementDetails:[[1,2]]".
		String after = dividedVitalDataList.replaceFirst("\\[\\{", replacement);
		after = after.replaceFirst("\\}\\]", replacement);
		String[] dividedVitalDatas = after.split("\\},\\{");

		ArrayList list = new ArrayList();

		for (String target1 : dividedVitalDatas) {
			DividedVitalData data = new DividedVitalData();
			// 先頭から、"measurementDetails"の位置までを切り出す。
			String header = target1.substring(0, target1.indexOf("measurementDetails"));

			// Only the text before "measurementDetails" is split on commas, so the details key
			// never reaches the "measurement" test below; a piece without that key makes substring
			// throw. The value of each field is everything after its first colon: in the example
			// "100" goes to startDate, "P1" to period and "5" to measurement.
			String[] dividedVitalDataValues = header.split(",");
			for (String dividedVitalDataValue: dividedVitalDataValues) {
				if (dividedVitalDataValue.contains("actualStartDate")) {
					int start = dividedVitalDataValue.indexOf(":") + 1;
					String date = dividedVitalDataValue.substring(start);
					long actualStartDate = Long.parseLong(date);
					data.setStartDate(actualStartDate);
				} else if (dividedVitalDataValue.contains("dataPeriod")) {
					int start = dividedVitalDataValue.indexOf(":") + 1;
					String period = dividedVitalDataValue.substring(start);
					data.setPeriod(period);
				} else if (dividedVitalDataValue.contains("measurement")) {
					int start = dividedVitalDataValue.indexOf(":") + 1;
					String measurement = dividedVitalDataValue.substring(start);
					int measurementValue = Integer.parseInt(measurement);
					data.setMeasurement(measurementValue);
				}
			}
			//"[["の位置から、"]]"までを切り出す。
			int start = target1.indexOf("[[");
			// details runs from the first "[[" through the first "]]", both brackets kept (end +
			// 2); in the example it is "[[1,2]]".
			int end = target1.indexOf("]]");
			String details = target1.substring(start, end + 2);
			data.setDividedDataDetails(details);
			list.add(data);
		}
		return list;
	}

	/**
	 * パラメータチェックを行う
	 * @param deviceType 機種名
	 * @param index 検索対象の指標
	 * @param serialId シリアルID
	 * @return 0以上 問題なし、負の値 エラー(-2：パラメータ不正、その他はアクティベーション処理の結果)
	 */
	public final int checkParam(String deviceType , String index, String serialId){
		// 活性化処理
		int result = activate();
		// A negative activate result (-1, -3, -5 or -1000) is passed back unchanged, so callers
		// see the activation code rather than -2.
		if (0 > result) {
			Log.d(TAG, "checkParam  activate ret = "+result);
			return result;
		}

		// パラメータチェック
		if (null == deviceType && null == index && null == serialId) {
			// At least one of the three filters must be non-null; all null gives -2.
			Log.d(TAG, "checkParam  PARAMの指定が不正 ret = "+-2);
			return -2;
		}

		// A null filter on its own is allowed, but any filter that is the empty string gives -2.
		if ((null != deviceType && deviceType.equals(""))
				|| (null != index && index.equals(""))
				|| (null!= serialId && serialId.equals("")))
		{
			Log.d(TAG, "checkParam  空文字は許容しない ret = "+-2);
			return -2;
		}

		// Reaching here means activate succeeded, so the value returned is its 0.
		return result;
	}

	/**
	 * 機器一覧を取得する
	 * @return 機器の情報を示すリスト 取得処理が失敗した場合はnullを返す
	 */
	public ArrayList getDeveiceList(){
		// The no-argument form includes registered devices.
		return getDeveiceList(true);
	}

	/**
	 * 機器一覧を取得する
	 * @param includeRegistered 登録済の機器も取得対象とするか設定する
	 * @return 機器の情報を示すリスト 取得処理が失敗した場合はnullを返す
	 */
	public ArrayList getDeveiceList(boolean includeRegistered){
		// 活性化処理
		int result = activate();
		// Any negative activate code becomes null, so the cause is visible only in the log.
		if(0 > result){
			Log.d(TAG, "getDeveiceList 何らかの認証情報のエラー return null ret = "+result);
			return null;
		}

		// 登録済デバイス取得
		ContentResolver cr = mContext.getContentResolver();
		Uri uri = Uri.parse(REQ_DEVICE_URI);

		Cursor cur = cr.query(uri, null, null, null, null);

		if(null == cur){
			Log.d(TAG, "getDeveiceList cursor return null ");
			return null;
		}

		// EquipmentInfoクラスに格納
		ArrayList deviceList = new ArrayList();
		// Each row is one (equipment, data ID) pair; numeric columns are parsed from strings, and
		// a value that does not parse throws.
		while (cur.moveToNext()) {
			EquipmentInfo item = new EquipmentInfo();
			// 値の設定
			item.setEquipmentId(Integer.parseInt(cur.getString(cur.getColumnIndex(DEVICE_EQUIPMENTID))));
			item.setSerialId(cur.getString(cur.getColumnIndex(DEVICE_SERIALID)));
			item.setUserId(Integer.parseInt(cur.getString(cur.getColumnIndex(DEVICE_USERID))));
			item.setDataId(Integer.parseInt(cur.getString(cur.getColumnIndex(DEVICE_DATAID))));
			item.setDataValue(cur.getString(cur.getColumnIndex(DEVICE_DATAVALUE)));
			item.setDeviceType(cur.getString(cur.getColumnIndex(DEVICE_DEVICEMODEL)));
			cur.getString(cur.getColumnIndex(DEVICE_DELETEFLAG));
			// Only a row with data ID 0 and data value "1" gets flag 1; rows with data ID 4 always
			// get 0.
			int data = item.isRegistEquipment();
			item.setRegisteredFlag(data);

			// With includeRegistered false, registered rows are dropped here, before the pairing
			// below; because data ID 4 rows have flag 0, they are never dropped.
			if(!includeRegistered && item.getRegisteredFlag() == 1){
				continue; // 登録済みの機器は含まない、かつ登録済みの機器の場合
			}
			deviceList.add(item);
		}
		cur.close();

		ArrayList resultList = new ArrayList();
		for (Object element : deviceList) {
			EquipmentInfo rollOuter = (EquipmentInfo)element;

			// Only data ID 0 rows reach the result, one per device.
			if(DEVICEDATAID_EQUIPMENTID == rollOuter.getDataId()){
				resultList.add(rollOuter);
			}
		}

		// 同じ機器のデータ種別ID ４ の値を機種名として設定する
		for (Object element : deviceList) {
			// For each data ID 4 row, the result entry with the same serial ID and equipment ID
			// takes its data value as its model name. For example, rows (serial "A", equipment 3,
			// data ID 0) and (serial "A", equipment 3, data ID 4, value "M1") give one result
			// whose device type is "M1"; if several rows match, the last one read wins. A null
			// serial ID throws at equals.
			EquipmentInfo rollInner1 = (EquipmentInfo)element;

			for (Object element1 : resultList) {
				EquipmentInfo rollInner2 = (EquipmentInfo)element1;

				if(rollInner1.getSerialId().equals(rollInner2.getSerialId())
						&& rollInner1.getEquipmentId() == rollInner2.getEquipmentId()
						&& rollInner1.getDataId() == DEVICEDATAID_REGIST)
				{
					rollInner2.setDeviceType(rollInner1.getDataValue());
				}
			}
		}

		return resultList;
	}
}
