/*
 * Lists the coupons for a product in a bottom sheet where the user can copy a code without
 * applying it or returning anything to the caller. The constructor stores the list, and
 * onViewCreated gives it to an adapter. For each ApplyCouponData row, the adapter shows the total
 * payable, the saving, an optional description and the code. Tapping the code or the tap-to-copy
 * label puts the code on the clipboard, shows a toast and logs a copy event. Nothing here closes
 * the sheet after a tap.
 */
package com.galridex.healthstore;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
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

public class CouponCodesBottomSheetProduct extends BottomSheetDialogFragment {

    /**
     * Raw list cast element by element to ApplyCouponData. A null value marks a sheet recreated by
     * the framework.
     */
    public ArrayList mCoupons;

    /**
     * The framework uses this constructor on recreation, and the null list makes onCreate dismiss.
     */
    public CouponCodesBottomSheetProduct() {
        this(null);
    }

    public CouponCodesBottomSheetProduct(ArrayList coupons) {
        this.mCoupons = coupons;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the sheet has no coupons, so it closes.
        if (mCoupons == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lyt_coupon_codes_list, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter shares the fragment's list reference, so both read the same elements.
        RecyclerView.Adapter adapter = new EntryPointsAdapter(getContext(), mCoupons);
        RecyclerView rvCoupons = view.findViewById(R.id.rvCoupons);
        rvCoupons.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoupons.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        rvCoupons.setAdapter(adapter);


    }


    /**
     * Copy-only adapter with no listener, so every tap is handled inside copyToClipboard and the
     * analytics call.
     */
    public class EntryPointsAdapter extends RecyclerView.Adapter {
        public final Context mContext;
        public final LayoutInflater mInflater;
        public final ArrayList mCoupons;

        public EntryPointsAdapter(Context context,
                                  ArrayList coupons) {
            mContext = context;
            mCoupons = coupons;
            mInflater = LayoutInflater.from(context);
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Product row layout, which has a title and a tap-to-copy view where the checkout row
            // has an Apply button.
            View itemView = mInflater.inflate(R.layout.layout_store_coupon_new, parent, false);
            return new CouponViewHolder(itemView);
        }

        @Override
        public int getItemViewType(final int position) {
            // A single layout means the type is always 0.
            int viewType = 0;

            return viewType;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            CouponViewHolder couponViewHolder = (CouponViewHolder) holder;
            ApplyCouponData data = (ApplyCouponData) mCoupons.get(holder.getAdapterPosition());
            // The stored symbol is read as URL-encoded text and decoded before use.
            String currencySymbol = (String) CommonMethods.getPreferences(getContext(), "CURRENCY_SYMBOL", 2);
            // URL-encoded rupee sign as the default currency symbol
            if (TextUtils.isEmpty(currencySymbol))
                currencySymbol = "%E2%82%B9";
            // HTML markup makes the amount bold and colored. With symbol "$" and a grand total of
            // 450, "Pay only $450" is bold, followed by " at checkout". No space separates the
            // symbol from the amount.
            couponViewHolder.tvCouponTitle.setText(Html.fromHtml("<html><b>Pay only <font color='#517dbd'>" + URLDecoder.decode(currencySymbol) + data.getGrandTotal() + "</font></b> at checkout</html>"));

            // Uses the same saving text as the checkout row. With a discount of 50 it reads "Save
            // $ 50".
            couponViewHolder.tvSave.setText(String.format("Save " + URLDecoder.decode(currencySymbol) + " %s", data.getAdditionalDiscount()));
            // A recycled holder may be hidden, so a non-empty description sets VISIBLE again. An
            // empty or null description uses GONE.
            if (!TextUtils.isEmpty(data.getDescription())) {
                couponViewHolder.tvCouponDescription.setText(data.getDescription());

                couponViewHolder.tvCouponDescription.setVisibility(View.VISIBLE);
            } else {
                couponViewHolder.tvCouponDescription.setVisibility(View.GONE);
            }
            couponViewHolder.tvCouponCode.setText(data.getCouponCode());
            // The code view and the tap-to-copy view run identical copy and log steps for this
            // row's captured data, so both give the same result.
            couponViewHolder.tvCouponCode.setOnClickListener(v -> {
                copyToClipboard(data.getCouponCode());
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreCoupon, AnalyticsConstants.Copy, data.getCouponCode()));

            });
            couponViewHolder.tvTapToCopy.setOnClickListener(v -> {
                copyToClipboard(data.getCouponCode());
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(getActivity(), 0, "Popup", ClevertapFirebaseAnalyticsUtils.getPopupHashMap(AnalyticsConstants.StoreCoupon, AnalyticsConstants.Copy, data.getCouponCode()));

            });
        }

        /**
         * Uses the context captured when the adapter was built. The code serves as both the clip
         * label and its text and replaces the current primary clip, and then a short "Copied"
         * toast appears.
         */
        public final void copyToClipboard(String data) {
            ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(data, data);
            clipboard.setPrimaryClip(clip);
            CommonMethods.shortToast(mContext, "Copied");
        }

        @Override
        public int getItemCount() {
            return mCoupons.size();
        }

        /**
         * Caches the row's five text views. Each id must exist in layout_store_coupon_new.
         */
        public class CouponViewHolder extends RecyclerView.ViewHolder {

            public TextView tvCouponTitle;

            public TextView tvSave;

            public TextView tvCouponDescription;
            public TextView tvCouponCode;
            public TextView tvTapToCopy;


            public CouponViewHolder(View view) {
                super(view);

                tvCouponTitle = view.findViewById(R.id.tvCouponTitle);
                tvSave = view.findViewById(R.id.tvSave);
                tvCouponDescription = view.findViewById(R.id.tvCouponDescription);
                tvCouponCode = view.findViewById(R.id.tvCouponCode);
                tvTapToCopy = view.findViewById(R.id.tvTapToCopy);
            }
        }

    }
}
