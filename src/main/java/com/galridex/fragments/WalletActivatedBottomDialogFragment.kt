/*
 * Shows a bottom sheet dialog with two buttons, one for KYC and one to skip. Each button forwards
 * to a DialogOnClickListener and then closes the sheet. The listener comes only through the
 * constructor or newInstance, and onCreate closes the sheet when there is none. Each onResume pins
 * the window to the bottom, full width and content height.
 */
package com.galridex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.branoza.GalriDex.R
import com.galridex.widgets.GalriDexTextView

/**
 * The listener is held only in this constructor parameter, not in the arguments, so a recreated
 * instance has none.
 */
class WalletActivatedBottomDialogFragment(private val listener: DialogOnClickListener? = null) : DialogFragment() {

    companion object {
        fun newInstance(listener: DialogOnClickListener): WalletActivatedBottomDialogFragment {
            return WalletActivatedBottomDialogFragment(listener)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
        // Recreated by the system (through the no-argument constructor), the sheet has no
        // listener, so it closes.
        if (listener == null) {
            dismiss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.wallet_activated_bottom_dialog, container, false)
        // Lets the window resize when the soft keyboard opens.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return view
    }

    override fun onResume() {
        super.onResume()
        if (dialog != null) {
            val window = dialog!!.window
            if (window != null) {
                val params = window.attributes
                params.gravity = Gravity.BOTTOM
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                params.horizontalMargin = 0.0f
                params.verticalMargin = 0.0f
                window.attributes = params
            }
        }

    }

    /**
     * DialogFragment builds its dialog with the theme returned here.
     */
    override fun getTheme(): Int {
        return R.style.FullScreenDialogStyle2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val setSubmit = view.findViewById<GalriDexTextView>(R.id.setSubmit)
        val completeKyc = view.findViewById<GalriDexTextView>(R.id.completeKyc)
        // Safe calls: with no listener, a tap only closes the sheet.
        completeKyc.setOnClickListener {
            listener?.gotoKyc()
            dismiss()
        }
        setSubmit.setOnClickListener {
            listener?.skip()
            dismiss()
        }

    }


    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    interface DialogOnClickListener {
        fun gotoKyc()
        fun skip()
    }
}
