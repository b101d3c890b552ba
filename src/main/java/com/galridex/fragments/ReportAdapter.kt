/*
 * Shows each report option string as one tappable row in a RecyclerView and reports a tap to the
 * listener as that row's index. The host passes in both the listener and the list, so the index it
 * gets back points into its own list and it can look up the chosen text there.
 */
package com.galridex.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R

class ReportAdapter(private val reportAdapterListener: ReportAdapterListener, private val mReportOptions: List<String>) : RecyclerView.Adapter<ReportAdapter.ReportViewHolder>() {

    interface ReportAdapterListener {
        fun selectItem(position: Int)
    }

    class ReportViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val mTextView: TextView = itemView.findViewById(R.id.my_textview)
        val rootView: View = itemView.findViewById(R.id.rootView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val v = inflater.inflate(R.layout.row_report, parent, false)
        return ReportViewHolder(v)
    }

    override fun onBindViewHolder(holder: ReportViewHolder, position: Int) {
        // The row text and the click target are both set from the same position, so the index sent
        // on a tap always matches the text shown.
        holder.mTextView.text = mReportOptions[position]
        holder.rootView.setOnClickListener {
            reportAdapterListener.selectItem(position)
        }
    }

    /**
     * An empty list gives no rows, so selectItem is never called.
     */
    override fun getItemCount() = mReportOptions.size
}
