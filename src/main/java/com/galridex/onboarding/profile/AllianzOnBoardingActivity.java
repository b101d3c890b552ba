/*
 * Runs a paged onboarding profile flow: onCreate reads a JSON list of module ids from the
 * "moduleFlow" preference, adds one fragment page for each id in 25–31, counts the recognised ids
 * into stepCount and selects the tab for the "moduleNum" extra. Fragments report values through
 * callbacks that only store them in fields, and a separate completion callback starts the matching
 * save method. The name, gender, birthday, weight and height saves write local preferences, set
 * pendingStep and send an EDIT_PROFILE request through updateProfile, whose 200 response marks
 * that step in the stored onboarding settings and calls goToNextStep. The goal and photo saves
 * update the settings and advance directly, while currentStep, kept current by the tab listener,
 * decides which tab is next or previous.
 */
package com.galridex.onboarding.profile;

import retrofit2.Response;
import com.network.REQUEST;
import com.network.NetworkManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lanvelia.fragments.onboarding.AllianzBirthdayfragment;
import com.lanvelia.fragments.onboarding.AllianzGenderFragment;
import com.lanvelia.fragments.onboarding.AllianzHealthGoalFragment;
import com.lanvelia.fragments.onboarding.AllianzHeightFragment;
import com.lanvelia.fragments.onboarding.AllianzNameFragment;
import com.lanvelia.fragments.onboarding.AllianzPhotoFragment;
import com.lanvelia.fragments.onboarding.AllianzWeightFragment;
import com.branoza.GalriDex.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galridex.ToolbarActivityNew;
import com.galridex.models.BaseResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.NonSwipeableViewPagerProfile;

import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.dialog.PleaseWaitDialog;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.onboarding.OnBoardingNavigation;
import com.galridex.onboarding.ViewPagerForUserProfile;
import com.galridex.utils.DateTimeUtils;
import com.galridex.constants.AppUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;


