/*
 * Lays out a step report as a list whose items are StepData rows: item type 0 becomes a header
 * with a progress view, and type 1 becomes a date-and-steps row. The graphType given at
 * construction ("Today", "Week", "Month" or "Year") decides the labels and the goal each count is
 * measured against. On every bind the daily goal is read from the "userStepsTarget" preference and
 * parsed as an integer. getItemViewType returns each row's own type, so onCreateViewHolder and
 * onBindViewHolder choose the matching holder class.
 */
package com.lanvelia.adapter;

import android.content.Context;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvelia.helpers.StepsCalculationsHelper;
import com.lanvelia.models.StepData;
import com.branoza.GalriDex.R;
import com.custom.speedprogressview.SpeedProgressView;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.utils.UnitDateTime;
import com.galridex.utils.UnitNumbers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class StepsDetailAdapter extends RecyclerView.Adapter {
    /**
     * Holds StepData objects and casts each one on access; getItemCount calls size() directly, so
     * the list must be non-null whenever the RecyclerView asks for a count.
     */
    public ArrayList stepsDataList;
    public Context mContext;
    /**
     * The header branch matches this with an exact, case-sensitive switch, while the row branch
     * compares ignoring case, so only the exact spellings fill in the header.
     */
    public String graphType;
    public final String country;

    public StepsDetailAdapter(Context context, ArrayList stepsDataList, String type) {
        this.stepsDataList = stepsDataList;
        mContext = context;
        graphType = type;
        country = ProfileData.getUserCountry(context);
    }


    /**
     * Holder for type 1 rows: a date label and an HTML-formatted "steps / goal" label.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvSteps;
        public TextView tvDate;


        public ViewHolder(View view) {
            super(view);
            tvSteps = view.findViewById(R.id.tvSteps);
            tvDate = view.findViewById(R.id.tvDate);

        }
    }

    /**
     * Holder for the type 0 header: the progress view, a period title, a date-range label and a
     * caption for the list below.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public SpeedProgressView progressView;
        public TextView tvDay, tvDateHeader, tvRvLeftHaeder;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            progressView = itemView.findViewById(R.id.viewProgress);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvDateHeader = itemView.findViewById(R.id.tvDateHeader);
            tvRvLeftHaeder = itemView.findViewById(R.id.tvRvLeftHaeder);
        }
    }

    @Override
    public int getItemCount() {
        return stepsDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a null element falls back to type 1, the plain row layout.
        if (stepsDataList != null) {
            StepData stepData = (StepData) stepsDataList.get(position);
            if (stepData != null) return stepData.getType();
            else return 1;
        } else {
            return 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only view types 0 and 1 have layouts; any other type value reaches the final return and
        // yields null.
        switch (viewType) {
            case 0:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_habit_detail, parent, false);
                return new HeaderViewHolder(headerView);

            case 1:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_habit_detail_row, parent, false);
                return new ViewHolder(view);

        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Reads the row through getAdapterPosition() rather than the bound position parameter.
        StepData stepsObject = (StepData) stepsDataList.get(holder.getAdapterPosition());
        // The goal is stored as a string and parsed in each branch below; a non-numeric value
        // would throw NumberFormatException during binding.
        String target = (String) CommonMethods.getPreferences(mContext, "userStepsTarget", 2);
        String messageUrl = null;
        // Row dates are parsed as yyyy-MM-dd; the English locale keeps parsing independent of the
        // device locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        switch (stepsObject.getType()) {
            case 0:
                // A graphType outside the four cases leaves the header views as they were inflated
                // or last bound.
                switch (graphType) {
                    case "Today":
                        ((HeaderViewHolder) holder).progressView.setProgress(Integer.parseInt(stepsObject.getSteps()), Integer.parseInt(target));
                        ((HeaderViewHolder) holder).tvDay.setText(mContext.getString(R.string.today));
                        try {
                            // If parsing fails, the trace is printed and the date header is not
                            // set, so a recycled header keeps its previous text.
                            Date date = simpleDateFormat.parse(stepsObject.getDate());
                            ((HeaderViewHolder) holder).tvDateHeader.setText(UnitDateTime.getDateInWords(date));
                        } catch (ParseException e) {
                            CommonMethods.printStackTrace(e);
                        }

                        ((HeaderViewHolder) holder).tvRvLeftHaeder.setText(mContext.getString(R.string.days));

                        break;
                    case "Week":
                        // The weekly goal is seven daily goals; for example, a daily target of
                        // 8000 gives a progress maximum of 56000.
                        ArrayList dateList = StepsCalculationsHelper.calculateStartEndDateWeek(mContext, stepsObject.getDate());
                        ((HeaderViewHolder) holder).progressView.setProgress(Integer.parseInt(stepsObject.getSteps()), Integer.parseInt(target) * 7);
                        ((HeaderViewHolder) holder).tvDay.setText(mContext.getString(R.string.label_this_week));
                        ((HeaderViewHolder) holder).tvDateHeader.setText(StepsCalculationsHelper.generateWeekRangeLabel(dateList));
                        ((HeaderViewHolder) holder).tvRvLeftHaeder.setText(mContext.getString(R.string.days));
                        break;
                    case "Month":
                        ((HeaderViewHolder) holder).tvDay.setText(mContext.getString(R.string.this_month));
                        // The monthly goal scales with the length of the row's month; for example,
                        // 8000 × 30 days gives 240000.
                        int monthDays = CommonMethods.getTotalDaysInMonth(stepsObject.getDate());
                        ((HeaderViewHolder) holder).tvDateHeader.setText(StepsCalculationsHelper.getMonthRangeLabel(stepsObject.getDate()));
                        ((HeaderViewHolder) holder).progressView.setProgress(Integer.parseInt(stepsObject.getSteps()), Integer.parseInt(target) * monthDays);
                        ((HeaderViewHolder) holder).tvRvLeftHaeder.setText(mContext.getString(R.string.days));
                        break;
                    // isLeapYear() takes no argument, so the 365 or 366 multiplier does not come
                    // from this row's date; the caption switches to months because yearly rows are
                    // per month.
                    case "Year":

                        ((HeaderViewHolder) holder).progressView.setProgress(Integer.parseInt(stepsObject.getSteps()), Integer.parseInt(target) * (CommonMethods.isLeapYear() ? 366 : 365));
                        ((HeaderViewHolder) holder).tvDay.setText(mContext.getString(R.string.year));
                        ((HeaderViewHolder) holder).tvDateHeader.setText(StepsCalculationsHelper.getYearRangeLabel(stepsObject.getDate()));
                        ((HeaderViewHolder) holder).tvRvLeftHaeder.setText(mContext.getString(R.string.month));
                        break;
                }

                break;
            case 1:

                ((ViewHolder) holder).tvDate.setText(stepsObject.getDate());
                if (graphType.equalsIgnoreCase("Today")) {

                    ((ViewHolder) holder).tvDate.setText(UnitDateTime.getDisplayDate(stepsObject.getDate()));
                    // Steps are shown bold in orange and the goal in grey after a slash, both
                    // formatted for the user's country.
                    messageUrl = "<b><font color=#f39a32>" + UnitNumbers.getDisplayNumbersForCountry(mContext, stepsObject.getSteps()) + "</font></b><font color=#808080>/ " + UnitNumbers.getDisplayNumbersForCountry(mContext, target) + "</font>";

                } else if (graphType.equalsIgnoreCase("Week")) {

                    String day;
                    Date date = null;
                    try {
                        date = simpleDateFormat.parse(stepsObject.getDate());
                    } catch (ParseException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    // Turns the row date into the full weekday name, for example "Monday".
                    day = (String) DateFormat.format("EEEE", date);

                    ((ViewHolder) holder).tvDate.setText(day);
                    messageUrl = "<b><font color=#f39a32>" + UnitNumbers.getDisplayNumbersForCountry(mContext, stepsObject.getSteps()) + "</font></b><font color=#808080>/ " + UnitNumbers.getDisplayNumbersForCountry(mContext, target) + "</font>";

                } else if (graphType.equalsIgnoreCase("Month")) {

                    // Month rows are single days, so each one is compared against one daily
                    // target.
                    int monthDink = Integer.parseInt(target);
                    messageUrl = "<b><font color=#f39a32>" + UnitNumbers.getDisplayNumbersForCountry(mContext, stepsObject.getSteps()) + "</font></b><font color=#808080>/ " + UnitNumbers.getDisplayNumbersForCountry(mContext, String.valueOf(monthDink)) + "</font>";

                } else if (graphType.equalsIgnoreCase("Year")) {

                    int dailyGoal = Integer.parseInt(target);
                    // Year rows are single months, so the goal is the daily target times that
                    // month's days; for example, 8000 × 31 gives 248000.
                    int monthDink = dailyGoal * CommonMethods.getMonthDays(stepsObject.getDate());
                    messageUrl = "<b><font color=#f39a32>" + UnitNumbers.getDisplayNumbersForCountry(mContext, stepsObject.getSteps()) + "</font></b> <font color=#808080>/ " + UnitNumbers.getDisplayNumbersForCountry(mContext, String.valueOf(monthDink)) + "</font>";

                }
                ((ViewHolder) holder).tvSteps.setText(Html.fromHtml(messageUrl));
                break;
        }


    }
}
