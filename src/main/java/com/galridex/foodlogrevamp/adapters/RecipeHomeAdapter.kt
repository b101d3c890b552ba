/*
 * Shows recipe ingredients as rows: the name with brand, a serving description, and the quantity
 * in bold with its unit. Edit and delete taps go to IRecipeHomeAdapter with the row's position.
 * The list is held by reference and every element is cast to SearchV2FoodItem. onBindViewHolder
 * stores the item's quantity in the shared quantity field before it calls setQuantity, which reads
 * that field, so the two steps must stay in that order.
 */
package com.galridex.foodlogrevamp.adapters

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.foodlogrevamp.FoodUtils
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2FoodItem
import com.galridex.foodlogrevamp.fatsecretapi.searchmodel.SearchV2ServingItem
import com.galridex.widgets.GalriDexTextView

class RecipeHomeAdapter(
    mContext: Context,
    recipeList: ArrayList<Any?>,
    iRecipeInterface: IRecipeHomeAdapter
) : RecyclerView.Adapter<RecipeHomeAdapter.RecipeHolder>() {

    /**
     * Holds the quantity of the row being bound; it is valid only during the setQuantity call that
     * follows the assignment in onBindViewHolder.
     */
    private var quantity: Double = 0.0
    private var iRecipeHomeAdapter: IRecipeHomeAdapter
    private val context: Context
    private var lstRecipes: ArrayList<Any?>

    init {
        context = mContext
        lstRecipes = recipeList
        iRecipeHomeAdapter = iRecipeInterface
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecipeHolder {
        // Inflated with no parent, so the layout params on the row layout's root are not applied.
        val v: View = View.inflate(context, R.layout.adapter_recipe_home, null)
        return RecipeHolder(v)
    }

    override fun getItemCount(): Int {
        return lstRecipes.size
    }

    override fun onBindViewHolder(holder: RecipeHolder, position: Int) {
        var strServingSize = ""
        // Any element that is not a SearchV2FoodItem fails here with a ClassCastException.
        val strFoodName: String? = (lstRecipes.get(position) as SearchV2FoodItem).foodName
        val strBrandName: String? = (lstRecipes.get(position) as SearchV2FoodItem).brandName

        if (!strBrandName.isNullOrEmpty()) {
            strServingSize = " ($strBrandName)"
        } else {
            strServingSize = ""
        }

        // For example, foodName Rice with brandName Farm gives Rice (Farm), and a blank brand
        // gives just Rice; a null foodName is appended as the text null.
        var strTitle =
            StringBuilder().append(strFoodName).append(strServingSize).toString()

        holder.txtRecipeFoodName.text = strTitle
        strTitle =
            FoodUtils.getDescription(
                FoodUtils.getServings((lstRecipes.get(position) as SearchV2FoodItem).servings)
            )
        holder.txtRecipeCalories.text = strTitle
        quantity = (lstRecipes.get(holder.adapterPosition) as SearchV2FoodItem).quantity
        setQuantity(holder.txtRecipeQuantity, holder.adapterPosition)
        // The listeners read adapterPosition when the tap happens, so they report the row's
        // current position even after items move without a rebind.
        holder.imgEdit.setOnClickListener {
            iRecipeHomeAdapter?.onEdit(holder.adapterPosition)
        }

        holder.imgDelete.setOnClickListener {
            iRecipeHomeAdapter?.onDelete(holder.adapterPosition)
        }
    }

    fun setQuantity(txtQuantity: GalriDexTextView, adapterPosition: Int) {
        var servingDescription = ""
        var serving: List<Any?> = ArrayList<Any?>()

        serving = FoodUtils.getServings(
            (lstRecipes.get(adapterPosition) as SearchV2FoodItem).servings
        )

        // Only the first serving is used; an empty serving list or a null measurementDescription
        // throws here.
        servingDescription =
            (serving.get(0) as SearchV2ServingItem).measurementDescription!!.trim { it <= ' ' }
        servingDescription = FoodUtils.getMeasurementDesctiption(servingDescription)

        val metricServingAmount = serving.get(0) as SearchV2ServingItem
        var quantityCalculated = 0.0
        val servingSize: Double = FoodUtils.getCalculatedCount(metricServingAmount.metricServingAmount)
        val servingCalories: Double = FoodUtils.getCalculatedCount(metricServingAmount.calories)
        val servingNoOfUnits: Double = FoodUtils.getCalculatedCount(metricServingAmount.numberOfUnits)
        // When numberOfUnits is 0.5 the quantity is shown unchanged, and otherwise it is
        // multiplied by the units; for example, a quantity of 2 with 1.5 units shows 3.
        quantityCalculated = if (servingNoOfUnits == 0.5) {
            if (quantity == 0.5) {
                quantity
            } else {
                quantity
            }
        } else {
            quantity * servingNoOfUnits
        }

        (lstRecipes.get(adapterPosition) as SearchV2FoodItem).quantity = quantity

        val strQuantity: String = FoodUtils.getRoundValueDecimalPoint(quantityCalculated, "#.##")
        val strQty = "$strQuantity $servingDescription"
        val spannableQuantity = SpannableStringBuilder(strQty)


        // strQty begins with strQuantity, so the bold span covers only the leading number; for 3
        // cups it spans characters 0 to 1.
        val startIndexBoldText = strQty.indexOf(strQuantity, 0, false)
        val endIndexBoldText = startIndexBoldText + strQuantity.length
        spannableQuantity.setSpan(
            StyleSpan(Typeface.BOLD),
            startIndexBoldText,
            endIndexBoldText,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        txtQuantity.setText(spannableQuantity)
    }



    /**
     * Looks up each row's views once when the holder is created, so binding does not repeat
     * findViewById.
     */
    public class RecipeHolder(view: View) : RecyclerView.ViewHolder(view) {
        public val txtRecipeFoodName: GalriDexTextView
        public val txtRecipeCalories: GalriDexTextView
        public val txtRecipeQuantity: GalriDexTextView
        public val imgEdit: ImageView
        public val imgDelete: ImageView


        init {
            txtRecipeFoodName = view.findViewById<GalriDexTextView>(R.id.txtRecipeFoodName)
            txtRecipeCalories = view.findViewById<GalriDexTextView>(R.id.txtRecipeCalories)
            txtRecipeQuantity = view.findViewById<GalriDexTextView>(R.id.txtRecipeQuantity)
            imgEdit = view.findViewById<ImageView>(R.id.imgRecipeEdit)
            imgDelete = view.findViewById<ImageView>(R.id.imgRecipeDelete)
        }
    }

    /**
     * Callbacks receive the adapter position at the moment of the tap, which the caller uses to
     * find the item in the shared list.
     */
    interface IRecipeHomeAdapter {
        fun onEdit(pos: Int)
        fun onDelete(pos: Int)
    }
}
