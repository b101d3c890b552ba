/*
 * Runs a step-by-step onboarding pager whose pages are chosen at runtime from a JSON list of
 * integer codes stored in preferences. Each page reports edits through its *Changed callback,
 * which only stores values in fields, and asks to submit through its *Submit callback. A submit
 * method checks its input, saves some values locally and then sends an edit-profile request. A
 * successful response sets the matching onboarding flag, persists the settings JSON and moves to
 * the next tab, or to the next module when no tab is left. The busy flag guards each submit
 * against re-entry, and pendingUpdate tells the shared response handler which step it is
 * answering.
 */
package com.galridex.onboarding.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.lanvelia.profile.fragments.AddressFragment;
import com.lanvelia.profile.fragments.FullNameFragment;
import com.lanvelia.profile.fragments.GenderDetailFragment;
import com.lanvelia.profile.fragments.HeightDetailFragment;
import com.lanvelia.profile.fragments.ImageFragment;
import com.lanvelia.profile.fragments.LocationDetailFragment;
import com.lanvelia.profile.fragments.WeightFragment;
import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.ActivityLogger;
import com.galridex.ToolbarActivityNew;
import com.galridex.ToolbarActivityNew.NAVTYPE;
import com.galridex.session.AppSession;
import com.galridex.constants.AppUtils;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.onboarding.OnboardingFlow;
import com.galridex.onboarding.OnboardingPagerAdapter;
import com.galridex.onboarding.fragments.CityFragment;
import com.galridex.onboarding.fragments.DobFragment;
import com.galridex.onboarding.fragments.EmailFragment;
import com.galridex.onboarding.fragments.GenderFragment;
import com.galridex.onboarding.fragments.GoalFragment;
import com.galridex.onboarding.fragments.HeightFragment;
import com.galridex.onboarding.fragments.LocationFragment;
import com.galridex.onboarding.fragments.NameFragment;
import com.galridex.onboarding.fragments.PicFragment;
import com.galridex.utils.Clock;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.galridex.models.BaseResponse;
import com.galridex.models.OnboardingSettingsModel;
import com.galridex.models.ProfileData;
import com.galridex.onboarding.NonSwipeableViewPagerProfile;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Response;

/**
 * Activity to add height, weight and other details
 */

