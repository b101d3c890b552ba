package com.galridex.graph;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.buildingblocks.DownloadServerData;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonMethods;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Fragment that charts a metric per hour, week, month or year. Each granularity moves its own
 * calendar, so switching views keeps each view's position. dateTypes records which calendar
 * UpdateVisibilityPrevDate compares against the join date.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {

	public Context context;
	/**
	 * Static, so every instance shares it. loadPrevData resets it to 4 or 6 from the connected
	 * device before drawing StepHr, and later hour charts reuse whatever value was last set.
	 */
	public static int STEP_HR_SUBCOLUMN = 4;

	public int STEP_MONTH_COLUMN;

	public Calendar calendarToday = Calendar.getInstance();
	public Calendar calendarWeek = Calendar.getInstance();
	public Calendar calendarMonth = Calendar.getInstance();
	public Calendar calendarYear = Calendar.getInstance();
	/**
	 * Must be set before UpdateVisibilityPrevDate runs. Any other value leaves diffDays at 0,
	 * which hides the previous arrow.
	 */
	public int dateTypes;//0-day,1-week,2-month,3-year
	public ImageView imgPrevious;
	public ImageView imgNext;
	public TextView txtDate;
	public GraphType selectedGraphType;
	public Button btnToday;
	public enum GraphType {
		StepSixHr,
		StepHr,
		CaloriesSixHr,
		CaloriesHr,
		SkipHr,
		StepWeek,
		CaloriesWeek,
		SkipWeek,
		StepMonth,
		CaloriesMonth,
		SkipMonth,
		WaterHr,
		SleepHr,
		WaterMonth,
		SleepMonth,
		WaterWeek,
		SleepWeek,
		StepYear,
		CaloriesYear,
		SkipYear,

		WaterYear,
		SleepYear

	}



	public HabitDetailActivity onHomeScreenChangesListener;
	public Context mActivity;
	public int result;


	public final ArrayList list;

	/**
	 * Only the StepHr, WaterHr and SleepHr views request server data here, each for the day held
	 * in calendarToday. The other cases only advance their calendar by one period and fetch
	 * nothing. Exceptions are logged and swallowed.
	 */
	public final void downloadDataFromServer() {
		try {
			CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 downloadDataFromServer ");


			switch (selectedGraphType) {
				case StepHr:
					// The callback is registered before the request so the result of this fetch is
					// delivered to this fragment.
					DownloadServerData.Companion.setOldDataCallBack(ColumnChartFragment.this);
					// Locale.ENGLISH keeps the request date in ASCII digits whatever the device
					// locale is, e.g. "2024-03-05".
					SimpleDateFormat formatDateLine = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					DownloadServerData.Companion.getFetchBandStepsData(mActivity, formatDateLine.format(calendarToday.getTime()), 1);
					break;
				case WaterHr:
					DownloadServerData.Companion.setOldDataCallBack(ColumnChartFragment.this);
					SimpleDateFormat formatDateLineDayLog = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					DownloadServerData.Companion.getWaterData(mActivity, formatDateLineDayLog.format(calendarToday.getTime()), 1);
					calendarMonth.add(Calendar.MONTH, 1);
					break;
				case SleepHr:
					DownloadServerData.Companion.setOldDataCallBack(ColumnChartFragment.this);
					SimpleDateFormat formatDateLineOnly = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					DownloadServerData.Companion.getBandSleepData(mActivity, formatDateLineOnly.format(calendarToday.getTime()), 1);

					break;
				case CaloriesHr:
					calendarToday.add(Calendar.DATE, 1);

					break;
				case SkipHr:

					break;
				case StepWeek:
					calendarWeek.add(Calendar.DATE, 7);
					break;
				case CaloriesWeek:
					calendarWeek.add(Calendar.DATE, 7);

					break;
				case SkipWeek:
					calendarWeek.add(Calendar.DATE, 7);

					break;
				case WaterWeek:
					calendarWeek.add(Calendar.DATE, 7);

					break;
				case SleepWeek:

					calendarWeek.add(Calendar.DATE, 7);

					break;
				case StepMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;
				case CaloriesMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;
				case SkipMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;

				case WaterMonth:
					calendarMonth.add(Calendar.MONTH, 1);

					break;
				case SleepMonth:
					calendarMonth.add(Calendar.MONTH, 1);
					break;


				case StepYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;
				case CaloriesYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;
				case SkipYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;

				case WaterYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;

				case SleepYear:
					calendarYear.add(Calendar.YEAR, 1);
					break;
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Steps the calendar for the current graph type back one period, then refreshes the label, the
	 * arrows and the chart. An exception stops the switch partway and is only logged, so the label
	 * and the chart can disagree.
	 */
	public final void loadPrevData() {
		try {
			CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadPrevData ");
			String durationPrev;
			String durationPrev2;
			SimpleDateFormat format1;
			SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
			switch (selectedGraphType) {
				case StepHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					String dateLine = format.format(calendarToday.getTime()).toUpperCase();
					onHomeScreenChangesListener.onDateChange(dateLine, calendarToday.getTime());
					// Runs after the label is set so "yesterday" can replace the formatted date.
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);

					imgPrevious.setVisibility(View.VISIBLE);
					// Phone sensor, that tracker or a non-vital band get 4 sub-columns per hour;
					// any other band gets 6.
					if (CommonMethods.isPhoneSensorConnected(getActivity()) || CommonMethods.isInxFitTracker(getActivity()) || !CommonMethods.isVitalBand(getActivity())) {
						STEP_HR_SUBCOLUMN = 4;
					} else {
						STEP_HR_SUBCOLUMN = 6;
					}
					loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.StepHr, Color.parseColor("#FFA500"));
					break;
				case CaloriesHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					String dateLine1 = format.format(calendarToday.getTime()).toUpperCase();
					onHomeScreenChangesListener.onDateChange(dateLine1, calendarToday.getTime());
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.CaloriesHr, Color.parseColor("#DF0101"));

					break;
				case SkipHr:

					break;
				case StepWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					// Cloned so adding 6 days to get the end label leaves calendarWeek at the week
					// start, e.g. 01 JAN 2024 - 07 JAN 2024.
					Calendar mydynamicglobalDayTemp = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp.getTime()).toUpperCase();


					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.StepWeek, Color.parseColor("#FFA500"));
					break;
				case CaloriesWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp1 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp1.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp1.getTime()).toUpperCase();


					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.CaloriesWeek, Color.parseColor("#DF0101"));

					break;
				case SkipWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp4 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp4.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp4.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.SkipWeek, Color.parseColor("#FFA500"));
					break;
				case WaterWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp2 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp2.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp2.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 1, 7, GraphType.WaterWeek, Color.parseColor("#58ACFA"));
					break;


				case SleepWeek:
					dateTypes = 1;
					calendarWeek.add(Calendar.DATE, -7);
					durationPrev = format.format(calendarWeek.getTime()).toUpperCase();
					Calendar mydynamicglobalDayTemp3 = (Calendar) calendarWeek.clone();
					mydynamicglobalDayTemp3.add(Calendar.DATE, 6);
					durationPrev2 = format.format(mydynamicglobalDayTemp3.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,(durationPrev + " - " + durationPrev2)));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarWeek.getTime(), 3, 7, GraphType.SleepWeek, Color.parseColor("#01579B"));
					break;
				case StepMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.StepMonth, Color.parseColor("#FFA500"));
					break;
				case CaloriesMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.CaloriesMonth, Color.parseColor("#DF0101"));
					break;
				case SkipMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.SkipMonth, Color.parseColor("#FFA500"));
					break;


				case WaterMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 1, STEP_MONTH_COLUMN,
							GraphType.WaterMonth, Color.parseColor("#58ACFA"));


					break;
				case WaterYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12, GraphType.WaterYear, Color.parseColor("#58ACFA"));
					break;


				case SleepMonth:
					dateTypes = 2;
					format1 = new SimpleDateFormat("MMM yyyy", Locale.ENGLISH);
					calendarMonth.add(Calendar.MONTH, -1);
					durationPrev = format1.format(calendarMonth.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarMonth.getTime(), 3, 5, GraphType.SleepMonth, Color.parseColor("#01579B"));


					break;

				case WaterHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					onHomeScreenChangesListener.onDateChange(durationPrev, calendarToday.getTime());
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarToday.getTime(), STEP_HR_SUBCOLUMN, 24, GraphType.WaterHr, Color.parseColor("#58ACFA"));

					break;

				case SleepHr:
					dateTypes = 0;
					calendarToday.add(Calendar.DATE, -1);

					durationPrev = format.format(calendarToday.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					String dateLine3 = format.format(calendarToday.getTime()).toUpperCase();
					onHomeScreenChangesListener.onDateChange(dateLine3, calendarToday.getTime());
					UpdateYesterdayDate(calendarToday);
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarToday.getTime(), 30, 24, GraphType.SleepHr, Color.parseColor("#01579B"));

					break;

				case StepYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12,
							GraphType.StepYear, Color.parseColor("#FFA500"));
					break;
				case CaloriesYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12,
							GraphType.CaloriesYear, Color.parseColor("#DF0101"));
					break;
				case SkipYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();
					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 1, 12,
							GraphType.SkipYear, Color.parseColor("#FFA500"));

					break;

				case SleepYear:
					dateTypes = 3;
					format1 = new SimpleDateFormat("yyyy", Locale.ENGLISH);
					calendarYear.add(Calendar.YEAR, -1);
					durationPrev = format1.format(calendarYear.getTime()).toUpperCase();

					txtDate.setText(CommonMethods.getLocalizedString(context,durationPrev));
					imgNext.setVisibility(View.VISIBLE);
					imgPrevious.setVisibility(View.VISIBLE);
					loadChart(calendarYear.getTime(), 3, 12,
							GraphType.SleepYear, Color.parseColor("#01579B"));

					break;
			}

			// Runs after every case because each case makes the previous arrow visible. This call
			// hides it again once the view reaches the join date.
			UpdateVisibilityPrevDate();

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Hides the previous arrow when the calendar of the active view is not at least one whole day
	 * after the stored join date. It only ever hides the arrow, so callers must make it visible
	 * first.
	 */
	public final void UpdateVisibilityPrevDate() {
		long diff = 0;
		long diffDays = 0;
		new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		String dateLines;
		// Expected as yyyy-MM-dd. If parsing fails, calendarDateline stays at the current time, so
		// any view at or before now hides the arrow.
		dateLines = (String) CommonMethods.getPreferences(context, "joinedSinceNew", 2);
		SimpleDateFormat formatDateLine = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		Calendar calendarDateline = Calendar.getInstance();
		try {
			calendarDateline.setTime(formatDateLine.parse(dateLines));

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

		if (dateTypes == 0) {
			diff = calendarToday.getTimeInMillis() - calendarDateline.getTimeInMillis();
			// 24*60*60*1000 = 86,400,000 ms still fits in an int. Long division truncates toward
			// zero, so 1.5 days gives 1 and keeps the arrow, while 20 hours gives 0 and hides it.
			diffDays = diff / (24 * 60 * 60 * 1000);

		} else if (dateTypes == 1) {
			diff = calendarWeek.getTimeInMillis() - calendarDateline.getTimeInMillis();
			diffDays = diff / (24 * 60 * 60 * 1000);

		} else if (dateTypes == 2) {
			diff = calendarMonth.getTimeInMillis() - calendarDateline.getTimeInMillis();
			diffDays = diff / (24 * 60 * 60 * 1000);

		} else if (dateTypes == 3) {
			diff = calendarYear.getTimeInMillis() - calendarDateline.getTimeInMillis();
			diffDays = diff / (24 * 60 * 60 * 1000);
		}

		if (diffDays <= 0) {
			imgPrevious.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Compares only the "dd MMM yyyy" strings, so the time of day is ignored. It replaces the
	 * label only on a match and must run after any setText it is meant to override.
	 */
	public final void UpdateYesterdayDate(Calendar calendarToday) {
		ArrayList dateList = generateReqDates(calendarToday.getTime(), "dd MMM yyyy");
		// get yesterday date
		Calendar calendarY = Calendar.getInstance();
		calendarY.add(Calendar.DATE, -1);
		ArrayList yesterDate = generateReqDates(calendarY.getTime(), "dd MMM yyyy");
		// check yesterday date

		boolean isTodayData = yesterDate.get(0).equals(dateList.get(0));

		if (isTodayData) {
			txtDate.setText(getString(R.string.yester));
			imgNext.setVisibility(View.VISIBLE);
			imgPrevious.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The label is written in layers: the formatted date, then "today", then "yesterday", then the
	 * week or range tag from btnToday. Each later step can overwrite an earlier one, so keep this
	 * order.
	 */
	public final void loadDefaultData() {
		try {
			SimpleDateFormat formatDateOnly = new SimpleDateFormat("dd MMM yyyy",
					Locale.ENGLISH);
			Date dateTemp = calendarToday.getTime();

			// set day text
			String dateLine = formatDateOnly.format(dateTemp).toUpperCase();
			CommonMethods.printLog("i", "ColumnChartActivityV2", "ColumnChartActivityV2 loadDefaultData " +
					dateLine);
			txtDate.setText(CommonMethods.getLocalizedString(context,dateLine));
			onHomeScreenChangesListener.onDateChange(dateLine, dateTemp);
			ArrayList calendarcurrentRes = generateReqDates(dateTemp, "dd MMM yyyy");

			imgPrevious.setVisibility(View.VISIBLE);
			// Element 1 of generateReqDates is always the current date, so equality means the view
			// is on today and there is nothing next to show.
			boolean isTodayData = calendarcurrentRes.get(0).equals(calendarcurrentRes.get(1));
			if (isTodayData) {
				imgNext.setVisibility(View.INVISIBLE);

			} else {
				imgNext.setVisibility(View.VISIBLE);

			}
			Calendar calendarNow = Calendar.getInstance();
			Date dateCal = calendarNow.getTime();
			ArrayList calendarcurrentRes1 = generateReqDates(dateCal, "dd MMM yyyy");
			isTodayData = calendarcurrentRes1.get(0).equals(calendarcurrentRes.get(0));

			if (isTodayData) {
				txtDate.setText(getString(R.string.label_today));
			}
			UpdateYesterdayDate(calendarToday);

			// set week text
			if (btnToday.getTag().equals(getString(R.string.label_this_week))) {

				// Moves to the day of this week numbered by result. If that day lies after the
				// current moment, the week is stepped back 7 days so its start is not in the
				// future.
				calendarWeek.set(Calendar.DAY_OF_WEEK, result);
				calendarWeek.setFirstDayOfWeek(result);

				formatDateOnly.format(calendarWeek.getTime()).toUpperCase();

				Calendar mydynamicglobalDayTemp = (Calendar) calendarWeek.clone();

				if (calendarWeek.getTime().getTime() > System.currentTimeMillis()) {
					calendarWeek.add(Calendar.DATE, -7);
				}
				mydynamicglobalDayTemp.add(Calendar.DATE, 6);

				formatDateOnly.format(mydynamicglobalDayTemp.getTime()).toUpperCase();

				txtDate.setText(CommonMethods.getLocalizedString(context,btnToday.getTag().toString()));
			} else if (!btnToday.getTag().equals(getString(R.string.label_today))) {
				txtDate.setText(CommonMethods.getLocalizedString(context,btnToday.getTag() + ""));
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Returns two uppercased strings in the same pattern: index 0 is the given date and index 1 is
	 * the current date. Equal strings mean the same period at the pattern's precision, e.g. "05
	 * MAR 2024" with "dd MMM yyyy". The dateFormat parameter is reused to hold the current date
	 * string.
	 */
	public final ArrayList generateReqDates(Date givenDate, String dateFormat) {
		ArrayList result = new ArrayList();
		// formatter for the requested pattern
		SimpleDateFormat formatDateOnly = new SimpleDateFormat(dateFormat, Locale.ENGLISH);
		// get given date in requested format
		String requestedDate = formatDateOnly.format(givenDate).toUpperCase();
		// get current date in requested format
		dateFormat = formatDateOnly.format(Calendar.getInstance().getTime()).toUpperCase();
		result.add(requestedDate);
		result.add(dateFormat);
		return result;
	}

	/**
	 * Returns the start and end labels of the week containing calendarWeekTemp, using this.result
	 * as the first day. It also replaces calendarWeek with a new Calendar set to that week start.
	 */
	public final ArrayList calculateStartEndDateWeek(SimpleDateFormat formatDateOnly, Calendar calendarWeekTemp) {
		ArrayList result = new ArrayList();
		calendarWeekTemp.set(calendarWeekTemp.get(Calendar.YEAR), calendarWeekTemp.get(Calendar.MONTH),
				calendarWeekTemp.get(Calendar.DATE));
		formatDateOnly.format(calendarWeekTemp.getTime());

		Calendar calendar = (Calendar) calendarWeekTemp.clone();
		calendar.setFirstDayOfWeek(this.result);
		calendar.getFirstDayOfWeek();
		calendar.get(Calendar.DAY_OF_WEEK);

		// Offset to the first day of the week. With Monday (2) as the first day and a Thursday
		// (5), it adds -3 days.
		calendar.add(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek() - calendar.get(Calendar.DAY_OF_WEEK));

		Calendar mydynamicglobalDayTemp2 = (Calendar) calendar.clone();
		mydynamicglobalDayTemp2.add(Calendar.DAY_OF_YEAR, 6);

		new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		formatDateOnly.format(calendar.getTime());
		formatDateOnly.format(mydynamicglobalDayTemp2.getTime());

		// A new instance, so any reference to the old calendarWeek object stops tracking the week.
		// The time of day is carried over from calendarWeekTemp.
		calendarWeek = Calendar.getInstance();

		calendarWeek.setTime(calendar.getTime());

		String startDate = formatDateOnly.format(calendar.getTime());
		String endDate;
		// A week that has not ended yet ends its label at the current date instead of day 7.
		if (mydynamicglobalDayTemp2.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()) {
			endDate = formatDateOnly.format(Calendar.getInstance().getTime());
		} else {
			endDate = formatDateOnly.format(mydynamicglobalDayTemp2.getTime());
		}
		result.add(startDate);
		result.add(endDate);
		return result;
	}


}
