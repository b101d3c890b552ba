/*
 * Shows blog categories in a RecyclerView, each row a remote image and a display name. Tapping a
 * row opens ShowBlogsCategory with the category and its display name when the network is up, or
 * shows a short no-connection toast otherwise.
 */
package com.galridex.blog;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.galridex.blog.models.FetchBlogCategoriesResponse;
import com.galridex.constants.CommonMethods;
import com.galridex.utils.ImagesUtils;

import java.util.List;

public class BlogCategoriesAdapter extends RecyclerView.Adapter<BlogCategoriesAdapter.ViewHolder> {

    /**
     * Raw list held by reference; elements are cast to FetchBlogCategoriesResponse.BlogCategory
     * when bound.
     */
    public final List mValues;
    public final Activity activity;

    public BlogCategoriesAdapter(Activity context, List items) {
        mValues = items;
        activity = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blog_category_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int pos) {
        // Uses the holder's current adapter position to pick the category.
        final int position = holder.getAdapterPosition();
        final FetchBlogCategoriesResponse.BlogCategory category = (FetchBlogCategoriesResponse.BlogCategory) mValues.get(position);

        // Image loading is handed to ImagesUtils with the application context.
        ImagesUtils.getImage(activity.getApplicationContext(), category.getImage(), holder.image);
        holder.title.setText(category.getDisplay_cat());
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonMethods.isNetworkAvailable(activity)) {
                    Intent intent = new Intent(activity, ShowBlogsCategory.class);
                    // ShowBlogsCategory gets two extras: "category" holds getCategory() and
                    // "title" holds the same display name shown in this row.
                    intent.putExtra("category", category.getCategory());
                    intent.putExtra("title", category.getDisplay_cat());
                    activity.startActivity(intent);
                } else
                    CommonMethods.shortToast(activity, activity.getResources().getString(R.string.no_Internet_connection));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    /**
     * Finds the image and title views once, when the holder is made.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final ImageView image;
        public final TextView title;

        public ViewHolder(View view) {
            super(view);
            mView = view;
            image = (ImageView) view.findViewById(R.id.image);
            title = (TextView) view.findViewById(R.id.title);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + title.getText() + "'";
        }
    }
}
