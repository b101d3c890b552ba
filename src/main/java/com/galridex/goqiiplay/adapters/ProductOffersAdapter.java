/*
 * Binds offer cards to rows with an optional image and an HTML-formatted name; each list item is a
 * CardData whose payload is ProductOffers. An item with no image URL hides the image view. A tap
 * on the row container navigates only when the item has a tap target whose navigation type is "3".
 * It uses that target's screen numbers and FAI payload, and taps on other items do nothing.
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.models.genericcomponents.ProductOffers;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.GalriDexTextView;

import java.util.List;

public class ProductOffersAdapter extends RecyclerView.Adapter<ProductOffersAdapter.ViewHolder> {

    public final List galridexPlayupcomming;
    public final String screen;
    public final String analyticsPrefix;
    public final Activity context;
    public final int cardType;
    public final String itemType;
    public int cardPosition;

    public ProductOffersAdapter(Activity context, List galridexPlayupcomming, String screen, String analyticsPrefix, int cardType, String itemType, int cardPosition) {
        this.context = context;
        this.galridexPlayupcomming = galridexPlayupcomming;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardType = cardType;
        this.itemType = itemType;
        this.cardPosition = cardPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_offers_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The holder's current adapter position picks the item; it must be a CardData wrapping
        // ProductOffers, or the casts throw ClassCastException.
        final Object dataObject = galridexPlayupcomming.get(holder.getAdapterPosition());
        ProductOffers quizHorizontal = (ProductOffers) (((CardData) dataObject).getData());

        // TextUtils.isEmpty is true for both null and "", so a missing image URL hides the image
        // view instead of showing the placeholder.
        if(TextUtils.isEmpty(quizHorizontal.getOfferImageUrl())){
            holder.offerImageUrl.setVisibility(View.GONE);
        } else{
            // Visibility is reset to VISIBLE because a recycled holder may still be GONE from an
            // item that had no image.
            holder.offerImageUrl.setVisibility(View.VISIBLE);
            ImagesUtils.getImageWithPlaceHolder(context.getApplicationContext(), quizHorizontal.getOfferImageUrl(), holder.offerImageUrl, R.drawable.placeholder_video_preview);
        }

        // The offer name is parsed as HTML, so markup such as <b> inside it is rendered as styling
        // rather than shown as text.
        holder.offerName.setText(Html.fromHtml(quizHorizontal.getOfferName()));

        holder.parent_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs first, so the && short-circuits and getNavigationType is
                // never called on a missing tap target; the type match ignores case.
                if (quizHorizontal.getOnTap() != null && quizHorizontal.getOnTap().getNavigationType().equalsIgnoreCase("3")) {
                    // Screen numbers arrive as strings; a non-numeric FSN or FSSN throws
                    // NumberFormatException when the row is tapped.
                    int mainScreenNo = Integer.parseInt(quizHorizontal.getOnTap().getFSN());
                    int subScreenNo = Integer.parseInt(quizHorizontal.getOnTap().getFSSN());

                    FAI fai = quizHorizontal.getOnTap().getFAI();
                    // Only the FAI is serialized to JSON in this call; the other string arguments
                    // are empty.
                    AppNavigation.getAppNavigationScreen(context, true, mainScreenNo,
                            subScreenNo, "", "", false,
                            new Gson().toJson(fai));

                }
            }
        });
    }


    @Override
    public int getItemCount() {
        return galridexPlayupcomming.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public GalriDexTextView offerName;
        public ImageView offerImageUrl;
        public RelativeLayout parent_container;

        public ViewHolder(View view) {
            super(view);
            myView = view;
            offerImageUrl = myView.findViewById(R.id.offerImageUrl);
            parent_container = myView.findViewById(R.id.parent_container);
            offerName = myView.findViewById(R.id.offerName);
        }
    }
}
