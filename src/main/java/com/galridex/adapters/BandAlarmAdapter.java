/*
 * Shows five band alarm rows in a RecyclerView and lets the user edit each alarm's time, repeat
 * days, name and on/off state. Changes go to the local database and to the connected band over
 * BLE. Binding (updateAlarm) formats the stored hour for 12- or 24-hour display, builds a day
 * summary, styles seven day buttons and wires click handlers that change the shared AlarmModel
 * list in place. Edits happen in an expandable panel; closing it runs saveAlarm, which refreshes
 * the summary and calls changeAlarmStatus to update the database row and send SET_ALARM. Most edit
 * actions first check the BLE connection and otherwise ask the host SettingExplorePage to connect,
 * while lastOpenPosition and the AlarmRowClickListener coordinate collapsing the previously opened
 * row.
 */
package com.galridex.adapters;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.models.SendCmdState;
import com.galridex.bandsettings.SettingExplorePage;
import com.galridex.constants.CommonMethods;
import com.galridex.fragments.AlarmModel;
import com.galridex.models.ProfileData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BandAlarmAdapter extends RecyclerView.Adapter<BandAlarmAdapter.MyViewHolder> {
    /**
     * DAYS_NONE (0) doubles as the "off" status value passed to changeAlarmStatus when clearing
     * the last repeat day turns an alarm off.
     */
    public final int DAYS_ALL = 7;
    public final int DAYS_NONE = 0;
    public final int DAYS_SELECTED = -1;
    public final String TAG = getClass().getName();

    /**
     * Backing list shared with the caller. Click handlers and the time picker mutate its
     * AlarmModel entries in place, and rows 0 to 4 read it by index, so it needs at least five
     * entries.
     */
    public final List<AlarmModel> alarmList;
    /**
     * Must be a SettingExplorePage, because connection prompts and the name dialog cast it to that
     * type.
     */
    public final Context activity;
    /**
     * "12" selects 12-hour display with an am/pm suffix; any other value shows 24-hour time.
     * Reloaded from the timeFormatUnit preference on each bind and in each holder constructor.
     */
    public String timeFormat = "12";
    public final DatabaseHandler dbHandler;
    /**
     * Index of the row whose editor was last opened or touched, or -1 before any. When another row
     * takes over, this old index is handed to listener.onRowCollapse.
     */
    public int lastOpenPosition = -1;
    public final String userId;

    public final AlarmRowClickListener listener;


    public BandAlarmAdapter(Context con, List<AlarmModel> mlist, AlarmRowClickListener ls) {
        this.alarmList = mlist;
        this.activity = con;
        this.listener = ls;
        String fwVersion = (String) CommonMethods.getPreferences(con, "firmwareVersion", 2);
        // User id and database singleton are used for every insertBandAlarm and updateAlarm call
        // made from this adapter.
        userId = ProfileData.getUserId(con);
        dbHandler = DatabaseHandler.getInstance(con);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows come from inc_alarm; MyViewHolder looks up its child views once, when the holder is
        // created.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.inc_alarm, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every click listener and all display state are reassigned on each bind, so a recycled
        // holder gets handlers bound to its new index.
        updateAlarm(holder, position);
    }

    /**
     * Binds one row. It formats the time, builds the day summary and styles the day buttons from
     * the model's "0"/"1" flags, and sets the edit icon and switch. It then installs the handlers
     * and, when the database reports fewer than five alarm rows, inserts this alarm. Any
     * exception, such as a non-numeric flag, abandons the rest of the bind and is only logged.
     */
    public final void updateAlarm(final MyViewHolder holder, final int index) {
        try {
            timeFormat = (String) CommonMethods.getPreferences(activity, "timeFormatUnit", 2);
            // Timestamp for insertBandAlarm at minute precision. The English locale keeps the
            // digits ASCII whatever the device locale.
            String curentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());

            String hour;
            String min;
            // The time picker stores hours as 0-23. 12-hour mode shifts 13-23 down by twelve and
            // keeps 12 as "12" pm. For example, hour "13" with min "5" shows "01:05" pm, and hour
            // "9" shows "09" am.
            if (timeFormat.equalsIgnoreCase("12")) {
                if (Integer.parseInt(alarmList.get(index).getHour()) >= 12) { // PM
                    int hrrr = Integer.parseInt(alarmList.get(index).getHour()) != 12 ? Integer.parseInt(alarmList.get(index).getHour()) - 12 : Integer.parseInt(alarmList.get(index).getHour());
                    hour = Integer.toString(hrrr);
                    if (hour.length() == 1) {
                        hour = "0" + hour;
                    }
                    min = alarmList.get(index).getMin();
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    holder.txtTime.setText(hour + ":" + min);
                    holder.txtTimeFormat.setText("pm");

                } else { // AM
                    hour = alarmList.get(index).getHour();
                    if (hour.length() == 1) {
                        hour = "0" + hour;
                    }
                    min = alarmList.get(index).getMin();
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    holder.txtTime.setText(hour + ":" + min);
                    holder.txtTimeFormat.setText("am");
                }
            } else {
                // 24-hour mode: both branches only pad hour and minute to two digits, so "7" and
                // "5" show "07:05" with an empty suffix.
                if (Integer.parseInt(alarmList.get(index).getHour()) >= 12) { // PM
                    int hour1 = Integer.parseInt(alarmList.get(index).getHour());
                    min = alarmList.get(index).getMin();
                    hour = Integer.toString(hour1);
                    if (hour.length() == 1) {
                        hour = "0" + hour;
                    }
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    holder.txtTime.setText(hour + ":" + min);
                    holder.txtTimeFormat.setText("");
                } else { // AM
                    int hour2 = Integer.parseInt(alarmList.get(index).getHour());
                    hour = Integer.toString(hour2);
                    if (hour.length() == 1) {
                        hour = "0" + hour;
                    }
                    min = alarmList.get(index).getMin();
                    if (min.length() == 1) {
                        min = "0" + min;
                    }
                    holder.txtTime.setText(hour + ":" + min);
                    holder.txtTimeFormat.setText("");
                }
            }

            // days[] holds Monday-first flags (index 0 is Mon, 6 is Sun) for the styling loop, and
            // count totals the selected days.
            int days[] = new int[7];

            // Each selected day is appended as "Xxx, " except Sun, which is appended without a
            // separator.
            String everyDays = "";
            int count = 0;

            // Flags are parsed as integers, so a null or non-numeric flag throws and drops to the
            // outer catch, leaving the row partly bound.
            if (Integer.parseInt(alarmList.get(index).getMon()) == 1) {
                everyDays = everyDays + "Mon, ";
                days[0] = 1;
                count = count + 1;
            } else {
                days[0] = 0;
            }
            if (Integer.parseInt(alarmList.get(index).getTue()) == 1) {
                everyDays = everyDays + "Tue, ";
                days[1] = 1;
                count = count + 1;
            } else {
                days[1] = 0;
            }
            if (Integer.parseInt(alarmList.get(index).getWed()) == 1) {
                everyDays = everyDays + "Wed, ";
                days[2] = 1;
                count = count + 1;
            } else {
                days[2] = 0;
            }
            if (Integer.parseInt(alarmList.get(index).getThu()) == 1) {
                everyDays = everyDays + "Thu, ";
                days[3] = 1;
                count = count + 1;
            } else {
                days[3] = 0;
            }
            if (Integer.parseInt(alarmList.get(index).getFri()) == 1) {
                everyDays = everyDays + "Fri, ";
                days[4] = 1;
                count = count + 1;
            } else {
                days[4] = 0;
            }
            if (Integer.parseInt(alarmList.get(index).getSat()) == 1) {
                everyDays = everyDays + "Sat, ";
                days[5] = 1;
                count = count + 1;
            } else {
                days[5] = 0;
            }
            if (Integer.parseInt(alarmList.get(index).getSun()) == 1) {
                everyDays = everyDays + "Sun";
                days[6] = 1;
                count = count + 1;
            } else {
                days[6] = 0;
            }

            // Named patterns replace the list. All seven gives "Everyday", and the checks below
            // override with "Weekdays" for exactly Mon-Fri and "Weekend" for exactly Sat plus Sun.
            if (count == 7) {
                everyDays = "Everyday";
            }


            if ((Integer.parseInt(alarmList.get(index).getSun()) == 0)
                    &&
                    (Integer.parseInt(alarmList.get(index).getMon()) == 1)
                    &&
                    (Integer.parseInt(alarmList.get(index).getTue()) == 1)
                    &&
                    (Integer.parseInt(alarmList.get(index).getWed()) == 1)
                    &&
                    (Integer.parseInt(alarmList.get(index).getThu()) == 1)
                    &&
                    (Integer.parseInt(alarmList.get(index).getFri()) == 1)
                    &&
                    (Integer.parseInt(alarmList.get(index).getSat()) == 0)

            ) {
                everyDays = "Weekdays";
            }

            if ((Integer.parseInt(alarmList.get(index).getSun()) == 1)

                    &&
                    (Integer.parseInt(alarmList.get(index).getMon()) == 0)
                    &&
                    (Integer.parseInt(alarmList.get(index).getTue()) == 0)
                    &&
                    (Integer.parseInt(alarmList.get(index).getWed()) == 0)
                    &&
                    (Integer.parseInt(alarmList.get(index).getThu()) == 0)
                    &&
                    (Integer.parseInt(alarmList.get(index).getFri()) == 0)
                    &&
                    (Integer.parseInt(alarmList.get(index).getSat()) == 1)
            ) {
                everyDays = "Weekend";
            }

            // Cases fall through; each day view ends up styled by its own flag on its own iteration
            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0:
                        if (days[i] == 1) {
                            holder.txtMon.setTextColor(ContextCompat.getColor(activity, R.color.white));
                            holder.txtMon.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        } else {
                            holder.txtMon.setBackgroundResource(0);
                            holder.txtMon.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        }
                    case 1:
                        if (days[i] == 1) {
                            holder.txtTue.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                            holder.txtTue.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.txtTue.setBackgroundResource(0);
                            holder.txtTue.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        }
                    case 2:
                        if (days[i] == 1) {
                            holder.txtWed.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                            holder.txtWed.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.txtWed.setBackgroundResource(0);
                            holder.txtWed.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        }
                    case 3:
                        if (days[i] == 1) {
                            holder.txtThu.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                            holder.txtThu.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.txtThu.setBackgroundResource(0);
                            holder.txtThu.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        }
                    case 4:
                        if (days[i] == 1) {
                            holder.txtFri.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                            holder.txtFri.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.txtFri.setBackgroundResource(0);
                            holder.txtFri.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        }
                    case 5:
                        if (days[i] == 1) {
                            holder.txtSat.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                            holder.txtSat.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.txtSat.setBackgroundResource(0);
                            holder.txtSat.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        }
                    case 6:
                        if (days[i] == 1) {
                            holder.txtSun.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                            holder.txtSun.setTextColor(ContextCompat.getColor(activity, R.color.white));
                        } else {
                            holder.txtSun.setBackgroundResource(0);
                            holder.txtSun.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        }
                }
            }

            // Strips the trailing separator. "Mon, Wed, " ends with a space and loses two
            // characters to become "Mon, Wed". "Mon, Sun" and the named labels end in neither and
            // stay as they are, and no selected days leaves an empty summary.
            if (!everyDays.equalsIgnoreCase("")) {
                if (everyDays.endsWith(",")) {
                    everyDays = everyDays.substring(0, everyDays.length() - 1);
                } else if (everyDays.endsWith(" ")) {
                    everyDays = everyDays.substring(0, everyDays.length() - 2);
                }
            }
            holder.txtDays.setText(everyDays);

            // The name-edit icon is shown for vital bands that are not beat-and-above; all other
            // bands hide it.
            if (CommonMethods.isVitalBand(activity) && !CommonMethods.isBeatAndAbove(activity)) {
                holder.imgEditAlarm.setVisibility(View.VISIBLE);
            } else {
                holder.imgEditAlarm.setVisibility(View.GONE);
            }

            // Only status 1 turns the switch on; 0 or any other number shows it off.
            if (Integer.parseInt(alarmList.get(index).getStatus()) == 1) {
                // Binding only sets the switch state. setChecked(true) does not fire the
                // OnClickListener below, so nothing is written or sent.
                holder.switchOnOff.setChecked(true);
            } else {
                holder.switchOnOff.setChecked(false);
            }

            // Monday select/deSelect
            holder.txtMon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selecting a day only updates the model and the button, and nothing is
                    // written or sent until the row is saved. Clearing the last selected day turns
                    // the switch off and calls changeAlarmStatus with 0, which writes the row and
                    // sends SET_ALARM at once.
                    if (Integer.parseInt(alarmList.get(index).getMon()) == 0) {
                        alarmList.get(index).setMon("1");
                        holder.txtMon.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        holder.txtMon.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.txtMon.setBackgroundResource(0);
                        holder.txtMon.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        alarmList.get(index).setMon("0");
                        if (!isAnyDaySelected(alarmList.get(index))) {
                            holder.switchOnOff.setChecked(false);
                            changeAlarmStatus(index, 0);
                        }
                    }
                }
            });

            // Tuesday select/deSelect
            holder.txtTue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same toggle rule as Monday; DAYS_NONE is the same 0 status passed there.
                    if (Integer.parseInt(alarmList.get(index).getTue()) == 0) {
                        alarmList.get(index).setTue("1");
                        holder.txtTue.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        holder.txtTue.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.txtTue.setBackgroundResource(0);
                        holder.txtTue.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        alarmList.get(index).setTue("0");
                        if (!isAnyDaySelected(alarmList.get(index))) {
                            holder.switchOnOff.setChecked(false);
                            changeAlarmStatus(index, DAYS_NONE);
                        }
                    }
                }
            });

            // Wednesday select/deSelect
            holder.txtWed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(alarmList.get(index).getWed()) == 0) {
                        alarmList.get(index).setWed("1");
                        holder.txtWed.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        holder.txtWed.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.txtWed.setBackgroundResource(0);
                        holder.txtWed.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        alarmList.get(index).setWed("0");
                        if (!isAnyDaySelected(alarmList.get(index))) {
                            holder.switchOnOff.setChecked(false);
                            changeAlarmStatus(index, DAYS_NONE);
                        }
                    }
                }
            });

            // Thursday select/deSelect
            holder.txtThu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(alarmList.get(index).getThu()) == 0) {
                        alarmList.get(index).setThu("1");
                        holder.txtThu.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        holder.txtThu.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.txtThu.setBackgroundResource(0);
                        holder.txtThu.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        alarmList.get(index).setThu("0");
                        if (!isAnyDaySelected(alarmList.get(index))) {
                            holder.switchOnOff.setChecked(false);
                            changeAlarmStatus(index, DAYS_NONE);
                        }
                    }
                }
            });

            // Friday select/deSelect
            holder.txtFri.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(alarmList.get(index).getFri()) == 0) {
                        alarmList.get(index).setFri("1");
                        holder.txtFri.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        holder.txtFri.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.txtFri.setBackgroundResource(0);
                        holder.txtFri.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        alarmList.get(index).setFri("0");
                        if (!isAnyDaySelected(alarmList.get(index))) {
                            holder.switchOnOff.setChecked(false);
                            changeAlarmStatus(index, DAYS_NONE);
                        }
                    }
                }
            });

            // Saturday select/deSelect
            holder.txtSat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(alarmList.get(index).getSat()) == 0) {
                        alarmList.get(index).setSat("1");
                        holder.txtSat.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        holder.txtSat.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.txtSat.setBackgroundResource(0);
                        holder.txtSat.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        alarmList.get(index).setSat("0");
                        if (!isAnyDaySelected(alarmList.get(index))) {
                            holder.switchOnOff.setChecked(false);
                            changeAlarmStatus(index, DAYS_NONE);
                        }
                    }
                }
            });

            // Sunday select/deSelect
            holder.txtSun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Integer.parseInt(alarmList.get(index).getSun()) == 0) {
                        alarmList.get(index).setSun("1");
                        holder.txtSun.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        holder.txtSun.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    } else {
                        holder.txtSun.setBackgroundResource(0);
                        holder.txtSun.setTextColor(ContextCompat.getColor(activity, R.color.cardsubheader));
                        alarmList.get(index).setSun("0");
                        // isAnyDaySelected checks all seven flags, so the switch drops only when
                        // Sunday was the last selected day.
                        if (!isAnyDaySelected(alarmList.get(index))) {
                            holder.switchOnOff.setChecked(false);
                            changeAlarmStatus(index, DAYS_NONE);
                        }
                    }
                }
            });
            // Tapping the row toggles its editor. Opening needs a BLE connection, and closing
            // saves through saveAlarm.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeStatus();
                }

                // Unlike the adapter-level changeStatus(holder, index), this version also opens
                // the editor when connected and re-shows the alarm name on close.
                private void changeStatus() {
                    if (holder.editLay.getVisibility() == View.GONE) {
                        // Opening swaps the day summary for the editor panel. Without a
                        // connection, the host is asked to connect and the panel stays closed.
                        if (BleManager.getInstance().isConnected()) {
                            holder.editLay.setVisibility(View.VISIBLE);
                            holder.txtDays.setVisibility(View.GONE);
                        } else {
                            ((SettingExplorePage) activity).askForConnection();
                        }
                    } else {
                        // Closing re-shows the summary and name, then saveAlarm writes and sends
                        // the row.
                        holder.txtDays.setVisibility(View.VISIBLE);
                        holder.editLay.setVisibility(View.GONE);
                        holder.txtAlarmName.setVisibility(View.VISIBLE);
                        saveAlarm(holder, index);
                    }
                    // The collapse callback fires only when a different row was open before;
                    // tapping the same row again never calls it.
                    if (lastOpenPosition != -1 && lastOpenPosition != index) {
                        listener.onRowCollapse(lastOpenPosition);
                    }
                    lastOpenPosition = index;
                }
            });

            // Tapping the time opens the editor and a TimePickerDialog, or asks the host to
            // connect when no band is connected.
            holder.txtTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BleManager.getInstance().isConnected()) {
                        holder.editLay.setVisibility(View.VISIBLE);
                        holder.txtDays.setVisibility(View.GONE);
                        lastOpenPosition = index;
                        // Value for the picker's 24-hour view: true unless the preference is "12".
                        boolean timeFormt = true;
                        if (!timeFormat.equalsIgnoreCase("12")) {
                            timeFormt = true;
                        } else {
                            timeFormt = false;
                        }
                        TimePickerDialog mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                            // The model receives the picked 0-23 hour and the unpadded minute in
                            // every branch; only the label is converted. In 12-hour mode, 15:07
                            // shows "3:07" PM, 12:00 shows "12:00" PM, 0:30 shows "12:30" AM and
                            // 9:05 shows "9:05" AM. Nothing is saved or sent here; the change goes
                            // out when the row is closed and saved.
                            @Override
                            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                                try {
                                    if (timeFormat.equalsIgnoreCase("12")) {
                                        String min;
                                        if (selectedHour >= 12) {

                                            int ampmt = 0;
                                            String min1;
                                            if (selectedHour != 12) {
                                                ampmt = selectedHour - 12;
                                            } else {
                                                ampmt = selectedHour;
                                            }
                                            alarmList.get(index).setHour(String.valueOf(selectedHour));
                                            min1 = Integer.toString(selectedMinute);
                                            alarmList.get(index).setMin(min1);
                                            if (min1.length() == 1) {
                                                min1 = "0" + min1;
                                            }
                                            holder.txtTime.setText(String.valueOf(ampmt) + ":" + min1);
                                            holder.txtTimeFormat.setText("PM");

                                        } else if (selectedHour != 0) {

                                            alarmList.get(index).setHour(String.valueOf(selectedHour));
                                            min = Integer.toString(selectedMinute);
                                            alarmList.get(index).setMin(min);
                                            if (min.length() == 1) {
                                                min = "0" + min;
                                            }
                                            holder.txtTime.setText(String.valueOf(selectedHour) + ":" + min);
                                            holder.txtTimeFormat.setText("AM");
                                        } else {
                                            alarmList.get(index).setHour(String.valueOf(selectedHour));
                                            min = Integer.toString(selectedMinute);
                                            alarmList.get(index).setMin(min);
                                            if (min.length() == 1) {
                                                min = "0" + min;
                                            }
                                            holder.txtTime.setText(12 + ":" + min);
                                            holder.txtTimeFormat.setText("AM");
                                        }
                                    } else {
                                        // In 24-hour mode, 7:05 is stored as "7" and "5" and shown
                                        // as "07:05".
                                        String hour = Integer.toString(selectedHour);
                                        String min = Integer.toString(selectedMinute);
                                        alarmList.get(index).setMin(min);
                                        alarmList.get(index).setHour(hour);
                                        if (min.length() == 1) {
                                            min = "0" + min;
                                        }
                                        if (hour.length() == 1) {
                                            hour = "0" + hour;
                                        }
                                        holder.txtTime.setText(hour + ":" + min);
                                        holder.txtTimeFormat.setText("");
                                    }

                                } catch (Exception e) {
                                    CommonMethods.printStackTrace(e);
                                }
                            }
                        }, Integer.parseInt(alarmList.get(index).getHour()), Integer.parseInt(alarmList.get(index).getMin()), timeFormt);
                        mTimePicker.show();
                        // The captions are set after show() because AlertDialog creates its
                        // buttons only when it is shown.
                        mTimePicker.getButton(DialogInterface.BUTTON_POSITIVE).setText("OK");
                        mTimePicker.getButton(DialogInterface.BUTTON_NEGATIVE).setText("CANCEL");
                    } else {
                        ((SettingExplorePage) activity).askForConnection();
                    }
                }
            });

            // Renames the alarm through the activation-code dialog layout, with a 30-character
            // limit and the current label prefilled with the cursor at its end.
            holder.imgEditAlarm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no connection the host is asked to connect. A connected band that is
                    // not a vital band gets no dialog.
                    if (BleManager.getInstance().isConnected()) {
                        if (CommonMethods.isVitalBand(activity)) {
                            holder.editLay.setVisibility(View.VISIBLE);
                            final Dialog dialog = new Dialog(activity, R.style.Theme_Dialog);
                            dialog.setContentView(R.layout.dialog_activation_code);
                            dialog.setCancelable(true);

                            TextView title = dialog.findViewById(R.id.title);
                            title.setText("Alarm Name");
                            final EditText activationCodeEditText = dialog.findViewById(R.id.activationCodeEditText);
                            activationCodeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                            activationCodeEditText.setText(holder.txtAlarmName.getText().toString());
                            Editable editable = activationCodeEditText.getText();
                            Selection.setSelection(editable, editable.length());
                            activationCodeEditText.requestFocus();
                            Window window = ((SettingExplorePage) activity).getWindow();
                            if (window != null) {
                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                            }
                            dialog.show();
                            TextView applyButton = dialog.findViewById(R.id.applyButton);
                            applyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View _view) {
                                    // A name that is blank after trimming keeps the dialog open
                                    // and shows a toast. A valid name updates the label, then
                                    // changeStatus closes the editor opened above, and saveAlarm
                                    // copies the label into the model and sends it.
                                    String alarmName = activationCodeEditText.getText().toString().trim();
                                    if (!alarmName.isEmpty()) {
                                        dialog.dismiss();
                                        holder.txtAlarmName.setText(alarmName);
                                        changeStatus(holder, index);
                                    } else {
                                        CommonMethods.shortToast(activity, "Please Enter Alarm Name");
                                    }
                                }
                            });
                        }
                    } else {
                        ((SettingExplorePage) activity).askForConnection();
                    }
                }
            });

            // ToggleButton flips its checked state before onClick runs, so isChecked() already
            // gives the new state. With at least one day selected, that state becomes the alarm
            // status sent to the band.
            holder.switchOnOff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BleManager.getInstance().isConnected()) {
                        if (isAnyDaySelected(alarmList.get(index))) {
                            if (holder.switchOnOff.isChecked()) {
                                changeAlarmStatus(index, 1);
                            } else {
                                changeAlarmStatus(index, 0);
                            }
                        } else {
                            // With no day selected, status 0 is written and sent even if the
                            // switch was just turned on, and the switch is forced back off.
                            changeAlarmStatus(index, 0);
                            holder.switchOnOff.setChecked(false);
                            CommonMethods.timeToast(activity, activity.getString(R.string.selectoneday));
                            // The editor panel toggles open or closed, and the row becomes
                            // lastOpenPosition as with a row tap.
                            if (holder.editLay.getVisibility() == View.GONE) {
                                holder.editLay.setVisibility(View.VISIBLE);
                                holder.txtDays.setVisibility(View.GONE);
                            } else {
                                holder.editLay.setVisibility(View.GONE);
                                holder.txtDays.setVisibility(View.VISIBLE);
                            }
                            if (lastOpenPosition != -1 && lastOpenPosition != index) {
                                listener.onRowCollapse(lastOpenPosition);
                            }
                            lastOpenPosition = index;
                        }
                    } else {
                        ((SettingExplorePage) activity).askForConnection();
                    }
                }
            });


            // A saved name is shown as is. An empty name gets a positional label such as "Alarm 1"
            // for index 0, while the model's name stays empty until saveAlarm copies the label
            // back.
            String alarmName = alarmList.get(index).getAlarmName();
            if (!alarmName.isEmpty()) {
                holder.txtAlarmName.setVisibility(View.VISIBLE);
                holder.txtAlarmName.setText(alarmName);
            } else {
                holder.txtAlarmName.setText("Alarm " + (index + 1));
                holder.txtAlarmName.setText("Alarm " + (index + 1));
            }

            // When the database reports fewer than five alarm rows through isAlarmCountZero, this
            // alarm is inserted at position index and tagged "old". Here min is the padded display
            // string, so "05" parses back to 5.
            if (dbHandler.isAlarmCountZero() < 5) {
                try {

                    dbHandler.insertBandAlarm(userId, alarmName, curentDateTime, Integer.parseInt(alarmList.get(index).getHour()), Integer.parseInt(min), Integer.parseInt(alarmList.get(index).getSun()), Integer.parseInt(alarmList.get(index).getMon()),
                            Integer.parseInt(alarmList.get(index).getTue()), Integer.parseInt(alarmList.get(index).getWed())
                            , Integer.parseInt(alarmList.get(index).getThu()), Integer.parseInt(alarmList.get(index).getFri()), Integer.parseInt(alarmList.get(index).getSat()), index, Integer.parseInt(alarmList.get(index).getStatus()), "old");
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);

        }

    }

    /**
     * Adapter-level close. If the editor is open, it closes and saves; if it is closed, it only
     * prompts for connection when disconnected and otherwise leaves the layout unchanged. The
     * collapse and lastOpenPosition bookkeeping matches the row-tap handler.
     */
    public final void changeStatus(MyViewHolder holder, int index) {
        if (holder.editLay.getVisibility() == View.GONE) {
            if (!BleManager.getInstance().isConnected()) {
                ((SettingExplorePage) activity).askForConnection();
            }
        } else {
            holder.txtDays.setVisibility(View.VISIBLE);
            holder.editLay.setVisibility(View.GONE);
            saveAlarm(holder, index);
        }
        if (lastOpenPosition != -1 && lastOpenPosition != index) {
            listener.onRowCollapse(lastOpenPosition);
        }
        lastOpenPosition = index;
    }

    /**
     * Copies the shown name into the model before the connection check, so the name is kept in
     * memory even when disconnected. With a connection, it refreshes the day summary and sends the
     * switch's current state as the status.
     */
    public final void saveAlarm(MyViewHolder holder, int index) {
        alarmList.get(index).setAlarmName(holder.txtAlarmName.getText().toString());
        if (BleManager.getInstance().isConnected()) {
            updateDays(holder, index);
            if (holder.switchOnOff.isChecked()) {
                changeAlarmStatus(index, 1);
            } else {
                changeAlarmStatus(index, 0);
            }

        } else {
            ((SettingExplorePage) activity).askForConnection();
        }

    }

    /**
     * Rebuilds the day summary after edits by the same rules as updateAlarm, but Sun also gets ",
     * ", so Wed plus Sun gives "Wed, Sun, " trimmed to "Wed, Sun".
     */
    public final void updateDays(MyViewHolder holder, int index) {
        String everyDays = "";
        int count = 0;

        if (Integer.parseInt(alarmList.get(index).getMon()) == 1) {
            everyDays = everyDays + "Mon, ";
            count = count + 1;
        }

        if (Integer.parseInt(alarmList.get(index).getTue()) == 1) {
            everyDays = everyDays + "Tue, ";
            count = count + 1;
        }
        if (Integer.parseInt(alarmList.get(index).getWed()) == 1) {
            everyDays = everyDays + "Wed, ";
            count = count + 1;
        }
        if (Integer.parseInt(alarmList.get(index).getThu()) == 1) {
            everyDays = everyDays + "Thu, ";
            count = count + 1;
        }
        if (Integer.parseInt(alarmList.get(index).getFri()) == 1) {
            everyDays = everyDays + "Fri, ";
            count = count + 1;
        }
        if (Integer.parseInt(alarmList.get(index).getSat()) == 1) {
            everyDays = everyDays + "Sat, ";
            count = count + 1;
        }
        if (Integer.parseInt(alarmList.get(index).getSun()) == 1) {
            everyDays = everyDays + "Sun, ";
            count = count + 1;
        }

        // Same named-pattern overrides as in updateAlarm: seven days, exactly Mon-Fri, or exactly
        // Sat plus Sun.
        if (count == 7) {
            everyDays = "Everyday";
        }
        if ((Integer.parseInt(alarmList.get(index).getSun()) == 0)
                &&
                (Integer.parseInt(alarmList.get(index).getMon()) == 1)

                &&
                (Integer.parseInt(alarmList.get(index).getTue()) == 1)
                &&
                (Integer.parseInt(alarmList.get(index).getWed()) == 1)
                &&
                (Integer.parseInt(alarmList.get(index).getThu()) == 1)
                &&
                (Integer.parseInt(alarmList.get(index).getFri()) == 1)
                &&
                (Integer.parseInt(alarmList.get(index).getSat()) == 0)

        ) {
            everyDays = "Weekdays";
        }

        if ((Integer.parseInt(alarmList.get(index).getSun()) == 1)

                &&
                (Integer.parseInt(alarmList.get(index).getMon()) == 0)
                &&
                (Integer.parseInt(alarmList.get(index).getTue()) == 0)
                &&
                (Integer.parseInt(alarmList.get(index).getWed()) == 0)
                &&
                (Integer.parseInt(alarmList.get(index).getThu()) == 0)
                &&
                (Integer.parseInt(alarmList.get(index).getFri()) == 0)
                &&
                (Integer.parseInt(alarmList.get(index).getSat()) == 1)
        ) {
            everyDays = "Weekend";
        }

        if (!everyDays.equalsIgnoreCase("")) {
            if (everyDays.endsWith(",")) {
                everyDays = everyDays.substring(0, everyDays.length() - 1);
            } else if (everyDays.endsWith(" ")) {
                everyDays = everyDays.substring(0, everyDays.length() - 2);
            }
        }
        holder.txtDays.setText(everyDays);
    }

    /**
     * True when at least one of the seven flags is exactly "1".
     */
    public final boolean isAnyDaySelected(AlarmModel data) {
        return (isDaySelected(data.getSun()) || isDaySelected(data.getMon()) || isDaySelected(data.getTue()) || isDaySelected(data.getWed()) || isDaySelected(data.getThu()) || isDaySelected(data.getFri()) || isDaySelected(data.getSat()));
    }

    /**
     * Exact string match, so values such as "2" or " 1" count as not selected, and a null flag
     * throws on equals.
     */
    public final boolean isDaySelected(String day) {
        return day.equals("1") ? true : false;
    }


    /**
     * Stores and sends one alarm. It stamps the model with its position and the new status, writes
     * the full row through dbHandler.updateAlarm, then sends SET_ALARM. The success toast appears
     * only for status 1.
     */
    public final void changeAlarmStatus(int index, int status) {
        CommonMethods.printLog("d", TAG, "In changeAlarmStatus,index: " + index + ",status:" + status);
        String curentDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());

        AlarmModel model = alarmList.get(index);
        // pos is the adapter index as text, so the third row gets "2".
        model.setPos(Integer.toString(index));
        model.setStatus(Integer.toString(status));
        // TextUtils.isEmpty is also true for null, so a null name becomes "" before the database
        // write.
        if (TextUtils.isEmpty(model.getAlarmName())) {
            model.setAlarmName("");
        }
        // Time and day flags are parsed as integers while the arguments are built, so a
        // non-numeric value throws NumberFormatException before anything is written or sent.
        dbHandler.updateAlarm(userId, model.getAlarmName(), curentDateTime, Integer.parseInt(alarmList.get(index).getHour()), Integer.parseInt(alarmList.get(index).getMin()), Integer.parseInt(alarmList.get(index).getSun()),
                Integer.parseInt(alarmList.get(index).getMon()), Integer.parseInt(alarmList.get(index).getTue()), Integer.parseInt(alarmList.get(index).getWed()),
                Integer.parseInt(alarmList.get(index).getThu()), Integer.parseInt(alarmList.get(index).getFri()),
                Integer.parseInt(alarmList.get(index).getSat()),
                index,
                status, "old");

        // Beat-and-above bands get the whole list from listener.onReadCalled() in one command;
        // other bands get only this model.
        if (CommonMethods.isBeatAndAbove(activity)) {
            BLEUtil.sendBleCommandWithArrayList(SendCmdState.SET_ALARM, listener.onReadCalled());
        } else {
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_ALARM, model);
        }
        if (status == 1)
            CommonMethods.shortToast(activity, "Alarm Set Successfully");
        sendAnalyticsRepeateDays(model);
    }

    /**
     * Gathers the seven day flags in Sunday-first order and iterates over them.
     */
    public final void sendAnalyticsRepeateDays(AlarmModel model) {
        ArrayList<String> list = new ArrayList<>();
        list.add(model.getSun());
        list.add(model.getMon());
        list.add(model.getTue());
        list.add(model.getWed());
        list.add(model.getThu());
        list.add(model.getFri());
        list.add(model.getSat());
        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
        }
    }

    /**
     * Saves the row, then restores the collapsed layout with summary and name shown; any exception
     * is logged.
     */
    public void closeRowClick(MyViewHolder holder, int index) {
        try {
            saveAlarm(holder, index);
            holder.txtDays.setVisibility(View.VISIBLE);
            holder.txtAlarmName.setVisibility(View.VISIBLE);
            holder.editLay.setVisibility(View.GONE);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The row count is fixed at five, whatever the size of alarmList.
     */
    @Override
    public int getItemCount() {
        return 5;
    }


    /**
     * Caches the row's child views; the constructor also refreshes the adapter's timeFormat from
     * preferences.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout editLay;
        public final TextView txtAlarmName;
        public final ImageView imgEditAlarm;
        public final TextView txtTime;
        public final TextView txtTimeFormat;
        public final TextView txtDays;
        public final ToggleButton switchOnOff;
        public final ImageView imvEdit;
        public final TextView txtMon;
        public final TextView txtTue;
        public final TextView txtWed;
        public final TextView txtThu;
        public final TextView txtFri;
        public final TextView txtSat;
        public final TextView txtSun;


        public MyViewHolder(View view) {
            super(view);
            editLay = (RelativeLayout) view.findViewById(R.id.editLay);
            txtAlarmName = view.findViewById(R.id.txtAlarmName);
            imgEditAlarm = view.findViewById(R.id.imgEditAlarm);
            txtTime = (TextView) view.findViewById(R.id.txtTime);
            txtTimeFormat = (TextView) view.findViewById(R.id.txtTimeFormat);
            txtDays = (TextView) view.findViewById(R.id.txtDays);
            switchOnOff = (ToggleButton) view.findViewById(R.id.switchOnOff);
            imvEdit = (ImageView) view.findViewById(R.id.imvEdit);

            // Writes the outer adapter's timeFormat field, the same one updateAlarm reloads on
            // each bind.
            timeFormat = (String) CommonMethods.getPreferences(activity, "timeFormatUnit", 2);

            txtMon = view.findViewById(R.id.txtMon);
            txtTue = view.findViewById(R.id.txtTue);
            txtWed = view.findViewById(R.id.txtWed);
            txtThu = view.findViewById(R.id.txtThu);
            txtFri = view.findViewById(R.id.txtFri);
            txtSat = view.findViewById(R.id.txtSat);
            txtSun = view.findViewById(R.id.txtSun);
        }
    }

    /**
     * onReadCalled supplies the full alarm list sent to beat-and-above bands. onRowCollapse
     * receives the previously open row's index when a different row is opened.
     */
    public interface AlarmRowClickListener {
        ArrayList onReadCalled();

        void onRowCollapse(int index);
    }


}
