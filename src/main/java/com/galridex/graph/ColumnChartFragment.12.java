package com.galridex.graph;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BlocksOptionsAdapter;
import com.galridex.adapters.HabitFollowerAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.buildingblocks.OldDataDownloadInterface;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.interfaces.GalriDexCheckChangeListener;
import com.galridex.logfood.CustomDateFormat;
import com.galridex.logsleep.LogSleepActivity;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.ProfileData;
import com.galridex.models.SleepStatsModel;
import com.galridex.utils.UnitDuration;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Sleep chart screen: records the user's sleep rating, opens sleep editing, builds the two-column
 * stats grid and routes the graph option clicks.
 */
public class ColumnChartFragment extends Fragment implements View.OnClickListener, GalriDexCheckChangeListener, BlocksOptionsAdapter.Listener, OnMonthChangedListener, HabitFollowerAdapter.Listener, OldDataDownloadInterface {
	public View view;

	public TextView lblSleepSummary5,txtSleepSummary5,lblSleepSummary6,txtSleepSummary6,tvRating1, tvRating2, tvRating3, tvRating4, tvRating5;
	public ImageView ivRating1,ivRating2,ivRating3,ivRating4,ivRating5;
	public LinearLayout laySummary3,sleepDetailSection;
	public RelativeLayout laySleepData;
    public View dividerSleep3;

    public Context context;
    public JSONObject sleepDataLAstRecord = null;
    public int userGivenRating = 0;
    public DatabaseHandler mDbHandler;
    public Habits.Data.Habit mHabit;
    public Calendar calendarToday = Calendar.getInstance();

	public DatabaseHandler databaseHandler;

    //sleep stats
    public GridLayout layDynamicSleepStats;
	public ArrayList statsList;

	/**
	 * Restores all five rating labels and icons to their unselected state.
	 */
	public final void resetAllRatingButtons() {
		tvRating1.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating1.setImageResource(R.drawable.default_rating1);

		tvRating2.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating2.setImageResource(R.drawable.default_rating2);

		tvRating3.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating3.setImageResource(R.drawable.default_rating3);

		tvRating4.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating4.setImageResource(R.drawable.default_rating4);

		tvRating5.setTextColor(getResources().getColor(R.color.title_fontColor_one));
		ivRating5.setImageResource(R.drawable.default_rating5);
	}

