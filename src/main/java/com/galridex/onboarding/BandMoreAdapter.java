/*
 * Pager adapter that builds one help page per entry of stringTitle. Each page gets the shared
 * title, plus the subtitle, description and image at the same position in the parallel arrays.
 */
package com.galridex.onboarding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;

public class BandMoreAdapter extends PagerAdapter {

    private String[] stringTitle, stringData;
    private int[] res;
    private String title;

    /**
     * The context is not kept; each page gets its inflater from the container instead.
     */
    public BandMoreAdapter(Context context, String[] stringTitle, String[] stringData, int[] res, String title) {
        this.stringTitle = stringTitle;
        this.stringData = stringData;
        this.res = res;
        this.title = title;
    }

    @Override
    public int getCount() {
        // The page count comes from stringTitle alone, so stringData and res need at least as many
        // entries or instantiateItem throws an index error.
        return stringTitle.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent and attached by hand below, because the pager expects
        // instantiateItem to add the page itself.
        View view = inflater.inflate(R.layout.band_more_adapter, null);

        TextView bandMoreTitle = view.findViewById(R.id.bandMoreTitle);
        bandMoreTitle.setText(title);

        TextView welcomeTextView = view.findViewById(R.id.welcomeTextView);

        TextView bandMoreDescription = view.findViewById(R.id.bandMoreDescription);

        welcomeTextView.setText(stringTitle[position]);
        bandMoreDescription.setText(stringData[position]);
        ImageView welcomeImageView = view.findViewById(R.id.welcomeImageView);
        welcomeImageView.setImageResource(res[position]);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so comparing by identity is
        // enough.
        return view == object;

    }

}
