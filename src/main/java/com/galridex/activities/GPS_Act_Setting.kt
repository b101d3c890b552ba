/*
 * Shows the activity_g_p_s__act__setting layout and holds no logic or state of its own.
 */
package com.galridex.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R

class GPS_Act_Setting : AppCompatActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_g_p_s__act__setting)
    }
}
