/*
 * Renders habit discussion posts as feed cards and wires each card's taps to actions.
 * CardUtility.FeedViewHolder.setFeedCardData fills the card. The adapter then stores the bound
 * FeedsModel as the tag of each tappable view, and each click handler reads the model back from
 * that tag. Profile taps and edit requests go out through Listener. Contribute and deep links go
 * through AppNavigation, the likes and comments popup goes through CommonMethods, and bookmarks
 * flip locally before a BOOKMARK_BLOG request is sent. The adapter is also the action listener of
 * the full-screen image dialog, and its like, comment and close callbacks use the dialog kept in
 * feedImageDetailDialog, so showImageDetailDialog must have run before them.
 */
package com.galridex.goalsHabits.adapters;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;
import com.galridex.social.models.FriendsModel;
import com.galridex.utils.CardUtility;
import com.galridex.widgets.ImageDetailView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

public class HabitDiscussionFeedAdapter extends RecyclerView.Adapter<CardUtility.FeedViewHolder> implements ImageDetailView.ImageDetailDialogActionListener{
    public final String TAG = this.getClass().getSimpleName();


    public final Context mContext;
    public final Listener listener;
    /**
     * Replaced each time showImageDetailDialog opens an image; the dialog callbacks below act on
     * this most recently opened instance.
     */
    public ImageDetailDialog feedImageDetailDialog;
    /**
     * Untyped list shared with the caller; each element is cast to FeedsModel when bound or
     * clicked.
     */
    public final ArrayList arr_social_feeds;
    /**
     * Overwritten on every bind, so it holds only the last holder bound.
     */
    public CardUtility.FeedViewHolder viewHolder;


    public HabitDiscussionFeedAdapter(Context mContext, ArrayList arr_social_feeds, Listener listener) {

        this.mContext = mContext;
        this.arr_social_feeds = arr_social_feeds;
        this.listener = listener;
    }

