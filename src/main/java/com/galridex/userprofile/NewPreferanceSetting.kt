/*
 * Shows and edits a user's display preferences on one screen: week start, time format, time zone,
 * and weight, height, distance, water and temperature units. It saves them both locally and to the
 * server. On creation the screen requests the profile, and fetchProfileCallback passes the answer
 * to setProfileResponse, which fills the labels and the str fields holding the current choices.
 * Tapping a row opens a list dialog through loadDialog, and setSelectedItem handles the pick; for
 * temperature, time format and distance it also stores the choice at once and pushes it to the
 * band. The Done action, or the save prompt on back, calls updatePreferences, which writes the
 * fields to preferences and then sends them with editProfile, while isUpdated tracks taps so that
 * leaving can ask first.
 */
package com.galridex.userprofile

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.RelativeLayout
import com.branoza.GalriDex.R
import com.branoza.bluetoothplugin.BLEBaseActivityNew
import com.branoza.bluetoothplugin.BLEUtil
import com.branoza.bluetoothplugin.ble.BleManager
import com.branoza.bluetoothplugin.ble.CommandsForLiteTracker
import com.branoza.models.SendCmdState
import com.teldazo.ble.interfaces.BleCallback
import com.galridex.ToolbarActivityNew
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonApiCalls
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.models.BaseResponse
import com.galridex.models.FetchProfileDataResponse
import com.galridex.models.FetchProfileProfileData
import com.galridex.models.ProfileData
import com.galridex.utils.Utils
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.HashMap
import java.util.Locale

/**
 * Row clicks reach this class through its onClick override, which runs the base activity's
 * handling first; profile answers and BLE results come back through the overridden callbacks at
 * the end of the class.
 */
