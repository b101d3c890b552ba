/*
 * Shows an image in a zoomable view, with an overlay of close, like, comment and share controls.
 * The layout is inflated into this view and every control's click goes to `onClick`. That method
 * forwards the click to an `ImageDetailDialogActionListener` together with the object given to
 * `setImageActionListener`. Tapping the image toggles the overlay, and `optionsShown` is the
 * shared flag that count setters and the toggle consult before showing the labels bar. Listeners
 * are dropped when the view leaves its window.
 */
package com.galridex.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branoza.GalriDex.R;
import com.galridex.models.ProfileData;
import com.galridex.social.models.FeedsModel;

public class ImageDetailView extends RelativeLayout implements View.OnClickListener {

    public LinearLayout mLayoutActions;        // Layout for holding Actions
    public LinearLayout mLayoutLabels;         // Layout for holding Like and Comment Labels
    public TouchImageView mIvDetail;          // Detail view for the image
    public ImageView mBtnClose;             // Close button for the detail overlay
    public LinearLayout llComment,llLike,llShare;
    public FrameLayout mLayoutClose;          // Layout for holding Close Button
    public ImageDetailDialogActionListener mListener;
    public Object mObject;
    /**
     * True while the overlay controls are shown. When false, the count setters keep the labels bar
     * hidden.
     */
    public boolean optionsShown = true;
    /**
     * The actions bar's visibility before the image tap hid it, so a bar the dialog hid stays
     * hidden when the options come back.
     */
    public int mActionsVisibility = VISIBLE;
    public TextView mTvLikes, mTvComments;
    public ImageView btn_like,btn_comment;
    public ImageDetailView(Context context) {
        this(context, null);
    }

