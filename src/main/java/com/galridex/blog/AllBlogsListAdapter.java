/*
 * Binds blog rows in a RecyclerView. Each row has a title, read count, minutes to read, a
 * full-width image and a bookmark toggle. The caller must call setHeightAspectRatio before rows
 * bind, because each image's height comes from mHeight, which is 0 until then. A bookmark tap
 * flips the item's flag at once and redraws the list. It then sends the change to the server and,
 * on a 200 reply, tells BookmarkListener whether the item was added or removed. Tapping a row
 * opens ShowBlog with the Blog when the network is up.
 */
package com.galridex.blog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.bumptech.glide.Glide;
import com.galridex.blog.models.Blog;
import com.galridex.blog.models.BlogBookmarkResponse;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.network.NetworkManager;
import com.network.REQUEST;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public class AllBlogsListAdapter extends RecyclerView.Adapter<AllBlogsListAdapter.ViewHolder> {

    public final BookmarkListener bookmarkListener;
    /**
     * Raw list held by reference from the caller; each element is cast to Blog when bound.
     */
    public final List mValues;
    public int mHeight = 0;
    public final Activity activity;
    /**
     * True when this list shows bookmarked posts; it blocks re-bookmarking here and is passed back
     * to the listener.
     */
    public final boolean showBookmarks;
    public String blogTitle;

    /**
     * Height is the screen width in pixels times the ratio, e.g. width 1080 and "0.5" give 540; a
     * ratio of 0 gives a square 1080 image. The string must parse as a float.
     */
    public void setHeightAspectRatio(final String aspectRatio) {
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        float aspectRatioFloat = Float.parseFloat(aspectRatio);
        if (Float.compare(aspectRatioFloat, 0) != 0)
            mHeight = (int) (width * aspectRatioFloat);
        else
            mHeight = width;
    }

    public AllBlogsListAdapter(Activity context, List items, boolean showBookmarks, BookmarkListener bookmarkListener, String blogTitle) {
        mValues = items;
        activity = context;
        this.showBookmarks = showBookmarks;
        this.blogTitle = blogTitle;
        this.bookmarkListener = bookmarkListener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // Reads the holder's current position rather than the pos argument; the same position
        // drives the last-row divider check below.
        final int position = holder.getAdapterPosition();
        final Blog mItem = (Blog) mValues.get(position);
        holder.tv_title.setText(mItem.getBlogTitle());
        holder.tv_read_count.setText(mItem.getBlogRead() + " " + activity.getString(R.string.red));
        holder.tv_read_duration.setText(mItem.getMinsToRead() + " " + activity.getString(R.string.min_read));

        RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) holder.blog_image.getLayoutParams();
        // Applies the height from setHeightAspectRatio on every bind, since recycled holders keep
        // earlier params; the width stays as the layout sets it.
        vp.height = mHeight;
        // Resets to the placeholder first so a recycled row does not show the previous blog's
        // image while Glide loads.
        holder.blog_image.setImageResource(R.drawable.ic_blog_placeholder);

        Glide.with(activity)
                .load(mItem.getBlogImage())
                .placeholder(R.drawable.ic_blog_placeholder)
                .into(holder.blog_image);

        // Only "Y" in any case shows a filled icon; any other value, including null, shows the
        // outline.
        if ("Y".equalsIgnoreCase(mItem.getBookmarkedByMe()))
            holder.icBookmark.setImageResource(R.drawable.bookmark_fill);
        else
            holder.icBookmark.setImageResource(R.drawable.bookmark_line);


        // Visibility is set both ways because holders are recycled between rows.
        if (blogTitle.equalsIgnoreCase("healthy recipe"))
            holder.lytBookmark.setVisibility(View.GONE);
        else
            holder.lytBookmark.setVisibility(View.VISIBLE);

        holder.lytBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the bookmarks list, an item that was un-bookmarked can't be re-bookmarked
                if (showBookmarks && "N".equalsIgnoreCase(mItem.getBookmarkedByMe()))
                    return;

                Map<String, Object> map = NetworkManager.getInstance().getRequestQueryMap();
                map.put("blogId", mItem.getBlogId());

                // Only "N" becomes "Y"; any other value, including "Y" or null, is sent and stored
                // as "N". The flag changes before the request so the icon flips at once.
                if ("N".equalsIgnoreCase(mItem.getBookmarkedByMe())) {
                    map.put("bookmark", "Y");
                    mItem.setBookmarkedByMe("Y");
                } else {
                    map.put("bookmark", "N");
                    mItem.setBookmarkedByMe("N");
                }
                // Redraws every row, not just this one, so the icon shows the new flag before the
                // server answers.
                notifyDataSetChanged();
                map.put("galridexCoachId", CommonSharedPreferences.getCoachId(activity));
                NetworkManager.getInstance().request(activity.getApplicationContext(), map, REQUEST.BOOKMARK_BLOG, new NetworkManager.RequestCallback() {
                    @Override
                    public void onSuccess(REQUEST request, Response data) {
                        Response<BlogBookmarkResponse> fgResponse = (Response<BlogBookmarkResponse>) data;
                        BlogBookmarkResponse response = fgResponse.body();
                        // Only code 200 notifies the listener, choosing added or removed from the
                        // item's flag as it stands when the reply arrives; other codes and
                        // onFailure leave the local flag as toggled.
                        switch (response.getCode()) {
                            case 200:
                                if ("Y".equalsIgnoreCase(mItem.getBookmarkedByMe()))
                                    bookmarkListener.onBookmarkAdded(mItem, showBookmarks);
                                else
                                    bookmarkListener.onBookmarkRemoved(mItem, showBookmarks);

                                break;
                        }
                    }

                    @Override
                    public void onFailure(REQUEST request, Response data) {

                    }
                });
            }
        });

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline taps show a toast and do not open the post.
                if (CommonMethods.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ShowBlog.class);
                    intent.putExtra("blog", (Serializable) mItem);
                    activity.startActivity(intent);
                } else
                    CommonMethods.shortToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
            }
        });

        // The last row hides its divider and the others show it, since recycled holders may carry
        // either state.
        if (position == mValues.size() - 1)
            holder.divider.setVisibility(View.GONE);
        else
            holder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Looks up each row view once, when the holder is made, so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView blog_image, icBookmark;
        public final TextView tv_title, tv_read_count, tv_read_duration;
        public final View divider;
        public final View lytBookmark;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            blog_image = (ImageView) view.findViewById(R.id.blog_image);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_read_count = (TextView) view.findViewById(R.id.tv_read_count);
            tv_read_duration = (TextView) view.findViewById(R.id.tv_read_duration);
            icBookmark = (ImageView) view.findViewById(R.id.icBookmark);
            lytBookmark = view.findViewById(R.id.lytBookmark);
            divider = view.findViewById(R.id.divider);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tv_title.getText() + "'";
        }
    }
}
