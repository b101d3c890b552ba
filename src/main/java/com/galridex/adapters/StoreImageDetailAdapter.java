/*
 * Full-screen pager of media URLs, one page per URL with a zoomable TouchImageView. It works with
 * or without a FeedsModel post. MP4 URLs show a play icon and a DownloadImage thumbnail; tapping
 * one navigates through AppNavigation with a JSON payload holding the URL. GIFs load through Glide
 * and loop. Other images follow one of two paths depending on whether a model was supplied. The
 * ImageClickActionListener is wired only on the GIF path and the model path, and receives the URL,
 * the model and the image view.
 */
package com.galridex.adapters;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.DownloadImage;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreImageDetailAdapter extends PagerAdapter {
    public final Context mContext;
    public final LayoutInflater layoutInflater;
    public final ArrayList imageList;
    public ImageDetailView.ImageClickActionListener imgClickActionListener;
    public FeedsModel mModel;
    /**
     * Constructor for a feed post. Setting mModel sends static images down the
     * ImagesUtils.getChatImage path and wires the click listener for them.
     */
    public StoreImageDetailAdapter(Context mContext, FeedsModel modelPosting,ArrayList imageList, ImageDetailView.ImageClickActionListener listener) {
        this.mContext = mContext;
        this.imageList = imageList;
        this.layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imgClickActionListener = listener;
        this.mModel = modelPosting;
    }

    /**
     * Without a model, mModel stays null, so static images take the placeholder-then-sized path
     * and get no click listener.
     */
    public StoreImageDetailAdapter(Context mContext, ArrayList imageList, ImageDetailView.ImageClickActionListener listener) {
        this.mContext = mContext;
        this.imageList = imageList;
        this.layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.imgClickActionListener = listener;
    }


    @Override
    public int getCount() {
        return imageList!=null?imageList.size():0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = null;
        itemView = layoutInflater.inflate(R.layout.storeimagedetail, null);
        TouchImageView imageView = itemView.findViewById(R.id.iv);
        ImageView imgPlay = itemView.findViewById(R.id.imgPlay);
        Log.i("FeedImages",""+imageList.size());
        if(imageList!=null) {
            // Each entry is cast to String and must be non-null, since its extension is checked
            // right away.
            String imageUrl = (String) imageList.get(position);
            if(imageUrl.toLowerCase().endsWith(".mp4")) {
                imgPlay.setVisibility(View.VISIBLE);

                DownloadImage downloadImage = new DownloadImage(imageView,null);
                downloadImage.execute(imageUrl);
                imageView.setOnClickListener(v -> {
                    // The payload carries the video URL and showToolbar false. A JSONException is
                    // logged and navigation still runs with whatever was put.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("url",imageUrl);
                        object.put("showToolbar",false);
                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    AppNavigation.getAppNavigationScreen(mContext,true,61,0,"","",false,
                            object.toString());
                });
            } else if(imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF")){
                Glide.with(mContext)
                        .load(imageUrl)
                        .into(new SimpleTarget<GlideDrawable>()
                        {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                imgPlay.setVisibility(View.GONE);
                                imageView.setVisibility(View.VISIBLE);
                                imageView.setImageDrawable(resource);
                                imageView.setZoom(1.0f);
                                resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                                resource.start();
                                // The click listener is installed only once the GIF has arrived,
                                // so taps before then do nothing.
                                imageView.setOnClickListener(v -> {
                                    if(imgClickActionListener != null){
                                        imgClickActionListener.onImageClick(imageUrl,mModel,imageView);
                                    }
                                });

                            }
                        });
            }else {
                Log.i("FeedImages",imageUrl);
                if(mModel == null) {

                    // The placeholder shows first. 200 ms later, the 1000×1000 px version is
                    // requested with the same placeholder and dontAnimate, so the swap has no
                    // crossfade.
                    Glide.with(mContext)
                            .load(R.drawable.ic_blog_placeholder)
                            .into(imageView);
                    imageView.setVisibility(View.VISIBLE);

                    imgPlay.setVisibility(View.GONE);
                    // The delayed load runs on the looper of the thread that creates this Handler,
                    // which is the UI thread when the pager instantiates pages.
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        Glide.with(mContext)
                                .load(CommonMethods.getImageUrlWithSizePx(imageUrl, 1000, 1000))
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .placeholder(R.drawable.ic_blog_placeholder).dontAnimate()
                                .into(imageView);
                        imageView.setZoom(1.0f);
                    },200);
                } else {
                    //making image visible now
                    imgPlay.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // Every "s_" in the URL is replaced with "l_" before the image is loaded
                    // through ImagesUtils.getChatImage.
                    ImagesUtils.getChatImage(mContext.getApplicationContext(),imageUrl.replace("s_","l_"),imageView);
                    imageView.setZoom(1.0f);
                    imageView.setOnClickListener(v -> {
                        if(imgClickActionListener != null){
                            imgClickActionListener.onImageClick(imageUrl,mModel,imageView);
                        }
                    });

                }
            }

        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts the page key to RelativeLayout, so the storeimagedetail layout's root must be a
        // RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

}
