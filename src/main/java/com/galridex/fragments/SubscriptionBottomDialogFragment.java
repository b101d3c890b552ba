/*
 * Bottom sheet listing subscription user types through SubscriptionBottomAdapter and reporting the
 * tapped one to a listener. The adapter calls selectType with a row position; the sheet maps it to
 * mData and records that a choice was made. When the sheet is dismissed without a choice, a
 * hosting GalriDexRenewalActivity is finished. The activity, listener, data and duration text live
 * only in constructor-set fields, so an instance the system recreates dismisses itself in
 * onCreate.
 */
package com.galridex.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.activities.GalriDexRenewalActivity;
import com.galridex.adapters.SubscriptionBottomAdapter;
import com.galridex.models.UserType;

import java.util.ArrayList;

public class SubscriptionBottomDialogFragment extends BottomSheetDialogFragment implements SubscriptionBottomAdapter.UserTypeInterface {
    public final DialogOnClickListener listener;
    public final String mDurationText;
    public final ArrayList mData;
    /**
     * Set by selectType and read in onDismiss to tell a dismissal after a choice from one without.
     */
    public boolean isFromPopupClick = false;
    public final Activity mActivity;


    @Override
    public void selectType(int position) {
        isFromPopupClick = true;
        UserType userType = (UserType) mData.get(position);
        listener.onTypeSelection(userType);
    }


    public interface DialogOnClickListener {
        void onTypeSelection(UserType userType);
    }

    /**
     * Used when the system recreates the sheet; every field is then null.
     */
    public SubscriptionBottomDialogFragment() {
        this(null, null, null, null);
    }

    public SubscriptionBottomDialogFragment(Activity mActivity, DialogOnClickListener listener, ArrayList mData, String mDurationText) {
        this.listener = listener;
        this.mData = mData;
        this.mActivity = mActivity;
        this.mDurationText = mDurationText;
    }

    public static SubscriptionBottomDialogFragment newInstance(Activity mActivity, DialogOnClickListener listener, ArrayList mData, String mDurationText) {
        return new SubscriptionBottomDialogFragment(mActivity, listener, mData, mDurationText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has neither its options nor its listener, so it closes.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.subscription_bottom_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);

        // The adapter receives this fragment as its UserTypeInterface, so row taps arrive in
        // selectType.
        SubscriptionBottomAdapter adapter = new SubscriptionBottomAdapter(mData, mActivity, this, mDurationText);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissing without a choice (back, swipe or outside tap) finishes a hosting
        // GalriDexRenewalActivity. Any other host stays open.
        if (mActivity instanceof GalriDexRenewalActivity && !isFromPopupClick) {
            isFromPopupClick = false;
            mActivity.finish();
        }
    }

}
