/*
 * Binds a list of club posts to RecyclerView rows and turns taps on a row into callbacks or
 * dialogs. Each row shows the author avatar, name and badge, a paged image strip, the post text, a
 * formatted creation date and the like and comment counts. onBindViewHolder reads the ClanPostData
 * for the holder and sets every view in both branches, because recycled holders keep what an
 * earlier post left on them. Header, like and owner-menu taps go to the ClubOnItemClicked given to
 * setOnClick. Comment taps open a popup, and image taps open an ImageDetailDialog whose close
 * callback comes back to this adapter.
 */
package com.galridex.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.branoza.GalriDex.R;
import com.galridex.adapters.ClubImageDetailAdapter;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.viewpagerindicator.CirclePageIndicator;
import com.galridex.constants.CommonMethods;
import com.galridex.dialog.ImageDetailDialog;
import com.galridex.dialog.ImagePagerDetailDialog;
import com.galridex.models.ProfileData;
import com.galridex.models.social.ClanImage;
import com.galridex.models.social.ClanPostData;
import com.galridex.social.models.FeedsModel;
import com.galridex.utils.ImagesUtils;
import com.galridex.utils.UnitDateTime;
import com.galridex.widgets.GalriDexTextView;
import com.galridex.widgets.ImageDetailView;
import com.galridex.widgets.TouchImageView;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Implements the network, image-dialog and pager listener interfaces so it can be passed as their
 * listener; of those methods only onCloseClick has a body, every other one is empty.
 */
