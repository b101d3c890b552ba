/*
 * Renders a family leaderboard card. createView inflates the card layout, and bindView fills it
 * from the data of the card's first CardData entry, which must be a FamilyLeaderboardModel. On
 * each call bindView looks up the views on the given parent and stores them in the public fields,
 * so those fields hold nothing until a bind has run. It shows the title and subtitle, shows an
 * add-member button only when the model allows it, and passes the member list and the
 * head-of-family id to FamilyMemberAdapter2 in a vertical list. The constructor's activity is used
 * for intents, toasts, the layout manager and the adapter.
 */
package com.galridex.genericcomponents;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.family.InviteFamilyMemberActivityV2;
import com.galridex.family.adapter.FamilyMemberAdapter2;
import com.galridex.models.genericcomponents.FamilyLeaderboardModel;
import com.galridex.models.healthstore.Card;
import com.galridex.models.healthstore.CardData;
import com.galridex.widgets.RecyclerViewDividerDecorator;

import java.util.List;

public class FamilyLeaderboardBuilder {
    public Activity mActivity;
    /**
     * Set from the parent view in bindView and replaced on every bind.
     */
    public TextView tvTitle, tvSubtitle, tvBtnText;
    public LinearLayout btnAddMember;
    public RecyclerView rvLeaderboard;
    public String screen;
    public String analyticsPrefix;

    public FamilyLeaderboardBuilder(Activity activity, String screen, String analyticsPrefix) {
        mActivity = activity;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
    }

    /**
     * Inflates with the parent's context and attachToRoot false, so the caller's RecyclerView
     * attaches the view itself.
     */
    public static View createView(Activity activity, ViewGroup parent) {
        CommonMethods.printLog("d", "QuizKeysBuilder", "createView");
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.card_leaderboard, parent, false);
    }


    /**
     * Does nothing when getCardData is null. Otherwise the list must have at least one entry,
     * because only index 0 is read.
     */
    public void bindView(ViewGroup parent, final Card card, final int position) {
        CommonMethods.printLog("d", "QuizKeysBuilder", "bindView");
        if (card.getCardData() != null) {
            final List<CardData> cardData = card.getCardData();
            final FamilyLeaderboardModel cardData1 = (FamilyLeaderboardModel) cardData.get(0).getData();
            tvTitle = parent.findViewById(R.id.tv_title);
            tvSubtitle= parent.findViewById(R.id.tv_subtitle);
            btnAddMember= parent.findViewById(R.id.btn_add_member);
            tvBtnText= parent.findViewById(R.id.tv_text);
            rvLeaderboard= parent.findViewById(R.id.rv_leaderboard);


            // True only for "y" in either case, so "Y" and "y" show the button and any other value
            // hides it.
            boolean canAdd = cardData1.getCanAddMember().equalsIgnoreCase("y") ? true:false;
            tvTitle.setText(cardData1.getTitle());
            tvSubtitle.setText(cardData1.getSubTitle());

            // GONE takes the button out of the layout, so no empty space is left for it.
            btnAddMember.setVisibility(canAdd ? View.VISIBLE : View.GONE);
            tvBtnText.setText("Add Member");

            // A new listener replaces the old one on each bind. It checks the network first. When
            // offline it shows a toast and does not open the invite screen. The request code 1212
            // is what the activity's onActivityResult receives when the invite screen returns.
            btnAddMember.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(CommonMethods.isNetworkAvailable(mActivity)) {
                    Intent familyIntent = new Intent(mActivity, InviteFamilyMemberActivityV2.class);
                    mActivity.startActivityForResult(familyIntent, 1212);
                }else {
                        CommonMethods.timeToast(mActivity,mActivity.getResources().getString(R.string.no_Internet_connection));
                    }
                }
            });

            // A new vertical layout manager is installed on every bind.
            rvLeaderboard.setLayoutManager(new LinearLayoutManager(mActivity));
            // Item decorations build up on a RecyclerView, so without this check each rebind of a
            // recycled view would add one more divider.
            if (rvLeaderboard.getItemDecorationCount() == 0) {
                rvLeaderboard.addItemDecoration(new RecyclerViewDividerDecorator(mActivity, R.drawable.divider_recycler));
            }

            // user id of the head of family, "0" when there is none
            String hofId = "0";
            // The break keeps the first member whose role matches "hof" in any case. For roles
            // [member, HOF, hof], hofId comes from index 1.
            for (int i=0;i<cardData1.getMembers().size();i++){
                if(cardData1.getMembers().get(i).getUserRole().equalsIgnoreCase("hof")){
                    hofId = cardData1.getMembers().get(i).getOnTap().getFAI().getUserId();
                    break;
                }
            }

            // Gets the card and its position along with the analytics prefix and screen, so the
            // member rows can report against this card.
            FamilyMemberAdapter2 adapter2 = new FamilyMemberAdapter2(mActivity, cardData1.getMembers(),card, position, analyticsPrefix, screen,hofId);
            rvLeaderboard.setAdapter(adapter2);

        }
    }

}
