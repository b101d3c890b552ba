/*
 * Shows a single image, zoomable, whose address arrives in the "url" intent extra. A non-empty url
 * is loaded with Glide as a bitmap at its original size while a progress dialog is shown. Success
 * puts the bitmap into the TouchImageView; failure shows a toast and closes the screen. An empty
 * url closes the screen at once.
 */
package com.galridex.doctor.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.galridex.ToolbarActivityNew;
import com.galridex.constants.CommonMethods;
import com.galridex.widgets.TouchImageView;

public class ShowImageActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);

        setToolbar(NAVTYPE.BACK, "");
        setNavigationListener(this);

        // A missing key yields the empty default, which leads to the error branch below.
        String url = getIntent().getExtras().getString("url", "");


        if (!TextUtils.isEmpty(url)) {
            final TouchImageView imageView = (TouchImageView)findViewById(R.id.touchImage);
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Downloading Image...");
            dialog.show();
            imageView.setZoom(1);
            // SIZE_ORIGINAL for both dimensions keeps Glide from scaling the bitmap down to the
            // view's size, so zooming in shows the full resolution; the placeholder drawable is
            // shown until the load ends.
            Glide.with(getApplicationContext()).load(url).asBitmap().placeholder(R.drawable.ic_image).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    imageView.setImageBitmap(bitmap);
                    // Zoom is set to 1 again after the bitmap is in place, so each loaded image
                    // starts unzoomed.
                    imageView.setZoom(1);
                    dialog.dismiss();
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    CommonMethods.shortToast(ShowImageActivity.this, "Error loading Image");
                    // The dialog is dismissed on the failure path as well as on success, so it
                    // never outlives the load.
                    dialog.dismiss();
                    finish();
                }
            });
        }
        else {
            finish();
            CommonMethods.shortToast(this, "Error loading Image");
        }
    }

    public void backArrowPressed(View v) {
        this.finish();
    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false from both menu callbacks means the toolbar gets no menu and handles no
        // menu actions.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }
}