    @Override
    public CardUtility.FeedViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cardview_feed, viewGroup, false);
        return new CardUtility.FeedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardUtility.FeedViewHolder viewHolder, int itemPosition) {

        try {
            // The adapter position read here is the one the edit menu closure captures, so edit
            // requests report the row's position as of this bind.
            final int position = viewHolder.getAdapterPosition();
            this.viewHolder = viewHolder;

            final FeedsModel feedsModel = (FeedsModel) arr_social_feeds.get(position);

            CardUtility.FeedViewHolder.setFeedCardData(mContext, feedsModel, this.viewHolder, position, 2);
            // Handlers read the model from the view tag instead of the enclosing variable, so a
            // handler always acts on what the view currently carries.
            viewHolder.rl_header.setTag(feedsModel);
            viewHolder.rl_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    FeedsModel feedsModel = (FeedsModel) v.getTag();

                    // Only posts with a profile type open a profile; the author fields are copied
                    // into a FriendsModel with status "accept" and handed to the listener.
                    if (feedsModel.getProfileType() != null){
                        FriendsModel friendsModel = new FriendsModel();
                        friendsModel.setFriendUserId(feedsModel.getFriendId());
                        friendsModel.setFriendImage(feedsModel.getUserImage());
                        friendsModel.setFriendName(feedsModel.getFriendName());
                        friendsModel.setProfileType(feedsModel.getProfileType());
                        friendsModel.setFriendStatus("accept");

                        listener.onProfileClick(friendsModel);
                    }
                }
            });

            viewHolder.llContribute.setTag(feedsModel);
            viewHolder.llContribute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {

                    FeedsModel model = (FeedsModel) v.getTag();
                    if(CommonMethods.isNetworkAvailable(mContext)){
                        // Opens navigation screen 63 with the post's cause id when online;
                        // offline, only a short toast appears.
                        AppNavigation.getAppNavigationScreen(mContext, true, 63, 0, null, model.getCauseId(), false, "");
                    }
                    else{
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The tag goes on the image's container, not on the image, so the handler reads it
            // through view.getParent(); iv_feedImage must stay a direct child of a RelativeLayout
            // or the cast throws.
            viewHolder.feedImageLayout.setTag(feedsModel);
            viewHolder.iv_feedImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    RelativeLayout parent = (RelativeLayout) view.getParent();
                    FeedsModel model = (FeedsModel) parent.getTag();

                    String screenNumber = model.getScreenNumber();
                    String subScreenNumber = model.getSubScreenNumber();
                    String additionalId = model.getAdditionalId();
                    String actionUrl = model.getUrlAndroid();

                    // Navigation type "3" with a non-empty screen number other than "0" deep-links
                    // into the app. The sub-screen number is then parsed as an int as well, or is
                    // 0 when empty. Any other feed shows its image full-screen, and only if it has
                    // an image URL.
                    if (!TextUtils.isEmpty(model.getNavigationType()) && model.getNavigationType().equals("3") && !TextUtils.isEmpty(screenNumber) && !screenNumber.equals("0")) {
                        // A screen number that is not numeric makes parseInt throw
                        // NumberFormatException. This handler runs on click, outside the try in
                        // onBindViewHolder.
                        int screenNumberInt = Integer.parseInt(screenNumber);
                        int subScreenNumberInt = TextUtils.isEmpty(subScreenNumber) ? 0 : Integer.parseInt(subScreenNumber);
                        // For example, screen number "5" with an empty sub-screen number navigates
                        // to (5, 0), passing the Android URL and the additional id.
                        AppNavigation.getAppNavigationScreen(mContext, true, screenNumberInt, subScreenNumberInt, actionUrl, additionalId, false, "");
                    }
                    else{
                        String feedImageURL = model.getFeedImage();
                        if (feedImageURL != null && feedImageURL.length() > 0) {
                            RelativeLayout relativeLayout = (RelativeLayout) view.getParent();
                            // This reads the same tagged model from the same parent as model
                            // above.
                            FeedsModel feedsModel = (FeedsModel) relativeLayout.getTag();
                            showImageDetailDialog(feedsModel, (ImageView) view, feedImageURL);
                        }
                    }
                }
            });

            viewHolder.ll_gotLikesComments.setTag(feedsModel);

            viewHolder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mContext!=null){
                        // The likes and comments summary and the comment button open the same
                        // popup and both need a network; this one passes false as the last flag
                        // and the comment button passes true.
                        if (CommonMethods.isNetworkAvailable(mContext)) {
                            try {
                                FeedsModel feedsModel = (FeedsModel) v.getTag();
                                CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 13, HabitDiscussionFeedAdapter.this, false);
                            } catch (Exception ex) {
                                CommonMethods.printStackTrace(ex);
                            }
                        }
                        else{
                            CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                        }
                    }
                }
            });

            viewHolder.llLike.setTag(feedsModel);
            viewHolder.llLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feedsModel1 = (FeedsModel) v.getTag();

                    // updateLike returns the updated model; notifyDataSetChanged then rebinds
                    // every row so the card shows the new state, and the like click is reported
                    // with that model.
                    FeedsModel model = CommonMethods.updateLike(mContext, feedsModel1, 13);
                    notifyDataSetChanged();
                    CommonMethods.updateLikesClickGAStatus(13, model);
                }
            });

            viewHolder.llComment.setTag(feedsModel);
            viewHolder.llComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeedsModel feedsModel = (FeedsModel) v.getTag();

                    if(CommonMethods.isNetworkAvailable(mContext)){
                        try {
                            CommonMethods.showCommentsLikePopUp(mContext, feedsModel, 13, HabitDiscussionFeedAdapter.this, true);
                        } catch (Exception ex) {
                            CommonMethods.printStackTrace(ex);
                        }
                    }
                    else{
                        CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                    }
                    // The comment click is reported even when offline, when no popup opens.
                    CommonMethods.updateCommentClickGAStatus(13, feedsModel);
                }
            });

            viewHolder.llHashtag.setTag(feedsModel);
            viewHolder.llHashtag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            viewHolder.ivBookmark.setTag(feedsModel);
            viewHolder.ivBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final FeedsModel model = (FeedsModel) view.getTag();
                    // Bookmarking applies only to posts whose additionalId is non-empty and not
                    // "0"; that id is sent as blogId.
                    if (model != null && !TextUtils.isEmpty(model.getAdditionalId()) && !model.getAdditionalId().equalsIgnoreCase("0")) {
                        Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                        map.put("blogId", model.getAdditionalId());
                        // A null, empty or "N" value (any case) counts as not bookmarked, and
                        // anything else as bookmarked. The branch below inverts it, so "n" sends
                        // bookmark "Y" and stores "Y" on the model.
                        String bookmark = (TextUtils.isEmpty(model.getBookmarkedByMe()) || model.getBookmarkedByMe().equalsIgnoreCase("N")) ? "N" : "Y";
                        model.setBookmarkedByMe(bookmark);

                        if (bookmark.equalsIgnoreCase("N")) {
                            map.put("bookmark", "Y");
                            model.setBookmarkedByMe("Y");
                        } else {
                            map.put("bookmark", "N");
                            model.setBookmarkedByMe("N");
                        }
                        // The model and the list change before the request is sent, and both
                        // request callbacks leave them as they are on either outcome.
                        notifyDataSetChanged();

                        map.put("galridexCoachId", CommonSharedPreferences.getCoachId(mContext));
                        NetworkManager.getInstance().request(mContext.getApplicationContext(), map, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                            @Override
                            public void onSuccess(REQUEST request, Response response) {

                            }

                            @Override
                            public void onFailure(REQUEST request, Response response) {

                            }
                        });
                    }
                }
            });

            viewHolder.iv_right.setTag(feedsModel);
            // The overflow icon shows only on the current user's own posts, where the post's
            // friendId equals ProfileData.getUserId.
            if(!TextUtils.isEmpty(feedsModel.getFriendId()) && feedsModel.getFriendId().equals(ProfileData.getUserId(mContext))){
                viewHolder.iv_right.setVisibility(View.VISIBLE);
            }else{
                viewHolder.iv_right.setVisibility(View.GONE);
            }
            viewHolder.iv_right.setOnClickListener(v -> {
                FeedsModel model = (FeedsModel) v.getTag();
                showContextMenu(mContext, v, model, position);
            });
        } catch (Exception ex) {
            // An exception anywhere in binding is logged here, and the row keeps whatever was set
            // before the exception.
            CommonMethods.printStackTrace(ex);
        }
    }

    /**
     * Builds a one-item popup anchored at the tapped view. Choosing "Edit" (id 1001) passes the
     * model and its bind-time position to Listener.editHabitDiscussionClick when online, and
     * otherwise shows a long toast. The click counts as handled whichever item is chosen.
     */
    public final void showContextMenu(Context mContext, View v, FeedsModel model, int position) {
        PopupMenu cardMenuPopup = new PopupMenu(mContext, v);

        cardMenuPopup.getMenu().add(0, 1001, 0, "Edit");

        //registering popup with OnMenuItemClickListener
        cardMenuPopup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == 1001) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        listener.editHabitDiscussionClick(model, position);
                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.no_Internet_connection), Toast.LENGTH_LONG).show();
                    }
                }

                return true;
            }
        });

        cardMenuPopup.show(); //showing popup menu
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull CardUtility.FeedViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the card root when the card leaves the window.
        holder.layout_root.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arr_social_feeds != null ? arr_social_feeds.size() : 0;
    }

    /**
     * Passes the URL to ImageDetailDialog under "imagePath" and registers this adapter as its
     * action listener. mContext must be an AppCompatActivity, because it is cast to reach the
     * support fragment manager.
     */
    public final void showImageDetailDialog(FeedsModel feedsModel, ImageView imageView, String feedImageURL) {
        Bundle args = new Bundle();
        args.putString("imagePath", feedImageURL);
        feedImageDetailDialog = new ImageDetailDialog();
        feedImageDetailDialog.setArguments(args);
        feedImageDetailDialog.setActionListeners(HabitDiscussionFeedAdapter.this, feedsModel, 13, imageView);
        feedImageDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImageDetailDialog.class.getName());
    }
    @Override
    public void onShareClick(Object object) {

    }

    /**
     * Called from the image dialog. When online, it opens the comments popup and pushes the model
     * to the open dialog; the comment click is reported even when offline.
     */
    @Override
    public void onCommentClick(Object object) {
        if (object instanceof FeedsModel) {
            FeedsModel model = (FeedsModel) object;

            if(CommonMethods.isNetworkAvailable(mContext)){
                CommonMethods.showCommentsLikePopUp(mContext, model, 13, HabitDiscussionFeedAdapter.this, true);
                feedImageDetailDialog.updateComments(model);
            }
            else{
                CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
            }
            CommonMethods.updateCommentClickGAStatus(6, model);
        }
    }

    /**
     * Applies the same updateLike as the card button, then refreshes both the list and the open
     * dialog with the returned model.
     */
    @Override
    public void onLikeClick(Object object) {
        if (object instanceof FeedsModel) {
            FeedsModel feedsModel = (FeedsModel) object;

            FeedsModel model = CommonMethods.updateLike(mContext, feedsModel, 13);

            notifyDataSetChanged();
            feedImageDetailDialog.updateLikes(model);
            CommonMethods.updateLikesClickGAStatus(13, model);
        }
    }

    /**
     * Rebuilding the list after closing shows any like or comment changes made while the dialog
     * was open.
     */
    @Override
    public void onCloseClick() {
        feedImageDetailDialog.dismiss();
        notifyDataSetChanged();
    }

    /**
     * Implemented by the host screen to open a profile and to start editing a post.
     */
    public interface Listener{
        void onProfileClick(FriendsModel model);

        void editHabitDiscussionClick(FeedsModel model, int position);
    }
}
