/*
 * Shows a card whose items sit in a non-scrolling vertical list, and reports leftward drags on it
 * as horizontal-scroll analytics. The static createView inflates the layout and sets a vertical
 * layout manager. bindView finds the same list by id and gives it an adapter over the card's data,
 * along with the listener, the card itself, the analytics prefix and the section index. A touch
 * listener follows each drag from DOWN to UP in shared fields and sends the event when the drag
 * ends left of its start.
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
import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.LiveCardVideoAdapter;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;

import java.util.List;

public class LiveVideoCard extends BaseCardViewInterface {
    public final Activity mActivity;
    /**
     * Handed to every adapter this card creates.
     */
    public GenericFoodStoreCardAdapter.GenericFoodStoreListener mgenericFoodStoreListener;
    public String screen;
    public String analyticsPrefix;

    public float downX, downY;
    public boolean moved;

    public LiveVideoCard(Activity bannarCarouselActivity, String mScreen, GenericFoodStoreCardAdapter.GenericFoodStoreListener genericFoodStoreListener, String analyticsPrefix) {
        mActivity = bannarCarouselActivity;
        screen = mScreen;
        mgenericFoodStoreListener = genericFoodStoreListener;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Must run before bindView, which expects the list with this id to already have its layout
     * manager.
     */
    public static View createView(Activity activity, ViewGroup viewGroup) {
        View view = LayoutInflater.from(activity).inflate(R.layout.lyt_livecard_main, viewGroup, false);
        RecyclerView rcvFoodStoreCategoty = view.findViewById(R.id.rv_livecardvideo);
        LinearLayoutManager foodstorecategotyLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rcvFoodStoreCategoty.setLayoutManager(foodstorecategotyLayoutManager);
        return view;
    }



    public void bindView(ViewGroup view, Card card, int section) {

        RecyclerView rcvFoodStoreCategoty = view.findViewById(R.id.rv_livecardvideo);
        // The list does not scroll on its own, so the surrounding scroll container receives the
        // scroll.
        rcvFoodStoreCategoty.setNestedScrollingEnabled(false);
        if (card.getCardData() != null){
            List<CardData> cardDataList = card.getCardData();
            rcvFoodStoreCategoty.setAdapter(new LiveCardVideoAdapter(mActivity, screen, cardDataList, card.getCardType(), card.getKeyword(), mgenericFoodStoreListener, card, analyticsPrefix, section));

            // Returning false below keeps the touch unconsumed, so the list and its children still
            // receive it.
            rcvFoodStoreCategoty.setOnTouchListener((v, event) -> {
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
                        // A drag from x = 250 to x = 100 gives 150 > 0 and sends the event. Ending
                        // at x = 300 gives -50 and sends nothing.
                        if (moved && downX - event.getX() > 0) {
                            CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "",
                                    section, card.getCardType(), card.getItemType(), "", AnalyticsConstants.HorizontalScroll, -1, null, null);
                        }
                        // Resetting on UP means a tap that follows this drag is not counted as a
                        // drag.
                        moved = false;
                        break;
                }
                return false;
            });
        }
    }


}