class NewPreferanceSetting : BLEBaseActivityNew(), ToolbarActivityNew.OnToolbarNavigation,
    BleCallback {

    /**
     * Request code for the system date settings screen; onActivityResult matches it to rebuild the
     * time zone label.
     */
    val TIME_ZONE = 1011
    /**
     * One builder is shared by every choice dialog; loadDialog replaces its title and adapter
     * before each create, so a dialog always shows the options of the row last tapped.
     */
    lateinit var dialogCommon: AlertDialog.Builder
    lateinit var distanceUnitType: GalriDexTextView
    /**
     * Set to true by any row tap and cleared after the profile loads, after a successful save, or
     * when the user discards; while true, back asks whether to save first.
     */
    var isUpdated = false
    lateinit var layTemperature: RelativeLayout
    lateinit var relLayDistanceUnit: RelativeLayout
    lateinit var relLayLength: RelativeLayout
    lateinit var relLayTimeFormat: RelativeLayout

    lateinit var relLayTimeZone: RelativeLayout
    lateinit var relLayWaterUnit: RelativeLayout
    lateinit var relLayWeekStarts: RelativeLayout

    lateinit var relLayWeightUnit: RelativeLayout
    /**
     * Week start as a day number, 1 = Sunday through 7 = Saturday, stored under the "Monday"
     * preference key.
     */
    var startWeekInt = 0
    /**
     * 0 means Fahrenheit and any other value Celsius, the reading used by initData and
     * setSelectedItem; the preference read defaults to 1.
     */
    var tempUnit = 0
    lateinit var txt_length: GalriDexTextView
    lateinit var txt_temperature: GalriDexTextView
    lateinit var txt_time_format: GalriDexTextView
    lateinit var txt_timezone: GalriDexTextView
    lateinit var txt_water: GalriDexTextView
    lateinit var txt_week_starts: GalriDexTextView
    lateinit var txt_weight: GalriDexTextView
    /**
     * Holds the temperature label text picked in the dialog, not a unit code.
     */
    var strTempUnit = ""
    /**
     * The str fields hold short codes (cm/ft, km/mi, lts/oz, kg/lbs, 12/24) that updatePreferences
     * stores and sends, while strWeekStarts holds either an English day name or the dialog's label
     * text.
     */
    var strLength = ""
    var strDistanceLength = ""
    var strWater = ""
    var strWeight = ""
    var strTimeFormat = ""
    var strWeekStarts = ""
    /**
     * Views must be bound before initData and loadProfileData run, since both write into the text
     * views; the profile answer arrives later through fetchProfileCallback.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.new_activity_preferences)

        txt_temperature = findViewById<View>(R.id.txt_temperature) as GalriDexTextView
        txt_time_format = findViewById<View>(R.id.txt_time_format) as GalriDexTextView
        txt_timezone = findViewById<View>(R.id.txt_timezone) as GalriDexTextView
        txt_week_starts = findViewById<View>(R.id.txt_week_starts) as GalriDexTextView
        txt_length = findViewById<View>(R.id.txt_length) as GalriDexTextView
        txt_weight = findViewById<View>(R.id.txt_weight) as GalriDexTextView
        txt_water = findViewById<View>(R.id.txt_water) as GalriDexTextView
        distanceUnitType = findViewById<View>(R.id.distanceUnitType) as GalriDexTextView
        relLayWeekStarts = findViewById<View>(R.id.relLayWeekStarts) as RelativeLayout
        relLayTimeFormat = findViewById<View>(R.id.relLayTimeFormat) as RelativeLayout
        relLayTimeZone = findViewById<View>(R.id.relLayTimeZone) as RelativeLayout
        relLayWeightUnit = findViewById<View>(R.id.relLayWeightUnit) as RelativeLayout
        relLayLength = findViewById<View>(R.id.relLayLength) as RelativeLayout
        relLayDistanceUnit = findViewById<View>(R.id.relLayDistanceUnit) as RelativeLayout
        layTemperature = findViewById<View>(R.id.layTemperature) as RelativeLayout
        relLayWaterUnit = findViewById<View>(R.id.relLayWaterUnit) as RelativeLayout
        // Shows a back-arrow toolbar with the preferences title and sends its navigation events to
        // this activity.
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, getString(R.string.label_preferences))
        setNavigationListener(this)
        // initData fills the time zone and temperature from local state first; the other rows keep
        // their layout text until the profile arrives.
        initData()
        initListners()
        loadProfileData()
        // Records a visit to this settings screen with the analytics helper.
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this,
            0,
            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "SettingsPreferences",
                "",
                "Settings"
            )
        )
    }

    /**
     * Turns a fetched profile into labels and fields. Each unit starts at a default (kg, cm, km
     * and, for water, "oz"), and a server value changes it only as each check below allows. For
     * example, a heightUnitPreference of " FT " is not empty and not "cm", so the label becomes
     * feet/inches and strLength becomes "ft"; an empty value keeps "cm". Everything runs in one
     * try, so an exception part way leaves the later fields at their earlier values, yet isUpdated
     * is still cleared.
     */
    fun setProfileResponse(profileData: FetchProfileProfileData) {
        try {
            var weightUnit = "kg"
            var lengthUnit = "cm"
            var distanceLengthUnit = "km"
            var waterUnit = "oz"
            val timeFormat = profileData.timeFormat
            // Any value containing "12", such as "12h", selects the 12-hour format; everything
            // else, including an empty string, selects 24 hours.
            if (timeFormat.contains("12")) {
                txt_time_format.text = "12 " + getString(R.string.hours)
                strTimeFormat = "12"
            } else {
                txt_time_format.text = "24 " + getString(R.string.hours)
                strTimeFormat = "24"
            }
            // The week start may come as a day name or as a day number (1 = Sunday)
            val weekStartsOn = profileData.weekStartOn
            // With no else branch, a value that matches no day leaves the label, strWeekStarts and
            // startWeekInt as they were.
            when {
                weekStartsOn.equals(
                    "monday",
                    ignoreCase = true
                ) || weekStartsOn.equals("2", ignoreCase = true) -> {
                    txt_week_starts.text = getString(R.string.mon)
                    strWeekStarts = "Monday"
                    startWeekInt = 2
                }
                weekStartsOn.equals(
                    "tuesday",
                    ignoreCase = true
                ) || weekStartsOn.equals("3", ignoreCase = true) -> {
                    txt_week_starts.text = getString(R.string.tur)
                    strWeekStarts = "Tuesday"
                    startWeekInt = 3
                }
                weekStartsOn.equals(
                    "wednesday",
                    ignoreCase = true
                ) || weekStartsOn.equals("4", ignoreCase = true) -> {
                    txt_week_starts.text = getString(R.string.wed)
                    strWeekStarts = "Wednesday"
                    startWeekInt = 4
                }
                weekStartsOn.equals(
                    "thursday",
                    ignoreCase = true
                ) || weekStartsOn.equals("5", ignoreCase = true) -> {
                    txt_week_starts.text = getString(R.string.thu)
                    strWeekStarts = "Thursday"
                    startWeekInt = 5
                }
                weekStartsOn.equals(
                    "friday",
                    ignoreCase = true
                ) || weekStartsOn.equals("6", ignoreCase = true) -> {
                    txt_week_starts.text = getString(R.string.fri)
                    strWeekStarts = "Friday"
                    startWeekInt = 6
                }
                weekStartsOn.equals(
                    "saturday",
                    ignoreCase = true
                ) || weekStartsOn.equals("7", ignoreCase = true) -> {
                    txt_week_starts.text = getString(R.string.sar)
                    strWeekStarts = "Saturday"
                    startWeekInt = 7
                }
                weekStartsOn.equals(
                    "sunday",
                    ignoreCase = true
                ) || weekStartsOn.equals("1", ignoreCase = true) -> {
                    txt_week_starts.text = getString(R.string.sun)
                    strWeekStarts = "Sunday"
                    startWeekInt = 1
                }
            }
            val heightUnitPreference = profileData.heightUnitPreference
            val distanceUnitPreference = profileData.distanceUnitPreference
            var weightUnitSelected = profileData.userWeightSelectedUnit
            val waterUnitPreference = profileData.waterUnitPreference
            // An empty server weight unit falls back to the locally saved "weightUnit", read with
            // type argument 2 and cast to String.
            if (weightUnitSelected == "") {
                weightUnitSelected = CommonMethods.getPreferences(
                    this,
                    "weightUnit",
                    2
                ) as String
            }
            // Trimming with it <= ' ' drops spaces and control characters at both ends; any unit
            // other than "kg", an empty stored value included, is shown and kept as pounds.
            if (weightUnitSelected.trim { it <= ' ' }.equals("kg", ignoreCase = true)) {
                txt_weight.setText(R.string.kilgorms)
            } else {
                txt_weight.setText(R.string.onds)
                weightUnit = "lbs"
            }
            strWeight = weightUnit
            // An empty or "cm" height unit gives centimetres; any other text gives feet/inches and
            // "ft".
            if (!TextUtils.isEmpty(heightUnitPreference.trim { it <= ' ' })) {
                if (heightUnitPreference.trim { it <= ' ' }.equals("cm", ignoreCase = true)) {
                    txt_length.setText(R.string.centimetrs)
                } else {
                    txt_length.setText(R.string.feet_inchs)
                    lengthUnit = "ft"
                }
            } else {
                txt_length.setText(R.string.centimetrs)
            }
            strLength = lengthUnit
            // Same rule as height: an empty or "km" value gives kilometres, and any other text
            // gives miles ("mi").
            if (!TextUtils.isEmpty(distanceUnitPreference.trim { it <= ' ' })) {
                if (distanceUnitPreference.trim { it <= ' ' }.equals("km", ignoreCase = true)) {
                    distanceUnitType.setText(R.string.kinlomete)
                } else {
                    distanceUnitType.setText(R.string.miles)
                    distanceLengthUnit = "mi"
                }
            } else {
                distanceUnitType.setText(R.string.kinlomete)
            }
            strDistanceLength = distanceLengthUnit
            // Unlike the other units there is no empty check here: only "oz" keeps fluid ounces,
            // and anything else, an empty value included, switches strWater to "lts" with the
            // millilitre label.
            if (waterUnitPreference.trim { it <= ' ' }.equals("oz", ignoreCase = true)) {
                txt_water.setText(R.string.fkuid_onces)
            } else {
                txt_water.setText(R.string.millilitrs)
                waterUnit = "lts"
            }
            strWater = waterUnit
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
        // Loading the profile is not a user change, so the screen starts with nothing to save.
        isUpdated = false
    }

    /**
     * Creates the shared dialog builder before any click can reach loadDialog.
     */
    fun initData() {
        dialogCommon = AlertDialog.Builder(this)

        displayTimeZone()
        // Read with type argument 1 and cast to Int; a stored 0 shows Fahrenheit, and any other
        // value shows Celsius.
        tempUnit = CommonMethods.getPreferences(
            this,
            "key_temperature_unit",
            1
        ) as Int
        if (tempUnit == 0) {
            txt_temperature.text = getString(R.string.label_fahrenite)
        } else {
            txt_temperature.text = getString(R.string.label_celcius)
        }
    }

    /**
     * Builds the label as "offset, id, display name" from CommonMethods.displayTimeZone; it runs
     * at start and again after returning from the system date settings.
     */
    fun displayTimeZone() {
        val timeZoneModel = CommonMethods.displayTimeZone()
        val timeZone =
            timeZoneModel.offset + ", " + timeZoneModel.id + ", " + timeZoneModel.displayName
        txt_timezone.text = timeZone
    }

    /**
     * Every row routes its taps to this activity's onClick.
     */
    fun initListners() {
        relLayWeekStarts.setOnClickListener(this)
        relLayTimeFormat.setOnClickListener(this)
        relLayTimeZone.setOnClickListener(this)
        relLayWeightUnit.setOnClickListener(this)
        relLayLength.setOnClickListener(this)
        relLayDistanceUnit.setOnClickListener(this)
        layTemperature.setOnClickListener(this)
        relLayWaterUnit.setOnClickListener(this)
    }

    /**
     * Each row except time zone opens a list dialog keyed by a title string, which loadDialog
     * passes on to setTitle and setSelectedItem. The option order here decides what index 0 and 1
     * mean there. The time zone row opens the system date settings instead.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.relLayWeekStarts ->
                loadDialog(
                    "week", arrayOf(
                        getString(R.string.mon),
                        getString(R.string.tur),
                        getString(R.string.wed),
                        getString(R.string.thu),
                        getString(R.string.fri),
                        getString(R.string.sar),
                        getString(R.string.sun)
                    )
                )
            R.id.relLayTimeFormat ->
                loadDialog(
                    "timeFormat",
                    arrayOf("12 " + getString(R.string.hours), "24 " + getString(R.string.hours))
                )
            R.id.relLayTimeZone -> startActivityForResult(
                Intent(android.provider.Settings.ACTION_DATE_SETTINGS),
                TIME_ZONE
            )
            R.id.relLayWeightUnit ->
                loadDialog(
                    "weight",
                    arrayOf(getString(R.string.kilgram_kg), getString(R.string.pounds_lbs))
                )
            R.id.relLayLength -> loadDialog(
                "length",
                arrayOf(getString(R.string.centimetrs), getString(R.string.feet_inchs))
            )
            R.id.relLayDistanceUnit -> loadDialog(
                "distance",
                arrayOf(getString(R.string.kinlomete), getString(R.string.miles))
            )
            R.id.layTemperature -> loadDialog(
                "temperature",
                arrayOf(getString(R.string.label_celcius), getString(R.string.label_fahrenite))
            )
            R.id.relLayWaterUnit ->
                loadDialog(
                    "water",
                    arrayOf(getString(R.string.millitres_ml), getString(R.string.fluid_oz))
                )
        }
        // Set on any tap through this method, even when the dialog is dismissed without a pick or
        // the time zone screen is left unchanged, so back will then still ask to save.
        isUpdated = true
    }

    /**
     * Sets the title and adapter on the shared builder and shows a fresh dialog; a pick calls
     * setSelectedItem with the same key, the chosen index and the same array, then closes the
     * dialog.
     */
    fun loadDialog(title: String, arr: Array<String>) {
        val arrayAdapter = ArrayAdapter(this, R.layout.spinner_layout, arr)
        setTitle(title)
        dialogCommon.setAdapter(arrayAdapter) { dialog, which ->
            // The 'which' argument contains the index position
            // of the selected item
            setSelectedItem(title, which, arr)
            dialog.dismiss()
        }
        val dialog: Dialog = dialogCommon.create()
        dialog.show()
    }


    /**
     * Matches the dialog key ignoring case, so "timeFormat" from onClick reaches the "timeformat"
     * branch. Week, length, weight and water only change fields and labels, and updatePreferences
     * stores them later. Temperature, time format and distance are also saved to preferences and
     * sent to the band right away.
     */
    fun setSelectedItem(strTitle: String, which: Int, arr: Array<String>) {
        when (strTitle.lowercase(Locale.getDefault())) {
            "timezone" -> dialogCommon.setTitle(R.string.slct_tm_frmt)
            "temperature" -> {
                // The array is (Celsius, Fahrenheit), so picking index 1 matches the Fahrenheit
                // label and sets tempUnit to 0, while index 0 gives 1.
                txt_temperature.text = arr[which]
                strTempUnit = arr[which]
                tempUnit = if (strTempUnit.equals(getString(R.string.label_fahrenite), true)) {
                    0
                } else {
                    1
                }
                CommonMethods.saveIntPreferences(
                    this@NewPreferanceSetting,
                    "key_temperature_unit",
                    tempUnit
                )
                // The band is updated only while a tracker is connected: the listed band types
                // take setDisplaySettingsOnBand, and the lite tracker gets its units through
                // CommandsForLiteTracker with this activity as callback.
                if (CommonMethods.isTrackerConnected(this@NewPreferanceSetting)) {
                    if (CommonMethods.isTemperatureBand(this@NewPreferanceSetting) || CommonMethods.isSmartVital(this@NewPreferanceSetting) || CommonMethods.isSmartVital2HDBand(
                            this@NewPreferanceSetting
                        ) || CommonMethods.isSmartVital2MaxBand(this@NewPreferanceSetting) || CommonMethods.isSmartVitalHDBand(
                            this
                        ) || CommonMethods.isSmartVitalPlusSVBand(this) || CommonMethods.isVital4Band(this) || CommonMethods.isSmartVitalJuniorBand(
                            this
                        )
                    ) {
                        BleManager.getInstance().setDisplaySettingsOnBand()
                    } else if (CommonMethods.isInxFitTracker(this@NewPreferanceSetting)) {
                        CommandsForLiteTracker.setDisplayUnits(
                            this@NewPreferanceSetting,
                            this@NewPreferanceSetting
                        )
                    }
                }
            }
            "week" -> {
                // Stores the label text, not a day number; startWeekInt is mapped from this text
                // only after a successful save in editProfile.
                strWeekStarts = arr[which]
                txt_week_starts.text = strWeekStarts
            }
            "length" -> {
                // Index 0 is centimetres, matching the option order in onClick.
                if (which == 0) {
                    strLength = "cm"
                    txt_length.setText(R.string.centimetrs)
                } else {
                    strLength = "ft"
                    txt_length.setText(R.string.feet_inchs)
                }
            }
            "weight" -> {
                // Index 0 is kilograms and index 1 pounds, in the order onClick lists them.
                if (which == 0) {
                    strWeight = "kg"
                    txt_weight.text = getString(R.string.kilgorms)
                } else {
                    strWeight = "lbs"
                    txt_weight.text = getString(R.string.onds)
                }
            }
            "water" -> {
                // Index 0 is the millilitre option, stored as "lts"; index 1 is fluid ounces.
                if (which == 0) {
                    strWater = "lts"
                    txt_water.text = getString(R.string.millilitrs)
                } else {
                    strWater = "oz"
                    txt_water.text = getString(R.string.fkuid_onces)
                }
            }
            "timeformat" -> if (which == 0) {
                strTimeFormat = "12"
                txt_time_format.text = "12 " + getString(R.string.hours)
                CommonMethods.saveBooleanPreferences(
                    this@NewPreferanceSetting,
                    "timemode",
                    true
                )
                if (BleManager.getInstance().isConnected) {
                    if (CommonMethods.isVitalBand(this@NewPreferanceSetting)) {
                        BleManager.getInstance().setDisplaySettingsOnBand()
                    } else {
                        BLEUtil.sendBleCommandWithObject(
                            SendCmdState.SET_TIME_MODE,
                            Utils.getCommonModel(0)
                        )
                    }
                }
            } else {
                strTimeFormat = "24"
                txt_time_format.text = "24 " + getString(R.string.hours)
                CommonMethods.saveBooleanPreferences(
                    this@NewPreferanceSetting,
                    "timemode",
                    false
                )
                if (CommonMethods.isVitalBand(this@NewPreferanceSetting)) {
                    BleManager.getInstance().setDisplaySettingsOnBand()
                } else {
                    BLEUtil.sendBleCommandWithObject(
                        SendCmdState.SET_TIME_MODE,
                        Utils.getCommonModel(1)
                    )
                }
            }
            "distance" -> if (which == 0) {
                strDistanceLength = "km"
                distanceUnitType.setText(R.string.kinlomete)
                CommonMethods.saveBooleanPreferences(
                    this@NewPreferanceSetting,
                    "distancemode",
                    false
                )
                if (BleManager.getInstance().isConnected) {
                    if (CommonMethods.isVitalBand(this@NewPreferanceSetting)) {
                        BleManager.getInstance().setDisplaySettingsOnBand()
                    } else {
                        BLEUtil.sendBleCommandWithObject(
                            SendCmdState.SET_DISTANCE_MODE,
                            Utils.getCommonModel(0)
                        )
                    }
                }
            } else {
                strDistanceLength = "mi"
                distanceUnitType.setText(R.string.miles)
                CommonMethods.saveBooleanPreferences(
                    this@NewPreferanceSetting,
                    "distancemode",
                    true
                )
                if (BleManager.getInstance().isConnected) {
                    if (CommonMethods.isVitalBand(this@NewPreferanceSetting)) {
                        BleManager.getInstance().setDisplaySettingsOnBand()
                    } else {
                        BLEUtil.sendBleCommandWithObject(
                            SendCmdState.SET_DISTANCE_MODE,
                            Utils.getCommonModel(1)
                        )
                    }
                }
            }
        }
    }

    /**
     * Sets the shared builder's title for a dialog key, ignoring case; an unknown key leaves the
     * previous title in place.
     */
    fun setTitle(strTitle: String) {
        when (strTitle.lowercase(Locale.getDefault())) {
            "week" -> dialogCommon.setTitle(R.string.select_wek_str_d)
            "timeformat" -> dialogCommon.setTitle(R.string.slct_tm_frmt)
            "length" -> dialogCommon.setTitle(R.string.select_lgnth_nit)
            "weight" -> dialogCommon.setTitle(R.string.slct_wt_unit)
            "water" -> dialogCommon.setTitle(R.string.select_water_unt)
            "distance" -> dialogCommon.setTitle(R.string.selct_dsit_lengh)
            "temperature" -> dialogCommon.setTitle(R.string.select_temperature_unt)
        }
    }

    /**
     * The third argument receives the answer, which arrives in fetchProfileCallback.
     */
    fun loadProfileData() {
        CommonApiCalls.callFetchProfile(this, true, this)
    }

    override fun onCreateToolbarMenuN(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_preference_setting_activity, menu)
        return true
    }

    /**
     * Done sets result OK and saves; the screen closes only when the server confirms the edit, in
     * editProfile's onSuccess.
     */
    override fun onToolbarMenuActionN(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.actionDone -> {
                setResult(RESULT_OK)
                updatePreferences()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    public override fun onImageClick() {}
    override fun onTitleClick() {}
    /**
     * The label is rebuilt on return from the date settings whatever the result code, since the
     * time zone may have changed there.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == TIME_ZONE) {
            displayTimeZone()
        }
    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * Callers clear isUpdated before coming back here, so the save prompt and a successful save
     * end in goBack instead of asking again.
     */
    override fun onBackPressed() {
        if (!isUpdated) {
            goBack()
        } else {
            askForUpdate()
        }
    }

    fun goBack() {
        finish()
    }

    /**
     * Save runs updatePreferences and closes only after a successful server reply; Cancel clears
     * the flag and re-enters onBackPressed, which then finishes without saving. Errors while
     * building the dialog are logged and leave the screen open.
     */
    fun askForUpdate() {
        try {
            AlertDialog.Builder(this@NewPreferanceSetting)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setMessage(R.string.ask_for_update)
                .setPositiveButton(R.string.save) { dialog, which ->
                    dialog.dismiss()
                    updatePreferences()
                }
                .setNegativeButton(R.string.cancel) { dialog, which ->
                    dialog.dismiss()
                    isUpdated = false
                    onBackPressed()
                }
                .show()
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    /**
     * Stores every choice locally before calling editProfile, which reads the distance and height
     * units back from these preferences; saving in the other order would send the values from
     * before this edit. Time format sits in its own try, so it is still stored if an earlier save
     * throws.
     */
    fun updatePreferences() {
        try {
            // startWeekInt here is still the value from the profile load; a new day picked in the
            // dialog is mapped and stored under "Monday" only after the server answers with code
            // 200.
            CommonMethods.saveIntPreferences(
                this@NewPreferanceSetting,
                "Monday",
                startWeekInt
            )
            CommonMethods.saveStringPreferences(
                this@NewPreferanceSetting,
                "waterUnit",
                strWater
            )
            CommonMethods.saveStringPreferences(
                this@NewPreferanceSetting,
                "lengthUnit",
                strLength
            )
            CommonMethods.saveStringPreferences(
                this@NewPreferanceSetting,
                "distanceLengthUnit",
                strDistanceLength
            )
            CommonMethods.saveStringPreferences(
                this@NewPreferanceSetting,
                "weightUnit",
                strWeight
            )
            CommonMethods.saveIntPreferences(
                this@NewPreferanceSetting,
                "key_temperature_unit",
                tempUnit
            )
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }
        try {
            CommonMethods.saveStringPreferences(
                this@NewPreferanceSetting,
                "timeFormatUnit",
                strTimeFormat
            )
        } catch (ex: Exception) {
            CommonMethods.printStackTrace(ex)
        }
        // Arguments are positional: weekStartsOn, timeFormat, heightUnitPreference,
        // weightUnitPreference and waterUnitPreference carry the choices, and the empty strings
        // leave the other profile fields out of the request.
        this@NewPreferanceSetting.editProfile(
            this@NewPreferanceSetting, "", "", "", "",
            "", "", "", "", "", strWeekStarts, strTimeFormat, "", "", "", "",
            strLength, strWeight, strWater, "", ""
        )
    }

    /**
     * Builds a request map holding only non-empty values, shows a wait dialog and sends
     * EDIT_PROFILE; without a network it only shows a toast. context must not be null once the
     * network check passes, because the wait dialog asserts it.
     */
    fun editProfile(
        context: Context?,
        userImageUrl: String?,
        gender: String?,
        dob: String?,
        weight: String?,
        height: String?,
        name: String?,
        country: String?,
        city: String?,
        postalcode: String?,
        weekStartsOn: String?,
        timeFormat: String?,
        distanceUnitPreference: String?,
        state: String?,
        address: String?,
        mobile: String?,
        heightUnitPreference: String?,
        weightUnitPreference: String?,
        waterUnitPreference: String?,
        skypeId: String?,
        lastname: String?
    ) {
        if (CommonMethods.isNetworkAvailable(context)) {
            val pleaseWaitDialog = PleaseWaitDialog(context!!, getString(R.string.updting_info))
            pleaseWaitDialog.show()
            val params = HashMap<String, Any?>()
            if (!TextUtils.isEmpty(userImageUrl)) {
                params["userImage"] = userImageUrl
            }
            if (!TextUtils.isEmpty(gender)) {
                params["gender"] = gender
            }
            if (!TextUtils.isEmpty(dob)) {
                params["dob"] = dob
            }
            if (!TextUtils.isEmpty(weight)) {
                params["weight"] = weight
            }
            if (!TextUtils.isEmpty(height)) {
                params["height"] = height
            }
            if (!TextUtils.isEmpty(name)) {
                // Names are URL-encoded as UTF-8; if that encoding is reported unsupported, the
                // raw text is sent.
                try {
                    params["name"] = URLEncoder.encode(name, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    CommonMethods.printStackTrace(e)
                    params["name"] = name
                }
            }
            if (!TextUtils.isEmpty(skypeId)) {
                params["skypeId"] = skypeId
            }
            if (!TextUtils.isEmpty(country)) {
                params["country"] = country
            }
            if (!TextUtils.isEmpty(city)) {
                params["city"] = city
            }
            // Without a postal code argument, a non-empty saved "zip" is sent instead; the last
            // name below falls back to the stored profile value in the same way.
            if (!TextUtils.isEmpty(postalcode)) {
                params["postalCode"] = postalcode
            } else {
                val strZip: String =
                    CommonMethods.getPreferences(context, "zip", 2) as String
                if (!strZip.equals("", ignoreCase = true)) {
                    params["postalCode"] = strZip
                }
            }
            if (!TextUtils.isEmpty(weekStartsOn)) {
                params["weekStartsOn"] = weekStartsOn
            }
            if (!TextUtils.isEmpty(timeFormat)) {
                params["timeFormat"] = timeFormat
            }
            if (!TextUtils.isEmpty(state)) {
                params["state"] = state
            }
            if (!TextUtils.isEmpty(address)) {
                params["address"] = address
            }
            if (!TextUtils.isEmpty(mobile)) {
                params["mobile"] = mobile
            }
            if (!TextUtils.isEmpty(lastname)) {
                try {
                    params["lastName"] = URLEncoder.encode(lastname, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    CommonMethods.printStackTrace(e)
                    params["lastName"] = lastname
                }
            } else {
                val sTemp = ProfileData.getLastName(this@NewPreferanceSetting)
                if (!sTemp.equals("", ignoreCase = true)) {
                    try {
                        params["lastName"] = URLEncoder.encode(sTemp, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        CommonMethods.printStackTrace(e)
                        params["lastName"] = sTemp
                    }
                }
            }
            // Temperature, distance and height units always come from preferences rather than the
            // arguments, so they carry what updatePreferences saved just before; temperature goes
            // as text, for example 0 becomes "0".
            val tempUnit: Int = CommonMethods.getPreferences(
                this@NewPreferanceSetting,
                "key_temperature_unit",
                1
            ) as Int
            params["userTemperatureUnit"] = tempUnit.toString()
            val strDistance = CommonMethods.getPreferences(
                context,
                "distanceLengthUnit",
                2
            ) as String
            val strLength =
                CommonMethods.getPreferences(context, "lengthUnit", 2) as String
            params["distanceUnitPreference"] = strDistance
            params["heightUnitPreference"] = strLength
            if (!TextUtils.isEmpty(weightUnitPreference)) {
                params["weightUnitPreference"] = weightUnitPreference
            }
            if (!TextUtils.isEmpty(waterUnitPreference)) {
                params["waterUnitPreference"] = waterUnitPreference
            }

            NetworkManager.getInstance().request(applicationContext, params,
                REQUEST.EDIT_PROFILE, object : NetworkManager.RequestCallback {
                    // The body is cast to BaseResponse, and only code 200 counts as saved; any
                    // other code keeps the screen open with a toast.
                    override fun onSuccess(request: REQUEST?, response: Response<*>) {

                        if (context != null) pleaseWaitDialog.dismiss()
                        val baseResponse = response.body() as BaseResponse
                        if (baseResponse.code == 200) {
                            // Maps the day label back to a number, for example the Wednesday label
                            // gives 4; text matching none of the labels leaves startWeekInt
                            // unchanged before it is stored again.
                            if (strWeekStarts.equals(getString(R.string.mon), true)) {
                                startWeekInt = 2
                            } else if (strWeekStarts.equals(getString(R.string.tur), true)) {
                                startWeekInt = 3
                            } else if (strWeekStarts.equals(getString(R.string.wed), true)) {
                                startWeekInt = 4
                            } else if (strWeekStarts.equals(getString(R.string.thu), true)) {
                                startWeekInt = 5
                            } else if (strWeekStarts.equals(getString(R.string.fri), true)) {
                                startWeekInt = 6
                            } else if (strWeekStarts.equals(getString(R.string.sar), true)) {
                                startWeekInt = 7
                            } else if (strWeekStarts.equals(getString(R.string.sun), true)) {
                                startWeekInt = 1
                            }
                            CommonMethods.saveIntPreferences(
                                this@NewPreferanceSetting,
                                "Monday",
                                startWeekInt
                            )
                            // Clearing the flag first makes onBackPressed finish the screen
                            // directly instead of prompting again.
                            isUpdated = false
                            setResult(RESULT_OK)
                            onBackPressed()
                        } else {
                            CommonMethods.shortToast(
                                this@NewPreferanceSetting,
                                "Problem occurred while sending data to server."
                            )
                        }
                    }

                    // A failed request keeps the screen open with the edits and isUpdated still in
                    // place, so saving can be tried again.
                    override fun onFailure(request: REQUEST, baseModel: Response<*>) {
                        if (context != null) {
                            pleaseWaitDialog.dismiss()
                        }
                        CommonMethods.shortToast(
                            this@NewPreferanceSetting,
                            "Problem occurred while sending data to server."
                        )
                    }
                })
        } else {
            CommonMethods.shortToast(
                this@NewPreferanceSetting,
                resources.getString(R.string.no_Internet_connection)
            )
        }
    }

    /**
     * Called with the answer to loadProfileData; the base class handles it first, and then its
     * data fill the screen.
     */
    override fun fetchProfileCallback(fetchProfileDataResponse: FetchProfileDataResponse) {
        super.fetchProfileCallback(fetchProfileDataResponse)
        val profileData = fetchProfileDataResponse.data
        setProfileResponse(profileData)
    }

    /**
     * BLE command results are not used by this screen.
     */
    override fun complete(action: Int, bleResponse: Any?) {}
}
