package com.galridex.skipping_rope;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.branoza.GalriDex.R;
import com.galridex.skippingrope.ble.BleManager;

/**
 * Set-up screen for the smart skipping rope: Connect starts the rope's BLE manager, answers
 * RESULT_OK to the screen that opened it and moves on to the skip dashboard.
 */
public class GalriDexSkipRopeSetup extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skip_rope_setup);
        Button btnConnect = findViewById(R.id.btnConnect);
        btnConnect.setOnClickListener(v -> {
            BleManager.init(this, null);
            setResult(RESULT_OK);
            startActivity(new Intent(this, GalriDexSkipRopeDashboard.class));
            finish();
        });
    }
}
