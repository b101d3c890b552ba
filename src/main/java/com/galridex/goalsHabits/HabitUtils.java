/*
 * Helpers for habits: maps a category to an icon, sends habit status changes to the server and
 * mirrors them into the local database, builds JSON for three standard habits with ids -1, -2 and
 * -3, orders habits once for display, and decides from monthly check-in bitmasks whether a day or
 * a seven-day span is all star. Check-ins are kept per habit and month as a long whose bit n is
 * set when the habit was checked on day n, and the day, week and completion methods read it
 * through isCheckedToday. Day and week results are strings carrying a count, with a step# prefix
 * when a step habit is involved, which getCheckinCount turns back into a number.
 */
package com.galridex.goalsHabits;

import android.content.Context;
import android.database.Cursor;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.google.gson.Gson;
import com.galridex.constants.CommonMethods;
import com.galridex.goalsHabits.models.Habits;
import com.galridex.goalsHabits.models.StandardHabitJson;
import com.galridex.home.model.AbstractChildModel;
import com.galridex.models.ChangeHabitStatusDataItem;
import com.galridex.models.ChangeHabitStatusResponse;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import retrofit2.Response;

public abstract class HabitUtils {

    /**
     * Null and any name outside the listed ones fall back to the generic other icon; matching is
     * case-sensitive.
     */
    public static int getCategoryIcon(String category) {
        if(category == null)
            return R.drawable.other1;

        switch (category) {
            case "Sleep":
                return R.drawable.ic_floating_sleep;

            case "Water":
                return R.drawable.ic_floating_water;

            case "Nutrition":
                return R.drawable.ic_reminder_food;

            case "Activity":
                return R.drawable.activity24;

            case "Steps":
                return R.drawable.steps;

            case "Skip":
                return R.drawable.skipping_habit;

            case "Stress":
                return R.drawable.ic_reminder_stress;

            case "Weight":
                return R.drawable.weight24;

            default:
                return R.drawable.other1;
        }
    }

    /**
     * habitStatus is sent as the data query value. On success with code 200 and a data payload,
     * each returned habit's follow status is written to the local database tagged old; the
     * listener is then called with the body even when the code is not 200.
     */
    public static void changeHabitStatus(final Context context, final HabitStatusChangedListener listener, String habitStatus) {
        Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
        queryMap.put("data", habitStatus);
        NetworkManager.getInstance().request(context.getApplicationContext(), queryMap, REQUEST.CHANGE_HABIT_STATUS, new NetworkManager.RequestCallback() {
            @Override
            public void onSuccess(REQUEST request, Response response) {
                ChangeHabitStatusResponse changeHabitStatusResponse = (ChangeHabitStatusResponse) response.body();
                if(changeHabitStatusResponse.getCode() == 200 && changeHabitStatusResponse.getData() != null ) {
                    for(int i = 0; i < changeHabitStatusResponse.getData().getHabitResponse().size(); i++) {
                        ChangeHabitStatusDataItem habitStatusDataItem = changeHabitStatusResponse.getData().getHabitResponse().get(i);
                        DatabaseHandler.getInstance(context.getApplicationContext()).changeHabitFollowStatus(habitStatusDataItem.getUserHabitRelId(), habitStatusDataItem.getHabitStatus(), "old");
                    }
                }

                if(listener != null)
                    listener.habitStatusChanged(changeHabitStatusResponse);
            }

            @Override
            public void onFailure(REQUEST request, Response response) {

            }
        });
    }

    public static String getCreateStandardHabitsJson() {
        ArrayList<StandardHabitJson> standardHabit = new ArrayList<>();

        StandardHabitJson sh1 = new StandardHabitJson();
        sh1.setUserHabitRelId("-1");
        StandardHabitJson sh2 = new StandardHabitJson();
        sh2.setUserHabitRelId("-2");
        StandardHabitJson sh3 = new StandardHabitJson();
        sh3.setUserHabitRelId("-3");
        standardHabit.add(sh1);
        standardHabit.add(sh2);
        standardHabit.add(sh3);

        Gson gson = new Gson();
        return gson.toJson(standardHabit);
    }

