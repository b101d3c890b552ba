/*
 * Shows food search results in a RecyclerView and lets the user select items and step each
 * selected item's serving quantity. onBindViewHolder matches each row against the selected list by
 * foodId, renders the quantity through setQuantity, and wires the selection, plus, minus and edit
 * handlers. All rows share one quantity field: each handler loads it from its row's item, changes
 * it, and then setQuantity writes it back to that item and reports it through onQuantity.
 * Selection toggles go through setOnClickProduct, which flips isSelected and reports the new state
 * through onItemSelect.
 */
package com.galridex.foodlogrevamp.fatsecretapi

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.foodlogrevamp.FoodUtils.getCalculatedCount
import com.galridex.foodlogrevamp.FoodUtils.getDescription
import com.galridex.foodlogrevamp.FoodUtils.getMeasurementDesctiption
import com.galridex.foodlogrevamp.FoodUtils.getRoundValueDecimalPoint
import com.galridex.foodlogrevamp.FoodUtils.getServings
import com.galridex.foodlogrevamp.FoodUtils.hideKeyboard
import com.galridex.foodlogrevamp.FoodUtils.roundOfDecimal
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem
import com.galridex.widgets.GalriDexTextView

/**
 * The two lists are kept by reference, so replacing entries or changing quantity and isSelected
 * here changes the caller's lists as well.
 */
