/*
 * Lets the user choose low and high heart rate alert thresholds and shows the stored values.
 * Tapping either row or its arrow opens a range picker in low or high mode. The picker's callback
 * saves the chosen value through CommonMethods, then redraws both descriptions and both numbers
 * from storage. Leaving the screen, by the back button or the toolbar's up arrow, sends a
 * heart-rate enable command over Bluetooth when a tracker is connected, then closes the activity.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.branoza.GalriDex.R;
import com.branoza.bluetoothplugin.BLEUtil;
import com.branoza.models.CommonModel;
import com.branoza.models.SendCmdState;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.Utils;
import com.galridex.widgets.GalriDexTextView;

public class HeartRateUpdateActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    /**
     * Filled from stored thresholds by setDescriptionsData, so they must be bound in init before
     * that method runs.
     */
    public GalriDexTextView lowHeartRate, maxHeartRate,highDescription,lowDescription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heart_rate_update);
        setToolbar(NAVTYPE.BACK, "Heart Rate Notification");
        setNavigationListener(this);
        init();
    }


    private void init() {

        lowHeartRate = findViewById(R.id.lowHeartRate);
        maxHeartRate = findViewById(R.id.highHeartRate);
        highDescription = findViewById(R.id.highDescription);
        lowDescription = findViewById(R.id.lowDescription);
        // Runs only after the four text views are found, since it writes to each of them.
        setDescriptionsData();

        LinearLayout lowRangeLayout = findViewById(R.id.valueLayout);
        ImageView lowRangeLayoutArrow = findViewById(R.id.arrow);
        LinearLayout highRangeLayout = findViewById(R.id.valueLayoutHigh);
        ImageView highRangeLayoutArrow = findViewById(R.id.arrowHigh);

        lowRangeLayout.setOnClickListener(v -> showDialogPicker(true));
        lowRangeLayoutArrow.setOnClickListener(v -> showDialogPicker(true));

        highRangeLayout.setOnClickListener(v ->showDialogPicker(false));
        highRangeLayoutArrow.setOnClickListener(v -> showDialogPicker(false));
    }

    /**
     * Reads both thresholds back from storage instead of taking them as arguments, so after any
     * save both rows show the persisted values. For a stored low of 50 the low description reads
     * "Notification are on set to 50 BPM" and the low number reads "50".
     */
    public final void setDescriptionsData(){
        int lowHeartRateValue = CommonMethods.getLowHeartRateValue(this);
        int highHeartRateValue = CommonMethods.getHighHeartRateValue(this);
        lowDescription.setText("Notification are on set to " + lowHeartRateValue + " BPM");
        highDescription.setText("Notification are on set to " + highHeartRateValue + " BPM");
        maxHeartRate.setText(String.valueOf(highHeartRateValue));
        lowHeartRate.setText(String.valueOf(lowHeartRateValue));
    }

    public final void showDialogPicker(boolean isForLowRange) {
        // The flag picks which side the dialog edits. Each callback saves only its own threshold,
        // then redraws both rows from storage.
        RangePickerDialog dialog = new RangePickerDialog(isForLowRange);
        dialog.setOnRangeSelectedListener(new RangePickerDialog.OnRangeSelectedListener() {
            @Override
            public void onMinRangeSelected(int minValue) {
                CommonMethods.saveLowHeartRateValue(HeartRateUpdateActivity.this, minValue);
                setDescriptionsData();
            }

            @Override
            public void onMaxRangeSelected(int maxValue) {
                CommonMethods.saveHighHeartRateValue(HeartRateUpdateActivity.this, maxValue);
                setDescriptionsData();
            }
        });
        // Shown through the activity's fragment manager under a fixed tag.
        dialog.show(getSupportFragmentManager(), "RangePickerDialog");
    }


    @Override
    public void onTitleClick() {

    }

    @Override
    public void onImageClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }

    /**
     * The toolbar's up arrow takes the same path as the system back button, so both send the
     * command below.
     */
    @Override
    public void onUpNavigation() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The command is sent only while a tracker is connected, but the screen closes either way.
        // The thresholds were already saved when they were picked.
        if (CommonMethods.isTrackerConnected(this)) {
            CommonModel commonModel = Utils.getCommonModel(1);
            BLEUtil.sendBleCommandWithObject(SendCmdState.SET_HEART_RATE_ENABLE_MODE, commonModel);
        }
        finish();
    }
}