    public interface HabitStatusChangedListener {
        void habitStatusChanged(ChangeHabitStatusResponse changeHabitStatusResponse);
    }

    /**
     * Runs only while the habits_sorted_once preference is false and does not set it; otherwise it
     * returns the input list as given. Self habits, whose type is not 0, are placed by type, and
     * goal habits of type 0 follow in input order; sort ids 1, 2, ... are then written onto the
     * same habit objects in the new order.
     */
    public static ArrayList getSortedHabitsList(Context context, ArrayList<Habits.Data.Habit> habitArrayList) {

        if(!(boolean)CommonMethods.getPreferences(context, "habits_sorted_once", 0)) {

            ArrayList<Habits.Data.Habit> goalHabitList = new ArrayList<>();
            ArrayList<Habits.Data.Habit> selfHabitList = new ArrayList<>();

            ArrayList<Habits.Data.Habit> sortedHabitList = new ArrayList<>();

            for (Habits.Data.Habit h : habitArrayList) {
                if(!h.getHabitType().equalsIgnoreCase("0"))
                    selfHabitList.add(h);
                else
                    goalHabitList.add(h);
            }

            for (Habits.Data.Habit selfHabit : selfHabitList) {
                // Type 2 goes to the front, and type 3 goes right after the first entry unless
                // that entry is type 1; types 1 and 4 append, and any other non-zero type is not
                // added. For input types 1, 3, 2, 0: [1], then 3 before 1 gives [3,1], then 2 at
                // the front gives [2,3,1], and the goal habit last gives 2, 3, 1, 0 with sort ids
                // 1 to 4.
                switch (selfHabit.getHabitType()) {
                    case "2":
                        sortedHabitList.add(0, selfHabit);
                        break;

                    case "3":
                        if(sortedHabitList.size() > 0 && !sortedHabitList.get(0).getHabitType().equalsIgnoreCase("1"))
                            sortedHabitList.add(1, selfHabit);
                        else
                            sortedHabitList.add(0, selfHabit);
                        break;

                    case "1":
                        sortedHabitList.add(selfHabit);
                        break;

                    case "4":
                        sortedHabitList.add(selfHabit);
                        break;
                }
            }
            sortedHabitList.addAll(goalHabitList);

            int sortId = 1;

            for (Habits.Data.Habit h : sortedHabitList) {
                h.setSortID(sortId++);
            }

            return sortedHabitList;
        } else {
            return habitArrayList;
        }

    }

    /**
     * Returns "0" as soon as one in-progress habit whose start and end dates bracket the given
     * time lacks the day's check-in bit, and also when no such habit has a check-in row for the
     * month; otherwise it returns the number of habits, prefixed step# if any is type 2. A query
     * error is logged and the count reached so far is returned.
     */
    public static String isAllStarDay(Context context, Calendar calendar) {
        Calendar todaysCal = (Calendar) calendar.clone();

        int date = todaysCal.get(Calendar.DAY_OF_MONTH);
        int month = todaysCal.get(Calendar.MONTH) + 1;
        int year = todaysCal.get(Calendar.YEAR);

        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH);
        sdfSource.setTimeZone(TimeZone.getTimeZone("GMT"));
        long todaysTimestamp = 0;
        try {
            // The time is formatted as GMT wall-clock text and parsed back in the default zone, so
            // the seconds value is the GMT clock reading taken as local time; on a parse failure
            // it stays 0.
            todaysTimestamp = (new SimpleDateFormat("yyyy-MMM-dd HH:mm:ss", Locale.ENGLISH).parse( sdfSource.format(calendar.getTime()) ).getTime() ) / 1000L;
        } catch (ParseException e) {
            CommonMethods.printStackTrace(e);
        }

        String getAllCheckedQuery = "SELECT table_habit_checkins.cumulative, table_habits.habit_type" +
                " FROM table_habits JOIN table_habit_checkins" +
                " ON table_habits.habit_id = table_habit_checkins.habit_id" +
                " WHERE table_habit_checkins.month="+month +
                " AND table_habit_checkins.year="+year +
                " AND table_habits.start_date<" + todaysTimestamp +
                " AND table_habits.end_date>" + todaysTimestamp +
                " AND table_habits.progress='in-progress'" +
                " ORDER BY table_habits.sort_id ASC";
        Cursor cursor = null;
        int totalCheckedHabits = 0; boolean isStepHabit = false;

