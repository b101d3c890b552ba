package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

/**
 * 登録機器情報
 */
public class EquipmentInfo {
	/** 機器ID */
	public int mEquipmentId;
	/** シリアル ID */
	public String mSerialId;
	/** ユーザID */
	public int mUserId;
	/** 機器情報を見分ける為のデータ種別ID: 機種名：４ 登録判断：０ */
	public int mDataId;
	/** データ値 データ種別ID ４：機種名 ０：登録判断(１：登録済) */
	public String mDataValue;
	/** 機種名 */
	public String mDeviceModel;
	/** DataValue機器登録判断 0：未登録 1：登録済 */
	public int mRegisteredFlag;

	/**
	 * 機器IDを取得する
	 * @return 機器ID
	 */
	public int getEquipmentId() {
		return mEquipmentId;
	}

	/**
	 * 機器IDを格納する
	 * @param equipmentId 機器ID
	 */
	public void setEquipmentId(int equipmentId) {
		this.mEquipmentId = equipmentId;
	}

	/**
	 * シリアルIDを取得する
	 * @return シリアルID
	 */
	public String getSerialId() {
		return mSerialId;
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
	 * 機器情報を見分ける為のデータ種別IDを取得する
	 * @return データ種別ID
	 */
	public int getDataId() {
		return mDataId;
	}

	/**
	 * 機器情報を見分ける為のデータ種別IDを格納する
	 * @param dataId データ種別ID
	 */
	public void setDataId(int dataId) {
		this.mDataId = dataId;
	}

	/**
	 * データ値を取得する
	 * @return データ値
	 */
	public String getDataValue() {
		return mDataValue;
	}

	/**
	 * データ値を格納する
	 * @param dataValue データ値
	 */
	public void setDataValue(String dataValue) {
		this.mDataValue = dataValue;
	}

	/**
	 * 機種名を取得する
	 * @return 機種名
	 */
	public String getDeviceType() {
		return mDeviceModel;
	}

	/**
	 * 機種名を格納する
	 * @param deviceModel 機種名
	 */
	public void setDeviceType(String deviceModel) {
		// On data type 0 rows, getDeveiceList overwrites this with the DataValue of the type 4 row
		// that has the same serial and equipment ID.
		this.mDeviceModel = deviceModel;
	}

	/**
	 * 機器の登録判断を取得する
	 * @return 0：未登録 1：登録済
	 */
	public int isRegistEquipment() {
		// Only a row with data type ID 0 can count as registered. Any other data type ID always
		// gives 0.
		if (this.mDataId == 0) {
			// The value must be exactly the text "1", so " 1" gives 0. Calling equals on the
			// constant also makes a null value give 0 instead of throwing.
			if (String.valueOf(1).equals(this.mDataValue)) {
				return 1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	/**
	 * DataValue機器登録判断を取得する
	 * @return DataValue機器登録判断 0：未登録 1：登録済
	 */
	public int getRegisteredFlag() {
		return mRegisteredFlag;
	}

	/**
	 * DataValue機器登録判断を格納する
	 * @param registeredFlag DataValue機器登録判断 0：未登録 1：登録済
	 */
	public void setRegisteredFlag(int registeredFlag) {
		// getDeveiceList sets this only from isRegistEquipment, so there it is always 0 or 1. This
		// setter itself checks nothing.
		this.mRegisteredFlag = registeredFlag;
	}
}
