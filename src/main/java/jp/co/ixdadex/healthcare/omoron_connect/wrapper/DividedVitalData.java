package jp.co.ixdadex.healthcare.omoron_connect.wrapper;

/**
 * バイタルデータの分割データ情報
 */
public class DividedVitalData {
	/**分割センシング開始時刻*/
	public long startDate;
	/**分割データの測定間隔*/
	public String period;
	/**分割データの測定値*/
	public int measurement;
	/**分割データ値詳細*/
	public String details;

	/**
	 * 分割センシング開始時刻を格納する
	 * @param startDate 分割センシング開始時刻
	 */
	public void setStartDate(long startDate) {
		// startDate is filled from the actualStartDate entry by WrapperApi.getDividedVitalData.
		this.startDate = startDate;
	}

	/**
	 * 分割データの測定間隔を格納する
	 * @param period 分割データの測定間隔
	 */
	public void setPeriod(String period) {
		// The period is stored as the raw text after the first colon of the dataPeriod entry and
		// is never parsed.
		this.period = period;
	}

	/**
	 * 分割データの測定値を格納する
	 * @param measurement 分割データの測定値
	 */
	public void setMeasurement(int measurement) {
		this.measurement = measurement;
	}

	/**
	 * 分割データ値詳細を格納する
	 * @param details 分割データ値詳細
	 */
	public void setDividedDataDetails(String details) {
		// details keeps the enclosing "[[" and "]]" brackets.
		this.details = details;
	}
}
