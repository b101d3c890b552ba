/*
 * Shows sort and filter options for a store listing and hands the user's choices back to the
 * activity that launched it. At start it takes sorts and filters from the launching intent when
 * both are non-empty. Otherwise it fetches them from the network using type, typeId and
 * pagination. In both cases showFilters rebuilds lytMain from the two lists. The views write each
 * selection straight into the FiltersNew and FilterValueArray objects held in filters and sorts,
 * so the show-results button only puts those same lists into the result intent. Reset clears list
 * and slider selections and redraws.
 */
package com.galridex.healthstore

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.branoza.GalriDex.R
import com.galridex.ToolbarActivityNew
import com.galridex.constants.CommonMethods
import com.galridex.customview.FlowLayout
import com.galridex.models.ProfileData
import com.galridex.models.healthstore.FetchFilterNew
import com.galridex.models.healthstore.FilterValueArray
import com.galridex.models.healthstore.FiltersNew
import com.galridex.widgets.SeekBarRangedView
import com.network.NetworkManager
import com.network.REQUEST
import retrofit2.Response
import kotlin.math.roundToInt

class StoreFilterActivityNew : ToolbarActivityNew(), ToolbarActivityNew.OnToolbarNavigation {
    lateinit var btnShowResults: TextView
    lateinit var lytMain: LinearLayout
    /**
     * Index, inside one sort group's value array, of the checked item, or -1 when none is checked.
     * One field serves every sortlist group, so click handlers recompute it from the model before
     * using it.
     */
    private var lastSelectedIndex = -1
    private var type: String? = ""
    private var typeId: String? = ""
    /**
     * Never changed here, so pageId is always sent as 0.
     */
    private var pagination = 0
    var filters = ArrayList<FiltersNew>()
    var sorts = ArrayList<FiltersNew>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_filter_new)

        btnShowResults = findViewById<TextView>(R.id.btnShowResults)
        lytMain = findViewById<LinearLayout>(R.id.lytMain)

        // Missing keys give "", but with no extras at all the safe call leaves type and typeId
        // null.
        type = intent.extras?.getString("type", "")
        typeId = intent.extras?.getString("typeId", "")

        // Precondition: the intent must carry extras, since the !! throws when there are none.
        // Only "sorts" is checked, yet "filters" is also read and cast to a non-null list.
        if (intent.extras?.containsKey("sorts")!!) {
            sorts = intent.extras?.getParcelableArrayList<FiltersNew>("sorts") as ArrayList<FiltersNew>
            filters = intent.extras?.getParcelableArrayList<FiltersNew>("filters") as ArrayList<FiltersNew>
        }

        setToolbar(NAVTYPE.BACK, "Sorts & Filters");
        setNavigationListener(this)


        // The result holds the same list objects the views have been mutating, so every sort
        // click, slider drag and bottom-sheet choice is included.
        btnShowResults.setOnClickListener {
            val intent = Intent()
            intent.putExtra("filters", filters)
            intent.putExtra("sorts", sorts)

            setResult(RESULT_OK, intent)
            finish()
        }

        // Both lists must be non-empty to skip the network. For example, 2 sorts and 0 filters
        // from the intent still trigger fetchFilters.
        if (sorts.size > 0 && filters.size > 0) {
            showFilters(filters, sorts, false)

        } else {
            fetchFilters()

        }

    }


    fun fetchFilters() {
        val map = NetworkManager.getInstance().requestQueryMap

        map["type"] = type
        map["typeId"] = typeId
        map["pageId"] = pagination

        NetworkManager.getInstance().request(applicationContext, map, REQUEST.STORE_FETCH_FILTERS_V2, object : NetworkManager.RequestCallback {
            override fun onSuccess(request: REQUEST, response: Response<*>?) {
                // The cast requires the body to be a FetchFilterNew; a null or other body throws
                // here.
                val ffn = response?.body() as FetchFilterNew
                val data = ffn.data
                // Stops before touching views once the activity is finishing or destroyed.
                if (isFinishing || isDestroyed) return

                if (ffn.code == 200 && data != null) {
                    // An empty list from the server keeps the current list instead of replacing
                    // it, so one missing section does not erase the other.
                    if (!data.filters.isNullOrEmpty())
                        filters = data.filters
                    if (!data.sorts.isNullOrEmpty())
                        sorts = data.sorts

                    showFilters(filters, sorts, false)
                }
            }

            override fun onFailure(request: REQUEST, response: Response<*>) {
                Log.d("APP_QUIZ", "joinWaitingRoom: onFailure")
                CommonMethods.shortToast(applicationContext, getString(R.string.something_went_wrong))
            }
        })
    }

    /**
     * Builds, in order: every sortlist group, then the reset button, then slider and list filters
     * in list order. The whole body sits in a try, so an exception, such as a non-numeric value or
     * a null value array, is only logged. Views added before the exception stay on screen.
     */
    fun showFilters(filters: ArrayList<FiltersNew>?, sorts: ArrayList<FiltersNew>?, isResetCalled: Boolean) {
        try {
            lytMain.removeAllViews()
            if (sorts != null && sorts.size > 0) {
                for (element in sorts) {
                    // Sort entries of any other filterType are not shown.
                    if ("sortlist".equals(element.filterType, true)) {
                        val vgSort = layoutInflater.inflate(R.layout.filter_sort_layout, lytMain, false)

                        val lytSort = vgSort.findViewById<FlowLayout>(R.id.lytSort)
                        val tvLabel = vgSort.findViewById<TextView>(R.id.tvLabel)
                        tvLabel.text = element.filterLabel
                        for (i in element.filterValueArray!!.indices) {
                            var tem = element.filterValueArray[i]
                            // An item counts as checked when its apiValue equals the group's
                            // selectedSortValue. If none match, nothing is checked and
                            // lastSelectedIndex keeps its old value.
                            var isChecked = tem.apiValue == element.selectedSortValue
                            var vgSortItem = layoutInflater.inflate(R.layout.filter_sort_item, lytSort, false)
                            var imgTick = vgSortItem.findViewById<View>(R.id.imgTick)
                            var tvFilterName = vgSortItem.findViewById<TextView>(R.id.tvFilterName)
                            tvFilterName.text = tem.show

                            // Keeps this item's index for the click listener below.
                            var iii = i

                            if (isChecked) {
                                checkSort(imgTick, vgSortItem, tvFilterName)
                                lastSelectedIndex = iii
                                tem.isSelected = true
                            } else {
                                unCheckSort(imgTick, vgSortItem, tvFilterName)
                                tem.isSelected = false
                            }

                            vgSortItem.setOnClickListener {
                                // Recomputed from the isSelected flags, because the field may hold
                                // an index from another group. Clicking the item that is already
                                // checked does nothing, so a sort can be changed but never
                                // cleared.
                                lastSelectedIndex = element.filterValueArray.indexOfFirst { it.isSelected }
                                if (lastSelectedIndex != iii) {
                                    // No item may have been selected yet
                                    if (lastSelectedIndex >= 0)
                                        element.filterValueArray[lastSelectedIndex].isSelected = false
                                    // Relies on child index in lytSort equalling the value index,
                                    // which holds because items are added in array order. With -1
                                    // the lookup finds no view and nothing changes.
                                    unCheckLastSortItem(lastSelectedIndex, lytSort)

                                    lastSelectedIndex = iii
                                    checkSort(imgTick, vgSortItem, tvFilterName)
                                    element.selectedSortValue = element.filterValueArray[iii].apiValue
                                    element.filterValueArray[iii].isSelected = true
                                }

                            }

                            lytSort.addView(vgSortItem)
                        }

                        lytMain.addView(vgSort)
                    }
                }
            }

            val vgResetFilters = layoutInflater.inflate(R.layout.filter_reset_layout, lytMain, false)
            val btnResetFilters = vgResetFilters.findViewById<View>(R.id.btnResetFilters)
            btnResetFilters.setOnClickListener {
                resetFilters()
            }

            lytMain.addView(vgResetFilters)

            if (filters != null && filters.size > 0) {
                for (f in filters) {
                    // A slider reads exactly two values: index 0 carries the lower bound and
                    // selection, index 1 the upper.
                    if ("slider".equals(f.filterType, true)) {
                        var vgRange = layoutInflater.inflate(R.layout.filter_range_layout, lytMain, false)
                        val rangeSeekbar = vgRange.findViewById<SeekBarRangedView>(R.id.rangeSeekbar)
                        val tvFilterName = vgRange.findViewById<TextView>(R.id.tvFilterName)
                        val tvStartEndValue = vgRange.findViewById<TextView>(R.id.tvStartEndValue)
                        val filterIcon = vgRange.findViewById<ImageView>(R.id.filterIcon)

                        if ("price".equals(f.filterTypeApiValue, true)) {
                            val country = ProfileData.getUserCountry(this)
                            if ("india".equals(country, true))
                                filterIcon.setImageResource(R.drawable.rupee_symbol)
                            else
                                filterIcon.setImageResource(R.drawable.usd_symbol)

                        } else if ("discount".equals(f.filterTypeApiValue, true)) {
                            // Percentage discounts show no icon; any other discount type shows the
                            // galridex_cash drawable.
                            if ("percentage".equals(f.filterDiscountType, true)) {
                                filterIcon.visibility = View.GONE
                            } else {
                                filterIcon.setImageResource(R.drawable.galridex_cash)
                            }
                        }

                        tvFilterName.text = f.filterLabel

                        val filterValueArray = f.filterValueArray

                        // An empty apiValue becomes 0. A value that isn't a number throws
                        // NumberFormatException, which the outer catch handles.
                        val min = if (TextUtils.isEmpty(filterValueArray!!.get(0).apiValue)) 0F else filterValueArray.get(0).apiValue!!.toFloat()
                        rangeSeekbar.setMinValue(min)


                        val max = if (TextUtils.isEmpty(filterValueArray.get(1).apiValue)) 0F else filterValueArray.get(1).apiValue!!.toFloat()
                        rangeSeekbar.setMaxValue(max)

                        // Only element 0's selectedValue is tested, so element 1's must be filled
                        // whenever element 0's is. After a reset both are "", and the full bounds
                        // are shown instead.
                        if (!TextUtils.isEmpty(filterValueArray.get(0).selectedValue)) {

                            rangeSeekbar.setSelectedMinValue(filterValueArray.get(0).selectedValue!!.toFloat())
                            rangeSeekbar.setSelectedMaxValue(filterValueArray.get(1).selectedValue!!.toFloat())
                            val localMin = filterValueArray.get(0).selectedValue!!.toFloat()
                            val localMax = filterValueArray.get(1).selectedValue!!.toFloat()
                            // For example, selected values "10" and "50" with discount type
                            // "percentage" display as "10% - 50%".
                            setRangeValues(tvStartEndValue, localMin, localMax, f.filterDiscountType)
                        } else {
                            val localMin = if (TextUtils.isEmpty(filterValueArray.get(0).apiValue)) 0F else filterValueArray.get(0).apiValue!!.toFloat()
                            val localMax = if (TextUtils.isEmpty(filterValueArray.get(1).apiValue)) 0F else filterValueArray.get(1).apiValue!!.toFloat()
                            setRangeValues(tvStartEndValue, localMin, localMax, f.filterDiscountType)
                        }

                        rangeSeekbar.setOnSeekBarRangedChangeListener(object : SeekBarRangedView.OnSeekBarRangedChangeListener {
                            override fun onChanged(view: SeekBarRangedView?, min: Float, max: Float) {
                                setRangeValues(tvStartEndValue, min, max, f.filterDiscountType)

                                // Stored rounded as text, so a drag ending at 49.6 saves "50".
                                f.filterValueArray!!.get(0).selectedValue = min.roundToInt().toString()
                                f.filterValueArray!!.get(1).selectedValue = max.roundToInt().toString()
                            }

                            // Repeats the onChanged work so the label and the model follow the
                            // thumb during the drag.
                            override fun onChanging(view: SeekBarRangedView?, min: Float, max: Float) {
                                setRangeValues(tvStartEndValue, min, max, f.filterDiscountType)

                                f.filterValueArray!!.get(0).selectedValue = min.roundToInt().toString()
                                f.filterValueArray!!.get(1).selectedValue = max.roundToInt().toString()
                            }
                        })

                        lytMain.addView(vgRange)

                    } else if ("list".equals(f.filterType, true)) {
                        var vgBrand = layoutInflater.inflate(R.layout.filter_list_layout, lytMain, false)
                        val tvLabel = vgBrand.findViewById<TextView>(R.id.tvLabel)

                        tvLabel.text = f.filterLabel
                        vgBrand.setOnClickListener {
                            // The callback replaces the filter's whole value array with the list
                            // the sheet returns. The !! and the cast require that list to be a
                            // non-null ArrayList.
                            val bsFragmentBrands = FiltersBottomSheet(f.filterValueArray!!, f.filterLabel) {
                                f.filterValueArray = it!! as ArrayList<FilterValueArray>
                            }
                            bsFragmentBrands.show(supportFragmentManager, "filtersBrandCat")
                        }
                        lytMain.addView(vgBrand)
                    }
                }
            }

        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }

    }

    /**
     * Rounds both ends with roundToInt, which rounds halves up. For example, min 0.4 and max 99.5
     * with a non-percentage type give "0 - 100". The text passes through fromHtml before display.
     */
    fun setRangeValues(tvStartEndValue: TextView, min: Float, max: Float, filterDiscountType: String?) {
        if ("percentage".equals(filterDiscountType, true)) {
            tvStartEndValue.text = CommonMethods.fromHtml(min.roundToInt().toString() + "% - " + max.roundToInt().toString() + "%")
        } else {
            tvStartEndValue.text = CommonMethods.fromHtml(min.roundToInt().toString() + " - " + max.roundToInt().toString())
        }
    }

    /**
     * Does nothing when filters is empty, not even a redraw. Sort selections are never touched, so
     * the checked sort survives a reset.
     */
    fun resetFilters() {
        if (filters.size > 0) {

            for (f in filters) {
                if ("list".equals(f.filterType, true)) {
                    f.filterValueArray?.forEach { it.isSelected = false }
                } else if ("slider".equals(f.filterType, true)) {
                    // An empty selectedValue makes showFilters fall back to the apiValue bounds.
                    f.filterValueArray?.forEach { it.selectedValue = "" }
                }

            }

            showFilters(filters, sorts, true)
        }

    }

    /**
     * Checked look: tick shown, green background, white text. unCheckSort below restores the grey
     * background and black text.
     */
    fun checkSort(imgTick: View, vgSortItem: View, tvFilterName: TextView) {
        imgTick.visibility = View.VISIBLE
        vgSortItem.background = AppCompatResources.getDrawable(this, R.drawable.grey_rounded_filter_sort_green)
        tvFilterName.setTextColor(Color.WHITE)
    }

    fun unCheckSort(imgTick: View, vgSortItem: View, tvFilterName: TextView) {
        imgTick.visibility = View.GONE
        vgSortItem.background = AppCompatResources.getDrawable(this, R.drawable.grey_rounded_filter_sort_grey)
        tvFilterName.setTextColor(Color.BLACK)
    }

    /**
     * ViewGroup.getChildAt returns null for any index outside the children, including -1, so an
     * unknown previous index is skipped.
     */
    fun unCheckLastSortItem(lastSelectedIndex: Int, lytSort: FlowLayout) {
        val vgSortItem = lytSort.getChildAt(lastSelectedIndex)
        if (vgSortItem != null) {
            val imgTick = vgSortItem.findViewById<View>(R.id.imgTick)
            val tvFilterName = vgSortItem.findViewById<TextView>(R.id.tvFilterName)
            unCheckSort(imgTick, vgSortItem, tvFilterName)
        }
    }

    /**
     * Up acts like back. No result is set on this path, so the caller receives RESULT_CANCELED.
     */
    override fun onUpNavigation() {
        onBackPressed()
    }

    /**
     * Returning false adds no toolbar menu, so the two menu callbacks have nothing to handle.
     */
    override fun onCreateToolbarMenu(menu: Menu?): Boolean {
        return false
    }

    override fun onToolbarMenuAction(item: MenuItem?): Boolean {
        return false
    }

    /**
     * Toolbar image and title taps need no action on this screen.
     */
    override fun onImageClick() {

    }

    override fun onTitleClick() {
    }
}
