/*
 * Shows a card's coaches as a horizontal scrolling list and logs a HorizontalScroll analytics
 * event when the user swipes it leftward. createView sets the horizontal layout manager once at
 * inflation, and bindView builds a fresh adapter from the card's entries on every bind. The touch
 * state in downX, downY and moved lives in instance fields shared by every list this builder
 * binds.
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
import com.galridex.adapters.MyCoachesRecyclerViewAdapter;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.models.GalridexPlayCoachModel;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;

import java.util.ArrayList;

public class HorizontalCoachesListViewBuilder extends BaseCardViewInterface {
    public float downX, downY;
    public boolean moved, isDragged = false;
    public final Activity mActivity;
    public final String analyticsPrefix;

    public HorizontalCoachesListViewBuilder(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity mActivity, ViewGroup viewGroup) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.galridex_play_horizontal_coach_list_card, viewGroup, false);
        RecyclerView rvHorizontalCoachesList = view.findViewById(R.id.rvHorizontalCoachesList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, (LinearLayoutManager.HORIZONTAL), false);
        rvHorizontalCoachesList.setLayoutManager(linearLayoutManager);
        return view;

    }

    /**
     * A null card data list leaves the previous adapter and listener in place; an empty list binds
     * an empty adapter.
     */
    public void bindView(ViewGroup parentView, Card card, String screen, int position) {
        RecyclerView rvHorizontalCoachesList = parentView.findViewById(R.id.rvHorizontalCoachesList);
        if (card.getCardData() != null) {
            ArrayList<GalridexPlayCoachModel> coachList = new ArrayList<>();
            for (CardData cardData : card.getCardData()) {
                // Every entry's payload must be a GalridexPlayCoachModel, or the cast throws
                // ClassCastException.
                coachList.add((GalridexPlayCoachModel) cardData.getData());
            }
            MyCoachesRecyclerViewAdapter mJourneysRecyclerViewAdapter = new MyCoachesRecyclerViewAdapter(mActivity, coachList, card.getCardType(), card.getKeyword(), screen, analyticsPrefix, card.getItemType(), position);
            rvHorizontalCoachesList.setAdapter(mJourneysRecyclerViewAdapter);
            // Returns false so the RecyclerView still receives each event and scrolls as usual;
            // the listener only watches.
            rvHorizontalCoachesList.setOnTouchListener((v, event) -> {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If no down position was captured, meaning downX is still 0, the first
                        // move event supplies it.
                        if (!moved)
                            if (downX == 0) {
                                downX = event.getX();
                                downY = event.getY();
                            }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only a leftward swipe counts. For example, down at x=300 and up at x=120
                        // gives 180 > 0 and logs the event, while a rightward swipe or a tap with
                        // no move logs nothing.
                        if (moved && (downX - event.getX()) > 0)
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "", position, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);
                        moved = false;
                        break;
                }
                return false;
            });
        }
    }
}