        try {
            cursor = DatabaseHandler.getInstance(context.getApplicationContext()).getReadableDatabase().rawQuery(getAllCheckedQuery, null);

            while (cursor.moveToNext()) {
                long cumulative = cursor.getLong(cursor.getColumnIndex("cumulative"));
                if(isCheckedToday(cumulative, date)) {
                    totalCheckedHabits++;

                    if(!isStepHabit) {
                        String habitType = cursor.getString(cursor.getColumnIndex("habit_type"));
                        if(habitType.equalsIgnoreCase("2"))
                            isStepHabit = true;
                    }
                } else {
                    return "0";
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        } finally {
            if (cursor != null)
                cursor.close();
        }
        // A "step#" prefix marks that a step habit was among the checked ones
        return isStepHabit ? "step#"+totalCheckedHabits : String.valueOf(totalCheckedHabits);
    }

    /**
     * Checks the given day and the six days before it, stepping back one day at a time; any day
     * that returns "0" makes the whole span "0". Day counts are summed, so three habits checked on
     * all seven days give 21, or step#21 if any day had a step habit. Days in an earlier month
     * query that month's check-in rows.
     */
    public static String isAllStarWeek(Context context, Calendar calendar) {
        Calendar calendarCopy = (Calendar) calendar.clone();

        int totalHabitCheckinCountForWeek = 0; boolean isStepHabit = false;
        for(int i = 0; i < 7; i++) {
            String habitCount = isAllStarDay(context, calendarCopy);
            if(habitCount.equalsIgnoreCase("0"))
                return "0";
            else {
                calendarCopy.add(Calendar.DAY_OF_YEAR, -1);
                totalHabitCheckinCountForWeek += getCheckinCount(habitCount);

                if(!isStepHabit) {
                    if(habitCount.contains("step#"))
                        isStepHabit = true;
                }
            }
        }

        return isStepHabit ? "step#"+totalHabitCheckinCountForWeek : totalHabitCheckinCountForWeek + "";
    }

    /**
     * Only Habits.Data.Habit items can count as done, yet every item counts toward the total: two
     * habits with one checked plus one other item gives 1/3. Only the day of month is used, so the
     * result matches the calendar's date only when the items' cumulative values belong to that
     * month.
     */
    public static String getHabitCompletionForDate(Calendar calendar, ArrayList<? extends AbstractChildModel> habitItemList) {
        int totalHabits = habitItemList.size(); int todaysCompletedHabits = 0;

        int date = calendar.get(Calendar.DAY_OF_MONTH);
        for(AbstractChildModel habitModel : habitItemList) {
            if(habitModel instanceof Habits.Data.Habit) {
                if(isCheckedToday(((Habits.Data.Habit) habitModel).getCurrMonthCumuCheckins(), date)) {
                    todaysCompletedHabits++;
                }
            }
        }

        return todaysCompletedHabits + "/" + totalHabits;
    }

    /**
     * Strips a step# prefix and parses the rest, so step#5 gives 5; an empty remainder gives 0,
     * and non-numeric text is logged and gives 0.
     */
    public static int getCheckinCount(String habitCount) {
        int parsedHabitCount = 0;
        try {
            if(habitCount.contains("step#")) {
                habitCount = habitCount.replace("step#", "");
                parsedHabitCount = Integer.parseInt(habitCount != null && habitCount.length() > 0 ? habitCount : "0");
            } else {
                parsedHabitCount = Integer.parseInt(habitCount.length() > 0 ? habitCount : "0");
            }
        } catch (NumberFormatException ne) {
            CommonMethods.printStackTrace(ne);
        }

        return parsedHabitCount;
    }

    // Each bit of the cumulative value marks a check-in on that day of the month
    public static boolean isCheckedToday(long cumulative, int date) {
        // For day 3 the mask is 1 << 3 = 8, so a cumulative of 9, with bits 0 and 3 set, counts as
        // checked.
        return ((cumulative & (1 << date)) != 0);
    }
}