public class AllianzOnBoardingActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation,
        AllianzHealthGoalFragment.GoalCallback, AllianzNameFragment.NameStepListener, AllianzGenderFragment.GenderCallback, AllianzBirthdayfragment.BirthdayCallback, AllianzWeightFragment.WeightSelectionListener, AllianzHeightFragment.HeightCallback, AllianzPhotoFragment.PhotoStepListener {

    private final String tag = this.getClass().getName();
    NonSwipeableViewPagerProfile viewPager;
    TabLayout tabLayout;
    /**
     * Index of the selected tab; only the tab listener set in onCreate writes it, so every
     * programmatic tab selection also moves it.
     */
    private int currentStep;
    private Context context;
    private String userImageUrl = "";
    /**
     * Strings reported by the height and weight fragments; saveHeight parses height with
     * Integer.parseInt and saveWeight parses weight with Float.parseFloat, so a value like "170.5"
     * for height throws and the step is only logged.
     */
    private String height, heightUnit, weight, weightUnit;
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * Birthday parts arrive as separate strings and are joined as year-month-day in saveBirthday.
     */
    private String age;
    private String day;
    private String month;
    private String year;
    /**
     * When true, back on the first page finishes the activity instead of calling
     * AppUtils.handleOnboardingBack.
     */
    private boolean disableBack;
    private ViewPagerForUserProfile pagerAdapter;
    /**
     * Stays 0 when the "moduleNum" extra is absent, so no tab is preselected unless the flow list
     * contains 0.
     */
    private int moduleNum;
    /**
     * Created up front and kept as a field so the gender callbacks can pass the chosen gender to
     * the same instance the pager shows.
     */
    private AllianzHeightFragment heightFragment = new AllianzHeightFragment();
    /**
     * Becomes true once any flow id in 25–31 is seen; from then on each toolbar update keeps the
     * toolbar gone.
     */
    private boolean toolbarHidden;
    /**
     * Number of recognised flow ids (3, 15–22 and 25–31), including ids that add no page;
     * goToNextStep compares the page count with it.
     */
    private int stepCount = 0;
    // false while a step is being handled, so repeated taps are ignored
    private boolean busy = true;
    private PleaseWaitDialog progressDialog;
    /**
     * Step codes stored in pendingStep; the success handler in updateProfile switches on them to
     * choose which settings flag to set.
     */
    private final int nameStep = 1, genderStep = 2, heightStep = 3, weightStep = 4, dobStep = 5, cityStep = 6, photoStep = 7;
    /**
     * Set just before each updateProfile call and read only when that request's success callback
     * runs.
     */
    private int pendingStep = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }



    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        setContentView(R.layout.activity_galridex_my_profile);
        context = this;
        // Waiting is shown through progressDialog, so the layout's own progress bar is hidden.
        findViewById(R.id.progressBar).setVisibility(View.GONE);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("disableBack")) {
                disableBack = getIntent().getBooleanExtra("disableBack", false);
            }
        }
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        this.setToolbarTint("#000000");
        this.setToolbarColor("#00000000");

        if (getIntent() != null && getIntent().hasExtra("moduleNum")) {
            moduleNum = getIntent().getIntExtra("moduleNum", 0);
        }
        bindViews();
        // Keeps seven pages on each side of the current one, enough for a flow of up to eight
        // pages to stay alive, so fragments are not recreated as the flow moves back and forth.
        viewPager.setOffscreenPageLimit(7);
        pagerAdapter = new ViewPagerForUserProfile(getSupportFragmentManager());

        // The anonymous TypeToken subclass keeps the List<Integer> element type that erasure would
        // drop, so Gson builds Integer elements.
        Type type = new TypeToken<List<Integer>>() {
        }.getType();
        String listString = (String) AppUtils.getPreference(context, "moduleFlow", 2);
        List<Integer> list = new Gson().fromJson(listString, type);

        // Pages are added in list order; ids outside 25–31 add no page, so a page index can be
        // lower than its list index. For example, [3, 26, 27] gives pages name (0) and gender (1).
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == 25) {
                pagerAdapter.addFrag(new AllianzHealthGoalFragment(), "");
            } else if (list.get(i) == 26) {
                pagerAdapter.addFrag(new AllianzNameFragment(), "");
            } else if (list.get(i) == 27) {
                pagerAdapter.addFrag(new AllianzGenderFragment(), "");
            } else if (list.get(i) == 28) {
                pagerAdapter.addFrag(new AllianzBirthdayfragment(), "");
            } else if (list.get(i) == 29) {
                pagerAdapter.addFrag(new AllianzWeightFragment(), "");
            } else if (list.get(i) == 30) {
                // Reuses the field instance rather than a new one, so setGender reaches the
                // visible page.
                pagerAdapter.addFrag(heightFragment, "");
            } else if (list.get(i) == 31) {
                pagerAdapter.addFrag(new AllianzPhotoFragment(), "");
            }
        }

        viewPager.setAdapter(pagerAdapter);
        // Links tabs and pager so that selecting a tab switches the page; every step change in
        // this class is made by selecting a tab.
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentStep = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // n ends each iteration as the count of recognised ids so far minus one, so n == 0 means
        // moduleNum matched the first recognised id.
        int n = -1;
        // page is the index of the latest id that added a page (25–31), used for tab selection.
        int page = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) >= 25 && list.get(i) <= 31) {
                page++;
            }
            // Each recognised id adds one to both stepCount and n; any other id leaves both
            // unchanged.
            if (list.get(i) == 3) {
                stepCount++;
                n++;
            } else if (list.get(i) == 15) {
                stepCount++;
                n++;
            } else if (list.get(i) == 16) {
                stepCount++;
                n++;
            } else if (list.get(i) == 17) {
                stepCount++;
                n++;
            } else if (list.get(i) == 18) {
                stepCount++;
                n++;
            } else if (list.get(i) == 19) {
                stepCount++;
                n++;
            } else if (list.get(i) == 20) {
                stepCount++;
                n++;
            } else if (list.get(i) == 21) {
                stepCount++;
                n++;
            } else if (list.get(i) == 22) {
                stepCount++;
                n++;
            } else if (list.get(i) == 25) {
                stepCount++;
                n++;
            } else if (list.get(i) == 26) {
                stepCount++;
                n++;
            } else if (list.get(i) == 27) {
                stepCount++;
                n++;
            } else if (list.get(i) == 28) {
                stepCount++;
                n++;
            } else if (list.get(i) == 29) {
                stepCount++;
                n++;
            } else if (list.get(i) == 30) {
                stepCount++;
                n++;
            } else if (list.get(i) == 31) {
                stepCount++;
                n++;
            }
            if (list.get(i) == moduleNum) {
                // page is still -1 when moduleNum matches before any page id, so the first tab is
                // used. Tracing [3, 26, 27] with moduleNum 27: page goes -1, 0, 1 and n goes 0, 1,
                // 2, so tab 1 is selected with back navigation.
                selectTab(Math.max(page, 0));
                if (n == 0){
                    setToolbar(NAVTYPE.NONE, "");
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                } else {
                    setToolbar(NAVTYPE.BACK, "");
                    // toolbarHidden is true here only if an earlier id was in 25–31, because the
                    // block below sets it after this check within the same iteration.
                    if (toolbarHidden) {
                        findViewById(R.id.toolbar).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    }
                }
            }

            // Runs after the moduleNum check for the same id, so when the matched id is in 25–31
            // the toolbar ends up hidden with no navigation whatever n was.
            if (list.get(i) >= 25 && list.get(i) <= 31){
                setToolbar(NAVTYPE.NONE, "");
                toolbarHidden = true;
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            }
        }

        DatabaseHandler.getInstance(this).init();
        // Saves today's date as yyyy-MM-dd under "joinedSinceNew"; this happens on every creation
        // of the activity.
        AppUtils.saveStringPreference(this, "joinedSinceNew", DateTimeUtils.millisToDateFormat(Calendar.getInstance().getTime().getTime(), "yyyy-MM-dd"));

        // Created last in onCreate; showProgress and hideProgress use it without a null check.
        progressDialog = new PleaseWaitDialog(this, getString(R.string.MSG_PLEASE_WAIT));
    }

    private void showProgress() {
        // Showing a dialog for an activity that is finishing or destroyed can throw, so the call
        // is skipped then.
        if (isFinishing() || isDestroyed())
            return;
        progressDialog.show();
    }

    private void hideProgress() {
        if (isFinishing() || isDestroyed())
            return;
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    public void onDestroy() {
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "OnBoarding_PersonalInfo", "Onboarding");
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard first so it does not stay open over the previous page.
        if (this.getCurrentFocus() != null) {
            AppUtils.hideKeyboard(this, this.getCurrentFocus());
        }
        // On any page but the first, back selects the previous tab instead of leaving; moving to
        // the first page (currentStep 1) removes the navigation icon.
        if (currentStep != 0) {
            if (currentStep == 1) {
                this.setToolbar(NAVTYPE.NONE, "");
                if (toolbarHidden) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }
            } else {
                this.setToolbar(NAVTYPE.BACK, "");
                if (toolbarHidden) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }
            }

            tabLayout.getTabAt(currentStep - 1).select();
        } else {
            // Back on the first page leaves the flow, either by finishing or through
            // AppUtils.handleOnboardingBack.
            if (disableBack) {
                finish();
            } else {
                AppUtils.handleOnboardingBack(AllianzOnBoardingActivity.this);
            }
        }
    }

    /**
     * Starts the gender save from the value stored by saveGender(String, boolean); the step
     * argument is not used.
     */
    @Override
    public void setStep(int step) {
        saveGender();
    }

    /**
     * Starts the goal save, which sends no request and advances at once.
     */
    @Override
    public void onGoalsSaved() {
        saveGoal();
    }

    /**
     * Only stores the names; they are sent when onStepDone2 runs.
     */
    @Override
    public void onNamesChanged(String firstName, String lastName, boolean isChewOnToSubmit) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Sends the stored names; the step argument is not used.
     */
    @Override
    public void onStepDone2(int step) {
        saveName();
    }

    /**
     * Also passes the gender to the height page at once, before the gender step is saved to the
     * server.
     */
    @Override
    public void saveGender(String gender, boolean isChewOnToSubmit) {
        this.gender = gender;
        heightFragment.setGender(gender);
    }

    @Override
    public void setYear(String year, boolean isChewOnToSubmit) {
        this.year = year;
    }

    @Override
    public void setMonth(String month, boolean isChewOnToSubmit) {
        this.month = month;
    }

    @Override
    public void setDay(String day, boolean isChewOnToSubmit) {
        this.day = day;
    }

    /**
     * Starts the birthday save from the stored parts; the step argument is not used.
     */
    @Override
    public void setProgressStep(int step) {
        saveBirthday();
    }

    /**
     * Starts the weight save; the index argument is not used.
     */
    @Override
    public void goToStep(int i) {
        saveWeight();
    }

    @Override
    public void onWeightConfirmed(String weight, String weightUnit) {
        this.weight = weight;
        this.weightUnit = weightUnit;
        AppUtils.log("e",tag, "weightString : " + weight);
        AppUtils.log("e",tag, "weightUnitString : " + weightUnit);
        // Also stored as the "weightUnit" preference, which saveWeight reads back before sending.
        AppUtils.saveStringPreference(this.context, "weightUnit", weightUnit);
    }

    @Override
    public void onHeightSaved(String heightCm, String heightFt) {
        // heightFt lands in heightUnit, which saveHeight sends as heightUnitPreference.
        height = heightCm;
        heightUnit = heightFt;
    }

    @Override
    public void onStepChanged(int step) {
        saveHeight();
    }

    @Override
    public void onPhotoSelected(String photoUrl, boolean isChewOnToSubmit) {
        // Stored only; savePhoto decides between uploading it and sending the default image.
        this.userImageUrl = photoUrl;
        AppUtils.log("e",tag, "userImageUrl : " + userImageUrl);
    }

    @Override
    public void onStepDone(int step) {
        savePhoto();
    }

    /**
     * Each save starts from the map NetworkManager supplies and adds its own fields.
     */
    private void saveGender() {
        if (busy) {
            busy = false;
            try {
                heightFragment.setGender(gender);
                Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
                // "band_gender" is 0 for "male" in any letter case and 1 for anything else; a null
                // gender throws here, is logged, and no request is sent.
                if (gender.equalsIgnoreCase("male")) {
                    AppUtils.saveIntPreference(context, "band_gender", 0);
                } else {
                    AppUtils.saveIntPreference(context, "band_gender", 1);
                }
                ProfileData.saveUserGender(this, gender);
                dataMap.put("gender", gender);

                pendingStep = genderStep;
                updateProfile(dataMap, getApplicationContext());

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                // Restored whether the request was sent or an exception was logged, so the next
                // tap can start a save again.
                busy = true;
            }
        }
    }

    private void saveBirthday() {
        if (busy) {
            busy = false;
            try {
                // Year "2000", month "05" and day "09" give "2000-05-09", the same form sent as
                // dob below.
                String selectedDate = "" + year + "-" + month + "-" + day;
                if (selectedDate.equals("") || selectedDate.equals("0000-00-00") || selectedDate.equals("0") || selectedDate.equals("age")) {
                    AppUtils.showToast(AllianzOnBoardingActivity.this, "Please select your date of birth");
                    // Returning inside try still runs the finally block, so busy is restored and
                    // the user stays on the page.
                    return;
                }
                Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
                // Age is worked out on every birthday save, so the minimum-age check always runs.
                {
                    // The month is passed minus one, so "05" becomes 4; a non-numeric part makes
                    // parseInt throw, which is only logged.
                    int calculatedAge = AppUtils.calculateAge(Integer.parseInt(year), Integer.parseInt(month)-1, Integer.parseInt(day));
                    // Under 13 the step stops with a toast, no request is sent and the pager does
                    // not move.
                    if (calculatedAge < 13) {
                        Toast.makeText(context, "Fitra Player must be at least 13 years old.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        age = Integer.toString(calculatedAge);
                        ProfileData.saveUserAge(context, age);
                        AppUtils.saveIntPreference(context, "band_age", Integer.parseInt(age));
                    }

                }
                //updating the user details
                dataMap.put("dob", "" + year + "-" + month + "-" + day);

                pendingStep = dobStep;
                updateProfile(dataMap, getApplicationContext());

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }

    }

    private void saveWeight() {
        if (busy) {
            busy = false;
            try {
                Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
                // The cast truncates, so "72.8" is stored as 72 in "band_weight" while the string
                // "72.8" is saved and sent.
                AppUtils.saveIntPreference(context, "band_weight", (int) Float.parseFloat(weight));
                AppUtils.saveStringPreference(this, "weight", "" + weight);
                dataMap.put("weight", weight);
                weightUnit = (String) AppUtils.getPreference(this, "weightUnit", 2);
                if (!TextUtils.isEmpty(weightUnit)) {
                    // weightUnitPreference is sent only when the stored unit is non-empty.
                    dataMap.put("weightUnitPreference", weightUnit);
                }

                // The local log entry is written before the request, so it exists even if the
                // server rejects the update.
                logWeight();

                pendingStep = weightStep;
                updateProfile(dataMap, getApplicationContext());

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }

    }

    private void logWeight() {
        DatabaseHandler homeDataSource = DatabaseHandler.getInstance(AllianzOnBoardingActivity.this);

        // Locale.ENGLISH keeps the formatted date and time digits in ASCII on any device locale.
        SimpleDateFormat simpleDateFormatDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String currentDate = simpleDateFormatDate.format(new Date());

        SimpleDateFormat simpleDateFormatTime = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String currentTime = simpleDateFormatTime.format(new Date());
        String activity = "You weighed " + weight + " " + weightUnit;
        // Records the timestamp "yyyy-MM-dd HH:mm:ss", the date, weight, unit and text such as
        // "You weighed 72.8 kg"; the remaining arguments are fixed values.
        homeDataSource.insertLogNewWeight(getApplicationContext(), ProfileData.getUserId(context), currentDate + " " + currentTime, currentDate, weight, weightUnit, activity, "", "", "0.0", "", "0.0", "");
        // Marks that a weight log now exists and pushes the default weight to the server.
        AppUtils.saveBooleanPreference(context, "key_is_weight_log_inserted", true);
        ServerDatabaseHandler.getInstance(context).sendDefaultWeightToServer();
    }

    private void saveHeight() {
        if (busy) {
            busy = false;
            try {
                Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
                // Integer.parseInt accepts only whole numbers; otherwise the exception is logged
                // and no request is sent.
                AppUtils.saveIntPreference(context, "band_height", Integer.parseInt(height));
                AppUtils.saveStringPreference(this, "userHeight", "" + height);
                dataMap.put("height", height);
                dataMap.put("heightUnitPreference", heightUnit);

                pendingStep = heightStep;
                updateProfile(dataMap, getApplicationContext());

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    private void saveName() {
        if (busy) {
            busy = false;
            Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
            try {
                // Names are URL-encoded as UTF-8, e.g. "Ana María" becomes "Ana+Mar%C3%ADa"; the
                // catch sends the raw value if the charset is rejected.
                dataMap.put("name", URLEncoder.encode(firstName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppUtils.logException(e);
                dataMap.put("name", firstName);
            }
            try {
                dataMap.put("lastName", URLEncoder.encode(lastName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                AppUtils.logException(e);
                dataMap.put("lastName", lastName);
            }

            pendingStep = nameStep;
            updateProfile(dataMap, getApplicationContext());

            // Reset directly rather than in a finally block.
            busy = true;
        }

    }

    private void saveGoal() {
        if (busy) {
            busy = false;
            try {
                String json = (String) AppUtils.getPreference(this, "key_onboarding_settings", 2);
                // Gson returns null when no settings are stored, so a fresh model is used then.
                OnboardingSettingsModel onBoardingSettingsModel = new Gson().fromJson(json, OnboardingSettingsModel.class);
                if (onBoardingSettingsModel == null) {
                    onBoardingSettingsModel = new OnboardingSettingsModel();
                }
                onBoardingSettingsModel.setGoalSelection("Y");
                AppUtils.saveStringPreference(this, "key_onboarding_settings", new Gson().toJson(onBoardingSettingsModel));
                // Settings are kept both as the JSON preference and through
                // AppUtils.saveOnboardingSettings.
                AppUtils.saveOnboardingSettings(AllianzOnBoardingActivity.this, onBoardingSettingsModel);
                goToNextStep();
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }

    }

    private void savePhoto() {
        if (busy) {
            busy = false;

            try {
                // A chosen photo is uploaded by UploadImageTask; otherwise the default image is
                // sent by updateProfileInBackground, which neither shows the dialog nor reads
                // pendingStep.
                if (userImageUrl != null && !userImageUrl.equalsIgnoreCase("")) {
                    new AppUtils.UploadImageTask(AllianzOnBoardingActivity.this, userImageUrl).execute();
                } else {
                    Map<String, Object> dataMap = NetworkManager.getInstance().getRequestQueryMap();
                    dataMap.put("userImage", "https://appcdn.example/user/user/l_1437644704.png");

                    pendingStep = photoStep;
                    AppUtils.updateProfileInBackground(dataMap, getApplicationContext());
                }

                // In both branches the profile-pic flag is set and the pager advances at once,
                // without waiting for the upload or update.
                String json = (String) AppUtils.getPreference(this, "key_onboarding_settings", 2);
                OnboardingSettingsModel onBoardingSettingsModel = new Gson().fromJson(json, OnboardingSettingsModel.class);
                if (onBoardingSettingsModel == null) {
                    onBoardingSettingsModel = new OnboardingSettingsModel();
                }
                onBoardingSettingsModel.setProfilePic("Y");
                AppUtils.saveStringPreference(this, "key_onboarding_settings", new Gson().toJson(onBoardingSettingsModel));
                AppUtils.saveOnboardingSettings(AllianzOnBoardingActivity.this, onBoardingSettingsModel);
                goToNextStep();
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        this.onBackPressed();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    private void bindViews() {
        viewPager = (NonSwipeableViewPagerProfile) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
    }

    private void goToNextStep() {
        hideProgress();
        // Advances only while the page count is at least stepCount, otherwise it ends the flow.
        // [26, 27] gives 2 >= 2, and from the last tab getTabAt returns null, so select throws and
        // the catch ends the flow; [3, 26, 27] gives 2 >= 3 and ends at once.
        if (pagerAdapter.getCount() >= stepCount) {
            try {
                tabLayout.getTabAt(currentStep + 1).select();
                setToolbar(NAVTYPE.BACK, "");

                if (toolbarHidden) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                OnBoardingNavigation.finishWithResultOk(this);
            }
        } else {
            OnBoardingNavigation.finishWithResultOk(this);
        }
    }

    private void selectTab(int tab) {
        tabLayout.getTabAt(tab).select();
    }

    /**
     * The context parameter shadows the field; callers pass the application context, which the
     * callbacks also use.
     */
    public void updateProfile(Map<String, Object> dataMap, Context context) {
        // The dialog stays up until one of the callbacks hides it.
        showProgress();
        NetworkManager.getInstance().request(context.getApplicationContext(), dataMap, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                BaseResponse baseResponse = (BaseResponse) response.body();
                hideProgress();
                if (baseResponse != null) {
                    // Only code 200 records the step and advances; a null body or another code
                    // hides the dialog and leaves the user on the same page.
                    if (baseResponse.getCode() == 200) {
                        String json = (String) AppUtils.getPreference(context, "key_onboarding_settings", 2);
                        OnboardingSettingsModel model = new Gson().fromJson(json, OnboardingSettingsModel.class);
                        if (model == null) {
                            model = new OnboardingSettingsModel();
                        }
                        // marks the step that started this request as completed
                        switch (pendingStep) {
                            case nameStep:
                                model.setProfileName("Y");
                                break;
                            case genderStep:
                                model.setProfileGender("Y");
                                break;
                            case heightStep:
                                model.setProfileHeight("Y");
                                break;
                            case weightStep:
                                model.setProfileWeight("Y");
                                break;
                            case dobStep:
                                model.setProfileDob("Y");
                                break;
                            case cityStep:
                                model.setProfileCity("Y");
                                break;
                        }
                        AppUtils.saveStringPreference(context, "key_onboarding_settings", new Gson().toJson(model));
                        AppUtils.saveOnboardingSettings(context, model);
                        // Advances from currentStep, so the tab the user is on when the response
                        // arrives decides the next page.
                        goToNextStep();
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response error) {
                // On failure the user stays on the page and can tap again, because busy was
                // already restored.
                AppUtils.showToast(context, "Please try again.");
                hideProgress();
            }
        });
    }

}
