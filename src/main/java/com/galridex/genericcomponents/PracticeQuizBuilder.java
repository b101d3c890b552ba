/*
 * Binds a practice-quiz card. It shows a horizontal RecyclerView backed by PracticeQuizAdapter
 * over the card's CardData list, and loads the card's banner image. A touch listener keeps downX,
 * downY and moved across the events of one gesture and sends a HorizontalScroll analytics event
 * when a drag ends to the left of where it started. The banner is loaded after the list setup
 * whether or not the card has data.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.PracticeQuizAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.utils.ImagesUtils;

import java.util.List;

public class PracticeQuizBuilder extends BaseCardViewInterface {
    public Activity mActivity;
    /**
     * Looked up from the parent on every bind.
     */
    public View practiceLayout;

    /**
     * Start coordinates of the current touch gesture. ACTION_DOWN resets them, and the first move
     * can also set them.
     */
    public float downX, downY;
    /**
     * True after an ACTION_MOVE in the current gesture. It is cleared on ACTION_DOWN and
     * ACTION_UP, so a tap without movement never logs.
     */
    public boolean moved;
    public String screen;

    public String analyticsPrefix;

    public PracticeQuizBuilder(Activity activity, String screen, String analyticsPrefix) {
        mActivity = activity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity).inflate(R.layout.practice_quiz_horizontal, parent, false);
    }

    public void bindView(ViewGroup parent, final Card card, final int position) {
        practiceLayout = parent.findViewById(R.id.practiceLayout);
        RecyclerView recyclerView = parent.findViewById(R.id.rvHorizontalupcoming);
        // A new horizontal layout manager is installed on every bind, even when the card has no
        // data.
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        // With null card data no adapter or touch listener is installed, but the banner below
        // still loads.
        if (card.getCardData() != null) {
            List<CardData> cardData = card.getCardData();
            // The card's CardData list is passed to the adapter as is, together with the card and
            // its position.
            PracticeQuizAdapter adapter = new PracticeQuizAdapter(mActivity, cardData, screen, analyticsPrefix, card, position);
            recyclerView.setAdapter(adapter);

            // logs a horizontal scroll event when the user swipes left
            recyclerView.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        moved = false;
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If downX is still exactly 0 at the first move, that move's coordinates
                        // become the start point.
                        if (!moved && downX == 0) {
                            downX = event.getX();
                            downY = event.getY();
                        }
                        moved = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Only x decides. Down at 400 and up at 150 gives 250, so the event is
                        // sent. A drag to the right gives a negative value and nothing is logged.
                        if (moved && (downX - event.getX()) > 0) {
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0,
                                    card.getKeyword(), "", "", "", position, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1,null,null);

                        }
                        moved = false;
                        break;

                }
                // Returning false leaves the touch to the RecyclerView, so scrolling and item
                // clicks still work.
                return false;
            });
        }

        ImageView bannerImage = parent.findViewById(R.id.bannerImage);
        // Loads with the application context rather than the activity.
        ImagesUtils.getImage(mActivity.getApplicationContext(), card.getBannerImage(), bannerImage);
    }
}
