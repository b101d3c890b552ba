/*
 * Shows one image full screen in a zoomable PhotoView, taking its address from the launching
 * intent's extras. A "filetype" extra is loaded as given; otherwise an "image" extra is rewritten
 * to its large variant before loading. If setup throws, the error is logged and the activity
 * closes.
 */
package com.branoza.GalriDex.coachChat;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.branoza.GalriDex.R;
import com.galridex.constants.AppUtils;
import com.galridex.photoview.PhotoView;
import com.galridex.utils.ImageLoader;

public class ViewImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_view_image);
            PhotoView image_view = (PhotoView) findViewById(R.id.iv_large_photo);
            final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);
            // getExtras() returns null when the intent carries no extras, and the resulting
            // exception is caught below, which closes the screen.
            String imageurl = getIntent().getExtras().getString("filetype");
            if (imageurl == null) {
                imageurl = getIntent().getExtras().getString("image");
                if (imageurl != null) {
                    // Every "s_" and "m_" anywhere in the string becomes "l_", so "x/m_a.jpg"
                    // loads as "x/l_a.jpg"; if neither extra is present nothing is loaded.
                    imageurl = imageurl.replace("s_", "l_").replace("m_", "l_");
                    ImageLoader.load(ViewImage.this, imageurl, image_view);
                }
            } else {
                ImageLoader.load(ViewImage.this, imageurl, image_view);
            }
            // The spinner is hidden as soon as ImageLoader.load returns.
            progressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            AppUtils.logException(e);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