    public ImageDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated layout is attached to this view, so every `findViewById` below searches
        // this view's children.
        View view = inflater.inflate(R.layout.layout_image_detail, this, true);
        initViews(view);
    }

    /**
     * Until this is set, `onClick` returns early. That covers image taps too, so the overlay
     * cannot be toggled without a listener.
     */
    public void setImageActionListener(ImageDetailDialogActionListener listener, Object mObject) {
        mListener = listener;
        this.mObject = mObject;
    }

    public final void initViews(View view) {
        mLayoutClose = (FrameLayout) view.findViewById(R.id.layout_close);
        mLayoutActions = (LinearLayout) view.findViewById(R.id.layout_image_actions);
        mLayoutLabels = (LinearLayout) view.findViewById(R.id.layout_image_labels);
        mBtnClose = (ImageView) view.findViewById(R.id.iv_close);
        llComment = (LinearLayout) view.findViewById(R.id.llComment);
        llLike = (LinearLayout) view.findViewById(R.id.llLike);
        llShare = (LinearLayout) view.findViewById(R.id.llShare);
        mTvLikes = (TextView) view.findViewById(R.id.tv_likes);
        mTvComments = (TextView) view.findViewById(R.id.tv_comments);
        mIvDetail = (TouchImageView) view.findViewById(R.id.iv_detail);
        btn_like = (ImageView) view.findViewById(R.id.btn_like);
        btn_comment = (ImageView) view.findViewById(R.id.btn_comment);
        ImageView btn_share = (ImageView) view.findViewById(R.id.btn_share);
        initListeners();
        // When either `ProfileData` user check passes, the action and label bars are hidden from
        // the start.
        if (ProfileData.isAllianzUser(getContext()) || ProfileData.isPfizerUser(getContext())) {
            hideBottomBar();

        }
    }

    public final void initListeners() {
        llComment.setOnClickListener(this);
        llLike.setOnClickListener(this);
        llShare.setOnClickListener(this);
        mIvDetail.setOnClickListener(this);
        mLayoutLabels.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        llShare.setOnClickListener(this);
    }

    /**
     * Clearing `mListener` makes any click that still arrives return early in `onClick`.
     */
    public final void destroyListeners() {
        mListener = null;
        llComment.setOnClickListener(null);
        llLike.setOnClickListener(null);
        llShare.setOnClickListener(null);
        mIvDetail.setOnClickListener(null);
        mBtnClose.setOnClickListener(null);
        mTvLikes.setOnTouchListener(null);
        mTvComments.setOnTouchListener(null);
        llShare.setOnClickListener(null);
    }

    public TouchImageView getTouchImageView() {
        return mIvDetail;
    }

    public void setDetailImage(Bitmap bitmap) {
        mIvDetail.setImageBitmap(bitmap);
    }

    /**
     * Also detaches the image click, so a tap cannot toggle the bars back. `optionsShown` false
     * keeps later count updates from reshowing the labels.
     */
    public void hideBottomBar() {
        optionsShown = false;
        mIvDetail.setOnClickListener(null);
        mLayoutActions.setVisibility(GONE);
        mLayoutLabels.setVisibility(GONE);
    }

    public void setLikeImage(boolean isLiked){
        btn_like.setImageResource(isLiked ? R.drawable.likeblackfill : R.drawable.likeblack);
    }
    public void setCommentImage(boolean isCommented){
        btn_comment.setImageResource(isCommented ? R.drawable.commentblackfill : R.drawable.commentblack);
    }
    /**
     * A null or non-numeric string counts as 0, which hides the likes label. Example: "1" gives "1
     * Like" and "3" gives "3 Likes".
     */
    public void setLikesCount(String strCount) {
        int count = 0;
        try {
            count = Integer.parseInt(strCount);
        } catch (Exception e) {
        }
        if (count > 0) {
            mLayoutLabels.setVisibility(optionsShown ? VISIBLE : GONE);
            mTvLikes.setVisibility(VISIBLE);
            mTvLikes.setText((strCount + " Like").concat(getCountSuffix(strCount)));
        } else {
            mTvLikes.setVisibility(GONE);
            mTvLikes.setText("Like");
        }
    }

    /**
     * Same rules as likes. Example: "2" gives "2 Comments", and "0" hides the label and resets its
     * text to "Comment".
     */
    public void setCommentsCount(String strCount) {
        int count = 0;
        try {
            count = Integer.parseInt(strCount);
        } catch (Exception e) {
        }
        if (count > 0) {
            mLayoutLabels.setVisibility(optionsShown ? VISIBLE : GONE);
            mTvComments.setVisibility(VISIBLE);
            mTvComments.setText((strCount + " Comment").concat(getCountSuffix(strCount)));
        } else {
            mTvComments.setVisibility(GONE);
            mTvComments.setText("Comment");

        }
    }

    /**
     * Returns "s" only for counts above 1. Empty, unparseable or non-positive input gives no
     * suffix.
     */
    public final String getCountSuffix(String countStr) {
        int count = 0;
        try {
            if (!TextUtils.isEmpty(countStr)) {
                count = Integer.parseInt(countStr);
            }
        } catch (Exception e) {
        }
        return (count > 1 ? "s" : "");
    }

    /**
     * Shows the labels bar only while the options are shown and at least one of the two count
     * labels is visible.
     */
    public void setImageLabelsBarVisibility() {
        if (optionsShown && (mTvLikes.getVisibility() == VISIBLE || mTvComments.getVisibility() == VISIBLE)) {
            mLayoutLabels.setVisibility(VISIBLE);
        } else {
            mLayoutLabels.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) return;
        switch (v.getId()) {
            case R.id.iv_detail:
                // Hiding: the actions bar's current visibility is saved, the close button becomes
                // `INVISIBLE`, and the actions and labels become `GONE`. Showing: close becomes
                // `VISIBLE`, actions return to the saved visibility, and the labels are
                // re-evaluated from the counts.
                int visibility = optionsShown ? INVISIBLE : VISIBLE;
                if (optionsShown) mActionsVisibility = mLayoutActions.getVisibility();
                optionsShown = !optionsShown;
                mLayoutClose.setVisibility(visibility);
                mLayoutActions.setVisibility(optionsShown ? mActionsVisibility : GONE);
                mLayoutLabels.setVisibility(GONE);
                if (visibility == VISIBLE) {
                    setImageLabelsBarVisibility();
                }
                break;

            case R.id.llLike:
                if(mObject instanceof FeedsModel) {
                } else {
                }
                mListener.onLikeClick(mObject);
                break;

            case R.id.llComment:
            // A tap on the labels bar is treated like a tap on the comment action.
            case R.id.layout_image_labels:
                mListener.onCommentClick(mObject);
                break;
            case R.id.llShare:
                mListener.onShareClick(mObject);
                break;
            case R.id.iv_close:
                mListener.onCloseClick();
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The overlay's click listeners are dropped whenever the view leaves its window.
        destroyListeners();
    }

    /**
     * Each callback except close receives the object passed to `setImageActionListener`.
     */
    public interface ImageDetailDialogActionListener {
        void onCommentClick(Object object);
        void onLikeClick(Object object);
        void onShareClick(Object object);
        void onCloseClick();
    }

    public interface ImageClickActionListener {
        void onImageClick(String urlTag, FeedsModel currentFeed, TouchImageView imageView);
    }

}
