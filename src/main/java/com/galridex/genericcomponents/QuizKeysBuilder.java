/*
 * Fills a card with a title, a description, an optional icon, an optional error line and a list of
 * invites below them. createView inflates the card layout without attaching it to the parent.
 * bindView then fills that view from the first entry of the card's data and builds a new vertical
 * list adapter on each call, passing the builder itself to that adapter as its dismiss listener.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.goqiiplay.adapters.QuizLivesDialogAdapter;
import com.galridex.models.genericcomponents.QuizKeys;
import com.galridex.models.genericcomponents.QuizPopup;
import com.galridex.models.healthstore.Card;
import com.galridex.utils.ImagesUtils;

/**
 * Implements the adapter's dismiss-listener interface only so it can be handed to
 * QuizLivesDialogAdapter; both callbacks do nothing here.
 */
public class QuizKeysBuilder implements QuizLivesDialogAdapter.QuizDialogDismissListener {
    public Activity mActivity;

    public QuizKeysBuilder(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Method to create the view
     */
    public static View createView(ViewGroup parent) {
        CommonMethods.printLog("d", QuizKeysBuilder.class.getSimpleName(), "createView");
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_keys_builder, parent, false);
    }

    /**
     * Does nothing when the card data is null or empty, so the view keeps whatever it showed
     * before.
     */
    public void bindView(ViewGroup view, Card mCard) {
        CommonMethods.printLog("d", QuizKeysBuilder.class.getSimpleName(), "bindView");
        if (mCard.getCardData() != null && !mCard.getCardData().isEmpty()) {
            // Only the first card-data entry is read, and it is cast to QuizKeys. Another data type
            // throws here.
            QuizKeys data = (QuizKeys) mCard.getCardData().get(0).getData();
            TextView cardTitle = view.findViewById(R.id.cardTitle);
            ImageView imageIcon = view.findViewById(R.id.imageIcon);
            TextView cardDescription = view.findViewById(R.id.cardDescription);
            TextView errorSubText = view.findViewById(R.id.errorSubText);
            // TextUtils.isEmpty treats null as empty, so a missing error text hides the line
            // rather than showing a blank row.
            if (!TextUtils.isEmpty(data.getErrorSubText())) {
                errorSubText.setText(data.getErrorSubText());
                errorSubText.setVisibility(View.VISIBLE);
            } else {
                errorSubText.setVisibility(View.GONE);
            }
            // With no URL no load is started, and imageIcon keeps the drawable it already has.
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                ImagesUtils.getImage(mActivity.getApplicationContext(), data.getImageUrl(), imageIcon);
            }
            cardTitle.setText(data.getCardTitle());
            cardDescription.setText(data.getCardDescription());
            RecyclerView rvUpcoming = view.findViewById(R.id.rvHorizontalupcoming);
            // A new layout manager and adapter are created on every bind, replacing any set by an
            // earlier bind.
            rvUpcoming.setLayoutManager(new LinearLayoutManager(mActivity));
            // The adapter receives the invite list, the fixed tag "key_daily", a new empty
            // QuizPopup and this builder as listener.
            QuizLivesDialogAdapter quizLivesDialogAdapter = new QuizLivesDialogAdapter(mActivity, data.getInvite(), "key_daily", new QuizPopup(), this);
            rvUpcoming.setAdapter(quizLivesDialogAdapter);
        }
    }

    @Override
    public void dismissPopup() {

    }

    @Override
    public void displayAnimation(int count) {

    }
}