public class ClubFeedsAdapter extends RecyclerView.Adapter<ClubFeedsAdapter.FeedType> implements NetworkManager.RequestCallback,
        ImageDetailView.ImageClickActionListener,
        ImagePagerDetailDialog.ImagePagerDetailDialogActionListener,
        ImageDetailView.ImageDetailDialogActionListener, ViewPager.OnPageChangeListener {

    /**
     * showImageDetailDialog casts this context to AppCompatActivity, so it must be one by the time
     * an image is tapped.
     */
    public final Context mContext;

    /**
     * Holds the dialog most recently opened by showImageDetailDialog; onCloseClick dismisses it.
     */
    public ImageDetailDialog feedImageDetailDialog;
    /**
     * Raw list whose elements onBindViewHolder casts to ClanPostData, so only such objects may be
     * stored; it is kept by reference and this adapter only reads it, so the owner changes it and
     * then notifies.
     */
    public final ArrayList clubFeedList;

    public String memberId;
    /**
     * Passed as the first argument of onLikeClick and onMenuClick and to the comments popup.
     */
    public String clubId;
    /**
     * Sent with every analytics event and passed to the comments popup.
     */
    public String clubName;
    /**
     * Stays null until setOnClick is called; header, like and menu taps call it without a check.
     */
    public ClubOnItemClicked onClick;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onSuccess(REQUEST requestId, Response response) {

    }

    @Override
    public void onFailure(REQUEST requestId, Response response) {

    }

    public ClubFeedsAdapter(Context context, ArrayList clubFeedList, String memberId, String clubId, String clubName) {
        this.clubFeedList = clubFeedList;
        this.memberId = memberId;
        this.mContext = context;
        this.clubId = clubId;
        this.clubName = clubName;
    }

    @NonNull
    @Override
    public ClubFeedsAdapter.FeedType onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.club_feed, parent, false);
        return new FeedType(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ClubFeedsAdapter.FeedType holder, int position) {
        int postPosition = holder.getAdapterPosition();
        // The model is looked up by the holder's adapter position, while the click listeners below
        // report the position argument.
        ClanPostData model = (ClanPostData) clubFeedList.get(postPosition);

        String userImage = model.getPostInfo().getUserImageUrl();
        String userName = model.getPostInfo().getFirstName();
        String userId = model.getPostInfo().getUserId();
        model.getPostInfo().getLastActivityTime();
        String createdTime = model.getPostInfo().getCreatedTime();
        model.getPostInfo().getUpdatedTime();
        // Missing text, like or comment blocks become "", which later hides the matching views;
        // for example a post with no like block binds likes as "".
        String content = model.getText() == null || model.getText().getContent() == null ? "" : model.getText().getContent();
        String likes = model.getLike() == null || model.getLike().getLikes() == null ? "" : model.getLike().getLikes();
        String comments = model.getComment() == null ? "" : model.getComment().getCommentCount();
        ArrayList<ClanImage> images = model.getImage();

        ImagesUtils.getSquareImageWithCenterCrop(mContext, userImage, holder.iv_left, R.drawable.zd_user_default_avatar);

        holder.tv_header.setText(userName);

        // The overflow menu icon appears only when the post author's id equals ProfileData.userId,
        // ignoring case.
        if(userId.equalsIgnoreCase(ProfileData.userId)){
            holder.iv_right.setVisibility(View.VISIBLE);
        }else {
            holder.iv_right.setVisibility(View.GONE);
        }

        // The post rides on the view's tag and is read back in the listener.
        holder.iv_right.setTag(model);
        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClanPostData model = (ClanPostData) view.getTag();
                showContextMenu(mContext,view,model,position);
            }
        });

        // TextUtils.isEmpty is true for null as well as "", so a post with no badge URL hides the
        // badge row.
        if (TextUtils.isEmpty(model.getPostInfo().getProfileBadge())) {
            holder.ll_privacy.setVisibility(View.GONE);
        } else {
            holder.ll_privacy.setVisibility(View.VISIBLE);
            ImagesUtils.getImage(mContext,model.getPostInfo().getProfileBadge(),holder.iv_privacy);
        }

        holder.header_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs a "Tap" event, then passes the author's id, first and last name joined by a
                // space (for example "Ana" and "Ray" give "Ana Ray") and the bound position.
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Detail",0,0,clubName,"Club",0,"","Tap","Direct","",""));
                onClick.onHeaderClick(model.getPostInfo().getUserId(),model.getPostInfo().getFirstName()+" "+model.getPostInfo().getLastName(),position);
            }
        });

        // A null list and an empty list both hide the image frame, the image layout and the page
        // indicator.
        if (images != null) {
            if (images.size() > 0) {
                // A new pager adapter is built on every bind, with this adapter as its listener,
                // so a recycled row never shows the previous post's images.
                ClubImageDetailAdapter adapter = new ClubImageDetailAdapter(mContext, model, images, this);
                holder.feed_viewPager.setAdapter(adapter);
                holder.feed_viewPager.setCurrentItem(0);
                holder.fl_feedImage.setVisibility(View.VISIBLE);
                holder.feedImageLayout.setVisibility(View.VISIBLE);
                holder.pagerIndicator.setVisibility(View.VISIBLE);
                // The indicator is tied to the pager only after the pager has its adapter.
                holder.pagerIndicator.setViewPager(holder.feed_viewPager);
                // Keeps every page created: 3 images give a limit of 2, so both pages beside the
                // current one stay alive; 1 image gives 0, which ViewPager raises to its minimum
                // of 1.
                holder.feed_viewPager.setOffscreenPageLimit(images.size()-1);
                // The indicator was made visible above; a single image hides it again, since one
                // dot has nothing to page through.
                if (images.size() == 1) {
                    holder.pagerIndicator.setVisibility(View.GONE);
                }
                holder.feedImageLayout.setTag(model);
                holder.feed_viewPager.setOnClickListener(v -> {

                    // The post is read from the image layout's tag. If that tag holds no
                    // ClanPostData, showImageDetailDialog does nothing.
                    ClanPostData model1 = (ClanPostData)holder.feedImageLayout.getTag();
                    // Takes the URL of the page now shown; an empty URL skips both the event and
                    // the dialog.
                    String imageU = images.get(holder.feed_viewPager.getCurrentItem()).getContent();
                    if (!TextUtils.isEmpty(imageU)) {
                        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Detail",0,0,clubName,"Club",0,"","Tap","Direct","",""));
                        showImageDetailDialog(model1,holder.iv_feedImage,imageU);
                    }
                });
            } else {
                holder.fl_feedImage.setVisibility(View.GONE);
                holder.feedImageLayout.setVisibility(View.GONE);
                holder.pagerIndicator.setVisibility(View.GONE);
            }
        } else {
            holder.fl_feedImage.setVisibility(View.GONE);
            holder.feedImageLayout.setVisibility(View.GONE);
            holder.pagerIndicator.setVisibility(View.GONE);
        }

        // Only the creation time is shown; UnitDateTime turns the server string into display text.
        String date = UnitDateTime.getDisplayDateTimeAppointment(mContext, createdTime);
        holder.tv_date.setText(date);

        if (model.getLike() != null) {
            // The filled icon is used only when likeByMe equals "1" ignoring case; any other
            // value, or no like block, gives the outline icon.
            if (model.getLike().getLikeByMe().equalsIgnoreCase("1")) {
                holder.ivLike.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.likeblackfill));
            } else {
                holder.ivLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.likeblack));
            }
        } else {
            holder.ivLike.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.likeblack));
        }

        holder.llLike.setTag(model);
        // Reports "unlike" when the post is already liked by the user and "like" otherwise, with
        // the club id, post id and bound position; the icon and count here are not changed, so the
        // listener's owner must update the list and notify.
        holder.llLike.setOnClickListener(view -> {
            if (mContext != null) {
                ClanPostData data = (ClanPostData)view.getTag();
                if (data.getLike() != null && data.getLike().getLikeByMe().equalsIgnoreCase("1")) {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Detail",0,0,clubName,"Club",0,"","UnLike","Direct","",""));
                    onClick.onLikeClick(clubId,"unlike",data.getPostInfo().getPostId(),position);
                } else {
                    ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Detail",0,0,clubName,"Club",0,"","Like","Direct","",""));
                    onClick.onLikeClick(clubId,"like",data.getPostInfo().getPostId(),position);
                }
            }
        });
        holder.llComment.setTag(model);
        holder.llComment.setOnClickListener(view -> {
            if (mContext != null) {
                // Network is checked before the popup opens; without it only a toast is shown.
                if (CommonMethods.isNetworkAvailable(mContext)) {
                    try {
                        ClanPostData model1 = (ClanPostData)view.getTag();
                        // The popup gets the post, the code 16, this adapter, false and the club
                        // id and name; any exception it throws is logged, not passed on.
                        CommonMethods.showCommentsLikePopUpForClub(mContext, model1, 16, ClubFeedsAdapter.this, false,clubId,clubName);
                    } catch (Exception e) {
                        CommonMethods.printStackTrace(e);
                    }
                } else {
                    CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                }
            }
        });

        holder.ll_gotLikesComments.setTag(model);
        // The count row opens the same comments popup as the comment button, with the same network
        // check.
        holder.ll_gotLikesComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mContext != null) {
                    if (CommonMethods.isNetworkAvailable(mContext)) {
                        try {
                            ClanPostData model = (ClanPostData)view.getTag();
                            CommonMethods.showCommentsLikePopUpForClub(mContext, model, 16, ClubFeedsAdapter.this,false,clubId,clubName);
                        } catch (Exception e) {
                            CommonMethods.printStackTrace(e);
                        }
                    } else {
                        CommonMethods.shortToast(mContext, mContext.getResources().getString(R.string.no_Internet_connection));
                    }
                }
            }
        });

        // Turns the raw count into label text: "0" gives "", "1" gives "1 Like", "5" gives "5
        // Likes", and a negative number gives "".
        if (!likes.equalsIgnoreCase("")) {
            int totalLikes = Integer.valueOf(likes);
            if (totalLikes == 0) {
                likes = "";
            } else if (totalLikes == 1) {
                likes = likes + " Like";
            } else if (totalLikes > 1) {
                likes = likes + " Likes";
            } else {
                likes = "";
            }
        }
        holder.tv_feedLikeCount.setText(likes);

        // Same rule for comments: "1" gives "1 Comment", "3" gives "3 Comments", and 0 or a
        // negative number gives "".
        if (!comments.equalsIgnoreCase("")) {
            int totalComments = Integer.valueOf(comments);
            if (totalComments == 0) {
                comments = "";
            } else if (totalComments == 1) {
                comments = comments + " Comment";
            } else if (totalComments > 1) {
                comments = comments + " Comments";
            } else {
                comments = "";
            }
        }
        holder.tv_feedCommentCount.setText(comments);

        // The count row is hidden only when both labels are empty, and the dot between them shows
        // only when both are present; for example "2 Likes" with no comments shows the row without
        // the dot.
        if(likes.equalsIgnoreCase("") && comments.equalsIgnoreCase("")) {
            holder.ll_gotLikesComments.setVisibility(View.GONE);
            holder.viewLikeCommentCountDot.setVisibility(View.GONE);
        } else {
            holder.ll_gotLikesComments.setVisibility(View.VISIBLE);
            if(!likes.equalsIgnoreCase("") && !comments.equalsIgnoreCase("")) {
                holder.viewLikeCommentCountDot.setVisibility(View.VISIBLE);
            } else {
                holder.viewLikeCommentCountDot.setVisibility(View.GONE);
            }

        }

        // Text is cleared before hiding, so a recycled row keeps nothing from a former post.
        if (content.equalsIgnoreCase("")) {
            holder.tv_description.setText("");
            holder.tv_description.setVisibility(View.GONE);
        } else {
            holder.tv_description.setText(content);
            holder.tv_description.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Menu item 1001 reports "Edit" and 1002 reports "delete" (lower case) to onMenuClick with the
     * club id, post id, position and post, each after an analytics event; returning true marks any
     * item click as handled.
     */
    public final void showContextMenu(Context mContext, View view, ClanPostData model, int pos) {
        PopupMenu popupMenu = CommonMethods.editContextMenu(mContext,view);
        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == 1001) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Detail",0,0,clubName,"Club",0,"","Edit","Direct","",""));
                onClick.onMenuClick(clubId, "Edit", model.getPostInfo().getPostId(), pos, model);
            }
            if (id == 1002) {
                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mContext, 0, "Arena", ClevertapFirebaseAnalyticsUtils.getClubEventHashmap("Club_Detail",0,0,clubName,"Club",0,"","Delete","Direct","",""));
                onClick.onMenuClick(clubId, "delete", model.getPostInfo().getPostId(), pos, model);
            }
            return true;
        });
        popupMenu.show();
    }

    /**
     * Must be called before any header, like or menu tap, since those listeners call onClick
     * directly.
     */
    public void setOnClick(ClubOnItemClicked onClick) {
        this.onClick = onClick;
    }

    @Override
    public int getItemCount() {
        return clubFeedList.size();
    }

    /**
     * The parameter named feedId receives the club id, and the one named like receives the action
     * string such as "like", "unlike", "Edit" or "delete".
     */
    public interface ClubOnItemClicked {
        public void onHeaderClick(String UserId, String Name, int Position);

        public void onLikeClick(String feedId, String like, String clanPostId, int Position);

        public void onMenuClick(String feedId, String like, String clanPostId, int Position, ClanPostData clanPostData);
    }

    /**
     * Puts the image URL under "imagePath", registers this adapter as listener with the post, the
     * code 16 and the tapped image view, and shows the dialog through the activity's support
     * fragment manager; null data or context does nothing.
     */
    public final void showImageDetailDialog(ClanPostData data, ImageView feedImage, String imageUrl) {
        if (data != null) {
            if (mContext != null) {
                Bundle imageDialogBundle = new Bundle();
                imageDialogBundle.putString("imagePath", imageUrl);
                feedImageDetailDialog = new ImageDetailDialog();
                feedImageDetailDialog.setArguments(imageDialogBundle);
                feedImageDetailDialog.setActionListeners(this, data, 16, feedImage);
                feedImageDetailDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager(), ImageDetailDialog.class.getName());
            }
        }
    }

    @Override
    public void onImageClick(String imageUrl, FeedsModel model, TouchImageView imageView) {

    }

    @Override
    public void onLikeClick(Object model) {

    }

    @Override
    public void onCommentClick(Object model) {

    }

    @Override
    public void onShareClick(Object model) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * Dismisses the last dialog opened and rebinds every row, so changes made while it was open
     * show up.
     */
    @Override
    public void onCloseClick() {
        feedImageDetailDialog.dismiss();
        notifyDataSetChanged();
    }

    /**
     * Looks up each view of the club_feed layout once, so binding never searches the view tree
     * again.
     */
    public class FeedType extends RecyclerView.ViewHolder {
        public final RelativeLayout header_view, feedImageLayout;
        public final ImageView iv_left, iv_right, ivComment, ivLike;
        public final GalriDexTextView tv_header, tv_description, tv_feedLikeCount, tv_feedCommentCount, tv_date;
        public final ImageView iv_privacy, iv_feedImage;
        public final FrameLayout fl_feedImage;
        public final LinearLayout ll_privacy, llComment, llLike, ll_gotLikesComments;
        public final ViewPager feed_viewPager;
        public final CirclePageIndicator pagerIndicator;
        public final View viewLikeCommentCountDot;

        public FeedType(View itemView) {
            super(itemView);
            feed_viewPager = itemView.findViewById(R.id.feed_viewpager);
            pagerIndicator = itemView.findViewById(R.id.pagerIndicator);
            header_view = itemView.findViewById(R.id.rl_header);
            iv_left = itemView.findViewById(R.id.iv_left);
            iv_right = itemView.findViewById(R.id.iv_right);
            tv_header = itemView.findViewById(R.id.tv_header);
            tv_description = itemView.findViewById(R.id.tv_description);
            tv_date = itemView.findViewById(R.id.tv_date);
            ivComment = itemView.findViewById(R.id.ivComment);
            llLike = itemView.findViewById(R.id.llLike);
            ivLike = itemView.findViewById(R.id.ivLike);
            llComment = itemView.findViewById(R.id.llComment);
            feedImageLayout = itemView.findViewById(R.id.feedImageLayout);
            iv_feedImage = itemView.findViewById(R.id.iv_feedImage);
            fl_feedImage = itemView.findViewById(R.id.fl_feedImage);
            ll_privacy = itemView.findViewById(R.id.ll_privacy);
            tv_feedLikeCount = itemView.findViewById(R.id.tv_feedLikeCount);
            tv_feedCommentCount = itemView.findViewById(R.id.tv_feedCommentCount);
            iv_privacy = itemView.findViewById(R.id.iv_privacy);
            ll_gotLikesComments = itemView.findViewById(R.id.ll_gotLikesComments);
            viewLikeCommentCountDot = itemView.findViewById(R.id.viewLikeCommentCountDot);
        }
    }

}
