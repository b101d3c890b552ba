/*
 * Binds a list of gallery items into RecyclerView cells, where each cell is either a camera tile
 * or a media thumbnail that Glide loads from the item's URI. Whether the media is an image or a
 * video is decided from the content resolver's MIME type. Clicks and long presses hand only the
 * adapter position to the activity's listener. The adapter reads each item's isSelected flag to
 * paint the cell, and every entry in imageList is cast to GalleryImageModel on bind.
 */
package com.galridex

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.branoza.GalriDex.R
import com.bumptech.glide.Glide
import com.galridex.models.GalleryImageModel

class GalleryAlbumAdapter(
    val context: Context,
    val showCamera: Boolean,
    val isMultipleSelect: Boolean,
    val imageList: List<Any>,
    val listner: GalleryAlbumActivity.OnImageClickListener
) :
    RecyclerView.Adapter<GalleryAlbumAdapter.ViewHolder>() {
    private val mListner: GalleryAlbumActivity.OnImageClickListener


    init {
        mListner = listner
    }

    override fun onBindViewHolder(holder: ViewHolder, i: Int) {

        // Camera entries hide the media layer completely, so only rlCameraView receives clicks for
        // that cell.
        if ((imageList[i] as GalleryImageModel).isCamera) {
            holder.rlCameraView.visibility = View.VISIBLE
            holder.rlBackground.visibility = View.GONE
            holder.rlCameraView.setOnClickListener {
                mListner.onClick(i)
            }
        } else {
            holder.rlCameraView.visibility = View.GONE
            holder.rlBackground.visibility = View.VISIBLE
            val model = imageList[i] as GalleryImageModel

            // Anything not reported as "Image", including an "Unknown" or null MIME type, takes
            // the video branch and shows the play overlay.
            if (isImageOrVideo(context, model.uri) == "Image") {
                holder.imgVideo.visibility = View.GONE
                Glide.with(context).load(model.uri)
                    .placeholder(R.drawable.food_r_gallery).into(
                        holder.imageView
                    )
            } else {
                holder.imgVideo.visibility = View.VISIBLE
                // thumbnail(0.1f) first shows a copy at 10% of the full size while the full frame
                // loads.
                Glide.with(context).load(model.uri)
                    .thumbnail(0.1f)
                    .placeholder(R.drawable.video_video).into(
                        holder.imageView
                    )
            }

            holder.imageView.setOnClickListener {
                mListner.onClick(i)
            }
            // Both branches set the background and tick explicitly, because a recycled holder
            // keeps whatever state the previous cell gave it.
            if ((imageList[i] as GalleryImageModel).isSelected) {
                holder.rlBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.galridex_green
                    )
                )
                holder.imgTick.visibility = View.VISIBLE
            } else {
                holder.rlBackground.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.black
                    )
                )
                holder.imgTick.visibility = View.GONE
            }
            // Long press only starts selection when multiple selection is enabled
            holder.imageView.setOnLongClickListener {
                // Returning false leaves the long press unhandled when multiple selection is off,
                // so no selection starts.
                if (isMultipleSelect) {
                    mListner.onLongClick(i)
                    return@setOnLongClickListener true
                }
                return@setOnLongClickListener false
            }
        }
    }


    /**
     * The view is inflated without attaching it to parent, because RecyclerView attaches it later.
     */
    override fun onCreateViewHolder(parent: ViewGroup, i: Int): ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.album_image_item, parent, false)
        return ViewHolder(view)
    }


    override fun getItemCount(): Int {
        return imageList.size
    }

    /**
     * Child views are looked up once per inflated cell, so binding doesn't repeat findViewById.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView
        val rlBackground: RelativeLayout
        val imgTick: ImageView
        val rlCameraView: RelativeLayout
        var imgVideo: ImageView


        init {
            imageView = view.findViewById(R.id.imageView)
            rlBackground = view.findViewById(R.id.rlBackground)
            imgTick = view.findViewById(R.id.imgTick)
            rlCameraView = view.findViewById(R.id.rlCameraView)
            imgVideo = view.findViewById(R.id.imgVideo)

        }
    }

    /**
     * Classifies by MIME prefix: "image/jpeg" gives "Image", "video/mp4" gives "Video", and null
     * or any other type gives "Unknown".
     */
    fun isImageOrVideo(context: Context, uri: Uri): String? {
        val mimeType = getMimeType(context, uri)
        if (mimeType != null && mimeType.startsWith("image")) {
            return "Image"
        } else if (mimeType != null && mimeType.startsWith("video")) {
            return "Video"
        }
        return "Unknown"
    }

    /**
     * The resolver can return null when the provider reports no type for the URI.
     */
    fun getMimeType(context: Context, uri: Uri): String? {
        val contentResolver = context.contentResolver
        return contentResolver.getType(uri)
    }
}
