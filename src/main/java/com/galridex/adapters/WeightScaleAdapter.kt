/*
 * Lists scale readings of type FetchWeightByRangeData, each row showing the first name, the weight
 * through UnitWeight and the log time. Taps and long presses are forwarded to the AdapterListener
 * with the row position, the long press asking for that record to be deleted.
 */
package com.galridex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.models.FetchWeightByRangeData
import com.galridex.utils.UnitDateTime
import com.galridex.utils.UnitWeight

import java.util.ArrayList

class WeightScaleAdapter(
    context: Context,
    listBloodGlucose: ArrayList<*>,
    selectType: String,
    listner: AdapterListener
) : RecyclerView.Adapter<WeightScaleAdapter.ViewHolder>() {

    private var listener: AdapterListener
    private var mContext: Context
    private var mListBloodGlucose: ArrayList<*>
    private var mSelectType: String

    init {
        mContext = context
        mListBloodGlucose = listBloodGlucose
        mSelectType = selectType
        listener = listner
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

        // A null entry fails on !! before the cast to FetchWeightByRangeData.
        val item = mListBloodGlucose[holder.getAdapterPosition()]!! as FetchWeightByRangeData
        holder.tvHeader.setText(item.firstName)
        // The weight fills the layout's difference slot, since these rows have no comparison.
        holder.tvMeasureDifference.text = UnitWeight.getDisplayWeight(mContext, item.weight.toFloat())
        holder.tvSubHeader.setText(
            UnitDateTime.getDisplayDateTimeAppointment(
                mContext,
                item.logCreatedTime
            )
        )
        // position is the one captured at this bind, so the listener gets the index the row had
        // when last bound.
        holder.itemView.setOnClickListener { v -> listener.openDetailScreen(position) }
        // The long press is always consumed, so a delete request never also triggers
        // openDetailScreen.
        holder.itemView.setOnLongClickListener { v ->
            listener.deleteScaleRecord(position)
            true
        }
    }

    /**
     * Both callbacks receive the adapter position of the pressed row.
     */
    interface AdapterListener {
        fun openDetailScreen(position: Int)
        fun deleteScaleRecord(position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvHeader: TextView = itemView.findViewById(R.id.tvHeader)
        val tvSubHeader: TextView = itemView.findViewById(R.id.tvSubHeader)
        private val ivDifferenceIndicator: ImageView = itemView.findViewById(R.id.ivDifferenceIndicator)
        val tvMeasureDifference: TextView = itemView.findViewById(R.id.tvMeasureDifference)
    }
}
