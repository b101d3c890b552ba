/*
 * Bottom sheet that confirms a report. It shows the given string as its title, a thank-you line
 * naming the reported profile, and a list filled by ReportDescriptionsAdapter. Pressing the done
 * button hands the title string back through reportReason. The sheet does not dismiss itself then,
 * so closing is left to the listener or the user. The listener, string and name are held only as
 * constructor fields, which newInstance fills, and nothing is written to the fragment's arguments.
 */
package com.galridex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.galridex.widgets.GalriDexButton
import com.galridex.widgets.GalriDexTextView
import com.galridex.widgets.RecyclerViewDividerDecorator

class ReportDescriptionsSheetDialogFragment(private val mListener: ReportDescriptionsListener? = null, private val mString: String = "", private val mName:String = "") : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(mListener: ReportDescriptionsListener, string: String, name:String) =
                ReportDescriptionsSheetDialogFragment(mListener, string, name)
    }

    interface ReportDescriptionsListener {
        fun reportReason(reason: String)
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
        val rootView = inflater.inflate(R.layout.fragment_report_descriptions, container, false)
        val textTitle = rootView.findViewById<GalriDexTextView>(R.id.typeTitle)
        // The name is joined in front of the possessive, so a name N reads "N's profile has been
        // reported…"; with the default empty name the text starts with "'s".
        rootView.findViewById<GalriDexTextView>(R.id.profileName).text = "" + mName + "'s profile has been reported and will be reviewed by our GalriDex team.\nThank you."
        val doneAction = rootView.findViewById<GalriDexButton>(R.id.doneAction)
        textTitle.text = mString
        val mRecyclerView = rootView.findViewById<RecyclerView>(R.id.my_recyclerview)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = ReportDescriptionsAdapter()
        mRecyclerView.addItemDecoration(RecyclerViewDividerDecorator(activity))
        doneAction.setOnClickListener{
            // Sends mString, the same text used as the title, not anything picked from the list;
            // with a null listener the tap does nothing.
            mListener?.reportReason(mString)
        }
        return rootView
    }
}
