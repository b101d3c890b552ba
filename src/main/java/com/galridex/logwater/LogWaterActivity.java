/*
 * Runs the screen for logging water intake on a chosen day and for editing an existing water
 * entry. onCreate reads the intent extras to choose edit mode and a start date, binds the views,
 * labels the presets in the user's unit and prefills the input from the first record the database
 * returns. The user picks an amount with the vertical seek bar or one of four preset images. Done
 * then parses the amount back out of the shown label, inserts a row locally and, when online,
 * posts it to the server, marking the row "old" with its server id on success. Update rewrites the
 * edited row and sends a replace request. The shared state is held in fields: calendar is the
 * selected day, the edit ids plus ediFalg gate updates, and isSaveOrEditDone picks the result code
 * on back.
 */
package com.galridex.logwater;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.logactivity.NestedListView;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.ProfileData;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.utils.CardCommon;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitWaterLog;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class LogWaterActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    public View btnDone, btnUpdate, btnCancel;
    /**
     * Log tag passed to CommonMethods.printLog by both server callbacks.
     */
    public final String TAG = "LogSleepActivity";
    public NestedListView listView;
    public ScrollView scrollViewWater;
    public RelativeLayout relLoggedActivities;
    public FrameLayout layDone;
    public LinearLayout lnlContainer;
    public ImageView imgAdd;
    //Date picker layout
    public ImageView imgNext;
    public TextView txtDate, txtSelectedLiters, txtTotalWater;
    public VerticalSeekBarSample seekBarWater;
    /**
     * Date part (yyyy-MM-dd) of the most recent insert, set by validateAndMove. The add callback
     * reads it later to rebind the list, so a second insert before the first reply arrives changes
     * which day is rebound.
     */
    public String logDate = "";
    //water unit layout
    public ImageView imgTwoHml, imgFiveHml, imgSevenHml, imgOneLtr;
    public TextView txtTwoHml, txtFiveHml, txtSevenHml, txtOneLtr;
    public ImageView imgPrevious;
    public Context context;
    public TextView tvCashRewardWater;


    /**
     * Preset identifiers stored in selectedActivity whenever a preset image is chosen or
     * highlighted.
     */
    public enum UserActivity {
        TwoHml, FiveHml, SevenFml, OneLtr
    }

    /**
     * The selected day. Previous and next shift it by one day, and it is reset to the current time
     * when next reaches today. Dates for inserts, edits, list binding and the adapter are all
     * taken from it.
     */
    public Calendar calendar = Calendar.getInstance();
    public DatabaseHandler db;
    /**
     * Static, so it is shared by every instance of this screen. It holds the row position of the
     * last long-pressed list item.
     */
    public static int selectedPosition;
    public UserActivity selectedActivity;
    /**
     * Mirrors seek-bar progress, clamped to 3000 by the listener. The save paths read the seek bar
     * and the label text instead of this field.
     */
    public int waterProgress = 10000;
    /**
     * Local and server ids of the row Update will rewrite. They are filled by editView or by the
     * database prefill.
     */
    public String editLocalActivityId = "", editServerActivityId = "";

    /**
     * "oz" selects the ounce labels and parsing. Any other value uses metric. It is overwritten
     * from the "waterUnit" preference in initializeControls and from the edit4 extra.
     */
    public String userWaterUnitStr = "lts";
    /**
     * Must be true for validateAndEdit to do anything. The edit and prefill paths set it, and a
     * long-press on a list row clears it.
     */
    public boolean ediFalg = false;
    /**
     * True when launched with edit1. While set, date navigation leaves the slider and Update
     * button alone. Pressing Update clears it.
     */
    public boolean editMode = false;
    /**
     * Day passed in edit8, in "dd MMM yyyy" English format. When non-empty, initializeControls
     * parses it into calendar and loadDefaultData shows it in the header.
     */
    public String randomeDate = "";
    /**
     * Chooses RESULT_OK over RESULT_CANCELED in onBackPressed. Almost every user interaction sets
     * it.
     */
    public boolean isSaveOrEditDone = false;
    /**
     * Reward text read from the database under key "2" and shown through
     * CommonMethods.initiateRewardValue.
     */
    public String waterReward;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.log_water_layout);
            setToolbar(NAVTYPE.BACK, getString(R.string.label_log_water));
            setToolbarElevation(0);
            if (ProfileData.isAllianzUser(this))
                setToolbarCentred(true);
            setNavigationListener(this);
            Intent in = getIntent();
            // The edit1 extra alone switches on edit mode. edit8 is read again below, so a date
            // can be supplied without edit mode.
            if (in.getStringExtra("edit1") != null) {
                editMode = true;
                randomeDate = in.getStringExtra("edit8");
            }
            if (in.getStringExtra("edit8") != null) {
                randomeDate = in.getStringExtra("edit8");
            }
            // Fetched before the views are bound. It is only applied at the end of onCreate.
            waterReward = DatabaseHandler.getInstance(this).getRewards(String.valueOf(2));
            // Order matters here. initializeControls sets the context field that setcustomFonts
            // uses, and setcustomFonts is where the four preset label fields are first looked up,
            // so the unit labels below need both calls to have run.
            initializeControls();
            setcustomFonts();

            // Ounce labels for the 200, 500, 750 and 1000 ml presets. Any other unit string gets
            // the metric labels.
            if (userWaterUnitStr.equalsIgnoreCase("oz")) {
                txtTwoHml.setText("7 " + getString(R.string.oz));
                txtFiveHml.setText("16 " + getString(R.string.oz));
                txtSevenHml.setText("25 " + getString(R.string.oz));
                txtOneLtr.setText("34 " + getString(R.string.oz));
            } else {
                txtTwoHml.setText("200 " + getString(R.string.ml));
                txtFiveHml.setText("500 " + getString(R.string.ml));
                txtSevenHml.setText("750 " + getString(R.string.ml));
                txtOneLtr.setText("1 Litre");
            }
            // Sets the header date and arrow visibility, then the prefill selects the amount of
            // the first record from the database query.
            loadDefaultData();

            setDefaultWaterLogFromDb(calendar.getTime());

            // The edit4 extra supplies the unit of the edited entry, with an empty string falling
            // back to "lts". editView runs after the prefill, so the edited entry's ids and amount
            // override the prefilled ones.
            if (in.getStringExtra("edit4") != null) {
                ediFalg = true;
                userWaterUnitStr = in.getStringExtra("edit4");
                if (userWaterUnitStr.length() < 1)
                    userWaterUnitStr = "lts";
                editView(in.getStringExtra("edit1"), in.getStringExtra("edit2"), in.getStringExtra("edit3"));
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Outside the try block, so the reward text is applied even when setup threw part-way.
        CommonMethods.initiateRewardValue(tvCashRewardWater, waterReward);

        try {
            // Analytics sit in their own try block so a failure there cannot affect the screen.
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(LogWaterActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Water", "", "Log"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    // Load screen UI controls
    public final void initializeControls() {
        try {
            context = this;
            // Starts from the current time. If a date extra was given, its day replaces it at
            // midnight. A string that fails to parse throws here and skips every view lookup
            // below.
            calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(randomeDate)) {
                SimpleDateFormat sf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                Date date = sf.parse(randomeDate);
                calendar.setTimeInMillis(date.getTime());
            }
            relLoggedActivities = findViewById(R.id.lnlLoggedActivities);
            layDone = findViewById(R.id.layDone);
            lnlContainer = findViewById(R.id.lnlContainer);
            scrollViewWater = findViewById(R.id.scrollViewWater);
            listView = findViewById(R.id.listView);
            imgPrevious = findViewById(R.id.imgPrevious);
            imgNext = findViewById(R.id.imgNext);
            txtDate = findViewById(R.id.txtDate);
            txtSelectedLiters = findViewById(R.id.txtSelectedLiters);
            txtTotalWater = findViewById(R.id.txtTotalWater);
            txtTotalWater = findViewById(R.id.txtTotalWater);
            imgAdd = findViewById(R.id.imgAdd);
            btnDone = findViewById(R.id.btnDone);
            btnUpdate = findViewById(R.id.btnUpdate);
            btnCancel = findViewById(R.id.btnCancel);


            imgTwoHml = findViewById(R.id.imgTwoHml);
            imgFiveHml = findViewById(R.id.imgFiveHml);
            imgSevenHml = findViewById(R.id.imgSevenHml);
            imgOneLtr = findViewById(R.id.imgOneLtr);


            imgPrevious = findViewById(R.id.imgPrevious);
            imgNext = findViewById(R.id.imgNext);
            txtDate = findViewById(R.id.txtDate);
            tvCashRewardWater = findViewById(R.id.tvCashRewardWater);


            db = DatabaseHandler.getInstance(this);

            seekBarWater = findViewById(R.id.seekBarWater);
            // Attached before any setProgress call, so every later programmatic change also runs
            // the listener.
            seekBarWater.setOnSeekBarChangeListener(waterSeekbarListner);

            // The unit preference overrides the field default. onCreate may later replace it with
            // the edit4 extra.
            userWaterUnitStr = (String) CommonMethods.getPreferences(LogWaterActivity.this, "waterUnit", 2);
            // Shows zero until the prefill or a preset sets an amount.
            txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 0f, false));
            // Must follow the view lookups, since each listener target is dereferenced without a
            // null check.
            initListeners();


        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    // set click listeners
    public final void initListeners() {
        // This activity handles every click. onClick dispatches on view id, and this header view's
        // id is lnlLoggedActivities.
        relLoggedActivities.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        imgTwoHml.setOnClickListener(this);
        imgFiveHml.setOnClickListener(this);
        imgSevenHml.setOnClickListener(this);
        imgOneLtr.setOnClickListener(this);
        imgPrevious.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        imgNext.setOnClickListener(this);
    }

    /**
     * Called from onDestroy. The null checks cover setup that failed before all views were found.
     */
    public final void destroyListeners() {
        if (relLoggedActivities != null)
            relLoggedActivities.setOnClickListener(null);
        if (imgPrevious != null)
            imgPrevious.setOnClickListener(null);
        if (imgNext != null)
            imgNext.setOnClickListener(null);
        if (imgAdd != null)
            imgAdd.setOnClickListener(null);
        if (imgTwoHml != null)
            imgTwoHml.setOnClickListener(null);
        if (imgFiveHml != null)
            imgFiveHml.setOnClickListener(null);
        if (imgSevenHml != null)
            imgSevenHml.setOnClickListener(null);
        if (imgOneLtr != null)
            imgOneLtr.setOnClickListener(null);
        if (imgPrevious != null)
            imgPrevious.setOnClickListener(null);
        if (btnDone != null)
            btnDone.setOnClickListener(null);
        if (btnUpdate != null)
            btnUpdate.setOnClickListener(null);
        if (btnCancel != null)
            btnCancel.setOnClickListener(null);
        if (imgNext != null)
            imgNext.setOnClickListener(null);
    }

    //Set different Fonts for different controls
    public final void setcustomFonts() {
        try {
            // The total and selected-amount lookups are local variables that only receive a font.
            // The preset label fields, by contrast, are assigned here and used by the later unit
            // labelling.
            TextView txtTotalWater = findViewById(R.id.txtTotalWater);
            CommonMethods.setCustomFontLight(context, txtTotalWater);
            TextView txtSelectedLiters = findViewById(R.id.txtSelectedLiters);
            CommonMethods.setCustomFontLight(context, txtSelectedLiters);
            txtTwoHml = findViewById(R.id.txtTwoHml);
            CommonMethods.setCustomFontLight(context, txtTwoHml);
            txtFiveHml = findViewById(R.id.txtFiveHml);
            CommonMethods.setCustomFontLight(context, txtFiveHml);
            txtSevenHml = findViewById(R.id.txtSevenHml);
            CommonMethods.setCustomFontLight(context, txtSevenHml);
            txtOneLtr = findViewById(R.id.txtOneLtr);
            CommonMethods.setCustomFontLight(context, txtOneLtr);
            CommonMethods.setCustomFontMedium(context, btnDone);
            CommonMethods.setCustomFontMedium(context, btnUpdate);
            CommonMethods.setCustomFontMedium(context, btnCancel);
            TextView txtLog = findViewById(R.id.txtLoggedTitle);
            CommonMethods.setCustomFontMedium(context, txtLog);

            TextView txtLogNewActivity = findViewById(R.id.txtLogNewActivity);
            CommonMethods.setCustomFontMedium(context, txtLogNewActivity);
            TextView txtQuickLog = findViewById(R.id.txtQuickLog);
            CommonMethods.setCustomFontMedium(context, txtQuickLog);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }


    public final void loadPrevData() {
        try {
            // Moves the selected day back by one. The header is re-rendered through the localized
            // display-date helpers.
            calendar.add(Calendar.DATE, -1);
            Date date = calendar.getTime();
            txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(date)));
            imgNext.setVisibility(View.VISIBLE);

            // Outside edit mode, changing day clears the slider and restores the Done button. In
            // edit mode the edit panel stays as it is.
            if (!editMode) {

                seekBarWater.setProgress(0);
                seekBarWater.sizeChange();
                btnDone.setVisibility(View.VISIBLE);
                layDone.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }

            // Hides the previous arrow once CommonMethods.getDaysDiff for the new day is zero or
            // less, which stops further backward navigation.
            long noOfDays = CommonMethods.getDaysDiff(this, calendar);
            if (noOfDays <= 0) {
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                imgPrevious.setVisibility(View.VISIBLE);
            }
            // Shows the new day's entries. The onClick handler then runs the prefill separately.
            bindDataToListview(calendar.getTime());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    // Loads initial screen data
    public final void loadDefaultData() {
        try {
            Date currentDate = Calendar.getInstance().getTime();
            imgNext.setVisibility(View.INVISIBLE);
            Calendar instance = Calendar.getInstance();
            instance.setTime(currentDate);
            // Whole days between now and the selected day, with integer division truncating. A
            // selected day two days back gives 172800000 ms / 86400000 = 2. A gap under 24 hours
            // gives 0, so the next arrow stays hidden.
            long diffInMillies = (instance.getTimeInMillis() - calendar.getTimeInMillis());
            long dateDiff = diffInMillies / (1000 * 60 * 60 * 24);

            // Without a date extra the header shows today. Next stays hidden because the user
            // cannot move past today.
            if (TextUtils.isEmpty(randomeDate)) {
                txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(currentDate)));
                imgNext.setVisibility(View.INVISIBLE);
            } else {
                txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(calendar.getTime())));
                if (dateDiff > 0)
                    imgNext.setVisibility(View.VISIBLE);
            }


            // Measured from today (instance), not from the selected day, so the previous arrow's
            // visibility here does not depend on the date extra.
            long noOfDays = CommonMethods.getDaysDiff(this, instance);
            if (noOfDays <= 0) {
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                imgPrevious.setVisibility(View.VISIBLE);
            }

            // Starts in add mode. editView flips these buttons afterwards when editing.
            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public final void loadNextData() {
        try {
            calendar.add(Calendar.DATE, 1);
            Date date = calendar.getTime();
            // Both dates are formatted the same way and compared as strings to detect that the
            // step landed on today.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            String selectedDate = sdf.format(date).toUpperCase();
            String currentDate = sdf.format(Calendar.getInstance().getTime()).toUpperCase();
            if (currentDate.equalsIgnoreCase(selectedDate)) {
                txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(date)));
                imgNext.setVisibility(View.INVISIBLE);
                imgPrevious.setVisibility(View.VISIBLE);
                // On reaching today, calendar is reset to the current moment and next is hidden,
                // so the user can't go past today.
                calendar = Calendar.getInstance();

            } else {
                txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(date)));
                imgNext.setVisibility(View.VISIBLE);
                imgPrevious.setVisibility(View.VISIBLE);
            }

            if (!editMode) {

                seekBarWater.setProgress(0);
                seekBarWater.sizeChange();
                btnDone.setVisibility(View.VISIBLE);
                layDone.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }

            // Rebinds the list and reruns the prefill for the new day.
            bindDataToListview(calendar.getTime());
            setDefaultWaterLogFromDb(calendar.getTime());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    //Set defaults UI values
    public final void setDefaults() {
        try {

            // Collapses the input panel and returns to add mode with Done visible. It runs after
            // every insert and edit.
            lnlContainer.setVisibility(View.GONE);
            Calendar.getInstance();

            imgAdd.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);

            // Relabels the presets in case the unit changed, for example from the edit4 extra.
            if (userWaterUnitStr.equalsIgnoreCase("oz")) {
                txtTwoHml.setText("7 " + getString(R.string.oz));
                txtFiveHml.setText("16 " + getString(R.string.oz));
                txtSevenHml.setText("25 " + getString(R.string.oz));
                txtOneLtr.setText("34 " + getString(R.string.oz));
            } else {
                txtTwoHml.setText("200 " + getString(R.string.ml));
                txtFiveHml.setText("500 " + getString(R.string.ml));
                txtSevenHml.setText("750 " + getString(R.string.ml));
                txtOneLtr.setText("1 Litre");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Reads the JSON array from getAllLoggedWaterDesc and uses only its first element. Only the
     * two ids and the amount are used. An empty array, a missing key or a non-integer amount
     * throws, and the catch falls back to the 1 litre preset.
     */
    public void setDefaultWaterLogFromDb(Date date) {
        DatabaseHandler db = DatabaseHandler.getInstance(this);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String lastWaterLog = db.getAllLoggedWaterDesc();
        try {
            JSONArray jsonArray = new JSONArray(lastWaterLog);
            JSONObject loggedWater = jsonArray.getJSONObject(0);
            String localActivId = loggedWater.getString("l_waterLogId");
            String serverWaterId = loggedWater.getString("waterLogId");
            String quantity = loggedWater.getString("amount");
            String unit = loggedWater.getString("unit");
            String logDate = loggedWater.getString("logDate");
            String logTime = loggedWater.getString("logTime");
            // Treats the prefilled record as editable, so Update would rewrite this row.
            ediFalg = true;

            // The panel is first collapsed and later reopened. The net effect is an open panel, a
            // hidden add button, Done visible and Update gone.
            lnlContainer.setVisibility(View.GONE);

            imgAdd.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);

            editLocalActivityId = localActivId;
            editServerActivityId = serverWaterId;
            // The stored amount is used directly as slider progress, in millilitres. For example,
            // 500 puts the bar at 500.
            seekBarWater.setProgress(Integer.valueOf(quantity));
            seekBarWater.sizeChange();
            // Both branches make the same call, so the unit doesn't change this label.
            if (userWaterUnitStr.equalsIgnoreCase("oz")) {
                this.txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, Integer.valueOf(quantity), true));
            } else {
                this.txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, Integer.valueOf(quantity), true));
            }

            isSaveOrEditDone = true;
            imgAdd.setVisibility(View.INVISIBLE);
            lnlContainer.setVisibility(View.VISIBLE);
            int waterAmount = Integer.parseInt(quantity);
            // Highlights a preset only for exact stored amounts of 200, 500, 800 or 1000. Other
            // amounts leave the images as they were.
            setDefaultImageWaterLog(waterAmount);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

            defaultWaterLog();
        }

    }

    // Binding data to list view
    public void bindDataToListview(Date date) {
        // Entries are looked up by the day formatted as yyyy-MM-dd. The adapter also gets this
        // activity, the unit string and the shared calendar.
        try {
            DatabaseHandler db = DatabaseHandler.getInstance(this);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            LogWaterAdapter waterLogList = new LogWaterAdapter(context, db.getLoggedWaterAgainstLogDate(simpleDateFormat.format(date)), this, userWaterUnitStr, calendar);
            listView.setAdapter(waterLogList);
            // A long-press records the row and clears ediFalg, so Update stops editing until a new
            // edit target is set. Returning false leaves the long-click unconsumed.
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View itemView, int pos, long id) {
                    ediFalg = false;
                    selectedPosition = pos;
                    return false;
                }
            });


            // An empty total shows zero. Otherwise the total is parsed as a float, and a
            // non-numeric value throws into the catch.
            String waterTotalVal = db.getTotalWaterConsumedAgainstLogDate(simpleDateFormat.format(date));
            if (!waterTotalVal.equals("")) {
                txtTotalWater.setText(UnitWaterLog.getDisplayWater(this, Float.parseFloat(waterTotalVal), true));
            } else {
                txtTotalWater.setText(UnitWaterLog.getDisplayWater(this, 0f, false));
            }
            // One second later the page scrolls back to the top. Each rebind posts its own delayed
            // scroll on the current thread's looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollViewWater.scrollTo(0, 0);
                }
            }, 1000);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    //Get updated values in onResume
    @Override
    public void onResume() {
        // Analytics are recorded before super.onResume, outside the try block.
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(LogWaterActivity.this, "Feed_Water", "Log");
        try {

            super.onResume();
            // Runs on every return to the foreground, including right after onCreate, so the list
            // always matches the database for the selected day.
            bindDataToListview(calendar.getTime());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }


    /**
     * Tracks slider movement and shows the chosen amount. Values above 3000 are clamped for
     * display, so progress 3500 shows the text for 3000 and sets waterProgress to 3000.
     */
    public final SeekBar.OnSeekBarChangeListener waterSeekbarListner = new SeekBar.OnSeekBarChangeListener() {

        // Notification that the progress level has changed.
        public void onProgressChanged(SeekBar seekBar, int progress, boolean touch) {

            if (seekBarWater.getParent() != null) {
                // requestDisallowInterceptTouchEvent propagates up to every ancestor, so the
                // enclosing scroll view won't take over the vertical drag.
                seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
            }
            if (progress <= 3000) {
                waterProgress = progress;
                txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(LogWaterActivity.this, progress, false));
            } else {
                waterProgress = 3000;
                txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(LogWaterActivity.this, 3000, false));
            }

        }

        // Notification that the user has started a touch gesture.
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (seekBarWater.getParent() != null) {
                seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }

        // Notification that the user has finished a touch gesture
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Opens the input panel with the slider cleared. The prefill called right after then
            // replaces that zero with the first record's amount.
            case R.id.imgAdd:
            case R.id.lnlLoggedActivities:
                isSaveOrEditDone = true;
                seekBarWater.setProgress(0);
                seekBarWater.sizeChange();
                imgAdd.setVisibility(View.INVISIBLE);
                lnlContainer.setVisibility(View.VISIBLE);
                setDefaultWaterLogFromDb(calendar.getTime());
                break;
            case R.id.btnDone:
                isSaveOrEditDone = true;
                // The event carries the raw slider progress as its value, before the entry is
                // validated.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap("Water", "Log", String.valueOf(seekBarWater.getProgress()), CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));

                validateAndMove();
                break;
            case R.id.btnCancel:
                // Finishes without calling setResult, so the caller gets the default cancelled
                // result whatever isSaveOrEditDone holds.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogHashMap("Water", "Cancel", "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));

                finish();
                break;
            case R.id.btnUpdate:
                isSaveOrEditDone = true;
                // Cleared before saving, so later date navigation resets the panel again.
                editMode = false;
                validateAndEdit(editLocalActivityId, editServerActivityId);
                break;
            // Each preset highlights only its own image and moves the slider to its millilitre
            // amount. It then writes the label explicitly, replacing whatever the seek listener
            // wrote. The label matters because validateAndMove and validateAndEdit parse the
            // amount from this text, not from the slider.
            case R.id.imgTwoHml:
                isSaveOrEditDone = true;
                imgTwoHml.setImageResource(R.drawable.ic_twohml_selected);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekBarWater.setProgress(200);
                seekBarWater.sizeChange();
                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    txtSelectedLiters.setText("7.00 " + getString(R.string.oz));
                else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 200f, false));
                }
                selectedActivity = UserActivity.TwoHml;
                break;
            case R.id.imgFiveHml:
                isSaveOrEditDone = true;
                imgTwoHml.setImageResource(R.drawable.ic_twohml);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml_selected);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekBarWater.setProgress(500);
                seekBarWater.sizeChange();
                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    txtSelectedLiters.setText("16.00 " + getString(R.string.oz));
                else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 500f, false));
                }
                selectedActivity = UserActivity.FiveHml;
                break;
            case R.id.imgSevenHml:
                isSaveOrEditDone = true;
                imgTwoHml.setImageResource(R.drawable.ic_twohml);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml_selected);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekBarWater.setProgress(750);
                seekBarWater.sizeChange();
                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    txtSelectedLiters.setText("25.00 " + getString(R.string.oz));
                else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 750f, false));
                }

                selectedActivity = UserActivity.SevenFml;
                break;
            case R.id.imgOneLtr:
                isSaveOrEditDone = true;
                imgTwoHml.setImageResource(R.drawable.ic_twohml);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr_selected);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekBarWater.setProgress(1000);
                seekBarWater.sizeChange();
                if (userWaterUnitStr.equalsIgnoreCase("oz")) {
                    txtSelectedLiters.setText("34.00 " + getString(R.string.oz));
                } else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 1000f, false));
                }

                selectedActivity = UserActivity.OneLtr;
                break;
            case R.id.imgNext:
                isSaveOrEditDone = true;
                //Click of next date icon
                loadNextData();
                break;
            case R.id.imgPrevious:
                isSaveOrEditDone = true;
                //Click of previous date icon
                if (imgPrevious.getVisibility() == View.VISIBLE)
                    loadPrevData();
                setDefaultWaterLogFromDb(calendar.getTime());

                break;
            case R.id.imgBackBtn:
                // Sets the result code through onBackPressed, and finish follows.
                onBackPressed();
                finish();
                break;


        }
    }


    /**
     * Highlights the preset for a stored amount. 200, 500 and 1000 select their own presets, while
     * 800 selects the 750 preset and moves the slider to 750. The 1000 case is the only one that
     * leaves isSaveOrEditDone untouched.
     */
    public void setDefaultImageWaterLog(int waterAmount) {
        switch (waterAmount) {
            case 200:
                isSaveOrEditDone = true;
                imgTwoHml.setImageResource(R.drawable.ic_twohml_selected);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekBarWater.setProgress(200);
                seekBarWater.sizeChange();
                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    txtSelectedLiters.setText("7.00 " + getString(R.string.oz));
                else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 200f, false));
                }

                selectedActivity = UserActivity.TwoHml;
                break;
            case 500:
                isSaveOrEditDone = true;
                imgTwoHml.setImageResource(R.drawable.ic_twohml);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml_selected);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekBarWater.setProgress(500);
                seekBarWater.sizeChange();
                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    txtSelectedLiters.setText("16.00 " + getString(R.string.oz));
                else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 500f, false));
                }
                selectedActivity = UserActivity.FiveHml;
                break;
            case 800:
                isSaveOrEditDone = true;
                imgTwoHml.setImageResource(R.drawable.ic_twohml);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml_selected);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }
                seekBarWater.setProgress(750);
                seekBarWater.sizeChange();
                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    txtSelectedLiters.setText("25.00 " + getString(R.string.oz));
                else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 750f, false));
                }

                selectedActivity = UserActivity.SevenFml;
                break;
            case 1000:
                imgTwoHml.setImageResource(R.drawable.ic_twohml);
                imgFiveHml.setImageResource(R.drawable.ic_fivehml);
                imgSevenHml.setImageResource(R.drawable.ic_sevenfml);
                imgOneLtr.setImageResource(R.drawable.ic_oneltr_selected);
                if (seekBarWater.getParent() != null) {
                    seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
                }

                seekBarWater.setProgress(1000);
                seekBarWater.sizeChange();

                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    txtSelectedLiters.setText("34.00 " + getString(R.string.oz));
                else {
                    txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 1000f, false));
                }

                selectedActivity = UserActivity.OneLtr;
                break;

        }
    }

    /**
     * Fallback when no prefill record can be read: the 1 litre preset with the slider at 1000.
     */
    public final void defaultWaterLog() {
        imgTwoHml.setImageResource(R.drawable.ic_twohml);
        imgFiveHml.setImageResource(R.drawable.ic_fivehml);
        imgSevenHml.setImageResource(R.drawable.ic_sevenfml);
        imgOneLtr.setImageResource(R.drawable.ic_oneltr_selected);
        if (seekBarWater.getParent() != null) {
            seekBarWater.getParent().requestDisallowInterceptTouchEvent(true);
        }

        seekBarWater.setProgress(1000);
        seekBarWater.sizeChange();
        if (userWaterUnitStr.equalsIgnoreCase("oz"))
            txtSelectedLiters.setText("34.00 " + getString(R.string.oz));
        else {
            txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, 1000f, false));
        }
        selectedActivity = UserActivity.OneLtr;
    }

    // Log the water to DB and send it to server
    public final void validateAndMove() {
        // Zero progress saves nothing and shows no message.
        try {
            if (seekBarWater.getProgress() != 0) {


                String userId = ProfileData.getUserId(context);
                // The time of day comes from now and the date from the selected day, so an entry
                // logged for an earlier day keeps the current clock time in logtime.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                String curTimeStamp = sdf.format(new Date());
                String curTime = curTimeStamp.split(" ")[1] + "";
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                logDate = sdf2.format(calendar.getTime()).split(" ")[0];
                String unit = userWaterUnitStr;
                String loggedWater = this.txtSelectedLiters.getText().toString();
                String parsedWater = "";
                String logtime = logDate + " " + curTime;
                int amount;
                double quantity;
                // Recovers millilitres from the label. For a litre label, "0.5" gives 500 ml and
                // quantity (500 / 0.2) / 1000 = 2.5. For any other label, the ounce suffix is
                // stripped, so "16.00" gives 16000 / 33.814 = 473 ml, and quantity is also 473. An
                // unparsable number throws and nothing is saved.
                if (loggedWater.contains(getString(R.string.liters))) {
                    parsedWater = loggedWater.replace(this.getString(R.string.liters), "").trim();
                    amount = (int) (Float.valueOf(parsedWater) * 1000);
                    quantity = ((amount / 0.2) / 1000);
                    if (quantity == 1)
                        quantity = 1L;
                } else {
                    parsedWater = loggedWater.replace(this.getString(R.string.oz), "").trim();
                    amount = (int) ((Float.valueOf(parsedWater) * 1000) / 33.814f);
                    quantity = amount;
                }
                String displayWater = "";
                if (userWaterUnitStr.equalsIgnoreCase("oz"))
                    displayWater = getString(R.string.you_drnk) + " " + parsedWater + " " + getString(R.string.oz_watr_msg);
                else
                    displayWater = getString(R.string.you_drnk) + " " + parsedWater + " " + getString(R.string.ltr_watr_msg);

                // The returned local row id is compared with -1 to decide whether to sync. The
                // toast and widget refresh just below run either way.
                long localActivityId = db.insertLogNewWaterData(getApplicationContext(), userId, amount, unit, logDate, logtime, quantity, displayWater, "", "");
                CommonMethods.showAcheivementToast(LogWaterActivity.this, "GalriDex Cash", String.valueOf(2));
                CommonMethods.updateWidgetData(context);
                if (localActivityId != -1) {

                    // Shows the day just logged and closes the panel.
                    bindDataToListview(CommonMethods.convertStringToDate(logDate));
                    setDefaults();
                    // Only an online insert is sent to the server. Offline, the local row stays as
                    // inserted.
                    if (CommonMethods.isNetworkAvailable(this)) {

                        JSONArray waterJsonArray = new JSONArray();
                        JSONObject waterJsonObject = new JSONObject();
                        // One-element payload. localWaterId lets the reply be matched back to this
                        // row.
                        waterJsonObject.put("createdTime", curTimeStamp);
                        waterJsonObject.put("amountInMl", amount);
                        waterJsonObject.put("quantity", quantity);
                        waterJsonObject.put("localWaterId", localActivityId);
                        waterJsonObject.put("date", logDate);
                        waterJsonObject.put("status", "new");
                        waterJsonArray.put(waterJsonObject);
                        sendWaterToServer(waterJsonArray.toString(), logtime);
                    }
                    // Only a log for today sets log flag 2 and dismisses the water reminder.
                    if (logDate.equals(CommonMethods.getCurrentDate())) {
                        CardCommon.setLogFlag(this, 2);
                        ReminderUtil.dismissWaterReminder(context);
                    }
                }
                // Runs after every non-zero attempt, including a failed insert, so the panel
                // always closes.
                setDefaults();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    // Sending temperory stored records to Server
    public final void sendWaterToServer(String streamObject, final String logtime) {
        // The JSON array string is sent under the "data" query parameter of the add request.
        Map params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("data", streamObject);
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.ADD_WATER, new NetworkManager.RequestCallback() {

            @Override

            public void onSuccess(REQUEST request, Response response) {
                AddEditLogResponse resData = (AddEditLogResponse) response.body();
                if (resData != null) {
                    // Only a reply code of 200 is applied. For each returned item the local row
                    // becomes "old" and takes its server id, and that id is also stored as an int
                    // preference.
                    if (resData.getCode() == 200) {
                        ArrayList<AddEditLog> logData = resData.getData();
                        for (int i = 0; i < logData.size(); i++) {
                            AddEditLog data = logData.get(i);
                            ContentValues param = new ContentValues();
                            param.put("status", "old");
                            param.put("waterLogId", data.getServerWaterId());
                            CommonMethods.saveIntPreferences(context, "currentWaterLogServerId", Integer.parseInt(data.getServerWaterId()));
                            // The row is matched by the local id from the reply together with the
                            // logtime captured at insert.
                            CommonMethods.printLog("d", TAG, "" + db.updateLoggedWater(LogWaterActivity.this, param, data.getLocalWaterId(), logtime) + " record(s) updated with water id = " + data.getLocalWaterId());
                            // Rebinds the day held in logDate when the reply arrives, not
                            // necessarily the day currently shown.
                            Date date = CommonMethods.convertStringToDate(logDate);

                            bindDataToListview(date);
                        }
                    }
                }
            }


            // Failures are ignored, so the row keeps its unsynced state and no message is shown.
            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    //Edit the value
    public void editView(String localActivId, String serverActivId, String quantity) {
        // Switches to edit mode: the panel opens, Done is hidden and Update is shown. The quantity
        // must be an integer string of millilitres. Otherwise the slider step throws after the
        // buttons have already been switched.
        try {
            ediFalg = true;

            imgAdd.setVisibility(View.INVISIBLE);
            lnlContainer.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.GONE);
            layDone.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);

            editLocalActivityId = localActivId;
            editServerActivityId = serverActivId;
            seekBarWater.setProgress(Integer.valueOf(quantity));
            seekBarWater.sizeChange();
            if (userWaterUnitStr.equalsIgnoreCase("oz")) {
                this.txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, Integer.valueOf(quantity), true));
            } else {
                this.txtSelectedLiters.setText(UnitWaterLog.getDisplayWater(this, Integer.valueOf(quantity), true));
            }

            isSaveOrEditDone = true;
            imgAdd.setVisibility(View.INVISIBLE);
            lnlContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    //validate and Edit threw server
    public final void validateAndEdit(String localActivId, String serverActivId) {
        try {
            // Does nothing unless an edit target is active. A long-press on the list clears it.
            if (ediFalg) {
                // Zero progress only shows a toast.
                if (seekBarWater.getProgress() == 0) {
                    Toast.makeText(context, R.string.plse_water_cnsmed, Toast.LENGTH_SHORT).show();

                } else {
                    String userId = ProfileData.getUserId(context);
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    String curTimeStamp = sdf.format(new Date());
                    String curTime = curTimeStamp.split(" ")[1] + "";
                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    String iogDate = sdf2.format(calendar.getTime()).split(" ")[0] + "";
                    String unit = "";
                    String loggedWater = this.txtSelectedLiters.getText().toString();
                    String parsedWater = "";
                    String logtime = iogDate + " " + curTime;
                    int amount;
                    double quantity;
                    // Detection uses a literal "L" in the label. The liters string is removed in
                    // lower case and as-is, and unit becomes "L". Any other label is treated as
                    // ounces, so "16.00 oz" gives amount 16000 / 33.814 = 473 and quantity 16.0,
                    // which is the ounce figure rather than the millilitres that validateAndMove
                    // stores.
                    if (loggedWater.contains("L")) {
                        parsedWater = loggedWater.replace(this.getString(R.string.liters).toLowerCase(), "").trim();
                        parsedWater = parsedWater.replace(this.getString(R.string.liters), "").trim();
                        amount = (int) (Float.valueOf(parsedWater) * 1000);
                        quantity = ((amount / 0.2) / 1000);
                        if (quantity == 1)
                            quantity = 1L;
                        unit = "L";
                    } else {
                        parsedWater = loggedWater.toLowerCase().replace(this.getString(R.string.oz).toLowerCase(), "").trim();
                        amount = (int) ((Float.valueOf(parsedWater) * 1000) / 33.814f);
                        quantity = Double.valueOf(parsedWater);
                        unit = "oz";
                    }
                    String displayWater = "";
                    if (userWaterUnitStr.equalsIgnoreCase("oz"))
                        displayWater = getString(R.string.you_drnk) + " " + parsedWater + " " + getString(R.string.oz_watr_msg);
                    else
                        displayWater = getString(R.string.you_drnk) + " " + parsedWater + " " + getString(R.string.ltr_watr_msg);
                    // Rewrites the whole row with status "new". logTime is rebuilt from the
                    // selected day and the current clock time.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("userId", userId);
                    contentValues.put("amount", amount);
                    contentValues.put("unit", unit);
                    contentValues.put("logDate", iogDate + "");
                    contentValues.put("logTime", logtime);
                    contentValues.put("quantity", quantity);
                    contentValues.put("status", "new");
                    contentValues.put("displayText", displayWater);
                    contentValues.put("likesCount", "");
                    contentValues.put("commentsCount", "");
                    // Updates the local row before any network call, so the edit survives offline.
                    db.updateLoggedWater(this, contentValues, localActivId, logtime);
                    bindDataToListview(CommonMethods.convertStringToDate(iogDate));
                    setDefaults();
                    // Announces the change with a "RELOAD_POSTS" broadcast.
                    sendBroadcast(new Intent("RELOAD_POSTS"));
                    Toast.makeText(context, R.string.watr_updt_succ, Toast.LENGTH_SHORT).show();

                    if (CommonMethods.isNetworkAvailable(this)) {
                        JSONArray waterJsonArray = new JSONArray();
                        JSONObject waterJsonObject = new JSONObject();
                        waterJsonObject.put("amountInMl", amount);
                        waterJsonObject.put("localWaterId", localActivId);
                        waterJsonObject.put("serverWaterId", serverActivId);
                        waterJsonArray.put(waterJsonObject);
                        //functinality to add Edit
                        int amountInml = 0;
                        if ("oz".equals(unit.toLowerCase())) {
                            amountInml = (int) (Float.valueOf(parsedWater) * 1000 / 33.814f);
                        } else {
                            amountInml = (int) (Float.valueOf(parsedWater) * 1000);
                        }
                        // The logtime passed on is the value just written locally, so the reply
                        // updates the same row.
                        editActivityOnServerTaskA(waterJsonArray.toString(), serverActivId, localActivId, parsedWater, logtime, amountInml);
                    }
                }
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    // Replace the edited water log on server
    public final void editActivityOnServerTaskA(String streamObject, final String serverActivId, final String localActivId, final String displayText, final String logtime, final int amountInml) {
        // Sends the replace request with the JSON array string under "data".
        Map params = NetworkManager.getInstance().getRequestQueryMap();
        params.put("data", streamObject);
        NetworkManager.getInstance().request(getApplicationContext(), params, REQUEST.REPLACE_WATER, new NetworkManager.RequestCallback() {

            @Override

            public void onSuccess(REQUEST request, Response response) {
                AddEditLogResponse resData = (AddEditLogResponse) response.body();
                if (resData != null) {
                    // On a reply code of 200, each returned item marks the row "old" and stores
                    // the server id that was passed in rather than one from the reply.
                    if (resData.getCode() == 200) {
                        ArrayList<AddEditLog> logData = resData.getData();
                        for (int i = 0; i < logData.size(); i++) {
                            AddEditLog data = logData.get(i);
                            ContentValues param = new ContentValues();
                            param.put("status", "old");
                            param.put("waterLogId", serverActivId);
                            param.put("amount", amountInml);
                            // Rebuilds the display text in English from millilitres. With oz, 473
                            // × 0.033814 gives "15.99 oz". Otherwise 500 × 0.001 gives "0.50
                            // litre(s)". This replaces the localized text written before the
                            // request.
                            param.put("displayText", userWaterUnitStr.equalsIgnoreCase("oz") ? "I drank " + String.format(Locale.ENGLISH, "%.2f", amountInml * 0.033814) + " oz of water" : "I drank " + String.format(Locale.ENGLISH, "%.2f", amountInml * 0.001) + " litre(s) of water");

                            CommonMethods.printLog("d", TAG, "" + db.updateLoggedWater(LogWaterActivity.this, param, localActivId, logtime) + " record(s) updated with activity id = " + localActivId);
                            // Rebinds whatever day is selected when the reply arrives.
                            bindDataToListview(calendar.getTime());

                        }
                    }
                }
            }

            // Failures are ignored, and the row keeps status "new".
            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });

    }

    // Remove click listeners
    @Override
    public void onDestroy() {
        // Detaches the click listeners before the activity is destroyed.
        destroyListeners();
        super.onDestroy();
    }

    // Move to activity from where it was invoked
    @Override
    public void onBackPressed() {
        // RESULT_OK once any save, edit, preset or date interaction happened, otherwise
        // RESULT_CANCELED. It is set before super.onBackPressed finishes the activity.
        if (isSaveOrEditDone) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.onBackPressed();
    }


    @Override
    public void onUpNavigation() {
        // Toolbar up arrow follows the same result-setting path as the back key.
        onBackPressed();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // No toolbar menu actions are handled here.
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {

        // Returns false, so this screen adds no toolbar menu.
        return false;
    }

    /**
     * Toolbar image taps do nothing on this screen.
     */
    @Override
    public void onImageClick() {

    }

    /**
     * Toolbar title taps do nothing on this screen.
     */
    @Override
    public void onTitleClick() {

    }
}
