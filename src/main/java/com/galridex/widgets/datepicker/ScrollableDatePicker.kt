/*
 * Shows a horizontally scrolling strip of days, grouped into seven-day rows, with a system date
 * dialog as a second way to pick a date. Construction runs in a fixed order: inflate the layout,
 * look up child views, read XML attributes, then build the rows and adapter, then attach click
 * listeners. The order matters because the adapter built in setupRecyclerView is handed mStyle,
 * mHabitType and screen, so those must be read first. The current selection lives in
 * DatePickerAdapter. The dialog reads it before opening and hands its result back through
 * onDateSet.
 */
package com.galridex.widgets.datepicker

import android.app.DatePickerDialog
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.utils.DateTimeUtils
import com.galridex.widgets.GalriDexTextView
import com.galridex.widgets.datepicker.adapter.DatePickerAdapter
import com.galridex.widgets.datepicker.helper.DatesHelper
import com.galridex.widgets.datepicker.helper.PickerSnapHelper
import com.galridex.widgets.datepicker.helper.PickerStyle
import com.galridex.widgets.datepicker.model.DateRangeModel
import com.galridex.widgets.datepicker.model.DayModel
import com.galridex.widgets.datepicker.model.WeekModel
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The only constructor takes an AttributeSet, so the view can only be created with attributes,
 * typically by inflating it from XML.
 */
