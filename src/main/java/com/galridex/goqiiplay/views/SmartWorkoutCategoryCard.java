/*
 * Shows a card's items in a two-column grid and reports leftward drags as horizontal-scroll
 * analytics. createView only inflates the layout. bindView gives the list a grid layout manager
 * and an adapter over the card's data. A touch listener records each drag in fields shared across
 * every list bound by this instance and sends one event when a drag ends left of where it started.
 */
package com.galridex.goqiiplay.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.SmartWorkoutCategoryAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;

import java.util.List;

public class SmartWorkoutCategoryCard extends BaseCardViewInterface {
    public final Activity mActivity;
    public final String screen;
    public float downX, downY;
    public boolean moved;
    public String analyticsPrefix;

    public SmartWorkoutCategoryCard(Activity bannarCarouselActivity, String mScreen, String analyticsPrefix) {
        mActivity = bannarCarouselActivity;
        screen = mScreen;
        this.analyticsPrefix=analyticsPrefix;
    }

    /**
     * Unlike the other cards, no layout manager is set here; bindView sets it on every bind.
     */
    public static View createView(Activity activity, ViewGroup container) {
        return LayoutInflater.from(activity).inflate(R.layout.smart_workout_categoty_main, container, false);
    }

    public void bindView(ViewGroup view, Card card, int position) {

        RecyclerView rvSmartWorkoutCategoty = view.findViewById(R.id.rvSmartWorkoutCategory);
        // A new two-column grid is created on each bind and replaces whatever manager the recycled
        // view had.
        rvSmartWorkoutCategoty.setLayoutManager(new GridLayoutManager(mActivity, 2));
        if (card.getCardData() != null){
            List<CardData> cardDataList = card.getCardData();
            rvSmartWorkoutCategoty.setAdapter(new SmartWorkoutCategoryAdapter(mActivity, cardDataList, card.getCardType(), card.getKeyword(), screen, analyticsPrefix, card.getItemType(), position));

            // Returning false below leaves each touch to the grid and its items.
            rvSmartWorkoutCategoty.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If downX is still 0, such as when no DOWN was recorded, the first MOVE
                        // becomes the start point.
                        if (!moved && downX == 0) {
                            downX = event.getX();
                            downY = event.getY();
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A drag from x = 500 to x = 200 gives 300 > 0 and sends the event. A
                        // rightward drag gives a negative difference and sends nothing.
                        if (moved && downX - event.getX() > 0) {
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "",
                                    position, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);
                        }
                        // Resetting on UP keeps a later tap, which has no MOVE, from being counted
                        // as a drag.
                        moved = false;
                        break;
                }
                return false;
            });
        }
    }
}
