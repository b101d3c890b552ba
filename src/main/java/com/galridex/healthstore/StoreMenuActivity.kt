/*
 * Shows a two-level store menu, with a main list of cards and a sub-list that opens below it. On
 * create, the activity builds a Gson that knows the custom card deserializer and wires two
 * adapters over mutable lists. It then renders cached menu data and requests fresh data. Tapping a
 * main item marks it selected and then either opens its first subcategory in the sub-list or
 * navigates to its tap target and finishes. Each handled tap records an analytics event using the
 * prefix and screen taken from the last rendered data. The slideOut flag, set before finishing,
 * decides in onPause whether the exit animation is overridden.
 */
package com.galridex.healthstore

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.appnavigation.AppNavigation
import com.galridex.challenges.model.InsightData
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsData
import com.galridex.models.healthstore.FetchHealthStoreComponentsResponse
import com.galridex.models.healthstore.GenericFoodStoreDeserializer
import com.network.NetworkManager
import com.network.REQUEST
import com.network.caching.CacheAPI
import com.network.caching.CacheUtil
import retrofit2.Response

class StoreMenuActivity : AppCompatActivity() {

    private lateinit var rvMainList: RecyclerView
    private lateinit var rvSubList: RecyclerView
    private lateinit var lytSubMenu: View
    private lateinit var gson: Gson
    private lateinit var adapterMainMenu: GenericFoodStoreCardAdapter
    private lateinit var adapterSubMenu: GenericFoodStoreCardAdapter
    /**
     * True when the screen is dismissed by tapping outside or pressing back, and false when it
     * closes after navigating, so onPause plays the exit animation only for dismissals.
     */
    private var slideOut = false
    /**
     * Both lists are shared with their adapters and changed in place followed by a notify, so they
     * must not be reassigned after the adapters are built.
     */
    private var mainMenuList = ArrayList<Card>()
    private var subMenuList = ArrayList<Card>()
    private var analyticsPrefix: String? = ""
    private var screen: String? = ""
    /**
     * Holds the itemName of the main item whose sub-menu is open; sub-menu taps send it as an
     * analytics field.
     */
    private var categorySeleted: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_menu)
        rvMainList = findViewById(R.id.rvMainList)
        rvSubList = findViewById(R.id.rvSubList)
        lytSubMenu = findViewById(R.id.lytSubMenu)
        // Tapping the area around the menu closes it as a dismissal.
        findViewById<View>(R.id.lytMain).setOnClickListener {
            slideOut = true
            finish()
        }
        // The registered deserializer lets this Gson build concrete models for fields declared as
        // AbstractFoodStoreCardModel; the same instance parses the cache and converts
        // subcategories.
        gson = GsonBuilder().registerTypeAdapter(AbstractFoodStoreCardModel::class.java, GenericFoodStoreDeserializer()).create()
        val layoutManagerMain = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL,
            false
        )
        val layoutManagerSub = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL,
            false
        )
        rvMainList.layoutManager = layoutManagerMain
        rvSubList.layoutManager = layoutManagerSub
        adapterMainMenu = GenericFoodStoreCardAdapter(
            this,
            mainMenuList, "StoreMenu",
            object : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
                override fun menuClicked(insightData: InsightData?, card: Card, componentPosition: Int) {
                    if (insightData != null) {
                        setMenuSelected(insightData)
                        // subCategories wins over onTap: an item that has both opens the sub-menu
                        // instead of navigating.
                        if (insightData.subCategories != null) {
                            subMenuList.clear()
                            lytSubMenu.visibility = View.VISIBLE
                            categorySeleted = insightData.itemName
                            // Only index 0 of subCategories is shown, so with three subcategories
                            // the sub-list still holds one card; it is round-tripped through JSON
                            // so the custom deserializer turns it into a Card.
                            subMenuList.add(
                                gson.fromJson(
                                    gson.toJson(insightData.subCategories!![0]),
                                    Card::class.java
                                )
                            )
                            adapterSubMenu.notifyDataSetChanged()
                        } else if (insightData.onTap != null) {
                            lytSubMenu.visibility = View.GONE
                            AppNavigation.getAppNavigationScreen(
                                this@StoreMenuActivity,
                                true, insightData.onTap.fsn.toInt(), insightData.onTap.fssn.toInt(),
                                insightData.onTap.fua, "", false, Gson().toJson(insightData.onTap.fai)
                            )
                            // Leaving for another screen is not a dismissal, so onPause keeps the
                            // default transition.
                            slideOut = false
                            finish()
                        }
                        // This event is sent for any non-null insightData, even when neither
                        // branch above matched.
                        CommonMethods.sendStoreClevertapEvent(
                            this@StoreMenuActivity,
                            analyticsPrefix, screen,
                            0, card.keyword, insightData.itemName,
                            insightData.itemName, "", componentPosition, card.cardType.toInt(),
                            card.getItemType(), "", "Tap", -1, insightData.analyticsItems, null
                        )
                    }
                }
            },
            supportFragmentManager, null, null, "Store", false, ""
        )
        adapterSubMenu = GenericFoodStoreCardAdapter(
            this,
            subMenuList, "StoreMenu",
            object : GenericFoodStoreCardAdapter.GenericFoodStoreListener {
                override fun menuClicked(insightData: InsightData?, card: Card, componentPosition: Int) {
                    // Sub-menu items without an onTap are ignored and send no analytics.
                    if (insightData?.onTap != null) {
                        AppNavigation.getAppNavigationScreen(
                            this@StoreMenuActivity,
                            true, insightData.onTap.fsn.toInt(), insightData.onTap.fssn.toInt(),
                            insightData.onTap.fua, "", false, Gson().toJson(insightData.onTap.fai)
                        )
                        slideOut = false
                        CommonMethods.sendStoreClevertapEvent(
                            this@StoreMenuActivity,
                            analyticsPrefix,
                            screen,
                            0, card.keyword, insightData.itemName,
                            categorySeleted, "", componentPosition, card.cardType.toInt(),
                            card.getItemType(), "", "Tap", -1, insightData.analyticsItems, null
                        )
                        finish()
                    }
                }
            },
            supportFragmentManager, null, null, "Store", false, ""
        )
        rvMainList.adapter = adapterMainMenu
        rvSubList.adapter = adapterSubMenu
        // Must run after the adapters are assigned, because rendering notifies adapterMainMenu.
        loadCache()
        findViewById<View>(R.id.icCollapse).setOnClickListener {
            lytSubMenu.visibility = View.GONE
            // Passing null clears the selection flag on every main card.
            setMenuSelected(null)
            CommonMethods.sendStoreClevertapEvent(
                this@StoreMenuActivity,
                analyticsPrefix, screen,
                0, "StoreMenu", "collapse",  "", "",
                -1, 0, "", "", "Tap",
                -1, null, null
            )
        }
    }

    /**
     * Renders whatever the cache holds at once, then always requests fresh data. When the cache
     * parses and renders, the fresh response is only cached and shows on a later launch. Any
     * exception, such as a null parse result when nothing is cached, falls back to a fetch that
     * renders.
     */
    fun loadCache() {
        try {
            val cacheData =
                CacheUtil.retrieve(REQUEST.FETCH_STORE_MENU)
            val response = gson.fromJson(
                cacheData,
                FetchHealthStoreComponentsResponse::class.java
            )
            renderGenericPage(response.data)
            fetchMenu(TextUtils.isEmpty(cacheData))
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
            fetchMenu(true)
        }
    }

    fun fetchMenu(render: Boolean) {
        // If getInstance returns null, no request is made and nothing new is shown.
        NetworkManager.getInstance()
            ?.request(applicationContext, REQUEST.FETCH_STORE_MENU, object :
                NetworkManager.RequestCallback {
                override fun onSuccess(request: REQUEST, response: Response<*>) {
                    // Skips work once the activity is destroyed, so late responses don't touch its
                    // views.
                    if (!isDestroyed) {
                        val genericResponse =
                            response.body() as FetchHealthStoreComponentsResponse
                        // Only code 200 responses are cached and rendered; other codes, like
                        // failures, leave the screen as it is.
                        if (genericResponse.code == 200) {
                            // Stored under this request so that loadCache can read it on the next
                            // launch.
                            CacheUtil.cache(
                                CacheAPI(
                                    request,
                                    CacheUtil.TYPE.STATIC,
                                    genericResponse
                                )
                            )
                            genericResponse.data.analyticsPrefix
                            if (render) {
                                renderGenericPage(genericResponse.data)
                            }
                        }
                    }
                }

                override fun onFailure(request: REQUEST, response: Response<*>) {}
            })
    }

    /**
     * Copies the analytics prefix and screen used by every tap event, then replaces the main list
     * contents. A null data throws at the !!, which loadCache catches.
     */
    fun renderGenericPage(data: FetchHealthStoreComponentsData?) {
        analyticsPrefix = data?.analyticsPrefix
        screen = data?.analyticsScreen
        mainMenuList.clear()
        mainMenuList.addAll(data!!.cards)
        adapterMainMenu.notifyDataSetChanged()
    }

    fun setMenuSelected(insightData: InsightData?) {
        // Matches cards by itemName and looks only at the first cardData entry; cards whose first
        // data isn't InsightData keep their flag. For example, selecting "Snacks" sets isSelected
        // to true on every card named "Snacks" and to false on the rest.
        for (card in mainMenuList) {
            if (card.cardData[0].data is InsightData) {
                (card.cardData[0].data as InsightData)
                    .isSelected = insightData != null &&
                        card.cardData[0].data
                    .itemName == insightData.itemName
            }
        }
        adapterMainMenu!!.notifyDataSetChanged()
    }

    /**
     * Back press counts as a dismissal, so the exit animation applies.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        slideOut = true
    }

    override fun onPause() {
        super.onPause()
        // Runs only while the activity is really closing after a dismissal, and uses one animation
        // for both the enter and exit slots.
        if (isFinishing && slideOut) {
            overridePendingTransition(R.anim.exit_out_left, R.anim.exit_out_left)
        }
    }
}
