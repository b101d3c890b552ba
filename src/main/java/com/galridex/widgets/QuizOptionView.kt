/*
 * Draws a quiz answer button by hand: a rounded background, an optional animated progress bar with
 * a percentage label, the option text, and a rounded border on top. setViewState picks one of six
 * colour schemes by rewriting the shared border, background, progress and text paints, then asks
 * for a redraw. setText and setProgress supply the strings and the bar's target, and the animator
 * moves percentDY, which onDraw reads on each frame. Only the text paint is configured at
 * construction, so a state should be set before the first draw for its colours to appear.
 */
package com.galridex.widgets

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import com.branoza.GalriDex.R

class QuizOptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Button(context, attrs, defStyleAttr) {
    /**
     * Holds the last state passed to setViewState; drawing reads the paints, not this field.
     */
    private var viewState: ViewState = ViewState.DEFAULT
    private var viewBorderPaint = Paint()
    private var viewBackgroundPaint = Paint()
    private var progressPaint = Paint()
    private lateinit var textPaint: Paint
    private lateinit var text: String
    private lateinit var percentLabel: String
    /**
     * percent is the target right edge of the progress bar in pixels; percentDY is the edge
     * currently drawn, which the animator updates.
     */
    private var percent = 0F
    private var percentDY = 0F
    /**
     * One x position, reused within a single onDraw, first for the percent label and then for the
     * option text.
     */
    private var textOffset = 0F
    private var roundedRectRadius = 0F
    /**
     * Holds the bounds of the last string measured; both labels use its height for vertical
     * centring.
     */
    private lateinit var textBound: Rect
    private lateinit var borderRect: RectF
    private lateinit var percentRect: RectF

    init {
        textPaint = Paint().apply {
            color = Color.parseColor("#333333")
            textSize = resources.getDimension(R.dimen.font_14)
            isAntiAlias = true
            typeface = ResourcesCompat.getFont(context, R.font.opensans_medium)
        }
        text = ""
        percentLabel = ""
        roundedRectRadius = resources.getDimensionPixelSize(R.dimen.dp_5).toFloat()
        textBound = Rect()
        borderRect = RectF()
        percentRect = RectF()
    }

    /**
     * Rewrites the paints for the given state, then invalidates so onDraw repaints with them.
     */
    fun setViewState(state: ViewState) {
        this.viewState = state
        when(state) {
            ViewState.DEFAULT -> {
                setDefaultValues()
            }
            ViewState.SELECTED -> {
                setSelectedValues()
            }
            ViewState.INCORRECT_ANSWER -> {
                setSelectedInCorrectAnswerValues()
            }
            ViewState.CORRECT_ANSWER -> {
                setSelectedCorrectAnswerValues()
            }
            ViewState.ANSWER -> {
                setAnswerValues()
            }
            ViewState.FADED -> {
                setDisabledValues()
            }
        }
        invalidate()
    }

    /**
     * ANSWER, CORRECT_ANSWER and INCORRECT_ANSWER are the only states that set progressPaint, and
     * they leave percentLabel alone, so a percentage set earlier stays visible.
     */
    fun setAnswerValues() {
        viewBorderPaint.apply {
            color = Color.parseColor("#979797")
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
            isAntiAlias = true
        }
        viewBackgroundPaint.apply {
            color = Color.parseColor("#898989")
            style = Paint.Style.FILL
        }
        progressPaint.apply {
            color = Color.parseColor("#808080")
        }
        textPaint.apply {
            color = Color.WHITE
        }
    }

    fun setSelectedInCorrectAnswerValues() {
        viewBorderPaint.apply {
            color = Color.parseColor("#ec1c24")
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
            isAntiAlias = true
        }
        viewBackgroundPaint.apply {
            color = Color.parseColor("#898989")
            style = Paint.Style.FILL
        }
        progressPaint.apply {
            color = Color.parseColor("#808080")
        }
        textPaint.apply {
            color = Color.WHITE
        }
    }