class ScrollableDatePicker(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), View.OnClickListener, DatePickerDialog.OnDateSetListener {
    private lateinit var rvDate: RecyclerView
    private lateinit var tvMonth: GalriDexTextView
    private lateinit var ivArrow: ImageView
    private lateinit var mainDateview: View
    private lateinit var mAdapter: DatePickerAdapter
    private lateinit var datePickerDialog: DatePickerDialog
    private lateinit var mStyle:PickerStyle
    private var mHabitType = 0
    private var screen = ""
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_screen_date_picker, this, true)
        getViewElements()
        val array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.HomeDatePicker, 0, 0)
        setAttributeValues(array)
        initView(context)
        initListeners()
    }

    override fun onClick(view: View?) {
        // A null view throws here. Clicks on the month label and on the arrow both open the
        // dialog, while clicks on the outer container match neither branch and do nothing.
        when (view!!.id) {
            R.id.home_screen_dp_tv_month -> showDatePickerDialog()
            R.id.home_screen_dp_iv_arrow -> showDatePickerDialog()
        }
    }

    /**
     * The month arrives zero-based from DatePicker and is passed to the adapter unchanged.
     */
    override fun onDateSet(datePicker: DatePicker?, year: Int, month: Int, day: Int) {
        mAdapter.pickerDateSelection(year, month, day)
    }

    /**
     * Reading this before init has run setupRecyclerView would throw, because mAdapter is
     * lateinit.
     */
    val adapter: DatePickerAdapter
        get() = mAdapter

    private fun getViewElements() {
        rvDate = findViewById(R.id.home_screen_dp_rv)
        tvMonth = findViewById(R.id.home_screen_dp_tv_month)
        ivArrow = findViewById(R.id.home_screen_dp_iv_arrow)
        mainDateview = findViewById(R.id.home_screen_dp_cl)
    }

    fun initListeners() {
        tvMonth.setOnClickListener(this)
        ivArrow.setOnClickListener(this)
        mainDateview.setOnClickListener(this)
    }

    private fun setAttributeValues(array: TypedArray) {
        try {
            val baseTextColor = array.getColor(R.styleable.HomeDatePicker_baseTextColor, ContextCompat.getColor(getContext(), R.color.dark_green))
            val baseColor = array.getColor(R.styleable.HomeDatePicker_baseColor, ContextCompat.getColor(getContext(), R.color.white))
            val selectedTextColor = array.getColor(R.styleable.HomeDatePicker_selectedTextColor, ContextCompat.getColor(getContext(), R.color.white))
            val selectedColor = array.getColor(R.styleable.HomeDatePicker_selectedColor, ContextCompat.getColor(getContext(), R.color.dark_green))
            // The !! makes the three drawable attributes and screen required, so leaving one out
            // throws NullPointerException. The finally block still recycles the array.
            val backgroundDrawable = array.getDrawable(R.styleable.HomeDatePicker_backgroundDrawable)!!
            val selectedBackgroundDrawable = array.getDrawable(R.styleable.HomeDatePicker_selectedBackgroundDrawable)!!
            val disabledTextColor = array.getColor(R.styleable.HomeDatePicker_disabledTextColor, ContextCompat.getColor(getContext(), R.color.home_picker_days_color))
            val disabledBackgroundDrawable = array.getDrawable(R.styleable.HomeDatePicker_disabledBackgroundDrawable)!!
            // Defaults to 0 when the attribute is absent, and is later passed to the adapter as
            // is.
            mHabitType = array.getInt(R.styleable.HomeDatePicker_habitType, 0)
            screen = array.getString(R.styleable.HomeDatePicker_screen)!!

            setAttributeStyle(PickerStyle(selectedColor, baseColor, selectedTextColor, baseTextColor,
                    backgroundDrawable, selectedBackgroundDrawable, disabledTextColor, disabledBackgroundDrawable))
        } finally {
            array.recycle()
        }
    }

    private fun setAttributeStyle(pickerStyle: PickerStyle) {
        mStyle = pickerStyle
    }

    fun initView(context: Context) {
        val helper = DatesHelper(context)
        val calendarArrayList = helper.getDateRange()
        setupRecyclerView(calendarArrayList)
        val snapHelper: SnapHelper = PickerSnapHelper()
        snapHelper.attachToRecyclerView(rvDate)
        val now = Calendar.getInstance()
        datePickerDialog = DatePickerDialog(
            context,
            this,
            now[Calendar.YEAR],
            now[Calendar.MONTH],
            now[Calendar.DAY_OF_MONTH]
        )
        // If currentDate is null, neither bound is set. If only joiningDate is null, the max bound
        // is set but the min bound is not. In both cases the exception is only logged.
        try {
            // The dialog only allows dates between the joining date and today
            datePickerDialog.datePicker.maxDate = calendarArrayList.currentDate!!.time.time
            datePickerDialog.datePicker.minDate = calendarArrayList.joiningDate!!.time.time
            datePickerDialog.setTitle("")
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }


    private fun setupRecyclerView(calendarArrayList: DateRangeModel) {
        val endDate = calendarArrayList.maxDisplayDate
        val startDate = calendarArrayList.minDisplayDate
        val jdate = calendarArrayList.joiningDate
        val cdate = calendarArrayList.currentDate
        val mWeekModelList = ArrayList<WeekModel>()
        // Walks backwards from the last displayed date, building one week of days per row
        while (endDate!!.compareTo(startDate!!) >= 0) {
            val mDayModelList = ArrayList<DayModel>()
            for (i in 0..6) {
                val model = DayModel()
                // Calendar.compareTo compares exact instants, so the time of day stored in cdate
                // and jdate affects whether the boundary days are enabled.
                model.isEnabled =
                    endDate.compareTo(cdate) <= 0 && endDate.compareTo(jdate) >= 0
                // The day is compared through its formatted dd-mm-yyyy text, so time of day is
                // ignored and only the current date's cell starts selected.
                model.isSelected = DateTimeUtils.formatDate(endDate.time, MyApplication.date_format_dd_mm_yyyy) == DateTimeUtils.formatDate(cdate!!.time, MyApplication.date_format_dd_mm_yyyy)
                model.date = endDate.time
                model.displayDate = DateTimeUtils.formatDate(endDate.time, MyApplication.date_format_d)
                model.displayDay = DateTimeUtils.formatDate(endDate.time, MyApplication.date_format_day_single_char)
                model.displayMonth = DateTimeUtils.formatDate(endDate.time, MyApplication.date_format_month_short)
                model.displayYear = DateTimeUtils.formatDate(endDate.time, MyApplication.date_format_year_short)
                // The calendar is stepped back only after all fields are read, so the first cell
                // is endDate itself.
                endDate.add(Calendar.DAY_OF_MONTH, -1)
                mDayModelList.add(model)
            }
            val weekModel = WeekModel()
            weekModel.listWeekDays = mDayModelList
            mWeekModelList.add(weekModel)
        }
        // With reverseLayout set to true, position 0, the row holding the newest dates, sits at
        // the right edge, and scrolling left moves back in time.
        val linearLayoutManager =      LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        linearLayoutManager.stackFromEnd = true
        // Starts the list on position 0, the week that contains the latest displayed date.
        linearLayoutManager.scrollToPositionWithOffset(0,0)
        // The adapter also receives tvMonth, the RecyclerView and the layout manager, so it can
        // update the month label and scroll the strip itself.
        mAdapter = DatePickerAdapter(
            context, tvMonth, mStyle, mWeekModelList,
            rvDate, linearLayoutManager, mHabitType, screen
        )
        rvDate.setAdapter(mAdapter)
        rvDate.setLayoutManager(linearLayoutManager)
    }

    fun getSelectedDate(): Date {
        return mAdapter.selectedDate
    }

    fun setSelectedDate(selectedDate: Date, animate: Boolean) {
        mAdapter.setSelectedDate(selectedDate, animate)
    }

    fun showDatePickerDialog() {
        val selectedDate = mAdapter.selectedDate
        val cal = Calendar.getInstance()
        cal.time = selectedDate
        // Resets the dialog to the adapter's current selection rather than to today. No change
        // listener is passed, so the picked date arrives only through onDateSet when the user
        // confirms.
        datePickerDialog.datePicker.init(
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH],
            null
        )
        datePickerDialog.show()
    }
}
