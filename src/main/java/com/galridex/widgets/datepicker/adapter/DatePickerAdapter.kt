/*
 * Drives a horizontally scrolled week strip: each list item is one WeekModel whose days fill seven
 * slots, styled as selected, enabled or disabled through PickerStyle. Selection lives in two
 * places that must stay in step: the isSelected flags inside mListWeek and the
 * selectedWeekPosition/selectedDayPosition pair that points at the flagged day. Every selection
 * path clears the old day, flags the new one, restyles the tapped date and the month label, then
 * asks RecyclerView to rebind the old and new week rows. Taps and calendar picks then log an
 * analytics event and send a package-local broadcast carrying the new date; setSelectedDate with
 * isFromCalender false only updates the strip.
 */
package com.galridex.widgets.datepicker.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.MyApplication
import com.branoza.GalriDex.R
import com.google.gson.JsonObject
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.utils.DateTimeUtils
import com.galridex.widgets.GalriDexTextView
import com.galridex.widgets.datepicker.helper.PickerStyle
import com.galridex.widgets.datepicker.model.DayModel
import com.galridex.widgets.datepicker.model.WeekModel
import java.util.Calendar
import java.util.Date

/**
 * The month label, RecyclerView and its LinearLayoutManager come from the caller; the adapter
 * writes the label itself and scrolls through the layout manager.
 */
