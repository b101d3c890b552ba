/*
 * Provides one ViewAttachmentFragment page per attachment to a fragment pager, giving each page
 * its position, the whole attachment list and the record that owns it.
 */
package com.galridex.doctor.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galridex.doctor.activity.ViewAttachmentActivity;
import com.galridex.doctor.model.HealthRecordModel;
import com.galridex.fragments.ViewAttachmentFragment;

import java.util.List;

/**
 * Adapter for viewing attachment image
 */
public class ViewAttachmentAdapter extends FragmentPagerAdapter {
    public final List arr_attachment;
    public final HealthRecordModel.HealthRecordItem healthRecordItem;
    
    public ViewAttachmentAdapter(Context context, List arr_attachment, final HealthRecordModel.HealthRecordItem healthRecordItem) {
        // The context must be a ViewAttachmentActivity, or this cast throws ClassCastException.
        super(((ViewAttachmentActivity) context).getSupportFragmentManager());
        this.arr_attachment = arr_attachment;
        this.healthRecordItem = healthRecordItem;
    }
    
    @Override
    public Fragment getItem(int position) {
        return ViewAttachmentFragment.getInstance(position, arr_attachment, healthRecordItem);
    }
    
    @Override
    public int getCount() {
        // The page count follows the list size, so an empty list gives no pages.
        return arr_attachment.size();
    }
}
