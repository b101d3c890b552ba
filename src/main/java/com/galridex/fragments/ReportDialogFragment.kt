/*
 * Bottom sheet listing a fixed set of report categories; tapping one passes its label to the
 * ReportListener and closes the sheet. The fragment itself acts as the ReportAdapter's listener. A
 * row tap comes back here as an index into mReportOptions and is turned back into the label before
 * reaching the host. The close icon dismisses without telling the listener anything.
 */
package com.galridex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.widgets.RecyclerViewDividerDecorator

class ReportDialogFragment(private val mListener: ReportListener? = null) : BottomSheetDialogFragment(), ReportAdapter.ReportAdapterListener {

    /**
     * The adapter displays this list and selectItem indexes into it, so both must use this one
     * instance; index 1, for example, maps to "Fake account".
     */
    private val mReportOptions:List<String> = listOf("Pretending to be someone", "Fake account", "Fake name", "Posting inappropriate things", "Harassment or bullying", "Somethings else")

    companion object {
        fun newInstance(listener: ReportListener) : ReportDialogFragment{
            return ReportDialogFragment(listener)
        }
    }

    interface ReportListener {
        fun reportType(type: String)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system (through the no-argument constructor), the sheet has no
        // listener, so it closes.
        if (mListener == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.report_layout_dialog, container, false)
        val mRecyclerView = root.findViewById<RecyclerView>(R.id.my_recyclerview)
        val closeIcon = root.findViewById<ImageView>(R.id.icClose)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = ReportAdapter(this, mReportOptions)
        mRecyclerView.addItemDecoration(RecyclerViewDividerDecorator(activity))
        closeIcon.setOnClickListener {
            dismiss()
        }
        return root
    }

    override fun selectItem(position: Int) {
        val string = mReportOptions[position]
        // The listener gets the label before the sheet is dismissed; with a null listener the
        // sheet only closes.
        mListener?.reportType(string)
        dismiss()
    }
}
