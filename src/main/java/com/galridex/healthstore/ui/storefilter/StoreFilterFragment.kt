/*
 * Shows the store's filter categories from StoreFilterActivity.filters as a column of rows, each
 * with its label and the number of values chosen in it. The host activity must implement
 * FilterSelectListener. Tapping a row reports that category to the host, records the row as
 * selected and rebuilds the column so the highlight moves. The column is also rebuilt when the
 * activity broadcasts action_filter_updated, so counts follow changes made elsewhere. The receiver
 * is registered once the view exists and unregistered in onDestroy.
 */
package com.galridex.healthstore.ui.storefilter

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.galridex.healthstore.StoreFilterActivity
import com.galridex.models.healthstore.Filters

class StoreFilterFragment : Fragment() {

    private lateinit var storeFilters: LinearLayout
    /**
     * Zero-based position of the highlighted row; it starts on the first filter and is kept across
     * rebuilds.
     */
    var selectedFilterIndex = 0
    var filterSelectListener: FilterSelectListener? = null

    fun newInstance(): StoreFilterFragment {
        return StoreFilterFragment()
    }

    interface FilterSelectListener {
        fun onFilterSelected(filters: Filters?)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Defines the xml file for the fragment
        return inflater.inflate(R.layout.store_filter_fragment, container, false)
    }

    // This event is triggered soon after onCreateView().
    // Any view setup should occur here.  E.g., view lookups and attaching view listeners.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // init needs the inflated view, so it runs here rather than in onCreateView.
        init()

        val filter = IntentFilter()
        filter.addAction("action_filter_updated")
        // On Android 13 and later the receiver is registered as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity?.registerReceiver(filterCountReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            activity?.registerReceiver(filterCountReceiver, filter)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (filterCountReceiver != null) {
            activity?.unregisterReceiver(filterCountReceiver)
        }
    }

    private fun init() {
        // Lookup view for data population
        storeFilters = view?.findViewById(R.id.storeFilters) as LinearLayout
        inflateFilters()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host does not implement FilterSelectListener,
        // so the fragment only works inside such an activity.
        filterSelectListener = context as FilterSelectListener
    }

    private val filterCountReceiver: BroadcastReceiver =object: BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            if(intent != null){
                inflateFilters()
            }
        }
    }

    private fun inflateFilters() {
        // Rows are rebuilt from scratch each time, so the old rows and their listeners are dropped
        // first.
        storeFilters.removeAllViews()
        var index = 0
        for (filters in StoreFilterActivity.filters!!) {
            // index is raised before use, so index - 1 is the row's zero-based position: the third
            // filter gets tag 2 and is highlighted when selectedFilterIndex is 2.
            index++
            val view = View.inflate(context, R.layout.store_filter_row, null)
            if (selectedFilterIndex == index - 1) {
                view.setBackgroundColor(Color.parseColor("#ffffff"))
            } else {
                view.setBackgroundColor(Color.parseColor("#f7f7f7"))
            }
            val tvCount = view.findViewById<TextView>(R.id.tvCount)
            val textView = view.findViewById<TextView>(R.id.tvFilterName)
            setCountValue(tvCount,filters)
            textView.text = filters.filterLabel
            storeFilters.addView(view)
            view.tag = index - 1
            // The click reads the position back from the tag, then rebuilds the rows so the new
            // selection is highlighted.
            view.setOnClickListener {

                if (filterSelectListener != null) {
                    filterSelectListener!!.onFilterSelected(filters)
                    selectedFilterIndex = view.tag as Int
                    inflateFilters()
                }

            }
        }
    }

    /**
     * Finds the category whose filterTypeApiValue matches and counts its selected values. A radio
     * category shows 1 if any value is chosen, and a list category with, say, 2 of 5 values chosen
     * shows 2. When nothing is chosen the text is left as inflated.
     */
    fun setCountValue(tvFilterName: TextView,filter:Filters){
        if (StoreFilterActivity.filters != null) {
            for (f in StoreFilterActivity.filters!!) {
                if(filter.filterTypeApiValue.equals(f.filterTypeApiValue)){
                    if ("radio".equals(filter.filterType, ignoreCase = true)) {
                        var keyValueSelected = false
                        for (filterValue in f.filterValueArray!!) {
                            if (filterValue.isSelected) {
                                keyValueSelected = true
                                break
                            }
                        }
                        if(keyValueSelected){
                            tvFilterName.text = "1"
                        }
                        // The radio case is fully handled above, so the list branch is skipped for
                        // it.
                        continue
                    }
                        if ("list".equals(filter.filterType, ignoreCase = true)) {
                            var count =0
                            for (filterValue in f.filterValueArray!!) {
                                if (filterValue.isSelected) {
                                    count ++
                                }
                            }
                            if(count != 0)
                            tvFilterName.text = count.toString()
                        }
                    }

                }
            }
        }


}
