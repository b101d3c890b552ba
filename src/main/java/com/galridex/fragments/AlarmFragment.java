/*
 * Shows the alarms stored on a connected band, keeps a copy in the local database, and lets the
 * user switch alarms on or off or edit them. onCreate registers a receiver for
 * "galridex_read_alarms", and onCreateView sends a BLE read request when the band is connected.
 * Alarms reach the list through alarmRead, from that broadcast, or through loadAlarms, from a
 * DeviceBean; each of them rebuilds allAlarmList, installs a new BandAlarmAdapter and dismisses
 * the wait dialog. Toggling a switch sends a SET_ALARM command from a background thread, and
 * alarmSet re-renders an edited alarm through editUI and updateAlarm. These methods share mutable
 * fields, chiefly resultedArray, resultedObject and isEdited, so the order of calls matters.
 */
package com.galridex.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.branoza.bluetoothplugin.data.ResolveUtil;
import com.branoza.models.CommonModel;
import com.branoza.models.DeviceBean;
import com.branoza.models.GetData;
import com.branoza.models.SendCmdState;
import com.galridex.adapters.BandAlarmAdapter;
import com.galridex.alarm.AlarmPopup;
import com.galridex.bandsettings.SettingExplorePage;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;
import com.galridex.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popup results arrive through alarmSet. List-row events arrive through onRowCollapse, and
 * onReadCalled answers with the database copy from getAllAlarms.
 */
public class AlarmFragment extends BaseBandSettingFragment implements AlarmSet, BandAlarmAdapter.AlarmRowClickListener {

    /**
     * Holds the most recent alarm array, set by alarmRead or getAllAlarms. editUI,
     * changeAlarmStatus and AlarmPopup index into it by position.
     */
    public JSONArray resultedArray;
    /**
     * A raw list of AlarmModel that is shared with the adapter. getAllAlarms and loadAlarms clear
     * and refill it, while alarmRead appends to it before removing duplicates.
     */
    public ArrayList allAlarmList;

    /**
     * Set by alarmSet and cleared at the end of updateAlarm. While set, updateAlarm reuses the
     * existing row and updates the database instead of inserting and appending.
     */
    public boolean isEdited = false;
    public DatabaseHandler dbHandler;
    public LinearLayout layDynamicAlarmn;
    /**
     * The single alarm that updateAlarm renders and stores. editUI sets it, and the getAllAlarms
     * loop overwrites it, leaving it at the last row read.
     */
    public JSONObject resultedObject;
    public TextView txtTimeFormat = null;
    public TextView txtTime = null, txtDays = null;
    public TextView txtMon = null, txtTue = null, txtWed = null, txtThu = null, txtFri = null, txtSat = null, txtSun = null;
    public ToggleButton switchOnOff = null;
    /**
     * The row view built by the previous updateAlarm call, kept so that an edit updates the same
     * views.
     */
    public View alarmItemView = null;
    /**
     * Either 1 or 0. It mirrors the alarm's isEnable value or the last switch change and is
     * written into the database row by updateAlarm.
     */
    public int alarmStatus = 0;
    public AlarmReceiver alarmReceiver;
    public BandAlarmAdapter bandAlarmAdapter;
 public   RecyclerView dynamicListView;
 /**
  * Set to the activity in onCreateView. The wait dialogs are built from it, and it gates their
  * dismissal.
  */
 public Context context;
    /**
     * Created and shown by getAlarms or getAlarmsForColor, then dismissed once alarmRead or
     * loadAlarms has filled the list.
     */
    public PleaseWaitDialog pleaseWaitDialog;

    public AlarmFragment() {
        // Required empty public constructor
    }

    /**
     * Clears the activity-wide popup flag so that showAlarmPopUp can open a popup again, then
     * re-renders the alarm at pos in edit mode.
     */
    @Override
    public void alarmSet(int pos) {
        ((SettingExplorePage) getActivity()).isPopupOpen = false;
        isEdited = true;
        editUI(pos);
    }

