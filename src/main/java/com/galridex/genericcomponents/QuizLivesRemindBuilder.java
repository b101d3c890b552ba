/*
 * Fills a card with quiz text, an invite code and share action, and a horizontal row of users from
 * the data's active list. createView inflates the layout without attaching it. bindView reads the
 * first card-data entry as QuizLivesRemind, reloads the reused listChallengeJoiner from the active
 * list, attaches a new adapter, and sets three click handlers. Tapping the invite text shares a
 * message and logs the tap. The action button navigates only for navigation type "3", and the
 * joiners row navigates to its own target from the active list.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.adpater.QuizJoinersAdapter;
import com.galridex.challenges.fragments.RewardsFragment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.QuizLivesRemind;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.FAI;
import com.galridex.utils.CardCommon;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class QuizLivesRemindBuilder {
    public Activity mActivity;
    /**
     * Kept across binds and cleared each time instead of replaced; it is a raw ArrayList, so its
     * items are not type-checked here.
     */
    public ArrayList listChallengeJoiner;
    public QuizLivesRemindBuilder(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Method to create the view
     */
    public static View createView(ViewGroup parent) {
        CommonMethods.printLog("d",QuizLivesRemindBuilder.class.getSimpleName(), "createView");
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_lives_builder, parent, false);
    }

    /**
     * mScreen, fragmentType and cardPosition are used only in the two analytics events.
     */
    public void bindView(ViewGroup view, Card mCard, String mScreen, String fragmentType, int cardPosition) {
        CommonMethods.printLog("d",QuizLivesRemindBuilder.class.getSimpleName(), "bindView");
        // Only null card data is guarded: an empty list fails at get(0). getActiveList() is
        // dereferenced with no check, so it must be non-null.
        if (mCard.getCardData() != null) {
            final QuizLivesRemind quizClaim = ((QuizLivesRemind) mCard.getCardData().get(0).getData());
            View rlJoiners = view.findViewById(R.id.rlJoiners);
            View ll_quiz_played = view.findViewById(R.id.ll_quiz_played);
            TextView title = view.findViewById(R.id.title);
            TextView description = view.findViewById(R.id.description);
            TextView inviteLabel1 = view.findViewById(R.id.inviteLabel);
            TextView txtInviteCode = view.findViewById(R.id.inviteCode);
            TextView inviteText = view.findViewById(R.id.inviteText);
            TextView infoText = view.findViewById(R.id.infoText);
            TextView actionText = view.findViewById(R.id.actionText);
            RecyclerView rvJoiners = view.findViewById(R.id.rvJoiners);
            TextView erroText = view.findViewById(R.id.errorSubText);
            ImageView imageIcon = view.findViewById(R.id.imageIcon);

            title.setText(quizClaim.getTitle());
            description.setText(quizClaim.getDescription());
            inviteLabel1.setText(quizClaim.getInviteLabel());
            txtInviteCode.setText(quizClaim.getInviteCode());
            inviteText.setText(quizClaim.getInviteText());
            infoText.setText(quizClaim.getActiveList().getInfo());
            actionText.setText(quizClaim.getActionText());
            if (listChallengeJoiner == null)
                listChallengeJoiner = new ArrayList();
            else
                listChallengeJoiner.clear();

            // Users are copied in only when the list is non-null and non-empty, so a missing or
            // empty list leaves no rows.
            if (quizClaim.getActiveList().getUsersList() != null && quizClaim.getActiveList().getUsersList().size() > 0) {
                listChallengeJoiner.addAll(quizClaim.getActiveList().getUsersList());
            }

            QuizJoinersAdapter challengeJoinerAdapter = new QuizJoinersAdapter(mActivity, listChallengeJoiner, quizClaim);

            if (!TextUtils.isEmpty(quizClaim.getImageUrl())) {
                ImagesUtils.getImage(mActivity.getApplicationContext(), quizClaim.getImageUrl(), imageIcon);
            }
            // A horizontal list that is not reversed, so the first user sits at the start edge.
            rvJoiners.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
            rvJoiners.setAdapter(challengeJoinerAdapter);

            // Consume touches so the joiners list cannot be scrolled
            rvJoiners.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // A null or empty error text hides the line.
            if (!TextUtils.isEmpty(quizClaim.getErrorSubText())) {
                erroText.setText(quizClaim.getErrorSubText());
                erroText.setVisibility(View.VISIBLE);
            } else {
                erroText.setVisibility(View.GONE);
            }

            // This uses the same non-empty test as the list fill, so the played-users section is
            // hidden whenever the row would have nothing to show.
            if (quizClaim.getActiveList().getUsersList() != null && quizClaim.getActiveList().getUsersList().size() > 0) {
                ll_quiz_played.setVisibility(View.VISIBLE);
            } else {
                ll_quiz_played.setVisibility(View.GONE);
            }

            inviteText.setOnClickListener(v -> {
                // Shares the invite message and sharing icon with "all_apps" as the target, then
                // logs the tap with the invite text as its label; this handler does no network
                // check.
                CardCommon.share(mActivity, quizClaim.getInviteSharingIcon(), "", quizClaim.getInviteCodeSharingMessage(), "all_apps");
                CommonMethods.sendStoreClevertapEvent(mActivity,
                        fragmentType,
                        mScreen,
                        0,
                        mCard.getKeyword(),
                        quizClaim.getInviteText(),
                        "",
                        "",
                        cardPosition,
                        mCard.getCardType(),
                        mCard.getItemType(),
                        "",
                        "Tap",
                        -1,
                        quizClaim.getAnalyticsItems(),
                        null);
            });


            actionText.setOnClickListener(v -> {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    // Only navigation type "3" acts. The static RewardsFragment.isRewardClaimClick
                    // is set to true before navigating, and nothing in this class clears it.
                    if ("3".equals(quizClaim.getOnTap().getNavigationType())) {
                        RewardsFragment.isRewardClaimClick = true;
                        // FSN and FSSN must be numeric strings, or Integer.parseInt throws inside
                        // the click.
                        int fsn = Integer.parseInt(quizClaim.getOnTap().getFSN());
                        int fssn = Integer.parseInt(quizClaim.getOnTap().getFSSN());
                        FAI fai = quizClaim.getOnTap().getFAI();
                        AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn, fssn, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                        CommonMethods.sendStoreClevertapEvent(mActivity,
                                fragmentType,
                                mScreen,
                                0,
                                mCard.getKeyword(),
                                quizClaim.getActionText(),
                                "",
                                "",
                                cardPosition,
                                mCard.getCardType(),
                                mCard.getItemType(),
                                "",
                                "Tap",
                                -1,
                                quizClaim.getAnalyticsItems(),
                                null);
                    }
                } else {
                    CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
                }
            });

            // Unlike the action button, this handler checks no navigation type and takes its
            // target from the active list's onTap. When offline it calls showNoInternet instead of
            // showing a toast.
            rlJoiners.setOnClickListener(v -> {
                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    int fsn = Integer.parseInt(quizClaim.getActiveList().getOnTap().getFSN());
                    int fssn = Integer.parseInt(quizClaim.getActiveList().getOnTap().getFSSN());
                    FAI fai = quizClaim.getActiveList().getOnTap().getFAI();
                    AppNavigation.getAppNavigationScreen(mActivity, true, 0, fsn, fssn, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                } else {
                    CommonMethods.showNoInternet(mActivity);
                }
            });
        }
    }

}
