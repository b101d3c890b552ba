/*
 * Binds a list of CommentModel entries into RecyclerView rows in one of two modes, set by the
 * adapter type string. The layout is chosen by whether the type is "like", while the binding
 * branch is chosen by whether it is "comment". Comment rows show a bold coloured name, the comment
 * text and a time. A header tap opens a link found in the text, or else the author's profile, and
 * a long press can delete the comment. Like rows show only a name, and a tap either reports a like
 * on the current user's own entry or opens a profile. User actions go out through Listener, and
 * deletion also calls the API and updates the shared CommonEnviornment.CommentCountArray count.
 */
package com.galridex.social;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonApiCalls;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.models.ProfileData;
import com.galridex.social.models.CommentModel;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.ChatUtils;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.network.NetworkManager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentsLikesAdapter extends RecyclerView.Adapter<CommentsLikesAdapter.CommentsLikeViewHolder> {
    /**
     * Receives every row action: profile opens, like taps and confirmed deletions.
     */
    private final Listener listener;
    /**
     * Only the value 1 lets a tap on the user's own like row reach onLikeClick; any other value
     * makes that tap do nothing.
     */
    private final int islistenerEmpty;
    private final Context mContext;
    /**
     * Raw list whose elements are cast to CommentModel when bound, so any other element type
     * throws ClassCastException at bind time.
     */
    private final ArrayList list_feedComment;
    private  final String ls_adapterType;
    private final FeedsModel model;

    /**
     * Link hints, lower case: index 0 is tested as a word prefix and the rest as word suffixes
     * when scanning comment text.
     */
    private String[] arrLink={"www.",".com",".net",".in"};
    /**
     * Read once at construction and compared case-insensitively with each row's user id to spot
     * the current user's own entry.
     */
    private final String userId;

    public CommentsLikesAdapter(Context mContext, @NonNull ArrayList list_feedComment, String ls_adapterType, Listener listener, FeedsModel model, int islistenerEmpty) {
        this.model = model;
        this.listener = listener;
        this.islistenerEmpty = islistenerEmpty;
        this.list_feedComment = list_feedComment;
        this.mContext = mContext;
        // A null type falls back to "comment", which gives the comment layout and the comment
        // binding.
        this.ls_adapterType = (ls_adapterType == null) ? "comment" : ls_adapterType;
        userId = ProfileData.getUserId(mContext);
    }


    @NonNull
    @Override
    public CommentsLikeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Only "like", ignoring case, inflates view_likes; every other type inflates
        // view_comments.
        View view;
        if (ls_adapterType.equalsIgnoreCase("like"))
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_likes, viewGroup, false);
        else
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_comments, viewGroup, false);
        return new CommentsLikeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsLikeViewHolder comments, int position) {
        // Uses the holder's current adapter position rather than the position argument to pick the
        // list entry.
        int adapterPosition = comments.getAdapterPosition();
        final CommentModel commentModel = (CommentModel) list_feedComment.get(adapterPosition);

        // The image is chosen in three cases. A non-empty image URL shows a circular photo. An
        // entry with no image, named "You", whose id matches the current user, outside comment
        // mode, shows the likeblack icon. Everything else shows default_user. For example, a like
        // entry with an empty image, name "you" and the user's own id gets likeblack.
        if (!TextUtils.isEmpty(commentModel.getUserImage())) {
            comments.likeImageView.setVisibility(View.GONE);
            comments.iv_iconFriends.setVisibility(View.VISIBLE);

            ImagesUtils.getCircularImage2(mContext.getApplicationContext(), commentModel.getUserImage(), comments.iv_iconFriends);

        } else if (TextUtils.isEmpty(commentModel.getUserImage()) && !TextUtils.isEmpty(commentModel.getUserName()) && commentModel.getUserName().equalsIgnoreCase("You") && !TextUtils.isEmpty(commentModel.getUserId()) && userId.equalsIgnoreCase(commentModel.getUserId()) && !ls_adapterType.equalsIgnoreCase("comment")) {
            comments.likeImageView.setImageResource(R.drawable.likeblack);
            comments.likeImageView.setVisibility(View.VISIBLE);
            comments.iv_iconFriends.setVisibility(View.GONE);
        } else {
            comments.iv_iconFriends.setVisibility(View.VISIBLE);

            comments.iv_iconFriends.setImageResource(R.drawable.default_user);
            comments.likeImageView.setVisibility(View.GONE);
        }

        // Set in both modes, though like rows hide this view further down.
        comments.tv_descriptionFriends.setText(commentModel.getComment());
        // A type that is neither "like" nor "comment" gets the comment layout but falls to the
        // like-row binding below.
        if (ls_adapterType.equalsIgnoreCase("comment")) {
            // The HTML markup is turned into bold blue text by Html.fromHtml when the header is
            // set.
            String title = "<b><font color='" + "#346ef2" + "'>" + commentModel.getUserName() + "</font></b>";
            // Comments that ChatUtils flags get 30 sp text; all others get 16 sp.
            if(ChatUtils.Companion.containsIllegalCharacters(commentModel.getComment())){
                comments.tv_descriptionFriends.setTextSize(30);
            }else{
                comments.tv_descriptionFriends.setTextSize(16);
            }
            comments.tv_headerFriends.setText(Html.fromHtml(title));

            comments.tv_addFriendButton.setVisibility(View.GONE);
            comments.tv_dateTimeFriends.setVisibility(View.VISIBLE);
            comments.tv_descriptionFriends.setVisibility(View.VISIBLE);
            // A non-empty created time is formatted through UnitDateTime. Otherwise the stored
            // time string is shown, and the literal "Just now" in any case is swapped for the
            // localized jst_nw string.
            if(commentModel.getCreatedTime()!= null && commentModel.getCreatedTime().length() > 0){
                comments.tv_dateTimeFriends.setText(UnitDateTime.getDisplayDateTimeForFeedCreatedTime(mContext, commentModel.getCreatedTime()));
            }else{
                comments.tv_dateTimeFriends.setText(commentModel.getTime());
                if (commentModel.getTime().equalsIgnoreCase("Just now"))                   {
                    comments.tv_dateTimeFriends.setText(mContext.getString(R.string.jst_nw));

                }else {
                    comments.tv_dateTimeFriends.setText(commentModel.getTime());
                }
            }
            // Deletion is offered only when the feed's activity type is arena_shorts and the
            // feed's friend id equals the current user id, read fresh here. Returning false leaves
            // the long press unconsumed.
            comments.rlComment.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if(model.getActivityType().equalsIgnoreCase("arena_shorts") && model.getFriendId().equalsIgnoreCase(ProfileData.getUserId(mContext))){
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Do you want to delete this comment");
                        builder.setPositiveButton("YES", (dialog, which) -> {
                            Map<String, Object> queryMap = NetworkManager.getInstance().getRequestQueryMap();
                            queryMap.put("commentId", commentModel.getCommentId());
                            queryMap.put("type", "arena_shorts");
                            queryMap.put("shortId", model.getFeedId());
                            // Stores the count this feed will have after removal in the shared
                            // map, for example 5 comments become 4. This happens before the
                            // request is sent and before the row is removed.
                            CommonEnviornment.CommentCountArray.put(model.getFeedId(), list_feedComment.size()-1);
                            CommonMethods.printLog("e","CommentCountArray", CommonEnviornment.CommentCountArray.getOrDefault(model.getFeedId(),0)+"");
                            CommonApiCalls.commentDelete(mContext,queryMap);
                            // The holder position is read again at confirmation time, so it
                            // reflects any moves since binding.
                            listener.deleteComment(comments.getAdapterPosition());
                            dialog.dismiss();
                        });
                        builder.setNegativeButton("NO", (dialog, which) -> dialog.dismiss());
                        builder.show();
                    }

                    return false;
                }
            });
            comments.tv_headerFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMethods.hideKeyboard(mContext,v);
                    if (commentModel != null && commentModel.getUserName() != null && commentModel.getUserName().length() > 0) {
                        String strComment = commentModel.getComment();
                        List<String> listUrl = extractUrls(strComment);
                        if(!TextUtils.isEmpty(strComment) && (strComment.toLowerCase().contains(arrLink[0]) || strComment.toLowerCase().contains(arrLink[1]) || strComment.toLowerCase().contains(arrLink[2]) || strComment.toLowerCase().contains(arrLink[3]) || (listUrl!=null && listUrl.size()>0))){
                            boolean linkOpened = false;
                            if(listUrl.size()>0){
                                openUrl(mContext, listUrl.get(0));
                            }else {
                                String strArray[] = strComment.split(" ");
                                if(strArray != null){
                                    for(String strText : strArray){
                                        if(strText.toLowerCase().startsWith(arrLink[0]) || strText.toLowerCase().endsWith(arrLink[1]) || strText.toLowerCase().endsWith(arrLink[2]) || strText.toLowerCase().endsWith(arrLink[3])){
                                            linkOpened = true;
                                            openUrl(mContext, strText);
                                            break;
                                        }
                                    }
                                    if(!linkOpened){
                                        listener.openProfile(commentModel);
                                    }
                                }else{
                                    listener.openProfile(commentModel);
                                }
                            }
                        }else{
                            listener.openProfile(commentModel);
                        }
                    }
                }
            });
            // An avatar tap skips link detection and opens the profile whenever a name is present.
            comments.iv_iconFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonMethods.hideKeyboard(mContext,v);
                    if (commentModel != null && commentModel.getUserName() != null && commentModel.getUserName().length() > 0) {
                        listener.openProfile(commentModel);
                    }
                }
            });
        } else {
            comments.tv_addFriendButton.setVisibility(View.GONE);
            comments.tv_headerFriends.setText(commentModel.getUserName());
            comments.tv_dateTimeFriends.setVisibility(View.GONE);
            comments.tv_descriptionFriends.setVisibility(View.GONE);
            // A row tap repeats the own-entry test from the image selection above. For that entry
            // with the flag at 1, the view with id iv_iconFriends under the row gets upvoted_small
            // and the like is reported. Other entries with a non-empty name open the profile.
            comments.rlRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonMethods.hideKeyboard(mContext,v);
                            if (TextUtils.isEmpty(commentModel.getUserImage()) && !TextUtils.isEmpty(commentModel.getUserName()) && commentModel.getUserName().equalsIgnoreCase("You") && !TextUtils.isEmpty(commentModel.getUserId()) && userId.equalsIgnoreCase(commentModel.getUserId()) && !ls_adapterType.equalsIgnoreCase("comment")) {
                                if (islistenerEmpty == 1) {
                                    ((ImageView) v.findViewById(R.id.iv_iconFriends)).setImageResource(R.drawable.upvoted_small);

                                    listener.onLikeClick(comments.getAdapterPosition(), commentModel);
                                }
                            } else {
                                if (commentModel != null && commentModel.getUserName() != null && commentModel.getUserName().length() > 0) {
                                    listener.openProfile(commentModel);
                                }
                            }
                        }
                    }
            );
        }
    }

    private List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        if(!TextUtils.isEmpty(input)){
            String regex = "((https?|www|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?+-=\\\\.&]*)";
            Pattern pattern = Pattern.compile(regex,Pattern.CASE_INSENSITIVE);
            Matcher m = pattern.matcher(input);
            while (m.find()) {
                result.add(input.substring(m.start(0), m.end(0)));
            }
        }
        return result;
    }

    private void openUrl(Context mContext,String url){
        String tempUrl = url;
        if(!TextUtils.isEmpty(tempUrl)){
            if (!tempUrl.startsWith("http://") && !tempUrl.startsWith("https://")){
                tempUrl = "http://" + tempUrl;
            }
            AppNavigation.getAppNavigationScreen(mContext,true, 65, 0, tempUrl,null,true,"");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list_feedComment != null ? list_feedComment.size() : 0;
    }

    /**
     * One holder serves both layouts, so each field holds whatever view with that id the inflated
     * layout contains.
     */
    class CommentsLikeViewHolder extends RecyclerView.ViewHolder {
        final RelativeLayout rlRow;
        final RelativeLayout rlComment;
        final ImageView iv_iconFriends;
        final ImageView likeImageView;
        final TextView tv_headerFriends;
        final TextView tv_descriptionFriends;
        final TextView tv_dateTimeFriends;
        final TextView tv_addFriendButton;

        CommentsLikeViewHolder(@NonNull  View itemView) {
            super(itemView);
            rlRow = itemView.findViewById(R.id.rlRow);
            rlComment = itemView.findViewById(R.id.rlComment);
            iv_iconFriends = itemView.findViewById(R.id.iv_iconFriends);
            likeImageView = itemView.findViewById(R.id.likeImageView);
            tv_headerFriends = itemView.findViewById(R.id.tv_headerFriends);
            tv_descriptionFriends = itemView.findViewById(R.id.tv_descriptionFriends);
            tv_dateTimeFriends = itemView.findViewById(R.id.tv_dateTimeFriends);
            tv_addFriendButton = itemView.findViewById(R.id.tv_addFriendButton);
        }
    }

    /**
     * onLikeClick is called only from like rows, deleteComment only after a confirmed delete, and
     * openProfile from either row type.
     */
    public interface Listener {
        void onLikeClick(int position, @NotNull CommentModel commentModel);
        void openProfile(@NotNull CommentModel commentModel);
        void deleteComment(int adapterPosition);
    }
}
