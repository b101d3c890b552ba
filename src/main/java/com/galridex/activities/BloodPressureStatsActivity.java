package com.galridex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.branoza.GalriDex.database.DatabaseHandler;
import com.galridex.adapters.BloodPressureLogsAdapter;
import com.galridex.dashboard.BaseActivityNew;
import com.galridex.ixdadex.IxdadexService;

/**
 * Blood pressure logs from the blood pressure table, newest last as the table query orders them,
 * shown by BloodPressureLogsAdapter. The add button opens AddBloodPressureActivity; a saved reading
 * reloads the list and is passed back to the caller as RESULT_OK. On opening, IxdadexService imports the
 * readings of the companion BP app; the list shows them when the screen resumes.
 */
public class BloodPressureStatsActivity extends BaseActivityNew implements BloodPressureLogsAdapter.Listener {

    private static final int ADD_BLOOD_PRESSURE = 1;
    private RecyclerView rvBloodPressure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blood_pressure_stats);
        CustomTitleBarInit((Toolbar) findViewById(R.id.toolbar), getString(R.string.screens_blood_pressure));
        rvBloodPressure = findViewById(R.id.rvBloodPressure);
        rvBloodPressure.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.addBloodPressure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(BloodPressureStatsActivity.this, AddBloodPressureActivity.class), ADD_BLOOD_PRESSURE);
            }
        });
        startService(new Intent(this, IxdadexService.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLogs();
    }

    private void showLogs() {
        rvBloodPressure.setAdapter(new BloodPressureLogsAdapter(this, DatabaseHandler.getInstance(getApplicationContext()).getBloodPressureData(), this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_BLOOD_PRESSURE && resultCode == RESULT_OK) {
            showLogs();
            setResult(RESULT_OK, data);
        }
    }

    @Override
    public void onItemClick() {
    }
}
