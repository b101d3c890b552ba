/*
 * Shows quiz joiners as circular profile pictures in a RecyclerView. When a QuizLivesRemind is
 * supplied, tapping a picture opens a screen described by its active list's on-tap data. Without a
 * network connection it shows a no-internet message instead. Every picture shares that same
 * destination, because it comes from the one adapter-wide mQuizClaim and not from the tapped user.
 */
package com.galridex.challenges.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.genericcomponents.QuizLivesRemind;
import com.galridex.models.healthstore.FAI;
import com.galridex.social.models.UsersList;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class QuizJoinersAdapter extends RecyclerView.Adapter<QuizJoinersAdapter.ViewHolder> {
    public Context mContext;
    /**
     * When null, pictures are shown but get no click handler.
     */
    public QuizLivesRemind mQuizClaim;
    public ArrayList<UsersList> list_habitFollower;

    public QuizJoinersAdapter(Context mContext, ArrayList<UsersList> list_habitFollower, QuizLivesRemind mQuizClaim) {
        this.list_habitFollower = list_habitFollower;
        this.mQuizClaim = mQuizClaim;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_habit_follower_pic, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder1, int position) {
        ViewHolder holder = holder1;
        // Reads the item at the holder's current adapter position rather than the position
        // argument.
        final UsersList user = this.list_habitFollower.get(holder.getAdapterPosition());
        // The placeholder is set first so recycled rows drop the previous user's picture; a null
        // or empty URL keeps it.
        holder.iv_iconFriends.setImageResource(R.drawable.profile_bg_circular);
        if (!TextUtils.isEmpty(user.getUserImage())) {
            ImagesUtils.getCircularImage(mContext.getApplicationContext(), user.getUserImage(), holder.iv_iconFriends);
        }
        // The listener is attached on every bind and replaces any earlier one, so a recycled
        // holder always ends up with this handler.
        if (mQuizClaim != null) {
            holder.iv_iconFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        // FSN and FSSN arrive as strings and are parsed on each tap; a non-numeric
                        // value throws NumberFormatException inside the click handler.
                        int FSN = Integer.parseInt(mQuizClaim.getActiveList().getOnTap().getFSN());
                        int FSSN = Integer.parseInt(mQuizClaim.getActiveList().getOnTap().getFSSN());
                        FAI fai = mQuizClaim.getActiveList().getOnTap().getFAI();
                        // The FAI object is serialized to JSON and passed in two separate argument
                        // positions, with an empty string and fixed flags for the rest.
                        AppNavigation.getAppNavigationScreen(mContext, true, 0, FSN, FSSN, "", new Gson().toJson(fai), false, new Gson().toJson(fai));
                    } else {
                        // Without connectivity no navigation is attempted.
                        CommonMethods.showNoInternet(mContext);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list_habitFollower != null ? list_habitFollower.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView iv_iconFriends;
        public final RelativeLayout rlRow;

        public ViewHolder(View itemView) {
            super(itemView);

            iv_iconFriends = (ImageView) itemView.findViewById(R.id.iv_iconFriends);
            rlRow = (RelativeLayout) itemView.findViewById(R.id.rlRow);

        }
    }

}
