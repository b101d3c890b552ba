/*
 * A custom ConstraintLayout that inflates layout_keys_lifes into itself and builds three endlessly
 * repeating animations once, in init. animateView flies iv_apple in along an arc from near the
 * screen's lower-left corner. When that flight ends, animateView shows disc, rays, glow and
 * tv_life_used and starts the loops on them. animateView casts context to Activity, so the view
 * needs an Activity context.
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

class KeysUsedView(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context!!, attrs, 0) {
    /**
     * Children of layout_keys_lifes found by initView; only iv_apple is unwrapped with !!, so it
     * must exist in the layout.
     */
    var iv_apple: ImageView?= null
    var disc: View? = null
    var rays: View? = null
    var glow: View? = null
    var space_life: View? = null
    var tv_life_used : View? = null
    /**
     * Reused by every animateView call, so each call restarts these same instances.
     */
    private val rayAnimSet: AnimationSet
    private val glowScaleAnim: Animation
    private val textScaleAnim: Animation

    constructor(context: Context?) : this(context, null)

    init {
        val inflater = context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.layout_keys_lifes, this, true)

        initView(view)
        // initialize animations only once in constructor
        val rotate: Animation = RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        // One turn about the centre every 9 s; repeatCount -1 is Animation.INFINITE.
        rotate.duration = 9000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = -1
        // The rays shrink to 85% and back, 900 ms each way, while they spin.
        val scale2: Animation = ScaleAnimation(1.0f, 0.85f, 1.0f, 0.85f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scale2.duration = 900
        scale2.interpolator = LinearInterpolator()
        scale2.repeatMode = Animation.REVERSE
        scale2.repeatCount = -1
        rayAnimSet = AnimationSet(true)
        rayAnimSet.interpolator = LinearInterpolator()
        rayAnimSet.addAnimation(rotate)
        rayAnimSet.addAnimation(scale2)

        // The glow swells to 150% and back, 900 ms each way.
        glowScaleAnim = ScaleAnimation(1.0f, 1.5f, 1.0f, 1.5f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        glowScaleAnim.duration = 900
        glowScaleAnim.interpolator = LinearInterpolator()
        glowScaleAnim.repeatMode = Animation.REVERSE
        glowScaleAnim.repeatCount = -1

        // Only X scales, to 105%, because the Y scale stays 1.0; each swing takes 600 ms.
        textScaleAnim = ScaleAnimation(1.0f, 1.05f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        textScaleAnim.duration = 600
        textScaleAnim.interpolator = LinearInterpolator()
        textScaleAnim.repeatMode = Animation.REVERSE
        textScaleAnim.repeatCount = -1
    }

    private fun initView(view: View) {
        iv_apple = view.findViewById(R.id.iv_apple)
        space_life = view.findViewById(R.id.space_life)
        disc = view.findViewById(R.id.disc)
        rays = view.findViewById(R.id.rays)
        glow = view.findViewById(R.id.glow)
        tv_life_used = view.findViewById(R.id.tv_life_used)
    }

    fun animateView() {
        // Because of the 50 ms delay, x, y and height are read after that delay, not when
        // animateView is called.
        postDelayed( {
            iv_apple?.visibility = VISIBLE
            // Example: with buffer 80 px, x 300, y 200, height 100 and screen height 1920, to_X =
            // -300 + 80 = -220 and to_Y = 1920 - 200 - 100 - 80 = 1540.
            val buffer = CommonMethods.dpToPx(context, 40)
            val to_X = (0f - iv_apple!!.x) + buffer
            val to_Y = (CommonMethods.getScreenHeight(context as Activity)
                    .toFloat() - iv_apple!!.y) - iv_apple!!.height - buffer
            val translateAnimation: Animation = ArcTranslateAnimation(to_X, 0.0f, to_Y, 0.0f)
            translateAnimation.duration = 900
            translateAnimation.fillAfter = true
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                // The reveal and the loops start only after the apple's flight ends.
                override fun onAnimationEnd(animation: Animation) {
                    disc?.setVisibility(View.VISIBLE)
                    rays?.setVisibility(View.VISIBLE)
                    glow?.setVisibility(View.VISIBLE)
                    tv_life_used?.setVisibility(View.VISIBLE)
                    // call existing Animation for use in view
                    rays?.startAnimation(rayAnimSet)
                    glow?.startAnimation(glowScaleAnim)
                    tv_life_used?.startAnimation(textScaleAnim)
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            iv_apple?.startAnimation(translateAnimation)
        }, 50)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // stop animations
        rayAnimSet.cancel()
        glowScaleAnim.cancel()
        textScaleAnim.cancel()
    }

}
