/*
 * Pages through the images and videos of one social post in a ViewPager, building each page from
 * the media URL's suffix. Videos get a thumbnail and a play icon, and a tap opens navigation
 * screen 61 with the URL and showToolbar false as JSON; GIFs loop forever once Glide delivers
 * them. Plain images take one of two paths: without a post model a placeholder is shown and a 1000
 * by 1000 sized URL is loaded 200 ms later, while with a model the "l_" variant fills both image
 * views. GIF and model-backed image taps open an ImageDetailDialog whose action listener is this
 * adapter, and a close from that dialog dismisses it.
 */
package com.galridex.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.models.social.ClanImage;
import com.galridex.models.social.ClanPostData;
import com.galridex.utils.DownloadImage;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.ImageDetailView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for Image Detailed View
 */
public class ClubImageDetailAdapter extends PagerAdapter implements ImageDetailView.ImageDetailDialogActionListener {

    public final Context mContext;
    /**
     * Raw list; each element is cast to ClanImage and its content is taken as the media URL.
     */
    public final ArrayList imageList;
    public final LayoutInflater layoutInflater;

    public ImageDetailView.ImageClickActionListener imgClickActionListener;

    /**
     * When null, plain images get no tap action and GIF taps open nothing, because
     * showImageDetailDialog returns early.
     */
    public final ClanPostData mModel;

    /**
     * for the feed image detail
     */
    public ImageDetailDialog feedImageDetailDialog;


    public ClubImageDetailAdapter(Context context, ClanPostData model, ArrayList list, ImageDetailView.ImageClickActionListener listener) {
        mContext = context;
        imageList = list;
        layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imgClickActionListener = listener;
        mModel = model;
    }


    @Override
    public int getCount() {
        return imageList != null ? imageList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to the container below; the same view is returned as
        // the page key, matching the identity check in isViewFromObject.
        View view = layoutInflater.inflate(R.layout.storeimagedetail_club, null);
        ImageView imageDetailView = view.findViewById(R.id.iv);
        ImageView imageDetailView2 = view.findViewById(R.id.iv2);
        ImageView imgPlay = view.findViewById(R.id.imgPlay);
        if (imageList != null) {

            String imageUrl = ((ClanImage) imageList.get(position)).getContent();

            // Only the video check ignores case; GIFs must end in ".gif" or ".GIF", so a name such
            // as ".Gif" takes the plain-image path.
            if (imageUrl.toLowerCase().endsWith(".mp4")) {
                imgPlay.setVisibility(View.VISIBLE);
                // Fills the image view through DownloadImage rather than Glide; the play icon
                // marks the page as a video.
                new DownloadImage(imageDetailView, null).execute(new String[]{imageUrl});
                String finalImageUrl1 = imageUrl;
                imageDetailView.setOnClickListener(v -> {
                    JSONObject masterObject = new JSONObject();
                    try {
                        masterObject.put("url", finalImageUrl1);
                        masterObject.put("showToolbar", false);

                    } catch (JSONException e) {
                        CommonMethods.printStackTrace(e);
                    }
                    AppNavigation.getAppNavigationScreen(mContext, true, 61, 0, "", "", false, masterObject.toString());
                });
            } else if (imageUrl.endsWith(".gif") || imageUrl.endsWith(".GIF")) {
                // The tap action is set only after the GIF arrives, so a GIF that fails to load
                // has none.
                Glide.with(mContext).load(imageUrl).into(new SimpleTarget() {
                    @Override
                    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
                        imgPlay.setVisibility(View.GONE);
                        imageDetailView.setVisibility(View.VISIBLE);
                        imageDetailView.setImageDrawable(((GlideDrawable) resource));
                        ((GlideDrawable) resource).setLoopCount(GlideDrawable.LOOP_FOREVER);
                        ((GlideDrawable) resource).start();
                        String finalImageUrl = imageUrl;
                        imageDetailView.setOnClickListener(v -> showImageDetailDialog(mModel, imageDetailView2, finalImageUrl));
                    }

                });
            } else {
                if (mModel == null) {
                    Glide.with(mContext).load(R.drawable.ic_blog_placeholder).into(imageDetailView);
                    imgPlay.setVisibility(View.GONE);
                    String finalImageUrl2 = imageUrl;
                    // The sized image is requested 200 ms after the placeholder, on the calling
                    // thread's looper, and cached from its source.
                    new Handler().postDelayed(() -> {
                        Glide.with(mContext).load(CommonMethods.getImageUrlWithSizePx(finalImageUrl2, 1000, 1000)).diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.ic_blog_placeholder).dontAnimate().into(imageDetailView);
                    }, 200);

                } else {
                    imgPlay.setVisibility(View.GONE);
                    // replace swaps every "s_" in the URL, so ".../s_pic.jpg" becomes
                    // ".../l_pic.jpg"; both views load that same larger variant through different
                    // helpers.
                    ImagesUtils.getImage(mContext.getApplicationContext(), imageUrl.replace("s_", "l_"), imageDetailView);
                    imageDetailView2.setVisibility(View.VISIBLE);
                    ImagesUtils.getClubImage(mContext.getApplicationContext(), imageUrl.replace("s_", "l_"), imageDetailView2);
                    String finalImageUrl3 = imageUrl;
                    imageDetailView.setOnClickListener(v -> showImageDetailDialog(mModel, imageDetailView2, finalImageUrl3));
                }
            }
        }
        container.addView(view);
        return view;
    }


    /**
     * show the image detail dialog
     */
    public final void showImageDetailDialog(ClanPostData mFeedData, ImageView imageView, String imageUrl) {
        // Requires a post and a context; the context must be an AppCompatActivity because its
        // fragment manager shows the dialog.
        if (mFeedData != null && mContext != null) {
            Bundle args = new Bundle();
            args.putString("imagePath", imageUrl);
            feedImageDetailDialog = new ImageDetailDialog();
            feedImageDetailDialog.setArguments(args);
            //write actional listeners
            feedImageDetailDialog.setActionListeners(ClubImageDetailAdapter.this, mFeedData, 16, imageView);
            feedImageDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImageDetailDialog.class.getName());

        }

    }

    @Override
    public void onLikeClick(Object model) {

    }


    @Override
    public void onCommentClick(Object feedData) {

    }

    @Override
    public void onShareClick(Object feedData) {

    }

    /**
     * Assumes showImageDetailDialog has opened a dialog, since the field stays null until then.
     */
    @Override
    public void onCloseClick() {
        feedImageDetailDialog.dismiss();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added.
        container.removeView((RelativeLayout) object);

    }
}
