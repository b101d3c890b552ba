/*
 * Fills each payment plan row of a RecyclerView from a ProductDetails entry: name, duration,
 * image, original and final price, savings and a bottom line of text. Prices and the bottom text
 * are URL-decoded before display, and the raw text is shown if the encoding is unsupported. The
 * original price is struck through. Empty or null price and savings fields hide their views
 * instead of showing blanks. ProductDetailsHolder looks up the row's views once, so binding only
 * sets their contents.
 */
package com.galridex.activities;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.onboarding.model.ProductDetails;
import com.galridex.utils.ImagesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class ProductDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Every entry is cast to ProductDetails when bound.
     */
    public final ArrayList mData;
    public final Context mContext;

    public ProductDetailsAdapter(Context context, ArrayList data) {
        this.mData = data;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.payment_product_details_row, parent, false);
        return new ProductDetailsHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the holder's current adapter position rather than the position argument.
        int adapterPosition = holder.getAdapterPosition();
        ProductDetailsHolder productDetailsHolder = (ProductDetailsHolder) holder;
        ProductDetails productDetails = (ProductDetails) mData.get(adapterPosition);
        productDetailsHolder.planName.setText(productDetails.getPlanName());


        // Joins the two parts with a space, so 12 and "Months" give "12 Months"; a null part
        // appears as the text null.
        String   monthValue = productDetails.getMonthValue()+" "+productDetails.getMonthText();
        productDetailsHolder.monthValue.setText(monthValue);
        ImagesUtils.getImage(mContext.getApplicationContext(), productDetails.getPlanImage(), productDetailsHolder.planImage);
        // A null or empty original amount hides the view, so a recycled row does not show a stale
        // price.
        if (productDetails.getOriginalAmount() != null && !productDetails.getOriginalAmount().equalsIgnoreCase("")) {
            productDetailsHolder.originalAmount.setVisibility(View.VISIBLE);
            try {
                // URL decoding turns escapes such as %20 into characters and + into a space. The
                // strike-through flag is OR-ed into the existing paint flags, so other flags are
                // kept.
                productDetailsHolder.originalAmount.setText(URLDecoder.decode(productDetails.getOriginalAmount(), "UTF-8"));
                productDetailsHolder.originalAmount.setPaintFlags(productDetailsHolder.originalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);

                productDetailsHolder.originalAmount.setText(productDetails.getOriginalAmount());
                productDetailsHolder.originalAmount.setPaintFlags(productDetailsHolder.originalAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

        } else {
            productDetailsHolder.originalAmount.setVisibility(View.GONE);
        }

        if (productDetails.getFinalAmount() != null && !productDetails.getFinalAmount().equalsIgnoreCase("")) {
            productDetailsHolder.discountedAmount.setVisibility(View.VISIBLE);
            try {
                productDetailsHolder.discountedAmount.setText(URLDecoder.decode(productDetails.getFinalAmount(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                CommonMethods.printStackTrace(e);

                productDetailsHolder.discountedAmount.setText(productDetails.getFinalAmount());
            }
        } else {
            productDetailsHolder.discountedAmount.setVisibility(View.GONE);
        }

        if (productDetails.getSavings() != null && !productDetails.getSavings().equalsIgnoreCase("")) {
            // Savings text is shown as given, without URL decoding.
            productDetailsHolder.savings.setText(productDetails.getSavings());
            productDetailsHolder.savings.setVisibility(View.VISIBLE);

        } else {
            productDetailsHolder.savings.setVisibility(View.GONE);
        }

        try {
            // The bottom text is never hidden; for each row it is decoded and shown, falling back
            // to the raw text.
            productDetailsHolder.perDayCost.setText(URLDecoder.decode(productDetails.getBottomText(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            CommonMethods.printStackTrace(e);


            productDetailsHolder.perDayCost.setText(productDetails.getBottomText());
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    //ProductDetailsHolder=======================================================================================
    public static class ProductDetailsHolder extends RecyclerView.ViewHolder {
        public final TextView planName;
        public final TextView monthValue, discountedAmount, originalAmount, savings, perDayCost;
        public final View rootView;
        public final ImageView planImage;


        /**
         * Looks up every view once when the holder is built, so binding does not search the row
         * again.
         */
        public ProductDetailsHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.layout_root);
            planName = (TextView) view.findViewById(R.id.planName);

            monthValue = (TextView) view.findViewById(R.id.monthValue);
            discountedAmount = (TextView) view.findViewById(R.id.discountedAmount);
            originalAmount = (TextView) view.findViewById(R.id.originalAmount);
            savings = (TextView) view.findViewById(R.id.savings);
            perDayCost = (TextView) view.findViewById(R.id.perDayCost);
            planImage = (ImageView) view.findViewById(R.id.planImage);


        }


    }//end ProductDetailsHolder
}
