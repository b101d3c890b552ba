/*
 * Feeds a RecyclerView of blog cards. An entry with a null title becomes a footer row, and every
 * other entry becomes a card with an image, title, optional description and read stats.
 * setHeightAspectRatio must run before cards bind, since it fills mWidth and mHeight, which size
 * each card image. A tap on a real card opens ShowBlog when the network is up. It then sends a
 * "Tap" analytics event carrying the constructor's screen, keyword and card fields and the item's
 * position. Dummy blogs show empty stats and ignore taps.
 */
package com.galridex.blog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.blog.models.Blog;
import com.galridex.constants.CommonMethods;

import java.io.Serializable;
import java.util.ArrayList;

public class BlogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public boolean isLoading = false;
    public int footerPosition = -1;


    public final ArrayList mBlogs;
    public final Activity mActivity;
    public float mWidth, mHeight;
    public final LayoutInflater mInflater;
    /**
     * Set when the adapter is attached to a RecyclerView; null before that.
     */
    public RecyclerView mRecyclerView;
    public final String screen, analyticsPrefix;
    public final int cardType;
    public final String cardItemType;
    public String keyword = "";
    public int cardPosition;


    /**
     * keyword, screen, analyticsPrefix, cardType, cardItemType and cardPosition are only passed
     * through to the tap analytics event.
     */
    public BlogAdapter(final Activity context, ArrayList blogs, String keyword, String screen, String analyticsPrefix, int cardType, String cardItemType, int cardPosition) {
        this.mActivity = context;
        this.mBlogs = blogs;
        this.mInflater = LayoutInflater.from(mActivity);
        this.keyword = keyword;
        this.screen = screen;
        this.analyticsPrefix = analyticsPrefix;
        this.cardType = cardType;
        this.cardItemType = cardItemType;
        this.cardPosition = cardPosition;
    }

    /**
     * Width is the width_blog_card dimension in pixels; height is width times the ratio, cut to a
     * whole number, e.g. 300 and "0.75" give 225. A ratio of 0 makes the image square.
     */
    public void setHeightAspectRatio(final String aspectRatio) {
        mWidth = mActivity.getResources().getDimension(R.dimen.width_blog_card);

        float aspectRatioFloat = Float.parseFloat(aspectRatio);
        if (Float.compare(aspectRatioFloat, 0) != 0)
            mHeight = (int) (mWidth * aspectRatioFloat);
        else
            mHeight = mWidth;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    // Entries without a title are footer rows
    @Override
    public int getItemViewType(int position) {
        return ((Blog) mBlogs.get(position)).getBlogTitle() != null ? 0 : 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates a blog card; type 1 inflates a footer layout that binding leaves as
        // inflated.
        if (viewType == 0) {
            final View v = mInflater.inflate(R.layout.card_item_blog, parent, false);
            return new BlogViewHolder(v);
        } else {
            final View v = mInflater.inflate(R.layout.row_footer_blogs, parent, false);
            return new FooterViewHolder(v);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        final int position = holder.getAdapterPosition();

        if (getItemViewType(position) == 0) {
            Blog blog = (Blog) mBlogs.get(position);
            BlogViewHolder mHolder = (BlogViewHolder) holder;
            // An empty description hides its view; non-empty text shows it again, because holders
            // are recycled.
            if (blog.getBlogDescription().length() > 0) {
                mHolder.tvDescription.setVisibility(View.VISIBLE);
                mHolder.tvDescription.setText(blog.getBlogDescription());
            } else
                mHolder.tvDescription.setVisibility(View.GONE);
            mHolder.tvTitle.setText(blog.getBlogTitle());

            // Dummy entries leave both read stats blank instead of showing numbers.
            if (blog.isDummyBlog()) {
                mHolder.tvReadDuration.setText("");
                mHolder.tvReadCount.setText("");
            } else {
                // %d needs integer values from both getters; e.g. 4 with the min_read string gives
                // "4 " followed by that string.
                mHolder.tvReadDuration.setText(String.format("%d %s", blog.getMinsToRead(), mActivity.getString(R.string.min_read)));
                mHolder.tvReadCount.setText(String.format("%d %s", blog.getBlogRead(), mActivity.getString(R.string.red)));
            }

            // dontAnimate shows the loaded image without Glide's fade.
            Glide.with(mActivity)
                    .load(blog.getBlogImage())
                    .placeholder(R.drawable.ic_blog_placeholder)
                    .dontAnimate()
                    .into(mHolder.ivBlogBackground);

            // Sizes the image from setHeightAspectRatio; both values are 0 if it was never called.
            FrameLayout.LayoutParams vp = (FrameLayout.LayoutParams) mHolder.ivBlogBackground.getLayoutParams();
            vp.width = (int) mWidth;
            vp.height = (int) mHeight;

            mHolder.ivBlogBackground.setOnClickListener(view -> {
                if (blog.isDummyBlog())
                    return;

                if (CommonMethods.isNetworkAvailable(mActivity)) {
                    Intent intent = new Intent(mActivity, ShowBlog.class);
                    intent.putExtra("blog", (Serializable) blog);
                    mActivity.startActivity(intent);
                } else
                    CommonMethods.shortToast(mActivity, mActivity.getResources().getString(R.string.no_Internet_connection));

                // Sent after the navigation attempt whether or not the network was up, so offline
                // taps are logged too, along with the item's adapter position.
                CommonMethods.sendStoreClevertapEvent(mActivity, analyticsPrefix, screen, 0, keyword, blog.getBlogTitle(), "", "", cardPosition, cardType, cardItemType, "", "Tap", position, blog.getAnalyticsItems(), null);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBlogs.size();
    }


    public class BlogViewHolder extends RecyclerView.ViewHolder {
        public final ImageView ivBlogBackground;
        public final TextView tvTitle, tvDescription, tvReadDuration, tvReadCount;

        public BlogViewHolder(View v) {
            super(v);
            ivBlogBackground = v.findViewById(R.id.iv_image);
            tvTitle = v.findViewById(R.id.tv_title);
            tvDescription = v.findViewById(R.id.tv_description);
            tvReadDuration = v.findViewById(R.id.tv_read_duration);
            tvReadCount = v.findViewById(R.id.tv_read_count);
        }
    }


    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
