/*
 * Binds a list of Player entries to leaderboard rows. Each row shows the player's image, name,
 * formatted score with a suffix text, and rank, and gets a share button and a row tap. The owning
 * screen sets the configuration through the setters. Binding reads those fields when a row is
 * bound, and the click handlers read them again when tapped, so later setter calls change what
 * taps do without a rebind. The leaderboard type picks the tap target: "1" opens a clan screen,
 * while "0" or "2" opens a profile screen. The current user's row is highlighted only for ranks 1
 * to 3, the first row shows a trophy, and the last row gets extra bottom space.
 */
package com.galridex.social.leaderboard.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.ClanDetailActivity;
import com.galridex.social.FriendProfileActivity;
import com.galridex.social.leaderboard.model.Metadata;
import com.galridex.social.leaderboard.model.Player;
import com.galridex.userprofile.NewProfileActivity;
import com.galridex.userprofile.ProfileActivity;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitNumbers;

import java.util.ArrayList;

public class ReferralLeaderboardAdapter extends RecyclerView.Adapter<LeaderboardViewholder>
{
    public final Context mContext;
    /**
     * Raw list whose items must all be Player instances, since each bind casts its item to Player.
     */
    public final ArrayList mData;
    /**
     * Compared case-insensitively with player ids to find the current user's row and to decide
     * chat visibility on the clan screen.
     */
    public String mUserID = "";
    public String mChallengeText = "";
    public String mShareText = "";
    /**
     * Empty by default, in which case row taps do nothing at all.
     */
    public String mLeaderboardType = "";
    public String mChallengeId = "";
    /**
     * Left null, it does not block profile navigation; only a non-null profile type equal to "0"
     * does.
     */
    public Metadata mMetaData;
    public String mNodeName = "";
    /**
     * When true, the share button stays hidden even on the highlighted row.
     */
    public final boolean isFromReferLeaderBoard;
    public int mFriendCount = 0;

    /**
     * This one LayoutParams object is a template reused by every bind. Each bind sets all four
     * margins and then assigns a copy of it to that row's root view.
     */
    public final RelativeLayout.LayoutParams mParams;

    public ReferralLeaderboardAdapter(Context mContext, ArrayList mData,boolean isFromReferLeaderBoard) {
        this.mContext = mContext;
        this.mData = mData;
        mParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.isFromReferLeaderBoard = isFromReferLeaderBoard;

    }

