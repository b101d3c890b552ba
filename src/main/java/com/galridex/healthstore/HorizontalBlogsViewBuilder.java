/*
 * Builds a horizontally scrolling blog card: createView inflates the card layout and gives its
 * RecyclerView a horizontal-only layout manager, and bindView later fills that list from a Card
 * and reports leftward swipes to analytics. bindView looks the RecyclerView up again by id, so it
 * expects a view from createView or the same layout. Touch state lives in instance fields shared
 * by every list this builder binds.
 */
package com.galridex.healthstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.JsonObject;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.blog.BlogAdapter;
import com.galridex.blog.models.Blog;
import com.galridex.constants.CommonMethods;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.network.REQUEST;

import java.util.ArrayList;

public class HorizontalBlogsViewBuilder extends BaseCardViewInterface {

    public ArrayList mBlogList;
    public final Activity mActivity;
    public final String screen;
    public String analyticsPrefix;
    public BlogAdapter adapter;
    /**
     * Static, so every createView call replaces the one held here; it refers to the most recently
     * created list, not to a particular instance's list.
     */
    public static LinearLayoutManager linearLayoutManager;
    public boolean isDragged = false;

    public boolean isLoading = false, shouldLoadMore = true;
    public REQUEST requestType = null;
    public boolean moved;
    /**
     * Touch coordinates and the moved flag are written by the listener set in bindView and read
     * when the finger lifts.
     */
    public float downX;
    public float downY;

    public HorizontalBlogsViewBuilder(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;

    }

    public void setRequestType(REQUEST requestType) {
        this.requestType = requestType;
    }

    /**
     * Inflates without attaching to pbLoader, so the caller must add the returned view itself;
     * pbLoader only supplies layout parameters.
     */
    public static View createView(Activity mActivity, ViewGroup pbLoader) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.generic_horizontal_blog_list_card, pbLoader, false);
        RecyclerView rvBlogs = v.findViewById(R.id.rvBlogs);
        linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvBlogs.setLayoutManager(linearLayoutManager);
        return v;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void bindView(ViewGroup vg, Card card, int position) {
        RecyclerView rvBlogs = vg.findViewById(R.id.rvBlogs);
        if (card.getCardData() != null) {
            // The list is rebuilt on every bind; each entry's data is cast to Blog, so a card
            // holding another type throws ClassCastException.
            mBlogList = new ArrayList<>();
            for (CardData cardData : card.getCardData()) {
                mBlogList.add((Blog) cardData.getData());
            }
            adapter = new BlogAdapter(mActivity, mBlogList, card.getKeyword(), screen, analyticsPrefix, card.getCardType(), card.getItemType(), position);
            // The ratio is height divided by width, kept as text: height "300" and width "600"
            // give "0.5", a non-numeric value throws NumberFormatException, and width "0" gives
            // "Infinity".
            adapter.setHeightAspectRatio(Float.toString(Float.parseFloat(card.getCardMetadata().getImageHeight()) / Float.parseFloat(card.getCardMetadata().getImageWidth())));
            rvBlogs.setAdapter(adapter);
            rvBlogs.setOnTouchListener((v, e) -> {
                switch (e.getAction()) {
                    // On Touch Event set to initial default
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved) {
                            // A start x of exactly 0 is taken as unset, so the first move's
                            // position becomes the start point instead.
                            if (downX == 0) {
                                downX = e.getX();
                                downY = e.getY();
                            }
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        //Report a horizontal scroll when the finger moved to the left
                        if (moved) {
                            // A positive difference means the finger ended left of where it
                            // started: down at x 300 and up at x 120 gives 180, so the scroll
                            // event is sent.
                            if (((downX - e.getX()) > 0)) {
                                JsonObject jsonParams = new JsonObject();
                                jsonParams.addProperty("ItemModule", "Blogs");
                                jsonParams.addProperty("ItemExperiment", "Default");
                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "", position, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, jsonParams, null);

                            }
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // normally.
                return false;
            });
        }
    }
}
