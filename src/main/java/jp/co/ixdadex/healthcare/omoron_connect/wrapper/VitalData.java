package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

import java.util.ArrayList;

/**
 * バイタルデータ情報
 */
public class VitalData {
	/**インデックスID*/
	public int mIndexId;
	/**機種名*/
	public String mDeviceType;
	/**シリアルID*/
	public String mSerialId;
	/**ユーザID*/
	public int mUserId;
	/**センシング開始時刻*/
	public long mStartDate;
	/**センシング終了時刻*/
	public long mEndDate;
	/**センシング開始時刻のローカル時刻*/
	public long mStartDateLocal;
	/**センシング終了時刻のローカル時刻*/
	public long mEndDateLocal;
	/**測定値*/
	public int mMeasurement;
	/**指数*/
	public int mExponent;
	/**単位*/
	public int mUnit;
	/**タイムゾーン*/
	public String mTimeZone;
	/**分割データ一覧*/
	public ArrayList mDividedVitalDataList;

	/**
	 * インデックスIDを取得する
	 * @return インデックスID
	 */
	public int getIndexId() {
		return mIndexId;
	}

	/**
	 * インデックスIDを格納する
	 * @param indexId インデックスID
	 */
	public void setIndexId(int indexId) {
		// GetVitalData parses this from the IndexId column text, so a non-numeric value throws
		// NumberFormatException during that call.
		this.mIndexId = indexId;
	}

	/**
	 * 機種名を格納する
	 * @param deviceType 機種名
	 */
	public void setDeviceType(String deviceType) {
		this.mDeviceType = deviceType;
	}

	/**
	 * シリアルIDを格納する
	 * @param serialId シリアルID
	 */
	public void setSerialId(String serialId) {
		this.mSerialId = serialId;
	}

	/**
	 * ユーザIDを格納する
	 * @param userId ユーザID
	 */
	public void setUserId(int userId) {
		this.mUserId = userId;
	}

	/**
	 * センシング開始時刻を格納する
	 * @param startDate センシング開始時刻
	 */
	public void setStartDate(long startDate) {
		this.mStartDate = startDate;
	}

	/**
	 * センシング終了時刻を格納する
	 * @param endDate センシング終了時刻
	 */
	public void setEndDate(long endDate) {
		this.mEndDate = endDate;
	}

	/**
	 * センシング開始時刻のローカル時刻を取得する
	 * @return センシング開始時刻のローカル時刻
	 */
	public long getStartDateLocal() {
		return mStartDateLocal;
	}

	/**
	 * センシング開始時刻のローカル時刻を格納する
	 * @param mStartDateLocal センシング開始時刻のローカル時刻
	 */
	public void setStartDateLocal(long mStartDateLocal) {
		// This is read from its own StartDateLocal column. The class never derives it from
		// mStartDate or mTimeZone.
		this.mStartDateLocal = mStartDateLocal;
	}

	/**
	 * センシング終了時刻のローカル時刻を格納する
	 * @param mEndDateLocal センシング終了時刻のローカル時刻
	 */
	public void setEndDateLocal(long mEndDateLocal) {
		this.mEndDateLocal = mEndDateLocal;
	}

	/**
	 * 測定値を取得する
	 * @return 測定値
	 */
	public int getMeasurement() {
		return mMeasurement;
	}

	/**
	 * 測定値を格納する
	 * @param measurement 測定値
	 */
	public void setMeasurement(int measurement) {
		this.mMeasurement = measurement;
	}

	/**
	 * 指数を格納する
	 * @param exponent 指数
	 */
	public void setExponent(int exponent) {
		this.mExponent = exponent;
	}

	/**
	 * 単位を格納する
	 * @param unit 単位
	 */
	public void setUnit(int unit) {
		this.mUnit = unit;
	}

	/**
	 * タイムゾーンを格納する
	 * @param timeZone タイムゾーン
	 */
	public void setTimeZone(String timeZone) {
		// The TimeZone column text is kept as it is and not parsed.
		this.mTimeZone = timeZone;
	}

	/**
	 * 分割データ一覧を格納する
	 * @param devidedVitalDataList 分割データ一覧
	 */
	public void setDevidedVitalData(ArrayList devidedVitalDataList) {
		// The list holds DividedVitalData items. GetVitalData calls this only when divided data
		// was requested and MetaDataList is not "[]". Otherwise the field stays null rather than
		// an empty list.
		this.mDividedVitalDataList = devidedVitalDataList;
	}
}
