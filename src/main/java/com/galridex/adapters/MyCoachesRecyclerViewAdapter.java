/*
 * Binds a list of coach models into item_subscribed_coach rows, each with a name, a circular photo
 * and an optional status label, and turns a tap on a row into in-app navigation plus an analytics
 * event. The adapter passes its card settings (card type and position, screen, keyword, analytics
 * prefix, item type) into every ViewHolder it creates, so the click handler can build the event
 * without reaching back to the adapter. Binding and clicks both read the same list object, looking
 * up the model by adapter position.
 */
package com.galridex.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.fragments.GenericGalridexPlayFragment;
import com.galridex.goqiiplay.models.GalridexPlayCoachModel;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.List;

public class MyCoachesRecyclerViewAdapter extends RecyclerView.Adapter<MyCoachesRecyclerViewAdapter.ViewHolder> {

    /**
     * Shared with every ViewHolder as the same list object, so binding and tap handling always see
     * the same contents.
     */
    public final List<GalridexPlayCoachModel> galridexPlayCoachModels;
    public final Context context;
    /**
     * Card-level values that are the same for every row; they are only forwarded to the
     * ViewHolders for the ProfileTap analytics event.
     */
    public final int cardtype, cardPosition;
    public final String screen, keyword, analyticsPrefix, cardItemtype;

