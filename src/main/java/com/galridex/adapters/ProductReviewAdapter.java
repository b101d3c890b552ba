/*
 * Binds customer reviews into rating rows: avatar, reviewer name, review text collapsed to three
 * lines with a Read More link, a formatted date, and a star rating with its numeric value. The
 * analytics object, prefix and name passed to the constructor are pushed into TextExpander's
 * companion state on every bind. They are also sent with a profile-tap event. Tapping the avatar
 * navigates only when the review's tap target has navigation type 3, using its FSN and FSSN parsed
 * as integers and its FAI serialized with Gson.
 */
package com.galridex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.TextExpander;
import com.galridex.models.healthstore.CustomerReview;
import com.galridex.utils.ImagesUtils;

import java.util.ArrayList;

public class ProductReviewAdapter extends RecyclerView.Adapter<ProductReviewAdapter.ViewHolder> {
    public ArrayList<CustomerReview.UserReview> custReviews;
    public JsonObject analyticsItems;
    public String analyticsPrefix,analyticsName;
    public Context mContext;

    public ProductReviewAdapter(Context mContext, ArrayList<CustomerReview.UserReview> custReviews,JsonObject analyticsItems,String analyticsPrefix,String analyticsName) {
        this.mContext = mContext;
        this.custReviews = custReviews;
        this.analyticsItems = analyticsItems;
        this.analyticsPrefix = analyticsPrefix;
        this.analyticsName = analyticsName;


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rating_recycle_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int i) {

        // The review is read by the holder's current adapter position, not the passed index.
        CustomerReview.UserReview userRev  =custReviews.get(holder.getAdapterPosition());

        ImagesUtils.getCircularImage2(mContext, userRev.getUserImage(), holder.profileImage);
        // getRating supplies the review text here, while getRatingPercentage drives both the stars
        // and the number shown below.
        holder.rat_desc.setText(userRev.getRating());

        // Collapses the description to three lines and appends a Read More link.
        TextExpander.Companion.makeTextViewResizable(holder.rat_desc, 3, "Read More" , true,
                mContext);
        // These setters write TextExpander's companion values, which are shared by every caller
        // rather than kept per row, so they hold whatever this adapter bound last.
        TextExpander.Companion.setAnalyticItems(analyticsItems);
        TextExpander.Companion.setAnalyticsName(analyticsName);
        TextExpander.Companion.setAnalyticsPrefix(analyticsPrefix);




        holder.tv_name.setText(userRev.getUserName());
        holder.rat_date.setText(CommonMethods.getDateRating(userRev.getCreatedTime()));
        holder.productRatingBar.setRating(userRev.getRatingPercentage());
        holder.rating_count.setText(String.valueOf(userRev.getRatingPercentage()));

        holder.profileImage.setOnClickListener(v -> {
            // Only navigation type "3", compared ignoring case, does anything; a tap on any other
            // type is ignored. FSN and FSSN must be numeric strings, or Integer.parseInt throws
            // NumberFormatException.
            if ( userRev.getOnTap().getNavigationType().equalsIgnoreCase("3")){
                // The same FAI object is serialized to JSON twice and passed in two argument
                // positions.
                AppNavigation.getAppNavigationScreen(mContext ,true,Integer.parseInt(userRev.getOnTap().getFSN()), Integer.parseInt(userRev.getOnTap().getFSSN()),"",new Gson().toJson(userRev.getOnTap().getFAI()),false,new Gson().toJson(userRev.getOnTap().getFAI()));


                // Logs a ProfileTap event carrying the adapter's analytics prefix, name and items,
                // right after navigation is requested.
                CommonMethods.sendStoreClevertapEvent(mContext, analyticsPrefix, analyticsName, 0,"","",
                        "","",-1, 0,"","","ProfileTap",-1,analyticsItems,null);





            }});
    }

    @Override
    public int getItemCount() {
        return custReviews.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView tv_name;
        public final TextView rat_desc;
        public final TextView rat_date;
        public final TextView rating_count;
        public final ImageView profileImage;
        public final RatingBar productRatingBar;

        public ViewHolder(View view) {
            super(view);

            rating_count = view.findViewById(R.id.rating_count);
            tv_name = view.findViewById(R.id.tv_name);
            profileImage = view.findViewById(R.id.iv_profile);
            rat_date = view.findViewById(R.id.rat_date);
            rat_desc = view.findViewById(R.id.rat_desc);

            productRatingBar = view.findViewById(R.id.productRatingBar);
        }
    }



}