public class GalridexMyProfileActivity extends ToolbarActivityNew
        implements HeightDetailFragment.HeightDetailListener, LocationDetailFragment.LocationDetailListener,
        WeightFragment.WeightListener, GenderDetailFragment.GenderDetailListener, ImageFragment.ImageListener, AddressFragment.AddressListener,
        FullNameFragment.FullNameListener, ToolbarActivityNew.OnToolbarNavigation, LocationFragment.LocationListener, DobFragment.DobListener, CityFragment.CityListener, EmailFragment.EmailListener, GenderFragment.GenderListener, HeightFragment.HeightListener, NameFragment.NameListener, PicFragment.PicListener, GoalFragment.GoalListener {
    /**
     * Tag passed to AppUtils.log for the image and weight debug lines below.
     */
    private final String logTag = getClass().getName();
    private Context context;
    private TabLayout tabLayout;
    /**
     * Index of the selected tab, written only by the tab-selected listener; goToNextStep and
     * onBackPressed both move one position relative to it.
     */
    private int currentTab;
    /**
     * Filled by onNameChanged or onFullNameChanged and URL-encoded by submitName.
     */
    private String firstName, lastName;
    private NonSwipeableViewPagerProfile viewPager;
    private OnboardingPagerAdapter pagerAdapter;
    /**
     * The address parts come from onAddressChanged and gender comes from the gender callbacks. age
     * is set only inside submitDob, after the computed age passes the minimum check.
     */
    private String gender, age, city, state, address, country, postalCode;
    private String height, heightUnit;
    private String weight, weightUnit;
    /**
     * month, day and year arrive as separate strings from the date callbacks; submitDob joins them
     * into one yyyy-MM-dd style value.
     */
    private String month;
    private String day;
    private String year;
    /**
     * Starts empty, so submitProfilePic sends the default image request when no picture was
     * picked.
     */
    private String userImageUrl = "";
    /**
     * Created eagerly because submitGender passes the gender to it even when the flow has no code
     * 20. The same instance is the page added to the pager for that code.
     */
    private HeightFragment genderPage = new HeightFragment();
    /**
     * Same pattern for code 30; onGenderChanged and onGenderDetailChanged also push each new
     * gender into it.
     */
    private GenderDetailFragment genderDetailPage = new GenderDetailFragment();
    /**
     * Kept as a field so onActivityResult can reach the same instance that the pager holds for
     * code 16.
     */
    private CityFragment cityFragment;
    /**
     * Number of pages counted in the second onCreate loop; goToNextStep compares it with the
     * adapter's page count.
     */
    private int pageCount = 0;
    /**
     * true means idle. Each submit method sets it false on entry and restores it before returning,
     * so a second tap during that method is ignored; the network reply can still arrive after it
     * has been restored.
     */
    private boolean busy = true;
    /**
     * Shown by submitProfile and hidden by goToNextStep, by the error paths in the request
     * callback and by onDestroy.
     */
    private PleaseWaitDialog progressDialog;
    //name variables
    private final int stepName = 1;
    //gender variables
    private final int stepGender = 2;
    //height variables
    private final int stepHeight = 3;
    //weight variables
    private final int stepWeight = 4;
    //dob variables
    private final int stepDob = 5;
    //city variables
    private final int stepCity = 6;
    //image variables
    private final int stepImage = 7;
    /**
     * Flow code taken from the "moduleNum" extra. onCreate opens the tab whose flow entry equals
     * it; if no entry matches, the pager stays on its first page.
     */
    private int moduleNumber;

    //tracking which step a change request belongs to
    private int pendingUpdate = 0;


    /**
     * Set in onCreate once any flow code falls in 25..31. After that, every toolbar update in this
     * class keeps the toolbar gone.
     */
    private boolean toolbarHidden;
    /**
     * From the "disableBack" extra. When it is true, back on the first tab only finishes this
     * activity and skips the shared onboarding back handling.
     */
    private boolean disableBack;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the status bar colour needs API 21 or later, so older devices keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.black));
        }
        setContentView(R.layout.activity_galridex_my_profile);
        context = this;

        // The key check means a missing extra leaves disableBack false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("disableBack")) {
                disableBack = getIntent().getBooleanExtra("disableBack", false);
            }
        }
        // Starts with a back arrow and a transparent toolbar; the flow loop further down may
        // change the navigation type or hide the toolbar.
        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);
        setToolbarTint("#000000");
        setToolbarColor("#00000000");

        if (getIntent() != null && getIntent().hasExtra("moduleNum")) {
            moduleNumber = getIntent().getIntExtra("moduleNum", 0);
        }

        findViews();
        // Keeps up to seven pages on each side of the current page alive, so pages are not rebuilt
        // and do not lose values the user entered while moving through the flow.
        viewPager.setOffscreenPageLimit(7);
        cityFragment = new CityFragment();
        pagerAdapter = new OnboardingPagerAdapter(getSupportFragmentManager());

        // The stored JSON array decides which pages appear and in what order. For example
        // "[15,17,18]" gives a name page, a gender page and a date-of-birth page.
        String moduleFlowStr = (String) AppUtils.getPreference(context, "moduleFlow", 2);
        final Type type = new TypeToken<List<Integer>>() {
        }.getType();
        final List<Integer> moduleFlow = new Gson().fromJson(moduleFlowStr, type);
        // A code that is not in this chain adds no page, so a page's pager position can differ
        // from its index in moduleFlow.
        for (int i = 0; i < moduleFlow.size(); i++) {
            if (moduleFlow.get(i) == 3) {
                pagerAdapter.addFragment(new LocationFragment(), "");
            } else if (moduleFlow.get(i) == 15) {
                pagerAdapter.addFragment(new NameFragment(), "");
            } else if (moduleFlow.get(i) == 16) {
                pagerAdapter.addFragment(cityFragment, "");
            } else if (moduleFlow.get(i) == 17) {
                pagerAdapter.addFragment(new GenderFragment(), "");
            } else if (moduleFlow.get(i) == 18) {
                pagerAdapter.addFragment(new DobFragment(), "");
            } else if (moduleFlow.get(i) == 19) {
                pagerAdapter.addFragment(new GoalFragment(), "");
            } else if (moduleFlow.get(i) == 20) {
                // Code 20 adds the eagerly created genderPage instance rather than a new one, so
                // submitGender's setGender call reaches the page on screen.
                pagerAdapter.addFragment(genderPage, "");
            } else if (moduleFlow.get(i) == 21) {
                pagerAdapter.addFragment(new PicFragment(), "");
            } else if (moduleFlow.get(i) == 22) {
                pagerAdapter.addFragment(new EmailFragment(), "");
            } else if (moduleFlow.get(i) == 25) {
                pagerAdapter.addFragment(new WeightFragment(), "");
            } else if (moduleFlow.get(i) == 26) {
                pagerAdapter.addFragment(new ImageFragment(), "");
            } else if (moduleFlow.get(i) == 27) {
                pagerAdapter.addFragment(new LocationDetailFragment(), "");
            } else if (moduleFlow.get(i) == 28) {
                pagerAdapter.addFragment(new HeightDetailFragment(), "");
            } else if (moduleFlow.get(i) == 29) {
                pagerAdapter.addFragment(new FullNameFragment(), "");
            } else if (moduleFlow.get(i) == 30) {
                pagerAdapter.addFragment(genderDetailPage, "");
            } else if (moduleFlow.get(i) == 31) {
                pagerAdapter.addFragment(new AddressFragment(), "");
            }

        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // This listener is the only place currentTab changes, including the changes caused by the
        // select() calls elsewhere in this class.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                currentTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The second pass counts the same codes as the first, so after entry i, tabCount is that
        // entry's pager position; starting at -1 makes the first page 0. Example: "[15,99,17]"
        // with moduleNumber 17 gives 0 for 15, nothing for 99 and 1 for 17, so tab 1 is selected.
        int tabCount = -1;
        for (int i = 0; i < moduleFlow.size(); i++) {
            if (moduleFlow.get(i) == 3) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 15) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 16) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 17) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 18) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 19) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 20) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 21) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 22) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 25) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 26) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 27) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 28) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 29) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 30) {
                tabCount++;
                pageCount++;
            } else if (moduleFlow.get(i) == 31) {
                tabCount++;
                pageCount++;
            }

            if (moduleFlow.get(i) == moduleNumber) {
                selectTab(tabCount);

                // The first page has no earlier tab, so it shows no navigation icon.
                if (tabCount == 0) {
                    setToolbar(NAVTYPE.NONE, "");
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                } else {
                    setToolbar(NAVTYPE.BACK, "");
                    if (toolbarHidden) {
                        findViewById(R.id.toolbar).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                    }
                }
            }

            // This test runs after the selection test in the same iteration. A code in 25..31
            // therefore overrides the visibility just chosen for a matching entry, and every later
            // match honours toolbarHidden.
            if (moduleFlow.get(i) >= 25 && moduleFlow.get(i) <= 31) {
                setToolbar(NAVTYPE.NONE, "");
                toolbarHidden = true;
                findViewById(R.id.toolbar).setVisibility(View.GONE);
            }

        }


        ActivityLogger.getInstance((Context) this).init();
        // Stores today's date as yyyy-MM-dd under "joinedSinceNew", overwriting the stored value
        // each time onCreate runs.
        AppUtils.savePreference((Context) this, "joinedSinceNew", Clock.formatDate(Calendar.getInstance().getTime().getTime(), "yyyy-MM-dd"));

        // Used by showProgress and hideProgress; it is created at the end of onCreate, before any
        // submit can run.
        progressDialog = new PleaseWaitDialog(this, getString(R.string.MSG_PLEASE_WAIT));
    }

    /**
     * getTabAt returns null for a position outside the tab range; here pos is the pager index
     * computed in onCreate.
     */
    private void selectTab(int pos) {
        tabLayout.getTabAt(pos).select();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Every non-OK result tells the city page that the selection was cancelled, whatever
            // the request code; any exception thrown here is only logged.
            if (resultCode == RESULT_OK) {
                // Only a non-empty "city" extra updates the page, so an empty pick leaves the
                // previous city in place.
                if (data != null && data.hasExtra("city")) {
                    if (!TextUtils.isEmpty(data.getStringExtra("city"))) {
                        cityFragment.setCity(data.getStringExtra("city"));
                    }
                }
            } else {
                cityFragment.onCitySelectionCancelled();
            }
        } catch (Exception e) {
            AppUtils.logException(e);
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * This function is used to find the views.
     */
    private void findViews() {

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Toolbar navigation listener
     */
    @Override
    public void onUpNavigation() {
        // The toolbar's up arrow follows the same tab-stepping path as the system back key.
        onBackPressed();
    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onCitySubmit(int step) {
        // The step argument is ignored. The address fields set by onAddressChanged are saved
        // locally and sent, even if some of them are still null.
        if (busy) {
            try {
                busy = false;
                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                ProfileData.saveUserCity(this, city);
                ProfileData.saveUserAddress(this, address);
                params.put("city", city);
                params.put("state", state);
                params.put("address", address);
                params.put("country", country);
                // When the page gave no postal code, the value stored under "zip" is sent instead,
                // but only if it is not empty.
                if (!TextUtils.isEmpty(postalCode)) {
                    params.put("postalCode", postalCode);
                } else {
                    String zip = (String) AppUtils.getPreference(context, "zip", 2);
                    if (!zip.equalsIgnoreCase("")) {
                        params.put("postalCode", zip);
                    }
                }

                // pendingUpdate must be set before submitProfile so that the shared callback marks
                // the city flag.
                pendingUpdate = stepCity;
                submitProfile(params);
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    @Override
    public void onAddressChanged(String address, String country, String postalCode, String city, String state, boolean isCurrentLocation) {
        // This callback only stores the values; nothing is sent until onCitySubmit.
        this.address = address;
        this.city = city;
        this.postalCode = postalCode;
        this.country = country;
        this.state = state;

    }

    @Override
    public void onNameSubmit(int step) {
        submitName();
    }

    /**
     * Shared by the name and full-name pages. Both parts are URL-encoded as UTF-8, for example
     * "Ana María" becomes "Ana+Mar%C3%ADa", and the raw text is sent if the encoding is rejected.
     */
    private void submitName() {
        if (busy) {
            busy = false;
            Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

            try {
                params.put("name", URLEncoder.encode(firstName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("name", firstName);
            }

            try {
                params.put("lastName", URLEncoder.encode(lastName, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                params.put("lastName", lastName);
            }

            // Marks the name flag when the response succeeds.
            pendingUpdate = stepName;
            submitProfile(params);

            busy = true;
        }
    }

    /**
     * Called after a successful step; it hides the dialog and tries to select the tab after the
     * current one.
     */
    private void goToNextStep() {
        hideProgress();
        // Both counts come from the same set of codes, so this branch is normally taken. On the
        // last page getTabAt returns null, and the exception sends the user on to the next
        // onboarding module.
        if (pagerAdapter.getCount() >= pageCount) {
            try {
                int pos = currentTab + 1;
                tabLayout.getTabAt(pos).select();
                setToolbar(NAVTYPE.BACK, "");

                if (toolbarHidden) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }

            } catch (Exception e) {
                OnboardingFlow.moveToNextModule(this);
            }
        } else {
            OnboardingFlow.moveToNextModule(this);
        }
    }

    @Override
    public void onNameChanged(String firstName, String lastName, boolean isCurrentLocation) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void onGenderSubmit(int step) {
        submitGender();
    }

    /**
     * Shared by the gender and gender-detail pages; the chosen gender is pushed to both
     * gender-aware pages before it is saved and sent.
     */
    private void submitGender() {
        if (busy) {
            busy = false;
            try {
                genderPage.setGender(gender);
                genderDetailPage.setGender(gender);

                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                // "male" in any letter case stores 0 under "band_gender"; every other value stores
                // 1.
                if (gender.equalsIgnoreCase("male")) {
                    AppUtils.savePreference(context, "band_gender", 0);
                } else {
                    AppUtils.savePreference(context, "band_gender", 1);
                }

                ProfileData.saveUserGender(this, gender);
                params.put("gender", gender);

                pendingUpdate = stepGender;
                submitProfile(params);
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    @Override
    public void onGenderChanged(String gender, boolean isMale) {
        // Only genderDetailPage is updated here; genderPage gets the value later, in submitGender.
        this.gender = gender;
        genderDetailPage.setGender(gender);
    }

    @Override
    public void onPicSubmit(int step) {
        submitProfilePic();
    }

    /**
     * Shared by the pic and image pages. If a picture was picked, an upload task is started;
     * otherwise a default image is sent through AppUtils.updateUserProfile instead of
     * submitProfile, so no dialog is shown and this class handles no response.
     */
    private void submitProfilePic() {
        if (busy) {
            busy = false;
            try {
                if (userImageUrl != null && !userImageUrl.equalsIgnoreCase("")) {
                    AppUtils.ImageUploadTask imageUploadTask = new AppUtils.ImageUploadTask(this, userImageUrl);
                    imageUploadTask.execute();
                } else {
                    Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                    params.put("userImage", "https://cdn.example/user/user/l_1437644704.png");
                    pendingUpdate = stepImage;
                    AppUtils.updateUserProfile(params);
                }

                // The profilePic flag is set and the flow advances right away on both paths,
                // without waiting for the upload or the update to finish.
                OnboardingSettingsModel onboardingSettingsModel = (new Gson()).fromJson((String) AppUtils.getPreference(this, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
                if (onboardingSettingsModel == null) {
                    onboardingSettingsModel = new OnboardingSettingsModel();
                }
                onboardingSettingsModel.setProfilePic("Y");
                AppUtils.savePreference((Context) this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
                AppUtils.updateOnboardingSettings(this, onboardingSettingsModel);
                goToNextStep();
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    @Override
    public void onPicChanged(String userImageUrl, boolean isCurrentLocation) {
        this.userImageUrl = userImageUrl;
        AppUtils.log("e", logTag, "userImageUrl : " + this.userImageUrl);
    }

    @Override
    public void onDobSubmit(int step) {
        submitDob();
    }

    /**
     * Shared by the dob and birth-date pages. It builds the date, checks the age once, saves it
     * and sends the dob as it was entered.
     */
    private void submitDob() {
        if (busy) {
            busy = false;
            try {

                // Example: year "1990", month "07" and day "15" give "1990-07-15".
                String dob = year + "-" + month + "-" + day;
                if (!dob.equals("") && !dob.equals("0000-00-00") && !dob.equals("0") && !dob.equals("age")) {
                    Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                    // The age is computed only while this.age is still empty, so a later submit
                    // reuses the first age that passed the check.
                    if (this.age == null || this.age.equals("")) {
                        // The month is reduced by one before calculateAge, so "07" is passed as 6.
                        int age = AppUtils.calculateAge(Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
                        // Under 13 the method shows a toast and returns without sending anything;
                        // the finally block still sets busy back to true.
                        if (age < 13) {
                            Toast.makeText(this, "Acme Player must be at least " + 13 + " years old.", Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            this.age = Integer.toString(age);
                        }

                        ProfileData.saveUserAge(context, age + "");
                        int textval = Integer.parseInt(this.age);
                        AppUtils.savePreference(context, "band_age", textval);
                    }

                    // The dob is sent even when the age step above was skipped.
                    params.put("dob", year + "-" + month + "-" + day);

                    pendingUpdate = stepDob;
                    submitProfile(params);
                } else {
                    AppUtils.showToast((Context) this, "Please select your date of birth");
                }

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }

    }

    @Override
    public void onMonthChanged(String month, boolean isCurrentLocation) {
        this.month = month;
    }

    @Override
    public void onYearChanged(String year, boolean isCurrentLocation) {
        this.year = year;
    }

    @Override
    public void onDayChanged(String day, boolean isCurrentLocation) {
        this.day = day;
    }

    @Override
    public void onHeightSubmit(int step) {
        submitHeight();
    }

    /**
     * Shared by both height pages. The height must parse as a whole number: "170.5" throws, the
     * exception is logged, and nothing is saved or sent.
     */
    private void submitHeight() {
        if (busy) {
            busy = false;
            try {
                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();
                int textval = Integer.parseInt(height);
                // The whole-number height goes to "band_height", and the same value as text goes
                // to "userHeight".
                AppUtils.savePreference(context, "band_height", textval);
                AppUtils.savePreference((Context) this, "userHeight", "" + height);

                params.put("height", height);
                params.put("heightUnitPreference", heightUnit);

                pendingUpdate = stepHeight;
                submitProfile(params);

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    @Override
    public void onHeightChanged(String height, String unit) {

        this.height = height;
        this.heightUnit = unit;
    }

    @Override
    public void onWeightSubmit(int step) {
        submitWeight();
    }

    /**
     * Shared by both weight pages. It saves the weight, writes an activity-log entry, then sends
     * the weight with its unit.
     */
    private void submitWeight() {
        if (busy) {
            busy = false;
            try {

                Map<String, Object> params = NetworkManager.getInstance().getRequestQueryMap();

                // Any fractional part is dropped for "band_weight": "72.9" is stored as 72, while
                // the "weight" preference and the request keep "72.9".
                int textval = (int) Float.parseFloat(weight);
                AppUtils.savePreference(context, "band_weight", textval);
                AppUtils.savePreference((Context) this, "weight", "" + weight);

                params.put("weight", weight);

                // The unit is read back from the preference that the weight callbacks wrote, so
                // the request carries the last unit the user chose, and it is left out when that
                // preference is empty.
                weightUnit = (String) AppUtils.getPreference(this, "weightUnit", 2);
                if (!TextUtils.isEmpty(weightUnit)) {
                    params.put("weightUnitPreference", weightUnit);
                }

                //Insert weight data in activitylog and sync it.
                logWeight();

                // Marks the weight flag when the response succeeds.
                pendingUpdate = stepWeight;
                submitProfile(params);

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    @Override
    public void onWeightChanged(String weight, String unit) {
        this.weight = weight;
        this.weightUnit = unit;
        // "lb" from this page is changed to "lbs" before it is stored.
        if (this.weightUnit.equalsIgnoreCase("lb")) {
            this.weightUnit = "lbs";
        }
        AppUtils.log("e", logTag, "weightString : " + this.weight);
        AppUtils.log("e", logTag, "weightUnitString : " + this.weightUnit);
        AppUtils.savePreference((Context) this, "weightUnit", this.weightUnit);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {

        if (getCurrentFocus() != null) {
            AppUtils.hideKeyboard((Context) this, getCurrentFocus());
        }

        // On the first tab, back leaves the flow: either finishing this activity or passing
        // control to the shared onboarding back handler.
        if (currentTab == 0) {
            if (disableBack) {
                finish();
            } else {
                AppUtils.handleOnboardingBack(this);
            }

        } else {
            // Going from tab 1 lands on tab 0, which shows no navigation icon; from any later tab
            // the back arrow stays.
            if (currentTab == 1) {
                setToolbar(NAVTYPE.NONE, "");
                if (toolbarHidden) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }
            } else {
                setToolbar(NAVTYPE.BACK, "");
                if (toolbarHidden) {
                    findViewById(R.id.toolbar).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                }
            }

            // Selecting the previous tab fires the listener, which updates currentTab.
            int pos = currentTab - 1;
            tabLayout.getTabAt(pos).select();
        }
    }

    /**
     * Writes one activity-log row for the current weight and then asks the session to sync.
     */
    private void logWeight() {
        ActivityLogger ADB;
        ADB = ActivityLogger.getInstance((Context) this);

        // English locale keeps the digits in the date and time strings ASCII whatever the device
        // language is.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String date = df.format(new Date());
        SimpleDateFormat tf = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        String time = tf.format(new Date());
        // Example: weight "72.5" with unit "lbs" gives "You weighed 72.5 lbs".
        String stringText = "You weighed " + weight + " " + weightUnit;
        ADB.insertActivityLog(ProfileData.getUserId(this), date + " " + time, date, weight, weightUnit, stringText, "", "", "0.0", "", "0.0", "");
        // Records that a weight row has been inserted.
        AppUtils.savePreference(this, "key_is_weight_log_inserted", true);

        AppSession.getInstance(this).startSync();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false means this screen adds no toolbar menu items.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        return false;
    }

    @Override
    public void onEmailSubmit(String email) {
        // The email argument is not sent here; this method only marks the profileEmail flag and
        // moves on.
        if (busy) {
            busy = false;
            try {
                OnboardingSettingsModel onboardingSettingsModel = (new Gson()).fromJson((String) AppUtils.getPreference(this, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
                if (onboardingSettingsModel == null) {
                    onboardingSettingsModel = new OnboardingSettingsModel();
                }
                onboardingSettingsModel.setProfileEmail("Y");
                AppUtils.savePreference((Context) this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
                AppUtils.updateOnboardingSettings(this, onboardingSettingsModel);
                goToNextStep();
            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    @Override
    public void onGoalSubmit() {
        submitGoal();
    }


    /**
     * Reached both from the goal page's submit and from onGoalSelected. It only marks the goal
     * flag and advances, with no profile request.
     */
    private void submitGoal() {
        if (busy) {
            busy = false;
            try {
                OnboardingSettingsModel onboardingSettingsModel = (new Gson()).fromJson((String) AppUtils.getPreference(this, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
                if (onboardingSettingsModel == null) {
                    onboardingSettingsModel = new OnboardingSettingsModel();
                }
                onboardingSettingsModel.setGoalSelection("Y");
                AppUtils.savePreference((Context) this, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
                AppUtils.updateOnboardingSettings(this, onboardingSettingsModel);

                goToNextStep();

            } catch (Exception e) {
                AppUtils.logException(e);
            } finally {
                busy = true;
            }
        }
    }

    /**
     * common function for all submissions
     */
    public void submitProfile(Map<String, Object> headers) {

        // On success the dialog is hidden by goToNextStep, and otherwise by the error paths below.
        showProgress();
        // The reply handler relies on pendingUpdate, which the calling submit method sets just
        // before this call, to decide which flag to mark.
        NetworkManager.getInstance().request(this, headers, REQUEST.EDIT_PROFILE, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST endpoint, Response result) {

                // A null body, or a code other than 200, falls through to the retry toast and
                // leaves the user on the current page.
                BaseResponse baseResponse = (BaseResponse) result.body();
                if (baseResponse != null) {
                    if (baseResponse.getCode() == 200) {

                        OnboardingSettingsModel onboardingSettingsModel = (new Gson()).fromJson((String) AppUtils.getPreference(context, "key_onboarding_settings", 2), OnboardingSettingsModel.class);
                        if (onboardingSettingsModel == null) {
                            onboardingSettingsModel = new OnboardingSettingsModel();
                        }
                        // stepImage has no case here, because the image step sets its own flag in
                        // submitProfilePic; any other value leaves every flag unchanged.
                        switch (pendingUpdate) {
                            case stepName:
                                onboardingSettingsModel.setProfileName("Y");
                                break;
                            case stepGender:
                                onboardingSettingsModel.setProfileGender("Y");
                                break;
                            case stepHeight:
                                onboardingSettingsModel.setProfileHeight("Y");
                                break;
                            case stepWeight:
                                onboardingSettingsModel.setProfileWeight("Y");
                                break;
                            case stepDob:
                                onboardingSettingsModel.setProfileDob("Y");
                                break;
                            case stepCity:
                                onboardingSettingsModel.setProfileCity("Y");
                                break;
                        }
                        // The updated settings are saved locally and then pushed through
                        // updateOnboardingSettings before the flow advances.
                        AppUtils.savePreference(context, "key_onboarding_settings", new Gson().toJson(onboardingSettingsModel));
                        AppUtils.updateOnboardingSettings(context, onboardingSettingsModel);

                        goToNextStep();
                        return;
                    }
                }
                AppUtils.showToast(context, "Please try again.");
                hideProgress();
            }

            @Override
            public void onFailure(REQUEST endpoint, Response result) {
                // A failed request keeps the user on the same page so they can submit again.
                AppUtils.showToast(context, "Please try again.");
                hideProgress();
            }
        });


    }

    private void showProgress() {

        // Showing a dialog for an activity that is finishing or destroyed is skipped.
        if (!isFinishing() && !isDestroyed()) {
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (!isFinishing() && !isDestroyed()) {
            // Checking isShowing lets the success and error paths call this freely, even when the
            // dialog is already hidden.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity's window goes away.
        hideProgress();
        super.onDestroy();
    }

    @Override
    public void onGoalSelected() {
        // Selecting a goal submits it straight away, with the same effect as onGoalSubmit.
        submitGoal();
    }

    @Override
    public void onFullNameSubmit(int step) {
        // The full-name page shares the name fields and submit path with the name page.
        submitName();
    }

    @Override
    public void onFullNameChanged(String firstName, String lastName, boolean isValid) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public void onGenderDetailSubmit(int step) {
        // The gender-detail page uses the same submit path as the gender page.
        submitGender();
    }

    @Override
    public void onGenderDetailChanged(String gender, boolean isMale) {
        this.gender = gender;
        genderDetailPage.setGender(gender);
    }

    @Override
    public void onBirthDateSubmit(int step) {
        // The birth-date page fills the same month, day and year fields as the dob page and shares
        // submitDob.
        submitDob();
    }

    @Override
    public void onBirthMonthChanged(String month, boolean isValid) {
        this.month = month;
    }

    @Override
    public void onBirthYearChanged(String year, boolean isValid) {
        this.year = year;
    }

    @Override
    public void onBirthDayChanged(String day, boolean isValid) {
        this.day = day;
    }

    @Override
    public void onWeightDetailSubmit(int step) {
        // The weight-detail page reuses submitWeight.
        submitWeight();
    }

    @Override
    public void onWeightDetailChanged(String weight, String unit) {
        this.weight = weight;
        // Unlike onWeightChanged, this keeps the unit exactly as the page reports it, with no "lb"
        // to "lbs" change.
        this.weightUnit = unit;
        AppUtils.log("e", logTag, "weightString : " + this.weight);
        AppUtils.log("e", logTag, "weightUnitString : " + this.weightUnit);
        AppUtils.savePreference((Context) this, "weightUnit", this.weightUnit);
    }

    @Override
    public void onHeightDetailSubmit(int step) {
        // The height-detail page shares the height fields and submitHeight.
        submitHeight();
    }

    @Override
    public void onHeightDetailChanged(String height, String unit) {
        this.height = height;
        this.heightUnit = unit;
    }

    @Override
    public void onImageSubmit(int step) {
        // The image page reuses the pic page's submit, including the default-image path when
        // nothing was picked.
        submitProfilePic();
    }

    @Override
    public void onImageChanged(String userImageUrl, boolean isValid) {
        this.userImageUrl = userImageUrl;
        AppUtils.log("e", logTag, "userImageUrl : " + this.userImageUrl);
    }
}
