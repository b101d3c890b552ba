/*
 * Screen for a watch inactivity alert. On create it loads the layout, the saved repeat days and
 * time format, and the stored MAC id. If BleManager reports a connection, it starts reading
 * alarms; otherwise it asks the user to connect. Tapping either toggle row flips toggleAlert.
 * Switching off passes an all-zero bit string and the current ia_ hour, minute and interval fields
 * to setInActiveAlarm, which redraws the rows in 12- or 24-hour form and packs the values into a
 * list. Switching on opens the AlarmInactive popup, with this activity passed in twice.
 */
package com.galridex.alarm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.ble.BleManager;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.PleaseWaitDialog;
import com.galridex.models.ProfileData;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_Inactivity extends Activity implements View.OnClickListener {

	public final String TAG = "Activity_Inactivity";
	public Context context;
	public TextView txtInactiveFor, txtStartTime, txtEndTime, txtRepeat;
	/**
	 * Start and end hour and minute, read as 0–23 hours by setInActiveAlarm, plus the inactivity
	 * length in minutes. All of these are sent when the alert is switched off.
	 */
	public int ia_mHour, ia_mHour2, ia_mMinute, ia_mMinute2, ia_min_inactive;
	public ToggleButton toggleAlert;
	public RelativeLayout relMonitorFor, relStartTime, relEndTime, relRepeat;
	/**
	 * ia_binary_value is a bit string that setInActiveAlarm parses in base 2. The click handlers
	 * set it to eight zeros when switching off.
	 */
	public String ia_binary_value, MAC_ID;
	public PleaseWaitDialog pleaseWaitDialog;
	public JSONObject obj_inact;
	/**
	 * The value "12", in any case, selects am/pm display. Any other string shows the hours as
	 * given. It stays null if the stored preference is not a String; then equalsIgnoreCase throws,
	 * and setInActiveAlarm's catch ends the update before any text is set.
	 */
	public String timeFormat;
	public String selectedDays;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_inactivity);
			// The cast assumes the stored value is a String. Any other type throws
			// ClassCastException, and the outer catch then skips the rest of onCreate.
			selectedDays = (String) CommonMethods.getPreferences(this, "SelectedDays", 2);
			initializeControl();

			// Only a connected watch goes on to read alarms. Otherwise the connect dialog opens,
			// and both of its buttons close this screen.
			if (BleManager.getInstance().isConnected()) {
				doIfConnected();
			} else {
				askForConnection();
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	public final void initializeControl() {
		try {
			context = this;
			// instanceof guards the assignment, so a missing or non-string preference leaves
			// timeFormat unchanged instead of throwing.
			Object timeUnit = CommonMethods.getPreferences(this, "timeFormatUnit", 2);
			if (timeUnit instanceof String) {
				timeFormat = (String) timeUnit;
			}

			RelativeLayout lnlAlertToggle = (RelativeLayout) findViewById(R.id.lnlAlertToggle);
			lnlAlertToggle.setOnClickListener(this);

			txtInactiveFor = (TextView) findViewById(R.id.txtInactiveFor);
			txtStartTime = (TextView) findViewById(R.id.txtStartTime);
			txtEndTime = (TextView) findViewById(R.id.txtEndTime);
			txtRepeat = (TextView) findViewById(R.id.txtRepeat);

			toggleAlert = (ToggleButton) findViewById(R.id.toggleAlert);
			LinearLayout toggleupperLayout = (LinearLayout) findViewById(R.id.toggleupperLayout);
			toggleupperLayout.setOnClickListener(this);

			relMonitorFor = (RelativeLayout) findViewById(R.id.relMonitorFor);
			relStartTime = (RelativeLayout) findViewById(R.id.relStartTime);
			relEndTime = (RelativeLayout) findViewById(R.id.relEndTime);
			relRepeat = (RelativeLayout) findViewById(R.id.relRepeat);

			// getActionBar returns null when the theme has no action bar. The calls below would
			// then throw, and the catch would skip the rest of setup, including reading MAC_ID.
			ActionBar actionbar = getActionBar();
			actionbar.setDisplayShowHomeEnabled(false);
			actionbar.setDisplayShowTitleEnabled(false);
			View customNavView = LayoutInflater.from(this).inflate(R.layout.header_with_back_btn_layout, null);

			TextView txtTitle = (TextView) customNavView.findViewById(R.id.txtTitle);
			ImageView btnNavBack = (ImageView) customNavView.findViewById(R.id.imgBackBtn);
			btnNavBack.setOnClickListener(this);
			CommonMethods.titleTextWithTwoColo(this, txtTitle, "INACTIVITY ALERT", "INACTIVITY ");
			CommonMethods.setCustomFontMedium(context, txtTitle);

			actionbar.setCustomView(customNavView);
			actionbar.setDisplayShowCustomEnabled(true);

			selectedDays = (String) CommonMethods.getPreferences(this, "SelectedDays", 2);
			CommonMethods.printLog("e", "------3333333333333-----------------", selectedDays + "");
			MAC_ID = ProfileData.getKeyMacId(this);
			// An empty string replaces null, so the connect dialog always passes a non-null id to
			// connectDevice.
			if (MAC_ID == null)
				MAC_ID = "";

		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The lnlAlertToggle and toggleupperLayout rows behave the same way: each one flips
		// toggleAlert itself and then acts on the previous state.
		if (id == R.id.lnlAlertToggle) {

			// Switching on only opens the popup. The toggle already shows as checked even if the
			// popup is then dismissed.
			if (toggleAlert.isChecked()) {
				toggleAlert.setChecked(false);
				// This string is sent with its first character zero. setInActiveAlarm parses
				// "00000000" in base 2 and gets 0.
				ia_binary_value = "00000000";
				CommonMethods.printLog("d", TAG, "before ia_binary_value:" + ia_binary_value);
				StringBuilder ia_binary_value_updated = new StringBuilder(ia_binary_value);
				ia_binary_value_updated.setCharAt(0, '0');
				CommonMethods.printLog("d", TAG, "after ia_binary_value:" + ia_binary_value_updated);
				setInActiveAlarm(ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2, ia_binary_value_updated.toString(), Integer.toString(ia_min_inactive));
			} else {
				toggleAlert.setChecked(true);
				showInactivePopup();
			}

		} else if (id == R.id.imgBackBtn) {
			finish();

		} else if (id == R.id.toggleupperLayout) {
			if (toggleAlert.isChecked()) {
				toggleAlert.setChecked(false);
				ia_binary_value = "00000000";
				CommonMethods.printLog("d", TAG, "before toggleupperLayout::::::::" + ia_binary_value);
				StringBuilder ia_binary_value_updated = new StringBuilder(ia_binary_value);
				ia_binary_value_updated.setCharAt(0, '0');
				CommonMethods.printLog("d", TAG, "after ia_binary_value::::::::" + ia_binary_value_updated);
				setInActiveAlarm(ia_mHour, ia_mMinute, ia_mHour2, ia_mMinute2, ia_binary_value_updated.toString(), Integer.toString(ia_min_inactive));
			} else {
				CommonMethods.printLog("d", TAG, "before un toggleupperLayout:" + ia_binary_value);
				toggleAlert.setChecked(true);
				showInactivePopup();
			}
		}
	}

	//==============================================================================================
	// MARK:- Show when watch is not connected
	//==============================================================================================
	public final void askForConnection() {
		try {
			// setCancelable(false) forces a choice between the two buttons, and both finish the
			// activity. CONNECT first calls connectDevice with the stored MAC_ID.
			new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.ask_to_connect)
					.setPositiveButton("CONNECT", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							BleManager.getInstance().connectDevice(MAC_ID);
							finish();
						}
					}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					}).setCancelable(false).show();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	public final void showInactivePopup() {
		try {
			// The connection is checked again here because it may have dropped since onCreate.
			// Without it, the popup's dialog falls back to asking for a connection.
			if (BleManager.getInstance().isConnected()) {
				AlarmInactive alarmInactive = new AlarmInactive(this, obj_inact, this);
				alarmInactive.show();
			} else {
				askForConnection();
			}
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * The inputs are hours 0–23. The method fills the time, interval and repeat rows, then builds
	 * a six-string list: start hour, start minute, end hour, end minute, the bit string as a
	 * decimal, and the interval. selectedDays is reloaded so the repeat text shows the latest
	 * saved choice.
	 */
	public void setInActiveAlarm(int startHour, int startMinute, int endHour, int endMinute, String inactiveBinaryValue, String minute_value) {
		selectedDays = (String) CommonMethods.getPreferences(this, "SelectedDays", 2);
		try {
			if (timeFormat.equalsIgnoreCase("12")) {
				int startHour_12;
				// The 12-hour mapping works like this: 13 becomes 1pm, 12 stays 12pm, 0 becomes
				// 12am, and 1 to 11 keep their number with am.
				if (startHour >= 12) {
					if (startHour != 12) {
						startHour_12 = startHour - 12;

					} else
						startHour_12 = startHour;
					String startMinute_value = Integer.toString(startMinute);
					// Single-digit minutes get a leading zero, so 5 shows as 05 and 14:05 shows as
					// 2:05pm.
					if (startMinute_value.length() == 1) {
						startMinute_value = "0" + startMinute_value;
					}
					txtStartTime.setText(startHour_12 + ":" + startMinute_value + "pm");
				} else {
					if (startHour != 0) {
						startHour_12 = startHour;
					} else
						startHour_12 = 12;
					String startMinute_value = Integer.toString(startMinute);
					if (startMinute_value.length() == 1) {
						startMinute_value = "0" + startMinute_value;
					}
					txtStartTime.setText(startHour_12 + ":" + startMinute_value + "am");
				}

				// startHour_12 is reused for the end hour under the same rules, so 23 and 5 show
				// as 11:05pm.
				if (endHour >= 12) {
					if (endHour != 12) {
						startHour_12 = endHour - 12;

					} else
						startHour_12 = endHour;
					String EndMinute_value = Integer.toString(endMinute);
					if (EndMinute_value.length() == 1) {
						EndMinute_value = "0" + EndMinute_value;
					}
					txtEndTime.setText(startHour_12 + ":" + EndMinute_value + "pm");
				} else {
					if (endHour != 0) {
						startHour_12 = endHour;
					} else
						startHour_12 = 12;
					String EndMinute_value = Integer.toString(endMinute);
					if (EndMinute_value.length() == 1) {
						EndMinute_value = "0" + EndMinute_value;
					}
					txtEndTime.setText(startHour_12 + ":" + EndMinute_value + "am");
				}
			} else {
				// In 24-hour mode both branches format the same way: the hour is unpadded and the
				// minute is padded, so 9 and 5 give 9:05.
				if (startHour >= 12) {

					String startMinute_value = Integer.toString(startMinute);
					if (startMinute_value.length() == 1) {
						startMinute_value = "0" + startMinute_value;
					}
					txtStartTime.setText(startHour + ":" + startMinute_value);
				} else {

					String startMinute_value = Integer.toString(startMinute);
					if (startMinute_value.length() == 1) {
						startMinute_value = "0" + startMinute_value;
					}
					txtStartTime.setText(startHour + ":" + startMinute_value);
				}

				if (endHour >= 12) {
					String EndMinute_value = Integer.toString(endMinute);
					if (EndMinute_value.length() == 1) {
						EndMinute_value = "0" + EndMinute_value;
					}
					txtEndTime.setText(endHour + ":" + EndMinute_value);
				} else {
					String EndMinute_value = Integer.toString(endMinute);
					if (EndMinute_value.length() == 1) {
						EndMinute_value = "0" + EndMinute_value;
					}
					txtEndTime.setText(endHour + ":" + EndMinute_value);
				}
			}

			txtInactiveFor.setText(minute_value + " Min");
			ArrayList<String> reminderdata;
			CommonMethods.printLog("d", TAG, "binary_value: " + inactiveBinaryValue);
			// Parsing is in base 2, so "00000000" gives 0 and "10000001" gives 129. Any character
			// other than 0 or 1 throws NumberFormatException. That exception is caught below after
			// the time and interval texts are set but before the repeat text is.
			int binaryTo_int = Integer.parseInt(inactiveBinaryValue, 2);
			CommonMethods.printLog("d", TAG, "binaryToint: " + binaryTo_int);
			txtRepeat.setText(selectedDays);
			reminderdata = new ArrayList<>();
			reminderdata.add(Integer.toString(startHour));
			reminderdata.add(Integer.toString(startMinute));
			reminderdata.add(Integer.toString(endHour));
			reminderdata.add(Integer.toString(endMinute));
			reminderdata.add(Integer.toString(binaryTo_int));
			reminderdata.add(minute_value);

			// The grey backgrounds are reached only if parsing succeeded, because an earlier
			// exception jumps straight to the catch.
			relMonitorFor.setBackgroundColor(Color.parseColor("#f6f6f6"));
			relStartTime.setBackgroundColor(Color.parseColor("#f6f6f6"));
			relEndTime.setBackgroundColor(Color.parseColor("#f6f6f6"));
			relRepeat.setBackgroundColor(Color.parseColor("#f6f6f6"));

			CommonMethods.printLog("d", TAG, "inactiveAlarmList:" + reminderdata.size());

			new Thread(new Runnable() {
				public void run() {
				}
			}).start();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	//===================================================================================================================
	// Normal utility methods
	//===================================================================================================================

	public final void doIfConnected() {
		// Reading alarms is the only step taken when the watch is connected at startup.
		getInactiveAlarms();
	}

	public final void getInactiveAlarms() { 
		try {
			// This uses context, which initializeControl sets first. So this method must run after
			// initializeControl, and onCreate keeps that order.
			pleaseWaitDialog = new PleaseWaitDialog(context, "Reading Alarms. Please wait...");
			pleaseWaitDialog.show();
			new Thread(new Runnable() {

				public void run() {
				}
			}).start();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}
}
