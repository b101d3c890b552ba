/*
 * Binds one habit row of the home feed and handles its check-off: it fills the title, progress
 * ring or speedometer, reward badge and a seven-day streak strip, then reacts to checkbox toggles.
 * bindViewHolder stores the habit, date and helpers in instance fields; setProgress, the
 * description setters and the listeners all read those fields, so whichever habit was bound last
 * is the one they act on. A toggle flips the habit's monthly check-in bitmap, saves it through
 * DatabaseHandler, posts it to the server when online, and moves or animates the row through the
 * adapter. Reward amounts are loaded off the main thread by FetchRewardTask.
 */
package com.galridex.home.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.custom.speedprogressview.SpeedProgressView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galridex.buildingblocks.ServerDatabaseHandler;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.HabitUtils;
import com.galridex.goalsHabits.models.HabitJson;
import com.galridex.goalsHabits.models.HabitUpdate;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.home.adapter.HomeFeedAdapter;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.DateTimeUtils;
import com.galridex.utils.HabitAnimationUtil;
import com.galridex.utils.UnitDuration;
import com.galridex.utils.UnitNumbers;
import com.galridex.utils.UnitWaterLog;
import com.galridex.utils.UnitWeight;
import com.galridex.widget.WidgetHabitsActivity;
import com.galridex.widgets.CircularProgressBar;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * One controller serves many rows, and bindViewHolder overwrites its fields on every call. It is
 * also the checkbox listener, so onCheckedChanged works on the habit and date from the latest
 * bind, not on anything stored in the clicked row.
 */
public class HabitAdapterController implements CompoundButton.OnCheckedChangeListener {

    public final HomeFeedAdapter mAdapter;
    /**
     * Habit from the latest bind, read by every setter and by the check-toggle path.
     */
    public Habits.Data.Habit mHabit;
    public Context mContext;
    /**
     * Date the row is shown for; its day of month picks the bitmap bit that a toggle flips.
     */
    public Calendar mDate;
    /**
     * One LayoutParams object given to every streak cell; setWeekStreak changes its start margin
     * before each use.
     */
    public LinearLayout.LayoutParams mParams;
    public DatabaseHandler mDBHandler;
    /**
     * Date in yyyy-MM-dd form; setProgress parses it, and it is compared with the stored
     * completed-date preferences.
     */
    public String mDateString;
    /**
     * Index (0 to 6) of the bound date inside the streak strip, written by setProgress and read by
     * updateHabitCheck to recolour that cell.
     */
    public int todayWeekDayNumber = 0;
    /**
     * True for every habit type except "0"; such habits show progress instead of a user checkbox.
     */
    public boolean isStandardHabit = false;
    /**
     * Copy of the TOOL_TIP_BOOL preference; it turns true once the tooltip has been shown, so only
     * one row shows it.
     */
    public boolean dontShowToolTip = false;
    /**
     * Set when the tooltip is shown; the next row click or toggle clears it and refreshes the
     * adapter so the tooltip goes away.
     */
    public boolean clicktoolTip = false;
    /**
     * One white background drawable made once and set on every bound row; each bind rewrites its
     * corner radii.
     */
    public final GradientDrawable mCardBgDrawable;
    public final boolean mShowDownloadButton;
    public final boolean isAllianz;

    /**
     * Reads the profile flag once here, so a change to it needs a new controller.
     */
    public HabitAdapterController(HomeFeedAdapter adapter, boolean showDownloadButton) {
        mAdapter = adapter;
        mShowDownloadButton = showDownloadButton;
        mCardBgDrawable = new GradientDrawable();
        mCardBgDrawable.setColor(Color.WHITE);
        isAllianz = ProfileData.isAllianzUser(adapter.mContext);
    }

