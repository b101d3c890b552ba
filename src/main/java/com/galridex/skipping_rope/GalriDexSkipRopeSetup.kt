package com.galridex.skipping_rope

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.galridex.skippingrope.ble.BleManager

/**
 * Set-up screen for the smart skipping rope: Connect starts the rope's BLE manager, answers
 * RESULT_OK to the screen that opened it and moves on to the skip dashboard.
 */
class GalriDexSkipRopeSetup : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skip_rope_setup)
        findViewById<Button>(R.id.btnConnect).setOnClickListener {
            BleManager.init(this, null)
            setResult(Activity.RESULT_OK)
            startActivity(Intent(this, GalriDexSkipRopeDashboard::class.java))
            finish()
        }
    }
}
