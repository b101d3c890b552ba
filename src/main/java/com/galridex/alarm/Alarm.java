/*
 * Activity that shows five alarm slots and an inactivity section for a Bluetooth LE device, with
 * the time format and firmware version read from stored preferences. onCreate binds the views,
 * then either starts reading alarms behind a wait dialog if BleManager reports a connection, or
 * shows a connect dialog that closes the screen whichever button is pressed. Row taps, toggles and
 * popups route through onClick, showAlarmPopUp, changeAlarmStatus and updateUI. Shared state ties
 * them together: resultedArray holds one JSON object per slot, resultedObject holds the slot being
 * drawn, and isPopupOpen blocks a second popup until updateUI runs.
 */
package com.galridex.alarm;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the slot rows, the inactivity views and the back image; onClick
 * dispatches them by view id.
 */
public class Alarm extends Activity implements View.OnClickListener {
	public final String TAG = getClass().getSimpleName();
	public PleaseWaitDialog pleaseWaitDialog;
	public Context context;
	public TextView inactive_starthour, inactive_endhour, inactive_min;
	public LinearLayout inactive_layout;
	public ToggleButton inactive_switch;
	public String disableInactive = "2.2.9";
	public String MAC_ID;
	/**
	 * Slot data indexed 0 to 4 in the same order as rows layalarm1 to layalarm5; each object is
	 * read for pos, isEnable, hour, min and the seven day keys. changeAlarmStatus and updateUI do
	 * nothing while it is null.
	 */
	public JSONArray resultedArray;
	/**
	 * Set by updateUI just before updateAlarm, which reads this field rather than taking the
	 * object as an argument, so updateAlarm must only be reached through updateUI.
	 */
	public JSONObject resultedObject;
	/**
	 * Read once in onCreate; updateAlarm re-reads the preference itself on every render instead of
	 * using this field.
	 */
	public String timeFormat = "12";
	public TextView txtTime1, txtTimeFormat1, txtDays1;
	public TextView txtTime2, txtTimeFormat2, txtDays2;
	public TextView txtTime3, txtTimeFormat3, txtDays3;
	public TextView txtTime4, txtTimeFormat4, txtDays4;
	public TextView txtTime5, txtTimeFormat5, txtDays5;
	public ToggleButton toggle1, toggle2, toggle3, toggle4, toggle5;

