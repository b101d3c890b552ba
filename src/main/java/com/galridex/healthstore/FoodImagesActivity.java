/*
 * Full-screen pager of product images that opens at a given image and logs a swipe event for each
 * page selected. The "images" and "position" extras fill the pager, and the optional
 * "healthProduct" extra supplies the analytics fields. The close button finishes the activity, and
 * Back finishes it after the shared-element transition.
 */
package com.galridex.healthstore;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.adapters.StoreImageDetailAdapter;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.social.models.FeedsModel;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;

import java.util.ArrayList;

public class FoodImagesActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, ImageDetailView.ImageClickActionListener {

    public ViewPager viewPager;
    public HealthProduct healthProduct=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        setContentView(R.layout.activity_food_images);
        initViews();
        // The pager is filled before healthProduct is read from the intent, so a page-selected
        // callback during initData finds it null and sends no event.
        initData();
        if(getIntent()!=null && getIntent().hasExtra("healthProduct")){
            healthProduct=(HealthProduct)getIntent().getParcelableExtra("healthProduct");
        }

    }

    public final void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);

        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodImagesActivity activity = FoodImagesActivity.this;
                activity.finish();
            }
        });
    }

    public final void initData() {
        ArrayList<String> imageList = getIntent().getStringArrayListExtra("images");
        int position = getIntent().getIntExtra("position", 0);
        // With no images or an empty list, no adapter is set and the pager stays empty.
        if (imageList != null && imageList.size() > 0) {
            StoreImageDetailAdapter adapter = new StoreImageDetailAdapter(this, imageList, this);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(position);
        }
    }

    @Override
    public void onBackPressed() {
        // Plays the reverse shared-element transition before finishing.
        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        sendCleverTapScrollEvent(position);

    }
    public void sendCleverTapScrollEvent(int position) {
        // Without a "healthProduct" extra, swipes send no event.
        if(healthProduct!=null) {
            // The product id must be numeric for parseInt; the page index is sent both as the card
            // position and as the item index.
            CommonMethods.sendStoreClevertapEvent(this, "Store", "Store_ProductDetail", Integer.parseInt(healthProduct.getProductId()), "", healthProduct.getProductTitle(), CommonMethods.getProductCategories(healthProduct.getProductCategory()), healthProduct.getVendorName(), position, 0, "", healthProduct.getAnalyticsItemType(), "StoreProductSwipe", position,healthProduct.getAnalyticsItems(),healthProduct);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onImageClick(String imageUrl, FeedsModel feeds, TouchImageView view) {

    }
}
