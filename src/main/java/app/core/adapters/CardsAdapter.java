package app.core.adapters;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import com.galridex.adapters.GenericFoodStoreCardAdapter;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Calendar;

import app.core.home.widgets.RefreshHandler;

/**
 * The home screen's cards: GenericFoodStoreCardAdapter (with no static screen) addressed by card
 * type; a card is looked up by its type and redrawn in place.
 */
public class CardsAdapter extends GenericFoodStoreCardAdapter {

    public RefreshHandler.Listener refreshListener;

    public CardsAdapter(Activity mActivity, ArrayList foodStoreItems, String screen,
                        GenericFoodStoreListener genericFoodStoreListener, FragmentManager fragmentManager,
                        REQUEST requestType, String fontName, String analyticsPrefix, Boolean showTime) {
        super(mActivity, foodStoreItems, screen, genericFoodStoreListener, fragmentManager, requestType, fontName, analyticsPrefix, showTime, "");
    }

    public void setCalendar(Calendar calendar) {
        setCalendarObject(calendar);
    }

    public void setRefreshListener(RefreshHandler.Listener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setAnalyticsInfo(String analyticsScreen, String analyticsPrefix) {
        setAnalyticsScreen(analyticsScreen, analyticsPrefix);
    }

    /** Index of the first card of this type, or -1. */
    public int getCardIndex(int cardType) {
        return getCardPosition(cardType);
    }

    /** Redraws the card of this type, when there is one. */
    public void reloadCard(int cardType) {
        int index = getCardPosition(cardType);
        if (index != -1)
            notifyItemChanged(index);
    }

    /** Redraws the card of this type after its data was changed; the card reads the date itself. */
    public void updateCard(int cardType, boolean isToday) {
        reloadCard(cardType);
    }
}
