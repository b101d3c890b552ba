/*
 * Renders blog search results as clickable titles with the current search text highlighted. The
 * item list is the activity's own list object, which the activity mutates and then notifies.
 * Tapping a row opens ShowBlog with that blog when the network is available and shows a toast
 * otherwise.
 */
package com.galridex.blog;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.blog.models.Blog;
import com.galridex.constants.CommonMethods;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Pattern;

public class SearchBlogsListAdapter extends RecyclerView.Adapter<SearchBlogsListAdapter.ViewHolder> {

    /**
     * Stored as given, so the activity's clear and addAll calls show up here once it calls
     * notifyDataSetChanged.
     */
    private final List mValues;
    private final Activity activity;
    /**
     * Stays empty until setSearchText, which the activity calls before each notifyDataSetChanged.
     */
    private String searchString = "";

    public SearchBlogsListAdapter(Activity activity, List items) {
        mValues = items;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_blog_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        int pos = holder.getAdapterPosition();
        // Reads the holder's current adapter position rather than the position argument.
        final Blog mItem = (Blog) mValues.get(pos);
        holder.tvTitle.setText(Html.fromHtml(getHtmlText(mItem.getBlogTitle()), Html.FROM_HTML_MODE_LEGACY));

        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(activity)) {
                    Intent i = new Intent(activity, ShowBlog.class);
                    i.putExtra("blog", (Serializable) mItem);
                    activity.startActivity(i);
                } else {
                    CommonMethods.shortToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
                }
            }
        });
    }

    // Wraps every case-insensitive occurrence of the search text in a highlight colour
    private String getHtmlText(String blogTitle) {
        // Pattern.quote makes characters such as "+" or "." in the search text match literally,
        // and $1 keeps the title's own casing. Example: search "tea" on "Green Tea" gives "Green
        // <font color='#4286f5'>Tea</font>".
        return blogTitle.replaceAll("(?i)(" + Pattern.quote(searchString.trim()) + ")", "<font color='#4286f5'>$1</font>");
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Takes effect on the next bind, so call it before notifyDataSetChanged.
     */
    public void setSearchText(String searchString) {
        this.searchString = searchString;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + tvTitle.getText() + "'";
        }
    }
}