    fun setSelectedCorrectAnswerValues() {
        viewBorderPaint.apply {
            color = Color.parseColor("#4add94")
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_2).toFloat()
            isAntiAlias = true
        }
        viewBackgroundPaint.apply {
            color = Color.parseColor("#33b977")
            style = Paint.Style.FILL
        }
        progressPaint.apply {
            color = Color.parseColor("#1a9055")
        }
        textPaint.apply {
            color = Color.WHITE
        }
    }

    /**
     * Clears percentLabel so no percentage is drawn, and leaves progressPaint as the previous
     * state set it.
     */
    fun setSelectedValues() {
        percentLabel = ""
        viewBorderPaint.apply {
            color = Color.parseColor("#ff8f16")
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_3).toFloat()
            isAntiAlias = true
        }
        viewBackgroundPaint.apply {
            color = Color.parseColor("#fab050")
            style = Paint.Style.FILL
        }
        textPaint.apply {
            color = Color.WHITE
        }
    }

    fun setDefaultValues() {
        percentLabel = ""
        viewBorderPaint.apply {
            color = Color.parseColor("#1260b4")
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_3).toFloat()
            isAntiAlias = true
        }
        viewBackgroundPaint.apply {
            color = Color.TRANSPARENT
            style = Paint.Style.FILL
        }
        textPaint.apply {
            color = Color.parseColor("#333333")
        }
    }

    fun setDisabledValues() {
        percentLabel = ""
        viewBorderPaint.apply {
            color = Color.parseColor("#1260b4")
            // alpha must come after color, because setting color replaces the whole ARGB value;
            // the same rule means any later state resets this alpha when it sets a colour.
            alpha = 50
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            style = Paint.Style.STROKE
            strokeWidth = resources.getDimensionPixelSize(R.dimen.dp_3).toFloat()
            isAntiAlias = true
        }
        viewBackgroundPaint.apply {
            color = Color.TRANSPARENT
            style = Paint.Style.FILL
        }
        textPaint.apply {
            // The dimming is carried in the alpha byte of this colour string rather than by a
            // separate alpha call.
            color = Color.parseColor("#66333333")
        }
    }

    /**
     * Stores the string that onDraw paints and measures it into textBound for vertical centring.
     */
    fun setText(text: String) {
        this.text = text
        textPaint.getTextBounds(text, 0, text.length, textBound)
        invalidate()
    }

    fun setProgress(progress: Int) {
        percentLabel = "$progress"
        // Converts a 0 to 100 value into an x coordinate. For example, progress 40 on a 500 px
        // wide view gives 200. It reads the current width, so before layout the width is 0 and the
        // target is 0.
        percent = (progress/100F)*(this.width)
        // Replaces textBound with the bounds of the digits, so from here on both labels are
        // centred on the digits' height.
        textPaint.getTextBounds(progress.toString(), 0, progress.toString().length, textBound)
        animateProgress()
    }

    fun animateProgress() {
        // Animates the progress bar's right edge from 0 to the target width
        val widthAnimation = PropertyValuesHolder.ofFloat("BORDER_COLOR", 0F, percent)
        val animator = ValueAnimator()
        animator.setValues(widthAnimation)
        animator.duration = 1000L

        animator.addUpdateListener {
            val animationValue = it.animatedValue as Float
            percentDY = animationValue
            // Clamping to 1 lets the first frame, whose value is 0, pass onDraw's percentDY > 0
            // check, so the bar and label appear at once.
            if(percentDY <= 0){
                percentDY = 1F
            }
            invalidate()
        }
        animator.start()
    }

    /**
     * super.onDraw is not called, so Button's own text drawing does not run; everything visible
     * comes from the steps below.
     */
    override fun onDraw(canvas: Canvas) {
        // The background and border are inset 10 px from each edge; the bar below is inset 15 px,
        // 5 px further in.
        borderRect.set(10F, 10F, this.width - 10F, this.height - 10F)
        canvas.drawRoundRect(borderRect, roundedRectRadius, roundedRectRadius, viewBackgroundPaint)

        // Neither the bar nor the percent label is drawn until an animation has set percentDY.
        if(percentDY > 0) {
            textOffset = this.width*.85F + 10F
            // percentDY is used as the bar's right x coordinate, not its width, so the bar spans
            // from x 15 to percentDY.
            percentRect.set(15F, 15F, percentDY, this.height - 15F)
            canvas.drawRoundRect(percentRect, roundedRectRadius, roundedRectRadius, progressPaint)
            if(!this.percentLabel.isBlank()) {
                // The baseline sits half the text height below the vertical centre. For example, a
                // height of 100 and a bound height of 20 give y 60, which centres the glyphs.
                canvas.drawText("${this.percentLabel}%", textOffset, (this.height/2F) + (textBound.height()/2F), textPaint)
            }
        }

        if (!this.text.isBlank()) {
            textOffset = this.width*.05F + 10F
            canvas.drawText(this.text, textOffset, (this.height/2F) + (textBound.height()/2F), textPaint)
        }

        // Drawn last so its stroke covers the edges of the background and the bar.
        canvas.drawRoundRect(borderRect, roundedRectRadius, roundedRectRadius, viewBorderPaint)
    }
}
