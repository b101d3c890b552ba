/*
 * Shows a horizontal row of story avatars, one per StoriesBuilderModel, each with a name, a
 * circular image and a ring background. Position 0 is treated as the viewer's own entry: binding
 * it writes its story count into the static CommonEnviornment.STORIES_COUNT and shows an add icon
 * when it has no stories. moveToAddStoriesScreen later compares that count with a stored limit, so
 * it relies on position 0 having been bound. When the network is up, a tap opens the story viewer
 * through AppNavigation with the whole list serialized to JSON and logs an analytics event. A tap
 * on position 0 with no stories goes to the add-story flow instead.
 */
package com.galridex.goqiiplay.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branoza.GalriDex.R;
import com.google.gson.Gson;
import com.galridex.activities.AddStoriesActivity;
import com.galridex.analytics.ClevertapFirebaseAnalyticsUtils;
import com.galridex.appnavigation.AppNavigation;
import com.galridex.constants.CommonEnviornment;
import com.galridex.constants.CommonMethods;
import com.galridex.constants.CommonSharedPreferences;
import com.galridex.models.genericcomponents.StoriesBuilderModel;
import com.galridex.utils.ImagesUtils;

import java.util.List;

public class HorizontalStoriesAdapter extends RecyclerView.Adapter<HorizontalStoriesAdapter.ViewHolder> {

    public Activity mActivity;
    public List<StoriesBuilderModel> storiesBuilderModels;
    public String page;

    public HorizontalStoriesAdapter(Activity mActivity, List<StoriesBuilderModel> storiesBuilderModels,String page) {
        this.mActivity = mActivity;
        this.storiesBuilderModels = storiesBuilderModels;
        this.page = page;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_stories, parent, false);
        return new ViewHolder(view, mActivity, storiesBuilderModels);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The model is looked up by the holder's adapter position, and the click lambda below
        // captures the same model.
        StoriesBuilderModel model = storiesBuilderModels.get(holder.getAdapterPosition());
        holder.displayName.setText(model.getUserName());


        // The placeholder drawable is set before the image load starts, so a recycled holder does
        // not keep showing the previous user's picture.
        holder.displayImage.setImageResource(R.drawable.profile_bg_circular);
        ImagesUtils.getCircularImage(mActivity, model.getUserImage(), holder.displayImage);

        // For "user_stories" entries the ring is green when there are stories and dark_snow when
        // there are none. Every other type is dark once all stories are read and green otherwise,
        // and hides the add icon.
        if (model.getStoriesType().equalsIgnoreCase("user_stories")) {
            if (model.getOnTap() != null && model.getOnTap().getFAI() != null && model.getOnTap().getFAI().getStories() != null && model.getOnTap().getFAI().getStories().size() > 0) {
                holder.displayImage.setBackgroundResource(R.drawable.bg_profile_green);
            } else {
                holder.displayImage.setBackgroundResource(R.drawable.bg_profile_dark_snow);
            }
        } else {

            if (model.isReadAll()) {
                holder.displayImage.setBackgroundResource(R.drawable.bg_profile_dark);
            } else {
                holder.displayImage.setBackgroundResource(R.drawable.bg_profile_green);
            }
            holder.addStories.setVisibility(View.GONE);
        }

        // This check runs after the type branch, so for position 0 it decides the add icon's
        // visibility whatever the type. For example, three stories hide the icon and set
        // STORIES_COUNT to 3; none shows it and resets the count to 0.
        if(holder.getAdapterPosition() == 0){
            if (model.getOnTap() != null && model.getOnTap().getFAI() != null && model.getOnTap().getFAI().getStories() != null && model.getOnTap().getFAI().getStories().size() > 0) {
                holder.addStories.setVisibility(View.GONE);
                CommonEnviornment.STORIES_COUNT = model.getOnTap().getFAI().getStories().size();
            } else {
                holder.addStories.setVisibility(View.VISIBLE);
                CommonEnviornment.STORIES_COUNT = 0;
            }
        }else{
            holder.addStories.setVisibility(View.GONE);
        }

