/*
 * Binds a mixed leaderboard list to a RecyclerView, where each PlayerList item's type picks one of
 * six row layouts: player rank, divider, week calendar, rank column header, see-all link or tips
 * card. onBindViewHolder fills each holder and hands player rows to the static setRowData, which
 * takes every value it needs as a parameter and accepts a null adapter. Clap, claim and see-all
 * taps update the PlayerList in place, call AppNavigation or CommonMethods.clapFriend, and then
 * notify the hosting activity through instanceof checks. Clapping stays off until showClaim sets
 * the show flag and the clap limit, which start as false and 0; showClaim then rebinds every row.
 */
package com.galridex.social.leaderboard.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.challenges.model.ChallengesCardDetail;
import com.galridex.challenges.model.ChallengesTipsData;
import com.galridex.challenges.model.PlayerList;
import com.galridex.challenges.view.ChallengeAllMemberDetailActivity;
import com.galridex.challenges.view.ChallengesCorporateMemberActivity;
import com.galridex.challenges.view.ChallengesDetailsActivity;
import com.galridex.challenges.view.GenericFetchTabsActivity;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.utils.ImagesUtils;
import com.galridex.widgets.CalendarDecorators.DefaultDecorator;
import com.galridex.widgets.CalendarDecorators.TodayCalendarDecorator;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;

public class LeaderboardAdapter extends RecyclerView.Adapter implements OnDateSelectedListener {

    public final Context mContext;
    /**
     * Raw list of PlayerList items; every access casts, so any other element type fails with
     * ClassCastException during view-type lookup or binding.
     */
    public final ArrayList mData;
    public final RelativeLayout.LayoutParams mParams;
    public final boolean setBottomMargin;
    public final LeaderboardAdapterListener mListener;
    public final String mChallengeId;
    public final String mChallengeState;
    /**
     * When false, setRowData attaches no click listener to the row content, so taps neither log
     * analytics nor reach rowClick.
     */
    public boolean isRowTapPossible;
    /**
     * Clap and claim visibility switch, set through showClaim; while false the clap control is
     * hidden on every player row.
     */
    public boolean mShowClap = false;
    /**
     * Upper bound on claps: a row is clappable only while its user clap count is below this value,
     * so the default 0 blocks clapping for any non-negative count.
     */
    public int mClapLimit = 0;
    public int mLeaderboardType;
    /**
     * Id of the viewing user; the row whose user id matches it, ignoring case, is highlighted and
     * refuses claps.
     */
    public String mUserID;
    public final String type;


    public LeaderboardAdapter(Context context, ArrayList data, LeaderboardAdapterListener listener, String challengeId, int mLeaderboardType, String mUserID, String challengeState, String type, boolean setBottomMargin, boolean isRowTapPossible) {
        mContext = context;
        mData = data;
        this.setBottomMargin = setBottomMargin;
        this.isRowTapPossible = isRowTapPossible;
        this.type = type;
        mParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mListener = listener;
        mChallengeId = challengeId;
        this.mLeaderboardType = mLeaderboardType;
        mChallengeState = challengeState;
        this.mUserID = mUserID;

    }

    /**
     * Types 1 to 5 map straight to the same view type, and any other value, including 0, falls to
     * view type 0, the player rank row; for example type 7 yields 0.
     */
    @Override
    public int getItemViewType(int position) {
        PlayerList playerList = (PlayerList) mData.get(position);
        if(playerList.getType() == 1)
        {
            return  1;
        }
        else if(playerList.getType() == 2)
        {
            return  2;
        }
        else if(playerList.getType() == 3)
        {
            return  3;
        }
        else if(playerList.getType() == 4)
        {
            return  4;
        }
        else if(playerList.getType() == 5)
        {
            return  5;
        }
        else
        {
            return  0;
        }

    }

    @Override
    public int getItemCount() {return mData.size();}

