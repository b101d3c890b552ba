/*
 * Binds practice quiz cards to rows that show a title, a label and an action text; each list item
 * is a CardData whose payload is a QuizHorizontal. The navigation type of the item's tap target
 * picks the row's state. A type of "0" marks the quiz as played and covers the row with an overlay
 * that only shows a toast. Any other type hides the overlay and makes the action text tappable. A
 * tap needs a network connection and logs an analytics event built from the card fields held by
 * the adapter. For type "3" it also opens the screen named by the tap target.
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.QuizHorizontal;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;

import java.util.List;

public class PracticeQuizAdapter extends RecyclerView.Adapter<PracticeQuizAdapter.ViewHolder> {

    public List cardData;
    public String mAnalyticsPrefix;
    public String mScreen;
    public Activity mActivity;
    public Card mCard;

    public PracticeQuizAdapter(Activity mActivity, List cardData, String screen, String analyticsPrefix, Card card, int pos) {
        this.mActivity = mActivity;
        this.cardData = cardData;
        this.mCard = card;
        this.mScreen = screen;
        this.mAnalyticsPrefix = analyticsPrefix;
        // Position of the parent card, sent with each tap event alongside the row's own position.
        this.mCardPosition = pos;
    }

    public int mCardPosition;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_practice_quiz, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every item must be a CardData holding a QuizHorizontal; any other type fails with a
        // ClassCastException during binding.
        final Object dataObject = cardData.get(holder.getAdapterPosition());

        final QuizHorizontal data = (QuizHorizontal) ((CardData) dataObject).getData();

        holder.title.setText(data.getTitle());
        holder.actionText.setText(data.getActionText());
        holder.titleLabel.setText(data.getTitleLabel());

        if (data.getOnTap().getNavigationType().equalsIgnoreCase("0")) {
            holder.overlay.setVisibility(View.VISIBLE);
            holder.overlay.setOnClickListener(view -> CommonMethods.shortToast(view.getContext(), "You have already played this Quiz."));
            // Rows are recycled, so both listeners are set or cleared on every bind; otherwise a
            // played quiz could keep the action listener from a row bound earlier.
            holder.actionText.setOnClickListener(null);

        } else {
            holder.overlay.setVisibility(View.GONE);
            holder.overlay.setOnClickListener(null);
            holder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline taps only show the no-connection toast and log no event.
                    if (CommonMethods.isNetworkAvailable(mActivity)) {

                        CommonMethods.sendStoreClevertapEvent(mActivity, mAnalyticsPrefix, mScreen, 0, mCard.getKeyword(), data.getTitle(), "", "",
                                mCardPosition, mCard.getCardType(), mCard.getItemType(), "", "Tap", holder.getAdapterPosition(),
                                data.getAnalyticsItems(), null);

                        String navigationType = data.getOnTap().getNavigationType();
                        // Types other than "3" stop after the analytics event, so their taps do
                        // not navigate.
                        if ("3".equals(navigationType)) {
                            RewardsFragment.isRewardClaimClick = true;
                            // FSN and FSSN arrive as strings and are parsed into the main and sub
                            // screen numbers; a non-numeric value throws NumberFormatException at
                            // tap time. Example: FSN "12" and FSSN "3" open main screen 12, sub
                            // screen 3.
                            int mainScreenNo = Integer.parseInt(data.getOnTap().getFSN());
                            int subScreenNo = Integer.parseInt(data.getOnTap().getFSSN());

                            FAI fai = data.getOnTap().getFAI();
                            // The tap target's FAI is serialized to JSON and passed in two
                            // argument slots.
                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, mainScreenNo,
                                    subScreenNo, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                        }

                    } else {
                        CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                    }
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        return cardData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View myView;
        public TextView title;
        public TextView actionText;
        public TextView titleLabel;
        public TextView overlay;


        public ViewHolder(View view) {
            super(view);
            myView = view;
            title = myView.findViewById(R.id.title);
            actionText = myView.findViewById(R.id.actionText);
            titleLabel = myView.findViewById(R.id.titleLabel);
            overlay = myView.findViewById(R.id.overlay);

        }
    }

}
