/*
 * Shows a card's video items in a list whose direction depends on the card's item type, and logs
 * an analytics event when the user swipes left across it. createView only inflates the layout.
 * bindView picks the layout manager, hands the card data and its analytics details to
 * UpcomingVideoAdapter, and attaches a touch listener that tracks each gesture in downX, downY and
 * moved.
 */
package com.galridex.goqiiplay.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.UpcomingVideoAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;

import java.util.List;

public class UpcomingVideoCard extends BaseCardViewInterface {
    public final Activity mActivity;
    public final String screen;
    /**
     * Gesture state written by the touch listener; it lives on this object, so every list bound
     * through the same instance shares it.
     */
    public float downX, downY;
    public boolean moved;
    public String analyticsPrefix;

    public UpcomingVideoCard(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity mActivity, ViewGroup viewGroup) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.galridex_play_upcoming_main, viewGroup, false);

        return view;
    }

    public void bindView(ViewGroup holder, Card cardItem, int position) {
        RecyclerView rvHorizontalCoachesList = holder.findViewById(R.id.rvHorizontalupcoming);

        // Only the item type video_horizontal, in any letter case, gets a horizontal list; any
        // other value, including an empty one, gets a vertical list.
        if (cardItem.getItemType().equalsIgnoreCase("video_horizontal"))
            rvHorizontalCoachesList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        else
            rvHorizontalCoachesList.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));

        // Without card data the list gets no new adapter or touch listener.
        if (cardItem.getCardData() != null) {
            List<CardData> list = cardItem.getCardData();
            rvHorizontalCoachesList.setAdapter(new UpcomingVideoAdapter(mActivity, list, cardItem.getCardType(), cardItem.getKeyword(), screen, analyticsPrefix, cardItem.getItemType(), position));
            rvHorizontalCoachesList.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        this.downX = event.getX();
                        this.downY = event.getY();
                        this.moved = false;

                        break;
                    case MotionEvent.ACTION_MOVE:

                        // With no start point recorded, the first move supplies it.
                        if (!moved && (downX == 0 && this.downX == 0)) {

                            this.downX = event.getX();
                            this.downY = event.getY();
                        }

                        this.moved = true;
                        break;
                    case MotionEvent.ACTION_UP:

                        if (moved) { // Swipe event

                            // The finger ended left of its start, e.g. down at 250 and up at 90
                            // gives 160, so the swipe is logged.
                            if (this.downX - event.getX() > 0) {
                                // Swipe Left detected
                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, cardItem.getKeyword(), "", "", "", position, cardItem.getCardType(), cardItem.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);

                            }
                        }
                        // Clearing moved ends the gesture, so a later UP with no moves in between
                        // is not taken as a swipe.
                        moved = false;
                        break;
                }
                return false; //allow other events like Click to be processed
            });
        }
    }
}
