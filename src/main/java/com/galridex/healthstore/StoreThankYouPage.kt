/*
 * Shows an order summary built from a JSON string in the "data" intent extra. The JSON is parsed
 * by a lenient Gson in which GenericFoodStoreDeserializer decides how each
 * AbstractFoodStoreCardModel is built. The resulting cards are listed vertically through
 * GenericFoodStoreCardAdapter under a close-style toolbar. Opening the screen also blanks the
 * saved cart item count, and closing it returns RESULT_OK.
 */
package com.galridex.healthstore

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.google.gson.GsonBuilder
import com.galridex.ToolbarActivityNew
import com.galridex.adapters.GenericFoodStoreCardAdapter
import com.galridex.constants.CommonMethods
import com.galridex.models.healthstore.AbstractFoodStoreCardModel
import com.galridex.models.healthstore.Card
import com.galridex.models.healthstore.FetchHealthStoreComponentsData
import com.galridex.models.healthstore.GenericFoodStoreDeserializer

class StoreThankYouPage : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    lateinit var rvCards: RecyclerView
    var list: ArrayList<Card> = ArrayList()
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.store_thank_you_page)
        rvCards = findViewById(R.id.rvCards)

        val gson = GsonBuilder().setLenient().registerTypeAdapter(AbstractFoodStoreCardModel::class.java, GenericFoodStoreDeserializer()).create()
        // The "data" extra is required, because without it fromJson receives null and returns
        // null, and the next line's data.cards access throws.
        val data = gson.fromJson(intent.getStringExtra("data"),FetchHealthStoreComponentsData::class.java)

        // The cast needs cards to be an ArrayList at runtime.
        list = data.cards as ArrayList<Card>
        rvCards.layoutManager = LinearLayoutManager(this)
        // The listener is an empty object, so any card callbacks routed through it have no effect
        // on this screen.
        rvCards.adapter = GenericFoodStoreCardAdapter(
            this,
            list,
            "Store_Thank_You_Screen",
            object: GenericFoodStoreCardAdapter.GenericFoodStoreListener {},
            supportFragmentManager, null, null, "Store", true, "")
        setToolbar(NAVTYPE.CLOSE, getString(R.string.order_summary))
        setNavigationListener(this)
        // Overwrites the saved cart item count with an empty string each time this page is
        // created.
        CommonMethods.saveStringPreferences(this, "key_health_cart_item_count",
            "")
    }

    /**
     * Taps on the toolbar image and title are ignored.
     */
    override fun onImageClick() {
    }

    override fun onTitleClick() {
    }

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    /**
     * RESULT_OK is set before finishing, so a caller that started this page for a result receives
     * OK.
     */
    override fun onUpNavigation() {
        setResult(RESULT_OK)
        this.finish()
    }
}