class DatePickerAdapter(
    context: Context,
    tvMonth: GalriDexTextView,
    style: PickerStyle,
    listWeek: List<WeekModel>,
    rvDate: RecyclerView,
    layoutManager: LinearLayoutManager,
    mHabitType: Int,
    screen: String
) :
    RecyclerView.Adapter<DatePickerAdapter.ViewHolder>() {

    /**
     * Shared with the caller by reference; DayModel isSelected flags are changed in place here, so
     * the list is the source of truth on rebind.
     */
    private val mListWeek: List<WeekModel> = listWeek
    private val mContext: Context = context
    private val mStyle: PickerStyle = style
    /**
     * Starts at the time of construction and changes only through selectNewDay; the date in each
     * broadcast and analytics event is read from here.
     */
    var selectedDate: Date = Calendar.getInstance().time
        private set
    private val tvDisplayMonth: GalriDexTextView = tvMonth
    private val rvDateList: RecyclerView = rvDate
    private var mHabitType: Int = mHabitType
    private var mScreen: String = screen
    private val mLayoutManager: LinearLayoutManager = layoutManager
    /**
     * Point at the day whose isSelected flag is set, so deselectExistingDay can clear it. Both
     * start at 0, so the first deselect clears day 0 of week 0 even if another day was flagged.
     */
    private var selectedDayPosition = 0
    private var selectedWeekPosition = 0
    /**
     * Week row that was notified last, so the next selection can rebind it and its old highlight
     * is removed by setUpUI.
     */
    private var lastSelectedWeekPosition = 0
    /**
     * Sent as the event type in analytics; pickerDateSelection sets it to "CalenderSelected" and
     * sendDateChangedBroadcast puts it back to "DateSelected" once the event is sent.
     */
    private var type: String = "DateSelected"

    /**
     * Each scroll state change, including the settle at idle, relabels the month from the first
     * visible week.
     */
    init {
        rvDate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateMonth(mLayoutManager.findFirstVisibleItemPosition())
            }
        })
    }

    /**
     * Holds seven slots, each with a day label, a date label, a star image and a tappable
     * container, looked up once per inflated row.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val tvDayOne = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_day_one)
        internal val tvDayTwo = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_day_two)
        internal val tvDayThree = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_day_three)
        internal val tvDayFour = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_day_four)
        internal val tvDayFive = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_day_five)
        internal val tvDaySix = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_day_six)
        internal val tvDaySeven = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_day_seven)
        internal val tvDateOne = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_date_one)
        internal val tvDateTwo = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_date_two)
        internal val tvDateThree = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_date_three)
        internal val tvDateFour = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_date_four)
        internal val tvDateFive = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_date_five)
        internal val tvDateSix = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_date_six)
        internal val tvDateSeven = itemView.findViewById<GalriDexTextView>(R.id.home_date_picker_tv_date_seven)
        internal val ivStarOne = itemView.findViewById<ImageView>(R.id.home_date_picker_iv_one)
        internal val ivStarTwo = itemView.findViewById<ImageView>(R.id.home_date_picker_iv_two)
        internal val ivStarThree = itemView.findViewById<ImageView>(R.id.home_date_picker_iv_three)
        internal val ivStarFour = itemView.findViewById<ImageView>(R.id.home_date_picker_iv_four)
        internal val ivStarFive = itemView.findViewById<ImageView>(R.id.home_date_picker_iv_five)
        internal val ivStarSix = itemView.findViewById<ImageView>(R.id.home_date_picker_iv_six)
        internal val ivStarSeven = itemView.findViewById<ImageView>(R.id.home_date_picker_iv_seven)
        internal val clDayOne =
            itemView.findViewById<ConstraintLayout>(R.id.home_date_picker_cl_day_one)
        internal val clDayTwo =
            itemView.findViewById<ConstraintLayout>(R.id.home_date_picker_cl_day_two)
        internal val clDayThree =
            itemView.findViewById<ConstraintLayout>(R.id.home_date_picker_cl_day_three)
        internal val clDayFour =
            itemView.findViewById<ConstraintLayout>(R.id.home_date_picker_cl_day_four)
        internal val clDayFive =
            itemView.findViewById<ConstraintLayout>(R.id.home_date_picker_cl_day_five)
        internal val clDaySix =
            itemView.findViewById<ConstraintLayout>(R.id.home_date_picker_cl_day_six)
        internal val clDaySeven =
            itemView.findViewById<ConstraintLayout>(R.id.home_date_picker_cl_day_seven)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.list_home_date_picker, parent, false)
        return ViewHolder(view)
    }

    /**
     * Binds each day with setUpUI, then attaches one click listener per slot. The list index and
     * the slot run in opposite directions, so slot One shows listWeekDays[6] and slot Seven shows
     * listWeekDays[0].
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val model = mListWeek[position]

        lateinit var tvDate: GalriDexTextView
        lateinit var tvDay: GalriDexTextView
        lateinit var imgStar: ImageView

        // Day slots are filled in reverse order: the first day goes to the last slot
        for (i in 0 until model.listWeekDays.size) {

            // Indices above 6 match no branch and are not shown; a week with fewer than seven days
            // leaves the remaining slots with their earlier content.
            when (i) {
                0 -> {
                    tvDate = holder.tvDateSeven
                    tvDay = holder.tvDaySeven
                    imgStar = holder.ivStarSeven

                    setUpUI(tvDate, tvDay, imgStar, model.listWeekDays[i], i, position)

                }
                1 -> {
                    tvDate = holder.tvDateSix
                    tvDay = holder.tvDaySix
                    imgStar = holder.ivStarSix
                    setUpUI(tvDate, tvDay, imgStar, model.listWeekDays[i], i, position)

                }
                2 -> {
                    tvDate = holder.tvDateFive
                    tvDay = holder.tvDayFive
                    imgStar = holder.ivStarFive
                    setUpUI(tvDate, tvDay, imgStar, model.listWeekDays[i], i, position)

                }
                3 -> {
                    tvDate = holder.tvDateFour
                    tvDay = holder.tvDayFour
                    imgStar = holder.ivStarFour
                    setUpUI(tvDate, tvDay, imgStar, model.listWeekDays[i], i, position)

                }
                4 -> {
                    tvDate = holder.tvDateThree
                    tvDay = holder.tvDayThree
                    imgStar = holder.ivStarThree
                    setUpUI(tvDate, tvDay, imgStar, model.listWeekDays[i], i, position)

                }
                5 -> {
                    tvDate = holder.tvDateTwo
                    tvDay = holder.tvDayTwo
                    imgStar = holder.ivStarTwo
                    setUpUI(tvDate, tvDay, imgStar, model.listWeekDays[i], i, position)

                }
                6 -> {
                    tvDate = holder.tvDateOne
                    tvDay = holder.tvDayOne
                    imgStar = holder.ivStarOne
                    setUpUI(tvDate, tvDay, imgStar, model.listWeekDays[i], i, position)

                }
            }
        }
        // Every slot listener follows the same order: deselect the old day before flagging the new
        // one, because deselectExistingDay reads the stored positions that selectNewDay
        // overwrites. Then restyle, rebind the affected rows and broadcast. Disabled days ignore
        // taps.
        holder.clDayOne.setOnClickListener {
            val listWeekDays = mListWeek[position].listWeekDays
            val dayModel = listWeekDays[6]
            if (dayModel.isEnabled) {
                deselectExistingDay()
                selectNewDay(listWeekDays, 6, position)
                changeSelectedDayUI(holder.tvDateOne, dayModel)
                updateSelection(lastSelectedWeekPosition, position)
                sendDateChangedBroadcast(false, position, 6)
            }
        }
        holder.clDayTwo.setOnClickListener {
            val listWeekDays = mListWeek[position].listWeekDays
            val dayModel = listWeekDays[5]
            if (dayModel.isEnabled) {
                deselectExistingDay()
                selectNewDay(listWeekDays, 5, position)
                changeSelectedDayUI(holder.tvDateTwo, dayModel)
                updateSelection(lastSelectedWeekPosition, position)
                sendDateChangedBroadcast(false, position, 5)
            }
        }
        holder.clDayThree.setOnClickListener {
            val listWeekDays = mListWeek[position].listWeekDays
            val dayModel = listWeekDays[4]
            if (dayModel.isEnabled) {
                deselectExistingDay()
                selectNewDay(listWeekDays, 4, position)
                changeSelectedDayUI(holder.tvDateThree, dayModel)
                updateSelection(lastSelectedWeekPosition, position)
                sendDateChangedBroadcast(false, position, 4)
            }
        }
        holder.clDayFour.setOnClickListener {
            val listWeekDays = mListWeek[position].listWeekDays
            val dayModel = listWeekDays[3]
            if (dayModel.isEnabled) {
                deselectExistingDay()
                selectNewDay(listWeekDays, 3, position)
                changeSelectedDayUI(holder.tvDateFour, dayModel)
                updateSelection(lastSelectedWeekPosition, position)
                sendDateChangedBroadcast(false, position, 3)
            }
        }
        holder.clDayFive.setOnClickListener {
            val listWeekDays = mListWeek[position].listWeekDays
            val dayModel = listWeekDays[2]
            if (dayModel.isEnabled) {
                deselectExistingDay()
                selectNewDay(listWeekDays, 2, position)
                changeSelectedDayUI(holder.tvDateFive, dayModel)
                updateSelection(lastSelectedWeekPosition, position)

                sendDateChangedBroadcast(false, position, 2)
            }
        }
        holder.clDaySix.setOnClickListener {
            val listWeekDays = mListWeek[position].listWeekDays
            val dayModel = listWeekDays[1]
            if (dayModel.isEnabled) {
                deselectExistingDay()
                selectNewDay(listWeekDays, 1, position)
                changeSelectedDayUI(holder.tvDateSix, dayModel)
                updateSelection(lastSelectedWeekPosition, position)
                sendDateChangedBroadcast(false, position, 1)
            }
        }
        holder.clDaySeven.setOnClickListener {
            val listWeekDays = mListWeek[position].listWeekDays
            val dayModel = listWeekDays[0]
            if (dayModel.isEnabled) {
                deselectExistingDay()
                selectNewDay(listWeekDays, 0, position)
                changeSelectedDayUI(holder.tvDateSeven, dayModel)
                updateSelection(lastSelectedWeekPosition, position)
                sendDateChangedBroadcast(false, position, 0)

            }
        }
    }

    /**
     * Rebinding lets setUpUI restyle the rows: the old week loses its highlight and the new week
     * shows it. When both are the same week, only one notify is sent.
     */
    private fun updateSelection(lastPosition: Int, currentPosition: Int) {
        notifyItemChanged(lastPosition)
        if (lastPosition != currentPosition) notifyItemChanged(currentPosition)
        lastSelectedWeekPosition = currentPosition
    }

    override fun getItemCount(): Int {

        return mListWeek.size
    }

    /**
     * Sets the texts, then picks a style. A day already flagged as selected is re-selected through
     * the same deselect/select pair, so the stored positions and selectedDate follow the flags
     * whenever a row is bound.
     */
    private fun setUpUI(tvDate: GalriDexTextView, tvDay: GalriDexTextView, imgStar: ImageView, weekDayModel: DayModel, dayPosition: Int, weekPosition: Int) {
        tvDate.text = weekDayModel.displayDate
        tvDay.text = weekDayModel.displayDay
        Calendar.getInstance().time = weekDayModel.date
        // Selected wins over enabled and disabled. An unselected day falls back to base or
        // disabled colours, which is how a row rebound after deselection loses its highlight.
        if (weekDayModel.isSelected) {
            deselectExistingDay()
            selectNewDay(mListWeek[weekPosition].listWeekDays, dayPosition, weekPosition)
            changeSelectedDayUI(tvDate, weekDayModel)
        } else if (weekDayModel.isEnabled) {
            tvDate.setTextColor(mStyle.baseTextColor)
            tvDate.setBackground(mStyle.background)
        } else {
            tvDate.setTextColor(mStyle.disabledTextColor)
            tvDate.setBackground(mStyle.disabledBackground)
        }
    }

    /**
     * Also rewrites the month label. For example, displayMonth "Mar" and displayYear "24" give the
     * text Mar '24.
     */
    private fun changeSelectedDayUI(tvDate: GalriDexTextView, weekDayModel: DayModel) {
        tvDate.setTextColor(mStyle.selectedTextColor)
        tvDate.setBackground(mStyle.selectedBackground)
        tvDisplayMonth.text = weekDayModel.displayMonth + " '" + weekDayModel.displayYear
    }

    /**
     * Flags the day, stores its week and day index as the current selection and copies its date
     * into selectedDate; the !! throws if that DayModel has no date.
     */
    private fun selectNewDay(listWeekDays: ArrayList<DayModel>, dayPosition: Int, weekPosition: Int) {
        val dayModel = listWeekDays[dayPosition]
        dayModel.isSelected = true
        listWeekDays[dayPosition] = dayModel
        mListWeek[weekPosition].listWeekDays = listWeekDays
        selectedDayPosition = dayPosition
        selectedWeekPosition = weekPosition
        selectedDate = dayModel.date!!
    }

    /**
     * Clears only the flag at the stored positions; the view keeps its selected style until the
     * row is rebound.
     */
    private fun deselectExistingDay() {
        val listWeekDays = mListWeek[selectedWeekPosition].listWeekDays
        val dayModel = listWeekDays[selectedDayPosition]
        dayModel.isSelected = false
        mListWeek[selectedWeekPosition].listWeekDays = listWeekDays
    }

    /**
     * First records an analytics event named DateSwitch with a label from
     * AnalyticsConstants.getDate and the current type. Then it sends a broadcast with the new date
     * in the dd_mm_yyyy format, the screen names, whether the pick came from the calendar, and the
     * week and day indices.
     */
    private fun sendDateChangedBroadcast(fromCalender: Boolean, weekPosition: Int, dayPosition: Int) {

        var screenName = AnalyticsConstants.getDate(selectedDate)
        val obj = JsonObject()
        obj.addProperty("ItemModule", "Habit")
        obj.addProperty("ItemExperiment", "Default")
        CommonMethods.sendStoreClevertapEvent(
            mContext,
            "Home",
            mScreen,
            0,
            "DateSwitch",
            screenName,
            "",
            "",
            0,
            0,
            "DateSwitch",
            type,
            "DateSwitch",
            -1,
            obj,null
        )
        type="DateSelected"
        val i = Intent()
        i.action = "BROADCAST_DATE_CHANGED"
        // Limits delivery to receivers inside this app's package.
        i.setPackage(mContext.packageName)
        i.putExtra("date_changed", DateTimeUtils.formatDate(selectedDate, MyApplication.date_format_dd_mm_yyyy))
        i.putExtra("screen", mScreen)
        i.putExtra("analyticScreen", "Home")
        i.putExtra("fromCalender", fromCalender)
        i.putExtra("weekPosition", weekPosition)
        i.putExtra("dayPosition", dayPosition)
        mContext.sendBroadcast(i)
    }

    /**
     * Takes a calendar-style year, month and day, keeps the result between the stored join date
     * and today, and selects the matching day in the strip. If no week contains that date, nothing
     * changes and nothing is sent.
     */
    fun pickerDateSelection(year: Int, month: Int, day: Int) {
        val calendar = Calendar.getInstance()
        // Calendar.set(year, month, day) keeps the current time of day, so month follows
        // Calendar's zero-based numbering.
        calendar[year, month] = day
        type="CalenderSelected"
        var date = DateTimeUtils.formatDate(calendar.time, MyApplication.date_format_dd_mm_yyyy)
        // The join date is stored in the yyyy_MM_dd format and is turned into the dd_mm_yyyy
        // format, so all later comparisons are between strings in one format.
        var joined = CommonMethods.getPreferences(mContext, "joinedSinceNew", 2) as String
        joined = DateTimeUtils.formatDate(joined, MyApplication.date_format_yyyy_MM_dd, MyApplication.date_format_dd_mm_yyyy)

        var todayDate = DateTimeUtils.formatDate(CommonMethods.getCurrentDate(), MyApplication.date_format_yyyy_MM_dd, MyApplication.date_format_dd_mm_yyyy)

        // Keep the picked date between the join date and today
        if (DateTimeUtils.convertStringToDate(joined, MyApplication.date_format_dd_mm_yyyy).after(calendar.time)) date = joined

        // Replacing date with todayDate when the pick lies after it means a future pick selects
        // today. For example, with a join date of 01-03 and a pick of 20-02, the search looks for
        // 01-03.
        if (DateTimeUtils.convertStringToDate(todayDate, MyApplication.date_format_dd_mm_yyyy).before(calendar.time)) date = todayDate
        // Searches weeks in list order and days within each week, and stops at the first day whose
        // formatted date equals the target.
        for (i in 0 until mListWeek.size) {
            var list = mListWeek[i].listWeekDays

            for (j in 0 until list.size) {
                if (DateTimeUtils.formatDate(list[j].date, MyApplication.date_format_dd_mm_yyyy) == date) {
                    handleSelection(list, j, i, true)
                    return
                }
            }
        }
    }

    /**
     * Shared by both search methods: moves the selection, relabels the month, brings the week to
     * the start of the strip and rebinds rows. It broadcasts only when isFromCalender is true.
     */
    private fun handleSelection(list: ArrayList<DayModel>, dayPostion: Int, weekPosition: Int, isFromCalender: Boolean) {
        deselectExistingDay()
        selectNewDay(list, dayPostion, weekPosition)

        val dayModel = list[dayPostion]
        tvDisplayMonth.text = dayModel.displayMonth + " '" + dayModel.displayYear
        // An offset of 0 puts the chosen week at the leading edge, which is also what the scroll
        // listener reads for the month label.
        mLayoutManager.scrollToPositionWithOffset(weekPosition, 0)
        updateSelection(lastSelectedWeekPosition, weekPosition)
        if (isFromCalender) sendDateChangedBroadcast(isFromCalender, weekPosition, dayPostion)
    }

    /**
     * Selects the day matching selectionDate, comparing by day through the dd_mm_yyyy format, so
     * the time of day is ignored. An unknown date leaves everything as it was.
     */
    fun setSelectedDate(selectionDate: Date, isFromCalender: Boolean) {
        for (i in 0 until mListWeek.size) {
            var list = mListWeek[i].listWeekDays

            for (j in 0 until list.size) {
                val model = list[j]
                // Only flagged days reached before the match update the stored positions, so
                // deselectExistingDay in handleSelection clears a flag found earlier in the scan.
                if (model.isSelected) {
                    selectedWeekPosition = i
                    selectedDayPosition = j
                }

                if (DateTimeUtils.formatDate(model.date, MyApplication.date_format_dd_mm_yyyy) == DateTimeUtils.formatDate(selectionDate, MyApplication.date_format_dd_mm_yyyy)) {
                    handleSelection(list, j, i, isFromCalender)
                    return
                }
            }
        }
    }

    /**
     * Labels the month from the enabled day with the highest index in the given week, which is the
     * slot shown first in the row. A week with no enabled day leaves the label unchanged.
     */
    fun updateMonth(weekPosition: Int) {
        // Assumes every week holds seven days; a shorter list makes index 6 out of range.
        for (i in 6 downTo 0) {
            var weekModel = mListWeek[weekPosition].listWeekDays[i]
            if (weekModel.isEnabled) {
                tvDisplayMonth.text = weekModel.displayMonth + " '" + weekModel.displayYear
                return
            }
        }


    }
}
