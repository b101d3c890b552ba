/*
 * Lists either the comments or the likes of a club post, chosen by the adapter-type string given
 * at construction, with null meaning comment mode. In comment mode each row shows a bold coloured
 * user name, the comment text and a display time. Tapping the row opens the first link found in
 * the comment, or else the commenter's profile through the Listener. In like mode only the user
 * name is shown, and tapping the current user's own entry turns its icon green and reports a like
 * when the flag is 1. Tapping any other like row opens that user's profile.
 */
package com.galridex.social;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.models.social.ClanPostData;
import com.galridex.social.models.CommentModel;
import com.galridex.utils.ChatUtils;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClubCommentsLikesAdapter extends RecyclerView.Adapter<ClubCommentsLikesAdapter.ClubCommentsLikeViewHolder> {

    /**
     * Compared case-insensitively with "comment"; any other value, for example "like", selects the
     * like-list layout and click behaviour.
     */
    private final String ls_adapterType;
    /**
     * Only the value 1 lets a tap on the user's own entry in like mode change its icon and call
     * onLikeClick; with any other value that tap does nothing.
     */
    private final int islistenerEmpty;
    private Context mContext;
    private ArrayList list_feedComment;
    private Listener listener;
    /**
     * Read once from ProfileData when the adapter is built, then compared case-insensitively with
     * each row's userId to recognise the current user's own entry.
     */
    private String userId;
    private String clubId;
    public ClanPostData model;

    /**
     * In the click fallback scan, index 0 is tested as a word prefix and indexes 1 to 3 as word
     * suffixes, so the order of the entries matters.
     */
    String[] arrLink = {"www.", ".com", ".net", ".in"};

    public interface Listener {

        void onLikeClick(int position, CommentModel Model);

        void openProfile(CommentModel commentModel);

    }

    public ClubCommentsLikesAdapter(Context context, ArrayList list_feedComment, String adapterType, final ClubCommentsLikesAdapter.Listener listener, ClanPostData model, int islistenerEmpty, String clubId) {
        this.model = model;
        this.listener = listener;
        this.islistenerEmpty = islistenerEmpty;
        this.list_feedComment = list_feedComment;
        this.mContext = context;
        this.ls_adapterType = adapterType != null ? adapterType : "comment";
        this.userId = ProfileData.getUserId(mContext);
        this.clubId = clubId;
    }


    @Override
    public ClubCommentsLikeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_club_comments, parent, false);

        return new ClubCommentsLikeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ClubCommentsLikeViewHolder holder, int position) {

        int adapterPosition = holder.getAdapterPosition();
        // Each element is cast to CommentModel, so the list must hold only CommentModel objects.
        final CommentModel commentModel = (CommentModel) list_feedComment.get(adapterPosition);

        if (!TextUtils.isEmpty(commentModel.getUserImage())) {

            ImagesUtils.getCircularImage(mContext.getApplicationContext(), commentModel.getUserImage(), holder.iv_iconFriends);

        } else {

            holder.iv_iconFriends.setImageResource(R.drawable.default_user);

            // An own entry in like mode has no image, the name "You" and a userId equal to the
            // stored one. It shows the white like icon instead of the default avatar, and the same
            // test in the row click later switches it to green.
            if (TextUtils.isEmpty(commentModel.getUserImage()) && !TextUtils.isEmpty(commentModel.getUserName()) && commentModel.getUserName().equalsIgnoreCase("You") && !TextUtils.isEmpty(commentModel.getUserId()) && userId.equalsIgnoreCase(commentModel.getUserId())) {

                if (!ls_adapterType.equalsIgnoreCase("comment")) {

                    holder.iv_iconFriends.setImageResource(R.drawable.like_circular_white);

                }
            }
        }

        holder.tv_descriptionFriends.setText(commentModel.getComment());

        if (ls_adapterType.equalsIgnoreCase("comment")) {

            String userName = "<b><font color='#346ef2'>" + commentModel.getUserName() + "</font></b>";


  // Comments for which containsIllegalCharacters returns true are drawn at 30 sp and all others at
  // 16 sp. The size is set on every bind so that recycled rows do not keep a previous size.
  if (ChatUtils.Companion.containsIllegalCharacters(commentModel.getComment())) {
                holder.tv_descriptionFriends.setTextSize(30);
            }else{
            holder.tv_descriptionFriends.setTextSize(16);
            }

            holder.tv_headerFriends.setText(Html.fromHtml(userName));

            holder.tv_addFriendButton.setVisibility(View.GONE);
            holder.tv_dateTimeFriends.setVisibility(View.VISIBLE);
            holder.tv_descriptionFriends.setVisibility(View.VISIBLE);

            // A non-empty createdTime is formatted through UnitDateTime. Otherwise the raw time
            // string is shown, with the literal "Just now" in any case replaced by the localized
            // string resource.
            if (commentModel.getCreatedTime() != null && commentModel.getCreatedTime().length() > 0) {

                holder.tv_dateTimeFriends.setText(UnitDateTime.getDisplayDateTimeForFeedCreatedTime(mContext, commentModel.getCreatedTime()));

            } else {

                holder.tv_dateTimeFriends.setText(commentModel.getTime());

                if (commentModel.getTime().equalsIgnoreCase("Just now")) {

                    holder.tv_dateTimeFriends.setText(mContext.getString(R.string.jst_nw));

                } else {

                    holder.tv_dateTimeFriends.setText(commentModel.getTime());

                }
            }

            holder.rlComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods.hideKeyboard(mContext, view);
                    if (commentModel != null && commentModel.getUserName() != null && commentModel.getUserName() != null && commentModel.getUserName().length() > 0) {
                        String feedText = commentModel.getComment();
                        List<String> linksList = extractUrls(feedText);
                        if (!TextUtils.isEmpty(feedText) && (feedText.toLowerCase().contains(arrLink[0]) || feedText.toLowerCase().contains(arrLink[1]) || feedText.toLowerCase().contains(arrLink[2]) || feedText.toLowerCase().contains(arrLink[3]) || (linksList != null && linksList.size() > 0))) {
                                if (linksList.size() > 0) {
                                    openUrl(mContext, linksList.get(0));

                                } else {
                                    boolean isLinkFound = false;

                                    String feedTextArray[] = feedText.split(" ");
                                    if (feedTextArray != null) {
                                        for (String value : feedTextArray) {
                                            if (value != null && (value.toLowerCase().startsWith(arrLink[0]) || value.toLowerCase().endsWith(arrLink[1]) || value.toLowerCase().endsWith(arrLink[2]) || value.toLowerCase().endsWith(arrLink[3]))) {
                                                openUrl(mContext, value);
                                                isLinkFound = true;
                                                break;
                                            }
                                        }
                                        if (!isLinkFound) {
                                            listener.openProfile(commentModel);
                                        }
                                    }else {
                                        listener.openProfile(commentModel);
                                    }
                                }
                        } else {
                            listener.openProfile(commentModel);
                        }

                    }
                }
            });

            // The avatar opens the profile whenever a user name is present, even when the comment
            // contains a link.
            holder.iv_iconFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods.hideKeyboard(mContext, view);
                    if (commentModel != null && commentModel.getUserName() != null && commentModel.getUserName() != null && commentModel.getUserName().length() > 0) {
                        listener.openProfile(commentModel);
                    }
                }
            });

        } else {

            holder.tv_addFriendButton.setVisibility(View.GONE);

            holder.tv_headerFriends.setText(commentModel.getUserName());
            holder.tv_dateTimeFriends.setVisibility(View.GONE);
            holder.tv_descriptionFriends.setVisibility(View.GONE);

            // A tap on the user's own entry never opens a profile; it either records a like or
            // does nothing, depending on islistenerEmpty.
            holder.rlRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods.hideKeyboard(mContext, view);
                    if (TextUtils.isEmpty(commentModel.getUserImage()) && !TextUtils.isEmpty(commentModel.getUserName()) && commentModel.getUserName().equalsIgnoreCase("You") && !TextUtils.isEmpty(commentModel.getUserId()) && userId.equalsIgnoreCase(commentModel.getUserId())) {


                        if (!ls_adapterType.equalsIgnoreCase("comment")) {

                            if (islistenerEmpty == 1) {
                                // The icon is looked up inside the tapped row view and turned
                                // green before the listener is told. The holder position passed on
                                // is read at click time, not captured at bind.
                                ImageView icon = view.findViewById(R.id.iv_iconFriends);
                                icon.setImageResource(R.drawable.like_circular_green);

                                listener.onLikeClick(holder.getAdapterPosition(), commentModel);

                            }
                        }
                    } else {

                        if (commentModel != null && commentModel.getUserName() != null && commentModel.getUserName() != null && commentModel.getUserName().length() > 0) {

                            listener.openProfile(commentModel);
                        }
                    }
                }
            });
        }
    }

    private List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        if (!TextUtils.isEmpty(input)) {
            String pattern = "((https?|www|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?+-=\\\\.&]*)";
            Matcher m = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE).matcher(input);
            while (m.find()) {
                result.add(input.substring(m.start(0), m.end(0)));
            }
        }
        return result;
    }

    private void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
            // 65: in-app web view navigation
            AppNavigation.getAppNavigationScreen(context, true, 65, 0, url, null, true, "");
        }
    }

    @Override
    public int getItemCount() {
        // Returns zero when the list is null.
        return list_feedComment != null ? list_feedComment.size() : 0;
    }

    /**
     * Looks up the row's views once, so each bind only sets text, images, visibility and
     * listeners.
     */
    public class ClubCommentsLikeViewHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout rlRow;
        private final RelativeLayout rlComment;
        private final ImageView iv_iconFriends;
        private final TextView tv_headerFriends;
        private final TextView tv_descriptionFriends;
        private final TextView tv_dateTimeFriends;
        private final TextView tv_addFriendButton;


        public ClubCommentsLikeViewHolder(View v) {
            super(v);

            rlRow = v.findViewById(R.id.rlRow);
            rlComment = v.findViewById(R.id.rlComment);
            iv_iconFriends = v.findViewById(R.id.iv_iconFriends);
            tv_headerFriends = v.findViewById(R.id.tv_headerFriends);
            tv_descriptionFriends = v.findViewById(R.id.tv_descriptionFriends);
            tv_dateTimeFriends = v.findViewById(R.id.tv_dateTimeFriends);
            tv_addFriendButton = v.findViewById(R.id.tv_addFriendButton);
        }
    }


}
