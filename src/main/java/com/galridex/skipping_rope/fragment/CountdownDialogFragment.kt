package com.galridex.skipping_rope.fragment

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.branoza.GalriDex.R
import com.galridex.skipping_rope.GalriDexSkipRopeDashboard

/**
 * Counts 3, 2, 1 before a skip session starts, then tells its listener to start counting and
 * closes. It cannot be cancelled.
 */
class CountdownDialogFragment : DialogFragment() {

    interface CountdownDialogListener {
        fun stopCounter()
    }

    private var listener: CountdownDialogListener? = null
    private var timer: CountDownTimer? = null

    fun newInstance(activity: GalriDexSkipRopeDashboard): CountdownDialogFragment {
        val fragment = CountdownDialogFragment()
        fragment.isCancelable = false
        return fragment
    }

    fun setDialogListener(listener: CountdownDialogListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_skip_countdown, container, false)
        val tvCountdown = view.findViewById<TextView>(R.id.tvCountdown)
        tvCountdown.text = "$COUNT_FROM"
        timer = object : CountDownTimer(COUNT_FROM * 1000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                tvCountdown.text = "${(millisUntilFinished + 999) / 1000}"
            }

            override fun onFinish() {
                listener?.stopCounter()
                dismissAllowingStateLoss()
            }
        }.start()
        return view
    }

    override fun onDestroyView() {
        timer?.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val COUNT_FROM = 3
    }
}
