/*
 * Builds the vitals list screen: a RecyclerView of cards, one per vital, each from the newest
 * stored reading of that kind, and a tap on a card opens that vital's detail screen. reloadVitals
 * fetches each latest record through DatabaseHandler and passes it to an add*Item helper, which
 * appends one VitalsModel to the shared vitalsList: a filled card when a record exists, otherwise
 * an empty card with a paired type code. Which cards appear depends on userLevel, the
 * show_all_vitals preference, linked devices and pro status. setupRecycler creates vitalsList and
 * adapter, so it must run before any reload; the list is then rebuilt on every onResume and after
 * a detail screen returns RESULT_OK.
 */
package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.ecg.ECGReportActivity;
import com.galridex.ecg.models.ECGReport;
import com.galridex.models.BloodPressureModel;
import com.galridex.models.HeartRateModel;
import com.galridex.models.ProfileData;
import com.galridex.models.VitalsModel;
import com.galridex.models.blood_glucose.BloodGlucoseModel;
import com.galridex.models.healthstore.FAI;
import com.galridex.temprature.models.SpO2Model;
import com.galridex.temprature.models.TempratureModel;
import com.galridex.temprature.ui.Spo2Activity;
import com.galridex.temprature.ui.TempratureActivity;

import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.constants.AppUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Registers itself as the adapter's card click listener (onVitalClick) and as the toolbar
 * navigation listener.
 */
public class VitalsActivity extends ToolbarActivityNew implements View.OnClickListener, VitalsAdapter.OnVitalClickListener, ToolbarActivityNew.OnToolbarNavigation {
    public RecyclerView recyclerView;
    public VitalsAdapter adapter;
    /**
     * Handed to VitalsAdapter once; reloadVitals clears and refills this same instance, so the
     * adapter always reads the current cards.
     */
    public ArrayList<VitalsModel> vitalsList;
    /**
     * Set in setupRecycler. A level of 0 or below gives the reduced card set, any positive level
     * the full set, level 5 adds ECG and a trailing card, and level 3 changes what a heart rate
     * tap does.
     */
    public int userLevel = 0;

    /**
     * userLevel is read only here, so a level change shows only after setupRecycler runs again,
     * not on a plain reload.
     */
    public final void setupRecycler() {
        //updating user level to use to show vitals
        userLevel= AppUtils.getUserLevel(this);

        vitalsList = new ArrayList<>();
        // Passing this as the listener routes every card tap to onVitalClick with the card's type
        // code.
        adapter = new VitalsAdapter(this, vitalsList, this);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);

