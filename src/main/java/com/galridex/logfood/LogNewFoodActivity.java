/*
 * Lets the user log one meal, or edit an existing meal log. The user picks a day on a week
 * calendar, a meal slot, a time, a text description and optionally a photo, with health and
 * portion ratings; the entry is saved through DatabaseHandler and then sent to the server. A new
 * entry goes through validateAndMove. If it has a local photo it then goes through
 * generatePreSigned_url and UploadTask, and in every case it ends in callUpdateFoodMethod, which
 * inserts the row and calls sendFoodToServerTask. An edit goes through validateAndEdit, which
 * updates the existing row and calls replacedFood. These steps share mutable fields, above all
 * userImageUrl, serverImage, selectedActivity, calendarData, callHomeScreen and editMode, and the
 * static CommonEnviornment.flagEnable decides whether the action buttons are live. Camera, gallery
 * and crop results all come back through onActivityResult and end in setImage or setImageData.
 */
package com.galridex.logfood;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.galridex.GalleryAlbumActivity;
import com.galridex.ToolbarActivityNew;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.constants.FilesPreSignedUrl;
import com.galridex.constants.PermissionConstant;
import com.galridex.constants.PermissionDataModel;
import com.galridex.constants.PreSignedUrl;
import com.galridex.cropping.CropActivity;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.font.GalridexRegularAutoCompleteTextView;
import com.galridex.foodlogrevamp.FoodRevampActivity;
import com.galridex.generic.GenericUIActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.interfaces.IPermissionCheck;
import com.galridex.logfood.models.RecentLogModel;
import com.galridex.models.AddEditLog;
import com.galridex.models.AddEditLogResponse;
import com.galridex.models.FetchAppVersionResponse;
import com.galridex.models.HealthAnalysis;
import com.galridex.models.ProfileData;
import com.galridex.models.PublicGeneratePreSignedUrlResponse;
import com.galridex.models.healthstore.FAI;
import com.galridex.models.healthstore.Menus;
import com.galridex.models.healthstore.OnTap;
import com.galridex.remindernew.ReminderUtil;
import com.galridex.social.HashTagImagesActivity;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.HashtagResponse;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.CalendarDecorators.DefaultDecorator;
import com.galridex.widgets.CalendarDecorators.TodayCalendarDecorator;
import com.galridex.widgets.GalriDexButton;
import com.network.NetworkManager;
import com.network.REQUEST;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.zelory.compressor.Compressor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The activity is its own listener for clicks, calendar picks, the time picker, suggestion taps
 * and crop results. Every view wired in initializeControls therefore reports to onClick here, and
 * the calendar and time picker report to onDateSelected and onTimeSet.
 */
public class LogNewFoodActivity extends ToolbarActivityNew implements OnDateSelectedListener, TimePickerDialog.OnTimeSetListener, SuggestionListAdapter.Listener, ToolbarActivityNew.OnToolbarNavigation, CropImageView.OnCropImageCompleteListener {
    public GalriDexButton btnDone;
    public LinearLayout layoutCapture;
    public TextView txtBreakfast, txtLunch, txtDinner, txtAnytime, txtDate;

    public ScrollView scrollView;

    public TextView txtStartTime;

    public GalridexRegularAutoCompleteTextView editTextFoodDesc;
    public ImageView imgBreakfast, imgLaunch, imgDinner, imgOthers, logFoodImageView, skipOthers,
            cropImageView;

    /**
     * Meal slot of the entry being logged. It is set by displayDefaultMealType,
     * handleActivitySelectionIcon and onTimeSet, and is read by getFrequentData, the log buttons
     * in onClick and the save methods. It must be non-null before any of those run, which onCreate
     * ensures by calling setDefaults first.
     */
    public UserActivity selectedActivity;

    public RecyclerView suggestionListView;
    public RelativeLayout defaultLayout;
    public FrameLayout layDone;

    public GalriDexButton btnUpdate, logMoreAdd, logMoreUpdate;

    public View healthAnalysisLayout;

    public RadioGroup radioGroup;

    public RelativeLayout relativeLayoutTakePicture;

    /**
     * Set to true whenever a photo is chosen or an existing entry is loaded into the form.
     * validateAndEdit builds and sends a server replace request only while this is true; otherwise
     * it just updates the local row.
     */
    public boolean editImageUrl = false;

    /**
     * Request code that setImage treats as a fresh camera capture, which triggers EXIF rotation
     * and rewrites the capture file. onActivityResult passes 3009 for camera shots and 1 for
     * cropped images, so crops take the plain branch.
     */
    public final int CAMERA_DATA = 3009;

    public RelativeLayout rootView;

    public final Handler handler = new Handler();

    /**
     * True for Done and Update, false for the two log-more buttons. After a successful save it
     * decides whether the screen closes or the form resets for another entry, and onBackPressed
     * uses it to choose the result code.
     */
    public boolean callHomeScreen = false;

    /**
     * Suggestion list bound to suggestionListView. sortFrequentListData rebuilds it and
     * setFrequentData then inserts a placeholder model at index 0, so a size above one means at
     * least one real suggestion.
     */
    public ArrayList recentLogModelsTemps = new ArrayList();
    public final CalendarDay calendarDay = new CalendarDay();
    /**
     * dateChange stops openLogNewFoodContainer from clearing the form after a calendar pick.
     * foodLogClick turns true on the first accepted Done tap and nothing in this class sets it
     * back, so later Done or Update taps are ignored for this screen instance.
     */
    public boolean dateChange = false, foodLogClick = false;

    public MaterialCalendarView mCalendarView;

    /**
     * When true, handleActivitySelectionIcon keeps the time already in txtStartTime instead of
     * writing the default time for the meal. onTimeSet and date picks in edit mode set it; the two
     * log-more buttons clear it.
     */
    public boolean changeTime = false;

    public Context context;

    /**
     * One request code shared by the camera intent and GalleryAlbumActivity. onActivityResult
     * tells the two apart by the GalleryList extra and by the action of the returned intent.
     */
    public final int CAMERA_REQUEST = 5004;
    public IPermissionCheck permissionCheck;
    /**
     * True while the meal is marked as skipped. In that state the description reads the skipped
     * string and is disabled, the photo and rating areas are hidden, and both save paths drop any
     * image.
     */
    public boolean isSkipped = false;

    public TextView tvDescribeFood, txtSkipOthers, tvCashRewardFood;

    public Uri outputFileUri;

    /**
     * checkCurrentDate is the selected calendar day, formatted by
     * CustomDateFormat.getDateDdMmmYyyy and upper-cased, and it is compared with today's text in
     * the same form to learn whether the chosen day is today. createdTime is logDate, a space and
     * the time, and its second half is sent as times. skipData is restored into the description
     * when skip is toggled off. A non-empty imageUrl overrides serverImage at save time.
     */
    public String checkCurrentDate, logDate, serverLogDate, createdTime, skipData = "", imageUrl = "";
    /**
     * stringExtra is sent as nutritionData when it is not empty. itemSource is reported with each
     * log event and becomes Suggestion once a suggestion is tapped. privacyFood is read from
     * preferences and stored with every new row.
     */
    public String stringExtra = "", itemSource = "", privacyFood;

    public DatabaseHandler db;

    public final String TAG = "LogNewFoodActivity";
    public String serverImage = "", userImageUrl = "";
    public String foodReward;

    public Calendar calendarData = Calendar.getInstance();
    public File cameraImageMainDirectory;
    /**
     * Local row id and server id of the entry being edited, taken from the edit1 and edit2 extras
     * by editView and handed to validateAndEdit by both update buttons.
     */
    public String editLocalActivityId = "", editServerActivityId = "";
    /**
     * Day passed in the edit8 extra, in the form CustomDateFormat.getDateDdMmmYyyy parses.
     * onCreate and initializeControls use it to preselect the calendar, and empty means today.
     */
    public String randomDate = "";
    public Boolean editMode = false;
    /**
     * Copied from the foodType extra. BREAKFAST, LUNCH or DINNER, in any case, force that meal in
     * displayDefaultMealType; any other non-empty value selects a snack, and empty lets the
     * current hour decide.
     */
    public String foodReminderType = "";
    public DatabaseHandler dbHandler;
    public PleaseWaitDialog mPleaseWaitDialog;
    public String[] popUpContents;
    public Menu menu1;
    /**
     * Photo dimensions stored with the row as strings. For a 1080 by 1440 bitmap the usual branch
     * gives imageWidth "1080" and heightAspectRatio 1440/1080, written as "1.3333334".
     */
    public String imageWidth = "", heightAspectRatio = "";
    /**
     * True only when the attached photo came from the camera intent. It selects the
     * swapped-dimension branch for one manufacturer and, in validateAndEdit, EXIF rotation before
     * the base64 upload.
     */
    public boolean isCameraImage = false;
    public HealthAnalysis healthAnalysis;
    public SeekBar healthMeter, portionSize;
    public Intent editIntent;
    /**
     * Which action runs once a permission is granted: Camera opens the camera, Gallery opens the
     * picker and Edit fills the form from editIntent. It is read both by isPermissionGrantedTwo
     * and by the 9090 branch of onActivityResult.
     */
    public String permissionType;
    public final String HASHTAG_BREAKFAST = "breakfast";
    public final String HASHTAG_LUNCH = "lunch";
    public final String HASHTAG_DINNER = "dinner";
    public final String HASHTAG_SNACK = "snacks";
    public String tagName;
    /**
     * Filled by getHashtagImage when that request succeeds, and passed to HashTagImagesActivity by
     * openHashtagActivity when it is not null.
     */
    public HashtagResponse hashtagResponse;
    public boolean isFromCamera;

    /**
     * Taken from the isWidget extra. When true, every back or close path goes through
     * widgetBackPress to the home tabs instead of returning to the caller.
     */
    public boolean isWidget;
    /**
     * When true, callUpdateFoodMethod does not open the hashtag screen after Done. The value is
     * persisted under is_food_hashtag_suggestion and is flipped from the toolbar menu.
     */
    public boolean isFoodSuggestion;
    /**
     * Position of the hashtag entry in the inflated toolbar menu. It stays -1 until
     * onCreateToolbarMenu finds a menu item of type Hash Tag.
     */
    public int indexHasTag = -1;
    /**
     * Menus parsed in onCreate from the foodLogMenus preference. Entries at positions 0 and 1 back
     * the option1 and option2 toolbar items.
     */
    public List menuObj = null;
    /**
     * Bitmap of the attached photo. Callers use it to compute dimensions, and validateAndEdit
     * encodes it; it is set to null whenever the form resets.
     */
    public Bitmap finalFoodBitmap;
    /**
     * Raw lists from db.getFrequentData and db.getYesterdaysData, which sortFrequentListData
     * merges into recentLogModelsTemps.
     */
    public ArrayList frequentListData;
    public ArrayList previousListData;

