/*
 * Shows an animated "life used" badge: init inflates the layout, finds its child views and builds
 * three endlessly repeating animations once. animateView then waits 50 ms and flies the apple
 * image along an arc from near the bottom-left into its laid-out spot. When that arc finishes, the
 * disc, rays, glow and text are shown and the three loops start on them. onDetachedFromWindow
 * cancels the loops. animateView reads the apple's laid-out position, so it should be called once
 * layout has happened, from a view whose context is an Activity.
 */
package com.galridex.goqiiplay.quiz

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.branoza.GalriDex.R
import com.galridex.constants.CommonMethods
import com.galridex.utils.ArcTranslateAnimation

/**
 * A null context throws at construction, because of the !! here and again in init.
 */
class LifeUsedView(context: Context?, attrs: AttributeSet?) :
    ConstraintLayout(context!!, attrs, 0) {

    var iv_apple: ImageView? = null
    var space_life: View? = null
    var disc: View? = null
    var rays: View? = null
    var glow: View? = null
    var tv_life_used: View? = null

    /**
     * These three are built once in init and reused each time animateView finishes its arc.
     */
    val rayAnimSet: AnimationSet
    val glowScaleAnim: Animation
    val textScaleAnim: Animation

    constructor(context: Context?) : this(context, null)

    init {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.layout_life_used, this, true)

        initView(view)

        // Rays turn a full 360 degrees about their own center every 9 s; a repeatCount of -1 is
        // Animation.INFINITE.
        val rotateAnim = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnim.duration = 9000
        rotateAnim.interpolator = LinearInterpolator()
        rotateAnim.repeatCount = -1

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so this pulses about the center, down to 85%
        // and back every 900 ms.
        val scaleAnim = ScaleAnimation(1f, .85f, 1f, .85f, 1, 0.5f, 1, 0.5f)
        scaleAnim.duration = 900
        scaleAnim.interpolator = LinearInterpolator()
        scaleAnim.repeatMode = Animation.REVERSE
        scaleAnim.repeatCount = -1

        // With true, the set's LinearInterpolator is shared by both children, and the rotation and
        // pulse run at the same time.
        rayAnimSet = AnimationSet(true)
        rayAnimSet.interpolator = LinearInterpolator()
        rayAnimSet.addAnimation(rotateAnim)
        rayAnimSet.addAnimation(scaleAnim)

        // The glow swells to 150% and back on the same 900 ms beat as the rays' pulse.
        glowScaleAnim = ScaleAnimation(1f, 1.5f, 1f, 1.5f, 1, 0.5f, 1, 0.5f)
        glowScaleAnim.duration = 900
        glowScaleAnim.interpolator = LinearInterpolator()
        glowScaleAnim.repeatMode = Animation.REVERSE
        glowScaleAnim.repeatCount = -1

        // Only the x scale changes, so the text widens by 5% while its height stays fixed.
        textScaleAnim = ScaleAnimation(1f, 1.05f, 1f, 1f, 1, .5f, 1, .5f)
        textScaleAnim.duration = 600
        textScaleAnim.interpolator = LinearInterpolator()
        textScaleAnim.repeatMode = Animation.REVERSE
        textScaleAnim.repeatCount = -1
    }

    fun initView(view: View) {
        iv_apple = view.findViewById(R.id.iv_apple)
        space_life = view.findViewById(R.id.space_life)
        disc = view.findViewById(R.id.disc)
        rays = view.findViewById(R.id.rays)
        glow = view.findViewById(R.id.glow)
        tv_life_used = view.findViewById(R.id.tv_life_used)
    }

    fun animateView() {
        // x, y and height are read when this runs, so the apple must be laid out by then or the
        // deltas come out wrong.
        postDelayed({

            iv_apple?.visibility = View.VISIBLE

            val margins = CommonMethods.dpToPx(context, 40)
            // Throws ClassCastException if the view was inflated with a context that is not an
            // Activity.
            val screenHeight = CommonMethods.getScreenHeight(context as Activity)
            // Start from the left edge (plus margin) and below the bottom of the screen
            val fromXDelta = margins.toFloat() - iv_apple?.x!!
            val toXDelta = 0f
            // With screenHeight 1920, y 800, height 200 and margins 120, the apple starts 800 px
            // lower, its bottom edge 120 px above screenHeight.
            val fromYDelta = screenHeight - iv_apple?.y!! - iv_apple?.height!! - margins
            val toYDelta = 0f
            val animation = ArcTranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta)


            animation.duration = 900
            animation.fillAfter = true

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {
                }

                // The rest of the badge is revealed only after the apple lands, and the loops
                // start together.
                override fun onAnimationEnd(animation: Animation?) {
                    disc?.visibility = View.VISIBLE
                    rays?.visibility = View.VISIBLE
                    glow?.visibility = View.VISIBLE
                    tv_life_used?.visibility = View.VISIBLE

                    rays?.startAnimation(rayAnimSet)
                    glow?.startAnimation(glowScaleAnim)
                    tv_life_used?.startAnimation(textScaleAnim)
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            iv_apple?.startAnimation(animation)

        }, 50)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The loops never end on their own, so they are stopped here when the view leaves the
        // window.
        rayAnimSet.cancel()
        glowScaleAnim.cancel()
        textScaleAnim.cancel()
    }

}
