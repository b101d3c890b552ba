/*
 * Supplies a ViewPager with one page per SuccessStory in the given list, each page showing a
 * Glide-loaded thumbnail and the story's description. instantiateItem inflates a page, adds it to
 * the container and returns the page view itself as its key, which isViewFromObject and
 * destroyItem then rely on. Tapping the thumbnail opens the story's video link through an
 * ACTION_VIEW intent. The adapter saves no state of its own.
 */
package com.galridex.social.models;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.activities.PaymentIntroActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.models.SuccessStory;

import java.util.ArrayList;

public class PaymentIntroVideoAdapter extends PagerAdapter {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Kept as passed rather than copied, so getCount and instantiateItem read the caller's list
     * directly and a position indexes straight into it.
     */
    private final ArrayList<SuccessStory> modelArrayList;

    public PaymentIntroVideoAdapter(Context context, ArrayList<SuccessStory> modelArrayList) {
        this.context = context;
        this.modelArrayList = modelArrayList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return modelArrayList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view returned by instantiateItem, so a page matches only its
        // own view.
        return view.equals(object);
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // The object here is that same page view, so the cast holds and removing it detaches the
        // page.
        container.removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager stores no adapter state, which is why restoreState below
        // does nothing.
        return null;
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View myImageLayout = inflater.inflate(R.layout.payment_intro_video_row, view, false);
        final SuccessStory successStory = modelArrayList.get(position);

        // The cast requires the adapter to be built with a PaymentIntroActivity as its context, or
        // this line throws.
        int screenWidth = CommonMethods.getScreenWidth((PaymentIntroActivity)context);
        // The thumbnail is decoded into a 2:1 box, e.g. a width of 1080 gives a 1080 by 540
        // override.
        int screenHeight = screenWidth / 2;

        final ImageView videoPlayerImage = (ImageView) myImageLayout.findViewById(R.id.videoPlayerImage);
        // The placeholder is shown at once so the page is not blank while the request starts.
        videoPlayerImage.setImageResource(R.drawable.ic_blog_placeholder);
        Glide.with(context).load(successStory.getThumbnail()).placeholder(R.drawable.ic_blog_placeholder)
                .override(screenWidth, screenHeight)
                .dontAnimate()
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        videoPlayerImage.setImageDrawable(resource);
                        // If gif, play endlessly
                        if (successStory.getThumbnail().endsWith(".gif")||successStory.getThumbnail().endsWith(".GIF")) {
                            resource.setLoopCount(GlideDrawable.LOOP_FOREVER);
                            resource.start();
                        }

                    }
                });

        TextView videoTitle = (TextView) myImageLayout.findViewById(R.id.videoTitle);
        videoTitle.setText(successStory.getDescription());

        videoPlayerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(successStory.getVideoLink()));
                // Adds a boolean extra for whichever app handles the link; nothing in this adapter
                // reads it.
                intent.putExtra("force_fullscreen", true);
                context.startActivity(intent);

            }
        });

        // Inserting at index 0 and returning the same view gives the pager the key it later passes
        // to destroyItem.
        view.addView(myImageLayout, 0);
        return myImageLayout;
    }


}
