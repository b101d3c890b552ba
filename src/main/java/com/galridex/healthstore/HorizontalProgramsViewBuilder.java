/*
 * Builds a horizontal health-program card in two steps: createView inflates the layout and
 * attaches a horizontal-only layout manager to its RecyclerView, and bindView fills that list with
 * UserPrograms from a Card through HealthProgramAdapter. A touch listener set in bindView tracks
 * the gesture in instance fields and sends a horizontal-scroll analytics event, with no extra JSON
 * parameters, when the finger lifts left of where it went down.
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
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.constants.CommonMethods;
import com.galridex.doctor.fragment.HealthProgramAdapter;
import com.galridex.models.healthprogram.UserPrograms;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.network.REQUEST;

import java.util.ArrayList;

public class HorizontalProgramsViewBuilder extends BaseCardViewInterface {

    public ArrayList listHealthPrograms;
    public final Activity mActivity;
    public final String screen;
    public String analyticsPrefix;
    public HealthProgramAdapter adapter;
    /**
     * Static and shared by all instances. createView does not set it; each list gets its own
     * manager.
     */
    public static LinearLayoutManager linearLayoutManager;
    public boolean isLoading = false, shouldLoadMore = true;
    public REQUEST requestType = null;
    public boolean moved;
    public float downX;
    public float downY;

    public HorizontalProgramsViewBuilder(Activity mActivity, String screen, String analyticsPrefix) {
        this.mActivity = mActivity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;

    }

    public void setRequestType(REQUEST requestType) {
        this.requestType = requestType;
    }

    /**
     * The local manager shadows the static field of the same name; the view is inflated
     * unattached, so the caller must add it.
     */
    public static View createView(Activity mActivity, ViewGroup pbLoader) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View v = inflater.inflate(R.layout.generic_horizontal_programs_list_card, pbLoader, false);
        RecyclerView rvBlogs = v.findViewById(R.id.rvPrograms);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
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
        RecyclerView rvBlogs = vg.findViewById(R.id.rvPrograms);
        // With no card data, the list keeps whatever adapter and listener it had before.
        if (card.getCardData() != null) {
            listHealthPrograms = new ArrayList<>();
            for (CardData cardData : card.getCardData()) {
                // Each program entry is cast to UserPrograms, so data of another type throws
                // ClassCastException and stops the bind.
                listHealthPrograms.add((UserPrograms) cardData.getData());
            }
            adapter = new HealthProgramAdapter(mActivity, listHealthPrograms, screen, card.getKeyword(), analyticsPrefix, card.getCardType(), card.getItemType(), position);
            // Stored as text: image height "200" over width "400" gives "0.5"; values that are not
            // numbers throw NumberFormatException here.
            adapter.setHeightAspectRatio(Float.toString(Float.parseFloat(card.getCardMetadata().getImageHeight()) / Float.parseFloat(card.getCardMetadata().getImageWidth())));
            rvBlogs.setAdapter(adapter);
            rvBlogs.setOnTouchListener((v, e) -> {
                switch (e.getAction()) {
                    // On Touch Event set to initial default
                    case MotionEvent.ACTION_DOWN:
                        downX = e.getX();
                        downY = e.getY();
                        // moved is reset only on a new press; lifting does not clear it.
                        moved = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!moved) {
                            // A start x of exactly 0 is treated as unset, so the first move's
                            // position is used instead.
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
                            // Down at x 350 and up at x 100 gives 250, so the event is sent; a
                            // rightward swipe gives a negative value and nothing is sent.
                            if (((downX - e.getX()) > 0)) {
                                // Passes null where the blog and product builders send module and
                                // experiment properties.
                                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, card.getKeyword(), "", "", "", position, card.getCardType(), card.getItemType(),  "", AnalyticsConstants.HorizontalScroll, -1,null, null);

                            }
                        }
                        break;
                }
                // Not consuming the event lets the RecyclerView scroll as usual.
                return false;
            });
        }
    }
}
