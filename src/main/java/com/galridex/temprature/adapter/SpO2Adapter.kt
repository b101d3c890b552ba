/*
 * Binds a list of SpO2 readings into rows that reuse the blood pressure history layout, showing
 * the time, the percentage value and a status text from CommonMethods. Each bind casts the item at
 * the holder's position to SpO2Model, so the list must hold only that type. The sub-header section
 * of the row is always hidden.
 */
package com.galridex.temprature.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.temprature.models.SpO2Model
import com.galridex.utils.UnitDateTime

class SpO2Adapter(var mContext: Context, var mListBloodGlucose: MutableList<out Any?>) :
    RecyclerView.Adapter<SpO2Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_blood_pressure_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mListBloodGlucose.size
    }

    fun setList(listSpO2: MutableList<SpO2Model>) {
        this.mListBloodGlucose.plus(listSpO2)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mModel = mListBloodGlucose[holder.adapterPosition] as SpO2Model
        holder.llSubHeader.setVisibility(View.GONE)
        // Date and time formatting comes from UnitDateTime; the source suffix is appended by a
        // second setText that reads the text back.
        holder.tvDateTime.setText(
            UnitDateTime.getDisplayDateTimeAppointment(
                mContext,
                mModel.getCreatedTime()
            )
        )
        holder.tvDateTime.setText(holder.tvDateTime.text.toString() + " via GalriDex Tracker")
        // The raw value is shown without rounding, under a fixed percent unit.
        val mUnits: String = mModel.getSpO2Value().toString()
        holder.tvBloodGlucoseUnit.setText("%")
        holder.tvBloodGlucose.setText(mUnits)
        val temperatureResult: String? =
            CommonMethods.getSpO2Result(mModel.getSpO2Value())
        holder.tvBloodGlucoseStats.setText(temperatureResult)
        // Only a status of Normal, in any letter case, gets the bp_add icon; every other status
        // clears the left drawable, which also removes an icon left on a recycled row.
        if (temperatureResult.equals("Normal", ignoreCase = true)) {
            holder.tvBloodGlucoseStats.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.bp_add,
                0,
                0,
                0
            )
        } else {
            holder.tvBloodGlucoseStats.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * These fields carry blood glucose names but bind the blood pressure view ids of the
         * shared row layout.
         */
        val tvBloodGlucoseUnit: TextView = itemView.findViewById(R.id.tvBloodPressureUnit)
        val tvBloodGlucose: TextView = itemView.findViewById(R.id.tvBloodPressure)
        val tvBloodGlucoseStats: TextView = itemView.findViewById(R.id.tvBloodPressureStatus)
        val tvDateTime: TextView = itemView.findViewById(R.id.tvDateTime)
        val llSubHeader: LinearLayout = itemView.findViewById(R.id.llSubHeader)
    }

}
