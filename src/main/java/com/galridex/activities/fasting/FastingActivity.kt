/*
 * Lets the user start, follow, backdate and end a timed fast that is stored through
 * DatabaseHandler. On creation, initTimer reads any running fast into fields: the planned hours
 * and the start and end times in epoch milliseconds. It then sets fastCompleted to 0 (no fast), 1
 * (under way) or 2 (planned end passed), and that value picks how the button, progress bar and
 * labels look. A Handler runnable repeats every second and redraws a countdown while the fast is
 * under way, or an elapsed count-up once the planned end has passed. Button taps start a fast by
 * inserting a record, end it by updating the record and opening FastingSummaryActivity, or offer
 * deletion if the fast is under a minute old; each database change is followed by local broadcasts
 * so other screens reload.
 */
package com.galridex.activities.fasting

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.branoza.GalriDex.R
import com.branoza.GalriDex.database.DatabaseHandler
import com.galridex.activities.FastingGraph
import com.galridex.activities.fasting.model.FastingModel
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.analytics.models.AnalyticsConstants
import com.galridex.constants.CommonMethods
import com.galridex.foodlogrevamp.adapters.FoodTypeDashboardAdapter
import com.galridex.utils.UnitDateTime
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView

import java.util.Calendar

class FastingActivity : AppCompatActivity(),View.OnClickListener {
    /**
     * Row id returned by insertFastingData when a fast is started from this screen instance; it
     * stays 0 otherwise, and ending a fast writes this value as the record's localId.
     */
    private var localId: Long = 0

    /**
     * Created on the main thread during construction, so posted runnables run on the UI thread; it
     * drives timertask once a second until onDestroy removes it.
     */
    var taskHandler: Handler = Handler()
    private lateinit var fasting_progress: ProgressBar
    private lateinit var fast_time: GalriDexTextView
    private lateinit var fasting_title: GalriDexTextView

    private lateinit var hours: GalriDexTextView
    private lateinit var remaining: GalriDexTextView
    private lateinit var rem_time: GalriDexTextView

    private lateinit var startFasting: GalriDexButton
    private lateinit var editIcon:ImageView
    private lateinit var icGraph:View
    private lateinit var time_lay: LinearLayout
    private lateinit var start_fast_t: GalriDexTextView
    private lateinit var end_fast_t: GalriDexTextView


    /**
     * Planned fast length in milliseconds and the divisor for every progress percentage; e.g. 16 h
     * gives 57,600,000.
     */
    private var totalhtimemilli = 0L

    private var countTimer = 0L
    /**
     * Planned length in hours, taken from the intent, from a running fast or from the 13 h
     * default; starting and backdating add it to the start time to get the end.
     */
    private var fastinHour = 0

