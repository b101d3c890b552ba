/*
 * Inflates one layout and then hands this activity to EasyLock.checkPassword, after setContentView
 * so the layout already exists when the check runs.
 */
package com.valbeTor

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.custom.passcodelock.Utils.EasyLock

class ValbeTorAcessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_women_health_acess)

        /*code for passcode*/
        EasyLock.checkPassword(this)
    }
}