class FoodRecipeSearchAdapter(
    context: Context,
    searchFoodList: ArrayList<SearchV2FoodItem>,
    selectedList: ArrayList<SearchV2FoodItem>,
    mFatSecretSearchAdapterClick: FatSecretSearchAdapter.IFatSecretSearchAdapterClick
) : RecyclerView.Adapter<FoodRecipeSearchAdapter.FatSecretRecipeSearchHolder>() {
    private var mContext: Context
    private var lstFoodItem: ArrayList<SearchV2FoodItem>
    private var mselectedList: ArrayList<SearchV2FoodItem>
    private val iFatSecretSearchAdapterClick: FatSecretSearchAdapter.IFatSecretSearchAdapterClick
    /**
     * Scratch value shared by every row. It must be loaded from the row's item before setQuantity
     * runs, because setQuantity writes it into whichever position it is given.
     */
    private var quantity = 0.0
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): FatSecretRecipeSearchHolder {
        return FatSecretRecipeSearchHolder(
            LayoutInflater.from(mContext)
                .inflate(
                    R.layout.adapter_fat_secret_search,
                    parent,
                    false
                )
        )
    }

    override fun getItemCount(): Int {
        return lstFoodItem.size
    }

    override fun onBindViewHolder(holder: FatSecretRecipeSearchHolder, position: Int) {
        // Shows the food name, with the brand in parentheses only when a brand exists, for example
        // "Oats (BrandX)".
        holder.txtTitle.text =
            lstFoodItem[position].foodName + if (lstFoodItem[position].brandName.isNullOrEmpty()) "" else " (" + lstFoodItem[position].brandName + ")"
        holder.txtDescription.text =
            getDescription(getServings(lstFoodItem[position].servings))
        holder.llQuantity.visibility = View.GONE
        holder.txtEdit.visibility = View.GONE
        holder.rlSinglePlus.visibility = View.VISIBLE
        // Linear search of the selected list. On a match, i is left at the matching index, which
        // the block below reads.
        var isselected = false
        var i = 0
        while (i < mselectedList.size) {
            if (lstFoodItem[position].foodId == mselectedList[i].foodId) {
                isselected = true
                break
            }
            i++
        }
        if (isselected) {
            // Puts the selected list's own object into this row, so later quantity and selection
            // changes on the row also show up in the selected list.
            lstFoodItem[holder.getAdapterPosition()] = mselectedList[i]
            lstFoodItem[holder.getAdapterPosition()].isSelected =
                mselectedList[i].isSelected
            quantity = lstFoodItem[holder.getAdapterPosition()].quantity
            holder.llQuantity.visibility = View.VISIBLE
            holder.txtEdit.visibility = View.VISIBLE
            holder.rlSinglePlus.visibility = View.GONE
        } else {
            // An unselected row keeps its stored quantity but has isSelected cleared, so stale
            // selection state from an earlier bind is dropped.
            quantity = lstFoodItem[holder.getAdapterPosition()].quantity
            lstFoodItem[holder.getAdapterPosition()].isSelected = isselected
            lstFoodItem[holder.getAdapterPosition()].quantity = quantity
            holder.llQuantity.visibility = View.GONE
            holder.txtEdit.visibility = View.GONE
            holder.rlSinglePlus.visibility = View.VISIBLE
        }
        // Runs on every bind, so onQuantity is also reported for every row that is bound, not only
        // for rows the user changed.
        setQuantity(holder.txtQuantity, holder.getAdapterPosition())
        // The final visibility follows isSelected and overrides the settings made above.
        if (lstFoodItem[position].isSelected) {
            holder.ivSelection.isSelected = true
            holder.llQuantity.visibility = View.VISIBLE
            holder.txtEdit.visibility = View.VISIBLE
            holder.rlSinglePlus.visibility = View.GONE
        } else {
            holder.ivSelection.isSelected = false
            holder.llQuantity.visibility = View.GONE
            holder.txtEdit.visibility = View.GONE
            holder.rlSinglePlus.visibility = View.VISIBLE
        }
        holder.ivSelection.setOnClickListener(View.OnClickListener { v: View? ->
            setOnClickProduct(holder)
        })
        // A tap on the name only toggles while the quantity controls are hidden, so it can select
        // a row but never deselect it.
        holder.llRecentSearchName.setOnClickListener(View.OnClickListener { v: View? ->
            if (holder.llQuantity.visibility != View.VISIBLE) {
                setOnClickProduct(holder)
                hideKeyboard(mContext, holder.llFood)
            }
        })
        holder.rlSinglePlus.setOnClickListener(View.OnClickListener { v: View? ->
            setOnClickProduct(holder)
            hideKeyboard(mContext, holder.llFood)
        })
        holder.ivPlus.setOnClickListener(View.OnClickListener { v: View? ->
            val servings =
                getServings(lstFoodItem[holder.getAdapterPosition()].servings)
            val units =
                getCalculatedCount(servings[0].numberOfUnits)
            // Step rules: 25 stays 25 and anything above 25 is left unchanged. Half-unit foods add
            // 0.5. Other foods go from 0.5 to 1.0, otherwise add 1. For example, 3 becomes 4, and
            // 24.5 with half units becomes 25.
            quantity = lstFoodItem[holder.getAdapterPosition()].quantity
            // No increase from 25 servings on; half-unit servings step by 0.5
            if (lstFoodItem[holder.getAdapterPosition()].quantity == 25.0) quantity =
                25.0 else if (lstFoodItem[holder.getAdapterPosition()].quantity > 25.0) quantity =
                lstFoodItem[holder.getAdapterPosition()].quantity else if (units == 0.5) quantity =
                quantity + 0.5 else {
                if (quantity == 0.5) quantity = 1.0 else quantity =
                    quantity + 1
            }
            setQuantity(holder.txtQuantity, holder.getAdapterPosition())
            hideKeyboard(mContext, holder.llFood)
        })
        // Step-down rules, with count = numberOfUnits of the first serving. For half units, 0.5
        // goes to 0 and anything else drops by 0.5. For other foods, if quantity × count exceeds
        // count, it drops by 1; otherwise 1.0 goes to 0.5 and the rest go to 0. With count 1: 3 →
        // 2, 1 → 0.5, 0.5 → 0.
        holder.ivMinus.setOnClickListener(View.OnClickListener { v: View? ->
            quantity = lstFoodItem[holder.getAdapterPosition()].quantity
            val getServings =
                getServings(lstFoodItem[holder.getAdapterPosition()].servings)
            val getcount =
                getCalculatedCount(getServings[0].numberOfUnits)
            val servingSize = quantity * getcount
            if (quantity <= 0) quantity = 0.0
            else if (getcount == 0.5) {
                if (quantity == 0.5) quantity = 0.0 else quantity -= 0.5
            } else if (servingSize > getcount) {
                if (quantity == 1.0) quantity = 0.5 else quantity -= 1
            } else {
                if (quantity == 1.0) quantity = 0.5 else quantity = 0.0
            }


            setQuantity(holder.txtQuantity, holder.getAdapterPosition())

            // Reaching zero toggles the selection through setOnClickProduct, which deselects a row
            // that was selected.
            if (quantity == 0.0) setOnClickProduct(holder)
            hideKeyboard(mContext, holder.llFood)
        })
        // Hands the row's item and its position to the listener for editing.
        holder.txtEdit.setOnClickListener(View.OnClickListener { v: View? ->
            iFatSecretSearchAdapterClick.onEditClick(
                lstFoodItem[holder.getAdapterPosition()], holder.getAdapterPosition()
            )
        })
    }

    /**
     * set quantity
     */
    fun setQuantity(view: GalriDexTextView, position: Int) {
        val partSizes = ArrayList<Any>()
        val servings = getServings(lstFoodItem[position].servings)
        // Only the first serving entry is used for the unit label, amounts and calories.
        var serving: String? = servings[0].measurementDescription.trim()
        serving = getMeasurementDesctiption(serving)

        // Default scaling multiplies the first serving's metric amount and calories by the
        // quantity, for example 100 × 2 = 200.
        var servingSize = getCalculatedCount(
            servings[0].metricServingAmount
        ) * quantity
        var calories = getCalculatedCount(servings[0].calories) * quantity
        val displayQuantity: Double
        // Half-unit servings show the quantity itself and count twice per step
        if (getCalculatedCount(servings[0].numberOfUnits) == 0.5) {
            displayQuantity = quantity
            // At 0.5 a single serving's amount is used. Above that the base is doubled per
            // quantity unit, for example 1.5 gives base × 3.
            if (quantity == 0.5) {
                servingSize = getCalculatedCount(servings[0].metricServingAmount)
                calories = getCalculatedCount(servings[0].calories)
            } else {
                servingSize =
                    getCalculatedCount(servings[0].metricServingAmount) * (quantity + quantity)
                calories =
                    getCalculatedCount(servings[0].calories) * (quantity + quantity)
            }
        } else displayQuantity = getCalculatedCount(servings[0].numberOfUnits) * quantity


        val displayCount = roundOfDecimal(servingSize)
        val displayCar = roundOfDecimal(calories)

        // Saves the shared quantity onto the item at this position, then notifies the listener
        // with the updated item.
        lstFoodItem[position].quantity = quantity
        iFatSecretSearchAdapterClick.onQuantity(
            lstFoodItem[position],
            position
        )
        // For non-half-unit foods the shown number is numberOfUnits × quantity (units 2, quantity
        // 3 shows 6). It is formatted with the "#.##" pattern.
        val numberOfServings = getRoundValueDecimalPoint(
            displayQuantity,
            "#.##"
        )
        val numberOfServingsUnitStr = serving
        val mergedText = "$numberOfServings $numberOfServingsUnitStr"
        val wordToSpan = numberOfServings
        // mergedText starts with the number, so the search finds it at index 0 and only the
        // leading number is made bold, for example the "2" in "2 cup".
        val spanStartIndex = mergedText.indexOf(wordToSpan, 0)
        val spanEndIndex = spanStartIndex + wordToSpan.length
        val spannable = SpannableStringBuilder(mergedText)
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            spanStartIndex,
            spanEndIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        view.setText(spannable)
    }

    /*onClick Product*/
    fun setOnClickProduct(holder: FatSecretRecipeSearchHolder) {
        // Flips isSelected and shows or hides the quantity controls and edit link to match. The
        // new state is then sent to onItemSelect with the row position.
        if (iFatSecretSearchAdapterClick != null) {
            if (lstFoodItem[holder.getAdapterPosition()].isSelected) {
                holder.llQuantity.visibility = View.GONE
                holder.txtEdit.visibility = View.GONE
                lstFoodItem[holder.getAdapterPosition()].isSelected = false
            } else {
                holder.llQuantity.visibility = View.VISIBLE
                holder.txtEdit.visibility = View.VISIBLE
                lstFoodItem[holder.getAdapterPosition()].isSelected = true
            }
            iFatSecretSearchAdapterClick.onItemSelect(
                holder.getAdapterPosition(),
                lstFoodItem[holder.getAdapterPosition()].isSelected
            )
        }
    }

    /**
     * Caches the row's child views once so each bind does not look them up again.
     */
    class FatSecretRecipeSearchHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val txtTitle: GalriDexTextView = itemView.findViewById(R.id.txtTitle)
        val txtDescription: GalriDexTextView =
            itemView.findViewById(R.id.txtDescription)
        val txtQuantity: GalriDexTextView = itemView.findViewById(R.id.txtQuantity)
        val txtEdit: GalriDexTextView = itemView.findViewById(R.id.txtEdit)
        val ivSelection: ImageView = itemView.findViewById(R.id.ivSelection)
        val ivPlus: ImageView = itemView.findViewById(R.id.ivPlus)
        val ivMinus: ImageView = itemView.findViewById(R.id.ivMinus)
        var llQuantity: LinearLayout = itemView.findViewById(R.id.llQuantity)
        /**
         * Passed to hideKeyboard by the plus, minus and row-tap handlers.
         */
        var llFood: LinearLayout = itemView.findViewById(R.id.llMainSearch)
        var llRecentSearchName: LinearLayout =
            itemView.findViewById(R.id.llRecentSearchName)
        var rlSinglePlus: RelativeLayout = itemView.findViewById(R.id.rlSinglePlus)
    }

    /**
     * Runs after the property initializers, filling in the fields declared without values from the
     * constructor arguments.
     */
    init {
        mContext = context
        lstFoodItem = searchFoodList
        mselectedList = selectedList
        this.iFatSecretSearchAdapterClick = mFatSecretSearchAdapterClick
    }
}
