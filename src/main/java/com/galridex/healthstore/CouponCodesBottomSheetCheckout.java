/*
 * Shows the checkout coupons in a bottom sheet and returns the one the user applies. The
 * two-argument constructor stores the list and listener, and onViewCreated hands both references
 * to an adapter. Each row's Apply tap first calls the listener, then closes the sheet, then logs
 * an analytics event with the coupon code. The list is untyped, so each element is cast to
 * ApplyCouponData when its row is bound.
 */
package com.galridex.healthstore;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.ApplyCouponData;

import java.net.URLDecoder;
import java.util.ArrayList;

/**
 * Bottom sheet listing coupons at checkout. Tapping Apply passes the chosen coupon to the listener
 * and closes the sheet. The list and listener live only in the fields set by the two-argument
 * constructor, so a sheet recreated by the system closes.
 */
public class CouponCodesBottomSheetCheckout extends BottomSheetDialogFragment {

    /**
     * Raw list whose elements must all be ApplyCouponData, because binding casts each one. The
     * adapter keeps this same reference rather than a copy.
     */
    public ArrayList mCoupons;
    public CouponCodeSelectListener mListener;

    /**
     * The framework calls this constructor when it recreates the sheet. It leaves both fields
     * null, which onCreate detects.
     */
    public CouponCodesBottomSheetCheckout() {
        this(null, null);
    }

    public CouponCodesBottomSheetCheckout(ArrayList coupons, CouponCodeSelectListener listener) {
        this.mCoupons = coupons;
        this.mListener = listener;


    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has neither its coupons nor its listener, so it closes.
        if (mListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both coupon sheets use this list layout, and it must contain a RecyclerView with id
        // rvCoupons for onViewCreated to find.
        View view = inflater.inflate(R.layout.lyt_coupon_codes_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter gets the fragment's list and listener directly, so row taps reach the
        // listener given to the constructor.
        RecyclerView.Adapter adapter = new EntryPointsAdapter(getContext(), mCoupons, mListener);
        RecyclerView rvContacts = view.findViewById(R.id.rvCoupons);
        rvContacts.setLayoutManager(new LinearLayoutManager(getContext()));
        // Draws a line between rows in the vertical list.
        rvContacts.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvContacts.setAdapter(adapter);


    }

    /**
     * Called once per Apply tap with that row's coupon, before the sheet is dismissed.
     */
    public interface CouponCodeSelectListener {
        void OnCouponCodeSelect(ApplyCouponData data);
    }

    /**
     * Adapter with a single row type for checkout coupons. It reads only its own copies of the
     * list and listener references, not the fragment's fields.
     */
    public class EntryPointsAdapter extends RecyclerView.Adapter {
        public final Context mContext;
        public final LayoutInflater mInflater;
        public final ArrayList mCoupons;
        public CouponCodeSelectListener mListener;

        public EntryPointsAdapter(Context context,
                                  ArrayList coupons, CouponCodeSelectListener listener) {
            mContext = context;
            mCoupons = coupons;
            mInflater = LayoutInflater.from(context);
            mListener = listener;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.layout_store_coupon_new_checkout, parent, false);
            return new CouponViewHolder(itemView);
        }

        @Override
        public int getItemViewType(final int position) {
            // Every row uses one layout, so the type is always 0 and onCreateViewHolder ignores
            // it.
            int viewType = 0;

            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            ApplyCouponData data = (ApplyCouponData) mCoupons.get(holder.getAdapterPosition());
            // The stored symbol is treated as URL-encoded text and decoded before display.
            String currencySymbol = (String) CommonMethods.getPreferences(getContext(), "CURRENCY_SYMBOL", 2);
            if (TextUtils.isEmpty(currencySymbol)) {
                // URL-encoded rupee sign as the default currency symbol
                currencySymbol = "%E2%82%B9";
            }
            // With symbol "$" and an additional discount of 50, the row reads "Save $ 50". The
            // discount fills %s, so any value prints through its string form.
            couponViewHolder.tvSave.setText(String.format("Save " + URLDecoder.decode(currencySymbol) + " %s", data.getAdditionalDiscount()));
            
            // Recycled holders may arrive with the description hidden, so VISIBLE is set again
            // whenever a description exists. An empty or null description collapses the view with
            // GONE.
            if (!TextUtils.isEmpty(data.getDescription())) {
                couponViewHolder.tvCouponDescription.setVisibility(View.VISIBLE);
                couponViewHolder.tvCouponDescription.setText(data.getDescription());
            } else {
                couponViewHolder.tvCouponDescription.setVisibility(View.GONE);
            }
            couponViewHolder.tvCouponCode.setText(data.getCouponCode());
            // The lambda captures this row's data, and rebinding replaces the click listener. The
            // order is: notify the listener, dismiss the sheet, then log the event.
            couponViewHolder.tvApply.setOnClickListener(v -> {
                mListener.OnCouponCodeSelect(data);
                CouponCodesBottomSheetCheckout.this.dismiss();
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreCoupon, AnalyticsConstants.Apply, data.getCouponCode()));

            });
        }


        @Override
        public int getItemCount() {
            return mCoupons.size();
        }

        /**
         * Caches the row's four text views so binding skips repeated lookups. Each id must exist
         * in layout_store_coupon_new_checkout.
         */
        public class CouponViewHolder extends RecyclerView.ViewHolder {


            public TextView tvSave;

            public TextView tvCouponDescription;
            public TextView tvCouponCode;
            public TextView tvApply;


            public CouponViewHolder(View view) {
                super(view);

                tvSave = view.findViewById(R.id.tvSave);
                tvCouponDescription = view.findViewById(R.id.tvCouponDescription);
                tvCouponCode = view.findViewById(R.id.tvCouponCode);
                tvApply = view.findViewById(R.id.tvApply);
            }
        }

    }
}
