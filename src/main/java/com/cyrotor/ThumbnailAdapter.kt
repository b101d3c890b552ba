/*
 * Shows attachment thumbnails and opens the tapped one. A URL containing ".pdf" or ".PDF" gets a
 * fixed PDF icon and opens in PdfViewer; any other URL is loaded through ImagesUtils and opens in
 * ImageDetailActivity. The title is used only as the PDF viewer's title.
 */
package com.cyrotor

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.branoza.GalriDex.R
import com.cyrotor.models.SkinDiaryAttachment
import com.galridex.social.ImageDetailActivity
import com.galridex.utils.ImagesUtils
import com.galridex.utils.PdfViewer

class ThumbnailAdapter(
    val context: Context,
    val images: ArrayList<SkinDiaryAttachment>,
    val title: String) :
    RecyclerView.Adapter<ThumbnailAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnailImageView: ImageView

        init {
            thumbnailImageView = itemView.findViewById(R.id.thumbnailImageView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_thumbnail, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The match is case-sensitive and only these two spellings count, so ".Pdf" is treated as
        // an image; the text may appear anywhere in the URL.
        if(images.size > 0 && images.get(position).url != null &&
            (images.get(position).url!!.contains(".pdf") || images.get(position).url!!.contains(".PDF"))
          ){
            holder.thumbnailImageView.setImageResource(R.drawable.pdf)
        }
        else {
            ImagesUtils.getImage(context, images.get(position).url, holder.thumbnailImageView)
        }
        // The listener is replaced on every bind and opens the attachment at the position captured
        // by that bind.
        holder.thumbnailImageView.setOnClickListener {
            openFile(images.get(position),title )
        }
    }

    fun openFile(attachment: SkinDiaryAttachment, pageTitle:String){
        // Uses the same test as onBindViewHolder so the viewer matches the thumbnail shown. A
        // null URL skips the test, as in onBindViewHolder.
        if(attachment.url?.contains(".pdf") == true || attachment.url?.contains(".PDF") == true ){
            // The PDF viewer receives the page title under "title" and the attachment URL under
            // "url".
            val i = Intent(context, PdfViewer::class.java)
            i.putExtra("title", pageTitle)
            i.putExtra("url", attachment.url)
            context.startActivity(i)
        }
        else{
            val intent = Intent(context, ImageDetailActivity::class.java)
            // Images receive only the URL, under the key "picURL".
            intent.putExtra("picURL", attachment.url)
            context.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
        return images.size
    }
}
