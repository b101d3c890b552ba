/*
 * Turns a list of Benefits into RecyclerView rows: items whose feed type is "Image" become
 * full-width pictures, and every other item becomes a bullet row with optional text and icon.
 * getItemViewType picks the type from each item, onCreateViewHolder inflates the matching layout
 * and onBindViewHolder fills it, loading pictures through Glide and looping GIFs forever.
 */
package com.galridex.activities;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.galridex.constants.CommonMethods;
import com.galridex.generic.viewholder.BulletViewHolder;
import com.galridex.generic.viewholder.ImageViewHolder;
import com.galridex.generic.viewholder.TextViewHolder;
import com.galridex.onboarding.model.Benefits;

import java.util.ArrayList;

public class BenefitsGenericPageAdapter extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in both onCreateViewHolder and
     * onBindViewHolder.
     */
    public final int TYPE_BULLET = 2;
    public final int TYPE_IMAGE = 3;

    public final LayoutInflater mInflater;
    /**
     * Items are cast to Benefits at every access, so the list must contain only Benefits objects.
     */
    public final ArrayList mViews;
    public final Context mContext;

    public BenefitsGenericPageAdapter(Context context, ArrayList views) {
        mContext = context;
        mViews = views;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemViewType(int position) {
        String type = ((Benefits) mViews.get(position)).getFeedType();
        // Only the exact string "Image" maps to the image type; any other feed type, including
        // "image", falls back to the bullet row.
        switch (type) {
            case "Image":
                return TYPE_IMAGE;
            default:
                return TYPE_BULLET;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BULLET:
                View bulletView = mInflater.inflate(R.layout.row_payment_bullet_info_new, parent, false);
                return new BulletViewHolder(bulletView);
            case TYPE_IMAGE:
                View imageView = mInflater.inflate(R.layout.row_generic_image, parent, false);
                return new ImageViewHolder(imageView);
            // getItemViewType only yields 2 or 3, so this branch is not reached through the
            // adapter's own types.
            default: {
                View defaultView = mInflater.inflate(R.layout.row_payment_bullet_info_new, parent, false);
                return new TextViewHolder(defaultView);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int p) {
        // The position is read from the holder rather than the p parameter, and the same position
        // drives both the item lookup and the view type.
        final int position = holder.getAdapterPosition();
        final Benefits genericView = (Benefits) mViews.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_IMAGE:
                final ImageViewHolder imageHolder = (ImageViewHolder) holder;
                // The context is cast to Activity here, so image rows need the adapter to be built
                // with an Activity.
                final int screenWidth = CommonMethods.getScreenWidth((Activity) mContext);
                // Images are requested at screen width by half of it, e.g. 1080 by 540 px.
                final int imageHeight = (screenWidth / 2);

                if (!TextUtils.isEmpty(genericView.getImage())) {
                    // Setting the placeholder first clears any picture left in a recycled row
                    // before the new load finishes.
                    imageHolder.image.setImageResource(R.drawable.ic_blog_placeholder);
                    Glide.with(mContext)
                            .load(genericView.getImage())
                            .placeholder(R.drawable.ic_blog_placeholder)
                            .override(screenWidth, imageHeight)
                            .dontAnimate()
                            .into(new GlideDrawableImageViewTarget(imageHolder.image) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    imageHolder.image.setImageDrawable(resource);
                                    // Only a lowercase or uppercase ".gif" ending makes the
                                    // drawable loop forever and start; other files are shown as
                                    // loaded.
                                    if (genericView.getImage().endsWith(".gif") || genericView.getImage().endsWith(".GIF")) {
                                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                        resource.start();
                                    }
                                }
                            });
                }
                break;

            case TYPE_BULLET:
                final BulletViewHolder bulletViewHolder = (BulletViewHolder) holder;
                // Empty text hides the whole bullet layout, yet the icon below is still loaded
                // whenever an image URL is present.
                if (!TextUtils.isEmpty(genericView.getText())) {
                    bulletViewHolder.layout.setVisibility(View.VISIBLE);
                    bulletViewHolder.text.setText(genericView.getText());
                } else {
                    bulletViewHolder.layout.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(genericView.getImage())) {
                    Glide.with(mContext)
                            .load(genericView.getImage())
                            .placeholder(R.drawable.ic_blog_placeholder)
                            .into(new GlideDrawableImageViewTarget(bulletViewHolder.icon) {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<
                                        ? super GlideDrawable> glideAnimation) {
                                    bulletViewHolder.icon.setImageDrawable(resource);
                                    // The same GIF rule as the image rows: a ".gif" or ".GIF"
                                    // ending starts an endless loop on the icon.
                                    if (genericView.getImage().endsWith(".gif") || genericView.getImage().endsWith(".GIF")) {
                                        resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                        resource.start();
                                    }
                                }
                            });
                }
                break;

            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (mViews != null && mViews != null) ? mViews.size() : 0;
    }
}
