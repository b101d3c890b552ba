/*
 * Reads the two fields when Save is tapped and builds a BloodPressureModel stamped with the
 * current time and the "calibration" log type. It then inserts the model through DatabaseHandler.
 * Only an insert that returns a positive value sets RESULT_OK and closes the screen; otherwise the
 * screen stays open with the entered values.
 */
package com.galridex.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.models.BloodPressureModel;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Blood pressure calibration: the user enters a reading taken with a cuff, stored as a blood
 * pressure log of type "calibration" (the type the log list shows as "via Calibration").
 */
public class BPCalibrationActivity extends BaseActivityNew {

    private EditText etSystolic, etDiastolic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bp_calibration);
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), getString(R.string.screens_bp_calibration));
        etSystolic = findViewById(R.id.etSystolic);
        etDiastolic = findViewById(R.id.etDiastolic);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    private void save() {
        String systolic = etSystolic.getText().toString().trim();
        String diastolic = etDiastolic.getText().toString().trim();
        // A blank or whitespace-only field saves nothing and shows no message.
        if (TextUtils.isEmpty(systolic) || TextUtils.isEmpty(diastolic))
            return;
        // Both stamps come from this one Date, so the log date is always the first ten characters
        // of the created time.
        Date now = new Date();
        BloodPressureModel model = new BloodPressureModel();
        // Locale.ENGLISH keeps the digits in ASCII whatever the device locale, so the stored
        // strings keep the fixed pattern.
        model.setCreatedTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(now));
        model.setLogDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now));
        // The trimmed text is parsed as a plain integer; for example " 120 " becomes 120.
        model.setSystolic(Integer.parseInt(systolic));
        model.setDiastolic(Integer.parseInt(diastolic));
        model.setLogType("calibration");
        if (DatabaseHandler.getInstance(getApplicationContext()).insertBPData(model) > 0) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
