/*
 * Lets the user log a body temperature for a chosen day and time, either for themselves or for
 * another named person, and stores it in the local database. onCreate binds the views and seeds
 * the date and time with the current moment. It also reads the temperature unit preference and
 * sets up a week-mode calendar. The calendar, time-picker, radio-group and text callbacks update
 * the shared selection fields and then re-run enableDisableLogButton. Pressing the log button runs
 * validateValues and then saveData, which inserts the record, returns it as JSON in the result
 * intent and, when a network is available, starts the upload and closes the screen.
 */
package com.galridex.temprature.ui

import android.app.Activity
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import android.widget.TimePicker

import androidx.constraintlayout.widget.ConstraintLayout

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.branoza.bluetoothplugin.BLEUtil
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonApiCalls
import com.galridex.constants.CommonMethods
import com.galridex.interfaces.GalriDexCheckChangeListener
import com.galridex.logfood.CustomDateFormat
import com.galridex.logfood.RangeTimePickerDialog
import com.galridex.temprature.models.TempratureModel
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.CalendarDecorators.DefaultDecorator
import com.galridex.widgets.CalendarDecorators.TodayCalendarDecorator
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexRadioGroup
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.CalendarMode
import com.prolificinteractive.materialcalendarview.MaterialCalendarView
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener

import java.util.Calendar
import java.util.Locale

class LogTemperatureActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation, OnDateSelectedListener, TimePickerDialog.OnTimeSetListener, GalriDexCheckChangeListener, AdapterView.OnItemSelectedListener, CompoundButton.OnCheckedChangeListener, TextWatcher {
    lateinit var mCalendarView: MaterialCalendarView
    /**
     * Day being logged, formatted with getDateYyyyMmDd and upper-cased; it becomes the log date
     * and the date part of the created time.
     */
    lateinit var selectedDate: String
    /**
     * 24-hour time string written by setTime, for example 13:05:00.
     */
    lateinit var selectedTime: String
    /**
     * Chosen hour in 24-hour form, set in initData and onTimeSet; validateValues unwraps it with
     * !!, so it must be set before a save.
     */
    var selectedHour: Int? = null
    var selectedMin: Int? = null
    /**
     * Unit preference: 0 displays and range-checks Fahrenheit, 1 uses Celsius; loaded in initData
     * with a default of 1.
     */
    var tempUnit : Int = 0
    lateinit var tvDate: TextView
    lateinit var tvTimeUnit: TextView
    lateinit var tvHr: TextView
    lateinit var tvMin: TextView
    lateinit var tvTempUnit: TextView
    lateinit var edTemp: EditText
    lateinit var edNewMember: EditText
    lateinit var rgType: GalriDexRadioGroup
    lateinit var btnLog: GalriDexButton
    /**
     * Holds the chosen day; it is created in initData and moved by onDateSelected.
     */
    lateinit var calendar:Calendar
    lateinit var timePickerDialog: TimePickerDialog
     lateinit var logTemperatureTime:ConstraintLayout
    lateinit var layNewMember:ConstraintLayout
    /**
     * True while the new-member option is checked; it makes the name required and stores the
     * reading as not self.
     */
    var isNewMemberChecked:Boolean = false;
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

    }

    /**
     * Time dialog callback: it stores the picked 24-hour time, refreshes the display labels and
     * re-checks whether logging is allowed.
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, minute: Int) {
        selectedHour = hourOfDay
        selectedMin = minute
        setTime(selectedHour!!,selectedMin!!)
        enableDisableLogButton()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


    }

    /**
     * The temperature and member-name fields share this watcher, so an edit in either re-evaluates
     * the log button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        enableDisableLogButton()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Checking the new-member button shows the name field, and checking any other button hides it.
     * Uncheck events are ignored, so the flag follows whichever button becomes checked.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, buttonText: String, isChecked: Boolean) {

            if (buttonText.equals(getString(R.string.new_member),false)) {
                if(isChecked) {
                    layNewMember.visibility = View.VISIBLE
                    isNewMemberChecked = true
                }
        }else{
                if(isChecked) {
                    layNewMember.visibility = View.GONE
                    isNewMemberChecked = false
                }
            }
        enableDisableLogButton()
    }
    /**
     * Bounds the calendar from the joinedSinceNew preference up to now and shows it in week mode.
     * The current day is taken from the calendar field, so initData must run first. The preference
     * is split on dashes: the first part goes to YEAR, the second, minus one because Calendar
     * months start at zero, to MONTH, and the third to DAY_OF_MONTH. When the preference is empty,
     * the minimum is three months before now.
     */
    fun initCalendar(calendar: Calendar) {
        val startTimeCal = Calendar.getInstance()
        val joinedDate = CommonMethods.getPreferences(this, "joinedSinceNew", 2) as String
        val date = joinedDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val endTimeCal = Calendar.getInstance()
        val calendarDay = CalendarDay.from(this.calendar)
        if (!joinedDate.equals("", ignoreCase = true)) {
            val day = Integer.parseInt(date[0])
            val month = Integer.parseInt(date[1])
            val selectedTime = Integer.parseInt(date[2])
            startTimeCal.set(Calendar.YEAR, day)
            startTimeCal.set(Calendar.MONTH, month - 1)
            startTimeCal.set(Calendar.DAY_OF_MONTH, selectedTime)
        } else {
            // Set the Minimum Month/Year from the Date Picker is 3 Month before from the current date if joined Date is not set from response.
            startTimeCal.add(Calendar.MONTH, -3)
        }
        mCalendarView.showOtherDates = MaterialCalendarView.SHOW_ALL
        mCalendarView.setCurrentDate(calendarDay, false)
        mCalendarView.setSelectedDate(this.calendar.time)
        mCalendarView.setTileWidthDp(45)

        mCalendarView.setTileHeightDp(30)
        mCalendarView.setTopbarVisible(false)
        mCalendarView.setWeekDayLabels(resources.getStringArray(R.array.week_letters))
        // The maximum is the moment this runs, so no later day can be selected.
        mCalendarView.state().edit()
                .setMinimumDate(startTimeCal) //this is limit starting date
                .setMaximumDate(endTimeCal) //this is limit ending date
                .setCalendarDisplayMode(CalendarMode.WEEKS)
                .commit()
        mCalendarView.addDecorators(DefaultDecorator(this), TodayCalendarDecorator(this))


        // The date label starts on the same day the calendar selects.
        tvDate.text = UnitDateTime.getDisplayDate(calendarDay.date)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_temperature)
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Log your Body Temperature")
        setNavigationListener(this)
        // Views must be bound before initData writes the time and unit labels, and initData must
        // create the calendar field before initCalendar reads it.
        initViews()
        initData()
        initListeners()

        val bookHODCal = Calendar.getInstance()
        initCalendar(bookHODCal)

    }

    fun initViews() {
        mCalendarView = findViewById(R.id.mCalendarView)
        logTemperatureTime = findViewById(R.id.log_temperature_cl_time)
        layNewMember = findViewById(R.id.lay_new_member)
        tvDate = findViewById(R.id.log_temperature_tv_date)
        tvTimeUnit = findViewById(R.id.log_temperature_tv_time_unit)
        tvHr = findViewById(R.id.log_temperature_tv_hr)
        tvMin = findViewById(R.id.log_temperature_tv_min)
        tvTempUnit = findViewById(R.id.log_temperature_tv_temperature_unit)
        edTemp = findViewById(R.id.log_temperature_et_temperature)
        edNewMember = findViewById(R.id.et_new_member)
        rgType = findViewById(R.id.log_temperature_rg_type)
        btnLog = findViewById(R.id.log_temperature_btn_log)
    }
    /**
     * Opens a range-limited time picker seeded from the displayed time. The hour, minute and AM/PM
     * labels are joined, e.g. 01:05 PM, and parsed with the hh:mm a format to recover 13:05. The
     * dialog uses a 12-hour face when the system format is 12 and a 24-hour face otherwise. When
     * the selected day equals today's date string, the latest selectable time is capped at the
     * current time. Any parse or dialog error is caught and only logged.
     */
    fun showTimePopup(){
        try {
                // time picker
            val loginSystemTime = Calendar.getInstance().time
            val currentHour = loginSystemTime.hours
            val currentMinute = loginSystemTime.minutes

            val timePickerDialog: RangeTimePickerDialog
            val is12Hr = CommonMethods.getSystemTimeFormat(this).equals("12", ignoreCase = true)
            if (is12Hr) {
                val currentSystemTimeSdf = CustomDateFormat.getTimeHhMmA()
                val hrsString: String =  tvHr!!.text.toString()
                val minString: String = tvMin!!.text.toString()
                val amPmString: String = tvTimeUnit!!.text.toString().trim { it <= ' ' }
                val dateString = "$hrsString:$minString $amPmString"
                val date = currentSystemTimeSdf.parse(dateString)
                val selectedHour = date.hours
                val selectedMintue = date.minutes
                timePickerDialog = RangeTimePickerDialog(this, this, selectedHour, selectedMintue, false)

                val currentDateStr = CustomDateFormat.getDateDdMmmYyyy().format(loginSystemTime).toString().uppercase(Locale.getDefault())
                if (this.selectedDate.equals(currentDateStr, ignoreCase = true)) {
                    timePickerDialog.setMax(currentHour, currentMinute)
                }
            } else {
                // The display is always 12-hour, so its AM/PM is read too.
                val timeSdf = CustomDateFormat.getTimeHhMmA()

                val hrsString: String =  tvHr!!.text.toString()
                val minString: String = tvMin!!.text.toString().trim { it <= ' ' }
                val dateString = "$hrsString:$minString ${tvTimeUnit!!.text.toString().trim { it <= ' ' }}"
                val date = timeSdf.parse(dateString)
                val selectedHour = date.hours
                val selectedMintue = date.minutes
                timePickerDialog = RangeTimePickerDialog(this, this, selectedHour, selectedMintue, true)

                val currentDateStr = CustomDateFormat.getDateDdMmmYyyy().format(loginSystemTime).toString().uppercase(Locale.getDefault())
                if (this.selectedDate.equals(currentDateStr, ignoreCase = true)) {
                    timePickerDialog.setMax(currentHour, currentMinute)
                }
            }

            // Dialog buttons exist only after show, so their labels are set afterwards.
            timePickerDialog.show()
            timePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK")
            timePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText("CANCEL")

        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }
    fun initData() {
        calendar = Calendar.getInstance()
         selectedDate = CustomDateFormat.getDateYyyyMmDd().format(calendar.time).toString().uppercase(Locale.getDefault())

        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)
        timePickerDialog = TimePickerDialog(this, this, hour, minute, false)

        selectedHour = calendar.get(Calendar.HOUR_OF_DAY)
        selectedMin = calendar.get(Calendar.MINUTE)

        setTime(selectedHour!!,selectedMin!!)
        // The stored unit is cast to Int; 0 labels Fahrenheit and any other value labels Celsius.
        tempUnit = CommonMethods.getPreferences(this, "key_temperature_unit", 1) as Int
        if(tempUnit == 0) {
            tvTempUnit.text = getString(R.string.degree) + "F"
        }else{
            tvTempUnit.text = getString(R.string.degree) + "C"
        }
    }


    /**
     * The activity handles everything itself: clicks on the time row and the log button go through
     * onClick, plus calendar, radio and text events.
     */
    fun initListeners() {
        mCalendarView.setOnDateChangedListener(this)
        logTemperatureTime.setOnClickListener(this)
        btnLog.setOnClickListener(this)
        rgType.setCheckChangeListener(this)
        edTemp.addTextChangedListener(this)
        edNewMember.addTextChangedListener(this)
    }

    /**
     * Only selections act: the date label, selectedDate and calendar follow the tapped day, and
     * the button state is re-checked.
     */
    override fun onDateSelected(widget: MaterialCalendarView, date: CalendarDay, selected: Boolean) {
        if (selected) {
            widget.invalidateDecorators()
            tvDate!!.text = UnitDateTime.getDisplayDate(date.date)
            selectedDate = CustomDateFormat.getDateYyyyMmDd().format(date.date).toString().uppercase(Locale.getDefault())
            calendar!!.setTime(date.getDate())
            enableDisableLogButton()
        }
    }


    /**
     * Turns a 24-hour time into 12-hour labels plus the 24-hour selectedTime string. For example,
     * 0:07 shows 12:07 AM; 12:30 shows 12:30 PM; 13:05 shows 01:05 PM and gives 13:05:00; 9:05
     * shows 09:05 AM and gives 09:05:00. Values below 10 get a leading zero.
     */
    fun setTime(hours:Int,min:Int){

        var time = ""
        var displayHours = hours
        if (hours > 12) {
            displayHours -= 12
            time = this.getString(R.string.blood_glucose_time_pm)
        } else if (hours == 0) {
            displayHours += 12
            time = this.getString(R.string.blood_glucose_time_am)
        } else if (hours == 12)
            time = this.getString(R.string.blood_glucose_time_pm)
        else
            time = this.getString(R.string.blood_glucose_time_am)

        tvTimeUnit.text = time
        tvHr.text = if (displayHours < 10) "0" + displayHours else displayHours.toString()
        tvMin.text = if (min < 10) "0" + min else min.toString()
        // selectedTime keeps the 24-hour value
        selectedTime = if (hours < 10) "0" + hours + ":" + tvMin.text + ":00" else hours.toString() + ":" + tvMin.text + ":00"

    }
    /**
     * Enables logging only when several conditions hold: the hour and minute labels are set, and
     * the temperature is a plain decimal within the unit's range. With the new-member option on, a
     * name must also be entered.
     */
    fun enableDisableLogButton() {
        var enable = !tvHr.text.isNullOrBlank() && !tvMin.text.isNullOrBlank()

        if (edTemp.text.isNullOrBlank()) {
            enable = false
        }

        if(isNewMemberChecked) {
            if (edNewMember.text.isNullOrBlank())
                enable = false
        }

        if(!edTemp.text.isNullOrBlank()) {

            // The accepted range is 34.7 to 42.2 for Celsius (unit 1) and 94.5 to 108.0 for
            // Fahrenheit; both bounds are inclusive.
            var low = 0.0
            var high = 0.0
            if (tempUnit == 1) {
                low = 34.7
                high = 42.2
            } else {
                low = 94.5
                high = 108.0
            }
            val s = edTemp.text.toString().trim { it <= ' ' }
            // The pattern is an optional sign, optional digits and dot, then at least one digit.
            // So 37.5 and .5 pass, while 37. and 37,5 fail and disable the button without an
            // inline error.
            if (s.matches("[-+]?[0-9]*\\.?[0-9]+".toRegex())) {
                val num = java.lang.Float.parseFloat(s)
                var isInRange = false
                if (num >= low && num <= high) {
                    isInRange = true
                } else {
                    // An out-of-range value, such as 45 in Celsius, gets an inline error as well
                    // as a disabled button.
                    edTemp.error = "It looks invalid entry"
                }
                if (isInRange == false) enable = false
            } else {
                enable = false
            }
        }

        btnLog.isEnabled = enable

    }
    /**
     * The base class sees every click first. Then the log button validates and saves, and the time
     * row opens the picker.
     */
    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == btnLog) {
            if(validateValues())
            saveData()
        } else  if (v == logTemperatureTime) {
            showTimePopup()

        }
    }

    /**
     * Builds a temperature record from the screen state and inserts it. The value is stored in
     * Fahrenheit, so a Celsius entry such as 37 goes through celsiusTofahrenheit first. A non-zero
     * row id is copied into the model, the model is sent back as JSON under the model key with
     * RESULT_OK, and the home feed is reloaded. The screen closes only when a network is
     * available, after starting the upload task; offline it shows a toast and stays open.
     */
    fun saveData() {

        val temperatureModel  = TempratureModel()

        temperatureModel.setTemperature(edTemp.text.trim().toString().toFloat())

        if(tempUnit == 1) {
            temperatureModel.setTemperature(CommonMethods.celsiusTofahrenheit(temperatureModel.getTemperature()))
        }
        // The created time joins the date string and the 24-hour time with a space.
        temperatureModel.setCreatedTime("$selectedDate $selectedTime")
        temperatureModel.setActivityId(0L)
        temperatureModel.setLogDate(selectedDate)
        temperatureModel.setIsDeleted("N")
        // isSelf is 0 for another person and 1 for the user; the trimmed name field is stored
        // either way.
        if(isNewMemberChecked) {
            temperatureModel.setIsSelf(0)
        }else
        {
            temperatureModel.setIsSelf(1)
        }
        temperatureModel.setOtherName(edNewMember.text.trim().toString())
        temperatureModel.setLogType("1")
        temperatureModel.setStatus("new")
        val handler = DatabaseHandler.getInstance(this)
        val lastRowInserted = handler.insertTemperatureLog(temperatureModel)
        if (lastRowInserted != 0.toLong()) {
            temperatureModel.setL_activityId(lastRowInserted)

            val returnIntent = Intent()
            returnIntent.putExtra("model", Gson().toJson(temperatureModel))
            setResult(Activity.RESULT_OK, returnIntent)
            BLEUtil.reloadHomeFeed(this@LogTemperatureActivity)
        }

        if (CommonMethods.isNetworkAvailable(this)) {
            CommonApiCalls.sendTemperatureToServerTask(this)
            finish()

        } else {
            CommonMethods.shortToast(this, getString(R.string.no_Internet_connection))
        }
    }

