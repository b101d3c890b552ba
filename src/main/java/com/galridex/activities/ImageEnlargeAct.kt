/*
 * Shows one enlarged image, taken from the "url" extra, in a zoomable TouchImageView loaded by
 * Glide, with a close icon that finishes the activity.
 */
package com.galridex.activities

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.galridex.widgets.TouchImageView

class ImageEnlargeAct : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_enlarge)

        // Swap the small-image prefix for the large one
        val imageUrl =
            if (intent != null && intent.hasExtra("url")) intent.getStringExtra("url")?.replace("s_", "l_").toString()
            else ""

        val imgEnlarge = findViewById<TouchImageView>(R.id.imgEnlarge)

        // SOURCE keeps the original downloaded data in the disk cache, and dontAnimate swaps the
        // placeholder for the image without a fade.
        Glide.with(this).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .placeholder(R.drawable.ic_blog_placeholder).dontAnimate().into(imgEnlarge)

        imgEnlarge.setZoom(1f)

        findViewById<ImageView>(R.id.imgClose).setOnClickListener { finish() }
    }
}
