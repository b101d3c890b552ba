/*
 * Builds the women care settings menu as a list of cards chosen from stored preferences, and
 * refreshes it while the screen is open. onCreate asks CommonApiCalls for the settings, fills the
 * list at once through loadSettings, and then registers ApiReciever with LocalBroadcastManager.
 * onDestroy unregisters that receiver. The toolbar back arrow and the back key both end the
 * activity.
 */
package com.valbeTor

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonApiCalls
import com.galridex.constants.CommonMethods
import com.valbeTor.adapter.WomenCareSettingsAdapter
import com.valbeTor.models.WomenSettingCard

class ValbeTorSettingsActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation{
    /**
     * Null until registerAPIReceiver runs, so onDestroy only unregisters a receiver that was
     * actually registered.
     */
    var apiReciever : ApiReciever ?= null
    lateinit var rvWomenCareSettings : RecyclerView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_women_health_settings)
        rvWomenCareSettings = findViewById(R.id.rvWomenCareSettings)
        setToolbar(NAVTYPE.BACK, getString(R.string.women_care))
        setNavigationListener(this)
        // The list is drawn from current preferences right away. ApiReciever rebuilds it on every
        // "ValbeTorAPI" broadcast so that newer values appear.
        CommonApiCalls.callWomenSettingsAPI(this)
        loadSettings()
        registerAPIReceiver()
    }

    /**
     * Each call makes a new adapter from loadSettingPage instead of changing the old one, so a
     * reload replaces every card in the list.
     */
    fun loadSettings() {
        val cardList = loadSettingPage()
        val adapter = WomenCareSettingsAdapter(this, cardList)
        rvWomenCareSettings.setHasFixedSize(true)
        rvWomenCareSettings.layoutManager = LinearLayoutManager(this)
        rvWomenCareSettings.adapter = adapter
    }

    fun registerAPIReceiver() {
        apiReciever = ApiReciever()
        val intentFilter = IntentFilter()
        intentFilter.addAction("ValbeTorAPI")
        // Registered through applicationContext, and onDestroy must unregister through the same
        // LocalBroadcastManager instance.
        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(apiReciever!!, intentFilter)
    }

    /**
     * The cards depend on the "pregnancymode" preference. When it is off, the list has cycle,
     * ovulation and, for an InxFit tracker, reminders; when it is on, the list has only the
     * pregnancy card. Profile always comes last. Example: pregnancy off and no tracker gives 3
     * cards: cycle, ovulation, profile.
     */
    fun loadSettingPage() : ArrayList<WomenSettingCard> {
        // The cast to Boolean assumes getPreferences returns a Boolean for these arguments.
        val isPregnant = CommonMethods.getPreferences(this, "pregnancymode", 0) as Boolean
        val cardList =  ArrayList<WomenSettingCard>()
        if(!isPregnant){
            // The first argument is the card type, which the adapter and WomenCareDetailSetting
            // compare exactly to choose an icon and a fragment. The second is the title shown.
            val cycleCard = WomenSettingCard("cycle and period Length", "Cycle and Period Length")
            val ovulationCard = WomenSettingCard("ovulation & fertile", "Ovulation & Fertile")
            cardList.add(cycleCard)
            cardList.add(ovulationCard)
            if(CommonMethods.isInxFitTracker(this))
                cardList.add(WomenSettingCard("reminders", "Reminders"))
        }
        else{
            val preganantCard = WomenSettingCard("pregnancymode", "Pregnancy Mode")
            cardList.add(preganantCard)
        }

        cardList.add(WomenSettingCard("profile", "Profile"))
        return cardList

    }

    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * Finishes directly and does not use the default back handling, so the up arrow and the back
     * key behave the same way.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(apiReciever != null)
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(apiReciever!!)
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return true
    }

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return true
    }

    /**
     * An inner class, so onReceive can call loadSettings on the activity that owns it.
     */
    inner class ApiReciever : BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            if(intent.action != null) {
                // The action is compared without regard to case, but the filter only lets
                // "ValbeTorAPI" through.
                if (intent.action.equals("ValbeTorAPI", ignoreCase = true)) {
                    loadSettings()
                }
            }
        }
    }

}