/**
 * Final check before saving: the temperature must be non-empty, and a name is needed when the
 * new-member option is on. When the selected day equals today, the chosen time may not be later
 * than now. For example, at 14:30 today, 14:45 or 15:00 is rejected with a toast, while 14:30
 * passes.
 */
fun validateValues() : Boolean {
    val temperatureText = edTemp.text.trim()
    val newMemberName = edNewMember.text.trim()

    val calendar = Calendar.getInstance()
    if (temperatureText.length == 0) {
        edTemp.error = getString(R.string.temperature_error)
        return false
    } else if(isNewMemberChecked && newMemberName.length == 0){
        edTemp.error = getString(R.string.member_error)
        return false

    } else {

        val currentDateStr = CustomDateFormat.getDateYyyyMmDd().format(calendar.time).toString().uppercase(Locale.getDefault())

        if (this.selectedDate.equals(currentDateStr)) {

            val currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            val currentMin = calendar.get(Calendar.MINUTE);

            // Hours are compared first; the minutes decide only when the hours are equal.
            if (this.selectedHour!! > currentHour) {
                CommonMethods.longToast(this, this.getString(R.string.add_fug_gl));
                return false
            } else if (this.selectedHour == currentHour)   {
                if (this.selectedMin!! > currentMin) {
                    CommonMethods.longToast(this, this.getString(R.string.add_fug_gl));
                    return false
                }
            }

        }
    }
    return true
}

    /**
     * The toolbar back arrow behaves like the system back button.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onImageClick() {}

    override fun onTitleClick() {}

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return true
    }

    /**
     * Returning false leaves toolbar menu actions unhandled here.
     */
    override fun onToolbarMenuAction(menuItem: MenuItem?): Boolean {
        return false;
    }
}
