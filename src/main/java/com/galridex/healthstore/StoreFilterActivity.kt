/*
 * Screen where the user picks store filters and returns them to the caller. The filter groups live
 * in a list in the companion object. Container1 shows the StoreFilterFragment with the groups, and
 * container2 shows a StoreFilterSubscreenFragment for one group. The groups come from the intent's
 * "filterArray" extra, or from a network fetch when none are present. Fragment callbacks replace
 * or append groups and then send an "action_filter_updated" broadcast. Apply returns the
 * FilterData list and the raw list to the caller, and onDestroy empties the shared list.
 */
package com.galridex.healthstore

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.healthstore.ui.storefilter.StoreFilterFragment
import com.galridex.healthstore.ui.storefilter.StoreFilterSubscreenFragment
import com.galridex.models.healthstore.FetchFiltersResponse
import com.galridex.models.healthstore.FilterData
import com.galridex.models.healthstore.Filters
import com.network.NetworkManager
import com.network.REQUEST

import retrofit2.Response

import org.json.JSONArray
import org.json.JSONObject

class StoreFilterActivity : ToolbarActivityNew(),
        StoreFilterFragment.FilterSelectListener,
        StoreFilterSubscreenFragment.FilterItemUpdateListener,
        ToolbarActivityNew.OnToolbarNavigation
{
    // These defaults hold only when the intent has no extras; when extras exist, a missing key
    // sets the value to an empty string.
    var type : String ="1"
    var typeId : String ="27"
    lateinit var btnApply : TextView
    companion object {
        /**
         * Companion-object state, so the contents outlive a single activity instance until
         * onDestroy clears them; every method here reads and writes this same list.
         */
        var filters = ArrayList<Filters>()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.store_filter_activity)
        btnApply = findViewById(R.id.btnApply)
        init()
    }



    fun init()
    {
        if(intent.extras != null)
        {
            intent.extras!!.getString("type" , "").apply {
                type = this
            }
            intent.extras!!.getString("typeId" , "").apply {
                typeId = this
            }
            (intent.extras!!.getSerializable("filterArray") as ArrayList<Filters>).apply {
                // An empty passed-in list leaves the shared list untouched, so its current
                // contents decide whether to fetch or to show.
                if(this.size > 0 )
                {
                    filters = ArrayList()
                    filters.addAll(this)
                }
            }
        }
        else
        {
            CommonMethods.shortToast(this, getString(R.string.something_went_wrong))
        }
        // Fetches page 1 only when no groups are available; otherwise shows the group list and
        // opens the first group's subscreen directly.
        if(filters == null || filters.size ==0)
        {
            fetchFilters(type , typeId , 1)

        }
        else
        {

            // commitNow applies each replacement at once, so the left pane is in place before the
            // right pane's transaction runs.
            supportFragmentManager.beginTransaction().replace(R.id.container1 , StoreFilterFragment().newInstance())
                    .commitNow()
            supportFragmentManager.beginTransaction().replace(R.id.container2 , StoreFilterSubscreenFragment.newInstance(filters[0]))
                    .commitNow()

        }

        setToolbar(NAVTYPE.BACK , getString(R.string.filters))
        setNavigationListener(this)
        // The result carries both the built FilterData list and the shared filters list itself.
        btnApply.setOnClickListener {
            val i = Intent()
            i.putExtra("filterJson" , getFilterJson())
            i.putExtra("filterArray" , filters)
            setResult(RESULT_OK ,i)
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emptying the shared list here means the next launch starts again from its intent extras
        // or a fresh fetch.
        if(filters != null )
        {
            filters.clear()
        }
    }
    override fun onUpNavigation() {
        onBackPressed()
    }

    override fun onImageClick() {
    }

    override fun onTitleClick() {

    }

    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_store_filter ,menu)
        return true
    }

    override fun onToolbarMenuAction(menuItem: MenuItem?): Boolean {
        // Only the clear action is handled; any other item returns false and falls through.
        if(menuItem != null && menuItem.itemId == R.id.action_clear)
        {
            resetFilters()
            return true
        }
        return false
    }

    // Unselects every value in every group and sets selectedValue back to "0", then rebuilds both
    // panes so they draw from the reset state.
    fun resetFilters()
    {
        for(filter in filters)
        {
            for(filterValue in filter.filterValueArray)
            {
                filterValue.isSelected = false
                filterValue.selectedValue = "0"
            }
        }

        supportFragmentManager.beginTransaction().replace(R.id.container1, StoreFilterFragment().newInstance())
                .commitNow()
        // The check keeps filters[0] from being read on an empty list.
        if(filters.isNotEmpty()) {
            supportFragmentManager.beginTransaction().replace(R.id.container2, StoreFilterSubscreenFragment.newInstance(filters[0]))
                    .commitNow()
        }
    }
    fun fetchFilters(type: String , typeId : String , pageId: Int)
    {
        // The three request parameters are put into the query map that NetworkManager supplies.
        val requestQueryMap = NetworkManager.getInstance().requestQueryMap!!
        requestQueryMap.apply {
            put("type" , type)
            put("typeId" , typeId)
            put("pageId" , pageId)
        }
        NetworkManager.getInstance().request(applicationContext, requestQueryMap,
                REQUEST.STORE_FETCH_FILTERS, object : NetworkManager.RequestCallback {
            override fun onSuccess(id: REQUEST, response: Response<*>?) {
                val body = (response?.body() as FetchFiltersResponse)
               val data = body.data
                // Results are applied only while the activity is alive and the body reports code
                // 200 with data; the fetched groups replace the shared list and both panes are
                // rebuilt.
                if(!isFinishing && !isDestroyed && body?.code == 200 && data != null ) {
                    filters.clear()
                    filters.addAll(data.filters)
                    supportFragmentManager.beginTransaction().replace(R.id.container1, StoreFilterFragment().newInstance())
                            .commitNow()

                    if(filters.isNotEmpty()) {
                        supportFragmentManager.beginTransaction().replace(R.id.container2, StoreFilterSubscreenFragment.newInstance(filters[0]))
                                .commitNow()
                    }
                }
            }

            override fun onFailure(id: REQUEST, response: Response<*>?) {
                Log.d("GALRIDEX_QUIZ" ,"joinWaitingRoom: onFailure")
                // On failure the current filters and panes stay as they were and only a toast is
                // shown.
                CommonMethods.shortToast(applicationContext, getString(R.string.something_went_wrong))
            }

        })
    }

    // Choosing a group swaps only the right pane; the group list on the left stays.
    override fun onFilterSelected(filter: Filters?) {
        supportFragmentManager.beginTransaction().replace(R.id.container2, StoreFilterSubscreenFragment.newInstance(filter))
                .commitNow()
    }

    override fun onFilterItemsSelected(filters: Filters?) {
        addOrReplaceFilter(filters!!)
    }
    // The first group whose filterTypeApiValue equals the incoming one is replaced in place; if
    // none matches, the group is appended. Either way exactly one broadcast is sent. Example: with
    // groups A and B, an update for B replaces index 1, and an update for C grows the list to 3.
    fun addOrReplaceFilter(filters: Filters)
    {
        var index = 0
        for(filter in StoreFilterActivity.filters)
        {
            if(filter.filterTypeApiValue!!.contentEquals(filters.filterTypeApiValue))
            {
                StoreFilterActivity.filters[index] = filters
                sendBroadcast()
                return
            }
            index++
        }
        StoreFilterActivity.filters.add(filters)
        sendBroadcast()

    }

    fun sendBroadcast()
    {
        Intent().apply {
            // setPackage limits delivery to receivers in this app's own package.
            setPackage(packageName)
            action = "action_filter_updated"
        }.also {
            this@StoreFilterActivity.sendBroadcast(it)
        }
    }

    // Builds one FilterData per group in list order, always with its type set. Groups with no
    // selection, and groups whose type is not slider, list or radio, still add an entry that has
    // only a type.
    fun getFilterJson():ArrayList<FilterData> {
        val filterList = ArrayList<FilterData>()
        val array = JSONArray()
        for (filter in filters)
        {
            val obj = JSONObject()
            val filterData = FilterData()
            obj.put("type" , filter.filterTypeApiValue)
            filterData.type = filter.filterTypeApiValue
            when {
                "slider".equals(filter.filterType ,true) ->{
                    // Slider groups take min from the first value's selectedValue and max from the
                    // second, so they need at least two values.
                    val min = filter.filterValueArray?.get(0)?.selectedValue
                    obj.put("min" , min)
                    val max = filter.filterValueArray?.get(1)?.selectedValue
                    obj.put("max" , max)
                    filterData.min = filter.filterValueArray?.get(0)?.selectedValue
                    filterData.max = filter.filterValueArray?.get(1)?.selectedValue
                    array.put(obj)
                }
                "list".equals(filter.filterType ,true) ->{
                    // Collects the apiValue of every selected value with a comma after each.
                    var value = ""
                    for(filterValue in filter.filterValueArray!!)
                    {
                        if(filterValue.isSelected)
                        {
                            value += filterValue.apiValue+","
                        }
                    }
                    // Trims the trailing comma: selected values a and b give "a,b," and then
                    // "a,b".
                    if(value.endsWith(",")){
                        value = value.substring(0,value.length-1)
                    }
                    if(!TextUtils.isEmpty(value))
                    {
                        obj.put("value" , value)
                        filterData.value =value
                        array.put(obj)
                    }
                }
                "radio".equals(filter.filterType ,true) ->{
                    // Only the first selected value counts, so a radio group contributes a single
                    // value.
                    val filterValue = filter.filterValueArray!!.firstOrNull { it.isSelected }
                     if(filterValue != null)
                    {
                        obj.put("value" , filterValue.apiValue)
                        filterData.value =filterValue.apiValue
                        array.put(obj)
                    }
                }
            }
            filterList.add(filterData)

        }
        return filterList

    }
}
