/*
 * Binds a card's data list to a RecyclerView through QuizHorizontalAdapter and logs an analytics
 * event when the user swipes the list leftwards. The item type sets the orientation:
 * quiz_horizontal, matched without regard to case, gives a horizontal list, and any other value
 * gives a vertical one. The touch listener only observes gestures, keeping the start point and a
 * moved flag in fields across events, and returns false so the RecyclerView still handles
 * scrolling.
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
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.QuizHorizontalAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;

import java.util.List;

public class QuizHorizontalBuilder extends BaseCardViewInterface {

    Activity mActivity;
    private String screen;
    private String analyticsPrefix;

    /**
     * Start point and moved flag of the current gesture, shared by every list bound through this
     * instance.
     */
    float downX, downY;
    boolean moved;

    public QuizHorizontalBuilder(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity activity, ViewGroup container) {
        return LayoutInflater.from(activity).inflate(R.layout.card_quiz_horizontal, container, false);
    }

    public void bindView(ViewGroup cardView, Card card, int cardPosition) {
        final RecyclerView rvList = cardView.findViewById(R.id.rvHorizontalupcoming);
        // getItemType must not be null, since it is compared before any data check.
        rvList.setLayoutManager(card.getItemType().equalsIgnoreCase("quiz_horizontal") ? new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false) : new LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false));

        // Without card data no adapter or touch listener is set, and the list stays empty.
        if (card.getCardData() != null) {
            final List<CardData> cardData = card.getCardData();

            rvList.setAdapter(new QuizHorizontalAdapter(mActivity, cardData, screen, analyticsPrefix, card.getCardType(), card.getItemType(), cardPosition));
            // reports a horizontal scroll event when the list is swiped to the left
            rvList.setOnTouchListener((view, motionEvent) -> {
                switch (motionEvent.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If downX is still 0, from the field's start value or a touch at the left
                        // edge, the first move supplies the start point instead.
                        if (!moved && (downX == 0)) {
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Example: down at x 300 and up at x 120 gives 180, a leftward swipe, so
                        // the event is sent; an up at 450 gives -150, and a tap with no move
                        // leaves moved false, so neither is logged.
                        float width = (downX - motionEvent.getX());
                        if (moved && width > 0) {
                            CommonMethods.sendStoreClevertapEvent(mActivity,
                                    analyticsPrefix,
                                    screen,
                                    0,
                                    card.getKeyword(),
                                    "",
                                    "",
                                    "",
                                    cardPosition,
                                    card.getCardType(),
                                    card.getItemType(),
                                    "",
                                    AnalyticsConstants.HorizontalScroll,
                                    -1,
                                    null,
                                    null);
                        }
                        moved = false;
                        break;
                }
                // Returning false leaves the touch unconsumed, so the RecyclerView still receives
                // it and scrolls.
                return false;
            });
        }
    }
}