    /**
     * Inflates the layout matching each view type; the first inflation is kept only by the default
     * branch.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenges_row_leaderboard_rank, parent, false);
        switch (viewType) {
            case 0: // normal data
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenges_row_leaderboard_rank_v2, parent, false);
                return new ChallengesLeaderboardViewholder(root);
            case 1: //header
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenges_divider, parent, false);
                return new ChallengesHeaderViewHolder(root);
            case 2: //calender
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenges_calender, parent, false);
                return new ChallengesCalenderViewholder(root);
            case 3: //rank header
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenges_header, parent, false);
                return new ChallengesRankHeaderViewholder(root);
            case 4: //see all
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenges_see_all, parent, false);
                return new ChallengesSellAllViewHolder(root);
            case 5: //tips
                root = LayoutInflater.from(parent.getContext()).inflate(R.layout.challenges_tips, parent, false);
                return new ChallengesTipsViewholder(root);
            default:
                return new ChallengesLeaderboardViewholder(root);
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder mHolder, int pos) {
        // Reads the holder's current adapter position rather than the bind argument, then switches
        // on the item's raw type so each case casts to the holder created for the matching view
        // type.
        int position = mHolder.getAdapterPosition();
        PlayerList player = (PlayerList) mData.get(position);


        switch (player.getType()) {
            case 0: // normal rank
                ChallengesLeaderboardViewholder holder = (ChallengesLeaderboardViewholder) mHolder;
                // Player rows are filled by the shared static setRowData, passing this adapter so
                // a clap can rebind its row through notifyItemChanged.
                setRowData(mContext, player, holder.itemView, position, mLeaderboardType, type, mChallengeId, mUserID, mChallengeState, mShowClap, setBottomMargin, LeaderboardAdapter.this, mListener, isRowTapPossible, mClapLimit);
                break;
            case 1: // divider
                ChallengesHeaderViewHolder headerViewHolder = (ChallengesHeaderViewHolder) mHolder;
                headerViewHolder.title.setText(Html.fromHtml(player.getName()));
                break;
            case 2: // calender

                // Calendar row: a single-week view with today selected and the maximum date set to
                // now, so later days fall outside the range; this adapter is registered as its
                // date listener.
                Calendar today = Calendar.getInstance();
                ChallengesCalenderViewholder challengesCalenderViewholder = (ChallengesCalenderViewholder) mHolder;
                challengesCalenderViewholder.mCalendarView.setOnDateChangedListener(this);
                challengesCalenderViewholder.mCalendarView.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
                challengesCalenderViewholder.mCalendarView.setCurrentDate(CalendarDay.from(today), false);
                challengesCalenderViewholder.mCalendarView.setSelectedDate(today.getTime());
                challengesCalenderViewholder.mCalendarView.setTileWidthDp(50);
                challengesCalenderViewholder.mCalendarView.setTileHeightDp(35);
                challengesCalenderViewholder.mCalendarView.setTopbarVisible(false);
                challengesCalenderViewholder.mCalendarView.setWeekDayLabels(mContext.getResources().getStringArray(R.array.week_letters));

                final Calendar maxDate = Calendar.getInstance();
                challengesCalenderViewholder.mCalendarView.state().edit()
                        .setMaximumDate(maxDate)
                        .setCalendarDisplayMode(CalendarMode.WEEKS)
                        .commit();
                challengesCalenderViewholder.mCalendarView.addDecorators(new DefaultDecorator(mContext), new TodayCalendarDecorator(mContext));

                break;
            case 3: //rank header
                ChallengesRankHeaderViewholder rankHeaderViewholder = (ChallengesRankHeaderViewholder) mHolder;
                // Column labels come from the item's metadata, which must be present for type 3
                // items.
                rankHeaderViewholder.column1.setText(player.getMetadata().getColumn1());
                rankHeaderViewholder.column2.setText(player.getMetadata().getColumn2());
                break;


            case 4: //see all
                ChallengesSellAllViewHolder sellAllViewHolder = (ChallengesSellAllViewHolder) mHolder;
                sellAllViewHolder.title.setText(player.getMetadata().getSeeAll().getText());
                sellAllViewHolder.description.setText(player.getMetadata().getAdditionalText());
                // Tapping the see-all title navigates with the card's FSN and FSSN parsed as
                // integers, so a non-numeric value throws NumberFormatException, then calls
                // claimClick on the host if it is one of the three known activities.
                sellAllViewHolder.title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChallengesCardDetail challengesCardDetail = player.getMetadata().getSeeAll();
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(challengesCardDetail.getFSN()), Integer.parseInt(challengesCardDetail.getFSSN()), "", challengesCardDetail.getFAI(), false, challengesCardDetail.getFAI());
                        if (mContext instanceof ChallengesDetailsActivity)
                            ((ChallengesDetailsActivity) mContext).claimClick();
                        else if (mContext instanceof ChallengesCorporateMemberActivity)
                            ((ChallengesCorporateMemberActivity) mContext).claimClick();
                        else if (mContext instanceof ChallengeAllMemberDetailActivity)
                            ((ChallengeAllMemberDetailActivity) mContext).claimClick();
                    }
                });
                break;
            case 5: //Tips
                ChallengesTipsViewholder challengesTipsViewholder = (ChallengesTipsViewholder) mHolder;
                ChallengesTipsData tipsData = player.getTipsData();


                challengesTipsViewholder.title.setText(tipsData.getTitle());
                // Tip text is rendered as HTML, while the title is set as plain text.
                challengesTipsViewholder.tips.setText(Html.fromHtml(tipsData.getTips()));


                challengesTipsViewholder.tipsDetail.setText(tipsData.getButtonProperty().getText());
                challengesTipsViewholder.tipsDetail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        ChallengesCardDetail challengesTipscard = tipsData.getButtonProperty();
                        AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(challengesTipscard.getFSN()), Integer.parseInt(challengesTipscard.getFSSN()), "", challengesTipscard.getFAI(), false, challengesTipscard.getFAI());


                    }
                });

                // The thumbnail and play icon become visible only once Glide delivers the bitmap;
                // when either the thumbnail or the video link is empty both are set to GONE.
                if (!TextUtils.isEmpty(tipsData.getVideoThumbnail()) && !TextUtils.isEmpty(tipsData.getVideoLink())) {
                    Glide.with(mContext).load(tipsData.getVideoThumbnail()).asBitmap().into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            challengesTipsViewholder.videoPlayerImage.setVisibility(View.VISIBLE);
                            challengesTipsViewholder.playIcon.setVisibility(View.VISIBLE);
                            challengesTipsViewholder.videoPlayerImage.setImageBitmap(resource);

                        }
                    });
                } else {
                    challengesTipsViewholder.videoPlayerImage.setVisibility(View.GONE);
                    challengesTipsViewholder.playIcon.setVisibility(View.GONE);
                }


                // The click is wired even when the thumbnail is hidden, and hands the tip's video
                // link to the listener's openVideo.
                challengesTipsViewholder.videoPlayerImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.openVideo(tipsData.getVideoLink());

                    }
                });

        }
    }

    /**
     * Empty body, so selecting a calendar date has no effect in this adapter.
     */
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

    }

    /**
     * Styles and wires one player row by looking up its views by id inside viewRoot. It is static
     * and driven only by its parameters, so it also works with a null adapter; pos is the row's
     * position, used to refresh the row after a clap.
     */
    public static void setRowData(Context mContext, PlayerList playerList, View viewRoot, int pos, int mLeaderboardType, String type, String mChallengeId, String mUserID, String mChallengeState, boolean mShowClap, boolean setBottomMargin, LeaderboardAdapter mAdapter, LeaderboardAdapterListener mListener, boolean isRowTapPossible, int mClapLimit) {

        ImageView ivProfile = viewRoot.findViewById(R.id.ivProfile);
        ImageView ivBadge = viewRoot.findViewById(R.id.badges);
        ImageView ivClap = viewRoot.findViewById(R.id.ivClap);
        View viewContent = viewRoot.findViewById(R.id.layout_root);
        TextView tvName = viewRoot.findViewById(R.id.tvName);
        TextView tvCorporateName = viewRoot.findViewById(R.id.tvCorporateName);
        TextView tvClapCount = viewRoot.findViewById(R.id.tvClapCount);
        TextView tvScore = viewRoot.findViewById(R.id.tvScore);
        View clapLayout = viewRoot.findViewById(R.id.clapLayout);
        TextView claimTextView = viewRoot.findViewById(R.id.claimTextView);
        TextView tvRank = viewRoot.findViewById(R.id.tvRank);
        View mergedLayout = viewRoot.findViewById(R.id.mergedLayout);
        ImageView rankImageView = viewRoot.findViewById(R.id.ivRank);
        View claimedLayout = viewRoot.findViewById(R.id.claimedLayout);
        View claimLayoutParent = viewRoot.findViewById(R.id.claimLayout);

        // A "circle" shape, in any letter case, loads a circular image over a light profile
        // background; any other shape loads the plain image and clears the background.
        if ("circle".equalsIgnoreCase(playerList.getImageShape())) {
            ImagesUtils.getCircularImage2(mContext.getApplicationContext(), playerList.getImage(), ivProfile);
            ivProfile.setBackgroundResource(R.drawable.bg_profile_light);
        } else {
            ImagesUtils.getImage(mContext.getApplicationContext(), playerList.getImage(), ivProfile);
            ivProfile.setBackground(null);
        }

        if (TextUtils.isEmpty(playerList.getProfileBadge())) {
            ivBadge.setVisibility(View.GONE);
        } else {
            ivBadge.setVisibility(View.VISIBLE);
            ImagesUtils.getImage(mContext.getApplicationContext(), playerList.getProfileBadge(), ivBadge);
        }


        // Three styles: the viewer's own row gets a grape background, snow text and a
        // half-transparent clapped icon; other rows below the clap limit get a fully opaque icon,
        // clapped if the viewer already clapped; rows at or above the limit get the faded clapped
        // icon. Each branch sets every color, so a recycled view never keeps the previous row's
        // style.
        if (playerList.getUserId().equalsIgnoreCase(mUserID)) {
            ivClap.setImageResource(R.drawable.clapped);
            ivClap.setAlpha(.5f);
            viewContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grape));
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            tvCorporateName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            tvClapCount.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
        } else if (playerList.getUserClapCount() < mClapLimit) {
            if (playerList.getClapByMe()) {
                ivClap.setImageResource(R.drawable.clapped);
                ivClap.setAlpha(1.0f);
            } else {
                ivClap.setImageResource(R.drawable.clap);
                ivClap.setAlpha(1.0f);
            }
            viewContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.snow));
            tvName.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
            tvCorporateName.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
            tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
            tvClapCount.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
            // Generic leaderboards use a fixed literal score color, and all other types use dodger
            // blue.
            if ("genericLeaderboard".equalsIgnoreCase(type)) {
                tvScore.setTextColor(Color.parseColor("#666666"));
            } else {
                tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.dodger_blue));
            }
        } else {
            ivClap.setImageResource(R.drawable.clapped);
            ivClap.setAlpha(.5f);
            if (playerList.getUserId().equalsIgnoreCase(mUserID) && mLeaderboardType == 3) {
                viewContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grape));
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvCorporateName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
                tvClapCount.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            } else {
                viewContent.setBackgroundColor(ContextCompat.getColor(mContext, R.color.snow));
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
                tvCorporateName.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
                tvRank.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
                tvClapCount.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
                if ("genericLeaderboard".equalsIgnoreCase(type)) {
                    tvScore.setTextColor(Color.parseColor("#666666"));
                } else {
                    tvScore.setTextColor(ContextCompat.getColor(mContext, R.color.dodger_blue));
                }
            }
        }

        tvName.setText(playerList.getName());

        // An empty or null corporate name hides the line and clears its text, so a recycled view
        // shows no stale name.
        if (TextUtils.isEmpty(playerList.getCorpoprateName())) {
            tvCorporateName.setVisibility(View.GONE);
            tvCorporateName.setText("");
        } else {
            tvCorporateName.setVisibility(View.VISIBLE);
            tvCorporateName.setText(playerList.getCorpoprateName());
        }

        // Clap count and score arrive as strings and are shown as they are.
        tvClapCount.setText(playerList.getClapCount());
        tvScore.setText(playerList.getScore());
        // A clap counts only below the limit and never on the viewer's own row. It raises the user
        // clap count, marks the row clapped and increments the string count, so "12" becomes "13";
        // a non-numeric count throws NumberFormatException. The control's screen coordinates go to
        // the host activity's showAnimation.
        clapLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerList.getUserClapCount() < mClapLimit && !mUserID.equalsIgnoreCase(playerList.getUserId())) {
                    playerList.setUserClapCount(playerList.getUserClapCount() + 1);
                    int coords[] = new int[2];
                    clapLayout.getLocationOnScreen(coords);
                    playerList.setClapByMe(true);
                    int clapCount = Integer.parseInt(playerList.getClapCount()) + 1;
                    playerList.setClapCount("" + clapCount);
                    // With an adapter the row is rebound from the updated item; without one only
                    // the icon is swapped in place according to clapByMe.
                    if (mAdapter != null)
                        mAdapter.notifyItemChanged(pos);
                    else {
                        if (playerList.getClapByMe()) {
                            ivClap.setImageResource(R.drawable.clapped);
                        } else {
                            ivClap.setImageResource(R.drawable.clap);
                        }
                    }
                    // The clap is sent through CommonMethods.clapFriend with the challenge id, the
                    // clapped user and the leaderboard type, after the local counts have already
                    // changed.
                    CommonMethods.clapFriend(mContext, mChallengeId, playerList.getUserId(), mLeaderboardType);
                    if (mContext instanceof ChallengesDetailsActivity)
                        ((ChallengesDetailsActivity) mContext).showAnimation(coords);
                    else if (mContext instanceof ChallengesCorporateMemberActivity)
                        ((ChallengesCorporateMemberActivity) mContext).showAnimation(coords);
                    else if (mContext instanceof ChallengeAllMemberDetailActivity)
                        ((ChallengeAllMemberDetailActivity) mContext).showAnimation(coords);
                    else if (mContext instanceof GenericFetchTabsActivity)
                        ((GenericFetchTabsActivity) mContext).showAnimation(coords);
                }
            }
        });


        // Row taps log a Challenges analytics event with the challenge id parsed as an integer,
        // then pass the player to rowClick if a listener was given.
        if (isRowTapPossible) {
            viewContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Challenges", ClevertapFirebaseAnalyticsUtils.getArenaEventHashMap("Challenge", Integer.parseInt(mChallengeId), 0, "", "Profile", CommonSharedPreferences.getAppStartFromValue(mContext, "app_start_from")));

                    if (mListener != null)
                        mListener.rowClick(playerList);
                }
            });
        }

        // Claim details must be non-null, since their text is read here and again when choosing
        // between claim and clap controls.
        claimTextView.setText(playerList.getClaimDetails().getText());

        // Challenge states "0", "1" and "2" hide score, rank and the claim/clap area; the rank
        // views become INVISIBLE and keep their space, while the score and the merged area
        // collapse.
        if ((mChallengeState.equalsIgnoreCase("0") || mChallengeState.equalsIgnoreCase("1") || mChallengeState.equalsIgnoreCase("2"))) {
            mergedLayout.setVisibility(View.GONE);
            tvScore.setVisibility(View.GONE);
            tvRank.setVisibility(View.INVISIBLE);
            rankImageView.setVisibility(View.INVISIBLE);
        } else {
            tvScore.setVisibility(View.VISIBLE);
            // Without a rank image the rank is shown as text and shrunk for longer values: "100"
            // (3 characters) uses 10sp, while "99" uses 14sp.
            if (TextUtils.isEmpty(playerList.getRankImage())) {
                tvRank.setVisibility(View.VISIBLE);
                rankImageView.setVisibility(View.GONE);

                String rank = playerList.getRank();
                int length = rank.length();
                if (length > 2) {
                    tvRank.setTextSize(10.0f);
                } else {
                    tvRank.setTextSize(14.0f);
                }
                tvRank.setText(playerList.getRank());
            } else {
                tvRank.setVisibility(View.GONE);
                rankImageView.setVisibility(View.VISIBLE);
                ImagesUtils.getImage(mContext.getApplicationContext(), playerList.getRankImage(), rankImageView);
            }

            // With claps enabled, claim text "claim" shows the claim button, "claimed" also shows
            // the claimed marker, and any other text shows the clap control instead. With claps
            // disabled the clap control is hidden, and the merged area appears only for "claim" or
            // "claimed".
            if (mShowClap) {
                mergedLayout.setVisibility(View.VISIBLE);
                if (playerList.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                    claimedLayout.setVisibility(View.GONE);
                    claimLayoutParent.setVisibility(View.VISIBLE);
                    clapLayout.setVisibility(View.GONE);
                } else if (playerList.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
                    claimedLayout.setVisibility(View.VISIBLE);
                    claimLayoutParent.setVisibility(View.VISIBLE);
                    clapLayout.setVisibility(View.GONE);
                } else {
                    claimedLayout.setVisibility(View.GONE);
                    claimLayoutParent.setVisibility(View.GONE);
                    clapLayout.setVisibility(View.VISIBLE);
                }
            } else {
                clapLayout.setVisibility(View.GONE);
                if (playerList.getClaimDetails().getText().equalsIgnoreCase("claim")) {
                    claimedLayout.setVisibility(View.GONE);
                    claimLayoutParent.setVisibility(View.VISIBLE);
                    clapLayout.setVisibility(View.GONE);
                    mergedLayout.setVisibility(View.VISIBLE);
                } else if (playerList.getClaimDetails().getText().equalsIgnoreCase("claimed")) {
                    claimedLayout.setVisibility(View.VISIBLE);
                    claimLayoutParent.setVisibility(View.VISIBLE);
                    mergedLayout.setVisibility(View.VISIBLE);
                } else {
                    claimedLayout.setVisibility(View.GONE);
                    claimLayoutParent.setVisibility(View.GONE);
                    mergedLayout.setVisibility(View.GONE);
                }
            }
        }
        // Claim taps act only when the navigation type is "3": they navigate to the card's target,
        // then call claimClick and finish on the host if it is one of the three known activities.
        claimLayoutParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChallengesCardDetail cardInfo = playerList.getClaimDetails();
                if (cardInfo.getNavigationType().equalsIgnoreCase("3")) {
                    AppNavigation.getAppNavigationScreen(mContext, true, Integer.parseInt(cardInfo.getFSN()), Integer.parseInt(cardInfo.getFSSN()), "", cardInfo.getFAI(), false, cardInfo.getFAI());
                    if (mContext instanceof ChallengesDetailsActivity) {
                        ((ChallengesDetailsActivity) mContext).claimClick();
                        ((ChallengesDetailsActivity) mContext).finish();
                    } else if (mContext instanceof ChallengesCorporateMemberActivity) {
                        ((ChallengesCorporateMemberActivity) mContext).claimClick();
                        ((ChallengesCorporateMemberActivity) mContext).finish();
                    } else if (mContext instanceof ChallengeAllMemberDetailActivity) {
                        ((ChallengeAllMemberDetailActivity) mContext).claimClick();
                        ((ChallengeAllMemberDetailActivity) mContext).finish();
                    }
                }
            }
        });


        // Row content fills its parent with zero margins whatever the position.
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (pos == 0) {
            mParams.setMargins(0, 0, 0, 0);
        } else {
            mParams.setMargins(0, 0, 0, 0);
        }
        viewContent.setLayoutParams(mParams);
    }

    /**
     * Sets the clap switch, clap limit, leaderboard type and viewer id together, then rebinds
     * every row so all styling reflects the new values.
     */
    public void showClaim(boolean showClap, int leaderboardLimit, int leaderboardType, String mUserId) {
        this.mShowClap = showClap;
        this.mLeaderboardType = leaderboardType;
        this.mClapLimit = leaderboardLimit;
        this.mUserID = mUserId;
        notifyDataSetChanged();
    }

    /**
     * Row callbacks to the host: openVideo receives a tip's video link, and rowClick receives the
     * tapped player when row taps are enabled.
     */
    public interface LeaderboardAdapterListener {
        void openVideo(String link);

        void rowClick(PlayerList playerList);
    }

}
