/*
 * ViewPager adapter that shows one zoomable image per path string. instantiateItem inflates a
 * page, loads the image at that position's path with a placeholder, adds the page to the container
 * and returns the page view itself as the key. isViewFromObject compares that key with the view,
 * and destroyItem removes it. saveState returns null and restoreState does nothing, so no pager
 * state is kept.
 */
package com.galridex.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.TouchImageView;

import java.util.ArrayList;

public class FeedSlidingImageDetailAdapter extends PagerAdapter {

    public Context context;
    public ArrayList imageList;
    public LayoutInflater inflater;

    public FeedSlidingImageDetailAdapter(Context context, ArrayList imagesList) {
        this.context = context;
        this.imageList = imagesList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.dialog_image_pager_detail_imageview, view, false);
        TouchImageView imageView = imageLayout.findViewById(R.id.image);
        // Each element must be a String, passed on unchanged to the image loader along with
        // ic_blog_placeholder.
        String path= (String) imageList.get(position);
        ImagesUtils.getImageWithPlaceHolder(context.getApplicationContext(),path ,imageView,R.drawable.ic_blog_placeholder);
        // The page is added to the container here, since inflate was called with attachToRoot
        // false.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as the key.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {


    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
