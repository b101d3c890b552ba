/*
 * Shows one store filter as an editable sub-screen and writes the user's choices back into that
 * same filter object. newInstance stores the Filters in the arguments, onViewCreated reads it
 * back, and loadFilter picks a range slider, radio group or check-box list by filterType. Each
 * control changes the isSelected or selectedValue fields of the filter's value items and then
 * passes the whole filter to the listener. onAttach takes that listener from the host context, so
 * the host must implement FilterItemUpdateListener.
 */
package com.galridex.healthstore.ui.storefilter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import com.branoza.GalriDex.R
import com.galridex.models.healthstore.Filters
import com.galridex.widgets.SeekBarRangedView

class StoreFilterSubscreenFragment : Fragment() {
    var filter: Filters? = null
    lateinit var storeFilterSubscreen: LinearLayout
    var filterItemUpdateListener: FilterItemUpdateListener? = null

    interface FilterItemUpdateListener {
        fun onFilterItemsSelected(filter: Filters?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.store_filter_subscreen_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
        loadFilter()
    }

    fun init() {
        // The !! throws if there is no view yet, so this only works after onCreateView, which is
        // why init is called from onViewCreated.
        storeFilterSubscreen = view?.findViewById(R.id.storeFilterSubscreen)!!
        // Without a "filters" argument, filter stays null, no type matches in loadFilter, and the
        // container stays empty.
        if (arguments?.getSerializable("filters") != null)
            filter = arguments?.getSerializable("filters")!! as Filters
    }

    fun loadFilter() {
        // Clearing first keeps repeated calls from stacking a second control under the first.
        storeFilterSubscreen.removeAllViews()
        // The match ignores case, so "Slider" or "SLIDER" both pick the range view; an unknown
        // type adds nothing.
        if ("slider".equals(filter?.filterType, ignoreCase = true)) storeFilterSubscreen.addView(priceRangeFilter)
        if ("radio".equals(filter?.filterType, ignoreCase = true)) storeFilterSubscreen.addView(radioFilter)
        if ("list".equals(filter?.filterType, ignoreCase = true)) storeFilterSubscreen.addView(checkBoxFilter)

    }



    /**
     * Each read inflates a fresh view; value item 0 is used as the lower bound and item 1 as the
     * upper bound.
     */
    val priceRangeFilter: View
        get() {
            val view = layoutInflater.inflate(R.layout.store_filter_price_range, storeFilterSubscreen, false)
            val rangeSeekBar = view.findViewById<View>(R.id.rangeSeekbar) as SeekBarRangedView

            if (filter?.filterValueArray?.get(0)?.apiValue != null) {
                rangeSeekBar.minValue = filter?.filterValueArray?.get(0)?.apiValue!!.toFloat()
            }
            if (filter?.filterValueArray?.get(1)?.apiValue != null) {
                rangeSeekBar.maxValue = filter?.filterValueArray?.get(1)?.apiValue!!.toFloat()
            }

            // selectedValue must be an integer string, since toInt throws on text such as "12.5".
            var minValue = filter?.filterValueArray?.get(0)?.selectedValue?.toInt()
            var maxValue = filter?.filterValueArray?.get(1)?.selectedValue?.toInt()

            // Nothing chosen yet: start from the full range
            if (minValue == 0 && maxValue == 0){
                minValue = filter?.filterValueArray?.get(0)?.apiValue?.toInt()
                maxValue = filter?.filterValueArray?.get(1)?.apiValue?.toInt()
            }

            // The !! throws when the filter or its value items give no number here.
            rangeSeekBar.selectedMinValue = minValue!!.toFloat()
            rangeSeekBar.selectedMaxValue = maxValue!!.toFloat()

            rangeSeekBar.setOnSeekBarRangedChangeListener(object :
                    SeekBarRangedView.OnSeekBarRangedChangeListener {
                override fun onChanged(rangedSeekBar: SeekBarRangedView, minValue: Float, maxValue: Float) {
                    updateLayout(minValue, maxValue)
                }

                // Both callbacks update, so the listener hears every step of a drag, not just the
                // release.
                override fun onChanging(rangedSeekBar: SeekBarRangedView, minValue: Float, maxValue: Float) {
                    updateLayout(minValue, maxValue)
                }

                // Values are stored only while a listener exists. A bound counts as selected once
                // its thumb leaves the api limit: with limits 10 and 500, a range of 120 to 500
                // marks the minimum selected and the maximum not.
                fun updateLayout(minValue: Float, maxValue: Float) {
                    if (filterItemUpdateListener != null) {
                        filter?.filterValueArray?.get(0)?.selectedValue = minValue.toInt().toString()
                        filter?.filterValueArray?.get(1)?.selectedValue = maxValue.toInt().toString()

                        filter?.filterValueArray?.get(0)?.isSelected = !(filter?.filterValueArray?.get(0)?.apiValue?.let {
                            minValue.toInt() == it.toInt()
                        } ?: false)
                        filter?.filterValueArray?.get(1)?.isSelected = !(filter?.filterValueArray?.get(1)?.apiValue?.let {
                            maxValue.toInt() == it.toInt()
                        } ?: false)
                        filterItemUpdateListener?.onFilterItemsSelected(filter!!)
                    }
                }
            })
            return view
        }

