/*
 * Lists body-composition history entries in a RecyclerView, each row showing one metric chosen by
 * mSelectType, its change from the following list entry, the entry's source and its date.
 * onBindViewHolder reads the metric text through getValue and turns it into a number. It compares
 * that number with the entry at position + 1, draws an arrow, and formats both figures through
 * setHeaderValue. Taps on GalriDex scale rows open WeightGoalActivity with the entry, and long
 * presses on entries with an activity id go to the AdapterListener given at construction.
 */
package com.galridex.adapters

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.social.models.FeedsModel
import com.galridex.utils.UnitDateTime
import com.galridex.utils.UnitWaistOrHip
import com.galridex.utils.UnitWeight
import com.ixrivio.WeightGoalActivity

import java.text.DecimalFormat
import java.util.Locale

class WeightDetailAdapter(
    context: Context,
    listBloodGlucose: List<*>,
    selectType: String,
    listner: AdapterListener
) :
    RecyclerView.Adapter<WeightDetailAdapter.ViewHolder>() {
    private var mContext: Context
    /**
     * Entries of any type; onBindViewHolder casts each one to FeedsModel, so a list holding
     * anything else throws ClassCastException when that row is bound.
     */
    private var mListBloodGlucose: List<*>
private var listener: AdapterListener
    /**
     * Metric key such as "weight" or "bmr", matched by both getValue and setHeaderValue; every row
     * uses the same key.
     */
    private var mSelectType: String
    /**
     * Told of long presses only on rows whose model has a non-empty l_activityId, together with
     * the row view and its bound position.
     */
    interface AdapterListener {
        fun onLongClicked(
            model: FeedsModel,
            view: View,
            position: Int
        )
    }
    init {
        mContext = context
        mListBloodGlucose = listBloodGlucose
        listener=listner
        mSelectType = selectType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_weight_history, parent, false)
        return ViewHolder(itemView)
    }
    
    override fun getItemCount(): Int {
        return mListBloodGlucose.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = mListBloodGlucose[holder.adapterPosition] as FeedsModel
        holder.tvHeader.text = mContext.getString(R.string.label_history)
        // Thousands separators are stripped so toFloat can parse, e.g. "1,234.5" becomes 1234.5;
        // an empty metric counts as zero.
        var selectValue = getValue(model, mSelectType).replace(",","")
        if (selectValue.isEmpty())
            selectValue = "0"
        val value = selectValue.toFloat()

        // Difference against the next entry in the list
        val nextModel = if (mListBloodGlucose.size - 1 > position) mListBloodGlucose[position + 1] as FeedsModel else null
        // The last row has no following entry, so its arrow is hidden instead. Example: weight
        // 72.5 here and 71.0 next gives value > value2, an arrow turned 180 degrees and a
        // difference of 1.5.
        if (nextModel != null) {
            var nextValue = getValue(nextModel, mSelectType)
            if (nextValue.isEmpty())
                nextValue = "0"
            val value2 = nextValue.replace(",","").toFloat()
            when {
                value > value2 -> {
                    holder.ivDifferenceIndicator.visibility = View.VISIBLE
                    // defaultIndicator is set again because a recycled holder may still show
                    // arrow_left_right from the equal case; only the rotation tells up from down.
                    holder.ivDifferenceIndicator.setImageDrawable(holder.defaultIndicator)
                    holder.ivDifferenceIndicator.rotation = 180f
                    setHeaderValue(mContext, model, holder.tvMeasureDifference, value - value2, "", mSelectType)
                }
                value < value2 -> {
                    holder.ivDifferenceIndicator.visibility = View.VISIBLE
                    holder.ivDifferenceIndicator.setImageDrawable(holder.defaultIndicator)
                    holder.ivDifferenceIndicator.rotation = 0f
                    // The difference is negative here, e.g. 70.0 against 71.5 passes -1.5 to
                    // setHeaderValue.
                    setHeaderValue(mContext, model, holder.tvMeasureDifference, value - value2, "", mSelectType)
                }

                else -> {
                    holder.ivDifferenceIndicator.visibility = View.VISIBLE
                    holder.ivDifferenceIndicator.setImageResource(R.drawable.arrow_left_right)
                    holder.ivDifferenceIndicator.rotation = 0f
                    setHeaderValue(mContext, model, holder.tvMeasureDifference, 0f, "", mSelectType)
                }
            }
        } else {
            holder.ivDifferenceIndicator.visibility = View.INVISIBLE
        }
        // Source name with each word capitalised, shown as " via <source>"
        val source =
            if (model.source != null && model.source.isNotEmpty() && !model.source.equals("galridex", true)) {
                // Each space-separated word is capitalised, e.g. "smart body scale" becomes "Smart
                // Body Scale". "galridex scale" is then spelled as "GalriDex Scale".
                var lowerCaseSource = model.source.lowercase()
                // Pieces left empty by repeated spaces are dropped, since tet[0] would throw on an
                // empty word.
                val listWords = lowerCaseSource.split(" ").filter { it.isNotEmpty() }
                var textValue = StringBuilder()
                if (listWords.isNotEmpty()) {
                    for (tet in listWords) {
                        if (textValue.isEmpty()) {
                            textValue = StringBuilder(
                                tet[0].toString().uppercase(Locale.getDefault()) + tet.substring(
                                    1
                                )
                            )
                        } else {
                            textValue.append(" ").append(
                                tet[0].toString().uppercase(Locale.getDefault())
                            ).append(tet.substring(1))
                        }
                    }
                    lowerCaseSource = textValue.toString()
                    if (lowerCaseSource.equals("Galridex Scale", true)) lowerCaseSource = "GalriDex Scale"
                }
                " via $lowerCaseSource"
            } else ""
        // The header carries the full metric plus the source suffix, while tvMeasureDifference
        // holds only the change.
        setHeaderValue(mContext, model, holder.tvHeader, selectValue.toFloat(), source, mSelectType)
        holder.tvSubHeader.text = UnitDateTime.getDisplayDateTimeAppointment(
            mContext,
            model.feedDate
        )

        holder.itemView.setOnClickListener {
            // Only rows from the "galridex scale" source, in any case, open WeightGoalActivity.
            // Clicks on other rows do nothing.
            if (model.source.equals("galridex scale", true)) {
                val intent = Intent(mContext, WeightGoalActivity::class.java)
                val bundle = Bundle()
                // The entry travels as a Parcelable under "extra_weight_model", alongside a "from"
                // marker of "weightModel".
                bundle.putParcelable("extra_weight_model", model)
                bundle.putString("from", "weightModel")
                intent.putExtras(bundle)
                mContext.startActivity(intent)
            }
        }
         // Returning true consumes every long press, even one that calls no listener, so the click
         // handler does not also run; exceptions from the listener are only printed.
         holder.itemView.setOnLongClickListener{
             try{
                if (model.l_activityId!=null && model.l_activityId.isNotEmpty())
                     listener.onLongClicked(model,holder.itemView,position)
             }catch (e:Exception){
                 CommonMethods.printStackTrace(e)
             }

            true
        }
    }

        /**
         * Writes value into view in the format for type, then appends source; an unknown type
         * leaves the text unchanged. Percent and plain figures use DecimalFormat "##.##", e.g.
         * 23.456 becomes "23.46" and 20.0 becomes "20". For weight, the row's waist is added after
         * a slash whenever it is neither empty nor "0", and this applies to the difference text as
         * well.
         */
        fun setHeaderValue(context: Context, model: FeedsModel, view: TextView, value: Float, source: String, type: String){
            val result = String.format(DecimalFormat("##.##").format(value))

            when(type){
                "weight"->{
                    if (TextUtils.isEmpty(model.waist)|| model.waist.equals("0", true))
                        view.text = UnitWeight.getDisplayWeight(context,value)+source
                    else{
                        view.text = UnitWeight.getDisplayWeight(context,value)+"/"+ UnitWaistOrHip.getDisplayWaistOrHip(context,model.waist)+source
                    }
                }
                "moisture"->{
                    view.text = "$result % $source"
                }
                "protien"->{
                    view.text = "$result % $source"
                }
                "skeletalmuscle"->{
                    view.text = (UnitWeight.getDisplayWeight(context,value)+source)
                }
                "bmi"->{
                    view.text = "$result$source"
                }
                "bmr"->{
                    view.text = ("$result kcal/d $source")
                }
                "bone"->{
                    view.text = (UnitWeight.getDisplayWeight(context,value)+source)
                }
                "bonefat"->{
                    view.text = "$result % $source"
                }
                "bonemuscle"->{
                    view.text = (UnitWeight.getDisplayWeight(context,value)+source)
                }
                "visceralfat"->{
                    view.text = "$result$source"
                }
            }

    }

    /**
     * Maps the metric key to the matching FeedsModel text field; any unknown key falls back to
     * weight.
     */
    private fun getValue(model: FeedsModel, type: String): String{
        return when(type){
            "weight"->{
                model.weight
            }
            "moisture"->{
                model.moisture
            }
            "protien"->{
                model.protien
            }
            "skeletalmuscle"->{
                model.skeletalmuscle
            }
            "bmi"->{
                model.bmi
            }
            "bmr"->{
                model.bmr
            }
            "bone"->{
                model.bone
            }
            "bonefat"->{
                model.boneFat
            }
            "bonemuscle"->{
                model.bonemuscle
            }
            "visceralfat"->{
                model.visceralfat
            }
            else -> {
                model.weight
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeader: TextView = itemView.findViewById(R.id.tvHeader)
        val tvSubHeader: TextView = itemView.findViewById(R.id.tvSubHeader)
        val ivDifferenceIndicator: ImageView = itemView.findViewById(R.id.ivDifferenceIndicator)
        /**
         * Captured once from the layout when the holder is built, so it still holds the original
         * arrow after setImageResource has replaced the shown image.
         */
        val defaultIndicator: Drawable? = ivDifferenceIndicator.drawable
        val tvMeasureDifference: TextView = itemView.findViewById(R.id.tvMeasureDifference)
    }
}