    /**
     * Precondition: id must be one of the five rating row ids (llRating1 to llRating5). Any other
     * id leaves imageView and textView null before they are used below.
     */
    public final void hanldeRatingClick(View v, int id) {
		// All five buttons go back to their default look first, so only the one picked here shows
		// as selected.
		resetAllRatingButtons();
		int drawableResource = -1;
		ImageView imageView = null;
		TextView textView = null;
		if (id == R.id.llRating1) {
			userGivenRating = 1;
			drawableResource = R.drawable.selected_rating1;
			imageView = (ImageView) v.findViewById(R.id.ivRating1);
			textView = (TextView) v.findViewById(R.id.tvRating1);
		} else if (id == R.id.llRating2) {
			userGivenRating = 2;
			drawableResource = R.drawable.selected_rating2;
			imageView = (ImageView) v.findViewById(R.id.ivRating2);
			textView = (TextView) v.findViewById(R.id.tvRating2);
		} else if (id == R.id.llRating3) {
			userGivenRating = 3;
			drawableResource = R.drawable.selected_rating3;
			imageView = (ImageView) v.findViewById(R.id.ivRating3);
			textView = (TextView) v.findViewById(R.id.tvRating3);
		} else if (id == R.id.llRating4) {
			userGivenRating = 4;
			drawableResource = R.drawable.selected_rating4;
			imageView = (ImageView) v.findViewById(R.id.ivRating4);
			textView = (TextView) v.findViewById(R.id.tvRating4);
		} else if (id == R.id.llRating5) {
			userGivenRating = 5;
			drawableResource = R.drawable.selected_rating5;
			imageView = (ImageView) v.findViewById(R.id.ivRating5);
			textView = (TextView) v.findViewById(R.id.tvRating5);
		}



		imageView.setImageResource(drawableResource);
		textView.setTextColor(Color.BLACK);
		CommonMethods.timeToast(getActivity(), "Thank you for your feedback");

        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepQuality, "Rating", Integer.toString(userGivenRating)));

		ContentValues values = new ContentValues();
		values.put("userId", ProfileData.getUserId(getActivity()));
		values.put("rating", userGivenRating);
		try {
			// Both ids are read before anything is written. If either key is missing, the
			// JSONException skips the local update, the hiding of the section and the server push
			// together.
			String localSleepId = sleepDataLAstRecord.getString("l_sleepLogId");
			String sleepId = sleepDataLAstRecord.getString("sleepLogId");
			// The rating is stored locally first. Without a network the server push is skipped,
			// and only the local row keeps the rating.
			databaseHandler.updateLoggedSleep(getActivity(), values, localSleepId);

            sleepDetailSection.setVisibility(View.GONE);
            CommonMethods.saveStringPreferences(context, CommonEnviornment.CLOSE_FORE_SERVICE,"closed");
			if (CommonMethods.isNetworkAvailable(getActivity())) {
				JSONArray dataArray = new JSONArray();
				JSONObject locDataObj = new JSONObject();
				try {
					locDataObj.put("rating", userGivenRating);
					locDataObj.put("serverSleepId", sleepId);
					locDataObj.put("localSleepId", localSleepId);
					dataArray.put(locDataObj);
					editSleepOnServerTask(dataArray.toString());
				} catch (JSONException e) {
					CommonMethods.printStackTrace(e);
				}
			}
		} catch (JSONException e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Opens LogSleepActivity to edit the last logged sleep record. sleepDataLAstRecord must be set
	 * before this is called.
	 */
	public final void callSleepLogWithEdit() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.SleepAccuracy, "Uncheck"));
		try {
			String bedTime = sleepDataLAstRecord.getString("sleptTime");
			String riseTime = sleepDataLAstRecord.getString("awakeTime");
			String localSleepId = sleepDataLAstRecord.getString("l_sleepLogId");
			String sleepId = sleepDataLAstRecord.getString("sleepLogId");
			Intent intent = new Intent(getActivity(), LogSleepActivity.class);
			intent.putExtra("edit1", localSleepId);
			intent.putExtra("edit2",sleepId);

			intent.putExtra("edit3",bedTime);
			intent.putExtra("edit4",riseTime);
			intent.putExtra("edit8", CustomDateFormat.getDateDdMmmYyyy().format(calendarToday.getTime()));
			// Request code 800 identifies this edit when the result comes back. The extras carry
			// local id, server id, bed time, rise time and the date of calendarToday.
			startActivityForResult(intent, 800);
		} catch (JSONException e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Sends the given JSON array to the server and shows a progress dialog for the whole request.
	 * The dialog is closed on both success and failure.
	 */
	public final void editSleepOnServerTask(String data) {
		final ProgressDialog mDialog = new ProgressDialog(context);
		mDialog.setMessage(getString(R.string.progressMessage));
		mDialog.show();
		CommonMethods.printLog("d", "ColumnChartActivityV2", "replaceSleep request: " + data);
		Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
		queryMap.put("data", data);
		NetworkManager.getInstance().request(getActivity(), queryMap, REQUEST.REPLACE_SLEEP, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response response) {
				try {
					AddSleepResponse sleepResponse = (AddSleepResponse) response.body();
					// This is simply the integer 200. Any other code leaves the local rows
					// unchanged.
					if (sleepResponse.getCode() == Integer.parseInt("200")) {
						for (AddSleepData sData : sleepResponse.getData()) {

							ContentValues values = new ContentValues();
							// Each returned entry is matched by its local id. It gets the server
							// id and is marked "old", so it is not treated as new data again.
							values.put("status", "old");
							values.put("sleepLogId", sData.getServerSleepId());
							int val = databaseHandler.updateLoggedSleep(context, values, sData.getLocalSleepId());
							CommonMethods.printLog("d", "ColumnChartActivityV2", "" + val + " record(s) updated with sleep id = " + sData.getLocalSleepId());
						}
					}
				} catch (Exception e) {
					// Exceptions are caught before the dismiss below, so the dialog still closes
					// when the body is null or malformed.
					CommonMethods.printStackTrace(e);
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onFailure(REQUEST request, Response response) {
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Displays the bed and rise Time
	 *
	 * @param sleepTime Bed Time value
	 * @param awakeTime Rise Time value
	 */
    public final void setBedRiseTime(String sleepTime, String awakeTime) {
        laySummary3.setVisibility(View.VISIBLE);
        dividerSleep3.setVisibility(View.VISIBLE);
        lblSleepSummary5.setText("Bed Time  ");
        lblSleepSummary6.setText("Rise Time  ");
        txtSleepSummary5.setText(getDualStyledText(sleepTime));
        txtSleepSummary6.setText(getDualStyledText(awakeTime));
        SleepStatsModel bedTime = new SleepStatsModel();
        bedTime.setTxtLabel("Bed Time  ");
        bedTime.setTxtValue(getDualStyledText(sleepTime));
        // These two entries are appended to statsList without clearing it. The caller decides when
        // the list is reset and rendered.
        statsList.add(bedTime);
        SleepStatsModel riseTime = new SleepStatsModel();
        riseTime.setTxtLabel("Rise Time  ");
        riseTime.setTxtValue(getDualStyledText(awakeTime));
        statsList.add(riseTime);
    }

    /**
     * Hides only the bed and rise rows. Entries already added to statsList stay in it.
     */
    public final void setBedRiseTimeViewGone() {
        laySummary3.setVisibility(View.GONE);
        dividerSleep3.setVisibility(View.GONE);
    }

	@Override
	public void onOptionClick(int option) {
		switch (option) {
			case 1:
				// Falls back to habit id 1 when the preference has never been saved. Option
				// numbers not listed in the switch do nothing.
				int  stepsHabitID = (int) CommonMethods.getPreferences(getActivity(), "steps_habit_id", 1);
				CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(stepsHabitID));
				break;
			case 5:
				int  sleepHabitID = (int) CommonMethods.getPreferences(getActivity(), "sleep_habit_id", 1);
				CommonMethods.moveToGraphDetail(getActivity(), String.valueOf(sleepHabitID));
				break;
			case 2:
				CommonMethods.moveToOtherGraph(getActivity(), "HR");
				break;
			case 3:
				CommonMethods.moveToOtherGraph(getActivity(), "BP");
				break;
			case 4:
				Intent intent = new Intent(getActivity(), ECGReportActivity.class);
				// Request code 1002 identifies the ECG report result.
				startActivityForResult(intent, 1002);
				break;
			case 6:
				CommonMethods.moveToOtherGraph(getActivity(), "Temperature");
				break;
			case 7:
				CommonMethods.moveToOtherGraph(getActivity(), "Spo2");
				break;
		}
	}

	public void takeScreenShot() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context, 0, "Graph", ClevertapFirebaseAnalyticsUtils.getGraphHashMap("Sleep", "Share"));
        // The view's current height and width are used. Before layout both are 0.
        CommonMethods.takeSleepScreenShot(getActivity(), laySleepData, laySleepData.getHeight(), laySleepData.getWidth(), getActivity(), "Sleep");
    }

	/**
	 * Rebuilds the stats grid from scratch each time. An empty list leaves the grid with no
	 * children and one row.
	 */
	public void loadDynamicStats(ArrayList objArraySleepStat) {
		layDynamicSleepStats.removeAllViews();
		int totalElementIntoAL = objArraySleepStat.size();
		// Rows are size / 2 + 1. For example, 5 stats give 3 rows and 4 stats also give 3, leaving
		// one spare row.
		int countRowLimit = totalElementIntoAL / 2;
		layDynamicSleepStats.setAlignmentMode(GridLayout.ALIGN_BOUNDS);
		// With two columns, GridLayout places the added children two per row in list order.
		layDynamicSleepStats.setColumnCount(2);
		layDynamicSleepStats.setRowCount(countRowLimit + 1);
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		display.getHeight();
		// Calculating Dynamic Rows and Columns , adding elements to GridLayout
		for (int i = 0, c = 0, r = 0; i < totalElementIntoAL; i++, c++) {
			if (c == 2) {
				c = 0;
				r++;
			}
			LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View parentLayout = inflater.inflate(R.layout.item_layout_sleep_stats, layDynamicSleepStats, false);
			LinearLayout childLayout = (LinearLayout) parentLayout.findViewById(R.id.layStatsChild);

			TextView lblSleepType = (TextView) parentLayout.findViewById(R.id.lblSleepType);
			TextView txtSleepType = (TextView) parentLayout.findViewById(R.id.txtSleepType);

			SleepStatsModel sleepStats = (SleepStatsModel) objArraySleepStat.get(i);
			lblSleepType.setText(sleepStats.getTxtLabel());
			txtSleepType.setText(sleepStats.getTxtValue());
			// Each cell is set to half the display width, so the two columns fill the screen.
			childLayout.getLayoutParams().width = width / 2;
			childLayout.requestLayout();
			layDynamicSleepStats.addView(parentLayout);

			GridLayout.LayoutParams param = new GridLayout.LayoutParams();
			param.height = GridLayout.LayoutParams.WRAP_CONTENT;
			param.width = GridLayout.LayoutParams.WRAP_CONTENT;
			param.setGravity(Gravity.CENTER);
			param.columnSpec = GridLayout.spec(c);
			param.rowSpec = GridLayout.spec(r);
		}
	}
	//load SleepStats
	public final void loadDynamicSleepStats(HashMap map,String sleepGraphType) {
		// The four keys must all be present and hold Integer values, or unboxing fails. "remSleep"
		// has no SUM( ) wrapper, unlike the other three. Example: 120 + 200 + 90 + 30 = 440, shown
		// through UnitDuration.getDisplayDuration.
		int total = (Integer) map.get("SUM(almostAwake)") +
				(Integer) map.get("SUM(deepSleep)")
				+ (Integer) map.get("SUM(lightSleep)")
				+ (Integer) map.get("remSleep");
		String totalSleep = String.valueOf(total);
		SleepStatsModel deepSleep = new SleepStatsModel();
		// "SleepHr" (any case) selects the single-day labels. Every other graph type gets the
		// average labels.
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			deepSleep.setTxtLabel(getActivity().getResources().getString(R.string.deep_slep));
		}else{
			deepSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_deep_sleep));
		}
		deepSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("SUM(deepSleep)")))));
		// Entries are appended in the order deep, light, REM, restless, total, and that order is
		// kept in the grid.
		statsList.add(deepSleep);
		SleepStatsModel lightSleep = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			lightSleep.setTxtLabel(getActivity().getResources().getString(R.string.light_slep));
		}else{
			lightSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_light_sleep));

		}
		lightSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("SUM(lightSleep)")))));
		statsList.add(lightSleep);
		SleepStatsModel remSleep = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			remSleep.setTxtLabel(getActivity().getResources().getString(R.string.rem));
		}else{
			remSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_rem));
		}
		remSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("remSleep")))));
		statsList.add(remSleep);
		SleepStatsModel awakeSleep = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			awakeSleep.setTxtLabel(getActivity().getResources().getString(R.string.almst_slep));
		}else{
			awakeSleep.setTxtLabel(getActivity().getResources().getString(R.string.avg_restless));
		}
		awakeSleep.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(((Integer) map.get("SUM(almostAwake)")))));
		statsList.add(awakeSleep);
		SleepStatsModel totalSl = new SleepStatsModel();
		if("SleepHr".equalsIgnoreCase(sleepGraphType)) {
			totalSl.setTxtLabel(getActivity().getResources().getString(R.string.total_sleep));
		}else{
			totalSl.setTxtLabel(getActivity().getResources().getString(R.string.avg_total_sleep));
		}
		totalSl.setTxtValue(getDualStyledText("  " + UnitDuration.getDisplayDuration(Integer.parseInt(totalSleep))));
		statsList.add(totalSl);
	}

	/**
	 * Maps intensity to a column height: 1 → 20, 4 → 90, 6 → 160, anything above 6 → 240. All
	 * other values, including 0, 2, 3, 5 and negatives, give 0.
	 */
	public final int getHChartSleepColumnValueForIntensity(int intensity) {
		int val = 0;
		if (intensity == 1) {
			val = 20;
		} else if (intensity == 4) {
			val = 90;
		} else if (intensity == 6) {
			val = 160;
		} else if (intensity > 6) {
			val = 240;
		}
		return val;
	}

    /**
     * Loads the habit for a calendar day off the main thread, then reports that month's cumulative
     * check-ins.
     */
    public class ShowHabitDetailTask extends AsyncTask<Void, Void, Habits.Data.Habit> {

		public final CalendarDay date;

		public ShowHabitDetailTask(CalendarDay date) {
			this.date = date;
		}

		@Override
		public Habits.Data.Habit doInBackground(Void... params) {
			return mDbHandler.getHabitDetail(getActivity(), mHabit.getRelId(), date.getCalendar());
		}

		@Override
		public void onPostExecute(Habits.Data.Habit habit) {
			super.onPostExecute(habit);
			if (null == habit) {
				// A missing habit is shown as 0 check-ins, not skipped. The month is passed as
				// getMonth() + 1, so index 0 becomes 1.
				setMonthlyProgress(0, date.getMonth()+1, date.getYear());
			} else {
				setMonthlyProgress(habit.getCurrMonthCumuCheckins(), date.getMonth() + 1, date.getYear());
			}
		}
	}

    /**
     * Loads the habit for a Calendar date off the main thread and shows its details.
     */
    public class ShowHabitDetailTasks extends AsyncTask<Void, Void, Habits.Data.Habit> {

		public final Calendar date;

		public ShowHabitDetailTasks(Calendar date) {
			this.date = date;
		}

		@Override
		public Habits.Data.Habit doInBackground(Void... params) {
			return mDbHandler.getHabitDetail(getActivity(), mHabit.getRelId(), this.date);
		}

		@Override
		public void onPostExecute(Habits.Data.Habit habit) {
			super.onPostExecute(habit);
			// The task can finish after the fragment has left the screen. Details are shown only
			// while it is attached and resumed.
			if (null != habit && null != getActivity() && isResumed()) {
				showHabitDetails(habit);
			}
		}
	}


	public enum GraphMode {Steps, Calories, Water, Sleep, Skip}

    public enum GraphType {
        StepSixHr, StepHr, CaloriesSixHr, CaloriesHr, SkipHr,
        StepWeek, CaloriesWeek, SkipWeek,
        StepMonth, CaloriesMonth, SkipMonth,
        WaterHr, SleepHr, WaterMonth, SleepMonth, WaterWeek, SleepWeek,
        StepYear, CaloriesYear, SkipYear, WaterYear, SleepYear
    }

}
