/*
 * Builds a generic leaderboard card from the card's first data entry: bindView fills the title and
 * subtitle and hands a LeaderboardAdapter a row list assembled in a fixed order. That list holds
 * an optional header row (type 3) first, then the players, then the current user's row from
 * setHighLightRow when that user is missing, then an optional see-all footer (type 4). Row taps
 * are routed by the leaderboard type to a clan, profile or corporate member screen and then
 * logged. The tap handler reads the card and screen name from fields, so the latest bind decides
 * what a tap logs.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.challenges.model.MyNode;
import com.galridex.challenges.model.PlayerList;
import com.galridex.challenges.view.ChallengesCorporateMemberActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.healthstore.BaseCardViewInterface;
import com.galridex.models.ProfileData;
import com.galridex.models.genericcomponents.GenericContentLeaderBoard;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.social.ClanDetailActivity;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.leaderboard.adapter.LeaderboardAdapter;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;

import java.util.ArrayList;

public class CardLeaderboardBuilder extends BaseCardViewInterface{
    public String mScreen="Main";
    public final Activity mActivity;

    public Card card;

    public CardLeaderboardBuilder(Activity activity){
        mActivity = activity;
    }

    public static View createView(Activity activity, ViewGroup parent) {
        return LayoutInflater.from(activity)
                .inflate(R.layout.card_generic_leaderboard, parent, false);
    }

    /**
     * Stores the card and screen name in fields first, because the row tap handler reads them
     * through CardLeaderboardBuilder.this at tap time; the analytics prefix and position are
     * captured per bind.
     */
    public void bindView(ViewGroup rootView, Card card,String mScreen,String analyticsPrefix,int cardPosition) {
        this.card=card;
        this.mScreen=mScreen;

        RecyclerView rvList = (RecyclerView) rootView.findViewById(R.id.rvList);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tvTitle);
        TextView tvSubTitle = (TextView) rootView.findViewById(R.id.tvSubTitle);

        rvList.setLayoutManager(new LinearLayoutManager(mActivity));

        CardData cardData = card.getCardData().get(0);
        GenericContentLeaderBoard contentLeaderBoard = (GenericContentLeaderBoard) cardData.getData();
        // The title and subtitle each collapse to GONE when empty, so a card with neither shows
        // only the list.
        if(!TextUtils.isEmpty(contentLeaderBoard.getTitle())){
            tvTitle.setText(contentLeaderBoard.getTitle());
            tvTitle.setVisibility(View.VISIBLE);
        }else{
            tvTitle.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(contentLeaderBoard.getSubTitle())){
            tvSubTitle.setText(contentLeaderBoard.getSubTitle());
            tvSubTitle.setVisibility(View.VISIBLE);
        }else{
            tvSubTitle.setVisibility(View.GONE);
        }

        // With null player data no adapter is set, so the list keeps whatever adapter it had, or
        // none.
        if (contentLeaderBoard.getData() != null){
            ArrayList<PlayerList> playerList = new ArrayList<>();
            // Copying keeps the synthetic rows out of the leaderboard's own data, which
            // setHighLightRow then scans unchanged.
            playerList.addAll(contentLeaderBoard.getData());

            // header row with column titles
            if (contentLeaderBoard.getMetadata() != null && !contentLeaderBoard.getChallengeState().equalsIgnoreCase("0") && !contentLeaderBoard.getChallengeState().equalsIgnoreCase("1") && !contentLeaderBoard.getChallengeState().equalsIgnoreCase("2")
                        && contentLeaderBoard.getMetadata() != null && !TextUtils.isEmpty(contentLeaderBoard.getMetadata().getColumn1()) && !TextUtils.isEmpty(contentLeaderBoard.getMetadata().getColumn2())) {

                    // The header row is built only when metadata exists, the challenge state is
                    // not "0", "1" or "2", and both column titles are set; a null state with
                    // metadata present throws. The row goes to index 0, so it sits above every
                    // player.
                    PlayerList p = new PlayerList();
                    p.setMetadata(contentLeaderBoard.getMetadata());
                    p.setType(3);
                    playerList.add(0, p);
                }

            // This runs after the header and before the footer, so an appended user row lands
            // after the players but above the see-all row. For example, five players, a header, a
            // missing user and a footer give eight rows: header, five players, user, footer.
            setHighLightRow(contentLeaderBoard, playerList);

            // "see all" footer row
            if (contentLeaderBoard.getMetadata() != null && contentLeaderBoard.getMetadata().getSeeAll() != null && !TextUtils.isEmpty(contentLeaderBoard.getMetadata().getSeeAll().getText())) {

                    if (contentLeaderBoard.getMetadata() != null && contentLeaderBoard.getMetadata().getSeeAll() != null && !TextUtils.isEmpty(contentLeaderBoard.getMetadata().getSeeAll().getText())) {

                        // The footer row carries the metadata so the adapter has the see-all text;
                        // it is appended last.
                        PlayerList p1 = new PlayerList();
                        p1.setMetadata(contentLeaderBoard.getMetadata());
                        p1.setType(4);
                        playerList.add(p1);
                    }
                }

            // The leaderboard type must be a numeric string: it is parsed when the adapter is
            // built, so a bad value fails the whole bind, and it is parsed again on each tap. The
            // own user id passed in is the first my-node entry's id, or "" when there is none.
            LeaderboardAdapter adapter = new LeaderboardAdapter(mActivity, playerList, new LeaderboardAdapter.LeaderboardAdapterListener() {
                @Override
                public void rowClick(PlayerList playerList) {
                    // Type 1 opens clan details only when a challenge id exists and the network is
                    // available; without a network it shows a toast, and without a challenge id
                    // nothing opens. The tap is still logged below in both cases.
                    if (Integer.parseInt(contentLeaderBoard.getLeaderboardType()) == 1) {
                        if (!TextUtils.isEmpty(contentLeaderBoard.getChallengeId())) {
                            if (CommonMethods.isNetworkAvailable(mActivity)) {
                                Intent intent = new Intent(mActivity, ClanDetailActivity.class);
                                intent.putExtra("clanId", playerList.getUserId());
                                intent.putExtra("challengeId", contentLeaderBoard.getChallengeId());
                                intent.putExtra("group_name", playerList.getName());
                                intent.putExtra("group_image", playerList.getImage());
                                intent.putExtra("is_chat_visible", false);
                                mActivity.startActivity(intent);
                            } else {
                                Toast.makeText(mActivity, mActivity.getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                            }
                        }
                    } else if (Integer.parseInt(contentLeaderBoard.getLeaderboardType()) == 2) {
                        Intent profileIntent;
                        // Type 2 picks a profile screen through a ProfileData check. When the
                        // check passes, the user's own row opens ProfileActivity and other rows
                        // open FriendProfileActivity; when it fails, NewProfileActivity gets the
                        // row's id and name.
                        if (ProfileData.isAllianzUser(mActivity)) {
                            if (playerList.getUserId().equalsIgnoreCase(ProfileData.getUserId(mActivity))) {
                                profileIntent = new Intent(mActivity, ProfileActivity.class);
                            } else {
                                profileIntent = CommonMethods.setFriendProfileArguments(new Intent(mActivity, FriendProfileActivity.class)
                                        , playerList.getUserId(), playerList.getName(), playerList.getImage(),"","","");
                            }
                        }else {
                            profileIntent = new Intent(mActivity, NewProfileActivity.class);
                            profileIntent.putExtra("friendId",playerList.getUserId());
                            profileIntent.putExtra("fullName", playerList.getName());
                            profileIntent.putExtra("source","");
                        }
                        mActivity.startActivity(profileIntent);
                    }else if (Integer.parseInt(contentLeaderBoard.getLeaderboardType()) == 3) {
                        // Type 3 opens the corporate member list for this challenge, passing the
                        // row's user id as the corporate id.
                        Intent memberActivity = new Intent(mActivity, ChallengesCorporateMemberActivity.class);
                        memberActivity.putExtra("challengeId", contentLeaderBoard.getChallengeId());
                        memberActivity.putExtra("corporateId", playerList.getUserId());
                        mActivity.startActivity(memberActivity);
                    }

                    // Logged after any navigation, for every leaderboard type, including types
                    // that open nothing.
                    CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, CardLeaderboardBuilder.this.mScreen,0, CardLeaderboardBuilder.this.card.getKeyword(), !TextUtils.isEmpty(contentLeaderBoard.getTitle())?contentLeaderBoard.getTitle():"","","", cardPosition, CardLeaderboardBuilder.this.card.getCardType(),
                            CardLeaderboardBuilder.this.card.getItemType(), "", "Tap", -1, contentLeaderBoard.getAnalyticsItems(), null);
                }

                @Override
                public void openVideo(String challengeId) {

                }
            }, contentLeaderBoard.getChallengeId(), Integer.parseInt(contentLeaderBoard.getLeaderboardType()), contentLeaderBoard.getMyNode() != null && contentLeaderBoard.getMyNode().size() > 0 ? contentLeaderBoard.getMyNode().get(0).getUserId() : "", contentLeaderBoard.getChallengeState(), "genericLeaderboard", false, contentLeaderBoard.isRowTapPossible());

            // The clap display uses the same type and own user id as the adapter constructor.
            adapter.showClaim(contentLeaderBoard.isShowClap(), contentLeaderBoard.getClapLimit(), Integer.parseInt(contentLeaderBoard.getLeaderboardType()), contentLeaderBoard.getMyNode() != null && contentLeaderBoard.getMyNode().size() > 0 ? contentLeaderBoard.getMyNode().get(0).getUserId() : "");

            rvList.setAdapter(adapter);
        }
    }

    // Appends the current user's row when it is not already in the leaderboard data
    public final void setHighLightRow(GenericContentLeaderBoard leaderboard, ArrayList<PlayerList> leaderboardList) {
        // Only the first my-node entry counts; with none, the list is left unchanged.
        if (leaderboard.getMyNode() != null && leaderboard.getMyNode().size() > 0) {
            MyNode myNode = leaderboard.getMyNode().get(0);

            boolean flag = true;
            // The search runs over the leaderboard's data, not the passed list, so header and
            // footer rows never count. With ids A, B, C and my id D, a row for D is appended; with
            // my id B, nothing changes. A null user id in the data throws here.
            if (leaderboard.getData() != null && leaderboard.getData().size() > 0) {
                for (PlayerList p : leaderboard.getData()) {
                    if (p.getUserId().equals(myNode.getUserId())) {
                        flag = false;
                        break;
                    }
                }
            }

            if (flag) {
                // Copies each shown field of the user's node; the clap count is turned into a
                // string because PlayerList takes it as one.
                PlayerList p = new PlayerList();
                p.setClapByMe(myNode.getClapByMe());
                p.setClapCount(String.valueOf(myNode.getClapCount()));
                p.setImage(myNode.getImage());
                p.setImageShape(myNode.getImageShape());
                p.setName(myNode.getName());
                p.setRank(myNode.getRank());
                p.setRankImage(myNode.getRankImage());
                p.setScore(myNode.getScore());
                p.setUserId(myNode.getUserId());
                p.setClaimDetails(myNode.getClaimDetails());
                // The user's row is appended at the end of the list, after any header already
                // inserted.
                leaderboardList.add(p);
            }
        }
    }
}
