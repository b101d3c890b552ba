/*
 * Pages through a health product's media URLs in a ViewPager, one inflated page per URL. MP4 URLs
 * get a play icon and a thumbnail from DownloadImage. GIF URLs load through Glide and loop. Other
 * URLs load a 1000×1000 px version, and page 0 also gets a quick 100×100 dp preview. Pages after
 * the first shimmer until their media arrives. Tapping a page opens the video player for MP4 URLs;
 * otherwise it sends a store analytics event for the product and opens the full-image dialog at
 * that position.
 */
package com.galridex.adapters;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.activities.VideoPlayerActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.utils.DownloadImage;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;

public class StoreImageAdapter extends PagerAdapter {
    public final Context mContext;
    public final LayoutInflater layoutInflater;
    /**
     * Raw list of URL strings. The same list is handed to the image detail dialog when a page is
     * tapped.
     */
    public final ArrayList imageList;
    public HealthProduct healthProduct;

    public StoreImageAdapter(Context mContext, ArrayList imageList, HealthProduct healthProduct) {
        this.mContext = mContext;
        this.imageList = imageList;
        this.layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.healthProduct =healthProduct;
    }

    @Override
    public int getCount() {
        return imageList!=null?imageList.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their root view, because instantiateItem returns the inflated view
        // itself.
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        ShimmerLayout shimmerLayout = null;
        ImageView imgPlay = null;
        // Inflated without a parent; the view is attached to the container further down.
        itemView = layoutInflater.inflate(R.layout.storeimage, null);
        shimmerLayout = itemView.findViewById(R.id.shimmer);
        imgPlay = itemView.findViewById(R.id.imgPlay);
        // Page 0 hides the shimmer at once. Later pages animate it until a load callback hides it;
        // for MP4 URLs the shimmer is passed to DownloadImage instead.
        if(position!=0)
            shimmerLayout.startShimmerAnimation();
        else
            shimmerLayout.setVisibility(View.GONE);

        final ShimmerLayout finalShimmerLayout = shimmerLayout;
        ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
        if (imageList != null && imageList.size()>position) {
            final String url = (String) imageList.get(position);
            if (!TextUtils.isEmpty(url)) {
                // Only the MP4 check lowercases the URL. The GIF check accepts only ".gif" or
                // ".GIF", so "photo.Gif" takes the static image path.
                if(url.toLowerCase().endsWith(".mp4")) {
                    imgPlay.setVisibility(View.VISIBLE);

                    DownloadImage downloadImage = new DownloadImage(imageView,shimmerLayout);
                    downloadImage.execute(url);

                } else if(url.endsWith(".gif") || url.endsWith(".GIF")){
                    // Loads into a SimpleTarget rather than straight into the view, so the
                    // callback can hide the shimmer, set the drawable and start it looping
                    // forever.
                    Glide.with(mContext)
                            .load(url)
                            .into(new SimpleTarget<GlideDrawable>()
                            {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {

                                    imageView.setVisibility(View.VISIBLE);
                                    finalShimmerLayout.setVisibility(View.GONE);
                                    finalShimmerLayout.stopShimmerAnimation();
                                    imageView.setImageDrawable(resource);
                                    resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                    resource.start();
                                }
                            });
                }else {
                    imgPlay.setVisibility(View.GONE);
                    // On the first page, a 100×100 dp copy with a placeholder goes straight into
                    // the view. The 1000×1000 px load below then replaces it when ready.
                    if(position==0)
                        Glide.with(mContext).
                                load(CommonMethods.getImageUrlWithSizeDp(mContext.getApplicationContext(), url, 100, 100)).
                                diskCacheStrategy(DiskCacheStrategy.SOURCE).
                                placeholder(R.drawable.ic_blog_placeholder)
                                .into(imageView);
                    Glide.with(mContext)
                            .load(CommonMethods.getImageUrlWithSizePx(url, 1000, 1000))
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    finalShimmerLayout.stopShimmerAnimation();
                                    finalShimmerLayout.setVisibility(View.GONE);
                                    imageView.setImageDrawable(resource);

                                }

                            });
                }
            }
            // The page is attached and given a click handler only when the position is inside the
            // list; otherwise the bare inflated view is returned.
            container.addView(itemView);

            View finalItemView = itemView;
            itemView.setOnClickListener(v -> {
                if(!TextUtils.isEmpty(url)) {
                    if(url.toLowerCase().endsWith(".mp4")) {
                        Intent videoIntent = new Intent(mContext, VideoPlayerActivity.class);
                        videoIntent.putExtra("url",url);
                        mContext.startActivity(videoIntent);
                    } else {
                        // The product id is passed through Integer.parseInt, so it must be numeric
                        // for a tap to go through. The tapped position is sent along with the
                        // product fields.
                        CommonMethods.sendStoreClevertapEvent(mContext, "Store", "Store_ProductDetail",
                                Integer.parseInt(healthProduct.getProductId()), "",
                                healthProduct.getProductTitle(),
                                CommonMethods.getProductCategories(healthProduct.getProductCategory()),
                                healthProduct.getVendorName(), 0, 0, "", healthProduct.getAnalyticsItemType(), "Tap", position, healthProduct.getAnalyticsItems(), null);

                        // The dialog receives the whole URL list, the tapped position and this
                        // page's image view.
                        CommonMethods.showFoodImageDetailDialog(mContext, position, imageList, finalItemView.findViewById(R.id.imageView), healthProduct);
                    }
                }
            });
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the page key to FrameLayout, so the storeimage layout's root must be a
        // FrameLayout.
        container.removeView((FrameLayout) object);
    }

}