    @Override
    public LeaderboardViewholder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_referral_leaderboard, viewGroup, false);
        return new LeaderboardViewholder(view);
    }

    @Override
    public void onBindViewHolder(final LeaderboardViewholder viewholder, int position) {

        // The holder's adapter position, not the passed position, drives both the data lookup and
        // the first/last row styling below.
        final int pos = viewholder.getAdapterPosition();
        final Player playerClass = (Player) mData.get(pos);

        // Clan boards (type "1") fall back to a group placeholder image, and all other types fall
        // back to a circular profile placeholder.
        ImagesUtils.getCircularImageDefault(mContext.getApplicationContext(),playerClass.getImage(),viewholder.ivProfile,mLeaderboardType.equalsIgnoreCase("1")?R.drawable.default_group:R.drawable.profile_bg_circular);
        viewholder.viewRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.snow));

        viewholder.tvName.setText(playerClass.getName());
        // The formatted score, a space and the challenge text are joined in that order, so an
        // empty challenge text still leaves a trailing space.
        viewholder.tvCompletion.setText(UnitNumbers.getDisplayNumbers(mContext, String.valueOf(playerClass.getScore()))+" "+mChallengeText);
        viewholder.tvPosition.setText("#" + playerClass.getRank());

        viewholder.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // Fills three placeholders in the share template: [[rank]] with the rank passed
                // through the suffix helper, [[score]] with the same formatted score the row
                // shows, and [[friendCount]] with the stored count, so a count of 4 turns
                // "[[friendCount]]" into "4".
                String shareText = mShareText.replace("[[rank]]",CommonMethods.getRankingSuffix(playerClass.getRank())).replace("[[score]]",UnitNumbers.getDisplayNumbers(mContext, String.valueOf(playerClass.getScore()))).replace("[[friendCount]]",""+mFriendCount);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);
                intent.setType("text/plain");
                mContext.startActivity(intent);
            }
        });

        viewholder.viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no leaderboard type set, taps are ignored.
                if (!TextUtils.isEmpty(mLeaderboardType)) {

                    if (mLeaderboardType.equalsIgnoreCase("1")) {

                        // The clan screen is opened only when a challenge id is set; otherwise the
                        // tap does nothing.
                        if (!TextUtils.isEmpty(mChallengeId)) {

                            // When there is no network, a long toast appears instead of the clan
                            // screen.
                            if(CommonMethods.isNetworkAvailable(mContext)) {
                                Intent intent = new Intent(mContext, ClanDetailActivity.class);
                                intent.putExtra("clanId", playerClass.getUserId());
                                intent.putExtra("challengeId", mChallengeId);
                                intent.putExtra("group_name", playerClass.getName());
                                intent.putExtra("group_image", playerClass.getImage());
                                // Chat is shown only when this clan's id matches the stored user
                                // id.
                                intent.putExtra("is_chat_visible", playerClass.getUserId().equalsIgnoreCase(mUserID));
                                mContext.startActivity(intent);
                            }else Toast.makeText(mContext,mContext.getString(R.string.no_Internet_connection),Toast.LENGTH_LONG).show();
                        }

                    } else if(mLeaderboardType.equalsIgnoreCase("2") || mLeaderboardType.equalsIgnoreCase("0")){
                        // Navigation goes ahead unless metadata exists with a profile type equal
                        // to "0", ignoring case.
                        if (mMetaData == null || mMetaData.getProfileType()==null || !mMetaData.getProfileType().equalsIgnoreCase("0")) {
                            Intent intent;

                            // The ProfileData check picks one of two profile flows: the user's own
                            // screen or a friend profile in one, and a single profile screen for
                            // every id in the other.
                            if (ProfileData.isAllianzUser(mContext)){
                                if (playerClass.getUserId().equalsIgnoreCase(ProfileData.getUserId(mContext))) {
                                    intent = new Intent(mContext, ProfileActivity.class);
                                } else {
                                    Intent intentFriendProfile = new Intent(mContext, FriendProfileActivity.class);
                                    // The three trailing arguments are passed as empty strings.
                                    intent = CommonMethods.setFriendProfileArguments(intentFriendProfile,playerClass.getUserId(),playerClass.getName(),playerClass.getImage(),"","","");
                                }
                            }else{
                                intent = new Intent(mContext, NewProfileActivity.class);
                                intent.putExtra("friendId", playerClass.getUserId());
                                intent.putExtra("fullName", playerClass.getName());
                                intent.putExtra("source","");
                            }
                            mContext.startActivity(intent);
                        }
                    }
                }
            }
        });

        // Both branches set every colour, drawable and share visibility, because recycled holders
        // keep the styling of their last bind. A row is highlighted only for the current user at
        // rank 1, 2 or 3, so rank 0 or 4 takes the plain style.
        if (playerClass.getUserId().equalsIgnoreCase(mUserID) && playerClass.getRank()>0 && playerClass.getRank()<4) {
            viewholder.viewRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.grape));
            viewholder.ivProfile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_profile_light));
            viewholder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            viewholder.tvCompletion.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            viewholder.tvPosition.setTextColor(ContextCompat.getColor(mContext, R.color.snow));
            if (isFromReferLeaderBoard)
                viewholder.btnShare.setVisibility(View.GONE);
            else
                viewholder.btnShare.setVisibility(View.VISIBLE);
        } else {
            viewholder.viewRoot.setBackgroundColor(ContextCompat.getColor(mContext, R.color.snow));
            viewholder.ivProfile.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_profile_dark));
            viewholder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
            viewholder.tvCompletion.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
            viewholder.tvPosition.setTextColor(ContextCompat.getColor(mContext, R.color.coal));
            viewholder.btnShare.setVisibility(View.GONE);
        }

       // The first-row check comes first, so in a one-item list that row gets the trophy and
       // divider and no bottom margin.
       if (pos == 0) {
           mParams.setMargins(0, 0,0,0);
           viewholder.ivTrophy.setVisibility(View.VISIBLE);
           viewholder.divider.setVisibility(View.VISIBLE);
       } else if (pos == getItemCount()-1) {
           // Only the last row gets a 75 dp bottom margin, and its trophy and divider are hidden.
           mParams.setMargins(0, 0,0,CommonMethods.dpToPx(mContext, 75));
           viewholder.ivTrophy.setVisibility(View.GONE);
           viewholder.divider.setVisibility(View.GONE);
       } else {
           mParams.setMargins(0, 0,0, 0);
           viewholder.ivTrophy.setVisibility(View.GONE);
           viewholder.divider.setVisibility(View.VISIBLE);
       }

        viewholder.viewRoot.setLayoutParams(new RelativeLayout.LayoutParams(mParams));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Changes highlighting and chat visibility only for rows bound or tapped after the call;
     * nothing here triggers a rebind.
     */
    public void setMyID(String UserID) {
        this.mUserID = UserID;
    }

    public void setChallengeText(String challengeText) {
        this.mChallengeText = challengeText;
    }
    /**
     * The template may hold [[rank]], [[score]] and [[friendCount]] placeholders, which are filled
     * at share time.
     */
    public void setShareText(String ShareText) {
        this.mShareText = ShareText;
    }


    public void setLeaderboardType(String Type) {
        this.mLeaderboardType = Type;
    }

    public void setChallengeID(String challengeID) {
        this.mChallengeId = challengeID;
    }

    /**
     * Fills the [[friendCount]] placeholder when a share happens.
     */
    public void setFriendCount(int FriendCount) {
        this.mFriendCount = FriendCount;
    }

    /**
     * Only stores the metadata, and it takes effect at the next profile tap.
     */
    public void update(Metadata mMetaData) {
        this.mMetaData = mMetaData;
    }

    public void setNodeName(String nodeName) {
        this.mNodeName = nodeName;
    }
}