    /**
     * Start and planned end of the current fast in epoch milliseconds, copied from the database
     * record by initTimer; fastEndedTime is the planned end, not the moment the user stopped.
     */
    private var fastStartedTime = 0L
    var fastEndedTime = 0L
    /**
     * Running fast read from the database, or null when there is none; ending, deleting and
     * backdating all read its fastTrackId through !!.
     */
    private var fastModel: FastingModel? =  null
    /**
     * Display state that timertask and convertToTimeShow branch on: 0 no fast, 1 before the
     * planned end, 2 after it.
     */
    private var fastCompleted = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fasting)
        // Without the extra, fastinHour stays 0 until initTimer sets it from a running fast in the
        // database or to the 13 h default that the button shows.
        if (intent.hasExtra("fasting_count")) {
            fastinHour = intent.getIntExtra("fasting_count", 0)
        }
        initView()

        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(this@FastingActivity,0,ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(AnalyticsConstants.Intermediate_Fasting,"","Log"))
    }

    fun initView() {
        startFasting = findViewById(R.id.startFasting)
        startFasting.setOnClickListener(this)

        fasting_progress = findViewById(R.id.fasting_progress)
        fast_time = findViewById(R.id.fast_time)
        hours = findViewById(R.id.fast_time)
        fasting_title = findViewById(R.id.fasting_title)
        remaining = findViewById(R.id.fast_time)
        rem_time = findViewById(R.id.rem_time)
        time_lay = findViewById(R.id.time_lay)
        start_fast_t = findViewById(R.id.start_fast_t)
        end_fast_t = findViewById(R.id.end_fast_t)
        editIcon = findViewById(R.id.editIcon)
        icGraph = findViewById(R.id.icGraph)
        editIcon.setOnClickListener(this)
        icGraph.setOnClickListener(this)

        // Stays hidden until initTimer finds a running fast, because pickDateTime edits that
        // fast's record.
        editIcon.visibility = View.GONE
        initTimer()

    }

    /**
     * Loads the running fast from the database and sets the fields, labels and button from it; it
     * is called again after a start or a backdate to refresh everything from the stored record.
     */
    fun initTimer() {

        fastModel = DatabaseHandler.getInstance(this@FastingActivity).runningFast
        if (fastModel != null) {
            fastinHour = fastModel!!.fastingHours
            // The product is computed as Int and then widened; 36 h is 129,600,000, which fits in
            // an Int.
            totalhtimemilli = (fastModel!!.fastingHours * 60 * 60 * 1000).toLong()
            fastStartedTime = fastModel!!.startTime;
            fastEndedTime = fastModel!!.endTime;
            editIcon.visibility = View.VISIBLE
            fasting_title.text = "You are fasting!"

            start_fast_t.text=UnitDateTime.getDisplayDateTimeFasting(this@FastingActivity,CommonMethods.getDateFromTimestamp(fastStartedTime,"yyyy-MM-dd HH:mm:ss"))

            end_fast_t.text=UnitDateTime.getDisplayDateTimeFasting(this@FastingActivity,CommonMethods.getDateFromTimestamp(fastEndedTime,"yyyy-MM-dd HH:mm:ss"))

            // Planned end already passed: state 2, full progress bar, red timer text and a green
            // button, and the loop then counts elapsed time.
            if (fastEndedTime < System.currentTimeMillis()) {
                startFasting.text = "End Fast"
                var stillTime = System.currentTimeMillis()
                // FASTING COMPLETED
                fastCompleted = 2
                fasting_progress.progress = 100
                fast_time.setTextColor(Color.RED)
                countTimer = System.currentTimeMillis()
                taskHandler.postDelayed(timertask, 0)
                startFasting.setBackgroundResource(R.drawable.green_rounded_button)
            } else {
                // Planned end still ahead: state 1, so the loop shows a countdown and a growing
                // progress bar.
                startFasting.text = "End Fast"
                countTimer = System.currentTimeMillis()
                taskHandler.postDelayed(timertask, 0)
                fastCompleted = 1
            }
        } else {
            // No running fast: the button offers a fast of fastinHour hours, falling back to 13
            // when no hour count was passed in.
            if (fastinHour > 0) {
                startFasting.text = "" + getTimeString(fastinHour)

            } else {
                fastinHour = 13
                startFasting.text = "" + getTimeString(fastinHour)
            }
            fastCompleted = 0;
            fasting_title.text = "Get ready to fast"
        }
    }

    /**
     * Maps the offered lengths to button labels; any other value shows the 13 h label, while
     * fastinHour keeps its own value and is what a started fast uses.
     */
    fun getTimeString(hour: Int) = when (hour) {
        13 -> {
            "Start your 13hr fast"
        }
        16 -> {
            "Start your 16hr fast"
        }
        18 -> {
            "Start your 18hr fast"
        }
        20 -> {
            "Start your 20hr fast"
        }
        36 -> {
            "Start your 36hr fast"
        }
        else -> {
            "Start your 13hr fast"
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.startFasting -> {
                // The button's text picks the action: "End Fast", set by initTimer and the start
                // branch, means a fast is running, and any other label starts a new one.
                if (startFasting.text.contentEquals("End Fast", ignoreCase = true)) {
                    val timeStamp = System.currentTimeMillis()
                    val initdate = fastModel!!.startTime
                    // A fast younger than 60,000 ms (one minute) is not saved as ended; showAlert
                    // instead offers to delete it or keep going.
                    if (timeStamp - initdate < 60000L) {
                        showAlert()
                        return
                    } else {
                        val cal: Calendar = Calendar.getInstance()
                        cal.setTimeInMillis(System.currentTimeMillis())
                        // The ended record keeps the same fastTrackId and start, with status "old"
                        // and the real end time; after the update, moveToSummary closes this
                        // screen.
                        var fastingModel = FastingModel()
                        fastingModel.status = "old"
                        fastingModel.createdTime = CommonMethods.getCreatedTimeInGMT()
                        fastingModel.fastTrackId = fastModel!!.fastTrackId

                        fastingModel.endDate = CommonMethods.getTimeFromSelecteddate(cal.time)
                        fastingModel.endTime = System.currentTimeMillis()
                        fastingModel.startTime = fastModel!!.startTime
                        fastingModel.fastingHours = fastModel!!.fastingHours
                        fastingModel.logDate = CommonMethods.getLogDate()
                        fastingModel.localId = localId.toString();
                        // Stores the first element of the result for start and now, converted to
                        // Int.
                        fastingModel.actualFastHours = FoodTypeDashboardAdapter.getDurationInHoursAndMinutes(fastModel!!.startTime.toString(), System.currentTimeMillis().toString()).first.toInt()
                        DatabaseHandler.getInstance(this@FastingActivity).updateFastingRecord(fastingModel);
                        moveToSummary(fastingModel);


                    }


                } else {
                    editIcon.visibility = View.VISIBLE
                    // In this branch fastStartedTime and fastEndedTime still hold earlier values;
                    // the initTimer call below rewrites both labels from the new record.
                    start_fast_t.text=UnitDateTime.getDisplayDateTimeFasting(this@FastingActivity,CommonMethods.getDateFromTimestamp(fastStartedTime,"yyyy-MM-dd HH:mm:ss"))
                    end_fast_t.text=UnitDateTime.getDisplayDateTimeFasting(this@FastingActivity,CommonMethods.getDateFromTimestamp(fastEndedTime,"yyyy-MM-dd HH:mm:ss"))
                    countTimer = System.currentTimeMillis()
                    // The posted run starts only after onClick returns, by which time initTimer
                    // has set fastEndedTime and fastCompleted for the new fast.
                    taskHandler.postDelayed(timertask, 0)
                    startFasting.text = "End Fast"
                    val initTimed = System.currentTimeMillis()
                    val currentDate = Calendar.getInstance()
                    currentDate.setTimeInMillis(initTimed)
                    val cal = Calendar.getInstance()
                    cal.setTimeInMillis(initTimed);
                    // Calendar.HOUR adds whole hours across date boundaries; e.g. a 16 h fast
                    // started at 20:00 ends at 12:00 the next day.
                    cal.add(Calendar.HOUR, fastinHour)

                    var fastingModel = FastingModel()
                    fastingModel.activityName = "Fasting"
                    fastingModel.status = "new"
                    fastingModel.createdTime = CommonMethods.getCreatedTimeInGMT()
                    // The start time in milliseconds doubles as the track id that later end,
                    // delete and backdate calls use to find this record.
                    fastingModel.fastTrackId = System.currentTimeMillis().toString()
                    fastingModel.startDate = (CommonMethods.getTimeFromSelecteddate(currentDate.getTime()))
                    fastingModel.startTime = (initTimed);
                    fastingModel.uploadStatus = "new";
                    fastingModel.localImagePath = ""
                    fastingModel.imagePath =""
                    fastingModel.endTime = cal.getTimeInMillis();
                    fastingModel.endDate = CommonMethods.getTimeFromSelecteddate(cal.getTime())
                    fastingModel.logDate = CommonMethods.getLogDate()
                    fastingModel.fastingHours = fastinHour
                    fastingModel.serverId = "0"
                    fastingModel.actualFastHours = 0
                    fastingModel.privacy = CommonMethods.getPreferences(application, "privacy_activity", 2) as String

                    fastingModel.localFoodId = 0
                    // Insert first, then store the returned row id on the record found by
                    // fastTrackId, then reload through initTimer so fastModel and the labels
                    // reflect the new fast.
                    localId = DatabaseHandler.getInstance(this@FastingActivity).insertFastingData(fastingModel);
                    DatabaseHandler.getInstance(this@FastingActivity).updateFastingLocalId(localId.toString(), fastingModel.fastTrackId);
                    initTimer()

                    reloadHomeFeed()

                }
            }
            R.id.editIcon -> {
                pickDateTime()
            }
            R.id.icGraph -> {
                val intent = Intent(this@FastingActivity, FastingGraph::class.java)

                startActivity(intent)
            }
        }
    }

    /**
     * Moves the running fast's start into the past and recomputes its end as the picked start plus
     * fastinHour hours, keeping the same fastTrackId.
     */
    fun pickDateTime() {
        val currentDateTime = Calendar.getInstance()
        val startYear = currentDateTime[Calendar.YEAR]
        val startMonth = currentDateTime[Calendar.MONTH]
        val startDay = currentDateTime[Calendar.DAY_OF_MONTH]
        val startHour = currentDateTime[Calendar.HOUR_OF_DAY]
        val startMinute = currentDateTime[Calendar.MINUTE]
        // Reference time fixed when the dialogs open; a picked time later than this is refused.
        val cal = Calendar.getInstance()
        DatePickerDialog(this, { view, year, month, dayOfMonth ->
            TimePickerDialog(this, { view, hourOfDay, minute ->
                val pickedDateTime = Calendar.getInstance()
                // set leaves the seconds and milliseconds as they were when the time dialog
                // returned; e.g. picking 08:30 at 10:15:42 gives 08:30:42.
                pickedDateTime.set(year, month, dayOfMonth, hourOfDay, minute)
                Log.d("Time picked", pickedDateTime.timeInMillis.toString())
                // A picked time after cal only shows a toast and saves nothing.
                if (pickedDateTime.timeInMillis > cal.timeInMillis) {
                    Toast.makeText(this, "Please select previous time.", Toast.LENGTH_LONG).show()
                    return@TimePickerDialog
                } else {
                    val cal: Calendar = Calendar.getInstance()
                    cal.setTimeInMillis(pickedDateTime.timeInMillis)
                    cal.add(Calendar.HOUR, fastinHour)
                    val fastingModel = FastingModel()
                    fastingModel.status = "new"
                    fastingModel.createdTime = CommonMethods.getCreatedTimeInGMT(pickedDateTime.timeInMillis)
                    fastingModel.fastTrackId = fastModel!!.fastTrackId
                    fastingModel.startDate = (CommonMethods.getTimeFromSelecteddate(pickedDateTime.getTime()))
                    fastingModel.startTime = (pickedDateTime.timeInMillis)
                    fastingModel.endTime = cal.getTimeInMillis();
                    fastingModel.endDate = CommonMethods.getTimeFromSelecteddate(cal.getTime())
                    fastingModel.logDate = ""
                    fastingModel.fastingHours = fastinHour
                    // Removing the callbacks before posting restarts the once-a-second loop from
                    // now.
                    taskHandler.removeCallbacks(timertask)
                    taskHandler.postDelayed(timertask, 0)
                    DatabaseHandler.getInstance(this@FastingActivity).updateFastingDateChangeRecord(fastingModel);
                    // initTimer rereads the updated record, refreshing the fastStartedTime and
                    // fastEndedTime used by the labels below; it sets state 2 if the new end has
                    // already passed.
                    initTimer()

                    start_fast_t.text=UnitDateTime.getDisplayDateTimeFasting(this@FastingActivity,CommonMethods.getDateFromTimestamp(fastStartedTime,"yyyy-MM-dd HH:mm:ss"))
                    end_fast_t.text=UnitDateTime.getDisplayDateTimeFasting(this@FastingActivity,CommonMethods.getDateFromTimestamp(fastEndedTime,"yyyy-MM-dd HH:mm:ss"))
                    reloadHomeFeed()

                }
            }, startHour, startMinute, false).show()
        }, startYear, startMonth, startDay).apply {

            // The date picker offers no day after today.
            datePicker.maxDate=System.currentTimeMillis()
        }.show()
    }

    /**
     * Sends two local broadcasts that only receivers registered in this app process get, so they
     * can reload after a fasting change.
     */
    fun reloadHomeFeed() {
        val intent = Intent("RELOAD_HOME_FEED")
        val intent2 = Intent("BROADCAST_FOOD_FASTING_CALL_BACK")
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent2);
    }

    /**
     * Broadcasts first, passes the ended model to the summary screen and finishes, so Back does
     * not return to the ended fast.
     */
    fun moveToSummary(fastingModel: FastingModel) {
        reloadHomeFeed();
        val fastIntent = Intent(this@FastingActivity, FastingSummaryActivity::class.java)
        fastIntent.putExtra("fastData", fastingModel)
        startActivity(fastIntent)
        finish()
    }

    /**
     * Each run checks the planned end; on the first run after it passes, the fastCompleted guard
     * sets full progress and red text once before switching to state 2. Every run then redraws and
     * reschedules itself 1,000 ms later.
     */
    private val timertask = object : Runnable {
        override fun run() {
            if (fastEndedTime < System.currentTimeMillis()) {
                runOnUiThread {
                    if (fastCompleted != 2) {
                        fasting_progress.progress = 100
                        fast_time.setTextColor(Color.RED)
                    }
                }
                fastCompleted = 2
                convertToTimeShow()

            } else {
                convertToTimeShow()
            }
            taskHandler.postDelayed(this, 1000)
        }
    }

    fun convertToTimeShow() {
        var timerText = ""
        if (fastCompleted == 1) {
            val timeLeft = fastEndedTime - System.currentTimeMillis()
            // Share of the planned length already fasted; e.g. with 4 h left of 16 h, 100 -
            // 4/16*100 = 75.
            var progressValue = 100 - (timeLeft.toFloat() / (totalhtimemilli).toFloat() * 100)
            // Values under 5 show as 1; e.g. 30 minutes into a 16 h fast is about 3.1 % and is
            // drawn as 1.
            if (progressValue < 5) {
                fasting_progress.progress = 1
            } else {
                fasting_progress.progress = progressValue.toInt()
            }

            rem_time.text = "Fast Completed (" + CommonMethods.roundToOneDigit(100 - (timeLeft.toFloat() / (totalhtimemilli).toFloat() * 100)) + "%)"
            // Splits the remaining time into hours, minutes and seconds; e.g. 5,025,000 ms is
            // 5,025 s, which gives 1 h, 23 min and 45 s.
            val secLeft = timeLeft / 1000
            val hours = secLeft / 3600
            val minutes = secLeft % 3600 / 60
            val seconds = secLeft % 60
            timerText = CommonMethods.twoDigitString(hours) + ":" + CommonMethods.twoDigitString(minutes) + ":" + CommonMethods.twoDigitString(seconds)
        } else if (fastCompleted == 2) {
            // State 2 counts up from the start, so the percentage can pass 100; e.g. 18 h into a
            // 16 h fast shows 112.5.
            var diff = System.currentTimeMillis() - fastStartedTime
            rem_time.text = "Fast Completed (" + CommonMethods.roundToOneDigit((diff.toFloat() / (totalhtimemilli).toFloat() * 100)) + "%)"
            val secLeft = diff / 1000
            val hours = secLeft / 3600
            val minutes = secLeft % 3600 / 60
            val seconds = secLeft % 60
            timerText = CommonMethods.twoDigitString(hours) + ":" + CommonMethods.twoDigitString(minutes) + ":" + CommonMethods.twoDigitString(seconds)
        }

        // In state 0 timerText stays empty, which clears the timer text.
        runOnUiThread { fast_time.text = timerText }
    }

    override fun onDestroy() {
        // Stops the repeating runnable; otherwise the handler would keep reposting it and keep a
        // reference to this finished activity.
        taskHandler.removeCallbacks(timertask)
        super.onDestroy()
    }

    /**
     * "Delete" broadcasts, removes the fast by fastTrackId and closes the screen, while "Continue
     * Fast" only dismisses the dialog and leaves the record untouched.
     */
    fun showAlert() {

        var builder = AlertDialog.Builder(this)
        builder.setTitle("Short Fasting Duration")
        builder.setMessage("Fasting Duration is too short! Should we delete the fast?")
        builder.setPositiveButton("Delete") { dialog, which ->
            dialog.dismiss()
            reloadHomeFeed()
            DatabaseHandler.getInstance(
                this@FastingActivity
            ).deleteFasting(fastModel!!.fastTrackId)
            finish()
        }
        builder.setNeutralButton("Continue Fast") { dialog, which ->
            dialog.dismiss()
        }
        builder.create().show()
    }


}