    public MyCoachesRecyclerViewAdapter(Context context, List<GalridexPlayCoachModel> galridexPlayCoachModels, int cardtype, String keyword, String screen, String analyticsPrefix, String cardItemtype, int cardPosition) {
        this.context = context;
        this.galridexPlayCoachModels = galridexPlayCoachModels;
        this.cardtype = cardtype;
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardItemtype = cardItemtype;
        this.cardPosition = cardPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_subscribed_coach, parent, false);
        return new ViewHolder(view, context, galridexPlayCoachModels, cardtype, keyword, screen, analyticsPrefix, cardItemtype, cardPosition);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GalridexPlayCoachModel galridexPlayCoachModel = galridexPlayCoachModels.get(holder.getAdapterPosition());
        holder.displayName.setText(galridexPlayCoachModel.getDisplayName());
        ImagesUtils.getCircularImage(context.getApplicationContext(), galridexPlayCoachModel.getImageUrl(), holder.displayImage);
        // Every branch below sets the label visibility and resets the photo background, so a
        // recycled row never keeps the previous coach's label or border.
        if (galridexPlayCoachModel.isLive()) {
            holder.displayImage.setBackgroundResource(R.drawable.bg_profile_dark);
            holder.label.setVisibility(View.VISIBLE);
            Drawable mDrawable = holder.label.getContext().getResources().getDrawable(R.drawable.rounded_corner_rect_black_bg);
            // SRC mode replaces the drawable's own colour with the filter colour, so red is the
            // default live label colour; it is overridden below when the model supplies its own
            // colour.
            mDrawable.setColorFilter(Color.parseColor("#ED1C24"), PorterDuff.Mode.SRC);
            holder.label.setBackground(mDrawable);
            // The casts require bg_profile_dark and the label background to be shape drawables;
            // the label background here is the drawable just set above.
            GradientDrawable gradientBorder = (GradientDrawable) holder.displayImage.getBackground();
            mDrawable = (GradientDrawable) holder.label.getBackground();
            if (!TextUtils.isEmpty(galridexPlayCoachModel.getLabelBgColour())) {
                // labelBgColour must be a string Color.parseColor accepts, such as "#RRGGBB", or
                // parsing throws; the same colour drives both the 3dp border and the label.
                gradientBorder.setStroke(CommonMethods.dpToPx(context, 3), Color.parseColor(galridexPlayCoachModel.getLabelBgColour()));
                mDrawable.setColorFilter(Color.parseColor(galridexPlayCoachModel.getLabelBgColour()), PorterDuff.Mode.SRC);
            } else {
                gradientBorder.setStroke(CommonMethods.dpToPx(context, 3), Color.parseColor("#c5c5c5"));
            }
            holder.label.setTextColor(Color.parseColor("#FFFFFF"));
            holder.label.setText(galridexPlayCoachModel.getLabelText());
            // Padding is 5dp left and right and 2dp top and bottom, converted to pixels with the
            // label's own context.
            holder.label.setPadding(CommonMethods.dpToPx(holder.label.getContext(), 5), CommonMethods.dpToPx(holder.label.getContext(), 2), CommonMethods.dpToPx(holder.label.getContext(), 5), CommonMethods.dpToPx(holder.label.getContext(), 2));
        } else {
            // Non-live coaches always get the grey border; the model's label colour is not used
            // for the border here.
            holder.displayImage.setBackgroundResource(R.drawable.bg_profile_dark);
            GradientDrawable gradientBorder = (GradientDrawable) holder.displayImage.getBackground();
            gradientBorder.setStroke(CommonMethods.dpToPx(context, 3), Color.parseColor("#c5c5c5"));
            // The label text only acts as a flag here: the text shown is the scheduled UTC time
            // formatted by UnitDateTime, not getLabelText itself.
            if (!TextUtils.isEmpty(galridexPlayCoachModel.getLabelText())) {
                holder.label.setVisibility(View.VISIBLE);
                holder.label.setText(UnitDateTime.getDisplayTimeForVideoUpcoming(context, galridexPlayCoachModel.getScheduledUTCTime()));
                Drawable mDrawable = holder.label.getContext().getResources().getDrawable(R.drawable.rounded_corner_rect_black_bg);
                // Without a model colour the label keeps the drawable's own colour.
                if (!TextUtils.isEmpty(galridexPlayCoachModel.getLabelBgColour())) {
                    mDrawable.setColorFilter(Color.parseColor(galridexPlayCoachModel.getLabelBgColour()), PorterDuff.Mode.SRC);
                }
                holder.label.setBackground(mDrawable);
                holder.label.setPadding(CommonMethods.dpToPx(holder.label.getContext(), 5), CommonMethods.dpToPx(holder.label.getContext(), 2), CommonMethods.dpToPx(holder.label.getContext(), 5), CommonMethods.dpToPx(holder.label.getContext(), 2));
            } else {
                // INVISIBLE rather than GONE keeps the label's space in the row layout.
                holder.label.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return galridexPlayCoachModels.size();
    }

    /**
     * Holds the row views and the card settings needed on tap, and registers itself as the click
     * listener for the whole row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final View myView;
        public final TextView displayName, label;
        public final ImageView displayImage;
        public final List<GalridexPlayCoachModel> coachModels;
        public final Context mContext;
        public final int cardtype, cardPosition;
        public final String screen, keyword, analyticsPrefix, cardItemtype;

        public ViewHolder(View view, Context context, List<GalridexPlayCoachModel> coachModels, int cardtype, String keyword, String screen, String analyticsPrefix, String cardItemtype, int cardPosition) {
            super(view);
            myView = view;
            displayName = view.findViewById(R.id.displayName);
            displayImage = view.findViewById(R.id.displayImage);
            label = view.findViewById(R.id.label);
            view.setOnClickListener(this);
            mContext = context;
            this.coachModels = coachModels;
            this.cardtype = cardtype;
            this.keyword = keyword;
            this.screen = screen;
            this.analyticsPrefix = analyticsPrefix;
            this.cardItemtype = cardItemtype;
            this.cardPosition = cardPosition;
        }

        @Override
        public void onClick(View v) {
            // Offline, nothing is navigated or logged; the user only sees a short no-internet
            // toast.
            if (CommonMethods.isNetworkAvailable(mContext)) {
                GalridexPlayCoachModel galridexPlayCoachModel = coachModels.get(getAdapterPosition());
                // FSN and FSSN arrive as strings and are parsed with Integer.parseInt below, so
                // non-numeric values throw NumberFormatException.
                String fsn = galridexPlayCoachModel.getOnTap().getFSN();
                String fssn = galridexPlayCoachModel.getOnTap().getFSSN();
                FAI fai = galridexPlayCoachModel.getOnTap().getFAI();
                // The flag is a static field shared across the process; it is set before the
                // navigation call and not reset here.
                GenericGalridexPlayFragment.isstreamerpage = true;
                // The tap action's FAI object is serialized to JSON with Gson and passed in two
                // argument positions.
                AppNavigation.getAppNavigationScreen(mContext, true, 0, Integer.parseInt(fsn), Integer.parseInt(fssn), "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                // The event reuses the display name in two fields, parses the FAI type id as an
                // int, and records both the card position and this row's adapter position under
                // the ProfileTap tag.
                CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, screen, Integer.parseInt(fai.getTypeId()), keyword, galridexPlayCoachModel.getDisplayName(), "", galridexPlayCoachModel.getDisplayName(), cardPosition, cardtype, cardItemtype, "", "ProfileTap", getAdapterPosition(), galridexPlayCoachModel.getAnalyticsItems(), null);
            } else {
                CommonMethods.shortToast(mContext, mContext.getString(R.string.no_Internet_connection));
            }
        }
    }
}
