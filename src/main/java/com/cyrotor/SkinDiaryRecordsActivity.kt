/*
 * Shows SkinDiaryRecordsFragment for one body region and titles the screen from the "recordType"
 * extra. Both the "type" and "recordType" extras are passed on as fragment arguments. The add
 * button opens SkinDiaryAddPhotosActivity. Any result from that activity makes the fragment fetch
 * its records again.
 */
package com.cyrotor

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.widgets.GalriDexButton

class SkinDiaryRecordsActivity : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    lateinit var fab: GalriDexButton
    var recordType: String? = ""
    var type: String? = ""
    /**
     * This reference is kept so that onActivityResult can reach the same fragment instance that
     * was added in onCreate.
     */
    var recordsFragment: SkinDiaryRecordsFragment? = null

    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activiy_skin_diary_records)
        fab = findViewById(R.id.fab)

        val intent = intent
        // If the intent has no extras, the safe calls leave both fields null, not the "" default.
        recordType = intent?.extras?.getString("recordType", "")
        type = intent?.extras?.getString("type", "")
        setToolbar(NAVTYPE.BACK, getTitle(recordType))

        setNavigationListener(this)
        recordsFragment = SkinDiaryRecordsFragment()
        val arg = Bundle()
        arg.putString("type", type)
        arg.putString("recordType", recordType)
        recordsFragment?.arguments = arg
        supportFragmentManager.beginTransaction().replace(R.id.container, recordsFragment!!, SkinDiaryRecordsFragment.TAG).commit()

        fab.setOnClickListener {
            val intent = Intent(this, SkinDiaryAddPhotosActivity::class.java)
            // The record type is sent under the key "type", not "recordType".
            intent.putExtra("type", recordType)
            startActivityForResult(intent, 123)
        }
    }

    /**
     * "1" maps to head and neck, "2" to hands and "3" to trunk; any other value, including null or
     * "", falls through to legs.
     */
    fun getTitle(recordType: String?): String {

       return when(recordType){
           "1" ->getString(R.string.head_amp_neck)
           "2" ->getString(R.string.hands)
           "3" ->getString(R.string.trunk)

           else-> {
               getString(R.string.legs)
           }
       }
    }

    override fun onUpNavigation() {
        onBackPressed()
        return
    }

    override fun onCreateToolbarMenu(menu: Menu): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem): Boolean {
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The fragment refetches for every result, whatever the request or result code, including
        // a cancel.
        recordsFragment?.forceFetchSkinDiaryRecords()

    }
}
