/*
 * Lets the user record or edit one reading: a whole-number level when viewType is 1, or a decimal
 * level for any other viewType, with a date picked from a week-strip calendar and a time picked
 * from a dialog. onCreate chooses new or edit mode from the intent, then runs initViews,
 * initListeners, initData and initCalendar in that order, so each step can read the views and the
 * calendar that earlier steps set. Every input handler ends in enableDisableLogButton, which
 * decides whether the log button is enabled. Pressing log runs validateValues and then syncData,
 * which writes the reading to the local database through saveData before posting it with
 * NetworkManager.
 */
package com.galridex.activities

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import android.widget.ToggleButton

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.dialog.PleaseWaitDialog
import com.galridex.interfaces.GalriDexCheckChangeListener
import com.galridex.interfaces.GalriDexTextWatcher
import com.galridex.logfood.CustomDateFormat
import com.galridex.models.blood_glucose.AddBloodGlucoseResponse
import com.galridex.models.blood_glucose.BloodGlucoseModel
import com.galridex.utils.DateTimeUtils
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.CalendarDecorators.DefaultDecorator
import com.galridex.widgets.CalendarDecorators.TodayCalendarDecorator
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexEditText
import com.galridex.widgets.GalriDexRadioGroup
import com.galridex.widgets.GalriDexTextView
import com.network.NetworkManager
import com.network.REQUEST
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import java.text.DateFormat
import java.util.Calendar
import java.util.Locale

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Response