        holder.myView.setOnClickListener(view -> {
            if (CommonMethods.isNetworkAvailable(mActivity)) {
                if (holder.getAdapterPosition() == 0) {
                    if (model.getOnTap() != null && model.getOnTap().getFAI() != null && model.getOnTap().getFAI().getStories() != null && model.getOnTap().getFAI().getStories().size() > 0) {
                        if (model.getOnTap().getFAI() != null && model.getOnTap().getFAI().getStories() != null && model.getOnTap().getFAI().getStories().size() > 0) {
                            // Only navigation type "3" opens the viewer. FSN and FSSN go through
                            // Integer.parseInt, so they must be numeric strings.
                            if (model.getOnTap() != null && model.getOnTap().getNavigationType().equalsIgnoreCase("3")) {
                                String userId = model.getOnTap().getFSN();
                                String profileId = model.getOnTap().getFSSN();

                                // The tapped position is sent as a string, and the full list is
                                // serialized to JSON and passed in two arguments.
                                AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt(userId), Integer.parseInt(profileId), "" + holder.getAdapterPosition(), new Gson().toJson(storiesBuilderModels), false, new Gson().toJson(storiesBuilderModels));

                                // Position 0 logs "ViewSelfStory", while other positions log
                                // "ViewStory" with the same parameters.
                                ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mActivity, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "Story", 0, "ViewSelfStory", CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"), holder.getAdapterPosition()));
                            }
                        }
                    } else {
                        moveToAddStoriesScreen();
                    }
                } else {
                    // At other positions an entry with no stories does nothing when tapped.
                    if (model.getOnTap() != null && model.getOnTap().getFAI() != null && model.getOnTap().getFAI().getStories() != null && model.getOnTap().getFAI().getStories().size() > 0) {
                        if (model.getOnTap() != null && model.getOnTap().getNavigationType().equalsIgnoreCase("3")) {
                            String userId = model.getOnTap().getFSN();
                            String profileId = model.getOnTap().getFSSN();

                            AppNavigation.getAppNavigationScreen(mActivity, true, 0, Integer.parseInt(userId), Integer.parseInt(profileId), "" + holder.getAdapterPosition(), new Gson().toJson(storiesBuilderModels), false, new Gson().toJson(storiesBuilderModels));
                            ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mActivity, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "Story", 0, "ViewStory", CommonSharedPreferences.getAppStartFromValue(mActivity, "app_start_from"), holder.getAdapterPosition()));
                        }
                    }
                }
            } else {
                CommonMethods.shortToast(mActivity, mActivity.getString(R.string.no_Internet_connection));
            }
        });

    }

    @Override
    public int getItemCount() {
        return storiesBuilderModels.size();
    }

    /**
     * Logs an AddStory event, then checks how many more stories may be posted before opening
     * AddStoriesActivity. The limit preference defaults to 1, and any stored value below 1 is
     * replaced by 20. For example, a limit of 5 with STORIES_COUNT 5 leaves 0 and shows "Maximum 5
     * Stories can be added". A stored 0 becomes 20, so with 3 stories 17 remain and the screen
     * opens.
     */
    public final void moveToAddStoriesScreen() {
        ClevertapFirebaseAnalyticsUtils.sendCleverTapEvent(mActivity, 0, "ArenaFeeds", ClevertapFirebaseAnalyticsUtils.getArenaFeedsHashMap(page, "Story", 0, "AddStory", CommonSharedPreferences.getAppStartFromValue(mActivity,"app_start_from"), 0));
        int maxStoriesLimit = (int) CommonMethods.getPreferences(mActivity, "key_stories_limit", 1);
        if (maxStoriesLimit < 1) {
            maxStoriesLimit = 20;
        }
        int pendindStoriesToBepublished = maxStoriesLimit - CommonEnviornment.STORIES_COUNT;
        if (pendindStoriesToBepublished > 0) {
            Intent addStoriesIntent = new Intent(mActivity, AddStoriesActivity.class);
            if (mActivity != null) {
                addStoriesIntent.putExtra("from","storyPost");
                mActivity.startActivity(addStoriesIntent);
            }

        } else {
            CommonMethods.timeToast(mActivity, "Maximum " + maxStoriesLimit + " Stories can be added");

        }
    }

    /**
     * Holds the row's views; the whole row view is kept as the click target for the avatar.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView displayName;
        public ImageView displayImage, addStories;
        public final Context mContext;
        public final List<StoriesBuilderModel> storiesBuilderModelList;
        public View myView;

        public ViewHolder(View itemView, Context context, List<StoriesBuilderModel> result) {
            super(itemView);
            myView = itemView;
            displayName = myView.findViewById(R.id.displayName);
            displayImage = myView.findViewById(R.id.displayImage);
            addStories = myView.findViewById(R.id.add_stories);
            this.mContext = context;
            this.storiesBuilderModelList = result;
        }
    }
}