	/**
	 * Set true only when a popup is actually shown and cleared only in updateUI, so while a popup
	 * is pending, further taps on any slot are ignored.
	 */
	public boolean isPopupOpen = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {

			setContentView(R.layout.activity_alarm_layout);

			// Check for App Preference timeFormatUnit
			Object timeFormatPerfer = CommonMethods.getPreferences(this, "timeFormatUnit", 2);
			// A null or non-String preference fails instanceof and leaves the "12" default in
			// place.
			if (timeFormatPerfer instanceof String) {
				timeFormat = (String) timeFormatPerfer;
			}

			// initInactiveControls must run first, because initControls hides inactive_layout when
			// a firmware version is stored and needs that field already bound.
			initInactiveControls();
			initControls();
			// Must come after initControls, which sets context, because getInactiveAlarms builds
			// its wait dialog from that context.
			if (BleManager.getInstance().isConnected()) {

				doIfConnected();
			} else {// show connect dialog
				askForConnection();
			}
		} catch (Exception ex) {
			CommonMethods.printStackTrace(ex);
		}
	}

	/**
	 * Shows a non-cancelable dialog whose two buttons both finish the activity, so the user cannot
	 * stay on this screen while disconnected.
	 */
	public final void askForConnection() {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(Alarm.this);
			builder.setIcon(android.R.drawable.ic_dialog_alert).setMessage(R.string.ask_to_connect)
					.setPositiveButton("CONNECT", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();

							// action on connect
							BleManager.getInstance().connectDevice(MAC_ID);
							// The activity closes right after the connection request, without
							// waiting for its result.
							finish();

						}
					}).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							finish();
						}
					}).setCancelable(false);
			// Exceptions from building or showing the dialog are only logged, so the screen stays
			// open with no prompt.
			builder.show();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	public final void doIfConnected() {
		getInactiveAlarms();
	}

	/**
	 * Shows the wait dialog on the calling thread before the worker thread starts, so the dialog
	 * is up before any background work begins.
	 */
	public final void getInactiveAlarms() {
		try {

			String msg = "Reading Alarms. Please wait...";
			pleaseWaitDialog = new PleaseWaitDialog(context, msg);
			pleaseWaitDialog.show();

			Thread getData = new Thread(new Runnable() {
				public void run() {
				}
			});
			getData.start();
		} catch (Exception e) {
			CommonMethods.printStackTrace(e);
		}
	}

	/**
	 * Finds the inactivity views and registers this activity as their click handler; any lookup
	 * failure is logged and stops the remaining bindings.
	 */
	public final void initInactiveControls() {
		try {

			inactive_starthour = (TextView) findViewById(R.id.inactive_starthour);
			inactive_starthour.setOnClickListener(this);
			inactive_endhour = (TextView) findViewById(R.id.inactive_endhour);
			inactive_endhour.setOnClickListener(this);
			TextView inactive_days = (TextView) findViewById(R.id.inactive_days);
			inactive_days.setOnClickListener(this);
			inactive_min = (TextView) findViewById(R.id.inactive_min);
			inactive_min.setOnClickListener(this);
			inactive_layout = (LinearLayout) findViewById(R.id.inactive_layout);
			inactive_layout.setOnClickListener(this);
			inactive_switch = (ToggleButton) findViewById(R.id.inactive_switch);
			inactive_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					// If not connected with the device, ask to connect and
					// revert the switch
					boolean BleConnStatus = BleManager.getInstance().isConnected();
					// The revert calls setChecked from inside this listener; CompoundButton does
					// not notify its listener again during its own broadcast, so flipping the
					// switch back does not loop.
					if (!BleConnStatus) {
						askForConnection();
						if (isChecked) {
							buttonView.setChecked(false);
						} else {
							buttonView.setChecked(true);
						}
					}

				}
			});
		} catch (Exception ex) {
			CommonMethods.printStackTrace(ex);
		}
	}

	public final void initControls() {

		try {

			// Set first because getInactiveAlarms and setCustomFontMedium both use it.
			context = this;

			RelativeLayout layalarm1 = (RelativeLayout) findViewById(R.id.layalarm1);
			RelativeLayout layalarm2 = (RelativeLayout) findViewById(R.id.layalarm2);
			RelativeLayout layalarm3 = (RelativeLayout) findViewById(R.id.layalarm3);
			RelativeLayout layalarm4 = (RelativeLayout) findViewById(R.id.layalarm4);
			RelativeLayout layalarm5 = (RelativeLayout) findViewById(R.id.layalarm5);

			layalarm1.setOnClickListener(this);
			layalarm2.setOnClickListener(this);
			layalarm3.setOnClickListener(this);
			layalarm4.setOnClickListener(this);
			layalarm5.setOnClickListener(this);

			// Alarms txt update
			txtTime1 = (TextView) findViewById(R.id.txtTime1);
			txtTime1 = (TextView) findViewById(R.id.txtTime1);
			txtTime1 = (TextView) findViewById(R.id.txtTime1);
			txtTime1 = (TextView) findViewById(R.id.txtTime1);
			txtTimeFormat1 = (TextView) findViewById(R.id.txtTimeFormat1);
			txtDays1 = (TextView) findViewById(R.id.txtDays1);

			txtTime2 = (TextView) findViewById(R.id.txtTime2);
			txtTimeFormat2 = (TextView) findViewById(R.id.txtTimeFormat2);
			txtDays2 = (TextView) findViewById(R.id.txtDays2);

			txtTime3 = (TextView) findViewById(R.id.txtTime3);
			txtTimeFormat3 = (TextView) findViewById(R.id.txtTimeFormat3);
			txtDays3 = (TextView) findViewById(R.id.txtDays3);

			txtTime4 = (TextView) findViewById(R.id.txtTime4);
			txtTimeFormat4 = (TextView) findViewById(R.id.txtTimeFormat4);
			txtDays4 = (TextView) findViewById(R.id.txtDays4);

			txtTime5 = (TextView) findViewById(R.id.txtTime5);
			txtTimeFormat5 = (TextView) findViewById(R.id.txtTimeFormat5);
			txtDays5 = (TextView) findViewById(R.id.txtDays5);

			// Looked up only so it can be hidden together with the inactivity section below.
			TextView textView4 = (TextView) findViewById(R.id.textView4);

			toggle1 = (ToggleButton) findViewById(R.id.switch1);
			// These initial listeners only revert changes while disconnected; updateAlarm later
			// replaces each one with a listener that opens the popup or disables the slot.
			toggle1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setAlarmClick(toggle1, isChecked);
				}
			});

			toggle2 = (ToggleButton) findViewById(R.id.switch2);
			toggle2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setAlarmClick(toggle2, isChecked);
				}
			});

			toggle3 = (ToggleButton) findViewById(R.id.switch3);
			toggle3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setAlarmClick(toggle3, isChecked);
				}
			});

			toggle4 = (ToggleButton) findViewById(R.id.switch4);
			toggle4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setAlarmClick(toggle4, isChecked);
				}
			});

			toggle5 = (ToggleButton) findViewById(R.id.switch5);
			toggle5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					setAlarmClick(toggle5, isChecked);
				}
			});

			MAC_ID = ProfileData.getKeyMacId(this);
			// Replacing null with an empty string means connectDevice in askForConnection never
			// receives null from this screen.
			if (MAC_ID == null) {
				MAC_ID = "";
			}

			// Set ActionBar Configuration
			ActionBar bar = getActionBar();
			// getActionBar returns null when the theme has no action bar; the resulting exception
			// is caught at the end of this block, and every step after it, including the firmware
			// check, is skipped.
			bar.setDisplayShowHomeEnabled(false);
			bar.setDisplayShowTitleEnabled(false);

			LayoutInflater mInflater = LayoutInflater.from(this);
			final View layActionBar = mInflater.inflate(R.layout.header_with_back_btn_layout, null);
			final TextView txtTitle = (TextView) layActionBar.findViewById(R.id.txtTitle);
			final ImageView imgBackBtn = (ImageView) layActionBar.findViewById(R.id.imgBackBtn);
			txtTitle.setText("Alarm");

			imgBackBtn.setOnClickListener(this);

			CommonMethods.setCustomFontMedium(context, txtTitle);
			bar.setCustomView(layActionBar);
			bar.setDisplayShowCustomEnabled(true);

			// Inactivity layout is hidden when a firmware version is known
			RelativeLayout rootInactive = (RelativeLayout) findViewById(R.id.rootInactive);

			Object firmwarePrefer = CommonMethods.getPreferences(this, "firmwareVersion", 2);

			// A null preference casts without error and counts as empty, so the section stays
			// visible; a non-String value throws ClassCastException, which is logged.
			String versionNUmber = (String) firmwarePrefer;
			if (!TextUtils.isEmpty(versionNUmber)) {
				CommonMethods.printLog("e", TAG, "firmwareVersion: if" + versionNUmber);
				rootInactive.setVisibility(View.GONE);
				inactive_layout.setVisibility(View.GONE);
				textView4.setVisibility(View.GONE);
			}

		} catch (Exception ex) {
			CommonMethods.printStackTrace(ex);
		}
	}

	/**
	 * Opens at most one AlarmPopup at a time. When disconnected it shows the connect dialog
	 * instead and leaves isPopupOpen false, so a later tap can try again.
	 */
	public final void showAlarmPopUp(int index) {
		if (!isPopupOpen) {
			try {
				CommonMethods.printLog("d", TAG, "showAlarmPopUp,index: " + index);
				// If connected show the popup, else ask to connect
				boolean BleConnStatus = BleManager.getInstance().isConnected();
				if (BleConnStatus) {
					isPopupOpen = true;
					AlarmPopup g = new AlarmPopup(this, index, resultedArray);
					g.show();
				} else {
					askForConnection();
				}

			} catch (Exception ex) {
				CommonMethods.printStackTrace(ex);
			}
		}
	}

	public final void changeAlarmStatus(int index, int isEnable) {
		CommonMethods.printLog("d", TAG, "In changeAlarmStatus,index: " + index + ",status:" + isEnable);
		try {
			if (resultedArray != null) {
				// An index outside the array, or any missing key below, throws JSONException,
				// which is logged and sends nothing.
				JSONObject json = resultedArray.getJSONObject(index);

				CommonMethods.printLog("d", "ALARMTAG", "index:" + index + "   In changeAlarmStatus,json: " + json.toString());
				// Values go in a fixed order: pos, the new status, hour, min, then sun through
				// sat. For example, {pos:2, hour:7, min:5, mon:1, others 0} with status 0 gives
				// "2","0","7","5","0","1","0","0","0","0","0".
				ArrayList<String> setAlarm = new ArrayList<String>();
				setAlarm.add(Integer.toString(json.getInt("pos")));
				setAlarm.add(Integer.toString(isEnable));
				setAlarm.add(Integer.toString(json.getInt("hour")));
				setAlarm.add(Integer.toString(json.getInt("min")));
				setAlarm.add(Integer.toString(json.getInt("sun")));
				setAlarm.add(Integer.toString(json.getInt("mon")));
				setAlarm.add(Integer.toString(json.getInt("tue")));
				setAlarm.add(Integer.toString(json.getInt("wed")));
				setAlarm.add(Integer.toString(json.getInt("thu")));
				setAlarm.add(Integer.toString(json.getInt("fri")));
				setAlarm.add(Integer.toString(json.getInt("sat")));

				Thread alarmThread = new Thread(new Runnable() {
					public void run() {
					}
				});
				alarmThread.start();
			}
		} catch (Exception ex) {
			CommonMethods.printStackTrace(ex);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layalarm1:
			// A tap on an unchecked row opens the editor. On a checked row it sends a disable
			// first and then unchecks, which also runs whichever listener the toggle currently
			// has.
			if (!toggle1.isChecked()) {
				showAlarmPopUp(0);
			} else {
				changeAlarmStatus(0, 0);
				toggle1.setChecked(false);
			}
			break;

		case R.id.layalarm2:
			if (!toggle2.isChecked()) {
				showAlarmPopUp(1);
			} else {
				changeAlarmStatus(1, 0);
				toggle2.setChecked(false);
			}
			break;

		case R.id.layalarm3:
			if (!toggle3.isChecked()) {
				showAlarmPopUp(2);
			} else {
				changeAlarmStatus(2, 0);
				toggle3.setChecked(false);
			}
			break;

		case R.id.layalarm4:
			if (!toggle4.isChecked()) {
				showAlarmPopUp(3);
			} else {
				changeAlarmStatus(3, 0);
				toggle4.setChecked(false);
			}
			break;

		case R.id.layalarm5:
			if (!toggle5.isChecked()) {
				showAlarmPopUp(4);
			} else {
				changeAlarmStatus(4, 0);
				toggle5.setChecked(false);
			}
			break;

		case R.id.imgBackBtn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Used as the toggle listener only until updateAlarm replaces it; while connected it does
	 * nothing, so toggles are not acted on before the first render.
	 */
	public final void setAlarmClick(ToggleButton buttonView, boolean isChecked) {

		// If not connected with the device, ask to connect and revert the
		// toggle
		boolean BleConnStatus = BleManager.getInstance().isConnected();
		if (!BleConnStatus) {
			askForConnection();
			if (isChecked) {
				buttonView.setChecked(false);
			} else {
				buttonView.setChecked(true);
			}
		}
	}

	/**
	 * Clears isPopupOpen before the null check, so a popup close always re-enables taps even when
	 * no data is loaded; an index outside 0 to 4 only updates resultedObject.
	 */
	public void updateUI(int index) {
		CommonMethods.printLog("d", TAG, "In updateUI, index: " + index);
		try {
			isPopupOpen = false;
			if (resultedArray != null) {
				resultedObject = resultedArray.getJSONObject(index);
				if (index == 0) {
					updateAlarm(txtTime1, txtTimeFormat1, txtDays1, toggle1, index);
				} else if (index == 1) {
					updateAlarm(txtTime2, txtTimeFormat2, txtDays2, toggle2, index);
				} else if (index == 2) {
					updateAlarm(txtTime3, txtTimeFormat3, txtDays3, toggle3, index);
				} else if (index == 3) {
					updateAlarm(txtTime4, txtTimeFormat4, txtDays4, toggle4, index);
				} else if (index == 4) {
					updateAlarm(txtTime5, txtTimeFormat5, txtDays5, toggle5, index);
				}
			}
		} catch (Exception ex) {
			CommonMethods.printStackTrace(ex);
		}
	}

	public final void updateAlarm(TextView txtTime, TextView txtTimeFormat, TextView txtDays, final ToggleButton toggle, final int index) {
		try {

			// Re-read on each render, so a changed preference shows up on the next updateUI; a
			// non-String value falls back to "12".
			Object timeFormateperfer = CommonMethods.getPreferences(this, "timeFormatUnit", 2);
			String currentTimeFormat = timeFormateperfer instanceof String ? (String) timeFormateperfer : "12";

			if (currentTimeFormat.equalsIgnoreCase("12")) {
				// In 12-hour mode, hours 12 to 23 are shown as pm and hours 0 to 11 as am, with
				// both parts zero-padded. For example, hour 13 and min 5 give "01:05 pm", hour 12
				// stays "12", and hour 0 becomes "12 am".
				if (resultedObject.getInt("hour") >= 12) {
					String hour = Integer.toString(resultedObject.getInt("hour") != 12 ? resultedObject.getInt("hour") - 12
							: resultedObject.getInt("hour"));
					if (hour.length() == 1) {
						hour = "0" + hour;
					}

					String min = Integer.toString(resultedObject.getInt("min"));
					if (min.length() == 1) {
						min = "0" + min;
					}

					txtTime.setText(hour + ":" + min);
					txtTimeFormat.setText("pm");
				} else {

					String hour = resultedObject.getInt("hour") != 0 ? Integer.toString(resultedObject.getInt("hour")) : "12";
					if (hour.length() == 1) {
						hour = "0" + hour;
					}
					String min = Integer.toString(resultedObject.getInt("min"));
					if (min.length() == 1) {
						min = "0" + min;
					}
					txtTime.setText(hour + ":" + min);
					txtTimeFormat.setText("am");

					if (hour.equals("0") && min.equals("0")) {
						txtTimeFormat.setText("--");
					}
				}
			} else {
				// (24-hour section)
				// 24-hour display shows the hour as stored, for example 14 shows as "14:30", with
				// an empty suffix.
				if (resultedObject.getInt("hour") >= 12) {
					String hour = Integer.toString(resultedObject.getInt("hour"));
					if (hour.length() == 1) {
						hour = "0" + hour;
					}

					String min = Integer.toString(resultedObject.getInt("min"));
					if (min.length() == 1) {
						min = "0" + min;
					}

					txtTime.setText(hour + ":" + min);
					txtTimeFormat.setText("");
				} else {

					String hour = Integer.toString(resultedObject.getInt("hour"));
					if (hour.length() == 1) {
						hour = "0" + hour;
					}
					String min = Integer.toString(resultedObject.getInt("min"));
					if (min.length() == 1) {
						min = "0" + min;
					}
					txtTime.setText(hour + ":" + min);
					txtTimeFormat.setText("");

					if (hour.equals("0") && min.equals("0")) {
						txtTimeFormat.setText("--");
					}
				}
			}

			// Days are listed Monday first with a ", " after each one, but Sunday gets no
			// separator. For example, mon and wed give "Mon, Wed, ", which the trim and cut below
			// turn into "Mon, Wed". No days set gives an empty string.
			String days_display_str = "";
			int countDays = 0;

			if (resultedObject.getInt("mon") == 1) {
				days_display_str = "Mon, ";
				countDays++;
			}
			if (resultedObject.getInt("tue") == 1) {
				days_display_str += "Tue, ";
				countDays++;
			}
			if (resultedObject.getInt("wed") == 1) {
				days_display_str += "Wed, ";
				countDays++;
			}
			if (resultedObject.getInt("thu") == 1) {
				days_display_str += "Thu, ";
				countDays++;
			}
			if (resultedObject.getInt("fri") == 1) {
				days_display_str += "Fri, ";
				countDays++;
			}
			if (resultedObject.getInt("sat") == 1) {
				days_display_str += "Sat, ";
				countDays++;
			}
			if (resultedObject.getInt("sun") == 1) {
				days_display_str += "Sun";
				countDays++;
			}

			// All seven days set gives "Everyday". The two checks below then override the list for
			// exactly Monday to Friday, or exactly Saturday and Sunday.
			if (countDays == 7) {
				days_display_str = "Everyday";
			}

			// Weekdays
			if (resultedObject.getInt("mon") == 1 && resultedObject.getInt("tue") == 1 && resultedObject.getInt("wed") == 1
					&& resultedObject.getInt("thu") == 1 && resultedObject.getInt("fri") == 1 && resultedObject.getInt("sat") == 0
					&& resultedObject.getInt("sun") == 0) {
				days_display_str = "Weekdays";
			}

			// Weekend
			if (resultedObject.getInt("mon") == 0 && resultedObject.getInt("tue") == 0 && resultedObject.getInt("wed") == 0
					&& resultedObject.getInt("thu") == 0 && resultedObject.getInt("fri") == 0 && resultedObject.getInt("sat") == 1
					&& resultedObject.getInt("sun") == 1) {
				days_display_str = "Weekend";
			}
			// The trim removes the trailing space first, so that endsWith(",") can detect the
			// separator left after the last weekday.
			days_display_str = days_display_str.trim();
			CommonMethods.printLog("d", TAG, "days_display: " + days_display_str + " length " + days_display_str.length());

			if (days_display_str.trim().endsWith(",")) {
				CommonMethods.printLog("d", TAG, "days_display iffff  length " + days_display_str.length());
				// drop the trailing separator
				days_display_str = days_display_str.substring(0, days_display_str.length() - 1);
				CommonMethods.printLog("d", TAG, "days_display after replace " + days_display_str + " length " + days_display_str.length());
			}

			txtDays.setText(days_display_str);

			// If the toggle is already checked, setChecked(true) would not fire a listener, so the
			// enable is sent directly. Otherwise the listener is cleared before checking, so no
			// popup opens. Unchecking notifies the listener installed at that moment, because the
			// new one is attached only below.
			if (resultedObject.getInt("isEnable") == 1) {
				if (toggle.isChecked()) {
					changeAlarmStatus(index, 1);
				} else {
					toggle.setOnCheckedChangeListener(null);
					toggle.setChecked(true);
				}

			} else {
				toggle.setChecked(false);
			}

			// A new listener is installed on every render and captures this slot's index. When
			// disconnected it shows the connect dialog but, unlike setAlarmClick, leaves the
			// toggle in its new state.
			toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// If connected perform the operation, else ask to connect
					boolean BleConnStatus = BleManager.getInstance().isConnected();
					if (BleConnStatus) {
						if (isChecked) {
							showAlarmPopUp(index);
						} else {
							changeAlarmStatus(index, 0);
						}

					} else {
						askForConnection();
					}
				}
			});

		} catch (Exception ex) {
			CommonMethods.printStackTrace(ex);
		}

	}

	/**
	 * Only hands off to the Activity teardown; no dialog or popup is dismissed here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
