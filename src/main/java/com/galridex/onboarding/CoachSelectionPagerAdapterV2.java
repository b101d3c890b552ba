/*
 * Supplies ViewPager pages, one card per coach model, with single-choice selection tracked in
 * lastChecked. instantiateItem inflates a card and fills it in initView. A checkbox tick records
 * the position, notifies CoachSelectionListener and sends an analytics event. A profile button
 * opens the coach detail screen with the model. getItemPosition returns POSITION_NONE, so a
 * data-set change rebuilds every page and re-applies lastChecked to all checkboxes.
 */
package com.galridex.onboarding;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.CoachSelectionModel;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class CoachSelectionPagerAdapterV2 extends PagerAdapter {
    public final CoachSelectionListener listener;
    /**
     * Raw list; initView casts each element to CoachSelectionModel, so any other type throws
     * ClassCastException.
     */
    public final ArrayList arrCoachModels;
    public final Context context;
    public final String changeCoach;
    /**
     * Position of the selected card; it starts at 0, so the first card is selected when the pager
     * first shows.
     */
    public int lastChecked = 0;

    public CoachSelectionPagerAdapterV2(Context context, ArrayList arrCoachModels, CoachSelectionListener listener, String changeCoach) {
        this.context = context;
        this.arrCoachModels = arrCoachModels;
        this.listener = listener;
        this.changeCoach = changeCoach;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflated view is both the page and its key; isViewFromObject compares by identity
        // and destroyItem removes the same view.
        View v = LayoutInflater.from(context).inflate(R.layout.card_coach_selection, container, false);
        initView(position, v);
        container.addView(v);
        return v;
    }

    public final void initView(int position, View v) {
        final CoachSelectionModel model = (CoachSelectionModel) arrCoachModels.get(position);
        CommonMethods.printLog("d", "CoachSelectionModel", new Gson().toJson(model));
        CheckBox cbSelection = v.findViewById(R.id.cb_selection);
        ImageView ivCoach = v.findViewById(R.id.iv_coach);
        TextView tv_name = v.findViewById(R.id.tv_name);
        TextView tv_speciality = v.findViewById(R.id.tv_speciality);
        TextView tvRating = v.findViewById(R.id.tv_rating);
        TextView tv_description = v.findViewById(R.id.tv_description);
        TextView btnViewProfile = v.findViewById(R.id.btn_view_profile);
        RatingBar coachRatingBar = v.findViewById(R.id.coachRatingBar);
        ImageView ivRecommended = v.findViewById(R.id.iv_recommended);

        ImagesUtils.getCircularImage(context.getApplicationContext(), model.getImage(), ivCoach);
        tv_name.setText(model.getName());
        tv_speciality.setText(model.getCoachHeadline());
        tvRating.setText(model.getCoachRating());
        tv_description.setText(model.getDescription());
        // parseFloat throws NumberFormatException if the rating string is not numeric, which stops
        // page creation.
        coachRatingBar.setRating(Float.parseFloat(model.getCoachRating()));
        cbSelection.setChecked(position == lastChecked);
        // The checked card is disabled so the user cannot untick it; the selection only moves by
        // ticking another card.
        cbSelection.setEnabled(!cbSelection.isChecked());
        // Only the first card shows the recommended badge, raised by 5dp of elevation.
        if (position == 0) {
            ivRecommended.setVisibility(View.VISIBLE);
            ViewCompat.setElevation(ivRecommended, CommonMethods.dpToPx(context, 5));
        } else
            ivRecommended.setVisibility(View.GONE);

        btnViewProfile.setOnClickListener(v1 -> {
            sendCoachEvent("ViewProfile");
            Intent intent = new Intent(context, GalridexCoachDetailActivity.class);
            intent.putExtra("CoachSelectionModel", model);
            intent.putExtra("changeCoach", changeCoach);
            context.startActivity(intent);
        });

        cbSelection.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a tick with a non-null listener updates lastChecked; an untick, or a tick with
            // no listener, sends "UnSelected".
            if (isChecked && listener != null) {
                lastChecked = position;
                listener.onCoachSelected(position);
                sendCoachEvent("Selected");
            } else {
                sendCoachEvent("UnSelected");
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return arrCoachModels.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 85% of the pager width, so part of the next card stays visible.
        return 0.85f;
    }

    @Override
    public int getItemPosition(Object object) {
        // Treats every page as changed, so notifyDataSetChanged re-instantiates pages rather than
        // keeping stale checkbox states.
        return POSITION_NONE;
    }

    public final void sendCoachEvent(String action) {

        boolean onboarding = ClevertapFirebaseAnalyticsUtils.getUserActive(context);
        String event_type;
        // A true getUserActive result tags the event "Home" and false tags it "Onboarding"; the
        // action and the stored "app_start_from" value go into the same map.
        if (onboarding)
            event_type = "Home";
        else
            event_type = "Onboarding";
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(context,0, "Coach",
                ClevertapFirebaseAnalyticsUtils.getCoachHashMap(action, CommonSharedPreferences.getAppStartFromValue(context, "app_start_from"), event_type));

    }

    /**
     * Implemented by the host to learn which position was ticked.
     */
    public interface CoachSelectionListener {
        void onCoachSelected(int position);
    }
}