    val checkBoxFilter: View
        get() {
            val view = layoutInflater.inflate(R.layout.store_filter_check_box, storeFilterSubscreen, false)
            val linearLayout = view.findViewById<LinearLayout>(R.id.lytCheckBoxes)
            linearLayout.removeAllViews()
            var index = 0
            for (item in filter!!.filterValueArray!!) {
                val checkBox = layoutInflater.inflate(R.layout.store_filter_check_box_row, linearLayout, false) as AppCompatCheckBox
                checkBox.text = item.show
                // The view id is the list position, and the lambda captures its own item, so
                // ticking a box changes only that value.
                checkBox.id = index
                checkBox.isChecked = item.isSelected
                checkBox.setOnCheckedChangeListener { _, isChecked ->
                    item.isSelected = isChecked
                    filterItemUpdateListener?.onFilterItemsSelected(filter)
                }
                linearLayout.addView(checkBox)
                index++
            }
            return view
        }

    val radioFilter: View
        get() {
            val view = layoutInflater.inflate(R.layout.store_filter_radio, storeFilterSubscreen, false)
            val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
            radioGroup.removeAllViews()

            var index = 0
            for (item in filter!!.filterValueArray!!) {
                val radioButton = layoutInflater.inflate(R.layout.store_filter_radio_button,radioGroup, false) as RadioButton
                radioButton.text = item.show
                // The id matches the list position, which lets setSelectedRadioButton map the
                // checkedId back to an item.
                radioButton.id = index
                radioButton.isChecked = item.isSelected
                radioGroup.addView(radioButton)
                index++
            }
            // The listener is set only after all buttons are added, so adding pre-checked buttons
            // does not trigger it.
            radioGroup.setOnCheckedChangeListener { _, checkedId ->
                setSelectedRadioButton(checkedId)
                filterItemUpdateListener?.onFilterItemsSelected(filter)
            }
            return view
        }

    /**
     * Marks exactly the item at the given position as selected and all others as not; an id
     * matching no position, such as -1 for a cleared group, deselects all.
     */
    fun setSelectedRadioButton(selectedRadioButton: Int) {
        var index = 0
        for (item in filter!!.filterValueArray!!) {
            item.isSelected = index == selectedRadioButton
            index++
        }
        filterItemUpdateListener?.onFilterItemsSelected(filter)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException when the host does not implement
        // FilterItemUpdateListener.
        filterItemUpdateListener =
                context as FilterItemUpdateListener
    }

    companion object {
        fun newInstance(filter: Filters?): StoreFilterSubscreenFragment {
            val bundle = Bundle()
            // The filter goes in under the same "filters" key that init reads back.
            bundle.putSerializable("filters", filter)
            val storeFilterSubscreenFragment = StoreFilterSubscreenFragment()
            storeFilterSubscreenFragment.arguments = bundle
            return storeFilterSubscreenFragment
        }
    }
}
