/*
 * Glide request listener that puts a loaded drawable on the toolbar's actionClub menu item.
 */
package com.galridex.social

import android.view.Menu
import com.branoza.GalriDex.R
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

internal class ToolbarMenuIconListener(val menu: Menu?) : RequestListener<String, GlideDrawable>{

    override fun onException(e: Exception?, model: String?, target: Target<GlideDrawable>?, isFirstResource: Boolean): Boolean {
        // Returning false lets Glide handle the failure itself, as if no listener were set.
        return false
    }

    override fun onResourceReady(
        resource: GlideDrawable?,
        model: String?,
        target: Target<GlideDrawable>?,
        isFromMemoryCache: Boolean,
        isFirstResource: Boolean
    ): Boolean {
        if (menu != null) {
            val item = menu.findItem(R.id.actionClub)
            if (item != null)
                item.icon = resource
        }
        // Returning true tells Glide the resource has been handled, so Glide does not also set it
        // on the target; with no menu or no item, the drawable goes unused.
        return true
    }

}