    /**
     * Copies element pos of resultedArray into resultedObject first, because updateAlarm reads
     * only that field. When resultedArray is null nothing happens. A pos outside the array throws
     * a JSONException, which the catch below logs.
     */
    public final void editUI(int pos) {
        CommonMethods.printLog("d", "AlarmFragment", "In updateUI, index: " + pos);
        try {
            if (resultedArray != null) {
                resultedObject = resultedArray.getJSONObject(pos);
                updateAlarm(pos);
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    public static AlarmFragment newInstance() {
        return new AlarmFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String firmVersion = (String) CommonMethods.getPreferences(getActivity(), "firmwareVersion", 2);

        // Created here so that the list exists before any broadcast reaches alarmRead.
        allAlarmList = new ArrayList();
        IntentFilter intFil = new IntentFilter();
        // Must match the case handled in AlarmReceiver.onReceive.
        intFil.addAction("galridex_read_alarms");

        alarmReceiver = new AlarmReceiver();
        if (getActivity() != null) {
            // Registered from API 26 through ContextCompat with RECEIVER_NOT_EXPORTED, so broadcasts
            // from other apps are not delivered; older releases use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ContextCompat.registerReceiver(getActivity(), alarmReceiver, intFil, ContextCompat.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(alarmReceiver, intFil);
            }
        }
    }

    /**
     * Unregisters the same receiver object that onCreate registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) getActivity().unregisterReceiver(alarmReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alarm, container, false);
        initViews(view);
        // Must be set before checkForConnection runs, because getAlarms and getAlarmsForColor
        // build the wait dialog from this field.
        context = getActivity();

        if (dbHandler != null && dbHandler.isAlarmCountZero() == 0)
            checkForConnection();
        else
            checkForConnection();
        return view;
    }

    /**
     * Rebuilds allAlarmList from the database rows. A row with a missing key or a non-integer
     * value is logged and skipped, and the other rows are still added. When dbHandler is null, the
     * previous resultedArray is reused.
     */
    public final ArrayList getAllAlarms() {
        if (dbHandler != null) resultedArray = dbHandler.getBandAlarms();
        allAlarmList.clear();
        if (resultedArray != null) {
            for (int i = 0; i < resultedArray.length(); i++) {
                try {
                    resultedObject = resultedArray.getJSONObject(i);
                    AlarmModel alarmModel = new AlarmModel();
                    alarmModel.setAlarmName(resultedObject.getString("alarmName"));
                    // Kept as the stored string, whereas changeAlarmStatus reads pos as an int.
                    alarmModel.setPos(resultedObject.getString("pos"));
                    alarmModel.setHour(Integer.toString(resultedObject.getInt("hour")));
                    alarmModel.setMin(Integer.toString(resultedObject.getInt("min")));

                    alarmModel.setSun(Integer.toString(resultedObject.getInt("sun")));
                    alarmModel.setMon(Integer.toString(resultedObject.getInt("mon")));
                    alarmModel.setTue(Integer.toString(resultedObject.getInt("tue")));
                    alarmModel.setWed(Integer.toString(resultedObject.getInt("wed")));
                    alarmModel.setThu(Integer.toString(resultedObject.getInt("thu")));
                    alarmModel.setFri(Integer.toString(resultedObject.getInt("fri")));
                    alarmModel.setSat(Integer.toString(resultedObject.getInt("sat")));

                    alarmModel.setStatus(Integer.toString(resultedObject.getInt("isEnable")));

                    allAlarmList.add(alarmModel);
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
            }
        }
        return allAlarmList;
    }

    /**
     * @desc to first check if band connected before setting any time related settings
     **/
    public final void checkForConnection() {
        // With a band connected, a vital band that is not beat-and-above is read with GET_ALARM,
        // and any other band is read with READ_ALARM. Without a connection the activity is asked
        // to connect and nothing is read.
        if (BleManager.getInstance().isConnected()) {
            if (CommonMethods.isVitalBand(getActivity()) && !CommonMethods.isBeatAndAbove(getActivity()))
                getAlarmsForColor();
            else
                getAlarms();
        } else {
            ((SettingExplorePage) getActivity()).askForConnection();
        }
    }

    /**
     * Attaches whatever bandAlarmAdapter currently holds. On a first creation that is usually
     * null, so the list stays empty until alarmRead or loadAlarms installs an adapter.
     */
    public final void initViews(View view) {

        if (getActivity() != null)
            dbHandler = DatabaseHandler.getInstance(getActivity().getApplicationContext());

        dynamicListView = view.findViewById(R.id.alarmLv);
        dynamicListView.setHasFixedSize(true);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        dynamicListView.setLayoutManager(mLayoutManager);
        dynamicListView.setItemAnimator(new DefaultItemAnimator());
        dynamicListView.setAdapter(bandAlarmAdapter);
        // Runs after the adapter is set, so the height reflects the rows that are present.
        CommonMethods.setRecyclerViewHeightBasedOnChildren(dynamicListView);
    }

    public final void getAlarms() {
        try {
            // Resets the shared slot counter and ResolveUtil.jsonArrayAlarms before the request,
            // so that the read starts from slot 0 with an empty result array.
            CommonEnviornment.CURRENT_ALARM_COUNT = 0;
            ResolveUtil.jsonArrayAlarms = new JSONArray();
            // Shown before the command is sent. Only alarmRead or loadAlarms dismisses it.
            pleaseWaitDialog = new PleaseWaitDialog(context, "Reading alarms from tracker. Please wait...");
            pleaseWaitDialog.show();

            CommonModel commonModel = Utils.getCommonModel(CommonEnviornment.CURRENT_ALARM_COUNT);
            BLEUtil.sendBleCommandWithObject(SendCmdState.READ_ALARM, commonModel);
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Unlike getAlarms, this resets no counter or shared array; it sends an empty GetData request
     * with GET_ALARM.
     */
    public final void getAlarmsForColor() {
        pleaseWaitDialog = new PleaseWaitDialog(context, "Reading alarms from tracker. Please wait...");
        pleaseWaitDialog.show();
        GetData getAlarmData = new GetData();
        BLEUtil.sendBleCommandWithObject(SendCmdState.GET_ALARM, getAlarmData);
    }

    /**
     * Turns each element into an AlarmModel whose slot is its array index, and appends it to
     * allAlarmList without clearing earlier entries. A malformed element jumps to the catch, which
     * leaves the models added so far in the list but installs no new adapter and leaves the dialog
     * open.
     */
    public void alarmRead(JSONArray array) {
        try {
            CommonMethods.printLog("d", "AlarmFragment", "In alarmRead");
            this.resultedArray = array;
            for (int i = 0; i < resultedArray.length(); i++) {

                JSONObject jsonObject = (JSONObject) resultedArray.get(i);
                AlarmModel alarmModel = new AlarmModel();
                // The slot is the position in the received array. getAllAlarms instead sets pos
                // from the stored row.
                alarmModel.setSlot(i);
                alarmModel.setAlarmName(jsonObject.getString("alarmName"));
                alarmModel.setHour(Integer.toString(jsonObject.getInt("hour")));
                alarmModel.setMin(Integer.toString(jsonObject.getInt("min")));

                alarmModel.setSun(Integer.toString(jsonObject.getInt("sun")));
                alarmModel.setMon(Integer.toString(jsonObject.getInt("mon")));
                alarmModel.setTue(Integer.toString(jsonObject.getInt("tue")));
                alarmModel.setWed(Integer.toString(jsonObject.getInt("wed")));
                alarmModel.setThu(Integer.toString(jsonObject.getInt("thu")));
                alarmModel.setFri(Integer.toString(jsonObject.getInt("fri")));
                alarmModel.setSat(Integer.toString(jsonObject.getInt("sat")));

                alarmModel.setStatus(Integer.toString(jsonObject.getInt("isEnable")));

                allAlarmList.add(alarmModel);
            }
            // drop duplicate entries
            Set<AlarmModel> set = new HashSet<>(allAlarmList);
            // The HashSet relies on AlarmModel's equals and hashCode, and it does not keep
            // insertion order, so the rows can appear in a different order than they arrived.
            allAlarmList.clear();
            allAlarmList.addAll(set);
            // A new adapter is created on each read, which replaces any previous adapter and its
            // open-row state.
            bandAlarmAdapter = new BandAlarmAdapter(getActivity(), allAlarmList, this);
            dynamicListView.setAdapter(bandAlarmAdapter);
            CommonMethods.setRecyclerViewHeightBasedOnChildren(dynamicListView);
            // The dialog is dismissed only when context is non-null.
            if (context != null) pleaseWaitDialog.dismiss();
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Reads the alarm from resultedObject, so the caller must set it first, as editUI does. On a
     * first call it inflates a new row and appends it to layDynamicAlarmn. When isEdited is set,
     * it reuses the views from the previous call, inflating them if there are none, and updates
     * the database row instead of adding one.
     */
    public final void updateAlarm(final int index) {
        // Inflates fresh views on a first call, and also on an edit when no earlier row exists.
        if (!isEdited || alarmItemView == null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            alarmItemView = inflater.inflate(R.layout.inc_alarm, layDynamicAlarmn, false);
            txtTime = alarmItemView.findViewById(R.id.txtTime);
            txtTimeFormat = alarmItemView.findViewById(R.id.txtTimeFormat);

            txtDays = alarmItemView.findViewById(R.id.txtDays);
            switchOnOff = alarmItemView.findViewById(R.id.switchOnOff);
            ImageView imvEdit = alarmItemView.findViewById(R.id.imvEdit);

            txtMon = alarmItemView.findViewById(R.id.txtMon);
            txtTue = alarmItemView.findViewById(R.id.txtTue);
            txtWed = alarmItemView.findViewById(R.id.txtWed);
            txtThu = alarmItemView.findViewById(R.id.txtThu);
            txtFri = alarmItemView.findViewById(R.id.txtFri);
            txtSat = alarmItemView.findViewById(R.id.txtSat);
            txtSun = alarmItemView.findViewById(R.id.txtSun);

        }

        try {
            // The preference is read as an Object. Any non-String value, including a missing one,
            // falls back to the 12-hour format.
            Object timeFormatUnit = CommonMethods.getPreferences(getActivity(), "timeFormatUnit", 2);

            String timeUnit = "12";
            if (timeFormatUnit instanceof String) {
                timeUnit = (String) timeFormatUnit;
            } else {
                timeUnit = "12";
            }
            // Stamps the database row with the current local time, in minutes.
            String createdDate = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(new Date());
            String tempHour;
            String tempMinune;
            // Traced examples: hour 13 gives "01" pm, hour 12 gives "12" pm, hour 0 gives "12" am,
            // and hour 9 gives "09" am.
            if (timeUnit.equalsIgnoreCase("12")) {      /* Default 12 hour daily format */
                if (resultedObject.getInt("hour") >= 12) {
                    tempHour = Integer.toString(resultedObject.getInt("hour") != 12 ? resultedObject.getInt("hour") - 12 : resultedObject.getInt("hour"));
                    if (tempHour.length() == 1) {
                        tempHour = "0" + tempHour;
                    }
                    tempMinune = Integer.toString(resultedObject.getInt("min"));
                    // Pads single-digit minutes, so 5 becomes "05". The insert and update below
                    // parse this padded string back to an int.
                    if (tempMinune.length() == 1) tempMinune = "0" + tempMinune;

                    txtTime.setText(tempHour + ":" + tempMinune);
                    txtTimeFormat.setText("pm");
                } else {
                    tempHour = Integer.toString(resultedObject.getInt("hour") != 0 ? resultedObject.getInt("hour") : 12);
                    if (tempHour.length() == 1) {
                        tempHour = "0" + tempHour;
                    }
                    tempMinune = Integer.toString(resultedObject.getInt("min"));
                    if (tempMinune.length() == 1) tempMinune = "0" + tempMinune;
                    txtTime.setText(tempHour + ":" + tempMinune);
                    txtTimeFormat.setText("am");

                }

            } else {
                // In the 24-hour format both branches only pad the hour and leave the suffix
                // empty. For example, hour 7 shows "07" and hour 18 shows "18".
                if (resultedObject.getInt("hour") >= 12) {
                    tempHour = Integer.toString(resultedObject.getInt("hour"));
                    if (tempHour.length() == 1) {
                        tempHour = "0" + tempHour;
                    }
                    tempMinune = Integer.toString(resultedObject.getInt("min"));
                    if (tempMinune.length() == 1) tempMinune = "0" + tempMinune;

                    txtTime.setText(tempHour + ":" + tempMinune);
                    txtTimeFormat.setText("");
                } else {
                    tempHour = Integer.toString(resultedObject.getInt("hour"));
                    if (tempHour.length() == 1) {
                        tempHour = "0" + tempHour;
                    }
                    tempMinune = Integer.toString(resultedObject.getInt("min"));
                    if (tempMinune.length() == 1) tempMinune = "0" + tempMinune;
                    txtTime.setText(tempHour + ":" + tempMinune);
                    txtTimeFormat.setText("");
                }
            }
            // Indexes 0 to 6 run from Monday to Sunday and drive the day-circle backgrounds in the
            // loop below.
            int[] dayBits = new int[7];
            int day_select_counter = 0;
            // Each selected day adds "Xxx, " except Sunday, which adds no comma. For example,
            // Monday and Wednesday give "Mon, Wed, ".
            String days_display = "";
            if (resultedObject.getInt("mon") == 1) {
                days_display += "Mon, ";
                day_select_counter++;
                dayBits[0] = 1;
            } else {
                dayBits[0] = 0;
            }
            if (resultedObject.getInt("tue") == 1) {
                days_display += "Tue, ";
                day_select_counter++;
                dayBits[1] = 1;
            } else {
                dayBits[1] = 0;
            }
            if (resultedObject.getInt("wed") == 1) {
                days_display += "Wed, ";
                day_select_counter++;
                dayBits[2] = 1;
            } else {
                dayBits[2] = 0;
            }
            if (resultedObject.getInt("thu") == 1) {
                days_display += "Thu, ";
                day_select_counter++;
                dayBits[3] = 1;
            } else {
                dayBits[3] = 0;
            }
            if (resultedObject.getInt("fri") == 1) {
                days_display += "Fri, ";
                day_select_counter++;
                dayBits[4] = 1;
            } else {
                dayBits[4] = 0;
            }
            if (resultedObject.getInt("sat") == 1) {
                days_display += "Sat, ";
                day_select_counter++;
                dayBits[5] = 1;
            } else {
                dayBits[5] = 0;
            }

            if (resultedObject.getInt("sun") == 1) {
                days_display += "Sun";
                day_select_counter++;
                dayBits[6] = 1;
            } else {
                dayBits[6] = 0;
            }
            // The three labels replace the list only for exact patterns: all seven days, exactly
            // Monday to Friday, or exactly Saturday and Sunday. These patterns are disjoint, so at
            // most one of them applies.
            if (day_select_counter == 7) {
                days_display = "Everyday";
            }

            if (resultedObject.getInt("mon") == 1 &&
                    resultedObject.getInt("tue") == 1 &&
                    resultedObject.getInt("wed") == 1 &&
                    resultedObject.getInt("thu") == 1 &&
                    resultedObject.getInt("fri") == 1 &&
                    resultedObject.getInt("sat") == 0 &&
                    resultedObject.getInt("sun") == 0) {
                days_display = "Weekdays";
            }

            if (resultedObject.getInt("mon") == 0 &&
                    resultedObject.getInt("tue") == 0 &&
                    resultedObject.getInt("wed") == 0 &&
                    resultedObject.getInt("thu") == 0 &&
                    resultedObject.getInt("fri") == 0 &&
                    resultedObject.getInt("sat") == 1 &&
                    resultedObject.getInt("sun") == 1) {
                days_display = "Weekend";
            }

            // cases fall through; each later day gets its final state in its own iteration
            for (int i = 0; i < 7; i++) {
                switch (i) {
                    case 0:
                        if (dayBits[i] == 1)
                            txtMon.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txtMon.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                    case 1:
                        if (dayBits[i] == 1)
                            txtTue.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txtTue.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                    case 2:
                        if (dayBits[i] == 1)
                            txtWed.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txtWed.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                    case 3:
                        if (dayBits[i] == 1)
                            txtThu.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txtThu.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                    case 4:
                        if (dayBits[i] == 1)
                            txtFri.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txtFri.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                    case 5:
                        if (dayBits[i] == 1)
                            txtSat.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txtSat.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                    case 6:
                        if (dayBits[i] == 1)
                            txtSun.setBackgroundResource(R.drawable.circle_layout_selectedblue);
                        else
                            txtSun.setBackgroundResource(R.drawable.circle_layout_unselectedblue);
                }
            }

            days_display = days_display.trim();

            CommonMethods.printLog("d","AlarmFragment","days_display: "+days_display+" length "+days_display.length());

            String daysText = days_display.trim();
            // Strips the trailing comma left after trimming. "Mon, Wed, " trims to "Mon, Wed," and
            // ends as "Mon, Wed". A list that ends with Sun has no comma, and no selected days
            // gives an empty string.
            if (daysText.endsWith(",")) {
                CommonMethods.printLog("d","AlarmFragment","days_display iffff  length "+days_display.length());
                daysText = daysText.substring(0, daysText.length() - 1);
                CommonMethods.printLog("d","AlarmFragment","days_display after replace "+daysText+" length "+daysText.length());
            }

            txtDays.setText(daysText);
            // On the first call no listener is attached yet, so these setChecked calls send
            // nothing to the band. On an edit, the listener is cleared before checking, so no
            // popup opens; unchecking runs the listener from the earlier call, which the line
            // below replaces.
            if (resultedObject.getInt("isEnable") == 1) {
                if (!switchOnOff.isChecked()) {
                    switchOnOff.setOnCheckedChangeListener(null);
                    switchOnOff.setChecked(true);
                }
                // Taken from the record before the database write below, so the stored status
                // matches isEnable.
                alarmStatus = 1;
            } else {
                alarmStatus = 0;
                switchOnOff.setChecked(false);
            }

            // The listener captures index. Turning the switch on sends status 1 and opens the edit
            // popup for that alarm. Turning it off sends status 0. Without a connection it only
            // asks the activity to connect.
            switchOnOff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (BleManager.getInstance().isConnected()) {
                        if (isChecked) {
                            alarmStatus = 1;
                            changeAlarmStatus(index, 1);
                            showAlarmPopUp(index);
                        } else {
                            alarmStatus = 0;
                            changeAlarmStatus(index, 0);
                        }
                    } else {
                        ((SettingExplorePage) getActivity()).askForConnection();
                    }
                }
            });

            //Insert alaram to database
            String loginId = ProfileData.getUserId(getActivity());

            // Inserts only when not editing and while isAlarmCountZero() returns less than 5. The
            // row name is built from the index, so index 2 is stored as "Alarm Name 2".
            if (!isEdited && dbHandler != null && dbHandler.isAlarmCountZero() < 5)
                try {
                    // The minute is parsed back from the padded string, so "05" is stored as 5.
                    dbHandler.insertBandAlarm(loginId, "Alarm Name " + index, createdDate, resultedObject.getInt("hour"), Integer.parseInt(tempMinune),
                            resultedObject.getInt("sun"), resultedObject.getInt("mon"), resultedObject.getInt("tue"), resultedObject.getInt("wed"),
                            resultedObject.getInt("thu"), resultedObject.getInt("fri"), resultedObject.getInt("sat"), index, alarmStatus, "old");
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }

            if (isEdited) {
                // On an edit, the row for index is rewritten with the current time as its created
                // date and with alarmStatus.
                dbHandler.updateAlarm(loginId, "Alarm Name " + index, createdDate, resultedObject.getInt("hour"), Integer.parseInt(tempMinune),
                        resultedObject.getInt("sun"), resultedObject.getInt("mon"), resultedObject.getInt("tue"), resultedObject.getInt("wed"),
                        resultedObject.getInt("thu"), resultedObject.getInt("fri"), resultedObject.getInt("sat"), index, alarmStatus, "old");
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }

        // A first call appends the new row to the layout. An edit only clears the flag, so the
        // next call is treated as a fresh insert.
        if (!isEdited) layDynamicAlarmn.addView(alarmItemView);
        else isEdited = false;
    }

    public final void showAlarmPopUp(int alarmPos) {
        // isPopupOpen is kept on the activity so that only one alarm popup opens at a time.
        // alarmSet clears it again.
        if (!((SettingExplorePage) getActivity()).isPopupOpen) {
            try {
                ((SettingExplorePage) getActivity()).isPopupOpen = true;
                // The popup receives the whole resultedArray together with the position it should
                // edit.
                AlarmPopup alarmPopup = new AlarmPopup(getActivity(), this, alarmPos, resultedArray);
                alarmPopup.show();
            } catch (Exception e) {
                CommonMethods.printStackTrace(e);
            }
        }
    }

    /**
     * Copies alarm index from resultedArray into an AlarmModel with the given status and sends
     * SET_ALARM. The alarmStatus parameter shadows the field, so only the command carries the new
     * status. The JSON in resultedArray keeps its old isEnable value. A missing array does
     * nothing, and an out-of-range index is logged.
     */
    public final void changeAlarmStatus(int index, int alarmStatus) {
        CommonMethods.printLog("d", "AlarmFragment", "In changeAlarmStatus,index: " + index + ",status:" + alarmStatus);

        try {
            if (resultedArray != null) {
                final JSONObject json = resultedArray.getJSONObject(index);
                CommonMethods.printLog("d", "SACHINTAGE", "index:" + index + "   In changeAlarmStatus,json: " + json.toString());

                final AlarmModel alarmModel = new AlarmModel();
                alarmModel.setStatus(Integer.toString(alarmStatus));
                alarmModel.setAlarmName(json.getString("alarmName"));
                alarmModel.setPos(Integer.toString(json.getInt("pos")));
                alarmModel.setHour(Integer.toString(json.getInt("hour")));
                alarmModel.setMin(Integer.toString(json.getInt("min")));

                alarmModel.setMon(Integer.toString(json.getInt("mon")));
                alarmModel.setTue(Integer.toString(json.getInt("tue")));
                alarmModel.setWed(Integer.toString(json.getInt("wed")));
                alarmModel.setThu(Integer.toString(json.getInt("thu")));
                alarmModel.setFri(Integer.toString(json.getInt("fri")));
                alarmModel.setSat(Integer.toString(json.getInt("sat")));
                alarmModel.setSun(Integer.toString(json.getInt("sun")));

                // The BLE send runs on a new thread, so the switch listener that calls this
                // returns without waiting for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        BLEUtil.sendBleCommandWithObject(SendCmdState.SET_ALARM, alarmModel);
                    }
                }).start();

            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }


    /**
     * findViewHolderForAdapterPosition returns null when the row is not laid out. That holder is
     * passed on as is, together with the position.
     */
    @Override
    public void onRowCollapse(int position) {
        BandAlarmAdapter.MyViewHolder myViewHolder = (BandAlarmAdapter.MyViewHolder)
                dynamicListView.findViewHolderForAdapterPosition(position);
        if (bandAlarmAdapter != null) {
            bandAlarmAdapter.closeRowClick(myViewHolder, position);
        }

    }

    /**
     * Answers with a fresh database read, which also replaces resultedArray.
     */
    @Override
    public ArrayList onReadCalled() {
        return getAllAlarms();
    }

    /**
     * A lastOpenPosition of -1 means that no row is open, so nothing is collapsed.
     */
    public void onBackCollapse() {
        if (bandAlarmAdapter != null && bandAlarmAdapter.lastOpenPosition != -1) {
            BandAlarmAdapter.MyViewHolder myViewHolder = (BandAlarmAdapter.MyViewHolder)
                    dynamicListView.findViewHolderForAdapterPosition(bandAlarmAdapter.lastOpenPosition);
            bandAlarmAdapter.closeRowClick(myViewHolder, bandAlarmAdapter.lastOpenPosition);
        }
    }

    /**
     * Builds the list from the DeviceBean's maps, clearing allAlarmList first. Unlike alarmRead it
     * removes no duplicates and sets no slot. A missing alarmWeek, or one with fewer than seven
     * parts, throws an exception that the catch logs, and in that case no adapter is installed.
     */
    public void loadAlarms(DeviceBean bean) {
        List<Map<String, String>> dataList = bean.getDataList();
        try {
            allAlarmList.clear();
            for (int i = 0; i < dataList.size(); i++) {
                // Split on "-", the parts run from Sunday at index 0 to Saturday at index 6. So
                // "0-0-0-0-1-0-0" marks only Thursday.
                String weeks = dataList.get(i).get("alarmWeek"); // e.g. 0-0-0-0-1-0-0
                String arrays[] = weeks.split("-");
                AlarmModel alarmModel = new AlarmModel();

                alarmModel.setAlarmName(dataList.get(i).get("alarmContent")); // alarm label
                // The status is taken from alarmType, and the position from alarmId.
                alarmModel.setStatus(dataList.get(i).get("alarmType"));
                alarmModel.setPos(dataList.get(i).get("alarmId"));
                alarmModel.setHour(dataList.get(i).get("alarmHour")); // hour
                alarmModel.setMin(dataList.get(i).get("alarmMinter")); // minute

                alarmModel.setSun(arrays[0]);
                alarmModel.setMon(arrays[1]);
                alarmModel.setTue(arrays[2]);
                alarmModel.setWed(arrays[3]);
                alarmModel.setThu(arrays[4]);
                alarmModel.setFri(arrays[5]);
                alarmModel.setSat(arrays[6]);
                allAlarmList.add(alarmModel);
            }
            // The adapter and dialog work is posted to the UI thread, so this method may be called
            // from any thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bandAlarmAdapter = new BandAlarmAdapter(getActivity(), allAlarmList, AlarmFragment.this);
                    dynamicListView.setAdapter(bandAlarmAdapter);
                    CommonMethods.setRecyclerViewHeightBasedOnChildren(dynamicListView);
                    if (context != null) pleaseWaitDialog.dismiss();
                }
            });
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * The only handled action carries the alarms as a JSON array string in
     * "galridex_key_alarms_json_array". Unparsable text is logged and dropped without updating the
     * list.
     */
    public class AlarmReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case "galridex_read_alarms":
                    try {
                        // Runs on the main thread, where a receiver registered without a handler
                        // is called, so alarmRead can touch the views directly.
                        JSONArray jsonArray = new JSONArray(intent.getStringExtra("galridex_key_alarms_json_array"));
                        alarmRead(jsonArray);
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    break;
            }
        }
    }
}
