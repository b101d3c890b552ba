/*
 * Runs the screen where a user logs one night's sleep: a day, a slept time, a wake-up time and a
 * 1–5 rating, saved to the local database and, when a network is available, sent to the server.
 * Intent extras set the starting day and, when "edit4" is present, open an existing record so
 * Update replaces it instead of Done inserting a new one. The `calendar` field holds the selected
 * day and is shared by date navigation, the time pickers, the duration maths and list binding.
 * `userGivenRating` and the two picker labels together decide the Done/Update button colour, and
 * server replies mark local rows "old" with their server id.
 */
package com.galridex.logsleep;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.analytics.models.PageVisitedDTO;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.logactivity.NestedListView;
import com.galridex.models.AddSleepData;
import com.galridex.models.AddSleepResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Receives clicks from every view wired in initializeControls through onClick; the spinner and
 * toolbar callbacks have empty bodies or return false.
 */
public class LogSleepActivity extends ToolbarActivityNew implements
        AdapterView.OnItemSelectedListener,
        ToolbarActivityNew.OnToolbarNavigation {

	public Context context;
	/**
	 * The selected log day. Prev/next move it by whole days, and getPreviousSleepLog may set its
	 * time of day to 22:00. Saves take their date part (and, for the "date" field, also its time)
	 * from it.
	 */
	private Calendar calendar = Calendar.getInstance();
	private ImageView imgPrevious, imgNext;
	private TextView tvCashRewardSleep;
	private NestedListView listView;
	private final String TAG = "LogSleepActivity";
	private RelativeLayout relLoggedActivities;
	TextView txtDate;
	ImageView imgAdd;
	LinearLayout lnlContainer;
	private ScrollView scrollView1;
	private LinearLayout llRating1, llRating2, llRating3, llRating4, llRating5;
	private TextView tvRating1, tvRating2, tvRating3, tvRating4, tvRating5;
	private ImageView ivRating1, ivRating2, ivRating3, ivRating4, ivRating5;
	private GalriDexButton btnDone, btnUpdate, btnCancel;
	public TextView txtWakeUpPicker;
	public TextView txtSleptPicker;
	private DatabaseHandler db;
	private TimePickerDialog timePickerDialog;
	 /**
	  * The instant the activity was created; loadDefaultData treats it as "now" when it decides
	  * whether the next arrow is shown.
	  */
	 private Calendar defaultDataCalendar=Calendar.getInstance();

	/**
	 * Static, so the long-pressed list position is shared by every instance of this screen.
	 */
	public static int selectedPosition;
	/**
	 * Filled by editView and passed to validateAndEdit when Update is clicked.
	 */
	private String editLocalActivityId="",editServerActivityId="";
	/**
	 * validateAndEdit does nothing unless this is true. editView sets it; the Add click and a list
	 * long-press clear it.
	 */
	private boolean loadDefaultValue=false;
	private FrameLayout layDone;
	/**
	 * A day in "dd MMM yyyy" form from the "edit8" extra; empty means the screen opens on today.
	 */
	private String randomeDate="";

	/**
	 * While true, prev/next navigation keeps the picker labels instead of refilling them. It is
	 * cleared when Update is clicked.
	 */
	private boolean editMode =false;
	/**
	 * Set after a save or update; onBackPressed turns it into RESULT_OK, otherwise
	 * RESULT_CANCELED.
	 */
	private boolean isSaveOrEditDone =false;
	
	/**
	 * Reward text looked up with key "8" and shown in tvCashRewardSleep by
	 * CommonMethods.initiateRewardValue.
	 */
	private String sleepReward;

	/**
	 * 0 means no rating is chosen; 1–5 are set only by hanldeRatingClick. Done and Update refuse
	 * to save while it is 0.
	 */
	private int userGivenRating=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			setContentView(R.layout.log_sleep_layout);
			Intent intent = getIntent();
			DatabaseHandler db=  DatabaseHandler.getInstance(LogSleepActivity.this);
			// Reward key 8 is the same key later passed to the achievement toast and
			// CardCommon.setLogFlag for sleep logs.
			sleepReward=db.getRewards(String.valueOf(8));
			// randomeDate must be set before initializeControls, because that method parses it
			// into calendar.
			if(intent.getStringExtra("edit1")!=null){
				randomeDate=intent.getStringExtra("edit8");
			}
			if(intent.getStringExtra("edit8")!=null){
				randomeDate=intent.getStringExtra("edit8");
			}

			// Order matters: initializeControls sets context, the views and calendar;
			// setcustomFonts and loadDefaultData then read them.
			initializeControls();
			setcustomFonts();
			loadDefaultData();


			// The "edit4" extra (wake time) switches on edit mode. Extras edit1–edit4 are passed
			// as local id, server id, start and end. Rating "0" matches no button, so the
			// selection left by getPreviousSleepLog (the latest log's rating, or the default 5)
			// stays.
			if(intent.getStringExtra("edit4")!=null){

				editMode =true;
				loadDefaultValue=true;
				editView(intent.getStringExtra("edit1"),
						intent.getStringExtra("edit2"),
						intent.getStringExtra("edit3"),
						intent.getStringExtra("edit4"),
						"0");
			}

			PageVisitedDTO pageVisitedDTO = new PageVisitedDTO();
			pageVisitedDTO.setPageTitle("Feed_Sleep");
			pageVisitedDTO.setPageInfo("");
			pageVisitedDTO.setPageCategory("Log");
			// Reports the page visit with title "Feed_Sleep", empty info and category "Log".
			ClevertapFirebaseAnalyticsUtils.pageScreenVisited(LogSleepActivity.this,0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Sleep", "", "Log"));
			
		} catch (Exception e) {
			// Setup failures are only logged, so the screen stays up with whatever was bound
			// before the exception.
			CommonMethods.printStackTrace(e);
		}
	}

	private void initializeControls() {
		// Binds view references and click listeners, and moves calendar to randomeDate when one is
		// given.
		try {
			context = this;
			calendar = Calendar.getInstance();
			// The parse gives midnight of that day. A ParseException jumps to the catch below and
			// skips every binding after this point.
			if(!TextUtils.isEmpty(randomeDate)){
				SimpleDateFormat inputDateFormat = new SimpleDateFormat( "dd MMM yyyy", Locale.ENGLISH);
				Date dateToReturn = inputDateFormat.parse(randomeDate);
				calendar.setTimeInMillis(dateToReturn.getTime());
			}
			setToolbar(NAVTYPE.BACK, getString(R.string.label_log_sleep));
			setToolbarElevation(0);
			// Allianz users get a centred toolbar title
			if (ProfileData.isAllianzUser(this)) {
				setToolbarCentred(true);
			}
			setNavigationListener(this);

			relLoggedActivities = (RelativeLayout) findViewById(R.id.lnlLoggedActivities);
			layDone = (FrameLayout) findViewById(R.id.layDone);
			// The logged-activities row shares the Add handling in onClick and reveals the entry
			// form.
			relLoggedActivities.setOnClickListener(this);
			lnlContainer = (LinearLayout) findViewById(R.id.lnlContainer);

			listView = (NestedListView)findViewById(R.id.listView);
			imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
			imgPrevious.setOnClickListener(this);
			imgNext = (ImageView) findViewById(R.id.imgNext);
			imgNext.setOnClickListener(this);
			tvCashRewardSleep=(TextView)findViewById(R.id.tvCashRewardSleep);
			txtDate = (TextView) findViewById(R.id.txtDate);
			imgAdd = (ImageView) findViewById(R.id.imgAdd);
			imgAdd.setOnClickListener(this);
			scrollView1 = (ScrollView) findViewById(R.id.scrollView1);
			btnDone=(GalriDexButton)findViewById(R.id.btnDone);
			btnDone.setOnClickListener(this);
			btnUpdate=(GalriDexButton)findViewById(R.id.btnUpdate);
			btnUpdate.setVisibility(View.GONE);
			btnUpdate.setOnClickListener(this);
			btnCancel=(GalriDexButton)findViewById(R.id.btnCancel);
			btnCancel.setOnClickListener(this);

			txtSleptPicker = (TextView) findViewById(R.id.txtSleptPicker);
			txtSleptPicker.setOnClickListener(this);
			txtWakeUpPicker = (TextView) findViewById(R.id.txtWakeUpPicker);
			txtWakeUpPicker.setOnClickListener(this);

			// Keeps the singleton handler that the save, update and server-reply code use.
			db = DatabaseHandler.getInstance(this);


			llRating1 = (LinearLayout) findViewById(R.id.llRating1);
			llRating2 = (LinearLayout) findViewById(R.id.llRating2);
			llRating3 = (LinearLayout) findViewById(R.id.llRating3);
			llRating4 = (LinearLayout) findViewById(R.id.llRating4);
			llRating5 = (LinearLayout) findViewById(R.id.llRating5);

			tvRating1 = (TextView) findViewById(R.id.tvRating1);
			tvRating2 = (TextView) findViewById(R.id.tvRating2);
			tvRating3 = (TextView) findViewById(R.id.tvRating3);
			tvRating4 = (TextView) findViewById(R.id.tvRating4);
			tvRating5 = (TextView) findViewById(R.id.tvRating5);

			ivRating1 = (ImageView) findViewById(R.id.ivRating1);
			ivRating2 = (ImageView) findViewById(R.id.ivRating2);
			ivRating3 = (ImageView) findViewById(R.id.ivRating3);
			ivRating4 = (ImageView) findViewById(R.id.ivRating4);
			ivRating5 = (ImageView) findViewById(R.id.ivRating5);

			// Each rating layout routes to hanldeRatingClick through onClick.
			llRating1.setOnClickListener(this);
			llRating2.setOnClickListener(this);
			llRating3.setOnClickListener(this);
			llRating4.setOnClickListener(this);
			llRating5.setOnClickListener(this);



		} catch (Exception e) {
			CommonMethods.printStackTrace(e);

		}
	}

	/**
	 * Detaches the click listeners on the navigation, action and picker views before the activity
	 * is destroyed.
	 */
	private void destroyListeners(){
		relLoggedActivities.setOnClickListener(null);
		imgPrevious.setOnClickListener(null);
		imgNext.setOnClickListener(null);
		imgAdd.setOnClickListener(null);
		btnDone.setOnClickListener(null);
		btnUpdate.setOnClickListener(null);
		btnCancel.setOnClickListener(null);
		txtSleptPicker.setOnClickListener(null);
		txtWakeUpPicker.setOnClickListener(null);
	}

	private void setcustomFonts() {
		// Depends on context, which initializeControls has already set.
		try {
			CommonMethods.setCustomFontMedium(context,
					txtSleptPicker);
			CommonMethods.setCustomFontMedium(context,
					txtWakeUpPicker);
			CommonMethods.setCustomFontMedium(context,
					(TextView) btnDone);
			CommonMethods.setCustomFontMedium(context,
					(TextView) btnUpdate);
			CommonMethods.setCustomFontMedium(context,
					(TextView) btnCancel);

			TextView txtLoggedTitle = (TextView) findViewById(R.id.txtLoggedTitle);
			CommonMethods.setCustomFontMedium(context, txtLoggedTitle);

			TextView txtLogNewActivity = (TextView) findViewById(R.id.txtLogNewActivity);
			CommonMethods.setCustomFontMedium(context, txtLogNewActivity);

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	private void setDefaults() {
		// Resets the form after a save or update: hides the entry container, then
		// getPreviousSleepLog refills the labels from the newest log (or the defaults), and Done
		// replaces Update.
		try {
			lnlContainer.setVisibility(View.GONE);
			txtSleptPicker.setText("-- : --");
			txtWakeUpPicker.setText("-- : --");
			getPreviousSleepLog();
			setButtonState();
			imgAdd.setVisibility(View.VISIBLE);
			btnDone.setVisibility(View.VISIBLE);
			layDone.setVisibility(View.VISIBLE);
			CommonMethods.initiateRewardValue(tvCashRewardSleep,sleepReward);
			btnUpdate.setVisibility(View.GONE);
			// Scrolls to the top after 600 ms on the UI thread, once the container has been
			// hidden.
			scrollView1.postDelayed(new Runnable() {
				public void run() {
					scrollView1.fullScroll(ScrollView.FOCUS_UP);
				}
			}, 600);
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Prefills both pickers and the rating from the newest logged sleep. If none can be read, it
	 * falls back to 22:00 slept time, the default wake time and rating 5.
	 */
	private void getPreviousSleepLog() {
		DatabaseHandler db = DatabaseHandler.getInstance(context.getApplicationContext());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		if (calendar != null) {
			String previousLoggedSleepDetail = db
					.getAllLoggedSleepInDesc();

			try {
				JSONArray loggedSleepDetailsArr = new JSONArray(
						previousLoggedSleepDetail);
				// An empty array throws JSONException here, so a user with no logs gets the
				// defaults in the catch block.
				JSONObject loggedSleepDetailsObj = loggedSleepDetailsArr.getJSONObject(0);

				String l_sleepLogId = loggedSleepDetailsObj.getString("l_sleepLogId");
				String sleepLogId = loggedSleepDetailsObj.getString("sleepLogId");
				String logDate = loggedSleepDetailsObj.getString("logDate");
				String createdTime = loggedSleepDetailsObj.getString("createdTime");
				String sleptTime = loggedSleepDetailsObj.getString("sleptTime");
				String awakeTime = loggedSleepDetailsObj.getString("awakeTime");
				String duration = loggedSleepDetailsObj.getString("duration");
				String rating = loggedSleepDetailsObj.getString("rating");

				// Stored times are turned into display labels by UnitDateTime.getTime, which
				// follows the device's time format.
				txtSleptPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, sleptTime));
				txtWakeUpPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, awakeTime));
				setButtonState();

				// Ratings "1" to "5" select the matching button. Any other stored value clears the
				// selection to 0, so the buttons stay grey.
				if (rating.equals("1")) {
					hanldeRatingClick(llRating1, llRating1.getId());
				} else if (rating.equals("2")) {
					hanldeRatingClick(llRating2, llRating2.getId());
				} else if (rating.equals("3")) {
					hanldeRatingClick(llRating3, llRating3.getId());
				} else if (rating.equals("4")) {
					hanldeRatingClick(llRating4, llRating4.getId());
				} else if (rating.equals("5")) {
					hanldeRatingClick(llRating5, llRating5.getId());
				}
				else{
					resetAllRatingButtons();
				}

			} catch (JSONException e) {
				CommonMethods.printStackTrace(e);
				resetAllRatingButtons();

				// Changes the shared calendar's time of day to 22:00:00 and leaves its date alone.
				// The "date" field that validateAndMove sends then reads 22:00.
				calendar.set(Calendar.HOUR_OF_DAY, 22);
				calendar.set(Calendar.MINUTE, 0);
				calendar.set(Calendar.SECOND, 0);

				txtSleptPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, calendar.getTime()));

				Calendar defaultTime = Calendar.getInstance();
				defaultTime.set(Calendar.HOUR_OF_DAY, 6);
				defaultTime.set(Calendar.MINUTE, 0);
				Calendar currentTime = Calendar.getInstance();



				// Rating 5 is selected by default when there is no previous log.
				hanldeRatingClick(llRating5, llRating5.getId());

				// Only hours are compared. At 04:30, 6 ≥ 4, so the label shows 04:30. At 06:45, 6
				// ≥ 6 still holds, so it shows 06:45. At 09:15 it shows 06:00.
				if(defaultTime.getTime().getHours()>=currentTime.getTime().getHours()){
					txtWakeUpPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, currentTime.getTime()));
				}
				else{
					txtWakeUpPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, defaultTime.getTime()));
				}

				setButtonState();

			}
		}
	}

	private void setButtonState() {
		// Green needs both labels off the "-- : --" placeholder and a non-zero rating. Only the
		// colour changes, so the click handlers still check the rating themselves.
		if(!txtSleptPicker.getText().toString().equalsIgnoreCase("-- : --")
				&&
				!txtWakeUpPicker.getText().toString().equalsIgnoreCase("-- : --")
				&& userGivenRating !=0){
			btnDone.setColor(GalriDexButton.COLOR.GREEN, true);
			btnUpdate.setColor(GalriDexButton.COLOR.GREEN, true);
		}
		else{
			btnDone.setColor(GalriDexButton.COLOR.GREY, true);
			btnUpdate.setColor(GalriDexButton.COLOR.GREY, true);
		}
	}

	/**
	 * A method to bind data to listview
	 * 
	 * @param date
	 */
	private void bindDataToListview(Date date) {
		// Reloads the list for the yyyy-MM-dd form of date, building a new adapter on each call;
		// the adapter also gets the shared calendar.
		try {
			DatabaseHandler db = DatabaseHandler.getInstance(this);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			String strDate = sdf.format(date);

			LogSleepAdapter logSleepAdapter = new LogSleepAdapter(context, db.getLoggedSleepAgainstLogDate(strDate),calendar);
			listView.setAdapter(logSleepAdapter);

			listView
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Returning false leaves the long-press unconsumed, so other handlers
							// still receive it; the position is only recorded.
							loadDefaultValue= false;
							 selectedPosition=position;
							return false;
						}
					});
		} catch (Exception e) {

			CommonMethods.printLog("e", "LogSleepActivity", e.toString());
		}
	}

	/**
	 * Load previous data
	 * 
	 */
	private void loadPrevData() {
		// Steps calendar back one day and refreshes the date label, arrows, form and list.
		try {
			calendar.add(Calendar.DATE, -1);
			Date date = calendar.getTime();
			txtDate.setText(UnitDateTime.getDisplayDate(date));
			imgNext.setVisibility(View.VISIBLE);
			// In edit mode the labels being edited are kept; otherwise they are cleared and
			// refilled from the newest log.
			if(!editMode) {
				btnDone.setVisibility(View.VISIBLE);
				layDone.setVisibility(View.VISIBLE);
				CommonMethods.initiateRewardValue(tvCashRewardSleep, sleepReward);
				btnUpdate.setVisibility(View.GONE);
				txtSleptPicker.setText("-- : --");
				txtWakeUpPicker.setText("-- : --");
				getPreviousSleepLog();
				setButtonState();
			}
			// check for a go back
			if (CommonMethods.getDaysDiff(LogSleepActivity.this, calendar) <= 0) {
				imgPrevious.setVisibility(View.INVISIBLE);
			}
			else {
				imgPrevious.setVisibility(View.VISIBLE);
			}
			bindDataToListview(calendar.getTime());
		} catch (Exception e) {
			CommonMethods.printLog("e", "LogSleepActivity", e.toString());
		}
	}

	private void loadDefaultData() {
		// Sets the first date label and arrow visibility, shows Done, and prefills the form.
		try {
			Date date = defaultDataCalendar.getTime();
			Calendar tempCalendar=Calendar.getInstance();
			tempCalendar.setTime(date);
			// Whole days between creation time and calendar, truncated. If calendar is yesterday's
			// midnight and it is now 10:00, that is 34 h, giving 1, so the next arrow is shown;
			// for today's midnight it is 10 h, giving 0, so the arrow is hidden.
			long milis2 = tempCalendar.getTimeInMillis() - calendar.getTimeInMillis();
			long dateDiff = milis2 / (24 * 60 * 60 * 1000);
			// With no date extra the screen shows today, so there is no next day to go to.
			if(TextUtils.isEmpty(randomeDate)) {
				txtDate.setText(UnitDateTime.getDisplayDate(date));
				imgNext.setVisibility(View.INVISIBLE);
			}
			else{

                txtDate.setText(UnitDateTime.getDisplayDate(calendar.getTime()));
                if(dateDiff>0){
                    imgNext.setVisibility(View.VISIBLE);
                }else{
                    imgNext.setVisibility(View.INVISIBLE);
                }
			}
			// This check uses tempCalendar (creation time), not the selected day.
			if (CommonMethods.getDaysDiff(LogSleepActivity.this, tempCalendar) <= 0) {
				imgPrevious.setVisibility(View.INVISIBLE);
			}
			else {
				imgPrevious.setVisibility(View.VISIBLE);
			}
			btnDone.setVisibility(View.VISIBLE);
			layDone.setVisibility(View.VISIBLE);
			CommonMethods.initiateRewardValue(tvCashRewardSleep,sleepReward);
			btnUpdate.setVisibility(View.GONE);
			CommonMethods.initiateRewardValue(tvCashRewardSleep,sleepReward);
			getPreviousSleepLog();
		} catch (Exception e) {
			CommonMethods.printLog("e", "LogSleepActivity", e.toString());
		}
	}

	@Override
	public void onResume() {
		// Rebinding on every resume shows rows changed while the activity was in the background.
		ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Feed_Sleep", "Log");
		try {
			super.onResume();
			bindDataToListview(calendar.getTime());
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * load next data
	 * 
	 */
	private void loadNextData() {
		// Steps calendar forward one day, sets the arrows, and resets the form unless in edit
		// mode.
		try {
			calendar.add(Calendar.DATE, 1);
			ArrayList<String> reqDates = generateReqDates(calendar.getTime());
			// Equal display strings mean the new day is today, so the next arrow is hidden.
			if (reqDates.get(0).equals(reqDates.get(1))) {
				imgNext.setVisibility(View.INVISIBLE);
				imgPrevious.setVisibility(View.VISIBLE);
			} else {
				imgNext.setVisibility(View.VISIBLE);
				imgPrevious.setVisibility(View.VISIBLE);
			}
			txtDate.setText(UnitDateTime.getDisplayDate(calendar.getTime()));
			if(!editMode) {
				txtSleptPicker.setText("-- : --");
				txtWakeUpPicker.setText("-- : --");
				getPreviousSleepLog();
				setButtonState();
				btnDone.setVisibility(View.VISIBLE);
				layDone.setVisibility(View.VISIBLE);
				CommonMethods.initiateRewardValue(tvCashRewardSleep,sleepReward);
				btnUpdate.setVisibility(View.GONE);
			}
			bindDataToListview(calendar.getTime());
		} catch (Exception e) {
			CommonMethods.printLog("e", "LogSleepActivity", e.toString());
		}
	}

	/**
	 * Returns a two-element list: index 0 is the given date and index 1 is today, both in
	 * UnitDateTime display form, for an equality check.
	 */
	private ArrayList<String> generateReqDates(Date date) {
		ArrayList<String> list = new ArrayList<String>();
		String afterDate = null;
		afterDate = UnitDateTime.getDisplayDate(date);
		String todayDate = UnitDateTime.getDisplayDate(Calendar.getInstance());
		list.add(afterDate);
		list.add(todayDate);
		return list;
	}

	/**
	 * Handles the slept-time picker. Only the hour and minute are kept, placed on today's
	 * calendar, because the label shows only a time.
	 */
	TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			// Callbacks that arrive when the picker view is not shown are ignored.
			if (view.isShown()) {
				Date date = calendar.getTime();
				SimpleDateFormat sf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
				String dateString = sf.format(date).toUpperCase();

				Calendar mcurrentDate = Calendar.getInstance();

				// The selected day is compared with the day before it. When the two match, a time
				// later than the current clock time is rejected with the yu_cnnt toast.
				Date yesterday = new Date(date.getTime() - (1000 * 60 * 60 * 24));
				String dateYesterdayString = sf.format(yesterday).toUpperCase();
				if (dateString.equals(dateYesterdayString)) {
					if(selectedHour>mcurrentDate.get(Calendar.HOUR_OF_DAY)){
						Toast.makeText(context, R.string.yu_cnnt,Toast.LENGTH_SHORT).show();
					}else if(selectedHour==mcurrentDate.get(Calendar.HOUR_OF_DAY)){
						if(selectedMinute>mcurrentDate.get(Calendar.MINUTE)){
							Toast.makeText(context, R.string.yu_cnnt,Toast.LENGTH_SHORT).show();
						}
						else {
							Calendar cal = Calendar.getInstance();
							cal.set(Calendar.HOUR_OF_DAY, selectedHour);
							cal.set(Calendar.MINUTE, selectedMinute);
							txtSleptPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, cal.getTime()));
							setButtonState();
						}
					}
				else{
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, selectedHour);
						cal.set(Calendar.MINUTE, selectedMinute);
						txtSleptPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, cal.getTime()));
						setButtonState();
					}
				} else {
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY, selectedHour);
					cal.set(Calendar.MINUTE, selectedMinute);
					txtSleptPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, cal.getTime()));
					setButtonState();
				}

			}
		}
	};

	/**
	 * Handles the wake-up picker. When the selected day is today, a wake time after the current
	 * clock time is rejected.
	 */
	TimePickerDialog.OnTimeSetListener wakeupTimePickerListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
			if (view.isShown()) {

				Date date = calendar.getTime();
				SimpleDateFormat sf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
				String dateString = sf.format(date).toUpperCase();

				Date todayDate = new Date();
				String dateTodayString = sf.format(todayDate).toUpperCase();

				Calendar mcurrentDate = Calendar.getInstance();

				if (dateString.equals(dateTodayString)) {

					// At 07:20, picking 07:25 fails here; 07:20 passes the minute check below;
					// 06:59 takes the accepting else branch.
					if(selectedHour>mcurrentDate.get(Calendar.HOUR_OF_DAY)){
						Toast.makeText(context, R.string.yu_cnnt,Toast.LENGTH_SHORT).show();
						
					}else if(selectedHour==mcurrentDate.get(Calendar.HOUR_OF_DAY)){
						if(selectedMinute>mcurrentDate.get(Calendar.MINUTE)){
							Toast.makeText(context, R.string.yu_cnnt,Toast.LENGTH_SHORT).show();
						}
						else {

							Calendar cal = Calendar.getInstance();
							cal.set(Calendar.HOUR_OF_DAY, selectedHour);
							cal.set(Calendar.MINUTE, selectedMinute);
							txtWakeUpPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, cal.getTime()));
							setButtonState();
						}
					}
					
					else {

						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, selectedHour);
						cal.set(Calendar.MINUTE, selectedMinute);
						txtWakeUpPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, cal.getTime()));
						setButtonState();
					}
				} else {

					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY, selectedHour);
					cal.set(Calendar.MINUTE, selectedMinute);
					txtWakeUpPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, cal.getTime()));
					setButtonState();
				}


			}
		}

	};


	/**
	 * Seeds the slept-time dialog with the current label value, converted to 24-hour "HH:mm" when
	 * the system uses 12-hour time.
	 */
	private void showStartTimePopup() {
		try {

			Date mDateTime = new Date();

			String txtStartSleepTime = "";
			if (CommonMethods.getSystemTimeFormat(context).equals("12")) {

				txtStartSleepTime = CommonMethods.convert12To24hrFormat(txtSleptPicker.getText().toString());

			} else {

				txtStartSleepTime = txtSleptPicker.getText().toString();
			}
			Calendar mcurrentTime = Calendar.getInstance();
			// A label that is not "HH:mm" makes parseInt throw NumberFormatException. It is caught
			// below, so no dialog opens.
			String[] parts = txtStartSleepTime.split(":");

			mcurrentTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
			mcurrentTime.set(Calendar.MINUTE, Integer.parseInt(parts[1]));

			//Started from day before today
			mcurrentTime.add(Calendar.DATE, -1);

			Date mDefaultDateTime = mcurrentTime.getTime();
			int hour = mDefaultDateTime.getHours();
			int minute = mDefaultDateTime.getMinutes();
			// The dialog's 24-hour flag follows the system time format.
			if (CommonMethods.getSystemTimeFormat(context).equals("12")) {

				timePickerDialog = new TimePickerDialog(context,
						timePickerListener, hour, minute, false);
			} else {

				timePickerDialog = new TimePickerDialog(context,
						timePickerListener, hour, minute, true);
			}

			timePickerDialog.show();
			// getButton returns the buttons only after show() has built the dialog. The
			// DatePickerDialog constants are the shared DialogInterface values, so they fit this
			// time dialog too.
			Button okButton = timePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
			okButton.setText("OK");
			Button cancelButton = timePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
			cancelButton.setText("CANCEL");

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Same seeding as showStartTimePopup, for the wake-up label and wakeupTimePickerListener,
	 * without the one-day shift.
	 */
	private void showWakeupTimePopup() {
		try {

			Date mDateTime = new Date();

			String txtStartSleepTime = "";
			if (CommonMethods.getSystemTimeFormat(context).equals("12")) {

     			txtStartSleepTime = CommonMethods.convert12To24hrFormat(txtWakeUpPicker.getText().toString());
			} 
			else {
				txtStartSleepTime = txtWakeUpPicker.getText().toString();
			}

			Calendar mcurrentTime = Calendar.getInstance();
			String[] parts = txtStartSleepTime.split(":");
			mcurrentTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
			mcurrentTime.set(Calendar.MINUTE, Integer.parseInt(parts[1]));



			Date mDefaultDateTime = mcurrentTime.getTime();
			int hour = mDefaultDateTime.getHours();
			int minute = mDefaultDateTime.getMinutes();

			if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
				
				timePickerDialog = new TimePickerDialog(context,
						wakeupTimePickerListener, hour, minute, false);
			} else {
				
				timePickerDialog = new TimePickerDialog(context,
						wakeupTimePickerListener, hour, minute, true);
				
			}

			timePickerDialog.show();
			Button okButton = timePickerDialog.getButton(DatePickerDialog.BUTTON_POSITIVE);
			okButton.setText("OK");
			Button cancelButton = timePickerDialog.getButton(DatePickerDialog.BUTTON_NEGATIVE);
			cancelButton.setText("CANCEL");

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.llRating1 || id == R.id.llRating2 || id == R.id.llRating3 || id == R.id.llRating4 || id == R.id.llRating5) {
        	hanldeRatingClick(view,view.getId());
		} else if (id == R.id.txtSleptPicker) {
			showStartTimePopup();
		} else if (id == R.id.txtWakeUpPicker) {
			showWakeupTimePopup();
		} else if (id == R.id.imgAdd || id == R.id.lnlLoggedActivities) {
			// Opening a new entry clears loadDefaultValue, so Update does nothing until editView
			// sets it again.
			loadDefaultValue=false;

			imgAdd.setVisibility(View.INVISIBLE);
			lnlContainer.setVisibility(View.VISIBLE);
		} else if (id == R.id.imgNext) {
			loadNextData();
		} else if (id == R.id.imgPrevious) {
			// The arrow may be INVISIBLE but still exist; clicks are honoured only while it is
			// visible.
			if (imgPrevious.getVisibility() == View.VISIBLE) {
				loadPrevData();
			}
		} else if (id == R.id.btnDone) {
				// A rating is required before the analytics event fires and validateAndMove runs.
				if(userGivenRating ==0){
					android.widget.Toast.makeText(context, "Please rate your sleep", android.widget.Toast.LENGTH_LONG).show();
				}
				else {
					ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(),0, "Logs",ClevertapFirebaseAnalyticsUtils.getLogHashMap("Sleep", "Log", "", CommonSharedPreferences.getAppStartFromValue(LogSleepActivity.this,"app_start_from"),"",0.0F,0,0L,"","","","",  AnalyticsConstants.ManualSleep,0,0));
					validateAndMove();
				}
		} else if (id == R.id.btnUpdate) {
					// editMode is cleared first, so navigation after an update resets the labels
					// again.
					editMode = false;
					if(userGivenRating ==0){
						android.widget.Toast.makeText(context, "Please rate your sleep", android.widget.Toast.LENGTH_LONG).show();
					}
					else {
						validateAndEdit(editLocalActivityId, editServerActivityId);
						// A "closed" value is stored under CommonEnviornment.CLOSE_FORE_SERVICE
						// after the update is handed off.
						CommonMethods.saveStringPreferences(context,CommonEnviornment.CLOSE_FORE_SERVICE,"closed");
					}
		} else if (id == R.id.btnCancel) {
					ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(),0, "Logs",ClevertapFirebaseAnalyticsUtils.getLogHashMap("Sleep", "Cancel", "", CommonSharedPreferences.getAppStartFromValue(LogSleepActivity.this,"app_start_from")));
					// finish() here bypasses onBackPressed, so no result is set on this path.
					finish();
		}
	}

	@Override
	public void onImageClick() {

	}

	@Override
	public void onTitleClick() {

	}

	@Override
	public boolean onCreateToolbarMenu(Menu menu) {
		// Returning false means this toolbar adds no menu.
		return false;
	}

	@Override
	public boolean onToolbarMenuAction(MenuItem item) {
		return false;
	}

	/**
	 * Validates logged sleep and moves accordingly
	 * 
	 */
	private void validateAndMove() {
		// Checks the form, works out the duration, inserts a new row, then resets the form and
		// uploads when online.
		try {
			btnUpdate.setVisibility(View.GONE);
			// check for start time
			if (txtSleptPicker.getText().toString().trim()
					.equals("-- : --")) {
				Toast.makeText(context,
						R.string.plese_slsct_slep_tm, Toast.LENGTH_SHORT)
						.show();
				return;
			}
			// check for wakeup time
			if (txtWakeUpPicker.getText().toString().trim()
					.equals("-- : --")) {
				Toast.makeText(context,
						R.string.wake_tm,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// check for start & wakeup times same
			if (txtSleptPicker.getText().toString().trim()
					.equalsIgnoreCase(txtWakeUpPicker.getText().toString()
							.trim())) {
				Toast.makeText(context,
						R.string.slep_tm_wake_tm_sm,
						Toast.LENGTH_SHORT).show();
				return;
			}

			// save data to local database

			String userId = ProfileData.getUserId(context);
			String createdTime = (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH))
					.format(new Date());
			String logDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH))
					.format(calendar.getTime());
			// Unlike logDate, this keeps calendar's time of day and is sent as the server "date".
			String date = (new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH)).format(calendar.getTime());
			String subStartTime = "";
			String subEndTime = "";

			// Converts 12-hour labels so that "HH:mm" parsing and splitting below work.
			if (CommonMethods.getSystemTimeFormat(context).equals("12")) {

				subStartTime = CommonMethods.convert12To24hrFormat(txtSleptPicker.getText().toString().trim());
				subEndTime = CommonMethods.convert12To24hrFormat(txtWakeUpPicker.getText().toString().trim());
			} else {
				subStartTime = txtSleptPicker.getText().toString();
				subEndTime = txtWakeUpPicker.getText().toString();
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
			// Both dates start as the selected day; the overnight branch moves the start date back
			// one day.
			String logStartDate = sdf.format(calendar.getTime());
			String logEndDate = sdf.format(calendar.getTime());

			SimpleDateFormat dateParse = new SimpleDateFormat(
					"HH:mm", Locale.ENGLISH);
			// Parsing only "HH:mm" gives instants on a single base day, so the comparison shows
			// whether the sleep crossed midnight.
			Date sdtStartTime = dateParse.parse(subStartTime);
			Date sdtEndTime = dateParse.parse(subEndTime);
			long millis = 0;
			// 01:00 to 07:30 gives 390 minutes, with both dates on the selected day.
			if (sdtEndTime.getTime() >= sdtStartTime.getTime()) {
				millis = sdtEndTime.getTime() - sdtStartTime.getTime();
			} else {
				// sleep started the day before wake-up
				Calendar startTime = (Calendar) calendar.clone();
				String[] logSleepStartTime = subStartTime
						.split(":");
				startTime.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(logSleepStartTime[0]));
				startTime.set(Calendar.MINUTE,
						Integer.parseInt(logSleepStartTime[1]));
				startTime.add(Calendar.DATE, -1);
				
				Date sDt = startTime.getTime();
				logStartDate = sdf.format(sDt);


				Calendar eTime = (Calendar) calendar.clone();
				String[] logSleepEndTime =subEndTime.split(":");
				eTime.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(logSleepEndTime[0]));
				eTime.set(Calendar.MINUTE,
						Integer.parseInt(logSleepEndTime[1]));
				Date eDt = eTime.getTime();

				logEndDate = sdf.format(eDt);
				millis = eDt.getTime() - sDt.getTime();
			}

			// 465 minutes splits into 7 hours and 45 minutes.
			long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(millis);
			long hours = diffMinutes/60;
			long minutes = diffMinutes%60;
			if(Math.abs(hours)>=24){
				hours =Math.abs(hours)-1;
				minutes =Math.abs(minutes)-60;
			}
			String durationText ="";
			// A whole number of hours leaves out the minutes from the display text.
			if(minutes==0){
				durationText = getString(R.string.youLgg) + " " + Math.abs(hours) +getString(R.string.hrs_sleep);
			}else {
				durationText = getString(R.string.youLgg) + " " + Math.abs(hours) +getString(R.string.hours)+" " + Math.abs(minutes)+" "+getString(R.string.imns_sle);
			}

			long value = 0;
			try {
				// Start and end are saved as "yyyy-MM-dd HH:mm" and the duration as total minutes.
				// The returned row id is used below as localSleepId, and -1 is treated as a failed
				// insert.
				value = db.insertLogNewSleepData(getApplicationContext(),
						userId, createdTime, logStartDate
								+ " " + subStartTime, logDate,
						logEndDate +" "
								+ subEndTime, (String.valueOf(Math
						.abs(((hours * 60) + minutes)))), durationText,
						"", "", String
								.valueOf(userGivenRating),"");


                // Marks the session as having saved, for the result set in onBackPressed.
                isSaveOrEditDone =true;
                CommonMethods.showAcheivementToast(LogSleepActivity.this,"GalriDex Cash",String.valueOf(8));

           // Refreshing before setDefaults shows the new row, and the form then refills from the
           // newest log.
           if (value != -1) {
					// refresh list

					bindDataToListview(calendar.getTime());
					setDefaults();

					// if internet available then save to server
					if (CommonMethods.isNetworkAvailable(LogSleepActivity.this)) {
						// One-element array with status "new". localSleepId carries the row id so
						// that the server reply can be matched back to this row.
						JSONArray jsonArry = new JSONArray();

						JSONObject sleep = new JSONObject();
						sleep.put("status", "new");
						sleep.put("awakeTime", logEndDate + " "+subEndTime);
						sleep.put("sleptTime", logStartDate + " "+subStartTime);
						sleep.put("createdTime", createdTime);
						sleep.put("date", date);
						sleep.put("localSleepId", value);
						sleep.put("duration",Math.abs(((hours * 60) + minutes)));
						sleep.put("source", "galridex");
						sleep.put("rating",userGivenRating);

						jsonArry.put(sleep);

						sendSleepToServerTask(jsonArry.toString());
					}


					// Update GalriDex card visibility  for Log Sleep only
					if (logDate.equals(CommonMethods.getCurrentDate()))
						CardCommon.setLogFlag(this, 8);

				}

				// Sent even when the insert returned -1.
				sendBroadcast(new Intent("RELOAD_POSTS"));

			} catch (Exception exp) {
				CommonMethods.printStackTrace(exp);
			}

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * A method to send sleep to server
	 * 
	 * @param data
	 */
	private void sendSleepToServerTask(final String data) {
		// The modal progress dialog stays up until one of the two callbacks dismisses it.
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.progressMessage));
		progressDialog.show();
		CommonMethods.printLog("d", TAG, "SendSleepToServerTask request: "
				+ data);

		// The JSON array string is sent under "data" in NetworkManager's shared query map.
		Map<String,Object> queryMap=NetworkManager.getInstance().getRequestQueryMap();
		queryMap.put("data",data);
		NetworkManager.getInstance().request(getApplicationContext(),queryMap, REQUEST.ADD_SLEEP, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response rawResponse) {
				try {
					AddSleepResponse response = (AddSleepResponse) rawResponse.body();
					// For each returned item the local row is set to "old" and given its server
					// sleepLogId, so it is no longer pending.
					if (response.getCode() == 200) {
						List<AddSleepData> addSleepDatas = response.getData();
						for (AddSleepData addSleepData : addSleepDatas) {
							ContentValues values = new ContentValues();
							values.put("status", "old");
							values.put("sleepLogId",
									addSleepData.getServerSleepId());
							// Save current server  sleep id for the GalriDex watch data
							CommonMethods.saveIntPreferences(context,"currentSleepLogServerId", Integer.parseInt(addSleepData.getServerSleepId()));
							int count = db.updateLoggedSleep(
									LogSleepActivity.this,
									values, addSleepData.getLocalSleepId());
							CommonMethods.printLog("d", TAG, count
									+ " record(s) updated with sleep id = "
									+ addSleepData.getLocalSleepId());
							bindDataToListview(calendar.getTime());
						}

					}
				}catch (Exception e){
					CommonMethods.printStackTrace(e);
				}
				// Placed after the try so the dialog closes even if the body cannot be read.
				if(progressDialog.isShowing())
					progressDialog.dismiss();

			}

			@Override
			public void onFailure(REQUEST request, Response rawResponse) {
				// Nothing is retried here, so the row keeps status "new".
				if(progressDialog.isShowing())
					progressDialog.dismiss();

			}
		});

	}

	/**
	 * Method to enable edit mode
	 * 
	 * @param localSleepId
	 * @param serverSleepId
	 * @param subStartTime
	 * @param subEndTime
	 * @param rating
	 */
	public void editView(String localSleepId, String serverSleepId,
			String subStartTime, String subEndTime,
			String rating) {
		try {
			// Fills the form from an existing record, swaps Done for Update, and remembers both
			// ids for validateAndEdit. Ratings outside "1"–"5" leave the current selection alone.
			loadDefaultValue=true;
			imgAdd.setVisibility(View.INVISIBLE);
			lnlContainer.setVisibility(View.VISIBLE);
			txtSleptPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, subStartTime));
			txtWakeUpPicker.setText(UnitDateTime.getTime(LogSleepActivity.this, subEndTime));

			if (rating.equals("1")) {
				hanldeRatingClick(llRating1, llRating1.getId());
			} else if (rating.equals("2")) {
				hanldeRatingClick(llRating2, llRating2.getId());
			} else if (rating.equals("3")) {
				hanldeRatingClick(llRating3, llRating3.getId());
			} else if (rating.equals("4")) {
				hanldeRatingClick(llRating4, llRating4.getId());
			} else if (rating.equals("5")) {
				hanldeRatingClick(llRating5, llRating5.getId());
			}
			setButtonState();
			btnDone.setVisibility(View.GONE);
			layDone.setVisibility(View.GONE);

			btnUpdate.setVisibility(View.VISIBLE);

			editLocalActivityId = localSleepId;
			editServerActivityId = serverSleepId;

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Validates logged sleep and updates accordingly
	 * 
	 */
	private void validateAndEdit(String localSleepId, String serverSleepId) {
		// Runs only while loadDefaultValue is set. It repeats validateAndMove's duration maths,
		// then updates the row, refreshes the screen and sends a replace request.
		try {
			if (loadDefaultValue) {

				//check for Start Sleep field
				if (txtSleptPicker.getText().toString().trim().equals("-- : --")) {
					Toast.makeText(context,
							R.string.pls_selcet_slep,
							Toast.LENGTH_SHORT).show();

				}

				//check for wakeup time
				if (txtWakeUpPicker.getText().toString().trim()
						.equals("-- : --")) {
					Toast.makeText(context,
							R.string.wke_time,
							Toast.LENGTH_SHORT).show();

				} else {
					String userId = ProfileData.getUserId(context);
					String createdTime = (new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.ENGLISH)).format(new Date());
					String logDate = (new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH))
							.format(calendar.getTime());
					String subStartTime = "";
					String subEndTime = "";

					if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
						subStartTime = CommonMethods
								.convert12To24hrFormat(txtSleptPicker.getText()
										.toString());
						subEndTime = CommonMethods
								.convert12To24hrFormat(txtWakeUpPicker.getText()
										.toString());
					} else {
						subStartTime = txtSleptPicker.getText().toString();
						subEndTime = txtWakeUpPicker.getText().toString();
					}

					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

					String logStartDate = sdf.format(calendar.getTime());
					String logEndDate = sdf.format(calendar.getTime());

					SimpleDateFormat dateParse = new SimpleDateFormat(
							"HH:mm", Locale.ENGLISH);
					Date sdtStartTime = dateParse.parse(subStartTime);
					Date sdtEndTime = dateParse.parse(subEndTime);
					long millis = 0;
					// Same midnight rule as validateAndMove: 23:00 to 05:00 gives the previous
					// day's 23:00, 360 minutes.
					if (sdtEndTime.getTime() >= sdtStartTime.getTime()) {
						millis = sdtEndTime.getTime()
								- sdtStartTime.getTime();
					} else {
						// sleep started the day before wake-up
						Calendar startTime = (Calendar) calendar
								.clone();
						String[] logSleepStartTime = subStartTime
								.split(":");
						startTime.set(Calendar.HOUR_OF_DAY,
								Integer.parseInt(logSleepStartTime[0]));
						startTime.set(Calendar.MINUTE,
								Integer.parseInt(logSleepStartTime[1]));
						startTime.add(Calendar.DATE, -1);
						Date sDt = startTime.getTime();
						logStartDate = sdf
								.format(sDt);

						Calendar eTime = (Calendar) calendar
								.clone();
						String[] logSleepEndTime = subEndTime
								.split(":");
						eTime.set(Calendar.HOUR_OF_DAY,
								Integer.parseInt(logSleepEndTime[0]));
						eTime.set(Calendar.MINUTE,
								Integer.parseInt(logSleepEndTime[1]));
						Date eDt = eTime.getTime();

						logEndDate = sdf
								.format(eDt);
						millis = eDt.getTime() - sDt.getTime();
					}

					long diffMinutes = TimeUnit.MILLISECONDS
							.toMinutes(millis);

					long hours = diffMinutes/60;
					long minutes = diffMinutes%60;
					if(Math.abs(hours)>=24){
						hours =Math.abs(hours)-1;
						minutes =Math.abs(minutes)-60;
					}

					String durText = "";
					if (minutes==0) {
						durText = getString(R.string.yu_lge) + " " + Math.abs(hours) + " "+getString(R.string.of_slep);
					} else {
						durText = getString(R.string.yu_lge) + " " + Math.abs(hours) + " "+getString(R.string.hours)+" "+Math.abs(minutes) +" "+getString(R.string.min)+" " + getString(R.string.of_slep);
					}

					ContentValues values = new ContentValues();
					values.put("userId", userId);
					values.put("logDate", logDate);
					values.put("createdTime", createdTime);
					values.put("sleptTime", logStartDate + " "
							+ subStartTime);
					values.put("awakeTime", logEndDate + " " + subEndTime);
					values.put("duration", String.valueOf(Math
							.abs((hours * 60) +minutes)));
					// Status "new" marks the row as pending until the server reply sets it to
					// "old"; likes and comments counts are blanked.
					values.put("status", "new");
					values.put("displayText", durText);
					values.put("likesCount", "");
					values.put("commentsCount", "");
					values.put("rating", userGivenRating);

					 // The stored type only picks the analytics label. A null result would throw
					 // at equals and be caught before the row is written.
					 String sleepType = db.getLoggedSleepTypeAgainstLogId(localSleepId);
					if(sleepType.equals("phoneTracking")){
						//Phone Sleep editied
						sleepType = AnalyticsConstants.PhoneSleepEdit;

					}else {
						//Manual Sleep edited
						sleepType = AnalyticsConstants.ManualEdit;
					}
					ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(),0, "Logs",ClevertapFirebaseAnalyticsUtils.getLogHashMap("Sleep", "Update", "", CommonSharedPreferences.getAppStartFromValue(LogSleepActivity.this,"app_start_from"),"",0.0F,0,0L,"","","","",  sleepType,0,0));
					// update logged sleep

					db.updateLoggedSleep(this, values,
							localSleepId);

                    isSaveOrEditDone =true;
					// refresh list
					bindDataToListview(calendar.getTime());
					setDefaults();
					sendBroadcast(new Intent("RELOAD_POSTS"));
					Toast.makeText(context,
							R.string.slp_upd_succ,
							Toast.LENGTH_SHORT).show();

					// if internet available then edit to server
					if (CommonMethods.isNetworkAvailable(LogSleepActivity.this)) {
						JSONArray jsonArry = new JSONArray();
						JSONObject sleep = new JSONObject();

						// Unlike the insert payload, this one carries serverSleepId and sends the
						// day only as "date".
						sleep.put("serverSleepId", serverSleepId);
						sleep.put("sleptTime", logStartDate + " "
								+ subStartTime);
						sleep.put("awakeTime", logEndDate + " "
								+ subEndTime);
						sleep.put("date", logDate);
						sleep.put("localSleepId", localSleepId);
						sleep.put("rating",userGivenRating);

						jsonArry.put(sleep);
						editSleepOnServerTask(jsonArry.toString());
					}
					sendBroadcast(new Intent("RELOAD_POSTS"));
				}
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}

	}

	/**
	 * Same flow as sendSleepToServerTask, but using REPLACE_SLEEP and without saving the server id
	 * preference.
	 */
	private void editSleepOnServerTask(final String data) {
		final ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getString(R.string.progressMessage));
		progressDialog.show();
		CommonMethods.printLog("d", TAG, "replaceSleep request: " + data);
		Map<String,Object> queryMap=NetworkManager.getInstance().getRequestQueryMap();
		queryMap.put("data",data);
		NetworkManager.getInstance().request(getApplicationContext(),queryMap, REQUEST.REPLACE_SLEEP, new NetworkManager.RequestCallback() {
			@Override
			public void onSuccess(REQUEST request, Response rawResponse) {
				try {
					AddSleepResponse response = (AddSleepResponse) rawResponse.body();
					if (response.getCode() == 200) {
						List<AddSleepData> addSleepDatas = response.getData();
						for (AddSleepData addSleepData : addSleepDatas) {
							ContentValues values = new ContentValues();
							values.put("status", "old");
							values.put("sleepLogId",
									addSleepData.getServerSleepId());
							int count = db.updateLoggedSleep(
									context,
									values, addSleepData.getLocalSleepId());
							CommonMethods.printLog("d", TAG, count
									+ " record(s) updated with sleep id = "
									+ addSleepData.getLocalSleepId());
							bindDataToListview(calendar.getTime());
						}

					}
				}catch (Exception e){
					CommonMethods.printStackTrace(e);
				}
				if(progressDialog.isShowing())
					progressDialog.dismiss();

			}

			@Override
			public void onFailure(REQUEST request, Response rawResponse) {
				if(progressDialog.isShowing())
					progressDialog.dismiss();

			}
		});

	}

	@Override
	public void onDestroy() {
		// Listeners are detached before super.onDestroy.
		destroyListeners();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// RESULT_OK is returned when at least one save or update succeeded during this visit.
		if(isSaveOrEditDone){
			setResult(Activity.RESULT_OK);
		}
		else
			setResult(Activity.RESULT_CANCELED);

		super.onBackPressed();
	}

	@Override
	public void onUpNavigation() {
		// onBackPressed sets the result before the activity finishes.
		onBackPressed();
		finish();
	}

	/**
	 * Clears the rating to 0 and restores every default icon and colour. It does not update the
	 * buttons; callers call setButtonState themselves.
	 */
	private void resetAllRatingButtons() {
		userGivenRating = 0;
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
	 * layId picks a rating from 1 to 5 and the matching selected drawable. The child views are
	 * looked up inside the clicked layout layView.
	 */
	private void hanldeRatingClick(View layView,int layId) {
		resetAllRatingButtons();
		ImageView imageView = null;
		TextView textView = null;
		int drawableId = -1;
		if (layId == R.id.llRating1) {
			userGivenRating =1;
			drawableId = R.drawable.selected_rating1;
			imageView = (ImageView)layView.findViewById(R.id.ivRating1);
			textView = (TextView)layView.findViewById(R.id.tvRating1);

		}

		else if (layId ==R.id.llRating2) {
			userGivenRating =2;
			drawableId = R.drawable.selected_rating2;
			imageView = (ImageView)layView.findViewById(R.id.ivRating2);
			textView = (TextView)layView.findViewById(R.id.tvRating2);
		}

		else if (layId ==R.id.llRating3) {
			userGivenRating =3;
			drawableId = R.drawable.selected_rating3;
			imageView = (ImageView)layView.findViewById(R.id.ivRating3);
			textView = (TextView)layView.findViewById(R.id.tvRating3);
		}
		else if (layId ==R.id.llRating4) {
			userGivenRating =4;
			drawableId = R.drawable.selected_rating4;
			imageView = (ImageView)layView.findViewById(R.id.ivRating4);
			textView = (TextView)layView.findViewById(R.id.tvRating4);
		}


		else if (layId ==R.id.llRating5) {
			userGivenRating =5;
			drawableId = R.drawable.selected_rating5;
			imageView = (ImageView)layView.findViewById(R.id.ivRating5);
			textView = (TextView)layView.findViewById(R.id.tvRating5);
		}
		// An id outside the five rating layouts leaves imageView null, so this line throws
		// NullPointerException.
		imageView.setImageResource(drawableId);
		textView.setTextColor(Color.BLACK);
		setButtonState();
	}

}
