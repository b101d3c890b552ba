/*
 * Shows a plan detail bottom dialog over a transparent layout, built from the launching intent's
 * planId and a listener with no overrides.
 */
package com.galridex.activities

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.galridex.fragments.PlanDetailBottomDialog

class PlanDetailActivity: AppCompatActivity() {
    var planId:String?=null
    var subscriptionBottomDialogFragment:PlanDetailBottomDialog?=null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Portrait is forced on every API level except 26 (O), where the requested orientation is
        // left unchanged.
        if (Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(R.layout.activity_transparent)
        planId=intent.getStringExtra("planId")
        subscriptionBottomDialogFragment= PlanDetailBottomDialog.newInstance(this, dialogOnClickListener,planId)
        subscriptionBottomDialogFragment?.show(supportFragmentManager, "subscriptionBottomDialogFragment")

    }
    /**
     * Property initializers run during construction, so this listener already exists when onCreate
     * passes it to the dialog.
     */
    val dialogOnClickListener: PlanDetailBottomDialog.DialogOnClickListener =
        object : PlanDetailBottomDialog.DialogOnClickListener {
        }
}
