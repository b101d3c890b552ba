/*
 * A compound view that inflates view_quiz_timer into itself: a PlayQuizTimer ring showing the
 * seconds left, plus a state image for correct or wrong marks. setProgress shows the time and its
 * percentage and hides the mark, while setCorrect and setWrong show it until the next setProgress.
 */
package com.galridex.goqiiplay.quiz

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.widgets.PlayQuizTimer

class QuizTimer(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs, 0) {
    constructor(context: Context?) : this(context, null)

    private var state: ImageView? = null
    private var timer: PlayQuizTimer? = null

    /**
     * Runs for both constructors; the one-argument form passes null attrs.
     */
    init {
        val inflater: LayoutInflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.view_quiz_timer, this, true)
        initView(view)
    }

    fun initView(view: View) {
        state = view.findViewById(R.id.iv_state)
        timer = view.findViewById(R.id.quiz_timer)
        // Styles the ring with an 8 dp stroke and fixed foreground and background colours.
        timer?.setStrokeWidth(CommonMethods.dpToPx(context, 8))
        timer?.setProgressFgColor(Color.parseColor("#fab050"))
        timer?.setProgressBgColor(Color.parseColor("#464646"))
    }

    /**
     * Integer percent of originalTime, e.g. 7 of 10 gives 70 and 2 of 3 gives 66; an originalTime
     * of 0 throws ArithmeticException. It also clears any correct or wrong mark.
     */
    fun setProgress(time: Int, originalTime: Int, animate: Boolean) {
        val percent = (time * 100) / originalTime
        state?.visibility = View.GONE
        state?.setImageDrawable(null)
        timer?.text = time.toString()
        if (animate) {
            timer?.setProgressWithAnimation(percent)
        } else {
            timer?.setProgress(percent)
        }
    }

    /**
     * Returns the last time value set by setProgress, as text.
     */
    fun getProgress(): String {
        return timer?.text!!
    }

    fun setCorrect() {
        state?.visibility = View.VISIBLE
        state?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_quiz_correct))
    }

    fun setWrong() {
        state?.visibility = View.VISIBLE
        state?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.btn_quiz_wrong))
    }
}
