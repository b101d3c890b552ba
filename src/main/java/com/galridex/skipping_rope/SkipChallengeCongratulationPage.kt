package com.galridex.skipping_rope

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods

/**
 * Shown after a finished skip session: the session type and its length, from the extras that
 * FreeSkipFragment puts (skipType, skipDuration in seconds). Done closes it.
 */
class SkipChallengeCongratulationPage : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_skip_challenge_congratulation)
        val tvSkipType = findViewById<TextView>(R.id.tvSkipType)
        val tvSkipDuration = findViewById<TextView>(R.id.tvSkipDuration)
        val btnDone = findViewById<Button>(R.id.btnDone)
        tvSkipType.text = intent.getStringExtra("skipType")
        tvSkipDuration.text = CommonMethods.getFormattedTimeInMMSS(intent.getIntExtra("skipDuration", 0))
        btnDone.setOnClickListener { finish() }
    }
}