        reloadVitals();
    }

    /**
     * Card order for a positive level is heart rate, temperature, optional SpO2, optional ECG,
     * blood pressure, glucose, HbA1c, then the level 5 card; otherwise only temperature, blood
     * pressure, glucose and HbA1c. Example: a level 5 pro user with no linked device and
     * show_all_vitals N gets heart rate, temperature, ECG, BP, glucose, HbA1c and a type 8 card,
     * seven in all.
     */
    public final void reloadVitals() {
        vitalsList.clear();

        // The stored value is read as a String; when userLevel is positive it must be non-null,
        // because equalsIgnoreCase is called on it, and only Y in either case counts as true.
        String canShowAll = (String) AppUtils.getPreference(this, "show_all_vitals", 2);//Y or N

        // Every latest-record query passes null for both arguments; any result may be null, and
        // each add helper turns null into an empty card of its own type.
        HeartRateModel heartRateModel = DatabaseHandler.getInstance(this).getLatestHeartRateRecord(null, null);
        BloodPressureModel bpDataValue = DatabaseHandler.getInstance(this).getLatestBloodPressureRecord(null, null);
        ECGReport ecgSessionLog = DatabaseHandler.getInstance(this).getLatestECGRecord(null, null);
        BloodGlucoseModel blood_glucose_level = DatabaseHandler.getInstance(getApplicationContext()).getLatestBloodGlucoseRecord(null, null);
        BloodGlucoseModel hba1c_level = DatabaseHandler.getInstance(getApplicationContext()).getLatestHbA1cRecord(null, null);
        TempratureModel tempratureData = DatabaseHandler.getInstance(getApplicationContext()).getLatestTemperatureRecord(null, null);
        SpO2Model spO2Data = DatabaseHandler.getInstance(getApplicationContext()).getLatestSpo2Record(null, null);
        DatabaseHandler.getInstance(getApplicationContext()).getLatestVitaminD(null, null);

        if (userLevel > 0) {
            //Heart rate section
            addHeartRateItem(heartRateModel);
            //Temperature section
            addTemperatureItem(tempratureData);

            //Spo2 section
            if (canShowAll.equalsIgnoreCase("Y") || AppUtils.isWatchLinked(this) || AppUtils.isBandLinked(this) || AppUtils.isRingLinked(this) || AppUtils.isOximeterLinked(this)
                    || AppUtils.isSmartWatchLinked(this) || AppUtils.isSmartBandLinked(this) || AppUtils.isKidsWatchLinked(this) || AppUtils.isHealthBandLinked(this)) {
                // addSpo2Item checks the linked devices again, so when the preference is Y but no
                // device is linked, this call adds no card.
                addSpo2Item(spO2Data);
            }

            //ecg section
            if (userLevel == 5 || AppUtils.isProUser(this))
                addEcgItem(ecgSessionLog);

            //BP section
            addBloodPressureItem(bpDataValue);

            //BloodSugar and HBA1C section
            addGlucoseItems(blood_glucose_level, hba1c_level);

            // Level 5 ends the list with a card that carries only a type: 5 for users who are not
            // pro, 8 for pro users.
            if (userLevel == 5) {
                VitalsModel modelComingSoon = new VitalsModel();
                if (!AppUtils.isProUser(this))   //check if user is not pro
                    modelComingSoon.setType(5);
                else
                    modelComingSoon.setType(8);
                vitalsList.add(modelComingSoon);
            }
        } else {
            // Users at level 0 or below never see heart rate, SpO2, ECG or the trailing card.
            addTemperatureItem(tempratureData);
            addBloodPressureItem(bpDataValue);
            addGlucoseItems(blood_glucose_level, hba1c_level);
        }
        // One full refresh after all adds, because the list was cleared and rebuilt rather than
        // edited item by item.
        adapter.notifyDataSetChanged();
    }



    /**
     * Always appends exactly two cards: glucose (type 10 with data, 9 without) followed by HbA1c
     * (type 12 with data, 11 without).
     */
    public final void addGlucoseItems(BloodGlucoseModel blood_glucose_level, BloodGlucoseModel hba1cModel) {

        if (blood_glucose_level != null) {
            VitalsModel model = new VitalsModel();

            model.setType(10);
            // The level is cast to int before formatting, so a fraction is dropped, e.g. 112.8
            // becomes "112"; the HbA1c value below is formatted without this cast.
            model.setValue(String.valueOf((int) blood_glucose_level.getLevel()));
            model.setDate(blood_glucose_level.getLogDate());
            model.setStatus("");
            // Unit text is set only when the record's metric is 1; any other metric leaves the
            // unit empty.
            String units = blood_glucose_level.getMetric() == 1 ? getString(R.string.blood_glucose_unit) : "";
            model.setUnit(units);
            vitalsList.add(model);
        } else {
            VitalsModel model = new VitalsModel();
            model.setType(9);
            model.setStatus("");
            vitalsList.add(model);
        }


        //showing hba1c
        if (hba1cModel != null) {
            VitalsModel model = new VitalsModel();

            model.setType(12);
            model.setValue(String.valueOf(hba1cModel.getLevel()));
            model.setDate(hba1cModel.getLogDate());
            model.setStatus("");
            // HbA1c gets its unit text only for metric 3; other metrics give an empty unit.
            String units = hba1cModel.getMetric() == 3 ? getString(R.string.hba1c_unit) : "";
            model.setUnit(units);
            vitalsList.add(model);
        } else {
            VitalsModel model = new VitalsModel();
            model.setType(11);
            model.setStatus("");
            vitalsList.add(model);
        }
    }


    /**
     * Type 3 shows systolic and diastolic joined with a slash, e.g. 120 and 80 give "120/80"; type
     * 4 when there is no record, with status left unset.
     */
    public final void addBloodPressureItem(BloodPressureModel bpDataValue) {
        if (bpDataValue != null) {
            VitalsModel model = new VitalsModel();
            model.setType(3);
            model.setDate(bpDataValue.getCreatedTime());
            model.setValue(bpDataValue.getSystolic() + "/" + bpDataValue.getDiastolic());
            model.setStatus("");
            vitalsList.add(model);
        } else {
            VitalsModel model = new VitalsModel();
            model.setType(4);
            vitalsList.add(model);
        }
    }

    /**
     * A missing report gives type 7, a present one type 6.
     */
    public final void addEcgItem(ECGReport ecgSessionLog) {
        if (ecgSessionLog != null) {
            Date dateLogd = null;
            try {
                // The log time is parsed and then formatted with the same pattern, so a parsable
                // value comes out rewritten by the formatter; if parsing fails the error is logged
                // and the raw string is used as the date.
                dateLogd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(ecgSessionLog.getLogDateTime());
            } catch (ParseException e) {
                AppUtils.logException(e);
            }
            String formatLogdDate = dateLogd != null ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dateLogd.getTime()) : ecgSessionLog.getLogDateTime();
            VitalsModel model = new VitalsModel();
            model.setType(6);
            model.setDate(formatLogdDate);
            // A ventricular rate of 0 gives an empty value instead of "0".
            model.setValue(ecgSessionLog.getVentricularRate() != 0 ? ecgSessionLog.getVentricularRate() + "" : "");
            model.setStatus(ecgSessionLog.getEcgStatus());
            vitalsList.add(model);
        } else {
            VitalsModel model = new VitalsModel();
            model.setType(7);
            vitalsList.add(model);
        }
    }

    /**
     * Unlike addEcgItem, a created time that cannot be parsed adds no card at all: the second
     * parse throws ParseException, it is logged, and the method returns before the list is
     * touched.
     */
    public final void addHeartRateItem(HeartRateModel heartRateValue) {
        if (heartRateValue != null) {
            Date dateLogd = null;
            String formatLogdDate;
            try {
                dateLogd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(heartRateValue.getCreatedTime());
            } catch (Exception e) {
                AppUtils.logException(e);
            }
            // falls back to the display format when the first parse failed
            try {
                if (dateLogd == null)
                    dateLogd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(heartRateValue.getCreatedTime());
                // Reached only with a parsed date; the card date is that date formatted back with
                // the same pattern.
                formatLogdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(dateLogd.getTime());
            } catch (ParseException e) {
                AppUtils.logException(e);
                return;
            }

            VitalsModel model = new VitalsModel();
            model.setType(2);
            model.setDate(formatLogdDate);
            // Heart rate is shown as its plain text form with status empty.
            model.setValue(heartRateValue.getHeartRate() + "");
            model.setStatus("");
            vitalsList.add(model);
        } else {
            // No record gives the empty heart rate card, type 1.
            VitalsModel model = new VitalsModel();
            model.setType(1);
            vitalsList.add(model);
        }
    }

    /**
     * Adds nothing unless at least one of the listed device kinds is linked; then type 16 with
     * value and status, or type 15 when there is no record.
     */
    public final void addSpo2Item(SpO2Model spO2ValueData) {
        if (AppUtils.isWatchLinked(this) || AppUtils.isBandLinked(this) || AppUtils.isRingLinked(this) || AppUtils.isOximeterLinked(this)
                || AppUtils.isSmartWatchLinked(this) || AppUtils.isSmartBandLinked(this) || AppUtils.isKidsWatchLinked(this) || AppUtils.isHealthBandLinked(this)) {
            if (spO2ValueData != null) {
                int value = spO2ValueData.getSpO2Value();

                VitalsModel model = new VitalsModel();
                model.setType(16);
                model.setDate(spO2ValueData.getLogDate());
                model.setValue(String.valueOf(value));
                // Status is derived from the integer reading through AppUtils.getSpo2Status.
                model.setStatus(AppUtils.getSpo2Status(value));
                vitalsList.add(model);
            } else {
                VitalsModel model = new VitalsModel();
                model.setType(15);
                vitalsList.add(model);
            }
        }
    }

    /**
     * The value is the stored float in text form, so 99.1 shows as "99.1" and 37 as "37.0". Its
     * status comes from AppUtils.getTemperatureStatus.
     */
    public final void addTemperatureItem(TempratureModel tempratureData) {
        if (tempratureData != null) {
            double value = tempratureData.getTemperature();

            VitalsModel model = new VitalsModel();
            model.setType(14);
            model.setValue(String.valueOf(tempratureData.getTemperature()));
            model.setDate(tempratureData.getLogDate());
            model.setStatus(AppUtils.getTemperatureStatus(this, value));
            vitalsList.add(model);
        } else {
            // No record gives the empty temperature card, type 13, with an empty status.
            VitalsModel model = new VitalsModel();
            model.setType(13);
            model.setStatus( "");
            vitalsList.add(model);
        }
    }

    public final void initData() {

    }

    /**
     * Must run before setupRecycler, which sets the layout manager and adapter on recyclerView.
     */
    public final void initViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    /**
     * Each vital has an empty and a filled type that share one branch, so a tap opens the same
     * screen whether or not data exists; types 5 and 8 match no case and a tap on them does
     * nothing.
     */
    @Override
    public void onVitalClick(int type) {
        switch (type) {
            case 1:
            case 2:
                // At level 3 a heart rate tap opens the AppNavigation screen built with code 140
                // and a FAI of type subscription serialised by Gson, and shows a toast, instead of
                // the heart rate screen.
                if (userLevel == 3) {
                    FAI fai = new FAI();
                    fai.setType("subscription");
                    Intent intent = AppNavigation.getAppNavigationScreen(VitalsActivity.this, false, 140
                            , 0, "", "", false, new Gson().toJson(fai));
                    startActivity(intent);
                   AppUtils.showToast(VitalsActivity.this, "Upgrade to get Heart Rate Tracker");
                } else {
                    Intent heartRateIntent = new Intent(this, HeartRateDataActivity.class);
                    // onActivityResult ignores the request code, so 1001 here and 1002 below
                    // behave the same: any RESULT_OK triggers a reload.
                    startActivityForResult(heartRateIntent, 1001);
                }
                break;

            case 3:
            case 4:
                Intent bpIntent = new Intent(this, BloodPressureStatsActivity.class);
                startActivityForResult(bpIntent, 1002);
                break;

            case 9:
            case 10: {
                // Glucose and HbA1c open the same activity and differ only in the extras:
                // vital_type 1 for glucose, 2 for HbA1c. These start without a result, so the list
                // refreshes only through onResume.
                Intent bloodGlucoseIntent = new Intent(this, BloodGlucoseStatsActivity.class);
                bloodGlucoseIntent.putExtra("SubType", "Blood Glucode");                //blood glucose - 1
                bloodGlucoseIntent.putExtra("vital_type", 1);
                startActivity(bloodGlucoseIntent);
                break;
            }
            case 11:
            case 12: {
                Intent bloodGlucoseIntent = new Intent(this, BloodGlucoseStatsActivity.class);
                bloodGlucoseIntent.putExtra("SubType", "HbA1c");                                    //hba1c  - 2
                bloodGlucoseIntent.putExtra("vital_type", 2);
                startActivity(bloodGlucoseIntent);
                break;
            }
            case 13:
            case 14:
                Intent tempratureIntent = new Intent(this, TempratureActivity.class);
                startActivityForResult(tempratureIntent, 1002);
                break;

            case 15:
            case 16:
                Intent spo2Intent = new Intent(this, Spo2Activity.class);
                startActivityForResult(spo2Intent, 1002);
                break;

            case 6:
            case 7:
                Intent ecgActivity = new Intent(this, ECGReportActivity.class);
                startActivityForResult(ecgActivity, 1002);
                break;

        }
    }

    /**
     * Runs before onResume on return, so a RESULT_OK leads to two rebuilds: one here and one in
     * onResume.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            reloadVitals();
        }
    }

    /**
     * Order matters: initViews finds the RecyclerView, then setupRecycler reads userLevel and
     * fills the list; onResume rebuilds it once more right after.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vitals);
        setToolbar(NAVTYPE.BACK, getString(R.string.label_vitals));
        if (ProfileData.isAllianzUser(this)) {
            setToolbarCentred(true);
        }
        setNavigationListener(this);
        initViews();
        initData();
        setupRecycler();

        // A failure while recording the screen visit is logged and does not stop the screen from
        // opening.
        try {
            ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this, 0, ClevertapFirebaseAnalyticsUtils.getPageVisitedDto("Feed_Vital", "", "Log"));
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen comes to the front, so readings saved on other screens show
        // without any result code.
        ClevertapFirebaseAnalyticsUtils.setFirebaseCurrentScreen(this, "Feed_Vital", "Log");
        reloadVitals();
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem item) {
        // No toolbar menu items are created, so none are handled.
        return false;
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        // The toolbar back arrow closes this screen.
        finish();
    }
}
