/*
 * getItemViewType maps each GenericPage's feed type to one of three row types. onCreateViewHolder
 * inflates the matching layout and holder for that type. onBindViewHolder calls getItemViewType
 * again, so the cast to each holder class matches the holder that was created. Images load through
 * Glide with the blog placeholder, and an empty url starts no load. The adapter keeps the caller's
 * list itself rather than a copy.
 */
package com.galridex.activities;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.generic.viewholder.BulletViewHolder;
import com.galridex.generic.viewholder.ImageViewHolder;
import com.galridex.generic.viewholder.TextViewHolder;
import com.galridex.models.GenericPage;

import java.util.ArrayList;

/**
 * Shows the GenericPage rows of the payment intro. The feed type "Image" gets a full-width image
 * row, "Text" a text row, and every other feed type a bullet row with text and an icon.
 */
public class GenericPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context mContext;
    /**
     * These three ids are the only values getItemViewType returns, and both switches branch on
     * them.
     */
    private final int TYPE_TEXT = 1;
    private final int TYPE_BULLET = 2;
    private final int TYPE_IMAGE = 3;

    private final ArrayList<GenericPage> mViews;
    private final LayoutInflater mInflater;

    public GenericPageAdapter(Context context, ArrayList<GenericPage> views) {
        mContext = context;
        mViews = views;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is exact and case-sensitive. A null or unknown feed type, such as "image"
        // or "Video", falls through to TYPE_BULLET.
        String viewType = mViews.get(position).getFeedType();
        if ("Image".equals(viewType)) {
            return TYPE_IMAGE;
        } else if ("Text".equals(viewType)) {
            return TYPE_TEXT;
        }
        return TYPE_BULLET;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_IMAGE:
                return new ImageViewHolder(mInflater.inflate(R.layout.row_generic_image, parent, false));
            case TYPE_TEXT:
                return new TextViewHolder(mInflater.inflate(R.layout.row_generic_text, parent, false));
            default:
                // The default branch serves TYPE_BULLET and so every feed type other than "Image"
                // and "Text".
                return new BulletViewHolder(mInflater.inflate(R.layout.row_generic_bullet_info, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row and its type are both looked up by the holder's adapter position.
        GenericPage page = mViews.get(holder.getAdapterPosition());
        switch (getItemViewType(holder.getAdapterPosition())) {
            case TYPE_IMAGE:
                // An empty or null image url starts no Glide load for this row.
                if (!TextUtils.isEmpty(page.getImage())) {
                    Glide.with(mContext).load(page.getImage()).placeholder(R.drawable.ic_blog_placeholder).into(((ImageViewHolder) holder).image);
                }
                break;
            case TYPE_TEXT:
                ((TextViewHolder) holder).text.setText(page.getText());
                break;
            default:
                BulletViewHolder bulletHolder = (BulletViewHolder) holder;
                if (!TextUtils.isEmpty(page.getText())) {
                    bulletHolder.text.setText(page.getText());
                } else {
                    // A bullet with no text hides its whole text layout, but the icon can still
                    // load below.
                    bulletHolder.layout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(page.getImage())) {
                    Glide.with(mContext).load(page.getImage()).placeholder(R.drawable.ic_blog_placeholder).into(bulletHolder.icon);
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mViews != null ? mViews.size() : 0;
    }
}
