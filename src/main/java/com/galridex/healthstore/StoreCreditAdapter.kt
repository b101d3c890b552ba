/*
 * Binds a list of CreditEvents into rows of row_store_credit, each showing an optional icon, the
 * activity name, a formatted date and an amount. The type passed to the constructor decides how
 * the amount looks. For "uhtToken" it shows the raw cashPoints text in the event's own color;
 * otherwise it shows a URL-decoded currency symbol prefix and picks a color from the amount's
 * sign. The symbol is read each time a row binds, so setCurrencySymbol affects rows bound after
 * the call.
 */
package com.galridex.healthstore

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.galridex.models.healthstore.CreditEvents
import com.galridex.utils.ImagesUtils
import com.galridex.utils.UnitDateTime

import java.net.URLDecoder

class StoreCreditAdapter(private val mActivity: Activity, private val creditEvents: ArrayList<CreditEvents>, val type: String) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mActivity)
    /**
     * Kept in URL-encoded form because onBindViewHolder runs it through URLDecoder as UTF-8, and
     * that includes any value passed to setCurrencySymbol.
     */
    private var currencySymbol = "%E2%82%B9"

    /**
     * An empty argument is ignored, so the current symbol stays in place.
     */
    fun setCurrencySymbol(currency: String) {
        if (!TextUtils.isEmpty(currency)) {
            currencySymbol = currency
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = mInflater.inflate(R.layout.row_store_credit, viewGroup, false)
        return TextListViewHolder(itemView)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as TextListViewHolder
        val pos = viewHolder.getAdapterPosition()
        val creditEvents: CreditEvents = creditEvents.get(pos)
        // The else branch sets GONE explicitly so that a recycled row does not keep the previous
        // event's icon.
        if (!TextUtils.isEmpty(creditEvents.icon)) {
            holder.icCredit.visibility = View.VISIBLE
            ImagesUtils.getImage(mActivity, creditEvents.icon, holder.icCredit)
        } else {
            holder.icCredit.visibility = View.GONE
        }
        holder.tvEventName.text = creditEvents.activityName
        if (type == "uhtToken") {
            holder.tvCreditValue.text = creditEvents.cashPoints
            // When colorCode is empty, the text color is left as the row last had it.
            if (!TextUtils.isEmpty(creditEvents.colorCode)) {
                holder.tvCreditValue.setTextColor(Color.parseColor(creditEvents.colorCode))
            }
        } else {
            // Example: with decoded symbol S and cashPoints "-20", the text becomes "S -20".
            holder.tvCreditValue.text = URLDecoder.decode(currencySymbol, "UTF-8") + " " + creditEvents.cashPoints
            if (creditEvents.cashPoints != null) {
                // A leading minus selects the negative-amount color; any other value, and a null
                // amount, gets the second fixed color.
                if (creditEvents.cashPoints!!.startsWith("-")) {
                    holder.tvCreditValue.setTextColor(Color.parseColor("#ea4235"))
                } else {
                    holder.tvCreditValue.setTextColor(Color.parseColor("#4bb20f"))
                }
            } else {
                holder.tvCreditValue.setTextColor(Color.parseColor("#4bb20f"))
            }
        }
        // The date string is formatted by UnitDateTime with the activity as context.
        holder.tvDate.text = UnitDateTime.getDisplayDateTimeAppointment(mActivity, creditEvents.date)
    }

    /**
     * Every row uses one layout, so a single view type is enough.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getItemCount(): Int {
        return creditEvents.size
    }

    /**
     * Looks up the four child views once when a row is inflated, so binding does not search the
     * layout again.
     */
    inner class TextListViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val icCredit: ImageView = rootView.findViewById<View>(R.id.icCredit) as ImageView
        val tvEventName: TextView = rootView.findViewById<View>(R.id.tvEventName) as TextView
        val tvDate: TextView = rootView.findViewById<View>(R.id.tvDate) as TextView
        val tvCreditValue: TextView = rootView.findViewById<View>(R.id.tvCreditValue) as TextView

    }
}