class LogBloodGlucoseActivity : ToolbarActivityNew(), OnDateSelectedListener,
    ToolbarActivityNew.OnToolbarNavigation, TimePickerDialog.OnTimeSetListener,
    GalriDexCheckChangeListener, AdapterView.OnItemSelectedListener,
    CompoundButton.OnCheckedChangeListener,
    GalriDexTextWatcher {
    lateinit var toolbar: Toolbar
    lateinit var calendarView: MaterialCalendarView
    lateinit var tvDate: GalriDexTextView
    lateinit var tvBloodGlucoseUnit: GalriDexTextView
    lateinit var clTime: ConstraintLayout
    lateinit var tvHours: TextView
    lateinit var tvMins: TextView
    lateinit var tvTimeUnit: TextView
    lateinit var etBloodGlucoseLevel: GalriDexEditText
    lateinit var rgType: GalriDexRadioGroup
    lateinit var tvMealType: TextView
    lateinit var clMealType: ConstraintLayout
    lateinit var spMealType: Spinner
    lateinit var tgBtnBreakfast: ToggleButton
    lateinit var tgBtnLunch: ToggleButton
    lateinit var tgBtnSnacks: ToggleButton
    lateinit var tgBtnDinner: ToggleButton
    lateinit var btnLog: GalriDexButton
    lateinit var progressDialog: PleaseWaitDialog
    lateinit var timePickerDialog: TimePickerDialog
    lateinit var calendar: Calendar
    /**
     * Chooses the form: 1 gives the whole-number level with the radio group and meal controls, and
     * any other value gives the decimal level without them. It is read from the intent or from the
     * edited model.
     */
    var viewType = 1
    /**
     * Picks the starting radio button in initData: 1 selects the left button and any other value
     * selects the right one.
     */
    var selectionType: Int? = null
    /**
     * True only when the intent carries a "glucoseModel" extra. In that case the calendar and time
     * listeners are never registered, so the date and time of an edited reading cannot change.
     */
    var isEdit: Boolean = false
    var glucoseModel: BloodGlucoseModel? = null
    /**
     * Holds the date part of logDate in the CustomDateFormat pattern. It is compared as text
     * against today's date in validateValues, so both sides must be formatted the same way.
     */
    lateinit var selectedDate: String
    var selectedHour: Int? = null
    var selectedMin: Int? = null
    /**
     * Holds the time part of logDate in 24-hour form. It is rebuilt by each setTime call.
     */
    lateinit var selectedTime: String
    lateinit var mealTypeAdapter: ArrayAdapter<String>
    /**
     * Positions 0 to 2 are stored as mealType 1 to 3 (position + 1). Position 2 hides and clears
     * the four meal toggles.
     */
    var itemsMealType = arrayOf("Before meal", "After meal (2 hrs)", "Random")
    /**
     * Holds the record that saveData fills. In edit mode it is the same object as glucoseModel, so
     * changes made to it also reach glucoseModel.
     */
    var bloodGlucoseData = BloodGlucoseModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_blood_glucose)
        // The presence of this extra alone switches the screen into edit mode. Any "vital_type" or
        // "subType" extras are then ignored.
        if (intent.hasExtra("glucoseModel")) {
            isEdit = true
            glucoseModel = intent.getParcelableExtra("glucoseModel")!!
            bloodGlucoseData = glucoseModel as BloodGlucoseModel
            viewType = glucoseModel!!.vitalType
            // Stored types above 2 are clamped to 2, so they select the right radio button in
            // initData just as type 2 does.
            selectionType = if (glucoseModel!!.type > 2) 2 else glucoseModel!!.type
        } else {
            viewType = intent.getIntExtra("vital_type", 1)
            selectionType = intent.getIntExtra("subType", 1)
        }

        // The order matters: initData sets calendar, which initCalendar needs, and it uses the
        // views that initViews looks up. Because initListeners runs before initData, toggles that
        // initData checks already fire onCheckedChanged.
        initViews()
        initListeners()
        initData()
        initCalendar()
    }

    /**
     * Limits the week-strip calendar to the range from a start date up to now, and shows the week
     * that contains calendar. In edit mode that is the reading's own date, not today.
     */
    fun initCalendar() {
        val startDate = Calendar.getInstance()
        val newJoinedDate: String =
            CommonMethods.getPreferences(this, "joinedSinceNew", 2) as String
        val splitNewJoinedDate =
            newJoinedDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        val endDate = Calendar.getInstance()
        val cToday = CalendarDay.from(calendar)
        if (!newJoinedDate.equals("", ignoreCase = true)) {
            val year = splitNewJoinedDate[0].toInt()
            val month = splitNewJoinedDate[1].toInt()
            val day = splitNewJoinedDate[2].toInt()
            startDate[Calendar.YEAR] = year
            // The stored month is 1-based, so 1 is subtracted because Calendar.MONTH counts from
            // 0.
            startDate[Calendar.MONTH] = month - 1
            startDate[Calendar.DATE] = day
        } else {
            startDate.add(Calendar.MONTH, -3)
        }
        calendarView.setShowOtherDates(7)
        calendarView.setCurrentDate(cToday, false)
        calendarView.setSelectedDate(calendar.time)
        calendarView.setTileWidthDp(45)
        calendarView.setTileHeightDp(30)

        calendarView.topbarVisible = false
        calendarView.setWeekDayLabels(resources.getStringArray(R.array.week_letters))
        calendarView.state().edit()
            .setMinimumDate(startDate)
            .setMaximumDate(endDate)
            .setCalendarDisplayMode(CalendarMode.WEEKS)
            .commit()

        calendarView.addDecorators(
            DefaultDecorator(this),
            TodayCalendarDecorator(this)
        )
        tvDate.text = UnitDateTime.getDisplayDate(cToday.date)
    }

    override fun onDateSelected(
        widget: MaterialCalendarView,
        date: CalendarDay,
        isSelected: Boolean
    ) {
        // Edit mode ignores selections. The listener is only registered when not editing, so this
        // check is a second guard.
        if (isSelected && !isEdit) {
            widget.invalidateDecorators()
            tvDate.text = UnitDateTime.getDisplayDate(date.date)
            val dateSleep: DateFormat = CustomDateFormat.getDateYyyyMmDd()
            selectedDate = dateSleep.format(date.date).uppercase(
                Locale.getDefault()
            )
            // Keeps calendar in step with the chosen day so that later reads of calendar see the
            // new date.
            calendar.time = date.date
            enableDisableLogButton()
        }
    }

    override fun onUpNavigation() {
        finish()
    }

    override fun onClick(v: View?) {
        // The time row only receives clicks when not editing, which is the only case in which
        // timePickerDialog gets built. The lateinit dialog is therefore initialised whenever it is
        // shown.
        when (v!!.id) {
            R.id.log_blood_glucose_cl_time -> {
                timePickerDialog.show()
            }
            R.id.log_blood_glucose_btn_log -> {
                // Nothing is saved unless the range check and the not-in-the-future check both
                // pass.
                if (validateValues()) {
                    syncData()
                }
            }
        }
    }

    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        selectedHour = hourOfDay
        selectedMin = minute
        // Both values were set just above, so the !! casts cannot fail here.
        setTime(selectedHour!!, selectedMin!!)
        enableDisableLogButton()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // For the decimal form, the length limit depends on where the dot sits. With the dot at
        // index 1, as in "5.5", the limit is 3; otherwise it is 4, which allows "12.5".
        if (viewType == 2) {
            if (etBloodGlucoseLevel.text.contains(".")) {
                if (etBloodGlucoseLevel.text.indexOf(".") == 1) {
                    etBloodGlucoseLevel.setMaxLength(3)
                    enableDisableLogButton()
                    return
                }
            }
        }
        if (viewType == 2) {
            etBloodGlucoseLevel.setMaxLength(4)
        }
        enableDisableLogButton()
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Position 2 is "Random" in itemsMealType. Leaving it shows the meal toggles again, while
        // choosing it hides them and unchecks all four, so getMealSubType returns 0.
        if (position != 2) {
            tgBtnBreakfast.visibility = View.VISIBLE
            tgBtnLunch.visibility = View.VISIBLE
            tgBtnSnacks.visibility = View.VISIBLE
            tgBtnDinner.visibility = View.VISIBLE
        } else {
            tgBtnBreakfast.visibility = View.GONE
            tgBtnLunch.visibility = View.GONE
            tgBtnSnacks.visibility = View.GONE
            tgBtnDinner.visibility = View.GONE
            tgBtnBreakfast.isChecked = false
            tgBtnLunch.isChecked = false
            tgBtnSnacks.isChecked = false
            tgBtnDinner.isChecked = false
        }
        enableDisableLogButton()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        // Makes the four toggles act as a radio set: checking one unchecks the other three, while
        // unchecking leaves none selected. Each forced uncheck re-enters this method with
        // isChecked false, which only re-evaluates the button.
        when (buttonView!!.id) {
            R.id.log_blood_glucose_tb_breakfast -> {
                if (isChecked) {
                    tgBtnLunch.isChecked = false
                    tgBtnSnacks.isChecked = false
                    tgBtnDinner.isChecked = false
                }
            }
            R.id.log_blood_glucose_tb_lunch -> {
                if (isChecked) {
                    tgBtnBreakfast.isChecked = false
                    tgBtnSnacks.isChecked = false
                    tgBtnDinner.isChecked = false
                }
            }
            R.id.log_blood_glucose_tb_snacks -> {
                if (isChecked) {
                    tgBtnBreakfast.isChecked = false
                    tgBtnLunch.isChecked = false
                    tgBtnDinner.isChecked = false
                }
            }
            R.id.log_blood_glucose_tb_dinner -> {
                if (isChecked) {
                    tgBtnBreakfast.isChecked = false
                    tgBtnLunch.isChecked = false
                    tgBtnSnacks.isChecked = false
                }
            }
        }
        enableDisableLogButton()
    }

    /**
     * The radio group reports the chosen button by its text, and only the post-prandial text
     * reveals the meal-type row.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, buttonText: String, isChecked: Boolean) {
        if (buttonText == getString(R.string.blood_glucose_post_prandial)) {
            if (isChecked) {
                tvMealType.visibility = View.VISIBLE
                clMealType.visibility = View.VISIBLE
                // Restores the saved meal type, which is 1-based, as a spinner position: mealType
                // 2 becomes position 1, "After meal (2 hrs)". A value of 0 or below falls back to
                // position 0.
                spMealType.setSelection(if (bloodGlucoseData.mealType > 0) bloodGlucoseData.mealType - 1 else 0)
            }
        } else {
            // Choosing the other button hides the meal row and the toggles but leaves their
            // checked state as it was.
            if (isChecked) {
                tvMealType.visibility = View.GONE
                clMealType.visibility = View.GONE

                tgBtnBreakfast.visibility = View.GONE
                tgBtnLunch.visibility = View.GONE
                tgBtnSnacks.visibility = View.GONE
                tgBtnDinner.visibility = View.GONE
            }
        }
        enableDisableLogButton()
    }

    override fun afterTextChanged(s: Editable?) {
        //Do nothing
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        //Do nothing
    }


    fun initViews() {
        toolbar = findViewById(R.id.toolbar)
        calendarView = findViewById(R.id.log_blood_glucose_cv)
        tvDate = findViewById(R.id.log_blood_glucose_tv_date)
        tvBloodGlucoseUnit = findViewById(R.id.log_blood_glucose_tv_glucose_unit)
        clTime = findViewById(R.id.log_blood_glucose_cl_time)
        tvHours = findViewById(R.id.log_blood_glucose_tv_hr)
        tvMins = findViewById(R.id.log_blood_glucose_tv_min)
        tvTimeUnit = findViewById(R.id.log_blood_glucose_tv_time_unit)
        etBloodGlucoseLevel = findViewById(R.id.log_blood_glucose_et_glucose)
        rgType = findViewById(R.id.log_blood_glucose_rg_type)
        tvMealType = findViewById(R.id.log_blood_glucose_tv_meal_type)
        clMealType = findViewById(R.id.log_blood_glucose_cl_meal_type)
        spMealType = findViewById(R.id.log_blood_glucose_sp_meal_type)
        tgBtnBreakfast = findViewById(R.id.log_blood_glucose_tb_breakfast)
        tgBtnLunch = findViewById(R.id.log_blood_glucose_tb_lunch)
        tgBtnSnacks = findViewById(R.id.log_blood_glucose_tb_snacks)
        tgBtnDinner = findViewById(R.id.log_blood_glucose_tb_dinner)
        btnLog = findViewById(R.id.log_blood_glucose_btn_log)
        // Only the whole-number form limits the keyboard to digits. The decimal form keeps the
        // layout's input type so that a dot can be typed.
        if (viewType == 1) {
            etBloodGlucoseLevel.setInputType(InputType.TYPE_CLASS_NUMBER)
            setToolbar(
                ToolbarActivityNew.NAVTYPE.BACK,
                getString(R.string.blood_glucose_toolbar_title)
            )
        } else {
            setToolbar(
                ToolbarActivityNew.NAVTYPE.BACK,
                getString(R.string.hba1c_toolbar_title)
            )
        }
        progressDialog = PleaseWaitDialog(this, getString(R.string.pleasE_wait_msg))
    }

    /**
     * Applies the mode-specific defaults to the form and, in edit mode, loads the stored values.
     * It then fixes calendar, selectedDate and the time fields that validateValues and saveData
     * later read.
     */
    fun initData() {
        if (viewType == 1) {
            rgType.visibility = View.VISIBLE
            if (isEdit) {
                // Checking a toggle here fires onCheckedChanged, because initListeners has already
                // run. That unchecks the other toggles and re-evaluates the log button.
                val mealType = glucoseModel?.subType!!
                setMealSubType(mealType)
                etBloodGlucoseLevel.setText(glucoseModel?.level.toString())
                btnLog.text = "Update"
            } else {
                etBloodGlucoseLevel.setHint("000")
            }
            etBloodGlucoseLevel.setInputDigits("0123456789")
            etBloodGlucoseLevel.setLabelText(R.string.blood_glucose_level)
            // A limit of 3 matches the validated upper bound of 600.
            etBloodGlucoseLevel.setMaxLength(3)
            tvBloodGlucoseUnit.text = getString(R.string.blood_glucose_unit)
            mealTypeAdapter =
                ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, itemsMealType)
            mealTypeAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            spMealType.adapter = mealTypeAdapter
            if (selectionType != 1) {
                rgType.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_RIGHT)
            } else {
                rgType.setSelection(GalriDexRadioGroup.RADIO_GROUP_ITEM.RADIO_BUTTON_LEFT)
            }
        } else {
            rgType.visibility = View.GONE
            tvBloodGlucoseUnit.visibility = View.GONE
            if (isEdit) {
                etBloodGlucoseLevel.setText(bloodGlucoseData.level.toString())
                btnLog.text = "Update"
                // The decimal form is enabled directly in edit mode, since the loaded level and
                // time already satisfy enableDisableLogButton's conditions.
                btnLog.isEnabled = true
            } else {
                etBloodGlucoseLevel.setHint("0.0")
            }
            etBloodGlucoseLevel.setLabelText(R.string.hba1c_level)
            etBloodGlucoseLevel.setMaxLength(4)
        }

        calendar = Calendar.getInstance()
        if (!isEdit) {
            val currentHour = calendar.get(Calendar.HOUR_OF_DAY)
            val currentMin = calendar.get(Calendar.MINUTE)
            // The picker opens at the current time in 12-hour mode. It is only created for new
            // readings, because edited readings cannot change their time.
            timePickerDialog =
                TimePickerDialog(this, this, currentHour, currentMin, false)
        } else {
            // Edit mode reads the stored logDate back in the "yyyy-MM-dd HH:mm:ss" pattern, so
            // both the date strip and the time show the reading's own moment.
            calendar = DateTimeUtils.getCalendarFromString(
                glucoseModel?.logDate,
                "yyyy-MM-dd HH:mm:ss"
            )
        }
        val dateSleep: DateFormat = CustomDateFormat.getDateYyyyMmDd()
        selectedDate = dateSleep.format(calendar.time).uppercase(
            Locale.getDefault()
        )
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY)
        selectedMin = calendar.get(Calendar.MINUTE)
        // Fills the time views and selectedTime before the user touches anything, so the button
        // check and saveData always find a time.
        setTime(selectedHour!!, selectedMin!!)
    }

    fun initListeners() {
        setNavigationListener(this)
        // Leaving these listeners unset in edit mode is what locks the date and time of an edited
        // reading.
        if (!isEdit) {
            calendarView.isEnabled = false
            calendarView.setOnDateChangedListener(this)
            clTime.setOnClickListener(this)
        }
        rgType.setCheckChangeListener(this)
        spMealType.onItemSelectedListener = this
        tgBtnBreakfast.setOnCheckedChangeListener(this)
        tgBtnLunch.setOnCheckedChangeListener(this)
        tgBtnSnacks.setOnCheckedChangeListener(this)
        tgBtnDinner.setOnCheckedChangeListener(this)
        etBloodGlucoseLevel.addTextChangedListener(this)
        btnLog.setOnClickListener(this)
    }

    /**
     * Enables logging when the time and level are present. For the whole-number form, a radio
     * button must also be selected. With the post-prandial button selected, a meal toggle must
     * also be checked, unless the spinner is on "Random". For example, post-prandial with "Before
     * meal" and no toggle checked stays disabled.
     */
    fun enableDisableLogButton() {
        var isEnable = false
        if (!tvHours.text.isNullOrBlank()
            && !tvMins.text.isNullOrBlank()
            && !etBloodGlucoseLevel.text.isBlank()
        ) {
            if (viewType == 1) {
                if (!rgType.getSelectedButtonText().isBlank()) {
                    if (rgType.getSelectedButtonText() == getString(R.string.blood_glucose_post_prandial)) {
                        if (spMealType.getSelectedItemPosition() != 2) {
                            if (tgBtnBreakfast.isChecked
                                || tgBtnLunch.isChecked
                                || tgBtnSnacks.isChecked
                                || tgBtnDinner.isChecked
                            ) {
                                isEnable = true
                            }
                        } else {
                            isEnable = true
                        }
                    } else {
                        isEnable = true
                    }
                }
            } else {
                isEnable = true
            }
        }

        btnLog.isEnabled = isEnable
    }


    /**
     * Always writes the reading to the local database first. Without a network it simply closes
     * the screen, leaving the row with isNewRecord set to 1.
     */
    fun syncData() {
        val bloodGlucoseModel = saveData()
        if (!CommonMethods.isNetworkAvailable(this)) {
            finish()
            return
        }
        progressDialog.show()
        val manager = NetworkManager.getInstance()
        val requestQueryMap = manager.requestQueryMap
        val jsonMealData = prepareSyncData(bloodGlucoseModel)
        if (isEdit) {
            // Sends the stored server id with the request only when updating an existing reading.
            requestQueryMap["serverId"] = bloodGlucoseModel.serverId
        }
        requestQueryMap["data"] = jsonMealData
        manager.request(this, requestQueryMap, REQUEST.ADD_GLUCOSE, object :
            NetworkManager.RequestCallback {
            override fun onSuccess(type: REQUEST, response: Response<*>) {
                when (type) {
                    REQUEST.ADD_GLUCOSE -> {
                        progressDialog.dismiss()
                        val dataResponse = response.body() as AddBloodGlucoseResponse
                        // Only code 200 marks the row as synced and closes the screen. Any other
                        // code just dismisses the dialog, so the user stays on the form with the
                        // local row still marked new.
                        if (dataResponse.code == 200) {
                            bloodGlucoseModel.isNewRecord = 0
                            bloodGlucoseModel.serverId =
                                (dataResponse.dataList[0] as BloodGlucoseModel).serverId
                            DatabaseHandler.getInstance(applicationContext)
                                .updateBloodGlucoseData(bloodGlucoseModel)

                            finish()
                        }
                    }
                    else -> {
                    }
                }
            }

            override fun onFailure(type: REQUEST, response: Response<*>) {
                // On failure the dialog is dismissed and the screen stays open. The local copy
                // keeps isNewRecord set to 1.
                progressDialog.dismiss()
            }
        })
    }

    /**
     * Wraps the fields in a JSON array holding one object, which syncData sends as the "data"
     * query value.
     */
    fun prepareSyncData(glucoseModel: BloodGlucoseModel): String {
        val jsonObject = JSONObject()
        jsonObject.put("localId", glucoseModel.localId)
        jsonObject.put("vitalType", glucoseModel.vitalType)
        jsonObject.put("level", glucoseModel.level)
        jsonObject.put("logDate", glucoseModel.logDate)
        jsonObject.put("logType", glucoseModel.logType)
        jsonObject.put("metric", glucoseModel.metric)
        jsonObject.put("type", glucoseModel.type)
        jsonObject.put("mealType", glucoseModel.mealType)
        jsonObject.put("subType", glucoseModel.subType)
        return JSONArray().put(jsonObject).toString()
    }

    /**
     * Copies the form into the record and stores it, updating in edit mode and inserting
     * otherwise. logType is fixed at 1, and isNewRecord is reset to 1 on every save until a sync
     * succeeds.
     */
    fun saveData(): BloodGlucoseModel {
        if (isEdit)
            bloodGlucoseData = glucoseModel!!
        bloodGlucoseData.vitalType = viewType
        // Parsing can only succeed here because validateValues has already parsed the same text.
        bloodGlucoseData.level = etBloodGlucoseLevel.text.toDouble()
        // Joins the date and time with a space, for example "<date> 09:05:42". The edit path reads
        // this back with the "yyyy-MM-dd HH:mm:ss" pattern.
        bloodGlucoseData.logDate = "$selectedDate $selectedTime"
        bloodGlucoseData.logType = 1
        bloodGlucoseData.isNewRecord = 1

        if (viewType == 1) {
            bloodGlucoseData.metric = 1
            bloodGlucoseData.type = type
            // Stores the spinner position plus 1, so "Random" at position 2 is saved as 3. The
            // post-prandial handler reverses this by subtracting 1.
            bloodGlucoseData.mealType = spMealType.selectedItemPosition + 1
            bloodGlucoseData.subType = getMealSubType()

        } else {
            bloodGlucoseData.metric = 3
        }

        val id: Long =
            if (isEdit) {
                DatabaseHandler.getInstance(applicationContext)
                    .updateBloodGlucoseAllData(bloodGlucoseData)
            } else {
                DatabaseHandler.getInstance(applicationContext)
                    .insertBloodGlucoseData(bloodGlucoseData)
            }
        // A returned id of 0 leaves localId unchanged.
        if (id != 0L) {
            bloodGlucoseData.localId = id
        }
        return bloodGlucoseData
    }

    private val type: Int
        /**
         * Returns 2 when the post-prandial button's text is selected and 1 for anything else,
         * including no selection.
         */
        private get() = if (rgType.getSelectedButtonText() ==
            getString(R.string.blood_glucose_post_prandial)
        ) 2 else 1

    /**
     * Reads the toggles in a fixed order and returns the first checked one as 1 to 4. It returns 0
     * when none is checked, as after choosing "Random".
     */
    fun getMealSubType(): Int {
        return when {
            tgBtnBreakfast.isChecked -> {
                1
            }
            tgBtnLunch.isChecked -> {
                2
            }
            tgBtnSnacks.isChecked -> {
                3
            }
            tgBtnDinner.isChecked -> {
                4
            }
            else -> {
                0
            }
        }
    }

    /**
     * Values other than 1 to 4, such as 0, check nothing and leave every toggle as it was.
     */
    fun setMealSubType(value: Int) {
        when (value) {
            1 -> {
                tgBtnBreakfast.isChecked = true
            }
            2 -> {
                tgBtnLunch.isChecked = true
            }
            3 -> {
                tgBtnSnacks.isChecked = true
            }
            4 -> {
                tgBtnDinner.isChecked = true
            }
        }
    }


    /**
     * Shows the hour in 12-hour form with AM or PM. Hour 0 becomes 12 AM, hours 1 to 11 stay AM,
     * hour 12 is PM, and 13 to 23 drop by 12 as PM: 15:07 shows "03" and "07" with PM. Single
     * digits are padded to two.
     */
    fun setTime(hour: Int, minValue: Int) {
        val hourValue: Int
        val meridian: String
        if (hour > 12) {
            meridian = getString(R.string.blood_glucose_time_pm)
            hourValue = hour - 12
        } else {
            if (hour == 0) {
                meridian = getString(R.string.blood_glucose_time_am)
                hourValue = hour + 12
            } else {
                if (hour == 12) {
                    meridian = getString(R.string.blood_glucose_time_pm)
                    hourValue = hour
                } else {
                    meridian = getString(R.string.blood_glucose_time_am)
                    hourValue = hour
                }
            }
        }
        tvTimeUnit.text = meridian
        tvHours.text = if (hourValue < 10) "0$hourValue" else hourValue.toString()
        tvMins.text = if (minValue < 10) "0$minValue" else minValue.toString()
        // Seconds come from the current clock, not the picker; an edit keeps the reading's own, as
        // the server files it by that time. The hour in selectedTime keeps 24-hour form: hour 9,
        // minute 5, second 42 gives "09:05:42".
        val currentSeconds: Int = (if (isEdit) calendar else Calendar.getInstance()).get(Calendar.SECOND)
        if (hour < 10) {
            selectedTime = "0" + hour + ":" + tvMins.text.toString() + ":" + currentSeconds
        } else {
            selectedTime = hour.toString() + ":" + tvMins.text.toString() + ":" + currentSeconds
        }
    }

    /**
     * Accepts the whole-number form only for levels 40 to 600 inclusive, after dropping any
     * fraction, so "39.9" fails. The decimal form accepts 4 to 18. A date equal to today is then
     * rejected if its hour, or its minute within the current hour, is later than now.
     */
    fun validateValues(): Boolean {
        var value1 = etBloodGlucoseLevel.text
        val calCurrent = Calendar.getInstance()
        if (viewType == 1) {
            val levelRange: List<Int> = IntRange(40, 600).toList()
            if (!levelRange.contains(value1.toFloat().toInt())) {
                etBloodGlucoseLevel.setError(R.string.blood_glucose_error)
                return false
            }
        } else {
            // A trailing dot gets a "0" appended before parsing, so "5." becomes "5.0".
            if (value1.endsWith(".")) value1 += "0"
            if (value1.toDouble() < 4 || value1.toDouble() > 18) {
                etBloodGlucoseLevel.setError("Value must be between 4.0% & 18.0%.")
                return false
            }
        }
        val dateSleep: DateFormat = CustomDateFormat.getDateYyyyMmDd()
        val currentDatePicker = dateSleep.format(calCurrent.time).uppercase(
            Locale.getDefault()
        )

        // Dates are compared as text in the same format. Only today needs the clock check, because
        // the calendar's maximum date is today.
        if (selectedDate == currentDatePicker) {
            val currentHour = calCurrent.get(Calendar.HOUR_OF_DAY)
            val currentMin = calCurrent.get(Calendar.MINUTE)
            if (selectedHour!! > currentHour) {
                CommonMethods.longToast(this, getString(R.string.add_fug_gl))
                return false
            } else {
                if (selectedHour != null && selectedHour!! == currentHour) {
                    if (selectedMin!! > currentMin) {
                        CommonMethods.longToast(this, getString(R.string.add_fug_gl))
                        return false
                    }
                }
            }
        }
        return true
    }

    override fun onImageClick() {

    }

    override fun onTitleClick() {

    }

    /**
     * No toolbar menu is added. Both menu callbacks return false.
     */
    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }
}