    /**
     * Row layout and behaviour follow from the habit type, where "0" is a plain checkable habit
     * and other types are tracked. The subItemType sets the card corners (2 first row, 3 last row,
     * anything else middle). The adapterPosition is stored on the divider tag for
     * onCheckedChanged.
     */
    public void bindViewHolder(HomeFeedAdapter.ChildHolder child, @NonNull final Habits.Data.Habit habit,
                               Context context, Calendar date, String dateString,
                               LinearLayout.LayoutParams params, DatabaseHandler dbHandler,
                               int subItemType, int adapterPosition) {
        mContext = context;
        mDate = date;
        mDateString = dateString;
        mParams = params;
        mDBHandler = dbHandler;
        mHabit = habit;
        isStandardHabit = !mHabit.getHabitType().equalsIgnoreCase("0");
        // The trailing 0 is the type selector given to CommonMethods.getPreferences; the result is
        // cast to boolean.
        dontShowToolTip = (boolean) CommonMethods.getPreferences(mContext, "TOOL_TIP_BOOL", 0);

        // The adapter must pass a HabitViewHolder, or this cast throws ClassCastException.
        final HabitViewHolder holder = (HabitViewHolder) child;
        final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.animLayerView.getLayoutParams();
        switch (subItemType) {
            case 2: {
                // First view -> no rounded corners
                mCardBgDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                holder.divider.setVisibility(View.VISIBLE);
                final Resources r = context.getResources();
                DisplayMetrics metrics = r.getDisplayMetrics();
                lp.topMargin = 0;
            }
            break;
            case 3: {
                // Last view -> round corners at the bottom
                mCardBgDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 10, 10, 10, 10});
                holder.divider.setVisibility(View.GONE);
                lp.topMargin = 0;
            } break;
            default: {
                // Normal view
                mCardBgDrawable.setCornerRadii(new float[]{0, 0, 0, 0, 0, 0, 0, 0});
                holder.divider.setVisibility(View.VISIBLE);
                lp.topMargin = 0;
            }
            break;
        }
        holder.animLayerView.setBackground(mCardBgDrawable);

        // Category icon
        final int catIconResId = HabitUtils.getCategoryIcon(habit.getCategory());
        // The holder is stored on the checkbox so onCheckedChanged and updateHabitCheck can find
        // the row from the toggled button.
        holder.ivCategory.setImageResource(catIconResId);
        holder.cbCompletion.setTag(holder);
        holder.pbProgress.setCheckable(mContext,false);
        holder.divider.setTag(adapterPosition);
        // Text title and Completion

        if(isStandardHabit)
        {
            // Tracked habits hide the checkbox by default; the branches below choose which
            // progress widget shows.
            holder.cbCompletion.setVisibility(View.GONE);
            holder.tooltipLayout.setVisibility(View.GONE);

            // With the profile flag false, type "4" gets a checkbox (disabled later) and other
            // tracked types get the circular bar. With the flag true, the speedometer view is
            // used.
            if(!isAllianz)
            {
                if(mHabit.getHabitType().equalsIgnoreCase("4")) {
                    holder.cbCompletion.setVisibility(View.VISIBLE);
                    holder.pbProgress.setVisibility(View.GONE);
                    holder.pbProgressSpeedo.setVisibility(View.GONE);
                }
                else
                {
                    holder.pbProgressSpeedo.setVisibility(View.GONE);
                    holder.pbProgress.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                holder.pbProgressSpeedo.setVisibility(View.VISIBLE);
                holder.pbProgress.setVisibility(View.GONE);
            }

        }
        else {
            holder.cbCompletion.setVisibility(View.VISIBLE);
            // The tooltip shows on the first plain habit bound while the preference is still
            // false. The preference is saved at once, so later binds and later sessions skip it.
            if(!dontShowToolTip) {
                holder.tooltipLayout.setVisibility(View.VISIBLE);
                dontShowToolTip = true;
                clicktoolTip = true;
                CommonMethods.saveBooleanPreferences(mContext, "TOOL_TIP_BOOL", true);
            }
            else
                holder.tooltipLayout.setVisibility(View.GONE);
            holder.pbProgress.setVisibility(View.GONE);
            holder.pbProgressSpeedo.setVisibility(View.GONE);
        }

        // On click -> open details

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap after the tooltip appeared refreshes the whole list so the tooltip
                // is hidden, then opens the detail screen.
                if(clicktoolTip) {
                    clicktoolTip = false;
                    mAdapter.notifyDataSetChanged();
                }
                loadHabitDetail(v, habit, mDateString);
            }
        });

        // For tracked habits, tapping either progress widget starts the first-time sync in
        // download mode, or shows a toast while previous data is still downloading. The cast
        // assumes the context is a HomeBaseTabActivity.
        if(isStandardHabit) {
            holder.pbProgress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShowDownloadButton) {
                        if (!ServerDatabaseHandler.isPreviousDataDownloading)
                            ((HomeBaseTabActivity) mContext).firstTimeSync(true);
                        else
                            CommonMethods.longToast(mContext, mContext.getResources().getString(R.string.restoring_fitness_data));
                    }
                }
            });
            holder.pbProgressSpeedo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShowDownloadButton) {
                        if (!ServerDatabaseHandler.isPreviousDataDownloading)
                            ((HomeBaseTabActivity) mContext).firstTimeSync(true);
                        else
                            CommonMethods.longToast(mContext,  mContext.getResources().getString(R.string.restoring_fitness_data));
                    }
                }
            });
        }
        // Completion means the tracked percentage is at least 100; it drives the celebration check
        // in each type branch below.
        int percentage = mHabit.getStandardHabitProgressPercent();
        boolean isHabitCompleted = percentage >= 100;
        switch (mHabit.getHabitType()) {
            case "3": {

                // Each type passes its own fixed key to FetchRewardTask, which loads the reward
                // text for the badge in the background.
                new FetchRewardTask(context,256L,holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                setWaterDesc(holder);
                // The trailing 2 selects the string reading of the stored completed date for this
                // type.
                String HABIT_WATER_COMPLETED_DATE = (String) CommonMethods.getPreferences(context, "water_habit_completed_today", 2);

                // The animation runs only for today's row, at 100% or more, when the stored
                // completed date differs from the shown date. If the preference already holds
                // today's date, it is skipped.
                if (mDateString != null && !HABIT_WATER_COMPLETED_DATE.equals(mDateString) && isHabitCompleted) {
                    if (isToday())
                        HabitAnimationUtil.conditionalAnimate(context, mHabit, mDate, (View) holder.rootView.getParent(), -1, mAdapter);
                }
            }
            break;

            case "2": {
                new FetchRewardTask(context,64L,holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                setStepsDesc(holder);
                String HABIT_STEPS_COMPLETED_DATE = (String) CommonMethods.getPreferences(context, "step_habit_completed_today", 2);

                if (mDateString != null && !HABIT_STEPS_COMPLETED_DATE.equals(mDateString) && isHabitCompleted) {
                    if (isToday())
                        HabitAnimationUtil.conditionalAnimate(context, mHabit, mDate, (View) holder.rootView.getParent(), -1, mAdapter);
                }
            }
            break;

            case "1": {
                new FetchRewardTask(context,128L,holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                setSleepDesc(holder);
                String HABIT_SLEEP_COMPLETED_DATE = (String) CommonMethods.getPreferences(context, "sleep_habit_completed_today", 2);

                if (mDateString != null && !HABIT_SLEEP_COMPLETED_DATE.equals(mDateString) && isHabitCompleted) {
                    if (isToday())
                        HabitAnimationUtil.conditionalAnimate(context, mHabit, mDate, (View) holder.rootView.getParent(), -1, mAdapter);
                }
            }
            break;

            case "4": {
                // Weight checks for the animation before setting its title, and starts no reward
                // task, so its badge keeps whatever the view held before.
                String HABIT_WEIGHT_COMPLETED_DATE = (String) CommonMethods.getPreferences(context, "weight_habit_completed_today", 2);
                if (mDateString != null && !HABIT_WEIGHT_COMPLETED_DATE.equals(mDateString) && isHabitCompleted) {
                    if (isToday())
                        HabitAnimationUtil.conditionalAnimate(context, mHabit, mDate, (View) holder.rootView.getParent(), -1, mAdapter);
                }
                setWeightDesc(holder, mDateString);
            }
            break;
            case "5": {
                new FetchRewardTask(context,274877906944L,holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                String HABIT_SKIPS_COMPLETED_DATE = (String) CommonMethods.getPreferences(context, "skip_habit_completed_today", 2);
                if (mDateString != null && !HABIT_SKIPS_COMPLETED_DATE.equals(mDateString) && isHabitCompleted) {
                    if (isToday())
                        HabitAnimationUtil.conditionalAnimate(context, mHabit, mDate, (View) holder.rootView.getParent(), -1, mAdapter);
                }
                setSkiptDesc(holder);
            }
            break;
            // Plain habits skip the animation check here; their animation is started from
            // onCheckedChanged when checked.
            case "0": {
                new FetchRewardTask(context,512L,holder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                setGenericDesc(holder);
            }
            break;
        }

        // Runs after the type branch so the progress and checkbox state match the visibility
        // chosen above.
        setProgress(holder, habit);

        // Type "4" keeps its checkbox visible but disabled; taps on the wrapping layout open the
        // detail screen instead.
        if (habit.getHabitType().equalsIgnoreCase("4")) {
            holder.cbCompletion.setEnabled(false);
            holder.cb_completion_layout.setVisibility(View.VISIBLE);
            holder.cb_completion_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadHabitDetail(v, habit, mDateString);
                }
            });
        } else {
            holder.cb_completion_layout.setVisibility(View.GONE);
            holder.cbCompletion.setEnabled(true);
        }

    }

    /**
     * With zero progress the title is a "Do N skips" prompt. Otherwise it shows progress over
     * target, with the progress part bold once the percentage reaches 100.
     */
    public final void setSkiptDesc(HabitViewHolder holder) {
        String progressSkips = mHabit.getStandardHabitProgressUnit() + "";
        String target = mHabit.getStandardHabitTarget() + "";
        if (mHabit.getStandardHabitProgressUnit() == 0) {
            setHabitTitle(holder.tvTitle, false, "Do " + UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(target)) + " " + mContext.getString(R.string.skips));
        } else {
            setHabitTitle(holder.tvTitle, mHabit.getStandardHabitProgressPercent() >= 100, UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(progressSkips)),
                    " / " + UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(target)) + " " + mContext.getString(R.string.skips));
        }
    }

    /**
     * Compares the bound date with the device's current local day.
     */
    public final boolean isToday() {
        return DateUtils.isToday(mDate.getTimeInMillis());
    }

    public final void setGenericDesc(HabitViewHolder holder) {
        setHabitTitle(holder.tvTitle, false, mHabit.getTitle());
        updateFollowedText(holder);
    }

    /**
     * Writes "followed/total Days" with the fraction bold, but only when the profile check passes.
     * Otherwise the text view is left unchanged.
     */
    public final void updateFollowedText(HabitViewHolder holder) {
        if (ProfileData.isADHDUser(mContext)) {
            holder.tvDaysLeft.setText(CommonMethods.fromHtml("<b>"+mHabit.getFollowedDays()+"/"+mHabit.getTotalDays()+"</b> Days"));
        }
    }

    /**
     * The progress unit is cast to int and formatted by UnitDuration; zero progress shows the
     * no-sleep-data text.
     */
    public final void setSleepDesc(HabitViewHolder holder) {
        String duration = UnitDuration.getDisplayDuration((int) mHabit.getStandardHabitProgressUnit());
        if (mHabit.getStandardHabitProgressUnit() == 0) {
            setHabitTitle(holder.tvTitle, false, mContext.getString(R.string.no_sleep_data));
        } else {
            setHabitTitle(holder.tvTitle, mHabit.getStandardHabitProgressPercent() >= 100, duration, " of sleep");
        }

    }

    /**
     * Same layout as the skips title: a "walk N steps" prompt at zero, otherwise bold-able
     * progress then " / target steps".
     */
    public final void setStepsDesc(HabitViewHolder holder) {
        String progressSteps = mHabit.getStandardHabitProgressUnit() + "";
        String target = mHabit.getStandardHabitTarget() + "";
        if (mHabit.getStandardHabitProgressUnit() == 0) {
            setHabitTitle(holder.tvTitle, false, mContext.getString(R.string.walk) + " " + UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(target)) + " " + mContext.getString(R.string.steps));
        } else {
            setHabitTitle(holder.tvTitle, mHabit.getStandardHabitProgressPercent() >= 100, UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(progressSteps)),
                    " / " + UnitNumbers.getDisplayNumbers(mContext, CommonMethods.displaySteps(target)) + " " + mContext.getString(R.string.steps));
        }
    }

    /**
     * The target is converted into the user's chosen water unit. In the progress form only the
     * text before its first space is kept, so a target like "2.5 L" shows as "2.5" before the
     * water label.
     */
    public final void setWaterDesc(HabitViewHolder holder) {
        float progressWater = mHabit.getStandardHabitProgressUnit();
        String target = UnitWaterLog.getWaterTargetInSelectedUnit(mContext, mHabit.getStandardHabitTarget());
        String currentVal = UnitWaterLog.getDisplayWater(mContext, progressWater, true);
        if (mHabit.getStandardHabitProgressUnit() == 0) {
            setHabitTitle(holder.tvTitle, false, mContext.getString(R.string.drink) + " " + target + " " + mContext.getString(R.string.label_water));
        } else {
            setHabitTitle(holder.tvTitle, mHabit.getStandardHabitProgressPercent() >= 100, currentVal,
                    " / " + target.split(" ")[0] + " " + mContext.getString(R.string.label_water));
        }

    }

    /**
     * The title comes from the latest daily weight entry for the date when one exists. Otherwise
     * it falls back to the habit title.
     */
    public final void setWeightDesc(HabitViewHolder holder, String date) {
        DatabaseHandler db = DatabaseHandler.getInstance(mContext.getApplicationContext());
        FeedsModel weightRow = db.getWeightRecentDailyEntry(date);
        if (weightRow != null) {
            // The stored weight is text; Float.parseFloat throws NumberFormatException if it is
            // not numeric.
            float weight = Float.parseFloat(weightRow.getWeight());
            setHabitTitle(holder.tvTitle, true, UnitWeight.getDisplayWeight(mContext, weight), mContext.getString(R.string.empty11));
        } else {
            // A single string is passed here, and setHabitTitle ignores the bold flag in the
            // one-string form.
            setHabitTitle(holder.tvTitle, mHabit.getStandardHabitProgressPercent() >= 100, mHabit.getTitle());
        }
    }

    /**
     * One string sets plain text with newlines turned into spaces. Two strings clear the view,
     * then append the first (bold when asked) and the second. Strings past the second are ignored.
     */
    public final void setHabitTitle(TextView tvTitle, boolean bold, String... strings) {
        if (strings.length == 1) {
            if (strings[0] != "" && strings[0].contains("\n")) {
                strings[0] = strings[0].replace("\n", " ");
            }
            tvTitle.setText(strings[0]);
        } else {
            // The view is cleared first because append would otherwise add to the text left from a
            // recycled row.
            tvTitle.setText("");
            if (bold) {
                SpannableString s = new SpannableString(strings[0]);
                s.setSpan(new StyleSpan(Typeface.BOLD), 0, s.length(), 0);
                tvTitle.append(s);
            } else {
                tvTitle.append(strings[0]);
            }
            tvTitle.append(strings[1]);
        }
    }

    /**
     * Builds the seven-cell streak strip for the week holding the bound date and sets today's
     * checkbox or progress widget. Each cell's day may fall in the previous or next month, so its
     * check state is read from that month's bitmap.
     */
    public final void setProgress(final HabitViewHolder holder, final Habits.Data.Habit habit) {
        final CheckBox cbCompletion = holder.cbCompletion;
        final CircularProgressBar pbProgress = holder.pbProgress;
        final SpeedProgressView pbProgressSpeedo = holder.pbProgressSpeedo;
        final LinearLayout layoutStreak = holder.layoutStreak;
        final TextView tvRewards = holder.tvCashReward;
        // Cells from an earlier bind are removed, because setWeekStreak only adds cells.
        layoutStreak.removeAllViews();
        long bitmap;
        int month, year, dayOfMonth;
        long currMonthCumuCheckins = habit.getCurrMonthCumuCheckins();
        long prevMonthCumuCheckins = habit.getPrevMonthCumuCheckins();
        long nextMonthCumuCheckins = habit.getNextMonthCumuCheckins();
        bitmap = currMonthCumuCheckins;

        // The date string is parsed in yyyy-MM-dd format, so mDateString must be in that form.
        long date = DateTimeUtils.dateFormatToMillis(mDateString, "yyyy-MM-dd");
        Calendar completeCal = Calendar.getInstance();
        completeCal.setTimeInMillis(date);
        year = completeCal.get(Calendar.YEAR);

        month = completeCal.get(Calendar.MONTH);
        dayOfMonth = completeCal.get(Calendar.DAY_OF_MONTH);
        // First day of the week as stored in preferences
        int week = (int) CommonMethods.getPreferences(mContext, "Monday", 1);

        // The stored value is used as a Calendar DAY_OF_WEEK number (Sunday 1 to Saturday 7) in
        // the offset arithmetic below.
        int firstDayOfWeek = week;
        int selectedDayOfWeek = completeCal.get(Calendar.DAY_OF_WEEK);
        // Number of cells between the week start and the bound date, kept in 0 to 6 by the +7 and
        // %7. Example: a Wednesday (4) with a Monday start (2) gives (4-2+7)%7 = 2, so the bound
        // date is the third cell.
        int dayStartingOffset = (selectedDayOfWeek - firstDayOfWeek + 7) % 7;
        // Read before the calendar is moved back a month below; swapping these lines would give
        // the previous month's length for both.
        int lastdayOfThisMonth = completeCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        completeCal.add(Calendar.MONTH, -1);
        // Days in the previous month, used to map day numbers at or below zero onto its tail.
        int lastdayOfPrevMonth = completeCal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day, daysToIterate;
        // Cell i covers dayOfMonth - offset + i. Example: the 1st with offset 2 gives -1, 0 and 1.
        // With a 31-day previous month the first two become the 30th and 31st from the previous
        // bitmap, and the third is the 1st of this month.
        for (daysToIterate = 0; daysToIterate < 7; daysToIterate++) {
            day = (dayOfMonth - dayStartingOffset) + daysToIterate;
            bitmap = currMonthCumuCheckins;
            if (day < 1) {
                bitmap = prevMonthCumuCheckins;
                day = lastdayOfPrevMonth + day;
            } else if (day > lastdayOfThisMonth) {
                bitmap = nextMonthCumuCheckins;
                day = day - lastdayOfThisMonth;
            }

            // Progress Only for current day
            cbCompletion.setOnCheckedChangeListener(null);
            // Only the cell with index equal to the offset is the bound date; just that cell sets
            // the checkbox and progress widgets.
            if ((dayStartingOffset - daysToIterate) == 0) {

                // Tracked habits other than weight show a percentage. The download look appears
                // when downloading is enabled and no progress is recorded. Otherwise below 100
                // uses neutral colours, and 100 or more uses green backgrounds.
                if (isStandardHabit && !mHabit.getHabitType().equalsIgnoreCase("4")) {
                    final int percentage = mHabit.getStandardHabitProgressPercent();
                    if (mShowDownloadButton && mHabit.getStandardHabitProgressUnit() <= 0) {
                        pbProgress.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_download_round));
                        pbProgress.setTextColor(ContextCompat.getColor(mContext, R.color.transparent));
                        pbProgress.setText("");
                        pbProgress.setOnProgressCompleteListener(null);
                        pbProgress.setProgress(0);
                        pbProgressSpeedo.setPercent(0);
                        pbProgressSpeedo.showDownload(true);
                        tvRewards.setVisibility(View.GONE);
                    } else if (percentage < 100) {
                        pbProgress.setText(percentage + "%");
                        pbProgressSpeedo.setPercent(percentage);
                            pbProgress.setBackground(null);
                            pbProgress.setTextColor(ContextCompat.getColor(mContext, R.color.txt_dark_goals_habits));
                            pbProgress.setProgress(percentage);
                            tvRewards.setBackground(mContext.getResources().getDrawable(R.drawable.yellow_circle_cash));
                            tvRewards.setTextColor(mContext.getResources().getColor(R.color.black));

                    } else {
                        pbProgress.setText(percentage + "%");
                        pbProgress.setProgress(percentage);
                        pbProgressSpeedo.setPercent(percentage);

                            pbProgress.setBackground(ContextCompat.getDrawable(mContext, R.drawable.green_circle_bg));
                            pbProgress.setTextColor(Color.WHITE);
                            tvRewards.setBackground(mContext.getResources().getDrawable(R.drawable.green_circle_cash));
                            tvRewards.setTextColor(mContext.getResources().getColor(R.color.White));
                        }
                } else {
                    // Plain habits and weight clear the progress widgets. Today's bitmap bit then
                    // sets the checkbox and the badge colour while the listener is detached.
                    pbProgress.setBackground(null);
                    pbProgress.setTextColor(ContextCompat.getColor(mContext, R.color.transparent));
                    pbProgress.setText("");
                    pbProgress.setOnProgressCompleteListener(null);
                    pbProgress.setProgress(0);
                    pbProgressSpeedo.setPercent(0);


                    // setChecked runs while the listener is null, so updating the box here does
                    // not count as a user toggle.
                    if (isCheckedToday(bitmap, day)) {
                        cbCompletion.setChecked(true);
                        tvRewards.setBackground(mContext.getResources().getDrawable(R.drawable.green_circle_cash));
                        tvRewards.setTextColor(mContext.getResources().getColor(R.color.White));
                    }
                    else
                    {
                        cbCompletion.setChecked(false);
                        tvRewards.setBackground(mContext.getResources().getDrawable(R.drawable.yellow_circle_cash));
                        tvRewards.setTextColor(mContext.getResources().getColor(R.color.black));
                    }
                }
            }

            // Checkbox is not needed for Tracked Habits
            if (!isStandardHabit)
                cbCompletion.setOnCheckedChangeListener(this);

            // Checked days get the filled cell; the bound date gets the highlighted version and
            // records its index in todayWeekDayNumber.
            if (isCheckedToday(bitmap, day)) {
                if ((dayStartingOffset - daysToIterate) == 0) {
                    todayWeekDayNumber = daysToIterate;
                    setWeekStreak(layoutStreak, R.drawable.selectedday_highlighted, firstDayOfWeek, daysToIterate);
                } else
                    setWeekStreak(layoutStreak, R.drawable.selectedday, firstDayOfWeek, daysToIterate);
            } else {
                if ((dayStartingOffset - daysToIterate) == 0) {
                    todayWeekDayNumber = daysToIterate;
                    setWeekStreak(layoutStreak, R.drawable.unselectedday_highlighted, firstDayOfWeek, daysToIterate);
                } else
                    setWeekStreak(layoutStreak, R.drawable.unselectedday, firstDayOfWeek, daysToIterate);
            }
        }
    }

    /**
     * Adds one white letter cell to the strip. The letter index is (start + cell - 1) % 7.
     * Example: a Monday start (2) gives "M" for cell 0 and (2+6-1)%7 = 0, "S", for cell 6.
     * Highlighted cells are tagged "today".
     */
    public final void setWeekStreak(LinearLayout layout, int res, int startDayOfWeek, int day) {
        String[] weekStart = {"S", "M", "T", "W", "T", "F", "S"};
        TextView tv = new TextView(mContext);
        // Screens at density 3 or more get a 15 start margin, others 5. The shared LayoutParams is
        // changed in place before being set on the cell.
        if (mContext.getResources().getDisplayMetrics().density >= 3) {
            mParams.setMarginStart(15);
        } else {
            mParams.setMarginStart(5);
        }
        tv.setLayoutParams(mParams);

        tv.setBackground(ContextCompat.getDrawable(mContext, res));
        tv.setPadding(1, 1, 1, 1);
        tv.setTextSize(10);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        int index = ((startDayOfWeek + day - 1) % 7);
        tv.setText(weekStart[index]);
        if (res == R.drawable.selectedday_highlighted
                || res == R.drawable.unselectedday_highlighted)
            tv.setTag("today");
        layout.addView(tv);
    }

    /**
     * Clicks from the checkbox view are ignored. Other clicks pass the habit and date to whichever
     * hosting activity type matches, then log a "Tap" analytics event. A host of another type
     * still gets the event but opens nothing.
     */
    public final void loadHabitDetail(View v, Habits.Data.Habit habit, String dateString) {
        if (v.getId() != R.id.cb_completion) {
            Bundle params = new Bundle();
            params.putParcelable("habit", habit);
            params.putString("date", dateString);
            if (mContext instanceof HomeBaseTabActivity) {
                ((HomeBaseTabActivity) mContext).onItemClick(params);
            } else if (mContext instanceof WidgetHabitsActivity) {
                ((WidgetHabitsActivity) mContext).onItemClick(params);
            }
            JsonObject jObjItemExtras = new JsonObject();
            jObjItemExtras.addProperty("ItemModule", "Habit");
            jObjItemExtras.addProperty("ItemExperiment", "Default");
            CommonMethods.sendStoreClevertapEvent(mContext, "Home", "Home", 0, habit.getHabitType(), habit.getTitle(), habit.getCategory(), "", 0, 0, mHabit.getCategory(), "HabitDetail", "Tap", -1, jObjItemExtras, null);
        }
    }

    /**
     * Posts the current month's check-in bitmap as a one-element JSON list to the check-in update
     * request. On a successful non-null body, the returned check-ins are written back with the
     * "single_check" status; nothing is done on failure.
     */
    public final void sendHabitCheckToServer(Habits.Data.Habit habit) {

        final List<HabitJson> habitsCheckins = new ArrayList<>();
        HabitJson rel = new HabitJson();
        rel.setUserHabitRelId(habit.getRelId());
        // Calendar.MONTH is zero-based; the int addition happens before the string join, so March
        // (2) is sent as "3".
        rel.setMonth(1 + mDate.get(Calendar.MONTH) + "");
        rel.setYear(mDate.get(Calendar.YEAR) + "");
        rel.setCumulativeCount(habit.getCurrMonthCumuCheckins() + "");
        habitsCheckins.add(rel);

        Gson gson = new Gson();
        String data = gson.toJson(habitsCheckins);
        Map<String, Object> data1 = NetworkManager.getInstance().getRequestQueryMap();
        data1.put("data", data);

        NetworkManager.getInstance().request(mContext.getApplicationContext(), data1, REQUEST.UPDATE_HABIT_CHECKINS, new NetworkManager.RequestCallback() {

            @Override
            public void onSuccess(REQUEST request, Response response) {
                HabitUpdate habitUpdate = (HabitUpdate) response.body();
                if (habitUpdate != null) {
                    HabitUpdate.Data mainData = habitUpdate.getData();
                    if(mainData!=null) {
                        mDBHandler.updateHabitsDataStatus(mContext, mainData.getCheckinsList(), "single_check");
                    }
                }
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    /**
     * Handles a user toggle using the habit and date from the latest bind. The day-of-month bit of
     * the current-month bitmap is cleared if set or set if clear, and the reward is taken or
     * given. Then the widget, the followed-days text and the home entry points are refreshed.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        final HabitViewHolder holder = (HabitViewHolder) buttonView.getTag();
        CommonMethods.printLog("e", "POSITION_ADAPTER", holder.getAdapterPosition() + "");
        // Reads the adapter position bindViewHolder stored on the divider tag; it is given to the
        // completion animation.
        int position = (int) holder.divider.getTag();

        long bitmap = mHabit.getCurrMonthCumuCheckins();
        int day = mDate.get(Calendar.DAY_OF_MONTH);

        DatabaseHandler databaseHandler = DatabaseHandler.getInstance(mContext.getApplicationContext());
        // Reward looked up with the same key the plain-habit branch passes to FetchRewardTask.
        String galriDexCash = databaseHandler.getRewards(String.valueOf(512));

        // Unselect day
        if (isCheckedToday(bitmap, day)) {
            CommonMethods.substractGalriDexCash(mContext, galriDexCash);
            // Clears only this day's bit. Example: on the 5th the mask is ~(1L << 5), which drops
            // 32 from the bitmap.
            updateHabitCheck(buttonView, bitmap & ~(1L << day), true);
            // getParent().getParent() assumes the checkbox sits two levels below the row view the
            // adapter moves.
            mAdapter.moveHabitToPosition((View) buttonView.getParent().getParent(), mHabit, false);
        } else {
            CommonMethods.addGalriDexCash(mContext, galriDexCash);
            // Sets this day's bit, for example adding 32 on the 5th, before the completion
            // animation runs.
            updateHabitCheck(buttonView, bitmap | (1L << day), false);
            HabitAnimationUtil.conditionalAnimate(mContext, mHabit, mDate, (View) buttonView.getParent().getParent(), position, mAdapter);
        }
        CommonMethods.updateWidgetData(mContext);
        updateFollowedText(holder);
        if (mContext instanceof HomeBaseTabActivity)
            ((HomeBaseTabActivity) mContext).homeFragment.fetchEntryPoints(true, 1);
        if(clicktoolTip) {
            clicktoolTip = false;
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Saves the new bitmap on the habit, marks it "new", and moves the streak and followed-day
     * counts by one. It stores it with a one-based month, sends it to the server only when a
     * network is available, recolours today's streak cell and logs Check or Uncheck. A broadcast
     * goes out only on check.
     */
    public final void updateHabitCheck(CompoundButton buttonView, long newBitmap, boolean unselect) {
        mHabit.setCurrMonthCumuCheckins(newBitmap);
        mHabit.setDataStatus("new");
        mHabit.setCurrentStreak(unselect ? mHabit.getCurrentStreak() - 1 : mHabit.getCurrentStreak() + 1);
        mHabit.setFollowedDays(unselect ? mHabit.getFollowedDays() - 1 : mHabit.getFollowedDays() + 1);
        List<Habits.Data.Habit> habits = new ArrayList<>();
        habits.add(mHabit);
        mDBHandler.upsertHabits(mContext, habits, (1 + mDate.get(Calendar.MONTH)) + "", mDate.get(Calendar.YEAR) + "", true);
        if (CommonMethods.isNetworkAvailable(mContext))
            sendHabitCheckToServer(mHabit);
        // Uses the index setProgress recorded; if the strip has no child there, the recolouring is
        // skipped.
        View view = ((HabitViewHolder) (buttonView.getTag())).layoutStreak.getChildAt(todayWeekDayNumber);
        if (view != null) {
            if (unselect) {

                view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.unselectedday_highlighted));
            } else {

                view.setBackground(ContextCompat.getDrawable(mContext, R.drawable.selectedday_highlighted));
            }
        }

        if (unselect) {
            JsonObject jObjItemExtras = new JsonObject();
            jObjItemExtras.addProperty("ItemModule", "Habit");
            jObjItemExtras.addProperty("ItemExperiment", "Default");
            CommonMethods.sendStoreClevertapEvent(mContext, "Home", "Home", 0, mHabit.getHabitType(), mHabit.getTitle(), mHabit.getCategory(), "", 0, 0, mHabit.getCategory(), "HabitDetail", "Uncheck", -1, jObjItemExtras, null);
        } else {
            JsonObject jObjItemExtras = new JsonObject();
            jObjItemExtras.addProperty("ItemModule", "Habit");
            jObjItemExtras.addProperty("ItemExperiment", "Default");
            CommonMethods.sendStoreClevertapEvent(mContext, "Home", "Home", 0, mHabit.getHabitType(), mHabit.getTitle(), mHabit.getCategory(), "", 0, 0, mHabit.getCategory(), "HabitDetail", "Check", -1, jObjItemExtras, null);
        }
        if (!unselect) {
            mContext.sendBroadcast(new Intent("BROADCAST_HABIT_CHECKED"));
        }
    }

    public final boolean isCheckedToday(long bitmap, int day) {
        // Nonzero when the bit at position day is set in the bitmap.
        return (bitmap & (1 << day)) != 0;
    }

    /**
     * Loads a reward amount for the given key on the thread pool, then shows "+amount" on the row
     * badge. The badge is hidden when the amount is "0".
     */
    public static class FetchRewardTask extends AsyncTask<Void, Void, Void> {

        public  String habitReward = "";
        public long habitType = 0;
        /**
         * Weak reference, so a pending task does not keep the context from being released; both
         * phases skip their work if it is gone.
         */
        public final WeakReference context;
        /**
         * Strong reference to the row; if the row was rebound before the task ends, the badge
         * written is the one for the newer habit.
         */
        public final HabitViewHolder holder;


        public FetchRewardTask(Context context,long type,HabitViewHolder holder) {
            this.context = new WeakReference<Context>(context);
            this.holder = holder;
            habitType = type;

        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the context was cleared, habitReward stays "" and onPostExecute does nothing.
            Context context1 = (Context) context.get();
            if (context1 != null) {
                DatabaseHandler databaseHandler = DatabaseHandler.getInstance(context1.getApplicationContext());
                habitReward = databaseHandler.getRewards(String.valueOf(habitType));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Context context1 = (Context) context.get();
            if (context1 != null) {
                if(holder!=null) {
                    // Runs on the main thread; any value other than "0" (case ignored) shows the
                    // badge with a leading plus sign.
                    if(!habitReward.equalsIgnoreCase("0")) {
                        holder.tvCashReward.setVisibility(View.VISIBLE);
                        holder.tvCashReward.setText("+" + habitReward);
                    } else {
                        holder.tvCashReward.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Caches the row's views once, so binds reuse them instead of searching the layout each time.
     */
    public static class HabitViewHolder extends HomeFeedAdapter.ChildHolder {
        @NonNull
        public final View animLayerView;
        @NonNull
        public final View rootView;
        @NonNull
        public final ImageView ivCategory;
        @NonNull
        public final TextView tvTitle;
        @NonNull
        public final CheckBox cbCompletion;
        @NonNull
        public final LinearLayout cb_completion_layout;
        @NonNull
        public final CircularProgressBar pbProgress;

        public final SpeedProgressView pbProgressSpeedo;
        @NonNull
        public final LinearLayout layoutStreak;

        @NonNull
        public final View layoutRootSwipable;
        @NonNull
        public final View divider;

        public final RelativeLayout tooltipLayout;

        public final TextView tvDaysLeft;
        public final TextView tvCashReward;


        /**
         * Each view is looked up by id in the row layout; the casts throw ClassCastException if
         * the layout uses a different widget type for an id.
         */
        public HabitViewHolder(View itemView) {
            super(itemView);
            animLayerView = itemView.findViewById(R.id.layout_anim_layer);
            rootView = itemView.findViewById(R.id.layout_root);
            ivCategory = (ImageView) itemView.findViewById(R.id.iv_habit_category);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvCashReward = (TextView) itemView.findViewById(R.id.tvCashReward);
            cbCompletion = (CheckBox) itemView.findViewById(R.id.cb_completion);
            cb_completion_layout = (LinearLayout) itemView.findViewById(R.id.cb_completion_layout);
            pbProgress = (CircularProgressBar) itemView.findViewById(R.id.pb_progress);
            pbProgressSpeedo = (SpeedProgressView) itemView.findViewById(R.id.pb_progress_speedo);
            layoutStreak = (LinearLayout) itemView.findViewById(R.id.layout_streak_bar);
            layoutRootSwipable = itemView.findViewById(R.id.layout_root_swipable);
            divider = itemView.findViewById(R.id.divider);
            tooltipLayout = (RelativeLayout) itemView.findViewById(R.id.tool_tip_layout);
            tvDaysLeft = (TextView) itemView.findViewById(R.id.tvDaysLeft);
        }
    }
}
