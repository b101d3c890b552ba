/*
 * Lists the user's apps and devices in a RecyclerView, grouped into connected, disconnected and
 * third-party sections, each under a header row. Every onResume picks a data source. Offline, it
 * uses the cached JSON, or the bundled appsdevices.json asset when no cache exists. Online, it
 * first shows any cached list and then calls getAllApps, which refreshes the cache and the screen
 * when the server returns code 200. loadList and refreshList both replace appList, sortList
 * rebuilds listDevices from it, and loadAdapter binds a fresh AppsAdapter to that list.
 */
package com.galridex.activities

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.branoza.bluetoothplugin.BLEBaseActivityNew
import com.google.gson.Gson
import com.galridex.ToolbarActivityNew
import com.galridex.adapters.AppsAdapter
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils
import com.galridex.constants.CommonEnviornment
import com.galridex.constants.CommonMethods
import com.galridex.models.AppSelectionDataModel
import com.galridex.models.AppSelectionResponseModel
import com.galridex.models.ProfileData
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import java.util.Locale

class NewAppSelectionFromHome : BLEBaseActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    var mLayoutManager: LinearLayoutManager? = null
    var rv_apps: RecyclerView? = null
    var appList: ArrayList<AppSelectionDataModel> = ArrayList()
    var connectedDeviceList: ArrayList<AppSelectionDataModel> = ArrayList()
    var disConnectedDeviceList: ArrayList<AppSelectionDataModel> = ArrayList()
    var thirdPartyAppList: ArrayList<AppSelectionDataModel> = ArrayList()
    var bandStatus: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is cast to String here, while the Boolean read in sortList passes 0. Only
        // "zh" overrides the locale, and it is applied before setContentView so the layout and the
        // string lookups below resolve in that language.
        val userPreferedLanguage = CommonMethods.getPreferences(this, "USER_PREFERED_LANGUAGE", 2) as String
        if (userPreferedLanguage == "zh") {
            val res = resources
            val dm = res.displayMetrics
            var conf = res.configuration
            conf.setLocale(Locale(userPreferedLanguage))
            res.updateConfiguration(conf, dm)
        }
        // requestWindowFeature must come before setContentView to take effect.
        if (CommonEnviornment.appSelectionToHome) {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        setContentView(R.layout.activity_new_apps_page)
        rv_apps = findViewById<RecyclerView>(R.id.rv_apps)
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, resources.getString(R.string.label_apps_and_devices))

        // This call sets the title that stays: ADHD users get a fixed English literal, and
        // everyone else gets the localized label.
        if (ProfileData.isADHDUser(this)) {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, "Apps And Services")
        } else {
            setToolbar(ToolbarActivityNew.NAVTYPE.BACK, resources.getString(R.string.label_apps_and_devices))
        }
        setNavigationListener(this)
        // bandStatus stays empty when the extra is absent.
        if (intent.getStringExtra("bandStatus") != null) {
            bandStatus = intent.getStringExtra("bandStatus")!!
        }

        // Created once here and reattached on every loadAdapter call.
        mLayoutManager = LinearLayoutManager(this)
        ClevertapFirebaseAnalyticsUtils.pageScreenVisited(
            this,
            0,
            ClevertapFirebaseAnalyticsUtils.getPageVisitedDto(
                "Settings",
                "",
                "ThirdPartyApps"
            )
        )

    }

    /**
     * Adds flow=appsAndDevices to the query map from the NetworkManager singleton. On code 200 the
     * whole response is saved as JSON under key_offline_app_list, which onResume reads next time,
     * and then it is shown. A non-200 code or a failure leaves the current list on screen.
     */
    fun getAllApps() {
        val networkManager: NetworkManager = NetworkManager.getInstance()
        val hashMap = networkManager.requestQueryMap
        hashMap["flow"] = "appsAndDevices"
        networkManager.request(
            this, hashMap, REQUEST.APP_SELECTION,
            object : NetworkManager.RequestCallback {
                override fun onSuccess(type: REQUEST, response: Response<*>) {
                    val appSelectionResponseModel: AppSelectionResponseModel = response.body() as AppSelectionResponseModel
                    if (appSelectionResponseModel.code == 200) {
                        CommonMethods.saveStringPreferences(
                            activity,
                            "key_offline_app_list",
                            Gson().toJson(appSelectionResponseModel)
                        )
                        loadList(appSelectionResponseModel)
                    }
                }

                override fun onFailure(type: REQUEST, response: Response<*>) {}
            })
    }

    /**
     * appList takes the model's own list object, so the connected and section changes that
     * sortList makes land on the parsed items.
     */
    fun loadList(appSelectionResponseModel: AppSelectionResponseModel) {
        appList = appSelectionResponseModel.appSelectionDataModels
        sortList()
        loadAdapter()

    }

    /**
     * Runs the same sort-and-bind path for a list supplied by the caller.
     */
    fun refreshList(appSelectionDataModelList: ArrayList<AppSelectionDataModel>) {
        appList = appSelectionDataModelList
        sortList()
        loadAdapter()
    }

    /**
     * All four lists are cleared first, so calling this again, once for the cache and once for the
     * network on the same resume, does not duplicate rows.
     */
    fun sortList() {
        listDevices.clear()
        connectedDeviceList.clear()
        disConnectedDeviceList.clear()
        thirdPartyAppList.clear()
        for (appSelectionDataModel: AppSelectionDataModel in appList) {
            // The local Google Fit flag can only turn the entry to "Yes". A false flag leaves
            // whatever the server sent.
            if (appSelectionDataModel.keyword.equals("googlefit", ignoreCase = true)) {
                var connected: Boolean = CommonMethods.getPreferences(
                    activity,
                    "google_fit_connected",
                    0
                ) as Boolean
                if (connected) {
                    appSelectionDataModel.connected = "Yes"
                }
            }
            // The first match wins, so a third-party app that is connected goes under connected.
            // An item whose connected is "No" and whose third-party flag is "Yes" goes under
            // third-party. An item that matches no branch is left out entirely.
            if (appSelectionDataModel.connected.equals("Yes", ignoreCase = true)) {
                appSelectionDataModel.section = false
                connectedDeviceList.add(appSelectionDataModel)
            } else if (appSelectionDataModel.connected
                    .equals("No", ignoreCase = true) && appSelectionDataModel.isThirdPartyApp.equals(
                    "No",
                    ignoreCase = true
                )
            ) {
                appSelectionDataModel.section = false
                disConnectedDeviceList.add(appSelectionDataModel)
            } else if (appSelectionDataModel.isThirdPartyApp.equals("Yes", ignoreCase = true)) {
                appSelectionDataModel.section = false
                thirdPartyAppList.add(appSelectionDataModel)
            }
        }
        // A header is added only for a non-empty group, in the order connected, disconnected,
        // third-party. For example, 2 connected, 0 disconnected and 1 third-party give [header,
        // c1, c2, header, t1], which is 5 rows.
        if (connectedDeviceList.size > 0) {
            listDevices.add(
                createSection(
                    resources.getString(R.string.setup_tracker_connected_devices),
                    true
                )
            )
            listDevices.addAll(connectedDeviceList)
        }
        if (disConnectedDeviceList.size > 0) {
            listDevices.add(
                createSection(
                    resources.getString(R.string.setup_tracker_disconnected_devices),
                    true
                )
            )
            listDevices.addAll(disConnectedDeviceList)
        }
        if (thirdPartyAppList.size > 0) {
            listDevices.add(createSection(getString(R.string.link_app_and_services), true))
            listDevices.addAll(thirdPartyAppList)
        }
    }

    /**
     * A header row is a bare model with only appName and the section flag set.
     */
    fun createSection(
        deviceTitle: String?,
        isSection: Boolean
    ): AppSelectionDataModel {
        val appSelectionDataModel = AppSelectionDataModel()
        appSelectionDataModel.appName = deviceTitle
        appSelectionDataModel.section = isSection
        return appSelectionDataModel
    }

    /**
     * Builds a new adapter on each call over listDevices, the same list object that sortList
     * clears and refills next time.
     */
    fun loadAdapter() {
        rv_apps!!.layoutManager = mLayoutManager
        rv_apps!!.setHasFixedSize(false)
        rv_apps!!.isNestedScrollingEnabled = false
        val appsAdapter = AppsAdapter(this)
        appsAdapter.setList(listDevices)
        rv_apps!!.adapter = appsAdapter
    }

    /**
     * Initialized when the object is constructed, even though it is declared after the methods, so
     * it already exists when onResume first calls sortList.
     */
    var listDevices: ArrayList<AppSelectionDataModel> = ArrayList<AppSelectionDataModel>()

    override fun onToolbarMenuActionN(item: MenuItem?): Boolean {
        return false
    }

    override fun onCreateToolbarMenuN(menu: Menu?): Boolean {
        return false
    }

    override fun onImageClick() {}
    override fun onTitleClick() {}

    /**
     * Routes toolbar up through onBackPressed so it also returns RESULT_OK.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    public override fun onResume() {
        super.onResume()
        // Reads the cached response JSON saved by getAllApps.
        val list = CommonMethods.getPreferences(
            activity,
            "key_offline_app_list",
            2
        ) as String
        if (!CommonMethods.isNetworkAvailable(activity)) {
            loadLocalList(
                if (TextUtils.isEmpty(list)) CommonMethods.ReadFromAssetfile(
                    activity,
                    "appsdevices.json"
                ) else list
            )
        } else {
            if (!TextUtils.isEmpty(list)) {
                loadLocalList(list)
            }
            getAllApps()
        }
    }

    /**
     * Gson throws if the text is not valid JSON for AppSelectionResponseModel.
     */
    fun loadLocalList(json: String?) {
        val appSelectionResponseModel: AppSelectionResponseModel = Gson().fromJson(
            json,
            AppSelectionResponseModel::class.java
        )
        loadList(appSelectionResponseModel)
    }


    override fun onBackPressed() {
        // Must be set before super.onBackPressed finishes the activity, or the caller would not
        // receive it.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }
}
