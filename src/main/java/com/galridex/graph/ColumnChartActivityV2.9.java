package com.galridex.graph;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.branoza.GalriDex.R;
import com.galridex.activities.HabitDetailActivity;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.models.ProfileData;
import com.galridex.models.SleepVitalGraphModel;
import com.galridex.models.WeekSleepData;
import com.galridex.widgets.GalriDexRadioGroupGraph;
import com.highsoft.highcharts.core.HIChartView;
import app.charts.listener.GraphClickListener;
import app.core.adapter.SleepBlocksAdapter;
import app.core.adapter.SleepStatsAdapter;
import app.core.adapter.VitalsAdapter;
import app.core.analytics.AnalyticsHelper;
import app.core.date.DateFormatter;
import app.core.listener.HabitActionListener;
import app.core.util.AppUtils;
import app.data.local.db.HomeDataSource;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Despite the name, this is a Fragment hosted by HabitDetailActivity. It shows one habit's chart
 * with day, week, month and year paging, sleep stats and a vitals list, and it handles the click
 * and callback interfaces for those views.
 */
public class ColumnChartActivityV2 extends Fragment implements View.OnClickListener, HabitActionListener,
		VitalsAdapter.OnVitalClickListener, GraphClickListener, SleepStatsAdapter.Callback {
	public Context context2, hostContext;

	public RelativeLayout chartContainer;
	public HomeDataSource chartHelper;
	public HIChartView chartView;
	public GalriDexRadioGroupGraph radioGroup;
	public RecyclerView blocksRecycler;
	public HabitDetailActivity habitDetailActivity;
	public RelativeLayout backgroundLayout;
	public View dividerA;
	public View footerView;

	public ChartMetric metric;
	public int firstDayOfWeek;
	public RecyclerView recyclerView;
	public RecyclerView blogsRecycler;
	public Calendar dayCalendar = Calendar.getInstance(), weekCalendar = Calendar.getInstance(), monthCalendar = Calendar.getInstance(), yearCalendar = Calendar.getInstance();

	public Habits.Data.Habit habit;
	public Boolean hasPendingLoad;

	public final ArrayList<SleepVitalGraphModel> sleepEntries;

	public TextView startDateText;
	public TextView graphLabel;

	public ImageView shareImage;
	public LinearLayout chartContainer2;
	public LinearLayout closeLayout;
	public LinearLayout ratingLayout, insightsLayout, sleepTimesLayout;

	public GridLayout sleepStatsGrid;

	/**
	 * Selects the metric used for analytics labels and for the toolbar update in onCreateView.
	 */
	public enum ChartMetric {
		Steps,
		Calories,
		Water,
		Sleep,
		Skip
	}
	public SleepBlocksAdapter dataHelper;
	public RelativeLayout bottomLayout;
	public View rootView;
	public TextView endDateText;
	public TextView journeyText;
	public LinearLayout headerLayout;
	public Button buttonSteps, actionButton;

	public TableLayout segmentTable;

	public TextView remLabelText, remSleepText, lightSleepText, deepSleepText, deepInsightText;

	public TextView caloriesText;
	public TextView emptyText;
	public TextView totalSleepText;
	public TextView awakeText;
	public TextView sleepScoreText;

	public TextView totalDaysText;
	public TextView currentStreakText;
	public TextView rankText;
	public TextView avgSleepText;
	public TextView averageText;
	public TextView bedTimeText;
	public TextView wakeTimeText;
	public TextView sleepDurationText;
	public TextView sleepStartText;
	public TextView sleepEndText;
	public TextView followersText;
	public ImageView nextButton;

	public final void updateDateVisibility(Date date, Date endDate) {

		startDateText.setText(buildLabelValue(getString(R.string.strt_dat), DateFormatter.formatDate(date)));
		// Habit type "0" hides every chart section and shows the real end date. Any other type
		// shows the charts and uses " - " as the end date. habit and its type must be non-null.
		if (habit.getHabitType().equalsIgnoreCase("0")) {
			chartContainer2.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.GONE);
			dividerA.setVisibility(View.GONE);
			headerLayout.setVisibility(View.GONE);
			backgroundLayout.setVisibility(View.GONE);
			segmentTable.setVisibility(View.GONE);
			graphLabel.setVisibility(View.GONE);
			chartContainer.setVisibility(View.GONE);
			chartView.setVisibility(View.GONE);
			endDateText.setText(buildLabelValue(getString(R.string.end_dte), DateFormatter.formatDate(endDate)));
		} else {
			chartContainer.setVisibility(View.VISIBLE);
			chartContainer2.setVisibility(View.VISIBLE);
			backgroundLayout.setVisibility(View.VISIBLE);
			dividerA.setVisibility(View.VISIBLE);
			headerLayout.setVisibility(View.VISIBLE);
			segmentTable.setVisibility(View.VISIBLE);
			graphLabel.setVisibility(View.VISIBLE);
			endDateText.setText(buildLabelValue("END DATE", " - "));
		}
	}

	public void shareSleepGraph() {
		AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Sleep","Share"));
		// Uses bottomLayout's current measured size, which is 0 by 0 until the layout has been
		// laid out.
		AppUtils.shareScreenshot(getActivity(), bottomLayout, bottomLayout.getHeight(), bottomLayout.getWidth(), getActivity(), "Sleep");
	}

	@Override
	public void onHabitFollowersClick() {
		openLongestStreakScreen();
	}

	@Override
	public void onVitalGraphSelected(int position) {
		// Positions 1 to 7 map to fixed graphs; any other position does nothing.
		switch (position){
			case 1:
				// The habit id comes from preferences with a default of 1 and is passed on as a
				// string.
				int stepId = (Integer) AppUtils.getPreference(getActivity(), "steps_habit_id", 1);
				AppUtils.openHabitGraph(getActivity(), String.valueOf(stepId));
				break;
			case 2:
				AppUtils.openVitalGraph(getActivity(), "HR");
				break;
			case 3:
				AppUtils.openVitalGraph(getActivity(), "BP");
				break;
			case 4:
				// Request code 1002 identifies the ECG report result in onActivityResult.
				startActivityForResult(new Intent(getActivity(), ECGReportActivity.class), 1002);
				break;
			case 5:
				int sleepId = (Integer) AppUtils.getPreference(getActivity(), "sleep_habit_id", 1);
				AppUtils.openHabitGraph(getActivity(), String.valueOf(sleepId));
				break;
			case 6:
				AppUtils.openVitalGraph(getActivity(), "Temperature");
				break;
			case 7:
				AppUtils.openVitalGraph(getActivity(), "Spo2");
				break;
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		this.context2 = context;
		this.hostContext = context;

		// A host that is not HabitDetailActivity throws ClassCastException here. That is logged,
		// and habitDetailActivity stays null.
		try {
			habitDetailActivity = ((HabitDetailActivity)getActivity());
		} catch (Exception e) {
			AppUtils.logException(e);

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnToday:

                // Today resets the day calendar to now and marks a load as pending before
                // reloading.
                hasPendingLoad = true;
				dayCalendar = Calendar.getInstance();
				// The tag on buttonSteps records the selected period label.
				buttonSteps.setTag(getString(R.string.label_today));
                loadGraphData(false, true);
                if(metric == ChartMetric.Steps) {
                	  AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Steps","Daily"));
				}else if(metric == ChartMetric.Water) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Water","Daily"));
				}else if(metric == ChartMetric.Sleep) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Sleep","Daily"));
				}else if(metric == ChartMetric.Calories) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Calories","Daily"));
				}
				break;
			case R.id.btnWeek:
				// Unlike the day, month and year buttons, Week does not reset its calendar here.
				// showWeekView works from weekCalendar's current value.
				buttonSteps.setTag(getString(R.string.label_this_week));
				showWeekView();
				if(metric == ChartMetric.Steps) {
					  AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Steps","Weekly"));
				}else if(metric == ChartMetric.Water) {
					 	AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Water","Weekly"));
				}else if(metric == ChartMetric.Sleep) {
					 	AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Sleep","Weekly"));
				}else if(metric == ChartMetric.Calories) {
					 	AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Calories","Weekly"));
				}else if(metric == ChartMetric.Skip) {
					 	AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Calories","Weekly"));
				}
				break;
			case R.id.btnMonth:
				monthCalendar = Calendar.getInstance();
				buttonSteps.setTag(getString(R.string.label_this_month));
				showMonthView();
				if(metric == ChartMetric.Steps) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Steps","Monthly"));
				}else if(metric == ChartMetric.Water) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Water","Monthly"));
				}else if(metric == ChartMetric.Sleep) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Sleep","Monthly"));
				}else if(metric == ChartMetric.Calories) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Calories","Monthly"));
				}
				break;
			case R.id.btnYear:
				yearCalendar = Calendar.getInstance();
				buttonSteps.setTag(getString(R.string.this_year));
				showYearView();
				if(metric == ChartMetric.Steps) {
					 AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Steps","Yearly"));
				}else if(metric == ChartMetric.Water) {
					 	AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Water","Yearly"));
				}else if(metric == ChartMetric.Sleep) {
					 	AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Sleep","Yearly"));
				}else if(metric == ChartMetric.Calories) {
						AnalyticsHelper.trackEvent(context2,0,"Graph",AnalyticsHelper.buildProperties("Calories","Yearly"));
				}
				break;
			case R.id.imgNext:
				nextButton.setVisibility(View.VISIBLE);
				loadNextData();
				break;
			case R.id.imgPrevious:
				loadPrevData();
				bottomLayout.setFocusable(true);
				break;
			case R.id.llRating1:
			case R.id.llRating2:
			case R.id.llRating3:
			case R.id.llRating4:
			case R.id.llRating5:
				// All five rating rows share one handler. The view id tells them apart.
				submitRating(v, v.getId());
				break;
			case R.id.customCloseButton:
				openSleepLog();
				// The sleep log opens first, then the close layout is hidden.
				closeLayout.setVisibility(View.GONE);
				break;
			case R.id.imvInfo:
                openSleepPage("70");
				break;
			case R.id.imvShare:
				shareSleepGraph();
				break;
			case R.id.llHabitFollower:
				openLongestStreakScreen();
				break;

			case R.id.customCheckButton:
				showSleepRating();
				break;
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
			savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_column_chart_activity_v2,
				container, false);
		// All view setup shares one try block. A failure is logged and leaves later steps undone,
		// but loadSleepTimes still runs and the inflated view is still returned.
		try{

			chartContainer = rootView.findViewById(R.id.chart);

			recyclerView = rootView.findViewById(R.id.products_recyc);
			blogsRecycler = rootView.findViewById(R.id.rvBlogs);
			// context2 is already set here because onAttach runs before onCreateView.
			chartHelper = HomeDataSource.getInstance(context2);
			chartView = rootView.findViewById(R.id.area);
			radioGroup = (GalriDexRadioGroupGraph) rootView.findViewById(R.id.rgType_sleep);
			backgroundLayout = rootView.findViewById(R.id.layGraph);
			blocksRecycler = rootView.findViewById(R.id.rv_blocks);
			sleepStatsGrid = rootView.findViewById(R.id.layDynamicSleepStats);
			hideRecycler();
			bindViews();
			setupViews();


			if (!ProfileData.isAllianzUser(getActivity())) {
				updateFollowersCard();

			}

			// Only an Integer preference overwrites firstDayOfWeek; any other stored type leaves
			// the field unchanged. getWeekDateRange depends on this value.
			Object ofdw = AppUtils.getPreference(context2, "Monday", 1);
			if (ofdw instanceof Integer) {
				firstDayOfWeek = (Integer) ofdw;
				firstDayOfWeek = AppUtils.toCalendarDay(firstDayOfWeek);
			}

			loadGraphData(false, false);

			AppUtils.log("i", "ColumnChartActivityV2", "ColumnChartActivityV2 Enter Page " + metric);
			updateSectionVisibility();
			// This cast assumes the host is HabitDetailActivity. It is reached only for Water and
			// Sleep.
			if (metric == ChartMetric.Water || metric == ChartMetric.Sleep)
				((HabitDetailActivity) context2).updateGraphToolbar(true,metric);
		}catch (Exception e){
			AppUtils.logException(e);
		}

		loadSleepTimes();
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Drops the host reference so the fragment does not keep the activity alive after detach.
		habitDetailActivity = null;
	}

	@Override
	public void onStop() {
		super.onStop();

	}

	public final void showSleepList(ArrayList<WeekSleepData> weekSleepData) {
		blocksRecycler.setVisibility(View.VISIBLE);
		// The shared list is cleared and then wrapped in a new adapter, so rows from a previous
		// range never carry over. showWeekSleep fills the same list.
		sleepEntries.clear();
		dataHelper = new SleepBlocksAdapter(sleepEntries);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				RecyclerView.VERTICAL, false);
		blocksRecycler.setLayoutManager(layoutManager);

		blocksRecycler.setAdapter(dataHelper);
		showWeekSleep(weekSleepData);

	}

	/** Returns the start and end dates of the week containing {@code calendar}; the end is capped at today. */
	public final ArrayList<String> getWeekDateRange(SimpleDateFormat format, Calendar calendar) {
		ArrayList<String> range = new ArrayList<>();
		calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		format.format(calendar.getTime());
		Calendar weekStart = (Calendar) calendar.clone();
		weekStart.setFirstDayOfWeek(firstDayOfWeek);
		weekStart.getFirstDayOfWeek();
		weekStart.get(Calendar.DAY_OF_WEEK);
		// Moves back to the configured first day of the week. For example, with a Monday start (2)
		// and a Wednesday date (4), the offset is -2. For a Sunday date (1) the offset is +1,
		// which becomes -6, so the week always starts on or before the given date.
		int offset = weekStart.getFirstDayOfWeek() - weekStart.get(Calendar.DAY_OF_WEEK);
		if (offset > 0) {
			offset -= 7;
		}
		weekStart.add(Calendar.DAY_OF_WEEK, offset);
		// The end is six days after the start, so the range always covers seven calendar days
		// before capping.
		Calendar weekEnd = (Calendar) weekStart.clone();
		weekEnd.add(Calendar.DAY_OF_YEAR, 6);
		new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		format.format(weekStart.getTime());
		format.format(weekEnd.getTime());
		// Side effect: weekCalendar is moved to the start of the computed week. The calendar
		// passed in keeps its date because only clones are shifted.
		weekCalendar = Calendar.getInstance();
		weekCalendar.setTime(weekStart.getTime());
		String startDate = format.format(weekStart.getTime());
		// A week that runs past now ends at today's date, so the current week never reports future
		// days.
		String endDate = weekEnd.getTimeInMillis() > Calendar.getInstance().getTimeInMillis()
				? format.format(Calendar.getInstance().getTime()) : format.format(weekEnd.getTime());
		range.add(startDate);
		range.add(endDate);
		return range;
	}

	public final void loadSleepVitals(String startDate, String endDate) {
		blocksRecycler.setVisibility(View.VISIBLE);
		// Same reset as showSleepList. The heart rate, SpO2 and temperature loads then add to the
		// one list that this adapter shows.
		sleepEntries.clear();
		AppUtils.log("e", "graphSize:", "" + sleepEntries.size());
		dataHelper = new SleepBlocksAdapter(sleepEntries);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
				RecyclerView.VERTICAL, false);
		blocksRecycler.setLayoutManager(layoutManager);

		blocksRecycler.setAdapter(dataHelper);
		loadHeartRateData(startDate, endDate);
		loadSpo2Data(startDate, endDate);
		loadTemperatureData(startDate, endDate);
	}
}
