/*
 * Once Glide has loaded the challenge image, shows it as the toolbar's actionCall menu icon in a
 * 100 by 100 bitmap and makes that item visible. It does nothing if the activity has not created
 * the menu item yet.
 */
package com.galridex.challenges.view

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

class ActionCallIconTarget(private val activity: GenericFetchTabsActivity) : SimpleTarget<Bitmap>(100, 100) {
    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
        if (activity.actionCall != null) {
            activity.actionCall!!.isVisible = true
            activity.actionCall!!.icon = BitmapDrawable(activity.resources, resource)
        }

    }
}