    /**
     * Records Gallery before asking for read-media access, so the permission callback opens the
     * gallery picker once access is granted.
     */
    @Override
    public void onAddPictureClicked() {
        permissionType = "Gallery";
        PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), permissionCheck);
    }

    /**
     * Records Camera before asking for camera access, so the permission callback launches
     * openCamera once access is granted.
     */
    @Override
    public void onTakePictureClicked() {
        permissionType = "Camera";
        PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getCAMERA_PERMISSION(), permissionCheck);
    }

    /**
     * When the crop result carries no URI, the original bitmap is shown and saved to the cache
     * through getImageUri. It is then decoded again from that file, converted and handed to
     * setImage with code 1, which takes the non-camera path.
     */
    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        Uri resultUri;
        Intent data = new Intent();
        if (result.getUri() != null) {
            resultUri = result.getUri();
            data.putExtra("URI", resultUri.toString());
        } else {
            Bitmap bitmap = result.getOriginalBitmap();
            logFoodImageView.setImageBitmap(bitmap);
            Uri uri = getImageUri(bitmap, LogNewFoodActivity.this);
            if (uri != null) {
                // Clearing imageUrl keeps an earlier override from replacing this new photo when
                // callUpdateFoodMethod or validateAndEdit run.
                imageUrl = "";
                isCameraImage = false;
                userImageUrl = uri.getPath();
                Bitmap bitmapN = ImagesUtils.createFoodBitmap(BitmapFactory.decodeFile(uri.getPath()));
                ImagesUtils.convertBitmapRGB_565(bitmapN, Bitmap.Config.RGB_565);
                setImage(bitmapN, 1);
            }
        }
    }

    /**
     * Compresses the bitmap to a full-quality JPEG, writes it to a new timestamped file in the app
     * cache and returns a URI parsed from CommonMethods.getPath for that file. Null input returns
     * null. A failed write is only logged, and a URI is still built from the path.
     */
    public final Uri getImageUri(Bitmap inImage, Activity context) {
        if (inImage == null) {
            return null;
        }
        Uri uri = null;
        File finalOutputDir = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = CommonMethods.getCacheDir(context) + "/FitApp/Food";

        // The millisecond timestamp is joined straight onto the path, so the file is created in
        // the FitApp folder of the cache with a name like Food plus the millis plus .jpg; mkdirs
        // on the parent creates FitApp if needed.
        finalOutputDir = new File(path + Calendar.getInstance().getTimeInMillis() + ".jpg");
        finalOutputDir.getParentFile().mkdirs();
        try {
            finalOutputDir.createNewFile();
            FileOutputStream fo = new FileOutputStream(finalOutputDir);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        String pathFile = CommonMethods.getPath(context, Uri.fromFile(finalOutputDir));
        if (pathFile != null)
            uri = Uri.parse(pathFile);
        return uri;
    }

    /**
     * Builds the screen in a fixed order, because later steps read state set by earlier ones.
     * Views and defaults come first, then the suggestion lists, then either edit mode or new-entry
     * mode. Any exception inside the main try block is logged and the activity stays open with
     * whatever was built up to that point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the KEY_NEW_FOOD_LOG preference is true, the same intent with all its extras is
        // retargeted to FoodRevampActivity and this screen finishes before any layout is set.
        Boolean KEY_NEW_FOOD_LOG = (Boolean) CommonMethods.getPreferences(LogNewFoodActivity.this, "KEY_NEW_FOOD_LOG", 0);
        if (KEY_NEW_FOOD_LOG) {
            Intent intent = getIntent();
            intent.setClass(LogNewFoodActivity.this, FoodRevampActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        try {
            // Toolbar menu definitions are cached as JSON in preferences. A missing or unparsable
            // value leaves menuObj null, and onCreateToolbarMenu then shows no extra options.
            String menus = (String) CommonMethods.getPreferences(getApplication(), "foodLogMenus", 2);
            Gson gson = new Gson();
            FetchAppVersionResponse fetchAppVersionResponse = gson.fromJson(menus, FetchAppVersionResponse.class);
            if (fetchAppVersionResponse != null && fetchAppVersionResponse.getData() != null) {
                this.menuObj = fetchAppVersionResponse.getData().getMenus();
            }

            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.log_food_activity);

            setToolbar(NAVTYPE.BACK, getString(R.string.log_new_food));
            if(!CommonSharedPreferences.getShowNutri(this)){
                setNutrigeniusButtonVisibility(false);
            }else{
                setNutrigeniusButtonVisibility(true);
            }
            setToolbarElevation(0);
            // The callback must exist before any callPermissionActivity call, including the one
            // made later in this method for edits. Every grant result is routed to
            // isPermissionGrantedTwo.
            permissionCheck = new IPermissionCheck() {
                @Override
                public void isPermissionGranted(PermissionDataModel dataModel) {
                    isPermissionGrantedTwo(dataModel.isGranted(), dataModel.getPermissionCode(), dataModel.getPermissions());
                }
            };
            if (ProfileData.isAllianzUser(this))
                setToolbarCentredWithOverflowMenu(true,true);

            setNavigationListener(this);

            Intent intent = getIntent();
            // A widget launch records Widget as the app start source and sends a popup analytics
            // event; isWidget then reroutes every back path.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("isWidget")) {
                isWidget = getIntent().getExtras().getBoolean("isWidget");

                CommonSharedPreferences.setAppStartFromValue(LogNewFoodActivity.this, "app_start_from", "Widget");
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(LogNewFoodActivity.this, 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap("Widget", "LogFood", ""));
                CommonSharedPreferences.setAppStartFromValue(LogNewFoodActivity.this, "app_start_from", "Widget");
            }

            // Reward text for food logging is read from the local rewards table under key 1 and
            // shown by initiateRewardValue in setDefaults and loadDefaultData.
            this.foodReward = DatabaseHandler.getInstance(this).getRewards(String.valueOf(1));
            if (intent.getStringExtra("edit1") != null) {
                randomDate = intent.getStringExtra("edit8");
            }

            // Both checks read edit8, so the calendar day is preselected whenever that extra is
            // present, in edit and new mode alike.
            if (intent.getStringExtra("edit8") != null) {
                randomDate = intent.getStringExtra("edit8");
            }
            if (intent.getStringExtra("foodType") != null) {
                this.foodReminderType = intent.getStringExtra("foodType");
            } else {
                this.foodReminderType = "";
            }
            privacyFood = (String) CommonMethods.getPreferences(this, "privacy_food", 2);
            // The flag is static and shared, so it is reset here. Otherwise state left over from
            // an earlier screen could leave the buttons live on an empty form.
            CommonEnviornment.flagEnable = false;

            initCalendar(Calendar.getInstance());

            // initializeControls binds the views that every later step uses. enableDisable(false)
            // then greys the buttons, because the description starts empty, and setDefaults picks
            // the meal and creates healthAnalysis.
            initializeControls();
            enableDisable(CommonEnviornment.flagEnable);
            setDefaults();
            loadDefaultData();

            // getFrequentData filters by selectedActivity, so it must run after setDefaults has
            // chosen a meal.
            getFrequentData();
            setFrequentData();

            // In edit mode the form is filled only from the permission callback, through
            // isPermissionGrantedTwo and editView, so the fields stay at their defaults until
            // read-media access is granted.
            if (intent.getStringExtra("edit1") != null) {
                this.editMode = true;
                editIntent = intent;
                permissionType = "Edit";
                PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), permissionCheck);
                // setHealthData with a non-null argument copies values into the healthAnalysis
                // object that setDefaults already created, so the call order here matters.
                if (intent.hasExtra("healthAnalysis")) {
                    healthAnalysis = new Gson().fromJson(intent.getStringExtra("healthAnalysis"), HealthAnalysis.class);
                    setHealthData(healthAnalysis);
                }
            } else {
                // New-entry mode resets the form. The calendar is then rebuilt on randomDate when
                // present, otherwise on today, before the photo area and ratings are reset.
                openLogNewFoodContainer();
                Date mDate;
                if (!randomDate.equalsIgnoreCase("")) {
                    mDate = CustomDateFormat.getDateDdMmmYyyy().parse(randomDate);
                } else {
                    mDate = new Date();
                }
                calendarData.setTimeInMillis(mDate.getTime());
                initCalendar(calendarData);
                setImageData(false);
                setHealthData(null);
            }

            // The text watcher is attached after the defaults, so the setText calls made above do
            // not trigger the enable logic or the autocomplete lookup.
            editTextChangeListner();

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    // This will get the radiobutton that has changed in its check state
                    RadioButton checkedRadioButton = group.findViewById(checkedId);
                    //This puts the value (true/false) into the variable
                    boolean isChecked = checkedRadioButton.isChecked();
                    // The radio group writes Home or OutSide straight into healthAnalysis; any
                    // button label other than Home Food counts as OutSide.
                    if (isChecked)
                    {
                        if(String.valueOf(checkedRadioButton.getText()).equalsIgnoreCase("Home Food")){
                            healthAnalysis.setFoodType("Home");
                        }else {
                            healthAnalysis.setFoodType("OutSide");
                        }
                    }
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        // Hashtag data is fetched ahead of time, so that openHashtagActivity can pass it on after
        // Done; a ProfileData user check skips this.
        if(!ProfileData.isAllianzUser(this))
            getHashtagImage("global");

        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(LogNewFoodActivity.this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Food", "", "Log"));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

    }

    /**
     * Null resets the ratings to 5 and 5, labelled Healthy and Medium, with Home food; the bars
     * show progress 4 because SeekBar progress is zero-based and values are one-based. A non-null
     * value is copied field by field and each bar is set to its value minus one, so a health meter
     * of 8 shows progress 7.
     */
    public final void setHealthData(HealthAnalysis healthAnalysis1) {
        if (healthAnalysis1 == null) {
            healthAnalysis = new HealthAnalysis();
            healthAnalysis.setFoodType("Home");
            healthAnalysis.setHealthMeter(5);
            healthAnalysis.setPortionSize(5);
            healthAnalysis.setHealthMeterCategory("Healthy");
            healthAnalysis.setPortionCategory("Medium");
            healthMeter.setProgress(4);
            portionSize.setProgress(4);
            radioGroup.check(R.id.homeFood);
        } else {
            healthAnalysis.setFoodType(healthAnalysis1.getFoodType());
            healthAnalysis.setHealthMeter(healthAnalysis1.getHealthMeter());
            healthAnalysis.setPortionSize(healthAnalysis1.getPortionSize());
            healthAnalysis.setHealthMeterCategory(healthAnalysis1.getHealthMeterCategory());
            healthAnalysis.setPortionCategory(healthAnalysis1.getPortionCategory());

            healthMeter.setProgress(healthAnalysis1.getHealthMeter()-1);
            portionSize.setProgress(healthAnalysis1.getPortionSize()-1);

            if (healthAnalysis1.getFoodType() != null && healthAnalysis1.getFoodType().equalsIgnoreCase("Home")) {
                radioGroup.check(R.id.homeFood);
            } else {
                radioGroup.check(R.id.outSideFood);
            }
        }
    }

    /**
     * Reads the bar back as a one-based score and labels it: progress 6 gives score 7, labelled
     * Healthy; progress 3 gives 4, labelled Medium; progress 0 gives 1, labelled Unhealthy. Any
     * score outside 1 to 9 falls back to Medium.
     */
    public final void getHealthMeterData(){
        healthAnalysis.setHealthMeter(healthMeter.getProgress()+1);
        if (healthAnalysis.getHealthMeter() == 1 || healthAnalysis.getHealthMeter() == 2 || healthAnalysis.getHealthMeter() == 3){
            healthAnalysis.setHealthMeterCategory("Unhealthy");
        }else if (healthAnalysis.getHealthMeter() == 4 || healthAnalysis.getHealthMeter() == 5 ||healthAnalysis.getHealthMeter() == 6){
            healthAnalysis.setHealthMeterCategory("Medium");
        }else if (healthAnalysis.getHealthMeter() == 7 || healthAnalysis.getHealthMeter() == 8 || healthAnalysis.getHealthMeter() == 9){
            healthAnalysis.setHealthMeterCategory("Healthy");
        }else{
            healthAnalysis.setHealthMeterCategory("Medium");
        }
    }

    /**
     * Same mapping for portions: scores 1 to 3 are Small, 4 to 6 Medium and 7 to 9 Large. Progress
     * 8 gives score 9, labelled Large, and anything outside 1 to 9 is labelled Medium.
     */
    public final void getPortionSizeData(){
        healthAnalysis.setPortionSize(portionSize.getProgress()+1);
        if (healthAnalysis.getPortionSize() == 1 || healthAnalysis.getPortionSize() == 2 || healthAnalysis.getPortionSize() == 3){
            healthAnalysis.setPortionCategory("Small");
        }else if (healthAnalysis.getPortionSize() == 4 || healthAnalysis.getPortionSize() == 5 ||healthAnalysis.getPortionSize() == 6){
            healthAnalysis.setPortionCategory("Medium");
        }else if (healthAnalysis.getPortionSize() == 7 || healthAnalysis.getPortionSize() == 8 || healthAnalysis.getPortionSize() == 9){
            healthAnalysis.setPortionCategory("Large");
        }else{
            healthAnalysis.setPortionCategory("Medium");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(LogNewFoodActivity.this, "Feed_Food", "Log");
    }

    /**
     * Used when the screen was opened from the widget. It notifies BLEUtil of a date change, then
     * brings HomeBaseTabActivity to the front, clearing activities above it, and finishes this
     * screen.
     */
    public final void widgetBackPress() {
        BLEUtil.dateChanged(LogNewFoodActivity.this);
        Intent i = new Intent(context, HomeBaseTabActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(i);
        finish();
    }

    /**
     * Binds every view, registers this activity as click listener and sets the starting date
     * state. A failure part way through is logged, which can leave later views null.
     */
    public final void initializeControls() {
        try {
            finalFoodBitmap = null;
            context = this;
            // A new CalendarDay represents today, so calendarData starts on today's date until
            // randomDate or a calendar pick changes it.
            calendarData = calendarDay.getCalendar();
            healthMeter = findViewById(R.id.healthMeter);
            portionSize = findViewById(R.id.portionSize);
            scrollView = findViewById(R.id.scrollView);
            suggestionListView = findViewById(R.id.suggestionListView);
            healthAnalysisLayout = findViewById(R.id.healthAnalysisLayout);
            radioGroup = findViewById(R.id.radioGroup);
            defaultLayout = findViewById(R.id.defaultLayout);
            layDone = findViewById(R.id.layDone);
            imgBreakfast = findViewById(R.id.imgBreakfast);
            cropImageView = findViewById(R.id.cropImageView);
            imgLaunch = findViewById(R.id.imgLaunch);
            imgDinner = findViewById(R.id.imgDinner);
            imgOthers = findViewById(R.id.imgOthers);
            txtDate = findViewById(R.id.txtDate);

            logMoreAdd = findViewById(R.id.logMoreAdd);
            btnDone = findViewById(R.id.btnDone);
            tvCashRewardFood = findViewById(R.id.tvCashRewardFood);
            btnUpdate = findViewById(R.id.btnUpdate);
            logMoreUpdate = findViewById(R.id.logMoreUpdate);
            ImageView imgDeleteImage = findViewById(R.id.deleteImageView);
            layoutCapture = findViewById(R.id.layoutCapture);
            txtBreakfast = findViewById(R.id.txtBreakfast);
            relativeLayoutTakePicture = findViewById(R.id.relativeLayoutTakePicture);
            LinearLayout relativeLayoutCamera = findViewById(R.id.relativeLayoutCamera);
            LinearLayout relativeLayoutGallery = findViewById(R.id.relativeLayoutGallery);
            relativeLayoutCamera.setOnClickListener(this);
            relativeLayoutGallery.setOnClickListener(this);
            RelativeLayout layoutSkip = findViewById(R.id.skipLayout);
            skipOthers = findViewById(R.id.skipOthers);
            txtSkipOthers = findViewById(R.id.txtSkipOthers);
            RelativeLayout layoutBreakFast = findViewById(R.id.breakFastLayout);
            RelativeLayout layoutLunch = findViewById(R.id.lunchLayout);
            RelativeLayout layoutDinner = findViewById(R.id.dinnerLayout);
            RelativeLayout layoutSnacks = findViewById(R.id.snacksLayout);
            txtLunch = findViewById(R.id.txtLunch);
            txtDinner = findViewById(R.id.txtDinner);
            txtAnytime = findViewById(R.id.txtAnytime);
            txtStartTime = findViewById(R.id.txtStartTime);

            logFoodImageView = findViewById(R.id.logFoodImageView);
            editTextFoodDesc = findViewById(R.id.etxtFoodDesc);
            tvDescribeFood = findViewById(R.id.tvDescribeFood);
            // With a preset day, both calendarData and checkCurrentDate move to it; otherwise
            // checkCurrentDate is today's text in the same upper-cased form used by every later
            // comparison.
            if (!TextUtils.isEmpty(randomDate)) {
                Date dateTemp = CustomDateFormat.getDateDdMmmYyyy().parse(randomDate);
                calendarData.setTimeInMillis(dateTemp.getTime());
                checkCurrentDate = CustomDateFormat.getDateDdMmmYyyy().format(dateTemp).toUpperCase();
            } else {
                checkCurrentDate = CustomDateFormat.getDateDdMmmYyyy().format(calendarData.getTime()).toUpperCase();
            }
            txtDate.setText(CommonMethods.getLocalizedString(context, UnitDateTime.getDisplayDate(calendarDay.getDate())));

            logMoreAdd.setOnClickListener(this);
            btnDone.setOnClickListener(this);
            imgDeleteImage.setOnClickListener(this);
            btnUpdate.setOnClickListener(this);
            logMoreUpdate.setOnClickListener(this);

            layoutSkip.setOnClickListener(this);
            layoutBreakFast.setOnClickListener(this);
            layoutLunch.setOnClickListener(this);
            layoutDinner.setOnClickListener(this);
            layoutSnacks.setOnClickListener(this);
            logFoodImageView.setOnClickListener(this);
            cropImageView.setOnClickListener(this);

            txtStartTime.setOnClickListener(this);
            db = DatabaseHandler.getInstance(LogNewFoodActivity.this);
            CommonMethods.hideKeyboard(context, editTextFoodDesc);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Builds the popup menu only when the ProfileData user check fails, and returns false
     * otherwise, so no menu is shown. Menu entries from menuObj fill option1, option2 and the
     * hashtag toggle by their position and type.
     */
    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        if (!ProfileData.isAllianzUser(LogNewFoodActivity.this)){
            getMenuInflater().inflate(R.menu.menu_popup,
                    menu);
            this.menu1 = menu;
            MenuItem optionOne = menu.findItem(R.id.option1);
            MenuItem optionTwo = menu.findItem(R.id.option2);
            final MenuItem menuActionInfo = menu.findItem(R.id.actionInfo);
            final MenuItem foodSuggestion = menu.findItem(R.id.foodSuggestion);
            if (menuObj != null) {
                for (int i = 0; i < menuObj.size(); i++) {
                    String buttonTitle = ((Menus) menuObj.get(i)).getText();
                    String type = "";
                    if (((Menus) menuObj.get(i)).getOnTap().getFAI().getType() != null) {
                        type = ((Menus) menuObj.get(i)).getOnTap().getFAI().getType();
                    }
                    // The first two entries become option1 and option2 unless they are of type
                    // Hash Tag. A Hash Tag entry at any position drives the suggestion toggle and
                    // the info item instead.
                    if (i == 0 && !type.equalsIgnoreCase("Hash Tag")) {
                        optionOne.setVisible(true);
                        optionOne.setTitle(buttonTitle);
                    } else if (i == 1 && !type.equalsIgnoreCase("Hash Tag")) {
                        optionTwo.setVisible(true);
                        optionTwo.setTitle(buttonTitle);
                    } else if (type.equalsIgnoreCase("Hash Tag")) {
                        foodSuggestion.setTitle(buttonTitle);
                        // indexHasTag and menu1 must both be set before setFoodRefereeSkipOption,
                        // which reads the item at indexHasTag from menu1.
                        indexHasTag = i;
                        menuActionInfo.setTitle(buttonTitle);
                        setFoodRefereeSkipOption();
                        // The icon for the info item loads asynchronously through Glide; when it
                        // arrives the item is hidden and given that icon.
                        Glide.with(this).load("https://appcdn.example/storeimg/36641_1606914557.webp")
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        menuActionInfo.setVisible(false);
                                        menuActionInfo.setIcon(resource);
                                    }
                                });
                    }
                }
            }
            return true;
        }else {
            return false;
        }
    }

    /**
     * Handles the hashtag toggle, the info page and the two server-defined options. Any other item
     * is passed to onOptionsItemSelected.
     */
    @Override
    public boolean onToolbarMenuAction(MenuItem pMenuItem) {
        if (pMenuItem.getItemId() == R.id.foodSuggestion) {
            // The checked mark and the stored preference are flipped together. Checked means
            // isFoodSuggestion is false, so the hashtag screen opens after Done.
            pMenuItem.setChecked(!pMenuItem.isChecked());
            CommonMethods.saveBooleanPreferences(LogNewFoodActivity.this, "is_food_hashtag_suggestion", !isFoodSuggestion);
            isFoodSuggestion = !isFoodSuggestion;
            return true;
        } else if (pMenuItem.getItemId() == R.id.actionInfo) {
            Intent intent = new Intent(this, GenericUIActivity.class);
            intent.putExtra("pageId", "53");
            startActivity(intent);
            return true;
        } else if (pMenuItem.getItemId() == R.id.option1) {
            // FSN and FSSN must be numeric strings; otherwise Integer.parseInt throws here. The
            // full FAI object is passed along as JSON.
            OnTap onTap = ((Menus) menuObj.get(0)).getOnTap();
            FAI fai = onTap.getFAI();
            AppNavigation.getAppNavigationScreen(this, true,
                    Integer.parseInt(onTap.getFSN()),
                    Integer.parseInt(onTap.getFSSN()), "",
                    onTap.getFAI().getAdditionalId(), false, new Gson().toJson(fai));
            return true;
        } else if (pMenuItem.getItemId() == R.id.option2) {
            OnTap onTap = ((Menus) menuObj.get(1)).getOnTap();
            FAI fai = onTap.getFAI();
            AppNavigation.getAppNavigationScreen(this, true,
                    Integer.parseInt(onTap.getFSN()),
                    Integer.parseInt(onTap.getFSSN()), "",
                    onTap.getFAI().getAdditionalId(), false, new Gson().toJson(fai));
            return true;
        }
        return super.onOptionsItemSelected(pMenuItem);
    }


    /**
     * Toolbar up button. It behaves like back, going through widgetBackPress for widget launches
     * or through onBackPressed, then finishes.
     */
    @Override
    public void onUpNavigation() {
        BLEUtil.dateChanged(LogNewFoodActivity.this);
        if (isWidget) {
            widgetBackPress();
        } else {
            onBackPressed();
            finish();
        }
    }

    /**
     * Reads the saved is_food_hashtag_suggestion flag into isFoodSuggestion and marks the hashtag
     * menu item checked when suggestions are on, that is when the flag is false.
     */
    public final void setFoodRefereeSkipOption() {
        isFoodSuggestion = (boolean) CommonMethods.getPreferences(getApplicationContext(), "is_food_hashtag_suggestion", 0);
        menu1.getItem(indexHasTag).setChecked(!isFoodSuggestion);

    }

    /**
     * Requests a public pre-signed upload URL for the listed files. On a 200 code, each returned
     * URL is paired with the file at the same index and UploadTask starts; any other outcome calls
     * errorMessagePostStories, which closes the screen without saving.
     */
    public void generatePreSigned_url(final Context mContext,
                               final ArrayList<FilesPreSignedUrl> filesArrayList, final String mModuleType) {
        // The file type is the extension including its dot: a path ending in photo.jpg gives .jpg.
        // A path with no dot makes lastIndexOf return -1, and substring then throws.
        final String mFileType1 = filesArrayList.get(0).getFile().getAbsolutePath().substring(filesArrayList.get(0).getFile().getAbsolutePath().lastIndexOf("."));
        NetworkManager networkManager = NetworkManager.getInstance();
        Map mAarams = networkManager.getRequestQueryMap();
        mAarams.put("moduleType", mModuleType);
        mAarams.put("quantity", filesArrayList.size());
        mAarams.put("fileType", mFileType1);
        networkManager.request(mContext.getApplicationContext(), mAarams, REQUEST.GENERATE_PUBLIC_PRESIGNED_URL, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case GENERATE_PUBLIC_PRESIGNED_URL:
                        PublicGeneratePreSignedUrlResponse publicGeneratePreSignedUrlResponse = (PublicGeneratePreSignedUrlResponse) response.body();
                        if (publicGeneratePreSignedUrlResponse != null && publicGeneratePreSignedUrlResponse.getCode() == 200) {
                            ArrayList<FilesPreSignedUrl> newFilePresignedUrl = new ArrayList<>();
                            // The loop follows the number of URLs returned and indexes
                            // filesArrayList with the same index, so the server must not return
                            // more URLs than files were sent.
                            for (int i = 0; i < publicGeneratePreSignedUrlResponse.getData().getUrl().size(); i++) {
                                String mPreSignedUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPresignedUrl();
                                String mPublicUrl = publicGeneratePreSignedUrlResponse.getData().getUrl().get(i).getPublicUrl();
                                FilesPreSignedUrl mNewFilePresignedUrl = new FilesPreSignedUrl();
                                mNewFilePresignedUrl.setFile(filesArrayList.get(i).getFile());
                                mNewFilePresignedUrl.setPreSignedUrl(mPreSignedUrl);
                                mNewFilePresignedUrl.setPublicUrl(mPublicUrl);
                                newFilePresignedUrl.add(mNewFilePresignedUrl);
                            }
                            if (newFilePresignedUrl.size() > 0) {
                                UploadTask mUploadTask = new UploadTask(mContext, newFilePresignedUrl, mFileType1);
                                mUploadTask.execute();
                            }
                        } else {
                            errorMessagePostStories();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                if (request == REQUEST.GENERATE_PUBLIC_PRESIGNED_URL) {
                    errorMessagePostStories();
                }
            }
        });
    }

    /**
     * Uploads the first file by HTTP PUT to its pre-signed URL on a background thread. It then
     * sets userImageUrl and serverImage to the public URL, so callUpdateFoodMethod saves and sends
     * that URL instead of the local path.
     */
    public class UploadTask extends AsyncTask<String, Integer, String> {

        public Context mContext;
        public String mFileType;
        public String code = "0";
        public final ArrayList<FilesPreSignedUrl> mFilesPreSignedUrl;

        public UploadTask(Context mContext,
                   ArrayList<FilesPreSignedUrl> filesPreSignedUrl, String mFileType) {
            this.mContext = mContext;
            this.mFilesPreSignedUrl = filesPreSignedUrl;
            this.mFileType = mFileType;
        }

        @Override
        public String doInBackground(String... param) {

            RequestBody fileForUpload = null;

            try {
                // Timeouts are two minutes for connect, read and write, and both modern TLS and
                // cleartext connections are allowed.
                OkHttpClient    client = new OkHttpClient.Builder()
                        .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT))
                        .connectTimeout(120, TimeUnit.SECONDS)
                        .readTimeout(120, TimeUnit.SECONDS)
                        .writeTimeout(120, TimeUnit.SECONDS)
                        .build();
                // Only entry 0 is uploaded; validateAndMove always passes exactly one file.
                String rootFilePath = this.mFilesPreSignedUrl.get(0).getFile().getAbsolutePath();
                String mimeType = CommonMethods.getMimeType(rootFilePath);
                fileForUpload = RequestBody.create(
                        MediaType.parse(mimeType),
                        this.mFilesPreSignedUrl.get(0).getFile());

                Request request = new Request
                        .Builder()
                        .url(this.mFilesPreSignedUrl.get(0).getPreSignedUrl())
                        .put(fileForUpload)
                        .build();

                okhttp3.Response response = client.newCall(request).execute();
                code = String.valueOf(response.code());
                // These fields are written from the background thread, but only onPostExecute,
                // which runs after doInBackground, goes on to read them through
                // callUpdateFoodMethod.
                userImageUrl = this.mFilesPreSignedUrl.get(0).getPublicUrl();
                serverImage = this.mFilesPreSignedUrl.get(0).getPublicUrl();
            } catch (Exception ex) {
                CommonMethods.printStackTrace(ex);
                // 9999 marks a thrown exception, so onPostExecute treats it like any non-200 HTTP
                // code.
                code = "9999";
            }

            return code;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("200")) {
                callUpdateFoodMethod();
            } else {
                Toast.makeText(context, R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
                CommonApiCalls.logApiIssue(this.mContext, "FOOD_S3_UPLOAD", s + "", this.mFilesPreSignedUrl.get(0).getPreSignedUrl());
                dismissProgressBar();
                finish();
            }
        }
    }

    /**
     * Shared failure exit for the pre-signed URL request. It shows a toast, closes the progress
     * dialog and finishes the screen, so the photo entry is not saved locally.
     */
    public final void errorMessagePostStories() {
        Toast.makeText(context, R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
        dismissProgressBar();
        finish();
    }

    /**
     * Attaches the description watcher and the layout listener. dbHandler is fetched here because
     * the watcher's autocomplete lookup uses it.
     */
    public final void editTextChangeListner() {
        dbHandler = DatabaseHandler.getInstance(this);
        editTextFoodDesc.addTextChangedListener(textWatcher);
        rootView = findViewById(R.id.mainLayoutLog);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(myOnGlobalLayoutListener);
    }

    public final ViewTreeObserver.OnGlobalLayoutListener myOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // heightDiff is how much shorter the layout is than its window, for instance the space
            // taken by the soft keyboard. Both branches request a new layout and redraw of the
            // root view.
            int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
            if (heightDiff > 100) {
                rootView.requestLayout();
                rootView.invalidate();
            }
            if (heightDiff < 100) {
                rootView.requestLayout();
                rootView.invalidate();
            }
        }
    };

    public final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // With no photo attached, the buttons follow the text, live when it is non-empty and
            // greyed when empty. A null userImageUrl enables them, and an attached photo leaves
            // the state unchanged. enableDisable(false) also clears the image fields and the skip
            // flag.
            if (userImageUrl != null) {
                if (userImageUrl.equalsIgnoreCase("")) {
                    if (s.length() > 0) {
                        CommonEnviornment.flagEnable = true;
                        enableDisable(true);
                    } else {
                        CommonEnviornment.flagEnable = false;
                        enableDisable(false);
                    }
                }
            } else {
                CommonEnviornment.flagEnable = true;
                enableDisable(true);
            }

            CommonMethods.printLog("d", "Auto fill: search text", s.toString());
            // Autocomplete starts at three characters and skips the literal text skipped. Typing
            // ric queries db.getFoodHint and shows the hints; deleting back to ri clears the
            // adapter.
            if (s.length() > 2 && !s.toString().equalsIgnoreCase("skipped")) {
                String[] Array = dbHandler.getFoodHint(s.toString(), "");
                CommonMethods.printLog("d", "Auto fill: autocomplete", (Array != null) ? Array[0] : "null");
                if (Array != null) {
                    popUpContents = Array;
                    showOverFlowPopup();
                } else {
                    editTextFoodDesc.setmAdapter(null);
                }
            } else {
                editTextFoodDesc.setmAdapter(null);
            }

            CommonMethods.printLog("d", "Auto fill: prevText", "");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            CommonMethods.printLog("d", "Auto fill: afterTextChanged", s.toString());


        }
    };

    /**
     * Configures the week strip around the given day. Selectable days run from the user's join
     * date, or three months back, up to today, and this activity is registered for date picks.
     * Calling it again re-targets the strip on a new day.
     */
    public final void initCalendar(Calendar calendar1) {
        mCalendarView = findViewById(R.id.cal_week);
        mCalendarView.setOnDateChangedListener(this);
        mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
        mCalendarView.setCurrentDate(CalendarDay.from(calendar1), false);
        mCalendarView.setSelectedDate(calendar1.getTime());
        mCalendarView.setTileWidthDp(45);
        mCalendarView.setTileHeightDp(30);
        mCalendarView.setTopbarVisible(false);
        mCalendarView.setWeekDayLabels(getResources().getStringArray(R.array.week_letters));

        final Calendar calendar = Calendar.getInstance();
        // joinedSinceNew is split on dashes into year, month and day. The month is one-based, so a
        // stored month of 3 becomes Calendar month index 2.
        String joinedStrnew = (String) CommonMethods.getPreferences(LogNewFoodActivity.this, "joinedSinceNew", 2);
        String[] myarrnew = joinedStrnew.split("-");

        if (!joinedStrnew.equalsIgnoreCase("")) {
            int userJoinedYear = Integer.parseInt(myarrnew[0]);
            int userJoinedMonth = Integer.parseInt(myarrnew[1]);
            int userJoinedDate = Integer.parseInt(myarrnew[2]);
            calendar.set(Calendar.YEAR, userJoinedYear);
            calendar.set(Calendar.MONTH, userJoinedMonth - 1);
            calendar.set(Calendar.DAY_OF_MONTH, userJoinedDate);
        } else {
            // With no join date stored, the earliest selectable day is three months before now.
            calendar.add(Calendar.MONTH, -3);
        }

        // The maximum is the current instant, so days after today cannot be picked.
        final Calendar tomorrow = Calendar.getInstance();
        mCalendarView.state().edit()
                .setMinimumDate(calendar.getTime())
                .setMaximumDate(tomorrow.getTime())
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit();

        mCalendarView.addDecorators(new DefaultDecorator(LogNewFoodActivity.this), new TodayCalendarDecorator(this));
    }

    /**
     * Resets the form for a new entry: default meal and current time, the add buttons visible and
     * the update buttons hidden, ratings reset, and the photo and ratings areas shown.
     */
    public final void setDefaults() {
        try {
            displayDefaultMealType();
            txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, new Date()));
            btnDone.setVisibility(View.VISIBLE);
            layDone.setVisibility(View.VISIBLE);

            CommonMethods.initiateRewardValue(tvCashRewardFood, foodReward);

            btnUpdate.setVisibility(View.GONE);
            logMoreAdd.setVisibility(View.VISIBLE);
            logMoreUpdate.setVisibility(View.GONE);
            setHealthData(null);
            layoutCapture.setVisibility(View.VISIBLE);
            healthAnalysisLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Chooses the starting meal. Without a reminder type the current hour decides: 0 to 10
     * Breakfast, 11 a Morning snack, 12 to 14 Lunch, 15 to 18 an Evening snack, and 19 or later
     * Dinner; at 13:40, for example, Lunch is chosen. It then sets the matching prompt text.
     */
    public final void displayDefaultMealType() {
        Calendar mTodayTime = Calendar.getInstance();
        int hours = mTodayTime.get(Calendar.HOUR_OF_DAY);
        if (this.foodReminderType.equals("")) {
            if (hours >= 0 && hours <= 10) {
                selectedActivity = UserActivity.Breakfast;
                SelectBreakFast();
            } else if (hours >= 11 && hours <= 11) {
                selectedActivity = UserActivity.Morning;
                selectSnacks();
            } else if (hours >= 12 && hours <= 14) {
                selectedActivity = UserActivity.Lunch;
                selectLunch();
            } else if (hours >= 15 && hours <= 18) {
                selectedActivity = UserActivity.Evening;
                selectSnacks();
            } else if (hours >= 19) {
                selectedActivity = UserActivity.Dinner;
                selectDinner();
            }
        } else if (this.foodReminderType.equalsIgnoreCase("BREAKFAST")) {
            selectedActivity = UserActivity.Breakfast;
            SelectBreakFast();
        } else if (this.foodReminderType.equalsIgnoreCase("LUNCH")) {
            selectedActivity = UserActivity.Lunch;
            selectLunch();
        } else if (this.foodReminderType.equalsIgnoreCase("DINNER")) {
            selectedActivity = UserActivity.Dinner;
            selectDinner();
        } else {
            // A reminder type other than breakfast, lunch or dinner always shows the snack icons;
            // the hour only chooses between Morning and Evening.
            if (hours >= 11 && hours <= 11) {
                selectedActivity = UserActivity.Morning;
            } else {
                selectedActivity = UserActivity.Evening;
            }
            selectSnacks();
        }
        // The enum names Morning, Afternoon and Evening are snack slots, so they share the snack
        // prompt; the switch below handles the three main meals.
        if (selectedActivity.toString().equalsIgnoreCase("morning") || selectedActivity.toString().equalsIgnoreCase("afternoon") || selectedActivity.toString().equalsIgnoreCase("evening")) {
            tvDescribeFood.setText(getString(R.string.describe_your_snacks));
        } else {
            String mealName = selectedActivity.toString();
            switch (mealName) {
                case "Breakfast":
                    tvDescribeFood.setText(getString(R.string.describe_your_breakfast));
                    break;
                case "Lunch":
                    tvDescribeFood.setText(getString(R.string.lnch));
                    break;
                case "Dinner":
                    tvDescribeFood.setText(getString(R.string.dnnr));
                    break;
                case "Snacks":
                    tvDescribeFood.setText(getString(R.string.describe_your_snacks));
                    break;
                default:
                    tvDescribeFood.setText(getString(R.string.descr_yur) + selectedActivity.toString());
                    break;
            }
        }
    }

    /**
     * The four select methods differ only in which meal's label turns black and which icon is
     * selected; each resets the skip label and icon to unselected.
     */
    public final void selectDinner() {
        txtBreakfast.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtLunch.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtDinner.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtAnytime.setTextColor(ContextCompat.getColor(this, R.color.gray));
        imgBreakfast.setImageResource(R.drawable.breakfast_unselected);
        imgLaunch.setImageResource(R.drawable.lunch_unselected);
        imgDinner.setImageResource(R.drawable.dinner_selected);
        imgOthers.setImageResource(R.drawable.inbetween_unselected);
        txtSkipOthers.setTextColor(ContextCompat.getColor(this, R.color.gray));
        skipOthers.setImageResource(R.drawable.skip);
        // Switching meals removes a leftover skipped text, so a skip does not carry over to the
        // new meal.
        if (editTextFoodDesc.getText().toString().equalsIgnoreCase(getString(R.string.skipped))) {
            editTextFoodDesc.setText("");
        }
    }

    public final void selectLunch() {
        txtBreakfast.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtLunch.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtDinner.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtAnytime.setTextColor(ContextCompat.getColor(this, R.color.gray));
        imgBreakfast.setImageResource(R.drawable.breakfast_unselected);
        imgLaunch.setImageResource(R.drawable.lunch_selected);
        imgDinner.setImageResource(R.drawable.dinner_unselected);
        imgOthers.setImageResource(R.drawable.inbetween_unselected);
        txtSkipOthers.setTextColor(ContextCompat.getColor(this, R.color.gray));
        skipOthers.setImageResource(R.drawable.skip);
        if (editTextFoodDesc.getText().toString().equalsIgnoreCase(getString(R.string.skipped))) {
            editTextFoodDesc.setText("");
        }
    }

    public final void selectSnacks() {
        txtBreakfast.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtLunch.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtDinner.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtAnytime.setTextColor(ContextCompat.getColor(this, R.color.black));
        imgBreakfast.setImageResource(R.drawable.breakfast_unselected);
        imgLaunch.setImageResource(R.drawable.lunch_unselected);
        imgDinner.setImageResource(R.drawable.dinner_unselected);
        imgOthers.setImageResource(R.drawable.inbetween_selected);
        txtSkipOthers.setTextColor(ContextCompat.getColor(this, R.color.gray));
        skipOthers.setImageResource(R.drawable.skip);
        if (editTextFoodDesc.getText().toString().equalsIgnoreCase(getString(R.string.skipped))) {
            editTextFoodDesc.setText("");
        }
    }

    public final void SelectBreakFast() {
        txtSkipOthers.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtBreakfast.setTextColor(ContextCompat.getColor(this, R.color.black));
        txtLunch.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtDinner.setTextColor(ContextCompat.getColor(this, R.color.gray));
        txtAnytime.setTextColor(ContextCompat.getColor(this, R.color.gray));
        imgBreakfast.setImageResource(R.drawable.breakfast_selected);
        imgLaunch.setImageResource(R.drawable.lunch_unselected);
        imgDinner.setImageResource(R.drawable.dinner_unselected);
        imgOthers.setImageResource(R.drawable.inbetween_unselected);
        txtSkipOthers.setTextColor(ContextCompat.getColor(this, R.color.gray));
        skipOthers.setImageResource(R.drawable.skip);
        if (editTextFoodDesc.getText().toString().equalsIgnoreCase(getString(R.string.skipped))) {
            editTextFoodDesc.setText("");
        }
    }

    /**
     * Toggles skip. Turning it on stores an empty skipData, puts the skipped string in the
     * description, disables and hides the photo and ratings, and closes the keyboard. Turning it
     * off restores the photo state from userImageUrl and refills the description from skipData.
     */
    public final void selectSkipped() {
        if (isSkipped) {
            setImageData((userImageUrl != null && !userImageUrl.equalsIgnoreCase("")));
            editTextFoodDesc.setText(skipData);

            if (!skipData.equalsIgnoreCase("")) {
                editTextFoodDesc.setSelection(skipData.length());
            }
            editTextFoodDesc.setEnabled(true);
            txtSkipOthers.setTextColor(ContextCompat.getColor(this, R.color.gray));
            skipOthers.setImageResource(R.drawable.skip);
            isSkipped = false;
            healthAnalysisLayout.setVisibility(View.VISIBLE);
            layoutCapture.setVisibility(View.VISIBLE);
        } else {
            isSkipped = true;
            setImageData(false);
            skipData = "";
            editTextFoodDesc.setText(getString(R.string.skipped));
            editTextFoodDesc.setEnabled(false);
            CommonMethods.hideKeyboard(context, editTextFoodDesc);
            txtSkipOthers.setTextColor(ContextCompat.getColor(this, R.color.black));
            skipOthers.setImageResource(R.drawable.skipselect);
            healthAnalysisLayout.setVisibility(View.GONE);
            layoutCapture.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the action recorded in permissionType after a grant. For Edit, the ten editIntent
     * extras are passed to editView in order: quick-log flag, local id, server id, text, time,
     * image, meal, width, ratio and local image. A denial does nothing.
     */
    public void isPermissionGrantedTwo(boolean isGranted, int permissionCode, String[] permissions) {
        if (isGranted) {
            if (permissionType.equalsIgnoreCase("Camera")) {
                openCamera();
            } else if (permissionType.equalsIgnoreCase("Gallery")) {
                selectGalleryImage();
            } else if (permissionType.equalsIgnoreCase("Edit")) {
                editView(editIntent.getBooleanExtra("is_from_quick_log", false),
                        editIntent.getStringExtra("edit1"),
                        editIntent.getStringExtra("edit2"),
                        editIntent.getStringExtra("edit3"),
                        editIntent.getStringExtra("edit4"),
                        editIntent.getStringExtra("edit5"),
                        editIntent.getStringExtra("edit6"),
                        editIntent.getStringExtra("imageWidth"),
                        editIntent.getStringExtra("heightAspectRatio"),
                        editIntent.getStringExtra("localImage"));
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("saveState", false);
    }

    /**
     * Handles the permission screen result under 9090, camera and gallery results under
     * CAMERA_REQUEST, and crop results under 1. Any successful result first clears serverImage,
     * because a new image replaces the remote one. Failures in decoding are only logged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            serverImage = "";
            try {
                int phoneScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
                // Result 9090 repeats the same dispatch on permissionType as
                // isPermissionGrantedTwo, so the chosen action still runs when access is granted
                // through this result.
                if (requestCode == 9090) {
                    if (permissionType.equalsIgnoreCase("Camera")) {
                        openCamera();
                    } else if (permissionType.equalsIgnoreCase("Gallery")) {
                        selectGalleryImage();
                    } else if (permissionType.equalsIgnoreCase("Edit")) {
                        editView(editIntent.getBooleanExtra("is_from_quick_log", false),
                                editIntent.getStringExtra("edit1"),
                                editIntent.getStringExtra("edit2"),
                                editIntent.getStringExtra("edit3"),
                                editIntent.getStringExtra("edit4"),
                                editIntent.getStringExtra("edit5"),
                                editIntent.getStringExtra("edit6"),
                                editIntent.getStringExtra("imageWidth"),
                                editIntent.getStringExtra("heightAspectRatio"),
                                editIntent.getStringExtra("localImage"));
                    }
                } else if (requestCode == CAMERA_REQUEST && data != null && data.hasExtra("GalleryList")) {
                    // Each picked image is decoded, converted and shown. With several entries the
                    // last one wins, because every pass overwrites the same fields.
                    ArrayList<Uri> galleryList = data.getParcelableArrayListExtra("GalleryList");
                    for (int i = 0; i < galleryList.size(); i++) {
                        isCameraImage = false;
                        outputFileUri = galleryList.get(i);
                        Uri cropImageUri = galleryList.get(i);

                        Bitmap getView = ImagesUtils.createFoodBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), cropImageUri));
                        ImagesUtils.convertBitmapRGB_565(getView, Bitmap.Config.RGB_565);
                        isFromCamera = false;
                        userImageUrl = CommonMethods.getPath(LogNewFoodActivity.this, outputFileUri);

                        logFoodImageView.setImageBitmap(getView);
                        finalFoodBitmap = getView;
                        CommonEnviornment.flagEnable = true;
                        enableDisable(true);
                        editImageUrl = true;
                        setImageData(true);
                    }
                } else if (requestCode == CAMERA_REQUEST) {
                    imageUrl = "";
                    // Without returned data, or with a capture action, the picture came from the camera
                    boolean isCamera = true;
                    if (data != null && data.getData() != null) {
                        String action = data.getAction();
                        isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }

                    if (isCamera) {
                        isCameraImage = true;
                        // outputFileUri still points at the file provider URI that openCamera
                        // handed to the camera, so the bitmap is read from the capture file.
                        // setImage then receives 3009 and takes the camera branch.
                        Bitmap getView = ImagesUtils.createFoodBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), outputFileUri));
                        ImagesUtils.convertBitmapRGB_565(getView, Bitmap.Config.RGB_565);
                        setImage(getView, 3009);
                    } else {
                        isCameraImage = false;
                        // A non-camera pick stores the returned content URI, and userImageUrl
                        // becomes its file path from CommonMethods.getPath; the image is shown
                        // directly, without rotation.
                        outputFileUri = data == null ? null : data.getData();
                        Uri cropImageUri = data.getData();
                        Bitmap getView = ImagesUtils.createFoodBitmap(MediaStore.Images.Media.getBitmap(getContentResolver(), cropImageUri));
                        ImagesUtils.convertBitmapRGB_565(getView, Bitmap.Config.RGB_565);
                        isFromCamera = false;
                        userImageUrl = CommonMethods.getPath(LogNewFoodActivity.this, outputFileUri);

                        logFoodImageView.setImageBitmap(getView);
                        finalFoodBitmap = getView;
                        CommonEnviornment.flagEnable = true;
                        enableDisable(true);
                        editImageUrl = true;
                        setImageData(true);
                    }
                } else if (requestCode == 1) {
                    imageUrl = "";
                    isCameraImage = false;
                    // CropActivity returns the cropped file as a URI string in the URI extra. Its
                    // path becomes the attached photo, passed to setImage with code 1.
                    Uri resultUri = Uri.parse(data.getExtras().getString("URI"));
                    userImageUrl = resultUri.getPath();
                    Bitmap bitmap = ImagesUtils.createFoodBitmap(BitmapFactory.decodeFile(resultUri.getPath()));
                    ImagesUtils.convertBitmapRGB_565(bitmap, Bitmap.Config.RGB_565);
                    setImage(bitmap, 1);
                }
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        } else if (requestCode == CAMERA_REQUEST) {
            // A cancelled or failed camera or gallery request drops the path that openCamera had
            // pre-assigned, so a photo that was never taken is not saved.
            userImageUrl = "";
            serverImage = "";
        }
    }

    /**
     * Shows the bitmap and marks a photo as attached. Code 3009 treats it as a camera capture: the
     * image is rotated by its EXIF orientation and written back over the capture file. Any other
     * code shows the bitmap as it is. Both paths enable the buttons and switch to the photo
     * layout.
     */
    public final void setImage(Bitmap imageDecodableString, int requestCode) {
        serverImage = "";
        if (requestCode == CAMERA_DATA) {
            isFromCamera = true;
            try {
                // The orientation is read from userImageUrl, the capture path openCamera assigned.
                // If reading fails, the unrotated bitmap is shown.
                ExifInterface ei = new ExifInterface(userImageUrl);
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                Bitmap bitmap = CommonMethods.rotateBitmap(imageDecodableString, orientation);
                finalFoodBitmap = bitmap;
                logFoodImageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                CommonMethods.printStackTrace(e);
                logFoodImageView.setImageBitmap(imageDecodableString);
            }

            // The rotated JPEG replaces the capture file, and outputFileUri becomes a plain file
            // URI, so a later crop opens the saved file.
            try {
                ByteArrayOutputStream oStream = new ByteArrayOutputStream();
                finalFoodBitmap.compress(Bitmap.CompressFormat.JPEG, 100, oStream);
                cameraImageMainDirectory.createNewFile();
                FileOutputStream fo = new FileOutputStream(cameraImageMainDirectory);
                fo.write(oStream.toByteArray());
                fo.close();
                outputFileUri = Uri.fromFile(cameraImageMainDirectory);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            finalFoodBitmap = imageDecodableString;
            CommonEnviornment.flagEnable = true;
            enableDisable(true);
            editImageUrl = true;
            setImageData(true);
        } else {
            isFromCamera = false;
            logFoodImageView.setImageBitmap(imageDecodableString);
            finalFoodBitmap = imageDecodableString;
            CommonEnviornment.flagEnable = true;
            enableDisable(true);
            editImageUrl = true;
            setImageData(true);
        }
        final Handler handler = new Handler();
        // The scroll waits 400 ms so the enlarged photo layout has been measured before jumping to
        // the bottom.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, scrollView.getBottom());
            }
        }, 400);
    }

    /**
     * Sets the button layout for a new entry: Done and log-more are shown, Update and
     * log-more-update hidden, with the reward text refreshed.
     */
    public final void loadDefaultData() {
        CommonMethods.initiateRewardValue(tvCashRewardFood, foodReward);
        btnDone.setVisibility(View.VISIBLE);
        layDone.setVisibility(View.VISIBLE);
        btnUpdate.setVisibility(View.GONE);
        logMoreAdd.setVisibility(View.VISIBLE);
        logMoreUpdate.setVisibility(View.GONE);
    }

    /**
     * Opens a time picker preset to the time shown in txtStartTime, in 12- or 24-hour form to
     * match the system setting. When the selected day is today, setMax caps it at the current hour
     * and minute. Parse errors are logged and no dialog opens.
     */
    public final void showStartTimePopup() {
        try {
            RangeTimePickerDialog mTimePicker;
            Calendar mcurrentTime = Calendar.getInstance();
            Date time = mcurrentTime.getTime();
            int hour = time.getHours();
            int minute = time.getMinutes();
            if (CommonMethods.getSystemTimeFormat(LogNewFoodActivity.this).equals("12")) {
                Date DATE;
                try {
                    // The 12-hour text is parsed with getTimeHhMmA first and retried with
                    // getTimeHMmA, so both padded and unpadded hour text are accepted.
                    DATE = CustomDateFormat.getTimeHhMmA().parse(txtStartTime.getText().toString().trim());
                } catch (ParseException e) {
                    DATE = CustomDateFormat.getTimeHMmA().parse(txtStartTime.getText().toString().trim());
                }
                int hours = DATE.getHours();
                int minutes = DATE.getMinutes();
                mTimePicker = new RangeTimePickerDialog(LogNewFoodActivity.this, this, hours, minutes, false);
                String todayDate = CustomDateFormat.getDateDdMmmYyyy().format(time).toUpperCase();
                if (checkCurrentDate.equalsIgnoreCase(todayDate)) {
                    mTimePicker.setMax(hour, minute);
                }
                mTimePicker.show();
            } else {
                Date DATE1 = CustomDateFormat.getTimeHhMm().parse(txtStartTime.getText().toString().trim());
                int hours = DATE1.getHours();
                int minutes = DATE1.getMinutes();
                mTimePicker = new RangeTimePickerDialog(LogNewFoodActivity.this, this, hours, minutes, true);
                String todayDate = CustomDateFormat.getDateDdMmmYyyy().format(time).toUpperCase();
                if (checkCurrentDate.equalsIgnoreCase(todayDate)) {
                    mTimePicker.setMax(hour, minute);
                }
                mTimePicker.show();
            }
            // The labels are set after show because AlertDialog only creates its buttons when the
            // dialog is shown; before that getButton returns null.
            mTimePicker.getButton(AlertDialog.BUTTON_POSITIVE).setText(getString(R.string.ok));
            mTimePicker.getButton(AlertDialog.BUTTON_NEGATIVE).setText(getString(R.string.cancel));
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Returns false for times later than now. At 14:30, 15:00 fails on the hour and 14:45 fails on
     * the minute, while 13:50 and 14:30 pass. The caller uses it only when the selected day is
     * today.
     */
    public final boolean checkTime(int selectedHour, int selectedMinute) {
        boolean isValid = false;
        try {
            Calendar mcurrentTime = Calendar.getInstance();
            Date time = mcurrentTime.getTime();
            int hour = time.getHours();
            int minutes = time.getMinutes();
            if (selectedHour > hour) {
                isValid = false;
            } else if ((selectedMinute > minutes) && (selectedHour >= hour)) {
                isValid = false;
            } else {
                isValid = true;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
        return isValid;
    }


    /**
     * New-entry setup run from onCreate. It repeats the default meal, the time and the button
     * layout. Unless a date has already been picked, it also clears the photo fields, the skip
     * flag and the description.
     */
    public final void openLogNewFoodContainer() {
        try {
            displayDefaultMealType();
            txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, new Date()));
            btnDone.setVisibility(View.VISIBLE);
            CommonMethods.initiateRewardValue(tvCashRewardFood, foodReward);
            layDone.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.GONE);
            logMoreAdd.setVisibility(View.VISIBLE);
            logMoreUpdate.setVisibility(View.GONE);
            if (!dateChange) {
                userImageUrl = "";
                serverImage = "";
                isSkipped = false;
                editTextFoodDesc.setText("");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * true makes all four action buttons clickable and green. false always clears userImageUrl,
     * serverImage and isSkipped, and greys the buttons only when the description is blank, so a
     * form with text keeps its buttons live.
     */
    public final void enableDisable(boolean isenable) {
        if (isenable) {
            logMoreAdd.setClickable(true);
            logMoreAdd.setColor(GalriDexButton.COLOR.GREEN, false);
            logMoreUpdate.setClickable(true);
            logMoreUpdate.setColor(GalriDexButton.COLOR.GREEN, false);
            btnDone.setClickable(true);
            btnDone.setColor(GalriDexButton.COLOR.GREEN, true);
            btnUpdate.setClickable(true);
            btnUpdate.setColor(GalriDexButton.COLOR.GREEN, true);

        } else {
            userImageUrl = "";
            serverImage = "";
            isSkipped = false;
            if (editTextFoodDesc.getText().toString().trim().equalsIgnoreCase("")) {
                logMoreAdd.setClickable(false);
                logMoreAdd.setColor(GalriDexButton.COLOR.GREY, false);
                logMoreUpdate.setClickable(false);
                logMoreUpdate.setColor(GalriDexButton.COLOR.GREY, false);
                btnDone.setClickable(false);
                btnDone.setColor(GalriDexButton.COLOR.GREY, true);
                btnUpdate.setClickable(false);
                btnUpdate.setColor(GalriDexButton.COLOR.GREY, true);
            }
        }
    }

    @Override
    public void onClick(final View view) {
        int id = view.getId();
        // Removing the photo clears every image source and nutrition data. The buttons then stay
        // enabled only if the description has text.
        if (id == R.id.deleteImageView) {
            stringExtra = "";
            imageUrl = "";
            userImageUrl = "";
            serverImage = "";
            isSkipped = false;
            setImageData(false);
            enableDisable(!editTextFoodDesc.getText().toString().trim().equalsIgnoreCase(""));
        } else if (id == R.id.cropImageView) {
            imageUrl = "";
            // Cropping needs outputFileUri, which is set by camera, gallery, suggestion and edit
            // loads. Without it a short message is shown instead.
            if (outputFileUri != null) {
                Intent intent = new Intent(this, CropActivity.class);
                intent.putExtra("imageUri", outputFileUri.toString());
                startActivityForResult(intent, 1);
            } else {
                CommonMethods.timeToast(this, "Currently crop feature is not available.");
            }
        } else if (id == R.id.relativeLayoutCamera) {
            permissionType = "Camera";
            PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getCAMERA_PERMISSION(), permissionCheck);
        } else if (id == R.id.relativeLayoutGallery) {
            permissionType = "Gallery";
            PermissionConstant.Companion.callPermissionActivity(this, PermissionConstant.Companion.getREAD_MEDIA_IMAGES_PERMISSION(), permissionCheck);
        } else if (id == R.id.txtStartTime) {
            showStartTimePopup();
        } else if (id == R.id.imgOverflowLeft) {
            if (isWidget) {
                widgetBackPress();
            } else {
                BLEUtil.dateChanged(LogNewFoodActivity.this);
                onBackPressed();
                finish();
            }
        } else if (id == R.id.btnDone) {
            // Ratings are read from the bars before the analytics event, so the event and the
            // saved row carry the same values.
            getHealthMeterData();
            getPortionSizeData();
            String activityT = selectedActivity.name();
            // Snack slots are reported with a Snacks prefix and no space: Morning becomes
            // SnacksMorning in the event.
            if (selectedActivity.name().equalsIgnoreCase("morning") || selectedActivity.name().equalsIgnoreCase("afternoon") || selectedActivity.name().equalsIgnoreCase("evening")) {
                activityT = "Snacks" + selectedActivity.name();
            }
            try {
                String foodDesc = editTextFoodDesc.getText().toString().trim();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogFoodHashMap("Food", "Log", activityT, CommonSharedPreferences.getAppStartFromValue(LogNewFoodActivity.this, "app_start_from"), itemSource, healthAnalysis.getPortionCategory(), String.valueOf(healthAnalysis.getPortionSize()), healthAnalysis.getHealthMeterCategory(),  String.valueOf(healthAnalysis.getHealthMeter()), healthAnalysis.getFoodType(), URLEncoder.encode(foodDesc, "UTF-8")));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // Saving needs live buttons or an attached photo. The first accepted tap sets
            // foodLogClick and callHomeScreen, so the screen closes after validateAndMove.
            if (!foodLogClick) {
                if (CommonEnviornment.flagEnable || !userImageUrl.equalsIgnoreCase("")) {
                    foodLogClick = true;
                    callHomeScreen = true;
                    validateAndMove();
                }
            }
        } else if (id == R.id.logMoreAdd) {
            getHealthMeterData();
            getPortionSizeData();
            changeTime = false;
            String activityT1 = selectedActivity.name();
            if (selectedActivity.name().equalsIgnoreCase("morning") || selectedActivity.name().equalsIgnoreCase("afternoon") || selectedActivity.name().equalsIgnoreCase("evening")) {
                activityT1 = "Snacks" + selectedActivity.name();
            }
            try {
                String foodDesc = editTextFoodDesc.getText().toString().trim();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogFoodHashMap("Food", "Add More", activityT1, CommonSharedPreferences.getAppStartFromValue(LogNewFoodActivity.this, "app_start_from"), itemSource, healthAnalysis.getPortionCategory(), String.valueOf(healthAnalysis.getPortionSize()), healthAnalysis.getHealthMeterCategory(),  String.valueOf(healthAnalysis.getHealthMeter()), healthAnalysis.getFoodType(), URLEncoder.encode(foodDesc, "UTF-8")));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // Log more waits one second before validateAndMove with callHomeScreen false. The save
            // then resets the form instead of closing it, and nutrition data is cleared
            // afterwards.
            if (CommonEnviornment.flagEnable || !userImageUrl.equalsIgnoreCase("")) {
                enableDisable(CommonEnviornment.flagEnable);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        callHomeScreen = false;
                        validateAndMove();
                        stringExtra = "";
                    }
                }, 1000);
            }
        } else if (id == R.id.btnUpdate) {
            getHealthMeterData();
            getPortionSizeData();
            String activityT2 = selectedActivity.name();
            if (selectedActivity.name().equalsIgnoreCase("morning") || selectedActivity.name().equalsIgnoreCase("afternoon") || selectedActivity.name().equalsIgnoreCase("evening")) {
                activityT2 = "Snacks" + selectedActivity.name();
            }
            try {
                String foodDesc = editTextFoodDesc.getText().toString().trim();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogFoodHashMap("Food", "Update", activityT2, CommonSharedPreferences.getAppStartFromValue(LogNewFoodActivity.this, "app_start_from"), itemSource, healthAnalysis.getPortionCategory(), String.valueOf(healthAnalysis.getPortionSize()), healthAnalysis.getHealthMeterCategory(),  String.valueOf(healthAnalysis.getHealthMeter()), healthAnalysis.getFoodType(), URLEncoder.encode(foodDesc, "UTF-8")));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // Update passes the stored local and server ids to validateAndEdit with callHomeScreen
            // true, so a successful edit closes the screen.
            if (!foodLogClick) {
                callHomeScreen = true;
                editMode = false;
                validateAndEdit(editLocalActivityId, editServerActivityId);
            }
        } else if (id == R.id.logMoreUpdate) {
            getHealthMeterData();
            getPortionSizeData();
            changeTime = false;
            callHomeScreen = false;
            editMode = false;
            String activityT3 = selectedActivity.name();
            if (selectedActivity.name().equalsIgnoreCase("morning") || selectedActivity.name().equalsIgnoreCase("afternoon") || selectedActivity.name().equalsIgnoreCase("evening")) {
                activityT3 = "Snacks" + selectedActivity.name();
            }
            try {
                String foodDesc = editTextFoodDesc.getText().toString().trim();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getApplicationContext(), 0, "Logs", ClevertapFirebaseAnalyticsUtils.getLogFoodHashMap("Food", "Add More", activityT3, CommonSharedPreferences.getAppStartFromValue(LogNewFoodActivity.this, "app_start_from"), itemSource, healthAnalysis.getPortionCategory(), String.valueOf(healthAnalysis.getPortionSize()), healthAnalysis.getHealthMeterCategory(),  String.valueOf(healthAnalysis.getHealthMeter()), healthAnalysis.getFoodType(), URLEncoder.encode(foodDesc, "UTF-8")));
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
            // Log-more during an edit saves the current entry, then greys the buttons and clears
            // the photo fields through enableDisable(false).
            validateAndEdit(editLocalActivityId, editServerActivityId);
            enableDisable(false);
            stringExtra = "";
        } else if (id == R.id.breakFastLayout) {
            layoutCapture.setVisibility(View.VISIBLE);
            healthAnalysisLayout.setVisibility(View.VISIBLE);
            checkSkippedText();
            handleActivitySelectionIcon("Breakfast");
            setFrequentData();
            getPreviousSkippedData();
        } else if (id == R.id.lunchLayout) {
            layoutCapture.setVisibility(View.VISIBLE);
            healthAnalysisLayout.setVisibility(View.VISIBLE);
            checkSkippedText();
            handleActivitySelectionIcon("Lunch");
            setFrequentData();
            getPreviousSkippedData();
        } else if (id == R.id.dinnerLayout) {
            layoutCapture.setVisibility(View.VISIBLE);
            healthAnalysisLayout.setVisibility(View.VISIBLE);
            checkSkippedText();
            handleActivitySelectionIcon("Dinner");
            setFrequentData();
            getPreviousSkippedData();
        } else if (id == R.id.snacksLayout) {
            layoutCapture.setVisibility(View.VISIBLE);
            healthAnalysisLayout.setVisibility(View.VISIBLE);
            checkSkippedText();
            int hours = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            CommonMethods.printLog("e", "LogNewFoodActivity", "Day : " + hours);
            // The snack slot follows the current hour: 0 to 11 Morning, 12 to 14 Afternoon,
            // otherwise Evening. At 16:00 the Evening snack is selected.
            if (hours >= 0 && hours <= 11) {
                handleActivitySelectionIcon(UserActivity.Morning.toString());
            } else if (hours >= 12 && hours <= 14) {
                handleActivitySelectionIcon(UserActivity.Afternoon.toString());
            } else {
                handleActivitySelectionIcon(UserActivity.Evening.toString());
            }
            setFrequentData();
            getPreviousSkippedData();
        } else if (id == R.id.skipLayout) {
            selectSkipped();
        }
    }

    /**
     * Leaves skip mode after a meal change. The photo layout is shown if a photo is attached, and
     * a non-empty skipData is put back with the cursor at its end.
     */
    public final void getPreviousSkippedData() {
        setImageData((userImageUrl != null && !userImageUrl.equalsIgnoreCase("")));
        isSkipped = false;
        if (!skipData.equalsIgnoreCase("")) {
            editTextFoodDesc.setText(skipData);
            editTextFoodDesc.setSelection(skipData.length());
        }
    }

    /**
     * Loads a skipped entry for editing. The photo areas are hidden, image fields cleared and the
     * description locked to the skipped string. callHomeScreen becomes true, so Update closes the
     * screen.
     */
    public final void editSkipData() {
        layoutCapture.setVisibility(View.GONE);
        relativeLayoutTakePicture.setVisibility(View.GONE);
        userImageUrl = "";
        serverImage = "";
        callHomeScreen = true;
        editMode = false;
        editTextFoodDesc.setText(getString(R.string.skipped));
        enableDisable(false);
        editTextFoodDesc.setEnabled(false);
        CommonMethods.hideKeyboard(context, editTextFoodDesc);
    }

    /**
     * Clears a literal Skipped description, ignoring case and surrounding spaces, and re-enables
     * the field before a new meal is chosen.
     */
    public final void checkSkippedText() {
        if (editTextFoodDesc.getText().toString().trim().equalsIgnoreCase("Skipped")) {
            editTextFoodDesc.setText("");
        }
        editTextFoodDesc.setEnabled(true);
    }

    /**
     * Creates a timestamped file in the FitApp/Food cache folder and exposes it through the app's
     * FileProvider authority. The camera is asked to write there, with URI read and write access
     * granted. userImageUrl is set to the path before the result arrives, and onActivityResult
     * clears it if the capture is cancelled.
     */
    public void openCamera() {
        try {
            File extStore = new File(CommonMethods.getCacheDir(LogNewFoodActivity.this) + File.separator + "FitApp/Food" + File.separator);
            extStore.mkdirs();
            String temp = Calendar.getInstance().getTimeInMillis() + ".jpg";
            cameraImageMainDirectory = new File(extStore, temp);
            userImageUrl = cameraImageMainDirectory.getPath();
            outputFileUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileprovider", cameraImageMainDirectory);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            CommonMethods.grantUriReadWrirePermission(this, cameraIntent, outputFileUri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * Opens the in-app album picker for a single image, with the result sent back under
     * CAMERA_REQUEST.
     */
    public void selectGalleryImage() {
        Intent intent = new Intent(this, GalleryAlbumActivity.class);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        startActivityForResult(intent, CAMERA_REQUEST);
    }

    /**
     * Selects a meal by name, also accepting snack names such as Morning Snacks. It updates the
     * icons, the prompt and, unless changeTime is set, the default time. A name that matches no
     * enum constant makes valueOf throw; the exception is logged and the selection stays
     * unchanged.
     */
    public final void handleActivitySelectionIcon(String activity) {
        try {
            Calendar calSelected1 = Calendar.getInstance();
            Date selectedDate = calSelected1.getTime();

            // checkSelectedDate is today's date. The default-time methods compare it with
            // checkCurrentDate to learn whether the calendar day picked is today.
            String checkSelectedDate = CustomDateFormat.getDateDdMmmYyyy().format(selectedDate).toUpperCase();
            int hours = calSelected1.get(Calendar.HOUR_OF_DAY);
            if (activity.equalsIgnoreCase("MORNING SNACKS") || activity.equalsIgnoreCase("AFTERNOON SNACKS")
                    || activity.equalsIgnoreCase("EVENING SNACKS") || activity.equalsIgnoreCase("SNACKS MORNING")
                    || activity.equalsIgnoreCase("SNACKS AFTERNOON") || activity.equalsIgnoreCase("SNACKS EVENING")) {
                // Example: Evening Snacks loses its snack suffix and becomes Evening, and the next
                // line capitalises the first letter, so lunch becomes Lunch before valueOf.
                activity = activity.replace(" Snacks", "").replace(" snacks", "").trim();
            }
            switch (UserActivity.valueOf(activity.substring(0, 1).toUpperCase() + activity.substring(1))) {
                case Afternoon:
                    selectedActivity = UserActivity.Afternoon;
                    selectSnacks();
                    if (!changeTime) {
                        selectSnacksDefaultTime();
                    }
                    tvDescribeFood.setText(getString(R.string.describe_your_snacks));
                    break;
                case Breakfast:
                    selectedActivity = UserActivity.Breakfast;
                    SelectBreakFast();
                    if (!changeTime) {
                        selectBreakfastDefaultTime(checkSelectedDate, hours);
                    }
                    tvDescribeFood.setText(R.string.bnkfst);
                    break;
                case Evening:
                    selectedActivity = UserActivity.Evening;
                    selectSnacks();
                    if (!changeTime) {
                        selectSnacksDefaultTime();
                    }
                    tvDescribeFood.setText(getString(R.string.describe_your_snacks));
                    break;
                case Lunch:
                    selectedActivity = UserActivity.Lunch;
                    selectLunch();
                    if (!changeTime) {
                        selectLunchDefaultTime(checkSelectedDate, hours);
                    }
                    tvDescribeFood.setText(R.string.lnch);
                    break;
                case Morning:
                    selectedActivity = UserActivity.Morning;
                    selectSnacks();
                    if (!changeTime) {
                        selectSnacksDefaultTime();
                    }
                    tvDescribeFood.setText(getString(R.string.describe_your_snacks));
                    break;
                case Dinner:
                    selectedActivity = UserActivity.Dinner;
                    selectDinner();
                    if (!changeTime) {
                        selectDinnerDefaultTime(checkSelectedDate, hours);
                    }
                    tvDescribeFood.setText(R.string.dnnr);
                    break;
                default:
                    tvDescribeFood.setText("");
                    break;
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Snacks always default to the current time, whatever day is selected.
     */
    public final void selectSnacksDefaultTime() {
        txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, new Date()));
    }

    /**
     * If the picked day is today, dinner takes the current time. On any other day it takes the
     * last dinner time stored in the food log, or 8:00 PM or 20:00 to match the clock setting when
     * none is stored.
     */
    public final void selectDinnerDefaultTime(String checkSelectedDate, int hours) {
        if (checkCurrentDate.equalsIgnoreCase(checkSelectedDate)) {
            if (hours < 24) {
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, new Date()));
            } else {
                String time = db.getTimeFromFoodLog(selectedActivity.toString());
                if (time != null) {
                    txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, time));
                } else {
                    if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                        txtStartTime.setText("8:00 PM");
                    } else {
                        txtStartTime.setText("20:00");
                    }
                }
            }
        } else {
            String time = db.getTimeFromFoodLog(selectedActivity.toString());
            if (time != null) {
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, time));
            } else {
                if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                    txtStartTime.setText("8:00 PM");
                } else {
                    txtStartTime.setText("20:00");
                }
            }
        }
    }

    /**
     * Lunch takes the current time if the picked day is today and the hour is 14 or earlier.
     * Otherwise it takes the last stored lunch time, or 1:00 PM or 13:00 when none exists.
     */
    public final void selectLunchDefaultTime(String checkSelectedDate, int hours) {
        if (checkCurrentDate.equalsIgnoreCase(checkSelectedDate)) {
            if (hours <= 14) {
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, new Date()));
            } else {
                String time = db.getTimeFromFoodLog(selectedActivity.toString());
                if (time != null) {
                    txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, time));
                } else {
                    if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                        txtStartTime.setText("1:00 PM");
                    } else {
                        txtStartTime.setText("13:00");
                    }
                }
            }
        } else {
            String time = db.getTimeFromFoodLog(selectedActivity.toString());
            if (time != null) {
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, time));
            } else {
                if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                    txtStartTime.setText("1:00 PM");
                } else {
                    txtStartTime.setText("13:00");
                }
            }
        }
    }

    /**
     * Breakfast takes the current time if the picked day is today and the hour is 10 or earlier.
     * Otherwise it takes the last stored breakfast time, or 8:00 AM or 08:00 when none exists.
     */
    public final void selectBreakfastDefaultTime(String checkSelectedDate, int hours) {
        if (checkCurrentDate.equalsIgnoreCase(checkSelectedDate)) {
            if (hours <= 10) {
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, new Date()));
            } else {
                String time = db.getTimeFromFoodLog(selectedActivity.toString());
                if (time != null) {
                    txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, time));
                } else {
                    if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                        txtStartTime.setText("8:00 AM");
                    } else {
                        txtStartTime.setText("08:00");
                    }
                }
            }
        } else {
            String time = db.getTimeFromFoodLog(selectedActivity.toString());
            if (time != null) {
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, time));
            } else {
                if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                    txtStartTime.setText("8:00 " + getString(R.string.am_str));
                } else {
                    txtStartTime.setText("08:00");
                }
            }
        }
    }

    /**
     * Validates a new entry and builds logDate and createdTime. It then either saves directly or
     * uploads a local photo first. The progress dialog opened here is closed by
     * callUpdateFoodMethod, by the upload failure paths or by the validation branches below.
     */
    public final void validateAndMove() {
        showProgressBar();
        try {
            if (isSkipped) {
                userImageUrl = "";
                serverImage = "";
            }
            ProfileData.getUserId(context);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            // logDate and serverLogDate are the selected day in yyyy-MM-dd form with English
            // digits, whatever the device locale.
            logDate = sdf1.format(calendarData.getTime());
            serverLogDate = sdf1.format(calendarData.getTime());
            if (CommonMethods.getSystemTimeFormat(context).equalsIgnoreCase("12")) {
                String startT = txtStartTime.getText().toString().trim();
                Date DATE;
                try {
                    DATE = CustomDateFormat.getTimeHhMmA().parse(startT);
                } catch (ParseException e) {
                    DATE = CustomDateFormat.getTimeHMmA().parse(startT);
                }
                // 12-hour text is parsed and re-formatted with getTimeHhMm, the same pattern that
                // parses 24-hour text in showStartTimePopup, so createdTime holds one time form in
                // both clock modes.
                String startTime24h = CustomDateFormat.getTimeHhMm().format(DATE);
                createdTime = logDate + " " + startTime24h;
            } else {
                createdTime = logDate + " " + txtStartTime.getText().toString().trim();
            }
            if (selectedActivity.toString().equals("")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectActivity), Toast.LENGTH_SHORT).show();
                dismissProgressBar();
            } else if (txtStartTime.getText().toString().trim().equals("")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectDate), Toast.LENGTH_SHORT).show();
                dismissProgressBar();
            } else if (editTextFoodDesc.getText().toString().trim().equals("") && userImageUrl.equals("")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_FoodDesc), Toast.LENGTH_SHORT).show();
                dismissProgressBar();
            } else {
                if (!userImageUrl.equals("")) {
                    if (CommonMethods.isNetworkAvailable(LogNewFoodActivity.this)) {
                        // A photo that is already a URL is saved as it is; a local file is
                        // compressed and uploaded first, and the save continues from UploadTask.
                        if (userImageUrl.contains("https://") || userImageUrl.contains("http://")) {
                            callUpdateFoodMethod();
                        } else {
                            ArrayList<FilesPreSignedUrl> filesNewPreSigned = new ArrayList<>();
                            File file = new File(userImageUrl);
                            try {
                                // The photo is re-encoded as JPEG at quality 75 into the cache
                                // dir. If compression fails, the original file is uploaded
                                // instead.
                                file = new Compressor(LogNewFoodActivity.this)
                                        .setQuality(75)
                                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                                        .setDestinationDirectoryPath(getCacheDir().getAbsolutePath())
                                        .compressToFile(file);
                            } catch (Exception e) {
                                CommonMethods.printStackTrace(e);
                            }
                            FilesPreSignedUrl newPreSignedUrl = new FilesPreSignedUrl();
                            newPreSignedUrl.setFile(file);
                            filesNewPreSigned.add(newPreSignedUrl);

                            String folderCATEGORY = PreSignedUrl.FOOD_LOG;
                            if (filesNewPreSigned.size() > 0 && folderCATEGORY != null) {
                                generatePreSigned_url(LogNewFoodActivity.this, filesNewPreSigned, folderCATEGORY);
                            }
                        }
                    } else {
                        // Offline, the entry is saved with the local path, and
                        // sendFoodToServerTask is not called by callUpdateFoodMethod.
                        callUpdateFoodMethod();
                    }
                } else {
                    callUpdateFoodMethod();
                }
                // The reload broadcast is sent at once, even while an upload may still be running
                // before the row exists.
                sendBroadcast(new Intent("RELOAD_POSTS"));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            Toast.makeText(context, R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
            dismissProgressBar();
        }
    }

    /**
     * Each call creates a new dialog and replaces the reference, so only the most recent one can
     * be closed through dismissProgressBar.
     */
    public final void showProgressBar() {
        mPleaseWaitDialog = new PleaseWaitDialog(context, getString(R.string.progressMessage));
        mPleaseWaitDialog.show();
    }

    public final void dismissProgressBar() {
        try {
            if (null != context && mPleaseWaitDialog != null && mPleaseWaitDialog.isShowing()) {
                mPleaseWaitDialog.dismiss();
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Inserts the new entry locally, builds its JSON payload and, when online, marks the row
     * inProgress and sends it. It then closes the screen or resets the form depending on
     * callHomeScreen. Any exception shows the failure toast and closes the progress dialog.
     */
    public final void callUpdateFoodMethod() {
        try {
            long insertData = 0;
            ContentValues values = new ContentValues();
            JSONArray dataArray = new JSONArray();
            String foodText = editTextFoodDesc.getText().toString().trim();
            String activityT = selectedActivity.toString();

            // Logging for today updates the home card flags for this meal and dismisses the
            // pending food reminder; past days skip both.
            if (logDate.equals(CommonMethods.getCurrentDate())) {
                CardCommon.setLogFoodFlags(this, activityT);
                ReminderUtil.dismissFoodReminder(this);
            }

            String activityText = "I had " + foodText + " in " + activityT;
            if (!foodText.equalsIgnoreCase("")) {
                activityText = "I had " + foodText + " in " + activityT;
                if (activityT.equalsIgnoreCase("morning") || activityT.equalsIgnoreCase("afternoon") || activityT.equalsIgnoreCase("evening")) {
                    activityText = "I had " + foodText + " in " + activityT + " Snacks";
                    activityT = activityT + " Snacks";
                }
            } else {
                activityText = "I had " + activityT;
                if (activityT.equalsIgnoreCase("morning") || activityT.equalsIgnoreCase("afternoon") || activityT.equalsIgnoreCase("evening")) {
                    activityText = "I had " + activityT + " Snacks";
                    activityT = activityT + " Snacks";
                }
            }
            String displayTime = "";
            displayTime = UnitDateTime.getDisplayTimeAppointment(LogNewFoodActivity.this, createdTime).toUpperCase();
            activityText = activityText + " at " + displayTime;
            String imageUrlLocal = userImageUrl;

            // A non-empty imageUrl takes priority over serverImage as the remote image.
            if (!imageUrl.equalsIgnoreCase("")) {
                serverImage = imageUrl;
            }

            // A known remote URL replaces the local path. Otherwise a local file is decoded to
            // measure it, and a file that cannot be decoded throws here, ending in the failure
            // toast.
            if (serverImage != null && (serverImage.contains("https://") || serverImage.contains("http://"))) {
                userImageUrl = serverImage;
            } else if (!userImageUrl.equalsIgnoreCase("") && !userImageUrl.contains("https://") && !userImageUrl.contains("http://")) {
                finalFoodBitmap = BitmapFactory.decodeFile(userImageUrl);
                // For this manufacturer, camera shots are stored with width and height swapped: a
                // 1920 by 1080 bitmap gives imageWidth 1080 and ratio 1920/1080, about 1.7777778.
                if (Build.MANUFACTURER.equalsIgnoreCase("Samsung")) {
                    if (isCameraImage) {
                        imageWidth = "" + finalFoodBitmap.getHeight();
                        heightAspectRatio = "" + (float) finalFoodBitmap.getWidth() / finalFoodBitmap.getHeight();
                    } else {
                        imageWidth = "" + finalFoodBitmap.getWidth();
                        heightAspectRatio = "" + (float) finalFoodBitmap.getHeight() / finalFoodBitmap.getWidth();
                    }
                } else {
                    imageWidth = "" + finalFoodBitmap.getWidth();
                    heightAspectRatio = "" + (float) finalFoodBitmap.getHeight() / finalFoodBitmap.getWidth();
                }
            }

            JSONObject healthObject = new JSONObject();
            healthObject.put("foodType", healthAnalysis.getFoodType());
            healthObject.put("portionSize", healthAnalysis.getPortionSize());
            healthObject.put("portionCategory", healthAnalysis.getPortionCategory());
            healthObject.put("healthMeter", healthAnalysis.getHealthMeter());
            healthObject.put("healthMeterCategory", healthAnalysis.getHealthMeterCategory());

            CommonMethods.showAcheivementToast(LogNewFoodActivity.this, "FitApp Cash", String.valueOf(1));

            // insertLogNewFoodData returns the new local row id, or -1 on failure. That id becomes
            // localFoodId in the payload and is used for every later status update.
            insertData = db.insertLogNewFoodData(privacyFood, ProfileData.getUserId(context), createdTime, logDate, "1", foodText, "1", "SMALL", userImageUrl, activityT, activityText, "", "", imageWidth + "", heightAspectRatio + "", imageUrlLocal, isCameraImage, stringExtra, new Gson().toJson(healthAnalysis), "");

            CommonMethods.updateWidgetData(context);
            Log.d("userImageUrl", userImageUrl);
            Log.d("createdTime", createdTime);
            Log.d("times", createdTime.split(" ")[1]);
            Log.d("date", serverLogDate);
            Log.d("activityText", activityText);

            if (insertData != -1) {
                if (editTextFoodDesc.getText().toString().trim().equalsIgnoreCase("Skipped")) {
                    // The skipped toast adds the snacks text for snack slots. activityT has
                    // already been turned into a name like Morning Snacks above, so that plain
                    // comparison no longer matches.
                    if (activityT.equalsIgnoreCase("morning") || activityT.equalsIgnoreCase("afternoon") || activityT.equalsIgnoreCase("evening")) {
                        Toast.makeText(context, getString(R.string.skipped) + activityT + getString(R.string.snacks), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.skipped) + activityT, Toast.LENGTH_SHORT).show();
                    }
                }
                JSONObject jsonObjectData = new JSONObject();
                jsonObjectData.put("createdTime", createdTime);
                jsonObjectData.put("times", createdTime.split(" ")[1]);
                jsonObjectData.put("date", serverLogDate);
                jsonObjectData.put("foodName", URLEncoder.encode(foodText, "UTF-8"));
                jsonObjectData.put("localFoodId", insertData);
                jsonObjectData.put("mealType", activityT);
                jsonObjectData.put("recognition", 0);
                jsonObjectData.put("healthAnalysis", healthObject);
                // A photo URL is sent only when it is remote; an entry saved offline with a local
                // path goes without an image field.
                if (!TextUtils.isEmpty(serverImage) && (serverImage.contains("https://") || serverImage.contains("http://"))) {
                    jsonObjectData.put("foodImageUrl", serverImage);
                }
                if (stringExtra != null && !stringExtra.equalsIgnoreCase("")) {
                    jsonObjectData.put("nutritionData", stringExtra);
                }
                dataArray.put(jsonObjectData);
                // Done: the buttons are disabled and, when online, the row is marked inProgress
                // and sent. Then the widget path goes home, or the hashtag screen may open before
                // the activity closes with RESULT_OK.
                if (callHomeScreen) {
                    enableDisable(false);
                    if (CommonMethods.isNetworkAvailable(LogNewFoodActivity.this)) {
                        values.put("status", "inProgress");
                        db.updateLoggedFood(values, jsonObjectData.getString("localFoodId"));
                        sendFoodToServerTask(dataArray.toString(), jsonObjectData.getString("localFoodId"));
                    }
                    if (isWidget) {
                        widgetBackPress();
                    } else {
                        // The hashtag screen opens only when suggestions are on, the entry is not
                        // skipped and the ProfileData user check fails.
                        if (!isFoodSuggestion && !editTextFoodDesc.getText().toString().trim().equalsIgnoreCase("Skipped") && !ProfileData.isAllianzUser(this)) {
                            FeedsModel feedsModel = new FeedsModel();
                            feedsModel.setMealType(activityT.toLowerCase());
                            feedsModel.setActivityType("food");
                            openHashtagActivity(context, feedsModel, "global");
                        }
                        closeActivity(RESULT_OK);
                    }
                } else {
                    // Log more: the form is reset for the next entry while the saved row is sent
                    // in the background when online.
                    setDefaults();
                    isCameraImage = false;
                    userImageUrl = "";
                    serverImage = "";
                    isSkipped = false;
                    editTextFoodDesc.setText("");
                    finalFoodBitmap = null;
                    enableDisable(false);
                    setImageData(false);
                    editTextFoodDesc.setEnabled(true);
                    if (CommonMethods.isNetworkAvailable(LogNewFoodActivity.this)) {
                        values.put("status", "inProgress");
                        db.updateLoggedFood(values, jsonObjectData.getString("localFoodId"));
                        sendFoodToServerTask(dataArray.toString(), jsonObjectData.getString("localFoodId"));
                    }
                }
            } else {
                Toast.makeText(context, R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
            }
            dismissProgressBar();
        } catch (Exception e) {
            Toast.makeText(context, R.string.failed_log_acti, Toast.LENGTH_SHORT).show();
            CommonMethods.printStackTrace(e);
            dismissProgressBar();
        }
    }

    /**
     * Opens HashTagImagesActivity for a food entry that is not marked skipped in either its
     * activity text or its name, adding the prefetched hashtag data when present. Offline it only
     * shows a no-connection toast.
     */
    public final void openHashtagActivity(Context context, FeedsModel feedsModel, String callingFrom) {
        if (CommonMethods.isNetworkAvailable(context)) {
            if (feedsModel != null && !TextUtils.isEmpty(feedsModel.getActivityType())
                    && feedsModel.getActivityType().equalsIgnoreCase("food")
                    && (TextUtils.isEmpty(feedsModel.getFeedActivity()) || !feedsModel.getFeedActivity().trim().equalsIgnoreCase("skipped"))
                    && (TextUtils.isEmpty(feedsModel.getName()) || !feedsModel.getName().trim().equalsIgnoreCase("skipped"))) {
                Intent intent = new Intent(context, HashTagImagesActivity.class);
                intent.putExtra("FEEDS_MODEL", feedsModel);
                intent.putExtra("HASHTAG_TYPE", callingFrom);
                intent.putExtra("ACHIVEMENT_TOAST", "achivement_toast");
                if (hashtagResponse != null) {
                    intent.putExtra("isFromFood", true);
                    intent.putExtra("hashtagResponse", hashtagResponse);
                }
                context.startActivity(intent);
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Posts the JSON array to the server and moves the local row from inProgress to old on
     * success, or to new on failure. Offline, the row is set to new straight away.
     */
    public final void sendFoodToServerTask(final String logData, final String whichLocalId) {
        if (CommonMethods.isNetworkAvailable(LogNewFoodActivity.this)) {
            NetworkManager networkManager = NetworkManager.getInstance();
            Map mAarams = networkManager.getRequestQueryMap();
            mAarams.put("data", logData);
            networkManager.request(getApplicationContext(), mAarams, REQUEST.ADD_FOOD, new NetworkManager.RequestCallback() {
                @Override
                public void onSuccess(REQUEST request, Response response) {
                    switch (request) {
                        case ADD_FOOD:
                            AddEditLogResponse addEditLogResponse = (AddEditLogResponse) response.body();
                            if (addEditLogResponse != null && addEditLogResponse.getCode() == 200) {
                                ArrayList<AddEditLog> dataArray = addEditLogResponse.getData();
                                for (int i = 0; i < dataArray.size(); i++) {
                                    AddEditLog jsonObjectData = dataArray.get(i);
                                    ContentValues values = new ContentValues();
                                    values.put("status", "old");
                                    // The last server id is kept in preferences, so with several
                                    // results the last one wins. A server id that is not numeric
                                    // makes parseInt throw inside the callback.
                                    CommonMethods.saveIntPreferences(context, "currentFoodLogServerId", Integer.parseInt(jsonObjectData.getServerFoodId()));
                                    values.put("foodLogId", jsonObjectData.getServerFoodId());
                                    // Every s_ in the returned image path is replaced by l_ before
                                    // the path is stored in the local row.
                                    values.put("foodImage", jsonObjectData.getFoodImage().replace("s_", "l_"));
                                    CommonMethods.printLog("e", "LogNewFoodActivity", db.updateLoggedFood(values, jsonObjectData.getLocalFoodId()) + " record(s) updated with food id = " + jsonObjectData.getLocalFoodId());
                                }
                            } else {
                                // A null body or a code other than 200 returns the row to new, the
                                // same as a network failure.
                                ContentValues values = new ContentValues();
                                values.put("status", "new");
                                db.updateLoggedFood(values, whichLocalId);
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(REQUEST request, Response response) {
                    switch (request) {
                        case ADD_FOOD:
                            ContentValues values = new ContentValues();
                            values.put("status", "new");
                            db.updateLoggedFood(values, whichLocalId);
                            break;
                    }
                }
            });
        } else {
            ContentValues values = new ContentValues();
            values.put("status", "new");
            db.updateLoggedFood(values, whichLocalId);
        }
    }

    /**
     * Fills the form from an existing entry. uri is the local row id, serverId the server id, time
     * the created time, imageName the remote image, mealType the meal and imagePath the local
     * image. For a quick log the update buttons are not shown, so saving adds a new entry.
     */
    public void editView(boolean quickLog, String uri, String serverId, String foodText, String time,
                         String imageName, String mealType, String imageWidth, String heightAspectRatio,
                         String imagePath) {
        try {
            isFromCamera = false;
            userImageUrl = imagePath;
            serverImage = imageName;
            editImageUrl = true;
            if (!quickLog) {
                btnDone.setVisibility(View.GONE);
                layDone.setVisibility(View.GONE);
                btnUpdate.setVisibility(View.VISIBLE);
                logMoreAdd.setVisibility(View.GONE);
                logMoreUpdate.setVisibility(View.VISIBLE);
                editLocalActivityId = uri;
                editServerActivityId = serverId;
            } else {
                editMode = false;
            }
            handleActivitySelectionIcon(mealType);
            editTextFoodDesc.setText(foodText);
            String times[] = null;
            // A full created time has the time after the space, so yyyy-MM-dd followed by 07:45
            // leaves 07:45, and its hour and minute are 07 and 45. The 12-hour branch rebuilds the
            // display text from those through a Calendar.
            if (time.contains(" ")) {
                times = time.split(" ");
                time = times[1];
            }
            if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                times = time.split(":");
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(times[0]));
                calendar.set(Calendar.MINUTE, Integer.parseInt(times[1]));
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, calendar.getTime()));
            } else {
                times = time.split(":");
                txtStartTime.setText(times[0] + ":" + times[1]);
            }
            CommonEnviornment.flagEnable = true;
            enableDisable(true);
            // A local file that still exists is preferred. The image is shown, its dimensions are
            // measured from the file and outputFileUri points at it so it can be cropped.
            if (!userImageUrl.equalsIgnoreCase("") && CommonMethods.isFilePresent(userImageUrl)) {
                setImageData(true);
                ImagesUtils.getImage(context.getApplicationContext(), userImageUrl, logFoodImageView);
                finalFoodBitmap = BitmapFactory.decodeFile(userImageUrl);
                this.imageWidth = "" + finalFoodBitmap.getWidth();
                this.heightAspectRatio = "" + (float)finalFoodBitmap.getHeight() / finalFoodBitmap.getWidth();

                outputFileUri = Uri.fromFile(new File(userImageUrl));
            } else if (serverImage != null && !serverImage.equalsIgnoreCase("")) {
                setImageData(true);
                this.imageWidth = imageWidth;
                this.heightAspectRatio = heightAspectRatio;
                cropImageView.setVisibility(View.GONE);
                new downloadImages().execute(serverImage, uri);
            } else {
                userImageUrl = "";
                serverImage = "";
                isSkipped = false;
                enableDisable(false);
                setImageData(false);
            }
            // A skipped entry is loaded in skip mode, with the photo area hidden and the
            // description locked.
            if (foodText.equalsIgnoreCase("Skipped")) {
                editSkipData();
            }

            Calendar calSelected1 = Calendar.getInstance();

            initCalendar(calendarData);

        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Validates the edited form, writes the changes into the local row with status new and shows a
     * result toast. While editImageUrl is set it also builds a replace request and sends it with
     * replacedFood once the server id is known.
     */
    public final void validateAndEdit(final String localId, final String whichId) {
        // imageDownload is 1 when the entry keeps an image and 0 when it has none. replacedFood
        // uses it to store the server image or to clear both image columns.
        String imageDownload = "1";
        final Dialog dialog = new PleaseWaitDialog(context, getString(R.string.progressMessage));
        dialog.show();
        try {
            if (isSkipped) {
                userImageUrl = "";
                serverImage = "";
            }
            if (txtStartTime.getText().toString().trim().equals("")) {
                Toast.makeText(context, getResources().getString(R.string.MSG_SelectDate), Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            } else if (editTextFoodDesc.getText().toString().trim().equals("") && userImageUrl.equals("")) {
                CommonMethods.timeToast(context, getResources().getString(R.string.MSG_FoodDesc));
                dialog.dismiss();
            } else {
                String startTime24h;
                String userId = ProfileData.getUserId(context);
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                // These locals shadow the fields of the same name, so a failed edit leaves the
                // new-entry date fields unchanged.
                String logDate = sdf1.format(calendarData.getTime());
                String serverLogDate = sdf1.format(calendarData.getTime());

                if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                    String startTime = txtStartTime.getText().toString().trim();
                    Date DATE;
                    try {
                        DATE = CustomDateFormat.getTimeHhMmA().parse(startTime);
                    } catch (ParseException e) {
                        DATE = CustomDateFormat.getTimeHMmA().parse(startTime);
                    }
                    startTime24h = CustomDateFormat.getTimeHhMm().format(DATE);
                } else {
                    startTime24h = txtStartTime.getText().toString().trim();
                }
                String createdTime = logDate + " " + startTime24h;
                String foodText = editTextFoodDesc.getText().toString().trim();
                String activityT = selectedActivity.toString();
                String activityText = "You had " + foodText + " for " + activityT;
                if (!foodText.equalsIgnoreCase("")) {
                    activityText = "You had " + foodText + " for " + activityT;
                    if (activityT.equalsIgnoreCase("morning") || activityT.equalsIgnoreCase("afternoon") || activityT.equalsIgnoreCase("evening")) {
                        activityText = "You had " + foodText + " for " + activityT + " Snacks";
                        activityT = activityT + " Snacks";
                    }
                } else {
                    activityText = "You had " + activityT;
                    if (activityT.equalsIgnoreCase("morning") || activityT.equalsIgnoreCase("afternoon") || activityT.equalsIgnoreCase("evening")) {
                        activityText = "You had " + activityT + " Snacks";
                        activityT = activityT + " Snacks";
                    }
                }

                ContentValues values = new ContentValues();
                values.put("userId", userId);
                values.put("createdTime", createdTime);
                values.put("logDate", logDate);
                values.put("calories", "1");
                values.put("name", foodText);
                values.put("amount", "1");
                values.put("unit", "SMALL");
                if (!imageUrl.equalsIgnoreCase("")) {
                    serverImage = imageUrl;
                }
                // A remote URL is saved as foodImage, keeping the local path beside it. An empty
                // path means no image. A local file is measured for the stored dimensions, using
                // the same swap rule as callUpdateFoodMethod.
                if (serverImage.contains("https://") || serverImage.contains("http://")) {
                    values.put("foodImage", serverImage);
                    values.put("localFoodImage", userImageUrl);
                } else {
                    if (userImageUrl != null && userImageUrl.equalsIgnoreCase("")) {
                        if (userImageUrl.equalsIgnoreCase("")) {
                            values.put("foodImage", "");
                            values.put("localFoodImage", "");
                            imageDownload = "0";
                        }
                    } else {
                        values.put("foodImage", "");
                        values.put("localFoodImage", userImageUrl);
                        String version = Build.MANUFACTURER;
                        finalFoodBitmap = BitmapFactory.decodeFile(userImageUrl);
                        if (version.equalsIgnoreCase("Samsung")) {
                            if (isCameraImage) {
                                heightAspectRatio = "" + (float) finalFoodBitmap.getWidth() / finalFoodBitmap.getHeight();
                                values.put("imageWidth", finalFoodBitmap.getHeight());
                                values.put("heightAspectRatio", heightAspectRatio);
                            } else {
                                heightAspectRatio = "" + (float) finalFoodBitmap.getHeight() / finalFoodBitmap.getWidth();
                                values.put("imageWidth", finalFoodBitmap.getWidth());
                                values.put("heightAspectRatio", heightAspectRatio);
                            }
                        } else {
                            heightAspectRatio = "" + (float) finalFoodBitmap.getHeight() / finalFoodBitmap.getWidth();
                            values.put("imageWidth", finalFoodBitmap.getWidth());
                            values.put("heightAspectRatio", heightAspectRatio);
                        }
                        imageDownload = "1";
                    }
                }
                values.put("mealType", activityT);
                // Status new marks the row as changed locally, and it stays new unless
                // replacedFood later succeeds.
                values.put("status", "new");
                values.put("displayText", activityText);
                values.put("healthAnalysis", new Gson().toJson(healthAnalysis));
                db.updateLoggedFood(values, localId);
                sendBroadcast(new Intent("RELOAD_POSTS"));
                // Log-more during an edit resets the form right after the local update.
                if (!callHomeScreen) {
                    setDefaults();
                }
                if (editTextFoodDesc.getText().toString().trim().equalsIgnoreCase("Skipped")) {
                    if (activityT.equalsIgnoreCase("morning") || activityT.equalsIgnoreCase("afternoon") || activityT.equalsIgnoreCase("evening")) {
                        Toast.makeText(context, getString(R.string.skipped) + " " + activityT + " " + getString(R.string.snacks), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, getString(R.string.skipped) + " " + activityT, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, R.string.fd_updt_scss, Toast.LENGTH_SHORT).show();
                }
                try {
                    if (null != context) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                if (editImageUrl) {
                    final Dialog dialog1 = new PleaseWaitDialog(context, getString(R.string.progressMessage));
                    dialog1.show();
                    JSONArray dataArray = new JSONArray();
                    JSONObject jsonObjectData = new JSONObject();
                    jsonObjectData.put("serverFoodId", whichId);
                    // The image sent is a remote URL when one exists. Otherwise a local photo is
                    // sent as base64 JPEG at quality 90 with line breaks removed, after EXIF
                    // rotation for camera shots. If no image is attached, empty image fields are
                    // sent.
                    if (serverImage.contains("https://") || serverImage.contains("http://")) {
                        jsonObjectData.put("foodImageUrl", serverImage);
                    } else if (!userImageUrl.equals("") && !userImageUrl.contains("https://") && !userImageUrl.contains("http://")) {
                        if (isCameraImage) {
                            // The EXIF data is read from the file behind outputFileUri, the
                            // capture file written by setImage.
                            ExifInterface ei = new ExifInterface(CommonMethods.getPath(LogNewFoodActivity.this, outputFileUri));
                            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                            finalFoodBitmap = CommonMethods.rotateBitmap(finalFoodBitmap, orientation);
                        }

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        finalFoodBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        byte[] b = baos.toByteArray();
                        String encImage = Base64.encodeToString(b, Base64.DEFAULT);
                        encImage.replaceAll("\n", "");
                        jsonObjectData.put("foodImage", encImage.replaceAll("\\n", ""));
                    } else if (userImageUrl.contains("https://") || userImageUrl.contains("http://")) {
                        jsonObjectData.put("foodImageUrl", userImageUrl);
                    } else {
                        jsonObjectData.put("foodImage", "");
                        jsonObjectData.put("foodImageUrl", "");
                    }
                    jsonObjectData.put("times", createdTime.split(" ")[1]);
                    jsonObjectData.put("date", serverLogDate);
                    jsonObjectData.put("localFoodId", localId);
                    jsonObjectData.put("foodName", URLEncoder.encode(foodText, "UTF-8"));
                    jsonObjectData.put("mealType", activityT);
                    jsonObjectData.put("recognition", 0);

                    JSONObject jsonObjectHealthAnalysis = new JSONObject();
                    jsonObjectHealthAnalysis.put("foodType", healthAnalysis.getFoodType());
                    jsonObjectHealthAnalysis.put("portionSize", healthAnalysis.getPortionSize());
                    jsonObjectHealthAnalysis.put("portionCategory", healthAnalysis.getPortionCategory());
                    jsonObjectHealthAnalysis.put("healthMeter", healthAnalysis.getHealthMeter());
                    jsonObjectHealthAnalysis.put("healthMeterCategory", healthAnalysis.getHealthMeterCategory());

                    jsonObjectData.put("healthAnalysis", jsonObjectHealthAnalysis);

                    if (callHomeScreen) {
                        if (CommonMethods.isNetworkAvailable(LogNewFoodActivity.this)) {
                            String serverId = whichId;
                            // A server id of 0 means the entry was never confirmed, so the id is
                            // looked up from the local row. If it is still 0 no request is sent,
                            // and the row keeps status new.
                            if (whichId.equalsIgnoreCase("0")) {
                                serverId = db.getServerFoodID(localId);
                            }
                            if (!serverId.equalsIgnoreCase("0")) {
                                jsonObjectData.put("serverFoodId", serverId);
                                dataArray.put(jsonObjectData);
                                replacedFood(dataArray.toString(), serverId, localId, imageDownload);
                            }
                        }
                        BLEUtil.dateChanged(LogNewFoodActivity.this);
                        // With callHomeScreen set, the screen closes right after sending; the
                        // replace request finishes in the background.
                        closeActivity(RESULT_OK);
                    } else {
                        isCameraImage = false;
                        userImageUrl = "";
                        serverImage = "";
                        isSkipped = false;
                        editTextFoodDesc.setText("");
                        finalFoodBitmap = null;
                        enableDisable(false);
                        setImageData(false);
                        try {
                            if (null != context) {
                                if (dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                        if (CommonMethods.isNetworkAvailable(LogNewFoodActivity.this)) {
                            String serverId = whichId;
                            if (whichId.equalsIgnoreCase("0")) {
                                serverId = db.getServerFoodID(localId);
                            }
                            if (!serverId.equalsIgnoreCase("0")) {
                                jsonObjectData.put("serverFoodId", serverId);
                                dataArray.put(jsonObjectData);
                                replacedFood(dataArray.toString(), serverId, localId, imageDownload);
                            }
                        }
                    }
                    // dialog1 is closed at the end of this synchronous block, because replacedFood
                    // only queues the request.
                    dialog1.dismiss();
                } else {
                    if (callHomeScreen) {
                        // Without a photo change no server request is made here. With
                        // callHomeScreen true, back leads to closeActivity with RESULT_CANCELED.
                        onBackPressed();
                    } else {
                        userImageUrl = "";
                        serverImage = "";
                        isSkipped = false;
                        editTextFoodDesc.setText("");
                        finalFoodBitmap = null;
                        enableDisable(false);
                        setImageData(false);
                    }
                }
                sendBroadcast(new Intent("RELOAD_POSTS"));
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends the edited entry to the server. On a 200 code the local row is set to old, and each
     * returned entry stores its server id and either the server image or empty image columns,
     * depending on isImageChanges. A failure leaves the row at new.
     */
    public final void replacedFood(String logData, final String serverId, final String localId, final String isImageChanges) {
        NetworkManager networkManager = NetworkManager.getInstance();
        Map mAarams = networkManager.getRequestQueryMap();
        mAarams.put("data", logData);
        networkManager.request(getApplicationContext(), mAarams, REQUEST.REPLACE_FOOD, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                switch (request) {
                    case REPLACE_FOOD:
                        AddEditLogResponse addEditLogResponse = (AddEditLogResponse) response.body();
                        if (addEditLogResponse != null && addEditLogResponse.getCode() == 200) {
                            ArrayList<AddEditLog> dataArray = addEditLogResponse.getData();
                            ContentValues oldValues = new ContentValues();
                            oldValues.put("status", "old");
                            db.updateLoggedFood(oldValues, localId);
                            for (int i = 0; i < dataArray.size(); i++) {
                                AddEditLog jsonObjectData = dataArray.get(i);
                                ContentValues values = new ContentValues();
                                values.put("status", "old");
                                values.put("foodLogId", jsonObjectData.getServerFoodId());
                                if (isImageChanges.equalsIgnoreCase("1")) {
                                    values.put("foodImage", jsonObjectData.getFoodImage());
                                } else {
                                    values.put("foodImage", "");
                                    values.put("localFoodImage", "");
                                }
                                db.updateLoggedFood(values, jsonObjectData.getLocalFoodId());
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
                switch (request) {
                    case REPLACE_FOOD:
                        break;
                }
            }
        });
    }

    /**
     * Chooses the result by callHomeScreen: RESULT_OK while it is false, RESULT_CANCELED after
     * Done or Update set it. Widget launches go home instead.
     */
    @Override
    public void onBackPressed() {
        if (isWidget) {
            widgetBackPress();
        } else {
            if (!callHomeScreen) {
                closeActivity(RESULT_OK);
            } else {
                closeActivity(RESULT_CANCELED);
            }
        }
    }

    /**
     * super.onBackPressed is called directly because this class overrides onBackPressed to call
     * closeActivity, and going through the override would loop. A RESULT_OK result carries an
     * empty intent.
     */
    public final void closeActivity(int result) {
        BLEUtil.dateChanged(LogNewFoodActivity.this);
        try {
            if (result == RESULT_OK) {
                Intent myIntent = new Intent();
                setResult(result, myIntent);
            } else {
                setResult(result);
            }
            super.onBackPressed();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Meal slots. Morning, Afternoon and Evening are snack times; the save methods append Snacks
     * to those names for the stored meal type and display text.
     */
    public enum UserActivity {
        Breakfast, Lunch, Dinner, Morning, Afternoon, Evening
    }

    /**
     * A picked day becomes calendarData and checkCurrentDate, and the header text is updated. For
     * today the time is reset to now. The current meal is then reapplied, which resets its default
     * time unless changeTime is set, and in edit mode a pick sets changeTime.
     */
    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (selected) {
            widget.invalidateDecorators();
            txtDate.setText(CommonMethods.getLocalizedString(context, UnitDateTime.getDisplayDate(date.getDate())));
            calendarData = date.getCalendar();
            checkCurrentDate = CustomDateFormat.getDateDdMmmYyyy().format(date.getDate()).toUpperCase();
            CalendarDay calendarDay = new CalendarDay();
            CommonMethods.printLog("e", "LogNewFoodActivity", "Click " + CommonMethods.getDateSelected(date));
            CommonMethods.printLog("e", "LogNewFoodActivity", "Current " + CommonMethods.getDateSelected(calendarDay));
            dateChange = true;
            if (editMode) {
                changeTime = true;
            }

            Calendar mcurrentTime = Calendar.getInstance();
            Date time = mcurrentTime.getTime();
            String todayDate = CustomDateFormat.getDateDdMmmYyyy().format(time).toUpperCase();
            if (checkCurrentDate.equalsIgnoreCase(todayDate)) {
                txtStartTime.setText(UnitDateTime.getTime(LogNewFoodActivity.this, new Date()));
            }
            handleActivitySelectionIcon(selectedActivity.toString());
            enableDisable(CommonEnviornment.flagEnable);
        }
    }

    public final void getFrequentData() {
        // Both lists come from the local database: frequent entries for the current meal, and
        // entries from the day before calendarData.
        frequentListData = db.getFrequentData(context, selectedActivity.toString());
        CommonMethods.printLog("e", "LogNewFoodActivity", "Frequent list Size : " + frequentListData.size());
        previousListData = db.getYesterdaysData(context, calendarData);
        CommonMethods.printLog("e", "LogNewFoodActivity", "previous list Size : " + previousListData.size());
    }

    /**
     * Rebuilds and re-binds the suggestion strip with a fresh adapter. Each call starts from
     * sortFrequentListData, which replaces recentLogModelsTemps, so the placeholder inserted at
     * index 0 never accumulates.
     */
    public final void setFrequentData() {
        sortFrequentListData();

        RecentLogModel recentLogModel = new RecentLogModel();
        recentLogModel.setLocalFrequentId("0");
        recentLogModel.setMealType("0");
        recentLogModel.setFoodText("0");
        recentLogModel.setFoodImage("0");
        recentLogModel.setFrequentDate("0");
        recentLogModel.setFrequentCount("");
        recentLogModelsTemps.add(0, recentLogModel);
        SuggestionListAdapter itemListDataAdapter = new SuggestionListAdapter(context, recentLogModelsTemps, this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(LogNewFoodActivity.this, RecyclerView.HORIZONTAL, false);
        suggestionListView.setLayoutManager(mLayoutManager);
        suggestionListView.setAdapter(itemListDataAdapter);
    }

    /**
     * Builds the suggestion order in three stages: the first frequent item, then every
     * previous-day item, then the remaining frequent items. For Lunch or Dinner only lunch and
     * dinner items are kept; for other meals only the rest. Skipped entries are then dropped, and
     * duplicates by food text are removed, keeping the first occurrence.
     */
    public final void sortFrequentListData() {
        ArrayList perData = new ArrayList();
        if (selectedActivity.toString().equalsIgnoreCase("LUNCH") || selectedActivity.toString().equalsIgnoreCase("DINNER")) {
            if (frequentListData != null && frequentListData.size() > 0) {
                if (((RecentLogModel) frequentListData.get(0)).getMealType().equalsIgnoreCase("LUNCH") || ((RecentLogModel) frequentListData.get(0)).getMealType().equalsIgnoreCase("DINNER")) {
                    perData.add(frequentListData.get(0));
                }
            }
            for (int i = 0; i < previousListData.size(); i++) {
                if (((RecentLogModel) previousListData.get(i)).getMealType().equalsIgnoreCase("LUNCH") || ((RecentLogModel) previousListData.get(i)).getMealType().equalsIgnoreCase("DINNER")) {
                    perData.add(previousListData.get(i));
                }
            }

            if (frequentListData != null) {
                for (int i = 1; i < frequentListData.size(); i++) {
                    if (((RecentLogModel) frequentListData.get(i)).getMealType().equalsIgnoreCase("LUNCH") || ((RecentLogModel) frequentListData.get(i)).getMealType().equalsIgnoreCase("DINNER")) {
                        perData.add(frequentListData.get(i));
                    }
                }
            }
        } else {
            if (frequentListData != null && frequentListData.size() > 0) {
                if (!((RecentLogModel) frequentListData.get(0)).getMealType().equalsIgnoreCase("LUNCH") && !((RecentLogModel) frequentListData.get(0)).getMealType().equalsIgnoreCase("DINNER")) {
                    perData.add(frequentListData.get(0));
                }
            }

            for (int i = 0; i < previousListData.size(); i++) {
                if (!((RecentLogModel) previousListData.get(i)).getMealType().equalsIgnoreCase("LUNCH") && !((RecentLogModel) previousListData.get(i)).getMealType().equalsIgnoreCase("DINNER")) {
                    perData.add(previousListData.get(i));
                }
            }

            if (frequentListData != null) {
                for (int i = 1; i < frequentListData.size(); i++) {
                    if (!((RecentLogModel) frequentListData.get(i)).getMealType().equalsIgnoreCase("LUNCH") && !((RecentLogModel) frequentListData.get(i)).getMealType().equalsIgnoreCase("DINNER")) {
                        perData.add(frequentListData.get(i));
                    }
                }
            }
        }
        recentLogModelsTemps = perData;

        ArrayList sData = new ArrayList();
        for (RecentLogModel model : (ArrayList<RecentLogModel>) recentLogModelsTemps) {
            if (!model.getFoodText().contains("Skipped")) {
                sData.add(model);
            }
        }
        recentLogModelsTemps = sData;

        ArrayList uniqueData = new ArrayList();
        for (RecentLogModel model : (ArrayList<RecentLogModel>) recentLogModelsTemps) {
            boolean exactMatch = false;
            for (RecentLogModel model1 : (ArrayList<RecentLogModel>) uniqueData) {
                // Duplicates are matched by exact food text, which is case-sensitive, or by
                // equals; the earlier position in the merged order wins.
                if (model1.getFoodText().equals(model.getFoodText()) || model1.equals(model)) {
                    exactMatch = true;
                }
            }
            if (!exactMatch) {
                uniqueData.add(model);
            }
        }
        recentLogModelsTemps = uniqueData;
    }

    /**
     * Copies a suggestion into the form: its text, an image taken from the local path first and
     * the remote URL second, and its health ratings. The buttons are enabled, the choice is
     * recorded as frequent food and the strip is rebuilt.
     */
    public void onSuggestionListClick(int position) {
        itemSource = "Suggestion";
        Calendar mcurrentTime = Calendar.getInstance();
        Date time = mcurrentTime.getTime();
        try {
            Date DATE1 = CustomDateFormat.getDateYyyyMmDd().parse(((RecentLogModel) recentLogModelsTemps.get(position)).getFrequentDate());
            CustomDateFormat.getDateDdMmmYyyy().format(time).equalsIgnoreCase(CustomDateFormat.getDateDdMmmYyyy().format(DATE1));
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        if (((RecentLogModel) recentLogModelsTemps.get(position)).getFoodText() != null
                || !((RecentLogModel) recentLogModelsTemps.get(position)).getFoodText().equalsIgnoreCase("")) {
            editTextFoodDesc.setText(((RecentLogModel) recentLogModelsTemps.get(position)).getFoodText());
            editTextFoodDesc.setSelection(editTextFoodDesc.getText().length());
        }

        String foodImageUrl = ((RecentLogModel) recentLogModelsTemps.get(position)).getFoodImage();
        String imageUrlNew = ((RecentLogModel) recentLogModelsTemps.get(position)).getLocalImage();

        if (imageUrlNew != null && !imageUrlNew.equalsIgnoreCase("")) {
            ImagesUtils.getImage(context.getApplicationContext(), imageUrlNew, logFoodImageView);
            isFromCamera = false;
            userImageUrl = imageUrlNew;
            serverImage = foodImageUrl;
            finalFoodBitmap = BitmapFactory.decodeFile(((RecentLogModel) recentLogModelsTemps.get(position)).getFoodImage());
            setImageData(true);
            outputFileUri = Uri.fromFile(new File(userImageUrl));
        } else if (foodImageUrl != null && !foodImageUrl.equalsIgnoreCase("")) {
            ImagesUtils.getImage(context.getApplicationContext(), foodImageUrl, logFoodImageView);
            isFromCamera = false;
            userImageUrl = foodImageUrl;
            serverImage = foodImageUrl;
            setImageData(true);
        } else {
            enableDisable(false);
            setImageData(false);
        }

        CommonEnviornment.flagEnable = true;
        enableDisable(true);
        HealthAnalysis selectedHealthAnalysis = ((RecentLogModel) recentLogModelsTemps.get(position)).getHealthAnalysis();
        // Recording the pick changes the frequent data, so the lists are reloaded and re-sorted
        // right after it.
        db.insertFrequentFoodIntoDB((RecentLogModel) recentLogModelsTemps.get(position), selectedHealthAnalysis);
        getFrequentData();
        setFrequentData();
        // A suggestion without health data passes null, which resets the ratings to their
        // defaults.
        setHealthData(selectedHealthAnalysis);
    }

    /**
     * true shows the photo with its crop button and hides the capture buttons. false hides the
     * photo and shows either the suggestion strip, when it has at least one real entry beyond the
     * placeholder, or the default layout.
     */
    public final void setImageData(boolean isImageSet) {
        if (isImageSet) {
            cropImageView.setVisibility(View.VISIBLE);
            relativeLayoutTakePicture.setVisibility(View.VISIBLE);
            layoutCapture.setVisibility(View.GONE);
            logFoodImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            logFoodImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            logFoodImageView.requestLayout();
        } else {
            relativeLayoutTakePicture.setVisibility(View.GONE);
            layoutCapture.setVisibility(View.VISIBLE);
            if (recentLogModelsTemps.size() > 1) {
                defaultLayout.setVisibility(View.GONE);
                suggestionListView.setVisibility(View.VISIBLE);
            } else {
                defaultLayout.setVisibility(View.VISIBLE);
                suggestionListView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Accepts a picked time, rejecting a future time on today's date with a short message. It
     * formats the time for the clock setting and sets changeTime, so a later meal change keeps it.
     * For snack slots the time may also move the entry between Morning, Afternoon and Evening.
     */
    @Override
    public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
        Calendar mcurrentTime = Calendar.getInstance();
        Date time = mcurrentTime.getTime();
        String todayDate = CustomDateFormat.getDateDdMmmYyyy().format(time).toUpperCase();
        boolean isValidTime;
        if (checkCurrentDate.equalsIgnoreCase(todayDate)) {
            isValidTime = checkTime(selectedHour, selectedMinute);
            if (!isValidTime) {
                CommonMethods.shortToast(context, getString(R.string.add_fug_gl));
                return;
            }
        }
        String previousTime = txtStartTime.getText().toString();

        String minute = selectedMinute + "";
        if (selectedMinute < 10) {
            minute = "0" + selectedMinute;
        }

        // 12-hour text is built by hand: hour 15 and minute 5 give 3:05 with the pm string, and
        // hour 0 gives 12 with the am string. In 24-hour mode hour 7 gives 07:05.
        if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
            if (selectedHour == 0) {
                txtStartTime.setText("12:" + minute + " " + getString(R.string.am_str));
            } else if (selectedHour >= 12) {
                int hour1 = selectedHour - 12;
                if (hour1 == 0) {
                    txtStartTime.setText("12:" + minute + " " + getString(R.string.pm_str));
                } else if (hour1 < 9) {
                    txtStartTime.setText("" + hour1 + ":" + minute + " " + getString(R.string.pm_str));
                } else {
                    txtStartTime.setText("" + hour1 + ":" + minute + " " + getString(R.string.pm_str));
                }
            } else {
                if (selectedHour < 9) {
                    txtStartTime.setText(selectedHour + ":" + minute + " " + getString(R.string.am_str));
                } else {
                    txtStartTime.setText(selectedHour + ":" + minute + " " + getString(R.string.am_str));
                }
            }
        } else {
            if (selectedHour < 9) {
                txtStartTime.setText("0" + selectedHour + ":" + minute);
            } else {
                txtStartTime.setText(selectedHour + ":" + minute);
            }
        }

        String newTime = txtStartTime.getText().toString();
        SimpleDateFormat format = null;
        Date previousDate = null, newDate = null;
        long difference = 0;
        try {
            if (CommonMethods.getSystemTimeFormat(LogNewFoodActivity.this).equals("12")) {
                format = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            } else {
                format = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
            }
            previousDate = format.parse(previousTime);
            newDate = format.parse(newTime);

            difference = previousDate.getTime() - newDate.getTime();

            difference = TimeUnit.MILLISECONDS.toMinutes(difference);
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        changeTime = true;
        Date DATE = null;
        // Snack slots are re-classified by the new time. In 24-hour mode the parsed hour decides:
        // 11 or earlier is Morning, 14 or earlier Afternoon, anything later Evening, so a time
        // parsed as hour 13 becomes Afternoon.
        if (selectedActivity.toString().equalsIgnoreCase("morning") || selectedActivity.toString().equalsIgnoreCase("afternoon") || selectedActivity.toString().equalsIgnoreCase("evening")) {
            try {
                DATE = CustomDateFormat.getTimeHhMm().parse(newTime);
            } catch (ParseException e) {
                CommonMethods.printStackTrace(e);
            }
            if (CommonMethods.getSystemTimeFormat(context).equals("12")) {
                if (newTime.contains("AM")) {
                    if (DATE.getHours() <= 11) {
                        selectedActivity = UserActivity.Morning;
                    }
                } else if (newTime.contains("PM")) {
                    if (DATE.getHours() <= 2) {
                        selectedActivity = UserActivity.Afternoon;
                    } else {
                        selectedActivity = UserActivity.Evening;
                    }
                }
            } else {
                if (DATE.getHours() <= 11) {
                    selectedActivity = UserActivity.Morning;
                } else if (DATE.getHours() <= 14) {
                    selectedActivity = UserActivity.Afternoon;
                } else {
                    selectedActivity = UserActivity.Evening;
                }
            }
        }
    }

    /**
     * Feeds the latest hint array to the description field's adapter so the dropdown shows it; the
     * click listener does nothing further with the chosen item.
     */
    public final void showOverFlowPopup() {
        editTextFoodDesc.setmAdapter(popUpContents);
        editTextFoodDesc.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    /**
     * Requests hashtag data for food under a tag chosen from the current meal: snack slots use
     * snacks, and the other meals their own tag. With no meal selected, lunch is used when no tag
     * is set yet. The response is stored in hashtagResponse; a failure leaves it unchanged.
     */
    public final void getHashtagImage(String callingFrom) {
        Map apiMap = NetworkManager.getInstance().getRequestQueryMap();
        apiMap.put("callingFrom", callingFrom);
        apiMap.put("additionalId", ProfileData.getUserId(context));
        apiMap.put("activityType", "food");
        if (selectedActivity != null) {
            if (selectedActivity.toString().toLowerCase().contains("morning") || selectedActivity.toString().toLowerCase().contains("afternoon") ||
                    selectedActivity.toString().toLowerCase().contains("evening") || selectedActivity.toString().toLowerCase().contains("snack")) {
                tagName = HASHTAG_SNACK;
            } else if (selectedActivity.toString().toLowerCase().toLowerCase().contains("lunch")) {
                tagName = HASHTAG_LUNCH;
            } else if (selectedActivity.toString().toLowerCase().contains("breakfast")) {
                tagName = HASHTAG_BREAKFAST;
            } else if (selectedActivity.toString().toLowerCase().contains("dinner")) {
                tagName = HASHTAG_DINNER;
            }
        } else {
            if (tagName == null) {
                tagName = HASHTAG_LUNCH;
            } else if (tagName == "") {
                tagName = HASHTAG_LUNCH;
            }
        }
        apiMap.put("tagName", tagName);
        apiMap.put("pagination",0);
        NetworkManager.getInstance().request(getApplicationContext(), apiMap, REQUEST.FETCH_HASHTAG, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                hashtagResponse = (HashtagResponse) response.body();
            }

            @Override
            public void onFailure(REQUEST request, Response response) {
            }
        });
    }

    /**
     * Downloads the remote image of an entry being edited, stores it as a timestamped JPEG in the
     * app files dir and points userImageUrl and outputFileUri at it. The row whose local id is
     * args[1] gets the new local path, and the image is shown once the task finishes.
     */
    public class downloadImages extends AsyncTask<String, Integer, String> {
        public Bitmap bitmap = null;

        @Override
        public String doInBackground(String... args) {

            try {
                // The first argument is the image URL and the second the local row id, matching
                // the call in editView.
                bitmap = BitmapFactory.decodeStream(new URL(args[0]).openStream());

                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                File outputDir = new File(getFilesDir(), Calendar.getInstance().getTimeInMillis() + ".jpg");
                outputDir.createNewFile();
                FileOutputStream fo = new FileOutputStream(outputDir);
                fo.write(bytes.toByteArray());
                fo.close();
                isFromCamera = false;

                userImageUrl = outputDir.toString();
                File finalOutputDir = new File(userImageUrl);
                outputFileUri = Uri.fromFile(finalOutputDir);

                ContentValues values = new ContentValues();
                values.put("localFoodImage", userImageUrl);
                db.updateLoggedFood(values, args[1]);
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
                return null;
            }
            return "1";
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // On success the crop button appears and the bitmap is shown at full width. The
            // reference is then dropped, because the file holds the copy. On failure cropping
            // stays hidden.
            if (result != null) {
                if (cropImageView != null) {
                    cropImageView.setVisibility(View.VISIBLE);
                }

                if (logFoodImageView != null && bitmap != null) {
                    logFoodImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    logFoodImageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    logFoodImageView.requestLayout();
                    logFoodImageView.setImageBitmap(bitmap);
                }
                bitmap = null;
            } else {
                cropImageView.setVisibility(View.GONE);
            }
        }
    }
}
