/*
 * Binds a list of Reminder objects to reminder_card rows in a RecyclerView, showing each
 * reminder's name, icon, on/off toggle, repeat days and times. The adapter reads the 12/24-hour
 * setting and the week start day from preferences once, in the constructor, and uses them in every
 * bind. Toggling a row's switch changes the reminder object in the list, writes its status to
 * Database, schedules or cancels the alarm and sends the reminder to the server. Click and
 * long-press listeners are optional; because they are attached during binding only when non-null,
 * only rows bound after a listener is set receive it.
 */
package com.galridex.remindernew;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder>{

    /**
     * Backing list, stored as passed in without copying, so status changes made by the toggle are
     * visible to the caller, and the caller must notify the adapter after changing it.
     */
    private final List<Reminder> reminders;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Defaults to 24-hour. Only the preference value "12" turns it off, and it is read only by the
     * meal time check in the bind.
     */
    private boolean is24Hours = true;

    private OnItemClickListener itemClickListener = null;
    private OnItemLongPressListener itemLongPressListener = null;
    /**
     * Week start day from preferences. Binding rotates the day string by weekStartDay - 1, so a
     * value of 1 means no rotation.
     */
    private final int weekStartDay;

    public MyRecyclerAdapter(List<Reminder> reminders, Context context) {
        this.reminders = reminders;
        this.context = context;
        LinearLayout.LayoutParams weighted = new LinearLayout.LayoutParams( 0 , LinearLayout.LayoutParams.WRAP_CONTENT , 1 );
        inflater = LayoutInflater.from(context);

        String timeFormatUnit = (String) CommonMethods.getPreferences(context,"timeFormatUnit",2);
        weekStartDay = (int) CommonMethods.getPreferences(context,"Monday",1);
        if(timeFormatUnit.equals("12"))
            is24Hours=false;
    }



    // Create new views (invoked by the layout manager)
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.reminder_card, parent, false);

        return new ViewHolder(v);
    }

    /**
     * RecyclerView calls this three-argument form. The base implementation forwards to the
     * two-argument onBindViewHolder below, so the full bind runs first and the optional click
     * listeners are attached afterwards for the same position.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if(itemClickListener!=null)
          holder.bindClickListener(reminders.get(position), itemClickListener);

        if(itemLongPressListener!=null)
          holder.bindLongClickListener(reminders.get(position), itemLongPressListener);
    }


    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Get element from your dataset at this position and replace the
        // contents of the view with that element
        final Reminder reminder = reminders.get(position);
        // Detach the previous listener before setting the state. Otherwise setChecked on a
        // recycled holder would fire the old row's listener and write that state to the database
        // and server.
        holder.switch1.setOnCheckedChangeListener(null);
        if(reminder.getAlarmActive()){
            holder.switch1.setChecked(true);
        }else{
            holder.switch1.setChecked(false);
        }

        // The listener looks up the reminder by the position captured at bind time.
        holder.switch1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if(isChecked) {
                    // Meal reminders can be switched on only when at least one meal has a time;
                    // every other type always can.
                    if(canOnOffReminder(reminders.get(position))) {
                        reminders.get(position).setAlarmActive(true);
                        Reminder reminder1 = reminders.get(position);
                        Database.init(context);
                        Database.setAlarmStatus(true, reminder1);
                        // Scheduling failures are caught after the active status is already saved.
                        // Only a message containing "too many alarms" shows a dialog.
                        try {
                            reminder1.schedule(context, false);
                        }
                        catch(Exception e){
                            String message = e.getMessage();
                            if (message != null && message.toLowerCase().contains("too many alarms")) {

                                CommonMethods.showAlertDialog(context,context.getResources().getString(R.string.reminderSaveFailed));

                            }
                        }

                        // Rebinds every row, so labels that depend on the reminder's state are
                        // refreshed.
                        MyRecyclerAdapter.this.notifyDataSetChanged();
                    } else {
                        // Forcing the switch off re-enters this listener with isChecked false.
                        // That runs the else branch, which cancels the reminder and stores it as
                        // inactive.
                        holder.switch1.setChecked(false);
                        CommonMethods.timeToast(context, context.getString(R.string.plz_slct_one_remindr));
                    }
                }else{
                    reminders.get(position).setAlarmActive(false);
                    Reminder reminder1 = reminders.get(position);
                    reminder1.cancel(context);
                    Database.init(context);

                    reminder1.setAlarmActive(false);
                    Database.setAlarmStatus(false,reminder1);
                }
                // Runs after both branches, including when switching on was refused.
                ReminderUtil.addOrUpdateReminderOnServer(reminders.get(position),null, context);

            }
        });
        // Meal reminders always show the localized "MEAL" label instead of their own name.
        if(reminder.getActionType().equalsIgnoreCase("MEAL")){
            holder.reminderName.setText(CommonMethods.getLocalizedString(context,"MEAL"));
        }else {
            holder.reminderName.setText(CommonMethods.getLocalizedString(context,reminder.getReminderName()));
        }
        holder.icon.setImageResource(ReminderUtil.getIcon(reminder));
        // Only Interval and Multiple reminders show days and times; other types get empty
        // containers.
        if(reminder.getType().equalsIgnoreCase("Interval") || reminder.getType().equalsIgnoreCase("Multiple")) {

            // Clear views left by an earlier bind of this recycled holder before adding new ones.
            holder.days.removeAllViews();
            // The reversed bit string is right-aligned to seven characters and the padding spaces
            // become '0'. For example, a string "11" becomes "0000011".
            String days = String.format("%7s", (Reminder.reverseString(Reminder.toBinary(reminder.getDaysOfWeek())))).replace(' ', '0');
            String a = "";
            View daysView;
            TextView daysText;
            daysView = inflater.inflate(R.layout.reminder_card_weekday, null);
            daysText = (TextView) daysView;
            // The three named patterns get fixed labels, which are added later only if
            // canOnOffReminder passes. Any other pattern lists its day names.
            switch (days) {
                case "0111110" : a = "Every Weekdays(Mon to Fri)";
                    break;
                case "1111111" : a= "Everyday";
                    break;
                case "1000001" : a = "Every Weekend(Sat, Sun)";
                    break;
                default : {
                    StringBuilder b = new StringBuilder();
                    for (int i = 0; i < days.length(); i++) {
                        // 49 is the character code of '1'. leftShiftWeekDay and the shortDays
                        // index apply the same rotation. With weekStartDay 2, the loop reads
                        // positions 1 to 6 and then 0, and names shortDays[1] to [6] and then [0].
                        if (days.charAt(leftShiftWeekDay(i)) == 49) {
                            b.append(Reminder.shortDays[(i+weekStartDay-1)%7]).append(", ");

                        }
                    }
                    // trim drops the trailing space and leaves a trailing comma, which the next
                    // step removes. For example, "Mon, Wed, " becomes "Mon, Wed".
                    String daynames = b.toString().trim();

                    if (daynames.endsWith(","))
                        daynames = daynames.substring(0, daynames.length() - 1);
                    a = context.getString(R.string.ever)+" "+daynames;
                    daysText.setText(CommonMethods.getLocalizedString(context,a));
                    // This branch adds its view directly, without the canOnOffReminder check used
                    // for the named patterns.
                    holder.days.addView(daysView);
                    // Cleared so the check below does not add the same view a second time.
                    a = "";

                }
            }
            if (!a.equals("") && canOnOffReminder(reminder)) {

                daysText.setText(CommonMethods.getLocalizedString(context,a));
                holder.days.addView(daysView);
            }

            // Interval reminders show three labelled rows: start time, end time and interval.
            if (reminder.getType().equalsIgnoreCase("Interval")) {

                holder.reminderTimes.removeAllViews();
                LinearLayout startTimeView = (LinearLayout) inflater.inflate(R.layout.reminder_card_time_interval, null);
                LinearLayout endTimeView = (LinearLayout) inflater.inflate(R.layout.reminder_card_time_interval,null);
                LinearLayout intervalView = (LinearLayout) inflater.inflate(R.layout.reminder_card_time_interval,null);
                TextView startTimeHeading = startTimeView.findViewById(R.id.timeHead);
                startTimeHeading.setText(context.getString(R.string.start_time));
                TextView startTimeValue = startTimeView.findViewById(R.id.timeValue);

                // The start time is the first alarm time; it stays blank when the list is empty.
                if(reminder.getAlarmTime().size()>0) {
                    startTimeValue.setText(UnitDateTime.getTime(context,reminder.getAlarmTime().get(0).getTime()));
                }
                TextView endTimeHeading = endTimeView.findViewById(R.id.timeHead);
                endTimeHeading.setText(context.getString(R.string.end_time));
                TextView endTimeValue = endTimeView.findViewById(R.id.timeValue);
                endTimeValue.setText(UnitDateTime.getTime(context,reminder.getEndTime().getTime()));

                TextView intervalHeading = intervalView.findViewById(R.id.timeHead);
                intervalHeading.setText(context.getString(R.string.interval));
                TextView intervalValue = intervalView.findViewById(R.id.timeValue);
                intervalValue.setText(Reminder.getIntervalText(reminder.getInterval()));

                holder.reminderTimes.addView(startTimeView);
                holder.reminderTimes.addView(endTimeView);
                holder.reminderTimes.addView(intervalView);
            } else {

                holder.reminderTimes.removeAllViews();
                TextView timeText = null;
                // Meal reminders get one row per meal whose time formats to a non-blank string.
                // is24Hours affects only this check; the text shown comes from
                // UnitDateTime.getTime.
                if(reminder.getActionType().equalsIgnoreCase("MEAL")) {
                    for (int i = 0; i < reminder.getMealReminders().size(); i++) {
                        if(!Reminder.getTimeToString(reminder.getMealReminders().get(i).getTime(),is24Hours).trim().equals("")) {
                            timeText = (TextView) inflater.inflate(R.layout.reminder_card_time, null);
                            timeText.setText(UnitDateTime.getTime(context,(reminder.getMealReminders().get(i).getTime().getTime())));
                            holder.reminderTimes.addView(timeText);
                        }
                    }
                }else{
                    // Other Multiple reminders list every alarm time, one row each.
                    ArrayList<Calendar> cal = reminder.getAlarmTime();
                    for (int i = 0; i < cal.size(); i++) {
                        timeText = (TextView) inflater.inflate(R.layout.reminder_card_time, null);
                        timeText.setText(UnitDateTime.getTime(context,cal.get(i).getTime()));
                        holder.reminderTimes.addView(timeText);
                    }
                }

            }
        } else {
            // Recycled holders may still hold views from an Interval or Multiple row, so both
            // containers are emptied.
            holder.days.removeAllViews();
            holder.reminderTimes.removeAllViews();
        }
        // The tag lets code holding the row view retrieve the reminder it shows.
        holder.itemView.setTag(reminder);

    }
    @Override
    public int getItemCount() {
        return reminders.size();
    }


    /**
     * Looks up the card's subviews once per holder, so binds reuse them instead of searching the
     * layout again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView reminderName;
        final ToggleButton switch1;
        final LinearLayout days;
        final LinearLayout reminderTimes;
        public ViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.reminderIcon);
            reminderName = v.findViewById(R.id.reminderName);

            switch1= v.findViewById(R.id.switch1);
            days = (LinearLayout) v.findViewById(R.id.weekDays);
            reminderTimes = (LinearLayout)  v.findViewById(R.id.reminderTimes);


        }


        /**
         * Replaces any earlier click listener on the row. The listener receives the reminder bound
         * at that time.
         */
        public void bindClickListener(final Reminder item, final OnItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }

        public void bindLongClickListener(final Reminder item, final OnItemLongPressListener listener){
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onItemLongPressed(item);
                    // Returning false reports the long press as not consumed.
                    return false;
                }
            });
        }
    }


    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongPressListener(OnItemLongPressListener itemLongPressListener){
        this.itemLongPressListener = itemLongPressListener;
    }

    private void setDrawable(View v, int drawable){
        v.setBackground(context.getDrawable(drawable));
    }
    /**
     * Rotates a day index by weekStartDay - 1 and wraps once past 6. For example, with
     * weekStartDay 3, i of 5 gives 7, which is returned as 0. Results stay within 0 to 6 for
     * weekStartDay from 1 to 7.
     */
    private int leftShiftWeekDay(int i){
        int j = i+(weekStartDay-1);
        return j>6?j-7:j;

    }
    /**
     * For meal reminders, returns true when any meal has a non-null time, so an empty meal list
     * gives false. Every other action type gives true.
     */
    private boolean canOnOffReminder(Reminder reminder){
        if(reminder.getActionType().equalsIgnoreCase("MEAL")){
            boolean noMeal = false;
            for(MealReminder mealReminder : reminder.getMealReminders()){
                if(mealReminder.getTime()!=null){
                    noMeal = true;
                }
            }
           return noMeal;
        }
        return true;
    }
}
