/*
 * Binds an "earn more points" card made of an image, texts, a horizontal strip of friends who
 * joined, and an invite button. The activity, screen name and analytics prefix are fixed at
 * construction and reused by every bindView call. bindView reads only the card's first data entry,
 * as an EarnMorePointsComponent. The friends strip and its tap overlay appear only when the
 * component lists joined friends, and the invite section only when it has button text. Both tap
 * paths log a store event with the card's keyword, type and position.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.analytics.models.AnalyticsConstants;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.EarnMorePointsComponent;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.models.healthstore.FAI;
import com.galridex.social.models.JoinedFriends;
import com.galridex.utils.GalriDexAppEvents;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class CardEarnMorePointsBuilder {

    public final Activity mActivity;
    public final String mScreen;
    public String analyticsPrefix;

    public CardEarnMorePointsBuilder(Activity activity,String mScreen,String analyticsPrefix) {
        mActivity = activity;
        this.mScreen=mScreen;
        this.analyticsPrefix=analyticsPrefix;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity)
                .inflate(R.layout.card_type_earn_more_points, parent, false);
    }

    /**
     * Fills the given view in place and returns that same view; it must be a view inflated by
     * createView, since every child is found by id.
     */
    public View bindView(ViewGroup convertView, Card card, int position) {
        CardData cardData = card.getCardData().get(0);
        final EarnMorePointsComponent earnMorePointsComponent = (EarnMorePointsComponent) cardData.getData();

        TextView tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
        TextView tvSubtitle = (TextView) convertView.findViewById(R.id.tvSubtitle);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.tvDescription);
        TextView tvMessage = (TextView) convertView.findViewById(R.id.tvMessage);
        TextView tvInvite = (TextView) convertView.findViewById(R.id.btnInvite);
        View joinedFriendsLay = convertView.findViewById(R.id.lytReferals);
        ImageView ivLeftImage = (ImageView) convertView.findViewById(R.id.leftImage);
        View joinerOverLay = convertView.findViewById(R.id.llJoinersOverLay);
        TextView tvJoinersCount = (TextView) convertView.findViewById(R.id.tvJoinedCount);
        RecyclerView rvJoinedFriends = (RecyclerView) convertView.findViewById(R.id.rvJoinedFriends);
        View inviteLayout = convertView.findViewById(R.id.lytInvite);

        ImagesUtils.getImage(mActivity.getApplicationContext(), earnMorePointsComponent.getImageUrl(), ivLeftImage);

        // This layout manager is horizontal only: it reports vertical scrolling as impossible, so
        // the friends list moves only sideways.
        rvJoinedFriends.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return true;
            }

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        ArrayList<JoinedFriends> joinedFriends = new ArrayList<>();

        // A null or empty friend list hides the whole referrals section and sets no overlay click
        // handler.
        if (earnMorePointsComponent.getJoinedFriends() != null && earnMorePointsComponent.getJoinedFriends().size() > 0) {
            // The friends are copied into a new list, so the extra placeholder is never added to
            // the component's own list.
            joinedFriends.addAll(earnMorePointsComponent.getJoinedFriends());
            // trailing placeholder item for the adapter
            JoinedFriends joinedFriend = new JoinedFriends();
            // Type -1 marks the placeholder row for JoinedFriendsAdapter; with three friends, the
            // adapter gets four items.
            joinedFriend.setType(-1);
            joinedFriends.add(joinedFriend);

            JoinedFriendsAdapter joinedFriendsAdapter = new JoinedFriendsAdapter(mActivity, joinedFriends);
            rvJoinedFriends.setAdapter(joinedFriendsAdapter);
            rvJoinedFriends.setClickable(false);

            joinedFriendsLay.setVisibility(View.VISIBLE);
            tvJoinersCount.setText(earnMorePointsComponent.getJoinedCount());

            // navigation type "3": open an in-app location
            if ("3".equals(earnMorePointsComponent.getOnTap().getNavigationType())) {
                // FSN and FSSN are parsed only when the overlay is tapped, so a non-numeric value
                // throws then; the FAI object goes in twice as the same JSON string.
                joinerOverLay.setOnClickListener(view -> {
                    int FSN = Integer.parseInt(earnMorePointsComponent.getOnTap().getFSN());
                    int FSSN = Integer.parseInt(earnMorePointsComponent.getOnTap().getFSSN());
                    FAI fai = earnMorePointsComponent.getOnTap().getFAI();

                    AppNavigation.getAppNavigationScreen(mActivity, true, 0, FSN, FSSN, "", new Gson().toJson(fai), false, new Gson().toJson(fai));

                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen,0, card.getKeyword(), earnMorePointsComponent.getTitle(), "","", position, card.getCardType(),
                            card.getItemType(), "", "Tap", -1, earnMorePointsComponent.getAnalyticsItems(), null);
                });
            }
        } else {
            joinedFriendsLay.setVisibility(View.GONE);

        }
        tvTitle.setText(earnMorePointsComponent.getTitle());
        tvSubtitle.setText(earnMorePointsComponent.getSubTitle());
        tvDescription.setText(earnMorePointsComponent.getDescription());
        // The message may carry a backslash followed by n as two characters; each such pair
        // becomes a real line break, so "Hi\nThere" shows on two lines. The message must not be
        // null, since contains is called on it.
        tvMessage.setText(earnMorePointsComponent.getMessage().contains("\\n") ? earnMorePointsComponent.getMessage().replaceAll("\\\\n", "\\\n") : earnMorePointsComponent.getMessage());
        // Empty or null button text hides the whole invite layout and sets no handler.
        if (!TextUtils.isEmpty(earnMorePointsComponent.getButtonText())){
            tvInvite.setText(earnMorePointsComponent.getButtonText());
            tvInvite.setOnClickListener(view -> {
                GalriDexAppEvents.sendAppEvents(mActivity, "NSC", "Popup", "Invite_ProgressBar_HowItWorks", "");

                // The invite popup content travels to InvitePopupActivity as the "invitePopUp"
                // extra; the app event is sent before the activity starts and the store event
                // after it.
                Intent intent = new Intent(mActivity, InvitePopupActivity.class);
                intent.putExtra("invitePopUp", earnMorePointsComponent.getInvitePopUp());
                mActivity.startActivity(intent);
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, mScreen, 0, card.getKeyword(), earnMorePointsComponent.getTitle(), "","", position, card.getCardType(),
                        card.getItemType(), "", AnalyticsConstants.InviteTap, -1, earnMorePointsComponent.getAnalyticsItems(), null);
            });
            inviteLayout.setVisibility(View.VISIBLE);
        } else {
            inviteLayout.setVisibility(View.GONE);
        }

        return convertView;
    }
}
