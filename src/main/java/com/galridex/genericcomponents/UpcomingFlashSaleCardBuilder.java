/*
 * Builds a flash-sale card. createView inflates the card layout, and bindView fills in the banner
 * and a vertical product list. The number of rows shown comes from the adapter's rowCount, not
 * from the size of the data. When the card is expandable, the arrow switches rowCount between the
 * collapsed count and the full list, tracked in isExpanded. Taps on the card or on a product row
 * go through openHealthStore, and a leftward swipe on the list sends an analytics scroll event.
 * bindView must run before openHealthStore, because it stores the activity, card and analytics
 * fields that openHealthStore reads.
 */
package com.galridex.genericcomponents;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiicash.CashBonusActivity;
import com.galridex.home.activity.HomeBaseTabActivity;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.HealthProduct;
import com.galridex.utils.ImagesUtils;

import java.net.URLDecoder;
import java.util.List;

public class UpcomingFlashSaleCardBuilder{


    /**
     * Screen name and analytics prefix captured by bindView and passed on to every analytics event
     * this builder sends.
     */
    public String screen, analyticsPrefix;
    public Activity mActivity;
    public Card card;
    /**
     * Touch state for swipe detection: the x and y where the gesture started, and whether any move
     * has been seen since then.
     */
    public float downX, downY;
    public boolean moved;
    /**
     * Index of this card in its container, reported with each analytics event.
     */
    public int cardPosition;

    /**
     * Inflated with attachToRoot false, so the caller must add the returned view to the container
     * itself.
     */
    public static View createView(Activity activity, LinearLayout container) {
        @SuppressLint("InflateParams") View inflatedView = LayoutInflater.from(activity)
               .inflate(R.layout.card_upcoming_flash_sale, container, false);
        return inflatedView;
    }

