/*
 * Holds one reminder's settings and turns them into weekly repeating AlarmManager broadcasts to
 * AlarmAlertBroadcastReciever. These settings are its times, a seven-bit day mask, its type, any
 * meal entries and the range of alarm request codes it owns. schedule takes one of three paths. A
 * MEAL action gets one alarm per meal per selected day. The Multiple type gets one alarm per time
 * per selected day. The Interval type gets a run of evenly spaced alarms between the first time
 * and endTime on each selected day. Every alarm takes the next consecutive PendingIntent request
 * code, and the range is saved through Database so cancel can rebuild the same PendingIntents
 * later. Static helpers convert times and dates to and from strings and expand the day mask into a
 * seven-character pattern.
 */
package com.galridex.remindernew;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import com.galridex.constants.CommonMethods;
import com.galridex.utils.DateTimeUtils;

import java.io.Serializable;
import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Reminder implements Serializable {
	/**
	 * Kept fixed so serialized copies carried in alarm intents still deserialize after fields are
	 * added; added fields then read back as their defaults.
	 */
	private static final long serialVersionUID = 8699489847426803789L;

	private int id;

	/**
	 * Boxed; schedule unboxes it, so it must be non-null there, and only a true value lets
	 * schedule set any alarm.
	 */
	private Boolean alarmActive;

    /**
     * schedule reads only the hour and minute of each entry and applies them to today's date; the
     * Interval type uses only the first entry as the window start.
     */
    private ArrayList<Calendar> alarmTime;
    private String alarmTonePath;
    private Boolean vibrate;
    private String reminderName;
    private String actionType;
    private String type;
    private String notificationType;
    /**
     * End of the daily window for the Interval type; schedule reads it without a null check, so it
     * must be set before scheduling that type.
     */
    private Calendar endTime;
    private String creator;
    /**
     * Seven-bit day mask as decoded in schedule: the bit worth 64 is Sunday and the bit worth 1 is
     * Saturday, so 127 means every day.
     */
    private int daysOfWeek;
    /**
     * Step in minutes for the Interval type; getIntervalText can name it only when it equals an
     * entry of intervalValue.
     */
    private int interval;
    private String occurrence;
    /**
     * Read only when actionType is MEAL; each entry with a time yields its own set of alarms.
     */
    private ArrayList<MealReminder> mealReminders;
    private String reminderActivityId;
    
    private String repetingDays;
    /**
     * First and last request codes owned by this reminder; a startUID of 0 makes schedule fetch a
     * fresh start from Database.
     */
    private int startUID, endUID;
    private String serverId;
    private String status;

    private String icon_type;
    private String additionalId;

	/**
	 * Most fields get non-null defaults, but endTime stays null. setdefaultValues runs last and
	 * its values win, so interval ends as intervalValue[1] (30) rather than 15.
	 */
	public Reminder() {
		alarmActive = true;
		alarmTime = new ArrayList<>();
        alarmTonePath = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString();
        vibrate = true;
        reminderName = "";
        actionType = ACTION_ACTIVITY;
        repetingDays = "";
        type = TYPE_MULTIPLE;
        notificationType = NOTIFICATION_LOCAL;
        endTime = null;
        creator = CREATOR_USER;
        daysOfWeek = ALARM_REPEAT_ALL_DAYS;
        interval = intervalValue[0];
        occurrence = OCCURRENCE_WEEKLY;
        mealReminders = new ArrayList<>();
        reminderActivityId = "";
        startUID = 0;
        endUID = 0;
        serverId = "";
        status = "new";
        icon_type = ACTION_ACTIVITY;
        additionalId = "";
        setdefaultValues();
	}

    /**
     * Resets only eight fields; alarm times, tone, vibrate and the meal list keep the values the
     * constructor gave them.
     */
    private void setdefaultValues() {
        status="new";
        occurrence=OCCURRENCE_WEEKLY;
        icon_type=ACTION_ACTIVITY;
        actionType=ACTION_ACTIVITY;
        type=TYPE_MULTIPLE;
        interval=intervalValue[1];
        daysOfWeek =ALARM_REPEAT_ALL_DAYS;
        creator=CREATOR_USER;
    }

    public Boolean getAlarmActive() {
        return alarmActive;
    }

    public void setAlarmActive(Boolean alarmActive) {
        this.alarmActive = alarmActive;
    }
    
    /**
     * Returns the stored list itself, so changes made by the caller change this reminder.
     */
    public ArrayList<Calendar> getAlarmTime() {
        return alarmTime;
    }
    /**
     * Joins each non-null time as zero-padded HH:mm separated by commas, so 9:05 and 18:30 give
     * "09:05,18:30". A null or empty list gives "".
     */
    public String getReminderTimeString(){
        StringBuilder time= new StringBuilder();
        for (int i=0;alarmTime!=null && i<alarmTime.size();i++){
            if (alarmTime.get(i) != null) {
                if (alarmTime.get(i).get(Calendar.HOUR_OF_DAY)<=9) {
                    time.append("0");
                }
                time.append(alarmTime.get(i).get(Calendar.HOUR_OF_DAY));
                time.append(":");
                if (alarmTime.get(i).get(Calendar.MINUTE)<=9) {
                    time.append("0");
                }
                time.append(alarmTime.get(i).get(Calendar.MINUTE));
                time.append(i<alarmTime.size()-1?",":"");
            }
        }
        return time.toString();
    }
    /**
     * Zero-padded HH:mm of endTime, or "" when endTime is null.
     */
    public String getEndTimeString(){
        String time="";
        if (endTime != null) {
            if (endTime.get(Calendar.HOUR_OF_DAY)<=9) {
                time+= time+"0";
            }
            time+=endTime.get(Calendar.HOUR_OF_DAY);
            time+=":";
            if (endTime.get(Calendar.MINUTE)<=9) {
                time+=  "0";
            }
            time+=endTime.get(Calendar.MINUTE);
        }
        return time;
    }
    /**
     * Recreates the list first if it was set to null through setAlarmTime(ArrayList).
     */
    public void addAlarmTime(Calendar simpleTime) {
        if (alarmTime==null){
            alarmTime=new ArrayList<>();
        }
        alarmTime.add(simpleTime);
    }
    /**
     * Replaces only the first time, or adds it to an empty list; any later entries are left as
     * they were.
     */
    public void setAlarmTime(Calendar simpleTime) {
        if (alarmTime==null){
            alarmTime=new ArrayList<>();
        }
        if (alarmTime.size()==0){
            alarmTime.add(simpleTime);
        } else {
            alarmTime.set(0, simpleTime);
        }
    }

    public String getAlarmTonePath() {
        return alarmTonePath;
    }

    public void setAlarmTonePath(String alarmTonePath) {
        this.alarmTonePath = alarmTonePath;
    }

    public Boolean getVibrate() {
        return vibrate;
    }

    public void setVibrate(Boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getReminderName() {
        return reminderName;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

    public String getActionType() {
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(String notificationType) {
        this.notificationType = notificationType;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getDaysOfWeek() {
        return daysOfWeek;
    }

    public void setDaysOfWeek(int daysOfWeek) {
        this.daysOfWeek = daysOfWeek;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * Does nothing unless alarmActive is true. Every alarm repeats weekly and is inexact, so the
     * system may deliver it later than the computed time.
     */
    @SuppressLint("ScheduleExactAlarm")
    public void schedule(Context context, boolean openActivity) throws Exception {
		if (getAlarmActive()) {
            Exception ex=null;
            boolean error=false;
            // Next free request code; once a branch finishes it is one past the last code used.
            int uid=getStartUID();
            try {
                // Without a stored start, or when openActivity is set, a new start code is fetched
                // and kept on this object.
                if (uid == 0 || openActivity) {
                    uid=Database.getNextStartUid(context);
                    setStartUID(uid);
                }

                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The MEAL check comes first, so a meal reminder ignores its type.
                if (getActionType().equalsIgnoreCase(ACTION_FOOD)) {
                    // One intent is reused for all meals, and putExtra overwrites "alarm" before
                    // each meal, so each request code's PendingIntent is created with that meal's
                    // data.
                    Intent intent = new Intent(context, AlarmAlertBroadcastReciever.class);
                    for (int k = 0; k < getMealReminders().size(); k++) {
                        // Reverses the low-bit-first string, then pads it. For example, 3 gives
                        // "11" → "11" → "0000011", so characters 5 and 6 (Friday, Saturday) are
                        // set. 127 sets all seven.
                        String binaryString = reverseString(toBinary(daysOfWeek));
                        binaryString = String.format("%7s", binaryString).replace(' ', '0');
                        // The receiver gets this reduced copy, which carries only the meal's name,
                        // time and action type.
                        Reminder tempAlarm = new Reminder();
                        tempAlarm.setReminderName(mealReminders.get(k).getMealName());
                        tempAlarm.setAlarmTime(mealReminders.get(k).getTime());
                        tempAlarm.setActionType(getActionType());
                        intent.putExtra("alarm", ReminderUtil.getByteArray(tempAlarm));
                        Calendar data = mealReminders.get(k).getTime();
                        // A meal without a time is skipped and uses no request code.
                        if (data != null) {
                            // Index i stands for Calendar.DAY_OF_WEEK i+1, so index 0 is Sunday.
                            for (int i = 0; i < days.length; i++) {
                                if (binaryString.charAt(i) == '1') {
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.set(Calendar.HOUR_OF_DAY, data.get(Calendar.HOUR_OF_DAY));
                                    calendar.set(Calendar.MINUTE, data.get(Calendar.MINUTE));
                                    calendar.set(Calendar.SECOND, 0);
                                    // Moves today's hour and minute to the next matching weekday.
                                    // For example, if today is Wednesday (4) and the target is
                                    // Monday (i=1, day 2), it adds 7-(4-2)=5 days. On the same
                                    // weekday the alarm stays today unless that time has already
                                    // passed, in which case it moves 7 days ahead.
                                    int day = calendar.get(Calendar.DAY_OF_WEEK);
                                    if ((i + 1) == day && calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                        calendar.add(Calendar.DATE, 7);
                                    } else if ((i + 1) > day) {
                                        calendar.add(Calendar.DATE, (i + 1) - day);
                                    } else if ((i + 1) < day) {
                                        calendar.add(Calendar.DATE, (7 - (day - (i + 1))));
                                    }

                                    // FLAG_UPDATE_CURRENT refreshes the extras of any existing
                                    // PendingIntent with this code; cancel also uses FLAG_MUTABLE
                                    // for MEAL reminders.
                                    PendingIntent sender = PendingIntent.getBroadcast(context, uid, intent,
                                            PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                    alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), INTERVAL_WEEK,
                                            sender);
                                    uid++;
                                }
                            }
                        }
                    }
                } else if (getType().equalsIgnoreCase(TYPE_MULTIPLE)) {
                    // The whole reminder is serialized once, and every time and day shares this
                    // extra.
                    Intent intent = new Intent(context, AlarmAlertBroadcastReciever.class);
                    intent.putExtra("alarm", ReminderUtil.getByteArray(this));
                    // Each time gets one alarm per selected day, so 2 times on 3 days use 6
                    // consecutive request codes.
                    for (int k = 0; k < getAlarmTime().size(); k++) {
                        String binaryString = toBinary(daysOfWeek);
						binaryString= reverseString(binaryString);
                        binaryString = String.format("%7s", binaryString).replace(' ', '0');
                        Calendar tempccal = getAlarmTime().get(k);
                        for (int i = 0; i < days.length; i++) {
                            if (binaryString.charAt(i) == '1') {
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.HOUR_OF_DAY, tempccal.get(Calendar.HOUR_OF_DAY));
                                calendar.set(Calendar.MINUTE, tempccal.get(Calendar.MINUTE));
                                calendar.set(Calendar.SECOND, 0);
                                int day = calendar.get(Calendar.DAY_OF_WEEK);
                                if ((i + 1) == day && calendar.getTimeInMillis() < System.currentTimeMillis()) {
                                    calendar.add(Calendar.DATE, 7);
                                } else if ((i + 1) > day) {
                                    calendar.add(Calendar.DATE, (i + 1) - day);
                                } else if ((i + 1) < day) {
                                    calendar.add(Calendar.DATE, (7 - (day - (i + 1))));
                                }
                                // FLAG_CANCEL_CURRENT drops any older PendingIntent with this code
                                // before the new one is created.
                                PendingIntent sender = PendingIntent.getBroadcast(context, uid, intent,
                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), INTERVAL_WEEK,
                                        sender);
                                uid++;
                            }
                        }
                    }
                } else if (getType().equalsIgnoreCase(TYPE_INTERVAL)) {
                    Intent intent = new Intent(context, AlarmAlertBroadcastReciever.class);
                    intent.putExtra("alarm", ReminderUtil.getByteArray(this));

                    String binaryString = toBinary(daysOfWeek);
					binaryString= reverseString(binaryString);
                    binaryString = String.format("%7s", binaryString).replace(' ', '0');
                    // Step in milliseconds; 30 minutes gives 1,800,000.
                    long intervalTime = getInterval() * MINUTE_TO_MILISECOND;

                    for (int dayofWeek = 0; dayofWeek < days.length; dayofWeek++) {
                        if (binaryString.charAt(dayofWeek) == '1') {
                            Calendar startCal = Calendar.getInstance();
                            // With no alarm time, the window starts at the current time of day.
                            if (getAlarmTime().size() > 0) {
                                startCal.set(Calendar.HOUR_OF_DAY, getAlarmTime().get(0).get(Calendar.HOUR_OF_DAY));
                                startCal.set(Calendar.MINUTE, getAlarmTime().get(0).get(Calendar.MINUTE));
                                startCal.set(Calendar.SECOND, 0);
                            }
                            Calendar endCal = Calendar.getInstance();
                            // A null endTime throws here and goes through the error handling
                            // below.
                            endCal.set(Calendar.HOUR_OF_DAY, getEndTime().get(Calendar.HOUR_OF_DAY));
                            endCal.set(Calendar.MINUTE, getEndTime().get(Calendar.MINUTE));
                            endCal.set(Calendar.SECOND, 0);
                            long count;

                            // Unlike the other branches, this one does not push the same weekday a
                            // week ahead; correctWeeklyTime does that for each slot, so slots
                            // later today still fire today.
                            int day = startCal.get(Calendar.DAY_OF_WEEK);
                            if ((dayofWeek + 1) > day) {
                                startCal.add(Calendar.DATE, (dayofWeek + 1) - day);
                                endCal.add(Calendar.DATE, (dayofWeek + 1) - day);
                            } else if ((dayofWeek + 1) < day) {
                                startCal.add(Calendar.DATE, (7 - (day - (dayofWeek + 1))));
                                endCal.add(Calendar.DATE, (7 - (day - (dayofWeek + 1))));
                            }

                            long startTime = startCal.getTimeInMillis();
                            long endTime = endCal.getTimeInMillis();
                            // Counts slots including both ends. From 09:00 to 10:00 at 30 minutes,
                            // 3600000/1800000 + 1 = 3 alarms, at 09:00, 09:30 and 10:00.
                            count = ((endTime - startTime) / intervalTime) + 1;
                            int i = 0;
                            // The i >= count test ends the loop; the count > 0 test only stops it
                            // from starting when count is zero or negative.
                            while (count > 0) {
                                if (i >= count) break;
                                PendingIntent sender = PendingIntent.getBroadcast(context, uid, intent,
                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
                                alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, correctWeeklyTime(startTime, (dayofWeek + 1), day), INTERVAL_WEEK,
                                        sender);
                                startTime = startTime + intervalTime;
                                uid++;
                                i++;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                error = true;
                ex = e;
				CommonMethods.printStackTrace(e);
			}finally {
                // This runs before the error handling, so the codes used so far are recorded even
                // on failure and cancel can read them back. When no alarm was set, the end saved
                // is one below the start.
                Database.saveUIDs(context,getStartUID(),uid - 1,this);
            }
            // Undoes partial scheduling, marks the reminder off both in memory and in Database,
            // then rethrows the original exception.
            if (error) {
                cancel(context);
                setAlarmActive(false);
                Database.setAlarmStatus(false, this);
                throw ex;
            }
		}
	}

    /**
     * Adds one week only when the slot falls on today's weekday and has already passed. A 09:00
     * slot checked at 10:00 moves to next week, while an 11:00 slot stays today.
     */
    private static long correctWeeklyTime(long timeToCorrect, int calendarDay, int today) {
        if (calendarDay == today && timeToCorrect < System.currentTimeMillis()) {
            return timeToCorrect + INTERVAL_WEEK;
        }
        return timeToCorrect;
    }

    /**
     * Builds a PendingIntent for every code in the stored inclusive range, using the same receiver
     * and the same MEAL-based mutability as schedule, and passes each one to AlarmManager.cancel.
     */
    public void cancel(Context context) {
        int uids[]=Database.getUid(context,this);
        Intent intent = new Intent(context, AlarmAlertBroadcastReciever.class);
        intent.putExtra("alarm", this);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        int mutability = ACTION_FOOD.equalsIgnoreCase(getActionType())
                ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE;
        for (int i=uids[0];i<=uids[1];i++){
            PendingIntent sender = PendingIntent.getBroadcast(context, i, intent,
                    mutability | PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(sender);
        }
	}

    /**
     * Gives "" for null. The 12-hour form maps hour 0 to 12 AM, hours 1–11 to AM, 12 to PM and
     * 13–23 to hour-12 PM, so 0:05 gives "12:05 AM" and 13:07 gives "01:07 PM".
     */
    public static String getTimeToString(Calendar time, boolean is24Format){
		if (time == null) {
			return "";
		}
        String str_time;
        int hr = time.get(Calendar.HOUR_OF_DAY);
        int mm = time.get(Calendar.MINUTE);

        if (!is24Format){
            String ampm = "PM";
            if (hr>12){
                hr-=12;
            }
            else if (hr==0){
                hr+=12;
                ampm="AM";
            }
            else if (hr!=12){
                ampm="AM";
            }
            str_time = ((hr) > 9 ? (hr+"") : ("0" + hr)) + ":" + (mm < 10 ? ("0" + mm) : mm+"")+" "+ampm;

        }
        else {
            str_time = ((hr) > 9 ? (hr+"") : ("0" + hr)) + ":" + (mm < 10 ? ("0" + mm) : mm+"");
        }
		return str_time;
	}

	/**
	 * Stores the given list itself; null is accepted because the add and set methods recreate the
	 * list.
	 */
	public void setAlarmTime(ArrayList<Calendar> calendar) {
		alarmTime = calendar;
	}

	/**
	 * Splits on commas and skips any piece without a colon, so "08:00, 13:30" yields two calendars
	 * on today's date. A non-numeric hour or minute throws NumberFormatException.
	 */
	public static ArrayList<Calendar> getStartTime(String s) {
		String alarm_time[] = s.split(",");
		ArrayList<Calendar> alarmList = new ArrayList<>();
		for (String alarmTime : alarm_time) {
			Calendar calendar = Calendar.getInstance();
			if (alarmTime.equals("") || !alarmTime.contains(":"))
				continue;
			String time[] = alarmTime.split(Pattern.quote(":"));
			calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0].trim()));
			calendar.set(Calendar.MINUTE, Integer.parseInt(time[1].trim()));
			alarmList.add(calendar);
		}
		return alarmList;
	}

	/**
	 * Reads only the text before the first comma and returns null when it is empty or has no
	 * colon; the date part is today's.
	 */
	public static Calendar getTime(String alarmTime) {
		Calendar calendar = null;
        if (alarmTime.contains(",")) {
            alarmTime = alarmTime.substring(0, alarmTime.indexOf(",")).trim();
        }
		if (alarmTime.equals("") || !alarmTime.contains(":")) {
			return calendar;
		}
		calendar = Calendar.getInstance();
		String time[] = alarmTime.split(Pattern.quote(":"));
		calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time[0]));
		calendar.set(Calendar.MINUTE, Integer.parseInt(time[1]));
		return calendar;
	}

	/**
	 * Expects the pattern written by getDateToString; any parse failure returns null instead of
	 * throwing.
	 */
	public static Date getDate(String alarmDate) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);
		Date calendar;
		try {
			calendar = sdf.parse(alarmDate);
		} catch (Exception e) {
			calendar = null;
		}
		return calendar;
	}

	/**
	 * date must be non-null; getDisplayDate checks this before calling.
	 */
	private static String getDateDDMMMYYY(Date date) {
        return DateTimeUtils.millisToDateFormat(date.getTime(), "dd MMM yyyy");
	}

	public String getOccurrence() {
		return occurrence;
	}

	public void setOccurrence(String occurrence) {
		this.occurrence = occurrence;
	}


	/**
	 * Inverse of the mask expansion, so "1111111" gives 127; characters other than 0 and 1 throw
	 * NumberFormatException.
	 */
	public static int binaryToDecimal(String s) {
		return Integer.parseInt(s, 2);
	}

	/**
	 * Writes bits least significant first, so 6 gives "011"; zero or a negative number gives "".
	 */
	public static String toBinary(int num) {
		StringBuilder sb = new StringBuilder();
		while (num > 0) {
			sb.append((byte) (num % 2));
			num = num / 2;
		}
		return sb.toString();
	}

	public static String reverseString(String s) {
		StringBuilder sb = new StringBuilder();
		char temp[] = s.toCharArray();
		for (int i = temp.length - 1; i >= 0; i--) {
			sb.append(temp[i]);
		}
		return sb.toString();
	}

	/**
	 * Looks the value up in intervalValue and returns the label at the same index, so 60 gives "1
	 * hr"; an unlisted value gives "".
	 */
	public static String getIntervalText(int interval) {
		for (int i = 0; i < intervalValue.length; i++) {
			if (intervalValue[i] == interval)
				return intervalText[i];
		}
		return "";
	}

	/**
	 * Builds the English weekday name, a comma, then the "dd MMM yyyy" date; null gives "".
	 */
	public static String getDisplayDate(Date alarmDate) {
		String date = "";
		if (alarmDate != null) {
			date = getDayName(alarmDate) + ", " + getDateDDMMMYYY(alarmDate);

		}
		return date;
	}

	/**
	 * Copies day, month and year into today's calendar and indexes English weekday names by
	 * DAY_OF_WEEK, where 1 is Sunday.
	 */
	private static String getDayName(Date alarmDate) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DATE, alarmDate.getDate());
		calendar.set(Calendar.MONTH, alarmDate.getMonth());
		// Date.getYear() counts years from 1900
		calendar.set(Calendar.YEAR, alarmDate.getYear() + 1900);
        return new DateFormatSymbols(Locale.ENGLISH).getWeekdays()[calendar.get(Calendar.DAY_OF_WEEK)];

    }

    public ArrayList<MealReminder> getMealReminders() {
        return mealReminders;
    }

    public void setMealReminders(ArrayList<MealReminder> mealReminders) {
        this.mealReminders = mealReminders;
    }

    public String getReminderActivityId() {
        return reminderActivityId;
    }

    public void setReminderActivityId(String reminderActivityId) {
        this.reminderActivityId = reminderActivityId;
    }

    public String getRepetingDays() {
        return repetingDays;
    }

    public void setRepetingDays(String repetingDays) {
        this.repetingDays = repetingDays;
    }

    public int getStartUID() {
        return startUID;
    }

    public void setStartUID(int startUID) {
        this.startUID = startUID;
    }

    public int getEndUID() {
        return endUID;
    }

    public void setEndUID(int endUID) {
        this.endUID = endUID;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Uses the same pattern that getDate parses, so its output reads back; null gives "".
     */
    public static String getDateToString(Date date) {
        String time="";
        if (date != null) {
            time = DateTimeUtils.millisToDateFormat(date.getTime(), "yyyy-MM-dd HH:mm:ss.SSS");
        }
        return time;
    }

    public String getIcon_type() {
        return icon_type;
    }

    public void setIcon_type(String icon_type) {
        this.icon_type = icon_type;
    }

    public String getAdditionalId() {
        return additionalId;
    }

    public void setAdditionalId(String additionalId) {
        this.additionalId = additionalId;
    }

    /**
     * All seven day bits set.
     */
    static final int ALARM_REPEAT_ALL_DAYS = 127;
	static final String TYPE_INTERVAL = "Interval";
	static final String TYPE_MULTIPLE = "Multiple";

    private static final String CREATOR_USER = "User";
    static final String CREATOR_COACH = "Coach";
    static final String CREATOR_EXPERT = "Expert";

	static final String NOTIFICATION_LOCAL = "Local";
    public static final String NOTIFICATION_SERVER = "Server";


    //****Alarm Type Actions*********************
    public static final String ACTION_SOS = "SOS";
    static final String ACTION_OTHER = "OTHER";
    public static final String ACTION_SIGNUP = "GalriDex";
    static final String ACTION_SLEEP = "SLEEP";
    static final String ACTION_PLAY = "PLAY";
    public static final String ACTION_GPS_UPDATE = "GPS UPDATE";

    public static final String ACTION_VIDEO_REMINDER = "LIVE VIDEO";
    public static final String ACTION_CHECKOUT = "Checkout";
    static final String ACTION_FOOD = "MEAL";
    static final String ACTION_ACTIVITY = "ACTIVITY";
    static final String ACTION_HABIT = "HABIT";
    static final String ACTION_GPS_ACTIVITY = "GPS ACTIVITY";

    public static final String ACTION_WATER = "WATER";
    public static final String ACTION_WEIGH_IN = "WEIGH IN";
    static final String ACTION_MEDITATION = "MEDITATION";
    static final String ACTION_SETTINGS = "reminderSettings";

    static final String ACTION_GPS_SUB_ACTIVITY_WALK="-1";
    static final String ACTION_GPS_SUB_ACTIVITY_RUN="-2";
    static final String ACTION_GPS_SUB_ACTIVITY_CYCLE="-3";

    static final String OCCURRENCE_WEEKLY = "Weekly";
	static final String OCCURRENCE_MONTHLY = "Monthly";
	static final int MULTIPLE_REMINDER_LIMIT = 4;
	static final String[] defaultMealTimes = {"08:00","13:00","20:00","17:00"};
	/**
	 * Its length of 7 sets how many weekday positions schedule checks, starting from Sunday.
	 */
	static final String[] days = {"S", "M", "T", "W", "T", "F", "S"};
    static final String[] shortDays = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
	/**
	 * Parallel to intervalValue: the same index names the same interval.
	 */
	static final String[] intervalText = {"15 min", "30 min", "45 min", "1 hr", "2 hr", "3 HOURS", "4 hr"};
	final static int intervalValue[] = {15, 30, 45, 60, 120, 180, 240};
	/**
	 * One week in milliseconds; it is the repeat period of every alarm and the shift
	 * correctWeeklyTime applies.
	 */
	private static final long INTERVAL_WEEK = AlarmManager.INTERVAL_DAY * 7;
	private static final long MINUTE_TO_MILISECOND = 60000;

}
