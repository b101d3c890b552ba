/*
 * Screen for logging a manual exercise entry on a chosen day and for editing one already logged.
 * On open, date extras set the shown day, and the form is prefilled from a stored entry (or a
 * meditation preset) after a 300 ms delay. The day's entries are listed below the form. Save
 * inserts a local row and, when online, marks it inProgress and posts it; the reply marks it old
 * or sets it back to new. Update rewrites the row and replaces the server copy the same way. The
 * fields totalHour, totalMinutes, selectedTime and calendar carry the form's state between these
 * steps.
 */
package com.galridex.logactivity;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.ProfileData;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitDuration;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class LogNewActionActivity extends ToolbarActivityNew implements AdapterView.OnItemSelectedListener,
        ToolbarActivityNew.OnToolbarNavigation {
    /**
     * Reward value looked up under id "4" when the screen is created;
     * CommonMethods.initiateRewardValue shows it each time the form is reset to add mode.
     */
    public String activityReward;
    /**
     * Launch intent, replaced by each edit broadcast the receiver handles; setUpButtons reads
     * edit1 and is_from_quick_log from whichever intent is current, so that intent decides between
     * add and update buttons.
     */
    public Intent intent;
    public LinearLayout lnlContainer,log_act_linear;
    public HorizontalScrollView horizontalScroll;
    public View btnCancel;
    public NestedListView listView;
    public ScrollView scrollView1;
    /**
     * Activity icons; handleActivitySelectionIcon resets them to their plain drawables and marks
     * the chosen one with its selected drawable.
     */
    public ImageView imgWalk, imgBadminton,imgRun, imgStairs, imgCricket, imgYoga, imgTennis, imgTableTennis, imgCycling, imgElliptical, imgWeights,
            imgCrossTrain, imgHike, imgMeditation, imgDance, imgSpinning, imgSquash,imgJumpRope,imgAerobics,imgGolf,imgSwimming,imgFootball,imgOther,imgAdd;
    /**
     * Wrappers around the icons, read only by setScrollViewtoActivity as scroll targets, so the
     * chosen activity can be centred in horizontalScroll.
     */
    public LinearLayout linLayAirobics,
            lytWalk, lytBadminton, lytJumpRope,lytHike, lytCycling, lytCricket, lytElliptical, lytWeights, lytCrossTrain, lytYoga, lytDance, lytTennis,
            lytStairs,lytTableTennis,lytSpinning,lytMeditation,lytRun,lytOther,lytFootball,lytGolf,lytSwimming,lytSquash;
    public FrameLayout layDone;
    public GalriDexButton btnDone, btnUpdate;
    public Spinner spnIntensity;
    public TextView txtDate,txtStartTime,txtDuration,tvCashRewardActivity;
    /**
     * Chosen start time. Only its hour and minute are read, by the duration cap and by
     * isFutureTime; the day itself always comes from calendar.
     */
    public Date selectedTime = new Date();
    public ImageView imgNext, imgPrevious, btnAddPicture;
    /**
     * Duration copied from the stored value when logFrom is "play"; in that mode
     * getSelectedDuration returns it without the minute-to-second scaling.
     */
    public int playduration;

    /**
     * totalHour holds whole hours already converted to minutes and totalMinutes the rest, so their
     * sum is the duration in minutes: 95 becomes 60 + 35. editDuration is the loaded entry's own
     * minutes; the duration dialog adds it back so an edited entry does not count against the
     * day's remaining time.
     */
    public int editDuration,totalHour,totalMinutes;
    /**
     * Request code 255, passed to the gallery screen and matched in onActivityResult.
     */
    public final int OPEN_CAMERA_OR_GALLARY_INTENT = 0xff;
    /**
     * Picture source for the entry: a content Uri string from the gallery, a stored .jpg name, or
     * an http(s) URL; empty means no picture. str_activity holds the activity privacy preference
     * read in onCreate and stored with each new row.
     */
    public String userImageUrl = "", str_activity;
    /**
     * Day being viewed and logged to. The arrows move it by one day, and the list binds, logDate
     * values and the duration cap all read it.
     */
    public Calendar calendar = Calendar.getInstance();
    /**
     * Decoded picture, re-encoded as base64 when userImageUrl points to a local source.
     */
    public Bitmap finalActivityBitmap;
    public Context context;
    public DatabaseHandler db;
    /**
     * isActivityResultCalled stops onResume from rebinding the list right after a picture result;
     * both sync callbacks clear it again.
     */
    public boolean isWidget, isActivityResultCalled = false;
    /**
     * Local row id and server id of the entry that the Update button will rewrite.
     */
    public String editLocalActivityId = "", editServerActivityId = "";
    /**
     * randomeDate and edit8 carry the requested day as text in "dd MMM yyyy" form with English
     * month names; initializeControls parses them into calendar.
     */
    public String randomeDate = null,edit8 = "";
    /**
     * Activity that the next save or update records; set by handleActivitySelectionIcon and by the
     * default and preset helpers.
     */
    public UserActivity selectedActivity;
    public String logFrom = "";
    /**
     * True once the form holds a stored entry or a preset; the Update button does nothing while it
     * is false.
     */
    public boolean loadDefaultValue = false;
    public LogNewActionBroadcastReceiver logNewActionBroadcastReceiver;
    public IntentFilter filter;
    /**
     * True while an existing entry is edited. In this state, tapping an icon only changes the
     * highlight and does not load the last entry of that type, and the day arrows keep the Update
     * button.
     */
    public boolean editMode = false;
    public final String TAG = "LogNewActionActivity";
    /**
     * Calories for the current form, as text, set by calculateCalorieBurnt; it keeps the earlier
     * value when no rate is found.
     */
    public String calorieBurnt = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {

            // The layout must be set before initializeControls looks up any of its views.
            setContentView(R.layout.log_activity_layout);

            setToolbar(NAVTYPE.BACK, getString(R.string.label_log_activity));

            setToolbarElevation(0);

            // For users flagged by ProfileData's group check, the toolbar title is centred and the
            // walk and run choices are hidden; for these users the default helpers pick meditation
            // instead of walk.
            if(ProfileData.isAllianzUser(this))
            {
                setToolbarCentred(true);
                findViewById(R.id.lytWalk).setVisibility(View.GONE);
                findViewById(R.id.lytRun).setVisibility(View.GONE);
            }
            setNavigationListener(this);

            intent = getIntent();

            // Read once at creation; later resets reuse this value without another database
            // lookup.
            activityReward = DatabaseHandler.getInstance(getApplicationContext()).getRewards(String.valueOf(4));

            if (getIntent() != null) {
                // A widget launch records "Widget" as the start source and sends a popup analytics
                // event. isWidget also sends the up and back navigation to the home screen instead
                // of the previous one.
                if (intent.getExtras() != null && intent.getExtras().containsKey("isWidget")) {
                    isWidget = getIntent().getExtras().getBoolean("isWidget", false);
                    if (isWidget) {
                        CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "Widget");
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(this, 0, "Popup",
                                ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Widget", "LogActivity", ""));
                        CommonSharedPreferences.setAppStartFromValue(this, "app_start_from", "Widget");
                    }
                }
                // Day selection: selectedDateTime wins; otherwise a non-empty edit8 is used, and
                // an empty edit8 falls back to the home screen's selected date. These fields must
                // be set before initializeControls parses them.
                if (intent.getStringExtra("selectedDateTime") != null) {
                    randomeDate = intent.getStringExtra("selectedDateTime");
                } else if (intent.getStringExtra("edit8") != null) {
                    if (!intent.getStringExtra("edit8").isEmpty()) {
                        edit8 = intent.getStringExtra("edit8");
                        randomeDate = intent.getStringExtra("edit8");
                    } else {
                        edit8 = CommonMethods.getHomeSelectedDate(LogNewActionActivity.this);
                        randomeDate = CommonMethods.getHomeSelectedDate(LogNewActionActivity.this);
                    }
                }
                // logFrom "play" changes duration handling across the class: the duration is not
                // editable, it is kept in playduration, and it is left out of the stored update
                // and of every server payload.
                if (intent.getExtras() != null && intent.getExtras().containsKey("logFrom")) {

                    logFrom = intent.getStringExtra("logFrom");
                }
            }else {
                // Reached only when there is no launch intent; the home screen's selected date is
                // used when it is not empty.
                if(!CommonMethods.getHomeSelectedDate(this).isEmpty()){
                    edit8 = CommonMethods.getHomeSelectedDate(this);
                    randomeDate = CommonMethods.getHomeSelectedDate(this);
                }
            }

            // initializeControls must run first. It binds the views and sets the context field
            // that setcustomFonts and every later helper depend on.
            initializeControls();

            setcustomFonts();

            // Privacy setting for activities, written into every new row by validateAndMove.
            str_activity = (String) CommonMethods.getPreferences(this, "privacy_activity", 2);

            // edit3 names an activity to preselect. Meditation sets the date header and applies
            // the meditation preset directly, without loading a stored entry. Any other name, or
            // none, resets the form and loads a stored entry after its delay.
            if (intent.hasExtra("edit3")) {
                if(!TextUtils.isEmpty(intent.getStringExtra("edit3")))
                {Log.i("Exception:type",intent.getStringExtra("edit3"));
                    String editType = intent.getStringExtra("edit3");
                    handleActivitySelectionIcon(editType);


                    if (editType.equals(UserActivity.Meditation.toString())) {
                        setDefaultDate();
                        setMeditaionDefault();
                    }else {
                        // openLogNewActivityContainer resets the icons, so for non-meditation
                        // names the highlight shown at the end is the one the delayed
                        // loadDefaultData reload applies.
                        openLogNewActivityContainer();
                        loadDefaultData();
                    }
                }else {
                    openLogNewActivityContainer();
                    loadDefaultData();
                }
            }else {
                openLogNewActivityContainer();
                loadDefaultData();
            }



            // edit1 to edit7 supply the local id, server id, activity name, intensity, start time,
            // duration and picture of an entry to edit. Without edit1 the add icon is hidden.
            if (intent.getStringExtra("edit1") != null) {
                editMode = true;
                loadDefaultValue = true;
                // Both flags are set before editView, so its later reload through setUpButtons
                // starts in update mode while this intent carries edit1.
                editView(intent.getBooleanExtra("is_from_quick_log",false),intent.getStringExtra("edit1"), intent.getStringExtra("edit2"), intent.getStringExtra("edit3"), intent.getStringExtra("edit4"), intent.getStringExtra("edit5"), intent.getStringExtra("edit6"), intent.getStringExtra("edit7"));
            } else {
                imgAdd.setVisibility(View.GONE);
            }

            // Listens for edit broadcasts while the screen exists. It is registered as not
            // exported, so other apps cannot deliver to it, and onDestroy unregisters it.
            logNewActionBroadcastReceiver = new LogNewActionBroadcastReceiver();
            filter = new IntentFilter();
            filter.addAction("galridex_log_new_action_edit_views");
            if (logNewActionBroadcastReceiver != null && filter != null) {
                ContextCompat.registerReceiver(this, logNewActionBroadcastReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }

        } catch (Exception e) {
            // Any failure during setup is logged, and the screen stays open with whatever was
            // bound before the failure.
            Log.i("Exception:Oncreate",e.toString());
            CommonMethods.printStackTrace(e);
        }



        // Page-visit analytics runs in its own try block, so a failure there cannot undo the setup
        // above.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0,
                    ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Activity", "", "Log"));
        }catch (Exception e){
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Fills the date header and the arrows for the meditation start path. It matches
     * loadDefaultData except that it does not load a stored entry.
     */
    public final void setDefaultDate(){
        try {
        Date TodaysDate = Calendar.getInstance().getTime();
        imgNext.setVisibility(View.INVISIBLE);
        Calendar todayCalendar = Calendar.getInstance();
        todayCalendar.setTime(TodaysDate);
        // Whole days between now and the shown day, truncated: a shown day two and a half days
        // back gives 2, and any time earlier today gives 0.
        long daysdiff = (todayCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24);
        if (TextUtils.isEmpty(randomeDate)) {
            txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(TodaysDate)));
            imgNext.setVisibility(View.INVISIBLE);
        } else {
            txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(calendar.getTime())));
            // The next arrow appears only when the shown day is at least one full day behind now.
            if (daysdiff > 0) {
                imgNext.setVisibility(View.VISIBLE);
            }
        }
        // The previous arrow is hidden when CommonMethods.getDaysDiff returns 0 or less for today.
        long coditionDiff = CommonMethods.getDaysDiff(this, todayCalendar);
        if (coditionDiff <= 0) {
            imgPrevious.setVisibility(View.INVISIBLE);
        } else {
            imgPrevious.setVisibility(View.VISIBLE);
        }

        // Add mode: Save and its reward label are shown and Update is hidden.
        btnDone.setVisibility(View.VISIBLE);
        layDone.setVisibility(View.VISIBLE);
        CommonMethods.initiateRewardValue(tvCashRewardActivity, activityReward);
        btnUpdate.setVisibility(View.GONE);
    } catch (Exception e) {
        CommonMethods.printStackTrace(e);
    }
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    /**
     * Binds every view of the layout, parses the requested day into calendar, fills the intensity
     * spinner and lists that day's entries. It must run before any method that touches these
     * fields.
     */
    public final void initializeControls() {

        try {
            // The handler is kept in a field; the duration dialog and both sync callbacks use it.
            db = DatabaseHandler.getInstance(getApplicationContext());
            finalActivityBitmap = null;
            context = this;
            // calendar restarts at now; a requested day replaces it with the start of that day,
            // since the pattern carries no time.
            calendar = Calendar.getInstance();
            if (!TextUtils.isEmpty(randomeDate)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                // A string that fails to parse throws ParseException. The catch below then ends
                // the method and leaves the remaining views unbound.
                Date parse = simpleDateFormat.parse(randomeDate);
                calendar.setTimeInMillis(parse.getTime());
            }else if(!TextUtils.isEmpty(edit8)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                Date parse = simpleDateFormat.parse(edit8);
                calendar.setTimeInMillis(parse.getTime());
                // On the edit8 path, randomeDate is also rewritten in the display form of the
                // parsed day, so later checks see a non-empty value.
                randomeDate = (UnitDateTime.getDisplayDate(parse));
            }
            RelativeLayout lnlLoggedActivities = (RelativeLayout) findViewById(R.id.lnlLoggedActivities);
            layDone = (FrameLayout) findViewById(R.id.layDone);
            // The logged-activities header shares the add icon's click branch and reopens the
            // form.
            lnlLoggedActivities.setOnClickListener(this);

            lnlContainer = (LinearLayout) findViewById(R.id.lnlContainer);
            listView = (NestedListView) findViewById(R.id.listView);


            imgPrevious = (ImageView) findViewById(R.id.imgPrevious);
            imgPrevious.setOnClickListener(this);

            imgNext = (ImageView) findViewById(R.id.imgNext);
            imgNext.setOnClickListener(this);

            txtDate = (TextView) findViewById(R.id.txtDate);

            imgAdd = (ImageView) findViewById(R.id.imgAdd);
            imgAdd.setOnClickListener(this);

            scrollView1 = (ScrollView) findViewById(R.id.scrollView1);

            log_act_linear = (LinearLayout)findViewById(R.id.log_act_linear);

            tvCashRewardActivity = (TextView)findViewById(R.id.tvCashRewardActivity);
            btnDone = (GalriDexButton) findViewById(R.id.btnDone);
            btnDone.setOnClickListener(this);
            btnUpdate = (GalriDexButton) findViewById(R.id.btnUpdate);
            btnUpdate.setOnClickListener(this);

            btnAddPicture = (ImageView) findViewById(R.id.btnAddPicture);
            btnAddPicture.setOnClickListener(this);

            btnCancel = findViewById(R.id.btnCancel);
            btnCancel.setOnClickListener(this);

            horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalScroll);

            imgWalk = (ImageView) findViewById(R.id.imgWalk);
            lytWalk=(LinearLayout)findViewById(R.id.lytWalk);
            imgWalk.setOnClickListener(this);

            imgBadminton=(ImageView)findViewById(R.id.imgBadminton);
            lytBadminton=(LinearLayout)findViewById(R.id.lytBadminton);
            imgBadminton.setOnClickListener(this);

            imgMeditation=(ImageView)findViewById(R.id.imgMeditation);
            imgMeditation.setOnClickListener(this);
            lytMeditation=(LinearLayout)findViewById(R.id.lytMeditation);

            imgStairs = (ImageView) findViewById(R.id.imgStairs);
            lytStairs=(LinearLayout)findViewById(R.id.lytStairs);
            imgStairs.setOnClickListener(this);

            imgRun = (ImageView)findViewById(R.id.imgRun);
            lytRun = (LinearLayout)findViewById(R.id.lytRun);
            imgRun.setOnClickListener(this);

            imgWeights=(ImageView)findViewById(R.id.imgWeights);
            lytWeights=(LinearLayout)findViewById(R.id.lytWeights);
            imgWeights.setOnClickListener(this);

            imgCrossTrain = (ImageView) findViewById(R.id.imgCrossTrain);
            lytCrossTrain= (LinearLayout)findViewById(R.id.lytCrossTrain);
            imgCrossTrain.setOnClickListener(this);

            imgHike = (ImageView) findViewById(R.id.imgHike);
            lytHike=(LinearLayout)findViewById(R.id.lytHike);
            imgHike.setOnClickListener(this);

            imgCycling = (ImageView) findViewById(R.id.imgCycling);
            lytCycling = (LinearLayout) findViewById(R.id.lytCycling);
            imgCycling.setOnClickListener(this);

            imgCricket=(ImageView)findViewById(R.id.imgCricket);
            lytCricket=(LinearLayout)findViewById(R.id.lytCricket);
            imgCricket.setOnClickListener(this);

            imgElliptical = (ImageView) findViewById(R.id.imgElliptical);
            lytElliptical= (LinearLayout)findViewById(R.id.lytElliptical);
            imgElliptical.setOnClickListener(this);

            imgYoga = (ImageView) findViewById(R.id.imgYoga);
            lytYoga=(LinearLayout)findViewById(R.id.lytYoga);
            imgYoga.setOnClickListener(this);

            lytTennis=(LinearLayout)findViewById(R.id.lytTennis);
            imgTennis = (ImageView) findViewById(R.id.imgTennis);
            imgTennis.setOnClickListener(this);

            lytTableTennis=(LinearLayout)findViewById(R.id.lytTableTennis);
            imgTableTennis = (ImageView) findViewById(R.id.imgTableTennis);
            imgTableTennis.setOnClickListener(this);

            imgDance = (ImageView) findViewById(R.id.imgDance);
            lytDance=(LinearLayout)findViewById(R.id.lytDance);
            imgDance.setOnClickListener(this);

            imgFootball = (ImageView) findViewById(R.id.imgFootball);
            lytFootball=(LinearLayout)findViewById(R.id.lytFootball);
            imgFootball.setOnClickListener(this);

            imgJumpRope = (ImageView) findViewById(R.id.imgJumpRope);
            lytJumpRope=(LinearLayout)findViewById(R.id.lytJumpRope);
            imgJumpRope.setOnClickListener(this);

            imgSpinning = (ImageView) findViewById(R.id.imgSpinning);
            lytSpinning=(LinearLayout)findViewById(R.id.lytSpinning);
            imgSpinning.setOnClickListener(this);

            imgOther = (ImageView) findViewById(R.id.imgOther);
            lytOther=(LinearLayout)findViewById(R.id.lytOther);
            imgOther.setOnClickListener(this);

            imgSwimming = (ImageView) findViewById(R.id.imgSwimming);
            lytSwimming=(LinearLayout)findViewById(R.id.lytSwimming);
            imgSwimming.setOnClickListener(this);

            imgAerobics = (ImageView) findViewById(R.id.imgAerobics);
            linLayAirobics=(LinearLayout)findViewById(R.id.linLayAirobics);
            imgAerobics.setOnClickListener(this);

            imgGolf = (ImageView) findViewById(R.id.imgGolf);
            lytGolf=(LinearLayout)findViewById(R.id.lytGolf);
            imgGolf.setOnClickListener(this);

            imgSquash = (ImageView) findViewById(R.id.imgSquash);
            lytSquash=(LinearLayout)findViewById(R.id.lytSquash);
            imgSquash.setOnClickListener(this);

            txtStartTime=(TextView)findViewById(R.id.txtStartTime);
            txtStartTime.setOnClickListener(this);

            txtDuration=(TextView)findViewById(R.id.txtDuration);
            txtDuration.setOnClickListener(this);

            spnIntensity = (Spinner) findViewById(R.id.spnIntensity);
            spnIntensity.setOnItemSelectedListener(this);

            // Intensity choices come from the arrIntensity resource; the loaders map EASY,
            // MODERATE and INTENSE to positions 0, 1 and 2 of this list.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.arrIntensity, R.layout.spinner_item);

            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            spnIntensity.setAdapter(adapter);
            // The touch listener returns false, so every touch still reaches the spinner's own
            // handling.
            spnIntensity.setOnTouchListener((v,e) -> false);

            // Lists the entries of the requested day, or of today when no day was given.
            bindDataToListview(calendar.getTime());

            // For "play" entries txtDuration stops responding to taps; the duration label, wired
            // in setcustomFonts, still opens the dialog.
            if(logFrom.equalsIgnoreCase("play")){
                txtDuration.setClickable(false);
            }

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Applies the medium font to headings and buttons and the light font to activity names and
     * values. It reads the context field, so it must run after initializeControls. It also makes
     * the start-time and duration labels open their pickers.
     */
    public final void setcustomFonts() {
        try {
            TextView lblActivity = (TextView) findViewById(R.id.lblActivity);
            CommonMethods.setCustomFontMedium(context, lblActivity);

            TextView txtWalk = (TextView) findViewById(R.id.txtWalk);
            CommonMethods.setCustomFontLight(context, txtWalk);

            TextView txtBadminton = (TextView) findViewById(R.id.txtBadminton);
            CommonMethods.setCustomFontLight(context, txtBadminton);

            TextView txtStairs = (TextView) findViewById(R.id.txtStairs);
            CommonMethods.setCustomFontLight(context, txtStairs);

            TextView txtRun = (TextView) findViewById(R.id.txtRun);
            CommonMethods.setCustomFontLight(context, txtRun);

            TextView txtWeights = (TextView) findViewById(R.id.txtWeights);
            CommonMethods.setCustomFontLight(context, txtWeights);

            TextView txtCrossTrain = (TextView) findViewById(R.id.txtCrossTrain);
            CommonMethods.setCustomFontLight(context, txtCrossTrain);

            TextView txtHike = (TextView) findViewById(R.id.txtHike);
            CommonMethods.setCustomFontLight(context, txtHike);

            TextView txtCycling = (TextView) findViewById(R.id.txtCycling);
            CommonMethods.setCustomFontLight(context, txtCycling);

            TextView txtCricket = (TextView) findViewById(R.id.txtCricket);
            CommonMethods.setCustomFontLight(context, txtCricket);

            TextView txtElliptical = (TextView) findViewById(R.id.txtElliptical);
            CommonMethods.setCustomFontLight(context, txtElliptical);

            TextView txtYoga = (TextView) findViewById(R.id.txtYoga);
            CommonMethods.setCustomFontLight(context, txtYoga);

            TextView txtTennis = (TextView) findViewById(R.id.txtTennis);
            CommonMethods.setCustomFontLight(context, txtTennis);

            TextView txtTableTennis = (TextView) findViewById(R.id.txtTableTennis);
            CommonMethods.setCustomFontLight(context, txtTableTennis);

            TextView txtDance = (TextView) findViewById(R.id.txtDance);
            CommonMethods.setCustomFontLight(context, txtDance);

            TextView txtFootball = (TextView) findViewById(R.id.txtFootball);
            CommonMethods.setCustomFontLight(context, txtFootball);

            TextView txtJumpRope = (TextView) findViewById(R.id.txtJumpRope);
            CommonMethods.setCustomFontLight(context, txtJumpRope);

            TextView txtSpinning = (TextView) findViewById(R.id.txtSpinning);
            CommonMethods.setCustomFontLight(context, txtSpinning);

            TextView txtOther = (TextView) findViewById(R.id.txtOther);
            CommonMethods.setCustomFontLight(context, txtOther);

            TextView txtSwimming = (TextView) findViewById(R.id.txtSwimming);
            CommonMethods.setCustomFontLight(context, txtSwimming);

            TextView txtAerobics = (TextView) findViewById(R.id.txtAerobics);
            CommonMethods.setCustomFontLight(context, txtAerobics);

            TextView txtGolf = (TextView) findViewById(R.id.txtGolf);
            CommonMethods.setCustomFontLight(context, txtGolf);

            TextView txtSquash = (TextView) findViewById(R.id.txtSquash);
            CommonMethods.setCustomFontLight(context, txtSquash);

            TextView txtMeditation = (TextView) findViewById(R.id.txtMeditation);
            CommonMethods.setCustomFontLight(context, txtMeditation);

            TextView lblStartTime = (TextView) findViewById(R.id.lblStartTime);
            CommonMethods.setCustomFontMedium(context, lblStartTime);
            lblStartTime.setOnClickListener(this);

            CommonMethods.setCustomFontLight(context, txtStartTime);

            TextView lblDuration = (TextView) findViewById(R.id.lblDuration);
            CommonMethods.setCustomFontMedium(context, lblDuration);
            lblDuration.setOnClickListener(this);

            // Looks up the same duration view as the field, so the light font lands on the field's
            // view.
            TextView txtDuration = (TextView) findViewById(R.id.txtDuration);
            CommonMethods.setCustomFontLight(context, txtDuration);

            TextView lblIntensity = (TextView) findViewById(R.id.lblIntensity);
            CommonMethods.setCustomFontMedium(context, lblIntensity);

            TextView lblUploadPicture = (TextView) findViewById(R.id.lblUploadPicture);
            CommonMethods.setCustomFontMedium(context, lblUploadPicture);

            CommonMethods.setCustomFontMedium(context, btnDone);
            CommonMethods.setCustomFontMedium(context, btnUpdate);
            CommonMethods.setCustomFontMedium(context, btnCancel);

            TextView txtLoggedTitle = (TextView) findViewById(R.id.txtLoggedTitle);
            CommonMethods.setCustomFontMedium(context, txtLoggedTitle);

            TextView txtLogNewActivity = (TextView) findViewById(R.id.txtLogNewActivity);
            CommonMethods.setCustomFontMedium(context, txtLogNewActivity);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Prefills the form from a stored manual entry 300 ms after the call. With an empty activityId
     * it takes the first recognised row returned by getAllManualLoggedActivitiesDesc; otherwise it
     * takes the row with that local id. Every failure inside falls back to the meditation preset.
     */
    public final void setLatestDefaults(String activityId) {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                try {
                    DatabaseHandler db = DatabaseHandler.getInstance(LogNewActionActivity.this);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                    JSONObject obj = null;
                    // An empty array leaves no index 0, so getJSONObject throws JSONException and
                    // the catch applies the meditation preset.
                    if (activityId.isEmpty()) {
                        String activity = db.getAllManualLoggedActivitiesDesc();
                        JSONArray jsonArray1 = new JSONArray(activity);
                        // getNewJsonArray drops rows whose name isActivityContains rejects, so
                        // index 0 is the first recognised row in the order the database returns.
                        obj = getNewJsonArray(jsonArray1).getJSONObject(0);
                    } else {
                        String activity = db.getManualActivitiesById(activityId);
                        JSONArray jsonArray1 = new JSONArray(activity);
                        obj = getNewJsonArray(jsonArray1).getJSONObject(0);
                    }

                    String l_activityId = obj.getString("l_activityId");
                    String serverActivitId = obj.getString("activityId");
                    String activityName = obj.getString("activityName");
                    String startTime = obj.getString("startTime");
                    String duration = obj.getString("duration");
                    String activityIntensity = obj.getString("intensity");
                    final String logActivityImage = obj.getString("activityImage");
                    userImageUrl = "";
                    // setUpButtons decides, from the current intent, whether this reload shows
                    // Save or Update, and records the row's ids for Update.
                    setUpButtons(l_activityId, serverActivitId);


                    // Stored intensity is matched without regard to case; any other text leaves
                    // the spinner where it is.
                    switch (activityIntensity.toUpperCase()) {
                        case "EASY":
                            spnIntensity.setSelection(0);
                            break;
                        case "INTENSE":
                            spnIntensity.setSelection(2);
                            break;
                        case "MODERATE":
                            spnIntensity.setSelection(1);
                            break;
                    }



                    // The stored name must equal a UserActivity constant. Otherwise valueOf throws
                    // inside handleActivitySelectionIcon, which catches it, and
                    // setScrollViewtoActivity below throws into this method's catch, which applies
                    // the meditation preset.
                    handleActivitySelectionIcon(activityName);

                        // Start time is split on ':', and the minute part drops anything after a
                        // space, so "07:45" and "07:45 PM" both give minute 45. The calendar keeps
                        // today's date.
                        String[] str_time = startTime.split(":");
                        Calendar temp_calendar = Calendar.getInstance();

                    // The hour is taken from the text as written; a failed parse retries with a
                    // substring of the hour part before giving up to the outer catch.
                    try {
                        temp_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_time[0]));
                        temp_calendar.set(Calendar.MINUTE, Integer.parseInt(str_time[1].split(" ")[0]));
                    } catch (Exception e) {
                        temp_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_time[0].substring(str_time.length - 2, str_time.length)));
                        temp_calendar.set(Calendar.MINUTE, Integer.parseInt(str_time[1].split(" ")[0]));
                    }

                    // Only the hour and minute of selectedTime matter downstream.
                    selectedTime = temp_calendar.getTime();
                    txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this, temp_calendar.getTime()));


                    // Splits stored minutes into whole hours (as minutes) plus the rest: 95 gives
                    // 60 and 35, 60 gives 60 and 0, and 40 gives 0 and 40.
                    if (Integer.parseInt(duration) == 60) {
                        totalHour = Integer.parseInt(duration);
                        totalMinutes = Integer.parseInt(duration) % 60;
                    } else {
                        totalHour = (Integer.parseInt(duration) / 60) * 60;
                        totalMinutes = Integer.parseInt(duration) % 60;
                    }

                    CommonMethods.printLog("e", TAG, " : " + totalHour);
                    CommonMethods.printLog("e", TAG, " : " + totalMinutes);

                    // In "play" mode the duration goes into playduration and is shown through the
                    // minutes-only formatter.
                    if(logFrom.equalsIgnoreCase("play")){
                        playduration=Integer.parseInt(duration);
                        txtDuration.setText(CommonMethods.getLocalizedString(context,UnitDuration.getDisplayDurationMin(context, Integer.parseInt(duration))));
                    }else {
                        txtDuration.setText(CommonMethods.getLocalizedString(context,UnitDuration.getDisplayDuration(context, Integer.parseInt(duration))));
                    }

                            // Both buttons turn grey when the shown duration reads zero minutes
                            // and green otherwise.
                            btnDone.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);
                            btnUpdate.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);


                    // Remembered so the duration dialog adds this entry's own minutes back to the
                    // day's remaining time.
                    editDuration = Integer.parseInt(duration);
                    // image part from database
                    if (btnUpdate.getVisibility() == View.VISIBLE) {
                        // Stored names are switched to their "l_" variant first; only names ending
                        // in .jpg become userImageUrl, so other names are displayed but not sent
                        // again on update.
                        final String str_logActivityImage = logActivityImage.replace("s_", "l_");
                        if (!TextUtils.isEmpty(str_logActivityImage)) {
                            if (str_logActivityImage.endsWith(".jpg")) {
                                userImageUrl = str_logActivityImage;
                            }

                            btnAddPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            ImagesUtils.getImage(context.getApplicationContext(), str_logActivityImage, btnAddPicture);
                            // A local path is decoded into finalActivityBitmap so a later update
                            // can re-encode it. BitmapFactory.decodeFile returns null when it
                            // cannot decode the file.
                            if (!userImageUrl.contains("https://") && !userImageUrl.contains("http://")) {
                                finalActivityBitmap = BitmapFactory.decodeFile(userImageUrl);
                            }

                        } else {
                            btnAddPicture.setImageResource(R.drawable.food_camera);
                            btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            userImageUrl = "";
                        }

                    } else {
                        finalActivityBitmap = null;
                        btnAddPicture.setImageResource(R.drawable.food_camera);
                        btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        userImageUrl = "";
                    }


                    // Centres the chosen icon in the horizontal strip.
                    setScrollViewtoActivity(activityName);

                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                    // Any failure above, including an empty or unrecognised result, leaves the
                    // form on the meditation preset.
                    setMeditaionDefault();

                }
            }
        },300);
    }

    /**
     * Chooses between add mode (Save shown, picture cleared) and update mode (Update shown) from
     * the current intent; add mode needs no edit1 extra and is_from_quick_log false. Both branches
     * record the ids that Update will use and mark the form as loaded.
     */
    public final void setUpButtons(final String logId,final String servierId) {

        if (intent.getStringExtra("edit1") == null && !intent.getBooleanExtra("is_from_quick_log",false)) {
            editMode = false;
            imgAdd.setVisibility(View.GONE);
            lnlContainer.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
            editLocalActivityId = logId;
            editServerActivityId = servierId;
            finalActivityBitmap=null;
            btnAddPicture.setImageResource(R.drawable.food_camera);
            btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);

            userImageUrl = "";
            loadDefaultValue = true;
        }else {
            // Update mode keeps whatever picture the caller sets next; only add mode clears it
            // here.
            imgAdd.setVisibility(View.GONE);
            lnlContainer.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.GONE);
            layDone.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.VISIBLE);
            editLocalActivityId = logId;
            editServerActivityId = servierId;
            loadDefaultValue = true;
            editMode = true;
        }
    }

    /**
     * Copies, in order, the rows whose activityName isActivityContains accepts. A row without that
     * key makes getString throw; the exception is rethrown unchecked so the caller's catch handles
     * it.
     */
    public final JSONArray getNewJsonArray(JSONArray jsonArray) {
        JSONArray mJsonArray = new JSONArray();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                String activityName = jsonArray.getJSONObject(i).getString("activityName");
                if (isActivityContains(activityName)) {
                    mJsonArray.put(jsonArray.getJSONObject(i));
                }

            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return mJsonArray;
    }

    /**
     * Exact, case-sensitive match against the activity names this form can load.
     */
    public final boolean isActivityContains(String activityName) {
        return activityName.equals("Walk") || activityName.equals("Run") || activityName.equals("Meditation") ||
                activityName.equals("Weights") || activityName.equals("Yoga") || activityName.equals("Cycling") || activityName.equals("Cross_train") ||
                activityName.equals("Elliptical")
                || activityName.equals("Swimming") || activityName.equals("Aerobics") || activityName.equals("Dance") || activityName.equals("Rope_Jump") || activityName.equals("Stairs") ||
                activityName.equals("Spinning") || activityName.equals("Jump_rope") || activityName.equals("Hike") || activityName.equals("Cricket") || activityName.equals("Tennis")
                || activityName.equals("Table Tennis") || activityName.equals("Football") || activityName.equals("Badminton") || activityName.equals("Other") || activityName.equals("Golf") || activityName.equals("Squash");
    }

    /**
     * Maps a UserActivity name to the wrapper around its icon and centres it; Rope_Jump and
     * Jump_rope share one wrapper. valueOf throws IllegalArgumentException for an unmatched name,
     * and nothing here catches it.
     */
    public void setScrollViewtoActivity(String userActivity) {
        switch (UserActivity.valueOf(userActivity)) {
            case Walk:
                focusOnView(horizontalScroll, lytWalk);
                break;
            case Run:
                focusOnView(horizontalScroll, lytRun);
                break;
            case Weights:
                focusOnView(horizontalScroll, lytWeights);
                break;
            case Meditation:
                focusOnView(horizontalScroll, lytMeditation);
                break;
            case Yoga:
                focusOnView(horizontalScroll, lytYoga);
                break;
            case Cycling:
                focusOnView(horizontalScroll, lytCycling);
                break;
            case Cross_train:
                focusOnView(horizontalScroll, lytCrossTrain);
                break;
            case Elliptical:
                focusOnView(horizontalScroll, lytElliptical);
                break;
            case Swimming:
                focusOnView(horizontalScroll, lytSwimming);
                break;
            case Aerobics:
                focusOnView(horizontalScroll, linLayAirobics);
                break;
            case Dance:
                focusOnView(horizontalScroll, lytDance);
                break;
            case Rope_Jump:
                focusOnView(horizontalScroll, lytJumpRope);
                break;
            case Stairs:
                focusOnView(horizontalScroll, lytStairs);
                break;
            case Spinning:
                focusOnView(horizontalScroll, lytSpinning);
                break;
            case Jump_rope:
                focusOnView(horizontalScroll, lytJumpRope);
                break;
            case Hike:
                focusOnView(horizontalScroll, lytHike);
                break;
            case Cricket:
                focusOnView(horizontalScroll, lytCricket);
                break;
            case Tennis:
                focusOnView(horizontalScroll, lytTennis);
                break;
            case Table_Tennis:
                focusOnView(horizontalScroll, lytTableTennis);
                break;
            case Football:
                focusOnView(horizontalScroll, lytFootball);
                break;
            case Badminton:
                focusOnView(horizontalScroll, lytBadminton);
                break;
            case Other:
                focusOnView(horizontalScroll, lytOther);
                break;
            case Golf:
                focusOnView(horizontalScroll, lytGolf);
                break;

            case Squash:
                focusOnView(horizontalScroll, lytSquash);
                break;
        }
    }

    /**
     * Scrolls so the view's centre sits at the strip's centre: left 400, right 600 and width 360
     * give (1000 − 360) / 2 = 320. Posting defers reading the positions to a later main-thread
     * message, after layout work already queued.
     */
    public final void focusOnView(final HorizontalScrollView scroll, final View view) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                int childLeft = view.getLeft();
                int childRight = view.getRight();
                int parentWidth = scroll.getWidth();
                // center the child within the scroll view
                scroll.smoothScrollTo((childLeft + childRight - parentWidth) / 2, 0);
            }
        });
    }

    /**
     * Meditation preset: add mode, easy intensity, a start 20 minutes before now, 20 minutes'
     * duration and no picture. It is used by the meditation start path, for flagged users, for
     * meditation with no stored entry, and whenever setLatestDefaults fails.
     */
    public final void setMeditaionDefault(){
        try {
            imgAdd.setVisibility(View.GONE);
            lnlContainer.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
            loadDefaultValue = true;
            selectedActivity = UserActivity.Meditation;
            imgMeditation.setImageResource(R.drawable.ic_meditation_selected);
            handleActivitySelectionIcon(selectedActivity.toString());

            // The buttons turn green at once because the preset already has a non-zero duration.
            btnDone.setColor(GalriDexButton.COLOR.GREEN, true);
            btnUpdate.setColor(GalriDexButton.COLOR.GREEN, true);

            // Position 0 is the easy intensity in the loaders' mapping.
            spnIntensity.setSelection(0);

        // start 20 minutes ago
        long myTime = (System.currentTimeMillis()) - (20*60000);
        Calendar temp_calendar = Calendar.getInstance();
        temp_calendar.setTimeInMillis(myTime);
        selectedTime=temp_calendar.getTime();
        txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this, temp_calendar.getTime()));

            CommonMethods.initiateRewardValue(tvCashRewardActivity, activityReward);
            btnUpdate.setVisibility(View.GONE);
            btnAddPicture.setImageResource(R.drawable.food_camera);
            btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            userImageUrl = "";

            // Stores 0 hour-minutes and 20 minutes, then refreshes the duration text and the
            // button colours through setDuration.
            showTime(0, 20);

            setScrollViewtoActivity(selectedActivity.toString());
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Resets the form after a successful save: default activity, hidden container, placeholder
     * duration, grey buttons, easy intensity, start time now and add mode, then scrolls to the top
     * after 600 ms. It leaves userImageUrl, finalActivityBitmap, totalHour and totalMinutes as
     * they were.
     */
    public final void setDefaults() {
        try {

            if(ProfileData.isAllianzUser(this))
            {
                selectedActivity = UserActivity.Meditation;
                imgMeditation.setImageResource(R.drawable.ic_meditation_selected);
            }else {
                imgWalk.setImageResource(R.drawable.ic_walk_selected);
                selectedActivity = UserActivity.Walk;
            }

            // The container is hidden here; the add icon or the logged-activities header opens it
            // again.
            lnlContainer.setVisibility(View.GONE);
            txtDuration.setText(getString(R.string.default_hr_mins));

            // Grey until a duration is picked; setDuration recolours them.
            btnDone.setColor(GalriDexButton.COLOR.GREY, true);
            btnUpdate.setColor(GalriDexButton.COLOR.GREY, true);

            spnIntensity.setSelection(0);

            selectedTime=new Date();
            txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this,new Date()));

            imgAdd.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);
            CommonMethods.initiateRewardValue(tvCashRewardActivity, activityReward);
            btnUpdate.setVisibility(View.GONE);
            btnAddPicture.setImageResource(R.drawable.food_camera);
            btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Delayed so the scroll runs after the list rebind and visibility changes have taken
            // effect in layout.
            scrollView1.postDelayed(() -> {
                scrollView1.fullScroll(ScrollView.FOCUS_UP);
            }, 600);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Takes the picked picture from the GalleryList extra. Each Uri replaces the previous one, so
     * the last one wins. The bitmap is scaled against the screen height and rotated by its EXIF
     * orientation, falling back to the unrotated bitmap if the path or EXIF read fails.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set first, because Android delivers the result before onResume; onResume then skips
        // rebinding the list.
        isActivityResultCalled = true;
        if (resultCode == RESULT_OK) {
            if (data != null) {
                // Results without GalleryList, or from another request, are ignored.
                if (data.hasExtra("GalleryList")) {
                    if (requestCode == OPEN_CAMERA_OR_GALLARY_INTENT) {

                        try {
                            ArrayList<Uri> miList = data.getParcelableArrayListExtra("GalleryList");

                            for (int i = 0; i < miList.size(); i++) {
                                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                                // userImageUrl takes the content Uri string, which validateAndMove
                                // later treats as a local source and sends as base64.
                                userImageUrl = miList.get(i).toString();

                                Bitmap tempBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(userImageUrl));

                                tempBitmap = ImagesUtils.createBitmap(tempBitmap, screenHeight);

                                try {
                                    ExifInterface exif = new ExifInterface(CommonMethods.getPath(context, Uri.parse(userImageUrl)));
                                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                            ExifInterface.ORIENTATION_NORMAL);

                                    // Rotates by the EXIF orientation value so the preview and the
                                    // upload are upright.
                                    tempBitmap = CommonMethods.rotateBitmap(tempBitmap, orientation);
                                    finalActivityBitmap = tempBitmap;
                                } catch (Exception e) {
                                    finalActivityBitmap = tempBitmap;
                                    CommonMethods.printStackTrace(e);
                                }

                                // The preview is cropped to fill the button, unlike the centred
                                // placeholder.
                                btnAddPicture.setImageBitmap(finalActivityBitmap);
                                btnAddPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            }
                        } catch (IOException e) {
                            // An IOException while loading is caught outside the loop and ends it.
                            CommonMethods.printStackTrace(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the entries logged on the given day. The date is formatted yyyy-MM-dd, the database
     * returns the rows as JSON text, and a new adapter, which also gets this activity and
     * calendar, replaces the list's adapter.
     */
    public void bindDataToListview(Date input) {
        try {

            DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String date = df.format(input);
            String jsonArrayLogData = db.getLoggedActivitiesAgainstLogDate(date);

            LogActivityAdapter logActivityAdapter = new LogActivityAdapter(context, jsonArrayLogData, LogNewActionActivity.this, calendar);
            listView.setAdapter(logActivityAdapter);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Moves the shown day back by one, updates the header and arrows, reloads a stored entry into
     * the form and lists that day's entries. Outside edit mode, Save replaces Update.
     */
    public final void loadPrevData() {
        try {

            // Mutates the shared calendar, so every later list bind, logDate and duration cap use
            // the new day.
            calendar.add(Calendar.DAY_OF_MONTH, -1);
            Date input = calendar.getTime();
            final String reqDate = UnitDateTime.getDisplayDate(input);

            txtDate.setText(CommonMethods.getLocalizedString(context,reqDate));
            imgNext.setVisibility(View.VISIBLE);

            if(!editMode) {
                btnDone.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }
            // The helper's day count for the new day decides whether going further back is
            // allowed: 0 or less hides the previous arrow.
            long daysdiff = CommonMethods.getDaysDiff(LogNewActionActivity.this, calendar);
            if (daysdiff <= 0) {
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                imgPrevious.setVisibility(View.VISIBLE);
            }
            // Loads the first recognised stored entry into the form after 300 ms; the list below
            // is bound at once.
            setLatestDefaults("");
            bindDataToListview(calendar.getTime());

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Sets the date header and arrows for the starting day, then loads a stored entry 300 ms
     * later.
     */
    public final void loadDefaultData() {
        try {
            Date TodaysDate = Calendar.getInstance().getTime();
            imgNext.setVisibility(View.INVISIBLE);
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.setTime(TodaysDate);
            // Whole days from the shown day to now, truncated, as in setDefaultDate: 2.5 days
            // gives 2.
            long daysdiff = (todayCalendar.getTimeInMillis() - calendar.getTimeInMillis()) / (1000 * 60 * 60 * 24);
            if (TextUtils.isEmpty(randomeDate)) {
                txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(TodaysDate)));
                imgNext.setVisibility(View.INVISIBLE);
            } else {
                txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(calendar.getTime())));
                if (daysdiff > 0) {
                    imgNext.setVisibility(View.VISIBLE);
                }
            }
            long coditionDiff = CommonMethods.getDaysDiff(LogNewActionActivity.this, todayCalendar);
            if (coditionDiff <= 0) {
                imgPrevious.setVisibility(View.INVISIBLE);
            } else {
                imgPrevious.setVisibility(View.VISIBLE);
            }

            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);
            CommonMethods.initiateRewardValue(tvCashRewardActivity, activityReward);
            btnUpdate.setVisibility(View.GONE);
            // Loads the first recognised stored entry, after the button visibility above has been
            // set, so setUpButtons can override it.
            setLatestDefaults("");

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Rebinds the day's list whenever the screen returns to the front, except right after a
     * picture result.
     */
    @Override
    public void onResume() {

        try {
                super.onResume();
                ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Feed_Activity", "Log");
                // The flag is cleared only by the sync callbacks, so after a picture result the
                // list also stays unbound on later resumes until a sync completes.
                if(!isActivityResultCalled)
                {
                    bindDataToListview(calendar.getTime());
                }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Moves the shown day forward by one. The next arrow disappears once the display text of the
     * shown day equals today's, and the previous arrow is shown either way.
     */
    public final void loadNextData() {
        try {
            calendar.add(Calendar.DAY_OF_MONTH, 1);

            ArrayList<String> reqDate = generateReqDates(calendar.getTime());
            // Compared as display strings, so only the calendar day matters, not the time of day.
            if (reqDate.get(0).equals(reqDate.get(1))) {
                imgNext.setVisibility(View.INVISIBLE);
                imgPrevious.setVisibility(View.VISIBLE);
            } else {
                imgNext.setVisibility(View.VISIBLE);
                imgPrevious.setVisibility(View.VISIBLE);
            }

            txtDate.setText(CommonMethods.getLocalizedString(context,UnitDateTime.getDisplayDate(calendar.getTime())));
            if(!editMode) {
                btnDone.setVisibility(View.VISIBLE);
                btnUpdate.setVisibility(View.GONE);
            }
            // Loads the first recognised stored entry into the form after 300 ms.
            setLatestDefaults("");
            bindDataToListview(calendar.getTime());

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Returns the display text of the given day and of today, in that order, for loadNextData's
     * equality check.
     */
    public final ArrayList<String> generateReqDates(Date input) {
        ArrayList<String> dateFormat = new ArrayList<String>();
        String reqDate = UnitDateTime.getDisplayDate(input);
        String currDate = UnitDateTime.getDisplayDate(Calendar.getInstance());

        dateFormat.add(reqDate);
        dateFormat.add(currDate);

        return dateFormat;
    }


    /**
     * Opens a time picker at the current time, in 12- or 24-hour form following the format
     * CommonMethods reports. The button labels are set after show(), because getButton returns the
     * buttons only once the dialog is shown.
     */
    public final void showStartTimePopup() {
        try {

            Calendar mCalendar = Calendar.getInstance();
            int hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = mCalendar.get(Calendar.MINUTE);
            TimePickerDialog mTimePicker;
            if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                mTimePicker = new TimePickerDialog(context, timePickerListener, hour, minute, false);
            } else {
                mTimePicker = new TimePickerDialog(context, timePickerListener, hour, minute, true);
            }

            mTimePicker.show();
            Button okButton = mTimePicker.getButton(DialogInterface.BUTTON_POSITIVE);
            okButton.setText(getString(R.string.ok));

            Button cancelButton = mTimePicker.getButton(DialogInterface.BUTTON_NEGATIVE);
            cancelButton.setText(getString(R.string.cancel));

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Accepts a picked time into selectedTime and txtStartTime. When the shown date's day of the
     * month equals today's, a time after now is refused with a toast: at 14:20, 15:00 and 14:21
     * are refused and 14:20 is accepted. On any other day of the month every time is accepted.
     */
    public final TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            // Callbacks are ignored when the picker view is not on screen.
            if (view.isShown()) {
                Date selectedDate = calendar.getTime();
                Date currentDate = new Date();
                Calendar mCalendar = Calendar.getInstance();
                if (String.valueOf(currentDate.getDate()).equalsIgnoreCase(String.valueOf(selectedDate.getDate()))) {
                    if (selectedHour > mCalendar.get(Calendar.HOUR_OF_DAY)) {
                        Toast.makeText(context, R.string.yu_cnnt, Toast.LENGTH_SHORT).show();
                    } else if (selectedHour == mCalendar.get(Calendar.HOUR_OF_DAY)) {
                        if (selectedMinute <= mCalendar.get(Calendar.MINUTE)) {
                            // The temporary calendar keeps today's date; only its hour and minute
                            // carry meaning in selectedTime.
                            Calendar temp_calendar = Calendar.getInstance();
                            temp_calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                            temp_calendar.set(Calendar.MINUTE, selectedMinute);
                            selectedTime=temp_calendar.getTime();
                            txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this, temp_calendar.getTime()));
                        } else {
                            Toast.makeText(context, R.string.yu_cnnt, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Calendar temp_calendar = Calendar.getInstance();
                        temp_calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                        temp_calendar.set(Calendar.MINUTE, selectedMinute);
                        selectedTime=temp_calendar.getTime();
                        txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this, temp_calendar.getTime()));
                    }
                } else {
                    Calendar temp_calendar = Calendar.getInstance();
                    temp_calendar.set(Calendar.HOUR_OF_DAY, selectedHour);
                    temp_calendar.set(Calendar.MINUTE, selectedMinute);
                    selectedTime=temp_calendar.getTime();
                    txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this, temp_calendar.getTime()));
                }
            }
        }

    };

    /**
     * Opens hour and minute pickers capped so the entry fits in the day. The cap is the smaller of
     * the day's unlogged minutes plus this entry's own minutes, and the minutes left from the
     * start time to midnight. With 120 minutes logged and a 22:30 start, 1440 − 120 = 1320 and
     * 1440 − 1350 = 90, so the cap is 1 hour 30.
     */
    public final void showDurationDialog() {

        int hourPicked = 0;
        int minutePicked = 0;
        Date selectedDate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        String logDate = dateFormat.format(selectedDate);

        // limit the duration to the time left in the day
        int totalDayTimeInMinutes = 24 * 60;
        // Minutes already logged on the shown day, according to the database.
        int totalTime = db.getTotalActivityTime(logDate);
        totalTime = totalDayTimeInMinutes - totalTime;
        // Start time in minutes after midnight: 22:30 gives 1350.
        int selectedTimeInMinutes = (selectedTime.getHours() * 60) + selectedTime.getMinutes();
        selectedTimeInMinutes = totalDayTimeInMinutes - selectedTimeInMinutes;
        // Adds the loaded entry's own minutes back, so editing it does not count it twice.
        totalTime += editDuration;
        if (totalTime > selectedTimeInMinutes)
            totalTime = selectedTimeInMinutes;
        hourPicked = totalTime / 60;
        minutePicked = totalTime % 60;

        final int hours = hourPicked;
        final int minutes = minutePicked;

        final Dialog dialog = new Dialog(LogNewActionActivity.this);
        dialog.setContentView(R.layout.layout_duration_picker);
        dialog.setTitle("Hour(s) : Minute(s)");
        final NumberPicker hourPicker = (NumberPicker) dialog
                .findViewById(R.id.numberPickerHour);
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // With a cap under one hour, the hour picker keeps the layout's maximum.
        if (hours > 0)
            hourPicker.setMaxValue(hours);
        final NumberPicker minutePicker = (NumberPicker) dialog
                .findViewById(R.id.numberPickerMinute);
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // For a cap of 0 or 1 hour, the minute picker starts limited to the leftover minutes;
        // Math.max keeps that limit from going below 0 when nothing remains.
        if (hours == 0 || hours == 1) {
            minutePicker.setMaxValue(Math.max(minutes, 0));
        } else {
            minutePicker.setMaxValue(59);
        }
        Button btnSelectDuration = (Button) dialog
                .findViewById(R.id.btnSelectDuration);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);

        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Reaching the top hour limits the minutes to the leftover; any other hour allows
                // 0 to 59.
                if (newVal == hours) {
                    minutePicker.setMaxValue(minutes);
                } else {
                    minutePicker.setMaxValue(59);
                }
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

            }
        });

        btnSelectDuration.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cleared because the picked value replaces the entry's own minutes in later caps.
                editDuration = 0;
                // Hours are passed as minutes, matching totalHour's convention: 1 hour 30 gives
                // showTime(60, 30).
                showTime(hourPicker.getValue() * 60,
                        minutePicker.getValue());
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Stores the duration split and refreshes its display and the button colours.
     */
    public final void showTime(int totalHour, int totalMinutes) {
        this.totalHour = totalHour;
        this.totalMinutes = totalMinutes;

        setDuration();
    }

    /**
     * Shows totalHour + totalMinutes as a duration, then colours the buttons. They are grey while
     * the start time is empty or the "-- --" placeholder, or while the duration text reads zero
     * minutes, and green otherwise.
     */
    public final void setDuration() {

        CommonMethods.printLog("e", TAG, " : " + totalHour + totalMinutes);

        txtDuration.setText(CommonMethods.getLocalizedString(context,UnitDuration.getDisplayDuration(totalHour + totalMinutes)));

            if (txtStartTime.getText().toString().isEmpty() || txtStartTime.getText().toString().equals("-- --")) {

                btnDone.setColor(GalriDexButton.COLOR.GREY, true);
                btnUpdate.setColor(GalriDexButton.COLOR.GREY, true);
            } else {
                btnDone.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);
                btnUpdate.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);
            }
    }

    /**
     * Dispatches every tap wired in initializeControls and setcustomFonts.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.txtStartTime || id == R.id.lblStartTime) {
            showStartTimePopup();
        } else if (id == R.id.txtDuration || id == R.id.lblDuration) {
            showDurationDialog();
        } else if (id == R.id.imgAdd || id == R.id.lnlLoggedActivities) {
            // The add icon and the logged-activities header open a fresh form and then reload a
            // stored entry, which sets loadDefaultValue back to true after the delay.
            loadDefaultValue = false;
            openLogNewActivityContainer();
            setLatestDefaults("");
        } else if (id == R.id.imgNext) {
            loadNextData();
        } else if (id == R.id.imgPrevious) {
            // Taps on a hidden previous arrow are ignored; only a visible arrow moves back a day.
            if (imgPrevious.getVisibility() == View.VISIBLE) {
                loadPrevData();
            }
        } else if (id == R.id.btnAddPicture) {
            Intent intent = new Intent(LogNewActionActivity.this, GalleryAlbumActivity.class);
            // Opens the in-app gallery for a single picture, with a camera option; the result
            // returns with OPEN_CAMERA_OR_GALLARY_INTENT.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            intent.putExtra("showCamera", true);
            startActivityForResult(intent, OPEN_CAMERA_OR_GALLARY_INTENT);
        } else if (id == R.id.btnDone) {
            // Back navigation now returns RESULT_OK, even if validation refuses the entry.
            isSaveOrEditDone = true;
            validateAndMove();

            Long caloriesBurnt=0L;
            // calorieBurnt was set by validateAndMove only when validation passed; an empty value
            // counts as 0.
            Float doubleCalPerMinute = Float.parseFloat(calorieBurnt.equalsIgnoreCase("") ? "0" : calorieBurnt);
            // This holds the duration in seconds: 25 minutes gives 1500.
            caloriesBurnt = Long.valueOf((totalHour+totalMinutes)*60);
            // Whole-minute durations reach the first bucket only at 0. 25 minutes gives 1500 / 60
            // = 25 and "25Min", 45 minutes gives "60Min", and 61 minutes gives "Greater Than
            // 60Min".
            String filterCalories = "";
            if(caloriesBurnt<=20) { // duration in seconds, bucketed in minutes for analytics
                filterCalories = "20Sec";
            }else if(caloriesBurnt>20 && (caloriesBurnt/60)<=2) {
                filterCalories = "2Min";
            }else if((caloriesBurnt/60)>2 && (caloriesBurnt/60)<=5) {
                filterCalories = "5Min";
            }else if((caloriesBurnt/60)>5 && (caloriesBurnt/60)<=10) {
                filterCalories = "10Min";
            }else if((caloriesBurnt/60)>10 && (caloriesBurnt/60)<=15) {
                filterCalories = "15Min";
            }else if((caloriesBurnt/60)>15 && (caloriesBurnt/60)<=25) {
                filterCalories = "25Min";
            }else if((caloriesBurnt/60)>25 && (caloriesBurnt/60)<=30) {
                filterCalories = "30Min";
            }else if((caloriesBurnt/60)>30 && (caloriesBurnt/60)<=40) {
                filterCalories = "40Min";
            }else if((caloriesBurnt/60)>40 && (caloriesBurnt/60)<=60) {
                filterCalories = "60Min";
            }else if((caloriesBurnt/60)>60) {
                filterCalories = "Greater Than 60Min";
            }
            // The log event is sent after validateAndMove returns, whatever its outcome, with
            // activity, start source, calorie figure, duration in seconds, intensity and duration
            // bucket.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs",
                    ClevertapFirebaseAnalyticsUtils.getLogHashMap(selectedActivity.toString(), "Log", selectedActivity.name(), CommonSharedPreferences.getAppStartFromValue(this, "app_start_from"), "", (doubleCalPerMinute), 0,caloriesBurnt,spnIntensity.getSelectedItem().toString(),filterCalories,"","","Manual",0,0));
        } else if (id == R.id.btnUpdate) {
            isSaveOrEditDone = true;
            editMode = false;
            // Update acts only on a form loaded from a stored entry. editMode is cleared first, so
            // icon taps load stored entries again afterwards.
            if(loadDefaultValue) {
                validateAndEdit(editLocalActivityId, editServerActivityId);
            }
        } else if (id == R.id.btnCancel) {
            // Cancel sends an analytics event and closes without setting a result here.
            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs",
                    ClevertapFirebaseAnalyticsUtils.getLogHashMap(selectedActivity.toString(), "Cancel", "", CommonSharedPreferences.getAppStartFromValue(this, "app_start_from")));

            finish();
        } else if (id == R.id.imgWalk) {
            // Each icon selects its activity, then loads the last stored entry of that type, a
            // step skipped in edit mode.
            final String walk = UserActivity.Walk.toString();
            handleActivitySelectionIcon(walk);
            setActionActivityChangeData(walk);
        } else if (id == R.id.imgBadminton) {
            final String badminton = UserActivity.Badminton.toString();
            handleActivitySelectionIcon(badminton);
            setActionActivityChangeData(badminton);
        } else if (id == R.id.imgStairs) {
            final String stairs = UserActivity.Stairs.toString();
            handleActivitySelectionIcon(stairs);
            setActionActivityChangeData(stairs);
        } else if (id == R.id.imgRun) {
            final String run = UserActivity.Run.toString();
            handleActivitySelectionIcon(run);
            setActionActivityChangeData(run);
        } else if (id == R.id.imgWeights) {
            final String weights = UserActivity.Weights.toString();
            handleActivitySelectionIcon(weights);
            setActionActivityChangeData(weights);
        } else if (id == R.id.imgCrossTrain) {
            final String crossTrain = UserActivity.Cross_train.toString();
            handleActivitySelectionIcon(crossTrain);
            setActionActivityChangeData(crossTrain);
        } else if (id == R.id.imgHike) {
            final String hike = UserActivity.Hike.toString();
            handleActivitySelectionIcon(hike);
            setActionActivityChangeData(hike);
        } else if (id == R.id.imgCycling) {
            final String cycling = UserActivity.Cycling.toString();
            handleActivitySelectionIcon(cycling);
            setActionActivityChangeData(cycling);
        } else if (id == R.id.imgCricket) {
            final String cricket = UserActivity.Cricket.toString();
            handleActivitySelectionIcon(cricket);
            setActionActivityChangeData(cricket);
        } else if (id == R.id.imgElliptical) {
            final String elliptical = UserActivity.Elliptical.toString();
            handleActivitySelectionIcon(elliptical);
            setActionActivityChangeData(elliptical);
        } else if (id == R.id.imgYoga) {
            final String yoga = UserActivity.Yoga.toString();
            handleActivitySelectionIcon(yoga);
            setActionActivityChangeData(yoga);
        } else if (id == R.id.imgTennis) {
            final String tennis = UserActivity.Tennis.toString();
            handleActivitySelectionIcon(tennis);
            setActionActivityChangeData(tennis);
        } else if (id == R.id.imgTableTennis) {
            final String tableTennis = UserActivity.Table_Tennis.toString();
            handleActivitySelectionIcon(tableTennis);
            setActionActivityChangeData(tableTennis);
        } else if (id == R.id.imgDance) {
            final String dance = UserActivity.Dance.toString();
            handleActivitySelectionIcon(dance);
            setActionActivityChangeData(dance);
        } else if (id == R.id.imgFootball) {
            final String football = UserActivity.Football.toString();
            handleActivitySelectionIcon(football);
            setActionActivityChangeData(football);
        } else if (id == R.id.imgJumpRope) {
            final String jumpRope = UserActivity.Jump_rope.toString();
            handleActivitySelectionIcon(jumpRope);
            setActionActivityChangeData(jumpRope);
        } else if (id == R.id.imgSpinning) {
            final String spinning = UserActivity.Spinning.toString();
            handleActivitySelectionIcon(spinning);
            setActionActivityChangeData(spinning);
        } else if (id == R.id.imgOther) {
            final String other = UserActivity.Other.toString();
            handleActivitySelectionIcon(other);
            setActionActivityChangeData(other);
        } else if (id == R.id.imgSwimming) {
            final String swimming = UserActivity.Swimming.toString();
            handleActivitySelectionIcon(swimming);
            setActionActivityChangeData(swimming);
        } else if (id == R.id.imgAerobics) {
            final String aerobics = UserActivity.Aerobics.toString();
            handleActivitySelectionIcon(aerobics);
            setActionActivityChangeData(aerobics);
        } else if (id == R.id.imgGolf) {
            final String golf = UserActivity.Golf.toString();
            handleActivitySelectionIcon(golf);
            setActionActivityChangeData(golf);
        } else if (id == R.id.imgSquash) {
            final String squash = UserActivity.Squash.toString();
            handleActivitySelectionIcon(squash);
            setActionActivityChangeData(squash);
        } else if (id == R.id.imgMeditation) {
            final String meditation = UserActivity.Meditation.toString();
            handleActivitySelectionIcon(meditation);
            setActionActivityChangeData(meditation);
        }
    }

    /**
     * Returns to the home screen: CLEAR_TOP with SINGLE_TOP reuses an existing home instance and
     * removes the screens above it, then this one finishes.
     */
    public final void widgetBackPress() {
        Intent homeIntent = new Intent(context, HomeBaseTabActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(homeIntent);
        finish();
    }

    /**
     * Resets every icon to its plain drawable, then marks the named one and stores it in
     * selectedActivity. An unmatched name throws inside valueOf and is caught here after the
     * reset, leaving no icon highlighted and selectedActivity unchanged.
     */
    public final void handleActivitySelectionIcon(String userActivity) {
        try {
            imgBadminton.setImageResource(R.drawable.ic_badminton);
            imgWalk.setImageResource(R.drawable.ic_walk);
            imgStairs.setImageResource(R.drawable.ic_stairs);
            imgRun.setImageResource(R.drawable.ic_run);
            imgWeights.setImageResource(R.drawable.ic_weights);
            imgCrossTrain.setImageResource(R.drawable.ic_crosstrain);
            imgHike.setImageResource(R.drawable.ic_hike);
            imgCycling.setImageResource(R.drawable.ic_cycling);
            imgCricket.setImageResource(R.drawable.ic_cricket);
            imgElliptical.setImageResource(R.drawable.ic_elliptical);
            imgYoga.setImageResource(R.drawable.ic_yoga);
            imgTennis.setImageResource(R.drawable.ic_tennis);
            imgTableTennis.setImageResource(R.drawable.ic_table_tennis_unselected);
            imgDance.setImageResource(R.drawable.ic_dance);
            imgFootball.setImageResource(R.drawable.ic_football);
            imgJumpRope.setImageResource(R.drawable.ic_jumprope);
            imgSpinning.setImageResource(R.drawable.ic_spinning);
            imgOther.setImageResource(R.drawable.ic_other);
            imgSwimming.setImageResource(R.drawable.ic_swimming);
            imgAerobics.setImageResource(R.drawable.ic_aerobics);
            imgGolf.setImageResource(R.drawable.ic_golf);
            imgSquash.setImageResource(R.drawable.ic_squash);
            imgMeditation.setImageResource(R.drawable.ic_meditation);

            // Rope_Jump and Jump_rope both highlight the jump-rope icon but keep their own
            // constant in selectedActivity.
            switch (UserActivity.valueOf(userActivity)) {
                case Walk:
                    selectedActivity = UserActivity.Walk;
                    imgWalk.setImageResource(R.drawable.ic_walk_selected);
                    break;
                case Run:
                    selectedActivity =UserActivity.Run;
                    imgRun.setImageResource(R.drawable.ic_run_selected);
                    break;
                case Weights:
                    selectedActivity =UserActivity.Weights;
                    imgWeights.setImageResource(R.drawable.ic_weights_selected);
                    break;
                case Meditation:
                    selectedActivity =UserActivity.Meditation;
                    imgMeditation.setImageResource(R.drawable.ic_meditation_selected);
                    break;
                case Yoga:
                    selectedActivity =UserActivity.Yoga;
                    imgYoga.setImageResource(R.drawable.ic_yoga_selected);
                    break;
                case Cycling:
                    selectedActivity =UserActivity.Cycling;
                    imgCycling.setImageResource(R.drawable.ic_cycling_selected);
                    break;
                case Cross_train:
                    selectedActivity =UserActivity.Cross_train;
                    imgCrossTrain.setImageResource(R.drawable.ic_crosstrain_selected);
                    break;
                case Elliptical:
                    selectedActivity =UserActivity.Elliptical;
                    imgElliptical.setImageResource(R.drawable.ic_elliptical_selected);
                    break;
                case Swimming:
                    selectedActivity =UserActivity.Swimming;
                    imgSwimming.setImageResource(R.drawable.ic_swimming_selected);
                    break;
                case Aerobics:
                    selectedActivity =UserActivity.Aerobics;
                    imgAerobics.setImageResource(R.drawable.ic_aerobics_selected);
                    break;
                case Dance:
                    selectedActivity =UserActivity.Dance;
                    imgDance.setImageResource(R.drawable.ic_dance_selected);
                    break;
                case Rope_Jump:
                    selectedActivity =UserActivity.Rope_Jump;
                    imgJumpRope.setImageResource(R.drawable.ic_jumprope_selected);
                    break;
                case Stairs:
                    selectedActivity =UserActivity.Stairs;
                    imgStairs.setImageResource(R.drawable.ic_stairs_selected);
                    break;
                case Spinning:
                    selectedActivity =UserActivity.Spinning;
                    imgSpinning.setImageResource(R.drawable.ic_spinning_selected);
                    break;
                case Jump_rope:
                    selectedActivity =UserActivity.Jump_rope;
                    imgJumpRope.setImageResource(R.drawable.ic_jumprope_selected);
                    break;
                case Hike:
                    selectedActivity =UserActivity.Hike;
                    imgHike.setImageResource(R.drawable.ic_hike_selected);
                    break;
                case Cricket:
                    selectedActivity =UserActivity.Cricket;
                    imgCricket.setImageResource(R.drawable.ic_cricket_selected);
                    break;
                case Tennis:
                    selectedActivity =UserActivity.Tennis;
                    imgTennis.setImageResource(R.drawable.ic_tennis_selected);
                    break;
                case Table_Tennis:
                    selectedActivity =UserActivity.Table_Tennis;
                    imgTableTennis.setImageResource(R.drawable.ic_table_tennis_selected);
                    break;
                case Football:
                    selectedActivity =UserActivity.Football;
                    imgFootball.setImageResource(R.drawable.ic_football_selected);
                    break;
                case Badminton:
                    selectedActivity =UserActivity.Badminton;
                    imgBadminton.setImageResource(R.drawable.ic_badminton_selected);
                    break;
                case Other:
                    selectedActivity =UserActivity.Other;
                    imgOther.setImageResource(R.drawable.ic_other_selected);
                    break;
                case Golf:
                    selectedActivity =UserActivity.Golf;
                    imgGolf.setImageResource(R.drawable.ic_golf_selected);
                    break;

                case Squash:
                    selectedActivity =UserActivity.Squash;
                    imgSquash.setImageResource(R.drawable.ic_squash_selected);
                    break;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Set by Save and Update; onBackPressed turns it into RESULT_OK.
     */
    public boolean isSaveOrEditDone = false;

    /**
     * Validates the form, stores a new entry locally and, when online, syncs it. Validation
     * refuses an empty or "-- --" start time, a placeholder or "0 min" duration, and, through
     * isFutureTime, a start later than now on today.
     */
    public final void validateAndMove() {
        try {
            if (selectedActivity.equals("")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectActivity), Toast.LENGTH_SHORT).show();
            }else if (txtStartTime.getText().toString().trim().equals("") || txtStartTime.getText().toString().trim().equals("-- --")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectTime), Toast.LENGTH_SHORT).show();
            } else if (txtDuration.getText().toString().trim().equals(getString(R.string.default_hr_mins)) || txtDuration.getText().toString().trim().equals("0 min")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectDuration), Toast.LENGTH_SHORT).show();
            }else {

                // isFutureTime shows its own toast when it refuses.
                if(isFutureTime()){
                    return;
                }

                String userId = ProfileData.getUserId(context);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // logDate is the shown day; drinkTime is that day with its calendar's clock, sent
                // as the entry's date.
                String logDate = simpleDateFormat.format(calendar.getTime());

                SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
                String drinkTime = simpleDateFormat1.format(calendar.getTime());


                String activity_Name = selectedActivity.toString();

                String intensity = spnIntensity.getSelectedItem().toString();
                // Calories depend only on activity, intensity and duration, so they are ready
                // before the start time is parsed.
                calculateCalorieBurnt(context,activity_Name,intensity);

                String startTime = "";
                // This local calendar shadows the field and holds only the parsed start time, used
                // to work out the end time.
                Calendar calendar = Calendar.getInstance();
                // In 12-hour mode txtStartTime reads as "hh:mm a", so it is converted back to
                // "HH:mm"; in 24-hour mode the text is taken as it is. A parse failure goes to the
                // outer catch and nothing is saved.
                if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    Date startDate = null;
                    startDate = df.parse(txtStartTime.getText().toString().trim());
                    startTime = sdf.format(startDate);
                    calendar.setTime(startDate);
                } else {
                    startTime = txtStartTime.getText().toString().trim();

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    Date startDate = null;
                    startDate = sdf.parse(txtStartTime.getText().toString().trim());
                    calendar.setTime(startDate);
                }

                String cretaedTime;
                // Creation time is the shown day plus the 24-hour start time.
                cretaedTime = logDate + " " + startTime;

                // End time is the start plus the duration in seconds, written without zero
                // padding: 09:05 plus 95 minutes gives "10:40", and 09:00 plus 5 minutes gives
                // "9:5".
                calendar.add(Calendar.SECOND,getSelectedDuration());
                String endTime = calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);



                String str_hr = "", str_min = "";
                int minutesToDisplay = 0;
                // Summary text: 60 and 35 give "You did 1 hour(s) 35 minute(s) of Walk", 60 and 0
                // give "You did 1 hour(s) of Walk", and 0 and 20 give "You did 20 minute(s) of
                // Walk".
                minutesToDisplay = totalHour / 60;
                str_hr = minutesToDisplay + " hour(s) ";
                str_min = totalMinutes + " minute(s)";

                if (!str_hr.equals("0 hour(s) ") && str_min.equals("0 minute(s)")) {
                    str_min = "";
                } else if (str_hr.equals("0 hour(s) ") && !str_min.equals("0 minute(s)")) {
                    str_hr = "";
                }


                String displayText = "You did " + str_hr + str_min + " of " + activity_Name;


                // The row carries the duration in minutes and, further on, in seconds; a returned
                // id of -1 is treated as a failed insert and stops every step below.
                long activityInsertID = db.insertLogNewActivityData(str_activity, userId, cretaedTime, logDate,
                        calorieBurnt,activity_Name, startTime, endTime, String.valueOf(totalHour+totalMinutes), intensity, userImageUrl, displayText,"","",
                        true,"galridex","","","","","","",(totalHour+totalMinutes)*60,"km","","","","");
                CommonMethods.updateWidgetData(context);
                CommonMethods.printLog("e", "properties::::::::", "properties:::::obj::::::" + userId + " ::: " + cretaedTime + " ::: " + logDate + " ::: " + calorieBurnt + " ::: " + activity_Name + " ::: " + startTime + " ::: " + endTime + " ::: " + (totalHour+totalMinutes) + " :::: " + intensity + " ::: " + userImageUrl + " ::: " + displayText);
                // The reward toast is shown before the insert result is checked.
                CommonMethods.showAcheivementToast(this, "GalriDex Cash", String.valueOf(4));

                if (activityInsertID != -1) {
                    bindDataToListview(CommonMethods.convertStringToDate(logDate));

                    // setDefaults runs before the payload is built. It leaves the picture,
                    // duration and logFrom values in place, so the payload still describes the
                    // saved entry.
                    setDefaults();

                    if (CommonMethods.isNetworkAvailable(this)) {
                        // If network is available
                        JSONObject obj = null;
                        JSONArray mJsonArray = new JSONArray();

                        obj = new JSONObject();
                        // The local row id travels with the payload, so the reply can be matched
                        // back to this row.
                        obj.put("localActivityId", activityInsertID);
                        obj.put("activityTypeName", activity_Name);
						obj.put("date",drinkTime);

                        obj.put("createdTime", cretaedTime);
                        obj.put("startTime", startTime);
                        obj.put("endTime", endTime);

                        // "play" entries are sent without duration fields.
                        if(!logFrom.equalsIgnoreCase("play")){
                            obj.put("duration", (totalHour+totalMinutes));
                            obj.put("durationSec", (totalHour+totalMinutes)*60);
                        }

                        obj.put("intensity", intensity);

                        obj.put("calories", calorieBurnt);
                        obj.put("status", "new");

                        // A local picture is sent as base64 JPEG at quality 100, with the line
                        // breaks of Base64.DEFAULT removed; a remote URL is sent as a link
                        // instead.
                        if (!userImageUrl.equals("") && !userImageUrl.contains("https://") && !userImageUrl.contains("http://")) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            finalActivityBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] byteArray = stream.toByteArray();
                            String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                            encodedImage = encodedImage.replaceAll("\n", "");
                            encodedImage = encodedImage.replaceAll("\\n", "");
                            obj.put("activityImage", encodedImage);
                        } else if (userImageUrl.contains("https://") || userImageUrl.contains("http://")) {
                            obj.put("activityImageUrl ", userImageUrl);
                        }

                        mJsonArray.put(obj);
                        CommonMethods.printLog("e", "properties::::::::", "properties:::::obj::::::" + obj);

                        ContentValues args = new ContentValues();
                        args.put("status", "inProgress");
                        // Marked inProgress before the request; the callback sets old on success
                        // and new on any other outcome.
                        db.updateLoggedActivity(args, obj.getString("localActivityId"));

                        sendManualActivityToServerTaskA(mJsonArray.toString(), obj.getString("localActivityId"));

                        // Refresh the home feed.
                        Intent reloadIntent = new Intent("RELOAD_HOME_FEED");
                        // The home feed is told through a local broadcast and the posts through a
                        // global one below.
                        LocalBroadcastManager.getInstance(LogNewActionActivity.this).sendBroadcast(reloadIntent);
                        CardCommon.setLogFlag(LogNewActionActivity.this, 4);

                        sendBroadcast(new Intent("RELOAD_POSTS"));
                    }
                }

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Applies the time-picker rule to selectedTime at save time. On a shown date whose day of the
     * month equals today's, a later hour, or the current hour with a later minute, gets a toast
     * and returns true; otherwise it returns false.
     */
    public final boolean isFutureTime() {

        Date selectedDate = calendar.getTime();
        Date currentDate = new Date();
        Calendar mCalendar = Calendar.getInstance();
        if (String.valueOf(currentDate.getDate()).equalsIgnoreCase(String.valueOf(selectedDate.getDate()))) {
            if (selectedTime.getHours() > mCalendar.get(Calendar.HOUR_OF_DAY)) {
                Toast.makeText(context, R.string.yu_cnnt, Toast.LENGTH_SHORT).show();
                return true;
            } else if (selectedTime.getHours() == mCalendar.get(Calendar.HOUR_OF_DAY)) {
                if (selectedTime.getMinutes() <= mCalendar.get(Calendar.MINUTE)) {

                } else {
                    Toast.makeText(context, R.string.yu_cnnt, Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Opens an empty add form: resets the icons listed, selects the default activity, and sets a
     * placeholder duration, easy intensity, a start of now, no picture and Save shown.
     */
    public final void openLogNewActivityContainer() {
        try {

            imgAdd.setVisibility(View.GONE);
            lnlContainer.setVisibility(View.VISIBLE);

            imgStairs.setImageResource(R.drawable.ic_stairs);
            imgRun.setImageResource(R.drawable.ic_run);
            imgWeights.setImageResource(R.drawable.ic_weights);
            imgCrossTrain.setImageResource(R.drawable.ic_crosstrain);
            imgMeditation.setImageResource(R.drawable.ic_meditation);
            imgHike.setImageResource(R.drawable.ic_hike);
            imgCycling.setImageResource(R.drawable.ic_cycling);
            imgCricket.setImageResource(R.drawable.ic_cricket);
            imgElliptical.setImageResource(R.drawable.ic_elliptical);
            imgYoga.setImageResource(R.drawable.ic_yoga);
            imgTennis.setImageResource(R.drawable.ic_tennis);
            imgTableTennis.setImageResource(R.drawable.ic_table_tennis_unselected);
            imgDance.setImageResource(R.drawable.ic_dance);
            imgFootball.setImageResource(R.drawable.ic_football);
            imgJumpRope.setImageResource(R.drawable.ic_jumprope);
            imgSpinning.setImageResource(R.drawable.ic_spinning);
            imgOther.setImageResource(R.drawable.ic_other);
            imgSwimming.setImageResource(R.drawable.ic_swimming);
            imgAerobics.setImageResource(R.drawable.ic_aerobics);
            imgGolf.setImageResource(R.drawable.ic_golf);
            imgSquash.setImageResource(R.drawable.ic_squash);

            // Flagged users get the meditation preset, whose duration text, button colours,
            // intensity and start time the steps below then replace.
            if(ProfileData.isAllianzUser(this)){
                selectedActivity = UserActivity.Meditation;
                imgMeditation.setImageResource(R.drawable.ic_meditation_selected);
                setMeditaionDefault();
            }else {
                imgWalk.setImageResource(R.drawable.ic_walk_selected);
                selectedActivity = UserActivity.Walk;
            }


            txtDuration.setText(getString(R.string.default_hr_mins));

            btnDone.setColor(GalriDexButton.COLOR.GREY, true);
            btnUpdate.setColor(GalriDexButton.COLOR.GREY, true);

            spnIntensity.setSelection(0);

            selectedTime= new Date();
            txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this,new Date()));

            btnAddPicture.setImageResource(R.drawable.food_camera);
            btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            userImageUrl = "";
            imgAdd.setVisibility(View.VISIBLE);
            btnDone.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Loads into the form the first row getAllLoggedActivitiesDesc returns for the tapped
     * activity: its time, duration and intensity, and in update mode its picture. When nothing is
     * stored for that activity, getJSONObject(0) throws JSONException and setBlankContainer shows
     * an empty form for it.
     */
    public void setActionActivityChangeData(String strActivity) {
        // In edit mode it returns at once, so the entry being edited is not replaced by another
        // stored one.
        if (editMode){
            return;
        }
        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        JSONObject obj = null;

        String activity = db.getAllLoggedActivitiesDesc(strActivity);

        try {
            JSONArray jsonArray1 = new JSONArray(activity);
            obj = jsonArray1.getJSONObject(0);

            String l_activityId = obj.getString("l_activityId");
            String serverActivitId = obj.getString("activityId");
            String activityName = obj.getString("activityName");
            String startTime = obj.getString("startTime");
            String duration = obj.getString("duration");
            String activityIntensity = obj.getString("intensity");
            final String logActivityImage = obj.getString("activityImage");
            userImageUrl = "";
            // setUpButtons picks add or update mode from the intent; in add mode it clears the
            // picture, so the image branch below ends on the placeholder.
            setUpButtons(l_activityId, serverActivitId);
            loadDefaultValue = true;
            // Stored intensity maps onto spinner positions 0, 1 and 2 whatever its case; other
            // text leaves the spinner unchanged.
            switch (activityIntensity.toUpperCase()) {

                case "EASY":
                    spnIntensity.setSelection(0);
                    break;

                case "INTENSE":
                    spnIntensity.setSelection(2);
                    break;

                case "MODERATE":
                    spnIntensity.setSelection(1);
                    break;

            }

            handleActivitySelectionIcon(activityName);


            // Same start-time parsing as setLatestDefaults: minute text after a space is dropped,
            // and the date stays today's.
            String[] str_time = startTime.split(":");
            Calendar temp_calendar = Calendar.getInstance();

            try {

                temp_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_time[0]));
                temp_calendar.set(Calendar.MINUTE, Integer.parseInt(str_time[1].split(" ")[0]));
            } catch (Exception e) {
                temp_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_time[0].substring(str_time.length - 2, str_time.length)));
                temp_calendar.set(Calendar.MINUTE, Integer.parseInt(str_time[1].split(" ")[0]));
            }

            selectedTime=temp_calendar.getTime();
            txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this, temp_calendar.getTime()));

            try {
                // Same split as elsewhere (95 gives 60 and 35); an unparseable duration is treated
                // as 0 minutes.
                if (Integer.parseInt(duration) == 60) {
                    totalHour = Integer.parseInt(duration);
                    totalMinutes = Integer.parseInt(duration) % 60;
                } else {
                    totalHour = (Integer.parseInt(duration) / 60) * 60;
                    totalMinutes = Integer.parseInt(duration) % 60;
                }
            } catch (Exception e) {
                duration = "0";
                totalHour = 0;
                totalMinutes = 0;
                CommonMethods.printStackTrace(e);
            }

            CommonMethods.printLog("e", TAG, " : " + totalHour);
            CommonMethods.printLog("e", TAG, " : " + totalMinutes);
            if(logFrom.equalsIgnoreCase("play")){
                playduration=Integer.parseInt(duration);
                txtDuration.setText(CommonMethods.getLocalizedString(context,UnitDuration.getDisplayDurationMin(context, Integer.parseInt(duration))));
            }else {
                txtDuration.setText(CommonMethods.getLocalizedString(context,UnitDuration.getDisplayDuration(context, Integer.parseInt(duration))));
            }

                    btnDone.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);
                    btnUpdate.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);


            // Kept so the duration dialog adds this entry's minutes back when capping.
            editDuration = Integer.parseInt(duration);
            // image part from database
            final String str_logActivityImage = logActivityImage.replace("s_", "l_");
            // Only in update mode is the stored picture shown and kept for re-sending.
            if (btnUpdate.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(str_logActivityImage)) {
                    if (str_logActivityImage.endsWith(".jpg")) {
                        userImageUrl = str_logActivityImage;
                    }

                    btnAddPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImagesUtils.getImage(context.getApplicationContext(), str_logActivityImage, btnAddPicture);
                    if (!userImageUrl.contains("https://") && !userImageUrl.contains("http://")) {
                        finalActivityBitmap = BitmapFactory.decodeFile(userImageUrl);
                    }

                } else {
                    btnAddPicture.setImageResource(R.drawable.food_camera);
                    btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    userImageUrl = "";
                    finalActivityBitmap = null;
                }

            } else {

                btnAddPicture.setImageResource(R.drawable.food_camera);
                btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
                userImageUrl = "";
                finalActivityBitmap = null;
            }

        } catch (JSONException e) {
            setBlankContainer(strActivity);
        }
    }
   /**
    * Blank form for an activity with no stored entries. Meditation gets its preset; other
    * activities get a "-- --" start time, a placeholder duration, grey buttons and easy intensity,
    * which Save refuses until a time and a duration are picked.
    */
   public final void setBlankContainer(String strActivity){

       if(strActivity.equals(UserActivity.Meditation.toString())){
           setMeditaionDefault();
       }else {

               handleActivitySelectionIcon(strActivity);
               txtStartTime.setText("-- --");
               lnlContainer.setVisibility(View.VISIBLE);
               txtDuration.setText(getString(R.string.default_hr_mins));
               btnDone.setColor(GalriDexButton.COLOR.GREY, true);
               btnUpdate.setColor(GalriDexButton.COLOR.GREY, true);
               spnIntensity.setSelection(0);
               selectedTime = new Date();
               imgAdd.setVisibility(View.VISIBLE);
               btnDone.setVisibility(View.VISIBLE);
               layDone.setVisibility(View.VISIBLE);
               CommonMethods.initiateRewardValue(tvCashRewardActivity, activityReward);
               btnUpdate.setVisibility(View.GONE);
               btnAddPicture.setImageResource(R.drawable.food_camera);
               btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
               userImageUrl = "";

       }
    }
    /**
     * Activity names as stored and shown; toString gives the constant name, which database rows
     * and intents carry. Rope_Jump and Jump_rope both use the jump-rope icon and strip position.
     */
    public enum UserActivity {
        Walk,
        Stairs,
        Run,
        Weights,
        Cross_train,
        Hike,
        Cycling,
        Cricket,
        Elliptical,
        Yoga,
        Tennis,
        Table_Tennis,
        Dance,
        Football,
        Rope_Jump,
        Spinning,
        Other,
        Swimming,
        Aerobics,
        Golf,
        Squash,
        Badminton,
        Meditation,
        Jump_rope
    }

    /**
     * Intensity is read from the spinner at save time, so selection events need no handling.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Toolbar up: widget launches go to the home screen; otherwise it takes the back-key path,
     * followed by finish().
     */
    @Override
    public void onUpNavigation() {
        if (isWidget) {
            widgetBackPress();
        } else {
            onBackPressed();
            finish();
        }
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Handles edit broadcasts by loading the broadcast entry into the form. The broadcast intent
     * replaces the screen's intent, so setUpButtons afterwards reads edit1 and is_from_quick_log
     * from the broadcast's extras.
     */
    public class LogNewActionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Bundle data = intent.getExtras();
                LogNewActionActivity.this.intent =intent;
                switch (intent.getAction()) {
                    case "galridex_log_new_action_edit_views":
                        // Values are read from the extras under the same keys as the database row
                        // fields.
                        editView(false,data.getString("l_activityId"), data.getString("activityId"), data.getString("activityName"), data.getString("intensity"), data.getString("startTime"), data.getString("duration"), data.getString("activityImage"));
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Puts an entry's intensity, activity, start time, duration and picture into the form, then
     * reloads the row with local id editLocalActivityId after 300 ms, overwriting these values
     * with the stored row. A quick-log call leaves the buttons and stored ids untouched and clears
     * loadDefaultValue, so the reload uses the previous editLocalActivityId; an empty id loads the
     * first recognised entry.
     */
    public final void editView(boolean isFromQuickLog,final String logId, final String servierId, String editType,String activityIntensity, String startTime, String duration, String activityImage) {
        try {

            userImageUrl = "";
            if ( !isFromQuickLog) {

                imgAdd.setVisibility(View.GONE);
                lnlContainer.setVisibility(View.VISIBLE);
                btnDone.setVisibility(View.GONE);
                layDone.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
                editLocalActivityId = logId;
                editServerActivityId = servierId;
                loadDefaultValue = true;
            }else {
                loadDefaultValue = false;
            }

            switch (activityIntensity.toUpperCase()) {

                case "EASY":
                    spnIntensity.setSelection(0);
                    break;

                case "INTENSE":
                    spnIntensity.setSelection(2);
                    break;

                case "MODERATE":
                    spnIntensity.setSelection(1);
                    break;

            }
            handleActivitySelectionIcon(editType);


            // Start-time parsing matches the loaders: minute text after a space is dropped, and
            // the calendar keeps today's date.
            String[] str_time = startTime.split(":");
            Calendar temp_calendar = Calendar.getInstance();

            try {
                temp_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_time[0]));
                temp_calendar.set(Calendar.MINUTE, Integer.parseInt(str_time[1].split(" ")[0]));
            } catch (Exception e) {
                temp_calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(str_time[0].substring(str_time.length - 2, str_time.length)));
                temp_calendar.set(Calendar.MINUTE, Integer.parseInt(str_time[1].split(" ")[0]));
            }

            selectedTime = temp_calendar.getTime();
            txtStartTime.setText(UnitDateTime.getTime(LogNewActionActivity.this, temp_calendar.getTime()));

            // 95 minutes gives totalHour 60 and totalMinutes 35; 60 gives 60 and 0.
            if (Integer.parseInt(duration) == 60) {
                totalHour = Integer.parseInt(duration);
                totalMinutes = Integer.parseInt(duration) % 60;
            } else {
                totalHour = (Integer.parseInt(duration) / 60) * 60;
                totalMinutes = Integer.parseInt(duration) % 60;
            }
            CommonMethods.printLog("e", TAG, " : " + totalHour);
            CommonMethods.printLog("e", TAG, " : " + totalMinutes);

            if(logFrom.equalsIgnoreCase("play")){
                playduration=Integer.parseInt(duration);
                txtDuration.setText(CommonMethods.getLocalizedString(context,UnitDuration.getDisplayDurationMin(context, Integer.parseInt(duration))));
            }else {
                txtDuration.setText(CommonMethods.getLocalizedString(context,UnitDuration.getDisplayDuration(context, Integer.parseInt(duration))));
            }

            btnDone.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);
            btnUpdate.setColor(txtDuration.getText().toString().trim().equals(0+" "+getString(R.string.min))?GalriDexButton.COLOR.GREY:GalriDexButton.COLOR.GREEN, true);

            editDuration = Integer.parseInt(duration);
            // Unlike the loaders, this shows the picture in either mode; only names ending in .jpg
            // become userImageUrl.
            final String str_logActivityImage = activityImage.replace("s_", "l_");
            if (!TextUtils.isEmpty(str_logActivityImage)) {
                if (str_logActivityImage.endsWith(".jpg")) {
                    userImageUrl = str_logActivityImage;
                }

                btnAddPicture.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImagesUtils.getImage(context.getApplicationContext(), str_logActivityImage, btnAddPicture);
                if (!userImageUrl.contains("https://") && !userImageUrl.contains("http://")) {
                    finalActivityBitmap = BitmapFactory.decodeFile(userImageUrl);
                }

            } else {
                btnAddPicture.setImageResource(R.drawable.food_camera);
                btnAddPicture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }

            setLatestDefaults(editLocalActivityId);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Rewrites an existing entry locally and, when online, replaces the server copy. The server id
     * is serverActivityId unless it is empty or "0", in which case ServerDatabaseHandler looks it
     * up from the local id.
     */
    public final void validateAndEdit(String dbActivityId, String serverActivityId) {

        DatabaseHandler db = DatabaseHandler.getInstance(getApplicationContext());
        String strActivityID = "0";

        if(!TextUtils.isEmpty(serverActivityId)) {
            strActivityID = serverActivityId;
            if(strActivityID.equalsIgnoreCase("0")){
                strActivityID=ServerDatabaseHandler.getInstance(this).getServerID(dbActivityId,"activity");
            }
        }else{
            strActivityID=ServerDatabaseHandler.getInstance(this).getServerID(dbActivityId,"activity");
        }

        try {
            if (selectedActivity.equals("")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectActivity), Toast.LENGTH_SHORT).show();
            } else if (txtStartTime.getText().toString().trim().equals("") || txtStartTime.getText().toString().trim().equals("-- --")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectDate), Toast.LENGTH_SHORT).show();
            } else if (txtDuration.getText().toString().trim().equals(getString(R.string.default_hr_mins)) || txtDuration.getText().toString().trim().equals("0 min")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectDuration), Toast.LENGTH_SHORT).show();
            } else {
                String userId = ProfileData.getUserId(context);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                String logDate = simpleDateFormat.format(calendar.getTime());

                // Calories are recomputed from the current activity, intensity and duration.
                String activity_Name = selectedActivity.toString();

                String intensity = spnIntensity.getSelectedItem().toString();
                calculateCalorieBurnt(context,activity_Name,intensity);
                String startTime = "", duration = "";
                // This local calendar shadows the field and holds only the parsed start time; the
                // field is still used for logDate and the rebind below.
                Calendar calendar = Calendar.getInstance();
                if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    SimpleDateFormat df = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                    Date startDate = null;
                    startDate = df.parse(txtStartTime.getText().toString().trim());
                    startTime = sdf.format(startDate);
                    calendar.setTime(startDate);
                } else {
                    startTime = txtStartTime.getText().toString().trim();

                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                    Date startDate = null;
                    startDate = sdf.parse(txtStartTime.getText().toString().trim());
                    calendar.setTime(startDate);
                }

                String cretaedTime;
                cretaedTime = logDate + " " + startTime;
                // End time is the start plus the duration in seconds, with no zero padding, as in
                // validateAndMove.
                calendar.add(Calendar.SECOND,getSelectedDuration());
                String endTime =  calendar.get(Calendar.HOUR_OF_DAY) + ":" + calendar.get(Calendar.MINUTE);
                String str_hr = "", str_min = "";
                int minutesToDisplay = 0;
                minutesToDisplay = totalHour / 60;
                str_hr = minutesToDisplay + " hour(s) ";
                str_min = totalMinutes + " minute(s)";

                // Total duration in minutes as text: 60 + 35 gives "95".
                duration = String.valueOf(totalHour + totalMinutes);
                if (!str_hr.equals("0 hour(s) ") && str_min.equals("0 minute(s)")) {
                    str_min = "";
                } else if (str_hr.equals("0 hour(s) ") && !str_min.equals("0 minute(s)")) {
                    str_hr = "";
                }


                String displayText = getString(R.string.you_did) + " " + str_hr + str_min + " of " + activity_Name;

                ContentValues args = new ContentValues();
                args.put("userId", userId);
                args.put("createdTime", cretaedTime);
                args.put("logDate", logDate);
                args.put("caloriesBurnt", calorieBurnt);
                args.put("activityName", activity_Name);
                args.put("startTime", startTime);
                args.put("endTime", endTime);

                if(!logFrom.equalsIgnoreCase("play")){
                    args.put("duration", Integer.parseInt(duration));
                    args.put("durationSec", Integer.parseInt(duration)*60);
                }

                args.put("intensity", intensity);


                // The stored picture changes only when userImageUrl is set; an empty value keeps
                // the row's existing image.
                if (!userImageUrl.equalsIgnoreCase("")) {
                    args.put("activityImage", userImageUrl);
                }
                args.put("displayText", displayText);
                args.put("status", "new");
                // Status new first; the network branch then writes the same values again with
                // inProgress.
                db.updateLoggedActivity(args, dbActivityId);

                bindDataToListview(this.calendar.getTime());
                // Reloads the form from a stored entry after 300 ms; the list is rebound at once.
                setLatestDefaults("");
                sendBroadcast(new Intent("RELOAD_POSTS"));

                // The success toast reflects the local update; the server call, if any, follows
                // it.
                Toast.makeText(context, R.string.ac_upd_succ, Toast.LENGTH_SHORT).show();


                if (CommonMethods.isNetworkAvailable(this)) {
                    // If network is available
                    JSONObject obj = new JSONObject();
                    JSONArray mJsonArray = new JSONArray();


                    // A local picture is sent as base64 JPEG, a remote one as a URL; an empty
                    // userImageUrl sends neither.
                    if (!userImageUrl.equals("") && !userImageUrl.contains("https://") && !userImageUrl.contains("http://")) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        finalActivityBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        String encodedImage = Base64.encodeToString(byteArray, Base64.DEFAULT);
                        encodedImage = encodedImage.replaceAll("\n", "");
                        encodedImage = encodedImage.replaceAll("\\n", "");
                        obj.put("activityImage", encodedImage);
                    } else if (userImageUrl.contains("https://") || userImageUrl.contains("http://")) {
                        obj.put("activityImageUrl ", userImageUrl);
                    }

                    obj.put("activityTypeName", activity_Name);
                    obj.put("calories",calorieBurnt);
                    obj.put("createdTime",cretaedTime);
                    obj.put("serverActivityId",strActivityID);

                    if(!logFrom.equalsIgnoreCase("play")){
                        obj.put("duration", Integer.parseInt(duration));
                        obj.put("durationSec", Integer.parseInt(duration)*60);
                    }

                    obj.put("endTime",endTime);
                    obj.put("intensity", intensity);
                    obj.put("localActivityId" , dbActivityId);
                    obj.put("startTime",startTime);
                    obj.put("status", "new");

                    mJsonArray.put(obj);
                    // args still holds every field, so this second update repeats them with the
                    // new status.
                    args.put("status", "inProgress");
                    db.updateLoggedActivity(args, obj.getString("localActivityId"));
                    // The server call is made only with a non-empty server id that differs from
                    // the local id.
                    if ( !TextUtils.isEmpty(strActivityID) && !dbActivityId.equals(strActivityID)){
                        editActivityOnServerTask(mJsonArray.toString(), strActivityID, dbActivityId);
                    }
                }
                // Refresh the home feed.
                Intent reloadIntent = new Intent("RELOAD_HOME_FEED");
                LocalBroadcastManager.getInstance(LogNewActionActivity.this).sendBroadcast(reloadIntent);
                sendBroadcast(new Intent("RELOAD_POSTS"));

            }
        }catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The looked-up rate is multiplied by the duration in seconds and divided by 3600, so it acts
     * as calories per hour, truncated: a rate of 300 for 1800 seconds gives 150. An empty rate
     * leaves calorieBurnt unchanged, and a non-numeric one throws NumberFormatException to the
     * caller.
     */
    public final void calculateCalorieBurnt(Context context,String actualActivityName,String selectedIntensity){
        String calories = CommonMethods.getSelectedActivityCalorieData(context,actualActivityName,selectedIntensity);
        if(!calories.equals("")){
            int caloriesOfPerSec = Integer.parseInt(calories);
            int duration = getSelectedDuration();
            caloriesOfPerSec = (caloriesOfPerSec*duration);
            caloriesOfPerSec = caloriesOfPerSec/(60*60);
            calorieBurnt=String.valueOf(caloriesOfPerSec);
        }
    }

    /**
     * Method to return selected duration in seconds
     * */
    public final int getSelectedDuration() {
        // totalHour is already in minutes, so both parts are multiplied by 60: 60 and 35 give 3600
        // + 2100 = 5700. In "play" mode playduration is returned without conversion.
        try {
            if(logFrom.equalsIgnoreCase("play")){
                return playduration;
            }else {
                int totalDurationInSec = 0;
                totalDurationInSec = totalDurationInSec + (totalHour * 60);
                totalDurationInSec = totalDurationInSec + (totalMinutes * 60);
                return totalDurationInSec;
            }
        }catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return 0;
    }


    /**
     * Posts the new-entry array as the "data" parameter of ADD_MULTIPLE_ACTIVITY. On a 200 reply,
     * each returned item marks its local row old and stores its server id and the "l_" form of its
     * picture name; any other reply or a failure sets the row back to new.
     */
    public final void sendManualActivityToServerTaskA(String activityObject, String loccalActivityID) {

        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> params = networkManager.getRequestQueryMap();
        params.put( "data", activityObject );

        networkManager.request(getApplicationContext(), params, REQUEST.ADD_MULTIPLE_ACTIVITY, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {

                switch (request) {
                    case ADD_MULTIPLE_ACTIVITY:

                        AddEditLogResponse addMultipleactivityResponse = (AddEditLogResponse) response.body();
                        if (addMultipleactivityResponse != null && addMultipleactivityResponse.getCode() == 200) {
                            ArrayList<AddEditLog> mActivityList = addMultipleactivityResponse.getData();
                            for (int i = 0; i < mActivityList.size(); i++) {
                                AddEditLog mActivityData = mActivityList.get(i);
                                String dbSyncedActivityImage = mActivityData.getActivityImage();
                                // Updating status, ServerActivityID in manual activity database.
                                ContentValues args = new ContentValues();
                                args.put("status", "old");
                                args.put("activityId",mActivityData.getServerActivityId());

                                // Keeps the most recent server id under
                                // currentActivityLogServerId.
                                CommonMethods.saveIntPreferences(context,"currentActivityLogServerId", Integer.parseInt(mActivityData.getServerActivityId()));

                                // changing the image url from s_ and m_ to l_ after sync
                                dbSyncedActivityImage = dbSyncedActivityImage.replace("s_", "l_");
                                dbSyncedActivityImage = dbSyncedActivityImage.replace("m_", "l_");
                                args.put("activityImage", dbSyncedActivityImage);

                                // Rows are matched by the local id the server echoes back, not by
                                // the id passed to this method.
                                long result = db.updateLoggedActivity(args, mActivityData.getLocalActivityId());
                                CommonMethods.printLog("d", "LogNewActionActivity", result + " record(s) updated with activity id = " + mActivityData.getLocalActivityId());

                                // Clears the picture-result flag so later resumes rebind the list,
                                // then rebinds it now.
                                isActivityResultCalled = false;
                                bindDataToListview(calendar.getTime());
                            }
                        }else {
                            // Back to "new", the status a freshly logged row carries, whenever the
                            // reply is missing or its code is not 200.
                            ContentValues args = new ContentValues();
                            args.put("status", "new");
                            db.updateLoggedActivity(args, loccalActivityID);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    case ADD_MULTIPLE_ACTIVITY:
                        ContentValues args = new ContentValues();
                        args.put("status", "new");
                        db.updateLoggedActivity(args, loccalActivityID);
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Sends the edited entry with REPLACE_ACTIVITY. On a 200 reply the local row is marked old
     * under the given server id, with the returned picture name stored as it is, and the list and
     * feeds are refreshed; other replies and failures set the row back to new.
     */
    public final void editActivityOnServerTask(String activityObject,String activityID, String loccalActivityID) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map<String, Object> params = networkManager.getRequestQueryMap();
        params.put("data", activityObject);

        networkManager.request(getApplicationContext(), params, REQUEST.REPLACE_ACTIVITY, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case REPLACE_ACTIVITY:
                        AddEditLogResponse multiActivityResponse = (AddEditLogResponse) response.body();
                        if (multiActivityResponse != null && multiActivityResponse.getCode() == 200) {
                            ArrayList<AddEditLog> mActivityList = multiActivityResponse.getData();
                            for (int i = 0; i < mActivityList.size(); i++) {
                                AddEditLog mActivityData = mActivityList.get(i);
                                String dbSyncedActivityImage = mActivityData.getActivityImage();
                                // Updating status, ServerActivityID in manual activity database.
                                ContentValues args = new ContentValues();
                                args.put("status", "old");
                                // The server id comes from the caller, not from the reply.
                                args.put("activityId",activityID);

                                args.put("activityImage", dbSyncedActivityImage);
                                long result = db.updateLoggedActivity(args, loccalActivityID);
                                CommonMethods.printLog("d", "LogNewActionActivity", result + " record(s) updated with activity id = " +  loccalActivityID);

                                isActivityResultCalled = false;
                                bindDataToListview(calendar.getTime());
                                // Refresh the home feed.
                                Intent reloadIntent = new Intent("RELOAD_HOME_FEED");
                                LocalBroadcastManager.getInstance(LogNewActionActivity.this).sendBroadcast(reloadIntent);
                                sendBroadcast(new Intent("RELOAD_POSTS"));
                            }
                        } else {
                            ContentValues args = new ContentValues();
                            args.put("status", "new");
                            db.updateLoggedActivity(args, loccalActivityID);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    case REPLACE_ACTIVITY:
                        ContentValues args = new ContentValues();
                        args.put( "status", "new" );
                        db.updateLoggedActivity( args, loccalActivityID );
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * Detaches log_act_linear from its parent and unregisters the edit receiver that onCreate
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();

            if(log_act_linear!=null) {
                ((ViewManager) log_act_linear.getParent()).removeView(log_act_linear);
                log_act_linear = null;
            }

            if(logNewActionBroadcastReceiver!=null) {
                unregisterReceiver(logNewActionBroadcastReceiver);
            }
    }

    /**
     * Calls BLEUtil.dateChanged first. Widget launches then go to the home screen; otherwise the
     * screen finishes with RESULT_OK after a save or update and with RESULT_CANCELED otherwise.
     */
    @Override
    public void onBackPressed() {
        try {
            BLEUtil.dateChanged(this);
            if (isWidget) {
                widgetBackPress();
            } else {
                if (isSaveOrEditDone) {
                    setResult(RESULT_OK);
                } else {
                    setResult(RESULT_CANCELED);
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }
}