    /**
     * Stores its arguments in fields first, because the click and touch listeners and
     * openHealthStore read them later; then it binds the banner, list and listeners. Any
     * exception, such as a non-numeric collapsed row count, is logged and ends the binding there,
     * so the later steps, including the card click listener, are skipped.
     */
    public void bindView(Activity mActivity, LinearLayout v, Card card, String screen, String analyticsPrefix, int cardPosition) {
        try {
            this.mActivity = mActivity;
            this.screen = screen;
            this.card = card;
            this.analyticsPrefix = analyticsPrefix;
            this.cardPosition = cardPosition;
            RecyclerView rvProducts = (RecyclerView) v.findViewById(R.id.rvProducts);
            ImageView banner = (ImageView) v.findViewById(R.id.imgTitle);
            ImageView arrow = (ImageView) v.findViewById(R.id.arrow);
            // The banner is shown only when there is an image URL; otherwise it is GONE so it
            // takes no space.
            if(!TextUtils.isEmpty(card.getBannerImage())){
                ImagesUtils.getImage(mActivity.getApplicationContext(), card.getBannerImage(), banner);
                banner.setVisibility(View.VISIBLE);
            }else
                banner.setVisibility(View.GONE);

            // len is 0 when card data is null, and in that case the whole list is hidden.
            final int len = card.getCardData() != null ? card.getCardData().size() : 0;
            if(card.getCardData()!=null && len > 0) {
                CityRecyclerViewAdapter ca = new CityRecyclerViewAdapter(mActivity, card.getCardData());
                rvProducts.setLayoutManager(new LinearLayoutManager(mActivity));
                rvProducts.setVisibility(View.VISIBLE);
                if (card.isExpandable()) {
                    arrow.setVisibility(View.VISIBLE);
                    // The collapsed count is capped at the list size so rowCount never exceeds the
                    // items onBindViewHolder can read. Example: with 5 items, a collapsed count of
                    // "3" shows 3 rows, and "8" shows 5.
                    int collapsedRowCount = Integer.parseInt(card.getCollapsedRowCount());
                    ca.setRowCount(collapsedRowCount > len ? len : collapsedRowCount);
                    // Each bind resets the arrow to 0 degrees, matching the collapsed rowCount
                    // just set.
                    arrow.setRotation(0f);
                    arrow.setOnClickListener(v1 -> {
                        // isExpanded is a builder field that starts false; each tap flips it.
                        // notifyDataSetChanged is needed because changing rowCount alone does not
                        // refresh the list. The arrow turns to 180 degrees when expanded and back
                        // to 0 when collapsed.
                        if (isExpanded) {
                            ca.setRowCount(collapsedRowCount > len ? len : collapsedRowCount);
                            ca.notifyDataSetChanged();
                            isExpanded = false;
                            arrow.setRotation(0f);
                        } else {
                            ca.setRowCount(len);
                            ca.notifyDataSetChanged();
                            isExpanded = true;
                            arrow.setRotation(180f);
                        }
                    });
                } else {
                    // Without expansion, every row is shown and the arrow is hidden.
                    ca.setRowCount(len);
                    arrow.setVisibility(View.GONE);
                }
                rvProducts.setAdapter(ca);

                // Reports a horizontal scroll event when the list is swiped towards the left
                rvProducts.setOnTouchListener((view, event) -> {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // The start point of the gesture is recorded, and the move flag is
                            // cleared for the new gesture.
                            downX = event.getX();
                            downY = event.getY();
                            moved = false;
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // If no start was recorded (downX still 0) when the first move
                            // arrives, that move's position stands as the start, so the up
                            // comparison has a reference.
                            if (!moved && downX == 0) {
                                downX = event.getX();
                                downY = event.getY();
                            }
                            moved = true;
                            break;
                        case MotionEvent.ACTION_UP:
                            if (moved) {
                                // A positive difference means the finger ended left of where it
                                // started. Example: down at x=300 and up at x=120 gives 180, so
                                // the event is sent; down at 120 and up at 300 gives -180, so
                                // nothing is sent. Product id 0 and item position -1 mark the
                                // event as card-level.
                                if ((downX - event.getX()) > 0.0f) {
                                    CommonMethods.sendStoreClevertapEvent(this.mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "", cardPosition, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);
                                }
                            }
                            // Cleared after every up, so a later tap without movement sends
                            // nothing.
                            moved = false;

                            break;

                    }

                    // Returns false so the RecyclerView still receives the touch and scrolls
                    // normally; this listener only observes.
                    return false;
                });
            }else
                rvProducts.setVisibility(View.GONE);

            // A tap on the card itself passes no product and position -1. Outside the cash bonus
            // screen, openHealthStore then does nothing, since it needs a product there.
            v.setOnClickListener(view -> {
                openHealthStore(null, analyticsPrefix, -1);
            });

        }
        catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }

    /**
     * Expansion state read and flipped by the arrow listener; true while all rows are shown.
     */
    public boolean isExpanded = false;



    /**
     * Adapter over the card's CardData list, reading each entry's data as a HealthProduct.
     * getItemCount returns rowCount rather than the list size, which lets the arrow show only the
     * first rows. rowCount must therefore stay at or below the list size.
     */
    public class CityRecyclerViewAdapter extends RecyclerView.Adapter<CityRecyclerViewAdapter.DataObjectHolder> {
        public final List mDataset;
        public Activity activity;

        /**
         * Number of leading rows shown. The constructor sets it to the full list size, and
         * setRowCount changes it.
         */
        public int rowCount;

        /**
         * @param rowCount the rowCount to set
         */
        public void setRowCount(int rowCount) {
            this.rowCount = rowCount;
        }

        /**
         * Holds the row's views, looked up once when the row is inflated, so binding does not
         * search the view tree again.
         */
        public class DataObjectHolder extends RecyclerView.ViewHolder {
            public final TextView tvTime, productTitle, discountPrice, tvPrice, tvDiscount, tvStatus;
            public final ImageView imgProduct;

            public DataObjectHolder(View itemView) {
                super(itemView);
                tvTime = (TextView) itemView.findViewById(R.id.tvTime);
                productTitle = (TextView) itemView.findViewById(R.id.productTitle);
                imgProduct = (ImageView) itemView.findViewById(R.id.imgProduct);
                discountPrice = (TextView) itemView.findViewById(R.id.discountPrice);
                tvPrice = (TextView) itemView.findViewById(R.id.tvPrice);
                tvDiscount = (TextView) itemView.findViewById(R.id.tvDiscount);
                tvStatus = (TextView) itemView.findViewById(R.id.tvStatus);

            }
        }

        public CityRecyclerViewAdapter(Activity activity, List myDataset) {
            this.mDataset = myDataset;
            this.activity = activity;
            // A null list leaves rowCount at 0, so no rows are shown.
            if (myDataset != null)
                this.rowCount = mDataset.size();
        }

        @NonNull
        @Override
        public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            @SuppressLint("InflateParams") View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upcoming_flash_sale_product_row, parent, false);
            return new DataObjectHolder(inflatedView);
        }

        @Override
        public void onBindViewHolder(final DataObjectHolder holder, int i) {
            // Looks up the product by the holder's current adapter position rather than the index
            // passed in.
            int position = holder.getAdapterPosition();
            final HealthProduct p = (HealthProduct) ((CardData)mDataset.get(position)).getData();
            // productColor starts at the grey used for disabled rows and changes only in the
            // enabled branch; the other colors are assigned in both branches.
            String productColor = "#929292", finalProductColor, statusColor, saveColor, priceColor;
            String currency = p.getCurrencySymbol();
            // Loads the first product image, sized for 47 by 47 dp through CommonMethods. The
            // placeholder shows while loading, or on its own when there is no image.
            if (p.getProductImageUrl() != null && p.getProductImageUrl().size() > 0) {
                Glide.with(activity)
                        .load(CommonMethods.getImageUrlWithSizeDp(activity, p.getProductImageUrl().get(0), 47, 47))
                        .placeholder(R.drawable.ic_blog_placeholder)
                        .dontAnimate()
                        .into(holder.imgProduct);
            } else {
                Glide.with(activity)
                        .load(R.drawable.ic_blog_placeholder)
                        .dontAnimate()
                        .into(holder.imgProduct);
            }

            // Enabled products get a green time badge when the sale status is "now" (in any case)
            // and a light green badge otherwise, with colored text. Disabled products get a grey
            // badge and grey text.
            if (p.isStateEnabled()) {
                if ("now".equalsIgnoreCase(p.getSaleStatus())) {
                    holder.tvTime.setBackgroundResource(R.drawable.rounded_corner_green);
                } else {
                    holder.tvTime.setBackgroundResource(R.drawable.light_green_select_rounded);
                }
                productColor = "#424242";
                finalProductColor = "#6592ca";
                statusColor = "#f6921e";
                saveColor = "#3db366";
                priceColor = "#808080";
            } else {
                holder.tvTime.setBackgroundResource(R.drawable.grey_select_rounded);
                finalProductColor = "#929292";
                statusColor = "#808080";
                saveColor = "#929292";
                priceColor = "#929292";
            }
            holder.productTitle.setTextColor(Color.parseColor(productColor));
            holder.discountPrice.setTextColor(Color.parseColor(finalProductColor));
            holder.tvPrice.setTextColor(Color.parseColor(priceColor));
            holder.tvDiscount.setTextColor(Color.parseColor(saveColor));
            holder.tvStatus.setTextColor(Color.parseColor(statusColor));

            // The status label is hidden when there is no status text.
            if (!TextUtils.isEmpty(p.getSaleStatus())) {
                holder.tvStatus.setText(p.getSaleStatus());
                holder.tvStatus.setVisibility(View.VISIBLE);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }
            holder.productTitle.setText(p.getProductTitle());
            if (!TextUtils.isEmpty(p.getFinalPrice())) {
                try {
                    // The currency symbol is URL-decoded as UTF-8 and placed before the price; for
                    // example, "$" and a final price of "499" give "$499". If decoding throws, the
                    // error is logged, the text keeps its earlier value, and the view is still
                    // shown.
                    holder.discountPrice.setText(String.format("%s%s", URLDecoder.decode(currency, "UTF-8"), p.getFinalPrice()));
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                holder.discountPrice.setVisibility(View.VISIBLE);
            } else {
                holder.discountPrice.setVisibility(View.GONE);
            }
            // The original-price line shows the promotional special price when there is one,
            // otherwise the actual price. It is hidden only when both are empty.
            if (TextUtils.isEmpty(p.getActualPrice()) && TextUtils.isEmpty(p.getPromotionalSpecialPrice())) {
                holder.tvPrice.setVisibility(View.GONE);
            } else {
                try {
                    if (!TextUtils.isEmpty(p.getPromotionalSpecialPrice())) {
                        holder.tvPrice.setText(String.format("%s%s", URLDecoder.decode(currency, "UTF-8"), p.getPromotionalSpecialPrice()));
                    } else {
                        holder.tvPrice.setText(String.format("%s%s", URLDecoder.decode(currency, "UTF-8"), p.getActualPrice()));
                    }
                } catch (Exception e) {
                    CommonMethods.printStackTrace(e);
                }
                holder.tvPrice.setVisibility(View.VISIBLE);
                // The strike-through flag is OR'd onto the existing paint flags, so the other
                // flags are kept.
                holder.tvPrice.setPaintFlags(holder.tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            holder.tvTime.setText(p.getTime());
            holder.tvDiscount.setText(p.getSaveText());
            // The position is read at tap time, so it reflects any moves since the row was bound.
            holder.itemView.setOnClickListener(view -> openHealthStore(p, analyticsPrefix, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return rowCount;
        }

    }

    /**
     * Handles taps on the card (p null, position -1) and on product rows. From the cash bonus
     * screen it opens the home tab activity in store mode, sends a Tap event and finishes the
     * current activity, whatever p is. Elsewhere it needs a product: p is serialized to JSON with
     * Gson and passed to AppNavigation. A Tap event follows only when the product has an analytics
     * item type. Exceptions are logged.
     */
    public final void openHealthStore(HealthProduct p, String analyticsPrefix, int itemPosition) {

        try {
            if (mActivity instanceof CashBonusActivity) {

                Intent healthStoreIntent = new Intent(mActivity, HomeBaseTabActivity.class);
                // CLEAR_TOP together with SINGLE_TOP brings an existing HomeBaseTabActivity to the
                // front and closes the activities above it, instead of stacking a new instance.
                healthStoreIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                healthStoreIntent.putExtra("from_where", "store");
                healthStoreIntent.setAction("gcm_notification");
                mActivity.startActivity(healthStoreIntent);
                // The event is sent after startActivity and before finish, while mActivity is
                // still usable as the context.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "", cardPosition, card.getCardType(), card.getItemType(), "", "Tap", itemPosition,  p!=null?p.getAnalyticsItems():null, null);
                mActivity.finish();
            } else {

                if (p != null) {

                    // The same JSON string is passed in two argument positions of the navigation
                    // call.
                    String healthFullJson = new Gson().toJson(p);
                    AppNavigation.getAppNavigationScreen(mActivity, true, 103, 0, "", healthFullJson, false, healthFullJson);
                    if (!TextUtils.isEmpty(p.getAnalyticsItemType())) {
                        // A non-numeric product id makes parseInt throw. The exception is caught
                        // below, so the event is skipped, but navigation has already happened.
                        CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, Integer.parseInt(p.getProductId()), card.getKeyword(), p.getProductTitle(), CommonMethods.getProductCategories(p.getProductCategory()), "", cardPosition, card.getCardType(), card.getItemType(), p.getAnalyticsItemType(), "Tap", itemPosition, p.getAnalyticsItems(), null);
                    }
                }
            }
        } catch (Exception e) {
            CommonMethods.printStackTrace(e);
        }
    }



}
