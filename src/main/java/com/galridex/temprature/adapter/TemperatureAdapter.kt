/*
 * Binds temperature readings into rows of the shared blood pressure history layout. The unit
 * preference is read once when the adapter is created, and each bind formats the stored reading,
 * labels it in that unit and shows a status from CommonMethods, which is always worked out on a
 * Fahrenheit value. Items are cast to TempratureModel, and any failure while parsing or formatting
 * is logged and leaves the value, unit and status views as they were.
 */
package com.galridex.temprature.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.temprature.models.TempratureModel
import com.galridex.utils.UnitDateTime
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

class TemperatureAdapter(var mContext: Context, var mListBloodGlucose: MutableList<out Any?>) :
    RecyclerView.Adapter<TemperatureAdapter.ViewHolder>() {
    /**
     * The US symbols keep a dot as the decimal separator whatever the device locale, so the
     * formatted text parses back with toFloat.
     */
    val decimalFormat: DecimalFormat
    /**
     * Comes from the key_temperature_unit preference, defaulting to 1; 1 labels values in Celsius
     * and any other value in Fahrenheit.
     */
    val tempUnit: Int
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.row_blood_pressure_history, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mListBloodGlucose.size
    }

    fun setList(listTemperature: MutableList<TempratureModel>) {
        mListBloodGlucose.plus(listTemperature)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mModel = mListBloodGlucose[holder.adapterPosition] as TempratureModel
        holder.llSubHeader.setVisibility(View.GONE)
        holder.tvDateTime.text = UnitDateTime.getDisplayDateTimeAppointment(
            mContext, mModel.getCreatedTime()
        )
        // A log type of "1" marks a manual entry; every other type is credited to the tracker.
        if (mModel.getLogType().equals("1")) {
            holder.tvDateTime.setText(holder.tvDateTime.text.toString() + " via manual entry")
        } else {
            holder.tvDateTime.setText(holder.tvDateTime.text.toString() + " via GalriDex Tracker")
        }
        var mUnits = mModel.getTemperature().toString()
        // Commas become dots so a value stored with a comma decimal separator still parses.
        mUnits = mUnits.replace(",", ".")
        try {
            // Rounds to at most two decimals: 36.666 becomes "36.67" and 37.0 becomes "37", which
            // then shows as 37.0 after the round trip through Float.
            mUnits = decimalFormat.format(mUnits.toFloat())
            val temperature = mUnits.toFloat()
            // This only picks the unit label; the value comes in that unit (getTemperatureData).
            if (tempUnit == 1) {
                holder.tvBloodGlucoseUnit.text =
                    mContext.getString(R.string.degree) + "C"
            } else {
                holder.tvBloodGlucoseUnit.text =
                    mContext.getString(R.string.degree) + "F"
            }
            holder.tvBloodGlucose.text = temperature.toString()
            // The result is read off the Fahrenheit value.
            val temperatureResult: String? =
                CommonMethods.getTemperatureResult(mContext, if (tempUnit == 1) CommonMethods.celsiusTofahrenheit(temperature) else temperature)
            // An empty or missing status counts as not normal and gets the warning icon.
            if (!TextUtils.isEmpty(temperatureResult) && temperatureResult.equals(
                    "Normal",
                    ignoreCase = true
                )
            ) {
                holder.tvBloodGlucoseStats.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.bp_add,
                    0,
                    0,
                    0
                )
            } else {
                holder.tvBloodGlucoseStats.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.bp_warning,
                    0,
                    0,
                    0
                )
            }
            holder.tvBloodGlucoseStats.text = temperatureResult
        } catch (e: Exception) {
            CommonMethods.printStackTrace(e)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBloodGlucoseUnit: TextView = itemView.findViewById(R.id.tvBloodPressureUnit)
        val tvBloodGlucose: TextView = itemView.findViewById(R.id.tvBloodPressure)
        val tvBloodGlucoseStats: TextView = itemView.findViewById(R.id.tvBloodPressureStatus)
        val tvDateTime: TextView = itemView.findViewById(R.id.tvDateTime)
        val llSubHeader: LinearLayout = itemView.findViewById(R.id.llSubHeader)
    }

    /**
     * Both vals get their only values here, during construction, before any row is bound.
     */
    init {
        decimalFormat = DecimalFormat("##.##", DecimalFormatSymbols(Locale.US))
        tempUnit =
            CommonMethods.getPreferences(
                mContext,
                "key_temperature_unit",
                1
            ) as Int
    }
}
