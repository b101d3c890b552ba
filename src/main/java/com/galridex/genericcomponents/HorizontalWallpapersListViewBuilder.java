/*
 * Binds a horizontally scrolling row of wallpapers for a card. bindView installs a horizontal-only
 * layout manager and casts the data of every CardData entry to GenericWallpaper, collecting them
 * in healthProducts. It hands that list to WallpaperRecyclerViewAdapter together with the card's
 * keyword, type, item type and position, the store listener, and the click listener given to the
 * constructor. A touch listener keeps downX and moved across the events of one gesture and sends a
 * horizontal-scroll analytics event when a drag ends to the left of where it began. Every bind
 * replaces card, adapter and healthProducts.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.adapters.WallpaperRecyclerViewAdapter;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.wallpaper.GenericWallpaper;
import com.network.REQUEST;

import java.util.ArrayList;

public class HorizontalWallpapersListViewBuilder extends BaseCardViewInterface {
    public final Activity mActivity;
    public WallpaperRecyclerViewAdapter adapter;
    /**
     * Raw list of GenericWallpaper items built by bindView and passed to the adapter.
     */
    public ArrayList healthProducts;
    public Card card;
    /**
     * X position where the current gesture started. ACTION_DOWN resets it, and the first move can
     * also set it.
     */
    public float downX;
    /**
     * True once an ACTION_MOVE is seen in the current gesture. ACTION_DOWN and ACTION_UP clear it,
     * so a tap without a move never logs.
     */
    public boolean moved;
    public REQUEST requestType = null;
    public final String screen;
    public final String analyticsPrefix;
    /**
     * Supplied by the caller and passed to WallpaperRecyclerViewAdapter. This class never calls it
     * itself.
     */
    public onItemClickListener itemClickListener;

    public HorizontalWallpapersListViewBuilder(Activity activity, String screen, String analyticsprefix, onItemClickListener itemClickListener) {
        mActivity = activity;
        this.screen = screen;
        this.analyticsPrefix = analyticsprefix;
        this.itemClickListener = itemClickListener;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.food_store_horizontal_product_list_card, parent, false);
    }

    public void bindView(ViewGroup parent, final Card card, final int position, GenericFoodStoreCardAdapter.GenericFoodStoreListener healthStoreListener) {
        this.card = card;
        final RecyclerView recyclerView = parent.findViewById(R.id.rvHorizontalProducts);
        // The anonymous subclass reports horizontal scrolling only.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // With no card data the layout manager is still set, but no adapter or touch listener is
        // installed.
        if (card.getCardData() != null) {
            healthProducts = new ArrayList();
            for (CardData data : card.getCardData()) {
                // Each entry's data must be a GenericWallpaper, otherwise the cast throws
                // ClassCastException.
                GenericWallpaper health = (GenericWallpaper) data.getData();
                healthProducts.add(health);
            }

            adapter = new WallpaperRecyclerViewAdapter(mActivity, healthProducts, true, screen, 2, this.card.getKeyword(), analyticsPrefix, card.getCardType(), card.getItemType(), position,healthStoreListener,itemClickListener);
            recyclerView.setAdapter(adapter);

            // logs a horizontal scroll event when the user swipes left
            recyclerView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If downX is still exactly 0 on the first move, the move's x becomes the
                        // start point.
                        if (!moved && downX == 0) {
                            downX = event.getX();
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Start minus end above zero means a leftward drag. Down at 300 and up at
                        // 120 gives 180, so the event is sent. Down at 120 and up at 300 gives
                        // -180, so nothing is sent.
                        if (moved && (downX - event.getX()) > 0) {
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0,
                                    this.card.getKeyword(), "", "", "", position, this.card.getCardType(), this.card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1,null,null);
                        }
                        moved = false;
                        break;

                }
                // Returning false lets the RecyclerView still handle the touch for scrolling and
                // item clicks.
                return false;
            });
        }
    }

    /**
     * Callback for a tapped wallpaper. The builder only forwards it to the adapter.
     */
    public interface onItemClickListener{
        void onItemClick(GenericWallpaper wallpaper);
    }
}
