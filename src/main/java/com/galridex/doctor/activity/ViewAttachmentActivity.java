/*
 * Shows the attachments of one health record in a swipeable pager with arrow indicators. onCreate
 * sets the layout and binds and configures the pager. It then decodes the record from the
 * "HealthRecordItem" extra with Gson, titles the toolbar with the record's document name and
 * builds a ViewAttachmentAdapter from the record and its attachments. initializeVariables must run
 * before setListAdapterList, which uses both bound views. Up navigation finishes the activity, and
 * the toolbar adds no menu.
 */
package com.galridex.doctor.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.ToolbarActivityNew;
import com.galridex.doctor.adapter.ViewAttachmentAdapter;
import com.galridex.doctor.model.HealthRecordModel;
import com.sembozdemir.viewpagerarrowindicator.library.ViewPagerArrowIndicator;

import java.util.List;

public class ViewAttachmentActivity extends ToolbarActivityNew implements ToolbarActivityNew.OnToolbarNavigation {
    public ViewPager mViewPager;
    public ViewPagerArrowIndicator viewPagerArrowIndicator;

    public List attachments;
    public HealthRecordModel.HealthRecordItem healthRecordItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_view_attachment);

        initializeVariables();

        Gson gson = new Gson();

        // The extra must hold the record as JSON matching HealthRecordItem; the extras and the
        // decoded item are used without null checks.
        healthRecordItem = gson.fromJson(getIntent().getExtras().getString("HealthRecordItem"), HealthRecordModel.HealthRecordItem.class);
        attachments = (List) healthRecordItem.getAttachments();
        setData(healthRecordItem.getDocumentName());
        setListAdapterList();
    }

    public final void initializeVariables() {
        mViewPager = findViewById(R.id.pager);
        viewPagerArrowIndicator = findViewById( R.id.viewPagerArrowIndicator );
        // Keeps up to 3 pages on each side of the current one alive, so nearby attachments are not
        // recreated on each swipe.
        mViewPager.setOffscreenPageLimit(3);
    }

    public final void setData(String documentTitle) {
        setToolbar(ToolbarActivityNew.NAVTYPE.BACK, documentTitle);
        setNavigationListener(this);
    }

    public final void setListAdapterList() {
        ViewAttachmentAdapter viewAttachmentAdapter = new ViewAttachmentAdapter(ViewAttachmentActivity.this, attachments, healthRecordItem);
        mViewPager.setAdapter(viewAttachmentAdapter);
        // The indicator is bound after the adapter is set, so it sees the pager with its pages
        // already in place.
        viewPagerArrowIndicator.bind( mViewPager );

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void onImageClick() {

    }

    @Override
    public void onTitleClick() {

    }

    @Override
    public void onUpNavigation() {
        finish();
    }

    @Override
    public boolean onCreateToolbarMenu(Menu menu) {
        // Returning false means no toolbar menu is created for this screen.
        return false;
    }

    @Override
    public boolean onToolbarMenuAction(MenuItem menuItem) {
        return false;
    }
}
