/*
 * Full-screen dialog fragment that shows a comma-separated list of image entries in a swipeable
 * pager with a dot indicator and a close button. The caller stores the listener, images and start
 * page with setActionListeners before the view exists, because onCreateView finds the views and
 * then calls init, which builds the pager from those fields.
 */
package com.galridex.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.adapters.FeedSlidingImageDetailAdapter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImagePagerDetailDialog extends DialogFragment implements View.OnClickListener {
    public ViewPager mPager;
    public ImageView           imgClose;
    public CirclePageIndicator pagerIndicator;
    public ImagePagerDetailDialogActionListener mListener;
    public Object mObject;
    public int pos = 0;
    public String passedImages;

    public int li_fromWhere = 0;

    /**
     * Must run before the view is created, since init reads passedImages and pos only once, from
     * onCreateView; mObject is stored but never read in this class.
     */
    public void setActionListeners(ImagePagerDetailDialogActionListener mListener, Object mObject, String images, int pos) {
        this.mListener = mListener;
        this.mObject = mObject;
        this.pos = pos;
        this.passedImages = images;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
    }

    public final void init() {
        if (passedImages != null && !passedImages.isEmpty()) {
            // String.split drops trailing empty entries, so "a,b," gives two images and ",," gives
            // none, which the size check below then skips.
            List<String> imagesList = Arrays.asList(passedImages.split(","));
            ArrayList<String> strings = new ArrayList<>(imagesList);
            if (strings.size() > 0) {
                FeedSlidingImageDetailAdapter feedSlidingImageAdapter = new FeedSlidingImageDetailAdapter(getActivity(), strings);
                mPager.setAdapter(feedSlidingImageAdapter);
                // ViewPager clamps pos to the adapter's range, so an out-of-range start position
                // lands on the first or last image.
                mPager.setCurrentItem(pos);
                if (strings.size() > 1) {
                    pagerIndicator.setViewPager(mPager);
                    // A limit of size minus one keeps every page alive, e.g. four images give a
                    // limit of three.
                    mPager.setOffscreenPageLimit(strings.size() - 1);
                } else {
                    pagerIndicator.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_image_pager_detail, container, false);
        mPager = (ViewPager) v.findViewById(R.id.img_viewpager);
        pagerIndicator = (CirclePageIndicator) v.findViewById(R.id.pagerIndicator);
        imgClose = (ImageView) v.findViewById(R.id.iv_close);
        // With a listener set, the dialog does not dismiss itself here, so the listener must close
        // it.
        imgClose.setOnClickListener((View.OnClickListener) view -> {
            if (mListener != null) mListener.onCloseClick();
            else dismiss();
        });
        // Runs after the lookups above, because init uses mPager and pagerIndicator.
        init();
        return v;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            if (view.getId() == R.id.iv_close) {
                mListener.onCloseClick();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    public interface ImagePagerDetailDialogActionListener {
        void onCloseClick();
    }
}
